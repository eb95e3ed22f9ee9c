/*
 * Shows the upgrade screen: init reads the "lev" and "moneyVal" extras, binds the views and starts
 * two independent server requests whose callbacks fill the screen. requestData sends code 190109
 * with the stored merchant number and passes field 57 of a "00" reply to info, which sets the
 * current and next level images, the amount text and the rate columns. requestData2 sends 190209
 * and shows fields 40 and 41 as amounts. onClick keeps the chosen payment type in the type field
 * and, on submit, checks the stored zhifutype, freezeStatus and level before opening
 * weixinpayActivity.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolor.com.pager.DanceWageTimer;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoyaoShengjiActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout shengji_ll;
	private Button submit;
	private LinearLayout choice_zfb;
	private LinearLayout choice_weixin;
	private TextView money_tv;
	/**
	 * A new one is created for each successful 190209 reply and started at once, with money_tv and
	 * the amount parsed from field 40.
	 */
	private DanceWageTimer myDanceTimer;
	/**
	 * Upgrade price from the "moneyVal" extra, or null if that extra is absent; info shows it as
	 * it is, and on submit it is formatted and converted for the payment screen's "money" extra.
	 */
	String moneyVal;
	private TextView money_total;
	private TextView wenzi;
	private ImageView shengji_shili;
	private ImageView zfb_img;
	private ImageView weixin_img;
	private TextView zfb_text;
	private TextView weixin_text;
	private ImageView next;
	private ImageView dangqian;
	/**
	 * Payment choice, "z" or "w". It starts as "z", so submit works without a tap on either
	 * option, and onClick switches it.
	 */
	private String type = "z";
	/**
	 * Current level from the "lev" extra; info compares it with "1", "2" and "3" to pick the
	 * images. It is separate from the stored "level" that is read on submit.
	 */
	private String lev;
	private LinearLayout shuaka_fenxi;
	private LinearLayout feilv_fenxi;
	private LinearLayout fenrun_fenxi;
	private TextView money;
	private TextView shuaka_pt;
	private TextView shuaka_hj;
	private TextView shuaka_zs;
	private TextView weixin_pt;
	private TextView weixin_hj;
	private TextView weixin_zs;
	private TextView zhifubao_pt;
	private TextView zhifubao_hj;
	private TextView zhifubao_zs;
	private TextView wuka_pt;
	private TextView wuka_hj;
	private TextView wuka_zs;
	private TextView yiji_pt;
	private TextView yiji_hj;
	private TextView yiji_zs;
	private TextView erji_pt;
	private TextView erji_hj;
	private TextView erji_zs;
	private TextView sanji_pt;
	private TextView sanji_hj;
	private TextView sanji_zs;
	private TextView yijifr_pt;
	private TextView yijifr_hj;
	private TextView yijifr_zs;
	private TextView erjifr_pt;
	private TextView erjifr_hj;
	private TextView erjifr_zs;
	private TextView sanjifr_pt;
	private TextView sanjifr_hj;
	private TextView sanjifr_zs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_woyao_shengji);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title_des)).setText("我要升级");
		lev = getIntent().getStringExtra("lev");
		moneyVal = getIntent().getStringExtra("moneyVal");
		choice_zfb = (LinearLayout) findViewById(R.id.choice_zfb);
		choice_weixin = (LinearLayout) findViewById(R.id.choice_weixin);
		zfb_img = (ImageView) findViewById(R.id.zfb_img);
		weixin_img = (ImageView) findViewById(R.id.weixin_img);
		zfb_text = (TextView) findViewById(R.id.zfb_text);
		weixin_text = (TextView) findViewById(R.id.weixin_text);
		choice_zfb.setOnClickListener(this);
		choice_weixin.setOnClickListener(this);

		submit = (Button) findViewById(R.id.shengji_submit);
		submit.setOnClickListener(this);
		wenzi = (TextView) findViewById(R.id.shengji_wenzi);
		shengji_shili = (ImageView) findViewById(R.id.shengji_shili);
		shengji_ll = (LinearLayout) findViewById(R.id.shengji_ll);
		money_tv = (TextView) findViewById(R.id.money_tv);
		money_total = (TextView) findViewById(R.id.money_total);
		// These three visibilities are set in code, so the layout's own values for these views are
		// overridden as soon as the screen opens.
		wenzi.setVisibility(View.VISIBLE);
		shengji_shili.setVisibility(View.GONE);
		shengji_ll.setVisibility(View.VISIBLE);
		dangqian = (ImageView) findViewById(R.id.lev_dangqian);
		next = (ImageView) findViewById(R.id.lev_next);
		shuaka_fenxi = (LinearLayout) findViewById(R.id.shuaka_fenxi_ll);
		feilv_fenxi = (LinearLayout) findViewById(R.id.feilv_fenxi_ll);
		fenrun_fenxi = (LinearLayout) findViewById(R.id.fenrun_fenxi_ll);
		shuaka_fenxi.setOnClickListener(this);
		feilv_fenxi.setOnClickListener(this);
		fenrun_fenxi.setOnClickListener(this);
		money = (TextView) findViewById(R.id.shengji_money);

		shuaka_pt = (TextView) findViewById(R.id.shuaka_putong);
		shuaka_hj = (TextView) findViewById(R.id.shuaka_huangjin);
		shuaka_zs = (TextView) findViewById(R.id.shuaka_zuanshi);
		weixin_pt = (TextView) findViewById(R.id.weixin_putong);
		weixin_hj = (TextView) findViewById(R.id.weixin_huangjin);
		weixin_zs = (TextView) findViewById(R.id.weixin_zuanshi);
		zhifubao_pt = (TextView) findViewById(R.id.zhifubao_putong);
		zhifubao_hj = (TextView) findViewById(R.id.zhifubao_huangjin);
		zhifubao_zs = (TextView) findViewById(R.id.zhifubao_zuanshi);
		wuka_pt = (TextView) findViewById(R.id.wuka_putong);
		wuka_hj = (TextView) findViewById(R.id.wuka_huangjin);
		wuka_zs = (TextView) findViewById(R.id.wuka_zuanshi);
		yiji_pt = (TextView) findViewById(R.id.yiji_putong);
		yiji_hj = (TextView) findViewById(R.id.yiji_huangjin);
		yiji_zs = (TextView) findViewById(R.id.yiji_zuanshi);
		erji_pt = (TextView) findViewById(R.id.erji_putong);
		erji_hj = (TextView) findViewById(R.id.erji_huangjin);
		erji_zs = (TextView) findViewById(R.id.erji_zuanshi);
		sanji_pt = (TextView) findViewById(R.id.sanji_putong);
		sanji_hj = (TextView) findViewById(R.id.sanji_huangjin);
		sanji_zs = (TextView) findViewById(R.id.sanji_zuanshi);
		yijifr_pt = (TextView) findViewById(R.id.yijifr_putong);
		yijifr_hj = (TextView) findViewById(R.id.yijifr_huangjin);
		yijifr_zs = (TextView) findViewById(R.id.yijifr_zuanshi);
		erjifr_pt = (TextView) findViewById(R.id.erjifr_putong);
		erjifr_hj = (TextView) findViewById(R.id.erjifr_huangjin);
		erjifr_zs = (TextView) findViewById(R.id.erjifr_zuanshi);
		sanjifr_pt = (TextView) findViewById(R.id.sanjifr_putong);
		sanjifr_hj = (TextView) findViewById(R.id.sanjifr_huangjin);
		sanjifr_zs = (TextView) findViewById(R.id.sanjifr_zuanshi);
		// Both requests run asynchronously and their replies can arrive in either order; only
		// requestData shows the loading dialog, so the amount may appear before or after the
		// rates.
		requestData();
		requestData2();
	}

	// 查询升级总金额
	void requestData2() {
		// Keys are numeric message fields; field 3 carries 190209, which tells this call apart
		// from requestData's 190109, and unlike requestData it sends no field 42.
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		requestData.put(0, "0700");
		requestData.put(3, "190209");
		requestData.put(59, Constant.VERSION);
		// Field 64 is computed from the fields already in the map, so it must be put after all the
		// others and before getUrl builds the URL.
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);
		LogUtil.i("login", url);
		MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
			@Override
			public void isLoadingContent() {
			}

			@Override
			public void isLoadedContent(String content) {
				if (StringUtil.isEmpty(content)) {
					ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
				} else {
					try {
						JSONObject obj = new JSONObject(content);
						// Field 39 is the result code. Any value other than "00" is ignored with
						// no message, and a missing field throws JSONException, which is only
						// logged.
						String result = (String) obj.get("39");
						if ("00".equals(result)) {
							String moey = obj.getString("40");

							// Field 41 goes through Double, so its text is normalised: "12" shows
							// as "12.0" and "12.50" as "12.5".
							money_total.setText(String.valueOf(Double
									.parseDouble(obj.getString("41"))));
							// Field 40 is parsed as a float for the counter on money_tv; for
							// example "199.00" becomes 199.0f.
							float myMoney = Float.parseFloat(moey);
							myDanceTimer = new DanceWageTimer(50L, 1L, money_tv, myMoney);
							myDanceTimer.start();

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
		myAsyncTask.execute(url);
	}

	// 查询费率的网络请求
	void requestData() {
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		// The merchant number is read from StorageCustomerInfoUtil and sent as field 42.
		String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum", context);
		requestData.put(0, "0700");
		requestData.put(3, "190109");
		requestData.put(42, merchantNo);
		requestData.put(59, Constant.VERSION);
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);

		MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

			@Override
			public void isLoadingContent() {
				// The dialog is stored in the shared loadingDialog field. isLoadedContent
				// dismisses it before any parsing, so every reply path closes it.
				loadingDialog = ViewUtils.createLoadingDialog(context, "获取费率...", false);
				loadingDialog.show();
			}

			@Override
			public void isLoadedContent(String content) {

				LogUtil.syso("content==" + content);
				loadingDialog.dismiss();
				if (StringUtil.isEmpty(content)) {
					ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
				} else {
					try {
						JSONObject obj = new JSONObject(content);
						String result = (String) obj.get("39");
						if ("00".equals(result)) {
							// Field 57 holds a JSON array as a string, and info reads only its
							// first object.
							String f57 = (String) obj.get("57");
							info(f57);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
		myAsyncTask.execute(url);
	}

	private void info(String f57) {
		// lev must not be null here. It picks the current and next level images, and any value
		// other than "1", "2" or "3" keeps the layout's images.
		if (lev.equals("1")) {
			dangqian.setImageResource(R.drawable.shengij_putong);
			next.setImageResource(R.drawable.shengji_huangjin);
		} else if (lev.equals("2")) {
			dangqian.setImageResource(R.drawable.shengji_dqhj);
			next.setImageResource(R.drawable.shengji_nextzs);
		} else if (lev.equals("3")) {
			dangqian.setImageResource(R.drawable.shengji_dqzs);
			next.setImageResource(R.drawable.shengji_daili);
		}
		money.setText(moneyVal);
		try {
			JSONArray array = new JSONArray(f57);
			// Only element 0 is read. An empty array throws JSONException, which is logged and
			// leaves every rate label unset.
			JSONObject object = array.getJSONObject(0);
			// Rounded half up, the same rounding as the wk
			// rates, so "0.385" becomes 0.39. The double then drops trailing zeros, so 0.5
			// displays as "0.5%", not "0.50%".
			double l1w = new BigDecimal(object.getString("l1wRate")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			double l2w = new BigDecimal(object.getString("l2wRate")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			double l3w = new BigDecimal(object.getString("l3wRate")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			double l1wk = new BigDecimal(object.getString("l1wkRate")).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			double l2wk = new BigDecimal(object.getString("l2wkRate")).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			double l3wk = new BigDecimal(object.getString("l3wkRate")).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			// Rates map to columns as l1 to _pt, l2 to _hj and l3 to _zs. The weixin and zhifubao
			// rows both show the w rates and the wuka row shows the wk rates; for example an
			// l2wRate of "0.6" shows as "0.6%".
			weixin_pt.setText(l1w + "%");
			weixin_hj.setText(l2w + "%");
			weixin_zs.setText(l3w + "%");
			zhifubao_pt.setText(l1w + "%");
			zhifubao_hj.setText(l2w + "%");
			zhifubao_zs.setText(l3w + "%");
			wuka_pt.setText(l1wk + "%");
			wuka_hj.setText(l2wk + "%");
			wuka_zs.setText(l3wk + "%");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_zfb:// 选择支付宝支付
			type = "z";
			// The selected option gets the #4880a1 tint and the other goes back to #4b4b4b, so the
			// highlighted option always matches type.
			zfb_img.setImageResource(R.drawable.update_zfb_select);
			zfb_text.setTextColor(Color.parseColor("#4880a1"));
			weixin_img.setImageResource(R.drawable.updata_weixin_normal);
			weixin_text.setTextColor(Color.parseColor("#4b4b4b"));
			break;
		case R.id.choice_weixin:// 选择微信支付
			type = "w";
			zfb_img.setImageResource(R.drawable.update_zfb_unselect);
			zfb_text.setTextColor(Color.parseColor("#4b4b4b"));
			weixin_img.setImageResource(R.drawable.update_weixin_select);
			weixin_text.setTextColor(Color.parseColor("#4880a1"));
			break;
		case R.id.shengji_submit:
			// zhifutype must hold at least four characters: the first two give the w state and the
			// next two the z state. For example "w1z2" lets "w" proceed but answers "z" with 暂未开放.
			String zhifutype = StorageCustomerInfo02Util.getInfo("zhifutype", context);
			String wtype = zhifutype.substring(0, 2);
			String ztype = zhifutype.substring(2, 4);
			if(type.equals("w")&& wtype.equals("w2")){
				ViewUtils.makeToast(context, "暂未开放", 1500);
			}else if(type.equals("z")&&ztype.equals("z2")){
				ViewUtils.makeToast(context, "暂未开放", 1500);
			}else {
				// The price is formatted by CommonUtils.format and then converted by
				// formatMoneyToFen, and the string form of the result becomes the "money" extra.
				String price = CommonUtils.format(moneyVal);
				String my = CommonUtils.formatMoneyToFen(price).toString();
				// The intent is built before the checks, but it is started only once all of them
				// pass.
				Intent weixin_intent = new Intent();
				weixin_intent.setClass(context, weixinpayActivity.class);
				weixin_intent.putExtra("money", my);
				// If the stored freezeStatus is not "10B", a dialog asks for real-name
				// verification and nothing is started.
				if (!checkCustomerInfoComplete()) {
					ViewUtils.showChoseDialog(context, true, "请先进入商户信息进行实名认证", 8, null);
				} else {
					// This lev is the stored "level" and shadows the field that came from the
					// intent. It must parse as an integer, or parseInt throws.
					String lev = StorageCustomerInfo02Util.getInfo("level", context);
					// Levels above 2 cannot upgrade here; for example level "3" gets the
					// contact-support toast and returns.
					if (Integer.parseInt(lev) > 2) {
						ViewUtils.makeToast(context, "要升级成为代理请联系客服", 1500);
						return;
					}

					if (TextUtils.isEmpty(type)) {
						ViewUtils.makeToast(context, "请选择支付类型", 1500);
						return;
					}
					// Extras for weixinpayActivity: paytype carries "z" or "w", isup is "yes" and
					// isjihuo is "0".
					weixin_intent.putExtra("paytype", type);
					weixin_intent.putExtra("isup", "yes");
					weixin_intent.putExtra("isjihuo", "0");
					startActivity(weixin_intent);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 检查用户完整信息
	 */
	private boolean checkCustomerInfoComplete() {
		StorageCustomerInfo02Util.getInfo("bankAccount", context);
		StorageCustomerInfo02Util.getInfo("infoImageUrl_10M", this);
		StorageCustomerInfo02Util.getInfo("infoImageUrl_10E", this);
		StorageCustomerInfo02Util.getInfo("infoImageUrl_10F", this);
		String shstatus = StorageCustomerInfo02Util.getInfo("freezeStatus", context);

		// Only an exact, case-sensitive "10B" counts as complete. freezeStatus must not be null
		// here, or equals throws.
		boolean isPass = (shstatus.equals("10B"));

		return isPass;
	}
}
