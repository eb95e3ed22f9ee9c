/*
 * Sets the trade-detail layout and title, and finishes when the back row is tapped; the activity
 * fetches no data itself.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

/**
 * 交易明细 of the bill page: the merchant's collection trades (FragmentTrade01).
 */
public class RealTimeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time);
        ((TextView) findViewById(R.id.tv_title_des)).setText("交易明细");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pops this screen back to the caller; no result is set.
                finish();
            }
        });
    }
}
