/*
 * Withdraws profit-share money. init wires the buttons and calls requestMoney, whose reply stores
 * the balance in money and shows it. The submit button checks the typed amount against that
 * balance and a minimum of 100, then requestData sends the rounded amount. Both requests build a
 * field-numbered map, add field 64 from Constant.getMacData over the fields already set, turn the
 * map into a URL and run it on MyAsyncTask, sharing the loadingDialog field. A successful
 * withdrawal returns result 1005 with the typed amount, while both back paths return 10022.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WodeLirun_itemActivity extends BaseActivity {
	private Button submit;
	private EditText lirun_money;
	private String tixianMoney;
	private TextView tv_money, tv_allMoney;
	/**
	 * Balance text from the last successful requestMoney reply; it is null until then, which
	 * blocks submitting.
	 */
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wode_lirun_item);
		((TextView)findViewById(R.id.tv_title_des)).setText("分润");
		init();
	}

	private void init() {
		findViewById(R.id.ll_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Result 10022 carries no data, unlike the 1005 success result.
						setResult(10022);
						WodeLirun_itemActivity.this.finish();
					}
				});
		submit = (Button) findViewById(R.id.lirun_submit);
		tv_money = (TextView) findViewById(R.id.tv_money);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure. With a balance of 250.50,
				// an input of 300 exceeds it by 49.50 and is rejected, 99.99 is 0.01 below the
				// minimum and is rejected, and 100 passes because only a negative difference
				// fails.
				tixianMoney = lirun_money.getText().toString();
				// A lone dot is caught first because new BigDecimal(".") would throw
				// NumberFormatException in the comparisons below.
				if (tixianMoney.equals(".")) {
					// 输入正确的金额
					ViewUtils.makeToast(context, "请输入正确金额", 1500);
				} else if (TextUtils.isEmpty(tixianMoney)) {
					// 请输入金额
					ViewUtils.makeToast(context, "请输入金额", 1500);
				} else if (money == null) {
					// The balance has not arrived (or its request failed), so there is no limit yet.
					ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
				} else if (new BigDecimal(tixianMoney).subtract(
						new BigDecimal(money)).doubleValue() > 0) {
					// 金额超限
					ViewUtils.makeToast(context, "金额超限", 1500);
				} else if (new BigDecimal(tixianMoney)
						.subtract(new BigDecimal("100")).doubleValue() < 0) {
					// 低于单笔最低提现金额
					ViewUtils.makeToast(context, "单笔提现金额需大于100", 1500);
				} else {
					// Sent with two decimals, rounded half up, e.g. "150" becomes "150.00" and
					// "150.125" "150.13"; the value returned to the caller keeps the raw input.
					requestData(new BigDecimal(tixianMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
							.toString());
				}
			}
		});
		// Assigned after the submit listener is attached, which works because the listener reads
		// it only when clicked.
		lirun_money = (EditText) findViewById(R.id.lirun_money);
		tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);
		tv_allMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Copies the whole balance into the input so it can be withdrawn in one step.
				lirun_money.setText(""+money);
			}
		});
		// Starts the balance request that sets money.
		requestMoney();
	}

	/**
	 * The parameter is the rounded amount to send, and inside this method it hides the balance
	 * field of the same name.
	 */
	void requestData(String money) {

		HashMap<Integer, String> requestData = new HashMap<Integer, String>();

		String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum",
				context);
		requestData.put(0, "0700");
		requestData.put(3, "190888");
		requestData.put(5, money);
		requestData.put(8, "10B");
		requestData.put(59, Constant.VERSION);
		requestData.put(42, merchantNo);

		// Field 64 is derived from the map as it stands, so it has to be put after every other
		// field.
		requestData.put(64, Constant.getMacData(requestData));

		String url = Constant.getUrl(requestData);

		LogUtil.i("login", url);

		MyAsyncTask task = new MyAsyncTask(
				new MyAsyncTask.LoadResourceCall() {

					@Override
					public void isLoadedContent(String content) {
						LogUtil.syso("content==" + content);
						// Dismisses the dialog that isLoadingContent created in the shared
						// loadingDialog field.
						loadingDialog.dismiss();
						if (StringUtil.isEmpty(content)) {
							ViewUtils.makeToast(context,
									getString(R.string.server_error), 1500);
						} else {
							try {
								JSONObject jsonObject = new JSONObject(content);
								String status = (String) jsonObject.get("39");
								// On status 00 the typed input in tixianMoney, not the rounded
								// amount sent, goes back under result code 1005; any other status
								// only shows a failure toast and keeps the screen open.
								if ("00".equals(status)) {
									ViewUtils.makeToast(context, "提现成功", 1500);
									Intent intent = new Intent();
									intent.putExtra("tixianMoney", tixianMoney);
									setResult(1005, intent);
									finish();

								} else {
									ViewUtils.makeToast(context, "提现失败", 1500);
								}
							} catch (JSONException e) {
								ViewUtils.makeToast(context,
										getString(R.string.server_error), 1500);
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
		task.execute(url);
	}

	void requestMoney() {

		HashMap<Integer, String> requestData = new HashMap<Integer, String>();

		String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum",
				context);
		requestData.put(0, "0700");
		requestData.put(3, "190112");
		requestData.put(59, Constant.VERSION);
		requestData.put(42, merchantNo);

		requestData.put(64, Constant.getMacData(requestData));

		String url = Constant.getUrl(requestData);

		LogUtil.i("login", url);

		MyAsyncTask task = new MyAsyncTask(
				new MyAsyncTask.LoadResourceCall() {

					@Override
					public void isLoadedContent(String content) {
						LogUtil.syso("content==" + content);
						loadingDialog.dismiss();
						if (StringUtil.isEmpty(content)) {
							ViewUtils.makeToast(context,
									getString(R.string.server_error), 1500);
						} else {

							try {
								JSONObject jsonObject = new JSONObject(content);
								String status = (String) jsonObject.get("39");
								if ("00".equals(status)) {
									// Field 57 carries a JSON array as a string; only the first
									// object's totalMoney is read, and a missing or empty value
									// becomes 0.
									String arr = jsonObject.getString("57");
									JSONArray array = new JSONArray(arr);
									JSONObject obj = array.getJSONObject(0);
									String totalMoney = obj
											.optString("totalMoney");
									if (TextUtils.isEmpty(totalMoney)) {
										totalMoney = "0";
									}
									// Any status other than 00, or a parse error, leaves money
									// unchanged, so while it is null submit keeps showing the
									// server error toast.
									money = totalMoney;
									tv_money.setText("账户余额："
											+ totalMoney);
								}
							} catch (JSONException e) {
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
		task.execute(url);
	}

	/**
	 * The back key returns 10022, the same as the title-bar back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(10022);
			WodeLirun_itemActivity.this.finish();
		}

		// Every key, including the back key, is also passed on to the superclass handler.
		return super.onKeyDown(keyCode, event);

	}
}
