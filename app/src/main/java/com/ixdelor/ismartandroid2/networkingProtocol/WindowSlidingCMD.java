/*
 * Empty subclass of DeviceCMD; all behaviour comes from DeviceCMD.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class WindowSlidingCMD extends DeviceCMD {
}
