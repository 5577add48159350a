/*
 * Empty DeviceCMD subclass, with no fields or methods beyond DeviceCMD's.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class LockCMD extends DeviceCMD {
}
