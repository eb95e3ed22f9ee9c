/*
 * Parses and formats days as "yyyy-MM-dd" in the device's default time zone, lists the days of a
 * range and counts the days between two dates. The range methods build on the strict parseDate, so
 * every input date must match the pattern exactly.
 */
package com.elnolor.com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and the day ranges of repayment plans ("yyyy-MM-dd").
 */
public class DateUtil {
	private static final String DAY_PATTERN = "yyyy-MM-dd";

	/** "yyyy-MM-dd HH:mm" */
	public static String formateDateToHM(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	public static Date parseDate(String day) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(DAY_PATTERN, Locale.CHINA);
		// Non-lenient parsing rejects a day past the month's end, such as February 30, with a
		// ParseException instead of rolling it into the next month.
		sdf.setLenient(false);
		return sdf.parse(day);
	}

	/** every day from start to end, both included, joined with "," */
	public static String getDateBetweenTwoDate(String start, String end) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(DAY_PATTERN, Locale.CHINA);
		Date endDate = parseDate(end);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parseDate(start));
		StringBuilder sb = new StringBuilder();
		// The loop includes end itself. When start is after end it never runs and "" is returned.
		// Each pass adds one calendar day, so the 30th of a 30-day month through the 2nd of the
		// next gives three days.
		while (!calendar.getTime().after(endDate)) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(sdf.format(calendar.getTime()));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return sb.toString();
	}

	/** days from start to end (negative when end is earlier); 0 when a date does not parse */
	public static long getDayBetweenTWodDate(String start, String end) {
		try {
			Calendar from = Calendar.getInstance();
			from.setTime(parseDate(start));
			Calendar to = Calendar.getInstance();
			to.setTime(parseDate(end));
			// whole days, without the hour a daylight-saving change adds or takes
			long offsetFrom = from.get(Calendar.ZONE_OFFSET) + from.get(Calendar.DST_OFFSET);
			long offsetTo = to.get(Calendar.ZONE_OFFSET) + to.get(Calendar.DST_OFFSET);
			// Adding each date's own offset keeps midnight-to-midnight a multiple of 24 hours.
			// Across a spring change the real gap is 23 hours and offsetTo is one hour larger, so
			// the result is exactly one day. Integer division truncates toward zero.
			return ((to.getTimeInMillis() + offsetTo) - (from.getTimeInMillis() + offsetFrom))
					/ (24L * 60 * 60 * 1000);
		} catch (ParseException e) {
			return 0;
		}
	}

	/** true from 0:00 to 22:00, the hours in which no-card payments are taken */
	public static boolean isBelongWithDrawTime() {
		// HOUR_OF_DAY runs from 0 to 23 in the device's zone, so 21:59 gives true and 22:00 gives
		// false.
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 22;
	}
}
