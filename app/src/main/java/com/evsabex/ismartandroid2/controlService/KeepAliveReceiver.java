package com.evsabex.ismartandroid2.controlService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdelor.pushclient.GPushManager;

/**
 * Fired by the application's repeating alarm; keeps the push connection alive.
 */
public class KeepAliveReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		GPushManager.getInstance(context).heartbeat();
	}
}
