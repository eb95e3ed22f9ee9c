/*
 * Shows the membership-upgrade tab, with three buttons that each open another activity and a
 * balance area that is refreshed from the server every time the fragment resumes. The host
 * activity is captured once in onCreate and shared by the click listeners and the network callback
 * for intents, stored-info reads and toasts. onCreateView binds the money views through initData
 * before onResume sends the request, so they already exist when the reply arrives. A reply with
 * field 39 equal to "00" sets the total text and starts a DanceWageTimer on the other money view.
 */
package com.elnolor.com.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolor.com.pager.DanceWageTimer;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends Fragment{
	/**
	 * Assigned from getActivity() in onCreate and null before then; every listener and the reply
	 * callback depend on it.
	 */
	Activity context;
	TextView money_total;
	TextView money_tv;
	/**
	 * Holds the timer built from the most recent successful reply; each such reply replaces the
	 * reference.
	 */
	private DanceWageTimer myDanceTimer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_xuan_ze_guo_jia, null);
		initData(view);
		return view;
	}
	/**
	 * Binds money_tv and money_total, which the reply callback in requestData writes later, so
	 * this has to run before any request returns.
	 */
	void initData(View v){
		((TextView)v.findViewById(R.id.tv_title_des)).setText("会员升级");
		// INVISIBLE keeps the back control's space in the layout while hiding it, unlike GONE.
		v.findViewById(R.id.ll_back).setVisibility(View.INVISIBLE);
		money_tv=((TextView)v.findViewById(R.id.money_tv));
		money_total=((TextView)v.findViewById(R.id.money_total));
		v.findViewById(R.id.iv_xianggang).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						WoyaoShengjiActivity.class);
				// Level and upgrade cost are read from stored customer info at click time, so the
				// intent carries the values stored at that moment under the keys "lev" and
				// "moneyVal".
				String level = StorageCustomerInfo02Util.getInfo("level", context);
				String upCost = StorageCustomerInfo02Util.getInfo("upCost", context);
				intent.putExtra("lev", level);
				intent.putExtra("moneyVal", upCost);
				startActivity(intent);
			}
		});
		v.findViewById(R.id.iv_fenxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						TuiguangshangActivity.class);
				intent.putExtra("istuiguan", true);
				startActivity(intent);
			}
		});
		v.findViewById(R.id.daili_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AgentUpActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The request runs on every resume, not only once, so the amounts refresh each time the
		// fragment comes back to the foreground.
		requestData();
	}
	
	void requestData(){
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		requestData.put(0, "0700");
		requestData.put(3, "190209");
		requestData.put(59, Constant.VERSION);
		// The MAC is computed from the map as it stands, so it must be added after fields 0, 3 and
		// 59 for them to be covered.
		requestData.put(64, Constant.getMacData(requestData));
		String	url = Constant.getUrl(requestData);
		LogUtil.i("login", url);
		MyAsyncTask myAsyncTask = new MyAsyncTask(
				new MyAsyncTask.LoadResourceCall() {

					@Override
					public void isLoadingContent() {
					}

					@Override
					public void isLoadedContent(String content) {
						// A reply that arrives after the fragment has left its activity is dropped.
						if (!isAdded()) {
							return;
						}
						if (StringUtil.isEmpty(content)) {
							ViewUtils.makeToast(context,
									getString(R.string.server_error), 1500);
						} else {
							try {
								JSONObject obj = new JSONObject(content);
								// Any result other than "00" leaves both money views unchanged
								// with no message.
								String result = (String) obj.get("39");
								if ("00".equals(result)) {
									String  moey= obj.getString("40");
									
									// Parsing to double and back normalises the text, for example
									// "12.50" becomes "12.5".
									money_total.setText(String.valueOf(Double.parseDouble(obj.getString("41"))));
									float myMoney=Float.parseFloat(moey);
									myDanceTimer= new DanceWageTimer(50, 1, money_tv, myMoney);
									myDanceTimer.start();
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
