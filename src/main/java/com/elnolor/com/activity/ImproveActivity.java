/*
 * A form for opening a bound card on a repayment channel. initData picks the channel and fills the
 * form from storage and the BindCard extra. onClick sends taps to the bank picker, the camera or
 * the two requests, and onActivityResult puts the picked bank or photo back on screen. send builds
 * one signed field map for both requests. The SMS request's reply supplies orderNo, which the bind
 * request sends back, and starts the countdown in time().
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolor.com.model.BindCard;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.Utils;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善资料: a card not yet opened on any repayment channel is completed here and opened on the first
 * channel the server listed ("categoryMap": channel code to category, "1" needing no SMS code),
 * through 490007 (SMS code) and 490008 (bind). The photos of the ID card and the credit card are kept
 * on screen only.
 */
@EActivity(R.layout.activity_creditrepay)
public class ImproveActivity extends BaseActivity {
    private static final String URL = "http://gateway.example:6442/posp-proxy/request.app?";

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
    /**
     * acqcode and category stay null when no channel was passed in, and then checkInput refuses
     * with 暂无通道. orderNo stays null until a 490007 reply succeeds.
     */
    private String acqcode, category, orderNo;

    @AfterViews
    void initData() {
        ((TextView) findViewById(R.id.tv_title_des)).setText("完善资料");
        Map<String, String> categoryMap = (Map<String, String>) getIntent().getSerializableExtra("categoryMap");
        if (categoryMap != null && !categoryMap.isEmpty()) {
            // A TreeMap sorts the keys as strings, so the first channel is the smallest code in
            // string order; given "12" and "3" it picks "12".
            acqcode = new TreeMap<String, String>(categoryMap).firstKey();
            category = categoryMap.get(acqcode);
        }
        // With no channel, category is null, so the code row stays visible.
        ll_check_code.setVisibility("1".equals(category) ? View.GONE : View.VISIBLE);
        et_name.setText(StorageCustomerInfo02Util.getInfo("bankAccountName", this));
        et_card_number.setText(StorageCustomerInfo02Util.getInfo("idCardNumber", this));
        if (bindCard != null) {
            et_bank_number.setText(bindCard.getBANK_ACCOUNT());
            et_bank_name.setText(MyApplication.getBankName(bindCard.getBANK_NAME()));
            et_money.setText(bindCard.getLIMIT_MONEY());
            // String.valueOf turns the repayment day into text whatever its type.
            et_payment.setText(String.valueOf(bindCard.getREPAYMENT_DAY()));
            et_statement.setText(bindCard.getCvn());
            et_phone_number.setText(bindCard.getBANK_PHONE());
        }
    }

    @Click({R.id.iv_idcard_a, R.id.iv_idcard_b, R.id.iv_iccard_a, R.id.iv_iccard_b, R.id.bt_iccard_a,
            R.id.bt_iccard_b, R.id.bt_idcard_a, R.id.bt_idcard_b, R.id.ll_back, R.id.ll_bank_name,
            R.id.ll_submit, R.id.iv_item_right, R.id.et_bank_name, R.id.et_phone_number,
            R.id.bt_get_check_code, R.id.check_code})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_bank_name:
            case R.id.et_bank_name:
            case R.id.iv_item_right:
                // Request code 1 marks the bank picker in onActivityResult. Photo requests use the
                // button ids instead, and as resource ids those are never 1.
                startActivityForResult(new Intent(this, CustomBankNameListActivity.class), 1);
                break;
            case R.id.iv_idcard_a:
            case R.id.bt_idcard_a:
                // The capture intent gets no output file, so the camera returns only a small
                // thumbnail Bitmap in the "data" extra, which is what onActivityResult shows.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), R.id.bt_idcard_a);
                break;
            case R.id.iv_idcard_b:
            case R.id.bt_idcard_b:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), R.id.bt_idcard_b);
                break;
            case R.id.iv_iccard_a:
            case R.id.bt_iccard_a:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), R.id.bt_iccard_a);
                break;
            case R.id.iv_iccard_b:
            case R.id.bt_iccard_b:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), R.id.bt_iccard_b);
                break;
            case R.id.bt_get_check_code:
                if (checkInput()) {
                    // The button is disabled before sending. The reply handler re-enables it, and
                    // after a successful reply the countdown keeps it disabled for 60 s.
                    bt_get_check_code.setClickable(false);
                    send("490007", "");
                }
                break;
            case R.id.ll_submit:
                if (checkInput()) {
                    String code = check_code.getText().toString().trim();
                    // Category 1 channels need no SMS code, so an empty code field blocks
                    // submission only on other channels. For category 1 the code is sent empty.
                    if (!"1".equals(category) && TextUtils.isEmpty(code)) {
                        toast("验证码不能为空");
                    } else {
                        send("490008", "1".equals(category) ? "" : code);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker, or one that returns no data, leaves the screen unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            et_bank_name.setText(data.getStringExtra("selectBankname"));
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // The request code is the id of the button that asked, so it finds that button. The
            // chain maps it to its ImageView and falls back to iv_iccard_b.
            Button button = (Button) findViewById(requestCode);
            ImageView photo = button == bt_idcard_a ? iv_idcard_a : button == bt_idcard_b ? iv_idcard_b
                    : button == bt_iccard_a ? iv_iccard_a : iv_iccard_b;
            photo.setImageBitmap((Bitmap) data.getExtras().get("data"));
            // Changing the text fires the matching @TextChange method, which recolours the button.
            button.setText("重新拍摄");
        }
    }

    /** the checks of the channel binding form, first failure toasted */
    private boolean checkInput() {
        String name = et_name.getText().toString().trim();
        String card = et_bank_number.getText().toString().trim();
        // The checks run in this order and stop at the first failure. For example, a 5-digit card
        // number with all earlier fields valid gives 请输入正确的银行卡号. Only the name and card number are
        // trimmed, so the other fields count as filled even when they hold only spaces.
        String error = Utils.checkNameChinese(name) ? "请输入中文姓名" : TextUtils.isEmpty(name) ? "姓名不能为空"
                : name.length() < 2 ? "姓名长度最少为2位"
                : TextUtils.isEmpty(et_card_number.getText()) ? "身份证号不能为空"
                : TextUtils.isEmpty(card) ? "银行卡号不能为空"
                : card.length() < 6 ? "请输入正确的银行卡号" : card.length() > 20 ? "银行卡号不得超过20位"
                : TextUtils.isEmpty(et_phone_number.getText()) ? "手机号不能为空"
                : TextUtils.isEmpty(et_statement.getText()) ? "CVV不能为空"
                : acqcode == null ? "暂无通道" : null;
        if (error != null) {
            toast(error);
        }
        return error == null;
    }

    /** 490007 asks for the SMS code, 490008 opens the card on the channel */
    private void send(final String processingCode, String smsCode) {
        final String merchantId = StorageCustomerInfo02Util.getInfo("merchantId", this);
        String card = et_bank_number.getText().toString().trim();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("0", "0700");
        map.put("3", processingCode);
        map.put("34", "1");
        map.put("37", bindCard.getID());
        map.put("42", et_card_number.getText().toString().trim());
        map.put("46", et_phone_number.getText().toString().trim());
        map.put("47", bindCard.getExpdate());
        map.put("48", et_statement.getText().toString().trim());
        map.put("49", acqcode);
        map.put("50", merchantId);
        // Both requests share most keys, but 41 and 43 carry different things. For 490007 they
        // hold the card number and the name. For 490008 they hold the SMS code and the merchant
        // id, the card moves to 45, and 31 carries the orderNo from the SMS reply.
        if ("490007".equals(processingCode)) {
            map.put("41", card);
            map.put("43", et_name.getText().toString().trim());
        } else {
            // orderNo is null when no code was requested, for example on a category 1 channel, so
            // an empty string is sent instead.
            map.put("31", orderNo == null ? "" : orderNo);
            map.put("41", smsCode);
            map.put("43", merchantId);
            map.put("45", card);
        }
        map.put("59", Constant.VERSION);
        // The MAC covers every field put above, so 64 must be added last and no field may change
        // after it.
        map.put("64", Constant.getMacDatabyString(map));
        loadingDialog.show();
        NetUtils.sendStringRequest_Post(this, URL, map, "ImproveActivity", new NetUtils.RequestCallBack() {
            @Override
            public void loading() {
            }

            @Override
            public void successful(String response) {
                loadingDialog.dismiss();
                // The button is re-enabled before the reply is read; a successful 490007 disables
                // it again below and hands it to time().
                bt_get_check_code.setClickable(true);
                try {
                    JSONObject obj = new JSONObject(response);
                    String result = obj.getString("39");
                    // Field 39 is the result code. Any value other than 00 is looked up in
                    // responseCodeMap, and one with no entry is shown together with the code.
                    if (!"00".equals(result)) {
                        String hint = MyApplication.responseCodeMap.get(result);
                        toast(TextUtils.isEmpty(hint) ? "未知错误，错误码：" + result : hint);
                    } else if ("490007".equals(processingCode)) {
                        orderNo = obj.getString("31");
                        toast("发送验证码成功");
                        bt_get_check_code.setClickable(false);
                        time();
                    } else if ("00".equals(obj.optString("38"))) {
                        toast("绑定成功");
                        finish();
                    } else {
                        startActivity(new Intent(context, YpwkActivity.class).putExtra("title", "绑卡")
                                .putExtra("url", obj.getString("38")));
                        finish();
                    }
                } catch (JSONException e) {
                    toast("数据异常！");
                }
            }

            @Override
            public void errored(String error) {
                loadingDialog.dismiss();
                bt_get_check_code.setClickable(true);
                toast("系统异常");
            }
        });
    }

    // the photo buttons read "重新拍摄" once their photo is taken: mark them done
    @TextChange
    void bt_iccard_a() {
        bt_iccard_a.setTextColor(getResources().getColor(R.color.title_bg));
    }

    @TextChange
    void bt_idcard_a() {
        bt_idcard_a.setTextColor(getResources().getColor(R.color.title_bg));
    }

    @TextChange
    void bt_idcard_b() {
        bt_idcard_b.setTextColor(getResources().getColor(R.color.title_bg));
    }

    @TextChange
    void bt_iccard_b() {
        bt_iccard_b.setTextColor(getResources().getColor(R.color.title_bg));
    }

    @UiThread
    void toast(String s) {
        ViewUtils.makeToast(this, s, 1500);
    }

    /** the 60 s wait before another SMS code may be asked for */
    @Background
    void time() {
        // Counts from 60 down to 0 on a background thread, posting each label to the UI thread and
        // sleeping one second between steps. At i=60 the button shows 60秒后可重新发送; at i=0 it shows
        // 获取验证码 again and becomes clickable. The loop stops early once the activity is finishing.
        for (int i = 60; i >= 0 && !isFinishing(); i--) {
            final String text = i > 0 ? i + "秒后可重新发送" : "获取验证码";
            final boolean done = i == 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bt_get_check_code.setText(text);
                    bt_get_check_code.setClickable(done);
                }
            });
            try {
                // There is no wait after the last step, which has already re-enabled the button.
                Thread.sleep(done ? 0 : 1000);
            } catch (InterruptedException e) {
                // An interrupt ends the countdown and leaves the button's current label and state
                // as they are.
                return;
            }
        }
    }
}
