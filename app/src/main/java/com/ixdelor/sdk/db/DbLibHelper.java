/*
 * Opens and versions the SDK's local SQLite database. On first use it builds the schema for rooms,
 * devices, device groups, infrared codes, gateways, scenes, actions and the automation tables,
 * then seeds default actions, rooms and scenes. Callers share one helper obtained through
 * getInstance. Each connection turns foreign key enforcement on in onOpen, so the ON DELETE
 * CASCADE clauses take effect. onUpgrade moves a database stored at versions 1 to 10 up to the
 * current version: the switch falls through from the stored version, and each case adds what the
 * next version introduced, sometimes rebuilding a table by rename, recreate, copy and drop.
 */
package com.ixdelor.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdelor.ismartandroid2.utils.GLog;

public class DbLibHelper extends SQLiteOpenHelper {
	private static final String TAG = "DbLibHelper";
	/**
	 * Used both by the superclass and by the direct openOrCreateDatabase call, so both refer to
	 * the same file; reassigning it after the singleton is built does not affect that instance.
	 */
	public static String name = "iSmartLibDB.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file to choose between
	 * onCreate and onUpgrade. onCreate also passes it to the room and scene seed helpers. Raising
	 * it to 12 needs a new case 11 in onUpgrade, because the switch starts from the stored
	 * version.
	 */
	private static int version = 11;
	/**
	 * Volatile so the unsynchronized first null check in getInstance sees a fully constructed
	 * helper published by another thread.
	 */
	private static volatile DbLibHelper mInstance = null;

	/**
	 * The superclass constructor does not open the file; that happens on the first
	 * getReadableDatabase or getWritableDatabase call, which is when onCreate or onUpgrade run.
	 */
	public DbLibHelper(Context ctx) {
		super(ctx, name, null, version);
		// Only makes sure the file exists and closes it at once. A newly created empty file has
		// user_version 0, so the later open through the helper still runs onCreate.
		SQLiteDatabase db = ctx.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
		db.close();
	}

	/**
	 * Double-checked locking: the synchronized block is entered only while no instance exists, and
	 * the second check stops two racing threads from both constructing one. The Context from the
	 * first call is the one kept; Contexts passed on later calls are ignored.
	 */
	public static DbLibHelper getInstance(Context ctx) {
		if (mInstance == null) {
			synchronized (DbLibHelper.class) {
				if (mInstance == null) {
					mInstance = new DbLibHelper(ctx);
			}
		}
		}
		return mInstance;
	}

	/**
	 * String constants for composing SQL: the two boolean connectives and the DISTINCT keyword.
	 */
	public static class SqlCondition {
		public static final String AND = "and";
		public static final String OR = "or";
		public static final String DISTINCT = "DISTINCT";
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		db.execSQL("PRAGMA foreign_keys=ON");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		GLog.i(TAG, "onCreate database.");
		db.execSQL("CREATE TABLE IF NOT EXISTS room(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL UNIQUE,img TEXT NOT NULL,devId INTEGER,orders INTEGER NOT NULL)");// 房间表

		// Both name and addr are unique, so inserting a second device with an existing name or
		// address fails the constraint.
		db.execSQL("CREATE TABLE IF NOT EXISTS device (" + "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "name TEXT NOT NULL UNIQUE, " + "devicetype INTEGER NOT NULL, " + "rctype TEXT NOT NULL, " + "ver INTEGER NOT NULL,"
				+ "addr TEXT NOT NULL UNIQUE, " + "icon TEXT," + "roomId INTEGER, " + "systemid TEXT, " + "visible INTEGER, " + "orders INTEGER NOT NULL)");// 设备表

		// Links a main device to a member device; deleting or renumbering either device row
		// removes or updates the group row through the cascades.
		db.execSQL("CREATE TABLE IF NOT EXISTS deviceGroup ( " + "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "deviceType INTEGER NOT NULL, mainDevId INTEGER NOT NULL, " + "memberDevId INTEGER NOT NULL, "
				+ "orders INTEGER NOT NULL," + "FOREIGN KEY(mainDevId) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE,"
				+ "FOREIGN KEY(memberDevId) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)");

		// Without AUTOINCREMENT the INTEGER PRIMARY KEY is a rowid alias, so SQLite may hand out
		// the id of a deleted top row again.
		db.execSQL("CREATE TABLE IF NOT EXISTS IRKey ( " + "id INTEGER NOT NULL PRIMARY KEY, " + "name INTEGER NOT NULL, deviceid INTEGER NOT NULL, "
				+ "codeType INTEGER, " + "cmd TEXT," + "FOREIGN KEY(deviceid) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)");

		db.execSQL("CREATE TABLE IF NOT EXISTS IRKeyHXD (" + "id INTEGER NOT NULL PRIMARY KEY," + "deviceid INTEGER NOT NULL," + "codeGroup INTEGER NOT NULL," + "data TEXT NOT NULL,"
				+ "FOREIGN KEY(deviceid) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)");// 红外线设备码表

		// Each gateway row hangs off a device row and is deleted with it; the location fields are
		// stored as text.
		db.execSQL("CREATE TABLE IF NOT EXISTS gateway ( " + "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "deviceid INTEGER NOT NULL,"
				+ "longitude TEXT," + "latitude TEXT," + "altitude TEXT,addressCN TEXT,addressEN TEXT," + "orders INTEGER NOT NULL," + "FOREIGN KEY(deviceid) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)");// 网关表

		db.execSQL("CREATE TABLE IF NOT EXISTS scene (" + "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "name TEXT NOT NULL UNIQUE, " + "icon TEXT NOT NULL, " + "orders INTEGER NOT NULL)");// 情景表

		db.execSQL("CREATE TABLE IF NOT EXISTS action ( " + "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "name TEXT, "
				+ "deviceType INTEGER NOT NULL, " + "cmd INTEGER, " + "icon TEXT , " + "data TEXT , " + "orders INTEGER NOT NULL)");// 情景行为表

		// A row is removed when its scene, its action or its device is deleted. devId may be null,
		// and a null devId is not checked against device.
		db.execSQL("CREATE TABLE IF NOT EXISTS sceneAction ( " + "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "sceneId INTEGER NOT NULL,"
				+ "actionId INTEGER NOT NULL, " + "actionName TEXT NOT NULL," + "cmd INTEGER NOT NULL,devId INTEGER,devMac TEXT, " + "devType INTEGER NOT NULL, "
				+ "devVer INTEGER NOT NULL, " + "data TEXT, " + "orders INTEGER NOT NULL," + "FOREIGN KEY(sceneId) REFERENCES scene(id) ON DELETE CASCADE ON UPDATE CASCADE,"
				+ "FOREIGN KEY(actionId) REFERENCES action(id) ON DELETE CASCADE ON UPDATE CASCADE,"
				+ "FOREIGN KEY(devId) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)");// 情景-行为 表

		// The UNIQUE constraint allows at most one gateway mapping per non-null deviceId.
		db.execSQL("CREATE TABLE IF NOT EXISTS rl_device_gateway (" + "id INTEGER NOT NULL PRIMARY KEY,"
				+ "gatewayId TEXT," + "deviceId TEXT UNIQUE," + "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)");

		// 默认数据
		ActionDataHelper.insertActions(db, 1);
		// Here insertActions receives 1, whereas onUpgrade passes verNew; the room and scene
		// helpers receive the current version.
		RoomDataHelper.insertRoom(db, version);
		SceneDataHelper.insertData(db, version);

		// From here to the end of onCreate, each statement repeats the one onUpgrade issues at the
		// step where that table first appears.
		db.execSQL("CREATE TABLE IF NOT EXISTS reminder (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT NOT NULL,"// 提醒模式
					+ "type INTEGER NOT NULL," + "status INTEGER NOT NULL)");
			// Links a reminder to devices; deleting either the device or the reminder removes the
			// link row.
			db.execSQL("CREATE TABLE IF NOT EXISTS rl_reminder_device (" + "id INTEGER NOT NULL PRIMARY KEY," + "reminderId INTEGER NOT NULL," + "deviceId INTEGER NOT NULL,"
					+ "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE " + "FOREIGN KEY(reminderId) REFERENCES reminder(id) ON DELETE CASCADE)");

			// 位置情景
			db.execSQL("CREATE TABLE IF NOT EXISTS location_scene (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT NOT NULL,"// 情景名称
					+ "gatewayId INTEGER," + "distance INTEGER)");
			// 位置情景配置
			db.execSQL("CREATE TABLE IF NOT EXISTS location_scene_config (" + "id INTEGER NOT NULL PRIMARY KEY," + "locationSceneId INTEGER NOT NULL," + "schemaType INTEGER NOT NULL,"
					+ "sceneId INTEGER NOT NULL," + "status INTEGER," +
					"FOREIGN KEY(locationSceneId) REFERENCES location_scene(id) ON DELETE CASCADE)");
			// 定时器
			db.execSQL("CREATE TABLE IF NOT EXISTS sceneTimer (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT," + "sceneId INTEGER NOT NULL," + "time TEXT NOT NULL,"
					+ "timeZone TEXT NOT NULL," + "repeat INTEGER NOT NULL," + "status INTEGER NOT NULL," + "FOREIGN KEY(sceneId) REFERENCES scene(id) ON DELETE CASCADE)");
			// 恒温器
			db.execSQL("CREATE TABLE IF NOT EXISTS constantTemperature (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT," + "temperature INTEGER NOT NULL," + "startTime TEXT NOT NULL,"
					+ "endTime TEXT NOT NULL," + "timeZone TEXT NOT NULL," + "roomId INTEGER NOT NULL," + "status INTEGER NOT NULL," + "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)");
			// 晚安助手
			db.execSQL("CREATE TABLE IF NOT EXISTS nightHelper (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT," + "PIRId INTEGER NOT NULL," + "startTime TEXT NOT NULL,"
					+ "endTime TEXT NOT NULL," + "timeZone TEXT NOT NULL," + "status INTEGER NOT NULL," + "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)");
			// Config rows go away with their nightHelper row or with the referenced device.
			db.execSQL("CREATE TABLE IF NOT EXISTS nightHelperConfig (" + "id INTEGER NOT NULL PRIMARY KEY," + "nightHelperId INTEGER NOT NULL," + "deviceId INTEGER NOT NULL,"
					+ "number INTEGER," + "FOREIGN KEY(nightHelperId) REFERENCES nightHelper(id) ON DELETE CASCADE " + "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)");
			// 恒湿器
			db.execSQL("CREATE TABLE IF NOT EXISTS constantHumidity (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT," + "humidity INTEGER NOT NULL," + "startTime TEXT NOT NULL,"
					+ "endTime TEXT NOT NULL," + "timeZone TEXT NOT NULL," + "roomId INTEGER NOT NULL," + "status INTEGER NOT NULL," + "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)");
			// Member rows are tied both to their constantHumidity entry and to a device, and are
			// deleted with either.
			db.execSQL("CREATE TABLE IF NOT EXISTS constantHumidityDevice (" + "id INTEGER NOT NULL PRIMARY KEY," + "mainId INTEGER NOT NULL," + "deviceId INTEGER NOT NULL,"
					+ "FOREIGN KEY(mainId) REFERENCES constantHumidity(id) ON DELETE CASCADE " + "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)");
			// 智能门锁魔法
			db.execSQL("CREATE TABLE IF NOT EXISTS smartLockMagicHelper (" + "id INTEGER NOT NULL PRIMARY KEY," + "serviceId INTEGER NOT NULL," + "type INTEGER NOT NULL," + "userName TEXT,"
					+ "name TEXT," + "SMARTLOCKId INTEGER NOT NULL," 
					+ "startTime TEXT NOT NULL,"
					+ "endTime TEXT NOT NULL," 
					+ "timeZone TEXT NOT NULL," 
					+ "status INTEGER NOT NULL," 
					+ "FOREIGN KEY(SMARTLOCKId) REFERENCES device(id) ON DELETE CASCADE)");
			// Config rows cascade only from their parent helper row; lockScenceId has no foreign
			// key.
			db.execSQL("CREATE TABLE IF NOT EXISTS smartLockMagicHelperConfig (" + "id INTEGER NOT NULL PRIMARY KEY," + "smartLockMagicHelperId INTEGER NOT NULL," + "lockScenceId INTEGER NOT NULL,"
					+ "number INTEGER,"
					+ "FOREIGN KEY(smartLockMagicHelperId) REFERENCES smartLockMagicHelper(id) ON DELETE CASCADE " + ")");
			// Both the PIR device id and the two scene ids are required, but only PIRId is checked
			// and cascaded.
			db.execSQL("CREATE TABLE IF NOT EXISTS PIRLinkage (" + "id INTEGER NOT NULL PRIMARY KEY,"
					+ "name TEXT,"
					+ "configId INTEGER NOT NULL,"
					+ "userName TEXT,"
					+ "PIRId INTEGER NOT NULL," 
					+ "startTime TEXT NOT NULL,"
					+ "endTime TEXT NOT NULL," 
					+ "timeZone TEXT NOT NULL," 
					+ "status INTEGER NOT NULL," 
					+ "haveBodySceneId INTEGER NOT NULL," 
					+ "nobodySceneId INTEGER NOT NULL,"
					+ "toNobodyTimeInterval INTEGER NOT NULL,"
					+ "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int verOld, int verNew) {
		GLog.i("olife", "-----verOld=" + verOld + "----verNew=" + verNew);
		// 各版本依次向下执行（无 break），逐级升级到最新版本
		switch (verOld) {
		// Tables that first appear at version 2.
		case 1:
			db.execSQL("CREATE TABLE IF NOT EXISTS reminder (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT NOT NULL," + "type INTEGER NOT NULL," + "status INTEGER NOT NULL)");
			db.execSQL("CREATE TABLE IF NOT EXISTS rl_reminder_device (" + "id INTEGER NOT NULL PRIMARY KEY," + "reminderId INTEGER NOT NULL," + "deviceId INTEGER NOT NULL,"
					+ "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE " + "FOREIGN KEY(reminderId) REFERENCES reminder(id) ON DELETE CASCADE)");

			db.execSQL("CREATE TABLE IF NOT EXISTS location_scene (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT NOT NULL," + "gatewayId INTEGER," + "distance INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS location_scene_config (" + "id INTEGER NOT NULL PRIMARY KEY," + "locationSceneId INTEGER NOT NULL," + "schemaType INTEGER NOT NULL,"
					+ "sceneId INTEGER NOT NULL," + "status INTEGER," + "FOREIGN KEY(locationSceneId) REFERENCES location_scene(id) ON DELETE CASCADE)");

			db.execSQL("CREATE TABLE IF NOT EXISTS sceneTimer (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT," + "sceneId INTEGER NOT NULL," + "time TEXT NOT NULL,"
					+ "timeZone TEXT NOT NULL," + "repeat INTEGER NOT NULL," + "status INTEGER NOT NULL," + "FOREIGN KEY(sceneId) REFERENCES scene(id) ON DELETE CASCADE)");

			db.execSQL("CREATE TABLE IF NOT EXISTS constantTemperature (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT," + "temperature INTEGER NOT NULL," + "startTime TEXT NOT NULL,"
					+ "endTime TEXT NOT NULL," + "timeZone TEXT NOT NULL," + "roomId INTEGER NOT NULL," + "status INTEGER NOT NULL," + "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)");

		case 2:
			db.execSQL("CREATE TABLE IF NOT EXISTS nightHelper (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT," + "PIRId INTEGER NOT NULL," + "startTime TEXT NOT NULL,"
					+ "endTime TEXT NOT NULL," + "timeZone TEXT NOT NULL," + "status INTEGER NOT NULL," + "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)");
			db.execSQL("CREATE TABLE IF NOT EXISTS nightHelperConfig (" + "id INTEGER NOT NULL PRIMARY KEY," + "nightHelperId INTEGER NOT NULL," + "deviceId INTEGER NOT NULL,"
					+ "number INTEGER," + "FOREIGN KEY(nightHelperId) REFERENCES nightHelper(id) ON DELETE CASCADE " + "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)");
		case 3:
			db.execSQL("CREATE TABLE IF NOT EXISTS constantHumidity (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT," + "humidity INTEGER NOT NULL," + "startTime TEXT NOT NULL,"
					+ "endTime TEXT NOT NULL," + "timeZone TEXT NOT NULL," + "roomId INTEGER NOT NULL," + "status INTEGER NOT NULL," + "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)");
			db.execSQL("CREATE TABLE IF NOT EXISTS constantHumidityDevice (" + "id INTEGER NOT NULL PRIMARY KEY," + "mainId INTEGER NOT NULL," + "deviceId INTEGER NOT NULL,"
					+ "FOREIGN KEY(mainId) REFERENCES constantHumidity(id) ON DELETE CASCADE " + "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)");
		case 4:
			// insertActions is reached again at cases 8 and 10, so a database at version 4 or
			// lower goes through all three calls, each with verNew.
			ActionDataHelper.insertActions(db, verNew);
		case 5:
			db.execSQL("CREATE TABLE IF NOT EXISTS smartLockMagicHelper (" + "id INTEGER NOT NULL PRIMARY KEY," + "serviceId INTEGER NOT NULL," + "type INTEGER NOT NULL," + "userName TEXT,"
					+ "name TEXT," + "SMARTLOCKId INTEGER NOT NULL," 
					+ "startTime TEXT NOT NULL," 
					+ "endTime TEXT NOT NULL," 
					+ "timeZone TEXT NOT NULL," 
					+ "status INTEGER NOT NULL," 
					+ "FOREIGN KEY(SMARTLOCKId) REFERENCES device(id) ON DELETE CASCADE)");
			db.execSQL("CREATE TABLE IF NOT EXISTS smartLockMagicHelperConfig (" + "id INTEGER NOT NULL PRIMARY KEY," + "smartLockMagicHelperId INTEGER NOT NULL," + "lockScenceId INTEGER NOT NULL,"
					+ "number INTEGER,"
					+ "FOREIGN KEY(smartLockMagicHelperId) REFERENCES smartLockMagicHelper(id) ON DELETE CASCADE " + ")");
		case 6:
			// When reached by fall-through from version 5 or lower, case 5 has just created this
			// table with the current definition, so only a database already at version 6 is
			// rebuilt.
			if (verOld == 6) {
				// 先把修改前的表重命名为 temp 
				String alertSql1 = "ALTER TABLE smartLockMagicHelperConfig RENAME TO temp";  
				// 从temp 中取出数据存到新表中
				String migrationSql = "INSERT INTO smartLockMagicHelperConfig SELECT * FROM temp"; 
				// 删除temp 表
				String DropSql = "DROP TABLE temp";  
				// Rebuild pattern: rename the old table to temp, create the new one under the
				// freed name, copy every row with SELECT *, then drop temp. SELECT * needs the
				// same column count and order in both tables. Every rebuild reuses the name temp
				// and drops it before the next starts; an existing table named temp would make the
				// rename fail.
				db.execSQL(alertSql1);
				db.execSQL("CREATE TABLE IF NOT EXISTS smartLockMagicHelperConfig (" + "id INTEGER NOT NULL PRIMARY KEY," + "smartLockMagicHelperId INTEGER NOT NULL," + "lockScenceId INTEGER NOT NULL,"
						+ "number INTEGER,"
						+ "FOREIGN KEY(smartLockMagicHelperId) REFERENCES smartLockMagicHelper(id) ON DELETE CASCADE " + ")");
				db.execSQL(migrationSql);
				db.execSQL(DropSql);
			}

		case 7:
			// constantHumidity only existed before this upgrade if verOld is at least 4; for
			// version 3 it was just created in case 3 and needs no rebuild.
			if(verOld>=4) {
			// 先把修改前的表重命名为 temp 
			String alertSql1 = "ALTER TABLE constantHumidity RENAME TO temp";  
			// 从temp 中取出数据存到新表中
			String migrationSql = "INSERT INTO constantHumidity SELECT * FROM temp"; 
			// 删除temp 表
			String DropSql = "DROP TABLE temp";  
			db.execSQL(alertSql1);
			db.execSQL("CREATE TABLE IF NOT EXISTS constantHumidity (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT," + "humidity INTEGER NOT NULL," + "startTime TEXT NOT NULL,"
					+ "endTime TEXT NOT NULL," + "timeZone TEXT NOT NULL," + "roomId INTEGER NOT NULL," + "status INTEGER NOT NULL," + "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)");
			db.execSQL(migrationSql);
			db.execSQL(DropSql);
			}
		
			// sceneTimer is created in case 1, so it predates the upgrade only when verOld is 2 or
			// more.
			if(verOld>=2) {
			// 先把修改前的表重命名为 temp 
			String alertSql1 = "ALTER TABLE sceneTimer RENAME TO temp";  
			// 从temp 中取出数据存到新表中
			String migrationSql = "INSERT INTO sceneTimer SELECT * FROM temp"; 
			// 删除temp 表
			String DropSql = "DROP TABLE temp";  
			db.execSQL(alertSql1);
			db.execSQL("CREATE TABLE IF NOT EXISTS sceneTimer (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT," + "sceneId INTEGER NOT NULL," + "time TEXT NOT NULL,"
					+ "timeZone TEXT NOT NULL," + "repeat INTEGER NOT NULL," + "status INTEGER NOT NULL," + "FOREIGN KEY(sceneId) REFERENCES scene(id) ON DELETE CASCADE)");
			db.execSQL(migrationSql);
			db.execSQL(DropSql);
			}
			// nightHelper is created in case 2, so it is rebuilt only when verOld is 3 or more.
			if(verOld>=3) {
			// 先把修改前的表重命名为 temp 
			String alertSql1 = "ALTER TABLE nightHelper RENAME TO temp";  
			// 从temp 中取出数据存到新表中
			String migrationSql = "INSERT INTO nightHelper SELECT * FROM temp"; 
			// 删除temp 表
			String DropSql = "DROP TABLE temp";  
			db.execSQL(alertSql1);
			db.execSQL("CREATE TABLE IF NOT EXISTS nightHelper (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT," + "PIRId INTEGER NOT NULL," + "startTime TEXT NOT NULL,"
					+ "endTime TEXT NOT NULL," + "timeZone TEXT NOT NULL," + "status INTEGER NOT NULL," + "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)");
			db.execSQL(migrationSql);
			db.execSQL(DropSql);
			}
			
			// smartLockMagicHelper is created in case 5, so the rebuild applies only when verOld
			// is 6 or more.
			if(verOld>=6) {
				// 先把修改前的表重命名为 temp 
				String alertSql1 = "ALTER TABLE smartLockMagicHelper RENAME TO temp";  
				// 从temp 中取出数据存到新表中
				String migrationSql = "INSERT INTO smartLockMagicHelper SELECT * FROM temp"; 
				// 删除temp 表
				String DropSql = "DROP TABLE temp";  
				db.execSQL(alertSql1);
				db.execSQL("CREATE TABLE IF NOT EXISTS smartLockMagicHelper (" + "id INTEGER NOT NULL PRIMARY KEY," + "serviceId INTEGER NOT NULL," + "type INTEGER NOT NULL," + "userName TEXT,"
						+ "name TEXT," + "SMARTLOCKId INTEGER NOT NULL," 
						+ "startTime TEXT NOT NULL," 
						+ "endTime TEXT NOT NULL," 
						+ "timeZone TEXT NOT NULL," 
						+ "status INTEGER NOT NULL," 
						+ "FOREIGN KEY(SMARTLOCKId) REFERENCES device(id) ON DELETE CASCADE)");
				db.execSQL(migrationSql);
				db.execSQL(DropSql);
				}
			
			
		case 8:
			// Every upgrade starting at version 8 or lower passes through here and through case 10
			// as well.
			ActionDataHelper.insertActions(db, verNew);
		case 9:
			// Table added for version 10, identical to the one created in onCreate.
			db.execSQL("CREATE TABLE IF NOT EXISTS PIRLinkage (" + "id INTEGER NOT NULL PRIMARY KEY,"
					+ "name TEXT,"
					+ "configId INTEGER NOT NULL,"
					+ "userName TEXT,"
					+ "PIRId INTEGER NOT NULL," 
					+ "startTime TEXT NOT NULL,"
					+ "endTime TEXT NOT NULL," 
					+ "timeZone TEXT NOT NULL," 
					+ "status INTEGER NOT NULL," 
					+ "haveBodySceneId INTEGER NOT NULL," 
					+ "nobodySceneId INTEGER NOT NULL,"
					+ "toNobodyTimeInterval INTEGER NOT NULL,"
					+ "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)");
		case 10:
			// Last step; every stored version from 1 to 10 ends here. A version with no case, such
			// as 0, reaches default and leaves the schema unchanged.
			ActionDataHelper.insertActions(db, verNew);  
		default:
			break;
		}

	}
}
