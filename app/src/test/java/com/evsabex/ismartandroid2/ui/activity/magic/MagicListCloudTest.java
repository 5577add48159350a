/*
 * Puts a scene timer and lock linkages into the cloud and checks how MagicListFragment, shown in
 * MainActivity, merges them with the app DB. In setUp the cloud replies are held until the
 * fragment has posted its DB rows. The timer is therefore absent from the DB when the activity is
 * up, and the merge runs afterwards. Rows are found by the timer's time text, DB state is read
 * through MagicManager, and cloud state comes from the api/ifttt/custom endpoints. tearDown
 * deletes the timer from the cloud again.
 */
package com.evsabex.ismartandroid2.ui.activity.magic;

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
import com.evsabex.ismartandroid2.GatewayTestSupport;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.TestSupport;
import com.evsabex.ismartandroid2.ui.widge.Switch;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelor.ismartandroid2.manager.MagicManager;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.ModelRows;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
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
	/**
	 * This text is both the timer's time and the key used to find its row in the list.
	 */
	private static final String TIME = "04:41";
	// other test classes share the stand-in: a timer id of our own, removed again afterwards
	private final int timerId = 700000 + new Random().nextInt(200000);
	private MainActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// weekDay 62 and enable 1 are expected back in the DB as repeat 62 and status 1.
		String timer = "{\"id\":" + timerId + ",\"sceneId\":1,\"weekDay\":62,\"time\":\"" + TIME + "\",\"enable\":1}";
		// The build call must answer with result true, otherwise the test stops here.
		assertTrue(JSON.parseObject(TestSupport.cloud("api/ifttt/custom/build", "value", timer, "type", "4"))
				.getBooleanValue("result"));
		CountDownLatch release = TestSupport.holdHttp();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the replies held, the fragment has only read the DB, which has no such timer yet. A
		// row found later must therefore come from the cloud.
		assertNull(dbTimer());
		// After this call the held cloud replies go out.
		TestSupport.releaseHttpAfterDbLoad(activity, release);
		list = ((PullToRefreshListView) activity.findViewById(R.id.magic_list)).getRefreshableView();
	}

	@After
	public void tearDown() throws Exception {
		// Passing a null handler ignores the reply. This delete runs whether or not the test
		// passed.
		RemoteDeviceControlService.getinstance().deleteSceneTimer(timerId, null);
	}

	@Test
	public void loadMergesServerTimerIntoDbAndShowsIt() throws Exception {
		// The cloud's sceneId, weekDay and enable become the DB's sceneId, repeat and status.
		TestSupport.waitFor("timer stored", () -> dbTimer() != null);
		SceneTimer st = dbTimer();
		assertEquals(1, st.getSceneId());
		assertEquals(TIME, st.getTime());
		assertEquals(62, st.getRepeat());
		assertEquals(1, st.getStatus());
		View row = waitForRow();
		// For a timer on scene 1, the row shows the ixdelor_scene_home text.
		assertEquals(activity.getString(R.string.ixdelor_scene_home),
				((TextView) row.findViewById(R.id.magicName)).getText().toString());
		// Status 1 shows as a checked switch.
		assertTrue(((Switch) row.findViewById(R.id.openBtn)).isChecked());
	}

	@Test
	public void switchSendsNewStatusToCloudAndStoresIt() throws Exception {
		// The click turns status 1 into 2. The wait needs both the cloud's enable and the DB
		// status to reach 2.
		waitForRow().findViewById(R.id.openBtn).performClick();
		TestSupport.waitFor("status 2 on both sides", () -> cloudTimer() != null && cloudTimer().getIntValue("enable") == 2
				&& dbTimer().getStatus() == 2);
	}

	@Test
	public void deleteRemovesTimerOnBothSides() throws Exception {
		// del_btn opens a confirm dialog. Idling lets it show so that getLatestDialog finds it.
		waitForRow().findViewById(R.id.del_btn).performClick();
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.cw_ok).performClick();
		// The wait ends only when the timer is gone from the cloud, from the DB and from the list.
		TestSupport.waitFor("timer gone from cloud, DB and list", () -> cloudTimer() == null && dbTimer() == null
				&& findRow() == null);
	}

	@Test
	public void lockLinkagesMergeWhenALockWasRemovedMeanwhile() throws Exception {
		// an unlock linkage (type 5) on each of two locks: on in the DB, off in the cloud
		Room room = RoomManager.getInstance(activity).getRooms().get(0);
		// These are the DB ids of the two lock device rows.
		int[] locks = new int[2];
		for (int k = 0; k < 2; k++) {
			// The addresses include timerId so they do not clash with rows other test classes
			// leave in the cloud.
			String addr = "LOCK-" + timerId + "-" + k;
			locks[k] = device(room, "SMART_LOCK", addr);
			// The cloud linkage has enable 2 while the DB row below has status 1, so a completed
			// merge shows up as status 2 in the DB.
			int serviceId = JSON.parseObject(TestSupport.cloud("api/ifttt/custom/build", "type", "5", "value",
					"{\"deviceAddr\":\"" + addr + "\",\"enable\":2,\"time\":\"08:00-18:00\"}")).getIntValue("id");
			// The DB linkage row points at the lock through SMARTLOCKId and carries the cloud's
			// serviceId.
			insert("smartLockMagicHelper", TestSupport.values("serviceId", serviceId, "type", 5, "SMARTLOCKId", locks[k],
					"startTime", "08:00", "endTime", "18:00", "timeZone", "", "status", 1));
		}
		CountDownLatch release = reload();
		// the first lock is removed while the cloud's answer is on its way
		DbLibHelper.getInstance(activity).getWritableDatabase().delete("device", "id=?", new String[] { String.valueOf(locks[0]) });
		release.countDown();
		// This passes only once the surviving lock's linkage has taken the cloud's status 2,
		// meaning the merge went on past the missing lock.
		TestSupport.waitFor("second lock's linkage off", () -> {
			for (SmartLockMagicHelper s : TestSupport.<List<SmartLockMagicHelper>>call(h -> MagicManager.getInstance(activity)
					.getSmartLockMagicHelperList(h))) {
				if (s.getSmartLockId() == locks[1]) {
					return s.getStatus() == 2;
				}
			}
			return false;
		});
	}

	/** Reloads the list with the cloud's answers held until the DB rows are shown: count down to send them. */
	private CountDownLatch reload() throws Exception {
		CountDownLatch release = TestSupport.holdHttp();
		((PullToRefreshListView) activity.findViewById(R.id.magic_list)).setRefreshing();
		// releaseHttpAfterDbLoad gets a throwaway latch, so its countDown releases nothing. The
		// held replies wait for the returned latch instead.
		TestSupport.releaseHttpAfterDbLoad(activity, new CountDownLatch(1));
		return release;
	}

	/** A device row (named by its address) put in the DB as RoomManager does, without a list reload. */
	private int device(Room room, String rctype, String addr) {
		// The device's name and address are both addr, with devicetype 1 and ver 1.
		ContentValues v = ModelRows.values(GatewayTestSupport.device(addr, 1, 1, rctype, addr));
		v.put("roomId", room.getId());
		v.put("orders", 0);
		return insert("device", v);
	}

	private int insert(String table, ContentValues row) {
		// Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does, cast
		// to int.
		return (int) DbLibHelper.getInstance(activity).getWritableDatabase().insert(table, null, row);
	}

	private View waitForRow() throws Exception {
		// findRow stays null until the merged timer is shown, so the row is looked up again after
		// the wait.
		TestSupport.waitFor("timer row", () -> findRow() != null);
		return findRow();
	}

	private View findRow() {
		return MagicListScreenTest.rowShowing(list, TIME);
	}

	private SceneTimer dbTimer() throws Exception {
		// Reads the DB through MagicManager's worker rather than through the list view.
		List<SceneTimer> timers = TestSupport.call(h -> MagicManager.getInstance(activity).getSceneTimerList(h));
		for (SceneTimer st : timers) {
			if (st.getId() == timerId) {
				return st;
			}
		}
		return null;
	}

	private JSONObject cloudTimer() throws Exception {
		// The type 4 query lists the cloud's timers under "value"; null is returned when this
		// timer is absent.
		JSONArray timers = JSON.parseObject(TestSupport.cloud("api/ifttt/custom/query", "type", "4")).getJSONArray("value");
		for (int i = 0; i < timers.size(); i++) {
			if (timers.getJSONObject(i).getIntValue("id") == timerId) {
				return timers.getJSONObject(i);
			}
		}
		return null;
	}

}
