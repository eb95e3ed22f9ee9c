/*
 * Base for pages whose subclasses build a view and then load data on demand through initData.
 */
package com.elnolor.com.pager;

import android.content.Context;
import android.view.View;

/**
 * A page of a ViewPager. The view is built in the constructor, so the page can load data before
 * the ViewPager shows it.
 */
public abstract class BasePager {
	protected Context context;
	private View rootView;

	public BasePager(Context context) {
		this.context = context;
		// Runs before subclass field initializers, so initView must not rely on subclass fields.
		rootView = initView();
	}

	public abstract View initView();

	public abstract void initData();

	public View getRootView() {
		return rootView;
	}
}
