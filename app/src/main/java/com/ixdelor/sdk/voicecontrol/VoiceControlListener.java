package com.ixdelor.sdk.voicecontrol;

/**
 * Receives one result per command. Results 2 and 6 come inside DeviceSelecter.selectDevice, all
 * others on the device SDK's callback thread.
 */
public interface VoiceControlListener {
    void onCommandFinish(VoiceControlResult result);
}
