/*
 * Collects card, identity and phone details, prefilled from the launching intent and stored
 * customer info, and binds the card through two POSTs to the same gateway. Requesting a code sends
 * a 490007 form. On result 00 the returned key 31 is kept in orderNo, and a 60-second countdown
 * driven by the Handler locks the code button. Submitting sends a 490008 form carrying that
 * orderNo and the typed code. It then either confirms success or opens a returned URL in
 * YpwkActivity, and posts refreshLookData on EventBus. The category extra decides whether the code
 * row is shown and required.
 */
package com.elnolor.com.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.Utils;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 */
public class BindCardActivity extends BaseActivity implements OnClickListener {

	private LinearLayout code_llt;
	private EditText et_bank_number, et_name, et_card_number, et_expiryDate,
			et_statement, et_phone_number, et_confirmCode;
	private Button bt_getConfirmCode, bt_submit;
	/**
	 * Set from key 31 of a successful code response and sent back in submit; stays null when no
	 * code was requested.
	 */
	private String orderNo;
	private ImageView iv_showValidate;
	private ImageView iv_showValidate1;
	/**
	 * Seconds left on the code button, set to 60 by CountdownCode and decremented by the handler.
	 */
	private int Countdown_time;
	String bindId;
	private String category;
	String type;
	private String bankAccount, expiryDay, cvn,phone;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each what=0 message is one tick. It decrements first, so the first tick shows 59,
			// and it reposts itself every 1000 ms. When the count reaches 0, about 59 seconds
			// after CountdownCode, the button becomes clickable again.
			switch (msg.what) {
			case 0:// 倒计时
				Countdown_time--;
				if (Countdown_time > 0) {
					bt_getConfirmCode.setText("(" + Countdown_time + "s)后重新获取");
					handler.sendEmptyMessageDelayed(0, 1000);
				} else {
					bt_getConfirmCode.setClickable(true);
					bt_getConfirmCode.setText("获取验证码");
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card);
		initView();

	}

	private void initView() {
		// These extras are read once here; bindId, category and type are used again when each
		// request is built.
		bindId = getIntent().getStringExtra("bindId");
		category = getIntent().getStringExtra("category");
		type = getIntent().getStringExtra("type");
		bankAccount = getIntent().getStringExtra("bankAccount");
		expiryDay = getIntent().getStringExtra("expiryDay");
		cvn = getIntent().getStringExtra("cvn");
		phone = getIntent().getStringExtra("phone");// 银行卡预留号
		((TextView) findViewById(R.id.tv_title_des)).setText("绑卡");

		code_llt = (LinearLayout) findViewById(R.id.code_llt);

		et_bank_number = (EditText) findViewById(R.id.et_bank_number);

		et_name = (EditText) findViewById(R.id.et_name);

		et_card_number = (EditText) findViewById(R.id.et_card_number);

		et_expiryDate = (EditText) findViewById(R.id.et_expiryDate);

		et_statement = (EditText) findViewById(R.id.et_statement);

		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		et_confirmCode = (EditText) findViewById(R.id.et_confirmCode);
		bt_getConfirmCode = (Button) findViewById(R.id.bt_getConfirmCode);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		iv_showValidate = (ImageView) findViewById(R.id.iv_showValidate);
		iv_showValidate1 = (ImageView) findViewById(R.id.iv_showValidate1);
		iv_showValidate.setOnClickListener(this);
		iv_showValidate1.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		bt_getConfirmCode.setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
		// Identity number and holder name come from stored customer info, while the card fields
		// and reserved phone come from the intent extras read above.
		et_card_number.setText(StorageCustomerInfo02Util.getInfo("idCardNumber", this));
		et_name.setText(StorageCustomerInfo02Util.getInfo("bankAccountName", this));


		et_bank_number.setText(bankAccount);
		et_expiryDate.setText(expiryDay);
		et_statement.setText(cvn);
		et_phone_number.setText(phone);

		// Category "1" hides the confirmation-code row; any other value shows it.
		if (category.equals("1")) {
			code_llt.setVisibility(View.GONE);
		} else {
			code_llt.setVisibility(View.VISIBLE);
		}
	}

	private void getCode( final String phone_number,final String bank_number,
			 final String card_number, final String name,final String statement,
			 final String expiryDate) {
		final String url = "http://gateway.example:6442/posp-proxy/request.app?";
		// The blocking dialog is dismissed in both the success and the error callback, so every
		// request path closes it.
		loadingDialog.show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						try {

							JSONObject obj = new JSONObject(response);
							// Key 39 carries the result code. Anything but 00 is looked up in
							// MyApplication.responseCodeMap, falling back to a toast that quotes
							// the raw code.
							String result = (String) obj.get("39");
							String resultValue = MyApplication.responseCodeMap
									.get(result);
							if ("00".equals(result)) {
								orderNo = obj.getString("31");
								// Only a 00 result starts the countdown, which makes the button
								// unclickable for its duration.
								CountdownCode();
								ViewUtils.makeToast(context, "发送验证码成功", 1000);

								orderNo = (String) obj.get("31");
							} else {
								
								// Failures, parse errors and network errors all leave the button
								// clickable so the user can retry.
								bt_getConfirmCode.setClickable(true);
								if (!TextUtils.isEmpty(resultValue)) {
									ViewUtils.makeToast(context, resultValue,
											1000);
								} else {
									ViewUtils.makeToast(context, "未知错误，错误码："
											+ result, 1000);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ViewUtils.makeToast(context, "数据异常！", 1000);
							bt_getConfirmCode.setClickable(true);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						ViewUtils.makeToast(context, "系统异常", 1000);
						bt_getConfirmCode.setClickable(true);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("0", "0700");
				map.put("3", "490007");
				// An empty bindId is sent as "0" under key 37.
				if(bindId.isEmpty()){
					map.put("37", "0");
				}else{
					
					map.put("37", bindId);
				}		
				map.put("41", bank_number);
				
				map.put("34", "1");
				map.put("42", card_number);
				map.put("43", name);
				map.put("46", phone_number);	
				map.put("47", expiryDate);
				map.put("48", statement);
				map.put("49", type);
				map.put("50", StorageCustomerInfo02Util.getInfo("merchantId", context));
				
				map.put("59", Constant.VERSION);
				// Key 64 is computed from the map as built so far, so it must stay the last put;
				// any field added after it would not be covered.
				map.put("64", Constant.getMacDatabyString(map));
				return map;
			}

		};
		// Timeout of 60000 ms with zero retries and no backoff, so a slow response fails once
		// instead of being posted again.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
		newRequestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		// All fields are read before the switch, even for back and the help images, and each
		// handler validates its own copy.
		final String name = et_name.getText().toString();
		final String card_number = et_card_number.getText().toString();
		final String bank_number = et_bank_number.getText().toString();
		final String phone_lianxi_number = et_phone_number.getText().toString();
		final String statement = et_statement.getText().toString();
		// Slashes are stripped, so text typed as 12/34 is sent as 1234.
		final String expiryDate = et_expiryDate.getText().toString()
				.replace("/", "");
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_showValidate:
			ViewUtils.showValidatePhoto(this);
			break;
		case R.id.iv_showValidate1:
			ViewUtils.showCvvPhoto(this);
			break;
		case R.id.bt_getConfirmCode:// 获取验证码

			// Checks run in a fixed order and stop at the first failure with a toast. The name
			// must have at least 2 characters, and the card number 6 to 20 characters inclusive.
			if (Utils.checkNameChinese(name)) {
				ViewUtils.makeToast(this, "请输入中文姓名", 1000);
				return;
			}
			if (TextUtils.isEmpty(name)) {
				ViewUtils.makeToast(this, "姓名不能为空", 1000);
				return;
			}
			if (!(name.length() > 1)) {
				ViewUtils.makeToast(this, "姓名长度最少为2位", 1000);
				return;
			}
			if (TextUtils.isEmpty(card_number)) {
				ViewUtils.makeToast(this, "身份证号不能为空", 1000);
				return;
			}

			if (TextUtils.isEmpty(bank_number)) {
				ViewUtils.makeToast(this, "银行卡号不能为空", 1000);
				return;
			}
			if (TextUtils.isEmpty(phone_lianxi_number)) {
				ViewUtils.makeToast(this, "手机号不能为空", 1000);
				return;
			}
			
			if (bank_number.length() < 6) {
				ViewUtils.makeToast(this, "请输入正确的银行卡号", 1000);
				return;
			}
			if (bank_number.length() > 20) {
				ViewUtils.makeToast(this, "银行卡号不得超过20位", 1000);
				return;
			}
			// A result of -1 from getConnectedType stops here with the nonetwork string.
			if (CommonUtils.getConnectedType(context) == -1) {
				ViewUtils.makeToast(context, getString(R.string.nonetwork),
						1500);
				return;
			}
			if (TextUtils.isEmpty(expiryDate)) {
				ViewUtils.makeToast(this, "有效期不能为空", 1000);
				return;
			}
			if (TextUtils.isEmpty(statement)) {
				ViewUtils.makeToast(this, "CVV不能为空", 1000);
				return;
			}
			getCode(phone_lianxi_number, bank_number,  card_number, name,statement, expiryDate);
			break;
		case R.id.bt_submit:// 提交
			// Submit repeats the code-request checks and adds the code check only for category
			// "0".
			String code = et_confirmCode.getText().toString().trim();

			if (Utils.checkNameChinese(name)) {
				ViewUtils.makeToast(this, "请输入中文姓名", 1000);
				return;
			}
			if (TextUtils.isEmpty(name)) {
				ViewUtils.makeToast(this, "姓名不能为空", 1000);
				return;
			}
			if (!(name.length() > 1)) {
				ViewUtils.makeToast(this, "姓名长度最少为2位", 1000);
				return;
			}
			if (TextUtils.isEmpty(card_number)) {
				ViewUtils.makeToast(this, "身份证号不能为空", 1000);
				return;
			}
			
			if (TextUtils.isEmpty(bank_number)) {
				ViewUtils.makeToast(this, "银行卡号不能为空", 1000);
				return;
			}
			
			if (TextUtils.isEmpty(phone_lianxi_number)) {
				ViewUtils.makeToast(this, "手机号不能为空", 1000);
				return;
			}
		
			if (bank_number.length() < 6) {
				ViewUtils.makeToast(this, "请输入正确的银行卡号", 1000);
				return;
			}
			if (bank_number.length() > 20) {
				ViewUtils.makeToast(this, "银行卡号不得超过20位", 1000);
				return;
			}
			if (CommonUtils.getConnectedType(context) == -1) {
				ViewUtils.makeToast(context, getString(R.string.nonetwork),
						1500);
				return;
			}
			if (TextUtils.isEmpty(expiryDate)) {
				ViewUtils.makeToast(this, "有效期不能为空", 1000);
				return;
			}
			if (TextUtils.isEmpty(statement)) {
				ViewUtils.makeToast(this, "CVV不能为空", 1000);
				return;
			}
			if (category.equals("0")) {
				if (TextUtils.isEmpty(code)) {
					ViewUtils.makeToast(this, "验证码不能为空", 1000);
					return;
				}
				
			} else {
				// Every category other than "0" submits an empty code, which matches the hidden
				// code row for category "1".
				code= "";
				
			}
			submit(phone_lianxi_number, bank_number, card_number, name,statement, expiryDate,code);
			break;
		}

	}

	private void submit(final String phone_number,final String bank_number,
			 final String card_number,final String name, final String statement,
			 final String expiryDate,final String code) {
		final String url = "http://gateway.example:6442/posp-proxy/request.app?";
		loadingDialog.show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						LogUtil.i("接收到的数据2", response);
						try {

							JSONObject obj = new JSONObject(response);
							String result = (String) obj.get("39");
							String resultValue = MyApplication.responseCodeMap
									.get(result);
							if ("00".equals(result)) {
								// A key 38 value of 00 shows the 绑定成功 toast; any other value is
								// treated as a URL and opened in YpwkActivity titled 绑卡.
								String url = (String) obj.get("38");
								if (url.equals("00")) {
									ViewUtils.makeToast(context, "绑定成功", 1000);

								} else {

									Intent intent = new Intent(context,
											YpwkActivity.class);
									intent.putExtra("title", "绑卡");
									intent.putExtra("url", url);
									startActivity(intent);
								}
								// refreshLookData is posted after either branch of a 00 result, so
								// subscribers reload even when the bind continues in the web page.
								EventBus.getDefault().post("refreshLookData");

							} else {
								if (!TextUtils.isEmpty(resultValue)) {
									ViewUtils.makeToast(context, resultValue,
											1000);
								} else {
									ViewUtils.makeToast(context, "未知错误，错误码："
											+ result, 1000);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ViewUtils.makeToast(context, "数据异常！", 1000);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						ViewUtils.makeToast(context, "系统异常", 1000);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				
				// Same keys as getCode but with different contents: 41 now holds the typed code,
				// 43 the merchant id and 45 the card number. Key 31 returns orderNo, or an empty
				// string when none was received.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("0", "0700");
				map.put("3", "490008");		
				if(bindId.isEmpty()){
					map.put("37", "0");
				}else{
					
					map.put("37", bindId);
				}
				map.put("34", "1");
				map.put("41", code);
				map.put("42", card_number);
				map.put("43", StorageCustomerInfo02Util.getInfo("merchantId", context));
				map.put("45", bank_number);
				map.put("46", phone_number);
				map.put("48", statement);
				map.put("47", expiryDate);
				map.put("49", type);
				map.put("59", Constant.VERSION);
				map.put("31",(TextUtils.isEmpty(orderNo))?"":orderNo);
				map.put("50", StorageCustomerInfo02Util.getInfo("merchantId", context));
				// As in getCode, the key 64 value is computed last, over every other entry.
				map.put("64", Constant.getMacDatabyString(map));
				return map;
			}

		};
		// Submission waits up to 30000 ms, half the code request's limit, again with no retries.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
		newRequestQueue.add(stringRequest);
	}

	private void CountdownCode() {

		// The button is locked before the first tick, and the zero-delay message makes the handler
		// show 59 right away.
		bt_getConfirmCode.setClickable(false);
		Countdown_time = 60;
		handler.sendEmptyMessageDelayed(0, 0);
	}

}
