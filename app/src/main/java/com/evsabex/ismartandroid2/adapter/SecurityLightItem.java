package com.evsabex.ismartandroid2.adapter;

/**
 * Value type of iSmartApplication.securityMap.
 */
public class SecurityLightItem {
}
