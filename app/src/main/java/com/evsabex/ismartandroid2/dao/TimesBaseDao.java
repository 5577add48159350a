package com.evsabex.ismartandroid2.dao;

import android.database.Cursor;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * Named by DAOFactory; this app keeps no such table, so it has no rows to parse.
 */
public class TimesBaseDao extends AbstractDao<BaseModel> {

	@Override
	public BaseModel parseItem(Cursor c) {
		return null;
	}
}
