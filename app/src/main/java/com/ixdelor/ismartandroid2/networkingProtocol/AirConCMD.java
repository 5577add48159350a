/*
 * DeviceCMD.getDeviceCMD returns this only for exact type 0xf220; it adds nothing.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class AirConCMD extends DeviceCMD {
}
