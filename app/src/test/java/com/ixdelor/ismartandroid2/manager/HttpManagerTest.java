/*
 * Calls the cloud through RemoteDeviceControlService with one shared handler. The handler puts
 * each success into a queue as {statusCode, content} and each failure as {error, content}, and
 * next takes the results out in order. One test stores settings for two fresh addresses and checks
 * that a list query for both returns both. The other checks that an HTTP error and a refused
 * connection both reach onFailure, the first with its error body and the second with none.
 */
package com.ixdelor.ismartandroid2.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** HttpManager's rules, through RemoteDeviceControlService against the cloud stand-in. */
public class HttpManagerTest {
	/**
	 * Holds at most four unread results; add throws IllegalStateException on a fifth.
	 */
	private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(4);
	private final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			results.add(new Object[] { statusCode, content });
		}

		@Override
		public void onFailure(Throwable error, String content) {
			results.add(new Object[] { error, content });
		}
	};
	private final RemoteDeviceControlService rdcs = RemoteDeviceControlService.getinstance();

	private Object[] next() throws InterruptedException {
		// Waits up to 15 seconds for a callback. A null result means none came.
		Object[] r = results.poll(15, TimeUnit.SECONDS);
		assertTrue("no answer", r != null);
		return r;
	}

	@Test
	public void repeatedKeysOfAnIdentityMapAllGoOut() throws Exception {
		// The nanoTime suffix makes the addresses new on every run, so entries stored by earlier
		// runs cannot satisfy the check.
		String a = "ENV-A" + System.nanoTime(), b = "ENV-B" + System.nanoTime();
		for (String addr : new String[] { a, b }) {
			rdcs.addOrUpdateMagic("{\"deviceAddr\":\"" + addr + "\",\"enable\":1,\"time\":\"08:00-18:00\",\"value\":24}", 1,
					handler);
			// The status is stored boxed in the Object array, so this compares it with Integer 200
			// through equals.
			assertEquals(200, next()[0]);
		}
		// The addresses are asked for in reverse order, and the result is compared as a set.
		rdcs.queryMagicList(new String[] { b, a }, 1, handler);
		JSONArray value = JSON.parseObject((String) next()[1]).getJSONArray("value");
		// an IdentityHashMap keeps no order
		Set<String> got = new HashSet<>();
		for (int i = 0; i < value.size(); i++) {
			got.add(value.getJSONObject(i).getString("deviceAddr"));
		}
		assertEquals(new HashSet<>(Arrays.asList(a, b)), got);
	}

	@Test
	public void refusalsReachOnFailure() throws Exception {
		// an HTTP error code: the error body comes along
		rdcs.saveUserNameForLockId("LOCK", 3, "", handler);
		Object[] r = next();
		assertEquals("HTTP 400", ((IOException) r[0]).getMessage());
		assertEquals(400, JSON.parseObject((String) r[1]).getIntValue("errno"));
		// a refused connection: no body
		String saved = System.getProperty("ismart.dataServerUrl");
		// Port 1 on loopback is expected to refuse the connection, which the ConnectException
		// assertion below relies on.
		System.setProperty("ismart.dataServerUrl", "http://127.0.0.1:1");
		try {
			rdcs.deleteSceneTimer(1, handler);
			r = next();
		} finally {
			if (saved == null) {
				System.clearProperty("ismart.dataServerUrl");
			} else {
				System.setProperty("ismart.dataServerUrl", saved);
			}
		}
		assertTrue(r[0] instanceof java.net.ConnectException);
		assertNull(r[1]);
	}
}
