/*
 * Shows one Withdrawal passed in as the "withdrawal" intent extra. AndroidAnnotations injects the
 * extra and the views, then initView fills in the date, amount, bank name and a label mapped from
 * the status code.
 */
package com.elnolor.com.activity;

import android.view.View;
import android.widget.TextView;

import com.elnolor.com.model.Withdrawal;
import com.elnolor.com.utils.DateUtil;
import com.zhongyijinfu.com.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_withdrawal_detail)
public class WithdrawalDetailActivity extends BaseActivity {

    @ViewById
    TextView tv_title_des;
    @Extra
    Withdrawal withdrawal;

    @ViewById
    TextView tv_date, tv_money, tv_bank_name,tv_status;

    @AfterViews
    void initView() {
        tv_title_des.setText("提现详情");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_date.setText(DateUtil.formateDateToHM(withdrawal.getTime().getTime()));
        tv_money.setText(withdrawal.getMoney() + "元");
        tv_bank_name.setText(withdrawal.getBankName());
        String status = "";
        // Codes 10A and 10D fall through to the same label. Any other code leaves status as the
        // empty string, so the status view shows nothing.
        switch (withdrawal.getStatus()){
            case "10A":
            case "10D":
                status = "提现失败";
                break;
            case "10B":
                status = "提现中";
                break;
            case "10C":
                status = "提现成功";
                break;
        }
        tv_status.setText(status);

    }

}
