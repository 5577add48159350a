package com.ixdelor.ismartandroid2.utils;

/**字节与设备地址转换工具*/
public class ConvertUtils {
	/**
	 * 4 bytes, big-endian: 48 gives 00 00 00 30.
	 */
	public static byte[] intToBytes2(int n) {
		return new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n };
	}

	/**
	 * "00-12-4B-00-00-00-00-01" to its 8 bytes. A missing or non-hex part, or a null addr, gives 0
	 * for that byte, so names like "IR-KT-1" never throw.
	 */
	public static byte[] boxAddrStringToByteArray(String addr) {
		byte[] b = new byte[8];
		if (addr == null) {
			return b;
		}
		String[] parts = addr.split("-");
		for (int i = 0; i < b.length && i < parts.length; i++) {
			try {
				b[i] = (byte) Integer.parseInt(parts[i], 16);
			} catch (NumberFormatException e) {
				b[i] = 0;
			}
		}
		return b;
	}

	/**
	 * The 8 bytes from offset as upper-case hex pairs joined by "-".
	 */
	public static String byteArrayToBoxAddrString(byte[] b, int offset) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			if (i > 0) {
				sb.append('-');
			}
			sb.append(String.format("%02X", b[offset + i] & 0xFF));
		}
		return sb.toString();
	}
}
