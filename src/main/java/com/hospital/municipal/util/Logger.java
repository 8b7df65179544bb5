package com.hospital.municipal.util;

import android.util.Log;

/**
 * The app's log, written to Android's log.
 */
public final class Logger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg, Throwable throwable) {
		Log.e(tag, msg, throwable);
	}
}
