package com.evsabex.ismartandroid2.service;

import android.content.Context;

import com.evsabex.ismartandroid2.R;

/**
 * Texts of pushed messages.
 */
public class PushHandlerService {
	/**
	 * Type 4 is an unlock: "<device> opened by <users>".
	 */
	public static String buildLockMsg(Context context, String deviceName, String userNames, int type) {
		if (type == 4) {
			return context.getString(R.string.lock_open_msg, deviceName, userNames);
		}
		return deviceName + " " + userNames;
	}
}
