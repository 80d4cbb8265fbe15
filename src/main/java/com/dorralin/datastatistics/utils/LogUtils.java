package com.dorralin.datastatistics.utils;

import android.util.Log;

public class LogUtils {
	private final static String TAG = "LogUtils";
	/**
	 * A constant true, so every call logs. Set it false to silence them all.
	 */
	private final static boolean LOGGER = true;

	public static void v(final String msg1, final String msg2) {
		if (LOGGER) {
			// String.valueOf prints a null first part as "null".
			Log.v(TAG, new StringBuilder(String.valueOf(msg1)).append("-->").append(msg2)
					.toString());
		}
	}

	public static void d(final String msg1, final String msg2) {
		if (LOGGER) {
			Log.d(TAG, new StringBuilder(String.valueOf(msg1)).append("-->").append(msg2)
					.toString());
		}
	}

	public static void i(final String msg1, final String msg2) {
		if (LOGGER) {
			Log.i(TAG, new StringBuilder(String.valueOf(msg1)).append("-->").append(msg2)
					.toString());
		}
	}

	public static void w(final String msg1, final String msg2) {
		if (LOGGER) {
			Log.w(TAG, new StringBuilder(String.valueOf(msg1)).append("-->").append(msg2)
					.toString());
		}
	}

	public static void e(final String msg1, final String msg2) {
		if (LOGGER) {
			Log.e(TAG, new StringBuilder(String.valueOf(msg1)).append("-->").append(msg2)
					.toString());
		}
	}

	/**
	 * The throwable is passed to Log, so its stack trace follows the two messages.
	 */
	public static void e(final String msg1, final String msg2, final Throwable tr) {
		if (LOGGER) {
			Log.e(TAG, new StringBuilder(String.valueOf(msg1)).append("-->").append(msg2)
					.toString(), tr);
		}
	}
}
