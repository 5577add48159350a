/*
 * Opens iSmartApp.db at schema version 1 through one lazily made helper. The first open creates
 * the four tables whose names the DAOs set as tableName, so a column rename here must be matched
 * in their parseItem.
 */
package com.evsabex.ismartandroid2.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * The app's own database, for the smart-lock and wall-switch tables the DAOs use.
 */
public class AppDbHelper extends SQLiteOpenHelper {
	private static final String TAG = "AppDbHelper";
	/**
	 * volatile together with the double-checked lock in getInstance, so one helper, and with it
	 * one open database, serves the whole process.
	 */
	private static volatile AppDbHelper mInstance;

	private AppDbHelper(Context ctx) {
		super(ctx, "iSmartApp.db", null, 1);
	}

	public static AppDbHelper getInstance(Context ctx) {
		if (mInstance == null) {
			synchronized (AppDbHelper.class) {
				if (mInstance == null) {
					// The first caller's context is the one kept; contexts passed by later callers
					// are ignored.
					mInstance = new AppDbHelper(ctx);
				}
			}
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		GLog.i(TAG, "onCreate database.");
		db.execSQL("CREATE TABLE lockUserIdIdentify(id INTEGER PRIMARY KEY AUTOINCREMENT, deviceAddr TEXT, userName TEXT, lockUserId INTEGER)");
		db.execSQL("CREATE TABLE smartLock(id INTEGER PRIMARY KEY AUTOINCREMENT, deviceId INTEGER)");
		db.execSQL("CREATE TABLE smartLockHistory(id INTEGER PRIMARY KEY AUTOINCREMENT)");
		db.execSQL("CREATE TABLE smartWallSwitchConfig(id INTEGER PRIMARY KEY AUTOINCREMENT, deviceId INTEGER, num INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
