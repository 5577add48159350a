/*
 * Empty subclass of DeviceCMD; it declares no members of its own.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class IRMoteCMD extends DeviceCMD {
}
