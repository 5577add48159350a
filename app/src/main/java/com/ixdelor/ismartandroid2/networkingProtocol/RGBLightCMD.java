/*
 * Empty DeviceCMD subclass: everything it has comes from DeviceCMD.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class RGBLightCMD extends DeviceCMD {
}
