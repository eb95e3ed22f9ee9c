/*
 * Lists bonus-money records for the current merchant, or for the agent when the launching intent
 * sets "isAgent". A single request sent from onCreate returns a JSON array as text in field 57,
 * which is copied into the shared list field and shown through a LirunAdapter. Tapping a row reads
 * four values from that same list at the tapped position and passes them to
 * LiushuixiangqingActivity. The loading dialog opened when the request starts is closed when the
 * reply arrives.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class LiuShuiActivity extends BaseActivity {
	ListView lv;
	/**
	 * Starts empty and is replaced only by a non-empty reply, so the item positions the click
	 * handler receives always index the array the adapter was built from.
	 */
	JSONArray list=new JSONArray();
	LirunAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liu_shui);
		((TextView)findViewById(R.id.tv_title_des)).setText("激励金明细");

		lv=(ListView) findViewById(R.id.list_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				try {
					// A row missing any of the four keys throws JSONException, which is caught and
					// printed, so nothing opens for that tap.
					String orderId=list.getJSONObject(position).getString("paymentOrderId");
					String moneytype=list.getJSONObject(position).getString("moneyType");
					String money=list.getJSONObject(position).getString("trxAmt");
					String time=list.getJSONObject(position).getString("createTime");
					
					Intent intent = new Intent(context, LiushuixiangqingActivity.class);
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
	
	void requestData(){
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();

		String merchantNo=StorageCustomerInfoUtil.getInfo("customerNum",context);
		// Without the extra this defaults to false, so field 42 carries the merchant number.
		boolean isAgent = getIntent().getBooleanExtra(
				"isAgent", false);
		requestData.put(0, "0700");
		requestData.put(3, "190125");
		
		if(isAgent){
			String agentNo=StorageCustomerInfoUtil.getInfo("agentNo",context);
			requestData.put(42, agentNo);
		}else {
			requestData.put(42, merchantNo);
		}	
			// Added after field 42 is set, so the MAC covers whichever account number was chosen.
			requestData.put(64, Constant.getMacData(requestData));
		String	url = Constant.getUrl(requestData);
		LogUtil.i("login", url);
		MyAsyncTask myAsyncTask = new MyAsyncTask(
				new MyAsyncTask.LoadResourceCall() {

					@Override
					public void isLoadingContent() {
						// The dialog is kept in the shared loadingDialog field so isLoadedContent
						// can dismiss it, whether the reply is empty or not.
						loadingDialog = ViewUtils
								.createLoadingDialog(context,
										"获取商户信息...", false);
						loadingDialog.show();
					}

					@Override
					public void isLoadedContent(String content) {
						LogUtil.syso("content==" + content);
						loadingDialog.dismiss();
						if (StringUtil.isEmpty(content)) {
							ViewUtils.makeToast(context,
									getString(R.string.server_error), 1500);
						} else {
							// Collects the reply's objects one by one; with f57 of "[{…},{…}]" the
							// loop runs twice and typeArray ends with two entries.
							JSONArray typeArray = new JSONArray();
							try {
								JSONObject obj = new JSONObject(content);
								String result = (String) obj.get("39");
								if ("00".equals(result)) {
									String f57 = (String) obj.get("57");
									JSONArray jsonArray = new JSONArray(f57);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray
												.getJSONObject(i);
										typeArray.put(object);
									}
									// An empty array leaves the earlier list and adapter in place,
									// so the screen stays blank and no dialog or message appears.
									if(typeArray.length()!=0){
										// Re-parsing the text gives list its own copy of the
										// entries rather than sharing typeArray's objects.
										list = new JSONArray(typeArray.toString());
										Log.i("TAG", list.toString());
										adapter=new LirunAdapter(context,list);
										lv.setAdapter(adapter);
	   								}
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
		myAsyncTask.execute(url);
	}

}
