/*
 * Declares no members; it behaves exactly as a plain android.app.Activity.
 */
package com.evsabex.ismartandroid2.ui.activity.scene;

public class AddActionDialog extends android.app.Activity {
}
