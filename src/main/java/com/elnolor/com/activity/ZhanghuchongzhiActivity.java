/*
 * Lets the user top up an account. It loads the balance with request 390089 and keeps a "z" or "w"
 * payment type from two toggled rows. On the top-up button it validates the entered amount and
 * opens PayActivity. The title's right-hand text opens ChongzhitixianActivity, and returning from
 * either screen reloads the balance through onActivityResult.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhanghuchongzhiActivity extends BaseActivity implements View.OnClickListener {
	private EditText jine;
	private TextView chongzhi;
	private TextView yue;
	private RelativeLayout zhifubao;
	private RelativeLayout weixin;
	private CheckedTextView zc;
	private CheckedTextView wc;
	/**
	 * Starts as "z" although no check box is set in code. Each tap on a row sets it, whether that
	 * tap checks or unchecks the box.
	 */
	private String type = "z";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhanghuchongzhi);
		((TextView) findViewById(R.id.tv_title_des)).setText("账户充值");
		((TextView) findViewById(R.id.tv_right)).setText("提现");
		((TextView) findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_right)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_des)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		init();
	}

	private void init() {
		jine = (EditText) findViewById(R.id.jine);
		chongzhi = (TextView) findViewById(R.id.chongzhi);
		yue = (TextView) findViewById(R.id.yue);
		zhifubao = (RelativeLayout) findViewById(R.id.zhifubao);
		weixin = (RelativeLayout) findViewById(R.id.weixin);
		zc = (CheckedTextView) findViewById(R.id.zc);
		wc = (CheckedTextView) findViewById(R.id.wc);

		chongzhi.setOnClickListener(this);
		zhifubao.setOnClickListener(this);
		weixin.setOnClickListener(this);
		requestData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.zc:
		case R.id.zhifubao:
			// Tapping the checked row unchecks it and leaves neither box checked, while tapping
			// the other row moves the check, so these branches keep at most one box checked.
			boolean isZFBChecked = zc.isChecked();
			if (isZFBChecked) {
				zc.setChecked(false);
			} else {
				if (wc.isChecked()) {
					wc.setChecked(false);
				}
				zc.setChecked(true);
			}
			type = "z";
			break;
		case R.id.wc:
		case R.id.weixin:
			boolean isWXChecked = wc.isChecked();
			if (isWXChecked) {
				wc.setChecked(false);
			} else {
				if (zc.isChecked()) {
					zc.setChecked(false);
				}
				wc.setChecked(true);
			}
			type = "w";
			break;
		case R.id.chongzhi:
			String money = jine.getText().toString();
			if (StringUtil.isEmpty(money)) {
				ViewUtils.makeToast(context, "请输入金额", 1000);
				return;
			}
			// Only the exact text "0" is rejected here; inputs such as "0.0" or "00" go on to the
			// conversion.
			if (money.equals("0")) {
				ViewUtils.makeToast(context, "请输入正确的金额", 1000);
				return;
			}
			
			String price = CommonUtils.format(money);
			// The formatted amount is converted by formatMoneyToFen and sent as the "money" string
			// extra.
			String fen = CommonUtils.formatMoneyToFen(price).toString();
			Intent payIntent = new Intent();
			payIntent.setClass(context, PayActivity.class);
			payIntent.putExtra("money", fen);
			payIntent.putExtra("isUp", "yes");
			payIntent.putExtra("zhia", true);
			payIntent.putExtra("payType", type);
			// Request code 122 makes onActivityResult reload the balance when PayActivity returns,
			// whatever its result code.
			startActivityForResult(payIntent, 122);
			break;
		case R.id.tv_right:
			startActivityForResult(new Intent(context, ChongzhitixianActivity.class), 133);
			break;
		default:
			break;
		}
	}

	void requestData() {
		HashMap<Integer, String> requestMap = new HashMap<Integer, String>();
		requestMap.put(0, "0700");
		requestMap.put(3, "390089");
		// The stored merchant number goes in field 42, and field 64 is computed from the map only
		// after the other fields are in.
		requestMap.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
		requestMap.put(59, Constant.VERSION);
		requestMap.put(64, Constant.getMacData(requestMap));
		String url = Constant.getUrl(requestMap);
		Log.d("-------------->", "url = " + url);
		MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
			@Override
			public void isLoadingContent() {
			}

			@Override
			public void isLoadedContent(String content) {
				if (TextUtils.isEmpty(content)) {
					ViewUtils.makeToast(context, "数据异常", 1500);
				} else {
					try {
						JSONObject obj = new JSONObject(content);

						// A missing field 39 throws JSONException, which is caught and shows the
						// same 数据异常 toast as a code other than "00".
						if (obj.getString("39").equals("00")) {
							// optString gives "" when field 36 is absent, which blanks the label,
							// and "null" for a JSON null, which is skipped so the old text stays.
							String balance = obj.optString("36");
							if (balance != null && !balance.equals("null")) {
								yue.setText(balance);
							}

						} else {
							ViewUtils.makeToast(context, "数据异常", 1500);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ViewUtils.makeToast(context, "数据异常", 1500);
					}
				}

			}
		});
		task.execute(url);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The balance is refreshed after returning with request code 122 (the top-up's payment screen)
		// or 133, the screen opened from the right-hand title text.
		if (requestCode == 122) {
			requestData();
		}
		if (requestCode == 133) {
			requestData();
		}

	}

}
