package com.ixdelor.ismartandroid2.model;

/**
 * A row of the IRKey table: name is the key code and cmd the learned code.
 */
public class IRKey extends BaseModel {
	private int name;
	private int deviceid;
	private int codeType;
	private String cmd;

	public int getName() {
		return name;
	}

	public String getCmd() {
		return cmd;
	}
}
