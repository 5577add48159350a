/*
 * Robolectric tests of edge cases in the weekday text, device type naming, the magic list, the
 * device search and the lock's open record list. Most tests seed rows straight into the database,
 * or add a gateway through GatewayTestSupport, and then start a screen. They poll by running the
 * main looper and sleeping, because results arrive from other threads. The device helper inserts a
 * device row and returns its row id, for use as a foreign key.
 */
package com.evsabex.ismartandroid2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.ui.activity.AddSafeDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.SearchDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.smartlock.OpenRecordActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.response.GatewayResponse.FoundDevice;
import com.ixdelor.ismartandroid2.response.SmartLockResponse;
import com.ixdelor.ismartandroid2.utils.TimeUtil;
import com.ixdelor.sdk.db.DbLibHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Edge cases of the weekday text, device type names, the magic list, device search and the open record list. */
@RunWith(RobolectricTestRunner.class)
public class EdgeCasesTest {
	private iSmartApplication app;
	private SQLiteDatabase db;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = iSmartApplication.getApp();
		db = DbLibHelper.getInstance(app).getWritableDatabase();
	}

	@Test
	public void weekdayMaskWithBit7IsWorkingDay() {
		// 190 is binary 10111110: bits 1 to 5 plus bit 7 set. Mask 190 is expected to read as
		// working days.
		assertEquals(app.getString(R.string.working_day), TimeUtil.getWeeklyInfo(app, (byte) 0, (byte) 190));
	}

	@Test
	public void rfRemoteNameSurvivesTypeAndVersion() {
		// The RF remote's name must survive the conversion to type and version numbers and back.
		int type = DeviceType.getDeviceType(DeviceType.IRRFMOTE_FLAG);
		int ver = DeviceType.getDeviceVersion(DeviceType.IRRFMOTE_FLAG, 0);
		assertEquals(DeviceType.IRRFMOTE_FLAG, DeviceType.getDeviceType(type, ver));
	}

	@Test
	public void securityLockLinkageOpensInSecurityMode() throws Exception {
		long lockId = device("Door lock", 0x70, "SMART_LOCK", "SECURITY-LOCK", 1);
		// A linkage of type 6 for this lock; type 6 is the value the click must hand to the next
		// screen.
		db.insertOrThrow("smartLockMagicHelper", null, TestSupport.values("serviceId", 9, "type", 6, "SMARTLOCKId", lockId,
				"startTime", "08:00", "endTime", "18:00", "timeZone", "", "status", 1));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.magic_list)).getRefreshableView();
		// Waits up to about five seconds for a second row, since row 0 is the magic header.
		for (int i = 0; i < 50 && list.getAdapter().getCount() < 2; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		list.getAdapter().getView(1, null, list).findViewById(R.id.ll_content).performClick();
		// The next screen is started for a result and gets the linkage type as
		// "lock_linkage_type".
		assertEquals(6, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("lock_linkage_type", 0));
	}

	@Test
	public void temperatureMergeReadsEveryRoom() throws Exception {
		// Each of rooms 1 and 2 gets its own sensor, a stored row with status 2 and temperature
		// 20, and a cloud answer with enable 1 and value 24.
		for (int room = 1; room <= 2; room++) {
			String addr = "MERGE-ENV-" + room + "-" + System.nanoTime();
			device("Sensor " + addr, 0x31, "ENVSENSER", addr, room);
			db.insertOrThrow("constantTemperature", null, TestSupport.values("temperature", 20, "startTime", "00:00", "endTime",
					"01:00", "timeZone", "", "roomId", room, "status", 2));
			TestSupport.cloud("api/ifttt/custom/build", "type", "1", "value", "{\"deviceAddr\":\"" + addr
					+ "\",\"enable\":1,\"time\":\"08:00-18:00\",\"value\":24}");
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.magic_list);
		// the merge reads the rows shown, so it runs on a reload once the rows are there
		for (int i = 0; i < 50 && list.getRefreshableView().getAdapter().getCount() < 3; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		// A pull-to-refresh reload makes the merge run once the rows are shown.
		list.setRefreshing();
		int on = 0;
		for (int i = 0; i < 100 && on < 2; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
			Cursor c = db.rawQuery("SELECT COUNT(*) FROM constantTemperature WHERE status = 1 AND temperature = 24", null);
			c.moveToFirst();
			on = c.getInt(0);
			c.close();
		}
		// Both rows are expected to be updated, one in each room.
		assertEquals(2, on);
	}

	@Test
	public void doorSensorOpensSafeDeviceScreen() throws Exception {
		Room room = RoomManager.getInstance(app).getRooms().get(0);
		app.setCurrentRoom(room);
		GatewayTestSupport.add(room, GatewayTestSupport.device("Gateway", 0, 1, "GATEWAY", GatewayTestSupport.GATEWAY));
		SearchDeviceActivity activity = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.devices);
		// The list fills when the gateway answers the search, so the test waits for it.
		TestSupport.waitFor("gateway answer", () -> list.getAdapter().getCount() > 0);
		int door = 0;
		// Finds the row whose found device has the door sensor's MAC.
		while (!GatewayTestSupport.DOOR.equals(((FoundDevice) list.getAdapter().getItem(door)).deviceMac)) {
			door++;
		}
		list.performItemClick(null, door, 0);
		assertEquals(AddSafeDeviceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLastPageShowsLoadFailed() throws Exception {
		Room room = RoomManager.getInstance(app).getRooms().get(0);
		GatewayTestSupport.add(room, GatewayTestSupport.device("Gateway", 0, 1, "GATEWAY", GatewayTestSupport.GATEWAY));
		Device lock = GatewayTestSupport.add(room,
				GatewayTestSupport.device("Front door", 0x70, 1, "SMART_LOCK", GatewayTestSupport.LOCK));
		// 11 records: two pages of 5 come unasked, then the page of the last one fails
		Intent intent = new Intent(app, OpenRecordActivity.class).putExtra("deviceinfo", lock)
				.putExtra("gateway", GatewayTestSupport.GATEWAY).putExtra("count", 11);
		// pages reach the adapter's list from the SDK thread: the list is never laid out here, and
		// without a layout no scroll asks for the last page
		OpenRecordActivity activity = Robolectric.buildActivity(OpenRecordActivity.class, intent).create().get();
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.record_list)).getAdapter();
		// Polls every 300 ms, up to 100 times. It stops once at least 11 records are in and the
		// count has not changed since the last read.
		for (int i = 0, n = -1; i < 100 && (adapter.getCount() < 11 || adapter.getCount() != n); i++) {
			n = adapter.getCount();
			Thread.sleep(300);
		}
		// A failure for the last page is delivered by hand.
		activity.onFail(new SmartLockResponse());
		// The last row is the loading footer, which now shows the load-failed text.
		View loading = adapter.getView(adapter.getCount() - 1, null, null);
		assertEquals(app.getString(R.string.load_fail), ((TextView) loading.findViewById(R.id.tip)).getText().toString());
	}

	private long device(String name, int type, String rctype, String addr, int roomId) {
		return db.insertOrThrow("device", null, TestSupport.values("name", name, "devicetype", type, "rctype", rctype, "ver", 1,
				"addr", addr, "roomId", roomId, "orders", 1));
	}
}
