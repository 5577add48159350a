package com.ixdelor.sdk;

import android.content.Context;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.sdk.db.DbLibHelper;

/**
 * Start-up entry of the SDK. Both calls take the Context they are given, because they run before
 * the application sets itself as the app.
 */
public class ISmartManager {

	/**
	 * Hands every stored gateway to the device layer.
	 */
	public static void loadGateway(Context ctx) {
		for (GatewayInfo gateway : RoomManager.getInstance(ctx).getGateways()) {
			DeviceFactory.loadGateway(gateway);
		}
	}

	/**
	 * Opens the SDK database; the first open creates its tables and default rows.
	 */
	public static void init(Context ctx) {
		DbLibHelper.getInstance(ctx).getWritableDatabase();
	}
}
