package com.ixdelor.ismartandroid2.networkingProtocol;

public class DeviceCMD {

	/* 获取设备状态相关码 */
	public static final byte GET_STATUS = (byte) 0xFF;
	public static final byte GET_STATUS_BACK = (byte) 0xFE;
	public static final byte GET_TRANSMIT_STATUS = (byte) 0xFD;
	public static final byte GET_STATUS_FAIL = 0x00;

	/* 其他设备共用码 */
	public static final byte SYS_TIME = (byte) 0xFB;
	/**
	 * Equals TURN_ON, so a code alone does not identify one command.
	 */
	public static final byte MATCH_DEVICE = 0x01;
	public static final byte TOGGLE = 0x10;

	/* 开关类设备常用码 */
	public static final byte TURN_ON = 0x01;
	public static final byte TURN_OFF = 0x02;

	/* 电源控制 控制码 */
	public static final byte POWER_CONTROL_ON = TURN_ON;
	public static final byte POWER_CONTROL_OFF = TURN_OFF;
	public static final byte POWER_CONTROL_TIMMING = 0x03;
	public static final byte POWER_CONTROL_QUERY_TIMMING = 0x04;
	public static final byte POWER_CONTROL_SET_SUPERVISE = 0x05;
	public static final byte POWER_CONTROL_QUERY_SUPERVISE = 0x06;
	public static final byte POWER_CONTROL_CLEARN = 0x07;
	public static final byte POWER_CONTROL_TAKE_BACK = (byte) 0x10;

	/* 索引状态 控制码 */
	public static final byte GET_INDEX_STATUS = 0x08;
	public static final byte GET_INDEX_STATUS_BACK = 0x09;

	public String getCMDName(int lan, int cmd) {
		// lan 0 gives Chinese names, any other value English; other codes give "".
		if (0 == lan)
			switch (cmd) {
			case TURN_ON:
				return "打开";
			case TURN_OFF:
				return "关闭";
			default:
				return "";
			}
		else
			switch (cmd) {
			case TURN_ON:
				return " turn on ";
			case TURN_OFF:
				return " turn off ";
			default:
				return "";
			}

	}

	public static DeviceCMD getDeviceCMD(int deviceType, int ver) {
		// Exact match, unlike the masked tests, so 0x0110 does not select RGBLightCMD.
		if (deviceType == 0x10)
			return new RGBLightCMD();
		if ((deviceType & 0xFF) == 0x42)
			return new CurtainCMD();
		if ((deviceType & 0xFF) == 0x43)
			return new WindowSlidingCMD();
		// Checked before the low-byte 0x20 test, so 0xF220 yields AirConCMD while 0x1220 or 0x20
		// yields IRMoteCMD.
		if (deviceType == 0xF220)
			return new AirConCMD();
		if ((deviceType & 0xFF) == 0x20)
			return new IRMoteCMD();
		if (deviceType == 0xf231 || deviceType == 0xf331
				|| deviceType == 0x33 || deviceType == 0xf372)
			return new SecurityCMD();
		if (deviceType == 0x1c || deviceType == 0x1d || deviceType == 0x1f
				|| deviceType == 0x1e || deviceType == 0x1b
				|| deviceType == 0x18 || deviceType == 0x1a
				|| deviceType == 0x19) {
			// Only version 0x10 gets the smart variant.
			if (ver == 0x10)
				return new SmartWallSwitchCMD();
			return new WallSwitchCMD();
		}
		if (deviceType == 0)
			return new GatewayOutletCMD();
		if (deviceType == 0x70)
			return new LockCMD();
		// Unmatched types get a base instance, so the result is never null.
		return new DeviceCMD();
	}

}
