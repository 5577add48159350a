/*
 * Launches MainActivity under Robolectric and prints what its home screen shows instead of
 * asserting anything. Cloud requests are held with holdHttp until the fragment's DB rows are
 * loaded, then released. The main looper is idled for about three seconds so the replies can be
 * merged. It then writes the current room name, the title, the list header's fields and one line
 * per magic row to standard output.
 */
package com.evsabex.ismartandroid2;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.ui.widge.Switch;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelor.ismartandroid2.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;

/** The start launcher (README): opens MainActivity and prints what its home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * These are the text views of the list header (adapter position 0), printed in this order.
	 */
	private static final int[] HEAD = { R.id.magic_notification, R.id.magic_loc, R.id.magic_temperature,
			R.id.magic_scene_timer, R.id.magic_night_helper, R.id.magic_humidity, R.id.magic_lock_action,
			R.id.magic_pir_linkage };

	@Test
	public void run() throws Exception {
		CountDownLatch release = TestSupport.holdHttp();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.releaseHttpAfterDbLoad(controller.get(), release);
		// The main looper runs only when idled here. Fifteen rounds of idle plus 200 ms give about
		// 3 s for the released cloud replies to arrive and their posted UI updates to run.
		for (int i = 0; i < 15; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(200);
		}
		MainActivity activity = controller.get();
		System.out.println(SystemUtil.getStringByName(activity, iSmartApplication.getApp().getCurrentRoom().getName()));
		System.out.println(((TextView) activity.findViewById(R.id.rel_title).findViewById(R.id.title)).getText());
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.magic_list)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		// Position 0 is the header holding the HEAD fields; magic rows start at position 1, which
		// is where the loop below begins.
		View head = adapter.getView(0, null, list);
		for (int id : HEAD) {
			System.out.println(((TextView) head.findViewById(id)).getText());
		}
		for (int i = 1; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Each row prints as "name | info | on" or "... | off", taken from its switch's
			// checked state.
			System.out.println(((TextView) row.findViewById(R.id.magicName)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.magicInfo)).getText() + " | "
					+ (((Switch) row.findViewById(R.id.openBtn)).isChecked() ? "on" : "off"));
		}
		// Moves the activity through the rest of its lifecycle so it is torn down.
		controller.pause().stop().destroy();
	}
}
