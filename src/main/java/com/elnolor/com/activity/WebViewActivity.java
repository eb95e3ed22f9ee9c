/*
 * Shows a titled web page: the toolbar text comes from the "title" extra, and the WebView loads
 * the "url" extra with JavaScript enabled. The back row leaves through
 * ViewUtils.overridePendingTransitionBack.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

/**
 * Shows the extra "title" and loads the extra "url" in a WebView; links open in it too.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		((TextView) findViewById(R.id.tv_title_des)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.overridePendingTransitionBack(WebViewActivity.this);
			}
		});
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient, followed links load in this WebView instead of being handed
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// A null or empty url loads nothing, and the page stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
