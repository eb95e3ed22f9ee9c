/*
 * Forwards messages to android.util.Log at the matching level, or to System.out for syso, only
 * while DEBUG is true; setting DEBUG to false silences every method at once.
 */
package com.elnolor.com.utils;

import android.util.Log;

/**
 * Log wrapper; DEBUG switches all output off.
 */
public class LogUtil {
	private static final boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void syso(String msg) {
		if (DEBUG) {
			System.out.println(msg);
		}
	}
}
