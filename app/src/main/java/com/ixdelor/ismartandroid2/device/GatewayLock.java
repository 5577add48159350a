/*
 * Inherits everything from Gateway; the constructor forwards both arguments unchanged.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;

/**门锁网关 (type 0, ver 0x20).*/
public class GatewayLock extends Gateway {
	GatewayLock(DeviceInfo info, String gatewayMac) {
		super(info, gatewayMac);
	}
}
