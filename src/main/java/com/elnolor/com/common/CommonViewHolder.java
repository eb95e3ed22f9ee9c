/*
 * Row holder for CommonAdapter: it inflates the layout once, tags the row with itself and caches
 * child views by id in a SparseArray. setText is a chainable shortcut built on that cache.
 */
package com.elnolor.com.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the views of one CommonAdapter row, looked up once each.
 */
public class CommonViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag links the row back to this holder, and get relies on it when the row is reused.
		convertView.setTag(this);
	}

	/** the holder of convertView, or a new row when there is none to reuse */
	static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new CommonViewHolder(context, parent, layoutId);
		}
		// Assumes every convertView passed in was created here; any other tag fails the cast.
		return (CommonViewHolder) convertView.getTag();
	}

	View getConvertView() {
		return convertView;
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		// Only non-null results stay cached: a missing id stores null, so it is looked up again on
		// the next call.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public CommonViewHolder setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		// Returning this lets calls chain, as the row fill in FragmentTrade01 does.
		return this;
	}
}
