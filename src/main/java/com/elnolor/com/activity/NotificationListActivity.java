/*
 * After the views are bound, initData sends a 190103 request with the stored customerNum. Each
 * entry of field 60 in the reply becomes a Gonggao, and the list is shown in lv through
 * NoticeAdapter, which fills item_notice rows with title, time and content. No loading indicator
 * is shown. An empty reply or a result code other than "00" ends with the server-error toast and
 * leaves the list empty.
 */
package com.elnolor.com.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.common.CommonAdapter;
import com.elnolor.com.common.CommonViewHolder;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知: the notices of 190103 (field 60), newest first as the server sends them; the home tab's
 * marquee shows the first one.
 */
@EActivity(R.layout.activity_list)
public class NotificationListActivity extends BaseActivity {

	@ViewById
	ListView lv;

	@AfterViews
	void initData() {
		((TextView) findViewById(R.id.tv_title_des)).setText("通知");
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		requestData.put(0, "0700");
		requestData.put(3, "190103");
		requestData.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
		requestData.put(59, Constant.VERSION);
		// Field 64 is put last, so getMacData receives the map with fields 0, 3, 42 and 59 already
		// in it.
		requestData.put(64, Constant.getMacData(requestData));
		new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

			@Override
			public void isLoadingContent() {
			}

			@Override
			public void isLoadedContent(String content) {
				if (TextUtils.isEmpty(content)) {
					ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
					return;
				}
				try {
					JSONObject obj = new JSONObject(content);
					if (!"00".equals(obj.getString("39"))) {
						ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
						return;
					}
					// When field 60 is absent, optString gives "", which JSONArray rejects with a
					// JSONException, so the list gets no adapter at all.
					JSONArray array = new JSONArray(obj.optString("60"));
					List<Gonggao> list = new ArrayList<Gonggao>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						Gonggao gonggao = new Gonggao();
						// Only characters 5 to 9 of updateDateStr are kept as the time, so the
						// string must be at least 10 characters long.
						gonggao.setTime(object.getString("updateDateStr").substring(5, 10));
						gonggao.setTitle(object.getString("title"));
						gonggao.setNeirong(object.getString("content"));
						list.add(gonggao);
					}
					// Each run of initData sets a new adapter, replacing whatever the list showed
					// before.
					lv.setAdapter(new NoticeAdapter(context, list));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).execute(Constant.getUrl(requestData));
	}

	@Click(R.id.ll_back)
	void back(View v) {
		finish();
	}

	static class NoticeAdapter extends CommonAdapter<Gonggao> {
		NoticeAdapter(Context context, List<Gonggao> datas) {
			super(context, datas, R.layout.item_notice);
		}

		@Override
		public void convert(CommonViewHolder holder, Gonggao item) {
			// setText returns the holder, so the three fields of a row are filled in one chain.
			holder.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_time, item.getTime())
					.setText(R.id.tv_content, item.getNeirong());
		}
	}
}
