package com.ixdelor.ismartandroid2.model;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.MagicManager;

/**
 * A row of the location_scene table. It is on when any of its configs has status 1.
 */
public class LocationScene extends BaseModel {
	private String name = "";
	private int gatewayId;
	private int distance;

	public String getName() {
		return name;
	}

	public void turnOn(Context ctx, DataModifyHandler<LocationScene> handler) {
		MagicManager.getInstance(ctx).updateLocationSceneStatus(this, 1, handler);
	}

	public void turnOff(Context ctx, DataModifyHandler<LocationScene> handler) {
		MagicManager.getInstance(ctx).updateLocationSceneStatus(this, 2, handler);
	}
}
