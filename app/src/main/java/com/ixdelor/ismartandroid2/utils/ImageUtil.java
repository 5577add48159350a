/*
 * Maps device type names to drawable icon ids. A static block fills one shared map once, when the
 * class loads. getDeviceIconByType looks a name up in that map. getDeviceIcon first turns a
 * numeric type and version into a name through DeviceType, then does the same lookup.
 */
package com.ixdelor.ismartandroid2.utils;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.evsabex.ismartandroid2.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The icon of each device type.
 */
public class ImageUtil {
	/**
	 * Keys are exact, case-sensitive type names; if a name were put twice, the later put would
	 * win.
	 */
	private static final Map<String, Integer> ICONS = new HashMap<String, Integer>();

	static {
		put(R.drawable.ic_dev_gateway, "GATEWAY", "GATEWAY_PLUG", "GATEWAY_LOCK");
		put(R.drawable.ic_dev_light, "RGBLIGHT", "YWLIGHT", "YWLIGHTCONTROL", "LIGHTCONTROL", "LAMPHOLDER",
				"CELLING_LAMP", "SINGLE_CELLING_LAMP", "RGBLIGHT_GROUP", "YWLIGHT_GROUP");
		put(R.drawable.ic_dev_outlet, "OUTLET", "OUTLET_V2", "POWERCONTROL1", "POWERCONTROL_V2");
		put(R.drawable.ic_dev_remote, "IRMOTE", "IRMOTE_V2", "IRMOTE_PLUG", "IRRFMOTE", "TV", "TVBOX", "IPTV", "FAN",
				"DVD", "PJT", "KT", "CUSTOM", "ROBOT", "VoiceScene", "VOICE_BOX");
		put(R.drawable.ic_dev_curtain, "CURTAIN", "CURTAIN_ELEC", "CURTAIN_OPENCLOSE_DOUBLE", "CURTAIN_OPENCLOSE_SINGLE",
				"CURTAIN_ROLL_DOUBLE", "CURTAIN_ROLL_SINGLE", "TransWindowSlidingDev_v1", "ChainWindowSlidingDev_v1");
		put(R.drawable.ic_dev_security, "SECURITY", "DOOR", "WINDOW", "PIR_SENSOR", "PIR", "MAGNET", "GAS", "INFRARED",
				"LIQUID", "RAIN", "SHOCK", "SMOKE");
		put(R.drawable.ic_dev_sensor, "ENVSENSER", "ENVSENSER_V2", "SmartRoomSensor_v1");
		put(R.drawable.ic_dev_lock, "SMART_LOCK");
		// Builds the numbered names. For i 1..4 it adds WallSwitch and SmartWallSwitch names, each
		// with and without "s". For 1..5 it adds 2.4GDimmer names with the light icon, and for
		// 1..6 TouchSwitch names. For example, i=5 adds only 2.4GDimmer5 and TouchSwitch5.
		for (int i = 1; i <= 6; i++) {
			if (i <= 4) {
				put(R.drawable.ic_dev_switch, "WallSwitch" + i, "WallSwitch" + i + "s", "SmartWallSwitch" + i,
						"SmartWallSwitch" + i + "s");
			}
			if (i <= 5) {
				put(R.drawable.ic_dev_light, "2.4GDimmer" + i);
			}
			put(R.drawable.ic_dev_switch, "TouchSwitch" + i);
		}
	}

	private static void put(int icon, String... types) {
		for (String t : types) {
			ICONS.put(t, icon);
		}
	}

	public static int getDeviceIconByType(String typeName) {
		// A null name, or one not in the map, falls through to ic_dev_generic, so unknown types
		// still get an icon.
		Integer icon = typeName == null ? null : ICONS.get(typeName);
		return icon == null ? R.drawable.ic_dev_generic : icon;
	}

	/**
	 * switchNum and state do not change the icon.
	 */
	public static int getDeviceIcon(int devicetype, int ver, int switchNum, int state) {
		// Security devices are decided by the numeric type alone, before any name lookup, so their
		// version never matters.
		if (devicetype == DeviceType.DEVICE_SECURITY) {
			return R.drawable.ic_dev_security;
		}
		return getDeviceIconByType(DeviceType.getDeviceType(devicetype, ver));
	}
}
