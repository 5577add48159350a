package com.ixdelor.ismartandroid2.utils;

import android.content.Context;
import android.widget.Toast;

import com.evsabex.ismartandroid2.R;

public class Constant {
	// Tags of the IR remotes; nothing reads them.
	public static String[] tvTagStr = {};
	public static String[] tvBoxTagStr = {};
	public static String[] dvdTagStr = {};
	public static String[] fanTagStr = {};
	public static String[] airTagStr = {};

	/**
	 * Names are stored joined by "&&" and sent in quoted strings, so '&', '\'' and '"' are refused
	 * with a toast.
	 */
	public static boolean checkDeviceName(Context context, String name) {
		if (name.contains("&") || name.contains("'") || name.contains("\"")) {
			SystemUtil.toast(context, R.string.device_name_invalid, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}
}
