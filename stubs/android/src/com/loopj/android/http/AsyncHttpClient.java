/* Stand-in for android-async-http with its 1.4.3 API (outside code not served in that form): a small working client over HttpURLConnection. */
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Sends requests on a worker thread and answers the handler on the main thread. */
public class AsyncHttpClient {

	private String userAgent;
	private PersistentCookieStore cookieStore;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	int timeout = 10 * 1000;

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setCookieStore(PersistentCookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public void addHeader(String header, String value) {
		headers.put(header, value);
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		sendAsync("POST", url, params, handler);
	}

	public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		sendAsync("GET", url, params, handler);
	}

	private void sendAsync(final String method, final String url, final RequestParams params,
			final AsyncHttpResponseHandler handler) {
		// Each request gets a new thread, and replies always go to the main thread; the library
		// uses a thread pool and answers on the looper of the thread that made the handler.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final byte[] body = execute(method, url, params);
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.sendSuccess(body);
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							// An error status reaches onFailure with a message such as "HTTP 404"
							// as its content; the library passes the response body there instead.
							handler.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/** Sends one request and returns the body of a 2xx answer; other answers throw. */
	byte[] execute(String method, String url, RequestParams params) throws IOException {
		if ("GET".equals(method) && params != null && params.encoded().length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + params.encoded();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			if (userAgent != null) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			for (Map.Entry<String, String> h : headers.entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			// Every kept cookie is sent to any host here, whereas the library matches cookies by
			// domain and path.
			if (cookieStore != null && cookieStore.header() != null) {
				conn.setRequestProperty("Cookie", cookieStore.header());
			}
			if ("POST".equals(method) && params != null) {
				conn.setDoOutput(true);
				if (params.isMultipart()) {
					writeMultipart(conn, params);
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(params.encoded().getBytes("UTF-8"));
					out.close();
				}
			}
			int code = conn.getResponseCode();
			List<String> setCookies = conn.getHeaderFields().get("Set-Cookie");
			if (cookieStore != null && setCookies != null) {
				for (String c : setCookies) {
					cookieStore.addFromHeader(c);
				}
			}
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
		String boundary = "----stand-in" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, InputStream> e : params.streamParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ params.fileNames.get(e.getKey()) + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			out.write(readAll(e.getValue()));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		int n;
		while ((n = in.read(bytes)) != -1) {
			buffer.write(bytes, 0, n);
		}
		in.close();
		return buffer.toByteArray();
	}
}
