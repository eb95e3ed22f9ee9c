/*
 * Fetches a QR payload from the server once on creation and draws it as a 500×500 bitmap. onCreate
 * reads the extras and shows the title, icon and yuan amount. sendSubmit then builds a map keyed
 * by field number, signs it with Constant.getMacData and sends it through MyAsyncTask. The
 * callback shows and dismisses loadingDialog, then either fills scan_iv or shows a toast.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zxing.encoding.EncodingUtils;

/**
 * Pay by QR: the server's QR for the amount "money" (fen); paytype "w" WeChat, "z" Alipay.
 * isup "yes" is a payment order (190111) whose field 41 follows isjihuo: "0" member and "3" agent
 * upgrade M (the server tells the level from the amount), "1" promoter T, "2" online activation of
 * repayment Z. isup "no" is a collection QR (190960).
 */
public class weixinpayActivity extends BaseActivity implements View.OnClickListener {

	private static final String PAY_VIEW = "http://pay.example:6442/posp-proxy/payView.app?m=";

	ImageView scan_iv;
	private String money;
	private String paytype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixinpay);
		findViewById(R.id.ll_back).setOnClickListener(this);
		money = getIntent().getStringExtra("money");
		paytype = getIntent().getStringExtra("paytype");
		// Any paytype other than "w" is shown as Alipay. money is in fen, so "1990" divided by 100
		// is displayed as ￥19.9, and "100" as ￥1.
		boolean weixin = "w".equals(paytype);
		((TextView) findViewById(R.id.tv_title_des)).setText(weixin ? "微信支付" : "支付宝支付");
		((ImageView) findViewById(R.id.iv1)).setImageResource(weixin ? R.drawable.pay_weixin
				: R.drawable.pay_zhifubao);
		((TextView) findViewById(R.id.toast_tv)).setText("￥"
				+ new BigDecimal(money).divide(new BigDecimal(100)).toString());
		scan_iv = (ImageView) findViewById(R.id.iv_qr_code);
		sendSubmit("yes".equals(getIntent().getStringExtra("isup")),
				getIntent().getStringExtra("isjihuo"));
	}

	// 获取二维码
	private void sendSubmit(final boolean isUp, String isjihuo) {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(0, "0700");
		if (isUp) {
			map.put(3, "190111");
			// isjihuo "1" maps to T and "2" to Z; anything else, including "0", "3" or null, maps
			// to M.
			map.put(41, "1".equals(isjihuo) ? "T" : "2".equals(isjihuo) ? "Z" : "M");
		} else {
			map.put(3, "190960");
		}
		map.put(5, money);
		map.put(8, paytype);
		map.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
		map.put(59, Constant.VERSION);
		// The MAC is computed over the map as it stands, so field 64 must be added last, or later
		// fields would not be covered.
		map.put(64, Constant.getMacData(map));

		new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

			@Override
			public void isLoadingContent() {
				loadingDialog.show();
			}

			@Override
			public void isLoadedContent(String content) {
				loadingDialog.dismiss();
				// A null or empty response shows the server-error toast and leaves the QR image
				// empty.
				if (StringUtil.isEmpty(content)) {
					ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
					return;
				}
				try {
					JSONObject obj = new JSONObject(content);
					String code = obj.getString("39");
					if ("00".equals(code)) {
						// A payment order encodes PAY_VIEW followed by field 57; a collection QR
						// encodes field 40 as it stands.
						String url = isUp ? PAY_VIEW + obj.getString("57") : obj.getString("40");
						scan_iv.setImageBitmap(EncodingUtils.createQRCode(url, 500, 500, null));
						ViewUtils.makeToast(context, "请扫描二维码", 1000);
					} else {
						// Any code other than "00" is looked up in MyApplication.getErrorHint, and
						// a null hint falls back to the generic failure text.
						String hint = MyApplication.getErrorHint(code);
						ViewUtils.makeToast(context, hint != null ? hint : "获取二维码失败", 1000);
					}
				} catch (JSONException e) {
					// Reached when the content is not JSON or field 39, 57 or 40 is missing, since
					// getString throws for an absent key.
					e.printStackTrace();
					ViewUtils.makeToast(context, "系统异常", 1000);
				}
			}
		}).execute(Constant.getUrl(map));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			ViewUtils.overridePendingTransitionBack(this);
		}
	}
}
