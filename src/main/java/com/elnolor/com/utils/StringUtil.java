/*
 * Small string helpers: an emptiness test that treats only null and "" as empty, so "  " counts as
 * text, plus card-number tails and masks.
 */
package com.elnolor.com.utils;

/**
 * String checks and card number masks.
 */
public class StringUtil {

	/** true for null or "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** the last four characters of a card number; shorter text is returned as it is */
	public static String getEndFourNum(String number) {
		// Null comes back as null and "1234" as "1234", while "6222021234" gives "1234".
		if (number == null || number.length() <= 4) {
			return number;
		}
		return number.substring(number.length() - 4);
	}

	/** the account with all but its first and last four digits masked */
	public static String hideBankNumb(String number) {
		return CommonUtils.translateShortNumber(number, 4, 4);
	}
}
