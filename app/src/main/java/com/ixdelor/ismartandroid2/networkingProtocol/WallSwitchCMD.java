/*
 * Empty DeviceCMD subclass with no fields or methods of its own.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class WallSwitchCMD extends DeviceCMD {
}
