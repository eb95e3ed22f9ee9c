/*
 * The personal tab. onCreateView binds the header texts and connects every view in ENTRY_IDS to
 * onClick, which starts the activity at the same index in ENTRIES. requestData is public and is
 * not called here, so the header stays empty until the host calls it. It sends 691001 with the
 * stored phone and fills in the name, the phone and the level name.
 */
package com.elnolor.com.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolor.com.activity.ActivityHuabeiList;
import com.elnolor.com.activity.ActivityTradeCollect_;
import com.elnolor.com.activity.BankActivity;
import com.elnolor.com.activity.CustomerinfoActivity;
import com.elnolor.com.activity.DaikuanActivity;
import com.elnolor.com.activity.DailiActivity;
import com.elnolor.com.activity.ErweimafenActivity;
import com.elnolor.com.activity.HuankuangActivity_;
import com.elnolor.com.activity.ShareYaoqingActivity_;
import com.elnolor.com.activity.ShezhiActivity;
import com.elnolor.com.activity.TodayfenrunActivity;
import com.elnolor.com.activity.UserInformationActivity;
import com.elnolor.com.activity.VipActivity_;
import com.elnolor.com.activity.VipUpActivity;
import com.elnolor.com.activity.WodeKehuActivity;
import com.elnolor.com.activity.WodeLirun_itemActivity;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StringUtil;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的: the merchant's name, phone and level (691001), reloaded by requestData each time the tab is
 * selected, and one entry to each screen of the personal area.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
	/**
	 * Indexed by level minus one: level 1 is 普通客户 and level 6 is 分公司.
	 */
	private static final String[] LEVELS = { "普通客户", "高级会员", "黄金代理", "铂金代理", "钻石代理", "分公司" };
	/**
	 * Parallel to ENTRIES: the id at index i opens the class at index i, so both arrays must
	 * change together and keep the same length.
	 */
	private static final int[] ENTRY_IDS = { R.id.my_info, R.id.my_realname, R.id.my_bank, R.id.my_kehu,
			R.id.my_daili, R.id.my_shouzhi, R.id.my_lirun, R.id.my_trade, R.id.my_yaoqing, R.id.my_erweima,
			R.id.my_daikuan, R.id.my_huabei, R.id.my_vip, R.id.my_vipup, R.id.my_huankuan, R.id.my_shezhi };
	private static final Class<?>[] ENTRIES = { UserInformationActivity.class, CustomerinfoActivity.class,
			BankActivity.class, WodeKehuActivity.class, DailiActivity.class, TodayfenrunActivity.class,
			WodeLirun_itemActivity.class, ActivityTradeCollect_.class, ShareYaoqingActivity_.class,
			ErweimafenActivity.class, DaikuanActivity.class, ActivityHuabeiList.class, VipActivity_.class,
			VipUpActivity.class, HuankuangActivity_.class, ShezhiActivity.class };

	TextView tv_name, tv_phone, tv_level;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		((TextView) view.findViewById(R.id.tv_title_des)).setText("我的");
		// This tab has no back row.
		view.findViewById(R.id.ll_back).setVisibility(View.GONE);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_level = (TextView) view.findViewById(R.id.tv_level);
		for (int id : ENTRY_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// The ids are all different, so a click starts at most one activity.
		for (int i = 0; i < ENTRY_IDS.length; i++) {
			if (ENTRY_IDS[i] == v.getId()) {
				Intent intent = new Intent(getActivity(), ENTRIES[i]);
				// Only the real-name entry gets this extra, and it is true only when the stored
				// freezeStatus is "10B".
				if (v.getId() == R.id.my_realname) {
					intent.putExtra("isInfoComplete",
							"10B".equals(StorageCustomerInfo02Util.getInfo("freezeStatus", getActivity())));
				}
				startActivity(intent);
			}
		}
	}

	/** Reloads the profile header. */
	public void requestData() {
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		requestData.put(0, "0700");
		requestData.put(3, "691001");
		// This request sends the stored phone as field 42, while the trade lists send customerNum.
		requestData.put(42, StorageCustomerInfo02Util.getInfo("phone", getActivity()));
		requestData.put(59, Constant.VERSION);
		requestData.put(64, Constant.getMacData(requestData));
		new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
			@Override
			public void isLoadingContent() {
			}

			@Override
			public void isLoadedContent(String content) {
				// A null getActivity() means the fragment is no longer attached, so the header
				// views are left alone.
				if (StringUtil.isEmpty(content) || getActivity() == null) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(content);
					if ("00".equals(obj.getString("39"))) {
						JSONObject user = new JSONObject(obj.getString("57"));
						tv_name.setText(user.getString("name"));
						tv_phone.setText(user.getString("phone"));
						int level = Integer.parseInt(user.getString("level"));
						// A level out of range, such as 0 or 7, shows empty text; level 3 shows
						// 黄金代理.
						tv_level.setText(level >= 1 && level <= LEVELS.length ? LEVELS[level - 1] : "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).execute(Constant.getUrl(requestData));
	}
}
