package com.ixdelor.sdk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The default scenes, with no actions. Their names are string resource names.
 */
public class SceneDataHelper {

	public static void insertData(SQLiteDatabase db, int version) {
		String sql = "INSERT INTO scene(name, icon, orders) VALUES(?, ?, ?)";
		db.execSQL(sql, new Object[] { "ixdelor_scene_home", "scene_icon", 1 });
		db.execSQL(sql, new Object[] { "ixdelor_scene_leave", "scene_icon", 2 });
	}
}
