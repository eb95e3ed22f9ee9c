/*
 * Shows a trade-summary screen holding two fragments from the layout, with one visible at a time
 * and two radio buttons switching between them. AndroidAnnotations injects the views and calls
 * initData after injection. initData shows the first fragment, hides the second, hides the add
 * icon and wires both buttons.
 */
package com.elnolor.com.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnolor.com.fragment.FragmentTrade01;
import com.elnolor.com.fragment.FragmentTrade02;
import com.zhongyijinfu.com.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_trade_collect)
public class ActivityTradeCollect extends BaseActivity{
	FragmentTrade01 fragmentTrade01;
	FragmentTrade02 fragmentTrade02;
	FragmentManager fm;
	@ViewById 
	RadioButton rb_1,rb_2;
	@ViewById
	ImageView iv_add;
	@ViewById
	LinearLayout ll_back;
	@AfterViews
	void initData(){
		((TextView) findViewById(R.id.tv_title_des)).setText("交易汇总");
		// Both fragments are declared in the layout, so they are looked up by id rather than
		// created here; the casts expect those exact fragment classes.
		fm= getFragmentManager();
		fragmentTrade01=(FragmentTrade01) fm.findFragmentById(R.id.fragment_01);
		fragmentTrade02=(FragmentTrade02) fm.findFragmentById(R.id.fragment_02);
		FragmentTransaction ft=fm.beginTransaction();
		ft.show(fragmentTrade01);
		ft.hide(fragmentTrade02);
		ft.commit();
		iv_add.setVisibility(View.GONE);
		rb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Only a change to checked acts, so each selection commits exactly one transaction
				// that shows this button's fragment and hides the other.
				if(isChecked){
					FragmentTransaction ft=fm.beginTransaction();
					ft.show(fragmentTrade01);
					ft.hide(fragmentTrade02);
					ft.commit();
				}
			}
		});
		
		rb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					FragmentTransaction ft=fm.beginTransaction();
					ft.show(fragmentTrade02);
					ft.hide(fragmentTrade01);
					ft.commit();
				}
			}
		});
		
	}
	/**
	 * Only the back row is bound here, so the default branch is never reached.
	 */
	@Click({R.id.ll_back
		})
	public void click(View v){
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			default:
				break;
	}
}
}
