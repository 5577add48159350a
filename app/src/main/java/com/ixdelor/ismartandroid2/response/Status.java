package com.ixdelor.ismartandroid2.response;

/**
 * 设备回应: one reply frame, or, for a timeout or send error, the request it stands for with
 * status 0. Bytes are held unsigned.
 */
public class Status {
	private int func;
	private int seq;
	private String mac;
	private int deviceType;
	private int deviceVer;
	private int status;

	public int getFunc() {
		return func;
	}

	public void setFunc(int func) {
		this.func = func;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getDeviceVer() {
		return deviceVer;
	}

	public void setDeviceVer(int deviceVer) {
		this.deviceVer = deviceVer;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
