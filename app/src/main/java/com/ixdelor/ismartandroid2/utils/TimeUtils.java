package com.ixdelor.ismartandroid2.utils;

import java.util.TimeZone;

public class TimeUtils {
	/**
	 * The device's time zone id, e.g. "Asia/Shanghai".
	 */
	public static String getCurTimeZone() {
		return TimeZone.getDefault().getID();
	}
}
