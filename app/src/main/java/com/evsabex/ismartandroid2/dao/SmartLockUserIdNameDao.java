/*
 * Maps rows of the lockUserIdIdentify table to SmartLockUserIdNameModel objects: the constructor
 * names the table, and parseItem turns the cursor's current row into one model.
 */
package com.evsabex.ismartandroid2.dao;

import android.database.Cursor;

import com.evsabex.ismartandroid2.model.SmartLockUserIdNameModel;

public class SmartLockUserIdNameDao extends AbstractDao<SmartLockUserIdNameModel> {

	public SmartLockUserIdNameDao() {
		super.tableName = "lockUserIdIdentify";
	}
	
	@Override
	public SmartLockUserIdNameModel parseItem(Cursor c) {
		SmartLockUserIdNameModel model = new SmartLockUserIdNameModel();
		// Columns are looked up by name, so the cursor must include id, deviceAddr, userName and
		// lockUserId.
		model.setId(c.getInt(c.getColumnIndex("id")));
		model.setDeviceAddr(c.getString(c.getColumnIndex("deviceAddr")));
		model.setUserName(c.getString(c.getColumnIndex("userName")));
		model.setLockUserId(c.getInt(c.getColumnIndex("lockUserId")));
		return model;
	}
}
