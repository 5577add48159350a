package com.evsabex.ismartandroid2.dao;

import android.database.Cursor;

import com.evsabex.ismartandroid2.model.SmartLockUserIdNameModel;

public class SmartLockUserIdNameDao extends AbstractDao<SmartLockUserIdNameModel> {

	public SmartLockUserIdNameDao() {
		super.tableName = "lockUserIdIdentify";
	}
	
	@Override
	public SmartLockUserIdNameModel parseItem(Cursor c) {
		SmartLockUserIdNameModel slh = new SmartLockUserIdNameModel();
		slh.setId(c.getInt(c.getColumnIndex("id")));
		slh.setDeviceAddr(c.getString(c.getColumnIndex("deviceAddr")));
		slh.setUserName(c.getString(c.getColumnIndex("userName")));
		slh.setLockUserId(c.getInt(c.getColumnIndex("lockUserId")));
		return slh;
	}
}
