package com.ixdelor.sdk.voicecontrol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Action patterns, each matched against the whole command, mapped to 1 (on) or 2 (off). Every
 * matching key is sent to every selected device, so no command may match both, and no key may
 * match a type word alone ("开关" stays in the command).
 */
class ActionSetting {
    private static final Map<String, Integer> CHINESE = new LinkedHashMap<String, Integer>();
    private static final Map<String, Integer> ENGLISH = new LinkedHashMap<String, Integer>();

    static {
        CHINESE.put(".*(打开|开启|启动|开灯|开锁|布防).*", 1);
        CHINESE.put(".*(关闭|关掉|关上|关灯|撤防).*", 2);
        ENGLISH.put(".*\\s(on|open|unlock|arm)[\\s\\.].*", 1);
        ENGLISH.put(".*\\s(off|close|disarm)[\\s\\.].*", 2);
    }

    static Map<String, Integer> getActions(int lan) {
        if (lan == 1) {
            return ENGLISH;
        }
        return CHINESE;
    }
}
