package com.ixdelor.sdk.voicecontrol;

import java.util.List;
import java.util.Map;

/**
 * Type-word patterns mapped to rctype names: DeviceTypeSetting$2 (English) for lan 1, else
 * DeviceTypeSetting$1 (Chinese). This class must declare no anonymous, local or inner class, as
 * the compiler would name it DeviceTypeSetting$1 and overwrite that class file.
 */
class DeviceTypeSetting {
    private static final Map<String, List<String>> CHINESE = new DeviceTypeSetting$1();
    private static final Map<String, List<String>> ENGLISH = new DeviceTypeSetting$2();

    static Map<String, List<String>> getDeviceTypes(int lan) {
        if (lan == 1) {
            return ENGLISH;
        }
        return CHINESE;
    }
}
