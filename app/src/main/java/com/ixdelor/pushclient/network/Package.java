package com.ixdelor.pushclient.network;

/**
 * One push frame: version, command, request id and UTF-8 data. The data starts as "", so a
 * package that never sets it (the heartbeat) goes out with no data rather than failing.
 */
public class Package {
	private int ver;
	private int cmd;
	private int rid = 0;
	private String data = "";

	public Package() {
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
