/*
 * Shows one payment channel's name and icon, taken from the ChannelBean.Channel passed in the
 * launching intent under "channel"; the back bar closes the screen.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnolor.com.model.ChannelBean;
import com.zhongyijinfu.com.R;

public class TravelFlatActivity extends BaseActivity {
	
	private TextView title,tv_right;
	private LinearLayout back;
	
	private ChannelBean.Channel channel;
	private ImageView iv;
	private String url  = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_flat);
		initView();
	}
	private void initView() {
		// Precondition: the intent must carry a "channel" extra with a non-null acquirer code,
		// because its methods are called below without checks.
		channel = (ChannelBean.Channel) getIntent().getSerializableExtra("channel");
		title = (TextView) findViewById(R.id.tv_title_des);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv = (ImageView) findViewById(R.id.iv);
		back = (LinearLayout) findViewById(R.id.ll_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Six known acquirer codes map to fixed icon numbers, for example 8056 to icon_channel_1.
		// Any other code becomes the icon file name itself, so 8070 would load
		// icon_channel_8070.png.
		if (channel.getAcqcode().equals("8046")) {
			url = "http://icons.example/icon/icon_channel_2.png";
		} else if (channel.getAcqcode().equals("8056")){
			url = "http://icons.example/icon/icon_channel_1.png";
		}else if (channel.getAcqcode().equals("8058")){
			url = "http://icons.example/icon/icon_channel_3.png";
		}else if (channel.getAcqcode().equals("8062")){
			url = "http://icons.example/icon/icon_channel_4.png";
		}else if (channel.getAcqcode().equals("8068")){
			url = "http://icons.example/icon/icon_channel_5.png";
		}else if (channel.getAcqcode().equals("8064")){
			url = "http://icons.example/icon/icon_channel_6.png";
		}
		else {
			url = "http://icons.example/icon/icon_channel_" + channel.getAcqcode() + ".png";
		}

		title.setText(channel.getChannelName());
		// Glide loads the chosen URL asynchronously into the image view.
		Glide.with(context).load(url).into(iv);
}
}
