/*
 * Generic BaseAdapter that gets a reusable row holder from CommonViewHolder and passes it to the
 * subclass's convert with the item at that position. The rows live in datas, which setListData
 * replaces without notifying.
 */
package com.elnolor.com.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> datas;
	protected int layoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	/** replaces the rows; call notifyDataSetChanged after it */
	public void setListData(List<T> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with their items after setListData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row keeps the values it showed before, so convert must set every view on each
		// call.
		CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(CommonViewHolder holder, T item);
}
