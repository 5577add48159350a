package com.ixdelor.ismartandroid2.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps models to table rows by field name: each non-public, non-static, non-transient field of
 * type int, long, boolean or String declared below BaseModel is the column of the same name
 * (SQLite compares names without case, so pirId is the PIRId column). Public fields such as
 * DeviceInfo.switchNum are runtime state and never stored.
 */
public final class ModelRows {

	private ModelRows() {
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != BaseModel.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				int mod = f.getModifiers();
				if (Modifier.isPublic(mod) || Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
						|| !(t == int.class || t == Integer.class || t == long.class || t == boolean.class || t == String.class)) {
					continue;
				}
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	/**
	 * Every column value of the model but id; a boolean is stored as 0/1.
	 */
	public static ContentValues values(BaseModel model) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(model.getClass())) {
				Object v = f.get(model);
				if (v instanceof Boolean) {
					v = (Boolean) v ? 1 : 0;
				}
				if (v instanceof Integer) {
					values.put(f.getName(), (Integer) v);
				} else if (v instanceof Long) {
					values.put(f.getName(), (Long) v);
				} else {
					values.put(f.getName(), (String) v);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/**
	 * A new model of the given type filled from the cursor's current row (int and String fields).
	 */
	private static <T extends BaseModel> T read(Cursor c, Class<T> type) {
		try {
			T model = type.newInstance();
			model.setId(c.getInt(c.getColumnIndexOrThrow("id")));
			List<Field> fields = columns(type);
			for (int i = 0; i < c.getColumnCount(); i++) {
				for (Field f : fields) {
					// Cursor.getColumnIndex compares with case, so match the names here.
					if (!f.getName().equalsIgnoreCase(c.getColumnName(i))) {
						continue;
					}
					if (f.getType() == String.class) {
						f.set(model, c.getString(i));
					} else if (f.getType() == int.class) {
						f.setInt(model, c.getInt(i));
					}
				}
			}
			return model;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The rows of a query, each read into a new model; never null.
	 */
	public static <T extends BaseModel> List<T> query(SQLiteDatabase db, Class<T> type, String table, String where,
			String[] args, String orderBy) {
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table, null, where, args, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				list.add(read(c, type));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
