package com.ixdelor.ismartandroid2.model;

/**
 * A row of the room table. devId is the device id of the room's gateway, 0 when it has none.
 */
public class RoomInfo extends BaseModel {
	private String name = "";
	private String img = "";
	private int devId;
	private int orders;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDevId() {
		return devId;
	}

	public void setDevId(int devId) {
		this.devId = devId;
	}
}
