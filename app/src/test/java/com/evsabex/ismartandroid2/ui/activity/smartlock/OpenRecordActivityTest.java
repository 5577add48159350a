/*
 * Exercises OpenRecordActivity against a lock device added to the first room along with its
 * gateway. lockIntent asks the lock for its record count before building the launch intent. hold
 * blocks the activity's query executor, so a test can act before the first request runs.
 * waitForPages idles the main looper until ten records and the trailing placeholder are listed.
 * The tests check three things: rows show stored names or padded ids and every seen id gets
 * stored, an early scroll does not fetch the first page twice, and a page reaches the adapter only
 * on the UI thread.
 */
package com.evsabex.ismartandroid2.ui.activity.smartlock;

import static com.evsabex.ismartandroid2.GatewayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.TestSupport;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockUserIdNameModel;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartLock;
import com.ixdelor.ismartandroid2.device.SmartLock.OpenRecord;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.response.SmartLockResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OpenRecordActivityTest {
	@Before
	public void setUp() {
		// Runs before each test, since lockIntent and name add devices and user names.
		TestSupport.reset();
	}

	@Test
	public void showsRecordsWithStoredNamesAndStoresUnknownUserIds() throws Exception {
		Intent intent = lockIntent();
		// Names are stored before the activity is created, so the first pages can already find
		// them.
		name(1, "Alice");
		name(2, "Bob");
		// The activity is only created here, so its first pages load before start and resume, and
		// the test itself drives the looper.
		ActivityController<OpenRecordActivity> c = Robolectric.buildActivity(OpenRecordActivity.class, intent).create();
		ListView list = (ListView) c.get().findViewById(R.id.record_list);
		final ListAdapter adapter = list.getAdapter();
		// the last row is the loading placeholder; the first two pages (10 records) come unasked.
		// They reach the adapter's list on the UI thread: idle it as the app's would
		waitForPages(adapter);
		c.start().resume().visible();

		Map<Integer, String> shown = new HashMap<Integer, String>();
		shown.put(1, "Alice");
		shown.put(2, "Bob");
		TreeSet<Integer> seen = new TreeSet<Integer>();
		for (int i = 0; i < 10; i++) {
			OpenRecord r = (OpenRecord) adapter.getItem(i);
			// The date and time must join into a four-digit year, two-digit month and day, then
			// two-digit hours, minutes and seconds.
			assertTrue(r.date + " " + r.time, (r.date + " " + r.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			String text = ((TextView) adapter.getView(i, null, list).findViewById(R.id.record_type)).getText().toString();
			for (int user : new int[] { r.user1, r.user2 }) {
				// Ids equal to 65535 are not checked and not collected.
				if (user != 65535) {
					seen.add(user);
					// An unnamed id is expected padded to three digits, so user 7 must show as
					// "007".
					String name = shown.containsKey(user) ? shown.get(user) : String.format("%03d", user);
					assertTrue(text + " lacks " + name, text.contains(name));
				}
			}
		}
		// Because only ids 1 and 2 have names, more than two distinct ids means at least one
		// unnamed id was checked for its padded form.
		assertTrue(seen.toString(), seen.contains(1) && seen.size() > 2);

		// every user id seen is stored now; the named ones keep their names
		List<SmartLockUserIdNameModel> stored = TestSupport.call(h -> DeviceManager.getInstance()
				.getAllSmartLockUserIDByDeviceAddr(LOCK, h));
		TreeSet<Integer> ids = new TreeSet<Integer>();
		for (SmartLockUserIdNameModel m : stored) {
			ids.add(m.getLockUserId());
			if (shown.containsKey(m.getLockUserId())) {
				assertEquals(shown.get(m.getLockUserId()), m.getUserName());
			}
		}
		// containsAll allows extra stored ids, such as ones from records past the first ten.
		assertTrue(ids + " " + seen, ids.containsAll(seen));
	}

	@Test
	public void scrollsBeforeTheFirstRequestRunsDoNotFetchItAgain() throws Exception {
		ActivityController<OpenRecordActivity> c = Robolectric.buildActivity(OpenRecordActivity.class, lockIntent());
		// The latch task is queued before setup, so the activity's first request waits behind it.
		CountDownLatch held = hold(c.get());
		// first layout and another scroll event while the first request waits to run
		ListView list = (ListView) c.setup().get().findViewById(R.id.record_list);
		// The arguments are the first visible item 0, one visible item and one item in all, which
		// is the loading row alone, as onScroll would report it.
		c.get().onScroll(list, 0, 1, 1);
		// Releasing the latch lets the first request and anything the scroll queued run.
		held.countDown();
		waitForPages(list.getAdapter());
		TreeSet<String> times = new TreeSet<String>();
		for (int i = 0; i < 10; i++) {
			OpenRecord r = (OpenRecord) list.getAdapter().getItem(i);
			// TreeSet.add returns false for a date and time already seen, so a first page listed
			// twice fails here.
			assertTrue(r.date + " " + r.time + " twice", times.add(r.date + " " + r.time));
		}
	}

	@Test
	public void aPageChangesTheListOnlyOnTheUiThread() throws Exception {
		ActivityController<OpenRecordActivity> c = Robolectric.buildActivity(OpenRecordActivity.class, lockIntent());
		CountDownLatch held = hold(c.get());
		ListView list = (ListView) c.setup().get().findViewById(R.id.record_list); // the loading row shown
		held.countDown();
		// the first page's user ids are stored before its records are listed
		for (int i = 0; i < 100 && TestSupport.<List<SmartLockUserIdNameModel>>call(h -> DeviceManager.getInstance()
				.getAllSmartLockUserIDByDeviceAddr(LOCK, h)).isEmpty(); i++) {
			Thread.sleep(100);
		}
		// The main looper is not idled during this wait, so any change the page makes to the list
		// must wait for the UI thread.
		Thread.sleep(500);
		// the UI thread lays the list out anew meanwhile: its adapter has not changed unnoticed
		list.layout(0, 0, 300, 400);
	}

	/** Holds the activity's query thread until the returned latch is counted down. */
	private static CountDownLatch hold(OpenRecordActivity a) {
		CountDownLatch held = new CountDownLatch(1);
		a.mQueryService.execute(() -> {
			try {
				// Blocks the executor's thread. An interrupt ends the wait silently.
				held.await();
			} catch (InterruptedException e) {
			}
		});
		return held;
	}

	/** The extras a lock screen passes: the lock, its gateway and its record count (asked with count 0). */
	private static Intent lockIntent() throws Exception {
		iSmartApplication app = iSmartApplication.getApp();
		Room room = RoomManager.getInstance(app).getRooms().get(0);
		// The gateway is added before the lock, and the lock is built with the same GATEWAY
		// address.
		add(room, device("Gateway", 0, 1, "GATEWAY", GATEWAY));
		Device lock = add(room, device("Front door", 0x70, 1, "SMART_LOCK", LOCK));
		int total = recordCount(lock);
		// Each test reads ten items, so the lock must report at least that many.
		assertTrue(total >= 10);
		return new Intent(app, OpenRecordActivity.class).putExtra("deviceinfo", lock).putExtra("gateway", GATEWAY)
				.putExtra("count", total);
	}

	/** Idles the UI thread until the first two pages (10 records and the placeholder) are listed. */
	private static void waitForPages(ListAdapter adapter) throws InterruptedException {
		// Up to 100 rounds of idle and 100 ms sleep, about ten seconds. It stops once the count
		// passes 10, which is ten records plus the placeholder. A timeout is not reported here;
		// the later getItem calls fail instead.
		for (int i = 0; i < 100 && adapter.getCount() <= 10; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	private static void name(int userId, String name) throws InterruptedException {
		SmartLockUserIdNameModel m = new SmartLockUserIdNameModel();
		m.setDeviceAddr(LOCK);
		m.setLockUserId(userId);
		m.setUserName(name);
		TestSupport.<SmartLockUserIdNameModel>call(h -> DeviceManager.getInstance().addOrUpdateSmartLockUserIdName(m, h));
	}

	private static int recordCount(Device lock) throws InterruptedException {
		// The queue hands the reply from the listener's thread to the test thread.
		final BlockingQueue<SmartLockResponse> replies = new ArrayBlockingQueue<SmartLockResponse>(1);
		SmartLock l = (SmartLock) DeviceFactory.buildDevice(lock, GATEWAY);
		l.setListener(new DeviceListener<SmartLockResponse>() {
			@Override
			public void onSuccess(SmartLockResponse obj) {
				replies.add(obj);
			}

			@Override
			public void onFail(SmartLockResponse obj) {
			}
		});
		l.getOpenRecords(0, 0);
		// poll returns null after 5 seconds without a reply, and the next line then throws
		// NullPointerException.
		SmartLockResponse r = replies.poll(5, TimeUnit.SECONDS);
		assertEquals(8, r.getFunc());
		// The result is one more than the reply's count, so a reply of 9 gives 10, the least
		// lockIntent accepts.
		return r.getOpenRecordCount() + 1;
	}
}
