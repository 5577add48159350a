/*
 * Device row model; all its columns come from DeviceInfo.
 */
package com.ixdelor.ismartandroid2.model;

public class Device extends DeviceInfo {
}
