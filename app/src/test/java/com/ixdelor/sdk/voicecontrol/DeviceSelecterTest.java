package com.ixdelor.sdk.voicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.RoomInfo;
import com.ixdelor.ismartandroid2.response.Status;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Voice commands through DeviceSelecter against the gateway stand-in (plain JVM). The test is the
 * library's host: it hands in itself as adapter and listener. Room 1 is the current room.
 */
public class DeviceSelecterTest implements VoiceControlAdapter, VoiceControlListener {
	private final List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
	private final List<RoomInfo> rooms = new ArrayList<RoomInfo>();
	private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

	private void room(int id, String name) {
		RoomInfo room = new RoomInfo();
		room.setId(id);
		room.setName(name);
		rooms.add(room);
	}

	private DeviceInfo device(int id, int roomId, String name, int type, String rctype) {
		DeviceInfo d = new DeviceInfo();
		d.setId(id);
		d.setRoomId(roomId);
		d.setName(name);
		d.setDevicetype(type);
		d.setRctype(rctype);
		d.setVer(1);
		d.setAddr(addr(id));
		devices.add(d);
		return d;
	}

	/** Addresses of this test only; the stand-in adds them online on first contact. */
	private static String addr(int id) {
		return String.format("00-00-00-00-76-6F-69-%02X", id);
	}

	/** "addr func result" of each reply, sorted, once every command sent has been answered. */
	private List<String> say(int lan, String msg) throws InterruptedException {
		results.clear();
		DeviceSelecter selecter = new DeviceSelecter();
		selecter.setAdapter(this);
		selecter.setListener(this);
		selecter.setLan(lan);
		selecter.setCurrentRoom(1);
		selecter.setMsg(msg);
		boolean sent = selecter.selectDevice();
		for (int i = 0; i < 100 && selecter.isRunning(); i++) {
			Thread.sleep(50);
		}
		assertFalse("no reply for " + msg, selecter.isRunning());
		drainSdkThread();
		assertEquals(msg, !results.isEmpty(), sent);
		List<String> out = new ArrayList<String>(results);
		Collections.sort(out);
		return out;
	}

	/**
	 * isRunning turns false as the last reply's callback begins. The SDK calls back on one thread
	 * in turn, so once this probe's reply is in, every callback begun before it has finished.
	 */
	private static void drainSdkThread() throws InterruptedException {
		DeviceInfo probe = new DeviceInfo();
		probe.setDevicetype(0x10);
		probe.setAddr(addr(0xFF));
		final CountDownLatch done = new CountDownLatch(1);
		SmartDevice d = (SmartDevice) DeviceFactory.buildDevice(probe, null);
		d.setListener(new DeviceListener<Status>() {
			@Override
			public void onSuccess(Status obj) {
				done.countDown();
			}

			@Override
			public void onFail(Status obj) {
				done.countDown();
			}
		});
		d.executeCMD(0x30, null);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	private static String reply(int id, int func, int result) {
		return addr(id) + " " + func + " " + result;
	}

	@Test
	public void namedDeviceIsSwitchedInChineseAndEnglish() throws Exception {
		room(1, "客厅");
		device(1, 1, "一楼二十一号灯", 0x10, "light1");
		device(2, 1, "desk lamp", 0x41, "POWERCONTROL1");
		device(11, 1, "落地灯", 0x10, "light1");
		// The named light alone, not every light by type. Command and name are converted alike:
		// rewriting the "一" of "一楼" everywhere used to break "二十一".
		assertEquals(Arrays.asList(reply(1, 1, 0)), say(0, "打开一楼二十一号灯"));
		assertEquals(Arrays.asList(reply(2, 2, 0)), say(1, "Turn OFF the desk lamp."));
	}

	@Test
	public void typeWordSwitchesEveryDeviceOfThatTypeInTheRoom() throws Exception {
		room(1, "客厅");
		room(2, "二楼");
		room(3, "Bedroom");
		device(3, 1, "吊灯", 0x10, "light1");
		device(4, 1, "台灯", 0x10, "COMMONLIGHT");
		device(5, 1, "插座", 0x41, "POWERCONTROL1");
		device(6, 2, "壁灯", 0x10, "light2");
		device(7, 3, "lamp", 0x10, "light1");
		device(10, 1, "排插", 0x41, "SMARTPOWERSTRIP");
		assertEquals(Arrays.asList(reply(3, 2, 0), reply(4, 2, 0)), say(0, "关闭灯"));
		// A named room is found after its numerals are converted, or lower-cased in English.
		assertEquals(Arrays.asList(reply(6, 1, 0)), say(0, "打开二楼的灯"));
		assertEquals(Arrays.asList(reply(7, 1, 0)), say(1, "Turn on the light in the Bedroom"));
		// The English pattern matches the lower-cased command.
		assertEquals(Arrays.asList(reply(10, 1, 0)), say(1, "Turn on the Smart power strip"));
	}

	@Test
	public void multiSwitchDeviceIsMatchedByItsSecondSwitch() throws Exception {
		room(1, "客厅");
		DeviceInfo wallSwitch = device(8, 1, "卧室灯&&书房灯&&阳台灯", 0x1F, "WallSwitch3");
		assertEquals(Arrays.asList(reply(8, 1, 0)), say(0, "打开书房灯"));
		// "开关" also selects the device by type; it must get one command, as the named switch.
		assertEquals(Arrays.asList(reply(8, 2, 0)), say(0, "关闭书房灯开关"));
		assertEquals("卧室灯&&书房灯&&阳台灯", wallSwitch.getName());
	}

	@Test
	public void devicesOfTheSameNameAreAllSwitched() throws Exception {
		room(1, "客厅");
		device(12, 1, "台灯", 0x10, "light1");
		device(13, 1, "台灯", 0x10, "light1");
		assertEquals(Arrays.asList(reply(12, 1, 0), reply(13, 1, 0)), say(0, "打开台灯"));
	}

	@Test
	public void namedCurtainGetsTheSpokenLayer() throws Exception {
		room(1, "客厅");
		device(14, 1, "窗帘", 0xF442, "CURTAIN");
		// The reply reports the layer (2 = 纱) and the command (1) packed as 0x12.
		assertEquals(Arrays.asList(reply(14, 0x12, 0)), say(0, "打开窗帘的纱帘"));
	}

	@Test
	public void englishSwitchWordSelectsSlantWallSwitches() throws Exception {
		room(1, "客厅");
		device(15, 1, "hall", 0x18, "WallSwitch1s");
		assertEquals(Arrays.asList(reply(15, 1, 0)), say(1, "Turn on the switch"));
	}

	@Test
	public void irDeviceWithoutIrBoxReportsResult6() throws Exception {
		room(1, "客厅");
		device(9, 1, "电视", 0xF120, "D_TV");
		DeviceSelecter selecter = new DeviceSelecter();
		selecter.setAdapter(this);
		selecter.setListener(this);
		selecter.setMsg("打开电视");
		assertTrue(selecter.selectDevice());
		assertEquals(Arrays.asList(reply(9, 1, 6)), results);
		assertFalse(selecter.isRunning());
	}

	@Test
	public void chineseNumeralsBecomeNumbers() {
		assertEquals(12, VoiceUtil.cnNumericToArabic("十二", false));
		assertEquals(21, VoiceUtil.cnNumericToArabic("二十一", false));
		assertEquals(105, VoiceUtil.cnNumericToArabic("一百零五", false));
		assertEquals(12000, VoiceUtil.cnNumericToArabic("一万二千", false));
		assertEquals(300002000, VoiceUtil.cnNumericToArabic("叁亿贰仟", false));
		assertEquals(2018, VoiceUtil.cnNumericToArabic("二零一八", false));
		assertEquals(0, VoiceUtil.cnNumericToArabic("○", false));
	}

	@Override
	public void onCommandFinish(VoiceControlResult result) {
		results.add(result.getMac() + " " + result.getFunc() + " " + result.getResult());
	}

	@Override
	public int getDeviceCount() {
		return devices.size();
	}

	@Override
	public DeviceInfo getDeviceInfo(int index) {
		return devices.get(index);
	}

	@Override
	public int getRoomCount() {
		return rooms.size();
	}

	@Override
	public RoomInfo getRoomInfo(int index) {
		return rooms.get(index);
	}

	@Override
	public RoomInfo getRoomById(int roomId) {
		for (RoomInfo room : rooms) {
			if (room.getId() == roomId) {
				return room;
			}
		}
		return null;
	}

	@Override
	public String getGatewayForDevice(int deviceId) {
		return "00-00-00-00-76-6F-69-00";
	}

	@Override
	public DeviceInfo getIRBox(DeviceInfo irDevice) {
		return null;
	}

	@Override
	public IRKey getIrKey(int deviceId, int keyCode) {
		return null;
	}

	@Override
	public String getPwd(int deviceId) {
		return "";
	}

	@Override
	public int getUserId(int deviceId) {
		return 0;
	}
}
