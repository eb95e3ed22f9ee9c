/*
 * Shows the stored name and ID number, lets an unverified user edit and save them, then opens
 * CertificationBankActivity and passes on the isInfoComplete flag. The button's text decides what
 * a tap does. Only when it reads next_step are the fields checked and saved. A locked merchant's
 * button is switched to next_page, so the tap skips straight to the next screen with the stored
 * values untouched.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

/**
 * 个人资料, the first step of the real-name flow: name and ID number are kept in storage
 * ("bankAccountName", "idCardNumber") for the submission, then CertificationBankActivity follows
 * (with the "isInfoComplete" extra it was given). A verified merchant (freezeStatus "10B") sees its
 * data locked and just goes on, like CertificationBankActivity.
 */
public class CustomerinfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEdit;
	private EditText idCardEdit;
	private Button nextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerinfo);
		setImmerseLayout(findViewById(R.id.setting_common_back));
		((TextView) findViewById(R.id.tv_title_des)).setText("个人资料");
		findViewById(R.id.ll_back).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.nameEdit);
		idCardEdit = (EditText) findViewById(R.id.idCardEdit);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
		nameEdit.setText(StorageCustomerInfo02Util.getInfo("bankAccountName", context));
		idCardEdit.setText(StorageCustomerInfo02Util.getInfo("idCardNumber", context));
		// Turning off focus keeps the fields from taking input. The new button text is what
		// onClick tests later, so these lines must change together.
		if ("10B".equals(StorageCustomerInfo02Util.getInfo("freezeStatus", context))) {
			nameEdit.setFocusable(false);
			idCardEdit.setFocusable(false);
			nextBtn.setText(getString(R.string.next_page));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			ViewUtils.overridePendingTransitionBack(this);
			return;
		}
		// This branch rests on the button's current text, not on a flag. A verified merchant's
		// button reads next_page, so its stored values are neither checked nor rewritten.
		if (getString(R.string.next_step).equals(nextBtn.getText().toString())) {
			String name = nameEdit.getText().toString().trim();
			String idCard = idCardEdit.getText().toString().trim();
			if (StringUtil.isEmpty(name)) {
				ViewUtils.makeToast(context, "请输入姓名", 1500);
				return;
			}
			if (StringUtil.isEmpty(idCard)) {
				ViewUtils.makeToast(context, "请输入身份证号", 1500);
				return;
			}
			// Both values are written only after both checks pass, so a failed check leaves
			// storage unchanged and the next screen is not opened.
			StorageCustomerInfo02Util.putInfo(context, "bankAccountName", name);
			StorageCustomerInfo02Util.putInfo(context, "idCardNumber", idCard);
		}
		startActivity(new Intent(context, CertificationBankActivity.class).putExtra(
				"isInfoComplete", getIntent().getBooleanExtra("isInfoComplete", false)));
		ViewUtils.overridePendingTransitionCome(this);
	}
}
