/*
 * Runs SearchDeviceActivity against the gateway, which reports four devices. It checks the found
 * list, adding devices from it, and which thread updates it. setUp makes the first room current
 * and stores the gateway there, so the search has a gateway to ask. Found rows arrive
 * asynchronously, so tests wait on the adapter count with TestSupport.waitFor. openAddScreen
 * follows a tap into the add screen by building it from the recorded intent.
 */
package com.evsabex.ismartandroid2.ui.activity;

import static com.evsabex.ismartandroid2.GatewayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.TestSupport;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.ui.activity.scene.AddActionActivity;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.response.GatewayResponse.FoundDevice;
import com.ixdelor.ismartandroid2.utils.SystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceActivityTest {
	private iSmartApplication app;
	private Room room;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = iSmartApplication.getApp();
		// RoomManager is asked again after the reset; its first room becomes current and holds the
		// gateway.
		room = RoomManager.getInstance(app).getRooms().get(0);
		app.setCurrentRoom(room);
		// add blocks until the worker has stored the gateway, so the search starts with it in
		// place.
		add(room, device("Gateway", 0, 1, "GATEWAY", GATEWAY));
	}

	@Test
	public void listsFoundDevicesExceptStoredOnes() throws Exception {
		// the gateway reports the door sensor, a curtain, a smart switch and this light; the light is already stored
		add(room, device("Lamp", 0x10, 1, "RGBLIGHT", LIGHT));

		ActivityController<SearchDeviceActivity> c = Robolectric.buildActivity(SearchDeviceActivity.class).setup();
		final ListAdapter adapter = ((ListView) c.get().findViewById(R.id.devices)).getAdapter();
		// a first reply that comes before onCreate makes listData is lost; the next round is 3 s later
		TestSupport.waitFor("gateway answer", () -> adapter.getCount() > 0);
		// Four devices are reported and the light is already stored, which leaves 3 rows.
		assertEquals(3, adapter.getCount());
		// Row 0 is the door sensor, with address DOOR and type 0xF231.
		FoundDevice d = (FoundDevice) adapter.getItem(0);
		assertEquals(DOOR, d.deviceMac);
		assertEquals(0xF231, d.deviceType);
		TextView text = (TextView) adapter.getView(0, null, null).findViewById(R.id.text);
		// The row's label is the string resource named "DOOR", looked up by name.
		assertEquals(SystemUtil.getStringByName(app, "DOOR"), text.getText().toString());
		c.pause().stop().destroy();
	}

	/** Taps the found row of addr and opens the add screen that the tap starts. */
	@SuppressWarnings("unchecked")
	private static Activity openAddScreen(SearchDeviceActivity search, String addr) throws Exception {
		ListView list = (ListView) search.findViewById(R.id.devices);
		int row = 0;
		// Searches the adapter rows in order, comparing each address.
		while (!addr.equals(((FoundDevice) list.getAdapter().getItem(row)).deviceMac)) {
			row++;
		}
		// The row index serves as both position and id. The intent the tap starts is then read
		// from the shadow.
		list.performItemClick(null, row, row);
		Intent it = shadowOf(search).getNextStartedActivity();
		// The class named in the intent is built with that same intent, so its extras reach the
		// add screen.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(it.getComponent().getClassName()), it).setup().get();
	}

	@Test
	public void addsAFoundSmartSwitchWithANamePerSwitchAndACurtainWithThePickedLayout() throws Exception {
		SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
		// No light is stored in this test, so all four reported devices appear.
		TestSupport.waitFor("gateway answer", () -> ((ListView) search.findViewById(R.id.devices)).getAdapter().getCount() == 4);

		Activity sw = openAddScreen(search, SMART_SWITCH);
		((EditText) sw.findViewById(R.id.device_name_edit)).setText("Hall");
		((EditText) sw.findViewById(R.id.device_name_edit_2)).setText("Desk");
		// The screen finishing is taken as the sign that the device was stored, and waitFor polls
		// for it.
		sw.findViewById(R.id.editBtn).performClick();
		TestSupport.waitFor("switch stored", sw::isFinishing);

		Activity curtain = openAddScreen(search, CURTAIN);
		((EditText) curtain.findViewById(R.id.device_name_edit)).setText("Drape");
		Spinner layouts = (Spinner) curtain.findViewById(R.id.device_type_spinner);
		assertEquals(4, layouts.getCount());
		// Picks index 3 of the four layouts, which is stored as CURTAIN_ROLL_SINGLE below.
		layouts.setSelection(3);
		// Idling lets the spinner's selection be handled before the save click.
		ShadowLooper.idleMainLooper();
		curtain.findViewById(R.id.editBtn).performClick();
		TestSupport.waitFor("curtain stored", curtain::isFinishing);

		// Both switch names are kept in one device name, joined by "&&".
		assertEquals("Hall&&Desk", RoomManager.getInstance(app).searchDevice(SMART_SWITCH).getName());
		Device stored = RoomManager.getInstance(app).searchDevice(CURTAIN);
		assertEquals("CURTAIN_ROLL_SINGLE", stored.getRctype());
		assertEquals(0xf442, stored.getDevicetype());

		// Opens the add-action screen for the first scene. Its list in view 200 shows each switch
		// name as its own row, followed by the curtain.
		Scene scene = SceneManager.getInstance(app).getScenes().get(0);
		Intent it = new Intent(app, AddActionActivity.class);
		it.putExtra("title", scene.getName());
		it.putExtra("sceneInfo", scene);
		Activity a = Robolectric.buildActivity(AddActionActivity.class, it).setup().get();
		assertEquals(Arrays.asList("Hall", "Desk", "Drape"),
				TestSupport.texts((AdapterView<?>) a.findViewById(200), R.id.itemName));
	}

	@Test
	public void foundDevicesReachTheListOnlyOnTheUiThread() throws Exception {
		SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
		final ListAdapter adapter = ((ListView) search.findViewById(R.id.devices)).getAdapter();
		TestSupport.waitFor("gateway answer", () -> adapter.getCount() == 4);
		// A response with func 70 that lists one more device, handed to onSuccess as a reply would
		// be.
		GatewayResponse r = new GatewayResponse();
		r.setFunc(70);
		FoundDevice remote = new FoundDevice();
		remote.deviceMac = "00-12-4B-00-00-00-AB-20";
		remote.deviceType = 0x20;
		r.getDeviceFoundList().add(remote);
		// the SDK answers on its own thread; the row appears when the UI thread runs
		Thread sdk = new Thread(() -> search.onSuccess(r));
		// join ensures onSuccess has fully returned before the check that the count is still 4.
		sdk.start();
		sdk.join();
		assertEquals(4, adapter.getCount());
		// Running the main looper applies the posted change, taking the count from 4 to 5.
		ShadowLooper.idleMainLooper();
		assertEquals(5, adapter.getCount());
	}
}
