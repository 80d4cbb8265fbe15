/* Stand-in for android-async-http with its 1.4.3 API (outside code not served in that form): a small working client over HttpURLConnection. */
package com.loopj.android.http;

public class AsyncHttpResponseHandler {

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	/** Called on the main thread with the whole body. */
	void sendSuccess(byte[] body) {
		try {
			onSuccess(new String(body, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
