/*
 * Bill-detail menu screen: each clickable row opens a record screen, and back closes this screen.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_bill_detail)
public class BillDetailActivity extends BaseActivity {

	/**
	 * Runs once the layout's views are bound, so the title view already exists.
	 */
	@AfterViews
	void initData() {
		((TextView) findViewById(R.id.tv_title_des)).setText("账单明细");
	}

	@Click({ R.id.ll_back, R.id.rlTradeDetail, R.id.rlApplyCard,
			R.id.rlLoanRecommend, R.id.rlCouponRecommend })
	void onClick(View v) {
		// The three record rows launch the same ApplyCreditRecordActivity_ and differ only in the
		// type extra (BK, DK or JF) and the matching title.
		switch (v.getId()) {
		case R.id.rlApplyCard:
			startActivity(
					new Intent(this, ApplyCreditRecordActivity_.class)
							.putExtra("type", "BK").putExtra("title", "办卡推荐明细")
					);
			break;
		case R.id.rlLoanRecommend:
			startActivity(
					new Intent(this, ApplyCreditRecordActivity_.class)
							.putExtra("type", "DK").putExtra("title", "贷款推荐明细")
					);
			break;
		case R.id.rlCouponRecommend:
			startActivity(
					new Intent(this, ApplyCreditRecordActivity_.class)
							.putExtra("type", "JF").putExtra("title", "积分兑换推荐明细")
					);
			break;
		case R.id.rlTradeDetail:
			startActivity(new Intent(this, RealTimeActivity.class));
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}

}
