package com.ixdelor.ismartandroid2.utils;

/**
 * Where the cloud requests go, read from the Java system properties ismart.dataServerUrl and
 * ismart.controlServerUrl (loopback by default), and the channel label shown after the version.
 */
public class PublishHelper {
	private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";
	private static final String VERSION_SUFFIX = "release";

	public static String getDataServerUrl() {
		return withSlash(System.getProperty("ismart.dataServerUrl", DEFAULT_SERVER_URL));
	}

	public static String getControlServerURL() {
		return withSlash(System.getProperty("ismart.controlServerUrl", DEFAULT_SERVER_URL));
	}

	public static String getVersionSuffix() {
		return VERSION_SUFFIX;
	}

	// Most request paths are appended without a leading slash, so the base must end in one.
	private static String withSlash(String url) {
		return url.endsWith("/") ? url : url + "/";
	}
}
