/* Stand-in for android-async-http with its 1.4.3 API (outside code not served in that form): a small working client over HttpURLConnection. */
package com.loopj.android.http;

public class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {

	public void onSuccess(byte[] binaryData) {
	}

	@Override
	void sendSuccess(byte[] body) {
		// Passes any content type; the library rejects types outside its allowed list.
		onSuccess(body);
	}
}
