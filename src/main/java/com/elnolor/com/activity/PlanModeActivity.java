/*
 * Lets the user pick how the card in bindCard is repaid, through four clickable rows handled by
 * one onClick. The automatic and custom rows open ChooseAccountActivity1 for result with the card,
 * isLuoDi under the key "zhia" and a type, and a successful return closes this screen. The credit
 * row starts LookCreditActivity with the card's details and does not wait for a result. The fields
 * are injected and the views bound by PlanModeActivity_.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnolor.com.model.BindCard;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.zhongyijinfu.com.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 预约还款: picks how a card's repayment is planned. The automatic (type "1") and custom (type "2")
 * modes choose a channel first (ChooseAccountActivity1, landing channels when isLuoDi); the third
 * mode opens the card hub, which plans with or without a reserved working fund.
 */
@EActivity(R.layout.activity_plan_mode)
public class PlanModeActivity extends BaseActivity {

    @ViewById
    TextView tv_title_des;
    /**
     * Injected by PlanModeActivity_ before initView runs. It must be present, because the credit
     * branch dereferences it directly.
     */
    @Extra
    BindCard bindCard;
    @Extra
    boolean isLuoDi;

    @AfterViews
    void initView() {
        tv_title_des.setText("预约还款");
    }

    @Click({R.id.ll_back, R.id.ll_auto, R.id.ll_custom, R.id.ll_credit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_auto:
            case R.id.ll_custom:
                Intent intent = new Intent(this, ChooseAccountActivity1.class);
                intent.putExtra("bindCard", bindCard);
                intent.putExtra("zhia", isLuoDi);
                // ll_auto sends "1" and ll_custom sends "2", since both rows share this branch.
                intent.putExtra("type", view.getId() == R.id.ll_auto ? "1" : "2");
                // Request code 1000 is the one onActivityResult checks.
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_credit:
                Intent credit = new Intent(this, LookCreditActivity.class);
                credit.putExtra("bankAccount", bindCard.getBANK_ACCOUNT());
                credit.putExtra("limit", bindCard.getLIMIT_MONEY());
                credit.putExtra("billDay", bindCard.getBILL_DAY());
                // The repayment day is converted with String.valueOf, while the other fields are
                // passed as their getters return them.
                credit.putExtra("payDay", String.valueOf(bindCard.getREPAYMENT_DAY()));
                credit.putExtra("bankCode", bindCard.getBANK_NAME());
                credit.putExtra("expiryDay", bindCard.getExpdate());
                credit.putExtra("cvn", bindCard.getCvn());
                credit.putExtra("bindId", bindCard.getID());
                credit.putExtra("phone", bindCard.getBANK_PHONE());
                // The id card number is read from StorageCustomerInfo02Util storage, not from the
                // card.
                credit.putExtra("idCard", StorageCustomerInfo02Util.getInfo("idCardNumber", this));
                startActivity(credit);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the channel screen passes OK on once the automatic plan is made
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
