package com.ixdelor.ismartandroid2.model;

/**
 * A row of the nightHelper table. name is a string resource name; pirId maps the PIRId column.
 */
public class NightHelper extends TimedMagic {
	private String name;
	private int pirId;

	public String getName() {
		return name;
	}

	public int getPIRId() {
		return pirId;
	}
}
