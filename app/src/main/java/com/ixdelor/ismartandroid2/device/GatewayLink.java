package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 网关链路: the UDP link to the one configured gateway (system property ismart.gateway, host:port,
 * default 127.0.0.1:6004). Frame: type, ver, func, address (8), data, seq (2, big-endian),
 * checksum (byte sum of all before it). A reply echoes the seq and starts its data with result
 * and status.
 *
 * One daemon thread receives; one daemon scheduled thread sends, times out, repeats and calls
 * every listener, so callbacks never run on the caller's thread nor inside the command call.
 */
final class GatewayLink {
	private static final String TAG = "GatewayLink";
	static final String SETTING = "ismart.gateway";
	static final String DEFAULT_ADDRESS = "127.0.0.1:6004";
	static final long TIMEOUT = 3000;
	/**type, ver, func, address, seq, checksum*/
	static final int FRAME_MIN = 14;

	private static volatile GatewayLink mInstance;

	private final ScheduledExecutorService executor;
	private final Map<Integer, Command> pending = new ConcurrentHashMap<Integer, Command>();
	private int seq;
	/**Touched only on the executor thread.*/
	private DatagramSocket socket;
	private InetSocketAddress address;

	private static class Command {
		SmartDevice device;
		int func;
		int seq;
		int type;
		int ver;
		String addr;
		byte[] data;
		volatile ScheduledFuture<?> timeout;
	}

	static GatewayLink getInstance() {
		if (mInstance == null) {
			synchronized (GatewayLink.class) {
				if (mInstance == null) {
					mInstance = new GatewayLink();
				}
			}
		}
		return mInstance;
	}

	private GatewayLink() {
		executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, TAG);
				t.setDaemon(true);
				return t;
			}
		});
	}

	/**
	 * Registers func for device under a new seq, queues its send and returns the seq.
	 */
	int send(SmartDevice device, int func, byte[] data) {
		final Command cmd = new Command();
		cmd.device = device;
		cmd.func = func;
		cmd.seq = nextSeq();
		cmd.type = device.type & 0xFF;
		cmd.ver = device.ver & 0xFF;
		cmd.addr = device.frameAddr;
		cmd.data = data == null ? new byte[0] : data;
		pending.put(cmd.seq, cmd);
		cmd.timeout = executor.schedule(new Runnable() {
			@Override
			public void run() {
				GLog.i(TAG, "timeout, func:" + cmd.func + " seq:" + cmd.seq + " addr:" + cmd.addr);
				finish(cmd.seq, null);
			}
		}, TIMEOUT, TimeUnit.MILLISECONDS);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				transmit(cmd);
			}
		});
		return cmd.seq;
	}

	/**Runs task on the SDK thread now and then every period ms, until cancelled.*/
	ScheduledFuture<?> repeat(Runnable task, long period) {
		return executor.scheduleWithFixedDelay(task, 0, period, TimeUnit.MILLISECONDS);
	}

	/**Opens the socket and receive thread on the SDK thread, ahead of the first send.*/
	void openLater() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					open();
				} catch (Exception e) {
					GLog.i(TAG, "open failed:" + e);
				}
			}
		});
	}

	/**1..65535, then 1 again; never 0.*/
	private synchronized int nextSeq() {
		seq = seq % 0xFFFF + 1;
		return seq;
	}

	private void open() throws IOException {
		if (socket != null) {
			return;
		}
		if (address == null) {
			String setting = System.getProperty(SETTING, DEFAULT_ADDRESS);
			int i = setting.lastIndexOf(':');
			if (i < 0) {
				throw new IOException("bad " + SETTING + ": " + setting);
			}
			address = new InetSocketAddress(setting.substring(0, i), Integer.parseInt(setting.substring(i + 1)));
		}
		final DatagramSocket s = new DatagramSocket();
		socket = s;
		Thread receiver = new Thread(new Runnable() {
			@Override
			public void run() {
				receive(s);
			}
		}, TAG + "-receive");
		receiver.setDaemon(true);
		receiver.start();
		GLog.i(TAG, "open, local port:" + s.getLocalPort() + " gateway:" + address);
	}

	private void transmit(Command cmd) {
		try {
			open();
			int n = cmd.data.length;
			byte[] frame = new byte[FRAME_MIN + n];
			frame[0] = (byte) cmd.type;
			frame[1] = (byte) cmd.ver;
			frame[2] = (byte) cmd.func;
			System.arraycopy(ConvertUtils.boxAddrStringToByteArray(cmd.addr), 0, frame, 3, 8);
			System.arraycopy(cmd.data, 0, frame, 11, n);
			frame[11 + n] = (byte) (cmd.seq >> 8);
			frame[12 + n] = (byte) cmd.seq;
			frame[13 + n] = checksum(frame, 13 + n);
			socket.send(new DatagramPacket(frame, frame.length, address));
			GLog.i(TAG, "send func:" + cmd.func + " addr:" + cmd.addr + " seq:" + cmd.seq + " gateway:" + cmd.device.gatewayMac);
		} catch (Exception e) {
			GLog.i(TAG, "send failed, seq:" + cmd.seq + " " + e);
			finish(cmd.seq, null);
		}
	}

	private void receive(DatagramSocket s) {
		byte[] buf = new byte[2048];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				s.receive(packet);
			} catch (IOException e) {
				GLog.i(TAG, "receive stopped:" + e);
				return;
			}
			final byte[] frame = Arrays.copyOf(packet.getData(), packet.getLength());
			// shorter than 14 bytes is no frame, and a reply's data holds at least result and status
			if (frame.length < FRAME_MIN + 2) {
				GLog.i(TAG, "drop short frame, length:" + frame.length);
				continue;
			}
			if (checksum(frame, frame.length - 1) != frame[frame.length - 1]) {
				GLog.i(TAG, "drop frame, bad checksum");
				continue;
			}
			final int seq = ((frame[frame.length - 3] & 0xFF) << 8) | (frame[frame.length - 2] & 0xFF);
			executor.execute(new Runnable() {
				@Override
				public void run() {
					finish(seq, frame);
				}
			});
		}
	}

	/**
	 * On the SDK thread: delivers the command under seq once, with the reply frame, or with
	 * null for a timeout or send error (a response built from the request, status 0).
	 */
	private void finish(int seq, byte[] frame) {
		Command cmd = pending.remove(seq);
		if (cmd == null) {
			GLog.i(TAG, "drop reply, unknown seq:" + seq);
			return;
		}
		cmd.timeout.cancel(false);
		Status response;
		int result;
		if (frame == null) {
			response = cmd.device.newResponse(cmd.func, new byte[0]);
			response.setFunc(cmd.func);
			response.setMac(cmd.addr);
			response.setDeviceType(cmd.type);
			response.setDeviceVer(cmd.ver);
			response.setStatus(0);
			result = -1;
		} else {
			int end = frame.length - 3;
			int func = frame[2] & 0xFF;
			response = cmd.device.newResponse(func, Arrays.copyOfRange(frame, 13, end));
			response.setFunc(func);
			response.setMac(ConvertUtils.byteArrayToBoxAddrString(frame, 3));
			response.setDeviceType(frame[0] & 0xFF);
			response.setDeviceVer(frame[1] & 0xFF);
			response.setStatus(frame[12] & 0xFF);
			result = frame[11];
			GLog.i(TAG, "reply func:" + func + " addr:" + response.getMac() + " seq:" + seq + " result:" + result + " status:" + response.getStatus());
		}
		response.setSeq(seq);
		DeviceListener listener = cmd.device.getListener();
		if (listener == null) {
			GLog.i(TAG, "no listener, seq:" + seq);
			return;
		}
		try {
			if (result == 0) {
				listener.onSuccess(response);
			} else {
				listener.onFail(response);
			}
		} catch (RuntimeException e) {
			// the executor would swallow it silently
			GLog.i(TAG, "listener failed, seq:" + seq + " " + e);
			e.printStackTrace();
		}
	}

	private static byte checksum(byte[] b, int end) {
		int sum = 0;
		for (int i = 0; i < end; i++) {
			sum += b[i];
		}
		return (byte) sum;
	}
}
