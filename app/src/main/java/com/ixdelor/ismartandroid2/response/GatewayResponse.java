package com.ixdelor.ismartandroid2.response;

import java.util.ArrayList;
import java.util.List;

/**网关回应, carrying the devices a search (func 70) found.*/
public class GatewayResponse extends Status {
	private List<FoundDevice> deviceFoundList = new ArrayList<FoundDevice>();

	/**
	 * Never null; empty for any func but 70.
	 */
	public List<FoundDevice> getDeviceFoundList() {
		return deviceFoundList;
	}

	public static class FoundDevice {
		/**text form, e.g. 00-12-4B-00-00-00-00-01*/
		public String deviceMac;
		/**2-byte type code, unsigned, e.g. 0xF231*/
		public int deviceType;
		public byte deviceVersion;
	}
}
