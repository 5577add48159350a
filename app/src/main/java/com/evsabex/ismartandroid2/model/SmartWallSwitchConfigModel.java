package com.evsabex.ismartandroid2.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * The config of one switch slot (num) of a smart wall switch device (table smartWallSwitchConfig).
 */
public class SmartWallSwitchConfigModel extends BaseModel {
	private int deviceId;
	private int num;

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
