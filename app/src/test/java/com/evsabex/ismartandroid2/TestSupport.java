package com.evsabex.ismartandroid2;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.MagicManager;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import org.robolectric.shadows.ShadowLooper;


import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.lang.reflect.Modifier;

/** Robolectric keeps static singletons between tests: this clears the app's DB-bound ones. */
public class TestSupport {
	private static final String[] SINGLETONS = { "com.ixdelor.sdk.db.DbLibHelper",
			"com.evsabex.ismartandroid2.dao.AppDbHelper", "com.ixdelor.ismartandroid2.manager.RoomManager",
			"com.ixdelor.ismartandroid2.manager.SceneManager", "com.ixdelor.ismartandroid2.manager.MagicManager",
			"com.evsabex.ismartandroid2.manager.DeviceManager" };

	public static void reset() {
		for (String name : SINGLETONS) {
			try {
				Class<?> c = Class.forName(name);
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A row from pairs (column1, value1, column2, value2 ...). */
	public static ContentValues values(Object... kv) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < kv.length; i += 2) {
			v.put((String) kv[i], String.valueOf(kv[i + 1]));
		}
		return v;
	}

	/** POSTs form pairs (k1, v1, k2, v2 ...) to the cloud stand-in and returns its answer. */
	public static String cloud(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(PublishHelper.getDataServerUrl() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	/**
	 * On a device the UI thread shows MagicListFragment's DB load long before the cloud answers,
	 * and its merges rely on that. Under Robolectric the main looper runs only when the test idles
	 * it, so the cloud requests are held back (HttpManager sends in call order) by this until
	 * releaseHttpAfterDbLoad.
	 */
	public static CountDownLatch holdHttp() throws Exception {
		final CountDownLatch held = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		RemoteDeviceControlService.getinstance().queryMagicList(null, 4, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				onFailure(null, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				held.countDown();
				try {
					release.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		assertTrue(held.await(10, TimeUnit.SECONDS));
		return release;
	}

	/** Our own read on MagicManager's one worker returns after the fragment's, which posted its rows. */
	public static void releaseHttpAfterDbLoad(Context ctx, CountDownLatch release) throws Exception {
		TestSupport.<List<SceneTimer>>call(h -> MagicManager.getInstance(ctx).getSceneTimerList(h));
		ShadowLooper.idleMainLooper();
		release.countDown();
	}

	/** Idles the main looper in turns with short sleeps until cond holds; fails after about 10 s. */
	public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (cond.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out: " + what);
	}

	/** Calls an async data member and returns what its handler got (on its worker thread). */
	@SuppressWarnings("unchecked")
	public static <T> T call(Consumer<DataModifyHandler<T>> c) throws InterruptedException {
		final Object[] out = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		c.accept((obj, e) -> {
			out[0] = obj;
			out[1] = e;
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		if (out[1] != null) {
			throw new AssertionError(out[1]);
		}
		return (T) out[0];
	}

	/** The text of view textId in each row of list. */
	public static List<String> texts(AdapterView<?> list, int textId) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = (ListAdapter) list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			TextView t = (TextView) a.getView(i, null, list).findViewById(textId);
			out.add(t == null ? null : t.getText().toString());
		}
		return out;
	}
}
