/*
 * Runs a credit-card evaluation flow. The user enters a name, ID number, card number and phone,
 * requests a verification code, then submits to get a result page. AndroidAnnotations builds the
 * activity from its layout, injects the views and routes clicks to onClick. initView shows the
 * stored scoreCost and looks up the card's bank name once 16 or more digits are typed. getCode
 * sends the user's details and stores the returned serial number, which submit requires and sends
 * back with the code. A successful submit opens WebViewActivity on the returned address, while
 * result "ZZ" offers to open PayActivity.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_card_score)
public class CardScoreActivity extends BaseActivity {

    /**
     * Injected by AndroidAnnotations from views whose ids match the field names. They can be used
     * only from initView onward.
     */
    @ViewById
    TextView tv_title_des, tv_money, tv_bank_name;
    @ViewById
    Button btn_get_code;
    @ViewById
    EditText et_name, et_idCard, et_bank_number, et_phone, et_code;
    @ViewById
    CheckBox cb_xieYi;

    private String scoreCost;
    /**
     * Null until a getCode reply succeeds. submit refuses to run without it and sends it back as
     * field 35.
     */
    private String serialNumber;

    @AfterViews
    void initView() {
        tv_title_des.setText("信用卡测评");
        scoreCost = StorageCustomerInfo02Util.getInfo("scoreCost", context);
        tv_money.setText(scoreCost + "元");

        et_bank_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String bankNum = s.toString();
                // A lookup fires on every change while the text has 16 or more characters. Typing
                // a 19-digit number therefore sends four requests, one each at lengths 16 through
                // 19.
                if (bankNum.length() >= 16) {
                    getBankName(bankNum);
                }
            }
        });
    }

    /**
     * 倒计时
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Each tick keeps the button unclickable and shows the whole seconds left, truncated:
        // 45300 ms shows 45.
        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_code.setClickable(false);
            btn_get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            btn_get_code.setClickable(true);
            btn_get_code.setText("获取验证码");
        }
    };

    @Click({R.id.ll_back, R.id.btn_get_code, R.id.btn_submit})
    void onClick(View v) {
        String phone = et_phone.getText().toString();
        String name = et_name.getText().toString();
        String idCard = et_idCard.getText().toString();
        String bankNumb = et_bank_number.getText().toString();
        String code = et_code.getText().toString();
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_get_code:
                // The code field is not required when requesting a code. The countdown starts as
                // soon as the request is queued, before any reply, and getCode resets it if the
                // request fails.
                if (checkInfo(phone, name, idCard, bankNumb, code, false)) {
                    getCode(phone, name, idCard, bankNumb);
                    timer.start();
                }
                break;
            case R.id.btn_submit:
                // Submitting checks the fields (including the code), then the agreement checkbox,
                // then that a serial number came back from getCode.
                if (checkInfo(phone, name, idCard, bankNumb, code, true)) {
                    if (!cb_xieYi.isChecked()) {
                        ViewUtils.makeToast(context, "请先同意用户授权协议", 1000);
                    } else {
                        if (serialNumber != null) {
                            submit(phone, name, idCard, bankNumb, code);
                        } else {
                            ViewUtils.makeToast(context, "数据有误，请尝试重新获取验证码", 1000);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fields are tested in a fixed order and only the first problem is shown. The phone must be
     * exactly 11 characters, and an empty code fails only when codeRequired is true.
     */
    private boolean checkInfo(String phone, String name, String idCard, String bankNumb, String code, boolean codeRequired) {
        boolean valid = false;
        if (TextUtils.isEmpty(name)) {
            ViewUtils.makeToast(context, "请输入姓名", 1000);
        } else if (TextUtils.isEmpty(idCard)) {
            ViewUtils.makeToast(context, "请输入身份证号", 1000);
        } else if (TextUtils.isEmpty(bankNumb)) {
            ViewUtils.makeToast(context, "请输入银行卡号", 1000);
        } else if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ViewUtils.makeToast(context, "请输入正确手机号", 1000);
        } else if (TextUtils.isEmpty(code) && codeRequired) {
            ViewUtils.makeToast(context, "请输入验证码", 1000);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 根据银行卡号 得到 银行名称
     */
    private void getBankName(String bankNum) {
        // Key 15 carries the typed card number. getMacData is given the map after the other fields
        // are set, and its result is added under key 64.
        HashMap<Integer, String> requestMap = new HashMap<Integer, String>();
        requestMap.put(0, "0700");
        requestMap.put(3, "690013");
        requestMap.put(15, bankNum);
        requestMap.put(59, Constant.VERSION);
        requestMap.put(64, Constant.getMacData(requestMap));
        String url = Constant.getUrl(requestMap);
        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

            @Override
            public void isLoadingContent() {

            }

            @Override
            public void isLoadedContent(String result) {
                if (TextUtils.isEmpty(result)) {
                    ViewUtils.makeToast(context, "数据解析失败", 1500);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Field 16 holds a JSON object encoded as a string, so it is parsed a
                        // second time. Its rescode "00" fills the bank name; otherwise resmsg is
                        // shown. A missing key or bad JSON throws, and the exception is only
                        // printed, leaving the screen unchanged.
                        if (obj.getString("39").equals("00")) {
                            JSONObject info = new JSONObject(obj.getString("16"));
                            if (info.getString("rescode").equals("00")) {
                                tv_bank_name.setText(info.getString("shortCnName"));
                            } else {
                                ViewUtils.makeToast(context, info.getString("resmsg"), 1500);
                            }
                        } else {
                            ViewUtils.makeToast(context, "转换所属银行失败", 1500);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute(url);
    }

    private void getCode(final String phone, final String name, final String idCard, final String bankNum) {
        // Volley posts the map from getParams as form fields. On result "00", the serial number in
        // field 35 is kept for submit.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://pos-gateway.example:6442/posp-proxy/request.app?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("39");
                    if (result.equals("00")) {
                        serialNumber = object.getString("35");
                        ViewUtils.makeToast(context, "验证码发送成功", 1000);
                    } else {
                        // Any other result is shown raw, and the countdown is stopped and reset so
                        // the user can ask again at once.
                        ViewUtils.makeToast(context, result, 1000);
                        timer.cancel();
                        timer.onFinish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    timer.cancel();
                    timer.onFinish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
                timer.cancel();
                timer.onFinish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("0", "0700");
                map.put("3", "690024");
                map.put("11", name);
                map.put("12", idCard);
                map.put("13", bankNum);
                map.put("14", phone);
                map.put("59", Constant.VERSION);
                map.put("64", Constant.getMacDatabyString(map));
                return map;
            }
        };
        // Volley retry policy: 60-second timeout, one retry and a backoff multiplier of 1.0, so
        // the retry also waits 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        newRequestQueue.add(stringRequest);
    }

    private void submit(final String phone, final String name, final String idCard, final String bankNum, final String code) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://pos-gateway.example:6442/posp-proxy/request.app?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("39");
                    if (result.equals("00")) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", "信用卡测评结果");
                        // On success, field 37 is the address that WebViewActivity loads.
                        intent.putExtra("url", object.getString("37"));
                        startActivity(intent);
                    } else if (result.equals("ZZ")) {
                        ViewUtils.showChoseDialog(context, true, "余额不足，去充值？", 0, new ViewUtils.OnChoseDialogClickCallback() {
                            @Override
                            public void clickOk() {
                                Intent weixin_intent = new Intent();
                                weixin_intent.setClass(context, PayActivity.class);
                                try {
                                    // If field 37 is absent, getString throws and the exception is
                                    // only printed. PayActivity still opens, just without a money
                                    // extra.
                                    if (object.getString("37") != null && !object.getString("37").equals("")) {
                                        // The amount is converted to a whole number of hundredths
                                        // before it is passed on: "12.34" becomes
                                        // Math.round(1234.0), which is 1234.
                                        Double moneys = Double.parseDouble(object.getString("37"));
                                        weixin_intent.putExtra("money", String.valueOf(Math.round(moneys * 100)));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                weixin_intent.putExtra("isUp", "yes");
                                weixin_intent.putExtra("zhia", true);
                                weixin_intent.putExtra("payType", "z");
                                startActivity(weixin_intent);
                            }

                            @Override
                            public void clickCancel() {

                            }
                        });
                    } else {
                        ViewUtils.makeToast(context, result, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures on submit only show the server error text. No timer is involved
                // here, unlike in getCode.
                ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Read when Volley builds the body, together with serialNumber, rather than when
                // submit is called.
                final String customerId = StorageCustomerInfo02Util.getInfo("merchantId", context);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("0", "0700");
                map.put("3", "690025");
                map.put("11", name);
                map.put("12", idCard);
                map.put("13", bankNum);
                map.put("14", phone);
                map.put("15", code);
                map.put("16", customerId);
                map.put("35", serialNumber);
                map.put("59", Constant.VERSION);
                map.put("64", Constant.getMacDatabyString(map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        newRequestQueue.add(stringRequest);
    }
}
