/*
 * Starts VoiceActivity in a new task when a media button key is released, and ignores every other
 * action and key-down event.
 */
package com.evsabex.ismartandroid2.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.evsabex.ismartandroid2.ui.activity.VoiceActivity;

/**
 * A headset button release opens the voice screen.
 */
public class MediaButtonBroadcastReceiver extends BroadcastReceiver {
	public MediaButtonBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Only ACTION_UP counts, so one press starts the screen once rather than on both down and
		// up.
		if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
			Intent it = new Intent(context, VoiceActivity.class);
			// A receiver's context is not an Activity, so NEW_TASK is required to start an
			// Activity from it.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}
	}
}
