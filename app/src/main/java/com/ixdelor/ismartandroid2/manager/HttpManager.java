/*
 * Turns a parameter map into one UTF-8 URL-encoded string, used as the query of a GET or the form
 * body of a POST, and queues the request on the single executor. The queued task opens the
 * connection, writes any body, and reads the body of the success or the error stream. It then
 * calls onSuccess for a 2xx code, or onFailure with an "HTTP code" IOException and the error body.
 * When the exchange itself throws, it calls onFailure with that IOException and null content.
 */
package com.ixdelor.ismartandroid2.manager;

import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the cloud requests one at a time, in call order, on a single daemon thread. The calling
 * method returns at once; the handler, when not null, is called on that thread.
 */
public class HttpManager {
	private static final String TAG = "HttpManager";
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10 * 1000;
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile HttpManager mInstance;
	private final ExecutorService mExecutor;

	private HttpManager() {
		mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, TAG);
				// A daemon thread, so queued or running requests do not keep the process from
				// exiting.
				t.setDaemon(true);
				return t;
			}
		});
	}

	public static HttpManager getInstance() {
		if (mInstance == null) {
			synchronized (HttpManager.class) {
				if (mInstance == null) {
					mInstance = new HttpManager();
				}
			}
		}
		return mInstance;
	}

	public void SendGetRequest(String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
		String query = encode(params);
		// Example: {a=1} gives url?a=1; a null or empty map gives "", so the url goes out with no
		// "?".
		send("GET", query.length() > 0 ? url + "?" + query : url, null, handler);
	}

	public void SendPostRequest(String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
		// encode never returns null, so a POST always has a form body, with a Content-Length of 0
		// when there are no params.
		send("POST", url, encode(params), handler);
	}

	/**
	 * Walks the entries as given and never copies the map, so the repeated keys of an
	 * IdentityHashMap (mac=a&mac=b) all go out. A null value is sent empty.
	 */
	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(enc(e.getKey())).append('=').append(enc(e.getValue()));
			}
		}
		return sb.toString();
	}

	private static String enc(String s) {
		try {
			// Example: "a b&c" becomes "a+b%26c", because URLEncoder writes a space as "+".
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every JVM must support, so this only wraps the checked exception.
			throw new IllegalStateException(e);
		}
	}

	private void send(final String method, final String url, final String form, final AsyncHttpResponseHandler handler) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				GLog.i(TAG, method + " " + url + (form != null ? " " + form : ""));
				int code;
				String content;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method);
					if (form != null) {
						byte[] body = form.getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						// The length is counted in bytes, not chars: "é" is one char but two bytes
						// in UTF-8.
						conn.setFixedLengthStreamingMode(body.length);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					code = conn.getResponseCode();
					// The error stream can be null for a non-2xx code; read then returns null
					// content.
					content = read(code / 100 == 2 ? conn.getInputStream() : conn.getErrorStream());
				} catch (IOException e) {
					GLog.i(TAG, method + " " + url + " failed: " + e);
					if (handler != null) {
						handler.onFailure(e, null);
					}
					return;
				} finally {
					// The finally block runs even after the catch returns, so the connection is
					// released on failure too.
					if (conn != null) {
						conn.disconnect();
					}
				}
				GLog.i(TAG, method + " " + url + " -> " + code + " " + content);
				if (handler == null) {
					return;
				}
				// code / 100 == 2 accepts exactly 200 to 299.
				if (code / 100 == 2) {
					handler.onSuccess(code, content);
				} else {
					handler.onFailure(new IOException("HTTP " + code), content);
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
