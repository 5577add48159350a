/*
 * Empty subclass of DeviceCMD that adds no fields or methods.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class SecurityCMD extends DeviceCMD {
}
