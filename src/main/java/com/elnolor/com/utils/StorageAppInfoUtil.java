/*
 * Reads and removes string values in the private "app_info" preferences file. Each call fetches
 * the SharedPreferences through the given context, so any context of the app sees the same values.
 */
package com.elnolor.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-level values such as the saved login phone and password.
 * Kept in the shared preferences file "app_info".
 */
public class StorageAppInfoUtil {
	private static final String FILE_NAME = "app_info";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** the stored value, or null when the key was never stored */
	public static String getInfo(String key, Context context) {
		return getPreferences(context).getString(key, null);
	}

	public static void removeKey(String key, Context context) {
		// commit writes synchronously and blocks the calling thread until the file is saved.
		// Removing a key that is absent changes nothing.
		getPreferences(context).edit().remove(key).commit();
	}
}
