package com.elnolor.com.activity;

import com.zhongyijinfu.com.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;

/**
 * AndroidAnnotations supplies the layout and removes the title bar.
 */
@NoTitle
@EActivity(R.layout.activity_plan_detail)
public class PlanDetailActivity extends BaseActivity {


}
