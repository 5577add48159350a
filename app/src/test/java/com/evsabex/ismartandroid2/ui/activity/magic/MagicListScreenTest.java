/*
 * Drives the magic list on the main activity under Robolectric. setUp builds MainActivity, finds
 * the pull-to-refresh list and gives its first load a second to arrive. The tests read rows
 * through the list's adapter, where position 0 is the header holding the buttons and rowShowing
 * searches the rows after it. settle is the polling helper that lets background loading post to
 * the main looper before a row is looked for. One test checks that each header button starts
 * AddMagicActivity for a result with its id, and the other checks that a stored scene timer shows
 * only after a pull.
 */
package com.evsabex.ismartandroid2.ui.activity.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.MainActivity;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.TestSupport;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelor.ismartandroid2.manager.MagicManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.SceneTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MagicListScreenTest {
	private MainActivity activity;
	private PullToRefreshListView list;

	@Before
	public void setUp() throws InterruptedException {
		// Runs before the activity is built, so the activity starts from the reset state.
		TestSupport.reset();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (PullToRefreshListView) activity.findViewById(R.id.magic_list);
		// With null text settle never returns early: it idles and sleeps ten rounds of 100 ms, so
		// the first load has a second to reach the list.
		settle(1000, null);
	}

	/** Idles the main looper until the list shows text (if given) or ms pass. */
	private boolean settle(long ms, String text) throws InterruptedException {
		// Each round idles the main looper, checks for the text, then sleeps 100 ms, so ms = 1000
		// gives ten rounds. The idle and check after the loop catch work posted during the last
		// sleep.
		for (long t = 0; t < ms; t += 100) {
			ShadowLooper.idleMainLooper();
			if (text != null && shows(text)) {
				return true;
			}
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();
		return text != null && shows(text);
	}

	private boolean shows(String info) {
		return rowShowing(list.getRefreshableView(), info) != null;
	}

	/** The magic row (below the header) whose info text holds info, else null. */
	static View rowShowing(ListView lv, String info) {
		ListAdapter adapter = lv.getAdapter();
		// Starts at 1 to skip the header. Passing a null convertView inflates a fresh row for each
		// position, so every row is bound from its own item.
		for (int p = 1; p < adapter.getCount(); p++) {
			View row = adapter.getView(p, null, lv);
			// A substring match, so "07:31" is found inside longer info text.
			if (((TextView) row.findViewById(R.id.magicInfo)).getText().toString().contains(info)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void headerButtonsOpenAddMagicWithTheirId() {
		ListView lv = list.getRefreshableView();
		View head = lv.getAdapter().getView(0, null, lv);
		// button id, request code the fragment starts AddMagicActivity with
		int[][] cases = { { R.id.magic_temperature, 101 }, { R.id.magic_scene_timer, 103 },
				{ R.id.magic_notification, 105 }, { R.id.magic_loc, 106 }, { R.id.magic_humidity, 0 },
				{ R.id.magic_night_helper, 0 }, { R.id.magic_lock_action, 0 }, { R.id.magic_pir_linkage, 0 } };
		ShadowActivity shadow = shadowOf(activity);
		for (int[] c : cases) {
			// performClick returns true only when a click listener is set, so this also checks
			// that every button has one.
			assertTrue(head.findViewById(c[0]).performClick());
			ShadowActivity.IntentForResult r = shadow.getNextStartedActivityForResult();
			assertEquals(AddMagicActivity.class.getName(), r.intent.getComponent().getClassName());
			assertEquals(c[0], r.intent.getIntExtra("id", -1));
			// the fragment's own code is in the low 16 bits
			assertEquals(c[1], r.requestCode & 0xffff);
		}
	}

	@Test
	public void pullReloadsTheList() throws InterruptedException {
		SceneTimer st = new SceneTimer();
		st.setId(987654);
		// Takes the first stored scene, so at least one scene must exist after the reset, or
		// get(0) throws.
		st.setSceneId(SceneManager.getInstance(activity).getScenes().get(0).getId());
		st.setTime("07:31");
		st.setStatus(1);
		MagicManager.getInstance(activity).addSceneTimer(st, null);
		// stored, but the list only reloads on a pull
		assertFalse(settle(1000, "07:31"));

		// setRefreshing starts the refresh as a pull would. settle then waits up to 5000 ms and
		// returns as soon as the row shows.
		list.setRefreshing();
		assertTrue(settle(5000, "07:31"));
	}
}
