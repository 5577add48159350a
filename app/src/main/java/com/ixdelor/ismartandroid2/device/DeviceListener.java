package com.ixdelor.ismartandroid2.device;

/**
 * 设备指令回调. Both methods run on the SDK's own background thread, never inside the command call.
 */
public interface DeviceListener<T> {
	/**A reply with result 0.*/
	void onSuccess(T obj);

	/**A reply with another result, no reply within 3 s, or a send error.*/
	void onFail(T obj);
}
