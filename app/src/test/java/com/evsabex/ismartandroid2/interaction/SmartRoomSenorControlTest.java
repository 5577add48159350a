/*
 * Drives SmartRoomSenorControl for a sensor device built against the gateway address. It checks
 * the sequence of step types and func codes that the control's listener reports. The listener
 * appends to two lists from whatever thread the replies arrive on, and the tests poll those lists
 * with TestSupport.waitFor. The third test swaps GatewayLink's shared instance and the
 * ismart.gateway property for a local UDP socket that answers badly, and restores both in finally.
 */
package com.evsabex.ismartandroid2.interaction;

import static com.evsabex.ismartandroid2.GatewayTestSupport.*;
import static com.evsabex.ismartandroid2.interaction.SmartRoomSenorControl.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsabex.ismartandroid2.TestSupport;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.SmartDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SmartRoomSenorControlTest {
	/**
	 * Reply threads write these lists while the test thread reads them, hence copy-on-write lists.
	 * Each callback adds one entry to steps and one to funcs, so index i of both belongs to the
	 * same callback.
	 */
	private final List<Integer> steps = new CopyOnWriteArrayList<Integer>();
	private final List<Integer> funcs = new CopyOnWriteArrayList<Integer>();
	private SmartRoomSenorControl control;

	@Before
	public void setUp() {
		TestSupport.reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The device is built with the gateway's address, and the control sends its commands for
		// this device.
		SmartDevice sensor = (SmartDevice) DeviceFactory.buildDevice(device("Sensor", 0x64, 1, "SmartRoomSensor_v1", SENSOR), GATEWAY);
		control = new SmartRoomSenorControl(activity, sensor);
		control.setSmartRoomSenorListener((type, status) -> {
			steps.add(type);
			funcs.add(status.getFunc());
		});
	}

	@Test
	public void queryChainReachesConfigUserInfoThenConfigSendsTheScenes() throws Exception {
		control.querySmartRoomSenor();
		// The query chain makes four callbacks; waitFor fails after about 10 s if fewer arrive.
		TestSupport.waitFor("gateway answer", () -> steps.size() >= 4);
		assertEquals(Arrays.asList(SMART_ROOM_SENOR_STATUS_ONLINE, SMART_ROOM_SENOR_GET_SCENES_SUCCESS,
				SMART_ROOM_SENOR_GET_SCENES_CONFIG_SUCCESS, SMART_ROOM_SENOR_GET_USER_INFO_SUCCESS), steps);
		assertEquals(Arrays.asList(0xFE, 0xF0, 0xF1, 0xF2), funcs);
		// After the chain the control is left at the user-info config step, and
		// configSmartRoomSenor continues from there.
		assertEquals(Func.configUserInfo, control.getFuncType());

		control.configSmartRoomSenor(device("Gateway", 0, 1, "GATEWAY", GATEWAY), "Tom", "Kitchen", Arrays.asList("Home", "Sleep"));
		TestSupport.waitFor("gateway answer", () -> steps.size() >= 6);
		// Config adds exactly two steps, user first and then scenes, at indices 4 and 5.
		assertEquals(Arrays.asList(SMART_ROOM_SENOR_CONFIG_USER_SUCCESS, SMART_ROOM_SENOR_CONFIG_SCENES_SUCCESS), steps.subList(4, 6));
		assertEquals(Arrays.asList(0xFC, 0xF4), funcs.subList(4, 6));
		control.destory();
	}

	/** Names longer than their fields (nine Chinese characters are 27 bytes) are cut to fit the frame. */
	@Test
	public void configTakesNamesLongerThanTheirFields() throws Exception {
		// queryUserInfo alone produces a single step (func 0xF2), unlike the four steps of
		// querySmartRoomSenor.
		control.queryUserInfo();
		TestSupport.waitFor("gateway answer", () -> steps.size() >= 1);
		control.configSmartRoomSenor(device("Gateway", 0, 1, "GATEWAY", GATEWAY), "张三李四王五赵六钱七", "主卧室次卧室儿童房", Arrays.asList("Home"));
		TestSupport.waitFor("gateway answer", () -> steps.size() >= 3);
		assertEquals(Arrays.asList(0xF2, 0xFC, 0xF4), funcs);
		control.destory();
	}

	/**
	 * A gateway that takes the request but never answers it properly (a reply with a bad checksum
	 * and one with another seq are both dropped): after 3 s the step reports its failure.
	 */
	@Test
	public void commandWithoutReplyEndsInOnFail() throws Exception {
		// The static instance is cleared so that the request below reaches the port set in
		// ismart.gateway, which the receive then checks. The old instance and property value are
		// kept to restore in finally.
		Field link = Class.forName("com.ixdelor.ismartandroid2.device.GatewayLink").getDeclaredField("mInstance");
		link.setAccessible(true);
		Object shared = link.get(null);
		String setting = System.getProperty("ismart.gateway");
		// Binds an ephemeral loopback port whose replies are deliberately unusable.
		DatagramSocket silent = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		try {
			link.set(null, null);
			System.setProperty("ismart.gateway", "127.0.0.1:" + silent.getLocalPort());
			long start = System.currentTimeMillis();
			control.querySmartRoomSenor();
			// Waits at most 3 s for the request; a SocketTimeoutException fails the test.
			silent.setSoTimeout(3000);
			DatagramPacket p = new DatagramPacket(new byte[64], 64);
			silent.receive(p);
			byte[] f = Arrays.copyOf(p.getData(), p.getLength());
			// The request has 0xFF in byte 2; the reply copies the request's header and puts 0xFE
			// there.
			assertEquals(0xFF, f[2] & 0xFF);
			// reply layout, result 0: bad checksum, then a wrong seq
			byte[] reply = new byte[16];
			// Copies the first 11 request bytes. Byte 11 stays 0 and byte 12 is set to 1. Request
			// bytes 11 and 12 are echoed into reply bytes 13 and 14.
			System.arraycopy(f, 0, reply, 0, 11);
			reply[2] = (byte) 0xFE;
			reply[12] = 1;
			reply[13] = f[11];
			reply[14] = f[12];
			// Byte 15 is the byte sum of bytes 0 to 14, wrapping at 256, plus one more. The first
			// reply's checksum is therefore off by one.
			for (int i = 0; i < 15; i++) {
				reply[15] += reply[i];
			}
			reply[15]++;
			silent.send(new DatagramPacket(reply, 16, p.getSocketAddress()));
			// Raising byte 14 by one also raises the sum by one, so the second reply's checksum
			// matches. Its echoed byte 14, however, no longer equals the request's.
			reply[14]++;
			silent.send(new DatagramPacket(reply, 16, p.getSocketAddress()));

			TestSupport.waitFor("gateway answer", () -> !steps.isEmpty());
			// The failure must not arrive before about 3 s, so neither bad reply ended the wait
			// early; 2900 allows 100 ms of slack.
			assertTrue(System.currentTimeMillis() - start >= 2900);
			// Only the offline step is reported: the chain stops at its first step.
			assertEquals(Arrays.asList(SMART_ROOM_SENOR_STATUS_OFFLINE), steps);
			assertEquals(Arrays.asList(0xFF), funcs);
			// The func type stays at queryStatus because the first step never succeeded.
			assertEquals(Func.queryStatus, control.getFuncType());
		} finally {
			silent.close();
			if (setting == null) {
				System.clearProperty("ismart.gateway");
			} else {
				System.setProperty("ismart.gateway", setting);
			}
			// Puts the original link back so later tests use it again.
			link.set(null, shared);
		}
	}
}
