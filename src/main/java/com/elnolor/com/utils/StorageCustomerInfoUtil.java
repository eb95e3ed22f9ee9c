/*
 * Stores and reads customer strings in the private "customer_info" preferences file. Its values
 * live apart from those in "customer_info02" and "app_info", so the same key can hold a different
 * value in each.
 */
package com.elnolor.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Customer values: customer number, agent number, phone and the commission withdrawal limits.
 * Kept in the shared preferences file "customer_info".
 */
public class StorageCustomerInfoUtil {
	private static final String FILE_NAME = "customer_info";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** the stored value, or null when the key was never stored */
	public static String getInfo(String key, Context context) {
		return getPreferences(context).getString(key, null);
	}

	public static void putInfo(Context context, String key, String value) {
		// commit writes synchronously on the calling thread; a null value removes the key.
		getPreferences(context).edit().putString(key, value).commit();
	}
}
