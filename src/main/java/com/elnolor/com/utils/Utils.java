/*
 * Helpers used by the screens: a character test for real names, the bank card art set on views,
 * and the whole-number part of an amount string.
 */
package com.elnolor.com.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zhongyijinfu.com.R;

/**
 * Name check, bank art and the working-fund text.
 */
public class Utils {

	/**
	 * true when the name holds a character that is neither a Chinese character nor the middle
	 * dot of minority names; an empty name passes, the callers check it next.
	 */
	public static boolean checkNameChinese(String name) {
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if ((c < '\u4e00' || c > '\u9fa5') && c != '\u00b7') {
				return true;
			}
		}
		return false;
	}

	/** card background for the bank code; one placeholder for every bank */
	public static void initBankBg(String bankCode, View view) {
		view.setBackgroundResource(R.drawable.bank_card_bg);
	}

	/** bank logo for the bank code; one placeholder for every bank */
	public static void initBankCode(String bankCode, ImageView imageView, Context context) {
		imageView.setImageResource(R.drawable.bank_logo);
	}

	/** the whole yuan of an amount text: "1234.56" gives 1234 */
	public static int substring_workingFund(String money) {
		int point = money.indexOf('.');
		// Text after the point is dropped, not rounded, so "9.99" gives 9. Text with no point is
		// trimmed and parsed whole, and non-digits throw NumberFormatException.
		return Integer.parseInt(point < 0 ? money.trim() : money.substring(0, point).trim());
	}
}
