package com.ixdelor.ismartandroid2.model;

/**
 * A row of the gateway table; deviceInfo is its device row, filled in by RoomManager and not
 * stored.
 */
public class GatewayInfo extends BaseModel {
	private int deviceid;
	private String longitude;
	private String latitude;
	private String altitude;
	private String addressCN;
	private String addressEN;
	private int orders;
	private Device deviceInfo;

	public int getDeviceid() {
		return deviceid;
	}

	public Device getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(Device deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
}
