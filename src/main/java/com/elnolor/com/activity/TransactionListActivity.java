/*
 * Displays the trade and profit totals received as extras, then requests the agent's ledger and
 * fills the list with a DailiAdapter over the returned array. The request is a map of numbered
 * fields signed by Constant.getMacData and turned into a URL by Constant.getUrl; MyAsyncTask
 * fetches it and returns the body as a string.
 */
package com.elnolor.com.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易明细 of the agent entrance: the team's trade and profit totals passed in, and the agent's ledger
 * (190125 with the agent number).
 */
@EActivity(R.layout.activity_transaction_list)
public class TransactionListActivity extends BaseActivity {
	@Extra
	String tradeAmount, fenrunAmount;
	@ViewById
	TextView tv_title_des, tv_tradeAmount, tv_fenrunAmount;
	@ViewById
	ListView lv;

	@AfterViews
	void initView() {
		tv_title_des.setText("交易明细");
		tv_tradeAmount.setText(tradeAmount);
		tv_fenrunAmount.setText(fenrunAmount);
		requestData();
	}

	@Click(R.id.ll_back)
	void onClick(View v) {
		finish();
	}

	void requestData() {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(0, "0700");
		map.put(3, "190125");
		map.put(42, StorageCustomerInfoUtil.getInfo("agentNo", context));
		// getMacData is called before entry 64 exists, so the map it receives holds only fields 0,
		// 3 and 42.
		map.put(64, Constant.getMacData(map));
		new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
			@Override
			public void isLoadingContent() {
			}

			@Override
			public void isLoadedContent(String content) {
				// An empty response shows the server-error toast; a field 39 other than "00"
				// leaves the list empty with no message, and a JSON error is only printed.
				if (StringUtil.isEmpty(content)) {
					ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
					return;
				}
				try {
					JSONObject obj = new JSONObject(content);
					if ("00".equals(obj.getString("39"))) {
						lv.setAdapter(new DailiAdapter(context, new JSONArray(obj.getString("57"))));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).execute(Constant.getUrl(map));
	}
}
