/*
 * Adapts a JSONArray to a list. The count and items come straight from the array, the item id is
 * just the position, and each row shows three string fields behind fixed labels. The array is kept
 * by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.elnolor.com.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of ActivityHuabeiList: one Huabei collection terminal of 390033 (field 31) each, with its
 * name, terminalNo and snNo.
 */
public class HuabeiAdapter extends BaseAdapter {
    private final Context context;
    private final JSONArray jsonArray;

    public HuabeiAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null, rather than throwing, for an index that holds no object.
        return jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huabei, parent, false);
        }
        // Rows are recycled through convertView, and each call overwrites all three texts.
        // optString gives an empty string for a missing key, so the row still shows its label.
        JSONObject terminal = jsonArray.optJSONObject(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(terminal.optString("name"));
        ((TextView) convertView.findViewById(R.id.tv_terminalNo)).setText("终端号：" + terminal.optString("terminalNo"));
        ((TextView) convertView.findViewById(R.id.tv_snNo)).setText("序列号：" + terminal.optString("snNo"));
        return convertView;
    }
}
