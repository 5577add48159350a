/*
 * Checks that ActivityManager's static routing turns tag strings into explicit intents for the
 * expected screens. A plain Robolectric Activity is the host, and its shadow records each intent
 * it starts. getNextStartedActivity and getNextStartedActivityForResult take the oldest recorded
 * start, so each assertion reads the start made just before it.
 */
package com.evsabex.ismartandroid2.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evsabex.ismartandroid2.TestSupport;
import com.evsabex.ismartandroid2.ui.activity.PowerCaculatorActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SceneTimerActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SmartLockLinkageMagicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void routesTagsToScreens() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity shadow = shadowOf(host);

		ActivityManager.gotoActivity(host, "OUTLET_V2", null);
		assertEquals(PowerCaculatorActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// Request code 3 reaches the started activity unchanged.
		ActivityManager.gotoActivityForResult(host, ActivityManager.ACTIVITY_SCENE_TIMER, null, 3);
		ShadowActivity.IntentForResult r = shadow.getNextStartedActivityForResult();
		assertEquals(SceneTimerActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(3, r.requestCode);

		// the tag's linkage type wins over one the caller put in
		Intent it = new Intent().putExtra("lock_linkage_type", 6);
		// The caller put in 6, but the opened-lock tag makes it 5.
		ActivityManager.gotoActivity(host, ActivityManager.ACTIVITY_SMARTLOCK_OPENED_MAGIC, it);
		Intent opened = shadow.getNextStartedActivity();
		assertEquals(SmartLockLinkageMagicActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(5, opened.getIntExtra("lock_linkage_type", -1));

		// With no caller intent, the safety tag still sets 6. Both lock tags open the same screen
		// and differ only in this extra.
		ActivityManager.gotoActivity(host, ActivityManager.ACTIVITY_SMARTLOCK_SET_SAFTY_MAGIC, null);
		Intent safety = shadow.getNextStartedActivity();
		assertEquals(SmartLockLinkageMagicActivity.class.getName(), safety.getComponent().getClassName());
		assertEquals(6, safety.getIntExtra("lock_linkage_type", -1));
	}
}
