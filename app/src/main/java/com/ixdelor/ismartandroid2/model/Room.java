package com.ixdelor.ismartandroid2.model;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A room row. An instance is a snapshot: its methods read the database again each call.
 */
public class Room extends RoomInfo {

	/**
	 * The devices of this room of one kind (see RoomManager.getDeviceByType), as fresh objects.
	 */
	public List<Device> getDeviceByType(Context ctx, String kind) {
		List<Device> list = new ArrayList<Device>();
		for (Device device : RoomManager.getInstance(ctx).getDeviceByType(kind)) {
			if (device.getRoomId() == getId()) {
				list.add(device);
			}
		}
		return list;
	}

	public List<Device> getAllDevice(Context ctx) {
		return RoomManager.getInstance(ctx).getRoomDevices(getId());
	}

	/**
	 * "id" and the raw "name", for a ComboBox entry.
	 */
	public Map<String, String> getModelMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(getId()));
		map.put("name", getName());
		return map;
	}

	/**
	 * The room's gateway as stored now, or null when the room has none.
	 */
	public GatewayInfo getGateway(Context ctx) {
		RoomManager manager = RoomManager.getInstance(ctx);
		Room stored = manager.getRoomById(getId());
		if (stored == null || stored.getDevId() == 0) {
			return null;
		}
		for (GatewayInfo gateway : manager.getGateways()) {
			if (gateway.getDeviceid() == stored.getDevId()) {
				return gateway;
			}
		}
		return null;
	}

	public void addDevice(Context ctx, Device device, DataModifyHandler<Device> handler) {
		RoomManager.getInstance(ctx).addDevice(this, device, handler);
	}
}
