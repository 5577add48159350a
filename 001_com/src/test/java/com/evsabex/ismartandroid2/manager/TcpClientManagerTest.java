package com.evsabex.ismartandroid2.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The sync peer is the gateway stand-in's TCP side (127.0.0.1:6004). */
public class TcpClientManagerTest {
	@Test
	public void syncReachesThePeerAndReadsItsReply() throws Exception {
		TcpClientManager manager = TcpClientManager.getInstance();
		final List<Integer> failures = new CopyOnWriteArrayList<Integer>();
		manager.setSyncListener((code, msg) -> failures.add(code));
		manager.syncData("{\"rooms\":[\"Living room\"],\"scenes\":[]}", "127.0.0.1");

		// the receiver closes the socket once the length-prefixed reply is read (or on error)
		Field field = TcpClientManager.class.getDeclaredField("mSocket");
		field.setAccessible(true);
		Socket socket = null;
		for (int i = 0; i < 100 && (socket == null || !socket.isClosed()) && failures.isEmpty(); i++) {
			Thread.sleep(50);
			socket = (Socket) field.get(manager);
		}
		assertEquals("[]", failures.toString());
		assertTrue(socket.isConnected() && socket.isClosed());
		assertEquals(TcpClientManager.TCP_PORT, socket.getPort());
	}
}
