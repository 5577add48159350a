package com.ixdelor.ismartandroid2.device;

public interface IDevice {
	/**
	 * The listener for this device's replies; null drops them. Raw, since each device class
	 * delivers its own response type.
	 */
	void setListener(DeviceListener listener);
}
