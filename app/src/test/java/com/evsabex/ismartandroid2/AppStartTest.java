/*
 * Robolectric tests of start-up and of the database upgrade. They check that the application
 * object is the running one and that MainActivity opens on the magic list with its title. They
 * check which room becomes current and that it is saved under "currentRoom" in the CONFIG
 * preferences. A database stamped as version 6 must keep one row in each of four tables after the
 * helper reopens it.
 */
package com.evsabex.ismartandroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.evsabex.ismartandroid2.ui.activity.magic.MagicListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelor.sdk.db.DbLibHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Before
	public void setUp() {
		// Each test starts from fresh shared state, so rooms and preferences from another test do
		// not leak in.
		TestSupport.reset();
	}

	@Test
	public void applicationStartsAndMainActivityShowsMagicList() {
		assertSame(RuntimeEnvironment.getApplication(), iSmartApplication.getApp());
		// setup() runs the activity through create, start and resume, so the fragment and list are
		// in place before the asserts.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MagicListFragment);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.magic_list);
		// row 0 is the magic header
		assertNotNull(list.getRefreshableView().getAdapter().getView(0, null, list.getRefreshableView())
				.findViewById(R.id.magic_scene_timer));
		assertEquals(activity.getString(R.string.magic_stick),
				((TextView) activity.findViewById(R.id.rel_title).findViewById(R.id.title)).getText().toString());
		// no saved room: the first default room becomes current and is saved
		assertEquals("ixdelor_living_room", iSmartApplication.getApp().getCurrentRoom().getName());
		assertEquals(iSmartApplication.getApp().getCurrentRoom().getId(), activity
				.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getInt("currentRoom", -1));
	}

	@Test
	public void savedRoomIsRestored() {
		iSmartApplication app = iSmartApplication.getApp();
		// Picks the second default room so the restored value differs from the first room, which
		// is what would be chosen with no saved room.
		int second = com.ixdelor.ismartandroid2.manager.RoomManager.getInstance(app).getRooms().get(1).getId();
		// commit() writes at once, so the activity built next reads the saved id.
		app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putInt("currentRoom", second).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(second, app.getCurrentRoom().getId());
	}

	/** A version 6 database keeps the rows of each table that the upgrade rebuilds. */
	@Test
	public void upgradeFromVersion6KeepsMagicRows() {
		Context app = RuntimeEnvironment.getApplication();
		String name = DbLibHelper.name;
		// The helper's static file name is swapped so the test builds its own file instead of
		// touching the usual database.
		DbLibHelper.name = "upgrade6.db";
		try {
			SQLiteDatabase old = app.openOrCreateDatabase(DbLibHelper.name, Context.MODE_PRIVATE, null);
			// The current schema is created on the raw file, so the inserts below match the column
			// names they use.
			new DbLibHelper(app).onCreate(old);
			old.execSQL("INSERT INTO sceneTimer(sceneId,time,timeZone,repeat,status) VALUES (?,?,?,?,?)", new Object[] { 1, "07:30", "", 0, 1 });
			old.execSQL("INSERT INTO nightHelper(PIRId,startTime,endTime,timeZone,status) VALUES (?,?,?,?,?)", new Object[] { 1, "22:00", "06:00", "", 1 });
			old.execSQL("INSERT INTO constantHumidity(humidity,startTime,endTime,timeZone,roomId,status) VALUES (?,?,?,?,?,?)", new Object[] { 50, "08:00", "18:00", "", 1, 1 });
			old.execSQL("INSERT INTO smartLockMagicHelper(serviceId,type,SMARTLOCKId,startTime,endTime,timeZone,status) VALUES (?,?,?,?,?,?,?)", new Object[] { 9, 6, 1, "08:00", "18:00", "", 1 });
			// Stamping version 6 and closing makes the next open through the helper treat the file
			// as an older database.
			old.setVersion(6);
			old.close();
			SQLiteDatabase db = DbLibHelper.getInstance(app).getReadableDatabase();
			for (String table : new String[] { "sceneTimer", "nightHelper", "constantHumidity", "smartLockMagicHelper" }) {
				assertEquals(table, 1, DatabaseUtils.queryNumEntries(db, table));
			}
		} finally {
			// The name is restored and state reset even when an assert fails, so later tests open
			// the usual database again.
			DbLibHelper.name = name;
			TestSupport.reset();
		}
	}
}
