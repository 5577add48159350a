/*
 * Keeps the two ways the protocol code names a device kind, a text name and a numeric code paired
 * with a version, and converts between them. getDeviceType(String) turns a name into a code,
 * getDeviceVersion turns the same name into a version, and getDeviceType(int, int) takes that pair
 * back to a name. Many codes are shared by several names, so only the version tells them apart:
 * code 0x1D with version 0x10 comes back as SmartWallSwitch1, and with version 0 as WallSwitch1.
 * Every field is a static final constant, so the class holds no changing state and the methods can
 * be called in any order.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class DeviceType {
	/**
	 * The three gateway names all map to code 0 and are told apart by version alone: GATEWAY gets
	 * 0, GATEWAY_PLUG 0x10 and GATEWAY_LOCK 0x20, and getDeviceType(int, int) reads those versions
	 * back the same way.
	 */
	public static final String GATEWAY_FALG = "GATEWAY"; //网关
	public static final String GATEWAY_PLUG_FLAG = "GATEWAY_PLUG";//网关(插座)
	public static final String GATEWAY_LOCK = "GATEWAY_LOCK";//网关(锁)
	public static final String IRMOTE_FALG="IRMOTE";//红外学习设备
	public static final String IRMOTE_V2_FLAG= "IRMOTE_V2";
	public static final String IRMOTE_PLUG_FLAG = "IRMOTE_PLUG"; //红外转播器
	public static final String SECURITY = "SECURITY";
	public static final String SECURITY_DOOR_FLAG = "DOOR";//安防设备：门
	public static final String SECURITY_WINDOW_FLAG = "WINDOW";//安防设备：窗
	public static final String SECURITY_HUMAN_FLAG = "PIR_SENSOR";//安防设备：人体检测传感器
	public static final String PIR = "PIR";
    public static final String SECURITY_MAGNET_DEVICE_FLAG = "MAGNET";//镁铁检测设备
    public static final String SECURITY_GAS_FLAG = "GAS";//煤气安防设备
    public static final String SECURITY_INFRARED_FLAG = "INFRARED";//红外设备
    public static final String SECURITY_LIQUID_FLAG = "LIQUID";//液体设备
    public static final String SECURITY_RAIN_FLAG = "RAIN";//下雨
    public static final String SECURITY_SHOCK_FLAG = "SHOCK";//冲击设备
    public static final String SECURITY_SMOKE_FLAG = "SMOKE";//烟雾设备
	/**
	 * RGBLIGHT is the fallback in both directions: getDeviceType(String) returns its code 0x10 for
	 * any name it does not know, and getDeviceType(int, int) returns this name for code 0x10 with
	 * any version it does not list.
	 */
	public static final String LIGHT_FALG="RGBLIGHT";//智能灯
	public static final String LIGHTCONTROL_FALG="LIGHTCONTROL";//灯泡底座
	public static final String OUTLET_FALG="OUTLET";//插座
	public static final String OUTLET_V2_FLAG = "OUTLET_V2";  //DIY插座
	public static final String LAMPHOLDER_FALG = "LAMPHOLDER";//智能开关(灯泡底座)
	public static final String TV_FALG = "TV";//电视
	public static final String TVBOX_FALG = "TVBOX";//换台器 机顶盒
	public static final String IPTV = "IPTV";//SMIP
	public static final String FAN_FALG = "FAN"; //电扇
	public static final String DVD_FALG = "DVD"; //DVD
	public static final String PROJECTOR = "PJT";//投影仪
	public static final String AIR_FALG= "KT"; //空调
	public static final String CUSTOM_FALG= "CUSTOM"; //自定义设备
	public static final String CAMERA_FLAG = "CAMERA";//摄像机头
	public static final String CURTAIN_FALG = "CURTAIN";//电动窗帘
	/**
	 * Holds the same text as CURTAIN_FALG, so the two constants compare equal and are
	 * interchangeable.
	 */
	public static final String CURTAIN = "CURTAIN";
	/**
	 * getDeviceType(int, int) returns this name for each of the four curtain codes, so a curtain
	 * name such as CURTAIN_ROLL_SINGLE, turned into code 0xf442, does not come back as itself.
	 */
	public static final String CURTAIN_ELEC = "CURTAIN_ELEC";
	public static final String ENVIRONMENT = "ENVIRONMENT";
	public static final String ENVSENSER_FALG="ENVSENSER";//环境检测(温度、湿度、噪音、PM2.5等等)
	public static final String ENVSENSER_V2_FALG="ENVSENSER_V2";//环境检测(温度、湿度、噪音、PM2.5等等)
	public static final String POWER_CONTROL_1_FLAG = "POWERCONTROL1";//电量计量插座
	public static final String POWER_CONTROL_VER2_FLAG = "POWERCONTROL_V2";//DIY功能的电量计量插座
	public static final String ROBOT = "ROBOT";//智能机器人标识
    public static final String SMART_ROOM_SENSOR_V1="SmartRoomSensor_v1";//智能房间传感器
	public static final String IRRFMOTE_FLAG="IRRFMOTE"; //射频遥控器
	/**
	 * getDeviceType(String) matches CURTAIN_OPENCLOSE_DOUBLE ignoring case but the other three
	 * curtain names only exactly; getDeviceVersion gives all four version 0.
	 */
	public static final String CURTAIN_OPENCLOSE_DOUBLE="CURTAIN_OPENCLOSE_DOUBLE"; //开合式双电机电动窗帘
	public static final String CURTAIN_OPENCLOSE_SINGLE="CURTAIN_OPENCLOSE_SINGLE"; //开合式单电机电动窗帘
	public static final String CURTAIN_ROLL_DOUBLE="CURTAIN_ROLL_DOUBLE"; //卷帘（折叠、滚筒）式双电机电动窗帘
	public static final String CURTAIN_ROLL_SINGLE="CURTAIN_ROLL_SINGLE"; //卷帘（折叠、滚筒）式单电机电动窗帘
	public static final String GATEWAY="GATEWAY_ALL"; //网关（所有型号的网关均属于同一种设备，例如单路网关和多路网关对APP来说是一样的）
	public static final String CELLING_LAMP="CELLING_LAMP"; //吸顶灯
	public static final String CELLING_LAMP_SINGLE="SINGLE_CELLING_LAMP"; //独立控制的吸顶灯（没有遥控器）
	public final static String IR = "IR";//电视遥控器

	public final static String IR_BOX = "IR_BOX";//电视遥控器

	/**
	 * Only the RGB group name is produced, by getDeviceType(int, int) for code 0xF720; neither
	 * group name has a branch in getDeviceType(String), so both fall back to 0x10 there.
	 */
	public static final String LIGHT_GROUP_YWLIGHT_FALG="YWLIGHT_GROUP";
	public static final String LIGHT_GROUP_RGBLIGHT_FALG="RGBLIGHT_GROUP";
	public static final String YWLIGHTCONTROL_FALG = "YWLIGHTCONTROL";//转光灯超值版设备
	public static final String YWLIGHT_FALG = "YWLIGHT";//转光灯高配版设备
	public static final String YW_LIGHT = "YW_LIGHT";//转光灯超值
	public static final String LIGHT = "LIGHT";//智能灯

	public static final String SWITCH = "SWITCH";//圆面板开关(基类)
	public static final String SWITCH_ONE_FALG="WallSwitch1"; //圆墙壁开关
	public static final String SWITCH_TWO_FALG="WallSwitch2"; //圆墙壁开关
	public static final String SWITCH_THREE_FALG="WallSwitch3"; //圆墙壁开关
	public static final String SWITCH_FOUR_FALG="WallSwitch4"; //圆墙壁开关
	public static final String SWITCH_ONES_FALG="WallSwitch1s"; //斜墙壁开关
	public static final String SWITCH_TWOS_FALG="WallSwitch2s"; //斜墙壁开关
	public static final String SWITCH_THREES_FALG="WallSwitch3s"; //斜墙壁开关
	public static final String SWITCH_FOURS_FALG="WallSwitch4s"; //斜墙壁开关
	public static final String SMART_SWITCH_ONE_FALG="SmartWallSwitch1"; //可调圆墙壁开关
	public static final String SMART_SWITCH_TWO_FALG="SmartWallSwitch2"; //可调圆墙壁开关
	public static final String SMART_SWITCH_THREE_FALG="SmartWallSwitch3"; //可调圆墙壁开关
	public static final String SMART_SWITCH_FOUR_FALG="SmartWallSwitch4"; //可调圆墙壁开关
	public static final String SMART_SWITCH_ONES_FALG="SmartWallSwitch1s"; //可调斜墙壁开关
	public static final String SMART_SWITCH_TWOS_FALG="SmartWallSwitch2s"; //可调斜墙壁开关
	public static final String SMART_SWITCH_THREES_FALG="SmartWallSwitch3s"; //可调斜墙壁开关
	public static final String SMART_SWITCH_FOURS_FALG="SmartWallSwitch4s"; //可调斜墙壁开关

	public static final String VOICE_BOX = "VOICE_BOX";

    public static final String VOICE_SCENE_BOX = "VoiceScene";//智能遥控器的特殊显示

    public static final String SMART_LOCK = "SMART_LOCK";//智能门锁

	/**
	 * All six touch names give the one code 0x62 and, having no branch in getDeviceVersion,
	 * version 0; getDeviceType(int, int) has no case for 0x62, so that code converts back to an
	 * empty string.
	 */
	public static final String TOUCH_SWITCH_1_FLAT = "TouchSwitch1";//（触摸屏）遥控器
	public static final String TOUCH_SWITCH_2_FLAT = "TouchSwitch2";
	public static final String TOUCH_SWITCH_3_FLAT = "TouchSwitch3";
	public static final String TOUCH_SWITCH_4_FLAT = "TouchSwitch4";
	public static final String TOUCH_SWITCH_5_FLAT = "TouchSwitch5";
	public static final String TOUCH_SWITCH_6_FLAT = "TouchSwitch6";

    public static final String TRANS_WINDOW_SLIDING_DEV_V1 = "TransWindowSlidingDev_v1";

    public static final String CHAIN_WINDOW_SLIDING_DEV_V1 = "ChainWindowSlidingDev_v1";

	/**
	 * Value 0 is shared with DEVICE_GATEWAY and DEVICE_SEITCH_VER; this constant is the one both
	 * getDeviceType methods use for the gateway.
	 */
	public static final int DEVICE_GATE_PLUG = 0X0000;//网关
	/**
	 * Codes that fit in 0x00 to 0x7F are declared byte and the 16-bit ones such as 0xf420 are int;
	 * a byte case label in the int switch of getDeviceType(int, int) widens to the same
	 * non-negative value, so both kinds match there.
	 */
	public static final byte DEVICE_GATEWAY = 0x00;//网关
	public static final int DEVICE_TVBox=0xf420; //换台器 机顶盒
	public static final int DEVICE_LIGHTCONTROL_SINGLE=0xf221;//单路转光灯遥控器设备
	public static final int DEVICE_LIGHTCONTROL_MUTI=0xf222;//转光灯遥控器多路设备  
	public static final int DEVICE_AIRCOND=0xf220; //空调
	public static final byte DEVICE_VOICE_CONTROL_CENTER=0x50;//语音控制中心设备
	public static final byte DEVICE_IRMOTE_PLUG=0x45;//插座型红外转播器 5
    public static final int DEVICE_CAMERA=0xf730; //摄像机头
    /**
     * getDeviceType(String) gives these four codes for the four curtain names, and
     * getDeviceType(int, int) turns any of them into CURTAIN_ELEC.
     */
    public static final int DEVICE_CURTAIN_OPENCLOSE_SINGLE=0xf642;
    public static final int DEVICE_CURTAIN_OPENCLOSE_SINGLE_OLD=0xf610;
    public static final int DEVICE_CURTAIN_OPENCLOSE_DOUBLE=0xf742;
    public static final int DEVICE_CURTAIN_OPENCLOSE_DOUBLE_OLD=0xf710;
    public static final int DEVICE_CURTAIN_ROLL_SINGLE=0xf442;
    public static final int DEVICE_CURTAIN_ROLL_SINGLE_OLD=0xf410;
    public static final int DEVICE_CURTAIN_ROLL_DOUBLE=0xf542;
    public static final int DEVICE_CURTAIN_ROLL_DOUBLE_OLD=0xf510;
    public static final byte DEVICE_CURTAIN_ELEC=0x42;
    public static final int DEVICE_PROJECTOR=0xf920;//投影仪 
    public static final int DEVICE_DVD=0xf320; //DVD
    public static final int DEVICE_FAN=0xf520;//电扇
    public static final int DEVICE_IPTV=0xfa20;//SMIP
    public static final int DEVICE_CUSTOM=0xf620;//自定义设备
    public static final int DEVICE_TV=0xf120;//电视
    public static final int DEVICE_SMART_LOCK = 0x70;//智能门锁
    public static final int DEVICE_SECURITY=0xf372; //安防设备
    public static final int DEVICE_SECURITY_MAGNET_DOOR = 0xf231;//镁铁门检测门porkid
    public static final int DEVICE_SECURITY_MAGNET_WIN = 0xf331;//镁铁窗检测porkid
    public static final byte DEVICE_PIR_SENSOR = 0x33;//人体检测传感器
    public static final int DEVICE_LIGHT_GROUP=0xF720;//灯泡组
	public static final byte DEVICE_BOX_CENTER = 0x01; //智能开关盒
    public static final byte DEVICE_IRMOTE = 0x20; //智能遥控器(黑色盒子)
    /**
     * Same value, 0x41, as DEVICE_OUTLET_VER1 and DEVICE_LAMPHOLDER; on the way back the version
     * picks the name: 0x10 gives LAMPHOLDER, 0x20 POWERCONTROL1, anything else OUTLET.
     */
    public static final byte  DEVICE_POWER_CONTROL = 0x41;//电量计量插座
	public static final byte DEVICE_SEITCH_VER = 0x00;   //智能开关设备
    public static final byte DEVICE_TOUCHSWITCH = 0x62;//触摸屏
    /**
     * 0x10 is also the value of DEVICE_YWLIGHT, DEVICE_YWLIGHT_CONTROL, DEVICE_SMART_SWITCH_VER
     * and DEVICE_2_4g_LIGHT_CONTROL, so only one of them can be a case label in getDeviceType(int,
     * int); this one is used, and the version chooses among the light names.
     */
    public static final byte DEVICE_RGBLIGHT=0x10;//智能灯/转光灯
    /**
     * 0x40 is also DEVICE_POWER_CONTROL_VER2; getDeviceType(int, int) turns it into
     * POWERCONTROL_V2 for version 0x10 and OUTLET_V2 for any other.
     */
    public static final byte DEVICE_OUTLET_VER2 = 0x40;  //DIY功能的插座
    public static final byte DEVICE_OUTLET_VER1 = 0x41;//电量计量插座
    public static final byte DEVICE_POWER_CONTROL_VER2 = 0x40;  //DIY功能的电量计量插座
    public static final byte DEVICE_ENVIRONMENT = 0x30;//环境检测(温度、湿度、噪音、PM2.5等等)
    /**
     * Its value 0x10 is the version getDeviceVersion gives each SmartWallSwitch name and the one
     * getDeviceType(int, int) reads to choose them over the plain switch names.
     */
    public static final byte DEVICE_SMART_SWITCH_VER = 0x10;   //智能墙壁开关设备，可以调亮度、颜色
    /**
     * The codes do not follow the digit order: WallSwitch1 to 3 are 0x1D to 0x1F while WallSwitch4
     * is 0x1C, and the slanted s names run 0x18 to 0x1B.
     */
    public static final byte DEVICE_SWITCH_ONE = 0x1D;   //圆墙壁开关
    public static final byte DEVICE_SWITCH_TWO = 0x1E;   //圆墙壁开关
    public static final byte DEVICE_SWITCH_THREE = 0x1F; //圆墙壁开关
    public static final byte DEVICE_SWITCH_FOUR = 0x1C;  //圆墙壁开关
    public static final byte DEVICE_SWITCH_ONES = 0x18;  //斜墙壁开关
    public static final byte DEVICE_SWITCH_TWOS = 0x19;  //斜墙壁开关
    public static final byte DEVICE_SWITCH_THREES = 0x1A;//斜墙壁开关
    public static final byte DEVICE_SWITCH_FOURS = 0x1B; //斜墙壁开关
    /**
     * Same 0x30 as DEVICE_ENVIRONMENT; version 0x10 selects ENVSENSER_V2 and any other version
     * ENVSENSER.
     */
    public static final byte DEVICE_ENVIRONMENT_V2 = 0x30; //环境传感器
    public static final byte DEVICE_YWLIGHT = 0x10;//转光灯标志
    public static final byte DEVICE_YWLIGHT_CONTROL = 0x10;//转光遥控器标志 0x20/0x21
    /**
     * Same 0x20 as DEVICE_IRMOTE; the two are told apart by version 0x10, which stands for
     * IRMOTE_V2.
     */
    public static final byte DEVICE_IRMOTE_V2 = 0x20; //IRMOTE_V2 DIY遥控器 20

    public static final byte DEVICE_LAMPHOLDER = 0x41;
    public static final byte DEVICE_2_4g_LIGHT_CONTROL = 0x10; //2.4g的灯光遥控器

    /**
     * getDeviceVersion gives these exact names versions 0x81 to 0x85, and getDeviceType(int, int)
     * maps code 0x10 with those versions back to them in the same order.
     */
    public static final String LIGHT_CONTROL_2_4g_ONE = "2.4GDimmer1";
    public static final String LIGHT_CONTROL_2_4g_TWO = "2.4GDimmer2";
    public static final String LIGHT_CONTROL_2_4g_THREE = "2.4GDimmer3";
    public static final String LIGHT_CONTROL_2_4g_FOUR = "2.4GDimmer4";
    public static final String LIGHT_CONTROL_2_4g_FIVE = "2.4GDimmer5";

    public static final int DEVICE_VOICE_SCENE_BOX = 0x63;
    public static final int DEVICE_SMART_ROOM_SENSOR_V1 = 0x64;

    /**
     * Both sliding-window names share this code; version 0x10 stands for ChainWindowSlidingDev_v1
     * and 0 for TransWindowSlidingDev_v1.
     */
    public static final int DEVICE_WINDOW_SLIDING_DEV_V1 = 0x43; //传动窗

	/**
	 * Walks an if-else chain top to bottom and returns the code of the first branch that matches.
	 * Most branches ignore case, but OUTLET_V2, PJT, three of the curtain names and every branch
	 * from the security names on use exact equals, so "pjt" gets the fallback 0x10. A null name
	 * throws NullPointerException at the first comparison. Since several names share a code, the
	 * result alone does not identify the device; pair it with getDeviceVersion.
	 */
	public static int getDeviceType(String deviceType) {
		// unknown names fall back to the light type
		int type = DEVICE_RGBLIGHT;
		if(deviceType.equalsIgnoreCase(LIGHT_FALG))
		{
			type = DEVICE_RGBLIGHT;
		}else if(deviceType.equalsIgnoreCase(YWLIGHTCONTROL_FALG)){
			type = DEVICE_YWLIGHT_CONTROL;
		}else if(deviceType.contains("2.4GDimmer")) {
            type = DEVICE_2_4g_LIGHT_CONTROL;
        }
		else if(deviceType.equalsIgnoreCase(OUTLET_FALG)||deviceType.equalsIgnoreCase(LAMPHOLDER_FALG)||deviceType.equalsIgnoreCase(LIGHTCONTROL_FALG)){
			type = DEVICE_POWER_CONTROL;
		}else if(deviceType.equals(OUTLET_V2_FLAG)){
			type = DEVICE_POWER_CONTROL_VER2;
		}else if(deviceType.equalsIgnoreCase(ENVSENSER_FALG)||deviceType.equalsIgnoreCase(ENVSENSER_V2_FALG)) {
            type = DEVICE_ENVIRONMENT;
        }else if(deviceType.equalsIgnoreCase(SWITCH_ONE_FALG)||deviceType.equalsIgnoreCase(SMART_SWITCH_ONE_FALG)) {
            // The plain and smart variants share a code and differ only by version, 0 versus
            // 0x10.
            type = DEVICE_SWITCH_ONE;
        }else if(deviceType.equalsIgnoreCase(SWITCH_TWO_FALG)||deviceType.equalsIgnoreCase(SMART_SWITCH_TWO_FALG)) {
            type = DEVICE_SWITCH_TWO;
        }else if(deviceType.equalsIgnoreCase(SWITCH_THREE_FALG)||deviceType.equalsIgnoreCase(SMART_SWITCH_THREE_FALG)) {
            type = DEVICE_SWITCH_THREE;
        }else if(deviceType.equalsIgnoreCase(SWITCH_FOUR_FALG)||deviceType.equalsIgnoreCase(SMART_SWITCH_FOUR_FALG)) {
            type = DEVICE_SWITCH_FOUR;
        }else if(deviceType.equalsIgnoreCase(SWITCH_ONES_FALG)||deviceType.equalsIgnoreCase(SMART_SWITCH_ONES_FALG)) {
            type = DEVICE_SWITCH_ONES;
        }else if(deviceType.equalsIgnoreCase(SWITCH_TWOS_FALG)||deviceType.equalsIgnoreCase(SMART_SWITCH_TWOS_FALG)) {
            type = DEVICE_SWITCH_TWOS;
        }else if(deviceType.equalsIgnoreCase(SWITCH_THREES_FALG)||deviceType.equalsIgnoreCase(SMART_SWITCH_THREES_FALG)) {
            type = DEVICE_SWITCH_THREES;
        }else if(deviceType.equalsIgnoreCase(SWITCH_FOURS_FALG)||deviceType.equalsIgnoreCase(SMART_SWITCH_FOURS_FALG)) {
            type = DEVICE_SWITCH_FOURS;
        }else if(deviceType.equalsIgnoreCase(GATEWAY_FALG)||deviceType.equalsIgnoreCase(GATEWAY_PLUG_FLAG)||deviceType.equalsIgnoreCase(GATEWAY_LOCK)){
			type = DEVICE_GATE_PLUG;
		}else if(deviceType.equalsIgnoreCase(POWER_CONTROL_1_FLAG)){
            type = DEVICE_OUTLET_VER1;
        }else if(deviceType.equalsIgnoreCase(POWER_CONTROL_VER2_FLAG)){
            type = DEVICE_OUTLET_VER2;
        }else if(deviceType.equalsIgnoreCase(TOUCH_SWITCH_1_FLAT)){
			type = DEVICE_TOUCHSWITCH;
		}else if(deviceType.equalsIgnoreCase(TOUCH_SWITCH_2_FLAT)){
			type = DEVICE_TOUCHSWITCH;
		}else if(deviceType.equalsIgnoreCase(TOUCH_SWITCH_3_FLAT)){
			type = DEVICE_TOUCHSWITCH;
		}else if(deviceType.equalsIgnoreCase(TOUCH_SWITCH_4_FLAT)){
			type = DEVICE_TOUCHSWITCH;
		}else if(deviceType.equalsIgnoreCase(TOUCH_SWITCH_5_FLAT)){
			type = DEVICE_TOUCHSWITCH;
		}else if(deviceType.equalsIgnoreCase(TOUCH_SWITCH_6_FLAT)){
			type = DEVICE_TOUCHSWITCH;
		}
		else if(deviceType.equalsIgnoreCase(CAMERA_FLAG)){
			type = DEVICE_CAMERA;
		}
		else if(deviceType.equalsIgnoreCase(TV_FALG)){
			type = DEVICE_TV;
		}
		else if(deviceType.equalsIgnoreCase(IPTV)){
			type = DEVICE_IPTV;
		}
		else if(deviceType.equalsIgnoreCase(DVD_FALG)){
			type = DEVICE_DVD;
		}
		else if(deviceType.equalsIgnoreCase(FAN_FALG)){
			type = DEVICE_FAN;
		}
		else if(deviceType.equalsIgnoreCase(TVBOX_FALG)) {
			type = DEVICE_TVBox;
		}
		else if(deviceType.equalsIgnoreCase(AIR_FALG)){
			type = DEVICE_AIRCOND;
		}
		else if(deviceType.equals(PROJECTOR)){
			type = DEVICE_PROJECTOR;
		}
		else if(deviceType.equalsIgnoreCase(CUSTOM_FALG)){
			type = DEVICE_CUSTOM;
		}
		else if(deviceType.equalsIgnoreCase(IRMOTE_FALG)){
			type = DEVICE_IRMOTE;
		}else if(deviceType.equalsIgnoreCase(IRMOTE_V2_FLAG)){
			type = DEVICE_IRMOTE_V2;
		}else if(deviceType.equalsIgnoreCase(IRRFMOTE_FLAG)){
			// an IR box code; its version 0x02 picks it in getDeviceType(int, int)
			type = DEVICE_IRMOTE;
		}
		else if(deviceType.equalsIgnoreCase(IRMOTE_PLUG_FLAG)){
			type = DEVICE_IRMOTE_PLUG;
		}
		else if(deviceType.equalsIgnoreCase(CELLING_LAMP)){
			type = DEVICE_LIGHTCONTROL_MUTI;
		}
		else if(deviceType.equalsIgnoreCase(CELLING_LAMP_SINGLE)){
			type = DEVICE_LIGHTCONTROL_SINGLE;
		}
		else if(deviceType.equalsIgnoreCase(ROBOT)){
			// ROBOT maps to the voice control centre code 0x50, which getDeviceType(int, int)
			// turns back into ROBOT.
			type = DEVICE_VOICE_CONTROL_CENTER;
		}
		else if(deviceType.equalsIgnoreCase(CURTAIN_OPENCLOSE_DOUBLE)){
			type = DEVICE_CURTAIN_OPENCLOSE_DOUBLE;
		}
		else if(deviceType.equals(CURTAIN_OPENCLOSE_SINGLE)){
			type = DEVICE_CURTAIN_OPENCLOSE_SINGLE;
		}
		else if(deviceType.equals(CURTAIN_ROLL_DOUBLE)){
			type = DEVICE_CURTAIN_ROLL_DOUBLE;
		}
		else if(deviceType.equals(CURTAIN_ROLL_SINGLE)){
			type = DEVICE_CURTAIN_ROLL_SINGLE;
		}else if(deviceType.equals(SECURITY_DOOR_FLAG)){
            type = DEVICE_SECURITY_MAGNET_DOOR;
        }else if(deviceType.equals(SECURITY_WINDOW_FLAG)){
            type = DEVICE_SECURITY_MAGNET_WIN;
        }else if(deviceType.equals(SECURITY_HUMAN_FLAG)){
            type = DEVICE_PIR_SENSOR;
        }else if(deviceType.equals(SMART_LOCK)) {
            type = DEVICE_SMART_LOCK;
        }else if(deviceType.equals(VOICE_SCENE_BOX)) {
            type = DEVICE_VOICE_SCENE_BOX;
        }else if(deviceType.equals(SMART_ROOM_SENSOR_V1)) {
            type = DEVICE_SMART_ROOM_SENSOR_V1;
        } else if (deviceType.equals(TRANS_WINDOW_SLIDING_DEV_V1) || deviceType.equals(CHAIN_WINDOW_SLIDING_DEV_V1)) {
            type = DEVICE_WINDOW_SLIDING_DEV_V1;
        }
		// Still DEVICE_RGBLIGHT, 0x10, when no branch matched.
		return type;
	}

	/**
	 * Picks a name by code in the outer switch and, for codes shared by several names, by version
	 * in an inner switch whose default is the name that getDeviceVersion gives version 0. Codes
	 * with no case, such as 0x62 or 0x42, return the empty string, and for cases without an inner
	 * switch the version is not read. Example: (0x41, 0x20) gives POWERCONTROL1 while (0x41, 0x05)
	 * gives OUTLET.
	 */
	public static String getDeviceType(int deviceType, int ver) {
		String dt = "";
		switch (deviceType) {
			case DEVICE_GATE_PLUG:
				switch (ver) {
					case 0x10:
						dt = GATEWAY_PLUG_FLAG;
						break;
					case 0x20:
						dt = GATEWAY_LOCK;
						break;
					default:
						dt = GATEWAY_FALG;
						break;
				}
				break;
			// Code 0x10 covers the RGB light, the YW lights and the 2.4G dimmers: version 0x10
			// gives YWLIGHT, 0x20 or 0x21 YWLIGHTCONTROL, 0x81 to 0x85 dimmers one to five,
			// anything else RGBLIGHT. getDeviceVersion produces 0x20 for YWLIGHTCONTROL, so 0x21
			// is only read here.
			case DEVICE_RGBLIGHT:
				switch (ver) {
					case 0x10:
						dt = YWLIGHT_FALG;
						break;
					case 0x20:
					case 0x21:
						dt = YWLIGHTCONTROL_FALG;
						break;
					case 0x81:
						dt = LIGHT_CONTROL_2_4g_ONE;
						break;
					case 0x82:
						dt = LIGHT_CONTROL_2_4g_TWO;
						break;
					case 0x83:
						dt = LIGHT_CONTROL_2_4g_THREE;
						break;
					case 0x84:
						dt = LIGHT_CONTROL_2_4g_FOUR;
						break;
					case 0x85:
						dt = LIGHT_CONTROL_2_4g_FIVE;
						break;
					default:
						dt = LIGHT_FALG;
						break;
				}
				break;
			// Each of the eight switch codes checks only for version 0x10, the Smart variant; any
			// other version, 0 included, gives the plain name.
			case DEVICE_SWITCH_ONES:
				switch (ver) {
					case 0x10:
						dt = SMART_SWITCH_ONES_FALG;
						break;
					default:
						dt = SWITCH_ONES_FALG;
						break;
				}
				break;
			case DEVICE_SWITCH_TWOS:
				switch (ver) {
					case 0x10:
						dt = SMART_SWITCH_TWOS_FALG;
						break;
					default:
						dt = SWITCH_TWOS_FALG;
						break;
				}
				break;
			case DEVICE_SWITCH_THREES:
				switch (ver) {
					case 0x10:
						dt = SMART_SWITCH_THREES_FALG;
						break;
					default:
						dt = SWITCH_THREES_FALG;
						break;
				}
				break;
			case DEVICE_SWITCH_FOURS:
				switch (ver) {
					case 0x10:
						dt = SMART_SWITCH_FOURS_FALG;
						break;
					default:
						dt = SWITCH_FOURS_FALG;
						break;
				}
				break;
			case DEVICE_SWITCH_FOUR:
				switch (ver) {
					case 0x10:
						dt = SMART_SWITCH_FOUR_FALG;
						break;
					default:
						dt = SWITCH_FOUR_FALG;
						break;
				}
				break;
			case DEVICE_SWITCH_ONE:
				switch (ver) {
					case 0x10:
						dt = SMART_SWITCH_ONE_FALG;
						break;
					default:
						dt = SWITCH_ONE_FALG;
						break;
				}
				break;
			case DEVICE_SWITCH_TWO:
				switch (ver) {
					case 0x10:
						dt = SMART_SWITCH_TWO_FALG;
						break;
					default:
						dt = SWITCH_TWO_FALG;
						break;
				}
				break;
			case DEVICE_SWITCH_THREE:
				switch (ver) {
					case 0x10:
						dt = SMART_SWITCH_THREE_FALG;
						break;
					default:
						dt = SWITCH_THREE_FALG;
						break;
				}
				break;
			// Code 0x20 serves three names; apart from 0x02 and 0x10, every version, 0 included,
			// gives IRMOTE.
			case DEVICE_IRMOTE:
				switch (ver) {
					case 0x02:
						dt = IRRFMOTE_FLAG;
						break;
					case 0x10:
						dt = IRMOTE_V2_FLAG;
						break;
					default:
						dt = IRMOTE_FALG;
						break;
				}
				break;
			case DEVICE_ENVIRONMENT:
				switch (ver) {
					case 0x10:
						dt = ENVSENSER_V2_FALG;
						break;
					default:
						dt = ENVSENSER_FALG;
						break;
				}
				break;
			// Only one name has this code, so the version is not read.
			case DEVICE_PIR_SENSOR:
				dt = SECURITY_HUMAN_FLAG;
				break;
			case DEVICE_OUTLET_VER2:
				switch (ver) {
					case 0x10:
						dt = POWER_CONTROL_VER2_FLAG;
						break;
					default:
						dt = OUTLET_V2_FLAG;
						break;
				}
				break;
			// Versions 0x10 and 0x20 match what getDeviceVersion gives LAMPHOLDER and
			// POWERCONTROL1; OUTLET and LIGHTCONTROL both get 0 and so both come back as OUTLET.
			case DEVICE_OUTLET_VER1:
				switch (ver) {
					case 0x10:
						dt = LAMPHOLDER_FALG;
						break;
					case 0x20:
						dt = POWER_CONTROL_1_FLAG;
						break;
					default:
						dt = OUTLET_FALG;
						break;
				}
				break;
			// Version 0x10 gives the chain variant; every other version, including the 0 given to
			// the trans name, gives the trans variant.
			case DEVICE_WINDOW_SLIDING_DEV_V1:
				switch (ver) {
					case 0x10:
						dt = CHAIN_WINDOW_SLIDING_DEV_V1;
						break;
					default:
						dt = TRANS_WINDOW_SLIDING_DEV_V1;
						break;
				}
				break;
			case DEVICE_IRMOTE_PLUG:
				dt = IRMOTE_PLUG_FLAG;
				break;
			case DEVICE_VOICE_CONTROL_CENTER:
				dt = ROBOT;
				break;
			case DEVICE_VOICE_SCENE_BOX:
				dt = VOICE_SCENE_BOX;
				break;
			case DEVICE_SMART_ROOM_SENSOR_V1:
				dt = SMART_ROOM_SENSOR_V1;
				break;
			case DEVICE_SMART_LOCK:
				dt = SMART_LOCK;
				break;
			case DEVICE_TV:
				dt = TV_FALG;
				break;
			case DEVICE_AIRCOND:
				dt = AIR_FALG;
				break;
			case DEVICE_LIGHTCONTROL_SINGLE:
				dt = CELLING_LAMP_SINGLE;
				break;
			case DEVICE_LIGHTCONTROL_MUTI:
				dt = CELLING_LAMP;
				break;
			case DEVICE_SECURITY_MAGNET_DOOR:
				dt = SECURITY_DOOR_FLAG;
				break;
			case DEVICE_DVD:
				dt = DVD_FALG;
				break;
			case DEVICE_SECURITY_MAGNET_WIN:
				dt = SECURITY_WINDOW_FLAG;
				break;
			case DEVICE_TVBox:
				dt = TVBOX_FALG;
				break;
			// The four curtain codes fall through to one name, so which of the four styles it was
			// is not kept.
			case DEVICE_CURTAIN_ROLL_SINGLE:
			case DEVICE_CURTAIN_ROLL_DOUBLE:
			case DEVICE_CURTAIN_OPENCLOSE_SINGLE:
			case DEVICE_CURTAIN_OPENCLOSE_DOUBLE:
				dt = CURTAIN_ELEC;
				break;
			case DEVICE_FAN:
				dt = FAN_FALG;
				break;
			case DEVICE_CUSTOM:
				dt = CUSTOM_FALG;
				break;
			// Only the RGB group name comes back from the light-group code; the YW group name is
			// never produced here.
			case DEVICE_LIGHT_GROUP:
				dt = LIGHT_GROUP_RGBLIGHT_FALG;
				break;
			case DEVICE_CAMERA:
				dt = CAMERA_FLAG;
				break;
			case DEVICE_PROJECTOR:
				dt = PROJECTOR;
				break;
			case DEVICE_IPTV:
				dt = IPTV;
				break;
			// Unknown codes leave dt as the empty string set at the start.
			default:
				break;
		}
		return dt;
	}

	/**
	 * Returns the version that goes with the code from getDeviceType(String), so that
	 * getDeviceType(int, int) can choose the same name again. Names with no branch, such as
	 * RGBLIGHT, OUTLET, IRMOTE or unknown text, get 0. The first six checks call equals on the
	 * constant and so pass over null, but the curtain check calls deviceType.equals and throws
	 * NullPointerException for a null name. Only the switch names are compared ignoring case.
	 */
	public static int getDeviceVersion(String deviceType, int ver) {
		int version = 0;
		if(LIGHT_FALG.equals(deviceType)) {
			version = 0;
		}else if(YWLIGHT_FALG.equals(deviceType)) {
			version = 0x10;
		}
		else if(YWLIGHTCONTROL_FALG.equals(deviceType)) {
			version = 0x20;
		}
		else if(IRRFMOTE_FLAG.equals(deviceType)) {
			version = 0x02;
		}else if(DeviceType.POWER_CONTROL_1_FLAG.equals(deviceType)) {
            // 0x20 here and 0x10 for LAMPHOLDER below are the versions getDeviceType(int, int)
            // reads under code 0x41 to tell these apart from OUTLET.
            version = 0x20;
        }else if(DeviceType.LAMPHOLDER_FALG.equals(deviceType)) {
            version = 0x10;
        }else if(deviceType.equals(CURTAIN_OPENCLOSE_DOUBLE)||deviceType.equals(CURTAIN_OPENCLOSE_SINGLE)||deviceType.equals(CURTAIN_ROLL_DOUBLE)||deviceType.equals(CURTAIN_ROLL_SINGLE)) {
			version = 0x00;//目前CURTAIN对应设备版本为0x00
		}else if(deviceType.equals(POWER_CONTROL_VER2_FLAG)){
            version = 0x10;
        }else if(DeviceType.SECURITY_DOOR_FLAG.equals(deviceType)||DeviceType.SECURITY_WINDOW_FLAG.equals(deviceType)||DeviceType.SECURITY_HUMAN_FLAG.equals(deviceType)) {
            version = 0x00;
        }else if(DeviceType.IRMOTE_V2_FLAG.equals(deviceType)) {
            version = 0x10;
        }else if(DeviceType.ENVSENSER_V2_FALG.equals(deviceType)) {
            version = 0x10;
        }else if(DeviceType.GATEWAY_PLUG_FLAG.equals(deviceType)){
            version = 0x10;
        }else if(DeviceType.GATEWAY_LOCK.equals(deviceType)){
            version = 0x20;
        }else if(DeviceType.OUTLET_V2_FLAG.equals(deviceType)) {
            version = 0x00;
        }else if(deviceType.equals(LIGHT_CONTROL_2_4g_ONE)) {
            version = 0x81;
        }else if(deviceType.equals(LIGHT_CONTROL_2_4g_TWO)) {
            version = 0x82;
        }else if(deviceType.equals(LIGHT_CONTROL_2_4g_THREE)) {
            version = 0x83;
        }else if(deviceType.equals(LIGHT_CONTROL_2_4g_FOUR)) {
            version = 0x84;
        }else if(deviceType.equals(LIGHT_CONTROL_2_4g_FIVE)) {
            version = 0x85;
        } else if(CHAIN_WINDOW_SLIDING_DEV_V1.equals(deviceType)) {
            version = 0x10;
        } else if(TRANS_WINDOW_SLIDING_DEV_V1.equals(deviceType)) {
            version = 0x00;
        } else if(deviceType.equalsIgnoreCase(SWITCH_ONE_FALG)
                || deviceType.equalsIgnoreCase(SWITCH_TWO_FALG)
                || deviceType.equalsIgnoreCase(SWITCH_THREE_FALG)
                || deviceType.equalsIgnoreCase(SWITCH_FOUR_FALG)
                || deviceType.equalsIgnoreCase(SWITCH_ONES_FALG)
                || deviceType.equalsIgnoreCase(SWITCH_TWOS_FALG)
                || deviceType.equalsIgnoreCase(SWITCH_THREES_FALG)
                || deviceType.equalsIgnoreCase(SWITCH_FOURS_FALG)){
            version = 0x00;
        } else if(deviceType.equalsIgnoreCase(SMART_SWITCH_ONE_FALG)
        || deviceType.equalsIgnoreCase(SMART_SWITCH_TWO_FALG)
        || deviceType.equalsIgnoreCase(SMART_SWITCH_THREE_FALG)
        || deviceType.equalsIgnoreCase(SMART_SWITCH_FOUR_FALG)
        || deviceType.equalsIgnoreCase(SMART_SWITCH_ONES_FALG)
        || deviceType.equalsIgnoreCase(SMART_SWITCH_TWOS_FALG)
        || deviceType.equalsIgnoreCase(SMART_SWITCH_THREES_FALG)
        || deviceType.equalsIgnoreCase(SMART_SWITCH_FOURS_FALG)){
            version = 0x10;
    }

		return version;
	}
}
