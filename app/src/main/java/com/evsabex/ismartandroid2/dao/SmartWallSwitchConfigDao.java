/*
 * Turns each smartWallSwitchConfig row's id, deviceId and num columns into one
 * SmartWallSwitchConfigModel through AbstractDao. The column names must match the CREATE TABLE in
 * AppDbHelper.
 */
package com.evsabex.ismartandroid2.dao;

import android.database.Cursor;

import com.evsabex.ismartandroid2.model.SmartWallSwitchConfigModel;

public class SmartWallSwitchConfigDao extends AbstractDao<SmartWallSwitchConfigModel> {

	public SmartWallSwitchConfigDao() {
		super.tableName = "smartWallSwitchConfig";
	}

	@Override
	public SmartWallSwitchConfigModel parseItem(Cursor c) {
		SmartWallSwitchConfigModel model = new SmartWallSwitchConfigModel();
		model.setId(c.getInt(c.getColumnIndex("id")));
		model.setDeviceId(c.getInt(c.getColumnIndex("deviceId")));
		model.setNum(c.getInt(c.getColumnIndex("num")));
		return model;
	}
}
