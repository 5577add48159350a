/*
 * Declares no members; it behaves exactly as a plain android.app.Activity.
 */
package com.evsabex.ismartandroid2.ui.activity.smartlock;

public class SmartLockAlarmHistoryActivity extends android.app.Activity {
}
