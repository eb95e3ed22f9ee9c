/*
 * Lets the customer pick how to pay for an upgrade to the level passed in the nextLevel extra, and
 * starts that payment. initView wires the radio buttons so the checked one sets payType and shows
 * the activation-code option only for level 2. initMoney then reads the price for the level from
 * stored customer data. Submitting either opens the activation-code dialog or hands the amount and
 * pay type to weixinpayActivity. The dialog checks the code with the server and, on success,
 * stores level "2" and returns RESULT_OK to the caller.
 */
package com.elnolor.com.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_vip_pay)
public class VipPayActivity extends BaseActivity {
    /**
     * Target level set by the caller; only 2, 3 and 4 have a price, and any other value makes
     * initMoney finish the screen.
     */
    @Extra
    int nextLevel;
    @ViewById
    RadioButton rb_weChat;
    @ViewById
    RadioButton rb_aliPay;
    @ViewById
    RadioButton rb_codePay;
    @ViewById
    TextView tv_money, tv_title_des;
    /**
     * Price text for nextLevel; stays null if the stored agentCost cannot be parsed or lacks the
     * needed key, which makes submit do nothing for the w and z options.
     */
    private String money;
    /**
     * z 支付宝
     * w 微信
     * c 激活码升级
     */
    private String payType;

    @AfterViews
    void initView() {
        tv_title_des.setText("银联快捷支付");
        rb_weChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = "w";
                }
            }
        });
        rb_aliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = "z";
                }
            }
        });
        // For any target level other than 2, the activation-code option stays hidden and never
        // sets payType.
        if (nextLevel == 2) {
            rb_codePay.setVisibility(View.VISIBLE);
            rb_codePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        payType = "c";
                    }
                }
            });
        }

        // Checked after the listeners are attached, so the rb_aliPay listener fires and payType
        // starts as "z" rather than null, which submit relies on when it calls payType.equals.
        rb_aliPay.setChecked(true);
        initMoney();

    }

    private void initMoney() {
        try {
            // agentCost is parsed even for level 2, which reads its price from upCost instead, so
            // an unparseable agentCost leaves money null for every level.
            JSONObject agentCost = new JSONObject(StorageCustomerInfo02Util.getInfo("agentCost", context));
            switch (nextLevel) {
                case 2:
                    money = StorageCustomerInfo02Util.getInfo("upCost", context);
                    break;
                case 3:
                    money = agentCost.getString("hjMoney");
                    break;
                case 4:
                    money = agentCost.getString("bjMoney");
                    break;
                default:
                    // finish does not stop this method, so the amount label is still set before
                    // the screen closes.
                    finish();
                    break;
            }
            tv_money.setText("¥ " + money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Click({R.id.ll_back, R.id.btn_submit})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit:
                // The stored vipLevelUpType is read as two two-character flags: characters 0-1 for
                // the w option and 2-3 for the z option, where "w2" or "z2" marks that option as
                // not open yet. The string must have at least four characters or substring throws.
                String vipLevelUpType = StorageCustomerInfo02Util.getInfo("vipLevelUpType", context);
                String wType = vipLevelUpType.substring(0, 2);
                String zType = vipLevelUpType.substring(2, 4);
                if (payType.equals("w") && wType.equals("w2")) {
                    ViewUtils.makeToast(context, "暂未开放", 1500);
                } else if (payType.equals("z") && zType.equals("z2")) {
                    ViewUtils.makeToast(context, "暂未开放", 1500);
                } else {
                    if (payType.equals("c")) {
                        showCodeDialog();
                    } else {
                        // Without a loaded price nothing happens on submit for the w and z
                        // options. The price goes through CommonUtils.format and then
                        // formatMoneyToFen before being sent as the "money" extra.
                        if (money != null) {
                            String moneyValue = CommonUtils.formatMoneyToFen(CommonUtils.format(money)).toString();
                            Intent payintent = new Intent(context, weixinpayActivity.class);
                            payintent.putExtra("money", moneyValue);
                            payintent.putExtra("paytype", payType);
                            payintent.putExtra("isup", "yes");
                            // isjihuo is "3" for targets 3 and 4 and "0" for level 2.
                            if (nextLevel > 2) {
                                payintent.putExtra("isjihuo", "3");
                            } else {
                                payintent.putExtra("isjihuo", "0");
                            }
                            startActivity(payintent);
                        }
                    }
                }
                break;
        }
    }

    private void showCodeDialog() {
        final EditText editText = new EditText(context);
        editText.setHint("请输入激活码");
        editText.setBackground(null);
        new AlertDialog.Builder(context,5)
                .setTitle("激活码升级高级会员")
                .setView(editText)
                .setPositiveButton("激活", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // The loading dialog is created before the empty check, so on an empty
                        // code it is simply never shown.
                        final Dialog loadingDialog = ViewUtils.createLoadingDialog(context, "验证中。。。。", true);
                        String code = editText.getText().toString();
                        if (TextUtils.isEmpty(code)) {
                            ViewUtils.makeToast(context, "请输入激活码", 1);
                        } else {
                            HashMap<Integer, String> map = new HashMap<Integer, String>();
                            String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
                            map.put(0, "0700");
                            map.put(3, "190211");
                            map.put(8, code);
                            map.put(42, customerNum);
                            map.put(59, Constant.VERSION);
                            // Field 64 is computed from the map as filled so far, so it is put
                            // last; field 8 carries the entered code.
                            map.put(64, Constant.getMacData(map));
                            String url = Constant.getUrl(map);
                            MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
                                @Override
                                public void isLoadedContent(String content) {
                                    loadingDialog.dismiss();
                                    // Both the loading dialog and the code dialog are closed
                                    // before the reply is checked, so every outcome ends with the
                                    // dialogs gone.
                                    dialog.dismiss();
                                    if (TextUtils.isEmpty(content)) {
                                        ViewUtils.makeToast(context, "网络异常", 1500);
                                        return;
                                    }
                                    try {
                                        JSONObject object = new JSONObject(content);
                                        // This code shadows the entered code; "01" to "03" are the
                                        // known rejections, and any other non-"00" value is shown
                                        // as-is.
                                        String code = object.getString("39");
                                        if (code.equals("01")) {
                                            ViewUtils.makeToast(context, "激活码不对", 1500);
                                        } else if (code.equals("02")) {
                                            ViewUtils.makeToast(context, "激活码已被使用过", 1500);
                                        } else if (code.equals("03")) {
                                            ViewUtils.makeToast(context, "不属于你代理的激活码", 1500);
                                        } else if (code.equals("00")) {
                                            ViewUtils.makeToast(context, "激活成功", 1500);
                                            // Only this path updates the stored level; RESULT_OK
                                            // lets VipActivity close too through its request-code
                                            // check.
                                            StorageCustomerInfo02Util.putInfo(context, "level", "2");
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            ViewUtils.makeToast(context, code, 1500);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void isLoadingContent() {
                                    loadingDialog.show();
                                }
                            });
                            myAsyncTask.execute(url);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

}
