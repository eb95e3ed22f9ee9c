/*
 * First step of adding a credit card: it collects a card number and a bank name, and the name can
 * only come from CustomBankNameListActivity (request 1). Valid input is forwarded to
 * BankInformationActivity (request 996). When that returns RESULT_OK, this screen passes RESULT_OK
 * to its own caller and closes.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

//添加信用卡
public class AddBankActivity extends BaseActivity {
	private ImageView back;
	private TextView title;
	private EditText bank_cardId_et;
	private EditText bank_name_et;
	private Button next;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank);
		initView();
		initData();
	}
	private void initView() {
		bank_cardId_et =(EditText) findViewById(R.id.bank_cardId_et);
		bank_name_et =(EditText) findViewById(R.id.bank_name_et);
		// Not focusable, so the keyboard never edits it; taps open the bank list instead.
		bank_name_et.setFocusable(false);
		title = (TextView) findViewById(R.id.tv_title_des);
		next = (Button) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.ll_back);
		bank_name_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivityForResult(new Intent(AddBankActivity.this,
						CustomBankNameListActivity.class), 1);
				
			}
		});
	}

	private void initData() {
		title.setText("添加信用卡");
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that CommonUtils.isFastDoubleClick reports as repeated are ignored.
				if (!CommonUtils.isFastDoubleClick()) {
					String bank_number = bank_cardId_et.getText().toString();
					String bank_name=bank_name_et.getText().toString();
					// The card number must be 6 to 20 characters inclusive. Checks run in order,
					// so only the first failing rule is shown.
					if (TextUtils.isEmpty(bank_number)) {
						ViewUtils.makeToast(AddBankActivity.this, "银行卡号不能为空", 1000);
					} else if (bank_number.length() < 6) {
						
						ViewUtils.makeToast(AddBankActivity.this, "请输入正确的银行卡号", 1000);
					} else if (bank_number.length() > 20) {
						ViewUtils.makeToast(AddBankActivity.this, "银行卡号不得超过20位", 1000);
					} else if(TextUtils.isEmpty(bank_name)){
						ViewUtils.makeToast(AddBankActivity.this, "银行名称不能为空", 1000);
					}else {
						//跳转填写银行卡信息
						startActivityForResult(
								new Intent(AddBankActivity.this,
										BankInformationActivity.class).putExtra(
										"bank_cardid",bank_cardId_et.getText().toString()).putExtra("bank_name", bank_name_et.getText().toString()),
										996);
					}
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddBankActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode ==1){
			// The picker returns the chosen name in "selectBankname".
			String selectBankname = data.getStringExtra("selectBankname");
			bank_name_et.setText(selectBankname);
		}
		// Passes the success of the later step back up the chain.
		if(resultCode == RESULT_OK && requestCode ==996){
			setResult(RESULT_OK);
			finish();
		}
	}
}
