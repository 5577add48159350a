package com.ixdelor.sdk.voicecontrol;

/**
 * The outcome of one command. result: 0 reply OK, 1 failure (or a lock reply with status 0),
 * 2 IR key not learned, 6 no IR box, 7 lock reply with status 4, 8 gateway branch-on failed.
 * func is the command code; for IR devices and curtains it is the spoken code.
 */
public class VoiceControlResult {
    private int result;
    private int func;
    private String mac;
    private int deviceType;
    private int deviceVer;

    public VoiceControlResult(int result, int func, String mac, int deviceType, int deviceVer) {
        this.result = result;
        this.func = func;
        this.mac = mac;
        this.deviceType = deviceType;
        this.deviceVer = deviceVer;
    }

    public int getResult() {
        return result;
    }

    public int getFunc() {
        return func;
    }

    public String getMac() {
        return mac;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDeviceVer() {
        return deviceVer;
    }
}
