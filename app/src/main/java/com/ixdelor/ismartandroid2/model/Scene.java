/*
 * Holds a scene's name and drawable icon name; both default to empty strings.
 */
package com.ixdelor.ismartandroid2.model;

public class Scene extends BaseModel {
	private String name = "";
	/**
	 * A drawable name.
	 */
	private String icon = "";
	private int orders;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
