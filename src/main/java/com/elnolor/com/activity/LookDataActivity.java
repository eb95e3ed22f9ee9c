// Completed in issue 5.
package com.elnolor.com.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_look_data)
public class LookDataActivity extends BaseActivity {

    @ViewById
    TextView tv_bankNumber, tv_payDay, tv_expiryDate, tv_title_des, tv_userName, tv_billDay, tv_userPhone,
            tv_bankName, tv_bankSafeCode, tv_limit, tv_idCard;
    @ViewById
    ListView lv;
    @Extra
    String bankCode, cvn, bankAccount, expiryDay, idCard, billDay, limit, payDay, phone, bindId;

    @AfterViews
    void initData() {
    }
}
