/*
 * Drives the push connection from broadcasts: a connectivity change resumes it with a heartbeat or
 * closes it, and any other intent, such as the heartbeat alarm, triggers a heartbeat.
 */
package com.ixdelor.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class GPushReceiver extends BroadcastReceiver {
	private static final String TAG = "GPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			if (SDKUtils.isNetworkConnected(context)) {
				// 已经连上网络
				System.out.println("连上网络");
				GPushManager.getInstance(context).heartbeat();
			} else {
				System.out.println("关闭连接");
				GPushManager.getInstance(context).close();
			}
		}else{
			//闹钟推送	
			System.out.println("心跳");
			GPushManager.getInstance(context).heartbeat();
		}
	}

}
