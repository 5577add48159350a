/*
 * Builds an IR remote through DeviceFactory and checks how it answers commands. Four calls with a
 * null or empty key, or with command 0 or 256, return sequence 0. After a MAC is set, a valid
 * command gets one reply carrying its sequence, function, status and MAC. That reply arrives on a
 * thread other than the test's, and nothing else arrives within the following 500 ms.
 */
package com.ixdelor.ismartandroid2.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.response.Status;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The SDK rules DeviceSelecter counts on, against the gateway stand-in. */
public class DeviceSdkTest {
	@Test
	public void unsupportedCommandsGetSeqZeroAndNoCallbackOthersReplyOnTheSdkThread() throws Exception {
		DeviceInfo info = new DeviceInfo();
		info.setDevicetype(0xF220);
		info.setVer(1);
		info.setAddr("IR-KT-1");
		IRemoteBase ir = (IRemoteBase) DeviceFactory.buildDevice(info, "00-12-4B-00-00-00-00-01");
		final BlockingQueue<Status> replies = new LinkedBlockingQueue<Status>();
		// A one-element array lets the anonymous listener record the callback thread, since it can
		// only capture final locals.
		final Thread[] thread = new Thread[1];
		ir.setListener(new DeviceListener<Status>() {
			@Override
			public void onSuccess(Status obj) {
				thread[0] = Thread.currentThread();
				replies.add(obj);
			}

			@Override
			public void onFail(Status obj) {
				replies.add(obj);
			}
		});
		// A queued callback for any of these four calls would surface at the first poll or at the
		// final empty check.
		assertEquals(0, ir.sendIRKey(null));
		assertEquals(0, ir.sendIRKey(new IRKey()));
		assertEquals(0, ir.executeCMD(0, "1"));
		assertEquals(0, ir.executeCMD(256, "1"));

		ir.setDeviceMac("00-12-4B-00-00-00-00-45");
		int seq = ir.executeCMD(2, "3");
		Status s = replies.poll(5, TimeUnit.SECONDS);
		assertEquals(seq, s.getSeq());
		assertEquals(2, s.getFunc());
		assertEquals(2, s.getStatus());
		assertEquals("00-12-4B-00-00-00-00-45", s.getMac());
		// thread[0] is set only in onSuccess, so this also fails if the reply came through onFail.
		assertNotSame(Thread.currentThread(), thread[0]);
		// Catches a late callback from any refused call or a second reply to the valid one.
		assertNull(replies.poll(500, TimeUnit.MILLISECONDS));
	}
}
