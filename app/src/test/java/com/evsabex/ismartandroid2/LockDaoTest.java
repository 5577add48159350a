/*
 * Exercises the app's lock and wall-switch tables through DeviceManager and
 * SmartWallSwitchConfigManager: add, query, update and delete. Each test first clears the DB-bound
 * singletons, so getInstance is asked again after its static field was nulled. DeviceManager's
 * async calls go through TestSupport.call, which blocks on the handler and rethrows any error it
 * reports. SmartWallSwitchConfigManager is called directly and returns its results synchronously.
 */
package com.evsabex.ismartandroid2;

import static com.evsabex.ismartandroid2.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.manager.SmartWallSwitchConfigManager;
import com.evsabex.ismartandroid2.model.SmartLockHistory;
import com.evsabex.ismartandroid2.model.SmartLockUserIdNameModel;
import com.evsabex.ismartandroid2.model.SmartWallSwitchConfigModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app database through DeviceManager and SmartWallSwitchConfigManager. */
@RunWith(RobolectricTestRunner.class)
public class LockDaoTest {
	private DeviceManager dm;

	@Before
	public void setUp() {
		TestSupport.reset();
		dm = DeviceManager.getInstance();
	}

	/**
	 * Returns null when no row has this address and user id; the check after the delete relies on
	 * that.
	 */
	private SmartLockUserIdNameModel byUserId(String addr, int userId) throws InterruptedException {
		return call(h -> dm.getSmartLockUserIDByUserId(addr, userId, h));
	}

	/**
	 * The add call fills in the id of the model passed in, and the assertion checks it. Callers
	 * keep this same object to update or delete the row later.
	 */
	private SmartLockUserIdNameModel store(String addr, String name, int userId) throws InterruptedException {
		SmartLockUserIdNameModel m = new SmartLockUserIdNameModel();
		m.setDeviceAddr(addr);
		m.setUserName(name);
		m.setLockUserId(userId);
		// The type witness is needed because the handler's result is discarded, so nothing else
		// fixes T.
		TestSupport.<SmartLockUserIdNameModel>call(h -> dm.addOrUpdateSmartLockUserIdName(m, h));
		assertTrue(m.getId() > 0);
		return m;
	}

	@Test
	public void lockUserIdNamesAreStoredFoundUpdatedAndDeleted() throws Exception {
		// The apostrophe makes the name lookup below match a name that contains a quote character.
		SmartLockUserIdNameModel neil = store("LOCK-1", "O'Neil", 3);
		store("LOCK-1", "Ann", 1);
		store("LOCK-2", "Bob", 2);

		List<SmartLockUserIdNameModel> lock1 = call(h -> dm.getAllSmartLockUserIDByDeviceAddr("LOCK-1", h));
		// Only LOCK-1's two rows come back, and not in insertion order: Ann (user 1) was stored
		// after O'Neil (user 3) but is listed first.
		assertEquals(2, lock1.size());
		assertEquals("Ann", lock1.get(0).getUserName());
		assertEquals(neil.getId(), lock1.get(1).getId());
		SmartLockUserIdNameModel found = call(h -> dm.querySmartLockUserIdName("LOCK-1", "O'Neil", h));
		assertEquals(3, found.getLockUserId());
		// The same name under another lock gives null, so the lookup matches on both address and
		// name.
		found = call(h -> dm.querySmartLockUserIdName("LOCK-2", "O'Neil", h));
		assertNull(found);

		// Saving the same object again, now carrying an id, changes the existing row rather than
		// adding one, as the lookup by user 3 shows.
		neil.setUserName("Neil");
		TestSupport.<SmartLockUserIdNameModel>call(h -> dm.addOrUpdateSmartLockUserIdName(neil, h));
		assertEquals("Neil", byUserId("LOCK-1", 3).getUserName());
		TestSupport.<SmartLockUserIdNameModel>call(h -> dm.deleteSmartLockUserIdName(neil, h));
		assertNull(byUserId("LOCK-1", 3));
		// Deleting neil's row leaves the other LOCK-1 row in place.
		assertEquals("Ann", byUserId("LOCK-1", 1).getUserName());
	}

	@Test
	public void aHistoryRowWithNoColumnButIdIsStored() throws Exception {
		// A SmartLockHistory with nothing set still gets a positive id.
		SmartLockHistory first = call(h -> dm.addSmartLockHistory(new SmartLockHistory(), h));
		SmartLockHistory second = call(h -> dm.addSmartLockHistory(new SmartLockHistory(), h));
		assertTrue(first.getId() > 0);
		List<SmartLockHistory> all = call(h -> dm.getSmartLockHistory(h));
		// The newest row comes first: the second insert's id is at index 0.
		assertEquals(second.getId(), all.get(0).getId());
		assertEquals(2, all.size());
	}

	@Test
	public void wallSwitchConfigsAreStoredFoundAndDeleted() {
		SmartWallSwitchConfigManager m = SmartWallSwitchConfigManager.getInstance();
		// Each pair is {deviceId, num}: two rows for device 7 and one for device 8.
		int[][] rows = { { 7, 1 }, { 7, 2 }, { 8, 1 } };
		for (int[] row : rows) {
			SmartWallSwitchConfigModel c = new SmartWallSwitchConfigModel();
			c.setDeviceId(row[0]);
			c.setNum(row[1]);
			m.addOrUpdateSmartWallSwitchConfig(c);
		}
		List<SmartWallSwitchConfigModel> seven = m.querySmartWallSwitchConfig(7);
		assertEquals(2, seven.size());
		// Of device 7's two rows, the one with num 2 is second.
		assertEquals(7, seven.get(1).getDeviceId());
		assertEquals(2, seven.get(1).getNum());
		assertEquals(3, m.getAllSmartWallSwitchConfigs().size());
		// Deleting by device id removes both device 7 rows and returns true. Device 8's row
		// remains, so the total goes from 3 to 1.
		assertTrue(m.deleteSmartWallSwitchConfig(7));
		assertEquals(0, m.querySmartWallSwitchConfig(7).size());
		assertEquals(1, m.getAllSmartWallSwitchConfigs().size());
	}
}
