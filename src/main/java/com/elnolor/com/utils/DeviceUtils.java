/*
 * Converts dp to pixels for the given context by handing the call to CommonUtils.dp2px.
 */
package com.elnolor.com.utils;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class DeviceUtils {

	public static int Dp2px(Context context, int dp) {
		return CommonUtils.dp2px(context, dp);
	}
}
