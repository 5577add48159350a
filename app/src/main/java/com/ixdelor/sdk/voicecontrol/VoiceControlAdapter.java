package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.RoomInfo;

/**
 * The host's rooms and devices, as DeviceSelecter reads them. getDeviceInfo must return the same
 * object for an index on every call.
 */
public interface VoiceControlAdapter {
    int getDeviceCount();

    DeviceInfo getDeviceInfo(int index);

    /**
     * 0 skips room and type matching.
     */
    int getRoomCount();

    /**
     * getName() is the name the user says.
     */
    RoomInfo getRoomInfo(int index);

    /**
     * Must not be null for the current room.
     */
    RoomInfo getRoomById(int roomId);

    /**
     * The gateway address handed to DeviceFactory.buildDevice.
     */
    String getGatewayForDevice(int deviceId);

    /**
     * The IR box that sends for an IR appliance, or null (result 6).
     */
    DeviceInfo getIRBox(DeviceInfo irDevice);

    /**
     * The learned key, or null (result 2).
     */
    IRKey getIrKey(int deviceId, int keyCode);

    /**
     * Lock password, passed to SmartLock.setPassword.
     */
    String getPwd(int deviceId);

    /**
     * Lock user id, passed to SmartLock.setUserId.
     */
    int getUserId(int deviceId);
}
