/*
 * Once the views are bound, fills the plan detail screen by copying each string extra into its
 * TextView. Amount fields get a 元 suffix, and tapping the back row closes the screen.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations supplies the layout and removes the title bar.
 * 计划详情: the plan tapped in LookPlanActivity, shown from the extras it passes; read only.
 */
@NoTitle
@EActivity(R.layout.activity_plan_detail)
public class PlanDetailActivity extends BaseActivity {

    @ViewById
    TextView tv_title_des, tv_planId, tv_status, tv_card, tv_name, tv_planCycle, tv_progress, tv_shouldPayNow, tv_paidAmountNow,
            tv_consumed, tv_workingFund, tv_frozenAmount, tv_fee, tv_timesFee, tv_payType, tv_createTime;

    @AfterViews
    void initData() {
        Intent i = getIntent();
        tv_title_des.setText("计划详情");
        tv_planId.setText(i.getStringExtra("planId"));
        String status = i.getStringExtra("status");
        // the names of LookPlanActivity's rows; another code is shown as received
        if ("10A".equals(status)) status = "正在执行";
        else if ("10B".equals(status)) status = "执行中";
        else if ("10C".equals(status)) status = "已取消";
        else if ("10D".equals(status)) status = "失败";
        else if ("10E".equals(status)) status = "完成";
        tv_status.setText(status);
        String account = i.getStringExtra("bankAccount");
        // Shows the bank name and only the last four characters of the account, so an account
        // ending 1234 gives 尾号1234.
        tv_card.setText(i.getStringExtra("bankName") + " 尾号" + account.substring(account.length() - 4));
        tv_name.setText(i.getStringExtra("name"));
        tv_planCycle.setText(i.getStringExtra("planCycle"));
        tv_progress.setText(i.getStringExtra("planProgress"));
        // Each amount arrives as text and is shown with 元 appended, so "100" displays as 100元.
        tv_shouldPayNow.setText(i.getStringExtra("shouldPayNow") + "元");
        tv_paidAmountNow.setText(i.getStringExtra("paidAmountNow") + "元");
        tv_consumed.setText(i.getStringExtra("consumed") + "元");
        tv_workingFund.setText(i.getStringExtra("workingFund") + "元");
        tv_frozenAmount.setText(i.getStringExtra("frozenAmount") + "元");
        // The fee lines read as deducted so far over the total, for example 已扣2元 / 共10元.
        tv_fee.setText("已扣" + i.getStringExtra("deductFee") + "元 / 共" + i.getStringExtra("prePayFee") + "元");
        tv_timesFee.setText("已扣" + i.getStringExtra("deductTimesFee") + "元 / 共" + i.getStringExtra("preTimesAmount") + "元");
        tv_payType.setText(i.getStringExtra("payType"));
        tv_createTime.setText(i.getStringExtra("createTime"));
    }

    @Click(R.id.ll_back)
    void back() {
        finish();
    }
}
