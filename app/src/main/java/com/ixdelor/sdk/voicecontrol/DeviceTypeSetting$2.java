package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * English patterns for lan 1. A keyword needs whitespace before it and whitespace or "." after it,
 * so "light" does not match inside "lightning". The spaces that setMsg adds let the first and last
 * word match.
 */
class DeviceTypeSetting$2 extends LinkedHashMap<String, List<String>> {
    DeviceTypeSetting$2() {

        put(".*\\slight[\\s\\.].*", new ArrayList<String>() {{
            add("light1");
            add("light2");
            add("light3");
            add("light7");
            add("light8");
            add("light5");
            add("light6");
            add("light9");
            add("light10");
            add("ZVITATION");
            add("COMMONLIGHT");
        }});
        put(".*\\ssocket[\\s\\.].*", new ArrayList<String>() {{
            add("POWERCONTROL1");
            add("POWERCONTROL_V2");
            add("IRMOTE_PLUG");

        }});
        put(".*\\stv[\\s\\.].*", new ArrayList<String>() {{
            add("D_TV");
        }});
        put(".*\\sbox[\\s\\.].*", new ArrayList<String>() {{
            add("D_STB");
        }});
        put(".*\\sfan[\\s\\.].*", new ArrayList<String>() {{
            add("D_DJ");
        }});
        put(".*\\sdvd[\\s\\.].*", new ArrayList<String>() {{
            add("D_DVD");
        }});
        put(".*\\sair[\\s\\.].*", new ArrayList<String>() {{
            add("D_AIRCION");
        }});
        put(".*\\sswitch[\\s\\.].*", new ArrayList<String>() {{
            add("WallSwitch4");
            add("WallSwitch1");
            add("WallSwitch3");
            add("WallSwitch2");
            add("WallSwitch4s");
            add("WallSwitch1s");
            add("WallSwitch3s");
            add("WallSwitch2s");
            add("SmartWallSwitch4");
            add("SmartWallSwitch1");
            add("SmartWallSwitch3");
            add("SmartWallSwitch2");
            add("SmartWallSwitch4s");
            add("SmartWallSwitch1s");
            add("SmartWallSwitch3s");
            add("SmartWallSwitch2s");
            add("POWERCONTROL1");
            add("POWERCONTROL_V2");
            add("IRMOTE_PLUG");
        }});
        put(".*\\scurtain[\\s\\.].*", new ArrayList<String>() {{
            add("CURTAIN");
            add("CURTAIN_DIRECT");
            add("CURTAIN_YUANHANG");
            add("CURTAIN_DUPLEX");
            add("WARM_CURTAIN");
            add("SHEER_CURTAIN");
            add("CURTAIN_TMALL_ELECT");
        }});
        put(".*\\sdefense[\\s\\.].*", new ArrayList<String>() {{
            add("D_Defense");
        }});
        put(".*\\sprojector[\\s\\.].*", new ArrayList<String>() {{
            add("TOUYINGYI");
        }});
        put(".*\\ssmart\\spower\\sstrip[\\s\\.].*", new ArrayList<String>() {{
            add("SMARTPOWERSTRIP");
        }});
        put(".*\\slock[\\s\\.].*", new ArrayList<String>() {{
            add("GATEWAY_LOCK");
            add("SMART_LOCK");
        }});
        put(".*\\swindow[\\s\\.].*", new ArrayList<String>() {{
            add("Window_wifi");
        }});
    }
}
