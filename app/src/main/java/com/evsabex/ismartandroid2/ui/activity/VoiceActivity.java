/*
 * Started by MediaButtonBroadcastReceiver; it declares no members beyond android.app.Activity.
 */
package com.evsabex.ismartandroid2.ui.activity;

public class VoiceActivity extends android.app.Activity {
}
