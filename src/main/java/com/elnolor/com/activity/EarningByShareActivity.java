/*
 * Only sets the share layout; all content and behaviour come from that layout.
 */
package com.elnolor.com.activity;

import android.os.Bundle;

import com.zhongyijinfu.com.R;

/**
 * 分享赚钱: hosts EarnByShareFragment.
 */
public class EarningByShareActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning_by_share);
    }
}
