/*
 * Changes the saved debit card. The holder name is filled from stored customer info and locked,
 * the bank name comes from CustomBankNameListActivity, and the card number and phone are typed in.
 * After the field checks, it POSTs a form request with Volley. A result code of "00" saves the new
 * card number and bank name through StorageCustomerInfo02Util and closes the page. Other codes
 * become toasts through MyApplication.getErrorHint or the raw code.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankActivity1 extends BaseActivity {

	private EditText bank_cardId_et;
	private EditText bank_name_et;
	private EditText account_name_et;
	private EditText bank_phone_et;
	private Button confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank1);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.ll_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						AddBankActivity1.this.finish();
					}
				});
		((TextView) findViewById(R.id.tv_title_des)).setText("修改储蓄卡");
		bank_name_et = (EditText) findViewById(R.id.bank_name_et);
		account_name_et = (EditText) findViewById(R.id.account_name_et);
		bank_cardId_et = (EditText) findViewById(R.id.bank_cardId_et);
		bank_phone_et = (EditText) findViewById(R.id.bank_phone_et);
		confirm = (Button) findViewById(R.id.confirm);
	}

	private void initData() {
		// Makes the bank name field act as a button for the picker (request 1).
		bank_name_et.setFocusable(false);
		setData();
		bank_name_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivityForResult(new Intent(AddBankActivity1.this,
						CustomBankNameListActivity.class), 1);
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run top to bottom and stop at the first failure; the phone must be
				// exactly 11 characters, with no check on which characters they are.
				if (TextUtils.isEmpty(bank_name_et.getText().toString())) {
					ViewUtils.makeToast(AddBankActivity1.this, "银行名称不能为空", 1000);
				} else if (TextUtils.isEmpty(bank_cardId_et.getText().toString())) {
					ViewUtils.makeToast(AddBankActivity1.this, "银行卡号不能为空", 1000);
				} else if (TextUtils.isEmpty(account_name_et.getText()
						.toString())) {
					ViewUtils.makeToast(AddBankActivity1.this, "持卡人姓名不能为空", 1000);
				} else if (TextUtils.isEmpty(bank_phone_et.getText().toString())) {
					ViewUtils.makeToast(AddBankActivity1.this, "手机号码不能为空", 1000);
				} else if (!(bank_phone_et.getText().toString().length() == 11)) {
					ViewUtils.makeToast(AddBankActivity1.this, "请输入正确的手机号", 1000);
				} else {
					submitBankCard();
				}
			}
		});
	}
	
	private void submitBankCard() {
		// Volley calls onResponse with the body on success and onErrorResponse on a network or
		// HTTP failure, both on the main thread, so views can be read directly.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://pay.example:6442/lly-posp-proxy/request.app?", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						LogUtil.i("AddBankActivity1::：：", response);
						try {
							JSONObject obj = new JSONObject(response);
							// Field 39 carries the result code; "00" is success.
							String result = (String) obj.get("39");
							String resultValue = MyApplication
									.getErrorHint(result);
							if ("00".equals(result)) {
								
								ViewUtils.makeToast(context, "尊敬的客户，您的银行卡已绑定成功",
										1500);
								
								// Saved only on success, from the current text of the inputs.
								StorageCustomerInfo02Util.putInfo(context,
										"bankAccount",
										bank_cardId_et.getText().toString());
								StorageCustomerInfo02Util.putInfo(context,
										"bankDetail",
										bank_name_et.getText().toString());
								
								finish();
							} else if (!TextUtils.isEmpty(resultValue)) {
								ViewUtils.makeToast(context, resultValue, 1000);
							} else {
								ViewUtils.makeToast(context, result, 1000);
							}
						} catch (JSONException e) {
							// A body that is not JSON or has no field 39 shows a parse-error
							// toast.
							e.printStackTrace();
							ViewUtils.makeToast(context,
									"解析异常，请联系管理员", 1000);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.d("arg0:::::::::::::", error.toString());
						ViewUtils.makeToast(context,
								getString(R.string.server_error), 1000);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the body, so the values are read from the
				// views at send time.
				HashMap<String, String> map = new HashMap<String, String>();
				// The displayed bank name is turned into its code through
				// MyApplication.bankNameList.
				String bank_name_code = MyApplication.bankNameList
						.get(bank_name_et.getText().toString());  
				map.put("0", "0700");
				map.put("3", "690031");
				map.put("41", StorageCustomerInfo02Util.getInfo("merchantId", context));
				map.put("42", bank_cardId_et.getText().toString());
				map.put("43", bank_name_code);
				map.put("59", Constant.VERSION);
				// Field 64 is derived from the map by Constant.getMacDatabyString, so it must be
				// added last; a field put after it would not be part of its input.
				map.put("64", Constant.getMacDatabyString(map));		
				return map;
			}
		};
		// A 60-second timeout, zero retries and a backoff of 1.0, so a slow POST is not sent a
		// second time.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
		newRequestQueue.add(stringRequest);
		
	}

	private void setData() {
		String bankAccountName = StorageCustomerInfo02Util.getInfo(
				"bankAccountName", this.context);
		// The holder name comes from stored info and cannot be edited here.
		account_name_et.setText(bankAccountName);
		account_name_et.setFocusable(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			// The picker returns the chosen name in "selectBankname".
			String selectBankname = data.getStringExtra("selectBankname");
			bank_name_et.setText(selectBankname);
		}
		if(resultCode == RESULT_OK && requestCode ==996){
			setResult(RESULT_OK);
			finish();
		}
	}
}
