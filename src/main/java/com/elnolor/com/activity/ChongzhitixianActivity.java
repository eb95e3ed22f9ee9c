/*
 * One request helper serves both the balance query on open (390089) and the withdrawal on submit
 * (390090), adding the amount and hashed password only for the latter. onClick checks the amount
 * and password locally before any withdrawal request. The shared response handler branches on the
 * code it was called with, either filling the balance label or finishing with a result.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现: takes money out of the account (top-up) balance to the settlement card, confirmed with the
 * trade password (390090; the balance itself comes from 390089). Returns RESULT_OK once withdrawn.
 */
public class ChongzhitixianActivity extends BaseActivity implements View.OnClickListener {
    private TextView yue;
    private EditText et_money, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhitixian);
        ((TextView) findViewById(R.id.tv_title_des)).setText("提现");
        yue = (TextView) findViewById(R.id.yue);
        et_money = (EditText) findViewById(R.id.et_money);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // The balance is requested as soon as the screen opens; until it returns, yue shows
        // whatever the layout holds.
        request("390089");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
            return;
        }
        // BigDecimal rejects blank or non-numeric text without rounding, leaving money null;
        // "0.01" passes, while "0" and "-5" fail the sign check below.
        BigDecimal money = null;
        try {
            money = new BigDecimal(et_money.getText().toString().trim());
        } catch (NumberFormatException e) {
            // empty or not a number
        }
        String password = et_password.getText().toString();
        if (money == null) {
            ViewUtils.makeToast(context, "请输入提现金额", 1000);
        } else if (money.signum() <= 0) {
            ViewUtils.makeToast(context, "提现金额需要大于0", 1000);
        } else if (password.length() != 6) {
            ViewUtils.makeToast(context, "请输入正确交易密码", 1000);
        } else {
            request("390090");
        }
    }

    private void request(final String code3) {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(0, "0700");
        map.put(3, code3);
        if ("390090".equals(code3)) {
            // The trimmed text is sent rather than the parsed BigDecimal, so "10.50" goes out
            // exactly as typed.
            map.put(5, et_money.getText().toString().trim());
            // Field 17 carries the MD5 of the password, never the plain text.
            map.put(17, CommonUtils.Md5(et_password.getText().toString()));
        }
        map.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
        map.put(59, Constant.VERSION);
        // The MAC must be added last because it covers the entries already in the map.
        map.put(64, Constant.getMacData(map));
        new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadingContent() {
                loadingDialog.show();
            }

            @Override
            public void isLoadedContent(String content) {
                loadingDialog.dismiss();
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "数据异常", 1500);
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(content);
                    String code = obj.getString("39");
                    // A non-"00" code from either request gets the same withdrawal-failure prefix,
                    // followed by the mapped hint or, when there is none, the raw code.
                    if (!"00".equals(code)) {
                        String hint = MyApplication.getErrorHint(code);
                        ViewUtils.makeToast(context, "提现失败," + (TextUtils.isEmpty(hint) ? code : hint), 1500);
                    } else if ("390089".equals(code3)) {
                        // Field 36 is shown as returned, with no formatting.
                        yue.setText(obj.getString("36"));
                    } else {
                        ViewUtils.makeToast(context, "提现成功", 1500);
                        // RESULT_OK tells the caller that the withdrawal request succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    ViewUtils.makeToast(context, "数据异常", 1500);
                }
            }
        }).execute(Constant.getUrl(map));
    }
}
