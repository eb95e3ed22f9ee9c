/*
 * Looks up the two keypad fragments declared in the layout and toggles them by show and hide, so
 * each keeps its state while hidden.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.zhongyijinfu.com.R;

/**
 * 收款: hosts the two keypads, ReceiptFragment (tab rb_receipt, shown first) and SwipeFragment
 * (tab rb_swipe); the tabs show one and hide the other.
 */
public class ReceiptActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt);
		final Fragment receipt = getFragmentManager().findFragmentById(R.id.receipt_fragment);
		final Fragment swipe = getFragmentManager().findFragmentById(R.id.swipe_fragment);
		// Both fragments come from the layout and are visible after inflation; this transaction
		// hides the swipe keypad so only the receipt keypad shows until the tab changes.
		getFragmentManager().beginTransaction().show(receipt).hide(swipe).commit();
		((RadioGroup) findViewById(R.id.rg_receipt))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						boolean first = checkedId == R.id.rb_receipt;
						getFragmentManager().beginTransaction().show(first ? receipt : swipe)
								.hide(first ? swipe : receipt).commit();
					}
				});
	}
}
