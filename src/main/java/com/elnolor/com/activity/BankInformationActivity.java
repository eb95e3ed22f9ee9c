/*
 * Binds a credit card to the stored merchant in two server round trips. The previous screen passes
 * in the card number and bank name. The get-code button validates the form, locks itself and posts
 * a 490007 request whose success returns an order number in field 31 and starts a 60-second resend
 * countdown. The confirm button validates again and posts a 490008 request carrying that order
 * number and the typed code. Both requests send the same card fields, and both end with a MAC in
 * field 64 that is computed over every other field.
 */
package com.elnolor.com.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.Utils;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is shared between the two click handlers and the two network callbacks. orderNo
 * links the send-code step to the submit step, and timer/time drive the button countdown.
 */
public class BankInformationActivity extends BaseActivity {

	private TextView title;
	private TextView bank_tv,xieyi;
	private Button success;
	private EditText phone_et;
	private EditText used_time_et; // 有效期
	private EditText cvn2_et;// 安全码
	private EditText et_limit; // 信用额度
	private EditText et_billDay; // 账单日
	private EditText et_payDay; // 还款日
	private EditText username_et; // 姓名
	private EditText code_et;
	private EditText cardType; //贷记卡
	private EditText cardNumber; //身份证号
	private Button bt_get_check_code;
	private ImageView bank_iv;

	private String phone_lianxi_number;
	private String card_number; //身份证号

	private String name;

	private ImageView back;
	/**
	 * Created afresh by each time() call and cancelled either when the countdown reaches zero or
	 * in onDestroy.
	 */
	Timer timer;
	private boolean clickable = true;
	/**
	 * Seconds left before the code button unlocks; time() resets it to 60 and each timer tick in
	 * toast("01") lowers it by one.
	 */
	int time = 60;
	
	private String bank_name; // 传进来的银行卡上的银行名称
	private String bank_number; // 传进来的银行卡卡号
	/**
	 * Stays null until sendConfirmCode gets a "00" reply; until then submit sends an empty string
	 * in field 31.
	 */
	private String orderNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_information);
		initView();
		initData();
	}
	private void initView(){
		title = (TextView) findViewById(R.id.tv_title_des);
		bank_tv = (TextView) findViewById(R.id.bank_tv);
		xieyi = (TextView) findViewById(R.id.xieyi);	
		username_et = (EditText) findViewById(R.id.username_et);
		et_limit = (EditText) findViewById(R.id.et_limit);
		et_billDay = (EditText) findViewById(R.id.et_billDay);
		et_payDay = (EditText) findViewById(R.id.et_payDay);
		cardType = (EditText) findViewById(R.id.cardType);
		cardNumber = (EditText) findViewById(R.id.cardNumber);
		cvn2_et = (EditText) findViewById(R.id.cvn2);
		used_time_et = (EditText) findViewById(R.id.used_time);
		
		phone_et = (EditText) findViewById(R.id.phone_et);
		code_et = (EditText) findViewById(R.id.code_et);
		success = (Button) findViewById(R.id.success);
		bt_get_check_code = (Button) findViewById(R.id.bt_get_check_code);
		bank_iv = (ImageView) findViewById(R.id.bank_iv);
		back = (ImageView) findViewById(R.id.ll_back);
	}
	
	/**
	 * Fills the header and the locked name field, then wires the back, get-code and confirm
	 * buttons.
	 */
	private void initData(){
		title.setText("添加信用卡");
		
		Intent intent = getIntent();
		bank_number = intent.getStringExtra("bank_cardid");
		bank_name = intent.getStringExtra("bank_name");
		// The bank_cardid extra must be non-null and at least 4 characters long, or substring
		// throws. Example: "6225880112345678" is shown as "62****5678" after the bank name.
		bank_tv.setText(bank_name+"信用卡"+bank_number.substring(0,2)+"****"+bank_number.substring(bank_number.length()-4));
		
		// The name comes from stored customer info, and the field is made non-focusable so the
		// user cannot change it.
		String userName = StorageCustomerInfo02Util.getInfo("bankAccountName", this);
		username_et.setText(userName);
		username_et.setFocusable(false);
		username_et.setFocusableInTouchMode(false);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The checks run in a chain, so only the first failing check shows a toast. Name and phone
		// are only tested for length and emptiness here; the upper name limit of 8 is checked only
		// on confirm.
		bt_get_check_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = username_et.getText().toString().trim();
				card_number= cardNumber.getText().toString().trim();
				phone_lianxi_number= phone_et.getText().toString().trim();
				if (Utils.checkNameChinese(name)) {
					ViewUtils.makeToast(BankInformationActivity.this, "请输入中文姓名", 1000);
				} else if (TextUtils.isEmpty(name)) {
					ViewUtils.makeToast(BankInformationActivity.this, "姓名不能为空", 1000);
				} else if (name.length() <= 1) {
					ViewUtils.makeToast(BankInformationActivity.this, "姓名长度最少为2位", 1000);
				}
				else if(TextUtils.isEmpty(card_number)){
					ViewUtils.makeToast(BankInformationActivity.this, "身份证号不能为空", 1000);
				}else if (TextUtils.isEmpty(phone_lianxi_number)) {
					ViewUtils.makeToast(BankInformationActivity.this, "手机号不能为空", 1000);
				} else {
					// The bank code is looked up from the bank name in the application-wide map
					// and may be null if that name is missing.
					String bankId = MyApplication.bankNameList.get(bank_name);
					// A connection type of -1 is treated as offline, and the user sees the
					// no-network message.
					if (-1 == CommonUtils.getConnectedType(BankInformationActivity.this)) {
						ViewUtils.makeToast(BankInformationActivity.this, getString(R.string.nonetwork), 1500);
					} else if (TextUtils.isEmpty(used_time_et.getText())) {
						ViewUtils.makeToast(BankInformationActivity.this, "有效期不能为空", 1000);
					} else if (TextUtils.isEmpty(cvn2_et.getText())) {
						ViewUtils.makeToast(BankInformationActivity.this, "CVV不能为空", 1000);
					} else if ("获取验证码".equals(bt_get_check_code.getText().toString())) {
						
						// This branch runs only while the button still reads 获取验证码, so taps during
						// the countdown (when the label shows seconds) do nothing.
						String phone_number = phone_et.getText().toString();
						// The phone number must be exactly 11 characters and start with "1". For
						// example, "13800000000" passes, while "23800000000" or a 10-digit number
						// gets the toast.
						if (phone_number.length() == 11 && phone_number.substring(0, 1).equals("1")) {
							// The button is locked before the request goes out, so a second tap
							// cannot send a duplicate; the error paths in sendConfirmCode unlock
							// it again.
							CountdownCode();
							sendConfirmCode(name,bankId,phone_lianxi_number);
							
						} else {
							ViewUtils.makeToast(BankInformationActivity.this, "请输入正确的手机号", 1000);
						}
					}
				}
			}
		});

		// Repeats the get-code checks with the untrimmed name and phone, adds a maximum name
		// length of 8, and requires a non-empty verification code before calling submit.
		success.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = username_et.getText().toString();
				card_number= cardNumber.getText().toString().trim();
				phone_lianxi_number = phone_et.getText().toString();
				if (Utils.checkNameChinese(name)) {
					ViewUtils.makeToast(BankInformationActivity.this, "请输入中文姓名", 1000);
				} else if (TextUtils.isEmpty(name)) {
					ViewUtils.makeToast(BankInformationActivity.this, "姓名不能为空", 1000);
				} else if (name.length() <= 1) {
					ViewUtils.makeToast(BankInformationActivity.this, "姓名长度最少为2位", 1000);
				} else if (name.length() > 8) {
					ViewUtils.makeToast(BankInformationActivity.this, "姓名长度不能超过8位", 1000);
				}
				else if(TextUtils.isEmpty(card_number)){
					ViewUtils.makeToast(BankInformationActivity.this, "身份证号不能为空", 1000);
				}else if (TextUtils.isEmpty(phone_lianxi_number)) {
					ViewUtils.makeToast(BankInformationActivity.this, "手机号不能为空", 1000);
				} else {
					String bankId = MyApplication.bankNameList.get(bank_name);
					if (-1 == CommonUtils.getConnectedType(BankInformationActivity.this)) {
						ViewUtils.makeToast(BankInformationActivity.this, getString(R.string.nonetwork), 1500);
					} else if (TextUtils.isEmpty(used_time_et.getText())) {
						ViewUtils.makeToast(BankInformationActivity.this, "有效期不能为空", 1000);
					} else if (TextUtils.isEmpty(cvn2_et.getText())) {
						ViewUtils.makeToast(BankInformationActivity.this, "CVV不能为空", 1000);
					} else if (TextUtils.isEmpty(code_et.getText())) {
						ViewUtils.makeToast(BankInformationActivity.this, "请输入验证码", 1000);
					} else {
						//这里点击下一步，就可以去请求绑定
						submit(code_et.getText().toString().trim());
					}
				}
			}
		});
	}
	/**
	 * 发送验证码期间禁用获取按钮
	 */
	private int Countdown_time = 0;
	/**
	 * Only disables the button; the label is changed later by the countdown in toast("01").
	 */
	private void CountdownCode() {
		bt_get_check_code.setClickable(false);
	}
	/**
	 * Each message with what 0 lowers Countdown_time and re-posts itself one second later while
	 * the value is still 0 or more. Starting from 3, it shows 2, 1 and 0 and then restores the
	 * button on the fourth message.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Countdown_time--;
				if (Countdown_time >= 0) {
					bt_get_check_code.setText("("+Countdown_time + "s)后重新获取");
					Log.d("CountdownCode--", "CountdownCode ======   ("+Countdown_time + "s)后重新获取");
					handler.sendEmptyMessageDelayed(0 , 1000);
				} else {
					bt_get_check_code.setClickable(true);
					bt_get_check_code.setText("获取验证码");
				}
				break;
			}
		};
	};

	private String s = "";

	/**
	 * Posts the bind request (field 3 = 490008) and decides the outcome from result field 39 of
	 * the JSON reply.
	 */
	private void submit(final String code) {
		String url = "http://pay.example:6442/posp-proxy/request.app?";
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loadingDialog.dismiss();
				LogUtil.i("ModifyPwdActivity", response);
				
				try {
					JSONObject jsonObj = new JSONObject(response);
					// A reply without field 39 throws JSONException, which ends up as the
					// server-error toast.
					String resu = (String) jsonObj.get("39");
					String resultValue = MyApplication.getErrorHint(resu);
					// On "00", the isAuth flag is stored as "1" and RESULT_OK is set so the caller
					// can react to the new card.
					if ("00".equals(resu)) {
						ViewUtils.makeToast(BankInformationActivity.this, "尊敬的客户，您的信用卡已绑定成功", 1500);
						StorageCustomerInfo02Util.putInfo(BankInformationActivity.this, "isAuth", "1");
						setResult(RESULT_OK);
						ViewUtils.overridePendingTransitionBack(context);
					} else if(!TextUtils.isEmpty(resultValue)){
						ViewUtils.makeToast(BankInformationActivity.this, resultValue, 1000);
					}else {
						ViewUtils.makeToast(BankInformationActivity.this, "未知错误，错误码：" + resu, 1000);
	
						ViewUtils.overridePendingTransitionBack(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast(getString(R.string.server_error));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				toast(getString(R.string.server_error));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("0", "0700");
				map.put("3", "490008");
				map.put("5", et_limit.getText().toString().trim()); //信用额度
				map.put("6", et_billDay.getText().toString().trim());  //账单日
				map.put("7", et_payDay.getText().toString().trim()); //还款日
				// Passes back the order number from the send-code reply, so submit only matches up
				// when sendConfirmCode succeeded first.
				map.put("31", TextUtils.isEmpty(orderNo) ? "" : orderNo);
				map.put("37", "0");
				map.put("41", code); //验证码
				map.put("42", cardNumber.getText().toString().trim());
				map.put("43", StorageCustomerInfo02Util.getInfo("merchantId", context));
				map.put("34", "1");
				map.put("45", bank_number);//卡
				map.put("46", phone_et.getText().toString());  //预留手机号
				// The slash is removed from the expiry before sending; for example, "12/25"
				// becomes "1225".
				String validTime  = used_time_et.getText().toString().replace("/", "");
				map.put("47", validTime); //有效期
				map.put("48", cvn2_et.getText().toString()); //安全码
				map.put("43", StorageCustomerInfo02Util.getInfo("merchantId", context));
				map.put("59", Constant.VERSION);
				// The MAC must be the last value added, because it is computed over the map as it
				// stands at this point; any field put after it would not be covered.
				map.put("64", Constant.getMacDatabyString(map));
				return map;
			}
		};
		// Uses a 60-second timeout with zero retries, so a slow bind is never sent a second time.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		newRequestQueue.add(stringRequest);
	}
	
	
	/**
	 * Routes both messages and control codes through the UI thread, because the timer's ticks
	 * arrive on the Timer thread. "00" starts the countdown, "01" is one tick, and any other
	 * string is shown as a toast.
	 */
	public void toast(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("00".equals(str)) {
					time();
				} else if ("01".equals(str)) {
					// With time at 60, the first tick shows "60秒后可重新发送" and lowers it to 59. The
					// tick that finds 0 cancels the timer and unlocks the button, so the lock
					// lasts about 61 seconds.
					if (time == 0) {
						timer.cancel();
						bt_get_check_code.setText("获取验证码");
						bt_get_check_code.setClickable(true);
						bt_get_check_code.setPressed(false);
					} else {
						bt_get_check_code.setText(time + "秒后可重新发送");
						bt_get_check_code.setClickable(false);
						bt_get_check_code.setPressed(true);
						time--;
					}
				} else {
					ViewUtils.makeToast(BankInformationActivity.this, str, 1500);
				}
			}
		});
	}
	
	/**
	 * Needs to run on the UI thread (it is called from toast's runnable). It restarts the count at
	 * 60 and sends a tick every second starting after one second.
	 */
	public void time() {
		timer = new Timer();
		time = 60;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				toast("01");
			}
		};
		timer.schedule(task, 1000, 1000);
		toast("验证码已发送，30分钟内有效，请注意查收");
	}
	
	
	/**
	 * 发送确认短信信息
	 * @param userName
	 * @param bankCode
	 * @param phone_number
	 */
	private void sendConfirmCode(String userName, String bankCode,String phone_number) {
		
		// Posts the 490007 send-code request for the card. Success stores the order number and
		// starts the countdown; every failure unlocks the get-code button again.
		String url = "http://pay.example:6442/posp-proxy/request.app?";
		loadingDialog.show();
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				loadingDialog.dismiss();
				LogUtil.i("BankInformationActivity", response);
				try {
					JSONObject jsonObj = new JSONObject(response);
					String resu = (String) jsonObj.get("39");
					// Unlike submit, this looks up the hint directly in responseCodeMap, so an
					// unmapped code gives null and falls through to the unknown-code toast.
					String resultValue = MyApplication.responseCodeMap.get(resu);
					if ("00".equals(resu)) {
						// The order number is saved before the countdown starts, so a later submit
						// can send it back in field 31.
						orderNo = (String) jsonObj.get("31");
						toast("00");
					} else {
						bt_get_check_code.setClickable(true);
						if(!TextUtils.isEmpty(resultValue)){
							ViewUtils.makeToast(BankInformationActivity.this, resultValue, 1000);
						}else{
							ViewUtils.makeToast(BankInformationActivity.this, "未知错误，错误码：" + resu, 1000);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ViewUtils.makeToast(BankInformationActivity.this, "数据异常！", 1000);
					bt_get_check_code.setClickable(true);
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				ViewUtils.makeToast(BankInformationActivity.this, "系统异常", 1000);
				bt_get_check_code.setClickable(true);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				String customerNO = StorageCustomerInfoUtil.getInfo("customerNum", BankInformationActivity.this);
				map.put("0", "0700");
				map.put("3", "490007");
				
				map.put("5",et_limit.getText().toString().trim());
				map.put("6", et_billDay.getText().toString().trim());
				map.put("7", et_payDay.getText().toString().trim());
				map.put("37", "0");
				map.put("41", bank_number);
				map.put("42", cardNumber.getText().toString().trim());
				map.put("43", StorageCustomerInfo02Util.getInfo("merchantId", context));
				map.put("34", "1");
				map.put("46", phone_number);
				map.put("47", used_time_et.getText().toString());
				map.put("48", cvn2_et.getText().toString());
				map.put("49", "");
				map.put("50", StorageCustomerInfo02Util.getInfo("merchantId", context));
				map.put("59", Constant.VERSION);
				// As in submit, the MAC is added last so that it covers every field above it,
				// including the raw expiry text with any slash still in it.
				map.put("64", Constant.getMacDatabyString(map));
				return map;
			}
		};

		// Uses a 60-second timeout with Volley's default retry count, unlike submit, which never
		// retries.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60*1,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		newRequestQueue.add(stringRequest);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks from touching the button after the screen is gone; timer is
		// null if a code was never sent successfully.
		if (timer != null) {
			timer.cancel();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs the selected bank name from the returned intent; the screen state is not
		// changed.
		if(resultCode == RESULT_OK && data != null){
			String selectBankName = data.getStringExtra("selectBankname");
			Log.d("AddCreditActivity--", "selectBankName = " + selectBankName);
		}
	}
}
