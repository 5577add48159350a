/*
 * Inherits everything from Gateway; its constructor just forwards both arguments unchanged.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;

/**插座网关 (type 0, ver 0x10).*/
public class OutletGateway extends Gateway {
	OutletGateway(DeviceInfo info, String gatewayMac) {
		super(info, gatewayMac);
	}
}
