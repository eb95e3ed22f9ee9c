/*
 * Shows each entry of a JSONArray as a row with the entry's createTime date, its trxAmt, and an
 * icon, type label and coloured state label chosen by moneyType. The array is held by reference,
 * so a caller that changes it in place must call notifyDataSetChanged.
 */
package com.elnolor.com.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LirunAdapter extends BaseAdapter {

	/**
	 * Kept as passed in; getCount and getView read it on every call.
	 */
	JSONArray list;
	Context context;

	public LirunAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		try {
			object = list.get(position);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lirun_item, null);
		}
		TextView lirun_data = (TextView) convertView.findViewById(R.id.lirun_data);
		TextView lirun_amout = (TextView) convertView.findViewById(R.id.lirun_amout);
		ImageView lirun_tubiao = (ImageView) convertView
				.findViewById(R.id.lirun_tubiao);
		TextView lirun_type = (TextView) convertView
				.findViewById(R.id.lirun_type);
		TextView lirun_state = (TextView) convertView
				.findViewById(R.id.lirun_zhuangtai);
		// Cleared first because the row may be recycled; the branches below set it again for known
		// types.
		lirun_state.setText("");
		try {
			JSONObject object = list.getJSONObject(position);
			String jsonTime = object.getString("createTime");
			// createTime holds a JSON string wrapping an object with an epoch-millisecond "time"
			// field; only the date part is shown, in the device's default time zone.
			JSONObject timeobj = new JSONObject(jsonTime);
			Long data = timeobj.getLong("time");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// format accepts the Long as milliseconds since the epoch.
			lirun_data.setText(sdf.format(data));
			lirun_amout.setText(object.getString("trxAmt"));
			String moneyType = object.getString("moneyType");
			String zhuangtai = object.getString("status");
			
			// 10A and 10C are income, 10B is a withdrawal whose sub-status picks the label. Any
			// other moneyType leaves the icon, type and colour as the recycled row had them, and
			// the state blank.
			if (moneyType.equals("10A")) {
				lirun_state.setTextColor(Color.parseColor("#22AC38"));
				lirun_tubiao.setImageResource(R.drawable.lirun_shouru);
				lirun_type.setText("分润");
				lirun_state.setText("收入");
			} else if (moneyType.equals("10B")) {
				lirun_state.setTextColor(Color.parseColor("#E3690F"));
				lirun_tubiao.setImageResource(R.drawable.lirun_zhichu);
				// For a 10B entry the status chooses the type label; a status other than 10A, 10B
				// or 10C leaves the label the recycled row had.
				if (zhuangtai.equals("10A")) {
					lirun_type.setText("提现失败");
				} else if (zhuangtai.equals("10C")) {
					lirun_type.setText("提现成功");
				} else if (zhuangtai.equals("10B")) {
					lirun_type.setText("提现中");
				}
				lirun_state.setText("支出");
			}else if(moneyType.equals("10C")){
				lirun_state.setTextColor(Color.parseColor("#22AC38"));
				lirun_tubiao.setImageResource(R.drawable.lirun_shouru);
				lirun_type.setText("返佣");
				lirun_state.setText("收入");
			}
		} catch (JSONException e) {
			// A missing key ends the row early, leaving the later views as the recycled row had
			// them.
			e.printStackTrace();
		}
		return convertView;
	}

}
