/*
 * Declares no members; it behaves exactly as a plain android.app.Activity.
 */
package com.evsabex.ismartandroid2.ui.activity.ir;

public class TVBoxIRDeviceActivity extends android.app.Activity {
}
