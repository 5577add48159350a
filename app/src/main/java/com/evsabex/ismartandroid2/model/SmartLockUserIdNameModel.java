package com.evsabex.ismartandroid2.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * The name a user gave to one user id of a smart lock (table lockUserIdIdentify).
 */
public class SmartLockUserIdNameModel extends BaseModel {
	private String deviceAddr;
	private String userName;
	private int lockUserId;

	public String getDeviceAddr() {
		return deviceAddr;
	}

	public void setDeviceAddr(String deviceAddr) {
		this.deviceAddr = deviceAddr;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getLockUserId() {
		return lockUserId;
	}

	public void setLockUserId(int lockUserId) {
		this.lockUserId = lockUserId;
	}
}
