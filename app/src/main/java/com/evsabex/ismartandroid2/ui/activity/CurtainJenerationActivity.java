/*
 * Declares no members; it behaves exactly as a plain android.app.Activity.
 */
package com.evsabex.ismartandroid2.ui.activity;

public class CurtainJenerationActivity extends android.app.Activity {
}
