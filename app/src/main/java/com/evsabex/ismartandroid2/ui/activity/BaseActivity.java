package com.evsabex.ismartandroid2.ui.activity;

/**
 * Base of the screens that share no more than Activity.
 */
public class BaseActivity extends android.app.Activity {
}
