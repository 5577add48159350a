package com.ixdelor.ismartandroid2.utils;

/**
 * 日志工具: hands to android.util.Log; where that cannot run (a plain JVM, the voice-control
 * library outside the app) it prints "tag: msg" to System.out.
 */
public class GLog {
	public static void i(String tag, String msg) {
		try {
			android.util.Log.i(tag, msg);
		} catch (Throwable e) {
			System.out.println(tag + ": " + msg);
		}
	}

	public static void d(String tag, String msg) {
		try {
			android.util.Log.d(tag, msg);
		} catch (Throwable e) {
			System.out.println(tag + ": " + msg);
		}
	}

	public static void v(String tag, String msg) {
		try {
			android.util.Log.v(tag, msg);
		} catch (Throwable e) {
			System.out.println(tag + ": " + msg);
		}
	}
}
