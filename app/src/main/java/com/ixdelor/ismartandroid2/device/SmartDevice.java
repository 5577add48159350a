package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.math.BigInteger;
import java.nio.charset.Charset;

/**
 * 子设备: every device class builds on this. Commands go through the one configured gateway
 * (GatewayLink); a command method returns its seq at once and the reply reaches the listener later
 * on the SDK thread.
 */
public class SmartDevice implements IDevice {
	private static final String TAG = "SmartDevice";
	static final Charset UTF8 = Charset.forName("UTF-8");

	final int type;
	final int ver;
	/**Not on the wire: one configured gateway serves every device.*/
	final String gatewayMac;
	/**The address frames carry; the device's own unless set otherwise (IRemoteBase).*/
	String frameAddr;
	private volatile DeviceListener listener;

	SmartDevice(DeviceInfo info, String gatewayMac) {
		this.type = info.getDevicetype();
		this.ver = info.getVer();
		this.frameAddr = info.getAddr();
		this.gatewayMac = gatewayMac;
	}

	@Override
	public void setListener(DeviceListener listener) {
		this.listener = listener;
	}

	DeviceListener getListener() {
		return listener;
	}

	/**
	 * Sends func to this device. data: null or "" sends nothing, decimal text one byte (a
	 * sub-switch index or curtain layer), other text its UTF-8 bytes.
	 *
	 * @return the seq, or 0 when func is outside 1..255 (nothing sent, no callback)
	 */
	public int executeCMD(int func, String data) {
		byte[] bytes;
		if (data == null || data.length() == 0) {
			bytes = null;
		} else if (data.matches("[0-9]+")) {
			bytes = new byte[] { (byte) new BigInteger(data).intValue() };
		} else {
			bytes = data.getBytes(UTF8);
		}
		return send(func, bytes);
	}

	int send(int func, byte[] data) {
		if (func < 1 || func > 255) {
			GLog.i(TAG, "unsupported func:" + func + " addr:" + frameAddr);
			return 0;
		}
		return GatewayLink.getInstance().send(this, func, data);
	}

	/**
	 * The response this class delivers for a reply of func; payload is the reply data after
	 * result and status (empty for a timeout or send error). Subclasses read their own payloads.
	 */
	Status newResponse(int func, byte[] payload) {
		return new Status();
	}
}
