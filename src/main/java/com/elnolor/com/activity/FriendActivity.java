/*
 * Reuses UserListActivity and changes only the type extra and the title.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

/**
 * 好友管理 (home tile tv_gl): the merchant's friends, i.e. the users it referred, all of them
 * (UserListActivity's type "10C", 190115); a friend's row shows that friend's own referrals.
 */
public class FriendActivity extends UserListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra is put on the intent before super.onCreate runs, so anything the parent reads
		// from its intent there already sees 10C.
		getIntent().putExtra("type", "10C");
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_title_des)).setText("好友管理");
	}
}
