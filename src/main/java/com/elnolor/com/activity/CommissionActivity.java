/*
 * Shows a money figure and three customer counts fetched from the server, and opens the detail
 * list, withdrawal, top-up or a filtered user list. requestData runs once the views are bound and
 * again on every restart. It fills the four text views and saves the top-up min and max into
 * StorageCustomerInfoUtil. showChongZhiDialog later reads those saved limits, so if none were ever
 * saved the top-up stops with an error toast. The three list rows read their counts back from the
 * text views to decide whether to open.
 */
package com.elnolor.com.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 佣金
 */
@EActivity(R.layout.activity_commission)
public class CommissionActivity extends BaseActivity {

	/**
	 * Filled only by requestData's reply handler; until a reply arrives they keep whatever the
	 * layout holds.
	 */
	@ViewById
	TextView tv_title_des, tv_right,tv_money,tv_quanBuNum,
			tv_weiShiMingNum,tv_shiMingNum;

	@AfterViews
	void initView() {
		tv_title_des.setText("我的激励金");
		tv_right.setText("激励金明细");
		tv_right.setVisibility(View.VISIBLE);
		requestData();
	}

	@Click({ R.id.ll_back, R.id.tv_right,R.id.btn_tiXian, R.id.btn_chongzhi,
		R.id.ll_shiMing, R.id.ll_weiShiMing, R.id.ll_quanBu})
	void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_right:
			startActivity(new Intent(context, LiuShuiActivity.class));
			break;
		case R.id.btn_tiXian:
			startActivity(new Intent(context, CommissionWithdrawalActivity_.class));
			break;
		case R.id.btn_chongzhi:
			// Top-up is offered only when checkCustomerInfoComplete sees the stored freezeStatus
			// equal to "10B".
			if(!checkCustomerInfoComplete()){
				ViewUtils.makeToast(context, "请先进行实名认证", 0);
				return;
			}
			showChongZhiDialog();
			break;
		// A count left empty or not a number by an incomplete reply opens nothing, as 0 does.
		case R.id.ll_shiMing:
			intent = new Intent(context, UserListActivity.class);
			// The pattern accepts only digit strings with at least one nonzero digit: "12" and
			// "007" open the list, while "0", "000" and "1.5" do not.
			if(tv_shiMingNum.getText().toString().matches("\\d*[1-9]\\d*")){
				intent.putExtra("type", "10A");
				startActivity(intent);
			}
			break;
		case R.id.ll_weiShiMing:
			intent = new Intent(context, UserListActivity.class);
			if(tv_weiShiMingNum.getText().toString().matches("\\d*[1-9]\\d*")){
				intent.putExtra("type", "10B");
				startActivity(intent);
			}
			break;
		case R.id.ll_quanBu:
			intent = new Intent(context, UserListActivity.class);
			if(tv_quanBuNum.getText().toString().matches("\\d*[1-9]\\d*")){
				intent.putExtra("type", "10C");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the stored freezeStatus decides the result: true for exactly "10B", false for any other
	 * value.
	 */
	private boolean checkCustomerInfoComplete(){
		StorageCustomerInfo02Util.getInfo("bankAccount", context);
		StorageCustomerInfo02Util.getInfo("infoImageUrl_10M", context);
		StorageCustomerInfo02Util.getInfo("infoImageUrl_10E", context);
		StorageCustomerInfo02Util.getInfo("infoImageUrl_10F", context);
		String freezeStatus=StorageCustomerInfo02Util.getInfo("freezeStatus", context);
		if(freezeStatus.equals("10B")){
			return true;
		}else{
			return false;
		}
	}
	
	private void showChongZhiDialog() {
		final EditText editText = new EditText(context);
		editText.setHint("充值金额");
		editText.setBackground(null);
		// Number-with-decimal input keeps the keyboard numeric, but the text is still parsed and
		// can fail, which the catch below handles.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("充值").setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String money=editText.getText().toString();
						try {
							// money2 is what PayActivity receives, while the range checks below
							// use the raw text. A parse failure here or in Double.valueOf jumps to
							// the catch and shows the invalid-amount toast.
							String money2=CommonUtils.formatMoneyToFen(
									CommonUtils.format(money)).toString();
							
			    			// The limits exist only after some reply carried field 10; without
			    			// both, no bound can be checked, so the dialog just closes with a
			    			// toast.
			    			if(null==StorageCustomerInfoUtil.getInfo("min", context)
			    					||null==StorageCustomerInfoUtil.getInfo("max", context)){
							ViewUtils.makeToast(
									context,
									"系统存在问题,请联系管理员",
									1000);
							return;
							}
					    	// Dividing by 100 and multiplying back gives the stored number as a
					    	// double: a stored "5000" becomes 50 and then 5000.0, so the entered
					    	// text is compared against 5000.0.
					    	double min = new BigDecimal(StorageCustomerInfoUtil
					    			.getInfo("min", context))
							.divide(new BigDecimal(100)).doubleValue()*100;
					    	double max = new BigDecimal(StorageCustomerInfoUtil
					    			.getInfo("max", context))
							.divide(new BigDecimal(100)).doubleValue()*100;
					    	// The bounds are inclusive: an amount equal to min or max passes.
					    	if(Double.valueOf(money)<min){
					    		ViewUtils.makeToast(context, "充值金额应大于"+min, 1000);
					    		return;
					    	}else if(Double.valueOf(money)>max){
					    		ViewUtils.makeToast(context, "充值金额不能超过"+max, 1000);
					    		return;
					    	}
							
			    			Intent weixin_intent = new Intent();
			    			weixin_intent.setClass(context, PayActivity.class);
			    			weixin_intent.putExtra("money", money2);
			    			weixin_intent.putExtra("isUp", "yes");
			    			weixin_intent.putExtra("zhia", true);
			    			weixin_intent.putExtra("payType", "z");
			    			startActivity(weixin_intent);
			    			// This screen closes after PayActivity starts, so returning from
			    			// payment does not land here.
			    			finish();
						} catch (Exception e) {
							ViewUtils.makeToast(context, "充值金额有误", 1000);
						}
					}
				}).setNegativeButton("取消", null).show();
	}
	
	private void requestData() {
		// Keys are field numbers. Field 64 is computed from the map as filled so far, so it must
		// be put after every other field.
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		String phone = StorageCustomerInfo02Util.getInfo("phone", context);
		String function = "190114";
		requestData.put(0, "0700");
		requestData.put(1, phone);
		requestData.put(3, function);
		requestData.put(59, Constant.VERSION);
		requestData.put(64, Constant.getMacData(requestData));
		final String url = Constant.getUrl(requestData);
		LogUtil.i("login", url);
		MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
			@Override
			public void isLoadedContent(String content) {
				LogUtil.syso("content==" + content);
				// The loading dialog is created in isLoadingContent, so that callback must have
				// run before this one.
				loadingDialog.dismiss();
				// An empty reply shows zeros rather than stale or layout text.
				if (StringUtil.isEmpty(content)) {
					tv_money.setText("0");
					tv_shiMingNum.setText("0");
					tv_weiShiMingNum.setText("0");
					tv_quanBuNum.setText("0");
				} else {
					try {
						JSONObject object = new JSONObject(content);
						// A missing "39" throws JSONException, which the catch swallows, leaving
						// the views unchanged with no toast.
						String returnCode = object.getString("39");
						if (returnCode.equals("00")) {
							tv_quanBuNum.setText(object.optString("6"));
							tv_weiShiMingNum.setText(object.optString("7"));
							tv_shiMingNum.setText(object.optString("8"));
							tv_money.setText(object.optString("9"));
							// Field 10 is itself a JSON string; only when present are the top-up
							// limits overwritten, otherwise earlier saved values stay in use.
							if(object.has("10")){
								JSONObject jsonObject =new JSONObject(object.getString("10"));
								StorageCustomerInfoUtil.putInfo(context, "min", jsonObject.getString("min"));
								StorageCustomerInfoUtil.putInfo(context, "max", jsonObject.getString("max"));
							}
						} else {
							ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void isLoadingContent() {
				loadingDialog = ViewUtils.createLoadingDialog(context,
						"获取客户...", false);
				loadingDialog.show();
			}
		});
		myAsyncTask.execute(url);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading on restart refreshes the counts and limits after returning from the lists,
		// withdrawal or payment.
		requestData();
	}

}
