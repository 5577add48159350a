package com.evsabex.ismartandroid2.ui.activity;

import static com.evsabex.ismartandroid2.GatewayTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.TestSupport;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.response.GatewayResponse.FoundDevice;
import com.ixdelor.ismartandroid2.utils.SystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceActivityTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void listsFoundDevicesExceptStoredOnes() throws Exception {
		iSmartApplication app = iSmartApplication.getApp();
		Room room = RoomManager.getInstance(app).getRooms().get(0);
		app.setCurrentRoom(room);
		add(room, device("Gateway", 0, 1, "GATEWAY", GATEWAY));
		// the gateway reports the door sensor and this light; the light is already stored
		add(room, device("Lamp", 0x10, 1, "RGBLIGHT", LIGHT));

		ActivityController<SearchDeviceActivity> c = Robolectric.buildActivity(SearchDeviceActivity.class).setup();
		final ListAdapter adapter = ((ListView) c.get().findViewById(R.id.devices)).getAdapter();
		// a first reply that comes before onCreate makes listData is lost; the next round is 3 s later
		TestSupport.waitFor("gateway answer", () -> adapter.getCount() > 0);
		assertEquals(1, adapter.getCount());
		FoundDevice d = (FoundDevice) adapter.getItem(0);
		assertEquals(DOOR, d.deviceMac);
		assertEquals(0xF231, d.deviceType);
		TextView text = (TextView) adapter.getView(0, null, null).findViewById(R.id.text);
		assertEquals(SystemUtil.getStringByName(app, "DOOR"), text.getText().toString());
		c.pause().stop().destroy();
	}
}
