/*
 * Builds the request data sent to the gateway from a map of numbered fields. getUrl turns the map
 * into a GET url on URL, and encodeFields gives the same fields as a form body. The two MAC
 * methods derive field 64 from the other fields' values followed by MAC_KEY. Neither getUrl nor
 * encodeFields adds field 64, so the MAC must be put in the map under 64 before either is called.
 */
package com.elnolor.com.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request endpoint, version and the field-map helpers: URL building and the MAC (field 64).
 */
public class Constant {
	/** the request endpoint; getUrl appends the fields to it */
	static final String URL = "http://gateway.example:6442/posp-proxy/request.app?";
	private static final String MAC_KEY = "YOUR_MAC_KEY";

	/** field 59 of the requests */
	public static final String VERSION = "1.0.0";
	/** short product code: marks repayment order numbers and names the photo folder */
	public static final String PRODUCT_SHORT = "TYJF";
	/** picture shown on the promoter page */
	public static final String TUIGUANG_IMAGE = "http://gateway.example:6442/posp-proxy/img/tuiguang.png";

	/**
	 * The GET url: every field, 64 included, as k=v in ascending field order, values URL-encoded.
	 */
	public static String getUrl(HashMap<Integer, String> map) {
		return URL + encodeFields(map);
	}

	/** the fields as an x-www-form-urlencoded string, in ascending field order */
	static String encodeFields(Map<Integer, String> map) {
		StringBuilder sb = new StringBuilder();
		// Copying into a TreeMap sorts by Integer key, so a map holding 64, 3 and 0 is written as
		// 0, 3, 64 whatever the HashMap's order; the caller's map is left as it was.
		for (Map.Entry<Integer, String> entry : new TreeMap<Integer, String>(map).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A null value becomes an empty one, so that field is sent as "k=" rather than
			// "k=null".
			String value = entry.getValue() == null ? "" : entry.getValue();
			try {
				// URLEncoder gives form encoding: a space becomes "+" and "&" becomes "%26", so a
				// value cannot break the k=v&k=v layout.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always there
			}
			sb.append(entry.getKey()).append('=').append(value);
		}
		return sb.toString();
	}

	/**
	 * Field 64: Md5 of the values of every other field in ascending field order, then the key.
	 */
	public static String getMacData(HashMap<Integer, String> map) {
		StringBuilder sb = new StringBuilder();
		// Only values are joined, with no keys or separators, so {0:"a", 3:"bc"} hashes "abc" plus
		// the key. Null values and field 64 itself are left out, so a map that already holds a MAC
		// gives the same result.
		for (Map.Entry<Integer, String> entry : new TreeMap<Integer, String>(map).entrySet()) {
			if (entry.getKey() != 64 && entry.getValue() != null) {
				sb.append(entry.getValue());
			}
		}
		return CommonUtils.Md5(sb.append(MAC_KEY).toString());
	}

	/**
	 * The same MAC for String keys "0", "3", ...; they are ordered as numbers ("3" before "10").
	 */
	public static String getMacDatabyString(Map<String, String> map) {
		TreeMap<String, String> sorted = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				// Comparing as Integers keeps the order the same as in getMacData. A key that is
				// not a number throws NumberFormatException. Keys equal after trim count as one,
				// so for " 3" and "3" only one value is kept.
				return Integer.valueOf(a.trim()).compareTo(Integer.valueOf(b.trim()));
			}
		});
		sorted.putAll(map);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			// The key is trimmed here too, so " 64" is also skipped.
			if (!"64".equals(entry.getKey().trim()) && entry.getValue() != null) {
				sb.append(entry.getValue());
			}
		}
		return CommonUtils.Md5(sb.append(MAC_KEY).toString());
	}
}
