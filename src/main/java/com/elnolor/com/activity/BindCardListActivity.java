/*
 * Hosts a BindCardListPager inside the fl_pager frame and reloads its list when a screen started
 * with request code 1000 comes back, whatever result that screen set.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolor.com.pager.BindCardListPager;
import com.zhongyijinfu.com.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The merchant's usable credit cards (BindCardListPager, identify 1), opened from the collection
 * keypad's no-card payment with the amount "money" (fen) and "in" true, which go to the pager.
 */
@EActivity(R.layout.activity_bind_card_list)
public class BindCardListActivity extends BaseActivity {

	@Extra
	String money;
	@Extra
	boolean in;
	@ViewById
	FrameLayout fl_pager;

	private BindCardListPager pager;

	@AfterViews
	void initView() {
		((TextView) findViewById(R.id.tv_title_des)).setText("我的信用卡");
		// Built only after the views are injected, because its root view is added to fl_pager on
		// the next line.
		pager = new BindCardListPager(this, 1, money, in, false);
		fl_pager.addView(pager.getRootView());
	}

	@Click(R.id.ll_back)
	void back(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a card's bill or repayment day changed (CardInformationReviseActivity)
		if (requestCode == 1000) {
			// Any result code, including a cancel, triggers the reload for request 1000.
			pager.requestData();
		}
	}
}
