/*
 * Drives a button's text from a countdown: each tick shows the whole seconds left, and finishing
 * sets the text to isOver.
 */
package com.elnolor.com.pager;

import android.os.CountDownTimer;
import android.widget.Button;

public class MyCountTimer extends CountDownTimer {
	private Button showCountButton;
	
	public MyCountTimer(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.showCountButton = button;
	}

	public MyCountTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		showCountButton.setText("isOver");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates: 59,999 ms left shows 请等待59秒.
		showCountButton.setText("请等待" + millisUntilFinished / 1000L + "秒");
	}

}
