/* Stand-in for android-async-http with its 1.4.3 API (outside code not served in that form): a small working client over HttpURLConnection. */
package com.loopj.android.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	final Map<String, InputStream> streamParams = new LinkedHashMap<String, InputStream>();
	final Map<String, String> fileNames = new LinkedHashMap<String, String>();

	/**
	 * A null value is kept here and later sent as an empty field; the library skips the pair when
	 * the key or value is null.
	 */
	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		streamParams.put(key, new FileInputStream(file));
		fileNames.put(key, file.getName());
	}

	public void put(String key, InputStream stream) {
		streamParams.put(key, stream);
		fileNames.put(key, key);
	}

	boolean isMultipart() {
		return !streamParams.isEmpty();
	}

	/** The string fields form-encoded, e.g. "a=1&b=x+y". */
	String encoded() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
