package com.evsabex.ismartandroid2;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;

/** Addresses of stubs/gateway.json for tests that talk to the gateway stand-in. */
public class GatewayTestSupport {
	public static final String GATEWAY = "00-12-4B-00-00-00-00-01";
	public static final String DOOR = "00-12-4B-00-00-00-F2-31";
	public static final String LIGHT = "00-12-4B-00-00-00-00-10";
	public static final String LOCK = "00-12-4B-00-00-00-00-70";
	public static final String SENSOR = "00-12-4B-00-00-00-00-64";
	public static final String CURTAIN = "00-12-4B-00-00-00-F4-42";
	public static final String SMART_SWITCH = "00-12-4B-00-00-00-00-1E";

	public static Device device(String name, int type, int ver, String rctype, String addr) {
		Device d = new Device();
		d.setName(name);
		d.setDevicetype(type);
		d.setVer(ver);
		d.setRctype(rctype);
		d.setAddr(addr);
		return d;
	}

	/** Stores d in room (a gateway becomes the room's gateway) and waits for the worker. */
	public static Device add(Room room, Device d) throws InterruptedException {
		return TestSupport.call(h -> RoomManager.getInstance(iSmartApplication.getApp()).addDevice(room, d, h));
	}
}
