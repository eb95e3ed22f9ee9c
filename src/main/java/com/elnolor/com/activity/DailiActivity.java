/*
 * Shows the agent entry screen: a two-page ViewPager, links to activation codes, team and
 * transaction list screens, and totals fetched from the server. onCreate calls initView before
 * initData, since initData attaches listeners to the views that initView looks up. initData then
 * builds the pager and calls requestData, which sends a field-numbered request map. The
 * asynchronous response fills the team count and both amount labels and stores the two amounts in
 * fields. The two transaction rows pass those fields as Intent extras, so they are null until a
 * response has been parsed.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnolor.com.fragment.DailiViewPagerFragment1;
import com.elnolor.com.fragment.DailiViewPagerFragment2;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商入口
 */
public class DailiActivity extends FragmentActivity {

	private RelativeLayout jihuoma;
	private LinearLayout myTeam, pager1, pager2;
	private LinearLayout ll_zjlj, ll_zjy;
	private TextView title;
	private TextView team_number, allChargeMoney, allGetMoney;
	private ImageView back;

	private ViewPager vp;

	/**
	 * 装Fragment的集合
	 */
	private List<Fragment> list;

	/**
	 * viewPager的适配器
	 */
	private MyPagerAdapter myPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daili);

		initView();
		initData();
	}

	private void initView() {
		jihuoma = (RelativeLayout) this.findViewById(R.id.jihuoma);
		myTeam = (LinearLayout) this.findViewById(R.id.myTeam);
		pager1 = (LinearLayout) this.findViewById(R.id.pager1);
		pager2 = (LinearLayout) this.findViewById(R.id.pager2);
		ll_zjlj = (LinearLayout) findViewById(R.id.ll_zjlj);
		ll_zjy = (LinearLayout) findViewById(R.id.ll_zjy);
		title = (TextView) findViewById(R.id.tv_title_des);

		team_number = (TextView) findViewById(R.id.team_number);

		allChargeMoney = (TextView) findViewById(R.id.allChargeMoney);
		allGetMoney = (TextView) findViewById(R.id.allGetMoney);

		back = (ImageView) findViewById(R.id.ll_back);
		vp = (ViewPager) findViewById(R.id.vp);
	}

	private void initData() {
		title.setText("代理商入口");

		jihuoma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				startActivity(new Intent(DailiActivity.this,
						DailiJihuomaActivity.class));

			}
		});
		myTeam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(DailiActivity.this,
						MyTeamActivity.class));
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		ll_zjlj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes whatever the last parsed response stored; before any response both extras
				// are null.
				startActivity(new Intent(DailiActivity.this, TransactionListActivity_.class).putExtra("tradeAmount", tradeAmount)
						.putExtra("fenrunAmount", fenrunAmount));
			}
		});

		// Opens the same screen with the same extras as the row above.
		ll_zjy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DailiActivity.this, TransactionListActivity_.class).putExtra("tradeAmount", tradeAmount)
						.putExtra("fenrunAmount", fenrunAmount));
			}
		});

		// Page order follows insertion order: index 0 is DailiViewPagerFragment1, index 1 is
		// DailiViewPagerFragment2.
		list = new ArrayList<Fragment>();

		list.add(new DailiViewPagerFragment1());
		list.add(new DailiViewPagerFragment2());

		FragmentManager fm = getSupportFragmentManager();
		myPagerAdapter = new MyPagerAdapter(fm, list);

		vp.setAdapter(myPagerAdapter);

		// Starts on the first page.
		vp.setCurrentItem(0);
		requestData();
	}

	/**
	 * Serves pages straight from the list it was given. It stores a reference, not a copy, so the
	 * page count follows that list.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> mlist;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.mlist = list;
		}

		@Override
		public Fragment getItem(int position) {

			// Valid positions run from 0 to getCount() minus 1; here that is 0 or 1.
			return mlist.get(position);
		}

		@Override
		public int getCount() {

			return mlist.size();
		}

	}

	public void requestData() {
		// Keys are message field numbers and values are their string contents.
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		requestData.put(0, "0700");// 消息类型

		requestData.put(3, "190996");// 代理商交易处理码

		// The agent number is read from stored customer info for this context.
		requestData.put(42, StorageCustomerInfoUtil.getInfo("agentNo", this));
		requestData.put(59, Constant.VERSION);
		// The MAC is computed over the map at this point, covering fields 0, 3, 42 and 59. Any
		// field added after this line is not included.
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);

		MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

			@Override
			public void isLoadingContent() {

			}

			@Override
			public void isLoadedContent(String content) {

				// A null or empty response is ignored, and the labels keep their previous text.
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONObject obj = new JSONObject(content);
						// Field 57 carries a JSON array encoded as a string. Without it, nothing
						// on screen changes.
						if (obj.has("57")) {
							String all = obj.getString("57");
							JSONArray jsonArray = new JSONArray(all);
							LogUtil.d("长度", "" + jsonArray.length());

							// Each element overwrites the same labels and fields, so only the last
							// one is kept. With two elements, the second one's values are shown.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject allJson = jsonArray.getJSONObject(i);
								team_number.setText(allJson
										.getString("allMerchant") + "人");
								tradeAmount = allJson.getString("tradeAmount");
								fenrunAmount = allJson
										.getString("fenrunAmount");
								allChargeMoney.setText(tradeAmount);
								allGetMoney.setText(fenrunAmount);
							}

						}

					} catch (JSONException e) {
						// A parse failure is only logged; anything set from earlier elements stays
						// in place.
						Log.e("aa", e.toString());
						e.printStackTrace();
					}

				}
			}
		});
		task.execute(url);
	}

	/**
	 * Written by the response callback and read by the transaction row listeners.
	 */
	private String tradeAmount;
	private String fenrunAmount;

}
