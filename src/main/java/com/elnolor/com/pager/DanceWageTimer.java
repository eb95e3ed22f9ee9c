/*
 * A CountDownTimer whose ticks show target scaled by the elapsed share of the run.
 */
package com.elnolor.com.pager;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts an amount up on a TextView from 0 to the target, ending on the target with two
 * decimals.
 */
public class DanceWageTimer extends CountDownTimer {
	private long millisInFuture;
	private TextView showMoneyView;
	private float target;

	public DanceWageTimer(long millisInFuture, long countDownInterval, TextView textView,
			float target) {
		super(millisInFuture, countDownInterval);
		this.millisInFuture = millisInFuture;
		this.showMoneyView = textView;
		this.target = target;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Elapsed fraction of the run: with 2000 ms in total and 1500 left, done is 0.25, so a
		// target of 100 shows "25.00".
		float done = (millisInFuture - millisUntilFinished) / (float) millisInFuture;
		showMoneyView.setText(String.format(Locale.US, "%.2f", target * done));
	}

	@Override
	public void onFinish() {
		// Ticks rarely land exactly at the end, so the last text is set straight from target.
		showMoneyView.setText(String.format(Locale.US, "%.2f", target));
	}
}
