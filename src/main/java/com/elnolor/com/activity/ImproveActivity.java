// Completed in issue 5.
package com.elnolor.com.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnolor.com.model.BindCard;
import com.zhongyijinfu.com.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_creditrepay)
public class ImproveActivity extends BaseActivity {

    @ViewById
    View ll_submit, ll_back, ll_check_code, ll_money;
    @ViewById
    LinearLayout expand_ll, cvv_ll;
    @ViewById
    EditText et_money, et_bank_number, et_statement, et_bank_name, et_card_number, check_code,
            et_phone_number, et_name, et_payment;
    @ViewById
    Button bt_get_check_code, bt_iccard_a, bt_iccard_b, bt_idcard_a, bt_idcard_b, bt_submit;
    @ViewById
    ImageView iv_idcard_a, iv_idcard_b, iv_iccard_a, iv_iccard_b, iv_item_right;
    @Extra
    BindCard bindCard;

    @AfterViews
    void initData() {
    }

    @Click({R.id.iv_idcard_a, R.id.iv_idcard_b, R.id.iv_iccard_a, R.id.iv_iccard_b, R.id.bt_iccard_a,
            R.id.bt_iccard_b, R.id.bt_idcard_a, R.id.bt_idcard_b, R.id.ll_back, R.id.ll_bank_name,
            R.id.ll_submit, R.id.iv_item_right, R.id.et_bank_name, R.id.et_phone_number,
            R.id.bt_get_check_code, R.id.check_code})
    void onClick(View view) {
    }

    @TextChange
    void bt_iccard_a() {
    }

    @TextChange
    void bt_idcard_a() {
    }

    @TextChange
    void bt_idcard_b() {
    }

    @TextChange
    void bt_iccard_b() {
    }

    @UiThread
    void toast(String s) {
    }

    @Background
    void time() {
    }
}
