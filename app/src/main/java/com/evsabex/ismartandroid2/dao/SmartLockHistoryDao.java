/*
 * Reads smartLockHistory rows through AbstractDao; the table has only an id column, so each row
 * becomes a SmartLockHistory holding just that id.
 */
package com.evsabex.ismartandroid2.dao;

import android.database.Cursor;

import com.evsabex.ismartandroid2.model.SmartLockHistory;

public class SmartLockHistoryDao extends AbstractDao<SmartLockHistory> {

	public SmartLockHistoryDao() {
		super.tableName = "smartLockHistory";
	}

	@Override
	public SmartLockHistory parseItem(Cursor c) {
		SmartLockHistory slh = new SmartLockHistory();
		slh.setId(c.getInt(c.getColumnIndex("id")));
		return slh;
	}
}
