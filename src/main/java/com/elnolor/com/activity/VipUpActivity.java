/*
 * Shows the upgrade layout and asks its embedded ShareFragment, found by id share_fragment after
 * setContentView, to load its data.
 */
package com.elnolor.com.activity;

import android.os.Bundle;

import com.elnolor.com.fragment.ShareFragment;
import com.zhongyijinfu.com.R;

public class VipUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_up);
        ((ShareFragment) getFragmentManager().findFragmentById(R.id.share_fragment)).requestData();
    }


}
