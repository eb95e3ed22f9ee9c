/*
 * Collects a total amount, a reserved amount, a remaining card limit and a start and end date for
 * a card repayment plan, checks them in a fixed order, and sends the plan to the server before
 * opening a preview screen. The two date pickers write formatted strings into date_tv and
 * date2_tv, and the submit button parses those same strings back with the matching pattern, so the
 * text views hold the shared date state. The first failing check shows a toast and stops. Only
 * when every check passes are the values packed into an Intent and a JSON object, and submitplan
 * sends the request; a successful reply carries field 57 on to YuLanPlanActivity and closes this
 * screen.
 */
package com.elnolor.com.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.elnolor.com.model.SupportCardList;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask2;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatePlanActivity extends BaseActivity implements View.OnClickListener {
	Button credit_btn;
	TextView date_tv, date2_tv;
	/**
	 * money_et holds the total amount, plan_et the reserved amount and shengyu_et the remaining
	 * card limit, as the toasts and the extras built from them show.
	 */
	EditText money_et, plan_et, shengyu_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_plan);
		date_tv = (TextView) findViewById(R.id.date_tv);
		date2_tv = (TextView) findViewById(R.id.date2_tv);
		credit_btn = (Button) findViewById(R.id.credit_btn);
		plan_et = (EditText) findViewById(R.id.plan_et);
		money_et = (EditText) findViewById(R.id.money_et);
		shengyu_et = (EditText) findViewById(R.id.shengyu_et);
		selectList = new ArrayList<SupportCardList>();
		((TextView) findViewById(R.id.tv_title_des)).setText("创建计划");
		findViewById(R.id.ll_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		date_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens on tomorrow, which is also the earliest date the listener
				// accepts.
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DAY_OF_MONTH, 1);
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Date d = new Date();
						// Month is zero-based in the callback, hence the +1, and values are not
						// zero-padded, which the pattern still parses: month index 2 and day 5
						// give "-3-5 00:00:00" after the year.
						String create_date = year + "-" + (monthOfYear + 1)
								+ "-" + dayOfMonth + " 00:00:00";
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						try {
							Date d2 = formatter.parse(create_date);
							// The start is midnight of the chosen day and d is the current moment,
							// so choosing today is rejected because its midnight has already
							// passed; if parsing throws, the text is set anyway.
							if (d2.before(d)) {
								ViewUtils.makeToast(context, "请选择今天之后的日子", 1500);

								return;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

						date_tv.setText(create_date);
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
						.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		date2_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The end date is measured against the start text, so a start must be set first.
				if (TextUtils.isEmpty(date_tv.getText())) {
					ViewUtils.makeToast(context, "请先设置开始日期", 1500);
				} else {
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.DAY_OF_MONTH, 1);
					new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// End times use 23:59:59 so that the whole last day counts.
							String date = year + "-" + (monthOfYear + 1) + "-"
									+ dayOfMonth + " 23:59:59";
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date d1;
							try {
								d1 = sdf.parse(date_tv.getText().toString());
								Date d2 = sdf.parse(date);

								if (d1.after(d2)) {
									ViewUtils.makeToast(context,
											"结束时间必须在开始时间之后", 1500);
									return;
								} else {
									// Whole days between start midnight and end 23:59:59,
									// truncated: a start on day 1 and an end on day 31 give 30
									// days plus 86399 seconds, i.e. 30, which passes, while an end
									// on day 32 gives 31 and is rejected. Picking the start day
									// itself gives 0 and passes here, but is refused at submit.
									long days = (d2.getTime() - d1.getTime())
											/ (1000 * 60 * 60 * 24);

									if (days > 30) {
										ViewUtils.makeToast(context,
												"时间间隔不能超过30天", 1500);
										return;
									}
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}

							date2_tv.setText(date);
						}
					}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
							.get(Calendar.DAY_OF_MONTH)).show();
				}
			}
		});

		credit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i("TAG", "-------------->" + shengyu_et.getText() + "---------"
						+ plan_et.getText());
				// Total amount checks run in order: empty or a lone ".", last three characters
				// equal (e.g. 1999), then below 1000. A lone "." is caught here because new
				// BigDecimal would throw on it further down.
				if (TextUtils.isEmpty(money_et.getText()) || ".".equals(money_et.getText().toString())) {
					ViewUtils.makeToast(context, "还款总额度不能为空", 1500);
					return;
				}
				else if(isRepeat(money_et.getText().toString())){
					ViewUtils.makeToast(context, "还款总额度后三位不能重复", 1500);
					return;
				}
				else if( new BigDecimal(money_et.getText().toString()).doubleValue()<1000){
					ViewUtils.makeToast(context, "还款总额度不能低于1000元", 1500);
					return;
				}
				// The reserved amount gets the same empty and repeat checks, but no minimum.
				if (TextUtils.isEmpty(plan_et.getText()) || ".".equals(plan_et.getText().toString())) {
					ViewUtils.makeToast(context, "预留金额不能为空", 1500);
					return;
				} else if (isRepeat(plan_et.getText().toString())) {
					ViewUtils.makeToast(context, "预留金额额后三位不能重复", 1500);
					return;
				}
				// The remaining limit must be at least the reserved amount, compared as their
				// ratio rounded to two places: with 100 reserved, 99.6 gives 0.996, which rounds
				// to 1.00 and passes, while 99.4 gives 0.99 and is rejected. The ratio is skipped
				// when the reserved amount is zero.
				if(TextUtils.isEmpty(shengyu_et.getText()) || ".".equals(shengyu_et.getText().toString())){
					ViewUtils.makeToast(context, "卡内剩余额度不能为空", 1500);
					return;
				}
				else if(new BigDecimal(plan_et.getText().toString()).signum() != 0 && new BigDecimal(shengyu_et.getText().toString()).divide(new BigDecimal(plan_et.getText().toString()),2,RoundingMode.HALF_UP).doubleValue()<1){
					ViewUtils.makeToast(context, "卡内剩余额度不能小于预留金额", 1500);
					return;
				}
				// Once both dates are present, the reserved amount must be at least 5% of the
				// total: a total of 2000 needs at least 100 reserved. Since the total is already
				// at least 1000, this also rules out a zero reserved amount before the division
				// below.
				if (TextUtils.isEmpty(date_tv.getText())) {
					ViewUtils.makeToast(context, "开始时间不能为空", 1500);
					return;
				} else if (TextUtils.isEmpty(date2_tv.getText())) {
					ViewUtils.makeToast(context, "停止还款时间未设置", 1500);
					return;
				} else if(new BigDecimal(money_et.getText().toString()).multiply(new BigDecimal("0.05"))
						.subtract(new BigDecimal(plan_et.getText().toString())).doubleValue()>0){
					ViewUtils.makeToast(context, "预留金额不能低于还款总金额的5%", 1500);
					return;
				}

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					Date d1 = sdf.parse(date_tv.getText().toString());
					Date d2 = sdf.parse(date2_tv.getText().toString());
					// number of whole days between start and end
					long timestamp = (d2.getTime() - d1.getTime())
							/ (1000 * 60 * 60 * 24);
					
					// The plan may not span more days than the total divided by the reserved
					// amount, rounded half up and truncated to int: 2000 over 100 allows 20 days,
					// so a 25-day span is rejected.
					if(new BigDecimal(money_et.getText().toString()).divide(new BigDecimal(plan_et.getText().toString()),2,BigDecimal.ROUND_HALF_UP).intValue()<timestamp){
						ViewUtils.makeToast(context, "不能高于最大天数", 1500);
						return;
					}
					// Start at 00:00:00 and end at 23:59:59 of the same day differ by one second
					// less than a day, so this rejects exactly the same-day case; the next day
					// already passes.
					if ((d2.getTime()-d1.getTime()) < (1000 * 60 * 60 * 24)) {
						ViewUtils.makeToast(context, "计划不能同一天执行", 1500);
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The date texts are parsed again here and stored as epoch milliseconds in both
				// the extras and the JSON.
				Intent intent = new Intent();
				intent.putExtra("balanceMoney", plan_et.getText().toString());
				intent.putExtra("debtMoney", money_et.getText().toString());
				intent.putExtra("cardNo", getIntent().getStringExtra("cardNo"));
				intent.putExtra("shengyuMoney", shengyu_et.getText().toString());
				try {
					Date d1 = sdf.parse(date_tv.getText().toString());
					Date d2 = sdf.parse(date2_tv.getText().toString());
					intent.putExtra("startDate", d1.getTime());
					intent.putExtra("endDate", d2.getTime());
					intent.putExtra("huankuan", money_et.getText().toString());
					intent.putExtra("id", getIntent().getStringExtra("id"));
					
					// The OK result is set before the request, so it stays in place even if the
					// request fails and the user then leaves with the back control.
					CreatePlanActivity.this.setResult(RESULT_OK, intent);

					// The JSON carries the values read back from the Intent, with the card id sent
					// under bindCardId.
					JSONObject ob = new JSONObject();
					ob.put("debtMoney", intent.getStringExtra("debtMoney"));
					ob.put("balanceMoney", intent.getStringExtra("balanceMoney"));
					ob.put("cardNo", intent.getStringExtra("cardNo"));
					ob.put("bindCardId", intent.getStringExtra("id"));
					ob.put("startDate", intent.getLongExtra("startDate", 0));
					ob.put("endDate", intent.getLongExtra("endDate", 0));
					
					// submitplan receives the reserved amount as needmoney and the total as
					// allmoney.
					submitplan(ob,intent.getStringExtra("balanceMoney"),intent.getStringExtra("debtMoney"),intent.getLongExtra("startDate", 0),intent.getLongExtra("endDate", 0));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void submitplan(JSONObject plan,final String needmoney,final String allmoney,final long startDate,final long endDate) throws ParseException{
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String customerNo = StorageCustomerInfoUtil.getInfo("customerNum", context);
		// Keys are field numbers; the plan goes as a one-element JSON array in field 40 and the
		// stored customer number in field 42.
		requestData.put(0, "0700");
		requestData.put(3, "193000");
		requestData.put(7, "1");
		requestData.put(9, "2");
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(plan);
		Log.i("TAG", "JSONOB----->"+plan);
		
		requestData.put(40, jsonArray.toString());
		requestData.put(42, customerNo);
		requestData.put(59, Constant.VERSION);
		// Field 64 is computed from the map once every other field is in, and the URL is then
		// built from the whole map including it.
		requestData.put(64, Constant.getMacData(requestData));
		final String url = Constant.getUrl(requestData);

		Log.i("TAG", url);
		MyAsyncTask2 mTask = new MyAsyncTask2(new MyAsyncTask2.LoadResourceCall() {
			@Override
			public void isLoadingContent() {
				// The dialog is kept in loadingDialog so that the completion callback can dismiss
				// it.
				loadingDialog = ViewUtils.createLoadingDialog(
						context, "计算费用中...", false);
				loadingDialog.show();
			}

			@Override
			public void isLoadedContent(String content) {
				Log.i("TAG", "content=="+content);
				loadingDialog.dismiss();
				// An empty reply shows the generic server error. Otherwise field 39 is the result
				// code: "00" means success, and any other code is passed to
				// MyApplication.getErrorHint, whose text is shown.
				if (StringUtil.isEmpty(content)) {
					ViewUtils.makeToast(context,
							getString(R.string.server_error), 1500);
				} else {
					try {
						JSONObject obj = new JSONObject(content);
						String code = (String) obj.get("39");
						String value = MyApplication.getErrorHint(code);
						if ("00".equals(code)) {

							// Field 57 of the reply is handed to the preview unchanged, along with
							// the amounts and dates, and then this screen closes.
							String f57str = obj.getString("57");
							Intent yulan = new Intent(context,YuLanPlanActivity.class);
							yulan.putExtra("f57", f57str);
							yulan.putExtra("needmoney", needmoney);
							yulan.putExtra("allmoney", allmoney);
							yulan.putExtra("startDate", startDate);
							yulan.putExtra("endDate", endDate);
							startActivity(yulan);
							finish();
						} else {
							ViewUtils
									.makeToast(context,
											"返回的错误码"
													+ value, 3000);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		mTask.execute(requestData);
	}
	// true when the last three characters are identical
	private boolean isRepeat(String str) {
        boolean is = false;
        
        // Compares the last three characters one by one, so "1999" and "1.000" count as repeats,
        // "1099" does not, and strings shorter than three characters never do.
        int length = str.length();
        if(length>=3){
        	 if(str.substring(length-3, length-2).equals(str.substring(length-2, length-1)) && str.substring(length-2, length-1).equals(str.substring(length-1, length))){
           	  is = true;
             }
		}
        
        return is;
    }

	/**
	 * Joins the items with commas and strips the trailing one: ["a", "b"] gives "a,b", and an
	 * empty list gives "".
	 */
	private String list2String(List<String> list) {
		String str = "";
		if (list.size() == 0) {
			str = "";
			return str;
		} else {
			for (String s : list) {
				str += s + ",";
			}
			str = str.substring(0, str.lastIndexOf(","));
			return str;
		}
	}

	List<SupportCardList> selectList;

	@Override
	public void onClick(View v) {
		// The switch has no cases, so a click reaching this method does nothing.
		switch (v.getId()) {
		}
	}

}
