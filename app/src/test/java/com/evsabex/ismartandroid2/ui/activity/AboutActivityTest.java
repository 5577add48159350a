/*
 * Checks what AboutActivity lists for the two values of the static iSmartApplication.AppVersion.
 * shownRows sets that value before the activity is built, lays the list out and reads one text per
 * row. tearDown puts "EN" back because the static field outlives each test.
 */
package com.evsabex.ismartandroid2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.TestSupport;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.handmark.pulltorefresh.library.PtrRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@After
	public void tearDown() {
		iSmartApplication.AppVersion = "EN";
	}

	/** The version header, then the texts, as the list lays them out. */
	private List<String> shownRows(String appVersion) {
		iSmartApplication.AppVersion = appVersion;
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		RecyclerView rv = ((PtrRecyclerView) a.findViewById(R.id.acbout_recyclerview)).getRefreshableView();
		// Without a measure and layout pass the RecyclerView has no child rows to read. A 20000 px
		// height leaves room for every row to get a child.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 20000);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < rv.getChildCount(); i++) {
			View row = rv.getChildAt(i);
			// Header and text rows use different view ids, so the id chosen depends on the child
			// index.
			TextView tv = (TextView) row.findViewById(i == 0 ? R.id.version : R.id.about_introduce_tv);
			rows.add(tv.getText().toString());
		}
		return rows;
	}

	@Test
	public void listsVersionHeaderAndTexts() {
		iSmartApplication app = iSmartApplication.getApp();
		List<String> texts = Arrays.asList(app.getString(R.string.about_description_detail_one),
				app.getString(R.string.about_description_detail_two),
				app.getString(R.string.about_description_detail_three),
				app.getString(R.string.about_description_detail_four));

		List<String> en = shownRows("EN");
		// The message argument is the header text itself, so a failing prefix check shows what the
		// header actually said.
		assertTrue(en.get(0), en.get(0).startsWith("1.0 "));
		assertEquals(texts, en.subList(1, en.size()));

		List<String> cn = shownRows("CN");
		// CN shows only the first three texts; the fourth is left out.
		assertEquals(texts.subList(0, 3), cn.subList(1, cn.size()));
	}
}
