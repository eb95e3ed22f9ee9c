/*
 * Lists the keys of MyApplication.bankNameList and hands the tapped name back to the caller, which
 * starts this screen for a result. The back bar finishes without calling setResult, so the caller
 * gets RESULT_CANCELED and no extra.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank picker: the names of the app's bank table; a tap returns RESULT_OK with "selectBankname".
 */
public class CustomBankNameListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		((TextView) findViewById(R.id.tv_title_des)).setText("选择银行");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The keys are copied into a list once, so a row position and names.get(position) always
		// refer to the same entry; the order is whatever the map's key set gives.
		final List<String> names = new ArrayList<String>(MyApplication.bankNameList.keySet());
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("selectBankname", names.get(position)));
				finish();
			}
		});
	}
}
