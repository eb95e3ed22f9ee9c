/*
 * Lists income and expense records fetched from the server and opens a detail screen for the one
 * tapped. onCreate sets up the list, its click handler and the back button, then calls
 * requestData. When the request succeeds, requestData replaces list and builds a LirunAdapter over
 * it. The click handler reads the same list field, so a row's position is its index in the array
 * being shown.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayfenrunActivity extends BaseActivity {
	ListView lv;
	LirunAdapter adapter;
	JSONArray list = new JSONArray();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liu_shui);
		((TextView)findViewById(R.id.tv_title_des)).setText("收支明细");
		lv = (ListView) findViewById(R.id.list_lv);
		// Copies four fields of the tapped record into extras for LiushuixiangqingActivity. If one
		// field is missing, getString throws and the tap only prints the error, so nothing opens.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					String orderId = list.getJSONObject(position).getString(
							"paymentOrderId");// 订单号
					String moneytype = list.getJSONObject(position).getString(
							"moneyType");
					String money = list.getJSONObject(position).getString(
							"trxAmt");
					String time = list.getJSONObject(position).getString(
							"createTime");

					Intent intent = new Intent(context,
							LiushuixiangqingActivity.class);
					intent.putExtra("money", money);
					intent.putExtra("moneytype", moneytype);
					intent.putExtra("orderId", orderId);
					intent.putExtra("time", time);


					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		requestData();
	}

	

	void requestData() {
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		String merchantNo = StorageCustomerInfoUtil.getInfo(
				"customerNum", context);
		// The isAgent extra, false when absent, picks what goes under key 42: the stored agentNo
		// for an agent, otherwise customerNum.
		boolean isAgent = getIntent().getBooleanExtra(
				"isAgent", false);
		requestData.put(0, "0700");
		requestData.put(3, "190152");
		requestData.put(59, Constant.VERSION);
		if (isAgent) {
			String agentNo = StorageCustomerInfoUtil.getInfo(
					"agentNo", context);
			requestData.put(42, agentNo);
		} else {
			requestData.put(42, merchantNo);
		}

		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);
		LogUtil.i("login", url);
		MyAsyncTask myAsyncTask = new MyAsyncTask(
				new MyAsyncTask.LoadResourceCall() {

					@Override
					public void isLoadedContent(String content) {
						LogUtil.syso("content==" + content);
						// The dialog opened in isLoadingContent is closed first, so it goes away
						// on every path below.
						loadingDialog.dismiss();
						if (StringUtil.isEmpty(content)) {
							ViewUtils.makeToast(context,getString(R.string.server_error),
									1500);
						} else {
							JSONObject obj;
							try {
								obj = new JSONObject(content);
								String result = (String) obj.get("39");
								if ("00".equals(result)) {
									// Key 57 holds the records as a JSON array in string form. If
									// it is empty, the old list and adapter stay as they were. A
									// missing key 39 or 57, or an array that fails to parse, lands
									// in the catch and shows the server error.
									String listStr = (String) obj.get("57");
									if (!TextUtils.isEmpty(listStr)) {
										list = new JSONArray(listStr);
										adapter = new LirunAdapter(
												context,list);
										lv.setAdapter(adapter);
									}
								}
							} catch (JSONException e) {
								ViewUtils.makeToast(context,getString(R.string.server_error),
										1500);
								e.printStackTrace();
							}

						}
					}

					@Override
					public void isLoadingContent() {
						loadingDialog = ViewUtils.createLoadingDialog(
								context, "获取商户信息...", false);
						loadingDialog.show();
					}
				});
		myAsyncTask.execute(url);

	}

}
