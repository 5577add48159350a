/*
 * Empty subclass of DeviceCMD, adding no fields or methods of its own.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class GatewayOutletCMD extends DeviceCMD {
}
