package com.ixdelor.pushclient;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evsabex.ismartandroid2.TestSupport;
import com.evsabex.ismartandroid2.controlService.KeepAliveReceiver;
import com.ixdelor.pushclient.network.NetworkDataHandler;
import com.ixdelor.pushclient.network.Package;
import com.ixdelor.pushclient.network.TCPManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Selector;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push client against the push stand-in (127.0.0.1:7777), checked over the stand-in's own
 * protocol: a push request (cmd 1) pushes to a cid and answers (cmd 4) with what it knows of it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

	/**
	 * The push singletons live per process: drop the ones earlier test classes started, before
	 * this test's application starts its own.
	 */
	@BeforeClass
	public static void dropEarlierPushClient() throws Exception {
		Field tcp = TCPManager.class.getDeclaredField("mInstance");
		tcp.setAccessible(true);
		if (tcp.get(null) != null) {
			((TCPManager) tcp.get(null)).close();
		}
		tcp.set(null, null);
		Field push = GPushManager.class.getDeclaredField("mInstance");
		push.setAccessible(true);
		push.set(null, null);
	}

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void appStartsClientWhichRegistersReceivesAPushAndSendsAHeartbeat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final List<String> payloads = new CopyOnWriteArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getIntExtra("cmd", -1) == GPushManager.CMD_PUSH_TO_CLIENT) {
					payloads.add(intent.getStringExtra("payload"));
				}
			}
		}, new IntentFilter(GPushManager.ACTION_IXDELOR_PUSH));
		final String cid = SDKUtils.getCID(app);
		// the stand-in pushes only to clients registered as cid, so the broadcast shows this app's
		// client registered; the push is repeated until then
		final String payload = "{\"msg\":\"hello " + System.nanoTime() + "\"}";
		TestSupport.waitFor("push broadcast", () -> {
			if (payloads.contains(payload)) {
				return true;
			}
			ask(cid, payload);
			return false;
		});

		final int beats = ask(cid, null).getIntValue("heartbeats");
		app.sendBroadcast(new Intent(app, KeepAliveReceiver.class).setAction("com.ixdelor.keepalive"));
		TestSupport.waitFor("heartbeat at the stand-in", () -> ask(cid, null).getIntValue("heartbeats") > beats);
	}

	/**
	 * push.py writes each frame whole, so a server of this test's own, on 127.0.0.2:7777, sends a
	 * frame in pieces (the length itself split) with pauses between, then a whole frame; after a
	 * dropped connection the client connects again and reads one more frame.
	 */
	@Test
	public void frameSplitAcrossReadsIsReadWholeAndReconnectKeepsOneSelector() throws Exception {
		// The app's own client connects first, so only this test's client sees the changed host.
		TestSupport.waitFor("app's push client connected", () -> TCPManager.getInstance().isConnected());
		Constructor<TCPManager> make = TCPManager.class.getDeclaredConstructor();
		make.setAccessible(true);
		TCPManager client = make.newInstance();
		final List<String> got = new CopyOnWriteArrayList<>();
		client.setDataHandler(new NetworkDataHandler() {
			public void handleData(Package pack) {
				got.add(pack.getCmd() + " " + pack.getData());
			}

			public void onSendFail(Package pack) {
			}

			public void onConnected() {
			}

			public void onConnectionClose(String message) {
			}
		});
		String host = GlobalVar.SERVER_URL;
		try (ServerSocket server = new ServerSocket(7777, 5, InetAddress.getByName("127.0.0.2"))) {
			server.setSoTimeout(10000);
			GlobalVar.SERVER_URL = "127.0.0.2";
			client.connect();
			byte[] split = frame(GPushManager.CMD_PUSH_TO_CLIENT, "{\"msg\":\"split\"}");
			try (Socket s = server.accept()) {
				s.setTcpNoDelay(true);
				OutputStream out = s.getOutputStream();
				for (int[] piece : new int[][] { { 0, 2 }, { 2, 5 }, { 7, 6 }, { 13, split.length - 13 } }) {
					out.write(split, piece[0], piece[1]);
					out.flush();
					Thread.sleep(300);
				}
				out.write(frame(GPushManager.CMD_PUSH_TO_CLIENT, "whole"));
				out.flush();
				TestSupport.waitFor("two frames", () -> got.size() >= 2);
			}
			Selector first = selector(client);
			client.close();
			client.connect();
			try (Socket s = server.accept()) {
				s.getOutputStream().write(frame(GPushManager.CMD_PUSH_TO_CLIENT, "again"));
				TestSupport.waitFor("frame after reconnect", () -> got.size() >= 3);
			}
			Selector second = selector(client);
			assertTrue("the first connection's selector is reused or closed", first == second || !first.isOpen());
		} finally {
			GlobalVar.SERVER_URL = host;
			client.close();
		}
		assertEquals(Arrays.asList("2 {\"msg\":\"split\"}", "2 whole", "2 again"), got);
	}

	/** A frame as push.py reads and writes it. */
	private static byte[] frame(int cmd, String data) throws Exception {
		byte[] body = data.getBytes("UTF-8");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(10 + body.length);
		out.writeByte(GPushManager.PROTOCOL_VERSION);
		out.writeByte(cmd);
		out.writeInt(0);
		out.write(body);
		return bytes.toByteArray();
	}

	private static Selector selector(TCPManager client) throws Exception {
		Field f = TCPManager.class.getDeclaredField("mSelector");
		f.setAccessible(true);
		return (Selector) f.get(client);
	}

	/** One push request to the stand-in; payload null only asks. */
	private static JSONObject ask(String cid, String payload) throws Exception {
		JSONObject req = new JSONObject();
		req.put("cid", cid);
		req.put("payload", payload);
		try (Socket s = new Socket("127.0.0.1", 7777)) {
			s.setSoTimeout(5000);
			s.getOutputStream().write(frame(GPushManager.CMD_PUSH_REQUEST, req.toJSONString()));
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] answer = new byte[in.readInt() - 4];
			in.readFully(answer);
			return JSON.parseObject(new String(answer, 6, answer.length - 6, "UTF-8"));
		}
	}

}
