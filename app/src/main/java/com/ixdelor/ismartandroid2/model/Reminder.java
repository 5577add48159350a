package com.ixdelor.ismartandroid2.model;

/**
 * A row of the reminder table. name is a string resource name; status 1 is on and 2 off.
 */
public class Reminder extends BaseModel {
	private String name = "";
	private int type;
	private int status;

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
