package com.evsabex.ismartandroid2.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.service.DaoInterface;
import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.ModelRows;

import java.util.ArrayList;
import java.util.List;

/**
 * One table of the app database. A model's fields other than id are its columns, by name.
 */
public abstract class AbstractDao<T extends BaseModel> implements DaoInterface<T> {
	protected String tableName;

	public abstract T parseItem(Cursor c);

	private SQLiteDatabase db() {
		return AppDbHelper.getInstance(iSmartApplication.getApp()).getWritableDatabase();
	}

	/**
	 * The conditions in order, with " joiner " between two of them when joiner is not null (callers
	 * that pass null put their own " and " entries in the list); null when there are none.
	 */
	private static String where(List<String> conditions, String joiner) {
		if (conditions == null || conditions.isEmpty()) {
			return null;
		}
		StringBuilder where = new StringBuilder();
		for (int i = 0; i < conditions.size(); i++) {
			if (i > 0 && joiner != null) {
				where.append(" ").append(joiner).append(" ");
			}
			where.append(conditions.get(i));
		}
		return where.toString();
	}

	@Override
	public List<T> getItemByFeiled(List<String> conditions, String joiner, String orderBy) {
		List<T> list = new ArrayList<T>();
		Cursor c = db().query(tableName, null, where(conditions, joiner), null, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				list.add(parseItem(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Returns the new row id, or -1. "id" is the null-column hack that lets a model with no other
	 * field insert a row.
	 */
	@Override
	public int insertItem(T item) {
		return (int) db().insert(tableName, "id", ModelRows.values(item));
	}

	@Override
	public boolean updateItemByFeiled(T item, List<String> conditions, String joiner) {
		return db().update(tableName, ModelRows.values(item), where(conditions, joiner), null) > 0;
	}

	@Override
	public boolean deleteItemByFeiled(List<String> conditions, String joiner) {
		return db().delete(tableName, where(conditions, joiner), null) > 0;
	}
}
