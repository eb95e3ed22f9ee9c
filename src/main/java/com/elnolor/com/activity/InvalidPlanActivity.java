/*
 * Shows the customer's plans whose status is 10C or 10D. Each onResume calls requestData, which
 * fills a request map keyed by field number, signs it, sends it through MyAsyncTask and, on a "00"
 * reply, rebuilds cardArray. MyAdapter renders the rows from cardArray, and tapping a row opens
 * MyPlanDetailsActivity with that row's status and id.
 */
package com.elnolor.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvalidPlanActivity extends BaseActivity {
	ListView list_lv;
	/**
	 * Shared by the response callback, MyAdapter and the click handler; each successful load
	 * replaces it with a new array instead of clearing it, and MyAdapter reads the field afresh on
	 * every call, so notifyDataSetChanged picks up the new array.
	 */
	JSONArray cardArray;
	MyAdapter myAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_invalid_plan);
		((TextView) findViewById(R.id.tv_title_des)).setText("无效计划");
		findViewById(R.id.ll_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InvalidPlanActivity.this.finish();

					}
				});
		list_lv = (ListView) this.findViewById(R.id.list_lv);
		cardArray = new JSONArray();
		myAdapter = new MyAdapter();
		list_lv.setAdapter(myAdapter);
		list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes cardArray directly, which matches the visible rows because
				// MyAdapter draws from the same array in the same order.
				Intent intent = new Intent(context,MyPlanDetailsActivity.class);
				try {
					// status and id (sent as "planId") are the only values passed on;
					// MyPlanDetailsActivity receives nothing else from this row.
					intent.putExtra("status", cardArray.getJSONObject(position).getString("status"));
					intent.putExtra("planId", cardArray.getJSONObject(position).getString("id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				startActivity(intent);
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list whenever the screen comes back to the
		// foreground, for example after the detail screen closes.
		requestData();
	}


	void requestData() {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);


		map.put(0, "0700");
		map.put(3, "190212");
		map.put(42, customerNum);
		map.put(59,Constant.VERSION);
		// Field 64 is computed from the map as filled so far, so it must be put last; a field
		// added after this line would not be part of its input.
		map.put(64,Constant.getMacData(map));
		// Shown through isLoadingContent and dismissed first thing in isLoadedContent, so it
		// closes on both the success and failure paths.
		final Dialog dialog = ViewUtils.createLoadingDialog(context,
				"正在查询。。。。",true);
		String url = Constant.getUrl(map);
		MyAsyncTask asyncTask = new MyAsyncTask(
				new MyAsyncTask.LoadResourceCall() {

					@Override
					public void isLoadedContent(String content) {
						dialog.dismiss();
						// TextUtils.isEmpty treats null and empty alike; either counts as a
						// network failure and leaves the list unchanged.
						if (TextUtils.isEmpty(content)) {
							ViewUtils.makeToast(context, "网络异常", 1500);
						} else {
							try {
								JSONObject object = new JSONObject(content);
								// getString throws when "39" is absent; the catch below only logs
								// it, and the list keeps its old rows.
								String resp39 = object.getString("39");
								if (resp39.equals("00")) {
									String plansJson = object.optString("57");
									// A missing or empty "57" is treated as no plans: the list is
									// emptied and a toast is shown.
									if (!TextUtils.isEmpty(plansJson)) {
										JSONArray array = new JSONArray(
												plansJson);
										// k packs the kept entries without gaps: with statuses
										// [10A, 10C, 10B, 10D], entries 1 and 3 are stored at k =
										// 0 and 1, giving two rows.
										int k=0;
										cardArray = new JSONArray();
										// keep only paused (10C) and failed (10D) plans
										for(int i=0;i<array.length();i++){
											String status = array.getJSONObject(i).getString("status");
											if(status.equals("10C")||status.equals("10D")){
												cardArray.put(k, array.getJSONObject(i));
												k++;
											}
										}
										myAdapter.notifyDataSetChanged();
									} else {
										ViewUtils.makeToast(context,
												"没有计划", 1500);
										cardArray = new JSONArray();
										myAdapter.notifyDataSetChanged();
									}

								} else {
									// Any reply code other than "00" shows a toast and keeps the
									// previous rows.
									ViewUtils.makeToast(context,
											"失败，稍后重试", 1500);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void isLoadingContent() {
						dialog.show();
					}
				});
		asyncTask.execute(url);
	}

	/**
	 * Reads the outer cardArray on every call and reuses convertView when the list passes one in.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return cardArray.length();
		}

		@Override
		public Object getItem(int position) {
			Object object = null;
			try {
				object = cardArray.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_plan_item, null);
			}
			TextView plan_tv = (TextView) convertView.findViewById(R.id.plan_tv);
			TextView status_tv = (TextView) convertView.findViewById(R.id.status_tv);
			TextView time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			TextView planAmtTv = (TextView) convertView.findViewById(R.id.plan_amt);
			TextView cbAmtTv = (TextView) convertView.findViewById(R.id.cb_amt);
			TextView startTv = (TextView) convertView.findViewById(R.id.start_date);
			TextView endTv = (TextView) convertView.findViewById(R.id.end_date);
			// Formats millisecond timestamps in the device's default time zone.
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				JSONObject object = cardArray.getJSONObject(position);
				// Shows only the first eight characters of the id; for example, "ABCDEFGH1234" is
				// shown as "ABCDEFGH".
				plan_tv.setText("计划号：" + object.getString("id").substring(0, 8));
				String statusString = object.getString("status");
				// Maps the four known status codes to labels; any other code is shown as it is
				// after the prefix.
				if(statusString.equals("10A")){
					statusString="未执行";
				}else if(statusString.equals("10B")){
					statusString="执行中";
				}else if(statusString.equals("10C")){
					statusString="暂停";
				}else if(statusString.equals("10D")){
					statusString="失败";
				}
				status_tv.setText("状态：" + statusString);
				
				String timeJson = object.getString("createTime");
				// createTime, startTime and endTime each hold a JSON string wrapping an object
				// whose "time" field is epoch milliseconds, so each one is parsed a second time.
				JSONObject timeObject = new JSONObject(timeJson);
				time_tv.setText("创建时间：" + sdFormat.format(new Date(timeObject.getLong("time"))));
				planAmtTv.setText("计划总金额：" + object.getString("planAmt"));
				cbAmtTv.setText("预留总金额：" + object.getString("cbAmt"));
				JSONObject startObject = new JSONObject(object.getString("startTime"));
				startTv.setText(sdFormat.format(new Date(startObject.getLong("time"))));
				JSONObject endObject = new JSONObject(object.getString("endTime"));
				endTv.setText(sdFormat.format(new Date(endObject.getLong("time"))));
			} catch (JSONException e) {
				// A missing key stops filling the row here; the views after it keep whatever a
				// recycled row last showed.
				e.printStackTrace();
			}
			return convertView;
		}
		
	}
}
