/*
 * Shows five server-held on/off settings as switches and lets the user change them or log out.
 * onCreate binds the views, then requestData loads the current values into the switches, and one
 * shared click listener sends each change through setRequestData. Each request is a map of integer
 * keys to strings that Constant turns into a URL, with key 64 computed last from the rest of the
 * map. In both directions a checked switch goes with the value 10B and an unchecked one with 10A.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.elnolor.com.utils.ActivityManager;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageAppInfoUtil;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShezhiActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	/**
	 * In both the load and the send code, switches one to five stand for HKDAY, FAILED, PAY, TX
	 * and HK, in that order.
	 */
	private Switch switch1, switch2, switch3, switch4, switch5;
	private View.OnClickListener onClickListener;
	private Button finishLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shezhi);
		// initView must come first, because initData calls methods on every field that initView
		// assigns, and those fields are null until then.
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title_des);
		back = (ImageView) findViewById(R.id.ll_back);
		switch1 = (Switch) findViewById(R.id.switch1);
		switch2 = (Switch) findViewById(R.id.switch2);
		switch3 = (Switch) findViewById(R.id.switch3);
		switch4 = (Switch) findViewById(R.id.switch4);
		switch5 = (Switch) findViewById(R.id.switch5);
		finishLogin = (Button) findViewById(R.id.finishLogin);

	}

	private  void initData(){
		title.setText("设置");
		// initClickListener() must run before the setOnClickListener calls below: it builds onClickListener,
		// and without it the five switches would get a null listener and never send changes.
		requestData();
		initClickListener();
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		switch1.setOnClickListener(onClickListener);
		switch2.setOnClickListener(onClickListener);
		switch3.setOnClickListener(onClickListener);
		switch4.setOnClickListener(onClickListener);
		switch5.setOnClickListener(onClickListener);
		finishLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveExit(v);
			}
		});
	}

	

	private void initClickListener() {
		// One listener serves all five switches and tells them apart by view id. Android toggles a
		// Switch before it calls the click listener, so isChecked already gives the new position.
		// For example, turning switch1 on sends HKDAY with 10B, and turning it off sends HKDAY
		// with 10A.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.switch1:
					if (switch1.isChecked()) {
						setRequestData("HKDAY","10B");
					} else {
						setRequestData("HKDAY","10A");
					}

					break;
				case R.id.switch2:
					if (switch2.isChecked()) {
						setRequestData("FAILED","10B");
					} else {
						setRequestData("FAILED","10A");
					}
					break;
				case R.id.switch3:
					if (switch3.isChecked()) {
						setRequestData("PAY","10B");
					} else {
						setRequestData("PAY","10A");
					}
					break;
				case R.id.switch4:
					if (switch4.isChecked()) {
						setRequestData("TX","10B");
					} else {
						setRequestData("TX","10A");
					}
					break;
				case R.id.switch5:
					if (switch5.isChecked()) {
						setRequestData("HK","10B");
					} else {
						setRequestData("HK","10A");
					}
					break;
				}
			}

		};
	}
	/**
	 * The reply's key 41 holds a second JSON document as a string, and each of its five fields
	 * drives one switch. setChecked does not fire the click listener, so loading these values
	 * sends nothing back to the server.
	 */
	public void requestData() {
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		requestData.put(0, "0700");
		requestData.put(3, "691003");
		requestData.put(42,
				StorageCustomerInfoUtil.getInfo("customerNum", context));
		requestData.put(59, Constant.VERSION);
		// getMacData gets the map as it stands at this point, so key 64 goes in after every other
		// entry; anything added later would not be part of its input.
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);
		LogUtil.d("requestData", "url = " + url);
		NetUtils.sendStringRequest(this, url, "MainActivity",
				new NetUtils.RequestCallBack() {
					@Override
					public void loading() {
					}
					@Override
					public void successful(String t) {

						if (!TextUtils.isEmpty(t)) {
							try {
								JSONObject obj = new JSONObject(t);
								// A missing key 39 shows the server error toast. A key 39 other
								// than 00, or a missing key 41, ends the callback with no message
								// and leaves the switches unchanged.
								if (obj.has("39")) {
									if (obj.getString("39").equals("00")) {
										if (!obj.has("41")) {
											return;
										}
										String status = obj.getString("41");
										JSONObject jsonObject = new JSONObject(status);
										// All five reads come before any switch is touched. If one
										// field is missing, getString throws and the catch shows
										// the server error, and no switch changes.
										String FAILED  = jsonObject.getString("FAILED");
										String HK = jsonObject.getString("HK");
										String HKDAY =jsonObject.getString("HKDAY");
										String PAY = jsonObject.getString("PAY");
										String TX = jsonObject.getString("TX");
										// Only 10A and 10B move a switch. Any other value is shown
										// raw in a toast and leaves that switch as it was, and the
										// remaining fields are still handled.
										if(HKDAY.equals("10A")){
											switch1.setChecked(false);
										}else if(HKDAY.equals("10B")){
											switch1.setChecked(true);
										}else {
											ViewUtils.makeToast(ShezhiActivity.this,HKDAY,1000);
										}
										if(FAILED.equals("10A")){
											switch2.setChecked(false);
										}else if(FAILED.equals("10B")){
											switch2.setChecked(true);
										}else {
											ViewUtils.makeToast(ShezhiActivity.this,FAILED,1000);
										}
										if(PAY.equals("10A")){
											switch3.setChecked(false);
										}else if(PAY.equals("10B")){
											switch3.setChecked(true);
										}else {
											ViewUtils.makeToast(ShezhiActivity.this,PAY,1000);
										}
										if(TX.equals("10A")){
											switch4.setChecked(false);
										}else if(TX.equals("10B")){
											switch4.setChecked(true);
										}else {
											ViewUtils.makeToast(ShezhiActivity.this,TX,1000);
										}
										if(HK.equals("10A")){
											switch5.setChecked(false);
										}else if(HK.equals("10B")){
											switch5.setChecked(true);
										}else {
											ViewUtils.makeToast(ShezhiActivity.this,HK,1000);
										}

									}

								} else {
									ViewUtils.makeToast(ShezhiActivity.this,
											getString(R.string.server_error),
											1000);
								}
							} catch (JSONException e) {
								ViewUtils.makeToast(ShezhiActivity.this,
										getString(R.string.server_error), 1000);
								e.printStackTrace();
							}
						} else {
							ViewUtils.makeToast(ShezhiActivity.this,
									getString(R.string.server_error), 1000);
						}

					}

					@Override
					public void errored(String response) {
					}
				});
	}

	/**
	 * Sends one change, with the setting name under key 40 and its new value under key 43. The
	 * reply only decides which toast appears; the switch stays where the user put it.
	 */
	public void setRequestData(String type,String  status) {
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		requestData.put(0, "0700");
		requestData.put(3, "691006");
		requestData.put(40, type);
		requestData.put(43, status);
		requestData.put(42,
				StorageCustomerInfoUtil.getInfo("customerNum", context));
		requestData.put(59, Constant.VERSION);
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);
		LogUtil.d("requestData", "url = " + url);
		NetUtils.sendStringRequest(this, url, "MainActivity",
				new NetUtils.RequestCallBack() {
					@Override
					public void loading() {
					}
					@Override
					public void successful(String t) {

						if (!TextUtils.isEmpty(t)) {
							try {
								JSONObject obj = new JSONObject(t);
								if (obj.has("39")) {
									if (obj.getString("39").equals("00")) {
										ViewUtils.makeToast(ShezhiActivity.this,"设置成功",1000);
									}

								} else {
									ViewUtils.makeToast(ShezhiActivity.this,
											getString(R.string.server_error),
											1000);
								}
							} catch (JSONException e) {
								ViewUtils.makeToast(ShezhiActivity.this,
										getString(R.string.server_error), 1000);
								e.printStackTrace();
							}
						} else {
							ViewUtils.makeToast(ShezhiActivity.this,
									getString(R.string.server_error), 1000);
						}

					}

					@Override
					public void errored(String response) {
					}
				});
	}
	/**
	 * Removes the stored phoneNum and passwd before this screen finishes and ActivityManager.exit
	 * is called.
	 */
	public void saveExit(View v) {
		StorageAppInfoUtil.removeKey("phoneNum",
				context);
		StorageAppInfoUtil.removeKey("passwd", context);
		
				finish();
				ActivityManager.exit();
	
	}
}
