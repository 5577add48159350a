package com.ixdelor.ismartandroid2.model;

/**
 * A row of the device table. switchNum is not stored: it names the sub-switch a screen or a voice
 * command picked on a multi-switch device.
 */
public class DeviceInfo extends BaseModel implements Cloneable {
	private String name = "";
	private int devicetype;
	private String rctype = "";
	private int ver;
	private String addr = "";
	private String icon;
	private int roomId;
	private String systemid;
	private int visible;
	private int orders;
	public int switchNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(int devicetype) {
		this.devicetype = devicetype;
	}

	public String getRctype() {
		return rctype;
	}

	public void setRctype(String rctype) {
		this.rctype = rctype;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setSystemid(String systemid) {
		this.systemid = systemid;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	/**
	 * Shallow copy: the copy shares nothing mutable but its Strings.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
