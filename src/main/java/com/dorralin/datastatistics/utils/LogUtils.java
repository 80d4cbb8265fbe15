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
			// A null first part prints as "null".
			Log.v(TAG, msg1 + "-->" + msg2);
		}
	}

	public static void d(final String msg1, final String msg2) {
		if (LOGGER) {
			Log.d(TAG, msg1 + "-->" + msg2);
		}
	}

	public static void i(final String msg1, final String msg2) {
		if (LOGGER) {
			Log.i(TAG, msg1 + "-->" + msg2);
		}
	}

	public static void w(final String msg1, final String msg2) {
		if (LOGGER) {
			Log.w(TAG, msg1 + "-->" + msg2);
		}
	}

	public static void e(final String msg1, final String msg2) {
		if (LOGGER) {
			Log.e(TAG, msg1 + "-->" + msg2);
		}
	}

	/**
	 * The throwable is passed to Log, so its stack trace follows the two messages.
	 */
	public static void e(final String msg1, final String msg2, final Throwable tr) {
		if (LOGGER) {
			Log.e(TAG, msg1 + "-->" + msg2, tr);
		}
	}
}
