package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.utils.GLog;

/**设备工厂*/
public class DeviceFactory {
	private static final String TAG = "DeviceFactory";

	/**
	 * A new device object for info, chosen by type and version (as DeviceType.getDeviceType(0, v)
	 * names the gateways).
	 */
	public static IDevice buildDevice(DeviceInfo info, String gatewayMac) {
		int t = info.getDevicetype();
		int v = info.getVer();
		if (t == DeviceType.DEVICE_GATEWAY) {
			if (v == 0x10) {
				return new OutletGateway(info, gatewayMac);
			} else if (v == 0x20) {
				return new GatewayLock(info, gatewayMac);
			}
			return new Gateway(info, gatewayMac);
		} else if (t == DeviceType.DEVICE_SMART_LOCK) {
			return new SmartLock(info, gatewayMac);
		} else if (t == DeviceType.DEVICE_SMART_ROOM_SENSOR_V1) {
			return new SmartRoomSenor(info, gatewayMac);
		} else if ((t & 0xFF) == DeviceType.DEVICE_IRMOTE) {
			return new IRemoteBase(info, gatewayMac);
		}
		return new SmartDevice(info, gatewayMac);
	}

	/**
	 * Called for each stored gateway at start: queues the opening of the link so the first
	 * command does not wait for it. One configured address serves every gateway, so nothing else
	 * is kept.
	 */
	public static void loadGateway(GatewayInfo gateway) {
		if (gateway == null || gateway.getDeviceInfo() == null) {
			GLog.i(TAG, "loadGateway: no gateway device");
			return;
		}
		GLog.i(TAG, "loadGateway:" + gateway.getDeviceInfo().getAddr());
		GatewayLink.getInstance().openLater();
	}
}
