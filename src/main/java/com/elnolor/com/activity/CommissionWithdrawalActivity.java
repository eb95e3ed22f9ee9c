/*
 * Lets the user withdraw from a balance loaded when the screen opens. requestMoney fills
 * totalMoney and the balance view from field 57 of its reply. The submit branch then checks the
 * entered amount against 20 and totalMoney, and requires a six-character password, before
 * requestData sends the withdrawal. A "00" reply closes the screen. Until requestMoney succeeds,
 * totalMoney stays null: submit falls into the catch and shows the invalid-amount toast, and "all"
 * leaves the field empty.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励金提现
 */
@EActivity(R.layout.activity_commisson_withdrawal)
public class CommissionWithdrawalActivity extends BaseActivity {

	@ViewById
	TextView tv_title_des, tv_right,tv_money;
	@ViewById
	EditText et_money, et_password;
	/**
	 * Holds the withdrawable balance as text from the server, "0" when the reply leaves it blank,
	 * and null before any successful load.
	 */
	private String totalMoney;

	@AfterViews
	void initView() {
		tv_title_des.setText("激励金提现");
		tv_right.setText("提现记录");
		tv_right.setVisibility(View.VISIBLE);
		requestMoney();
	}

	@Click({ R.id.ll_back, R.id.tv_right, R.id.btn_all, R.id.btn_submit })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_right:
			startActivity(new Intent(context, WithdrawalListActivity.class));
			break;
		case R.id.btn_submit:// 提交
			if (TextUtils.isEmpty(et_money.getText().toString())) {
				ViewUtils.makeToast(context, "请输入提现金额", 1000);
			} else {
				try {
					// Rounding happens before the checks: "19.995" becomes 20.00 and passes the
					// minimum, while "20.004" becomes 20.00 as well.
					BigDecimal money = new BigDecimal(et_money.getText()
							.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
					if (money.compareTo(new BigDecimal(20)) < 0) {
						ViewUtils.makeToast(context, "提现金额不小于20", 1000);
					} else if (money.compareTo(new BigDecimal(totalMoney)) > 0) {
						ViewUtils.makeToast(context, "提现金额超出可提现金额", 1000);
					} else {
						String password = et_password.getText().toString();
						// Only the length is checked; any six characters are accepted and sent.
						if (password.length() != 6) {
							ViewUtils.makeToast(context, "交易密码格式不对", 1000);
						} else {
							// toPlainString sends the rounded value without exponent notation,
							// e.g. "20.00".
							requestData(money.toPlainString(), password);
						}
					}
				} catch (Exception e) {
					ViewUtils.makeToast(context, "提现金额有误", 1000);
				}

			}
			break;
		case R.id.btn_all:// 全部
			et_money.setText(totalMoney);
			break;
		default:
			break;
		}
	}

	/**
	 * 提现
	 */
	private void requestData(String money, String password) {
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum",
				context);
		requestData.put(0, "0700");
		requestData.put(3, "190888");
		requestData.put(5, money);// 提现金额
		requestData.put(8, "10B");
		// The password goes out only as the CommonUtils.Md5 result, never as entered text.
		requestData.put(9, CommonUtils.Md5(password));// 交易密码
		requestData.put(59, Constant.VERSION);
		requestData.put(42, merchantNo);
		// Put last because the value is computed from the fields already in the map.
		requestData.put(64, Constant.getMacData(requestData));
		final String url = Constant.getUrl(requestData);
		MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
			@Override
			public void isLoadedContent(String content) {
				LogUtil.syso("content==" + content);
				loadingDialog.dismiss();
				if (StringUtil.isEmpty(content)) {
					ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
				} else {
					try {
						JSONObject object = new JSONObject(content);
						String returnCode = (String) object.get("39");
						// The literal comes first in equals, so a JSON null in "39" compares false
						// instead of throwing. A missing "39" throws JSONException and lands in
						// the catch.
						if ("00".equals(returnCode)) {
							ViewUtils.makeToast(context, "提现成功", 1500);
							finish();
						} else {
							// The server's return code is shown so the user can report which
							// failure occurred.
							ViewUtils.makeToast(context, "提现失败,"+returnCode, 1500);
						}
					} catch (JSONException e) {
						ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void isLoadingContent() {
				loadingDialog = ViewUtils.createLoadingDialog(context,
						"获取商户信息...", false);
				loadingDialog.show();
			}
		});
		myAsyncTask.execute(url);
	}

	/**
	 * 获取商户提现余额
	 */
	private void requestMoney() {
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum",context);
		requestData.put(0, "0700");
		requestData.put(3, "190112");
		requestData.put(59, Constant.VERSION);
		requestData.put(42, merchantNo);
		requestData.put(64, Constant.getMacData(requestData));
		final String url = Constant.getUrl(requestData);
		MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
			@Override
			public void isLoadedContent(String content) {
				LogUtil.syso("content==" + content);
				loadingDialog.dismiss();
				if (StringUtil.isEmpty(content)) {
					ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
				} else {
					try {
						JSONObject object = new JSONObject(content);
						String returnCode = (String) object.get("39");
						if ("00".equals(returnCode)) {
							// Field 57 is a JSON array encoded as a string; only its first element
							// is read. An empty array makes getJSONObject(0) throw, which shows
							// the server-error toast.
							String merchant=object.getString("57");
							JSONArray arr = new JSONArray(merchant);
							JSONObject obj=arr.getJSONObject(0);
							totalMoney = obj.optString("totalMoney");
							// A blank or absent totalMoney becomes "0", so the later BigDecimal
							// comparison has a number to parse.
							if(TextUtils.isEmpty(totalMoney)){
								totalMoney="0";
							}
							tv_money.setText(totalMoney);
						} else {
							ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
						}
					} catch (JSONException e) {
						ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void isLoadingContent() {
				loadingDialog = ViewUtils.createLoadingDialog(context,
						"获取商户信息...", false);
				loadingDialog.show();
			}
		});
		myAsyncTask.execute(url);
	}

}
