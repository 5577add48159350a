package com.evsabex.ismartandroid2.ui.activity.magic;

import static com.evsabex.ismartandroid2.GatewayTestSupport.add;
import static com.evsabex.ismartandroid2.GatewayTestSupport.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evsabex.ismartandroid2.MainActivity;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.TestSupport;
import com.evsabex.ismartandroid2.ui.widge.Switch;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelor.ismartandroid2.manager.MagicManager;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.ConstantTemperature;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.sdk.db.DbLibHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * MagicListFragment (as MainActivity shows it) against the cloud stand-in: a scene timer put into
 * the cloud is merged into the DB and shown, its switch and delete reach both sides.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicListCloudTest {
	private static final String TIME = "04:41";
	// other test classes share the stand-in: a timer id of our own, removed again afterwards
	private final int timerId = 700000 + new Random().nextInt(200000);
	private MainActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		String timer = "{\"id\":" + timerId + ",\"sceneId\":1,\"weekDay\":62,\"time\":\"" + TIME + "\",\"enable\":1}";
		assertTrue(JSON.parseObject(TestSupport.cloud("api/ifttt/custom/build", "value", timer, "type", "4"))
				.getBooleanValue("result"));
		CountDownLatch release = TestSupport.holdHttp();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(dbTimer());
		TestSupport.releaseHttpAfterDbLoad(activity, release);
		list = ((PullToRefreshListView) activity.findViewById(R.id.magic_list)).getRefreshableView();
	}

	@After
	public void tearDown() throws Exception {
		RemoteDeviceControlService.getinstance().deleteSceneTimer(timerId, null);
	}

	@Test
	public void loadMergesServerTimerIntoDbAndShowsIt() throws Exception {
		TestSupport.waitFor("timer stored", () -> dbTimer() != null);
		SceneTimer st = dbTimer();
		assertEquals(1, st.getSceneId());
		assertEquals(TIME, st.getTime());
		assertEquals(62, st.getRepeat());
		assertEquals(1, st.getStatus());
		View row = waitForRow();
		assertEquals(activity.getString(R.string.ixdelor_scene_home),
				((TextView) row.findViewById(R.id.magicName)).getText().toString());
		assertTrue(((Switch) row.findViewById(R.id.openBtn)).isChecked());
	}

	@Test
	public void switchSendsNewStatusToCloudAndStoresIt() throws Exception {
		waitForRow().findViewById(R.id.openBtn).performClick();
		TestSupport.waitFor("status 2 on both sides", () -> cloudTimer() != null && cloudTimer().getIntValue("enable") == 2
				&& dbTimer().getStatus() == 2);
	}

	@Test
	public void deleteRemovesTimerOnBothSides() throws Exception {
		waitForRow().findViewById(R.id.del_btn).performClick();
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.cw_ok).performClick();
		TestSupport.waitFor("timer gone from cloud, DB and list", () -> cloudTimer() == null && dbTimer() == null
				&& findRow() == null);
	}

	@Test
	public void temperatureConfigsOfEveryRoomAreMergedAndKeptOn() throws Exception {
		// one constant temperature item (20) in each of two rooms, whose sensors the cloud holds at 24
		List<Room> rooms = RoomManager.getInstance(activity).getRooms();
		CountDownLatch release = TestSupport.holdHttp();
		for (int r = 0; r < 2; r++) {
			String env = "ENV-" + timerId + "-" + r;
			ContentValues row = new ContentValues();
			row.put("name", "ct");
			row.put("temperature", 20);
			row.put("startTime", "08:00");
			row.put("endTime", "18:00");
			row.put("timeZone", "");
			row.put("roomId", rooms.get(r).getId());
			row.put("status", 1);
			DbLibHelper.getInstance(activity).getWritableDatabase().insert("constantTemperature", null, row);
			TestSupport.cloud("api/ifttt/custom/build", "type", "1", "value", "{\"deviceAddr\":\"" + env
					+ "\",\"enable\":1,\"time\":\"08:00-18:00\",\"value\":24}");
			add(rooms.get(r), device(env, 0x40, 1, "ENVSENSER", env)); // reloads the list
		}
		ShadowLooper.idleMainLooper();
		TestSupport.releaseHttpAfterDbLoad(activity, release);
		TestSupport.waitFor("both at 24", () -> {
			List<ConstantTemperature> cts = TestSupport.call(h -> MagicManager.getInstance(activity).getConstantTemperatureList(h));
			return cts.get(0).getTemperature() == 24 && cts.get(1).getTemperature() == 24;
		});
		for (ConstantTemperature ct : TestSupport.<List<ConstantTemperature>>call(h -> MagicManager.getInstance(activity).getConstantTemperatureList(h))) {
			assertEquals(1, ct.getStatus());
		}
	}

	private View waitForRow() throws Exception {
		TestSupport.waitFor("timer row", () -> findRow() != null);
		return findRow();
	}

	private View findRow() {
		return MagicListScreenTest.rowShowing(list, TIME);
	}

	private SceneTimer dbTimer() throws Exception {
		List<SceneTimer> timers = TestSupport.call(h -> MagicManager.getInstance(activity).getSceneTimerList(h));
		for (SceneTimer st : timers) {
			if (st.getId() == timerId) {
				return st;
			}
		}
		return null;
	}

	private JSONObject cloudTimer() throws Exception {
		JSONArray timers = JSON.parseObject(TestSupport.cloud("api/ifttt/custom/query", "type", "4")).getJSONArray("value");
		for (int i = 0; i < timers.size(); i++) {
			if (timers.getJSONObject(i).getIntValue("id") == timerId) {
				return timers.getJSONObject(i);
			}
		}
		return null;
	}

}
