package com.evsabex.ismartandroid2.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sync peer is the gateway stand-in's TCP side (127.0.0.1:6004), which logs each message it is
 * sent to target/stub-logs/gateway.log (stubs/run.py) before it replies.
 */
public class TcpClientManagerTest {
	/**
	 * This is the code the listener receives for a successful sync.
	 */
	private static final int OK = 1;

	@Test
	public void syncReachesThePeerAndReadsItsReply() throws Exception {
		TcpClientManager manager = TcpClientManager.getInstance();
		List<Integer> codes = listen(manager);
		String message = "{\"rooms\":[\"Living room " + System.nanoTime() + "\"],\"scenes\":[]}";
		manager.syncData(message, "127.0.0.1");

		// settle is followed by exact equality, so any unexpected extra callback within the added
		// 200 ms fails the test.
		settle(codes, 1);
		assertEquals(Arrays.asList(OK), codes);
		assertTrue(gatewayLog().contains("message=" + message));
	}

	@Test
	public void twoQuickSyncsEachSendTheirOwnMessageAndEachGetsItsReply() throws Exception {
		TcpClientManager manager = TcpClientManager.getInstance();
		List<Integer> codes = listen(manager);
		String first = "{\"rooms\":[\"Kitchen " + System.nanoTime() + "\"],\"scenes\":[]}";
		String second = "{\"rooms\":[\"Bedroom " + System.nanoTime() + "\"],\"scenes\":[]}";
		// The two calls go out back to back with no wait. Each message must still arrive on its
		// own, which the two contains checks confirm.
		manager.syncData(first, "127.0.0.1");
		manager.syncData(second, "127.0.0.1");

		settle(codes, 2);
		assertEquals(Arrays.asList(OK, OK), codes);
		String log = gatewayLog();
		assertTrue("first message reached the gateway", log.contains("message=" + first));
		assertTrue("second message reached the gateway", log.contains("message=" + second));
	}

	private static List<Integer> listen(TcpClientManager manager) {
		final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
		// The listener is set before syncData so no callback is missed; the message argument is
		// ignored.
		manager.setSyncListener((code, msg) -> codes.add(code));
		return codes;
	}

	/** Waits (5 s at most) for the expected number of results, then a little longer for extras. */
	private static void settle(List<Integer> codes, int expected) throws InterruptedException {
		// 100 rounds of 50 ms cap the wait at 5 s, and the loop ends early once the expected count
		// is reached.
		for (int i = 0; i < 100 && codes.size() < expected; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
	}

	private static String gatewayLog() throws Exception {
		// The path is relative to the process's working directory; a missing file throws and fails
		// the test.
		return new String(Files.readAllBytes(Paths.get("target", "stub-logs", "gateway.log")), StandardCharsets.UTF_8);
	}
}
