package com.ixdelor.ismartandroid2.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evsabex.ismartandroid2.R;

import java.util.List;

public class SystemUtil {

	/**
	 * The name of the process with this pid, else the package name; never null.
	 */
	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid && info.processName != null) {
					return info.processName;
				}
			}
		}
		return context.getPackageName();
	}

	/**
	 * The string resource of that name; the name itself when there is none, "" for null.
	 */
	public static String getStringByName(Context context, String name) {
		if (name == null) {
			return "";
		}
		int id;
		try {
			id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		} catch (RuntimeException e) {
			// names that are no valid resource names, such as "2.4GDimmer1"
			id = 0;
		}
		return id == 0 ? name : context.getString(id);
	}

	/**
	 * Shows the toast on the main thread; callable from any thread.
	 */
	public static void toast(Context context, final int resId, final int duration) {
		if (context == null) {
			return;
		}
		final Context app = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(app, resId, duration).show();
			}
		});
	}

	/**
	 * The R.drawable id of that name, 0 if there is none.
	 */
	public static int getDrawableId(String name) {
		if (name == null) {
			return 0;
		}
		try {
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}
}
