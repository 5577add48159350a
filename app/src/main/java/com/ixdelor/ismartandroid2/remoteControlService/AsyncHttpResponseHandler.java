package com.ixdelor.ismartandroid2.remoteControlService;

/**
 * Result of one HttpManager request. Both methods are called on HttpManager's background thread,
 * not the UI thread; callers override the ones they need.
 */
public class AsyncHttpResponseHandler {

	public AsyncHttpResponseHandler() {
	}

	/** An HTTP 2xx answer; content is the body read as UTF-8. */
	public void onSuccess(int statusCode, String content) {
	}

	/** Any other HTTP code (content = its error body, or null) or a failed connection (content null). */
	public void onFailure(Throwable error, String content) {
	}
}
