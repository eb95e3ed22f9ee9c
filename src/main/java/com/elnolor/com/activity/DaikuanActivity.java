/*
 * Shows the loan screen with a titled header and two clickable rows, each of which opens its own
 * activity through an explicit Intent. The back control goes through this activity's onClick,
 * which drops rapid repeat taps before running the back transition; the two rows use their own
 * listeners and skip that tap check.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

public class DaikuanActivity extends BaseActivity implements View.OnClickListener{

	LinearLayout daikuan_paipai;
	
	LinearLayout daikuan_zhijian;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daikuan);
		
		daikuan_paipai = (LinearLayout)findViewById(R.id.daikuan_paipai);
		
		daikuan_zhijian=(LinearLayout)findViewById(R.id.daikuan_zhijian);
		
		setImmerseLayout(findViewById(R.id.setting_common_back)); 
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_des)).setText("我的贷款");
		
		// Opens paipaiActivity on every tap, with no repeat-tap filter.
		daikuan_paipai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_posdai = new Intent();
				intent_posdai.setClass(DaikuanActivity.this, paipaiActivity.class);
				startActivity(intent_posdai);
			}
		});
		
		// Opens huanbeiActivity, built the same way as the row above.
		daikuan_zhijian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_posdai = new Intent();
				intent_posdai.setClass(DaikuanActivity.this, huanbeiActivity.class);
				startActivity(intent_posdai);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Drops the tap when CommonUtils reports it as a fast repeat, so a double tap cannot run
		// the back transition twice.
		if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_back:
                ViewUtils.overridePendingTransitionBack(this);
                break;
            default:
                break;
        }
	}

}
