/*
 * Fetches member counts for the stored agent and shows them as "N人" in twelve TextViews, set out
 * as three groups of four. onCreateView inflates the layout, caches the views in initView, then
 * calls requestData. requestData builds a keyed request map, turns it into a URL and runs it on
 * MyAsyncTask. In the reply, each of the keys "45", "46" and "47" holds a JSON array of
 * LEVEL/count objects. Each count is written into the view of the matching group whose suffix
 * equals LEVEL 1 to 4. An empty reply, a missing key or a parse error shows the server_error
 * toast.
 */
package com.elnolor.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailiViewPagerFragment1 extends Fragment {
	/**
	 * allNumber1–4 show the array under "45", indexed by LEVEL; the zhijie_ fields take "46" and
	 * the jianjie_ fields take "47".
	 */
	private TextView allNumber1;
	private TextView allNumber2;
	private TextView allNumber3;
	private TextView allNumber4;
	private TextView zhijie_allNumber1;
	private TextView zhijie_allNumber2;
	private TextView zhijie_allNumber3;
	private TextView zhijie_allNumber4;
	private TextView jianjie_allNumber1;
	private TextView jianjie_allNumber2;
	private TextView jianjie_allNumber3;
	private TextView jianjie_allNumber4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's layout_ attributes are not resolved
		// against a container.
		View view = inflater.inflate(R.layout.daili_viewpager, null);
		initView(view);
		// initView must run before this: the reply callback writes into the fields it sets.
		initData();
		return view;
	}

	private void initView(View view) {
		allNumber1 = (TextView) view.findViewById(R.id.allNumber1);
		allNumber2 = (TextView) view.findViewById(R.id.allNumber2);
		allNumber3 = (TextView) view.findViewById(R.id.allNumber3);
		allNumber4 = (TextView) view.findViewById(R.id.allNumber4);

		zhijie_allNumber1 = (TextView) view.findViewById(R.id.zhijie_allNumber1);
		zhijie_allNumber2 = (TextView) view.findViewById(R.id.zhijie_allNumber2);
		zhijie_allNumber3 = (TextView) view.findViewById(R.id.zhijie_allNumber3);
		zhijie_allNumber4 = (TextView) view.findViewById(R.id.zhijie_allNumber4);

		jianjie_allNumber1 = (TextView) view.findViewById(R.id.jianjie_allNumber1);
		jianjie_allNumber2 = (TextView) view.findViewById(R.id.jianjie_allNumber2);
		jianjie_allNumber3 = (TextView) view.findViewById(R.id.jianjie_allNumber3);
		jianjie_allNumber4 = (TextView) view.findViewById(R.id.jianjie_allNumber4);
	}

	private void initData() {
		requestData();
	}

	/**
	 * Public so it can be called again to refresh; each call starts a new task, and when replies
	 * overlap, the one that arrives last decides the text shown.
	 */
	public void requestData() {
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		requestData.put(0, "0700");
		requestData.put(3, "190996");
		// Key 42 carries the stored agentNo, the agent whose counts are requested.
		requestData.put(42, StorageCustomerInfoUtil.getInfo("agentNo", getActivity()));
		requestData.put(59, Constant.VERSION);
		// getMacData receives the map only after the other entries are in place; moving this put
		// earlier would hand it a different map.
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);
		MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
			
			@Override
			public void isLoadingContent() {
				
				
			}
			
			@Override
			public void isLoadedContent(String result) {
				// A reply that arrives after the fragment has left its activity is dropped.
				if(!isAdded()){
					return;
				}
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject obj = new JSONObject(result);
						if(obj.has("45")){
							String all = obj.getString("45");
							JSONArray allJsonArray = new JSONArray(all);
							for (int i = 0; i < allJsonArray.length(); i++) {
								JSONObject allJson = allJsonArray.getJSONObject(i);
								// Example: {"LEVEL":"3","count":12} writes "12人" into allNumber3;
								// a LEVEL outside 1–4 is skipped, and a repeated LEVEL overwrites
								// the earlier text.
								if(allJson.getString("LEVEL").equals("1")){
									allNumber1.setText(allJson.getInt("count")+"人");
								}else if(allJson.getString("LEVEL").equals("2")){
									allNumber2.setText(allJson.getInt("count")+"人");
								}else if(allJson.getString("LEVEL").equals("3")){
									allNumber3.setText(allJson.getInt("count")+"人");
								}else if(allJson.getString("LEVEL").equals("4")){
									allNumber4.setText(allJson.getInt("count")+"人");
								}
							}
						}else{
							// A missing key toasts but does not stop the other groups, so a single
							// reply can raise up to three toasts.
							ViewUtils.makeToast(getActivity(), getString(R.string.server_error), 1000);
						}
						if(obj.has("46")){
							String all = obj.getString("46");
							JSONArray allJsonArray = new JSONArray(all);
							for (int i = 0; i < allJsonArray.length(); i++) {
								JSONObject allJson = allJsonArray.getJSONObject(i);
								if(allJson.getString("LEVEL").equals("1")){
									zhijie_allNumber1.setText(allJson.getInt("count")+"人");
								}else if(allJson.getString("LEVEL").equals("2")){
									zhijie_allNumber2.setText(allJson.getInt("count")+"人");
								}else if(allJson.getString("LEVEL").equals("3")){
									zhijie_allNumber3.setText(allJson.getInt("count")+"人");
								}else if(allJson.getString("LEVEL").equals("4")){
									zhijie_allNumber4.setText(allJson.getInt("count")+"人");
								}
							}
						}else{
							ViewUtils.makeToast(getActivity(), getString(R.string.server_error), 1000);
						}
						if(obj.has("47")){
							String all = obj.getString("47");
							JSONArray allJsonArray = new JSONArray(all);
							for (int i = 0; i < allJsonArray.length(); i++) {
								JSONObject allJson = allJsonArray.getJSONObject(i);
								if(allJson.getString("LEVEL").equals("1")){
									jianjie_allNumber1.setText(allJson.getInt("count")+"人");
								}else if(allJson.getString("LEVEL").equals("2")){
									jianjie_allNumber2.setText(allJson.getInt("count")+"人");
								}else if(allJson.getString("LEVEL").equals("3")){
									jianjie_allNumber3.setText(allJson.getInt("count")+"人");
								}else if(allJson.getString("LEVEL").equals("4")){
									jianjie_allNumber4.setText(allJson.getInt("count")+"人");
								}
							}
						}else{
							ViewUtils.makeToast(getActivity(), getString(R.string.server_error), 1000);
						}
					} catch (JSONException e) {
						// A JSONException, for instance from an entry without LEVEL or count,
						// skips everything after it; groups already written keep their new text.
						ViewUtils.makeToast(getActivity(), getString(R.string.server_error), 1000);
						e.printStackTrace();
					}
				}else{
					// A null or empty reply, as from a failed request, only toasts and leaves the
					// views as they were.
					ViewUtils.makeToast(getActivity(), getString(R.string.server_error), 1000);
				}
				
			}
		});
		task.execute(url);
	}
}
