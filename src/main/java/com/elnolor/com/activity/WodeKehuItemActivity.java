/*
 * Shows one category of customers chosen by the type extra. It sets a header icon and label for
 * types 1 to 4, then parses the list extra as a JSON array and hands it to WodeKehuAdapter for the
 * ListView.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.json.JSONArray;
import org.json.JSONException;

public class WodeKehuItemActivity extends BaseActivity {
	private ListView kehu_list;
	private String state;
	private ImageView kehu_img;
	private TextView kehu_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wode_kehu_item);
		((TextView)findViewById(R.id.tv_title_des)).setText("我的客户");
		// Must run before the type branch, which writes to kehu_img and kehu_text found here.
		init();

		Intent intent = getIntent();
		String type = intent.getStringExtra("type");

		// Types 1 and 2 share one icon and types 3 and 4 another; any other type leaves the header
		// as the layout defines it.
		if (type.equals("1")) {
			state = "1";
			kehu_img.setImageResource(R.drawable.kehu_yiji);
			kehu_text.setText("直推客户");
		} else if (type.equals("2")) {
			state = "2";
			kehu_img.setImageResource(R.drawable.kehu_yiji);
			kehu_text.setText("间推客户");
		} else if (type.equals("3")) {
			state = "3";
			kehu_img.setImageResource(R.drawable.kehu_erji);
			kehu_text.setText("直推推广商");
		} else if (type.equals("4")) {
			state = "4";
			kehu_img.setImageResource(R.drawable.kehu_erji);
			kehu_text.setText("间推推广商");
		}
		String list = intent.getStringExtra("list");
		// If the extra is not a valid JSON array, no adapter is set and the list stays empty.
		try {
			WodeKehuAdapter adapter = new WodeKehuAdapter(this.context,
					new JSONArray(list));
			kehu_list.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		kehu_list = (ListView) findViewById(R.id.kehu_list);
		kehu_img = (ImageView) findViewById(R.id.kehu_img);
		kehu_text = (TextView) findViewById(R.id.kehu_text);
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WodeKehuItemActivity.this.finish();
			}
		});
	}

}
