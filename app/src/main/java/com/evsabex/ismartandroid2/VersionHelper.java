package com.evsabex.ismartandroid2;

import android.content.Context;

import java.util.Locale;

/**
 * Picks the app edition from the device language: "CN" for Chinese, else "EN".
 */
public class VersionHelper {
	public static void setUp(Context context) {
		iSmartApplication.AppVersion = "zh".equals(Locale.getDefault().getLanguage()) ? "CN" : "EN";
	}
}
