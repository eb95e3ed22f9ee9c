/*
 * Binds a JSONArray of customer records to list rows. getCount and getItem read the array
 * directly. getView inflates kehu_list_item only when no recycled view is given, and caches its
 * five child views in a ViewHolder stored as the view's tag. It then fills the phone, a name or
 * certification label, the creation date, and a level label and icon from the record at the given
 * position.
 */
package com.elnolor.com.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.zhongyijinfu.com.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WodeKehuAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read on every call, so the row count is the array's length at the moment getCount runs.
	 */
	private JSONArray list;

	public WodeKehuAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		// Stays null when get throws JSONException, for example for an index outside the array.
		Object object = null;
		try {
			object = this.list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the findViewById results so a recycled row skips the lookups.
	 */
	private class ViewHolder {
		private TextView mTv_data;
		private TextView mTv_name;
		private TextView mTv_phone;
		private TextView mTv_lev;
		private ImageView mImg_lev;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh view is inflated and tagged; a recycled convertView already carries the
		// holder set by an earlier call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.kehu_list_item, null);
			holder.mImg_lev = (ImageView) convertView
					.findViewById(R.id.kehu_lev);
			holder.mTv_lev = (TextView) convertView
					.findViewById(R.id.kehu_lev_name);
			holder.mTv_data = (TextView) convertView
					.findViewById(R.id.kehu_data);
			holder.mTv_name = (TextView) convertView
					.findViewById(R.id.kehu_name);
			holder.mTv_phone = (TextView) convertView
					.findViewById(R.id.kehu_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing key throws JSONException, which skips the remaining setText calls for this
		// row.
		try {
			JSONObject object = list.getJSONObject(position);

			holder.mTv_phone.setText(CommonUtils.translateShortNumber(
					object.getString("PHONE"), 3, 4));

			// An empty status, 10A, and any code other than 10B, 10C or 10D all show the 未认证
			// label; only 10B shows the record's LINK_PERSON value.
			String FREEZE_STATUS = object.getString("FREEZE_STATUS");
			if (TextUtils.isEmpty(FREEZE_STATUS)) {
				holder.mTv_name.setText("未认证");
			} else {
				if (FREEZE_STATUS.equals("10A")) {
					holder.mTv_name.setText("未认证");
				} else if (FREEZE_STATUS.equals("10B")) {
					holder.mTv_name.setText(object.getString("LINK_PERSON"));
				} else if (FREEZE_STATUS.equals("10C")) {
					holder.mTv_name.setText("认证拒绝");
				} else if (FREEZE_STATUS.equals("10D")) {
					holder.mTv_name.setText("重新认证");
				}else {
					holder.mTv_name.setText("未认证");
				}
			}

			// CREATE_TIME holds a JSON object as a string; its time value is read as epoch
			// milliseconds and formatted in the device's default time zone, so 0 gives 1970-01-01
			// where that zone is UTC.
			JSONObject time = new JSONObject(object.getString("CREATE_TIME"));
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			holder.mTv_data.setText(sdf.format(time.getLong("time")));
			// Levels 2 and 3 get their own label and icon; level 1 and any other value share the
			// 普通会员 pair.
			String level = object.getString("LEVEL");
			if (level.equals("1")) {
				holder.mTv_lev.setText("普通会员");
				holder.mImg_lev.setImageResource(R.drawable.profite_putong);
			} else if (level.equals("2")) {
				holder.mTv_lev.setText("黄金会员");
				holder.mImg_lev.setImageResource(R.drawable.profite_huangjin);
			} else if (level.equals("3")) {
				holder.mTv_lev.setText("钻石会员");
				holder.mImg_lev.setImageResource(R.drawable.profite_zuanshi);
			}else {
				holder.mTv_lev.setText("普通会员");
				holder.mImg_lev.setImageResource(R.drawable.profite_putong);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
