/*
 * Holds the one-byte command codes used to control devices, and a factory that picks a
 * command-object subclass from a device type and version. Several constants share a value: 0x01 is
 * POWER_CONTROL_ON, MATCH_DEVICE and TURN_ON, and 0x10 is TOGGLE and POWER_CONTROL_TAKE_BACK. So a
 * code has no meaning on its own, only together with the device class that handles it. getCMDName
 * turns the two on/off codes into text for display.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

/**设备控制指令*/
public class DeviceCMD {
	public static final byte POWER_CONTROL_ON 					= (byte) 0x01;/**<遥控器开*/
	public static final byte POWER_CONTROL_OFF 					= (byte) 0x02;/**<遥控器关*/
	public static final byte POWER_CONTROL_TIMMING 				= (byte) 0x03;/**<遥控器设定定时器*/
	public static final byte POWER_CONTROL_QUERY_TIMMING 		= (byte) 0x04;/**<遥控器查询定时器*/
	public static final byte POWER_CONTROL_SET_SUPERVISE 		= (byte) 0x05;/**<遥控器设定非示教状态*/
	public static final byte POWER_CONTROL_QUERY_SUPERVISE 		= (byte) 0x06;/**<查询是否示教*/
	public static final byte POWER_CONTROL_CLEARN 				= (byte) 0x07;/**<清空遥控器码*/
	public static final byte GET_INDEX_STATUS 					= (byte) 0x08;/**<获取指定Index的状态*/
	public static final byte GET_INDEX_STATUS_BACK 				= (byte) 0x09;/**<获取指定Index的状态回应*/
	/**
	 * The byte casts make 0xFF, 0xFE, 0xFD and 0xFB negative (-1, -2, -3, -5) as Java bytes.
	 * Comparing them with an int read as unsigned (for example 255) only matches if both sides use
	 * the same sign handling.
	 */
	public static final byte GET_STATUS 						= (byte) 0xFF;/**<获取状态*/
	public static final byte GET_STATUS_BACK 					= (byte) 0xFE;/**<获取状态回应,Gateway收到此消息后,需要进行透传*/
	public static final byte GET_STATUS_FAIL 					= (byte) 0x00;/**<当收不到回应时,回应给hosts使用*/
	public static final byte GET_TRANSMIT_STATUS 				= (byte) 0xFD;/**<获取透传子设备状态,不回应*/
	public static final byte MATCH_DEVICE 						= (byte) 0x01;/**<配对设备*/
	public static final byte TURN_ON 							= (byte) 0x01;/**<打开*/
	public static final byte TURN_OFF 							= (byte) 0x02;/**<关闭*/
	public static final byte TOGGLE 							= (byte) 0x10;/**<toggle*/
	public static final byte POWER_CONTROL_TAKE_BACK 			= (byte) 0x10;/**<带回状态的电源插座控制*/
	public static final byte SYS_TIME 							= (byte) 0xFB;/**<系统时间,Gateway收到此消息后系统的时间要同步此时间*/

	/**指令名字*/
	public String getCMDName(int lan,int cmd){
		// A lan of 0 selects Chinese labels and any other value selects English. Codes other than
		// TURN_ON and TURN_OFF fall out of the switch and give the empty string, so cmd 1 gives
		// "打开" or " turn on ", while cmd 0x10 gives "".
		if(lan == 0){
			switch (cmd) {
				case TURN_ON:
					return "打开";
				case TURN_OFF:
					return "关闭";
			}
		}else{
			switch (cmd) {
				case TURN_ON:
					return " turn on ";
				case TURN_OFF:
					return " turn off ";
			}
		}

		return "";
	}

	/**
	 * 根据设备类型和版本号，获取指令对象
	 *
	 * @param devType ：设备类型。
	 * @param ver :设备版本号
	 * @return 设备的指令对象
	 */
	public static DeviceCMD getDeviceCMD(int devType,int ver){
		// Branches are tried in order and the first match wins. Curtain, sliding window and IR
		// remote compare only the low byte (devType & 0xFF), so 0x1234 is tested as 0x34. The
		// other branches need the whole value to match exactly.
		if (devType == DeviceType.DEVICE_RGBLIGHT){//RGB彩灯
			return new RGBLightCMD();
		} else if (((devType & 0xFF) == DeviceType.DEVICE_CURTAIN_ELEC)){//窗帘
			return new CurtainCMD();
		} else if (((devType & 0xFF) == DeviceType.DEVICE_WINDOW_SLIDING_DEV_V1)) {//推窗器
			return new WindowSlidingCMD();
		} else if (devType == DeviceType.DEVICE_AIRCOND){//空调
			return new AirConCMD();
		}  else if ((devType & 0xFF) == DeviceType.DEVICE_IRMOTE){//遥控器
			return new IRMoteCMD();
		} else if (devType == DeviceType.DEVICE_SECURITY_MAGNET_DOOR
				|| devType == DeviceType.DEVICE_SECURITY_MAGNET_WIN
				|| devType == DeviceType.DEVICE_PIR_SENSOR
				|| devType == DeviceType.DEVICE_SECURITY) {//安防设备
			return new SecurityCMD();
		} else if (devType == DeviceType.DEVICE_SWITCH_FOUR || devType == DeviceType.DEVICE_SWITCH_ONE || devType == DeviceType.DEVICE_SWITCH_THREE || devType == DeviceType.DEVICE_SWITCH_TWO || devType == DeviceType.DEVICE_SWITCH_FOURS
				|| devType == DeviceType.DEVICE_SWITCH_ONES || devType == DeviceType.DEVICE_SWITCH_THREES || devType == DeviceType.DEVICE_SWITCH_TWOS){
			// Only the wall-switch types look at ver. Exactly DEVICE_SMART_SWITCH_VER gives the
			// smart variant, and every other version gives the plain wall switch.
			if(ver == DeviceType.DEVICE_SMART_SWITCH_VER){//智能墙壁开关
				return new SmartWallSwitchCMD();
			}else{//普通墙壁开关
				return new WallSwitchCMD();
			}
		} else if (devType == DeviceType.DEVICE_GATEWAY){//网关
			return new GatewayOutletCMD();
		} else if (devType == DeviceType.DEVICE_SMART_LOCK){//门锁
			return new LockCMD();
		} else {//其它
			// Any type that no branch matches gets a plain DeviceCMD, which carries only the
			// shared constants and getCMDName.
			return new DeviceCMD();
		}
	}
}
