/*
 * Fills a read-only preview in one of two ways. It shows a serialized card list as plain text
 * rows, or, when that extra is absent, shows summary extras plus a plan array bound to a
 * RecyclerView.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elnolor.com.adapter.PreviewDetailPlanAdapter;
import com.elnolor.com.model.CardPlanList;
import com.elnolor.com.model.SupportCardList;
import com.elnolor.com.view.FullyLinearLayoutManager;
import com.zhongyijinfu.com.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预览计划, read only: the plan computed by 193000 ("f57" with its amounts and dates, from
 * CreatePlanActivity), or one row per card selected for a plan ("cardList", from RepaymentFragment).
 */
public class YuLanPlanActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yulan_plan);
		((TextView) findViewById(R.id.tv_title_des)).setText("预览计划");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// One date format serves both modes. Dates arrive as epoch milliseconds and are formatted
		// in the device time zone.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		@SuppressWarnings("unchecked")
		List<SupportCardList> cards = (List<SupportCardList>) getIntent().getSerializableExtra("cardList");
		// The card list takes precedence: when it is present the summary block is hidden, and the
		// method returns before reading any summary extra.
		if (cards != null) {
			findViewById(R.id.ll_summary).setVisibility(View.GONE);
			List<String> rows = new ArrayList<String>();
			for (SupportCardList card : cards) {
				String no = card.getCardNo();
				// Each card number needs at least four characters for its tail; for example
				// "12345678" shows as 尾号5678. Each row spans two lines, amounts first and then the
				// date range.
				rows.add("尾号" + no.substring(no.length() - 4) + "  还款总额" + card.getDebtMoney() + "元  预留" + card.getBalanceMoney()
						+ "元\n" + day.format(new Date(card.getStartDate())) + "至" + day.format(new Date(card.getEndDate())));
			}
			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setVisibility(View.VISIBLE);
			lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
			return;
		}
		((TextView) findViewById(R.id.tv_repayAmount)).setText(getIntent().getStringExtra("allmoney") + "元");
		((TextView) findViewById(R.id.tv_workingFund)).setText(getIntent().getStringExtra("needmoney") + "元");
		((TextView) findViewById(R.id.tv_planTime)).setText(day.format(new Date(getIntent().getLongExtra("startDate", 0)))
				+ "至" + day.format(new Date(getIntent().getLongExtra("endDate", 0))));
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
		// f57 is parsed with fastjson into CardPlanList objects, and the adapter then binds itself
		// to the RecyclerView.
		new PreviewDetailPlanAdapter(JSONArray.parseArray(getIntent().getStringExtra("f57"), CardPlanList.class)).bindToRecyclerView(recyclerView);
	}
}
