/*
 * Shared UI helpers for activities: toasts, a loading dialog, a message dialog with OK and cancel
 * buttons, card photo dialogs, slide transitions and the status bar height. Every dialog uses the
 * MyProgressDialog style and a layout whose views are looked up by id, so each layout must hold
 * the ids used here. The message and card dialogs are shown at once and dismiss themselves when a
 * button is pressed.
 */
package com.elnolor.com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhongyijinfu.com.R;

/**
 * Toasts, dialogs and activity transitions shared by the screens.
 */
public class ViewUtils {

	public interface OnChoseDialogClickCallback {
		void clickOk();

		void clickCancel();
	}

	/**
	 * The duration is a display time in ms (1000, 1500, ...) or one of the Toast constants; 3000 ms
	 * and up, or Toast.LENGTH_LONG, show the long toast.
	 */
	public static void makeToast(Context context, String msg, int duration) {
		// Toast has only two lengths, so the ms value is mapped: 1500 gives LENGTH_SHORT, and 3000
		// or 5000 gives LENGTH_LONG. LENGTH_LONG itself is caught by the first test, and
		// LENGTH_SHORT falls through to short.
		int length = (duration == Toast.LENGTH_LONG || duration >= 3000) ? Toast.LENGTH_LONG
				: Toast.LENGTH_SHORT;
		Toast.makeText(context, msg, length).show();
	}

	/**
	 * Builds the loading dialog; the caller shows and dismisses it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
		Dialog dialog = new Dialog(context, R.style.MyProgressDialog);
		dialog.setContentView(R.layout.dialog_loading);
		((TextView) dialog.findViewById(R.id.tv_loading_msg)).setText(msg);
		dialog.setCancelable(cancelable);
		// Touches outside never close it; when cancelable is true, only the back key does.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Closes the activity with the back animation.
	 */
	public static void overridePendingTransitionBack(Activity activity) {
		// finish comes first and the transition right after it, so the closing screen uses these
		// slide animations instead of the default.
		activity.finish();
		activity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Forward animation, called right after startActivity.
	 */
	public static void overridePendingTransitionCome(Activity activity) {
		// The new activity slides in from the right while the current one leaves to the left.
		// Called right after startActivity, it replaces that start's animation.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		// getIdentifier returns 0 when the platform has no status_bar_height dimen, and 0 px is
		// then returned.
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * Message dialog with OK and, when cancelVisibility is View.VISIBLE, a cancel button. The
	 * callback may be null.
	 */
	public static void showChoseDialog(Context context, boolean cancelable, String msg,
			int cancelVisibility, OnChoseDialogClickCallback callback) {
		// Null texts keep the layout's own button labels.
		showDialog(context, cancelable, msg, cancelVisibility, null, null, callback);
	}

	/**
	 * Like showChoseDialog, but the cancel button is always visible and both labels can be
	 * replaced; a null label keeps the layout's text.
	 */
	public static void showChoseDialog02(Context context, boolean cancelable, String msg,
			String cancelText, String okText, OnChoseDialogClickCallback callback) {
		showDialog(context, cancelable, msg, View.VISIBLE, cancelText, okText, callback);
	}

	private static void showDialog(Context context, boolean cancelable, String msg,
			int cancelVisibility, String cancelText, String okText,
			final OnChoseDialogClickCallback callback) {
		final Dialog dialog = new Dialog(context, R.style.MyProgressDialog);
		dialog.setContentView(R.layout.dialog_chose);
		dialog.setCancelable(cancelable);
		((TextView) dialog.findViewById(R.id.tv_chose_msg)).setText(msg);
		Button cancel = (Button) dialog.findViewById(R.id.btn_chose_cancel);
		Button ok = (Button) dialog.findViewById(R.id.btn_chose_ok);
		cancel.setVisibility(cancelVisibility);
		if (cancelText != null) {
			cancel.setText(cancelText);
		}
		if (okText != null) {
			ok.setText(okText);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the callback runs, and with a null callback a press
				// only closes it.
				dialog.dismiss();
				if (callback != null) {
					callback.clickCancel();
				}
			}
		});
		// OK behaves like cancel but calls clickOk, so the callback learns which button closed the
		// dialog.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (callback != null) {
					callback.clickOk();
				}
			}
		});
		dialog.show();
	}

	/** Shows where the expiry date is printed on a credit card. */
	public static void showValidatePhoto(Activity activity) {
		// The hint is shown with the front-of-card photo.
		showCardPhoto(activity, R.drawable.card_photo_front,
				"有效期印在信用卡正面卡号下方，格式为“月/年”");
	}

	/** Shows where the CVV2 is printed on a credit card. */
	public static void showCvvPhoto(Activity activity) {
		showCardPhoto(activity, R.drawable.card_photo_back,
				"安全码（CVV2）是信用卡背面签名栏后的三位数字");
	}

	/**
	 * Builds a dialog of one card image and a hint text. It closes on its OK button and reports
	 * nothing back.
	 */
	private static void showCardPhoto(Activity activity, int photo, String hint) {
		final Dialog dialog = new Dialog(activity, R.style.MyProgressDialog);
		dialog.setContentView(R.layout.dialog_card_photo);
		((ImageView) dialog.findViewById(R.id.iv_card_photo)).setImageResource(photo);
		((TextView) dialog.findViewById(R.id.tv_card_photo_hint)).setText(hint);
		dialog.findViewById(R.id.btn_card_photo_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
