/*
 * Declares no members; it behaves exactly as a plain android.app.Activity.
 */
package com.evsabex.ismartandroid2.ui.activity.gateway;

public class WifiGatewayActivity extends android.app.Activity {
}
