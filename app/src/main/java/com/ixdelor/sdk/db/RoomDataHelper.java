package com.ixdelor.sdk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The default rooms. Their names are string resource names, shown through SystemUtil.getStringByName.
 */
public class RoomDataHelper {

	public static void insertRoom(SQLiteDatabase db, int version) {
		String sql = "INSERT INTO room(name, img, orders) VALUES(?, ?, ?)";
		db.execSQL(sql, new Object[] { "ixdelor_living_room", "room_icon", 1 });
		db.execSQL(sql, new Object[] { "ixdelor_bedroom", "room_icon", 2 });
	}
}
