/*
 * Shows an agent one user's account, found by the phone number passed in the intent, and lets the
 * agent assign activation codes to that user. requestData loads totals, merchant number, level and
 * dates from the server and fills the text views. It also re-runs after each successful
 * assignment. Tapping the call row opens a confirm dialog that reads the level label requestData
 * wrote. Depending on that label, the dialog assigns directly, refuses, or asks for a count. When
 * a count is asked for, the agent's unassigned codes are checked before requestDataBoMa sends the
 * assignment. The userType label is therefore shared state between the query and the dialog.
 */
package com.elnolor.com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnolor.com.model.JihuomaBean;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.NetUtils.RequestCallBack;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailiUserActivity extends BaseActivity{

	
	private TextView title;
	private TextView username;
	private TextView userType;
	private TextView phone;
	private TextView shanghuhao;
	private TextView register_time;
	private TextView realname_time;
	private TextView tixian_all;
	private TextView yangkaCharge_all;
	private TextView nocard_charge_all;
	private TextView quickly_huankuan_fee;
	private TextView luodi_huankuan_fee;
	private TextView huankuan_charge;
	private RelativeLayout callPhone;
	
	private TextView allShare;
	
	private ImageView head_iv;
	
	private ImageView back;
	
	/**
	 * Phone number from the intent extra. It is reused by the call dialog, by the code check and
	 * by the reload after a successful assignment.
	 */
	private String tel;
	
	/**
	 * Rebuilt on every code query and holds only codes not yet tied to a merchant. Its size is the
	 * agent's available count.
	 */
	private List<JihuomaBean> jihuomaBeanList=new ArrayList<JihuomaBean>();
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daili_user);
		// initView must run first, because initData and its callbacks write into the views it
		// binds.
		initView();
		
		initData();
		
	}
	
	
	/**
	 * Binds every view field once. Any field used before this runs would still be null.
	 */
	private void initView(){
		title=(TextView) findViewById(R.id.tv_title_des);
		username=(TextView) findViewById(R.id.username);
		userType=(TextView) findViewById(R.id.userType);
		phone=(TextView) findViewById(R.id.phone);
		shanghuhao=(TextView) findViewById(R.id.shanghuhao);
		register_time=(TextView) findViewById(R.id.register_time);
		realname_time=(TextView) findViewById(R.id.realname_time);
		tixian_all=(TextView) findViewById(R.id.tixian_all);
		yangkaCharge_all=(TextView) findViewById(R.id.yangkaCharge_all);
		nocard_charge_all=(TextView) findViewById(R.id.nocard_charge_all);
		quickly_huankuan_fee=(TextView) findViewById(R.id.quickly_huankuan_fee);
		luodi_huankuan_fee=(TextView) findViewById(R.id.luodi_huankuan_fee);
		huankuan_charge=(TextView) findViewById(R.id.huankuan_charge);
		callPhone= (RelativeLayout) findViewById(R.id.callPhone);
		allShare= (TextView) findViewById(R.id.allShare);
		
		head_iv=(ImageView) findViewById(R.id.head_iv);
		back=(ImageView) findViewById(R.id.ll_back);
	}
	
	private void initData() {
		title.setText("代理商入口");
		tel = getIntent().getStringExtra("phone");
		// The request is asynchronous. The phone text below appears at once, while the other
		// fields fill only when the response arrives.
		requestData(tel);

		phone.setText(tel);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		callPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showBomaDialog(DailiUserActivity.this, tel);
			}
		});
		
	}
	
	/**
	 * Confirm dialog for assigning codes to the user. It cannot be closed by touching outside, so
	 * one of its two buttons must be used.
	 */
	private void showBomaDialog(Activity activity, final String tel) {
		final Dialog mydialog = new Dialog(activity, R.style.MyProgressDialog);
		mydialog.setContentView(R.layout.callserver_dialog);
		mydialog.setCanceledOnTouchOutside(false);
		final TextView phoneNum = (TextView) mydialog.findViewById(R.id.phoneNum);
		final TextView tv_dialogTitle = (TextView) mydialog.findViewById(R.id.tv_dialogTitle);
		final Button confirmBt = (Button) mydialog.findViewById(R.id.bt_cancelPlan);
		confirmBt.setText("拨码");
		Button cancleBt = (Button) mydialog.findViewById(R.id.bt_suspendCancel);
		phoneNum.setText(tel);
		tv_dialogTitle.setText("是否给该用户拨码");
		confirmBt.setOnClickListener(new OnClickListener() {//拨码
			@Override
			public void onClick(View v) {
				// The click acts only when CommonUtils.isFastDoubleClick returns false, so a click
				// it reports as a quick repeat is ignored.
				if(!CommonUtils.isFastDoubleClick()){
					mydialog.dismiss();
					// The level comes from the label requestData set, not from the server
					// directly. An empty label ends in the failure toast.
					String level=userType.getText().toString();
					if(level!=null&&!level.equals("")){
						if(level.equals("普通客户")){
							// Level 1 users are assigned straight away with an empty count and no
							// check of the agent's codes.
							requestDataBoMa(tel, level, "");
						}else if(level.equals("高级会员")){
							// Level 2 only shows a toast and nothing is sent.
							ViewUtils.makeToast(context, "激活码只能给高级会员使用", 1000);
						}else if(level.equals("黄金代理")|| level.equals("铂金代理")||level.equals("钻石代理")||level.equals("分公司")){
							// Levels 3 to 6 first ask for a count. Any other non-empty label does
							// nothing.
							showCountDialog(level);
						}						
					}else{
						ViewUtils.makeToast(context, "拨码失败",1000);
					}	
				}
			}
		});
		cancleBt.setOnClickListener(new OnClickListener() {//取消
			@Override
			public void onClick(View v) {
				mydialog.dismiss();
			}
		});
		mydialog.show();
	}
	
	
	/**
	 * Queries one user's details by phone. Fields are keyed by number, and field 64 is computed
	 * from the fields put before it.
	 */
	public void requestData(String phone){
		HashMap<Integer,String> requestData = new HashMap<Integer,String>();
		requestData.put(0,"0700");
		requestData.put(3,"691001");
		requestData.put(42, phone);
		requestData.put(59, Constant.VERSION);
		// getMacData reads the map as it stands, so every other field must be put before this
		// line.
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);
		LogUtil.d("requestData", "url = " + url);
		
		NetUtils.sendStringRequest(context, url, "MainActivity",new RequestCallBack() {
			
			@Override
			public void successful(String response) {
				if(!TextUtils.isEmpty(response)){
					try {
						JSONObject obj = new JSONObject(response);
						// These totals are set before code 39 is checked, so they show even when
						// the query fails. A missing key throws JSONException and ends in the
						// server error toast.
						tixian_all.setText(obj.getString("45")+"元");//提现总额
						yangkaCharge_all.setText(obj.getString("46")+"元");//养卡总额
						nocard_charge_all.setText(obj.getString("47")+"元");
						allShare.setText(obj.getString("6")+"人");//全部分享
						if(obj.has("39")){
							String code = (String) obj.get("39");
							if(code.equals("00")){
								// 子域 57 代表是查询成功后，所查询出的用户信息
								String userInformation = (String) obj.get("57");
								JSONObject jsonObject=new JSONObject(userInformation);
								final String merchantNo = jsonObject.getString("merchantNo");//商户号
								// The user list link is wired only when the share count is above
								// zero. For example, "0" adds no listener.
								if(Integer.parseInt(obj.getString("6")) > 0){
									allShare.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(context, UserListActivity.class);
                                            intent.putExtra("type", "10C");//全部
                                            intent.putExtra("customerNo", merchantNo);
                                            startActivity(intent);
										}
									});
								}
								
								shanghuhao.setText(merchantNo);							
								// Only the first character of the name is shown, e.g. "张三" becomes
								// "张**"; a user with no name yet shows "**".
								String name = jsonObject.getString("name");
								// A name with no characters gives an empty prefix, so the label
								// reads "**".
								username.setText(name.subSequence(0, Math.min(1, name.length()))+"**");
								
								// Levels 1 to 6 map to the labels checked in showBomaDialog. Any other
								// value leaves the previous label in place.
								if(jsonObject.getString("level").equals("1")){//等级
									userType.setText("普通客户");
								}else if(jsonObject.getString("level").equals("2")){
									userType.setText("高级会员");
								}else if(jsonObject.getString("level").equals("3")){
									userType.setText("黄金代理");
								}else if(jsonObject.getString("level").equals("4")){
									userType.setText("铂金代理");
								}else if(jsonObject.getString("level").equals("5")){
									userType.setText("钻石代理");	
								}else if(jsonObject.getString("level").equals("6")){
									userType.setText("分公司");	
								}
								// Keeps the first ten characters and swaps dashes for slashes, so
								// a value starting "yyyy-MM-dd" shows as "yyyy/MM/dd".
								register_time.setText(""+jsonObject.getString("registerTime").substring(0,10).replace("-", "/"));//注册时间
								// A value of ten or more characters is cut the same way, and an
								// empty value marks the user as not verified. A value of one to
								// nine characters leaves the label unchanged.
								if(jsonObject.getString("time").length()>=10){
									realname_time.setText(""+jsonObject.getString("time").substring(0,10).replace("-", "/"));//实名制时间
								}else if(jsonObject.getString("time").equals("")){
									realname_time.setText("未实名");
								}
								
								huankuan_charge.setText(jsonObject.getString("hkPro")+"元");//还款手续
								luodi_huankuan_fee.setText(jsonObject.getString("ldhkRate"));//落地还款费
								quickly_huankuan_fee.setText(jsonObject.getString("hkRate"));

							}else{
								
								// Any result code other than "00" is shown as the raw code text.
								ViewUtils.makeToast(context, 
										code, 
										1000);
							}
						}else{
							ViewUtils.makeToast(context, 
									context.getString(R.string.server_error), 
									1000);
						}
					} catch (JSONException e) {
						ViewUtils.makeToast(context, 
								context.getString(R.string.server_error), 
								1000);
						e.printStackTrace();
					}
				}else{
					ViewUtils.makeToast(context, 
        	                context.getString(R.string.server_error), 
							1000);
				}
				
				
			}
			
			@Override
			public void loading() {
				
			}
			
			// A network error leaves every field as it was and shows no message.
			@Override
			public void errored(String response) {
			}
		});
	}
	
	/**
	 * 根据代理商号查询所拥有的激活码，足够时再拨码
	 * @param number 发放的激活码数量
	 * @param level 用户等级
	 */
	public void requestDataJihuoma(final String number,final String level){
		// Looks up the logged-in agent's codes by the stored agentNo, not by the viewed user's
		// phone.
		HashMap<Integer,String> requestData = new HashMap<Integer,String>();
		requestData.put(0,"0700");
		requestData.put(3,"390081");
		requestData.put(42, StorageCustomerInfoUtil.getInfo("agentNo", context));// 传代理商号
		requestData.put(59, Constant.VERSION);
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);
		LogUtil.d("requestData", "url = " + url);
		
		NetUtils.sendStringRequest(context, url, "MainActivity",new RequestCallBack() {
			
			@Override
			public void successful(String response) {
				if(!TextUtils.isEmpty(response)){
					try {
						JSONObject obj = new JSONObject(response);
						if(obj.has("57")){
							String jihuoma = (String) obj.get("57");
							JSONArray jsonArray=new JSONArray(jihuoma);
							
							// Cleared first so that repeated queries do not add to the previous
							// count.
							jihuomaBeanList.clear();
							
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject =jsonArray.getJSONObject(i);
								JihuomaBean jihuomaBean=new JihuomaBean();
								jihuomaBean.setId(jsonObject.getString("id"));
								jihuomaBean.setLevel(jsonObject.getString("LEVEL"));
								jihuomaBean.setMerchant_id(jsonObject.getString("MERCHANT_ID"));
								LogUtil.d("--------------------",jihuomaBean.getLevel()+jihuomaBean.getMerchant_id());
								// 只统计未分配给商户的激活码
								if(jsonObject.getString("MERCHANT_ID").equals("")||jsonObject.getString("MERCHANT_ID").equals("null")||jsonObject.getString("MERCHANT_ID")==null){
									jihuomaBeanList.add(jihuomaBean);
								}
							}
							
							// BigInteger compares any length of digits without overflow. With 3
							// free codes, "3" proceeds and "5" shows the shortage toast with count
							// 3.
							if(new BigInteger(number).compareTo(BigInteger.valueOf(jihuomaBeanList.size()))<=0){//激活码数量足够
								requestDataBoMa(tel, level, number);
							}else{
								ViewUtils.makeToast(context, 
										"您的激活码不足，您现有激活码数量为"+jihuomaBeanList.size(), 
										1000);
							}
							
																
															
						}else{
							ViewUtils.makeToast(context, 
									context.getString(R.string.server_error), 
									1000);
						}
					} catch (JSONException e) {
						ViewUtils.makeToast(context, 
								context.getString(R.string.server_error), 
								1000);
						e.printStackTrace();
					}
				}else{
					ViewUtils.makeToast(context, 
        	                context.getString(R.string.server_error), 
							1000);
				}
				
				
			}
			
			@Override
			public void loading() {
				
			}
			
			@Override
			public void errored(String response) {
			}
		});
	}
	
	
	/**
	 * Sends the assignment for the given phone and count. The loading dialog shown here is
	 * dismissed in both successful and errored, including on every failure path.
	 */
	public void requestDataBoMa(String phone,String type,String number) {
		loadingDialog.show();
		HashMap<Integer,String> requestData = new HashMap<Integer,String>();
		requestData.put(0,"0700");
		requestData.put(3,"390006");
		requestData.put(41, phone);// 手机号
		requestData.put(42, StorageCustomerInfoUtil.getInfo("agentNo", context));// 代理商
		// This is empty on the level 1 path, which skips the count dialog.
		requestData.put(43, number);// 拨码的激活码数
		requestData.put(59, Constant.VERSION);
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);
		LogUtil.d("requestData", "url = " + url);
		
		NetUtils.sendStringRequest(context, url, "MainActivity", new RequestCallBack() {

			@Override
			public void successful(String response) {
				loadingDialog.dismiss();
				if(!TextUtils.isEmpty(response)){
					try {
						JSONObject obj = new JSONObject(response);
						if(obj.has("39")){
							String code = (String) obj.get("39");
							if(code.equals("00")){
								ViewUtils.makeToast(context, 
										"拨码成功", 
										1000);
								// Reloads the user details so that the level and totals reflect
								// the assignment.
								requestData(tel);
								
							}else{
								
								ViewUtils.makeToast(context, 
										code, 
										1000);
							}
						}else{
							ViewUtils.makeToast(context, 
									context.getString(R.string.server_error), 
									1000);
						}
					} catch (JSONException e) {
						ViewUtils.makeToast(context, 
								context.getString(R.string.server_error), 
								1000);
						e.printStackTrace();
					}
				}else{
					ViewUtils.makeToast(context, 
        	                context.getString(R.string.server_error), 
							1000);
				}
				
				
			}

			@Override
			public void loading() {
				
			}

			@Override
			public void errored(String response) {
				// Network failure shows a generic system error toast instead of the server code.
				loadingDialog.dismiss();
				ViewUtils.makeToast(context, 
    	                "系统异常", 
						1000);
				
			}
		});

	}
	
	
	/**
	 * 输入发放激活码数量
	 * @param type
	 */
	private void showCountDialog(final String type) {

		// Dialog for the code count on levels 3 to 6. It uses its own buttons instead of the
		// builder's buttons so that it can stay open on bad input.
		Builder builder=new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		View view = LayoutInflater.from(this).inflate(R.layout.editview_dialog, null);
		builder.setTitle("拨码");
		builder.setView(view);
		Button cancel_b = (Button) view.findViewById(R.id.cancel_b);
		Button confirm_b = (Button) view.findViewById(R.id.confirm_b);
		final EditText et_number=(EditText) view.findViewById(R.id.et_number);
		final AlertDialog dialog=builder.create();
		cancel_b.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm_b.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!CommonUtils.isFastDoubleClick()){
					String number= et_number.getText().toString();
					if(TextUtils.isEmpty(number)){
						ViewUtils.makeToast(context, "请输入发放的激活码数量", 1000);	
					}else if(number.matches("0+")){
						ViewUtils.makeToast(context, "发放激活码数量要大于0", 1000);	
					}else{
						// Closes only once the input is valid, so the user can correct a rejected
						// value in place.
						dialog.dismiss();
						requestDataJihuoma(number,type);
					}	
				}
					
					
			}
		});
		dialog.show();
    }

}
