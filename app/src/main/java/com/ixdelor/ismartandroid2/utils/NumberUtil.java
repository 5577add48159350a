package com.ixdelor.ismartandroid2.utils;

public class NumberUtil {
	/**
	 * True for a non-empty string of the digits 0-9 only.
	 */
	public static boolean isNumber(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
