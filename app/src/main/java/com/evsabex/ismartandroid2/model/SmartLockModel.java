package com.evsabex.ismartandroid2.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * A smart lock the app keeps a row for (table smartLock).
 */
public class SmartLockModel extends BaseModel {
	private int deviceId;

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
}
