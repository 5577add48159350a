package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.response.GatewayResponse.FoundDevice;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.concurrent.ScheduledFuture;

/**网关: searches for new sub-devices.*/
public class Gateway extends SmartDevice {
	private static final String TAG = "Gateway";
	/**查找新设备*/
	public static final int FIND_DEVICE = 70;
	static final long QUERY_PERIOD = 3000;

	private ScheduledFuture<?> queryTask;

	Gateway(DeviceInfo info, String gatewayMac) {
		super(info, gatewayMac);
	}

	/**
	 * Sends func 70 at once and then every 3 s until stopQueryDevice. Each reply reaches the
	 * listener as a GatewayResponse with the found list, the same devices on every round.
	 */
	public synchronized void startQueryDevice() {
		if (queryTask != null) {
			return;
		}
		GLog.i(TAG, "start query device:" + frameAddr);
		queryTask = GatewayLink.getInstance().repeat(new Runnable() {
			@Override
			public void run() {
				send(FIND_DEVICE, null);
			}
		}, QUERY_PERIOD);
	}

	/**
	 * Stops the repeat; a reply already on its way may still arrive.
	 */
	public synchronized void stopQueryDevice() {
		if (queryTask != null) {
			GLog.i(TAG, "stop query device:" + frameAddr);
			queryTask.cancel(false);
			queryTask = null;
		}
	}

	/**
	 * A func 70 payload: n, then n times type (2, big-endian), ver (1), address (8).
	 */
	@Override
	Status newResponse(int func, byte[] payload) {
		GatewayResponse response = new GatewayResponse();
		if (func == FIND_DEVICE && payload.length > 0) {
			int n = payload[0] & 0xFF;
			for (int i = 0, p = 1; i < n && p + 11 <= payload.length; i++, p += 11) {
				FoundDevice d = new FoundDevice();
				d.deviceType = ((payload[p] & 0xFF) << 8) | (payload[p + 1] & 0xFF);
				d.deviceVersion = payload[p + 2];
				d.deviceMac = ConvertUtils.byteArrayToBoxAddrString(payload, p + 3);
				response.getDeviceFoundList().add(d);
			}
		}
		return response;
	}
}
