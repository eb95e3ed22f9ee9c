/*
 * Collects a payment amount from an on-screen keypad, lets the user pick a collection channel with
 * radio buttons, and on confirm checks the amount and the chosen channel before opening a payment
 * screen. onCreate captures the host activity. onCreateView inflates the layout, splits the stored
 * zhifutype string into per-channel flags and wires the listeners. onResume clears the amount
 * buffer. After that, keypad clicks edit calculator_num and rewrite money_text from it, and the
 * radio listeners set paytype. The confirm button reads the displayed amount and branches on
 * paytype.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnolor.com.activity.ActivityWuka_;
import com.elnolor.com.activity.PayActivity;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

public class SwipeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Host activity set in onCreate; it is used for resources, stored customer info, toasts,
	 * intents and transitions.
	 */
	Activity context;
	ImageView zhifu_image;
	RadioButton zfb_rb;
	RadioButton wx_rb;
	RadioButton wk_rb;
	private StringBuffer content = null;
	/**
	 * The characters typed so far, without formatting; money_text always shows a formatted copy.
	 * It is null until onResume calls initMoneyShow, which runs after onCreateView in the fragment
	 * lifecycle.
	 */
	private StringBuffer calculator_num = null;
	TextView money_text; // 金额显示框
	private String tradeType = "";
	private String feeRate;
	private String topFeeRate;
	private String moneyVal;
	private String zhifutype;
	/**
	 * These four flags are two-character slices of zhifutype set in onCreateView; on confirm they
	 * are compared with literals such as "z2" to refuse a channel.
	 */
	private String ztype;// 支付宝类型
	private String stype;// 刷卡类型
	private String ktype;// 快捷类型
	private String wtype;// 微信类型
	/**
	 * Starts as "wk", so confirming without touching any radio button takes the wk branch.
	 */
	private String paytype = "wk";
	private String TAG = "SwipeFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_swipe, null);
		zhifutype = StorageCustomerInfo02Util.getInfo("zhifutype", context);
		// Each substring needs a non-empty zhifutype to be at least 8 characters long, or it
		// throws StringIndexOutOfBoundsException. An empty value leaves all four flags null, so no
		// channel is refused.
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
		money_text = (TextView) view.findViewById(R.id.money);
		zhifu_image = (ImageView) view.findViewById(R.id.zhifu_image);

		zfb_rb = (RadioButton) view.findViewById(R.id.zfb_rb);
		wx_rb = (RadioButton) view.findViewById(R.id.wx_rb);
		wk_rb = (RadioButton) view.findViewById(R.id.wk_rb);

		// Checking one button also fires the listener of the button being unchecked, so each
		// listener acts only when isChecked is true. It then sets paytype and the matching icon.
		wx_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					paytype = "weixin";
					zhifu_image.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.zhifu_weiixn));
				}

			}
		});
		zfb_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					paytype = "zhifubao";
					zhifu_image.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.zhifu_zhifubao));
				}

			}
		});
		wk_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					paytype = "wk";
					zhifu_image.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.zhifu_wuka));
				}

			}
		});
		// All keypad keys and the confirm button are routed to onClick, which switches on the view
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
		view.findViewById(R.id.calculator_twozero_menu).setOnClickListener(
				this);
		view.findViewById(R.id.calculator_csign_menu).setOnClickListener(this);
		view.findViewById(R.id.calculator_zero_menu).setOnClickListener(this);
		view.findViewById(R.id.confirmswipe).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String str;
		switch (id) {
		case R.id.ll_back:
			ViewUtils.overridePendingTransitionBack(context);
			break;

		case R.id.calculator_seven_menu: // 键盘数值7
			// Every digit key follows this pattern: append only while limitNumberLength allows one
			// more character, then reformat the whole buffer into the display.
			if (!limitNumberLength(calculator_num.length())) {
				calculator_num.append("7");
				str = CommonUtils.format((calculator_num.toString()));
				money_text.setText(str);
			}
			break;
		case R.id.calculator_four_menu: // 键盘数值4
			if (!limitNumberLength(calculator_num.length())) {
				calculator_num.append("4");
				str = CommonUtils.format((calculator_num.toString()));
				money_text.setText(str);
			}
			break;
		case R.id.calculator_eight_menu: // 键盘数值8
			if (!limitNumberLength(calculator_num.length())) {
				calculator_num.append("8");
				str = CommonUtils.format((calculator_num.toString()));
				money_text.setText(str);
			}
			break;
		case R.id.calculator_five_menu: // 键盘数值5
			if (!limitNumberLength(calculator_num.length())) {
				calculator_num.append("5");
				str = CommonUtils.format((calculator_num.toString()));
				money_text.setText(str);
			}
			break;
		case R.id.calculator_nine_menu: // 键盘数值9
			if (!limitNumberLength(calculator_num.length())) {
				calculator_num.append("9");
				str = CommonUtils.format((calculator_num.toString()));
				money_text.setText(str);
			}
			break;
		case R.id.calculator_six_menu: // 键盘数值6
			if (!limitNumberLength(calculator_num.length())) {
				calculator_num.append("6");
				str = CommonUtils.format((calculator_num.toString()));
				money_text.setText(str);
			}
			break;
		case R.id.calculator_csign_menu: // 删除键
			// On an empty buffer nothing happens. If the last character is '.', the digit before
			// it is removed as well, so "12." becomes "1". The point key only accepts a point
			// after at least one digit, so that earlier digit always exists.
			if (calculator_num.length() >= 1) {
				// 删除一位
				char ch = calculator_num.charAt(calculator_num.length() - 1);
				if (ch == '.') {
					calculator_num
							.deleteCharAt(calculator_num.length() - 1);
					calculator_num.deleteCharAt(calculator_num.length() - 1);
				} else {
					calculator_num
							.deleteCharAt(calculator_num.length() - 1);
				}
				// After a deletion the display is rebuilt with format00 instead of format.
				str = CommonUtils.format00((calculator_num.toString()));
				money_text.setText(str);
			}
			break;

		case R.id.calculator_one_menu: // 键盘数值1
			if (!limitNumberLength(calculator_num.length())) {
				calculator_num.append("1");
				str = CommonUtils.format((calculator_num.toString()));
				money_text.setText(str);
			}
			break;
		case R.id.calculator_zero_menu: // 键盘数值0
			if (!limitNumberLength(calculator_num.length())) {
				calculator_num.append("0");
				str = CommonUtils.format((calculator_num.toString()));
				money_text.setText(str);
			}
			break;
		case R.id.calculator_two_menu: // 键盘数值2
			if (!limitNumberLength(calculator_num.length())) {
				calculator_num.append("2");
				str = CommonUtils.format((calculator_num.toString()));
				money_text.setText(str);
			}
			break;

		case R.id.calculator_point_menu: // 键盘数值.
			// A point is accepted only after at least one digit and only once per amount.
			if (calculator_num.length() > 0) {
				if (!calculator_num.toString().contains(".")) {
					calculator_num.append(".");
					str = CommonUtils.format((calculator_num.toString()));
					money_text.setText(str);
				}
			}
			break;
		case R.id.calculator_three_menu: // 键盘数值3
			if (!limitNumberLength(calculator_num.length())) {
				calculator_num.append("3");
				str = CommonUtils.format((calculator_num.toString()));
				money_text.setText(str);
			}
			break;

		case R.id.calculator_twozero_menu: // 键盘数值00
			// This key is ignored while the display reads "0.00".
			if (!money_text.getText().toString().equals("0.00")) {
				// Passing length + 1 reserves room for both characters. With no point, "1234"
				// checks 5, which is allowed, and becomes "123400"; "12345" checks 6 and is
				// blocked.
				if (!limitNumberLength(calculator_num.length() + 1)) {
					calculator_num.append("00");
					str = CommonUtils.format((calculator_num.toString()));
					money_text.setText(str);
				}
			}
			break;

		case R.id.confirmswipe:
			// The checks run in this order: customer info, double-click guard, non-zero amount,
			// channel selected, then the per-channel gates. Each failure shows a toast and returns
			// before any screen opens.
			if (!checkCustomerInfoComplete()) {
				ViewUtils.makeToast(context, "请先进入商户信息进行实名认证", 1000);
				return;
			}
			
			if (CommonUtils.isFastDoubleClick()) {
				// 双击事件不做处理
				return;
			}

			// The local moneyVal hides the field of the same name. It holds the display text with
			// thousands separators removed, for example "1,234.50" becomes "1234.50".
			String moneyVal = money_text.getText().toString().replace(",", "");
			if (StringUtil.isEmpty(moneyVal) || "0.00".equals(moneyVal)) {
				ViewUtils
						.makeToast(context, getString(R.string.money_is_null),
								1500);
				return;
			}
			if (TextUtils.isEmpty(paytype)) {
				ViewUtils.makeToast(context, "请选择支付方式", 1000);
				return;
			}
			// In this branch the amount is formatted, converted with formatMoneyToFen and parsed
			// as an int. Values below 10000 are rejected; otherwise the amount is kept in the
			// moneyVal field.
			if (paytype.equals("shuaka")) {
				if ("s2".equals(stype)) {
					ViewUtils.makeToast(context, "暂未开放", 500);
					return;
				}
				String isAuth = StorageCustomerInfo02Util.getInfo("isAuth",
						context);
				// A stored isAuth of "0" refuses this channel with a prompt to add a credit card.
				if (isAuth.equals("0")) {
					ViewUtils.makeToast(context, "暂无信用卡，请先去银行卡管理添加信用卡",
							1000);
					return;
				}

				String money1 = CommonUtils.format(moneyVal);
				String money = CommonUtils.formatMoneyToFen(money1).toString();
				int price = Integer.parseInt(money);
				if (price < 10000) {
					ViewUtils.makeToast(context,
							getString(R.string.money_is_100), 1500);
					return;
				} else {
					this.moneyVal = moneyVal;
					
				}
				
			} else if (paytype.equals("hb")) {
				
				ViewUtils.makeToast(context, "暂未开放", 500);
				
			} else if (paytype.equals("weixin")) {
				if ("w2".equals(wtype)) {
					ViewUtils.makeToast(context, "暂未开放", 500);
					return;
				}
				// The WeChat and Alipay branches both send the formatMoneyToFen value as "money"
				// to PayActivity. They differ only in payType, "w" or "z".
				String money = CommonUtils.format(moneyVal);
				String price = CommonUtils.formatMoneyToFen(money).toString();

				Intent intent = new Intent();
				intent.setClass(context, PayActivity.class);
				intent.putExtra("money", price);
				intent.putExtra("isUp", "no");
				intent.putExtra("payType", "w");
				startActivity(intent);
			} else if (paytype.equals("zhifubao")) {
				if ("z2".equals(ztype)) {
					ViewUtils.makeToast(context, "暂未开放", 500);
					 return; 
				}
				String money = CommonUtils.format(moneyVal);
				String price = CommonUtils.formatMoneyToFen(money).toString();

				Intent intent = new Intent();
				intent.setClass(context, PayActivity.class);
				intent.putExtra("money", price);
				intent.putExtra("isUp", "no");
				intent.putExtra("payType", "z");
				startActivity(intent);
			}else if(paytype.equals("wk")){
				if ("k2".equals(ktype)) {
					ViewUtils.makeToast(context, "暂未开放", 500);
					return;
				}
				String isAuth = StorageCustomerInfo02Util.getInfo("isAuth",
						context);
				if (isAuth.equals("0")) {
					ViewUtils.makeToast(context, "暂无信用卡，请先去银行卡管理添加信用卡",
							1000);
					return;
				}
				// Unlike the PayActivity branches, this one passes the comma-stripped display
				// string without converting it.
				Intent intent = new Intent();
				intent.putExtra("money", moneyVal);
				intent.setClass(context,ActivityWuka_.class);
				startActivity(intent);
			}else {
				ViewUtils.makeToast(context, "请选择支付方式", 1000);
				return;
			}

			// The entry transition runs only for branches that reach this point without returning.
			ViewUtils.overridePendingTransitionCome(context);
			break;
		}
	}

	/**
	 * Returns true when the buffer is full. Without a point, lengths up to 5 allow another
	 * character, so the whole part holds at most 6 digits. With a point, lengths up to 8 are
	 * allowed, so "123456." can take two more digits.
	 */
	private boolean limitNumberLength(int length) {
		if (new String(calculator_num).contains(".")) { // 小数
			if (length < 9) {
				return false;
			}
		} else { // 整数
			if (length < 6) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		initMoneyShow();
	}

	public void initMoneyShow() {
		// A new buffer replaces the old one each time the fragment resumes, so the amount and
		// display restart from the default text.
		calculator_num = new StringBuffer();
		money_text.setText(R.string.defaultnum);
	}

	/**
	 * 检查用户信息是否填写完整
	 */
	private boolean checkCustomerInfoComplete() {
		boolean isComplete = true;
		String bankAccount = StorageCustomerInfo02Util.getInfo("bankAccount",
				context);// 银行卡号
		String card_front_Image = StorageCustomerInfo02Util.getInfo(
				"infoImageUrl_10E", context);// 身份证正面
		String card_back_Image = StorageCustomerInfo02Util.getInfo(
				"infoImageUrl_10F", context);// 身份证反面
		String freezeStatus = StorageCustomerInfo02Util.getInfo(
				"freezeStatus", context);

		// The result is true only when the stored freezeStatus equals "10B"; any other value makes
		// confirm show the real-name prompt.
		if (!freezeStatus.equals("10B")) {
			isComplete = false;
		}
		return isComplete;
	}
}
