/*
 * Maps each smartLock row's id and deviceId columns into a SmartLockModel, with queries, inserts
 * and updates done by AbstractDao.
 */
package com.evsabex.ismartandroid2.dao;

import android.database.Cursor;

import com.evsabex.ismartandroid2.model.SmartLockModel;

public class SmartLockDao extends AbstractDao<SmartLockModel> {

	public SmartLockDao() {
		super.tableName = "smartLock";
	}

	@Override
	public SmartLockModel parseItem(Cursor c) {
		SmartLockModel slm = new SmartLockModel();
		slm.setId(c.getInt(c.getColumnIndex("id")));
		slm.setDeviceId(c.getInt(c.getColumnIndex("deviceId")));
		return slm;
	}
}
