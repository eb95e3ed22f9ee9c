/*
 * Checks a required input, shows a toast saying the named field must not be empty when the text is
 * null or empty, and returns whether it was.
 */
package com.elnolor.com.utils;

import android.content.Context;
import android.text.TextUtils;

public class CheckOutMessage {
	// 检查输入是否为空，为空时提示
	public static boolean isEmpty(Context context, String edName,
			String text) {
		
		boolean isEmpty = false;
		if (TextUtils.isEmpty(text)) {
			isEmpty = true;
			ViewUtils.makeToast(context, edName + "不能为空", 1000);

		}
		return isEmpty;
	}

}
