/* Stand-in for android-async-http with its 1.4.3 API (outside code not served in that form): a small working client over HttpURLConnection. */
package com.loopj.android.http;

/** Sends requests on the calling thread and returns the body. */
public abstract class SyncHttpClient extends AsyncHttpClient {

	/** Called when a request fails; its return value is what post or get return. */
	public abstract String onRequestFailed(Throwable error, String response);

	public String post(String url, RequestParams params) {
		return send("POST", url, params);
	}

	public String get(String url, RequestParams params) {
		return send("GET", url, params);
	}

	private String send(String method, String url, RequestParams params) {
		try {
			return new String(execute(method, url, params), "UTF-8");
		} catch (Exception e) {
			return onRequestFailed(e, null);
		}
	}
}
