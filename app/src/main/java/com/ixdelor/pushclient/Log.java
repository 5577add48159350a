package com.ixdelor.pushclient;

/**
 * The push client's debug switch and log: messages reach android.util.Log only while debug is on.
 */
public class Log {
	private static volatile boolean sDebug = false;

	public static boolean isDebug() {
		return sDebug;
	}

	public static void setDebug(boolean enable) {
		sDebug = enable;
	}

	public static void d(String tag, String msg) {
		if (sDebug) {
			android.util.Log.d(tag, msg);
		}
	}
}
