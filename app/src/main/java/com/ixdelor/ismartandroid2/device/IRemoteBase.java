package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.utils.GLog;

/**红外设备 (type low byte 0x20): IR keys go out through the IR box set by setDeviceMac.*/
public class IRemoteBase extends SmartDevice {
	private static final String TAG = "IRemoteBase";
	/**发送红外码*/
	static final int SEND_IR_KEY = 0x11;

	IRemoteBase(DeviceInfo info, String gatewayMac) {
		super(info, gatewayMac);
	}

	/**The IR box that sends the signal; frames are addressed to it.*/
	public void setDeviceMac(String mac) {
		this.frameAddr = mac;
	}

	/**
	 * Sends the key code (1) and the learned code (UTF-8).
	 *
	 * @return the seq, or 0 when key is null or has no learned code (nothing sent, no callback)
	 */
	public int sendIRKey(IRKey key) {
		if (key == null || key.getCmd() == null || key.getCmd().length() == 0) {
			GLog.i(TAG, "no IR code to send");
			return 0;
		}
		byte[] code = key.getCmd().getBytes(UTF8);
		byte[] bytes = new byte[1 + code.length];
		bytes[0] = (byte) key.getName();
		System.arraycopy(code, 0, bytes, 1, code.length);
		return send(SEND_IR_KEY, bytes);
	}
}
