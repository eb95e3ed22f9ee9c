/*
 * Shows the user's customer summary from one request keyed by the stored phone. The reply carries
 * the tuiguang and daili contact records plus two customer lists, yiji and erji. Each list is
 * split by IS_TUIGUANG into two sub-lists, and the sizes of those sub-lists and the number of
 * entries created today fill eight counter views. The sum of the "4" and "8" values goes into
 * count. The sub-lists are kept as JSON strings, and onClick passes one of them with a type code
 * to WodeKehuItemActivity, but only when the matching counter does not read "0".
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WodeKehuActivity extends BaseActivity implements View.OnClickListener{
	LinearLayout back_ll;
	private String phone;
	private TextView count,tv_daili,tv_tuiguang,tv_daili_name,tv_tuiguang_name;
	private TextView yiji,yiji_xz,erji,erji_xz,jiantuiguang_shuliang,jiantuiguang_xinzeng,zhituiguang_xinzeng,zhituiguang_shuliang;
	private LinearLayout yijikehu,erjikehu,erjituiguang_ll,yijituiguang_ll;
	/**
	 * JSON array strings of the sub-lists, assigned in the reply handler and read by onClick when
	 * a row is tapped.
	 */
	private String yijiString,erjiString,zhituiString,jiantuiString,type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wode_kehu);
		back_ll = (LinearLayout)findViewById(R.id.ll_back);
		count = (TextView) findViewById(R.id.kehu_shuzi);
		back_ll.setOnClickListener(this);
		TextView  tv = (TextView) findViewById(R.id.tv_title_des);
		tv.setText("我的客户");
		init();
	}

	private void init(){
		yiji = (TextView)findViewById(R.id.yiji_shuliang);
		yiji_xz = (TextView)findViewById(R.id.yiji_xinzeng);
		erji = (TextView)findViewById(R.id.erji_shuliang);
		erji_xz = (TextView)findViewById(R.id.erji_xinzeng);
		yijikehu = (LinearLayout) findViewById(R.id.yijikehu_ll);
		erjikehu = (LinearLayout) findViewById(R.id.erjikehu_ll);
		yijituiguang_ll = (LinearLayout) findViewById(R.id.yijituiguang_ll);
		erjituiguang_ll = (LinearLayout) findViewById(R.id.erjituiguang_ll);
		jiantuiguang_shuliang = (TextView)findViewById(R.id.jiantuiguang_shuliang);
		jiantuiguang_xinzeng = (TextView)findViewById(R.id.jiantuiguang_xinzeng);
		zhituiguang_xinzeng = (TextView)findViewById(R.id.zhituiguang_xinzeng);
		zhituiguang_shuliang = (TextView)findViewById(R.id.zhituiguang_shuliang);
		tv_daili = (TextView)findViewById(R.id.tv_daili);
		tv_tuiguang = (TextView)findViewById(R.id.tv_tuiguang);
		tv_daili_name= (TextView)findViewById(R.id.tv_daili_name);
		tv_tuiguang_name= (TextView)findViewById(R.id.tv_tuiguang_name);

		yijikehu.setOnClickListener(this);
		erjikehu.setOnClickListener(this);
		yijituiguang_ll.setOnClickListener(this);
		erjituiguang_ll.setOnClickListener(this);
		requestData();
	}

	/**
	 * Uses the same scheme as the withdrawal list: numbered fields, the stored phone under key 1,
	 * the MAC under 64 added last, and the URL built by Constant.getUrl.
	 */
	void requestData(){
		
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		
		String phone = StorageCustomerInfo02Util.getInfo("phone", context);
		requestData.put(0, "0700");
		requestData.put(1, phone);
		requestData.put(3, "190114");
		requestData.put(59, Constant.VERSION);
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);
		LogUtil.i("login", url);
		MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
			
			@Override
			public void isLoadingContent() {
				loadingDialog = ViewUtils.createLoadingDialog(context, "获取客户...", false);
				loadingDialog.show();
				
			}
			
			@Override
			public void isLoadedContent(String result) {
				LogUtil.syso("content=="+result);
				loadingDialog.dismiss();
				// On an empty reply only a toast is shown, and all counters keep their current
				// text.
				if (StringUtil.isEmpty(result)) {        			
        			ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
        			return;
        		}
				try {
					JSONObject obj = new JSONObject(result);	
					String retCode = (String)obj.get("39");
					// The "9" and "10" values are read before the return code is checked, so the
					// contact rows are filled even when the reply does not report success. Each
					// value is a JSON array string of which only the first object is used; an
					// empty string skips it.
					String tuiguangMsg = (String)obj.get("9");
					String dailiMsg = (String)obj.get("10");
					Log.i("TAG",tuiguangMsg);
					JSONObject tuiguang = null;
					JSONObject daili = null;
					if(!tuiguangMsg.equals("")){
						JSONArray tuiguangInfos = new JSONArray(tuiguangMsg);
						tuiguang = new JSONObject(tuiguangInfos.getJSONObject(0).toString());
					}
					if(!dailiMsg.equals("")){
						JSONArray dailiInfos = new JSONArray(dailiMsg);
						daili = new JSONObject(dailiInfos.getJSONObject(0).toString());
					}

					// tuiguang and daili are non-null inside these blocks because the same
					// empty-string tests created them above. An empty phone or name leaves the
					// view's earlier text, and phones pass through
					// CommonUtils.translateShortNumber with 3 and 4 before display.
					if(!tuiguangMsg.equals("")){
						if(!tuiguang.getString("phone").equals("")){
							tv_tuiguang.setText(CommonUtils.translateShortNumber(tuiguang.getString("phone"),3,4));
						}
						if(!tuiguang.getString("merchantCnName").equals("")){
							tv_tuiguang_name.setText(tuiguang.getString("merchantCnName"));
						}
					}
					if(!dailiMsg.equals("")){
						if(!daili.getString("corpPhone").equals("")){
							tv_daili.setText(CommonUtils.translateShortNumber(daili.getString("corpPhone"),3,4));
						}
						if(!daili.getString("agentName").equals("")){
							tv_daili_name.setText(daili.getString("agentName"));
						}
					}


					if("00".equals(retCode)){
						Object yijiCount = obj.get("4");
						int total = 0;
						String yijiDetail;
						// The test compares against the string "0", so only a string zero takes
						// the else branch; any other value is parsed as an int and added to total.
						if(yijiCount != null && !yijiCount.equals("0")){
							total+=Integer.parseInt(yijiCount.toString());
							yijiDetail = obj.get("5").toString();
							Log.i("TAG","suoyou ---->"+obj);
							Log.i("TAG","yiji ---->"+yijiDetail);
							JSONArray yijiArray=new JSONArray(yijiDetail);
							JSONArray yijiArrays = new JSONArray();
							JSONArray yijizhituiArray = new JSONArray();
							int todayNum=0,yijiNums = 0,yijituiNum = 0,zhituitoday = 0;
							// Each item's CREATE_TIME is itself a JSON object whose "time" field
							// is formatted as a millisecond timestamp into yyyy-MM-dd in the
							// default time zone, so "today" means the device's calendar day.
							for(int i=0;i<yijiArray.length();i++) {
								JSONObject object = yijiArray.getJSONObject(i);
								String create_time = object.getString("CREATE_TIME");
								JSONObject timeobject = new JSONObject(create_time);
								Long time  = timeobject.getLong("time");

								SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
								String today = f.format(new Date());
								// An IS_TUIGUANG of "1" goes to the zhitui sub-list and "0" goes
								// to the plain yiji sub-list; any other value is counted in
								// neither. Example: flags 1, 0, 0 created today, yesterday and
								// today give zhituiguang 1 with 1 new, and yiji 2 with 1 new.
								if(object.getString("IS_TUIGUANG").equals("1")){
									yijizhituiArray.put(yijiArray.getJSONObject(i));
									yijituiNum++;
									if(f.format(time).equals(today)){
										zhituitoday++;
									}
								}
								if(object.getString("IS_TUIGUANG").equals("0")){
									yijiArrays.put(yijiArray.getJSONObject(i));
									yijiNums++;
									if(f.format(time).equals(today)){
										todayNum++;
									}
								}

							}
							yijiString = yijiArrays.toString();
							zhituiString = yijizhituiArray.toString();
							yiji_xz.setText(todayNum+"");
							if(yijiNums == 0){
								yiji.setText("0");
							}else{
								yiji.setText(yijiNums+"");
							}
							if(yijituiNum == 0){
								zhituiguang_shuliang.setText("0");
							}else{
								zhituiguang_shuliang.setText(yijituiNum+"");
							}
							zhituiguang_xinzeng.setText(zhituitoday+"");
						}else{
							yiji.setText("0");
							zhituiguang_shuliang.setText("0");
						}
						// The same split applies to erji, with the count under "8" and the list
						// under "6": "1" items feed the jiantuiguang counters and "0" items feed
						// the erji counters.
						Object erjiCount = obj.get("8");
						if(erjiCount!=null && !erjiCount.equals("0")){
							total+=Integer.parseInt(erjiCount.toString());
							String erjiDetail = obj.get("6").toString();
							JSONArray erjiArray=new JSONArray(erjiDetail);
							JSONArray erjiArrays = new JSONArray();
							JSONArray erjizhituiArray = new JSONArray();
							int todayNum=0,erjiNums = 0,erjituiNum = 0,jiantuitoday = 0;
							for(int i=0;i<erjiArray.length();i++) {
								JSONObject object = erjiArray.getJSONObject(i);
								String create_time = object.getString("CREATE_TIME");
								JSONObject timeObject = new JSONObject(create_time);
								Long time = timeObject.getLong("time");
								SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
								String today = f.format(new Date());
								if(object.getString("IS_TUIGUANG").equals("1")){
									erjizhituiArray.put(erjiArray.getJSONObject(i));
									if(f.format(time).equals(today)){
										jiantuitoday++;
									}
									erjituiNum++;
								}
								if(object.getString("IS_TUIGUANG").equals("0")){
									erjiArrays.put(erjiArray.getJSONObject(i));
									erjiNums++;
									if(f.format(time).equals(today)){
										todayNum++;
									}
								}

							}
							erji_xz.setText(todayNum+"");
							erji.setText(erjiNums+"");
							if(erjituiNum ==0){
								jiantuiguang_shuliang.setText("0");
							}else{
								jiantuiguang_shuliang.setText(erjituiNum+"");
							}
							if(erjiNums == 0){
								erji.setText("0");
							}else{
								erji.setText(erjiNums+"");
							}
							jiantuiguang_xinzeng.setText(jiantuitoday+"");
							jiantuiString = erjizhituiArray.toString();
							erjiString = erjiArrays.toString();
						}else{
							erji.setText("0");
							jiantuiguang_shuliang.setText("0");
						}
						// total comes from the "4" and "8" counts in the reply, not from the
						// parsed array lengths, so it can differ from the sum of the four
						// counters.
						count.setText(""+total);
					}
				} catch (JSONException e) {
					ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
					e.printStackTrace();
				}
			}
		});
		myAsyncTask.execute(new String[] { url });
	}

	@Override
	public void onClick(View v) {
		// The yiji, yijituiguang, erji and erjituiguang rows open WodeKehuItemActivity with type
		// codes 1, 3, 2 and 4 and the matching sub-list string. Each guard reads the counter
		// view's text, so a row whose counter shows "0" does nothing.
		switch(v.getId()){
			case R.id.yijikehu_ll:
				if(!yiji.getText().toString().equals("0")){
					Intent yijikehu = new Intent();
					yijikehu.putExtra("type","1");
					yijikehu.putExtra("list",yijiString);
					yijikehu.setClass(this,WodeKehuItemActivity.class);
					startActivity(yijikehu);
				}
				break;
			case R.id.ll_back:
				finish();
				break;
			case R.id.yijituiguang_ll:
				if(!zhituiguang_shuliang.getText().toString().equals("0")){
					Intent yijikehu = new Intent();
					yijikehu.putExtra("type","3");
					yijikehu.putExtra("list",zhituiString);
					yijikehu.setClass(this,WodeKehuItemActivity.class);
					startActivity(yijikehu);
				}
				break;
			case R.id.erjikehu_ll:
				if(!erji.getText().toString().equals("0")){
					Intent intent = new Intent();
					intent.putExtra("type","2");
					intent.putExtra("list",erjiString);
					intent.setClass(this,WodeKehuItemActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.erjituiguang_ll:
				if(!jiantuiguang_shuliang.getText().toString().equals("0")){
					Intent intent = new Intent();
					intent.putExtra("type","4");
					intent.putExtra("list",jiantuiString);
					intent.setClass(this,WodeKehuItemActivity.class);
					startActivity(intent);
				}
				break;
		}
	}
}
