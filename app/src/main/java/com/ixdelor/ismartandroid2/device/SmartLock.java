package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceCMD;
import com.ixdelor.ismartandroid2.response.SmartLockResponse;
import com.ixdelor.ismartandroid2.response.Status;

import java.util.Locale;

/**门锁: commands carry the user id and password; the lock keeps its open records.*/
public class SmartLock extends SmartDevice {
	/**Bytes per open record in a func 9 payload.*/
	static final int RECORD_SIZE = 12;

	private String password;
	private int userId;

	SmartLock(DeviceInfo info, String gatewayMac) {
		super(info, gatewayMac);
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Sends func with userId (2, big-endian) and the password's UTF-8 bytes. data is not sent:
	 * a lock has no sub-switch. A reply to func 1 has status 1 when opened, 4 when refused.
	 */
	@Override
	public int executeCMD(int func, String data) {
		byte[] pwd = password == null ? new byte[0] : password.getBytes(UTF8);
		byte[] bytes = new byte[2 + pwd.length];
		bytes[0] = (byte) (userId >> 8);
		bytes[1] = (byte) userId;
		System.arraycopy(pwd, 0, bytes, 2, pwd.length);
		return send(func, bytes);
	}

	/**
	 * Asks for count records from startIndex (0 = newest): a func 9 reply with the records, or,
	 * for count 0, a func 8 reply with the record count.
	 */
	public int getOpenRecords(int startIndex, int count) {
		return send(DeviceCMD.GET_INDEX_STATUS, new byte[] { (byte) (startIndex >> 8), (byte) startIndex, (byte) count });
	}

	@Override
	Status newResponse(int func, byte[] payload) {
		SmartLockResponse response = new SmartLockResponse();
		if (func == DeviceCMD.GET_INDEX_STATUS_BACK && payload.length > 0) {
			int n = payload[0] & 0xFF;
			for (int i = 0, p = 1; i < n && p + RECORD_SIZE <= payload.length; i++, p += RECORD_SIZE) {
				response.getOpenRecords().add(readRecord(payload, p));
			}
		} else if (func == DeviceCMD.GET_INDEX_STATUS && payload.length >= 2) {
			// signed: a lock without records answers -1
			response.setOpenRecordCount((short) (((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF)));
		}
		return response;
	}

	/**
	 * user1 (2), user2 (2), openWay1, openWay2, year - 2000, month, day, hour, minute, second.
	 */
	private static OpenRecord readRecord(byte[] b, int p) {
		OpenRecord r = new OpenRecord();
		r.user1 = ((b[p] & 0xFF) << 8) | (b[p + 1] & 0xFF);
		r.user2 = ((b[p + 2] & 0xFF) << 8) | (b[p + 3] & 0xFF);
		r.openWay1 = b[p + 4] & 0xFF;
		r.openWay2 = b[p + 5] & 0xFF;
		r.date = String.format(Locale.US, "%04d-%02d-%02d", 2000 + (b[p + 6] & 0xFF), b[p + 7] & 0xFF, b[p + 8] & 0xFF);
		r.time = String.format(Locale.US, "%02d:%02d:%02d", b[p + 9] & 0xFF, b[p + 10] & 0xFF, b[p + 11] & 0xFF);
		return r;
	}

	/**开锁记录*/
	public static class OpenRecord {
		public int user1;
		/**65535 = none*/
		public int user2;
		/**1 fingerprint, 2 password, 3 IC card, 4 remote control, 5 key, 6 App*/
		public int openWay1;
		public int openWay2;
		/**HH:mm:ss*/
		public String time;
		/**yyyy-MM-dd*/
		public String date;
	}
}
