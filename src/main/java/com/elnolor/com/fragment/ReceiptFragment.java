/*
 * Implements a receipt screen: a fragment with a numeric keypad where the user types an amount,
 * picks a payment method by radio button, and confirms to open the matching next activity. Keypad
 * clicks edit the raw input in calculator_num and mirror it, formatted, into money_text, while
 * confirm reads the amount back from the displayed text rather than the buffer. onCreateView reads
 * the stored zhifutype codes, which later decide whether a chosen method is shown as not yet open.
 * calculator_num is created only in onResume, so key handling relies on the lifecycle running
 * onCreate, onCreateView and onResume before any click.
 */
package com.elnolor.com.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnolor.com.activity.BindCardListActivity_;
import com.elnolor.com.activity.weixinpayActivity;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

public class ReceiptFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity captured in onCreate; onCreateView already reads storage with it, which works
     * because onCreate runs first in the fragment lifecycle.
     */
    Activity context;

    private String feeRate;
    private String topFeeRate;
    private String moneyVal;
    private StringBuffer content = null;
    /**
     * Raw keypad input such as "1234.5"; it stays null until initMoneyShow runs from onResume, and
     * every key case except clear dereferences it.
     */
    private StringBuffer calculator_num = null;
    private String tradeType = "";

    TextView money_text;
    /**
     * Set by the three radio listeners to "weixin", "zhifubao" or "wk"; it stays null until one is
     * checked, and confirm rejects that case.
     */
    private String paytype;
    RadioButton zfb_rb, wk_rb, wx_rb, shuaka_rb;

    private String TAG = "ReceiptFragment";

    /**
     * Two-character gate codes cut from zhifutype; "w2" in wtype, "z2" in ztype or "k2" in ktype
     * makes confirm show a not-yet-open toast for that method.
     */
    private String zhifutype, ztype, wtype, ktype, stype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.swipe, null);

        zhifutype = StorageCustomerInfo02Util.getInfo("zhifutype", context);
        // A non-empty zhifutype must hold at least 8 characters, or substring throws
        // StringIndexOutOfBoundsException. Characters 0-2, 2-4, 4-6 and 6-8 give one two-character
        // code each to wtype, ztype, stype and ktype; when it is empty, all four stay null.
        if (!TextUtils.isEmpty(zhifutype)) {
            wtype = zhifutype.substring(0, 2);
            ztype = zhifutype.substring(2, 4);
            stype = zhifutype.substring(4, 6);
            ktype = zhifutype.substring(6, 8);
        }

        initData(view);
        return view;
    }

    void initData(View view) {
        ((TextView) view.findViewById(R.id.tv_title_des)).setText("收款");

        // money_text is both the display and, at confirm time, the source of the amount.
        money_text = (TextView) view.findViewById(R.id.money);
        zfb_rb = (RadioButton) view.findViewById(R.id.zfb_rb);
        wx_rb = (RadioButton) view.findViewById(R.id.wx_rb);
        wk_rb = (RadioButton) view.findViewById(R.id.wk_rb);

        ((TextView) view.findViewById(R.id.back_text)).setText("返回");
        view.findViewById(R.id.ll_back).setVisibility(View.GONE);

        // Each listener writes paytype only when its button becomes checked and never clears it on
        // uncheck, so paytype keeps the value of the last button checked.
        wx_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    paytype = "weixin";
                }
            }
        });

        zfb_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    paytype = "zhifubao";
                }
            }
        });
        wk_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    paytype = "wk";
                }
            }
        });

        // Every keypad key and the confirm button route to onClick, which dispatches on the view
        // id.
        view.findViewById(R.id.calculator_one_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_two_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_three_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_four_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_five_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_six_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_seven_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_eight_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_nine_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_point_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_twozero_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_csign_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_clear_menu).setOnClickListener(this);
        view.findViewById(R.id.calculator_zero_menu).setOnClickListener(this);
        view.findViewById(R.id.confirmswipe).setOnClickListener(this);

        LogUtil.i(TAG, tradeType + " : " + feeRate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calculator_seven_menu:
                // Digit keys append only while limitNumberLength reports room, and the display is
                // rebuilt from the whole buffer after each append.
                if (!limitNumberLength(calculator_num.length())) {
                    calculator_num.append("7");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.calculator_four_menu:
                if (!limitNumberLength(calculator_num.length())) {
                    calculator_num.append("4");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.calculator_eight_menu:
                if (!limitNumberLength(calculator_num.length())) {
                    calculator_num.append("8");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.calculator_five_menu:
                if (!limitNumberLength(calculator_num.length())) {
                    calculator_num.append("5");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.calculator_nine_menu:
                if (!limitNumberLength(calculator_num.length())) {
                    calculator_num.append("9");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.calculator_six_menu:
                if (!limitNumberLength(calculator_num.length())) {
                    calculator_num.append("6");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.calculator_csign_menu:
                // Backspace on an empty buffer does nothing. If the last character is the point,
                // both the point and the digit before it go, so "12." becomes "1". A point is
                // never first, so the second delete always has a character to remove.
                if (calculator_num.length() >= 1) {
                    if (calculator_num.charAt(calculator_num.length() - 1) == '.') {
                        calculator_num.deleteCharAt(calculator_num.length() - 1);
                        calculator_num.deleteCharAt(calculator_num.length() - 1);
                    } else {
                        calculator_num.deleteCharAt(calculator_num.length() - 1);
                    }
                    // Backspace refreshes the display through format00, while the other keys use
                    // format.
                    money_text.setText(CommonUtils.format00(calculator_num.toString()));
                }
                break;
            case R.id.calculator_one_menu:
                if (!limitNumberLength(calculator_num.length())) {
                    calculator_num.append("1");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.calculator_zero_menu:
                if (!limitNumberLength(calculator_num.length())) {
                    calculator_num.append("0");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.calculator_two_menu:
                if (!limitNumberLength(calculator_num.length())) {
                    calculator_num.append("2");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.calculator_point_menu:
                // The point needs at least one digit before it and may appear only once. It skips
                // limitNumberLength, so "123456" can still take a point and then digits up to nine
                // characters, giving "123456.78".
                if (calculator_num.length() > 0 && !calculator_num.toString().contains(".")) {
                    calculator_num.append(".");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.calculator_three_menu:
                if (!limitNumberLength(calculator_num.length())) {
                    calculator_num.append("3");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.calculator_twozero_menu:
                // Passing length + 1 checks room for both zeros: without a point "1234" (4) passes
                // 5 < 6 and becomes "123400", while "12345" (5) fails 6 < 6, so no zero is added
                // even though one would fit.
                if (!limitNumberLength(calculator_num.length() + 1)) {
                    calculator_num.append("00");
                    money_text.setText(CommonUtils.format(calculator_num.toString()));
                }
                break;
            case R.id.confirmswipe:
                // Taps that CommonUtils.isFastDoubleClick flags are ignored, so a quick second tap
                // does not run the confirm steps again.
                if (!CommonUtils.isFastDoubleClick()) {
                    // The amount is taken from the formatted display text, not from
                    // calculator_num; this local hides the field of the same name.
                    String moneyVal = money_text.getText().toString();
                    // Empty text or exactly "0.00" counts as no amount. Each break in this branch
                    // leaves the whole switch, so it also skips the transition at the end.
                    if (StringUtil.isEmpty(moneyVal) || moneyVal.equals("0.00")) {
                        ViewUtils.makeToast(context, getString(R.string.money_is_null), 1500);
                        break;
                    } else {
                        if (TextUtils.isEmpty(paytype)) {
                            ViewUtils.makeToast(context, "请选择支付方式", 1000);
                            break;
                        } else {
                            String isAuth = StorageCustomerInfo02Util.getInfo("isAuth", context);
                            // Only the exact stored value "0" blocks here; any other value goes on
                            // to the method checks.
                            if (isAuth.equals("0")) {
                                ViewUtils.makeToast(context, "没有信用卡认证，请先认证信用卡", 1000);
                                break;
                            } else {
                                if (paytype.equals("weixin")) {
                                    // When zhifutype was empty, wtype is null, "w2".equals(null)
                                    // is false, and payment proceeds; the same holds for ztype and
                                    // ktype below.
                                    if ("w2".equals(wtype)) {
                                        ViewUtils.makeToast(context, "暂未开放", 500);
                                        break;
                                    } else {
                                        // The displayed amount is reformatted, passed through
                                        // formatMoneyToFen, and its string form goes in the money
                                        // extra.
                                        String price = CommonUtils.format(moneyVal);
                                        String fen = CommonUtils.formatMoneyToFen(price).toString();
                                        Intent weixin_intent = new Intent();
                                        weixin_intent.setClass(context, weixinpayActivity.class);
                                        weixin_intent.putExtra("money", fen);
                                        weixin_intent.putExtra("isup", "no");
                                        // The weixin and zhifubao paths both open
                                        // weixinpayActivity with isup "no" and differ only in this
                                        // paytype extra, "w" here and "z" below.
                                        weixin_intent.putExtra("paytype", "w");
                                        startActivity(weixin_intent);
                                    }
                                } else if (paytype.equals("zhifubao")) {
                                    if ("z2".equals(ztype)) {
                                        ViewUtils.makeToast(context, "暂未开放", 500);
                                        break;
                                    } else {
                                        String price = CommonUtils.format(moneyVal);
                                        String fen = CommonUtils.formatMoneyToFen(price).toString();
                                        Intent zhifubao_intent = new Intent();
                                        zhifubao_intent.setClass(context, weixinpayActivity.class);
                                        zhifubao_intent.putExtra("money", fen);
                                        zhifubao_intent.putExtra("isup", "no");
                                        zhifubao_intent.putExtra("paytype", "z");
                                        startActivity(zhifubao_intent);
                                    }
                                } else if (paytype.equals("wk")) {
                                    if ("k2".equals(ktype)) {
                                        ViewUtils.makeToast(context, "暂未开放", 500);
                                        break;
                                    } else {
                                        // The wk path opens BindCardListActivity_ instead, passing
                                        // the converted amount and in=true.
                                        Intent intent = new Intent();
                                        String price = CommonUtils.format(moneyVal);
                                        String fen = CommonUtils.formatMoneyToFen(price).toString();
                                        intent.putExtra("money", fen);
                                        intent.putExtra("in", true);
                                        intent.setClass(context, BindCardListActivity_.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    // Reached only if paytype holds a value other than the three
                                    // that the radio listeners set.
                                    ViewUtils.makeToast(context, "请选择支付方式", 1000);
                                    break;
                                }
                            }
                        }
                        // Runs only after one of the three activities was started, because every
                        // rejecting branch above breaks out of the switch first.
                        ViewUtils.overridePendingTransitionCome(context);
                    }

                }
                break;
            case R.id.calculator_clear_menu:
                // Clear replaces the buffer with an empty one and restores the default display
                // text, the same reset that initMoneyShow performs.
                calculator_num = new StringBuffer();
                money_text.setText(R.string.defaultnum);
                break;
        }
    }

    /**
     * 输入长度限制
     */
    private boolean limitNumberLength(int length) {
        // Returns true when the limit is reached, so callers append only on false. Without a point
        // the buffer may reach 6 characters ("123456" gives 6 < 6 false, so result stays true);
        // with a point it may reach 9, so "123456.78" is the longest. The point test looks at the
        // current buffer, not at the character about to be added.
        boolean result = true;
        if (new String(calculator_num).contains(".")) {
            if (length < 9) {
                result = false;
            }
        } else {
            if (length < 6) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting on every resume clears any amount typed before the screen was left, for
        // example when coming back from the payment activity, and it also creates the buffer the
        // key cases need.
        initMoneyShow();
    }

    public void initMoneyShow() {
        // Uses money_text, so it only works after onCreateView has bound the views.
        calculator_num = new StringBuffer();
        money_text.setText(R.string.defaultnum);
    }
}
