/* Stand-in for android-async-http with its 1.4.3 API (outside code not served in that form): a small working client over HttpURLConnection. */
package com.loopj.android.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/** Cookies the server set, kept in the app's preferences by name. */
public class PersistentCookieStore {

	private static final String PREFS = "CookiePrefsFile";
	private final SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	void addFromHeader(String setCookie) {
		List<HttpCookie> cookies = HttpCookie.parse(setCookie);
		SharedPreferences.Editor editor = prefs.edit();
		for (HttpCookie c : cookies) {
			if (c.hasExpired()) {
				editor.remove(c.getName());
			} else {
				// Keeps name and value only; the library also keeps domain, path and expiry.
				editor.putString(c.getName(), c.getValue());
			}
		}
		editor.commit();
	}

	/** The value of a Cookie header, or null when none is kept. */
	String header() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
