package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Translates between device name strings and numeric type codes. A version number separates
 * variants that share one code.
 */
public class DeviceType {
	public final static String GATEWAY = "GATEWAY_ALL";
	public final static String LIGHT = "LIGHT";
	public final static String IR = "IR";
	public final static String SWITCH = "SWITCH";
	public final static String CURTAIN = "CURTAIN";
	public final static String SECURITY = "SECURITY";
	public final static String ENVIRONMENT = "ENVIRONMENT";
	public final static String PIR = "PIR";
	
	/**
	 * The *_FALG and *_FLAG strings are the names the lookups compare against. LIGHT_FALG is
	 * "RGBLIGHT", not LIGHT.
	 */
	public final static String TV_FALG = "TV";
	public final static String AIR_FALG = "KT";
	public final static String DVD_FALG = "DVD";
	public final static String TVBOX_FALG = "TVBOX";
	public final static String FAN_FALG = "FAN";
	public final static String PROJECTOR = "PJT";
	public final static String IPTV = "IPTV";
	public final static String LIGHT_FALG = "RGBLIGHT";
	public final static String OUTLET_FALG = "OUTLET";
	public final static String IRMOTE_FALG = "IRMOTE";
	public final static String IRMOTE_V2_FLAG = "IRMOTE_V2";
	public final static String LAMPHOLDER_FALG = "LAMPHOLDER";
	public final static String LIGHTCONTROL_FALG = "LIGHTCONTROL";
	public final static String SWITCH_ONE_FALG = "WallSwitch1";
	public final static String SWITCH_TWO_FALG = "WallSwitch2";
	public final static String SWITCH_THREE_FALG = "WallSwitch3";
	public final static String SWITCH_FOUR_FALG = "WallSwitch4";
	public final static String SWITCH_ONES_FALG = "WallSwitch1s";////single channel switch
	public final static String SWITCH_TWOS_FALG = "WallSwitch2s";
	public final static String SWITCH_THREES_FALG = "WallSwitch3s";
	public final static String SWITCH_FOURS_FALG = "WallSwitch4s";
	public final static String ENVSENSER_FALG = "ENVSENSER";
	public final static String ENVSENSER_V2_FALG = "ENVSENSER_V2";
	
	public final static String CUSTOM_FALG = "CUSTOM";
	public final static String GATEWAY_FALG = "GATEWAY";
	
	public final static String YWLIGHT_FALG = "YWLIGHT";
	public final static String YWLIGHTCONTROL_FALG = "YWLIGHTCONTROL";
	
	public final static String LIGHT_GROUP_RGBLIGHT_FALG = "RGBLIGHT_GROUP";
	public final static String LIGHT_GROUP_YWLIGHT_FALG = "YWLIGHT_GROUP";
	
	/**
	 * CURTAIN_FALG has the same value as CURTAIN.
	 */
	public final static String CURTAIN_FALG = "CURTAIN";
	public final static String CURTAIN_ELEC = "CURTAIN_ELEC";
	public final static String CURTAIN_ROLL_SINGLE = "CURTAIN_ROLL_SINGLE";
	public final static String CURTAIN_ROLL_DOUBLE = "CURTAIN_ROLL_DOUBLE";
	public final static String CURTAIN_OPENCLOSE_SINGLE = "CURTAIN_OPENCLOSE_SINGLE";
	public final static String CURTAIN_OPENCLOSE_DOUBLE = "CURTAIN_OPENCLOSE_DOUBLE";
	
	public final static String CELLING_LAMP = "CELLING_LAMP";//triple ceiling lamp
	public final static String CELLING_LAMP_SINGLE = "SINGLE_CELLING_LAMP";//Single ceiling lamp
	public final static String VOICE_BOX = "VOICE_BOX";
	
	public final static String ROBOT = "ROBOT";//robot
	
	public final static String IRRFMOTE_FLAG = "IRRFMOTE";
	public static final String POWER_CONTROL_1_FLAG = "POWERCONTROL1";
	public final static String POWER_CONTROL_VER2_FLAG = "POWERCONTROL_V2";
	
	public final static String TOUCH_SWITCH_1_FLAT = "TouchSwitch1";
	public final static String TOUCH_SWITCH_2_FLAT = "TouchSwitch2";
	public final static String TOUCH_SWITCH_3_FLAT = "TouchSwitch3";
	public final static String TOUCH_SWITCH_4_FLAT = "TouchSwitch4";
	public final static String TOUCH_SWITCH_5_FLAT = "TouchSwitch5";
	public final static String TOUCH_SWITCH_6_FLAT = "TouchSwitch6";
	
	/** 安防设备 */
	
	public final static String SECURITY_MAGNET_DEVICE_FLAG = "MAGNET";
	public final static String SECURITY_DOOR_FLAG = "DOOR";
	public final static String SECURITY_WINDOW_FLAG = "WINDOW";
	public final static String SECURITY_HUMAN_FLAG = "PIR_SENSOR";
	public final static String SECURITY_SMOKE_FLAG = "SMOKE";
	public final static String SECURITY_GAS_FLAG = "GAS";
	public final static String SECURITY_INFRARED_FLAG = "INFRARED";
	public final static String SECURITY_SHOCK_FLAG = "SHOCK";
	public final static String SECURITY_LIQUID_FLAG = "LIQUID";
	public final static String SECURITY_RAIN_FLAG = "RAIN";
	
	public final static String GATEWAY_LOCK = "GATEWAY_LOCK";
	public final static String SMART_LOCK = "SMART_LOCK";
	public final static String CAMERA_FLAG ="CAMERA";
	public final static String IR_BOX ="IR_BOX";
	public final static String YW_LIGHT ="YW_LIGHT";
	public final static String GATEWAY_PLUG_FLAG = "GATEWAY_PLUG";
	
	public final static String IRMOTE_PLUG_FLAG = "IRMOTE_PLUG";
	public final static String OUTLET_V2_FLAG = "OUTLET_V2";
	public final static String LIGHT_CONTROL_2_4g_ONE = "2.4GDimmer1";
	public final static String LIGHT_CONTROL_2_4g_TWO = "2.4GDimmer2";
	public final static String LIGHT_CONTROL_2_4g_THREE = "2.4GDimmer3";
	public final static String LIGHT_CONTROL_2_4g_FOUR = "2.4GDimmer4";
	public final static String LIGHT_CONTROL_2_4g_FIVE = "2.4GDimmer5";
	public final static String VOICE_SCENE_BOX = "VoiceScene";
	public final static String SMART_ROOM_SENSOR_V1 = "SmartRoomSensor_v1";	//房间环境传感器
	public final static String TRANS_WINDOW_SLIDING_DEV_V1 = "TransWindowSlidingDev_v1";	//推拉窗控制器
	public final static String CHAIN_WINDOW_SLIDING_DEV_V1 = "ChainWindowSlidingDev_v1";	//支持链条样式的窗户自动打开/关闭装置
	
	public final static String SMART_SWITCH_ONE_FALG = "SmartWallSwitch1";
	public final static String SMART_SWITCH_TWO_FALG = "SmartWallSwitch2";
	public final static String SMART_SWITCH_THREE_FALG = "SmartWallSwitch3";
	public final static String SMART_SWITCH_FOUR_FALG = "SmartWallSwitch4";
	public final static String SMART_SWITCH_ONES_FALG = "SmartWallSwitch1s";////single channel switch
	public final static String SMART_SWITCH_TWOS_FALG = "SmartWallSwitch2s";
	public final static String SMART_SWITCH_THREES_FALG = "SmartWallSwitch3s";
	public final static String SMART_SWITCH_FOURS_FALG = "SmartWallSwitch4s";
	
	/**
	 * Maps a device name to its type code. The name must not be null, because every branch calls a
	 * method on it. Most names match ignoring case. OUTLET_V2, PJT, the single and roll curtain
	 * names, the security, lock, scene box, room sensor and window sliding names match only
	 * exactly, so "outlet_v2" yields 16.
	 */
	public static int getDeviceType(final String deviceType){
		// Unmatched names fall back to 16, which equals DEVICE_RGBLIGHT (0x10). For example,
		// YWLIGHT has no branch of its own but still comes out as the RGB light code, so an
		// unknown string is never reported as unknown.
		int devicesType = 16; // 未匹配时按RGB灯处理
		if (deviceType.equalsIgnoreCase(IRMOTE_FALG) || deviceType.equalsIgnoreCase(IRMOTE_V2_FLAG)) {//红外
			devicesType = DEVICE_IRMOTE;
		} else if (deviceType.equalsIgnoreCase(IRMOTE_PLUG_FLAG)) {
			devicesType = DEVICE_IRMOTE_PLUG;
		} else if (deviceType.equalsIgnoreCase(LIGHT_FALG) || deviceType.equalsIgnoreCase(YWLIGHTCONTROL_FALG) 
				|| deviceType.contains("2.4GDimmer")) {//rgb灯
			devicesType = DEVICE_RGBLIGHT;
		} else if (deviceType.equalsIgnoreCase(OUTLET_FALG) || deviceType.equalsIgnoreCase(LAMPHOLDER_FALG) 
				|| deviceType.equalsIgnoreCase(LIGHTCONTROL_FALG) ) {//插座
			devicesType = DEVICE_OUTLET_VER1;
		} else if(deviceType.equals(OUTLET_V2_FLAG)) {
			devicesType = DEVICE_OUTLET_VER2;
		} else if (deviceType.equalsIgnoreCase(ENVSENSER_FALG) || deviceType.equalsIgnoreCase(ENVSENSER_V2_FALG)) {//环境
			devicesType = DEVICE_ENVIRONMENT;
		} else if (deviceType.equalsIgnoreCase(SWITCH_ONE_FALG) || deviceType.equalsIgnoreCase(SMART_SWITCH_ONE_FALG)) {
			devicesType = DEVICE_SWITCH_ONE;
		} else if (deviceType.equalsIgnoreCase(SWITCH_TWO_FALG) || deviceType.equalsIgnoreCase(SMART_SWITCH_TWO_FALG)) {
			devicesType = DEVICE_SWITCH_TWO;
		} else if (deviceType.equalsIgnoreCase(SWITCH_THREE_FALG) || deviceType.equalsIgnoreCase(SMART_SWITCH_THREE_FALG)) {
			devicesType = DEVICE_SWITCH_THREE;
		} else if (deviceType.equalsIgnoreCase(SWITCH_FOUR_FALG) || deviceType.equalsIgnoreCase(SMART_SWITCH_FOUR_FALG)) {
			devicesType = DEVICE_SWITCH_FOUR;
		} else if (deviceType.equalsIgnoreCase(SWITCH_ONES_FALG) || deviceType.equalsIgnoreCase(SMART_SWITCH_ONES_FALG)) {
			devicesType = DEVICE_SWITCH_ONES;
		} else if (deviceType.equalsIgnoreCase(SWITCH_TWOS_FALG) || deviceType.equalsIgnoreCase(SMART_SWITCH_TWOS_FALG)) {
			devicesType = DEVICE_SWITCH_TWOS;
		} else if (deviceType.equalsIgnoreCase(SWITCH_THREES_FALG) || deviceType.equalsIgnoreCase(SMART_SWITCH_THREES_FALG)) {
			devicesType = DEVICE_SWITCH_THREES;
		} else if (deviceType.equalsIgnoreCase(SWITCH_FOURS_FALG) || deviceType.equalsIgnoreCase(SMART_SWITCH_FOURS_FALG)) {
			devicesType = DEVICE_SWITCH_FOURS;
		} else if (deviceType.equalsIgnoreCase(GATEWAY_FALG)
				|| deviceType.equalsIgnoreCase(GATEWAY_PLUG_FLAG)
				|| deviceType.equalsIgnoreCase(GATEWAY_LOCK)) {
			devicesType = DEVICE_GATEWAY;
		} else if (deviceType.equalsIgnoreCase(POWER_CONTROL_1_FLAG)) {
			devicesType = DEVICE_POWER_CONTROL;
		} else if (deviceType.equalsIgnoreCase(POWER_CONTROL_VER2_FLAG)) {
			devicesType = DEVICE_POWER_CONTROL_VER2;
		}else if(deviceType.equalsIgnoreCase(TOUCH_SWITCH_1_FLAT) ||
				 deviceType.equalsIgnoreCase(TOUCH_SWITCH_2_FLAT) ||
				 deviceType.equalsIgnoreCase(TOUCH_SWITCH_3_FLAT) ||
				 deviceType.equalsIgnoreCase(TOUCH_SWITCH_4_FLAT) ||
				 deviceType.equalsIgnoreCase(TOUCH_SWITCH_5_FLAT) ||
				 deviceType.equalsIgnoreCase(TOUCH_SWITCH_6_FLAT)) {
			// All six touch switch names give the single code 0x62, so the button count is not
			// kept in the code.
			devicesType = DEVICE_TOUCHSWITCH;
			
		}else if (deviceType.equalsIgnoreCase(CAMERA_FLAG)) {
			devicesType = DEVICE_CAMERA;

		}else if (deviceType.equalsIgnoreCase(TV_FALG)) {
			devicesType = DEVICE_TV;
		}else if (deviceType.equalsIgnoreCase(IPTV)) {
			devicesType = DEVICE_IPTV;
		}else if (deviceType.equalsIgnoreCase(DVD_FALG)) {
			devicesType = DEVICE_DVD;
		}else if (deviceType.equalsIgnoreCase(FAN_FALG)) {
			devicesType = DEVICE_FAN;
		}else if (deviceType.equalsIgnoreCase(TVBOX_FALG)) {
			devicesType = DEVICE_TVBox;
		}else if (deviceType.equalsIgnoreCase(AIR_FALG)) {
			// AIR_FALG is "KT".
			devicesType = DEVICE_AIRCOND;
		}else if(deviceType.equals(PROJECTOR)){
			devicesType = DEVICE_PROJECTOR;
		} else if (deviceType.equalsIgnoreCase(CUSTOM_FALG)) {
			devicesType = DEVICE_CUSTOM;
		}else if (deviceType.equalsIgnoreCase(CELLING_LAMP)) {
			devicesType = DEVICE_LIGHTCONTROL_MUTI;//三合一灯
		}else if (deviceType.equalsIgnoreCase(CELLING_LAMP_SINGLE)) {
			devicesType = DEVICE_LIGHTCONTROL_SINGLE;//单通道顶灯
		}else if (deviceType.equalsIgnoreCase(ROBOT)) {
			devicesType = DEVICE_VOICE_CONTROL_CENTER;//机器人
		}else if (deviceType.equalsIgnoreCase(CURTAIN_OPENCLOSE_DOUBLE)) {
			//窗帘
			devicesType = DEVICE_CURTAIN_OPENCLOSE_DOUBLE;
		}else if (deviceType.equals(CURTAIN_OPENCLOSE_SINGLE)) {
			devicesType = DEVICE_CURTAIN_OPENCLOSE_SINGLE;		
		}else if (deviceType.equals(CURTAIN_ROLL_DOUBLE)) {
			devicesType = DEVICE_CURTAIN_ROLL_DOUBLE;	
		}else if (deviceType.equals(CURTAIN_ROLL_SINGLE)) {
			devicesType = DEVICE_CURTAIN_ROLL_SINGLE;	
		}else if(deviceType.equals(SECURITY_DOOR_FLAG)){
			//门磁
			devicesType = DEVICE_SECURITY_MAGNET_DOOR;	
		}else if(deviceType.equals(SECURITY_WINDOW_FLAG)){
			//窗磁
			devicesType = DEVICE_SECURITY_MAGNET_WIN;	
		}else if(deviceType.equals(SECURITY_HUMAN_FLAG)){
			//人体
			devicesType = DEVICE_PIR_SENSOR;	
		}else if(deviceType.equals(SMART_LOCK)){
			//智能门锁
			devicesType = DEVICE_SMART_LOCK;
		}else if(deviceType.equals(VOICE_SCENE_BOX)){
			//情景面板
			devicesType = DEVICE_VOICE_SCENE_BOX;
		}else if(deviceType.equals(SMART_ROOM_SENSOR_V1)){
			//房间环境传感器
			devicesType = DEVICE_SMART_ROOM_SENSOR_V1;
		}else if(deviceType.equals(TRANS_WINDOW_SLIDING_DEV_V1) || deviceType.equals(CHAIN_WINDOW_SLIDING_DEV_V1)){
			//推拉窗控制器
			devicesType = DEVICE_WINDOW_SLIDING_DEV_V1;
		}
		return devicesType;
	}
	
	/**
	 * Maps a type code and version back to a name. Codes with no case, such as DEVICE_TOUCHSWITCH,
	 * DEVICE_SECURITY or the _OLD curtain codes, return "". Byte constants widen to int here, and
	 * two labels with the same value cannot both appear, so only one alias per value is listed.
	 */
	public static String getDeviceType(final int deviceType, final int ver){
		String dt = "";
		switch(deviceType){
		case DeviceType.DEVICE_IRMOTE://红外
			switch(ver){
			// Version 16 selects IRMOTE_V2; any other version gives IRMOTE.
			case 16: dt=DeviceType.IRMOTE_V2_FLAG; break;
			default:  dt=DeviceType.IRMOTE_FALG; break;
			}
			break;
		case DeviceType.DEVICE_IRMOTE_PLUG:
			dt = DeviceType.IRMOTE_PLUG_FLAG;
			break;
		case DeviceType.DEVICE_RGBLIGHT://rgb灯
			switch(ver){
			case 16:dt=DeviceType.YWLIGHT_FALG; break;
			case 32:dt=DeviceType.YWLIGHTCONTROL_FALG; break;
			
			// ver is an int, so 0x81 to 0x85 must arrive as unsigned values. A byte 0x81 widened
			// to int is -127, which falls to the default and gives RGBLIGHT.
			case 0x81 : dt=DeviceType.LIGHT_CONTROL_2_4g_ONE; break;//2.4g single light control
			case 0x82 : dt=DeviceType.LIGHT_CONTROL_2_4g_TWO; break;
			case 0x83 : dt=DeviceType.LIGHT_CONTROL_2_4g_THREE; break;
			case 0x84 : dt=DeviceType.LIGHT_CONTROL_2_4g_FOUR; break;
			case 0x85 : dt=DeviceType.LIGHT_CONTROL_2_4g_FIVE; break;
			default:  dt=DeviceType.LIGHT_FALG; break;
			}
			break;
		case DeviceType.DEVICE_OUTLET_VER1://插座
			switch(ver){
			// With DEVICE_OUTLET_VER1, version 16 is the lampholder, 32 is power control v1, and
			// everything else is the outlet.
			case 16: dt=DeviceType.LAMPHOLDER_FALG; break;
			case 32: dt=DeviceType.POWER_CONTROL_1_FLAG; break;
			default: dt=DeviceType.OUTLET_FALG; break;
			}
			break;
		case DeviceType.DEVICE_OUTLET_VER2:
			switch (ver) {
			case 16:dt=DeviceType.POWER_CONTROL_VER2_FLAG;break;
			default:dt=DeviceType.OUTLET_V2_FLAG;break;
			}
			break;
		case DeviceType.DEVICE_ENVIRONMENT://环境
			switch(ver){
			case 16: dt=DeviceType.ENVSENSER_V2_FALG; break;
			default:  dt=DeviceType.ENVSENSER_FALG; break;
			}
			break;
		case DeviceType.DEVICE_VOICE_CONTROL_CENTER:
			//机器人
			dt=DeviceType.ROBOT; break;
			
		case DeviceType.DEVICE_SWITCH_ONE:
			switch (ver) {
			case 16: dt = DeviceType.SMART_SWITCH_ONE_FALG; break;
			default: dt = DeviceType.SWITCH_ONE_FALG; break;
			}
			break;
		case DeviceType.DEVICE_SWITCH_TWO:
			switch (ver) {
			case 16: dt = DeviceType.SMART_SWITCH_TWO_FALG; break;
			default: dt = DeviceType.SWITCH_TWO_FALG; break;
			}
			break;
		case DeviceType.DEVICE_SWITCH_THREE:
			switch (ver) {
			case 16: dt = DeviceType.SMART_SWITCH_THREE_FALG; break;
			default: dt = DeviceType.SWITCH_THREE_FALG; break;
			}
			break;
		case DeviceType.DEVICE_SWITCH_FOUR:
			switch (ver) {
			case 16: dt = DeviceType.SMART_SWITCH_FOUR_FALG; break;
			default: dt = DeviceType.SWITCH_FOUR_FALG; break;
			}
			break;
		case DeviceType.DEVICE_SWITCH_ONES:
			switch (ver) {
			case 16: dt = DeviceType.SMART_SWITCH_ONES_FALG; break;
			default: dt = DeviceType.SWITCH_ONES_FALG; break;
			}
			break;
		case DeviceType.DEVICE_SWITCH_TWOS:
			switch (ver) {
			case 16: dt = DeviceType.SMART_SWITCH_TWOS_FALG; break;
			default: dt = DeviceType.SWITCH_TWOS_FALG; break;
			}
			break;
		case DeviceType.DEVICE_SWITCH_THREES:
			switch (ver) {
			case 16: dt = DeviceType.SMART_SWITCH_THREES_FALG; break;
			default: dt = DeviceType.SWITCH_THREES_FALG; break;
			}
			break;
		case DeviceType.DEVICE_SWITCH_FOURS:
			switch (ver) {
			case 16: dt = DeviceType.SMART_SWITCH_FOURS_FALG; break;
			default: dt = DeviceType.SWITCH_FOURS_FALG; break;
			}
			break;
		case DeviceType.DEVICE_GATEWAY://网关
			switch (ver) {
			case 16: dt = DeviceType.GATEWAY_PLUG_FLAG; break;
			case 32: dt = DeviceType.GATEWAY_LOCK; break;
			default: dt = DeviceType.GATEWAY_FALG; break;
			}
			break;
		case DeviceType.DEVICE_CAMERA:
			dt = DeviceType.CAMERA_FLAG;
			break;
		//窗帘
		case DeviceType.DEVICE_CURTAIN_OPENCLOSE_DOUBLE:
		case DeviceType.DEVICE_CURTAIN_ROLL_DOUBLE:
		case DeviceType.DEVICE_CURTAIN_OPENCLOSE_SINGLE:
		case DeviceType.DEVICE_CURTAIN_ROLL_SINGLE:
			// All four curtain codes give the same name, CURTAIN_ELEC, so the name alone no longer
			// records which curtain it was.
			dt = DeviceType.CURTAIN_ELEC;
			break;
		case DeviceType.DEVICE_TV:
			dt = DeviceType.TV_FALG;
			break;
		case DeviceType.DEVICE_IPTV:
			dt = DeviceType.IPTV;
			break;
		case DeviceType.DEVICE_DVD:
			dt = DeviceType.DVD_FALG;
			break;
		case DeviceType.DEVICE_FAN:
			dt = DeviceType.FAN_FALG;
			break;
		case DeviceType.DEVICE_TVBox:
			dt = DeviceType.TVBOX_FALG;
			break;
		case DeviceType.DEVICE_AIRCOND:
			dt = DeviceType.AIR_FALG;
			break;
		case DeviceType.DEVICE_PROJECTOR:
			dt = DeviceType.PROJECTOR;
			break;
		case DeviceType.DEVICE_CUSTOM:
			dt = DeviceType.CUSTOM_FALG;
			break;
		// 三合一/单通道.
		case DeviceType.DEVICE_LIGHTCONTROL_MUTI:
			dt = DeviceType.CELLING_LAMP;//三合一灯
			break;	
		case DeviceType.DEVICE_LIGHTCONTROL_SINGLE:
			dt = DeviceType.CELLING_LAMP_SINGLE;//单通道顶灯
			break;
		case DeviceType.DEVICE_LIGHT_GROUP:
			dt = DeviceType.LIGHT_GROUP_RGBLIGHT_FALG;
			break;		
		case DeviceType.DEVICE_SECURITY_MAGNET_DOOR:
			dt = DeviceType.SECURITY_DOOR_FLAG;
			break;	
		case DeviceType.DEVICE_SECURITY_MAGNET_WIN:
			dt = DeviceType.SECURITY_WINDOW_FLAG;
			break;	
		case DeviceType.DEVICE_PIR_SENSOR:
			dt = DeviceType.SECURITY_HUMAN_FLAG;
			break;	
		case DeviceType.DEVICE_SMART_LOCK:
			dt = DeviceType.SMART_LOCK;
			break;
		case DeviceType.DEVICE_VOICE_SCENE_BOX:
			dt = DeviceType.VOICE_SCENE_BOX;
			break;
		case DeviceType.DEVICE_SMART_ROOM_SENSOR_V1:
			dt = DeviceType.SMART_ROOM_SENSOR_V1;
			break;
		case DeviceType.DEVICE_WINDOW_SLIDING_DEV_V1:
			switch (ver) {
			// Version 16 selects the chain window device; any other version gives the sliding
			// window device. getDeviceType(String) maps both names to 0x43.
			case 16: dt = DeviceType.CHAIN_WINDOW_SLIDING_DEV_V1; break;
			default: dt = DeviceType.TRANS_WINDOW_SLIDING_DEV_V1; break;
			}
			break;
			
		}
		return dt;
	}
	/**
	 * Returns the version number for a name, to pair with the code from getDeviceType(String).
	 * Names that match nothing give 0. A null name passes the constant-first checks but throws at
	 * the curtain check, which calls equals on devName.
	 */
	public static int getDeviceVersion(final String devName, final int ver) {

		int version = 0x00;
		if (DeviceType.LIGHT_FALG.equals(devName)) {
			version = 0x00;
		} else if (DeviceType.YWLIGHT_FALG.equals(devName)) {// YW双色灯
			// YWLIGHT code 0x10 with version 16 maps back to YWLIGHT, and YWLIGHTCONTROL with 32
			// maps back likewise.
			version = 16;
		} else if (DeviceType.YWLIGHTCONTROL_FALG.equals(devName)) {
			version = 32;
		} else if (DeviceType.IRRFMOTE_FLAG.equals(devName)) {
			version = 0x02;
		} else if (DeviceType.POWER_CONTROL_1_FLAG.equals(devName)) {
			version = 32;
		} else if (DeviceType.LAMPHOLDER_FALG.equals(devName)) {
			// LAMPHOLDER gives version 16, and getDeviceType(0x41, 16) returns LAMPHOLDER.
			version = 16;
		} else if (devName.equals(DeviceType.CURTAIN_OPENCLOSE_DOUBLE)
				|| devName.equals(DeviceType.CURTAIN_OPENCLOSE_SINGLE)
				|| devName.equals(DeviceType.CURTAIN_ROLL_DOUBLE)
				|| devName.equals(DeviceType.CURTAIN_ROLL_SINGLE)
				) {
			version = 0x00;
		} else if (devName.equals(DeviceType.POWER_CONTROL_VER2_FLAG)) {
			version = 0x10;
		} else if (devName.equals(DeviceType.SECURITY_DOOR_FLAG) || devName.equals(DeviceType.SECURITY_WINDOW_FLAG)
		|| devName.equals(DeviceType.SECURITY_HUMAN_FLAG)) {
			version = 0x00;
		}else if(devName.equals(DeviceType.IRMOTE_V2_FLAG)){
			version=0x10;
		} else if(DeviceType.ENVSENSER_V2_FALG.equals(devName)){
			version = 16;
		} else if(DeviceType.GATEWAY_PLUG_FLAG.equals(devName)){
			version = 16;
		} else if(DeviceType.GATEWAY_LOCK.equals(devName)){
			version = 32;
		} else if (DeviceType.OUTLET_V2_FLAG.equals(devName)) {
			// 00 is an octal literal equal to 0.
			version = 00;
		} else if (devName.equals(DeviceType.LIGHT_CONTROL_2_4g_ONE)) {// 2.4g light control
			// For example, "2.4GDimmer1" gives 0x81, and getDeviceType(0x10, 0x81) returns
			// "2.4GDimmer1" again.
			version = 0x81;
		} else if (devName.equals(DeviceType.LIGHT_CONTROL_2_4g_TWO)) {
			version = 0x82;
		}else if (devName.equals(DeviceType.LIGHT_CONTROL_2_4g_THREE)) {
			version = 0x83;
		}else if (devName.equals(DeviceType.LIGHT_CONTROL_2_4g_FOUR)) {
			version = 0x84;
		}else if (devName.equals(DeviceType.LIGHT_CONTROL_2_4g_FIVE)) {
			version = 0x85;
		}else if (devName.equals(DeviceType.CHAIN_WINDOW_SLIDING_DEV_V1)) {
			// The cast leaves 0x10 unchanged at 16.
			version = (byte) 0x10;
		}else if (devName.equals(DeviceType.TRANS_WINDOW_SLIDING_DEV_V1)) {
			version = 0x00;
		}else if (devName.equalsIgnoreCase(DeviceType.SWITCH_ONE_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SWITCH_TWO_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SWITCH_THREE_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SWITCH_FOUR_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SWITCH_ONES_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SWITCH_TWOS_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SWITCH_THREES_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SWITCH_FOURS_FALG)
				) {
			version = 0x00;
		}else if (devName.equalsIgnoreCase(DeviceType.SMART_SWITCH_ONE_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SMART_SWITCH_TWO_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SMART_SWITCH_THREE_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SMART_SWITCH_FOUR_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SMART_SWITCH_ONES_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SMART_SWITCH_TWOS_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SMART_SWITCH_THREES_FALG)
				|| devName.equalsIgnoreCase(DeviceType.SMART_SWITCH_FOURS_FALG)
				) {
			// Smart wall switches give 16, equal to DEVICE_SMART_SWITCH_VER. That is the version
			// for which getDeviceType(int, int) returns the SmartWallSwitch name.
			version = 0x10;
		}
		
		return version;
	}
	
	/**
	 * Several codes share one value. The RGB, YW, YW control and 2.4G lights are all 0x10. Outlet
	 * v1, lampholder and power control v1 are all 0x41. Outlet v2 and power control v2 are both
	 * 0x40. The code alone cannot tell these apart; getDeviceType(int, int) uses the version from
	 * getDeviceVersion to pick the name.
	 */
	public  static final byte 	DEVICE_GATEWAY 					= 0x00;
	public  static final byte 	DEVICE_RGBLIGHT 				= 0x10;
	public  static final byte 	DEVICE_YWLIGHT 					= 0x10;
	public  static final byte 	DEVICE_YWLIGHT_CONTROL 			= 0x10;
	public static final byte    DEVICE_2_4g_LIGHT_CONTROL 		= 0x10;//2.4g light
	public  static final byte 	DEVICE_IRMOTE 					= 0x20;
	public  static final byte 	DEVICE_IRMOTE_V2 				= 0x20;
	public  static final byte 	DEVICE_IRMOTE_PLUG 				= 0x45;
	public  static final byte 	DEVICE_ENVIRONMENT 				= 0x30;
	public  static final byte 	DEVICE_ENVIRONMENT_V2 			= 0x30;
	public  static final byte 	DEVICE_POWER_CONTROL_VER2 		= 0x40;
	public  static final byte 	DEVICE_OUTLET_VER2 				= 0x40;
	public  static final byte 	DEVICE_OUTLET_VER1 				= 0x41;
	public  static final byte 	DEVICE_LAMPHOLDER  				= 0x41;
	public  static final byte 	DEVICE_VOICE_CONTROL_CENTER 	= 0x50;
	public  static final byte 	DEVICE_SWITCH_ONE 				= 0x1D;
	public  static final byte 	DEVICE_SWITCH_ONES 				= 0x18;
	public  static final byte 	DEVICE_SWITCH_TWO 				= 0x1E;
	public  static final byte 	DEVICE_SWITCH_TWOS 				= 0x19;
	public  static final byte 	DEVICE_SWITCH_THREE 			= 0x1F;
	public  static final byte 	DEVICE_SWITCH_THREES 			= 0x1A;
	public  static final byte 	DEVICE_SWITCH_FOUR 				= 0x1C;
	public  static final byte 	DEVICE_SWITCH_FOURS 			= 0x1B;
	/**
	 * DEVICE_SEITCH_VER and DEVICE_SMART_SWITCH_VER are the two versions getDeviceVersion assigns
	 * to plain and Smart wall switches.
	 */
	public static final byte DEVICE_SEITCH_VER = 0x00;
	public static final byte DEVICE_SMART_SWITCH_VER = 0x10;
	
	
	public  static final byte 	DEVICE_BOX_CENTER 				= 0x01;
	
	public  static final byte  DEVICE_POWER_CONTROL 			= 0x41;
	public static final byte DEVICE_TOUCHSWITCH = 0x62;
	
	public  static final byte DEVICE_CURTAIN_ELEC = 0x42; //电窗帘
	
	/**
	 * These codes do not fit in a byte, so they are int. For example, DEVICE_SECURITY_MAGNET_DOOR,
	 * 0xF231, is 62001.
	 */
	public  static final int DEVICE_SECURITY = 0xF372;			// 安防
	public  static final int DEVICE_SECURITY_MAGNET_WIN =  0xF331;			// 安防磁传感器 窗磁
	public static final int DEVICE_SECURITY_MAGNET_DOOR = 0xF231;			// 安防磁传感器 门磁
	public static final byte DEVICE_PIR_SENSOR = 0x33;
	
	
	public final static int DEVICE_TV = 0xf120;//TV                           
	public final static int DEVICE_AIRCOND = 0xf220;//air condition                 
	public final static int DEVICE_DVD = 0xf320;//DVD                                 
	public final static int DEVICE_TVBox = 0xf420;//TVBox                                  
	public final static int DEVICE_FAN = 0xf520;//Fan                                    
	public final static int DEVICE_PROJECTOR = 0xf920;//Projector	      
	public final static int DEVICE_IPTV = 0xfa20;//IPTV
	public final static int DEVICE_CUSTOM = 0xF620;//Customization
	
	public final static int DEVICE_LIGHT_GROUP = 0XF720;
	public final static int DEVICE_LIGHTCONTROL_SINGLE = 0xF221; //single ceiling lamp
	public final static int DEVICE_LIGHTCONTROL_MUTI = 0xF222;  //triple ceiling lamp
	
	//窗帘
	public  static final int DEVICE_CURTAIN_ROLL_SINGLE_OLD = 0xF410;//卷帘单窗帘的旧设备类型
	/**
	 * Only the new curtain codes are produced by getDeviceType(String) or named by
	 * getDeviceType(int, int). The _OLD values are used by neither.
	 */
	public  static final int DEVICE_CURTAIN_ROLL_SINGLE = 0xF442;//卷帘单窗帘的新设备类型
	
	public  static final int DEVICE_CURTAIN_ROLL_DOUBLE_OLD = 0xF510;//卷帘双窗帘的旧设备类型
	public  static final int DEVICE_CURTAIN_ROLL_DOUBLE = 0xF542;//卷帘双窗帘的新设备类型
	
	public  static final int DEVICE_CURTAIN_OPENCLOSE_SINGLE_OLD = 0xF610;//开合单窗帘的旧设备类型
	public  static final int DEVICE_CURTAIN_OPENCLOSE_SINGLE = 0xF642;//开合单窗帘的新设备类型
	
	public  static final int DEVICE_CURTAIN_OPENCLOSE_DOUBLE_OLD = 0xF710;//开合双窗帘的旧设备类型
	public  static final int DEVICE_CURTAIN_OPENCLOSE_DOUBLE = 0xF742;//开合双窗帘的新设备类型
	
	public  static final int DEVICE_CAMERA = 0xF730;          //Camera设备 
	
	/**
	 * DEVICE_GATE_PLUG equals DEVICE_GATEWAY (0x00); a gateway plug is told apart only by version
	 * 16.
	 */
	public  static final int DEVICE_GATE_PLUG = 0x00;
	public static final int DEVICE_SMART_LOCK = 0x70;
	public static final int DEVICE_VOICE_SCENE_BOX = 0X0063;	//情景面板 
	public static final int DEVICE_SMART_ROOM_SENSOR_V1 = 0x0064;//0x64房间环境传感器
	/**
	 * Both window sliding names share 0x43; version 16 picks the chain variant.
	 */
	public static final int DEVICE_WINDOW_SLIDING_DEV_V1 = 0x0043;//0x43推拉窗/支持链条样式的窗户自动打开/关闭装置

}
