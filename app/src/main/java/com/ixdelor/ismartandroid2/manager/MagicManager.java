/*
 * Stores and reads the helper items of several tables (humidity, temperature, timers, night
 * helper, reminders, location scenes, smart-lock and PIR helpers). Each public method names the
 * model's table and delegates to list, update, delete or addOrUpdate, or gives submit its own
 * work. submit runs every piece of work in one transaction on the single worker. ModelRows maps
 * each model to its columns. addOrUpdate replaces child rows in the same transaction as the parent
 * row, so a failed child insert also rolls back the parent write.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.ConstantHumidity;
import com.ixdelor.ismartandroid2.model.ConstantTemperature;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.LocationScene;
import com.ixdelor.ismartandroid2.model.LocationSceneConfig;
import com.ixdelor.ismartandroid2.model.ModelRows;
import com.ixdelor.ismartandroid2.model.NightHelper;
import com.ixdelor.ismartandroid2.model.PirLinkageHelper;
import com.ixdelor.ismartandroid2.model.Reminder;
import com.ixdelor.ismartandroid2.model.ReminderItem;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.db.DbLibHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The magic items of the SDK database. Every call runs on the manager's one worker thread, in the
 * order of submission, and reports to its handler (which may be null) on that thread: a read gives
 * a list, never null; a failed statement gives its SQLException, with the model (null for a read).
 */
public class MagicManager {
	private static final String TAG = "MagicManager";
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile MagicManager mInstance;
	private final DbLibHelper mHelper;
	/**
	 * A single thread keeps calls in submission order, so a read queued after a write sees that
	 * write.
	 */
	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

	private MagicManager(Context ctx) {
		mHelper = DbLibHelper.getInstance(ctx);
	}

	/**
	 * Only the first call's context is used; later calls return the same instance, whatever
	 * context they pass.
	 */
	public static MagicManager getInstance(Context ctx) {
		if (mInstance == null) {
			synchronized (MagicManager.class) {
				if (mInstance == null) {
					mInstance = new MagicManager(ctx);
				}
			}
		}
		return mInstance;
	}

	private interface Work<T> {
		T run(SQLiteDatabase db);
	}

	/**
	 * Runs the work in one transaction on the worker; failed is what the handler gets with the
	 * exception.
	 */
	private <T> void submit(final T failed, final DataModifyHandler<T> h, final Work<T> work) {
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = mHelper.getWritableDatabase();
				// Preset so the handler gets the failed value when the work throws; for a read
				// this is null.
				T result = failed;
				SQLException error = null;
				// Only SQLException is caught. Any other exception still rolls back through the
				// finally block, but the handler is then not called.
				db.beginTransaction();
				try {
					result = work.run(db);
					// Without this mark, endTransaction rolls back every write the work made.
					db.setTransactionSuccessful();
				} catch (SQLException e) {
					GLog.i(TAG, "failed: " + e);
					error = e;
				} finally {
					db.endTransaction();
				}
				if (h != null) {
					// Called after endTransaction, so the handler sees committed data.
					h.onResult(result, error);
				}
			}
		});
	}

	private static String[] args(int value) {
		// Example: args(7) gives {"7"}, bound to the "?" of "id=?".
		return new String[] { String.valueOf(value) };
	}

	private <T extends BaseModel> void list(final Class<T> type, final String table, final String where, final String[] args,
			DataModifyHandler<List<T>> h) {
		// Rows are ordered by id; a table with no rows gives an empty list.
		submit(null, h, db -> ModelRows.query(db, type, table, where, args, "id"));
	}

	private <T extends BaseModel> void update(final T m, final String table, DataModifyHandler<T> h) {
		submit(m, h, db -> {
			// When no row has this id, nothing changes and the handler still gets the model with a
			// null error.
			db.update(table, ModelRows.values(m), "id=?", args(m.getId()));
			return m;
		});
	}

	private <T extends BaseModel> void delete(final T m, final String table, DataModifyHandler<T> h) {
		submit(m, h, db -> {
			db.delete(table, "id=?", args(m.getId()));
			return m;
		});
	}

	private static void insert(SQLiteDatabase db, BaseModel m, String table) {
		ContentValues values = ModelRows.values(m);
		// A positive id, such as a server id, is kept as the row id; with id 0 the column is left
		// out so SQLite picks one.
		if (m.getId() > 0) {
			values.put("id", m.getId());
		}
		// The model takes the id of the inserted row, so later calls on the same object address
		// that row.
		m.setId((int) db.insertOrThrow(table, null, values));
	}

	/**
	 * Updates the row, else inserts it. A non-null children list replaces the row's child rows; each
	 * child gets the row's id in parentColumn.
	 */
	private <T extends BaseModel> void addOrUpdate(final T m, final String table, final String child, final String parentColumn,
			final List<ContentValues> children, DataModifyHandler<T> h) {
		submit(m, h, db -> {
			// update returns the count of matched rows; a new model with id 0 matches none and is
			// inserted.
			if (db.update(table, ModelRows.values(m), "id=?", args(m.getId())) == 0) {
				insert(db, m, table);
			}
			if (children != null) {
				// Deleting before inserting makes the list replace the old set; an empty list
				// removes every child row.
				db.delete(child, parentColumn + "=?", args(m.getId()));
				for (ContentValues row : children) {
					// Read after any insert, so children of a new row get its fresh id.
					row.put(parentColumn, m.getId());
					db.insertOrThrow(child, null, row);
				}
			}
			return m;
		});
	}

	/**
	 * Child rows naming each device, with its switch number in numberColumn when that is not null.
	 */
	private static List<ContentValues> deviceRows(List<Device> devices, String numberColumn) {
		// null, unlike an empty list, tells addOrUpdate to leave the child rows as they are.
		if (devices == null) {
			return null;
		}
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (Device device : devices) {
			ContentValues row = new ContentValues();
			row.put("deviceId", device.getId());
			if (numberColumn != null) {
				// switchNum is not a stored device column, so it is kept here in the child row.
				row.put(numberColumn, device.switchNum);
			}
			rows.add(row);
		}
		return rows;
	}

	public void getConstantTemperatureList(DataModifyHandler<List<ConstantTemperature>> h) {
		list(ConstantTemperature.class, "constantTemperature", null, null, h);
	}

	public void updateConstantTemperature(ConstantTemperature ct, DataModifyHandler<ConstantTemperature> h) {
		update(ct, "constantTemperature", h);
	}

	public void deleteConstantTemperature(ConstantTemperature ct, DataModifyHandler<ConstantTemperature> h) {
		delete(ct, "constantTemperature", h);
	}

	public void getConstantHumidityList(DataModifyHandler<List<ConstantHumidity>> h) {
		list(ConstantHumidity.class, "constantHumidity", null, null, h);
	}

	public void addOrUpdateConstantHumidity(ConstantHumidity ch, List<Device> devices, DataModifyHandler<ConstantHumidity> h) {
		// Humidity device rows carry no switch number.
		addOrUpdate(ch, "constantHumidity", "constantHumidityDevice", "mainId", deviceRows(devices, null), h);
	}

	public void deleteConstantHumidity(ConstantHumidity ch, DataModifyHandler<ConstantHumidity> h) {
		delete(ch, "constantHumidity", h);
	}

	public void getSceneTimerList(DataModifyHandler<List<SceneTimer>> h) {
		list(SceneTimer.class, "sceneTimer", null, null, h);
	}

	/**
	 * Inserts the timer under its own (server) id.
	 */
	public void addSceneTimer(final SceneTimer st, DataModifyHandler<SceneTimer> h) {
		// Unlike addOrUpdate, no update is tried first; the row is always inserted.
		submit(st, h, db -> {
			insert(db, st, "sceneTimer");
			return st;
		});
	}

	public void updateSceneTimer(SceneTimer st, DataModifyHandler<SceneTimer> h) {
		update(st, "sceneTimer", h);
	}

	public void deleteSceneTimer(SceneTimer st, DataModifyHandler<SceneTimer> h) {
		delete(st, "sceneTimer", h);
	}

	public void getNightHelperList(DataModifyHandler<List<NightHelper>> h) {
		list(NightHelper.class, "nightHelper", null, null, h);
	}

	public void addorUpdateNightHelper(NightHelper nh, List<Device> devices, DataModifyHandler<NightHelper> h) {
		// Each device's switchNum goes into the "number" column of nightHelperConfig.
		addOrUpdate(nh, "nightHelper", "nightHelperConfig", "nightHelperId", deviceRows(devices, "number"), h);
	}

	public void deleteNightHelper(NightHelper nh, DataModifyHandler<NightHelper> h) {
		delete(nh, "nightHelper", h);
	}

	public void getReminderList(DataModifyHandler<List<Reminder>> h) {
		list(Reminder.class, "reminder", null, null, h);
	}

	public void updateReminder(Reminder r, DataModifyHandler<Reminder> h) {
		update(r, "reminder", h);
	}

	public void deleteReminder(Reminder r, DataModifyHandler<Reminder> h) {
		delete(r, "reminder", h);
	}

	public void getReminderItemList(Reminder r, DataModifyHandler<List<ReminderItem>> h) {
		// Only the items whose reminderId is this reminder's id.
		list(ReminderItem.class, "rl_reminder_device", "reminderId=?", args(r.getId()), h);
	}

	public void getLocationSceneList(DataModifyHandler<List<LocationScene>> h) {
		list(LocationScene.class, "location_scene", null, null, h);
	}

	public void deleteLocationScene(LocationScene ls, DataModifyHandler<LocationScene> h) {
		delete(ls, "location_scene", h);
	}

	public void getLocationcSceneConfigList(LocationScene ls, DataModifyHandler<List<LocationSceneConfig>> h) {
		list(LocationSceneConfig.class, "location_scene_config", "locationSceneId=?", args(ls.getId()), h);
	}

	/**
	 * Sets the status (1 on, 2 off) of every config of the location scene.
	 */
	public void updateLocationSceneStatus(final LocationScene ls, final int status, DataModifyHandler<LocationScene> h) {
		submit(ls, h, db -> {
			ContentValues values = new ContentValues();
			values.put("status", status);
			// Only the config rows change, not the location_scene row; a scene with no configs
			// updates nothing, yet the handler still reports success.
			db.update("location_scene_config", values, "locationSceneId=?", args(ls.getId()));
			return ls;
		});
	}

	public void getSmartLockMagicHelperList(DataModifyHandler<List<SmartLockMagicHelper>> h) {
		list(SmartLockMagicHelper.class, "smartLockMagicHelper", null, null, h);
	}

	public void addorUpdateSmartLockMagicHelper(SmartLockMagicHelper s, List<SmartLockMagicHelperItem> items,
			DataModifyHandler<SmartLockMagicHelper> h) {
		// Each item is mapped whole by ModelRows; addOrUpdate then adds the parent id to every
		// row.
		List<ContentValues> rows = null;
		if (items != null) {
			rows = new ArrayList<ContentValues>();
			for (SmartLockMagicHelperItem item : items) {
				rows.add(ModelRows.values(item));
			}
		}
		addOrUpdate(s, "smartLockMagicHelper", "smartLockMagicHelperConfig", "smartLockMagicHelperId", rows, h);
	}

	public void deleteSmartLockMagicHelper(SmartLockMagicHelper s, DataModifyHandler<SmartLockMagicHelper> h) {
		delete(s, "smartLockMagicHelper", h);
	}

	public void getPirLinkageHelperList(DataModifyHandler<List<PirLinkageHelper>> h) {
		list(PirLinkageHelper.class, "PIRLinkage", null, null, h);
	}

	public void addOrUpdatePirLinkageHelper(PirLinkageHelper p, DataModifyHandler<PirLinkageHelper> h) {
		// With no child table and a null list, the child step is skipped.
		addOrUpdate(p, "PIRLinkage", null, null, null, h);
	}

	public void deletePirLinkageHelper(PirLinkageHelper p, DataModifyHandler<PirLinkageHelper> h) {
		delete(p, "PIRLinkage", h);
	}
}
