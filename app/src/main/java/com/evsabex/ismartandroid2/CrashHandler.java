package com.evsabex.ismartandroid2;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Logs an uncaught exception, then hands it to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static volatile CrashHandler mInstance;
	private Thread.UncaughtExceptionHandler previous;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (mInstance == null) {
			synchronized (CrashHandler.class) {
				if (mInstance == null) {
					mInstance = new CrashHandler();
				}
			}
		}
		return mInstance;
	}

	/**
	 * An installed CrashHandler (this one, or one made before a test reset) is replaced, not
	 * chained, so no handler ever passes to itself.
	 */
	public void init(Context context, Application application) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current instanceof CrashHandler) {
			current = ((CrashHandler) current).previous;
		}
		previous = current;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		GLog.i(TAG, Log.getStackTraceString(ex));
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
