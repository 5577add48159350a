/*
 * Empty subclass of DeviceCMD, declaring no members of its own.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class SmartWallSwitchCMD extends DeviceCMD {
}
