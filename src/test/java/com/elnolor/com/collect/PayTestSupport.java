/*
 * Shared steps for the payment screens' tests. tap and enter press keypad buttons, keypad selects
 * a ReceiptActivity tab and hands back its fragment's view, and tapGuarded waits out the app's
 * double-click guard before tapping. qrText and orderOf turn a displayed QR image into the order
 * number the simulated server knows.
 */
package com.elnolor.com.collect;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.elnolor.com.ScreenTestSupport;
import com.elnolor.com.activity.ReceiptActivity;
import com.elnolor.com.utils.CommonUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zhongyijinfu.com.R;

import java.lang.reflect.Field;

/** Helpers of the home, collection and payment tests: keypads, guarded buttons, QR codes. */
public abstract class PayTestSupport extends ScreenTestSupport {

	/** Taps the views in order. */
	protected static void tap(View root, int... ids) {
		for (int id : ids) {
			root.findViewById(id).performClick();
		}
		// The looper is idled once, after all the listed views are tapped.
		idle();
	}

	private static final int[] DIGITS = {R.id.calculator_zero_menu, R.id.calculator_one_menu,
			R.id.calculator_two_menu, R.id.calculator_three_menu, R.id.calculator_four_menu,
			R.id.calculator_five_menu, R.id.calculator_six_menu, R.id.calculator_seven_menu,
			R.id.calculator_eight_menu, R.id.calculator_nine_menu};

	/** Types the amount on a collection keypad. */
	protected static void enter(View keypad, String amount) {
		for (char c : amount.toCharArray()) {
			// Only digits and '.' may appear, since any other character indexes DIGITS outside
			// 0–9; each character is its own tap and idle, so "12.5" presses one, two, point,
			// five.
			tap(keypad, c == '.' ? R.id.calculator_point_menu : DIGITS[c - '0']);
		}
	}

	/** The keypad of ReceiptActivity's fragment, its tab selected. */
	protected static View keypad(ReceiptActivity a, int fragment) {
		// Any fragment id other than receipt_fragment selects the swipe tab.
		a.findViewById(fragment == R.id.receipt_fragment ? R.id.rb_receipt : R.id.rb_swipe).performClick();
		idle();
		return a.getFragmentManager().findFragmentById(fragment).getView();
	}

	/** Taps a button guarded by CommonUtils.isFastDoubleClick once its 500 ms window is over. */
	protected static void tapGuarded(View root, int id) throws Exception {
		Field last = CommonUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		waitUntil(() -> {
			try {
				// lastClickTime is static, so it is read with a null target; the wait ends once
				// 500 ms have passed since the guard last recorded a click.
				return System.currentTimeMillis() - last.getLong(null) >= 500;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
		tap(root, id);
	}

	/** Waits for the image view to show a QR code and returns its text. */
	public static String qrText(ImageView view) throws Exception {
		waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);
		// The wait above ensures the drawable is a BitmapDrawable; its pixels are copied row by
		// row into ARGB ints for ZXing, whose decode throws if it finds no code.
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	/** The order of a payView.app QR: the text after "m=". */
	public static String orderOf(String qr) {
		// The text must contain "m="; the added 2 skips the marker itself.
		return qr.substring(qr.indexOf("m=") + 2);
	}
}
