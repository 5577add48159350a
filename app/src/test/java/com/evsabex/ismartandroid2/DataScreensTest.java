/*
 * Robolectric tests of the screens that read and write the database, each starting from a reset
 * state. Each test seeds data, either with raw SQL or by adding devices to a room through add().
 * It then drives a screen, such as the magic list, the add-device form, the add-action list or the
 * touch-switch picker. Results are checked in the stored rows, the RoomManager lookups, toasts and
 * result intents. Work that finishes off the main thread is awaited with TestSupport.waitFor until
 * the expected rows or state appear.
 */
package com.evsabex.ismartandroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsabex.ismartandroid2.TestSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.ui.activity.AddProductDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.scene.AddActionActivity;
import com.evsabex.ismartandroid2.ui.activity.touchswitch.TouchSwitchSelectActivity;
import com.evsabex.ismartandroid2.ui.widge.ComboBox;
import com.evsabex.ismartandroid2.ui.widge.Switch;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.sdk.db.DbLibHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The screens that read and store data, each on a fresh database. */
@RunWith(RobolectricTestRunner.class)
public class DataScreensTest {
	private iSmartApplication app;
	private RoomManager rooms;
	private Room living, bedroom;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = iSmartApplication.getApp();
		rooms = RoomManager.getInstance(app);
		// Indexes 0 and 1 are the first two default rooms; the tests treat them as the living room
		// and the bedroom.
		living = rooms.getRooms().get(0);
		bedroom = rooms.getRooms().get(1);
	}

	/**
	 * Gateways are stored with device type 0, and every other type is derived from its rctype. The
	 * device returned is the one handed back through the add callback, so its id is set.
	 */
	private Device add(Room room, String name, String rctype, String addr) throws InterruptedException {
		Device d = new Device();
		d.setName(name);
		d.setRctype(rctype);
		d.setDevicetype(rctype.startsWith("GATEWAY") ? 0 : DeviceType.getDeviceType(rctype));
		d.setAddr(addr);
		return TestSupport.call(h -> room.addDevice(app, d, h));
	}

	@Test
	public void magicListShowsStoredItemsAndItsSwitchStoresTheStatus() throws Exception {
		SQLiteDatabase db = DbLibHelper.getInstance(app).getWritableDatabase();
		// The first stored scene, whose name the magic list shows as "Home".
		int home = SceneManager.getInstance(app).getScenes().get(0).getId();
		db.execSQL("INSERT INTO reminder(id, name, type, status) VALUES(?, ?, ?, ?)", new Object[] { 5, "Door reminder", 1, 1 });
		db.execSQL("INSERT INTO location_scene(id, name) VALUES(?, ?)", new Object[] { 3, "Arrive home" });
		db.execSQL("INSERT INTO location_scene_config(locationSceneId, schemaType, sceneId, status) VALUES(?, ?, ?, ?)",
				new Object[] { 3, 1, home, 1 });
		// Repeat 127 sets the low seven bits.
		db.execSQL("INSERT INTO sceneTimer(id, sceneId, time, timeZone, repeat, status) VALUES(?, ?, ?, ?, ?, ?)",
				new Object[] { 901, home, "07:30", "GMT+08:00", 127, 1 });
		// The lock linkage row needs a real lock id, so the lock is added through the room first.
		Device lock = add(living, "Front lock", "SMART_LOCK", "LOCK-A");
		db.execSQL("INSERT INTO smartLockMagicHelper(serviceId, type, SMARTLOCKId, startTime, endTime, timeZone, status)"
				+ " VALUES(?, ?, ?, ?, ?, ?, ?)", new Object[] { 77, 5, lock.getId(), "08:00", "18:00", "", 1 });

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.magic_list)).getRefreshableView();
		String unlock = activity.getString(R.string.magic_smartlock_unlock_linkage);
		// The rows load asynchronously, so the test polls until every seeded item has a name in
		// the list.
		TestSupport.waitFor("rows", () -> texts(list, R.id.magicName).containsAll(Arrays.asList("Door reminder", "Arrive home", "Home", unlock)));
		List<String> names = texts(list, R.id.magicName);
		// The info text joins the time range and the lock's name with two spaces.
		assertEquals("08:00-18:00  Front lock", ((TextView) list.getAdapter().getView(names.indexOf(unlock), null, list)
				.findViewById(R.id.magicInfo)).getText().toString());

		// switching the reminder off stores status 2
		Switch sw = (Switch) list.getAdapter().getView(names.indexOf("Door reminder"), null, list).findViewById(R.id.openBtn);
		assertTrue(sw.isChecked());
		// The click stores the new status asynchronously, so the row is polled rather than read
		// once.
		sw.performClick();
		TestSupport.waitFor("rows", () -> "2".equals(one(db, "SELECT status FROM reminder WHERE id=5")));
	}

	/**
	 * Returns the first column of the first row as a string, or null when the query finds no row;
	 * the cursor is closed either way.
	 */
	private static String one(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	@Test
	public void aLockLinkageFromTheCloudIsMergedIntoTheStoredOne() throws Exception {
		// nanoTime gives an address that no stored device already uses.
		String mac = "LOCK-" + System.nanoTime();
		Device lock = add(living, "Back lock", "SMART_LOCK", mac);
		SQLiteDatabase db = DbLibHelper.getInstance(app).getWritableDatabase();
		db.execSQL("INSERT INTO smartLockMagicHelper(id, serviceId, type, SMARTLOCKId, startTime, endTime, timeZone, status)"
				+ " VALUES(?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { 40, 9, 5, lock.getId(), "08:00", "18:00", "", 1 });
		// The cloud answer for type 5 names the lock by address and linkage id 9, the same
		// serviceId as stored row 40.
		TestSupport.cloud("/api/ifttt/custom/build", "type", "5", "value",
				"{\"deviceAddr\":\"" + mac + "\",\"id\":9,\"enable\":2,\"time\":\"09:00-17:00\"}");
		Robolectric.buildActivity(MainActivity.class).setup();
		// After the merge the stored row takes the cloud's enable value as status and splits its
		// "09:00-17:00" time into start and end.
		TestSupport.waitFor("rows", () -> "2 09:00 17:00".equals(one(db, "SELECT status || ' ' || startTime || ' ' || endTime FROM smartLockMagicHelper WHERE id=40")));
	}

	/**
	 * Sets the living room as current and opens the form with the barcode JSON that the search
	 * screen sends.
	 */
	private AddProductDeviceActivity openAdd(String type, String addr) {
		app.setCurrentRoom(living);
		Intent it = new Intent(app, AddProductDeviceActivity.class);
		// as SearchDeviceActivity sends it
		it.putExtra("barcode", "{\"org\":\"ismart\",\"tp\":\"" + type + "\",\"ad\":\"" + addr + "\",\"ver\":\"1\"}");
		it.putExtra("position", 0);
		return Robolectric.buildActivity(AddProductDeviceActivity.class, it).setup().get();
	}

	@Test
	public void addProductDeviceSavesThePlugAndItsAirConditionerInTheChosenRoom() throws Exception {
		AddProductDeviceActivity a = openAdd("IRMOTE_PLUG", "PLUG-1");
		// the user picks the second room
		ComboBox combo = (ComboBox) a.findViewById(R.id.comboBox);
		// Selecting position 1 in the room picker chooses the bedroom instead of the current room.
		combo.getOnItemSelectedListener().onItemSelected(combo, null, 1, 1);
		((EditText) a.findViewById(R.id.device_name_edit)).setText("Plug");
		a.findViewById(R.id.editBtn).performClick();
		// A plug scan also creates an air conditioner at address "IR-KT-0". The wait ends only
		// when that device exists and the activity has finished.
		TestSupport.waitFor("rows", () -> RoomManager.getInstance(app).searchDevice("IR-KT-0") != null && a.isFinishing());

		Device plug = RoomManager.getInstance(app).searchDevice("PLUG-1");
		Device air = RoomManager.getInstance(app).searchDevice("IR-KT-0");
		assertEquals("Plug", plug.getName());
		assertEquals("IRMOTE_PLUG", plug.getRctype());
		assertEquals(bedroom.getId(), plug.getRoomId());
		assertEquals(a.getString(R.string.air), air.getName());
		assertEquals("KT", air.getRctype());
		assertEquals(bedroom.getId(), air.getRoomId());
		// The form returns RESULT_OK to its caller after saving.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void addProductDeviceSavesTheAirConditionerUnderTheEditedName() throws Exception {
		AddProductDeviceActivity plug = openAdd("IRMOTE_PLUG", "PLUG-1");
		EditText air = (EditText) plug.findViewById(R.id.device_name_edit_2);
		// The second name field starts with the default air conditioner name.
		assertEquals(app.getString(R.string.air), air.getText().toString());
		((EditText) plug.findViewById(R.id.device_name_edit)).setText("Plug");
		air.setText("Bedroom AC");
		plug.findViewById(R.id.editBtn).performClick();
		TestSupport.waitFor("plug and air conditioner stored", plug::isFinishing);
		assertEquals("Bedroom AC", rooms.searchDevice("IR-KT-0").getName());
	}

	@Test
	public void addProductDeviceLimitsIrRemotesInThePickedRoom() throws Exception {
		// Adding an IR box to the living room gives the current room its remote, so only the
		// bedroom is free for another.
		add(living, "Box", "IRMOTE", "IR-BOX-HERE");
		// the current room has its IR box; the bedroom has none, so a remote may go there
		AddProductDeviceActivity first = openAdd("IRMOTE", "IR-BOX-1");
		saveInBedroom(first, "Bedroom remote");
		// No toast means the room check passed.
		assertNull(ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor("remote stored", first::isFinishing);
		assertEquals(bedroom.getId(), rooms.searchDevice("IR-BOX-1").getRoomId());

		// now the bedroom has one
		saveInBedroom(openAdd("IRMOTE", "IR-BOX-2"), "Second remote");
		// A second remote in the same room is refused with this toast, and nothing is stored for
		// it.
		assertEquals(app.getString(R.string.current_room_exist_irmote), ShadowToast.getTextOfLatestToast());
		assertNull(rooms.searchDevice("IR-BOX-2"));
	}

	/**
	 * Types the name, picks the bedroom and presses save, in that order.
	 */
	private static void saveInBedroom(AddProductDeviceActivity a, String name) {
		((EditText) a.findViewById(R.id.device_name_edit)).setText(name);
		ComboBox combo = (ComboBox) a.findViewById(R.id.comboBox);
		combo.getOnItemSelectedListener().onItemSelected(combo, null, 1, 1);
		a.findViewById(R.id.editBtn).performClick();
	}

	@Test
	public void addProductDeviceRefusesANameAlreadyUsedAsASwitchPart() throws Exception {
		// A two-part switch is stored under one name, with its parts joined by "&&".
		add(living, "Hall&&Desk", "WallSwitch2", "SW-1");
		AddProductDeviceActivity a = openAdd("RGBLIGHT", "LIGHT-1");
		EditText name = (EditText) a.findViewById(R.id.device_name_edit);
		name.setText("Desk");
		a.findViewById(R.id.editBtn).performClick();
		// The check finishes off the main thread, so the test waits and then runs the main looper
		// to deliver the toast.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(a.getString(R.string.same_device), ShadowToast.getTextOfLatestToast());
		// The refused name is cleared, no device is stored and the form stays open.
		assertEquals("", name.getText().toString());
		assertNull(RoomManager.getInstance(app).searchDevice("LIGHT-1"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void addActionListsEachRoomsDevices() throws Exception {
		add(living, "Hall&&Desk", "WallSwitch2", "SW-1");
		add(living, "Front door", "DOOR", "DOOR-1");
		add(living, "Telly", "TV", "IR-TV-0");
		Scene scene = SceneManager.getInstance(app).getScenes().get(0);
		Intent it = new Intent(app, AddActionActivity.class);
		it.putExtra("title", scene.getName());
		it.putExtra("sceneInfo", scene);
		Activity a = Robolectric.buildActivity(AddActionActivity.class, it).setup().get();

		assertEquals("Home", ((TextView) a.findViewById(R.id.mainTitle)).getText().toString());
		// Lists 200 and 201 are found by id. The first shows an entry titled smart_security
		// followed by each switch part and the TV. The door sensor has no row of its own.
		assertEquals(Arrays.asList(a.getString(R.string.smart_security), "Hall", "Desk", "Telly"),
				texts((AdapterView<?>) a.findViewById(200), R.id.itemName));
		// The second list stays empty, and the tip text shows instead.
		assertEquals(0, ((AdapterView<?>) a.findViewById(201)).getAdapter().getCount());
		assertEquals(a.getString(R.string.add_action_tip), ((TextView) a.findViewById(R.id.tip_ly)).getText().toString());
	}

	private static void pick(ListView list, int position) {
		// The row view is built straight from the adapter, because the list is never laid out in
		// the test.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** TouchSwitchSelectActivity's two pages: devices (two row types) and scenes. */
	private static ListView page(Activity a, boolean devices) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		ListView first = (ListView) pager.getChildAt(0);
		// The device page is the one whose adapter has two view types. Either child may be the
		// device page, so it is picked by its adapter.
		return (first.getAdapter().getViewTypeCount() == 2) == devices ? first : (ListView) pager.getChildAt(1);
	}

	@Test
	public void touchSwitchSelectReturnsThePickedSwitchOrScene() throws Exception {
		Device sw = add(bedroom, "Hall&&Desk", "WallSwitch2", "SW-1");
		Activity a = Robolectric.buildActivity(TouchSwitchSelectActivity.class).setup().get();
		ListView devices = page(a, true);
		// Picking the part "Desk" returns the switch with that part's name and switchNum 1, the
		// second part counting from 0.
		pick(devices, texts(devices, R.id.txt).indexOf("Desk"));
		Device device = (Device) shadowOf(a).getResultIntent().getSerializableExtra("target");
		assertEquals(sw.getId(), device.getId());
		assertEquals("Desk", device.getName());
		assertEquals(1, device.switchNum);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		Activity b = Robolectric.buildActivity(TouchSwitchSelectActivity.class).setup().get();
		// Row 1 of the scene page is the second default scene.
		pick(page(b, false), 1);
		assertEquals("ixdelor_scene_leave", ((Scene) shadowOf(b).getResultIntent().getSerializableExtra("target")).getName());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
	}

	@Test
	public void aGatewayServesItsRoomAndAFailedAddStoresNothing() throws Exception {
		Device lamp = add(living, "Lamp", "RGBLIGHT", "L-1");
		Device gw = add(living, "Gateway", "GATEWAY", "GW-1");
		Device lamp2 = add(living, "Lamp 2", "RGBLIGHT", "L-2");
		// The gateway added after the first lamp still serves it, so every device in the room maps
		// to "GW-1".
		assertEquals("GW-1", rooms.getGatewayAddr(lamp.getId()));
		assertEquals("GW-1", rooms.getGatewayAddr(gw.getId()));
		assertEquals("GW-1", rooms.getGatewayAddr(lamp2.getId()));
		assertEquals("GW-1", living.getGateway(app).getDeviceInfo().getAddr());
		// A room with no gateway returns null.
		assertNull(bedroom.getGateway(app));
		// a second gateway takes the room, but linked devices keep theirs
		Device gw2 = add(living, "Gateway 2", "GATEWAY", "GW-2");
		assertEquals("GW-2", living.getGateway(app).getDeviceInfo().getAddr());
		assertEquals("GW-1", rooms.getGatewayAddr(lamp.getId()));
		assertEquals("GW-2", rooms.getGatewayAddr(gw2.getId()));

		// A device reusing the address "L-1" is refused. The callback gets an error, and the room
		// keeps its four devices: two lamps and two gateways.
		Device dup = new Device();
		dup.setName("Other");
		dup.setRctype("RGBLIGHT");
		dup.setAddr("L-1");
		Exception[] error = new Exception[1];
		CountDownLatch done = new CountDownLatch(1);
		living.addDevice(app, dup, (d, e) -> {
			error[0] = e;
			done.countDown();
		});
		// The callback may come on another thread, so the latch waits up to ten seconds for it.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertNotNull(error[0]);
		assertEquals(4, living.getAllDevice(app).size());
	}
}
