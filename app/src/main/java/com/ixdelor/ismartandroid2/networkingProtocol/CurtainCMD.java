/*
 * DeviceCMD.getDeviceCMD returns this when a type's low byte is 0x42; it adds nothing.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class CurtainCMD extends DeviceCMD {
}
