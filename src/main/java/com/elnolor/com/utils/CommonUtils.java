/*
 * Static helpers for an MD5 hex digest, money text in display form or in fen, percent padding, dp
 * to pixels, network type, current time text, a click throttle and number masking; only
 * isFastDoubleClick keeps state.
 */
package com.elnolor.com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Digests, amount formatting and small device helpers.
 */
public class CommonUtils {
	private static long lastClickTime;

	/** lowercase hex MD5 of the UTF-8 bytes */
	public static String Md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte 0..255, and %02x keeps the leading zero, so the
				// result always has 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always there
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Display form of an amount: thousands grouped, two decimals ("1,234.50"). The input may hold
	 * "," and may end in "."; digits past the second decimal are dropped. Throws
	 * NumberFormatException when it is not a number.
	 */
	public static String format(String money) {
		BigDecimal value = new BigDecimal(money.replace(",", "").trim());
		// Locale.US fixes "." as the decimal sign and "," as the grouping sign whatever the device
		// language.
		DecimalFormat df = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
		// DOWN truncates toward zero: "1234.567" gives "1,234.56" and "-1.239" gives "-1.23".
		df.setRoundingMode(RoundingMode.DOWN);
		return df.format(value);
	}

	/** as format, but "" gives "0.00" */
	public static String format00(String money) {
		if (StringUtil.isEmpty(money)) {
			return "0.00";
		}
		return format(money);
	}

	/** yuan to whole fen: "1,234.50" gives "123450" */
	public static String formatMoneyToFen(String money) {
		// movePointRight turns 12.345 into 1234.5, setScale(0, DOWN) drops the half to give 1234,
		// and toPlainString avoids exponent notation.
		return new BigDecimal(money.replace(",", "").trim()).movePointRight(2)
				.setScale(0, RoundingMode.DOWN).toPlainString();
	}

	/** a percent rate with two decimals ("0.6" gives "0.60"); text that is no number stays as it is */
	public static String formatPercent(String rate) {
		try {
			// HALF_UP rounds "0.555" to "0.56"; a null rate throws NullPointerException on trim,
			// which the catch turns into returning null.
			return new BigDecimal(rate.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return rate;
		}
	}

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 rounds positive results to the nearest pixel: 10 dp at density 2.75 is 27.5,
		// giving 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** the type of the active network (ConnectivityManager.TYPE_*), or -1 when there is none */
	public static int getConnectedType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return info.getType();
		}
		return -1;
	}

	/** the current time in the pattern */
	public static String getTime(String pattern) {
		// A new formatter per call, since a SimpleDateFormat is not thread-safe to share.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** true when called again within 500 ms of the last accepted call */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// Only accepted calls update lastClickTime, so three clicks 300 ms apart give false, true,
		// false; a negative gap from a clock set back is accepted too.
		if (time - lastClickTime >= 0 && time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Keeps the first head and last tail characters and masks the rest with '*':
	 * ("13812345678", 3, 4) gives "138****5678". Shorter text is returned as it is.
	 */
	public static String translateShortNumber(String number, int head, int tail) {
		if (number == null || number.length() <= head + tail) {
			return number;
		}
		StringBuilder sb = new StringBuilder(number.substring(0, head));
		for (int i = head; i < number.length() - tail; i++) {
			sb.append('*');
		}
		return sb.append(number.substring(number.length() - tail)).toString();
	}
}
