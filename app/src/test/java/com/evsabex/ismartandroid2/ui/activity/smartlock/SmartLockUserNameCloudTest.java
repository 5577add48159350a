package com.evsabex.ismartandroid2.ui.activity.smartlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.TestSupport;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockUserIdNameModel;
import com.ixdelor.ismartandroid2.model.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * SmartLockConfigUserIdNameActvity saves a row's user name to the cloud stand-in first and to the
 * DB only when the cloud accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLockUserNameCloudTest {
	private static final String LOCK = "LOCK" + System.nanoTime();
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		store(3, "old");
		open(1);
	}

	/** Stores a user name of the lock and waits until it can be read. */
	private static void store(int id, String name) throws Exception {
		SmartLockUserIdNameModel m = new SmartLockUserIdNameModel();
		m.setDeviceAddr(LOCK);
		m.setLockUserId(id);
		m.setUserName(name);
		DeviceManager.getInstance().addOrUpdateSmartLockUserIdName(m, null);
		TestSupport.waitFor("row stored", () -> find(name) != null);
	}

	/** Opens the screen for the lock and waits until it lists that many rows. */
	private void open(int rows) throws Exception {
		Device lock = new Device();
		lock.setAddr(LOCK);
		lock.setName("Front door");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), SmartLockConfigUserIdNameActvity.class);
		it.putExtra("deviceinfo", lock);
		list = (ListView) Robolectric.buildActivity(SmartLockConfigUserIdNameActvity.class, it).setup().get()
				.findViewById(R.id.list_view);
		TestSupport.waitFor("rows shown", () -> list.getAdapter().getCount() == rows);
	}

	@Test
	public void nameGoesToCloudThenDb() throws Exception {
		save("Alice");
		TestSupport.waitFor("save_successful", () -> toast(R.string.save_successful));
		TestSupport.waitFor("name stored", () -> find("Alice") != null);
		assertEquals(3, find("Alice").getLockUserId());
	}

	@Test
	public void cloudRefusalShowsSaveFailedAndKeepsDb() throws Exception {
		save(""); // the stand-in refuses an empty name (HTTP 400)
		TestSupport.waitFor("save_failed", () -> toast(R.string.save_failed));
		assertEquals(3, find("old").getLockUserId());
		assertNull(find(""));
	}

	@Test
	public void recycledRowViewLeavesTheTouchedRowsName() throws Exception {
		store(4, "other");
		open(2);
		String name = ((SmartLockUserIdNameModel) list.getAdapter().getItem(0)).getUserName();
		View row = list.getAdapter().getView(0, null, list);
		touch(row);
		// scrolled: the same view now shows the second row
		list.getAdapter().getView(1, row, list);
		assertEquals(name, ((SmartLockUserIdNameModel) list.getAdapter().getItem(0)).getUserName());
	}

	/** Types the name into the row, as a user does, and taps its save control. */
	private void save(String name) {
		View row = list.getAdapter().getView(0, null, list);
		touch(row).setText(name);
		row.findViewById(R.id.lock_user_config).performClick();
	}

	private static EditText touch(View row) {
		EditText et = (EditText) row.findViewById(R.id.lock_user_name);
		long t = SystemClock.uptimeMillis();
		et.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		return et;
	}

	private static boolean toast(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	private static SmartLockUserIdNameModel find(String name) throws Exception {
		return TestSupport.call(h -> DeviceManager.getInstance().querySmartLockUserIdName(LOCK, name, h));
	}

}
