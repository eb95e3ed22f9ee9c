/*
 * Reads five values from StorageCustomerInfo02Util in onCreate, shows them as a summary with the
 * ID and card numbers masked, and keeps them in fields that the submit request sends unchanged, so
 * the request carries the same values the summary was built from. Every submit tap goes through a
 * double-click guard, and the response handler shows either a mapped hint or the raw result code
 * on failure.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全认证, the last step of the real-name flow: shows what the two steps before kept in storage and
 * submits it for review (code 999002); on "00" the stored freezeStatus becomes "10D" (submitted,
 * under review).
 * A verified merchant ("10B") only sees its data.
 */
public class CertificationSafeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read once in onCreate; submit uses these copies, so storage changes made after the screen
	 * opens are not sent.
	 */
	private String name, idCard, bankAccount, bankName, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_safe);
		setImmerseLayout(findViewById(R.id.setting_common_back));
		((TextView) findViewById(R.id.tv_title_des)).setText("安全认证");
		findViewById(R.id.ll_back).setOnClickListener(this);
		name = StorageCustomerInfo02Util.getInfo("bankAccountName", context);
		idCard = StorageCustomerInfo02Util.getInfo("idCardNumber", context);
		bankAccount = StorageCustomerInfo02Util.getInfo("bankAccount", context);
		bankName = StorageCustomerInfo02Util.getInfo("bankDetail", context);
		phone = StorageCustomerInfo02Util.getInfo("phone", context);
		((TextView) findViewById(R.id.tv_summary)).setText("姓名：" + name + "\n身份证号："
				+ CommonUtils.translateShortNumber(idCard, 4, 4) + "\n结算银行：" + bankName
				+ "\n银行卡号：" + StringUtil.hideBankNumb(bankAccount) + "\n预留手机：" + phone);
		Button submit = (Button) findViewById(R.id.submitBtn);
		// Only the exact status "10B" hides the button; any other value, including a missing one,
		// leaves it clickable.
		if ("10B".equals(StorageCustomerInfo02Util.getInfo("freezeStatus", context))) {
			submit.setVisibility(View.GONE);
		} else {
			submit.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			ViewUtils.overridePendingTransitionBack(this);
		} else if (!CommonUtils.isFastDoubleClick()) {
			submit();
		}
	}

	private void submit() {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(0, "0700");
		map.put(3, "999002");
		map.put(5, name);
		map.put(6, idCard);
		map.put(7, bankAccount);
		// Field 8 carries the value bankNameList maps the stored bank name to, not the name
		// itself.
		map.put(8, MyApplication.bankNameList.get(bankName));
		map.put(9, phone);
		map.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
		map.put(59, Constant.VERSION);
		// The MAC is computed over the map as filled so far, so it must be the last entry; a field
		// added after it would not be covered.
		map.put(64, Constant.getMacData(map));
		new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

			@Override
			public void isLoadingContent() {
				loadingDialog.show();
			}

			@Override
			public void isLoadedContent(String content) {
				loadingDialog.dismiss();
				if (StringUtil.isEmpty(content)) {
					ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
					return;
				}
				try {
					String code = new JSONObject(content).getString("39");
					if ("00".equals(code)) {
						// Only the local status changes; this screen would still show the button
						// if reopened, since only "10B" hides it.
						StorageCustomerInfo02Util.putInfo(context, "freezeStatus", "10D");
						ViewUtils.makeToast(context, "您的信息已经提交，我们正在加紧审核，请稍侯", 1500);
						finish();
					} else {
						String hint = MyApplication.getErrorHint(code);
						// A code with no known hint is shown raw after the failure text.
						ViewUtils.makeToast(context, hint != null ? hint : "提交失败，错误码：" + code, 1500);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
				}
			}
		}).execute(Constant.getUrl(map));
	}
}
