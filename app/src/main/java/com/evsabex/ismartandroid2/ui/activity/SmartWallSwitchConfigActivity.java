/*
 * Adds nothing of its own; all behaviour comes from AddProductDeviceActivity.
 */
package com.evsabex.ismartandroid2.ui.activity;

public class SmartWallSwitchConfigActivity extends AddProductDeviceActivity {
}
