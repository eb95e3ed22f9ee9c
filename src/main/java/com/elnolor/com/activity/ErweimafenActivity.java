/*
 * Shows a screen that only sets its layout and has no further logic.
 */
package com.elnolor.com.activity;

import android.os.Bundle;

import com.zhongyijinfu.com.R;

public class ErweimafenActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erweimafen);
	}
}
