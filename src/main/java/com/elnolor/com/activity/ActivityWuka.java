/*
 * Shows the amount passed in as the "money" extra, loads the list of quick-pay channels from the
 * server, and lets the user pick one before opening a ChoicePopWindows to go on with the payment.
 * Selection lives in each Channel's tag: "2" marks the chosen row and "1" every other row, and
 * selectPos remembers the last tapped index. Tapping a row recomputes the amount received after
 * fees. The confirm button checks the allowed time, the selection and the channel's amount limits,
 * then shows the popup over a dimmed window. A RESULT_OK for request code 9002 closes the page.
 */
package com.elnolor.com.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elnolor.com.common.CommonAdapter;
import com.elnolor.com.common.CommonViewHolder;
import com.elnolor.com.model.ChannelBean;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.DateUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.elnolor.com.view.ChoicePopWindows;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无卡支付/选择通道弹框页面
 * 
 */
@EActivity(R.layout.activity_wuka)
public class ActivityWuka extends BaseActivity {

	@ViewById
	LinearLayout ll_back, ll_selectEntryWay;
	@ViewById
	TextView tv_payAmount, tv_receive;
	@ViewById
	Button bt_confirm;
	@ViewById
	ListView lv_channel;

	private MyAdapter myAdapter;

	// 通道列表
	private List<ChannelBean.Channel> channelList;

	@Extra
	String money; // 交易金额

	// 第一次默认选中第0个
	int selectPos = 0;

	/**
	 * Parsed again from the chosen channel's limit string each time confirm is pressed.
	 */
	BigDecimal min, max;

	// 选择通道弹框
	ChoicePopWindows choicePopWindows;
	/**
	 * Written only by the confirm handler with the channel icon address; initData declares its own
	 * local url for the request, which hides this field.
	 */
	String url = "";

	@AfterViews
	void initData() {

		// Starts empty so the confirm handler's size check works before the channel request has
		// answered.
		channelList = new ArrayList<ChannelBean.Channel>();

		tv_payAmount.setText("￥" + money);
		((TextView) findViewById(R.id.tv_title_des)).setText("选择快捷通道");

		lv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// 切换点击项的选中状态，其余项置为未选中
				setOtherState(pos);

				selectPos = pos;

				ChannelBean.Channel channel = channelList.get(pos);

				BigDecimal rate;// 费率
				BigDecimal transactionMoney;// 交易金额
				BigDecimal countFee;// 单笔手续费
				BigDecimal resultMoney;// 到账金额

				// Received amount = amount − amount × rate / 100 − fixed fee, rounded half up to
				// two places. Example: rate "0.60", money "1,000.00" and a remark ending ":2元"
				// give 1000.00 − 6.000000 − 2 = 992.00.
				rate = new BigDecimal(channel.getRate()).setScale(2,
						RoundingMode.HALF_UP);
				// The extra may carry thousands separators, which the BigDecimal constructor
				// cannot parse, so commas are removed first.
				transactionMoney = new BigDecimal(money.replace(",", ""))
						.setScale(2, RoundingMode.HALF_UP);
				BigDecimal rateMoney = rate.divide(new BigDecimal(100))
						.multiply(transactionMoney);
				// The fixed fee is the remark text between the first ":" and the first "元"; a
				// remark without "元" makes substring throw.
				countFee = new BigDecimal(channel.getRemark().substring(channel
						.getRemark().indexOf(":") + 1,
						channel.getRemark().indexOf("元")));
				resultMoney = transactionMoney.subtract(rateMoney).subtract(
						countFee)
						.setScale(2, RoundingMode.HALF_UP);
				tv_receive.setText("到账金额：" + resultMoney.toString());
			}
		});
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		String customerNum = StorageCustomerInfoUtil
				.getInfo("customerNum", this);
		requestData.put(0, "0700");
		requestData.put(3, "390013");
		requestData.put(42, customerNum);

		requestData.put(59, Constant.VERSION);
		// Request fields are keyed by number; field 64 is computed from the map by
		// Constant.getMacData, so it must be put after all the other fields.
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);

		MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

			@Override
			public void isLoadingContent() {

			}

			@Override
			public void isLoadedContent(String response) {
				// An empty response is reported as having no channels, and the list stays as it
				// was.
				if (TextUtils.isEmpty(response)) {
					ViewUtils.makeToast(context, "通道为空", 1500);
				} else {
					Log.d("dfdsfff", response);

					try {
						JSONObject obj = new JSONObject(response);
						// Field 39 holds the result code; "00" is success, and any other code is
						// shown through MyApplication.responseCodeMap or, if unmapped, as the raw
						// code.
						String result = (String) obj.get("39");
						String resultValue = MyApplication.responseCodeMap
								.get(result);

						if ("00".equals(result)) {
							// On success, field 57 is a JSON string that Gson turns into a
							// ChannelBean; its acqData list replaces channelList, so later clicks
							// index into the new list.
							String channelInfo = (String) obj.get("57");
							Gson gson = new Gson();
							ChannelBean channelBean = gson.fromJson(channelInfo,
									ChannelBean.class);
							channelList = channelBean.getAcqData();
							// The adapter is built on the first load and afterwards only has its
							// data swapped.
							if (myAdapter == null) {
								myAdapter = new MyAdapter(ActivityWuka.this,
										channelList, R.layout.item_lv_channel);
								lv_channel.setAdapter(myAdapter);
							} else {
								myAdapter.setListData(channelList);
								myAdapter.notifyDataSetChanged();
							}
						} else if (!TextUtils.isEmpty(resultValue)) {
							ViewUtils.makeToast(ActivityWuka.this, resultValue,
									1500);
						} else {
							ViewUtils.makeToast(ActivityWuka.this,
									"操作失败,错误码：" + result, 1500);
						}
					} catch (JSONException e) {
						// A malformed response is only logged, leaving the previous list in place.
						e.printStackTrace();
					}
				}
			}
		});
		myAsyncTask.execute(new String[] { url });

	}

	@Click({ R.id.ll_back, R.id.bt_confirm, R.id.ll_selectEntryWay })
	void onClick(View view) {

		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.bt_confirm:
			boolean canMerChoice = false;

            // The time window is checked first, so taps out of hours never reach channel parsing.
            if (!DateUtil.isBelongWithDrawTime() ) {
                ViewUtils.makeToast(context, "无卡支付时间为：0:00- 22:00，请在该时间段内操作", 1500);
                break;
            }
			if (channelList.size() == 0) {
				ViewUtils.makeToast(context, "暂无通道", 1500);
				break;
			}
			ChannelBean.Channel channel = channelList.get(selectPos);

			// Tag "1" is the unselected state, which also covers a row that was tapped twice.
			if (channel.getTag().equals("1")) {
				ViewUtils.makeToast(this, "请选择通道", 1500);
				break;
			}
			// 限额格式：最小值-最大值/...
			String litmit = channel.getLimit();
			// Min is the text before the first "-", and max is the text between it and the first
			// "/". For example, "100-20000/..." gives 100 and 20000; a string without "/" makes
			// substring throw.
			min = new BigDecimal(litmit.substring(0, litmit.indexOf("-")));
			max = new BigDecimal(litmit.substring(litmit.indexOf("-") + 1,
					litmit.indexOf("/")));
			// Known acquirer codes map to fixed icons, and 8062 also turns on merchant choice in
			// the popup; any other code builds the icon name from the code itself.
			if (channel.getAcqcode().equals("8046")) {
				url = "http://pay.example/icon/icon_channel_2.png";
			} else if (channel.getAcqcode().equals("8056")) {
				url = "http://pay.example/icon/icon_channel_1.png";
			} else if (channel.getAcqcode().equals("8063")) {
				url = "http://pay.example/icon/icon_channel_5.png";
			} else if (channel.getAcqcode().equals("8058")) {
				url = "http://pay.example/icon/icon_channel_3.png";
			} else if (channel.getAcqcode().equals("8062")) {
				url = "http://pay.example/icon/icon_channel_4.png";
				canMerChoice = true;
			}else{
				url = "http://pay.example/icon/icon_channel_"
						+ channel.getAcqcode()+".png";
			}

			BigDecimal withdraw = new BigDecimal(money.replace(",", ""));

			// Both bounds are inclusive: with 100–20000, amounts of 100 and 20000 pass and 99.99
			// is rejected.
			if (min.compareTo(withdraw) > 0
					|| withdraw.compareTo(max) > 0) {
				ViewUtils.makeToast(context, "交易金额应大于" + min.toString() + "小于"
						+ max.toString(), 1500);
				break;
			}
			popWin(channel, url, canMerChoice);

			break;
		}
	}

	void popWin(ChannelBean.Channel channel, String url, boolean canMerChoice) {
		// Re-reads the raw extra without stripping commas, so this step needs it to be plain
		// decimal text.
		String ssMoney = getIntent().getStringExtra("money");
		
		BigDecimal bs = new BigDecimal(ssMoney);
		 
		String money = String.valueOf(bs);

		choicePopWindows = new ChoicePopWindows(context, money, channel, url,
				canMerChoice);
		choicePopWindows.showAtLocation(findViewById(R.id.bt_confirm),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the activity while the popup is open; the dismiss listener below restores full
		// opacity.
		backgroundAlpha(0.5f);

		choicePopWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});

	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha 透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole window through its layout params; setAttributes is what
		// applies the new value.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private void setOtherState(int pos) {
		// At most one row holds tag "2": the tapped row toggles and every other row is forced to
		// "1", then the list is redrawn. This relies on myAdapter existing, which holds because
		// rows exist only after channels have loaded.
		for (int i = 0; i < channelList.size(); i++) {
			ChannelBean.Channel channel = channelList.get(i);
			if (pos == i) {
				if (channel.getTag().equals("1")) {
					channel.setTag("2");
				} else {
					channel.setTag("1");
				}
			} else {
				channel.setTag("1");
			}
		}

		myAdapter.notifyDataSetChanged();
	}

	class MyAdapter extends CommonAdapter<ChannelBean.Channel> {

		public MyAdapter(Context context, List<ChannelBean.Channel> datas,
				int layoutResId) {
			super(context, datas, layoutResId);
		}

		@Override
		public void convert(CommonViewHolder holder, ChannelBean.Channel channel) {
			// The remark's ASCII colon is shown as a full-width colon to match the other labels.
			holder.setText(R.id.tv_channelName, channel.getChannelName())
					.setText(R.id.tv_dealRate, "费率：" + channel.getRate() + "%")
					.setText(R.id.tv_remark, channel.getRemark().replace(":", "："))
					.setText(R.id.tv_limitPerTimes,
							"单笔限额：" + channel.getLimit())
					.setText(R.id.tv_dealTimes, "交易时间："+channel.getT0date());

			ImageView iv_circle = (ImageView) holder.getView(R.id.iv_circle);
			// The check mark follows tag "2", so after notifyDataSetChanged the rows reflect
			// setOtherState.
			if (channel.getTag().equals("2")) {
				iv_circle.setBackgroundResource(R.drawable.circle_check);
			} else {
				iv_circle.setBackgroundResource(R.drawable.circle_uncheck);
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this page when a screen started with request code 9002 returns RESULT_OK.
		if (requestCode == 9002 && resultCode == RESULT_OK) {
			finish();
		}
	}

}
