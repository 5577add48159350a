package com.ixdelor.ismartandroid2.utils;

/**字节转换工具*/
public class ConvertUtil {
	/**
	 * Bytes 0..3, big-endian, as an int: 00 00 00 30 gives 48.
	 */
	public static int byteToInt2(byte[] b) {
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}
}
