package com.ixdelor.pushclient;

/**
 * Push server host (bare host or IP; the port 7777 is fixed in TCPManager), read from the Java
 * system properties ismart.pushServer and, in debug mode, ismart.pushServerTest.
 */
public class GlobalVar {
	public static String SERVER_URL = System.getProperty("ismart.pushServer", "127.0.0.1");
	public static String SERVER_URL_TEST = System.getProperty("ismart.pushServerTest", "127.0.0.1");
}
