/*
 * Keeps the application context in a static field set by init and hands out one lazily made
 * instance whose copyText writes a plain-text clip.
 */
package com.elnolor.com.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard. MyApplication hands it the application context at start.
 */
public class ClipboardUtil {
	private static Context appContext;
	private static ClipboardUtil instance;

	private ClipboardUtil() {
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized ClipboardUtil getInstance() {
		if (instance == null) {
			instance = new ClipboardUtil();
		}
		return instance;
	}

	public void copyText(String label, String text) {
		// Needs init first; otherwise appContext is null and this call throws
		// NullPointerException.
		ClipboardManager manager = (ClipboardManager) appContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setPrimaryClip(ClipData.newPlainText(label, text));
	}
}
