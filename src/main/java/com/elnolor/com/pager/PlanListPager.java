/*
 * Shows one tab of the user's repayment plans in a pull-to-refresh list. On creation and on each
 * pull it sends a query, keeps the returned plans whose status code matches the tab, and lets a
 * tap open a details screen for that plan. The request callback replaces the shared jsonArray and
 * notifies MyAdapter, which draws every row straight from that array. initView must run first,
 * since it creates the list, the array and the adapter that the callback uses.
 */
package com.elnolor.com.pager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elnolor.com.activity.MyPlanDetailsActivity;
import com.elnolor.com.utils.CommonUtils;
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

public class PlanListPager extends BasePager {

	PullToRefreshListView pull_to_refresh_listview;
	/**
	 * Plans on screen; replaced with a new filtered array on each successful response and read by
	 * both the adapter and the click handler.
	 */
	JSONArray jsonArray;
	private MyAdapter myAdapter;
	private FrameLayout fl_nodata;
    /**
     * Tab selector fixed at construction: 1 keeps statuses 10A and 10B, 2 keeps 10D, 3 keeps 10C,
     * 4 keeps 10E; any other value leaves the list empty after each response.
     */
    private final int identify;
	
	public PlanListPager(Context context,int identify) {
		super(context);
		this.identify=identify;
	}

	@Override
	public View initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.bind_card_list_pager, null);
		pull_to_refresh_listview = (PullToRefreshListView) view
				.findViewById(R.id.pull_to_refresh_listview);
		fl_nodata = (FrameLayout) view.findViewById(R.id.fl_nodata);
		// Created empty before the adapter is attached, so getCount returns 0 until the first
		// response arrives.
		jsonArray = new JSONArray();
		myAdapter = new MyAdapter();
		pull_to_refresh_listview.setAdapter(myAdapter);
		// Registers the listeners and sends the first query, so the list fills without a pull.
		initData();
		return view;
	}

	@Override
	public void initData() {
		pull_to_refresh_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Stamps the pull header with the current time before the new query
						// starts.
						pull_to_refresh_listview.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										"上次刷新时间:" + CommonUtils.getTime("HH:mm:ss"));

						requestData();
					}
				});

		pull_to_refresh_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								MyPlanDetailsActivity.class);
						// If a key is missing, the exception is only printed and the details
						// screen still opens without that extra.
						try {
							// list positions are offset by one for the pull-to-refresh header
							intent.putExtra("status",jsonArray.getJSONObject(position - 1).getString("status"));
							intent.putExtra("planId",jsonArray.getJSONObject(position - 1).getString("id"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						context.startActivity(intent);

					}
				});
		requestData();
	}

	void requestData() {
		HashMap<Integer, String> requestMap = new HashMap<Integer, String>();
		String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum",
				context);
		// Numbered request fields: 0 and 3 are fixed codes, 42 is the stored customer number and
		// 59 is the app version.
		requestMap.put(0, "0700");
		requestMap.put(3, "190212");
		requestMap.put(42, merchantNo);
		requestMap.put(59, Constant.VERSION);
		// Field 64 is derived by Constant.getMacData from the map holding the other fields, so it
		// is put after them.
		requestMap.put(64, Constant.getMacData(requestMap));

		// Shown when the task reports that loading has started and dismissed first thing on the
		// result.
		final Dialog dialog = ViewUtils.createLoadingDialog(context,
				"正在查询。。。。", true);
		String url = Constant.getUrl(requestMap);
		MyAsyncTask myAsyncTask = new MyAsyncTask(
				new MyAsyncTask.LoadResourceCall() {
					@Override
					public void isLoadingContent() {
						dialog.show();
					}

					@Override
					public void isLoadedContent(String result) {
						// The dialog and the pull spinner both stop before any check on the
						// result, so they end on network failure, error codes and parse errors
						// alike.
						dialog.dismiss();
						pull_to_refresh_listview.onRefreshComplete();
						// An empty result counts as a network failure and the current list is
						// kept.
						if (TextUtils.isEmpty(result)) {
							ViewUtils.makeToast(context,"网络异常", 1500);
						} else {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);

								// Field 39 equal to 00 marks success; any other code keeps the old
								// list and asks the user to retry later.
								if (jsonObject.getString("39").equals("00")) {
                                   String plansJson=jsonObject.optString("57");
                                   // A missing or empty field 57 means no plans: the list is
                                   // cleared and redrawn before returning.
                                   if(TextUtils.isEmpty(plansJson)){
                                       jsonArray=new JSONArray();
								       myAdapter.notifyDataSetChanged();
                                       ViewUtils.makeToast(context,"没有计划", 1500);
                                       return;
                                   }

								   // Field 57 carries the plans as a JSON array string.
								   JSONArray array=new JSONArray(plansJson);
									jsonArray = new JSONArray();

									// keep only the plans whose status belongs to this tab
									int i=0;
                                    if(identify==1){
                                        for(int j=0;j<array.length();j++){
											String status =array.getJSONObject(j).getString("status");
                                        	if(status.equals("10B")||status.equals("10A")){
                                                jsonArray.put(i,array.getJSONObject(j));
												i++;
                                            }
                                        }
                                    }else if(identify==2){
                                        for(int j=0;j<array.length();j++){
                                            if(array.getJSONObject(j).getString("status").equals("10D")){
                                                jsonArray.put(i,array.getJSONObject(j));
                                                i++;
                                            }
                                        }
                                    }else if(identify==3){
                                        for(int j=0;j<array.length();j++){
                                            if(array.getJSONObject(j).getString("status").equals("10C")){
                                                jsonArray.put(i,array.getJSONObject(j));
                                                i++;
                                            }
                                        }
                                    }else if(identify==4){
                                        for(int j=0;j<array.length();j++){
                                            if(array.getJSONObject(j).getString("status").equals("10E")){
                                                jsonArray.put(i,array.getJSONObject(j));
                                                i++;
                                            }
                                        }
                                    }
                                    // Reached for every identify value, so a value outside 1 to 4
                                    // redraws an empty list.
                                    myAdapter.notifyDataSetChanged();
								} else {
									ViewUtils.makeToast(context,"失败，稍后重试", 1500);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
		myAsyncTask.execute(url);
	}

	/**
	 * Reads the outer jsonArray field on each call, so it shows a newly assigned array once
	 * notifyDataSetChanged is called.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			// Stays null when the index is out of range, because JSONArray.get then throws.
			Object object = null;
			try {
				object = jsonArray.get(position);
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

			View view = null;
			// Reuses the recycled row when the list supplies one and inflates a new one otherwise.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.my_plan_item, null);
			} else {
				view = convertView;
			}
			TextView plan_tv = (TextView) view.findViewById(R.id.plan_tv);
			TextView status_tv = (TextView) view.findViewById(R.id.status_tv);
			TextView time_tv = (TextView) view.findViewById(R.id.time_tv);
            TextView planAmtTv=(TextView)view. findViewById(R.id.plan_amt);
            TextView cbAmtTv=(TextView) view. findViewById(R.id.cb_amt);
            TextView startTv=(TextView) view. findViewById(R.id.start_date);
            TextView endTv=(TextView) view. findViewById(R.id.end_date);
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			try {
				JSONObject jsonObject = jsonArray.getJSONObject(position);
                plan_tv.setText("计划号："
						+ jsonObject.getString("id").substring(0, 8));
                // Status codes map to labels: 10A not executed, 10B in progress, 10C paused, 10D
                // failed; any other code, such as 10E, is shown as received.
                String status=jsonObject.getString("status");
                if(status.equals("10A")){
                    status="未执行";
                }else if(status.equals("10B")){
                    status="执行中";
                }else if(status.equals("10C")){
                    status="暂停";
                }else if(status.equals("10D")){
                    status="失败";
                }
				status_tv.setText("状态：" + status);
				String time=jsonObject.getString("createTime");
				// createTime, startTime and endTime each arrive as a nested JSON object string
				// whose time field holds epoch milliseconds, formatted here as yyyy-MM-dd
				// HH:mm:ss.
				JSONObject object=new JSONObject(time);
				time_tv.setText("创建时间："+format.format(new Date(object.getLong("time"))));
                planAmtTv.setText("还款总金额："+jsonObject.getString("planAmt"));
                cbAmtTv.setText("预留总金额："+jsonObject.getString("cbAmt"));
                startTv.setText(format.format(new Date(new JSONObject(jsonObject.getString("startTime")).getLong("time"))));
                endTv.setText(format.format(new Date(new JSONObject(jsonObject.getString("endTime")).getLong("time"))));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}
	}

}
