/*
 * Lists the merchant's Huabei collection terminals and opens a collection page for one of them. On
 * create it loads the terminal list with a GET request built from a MAC-signed field map. It keeps
 * the returned JSON array in list and binds the same array to the list view. A tap opens the page
 * straight from the row's terminalNo. When the launching intent carries a "from" extra, a tap
 * instead asks for a product name and posts a trade request, and the page URL comes from that
 * response. Both paths index list by the tapped position, so the rows and list must come from the
 * same array.
 */
package com.elnolor.com.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHuabeiList extends BaseActivity {

	HuabeiAdapter adapter;
	/**
	 * Terminal array from the last successful load; it stays null until requestData's callback
	 * stores it, and the adapter is built from this same array.
	 */
	JSONArray list;
	ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhuabei_list);
		lv = (ListView) findViewById(R.id.shoukuanma_ll);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,final int postion, long arg3) {
				// with a "from" extra the user enters a product name and a trade is requested
				if(getIntent().getStringExtra("from")!=null){
					final EditText editText = new EditText(ActivityHuabeiList.this);
					new AlertDialog.Builder(ActivityHuabeiList.this).setTitle("请输入商品名称：")
					.setView(editText)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							if (TextUtils.isEmpty(editText.getText())) {
								ViewUtils.makeToast(ActivityHuabeiList.this, "商品名不能为空", 1500);
							}else{
								try {
									// The tapped row's snNo becomes the shopId, and the typed name
									// becomes the product-name field of the trade request.
									requestTrade(list.getJSONObject(postion).getString("snNo"),editText.getText().toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}).show();
				}else{
					// otherwise open the terminal's collection page directly
					Intent i = new Intent(ActivityHuabeiList.this, HuabeiWebViewActivity.class);
					i.putExtra("title", "我的花呗收银码");
					try {
						// The terminal number is appended directly to the query string, with no
						// encoding.
						i.putExtra("url", "http://gateway.example:6442/posp-proxy/huabeipay.jsp?terminalNo="+list.getJSONObject(postion).getString("terminalNo"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivity(i);
				}
				
			}
		});
		((TextView) findViewById(R.id.tv_title_des)).setText("我的花呗收款码");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		requestData();
	}
	/**
	 * Posts a trade for one terminal serial and product name. When field 39 of the response is
	 * "00", it opens the web view at the URL returned in field 35; otherwise it toasts the field
	 * 39 value itself.
	 */
	void requestTrade(final String shopId,final String shopName){
		String url="http://gateway.example:6442/posp-proxy/request.app?";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				loadingDialog.dismiss();
				LogUtil.i(ActivityHuabeiList.class.getSimpleName(), arg0);
				JSONObject obj;
				try {
					obj = new JSONObject(arg0);
					String result = (String) obj.get("39");
					if ("00".equals(result)) {
						Intent i = new Intent(ActivityHuabeiList.this, HuabeiWebViewActivity.class);
						i.putExtra("title", "我的花呗收银码");
						i.putExtra("url", obj.get("35").toString());
						startActivity(i);
					} else {
						ViewUtils.makeToast(ActivityHuabeiList.this, result, 1500);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					ViewUtils.makeToast(ActivityHuabeiList.this, "数据解析异常", 1000);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ViewUtils.makeToast(ActivityHuabeiList.this, "系统异常", 1000);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum", ActivityHuabeiList.this.context);
				HashMap<String, String> requestData = new HashMap<String, String>();
				requestData.put("0", "0700"); 
				requestData.put("3", "390035"); 						//请求类型
				// The "money" extra must be a decimal string, and dividing by 100 is exact: "1234"
				// becomes "12.34" and "100" becomes "1".
				requestData.put("5", new BigDecimal(getIntent().getStringExtra("money")).divide(new BigDecimal("100")).toString());						//支付金额
				requestData.put("31", shopId);						//终端序列号
				requestData.put("35",merchantNo);						//商户号
				requestData.put("38",shopName);						//商品名
				// The MAC is computed over the map before key "64" is added, so it covers only the
				// fields put above; any new field has to be added before this line.
				requestData.put("64", Constant.getMacDatabyString(requestData));
				return requestData;
			}
		};
		// Waits up to 60 seconds and retries once; the backoff multiplier of 1.0 keeps the second
		// attempt's timeout at 60 seconds.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
		newRequestQueue.add(stringRequest);
	}
	/**
	 * Fetches the terminal list for the stored merchant number. MyAsyncTask calls isLoadingContent
	 * before the request to show the dialog, then calls isLoadedContent with the response body.
	 */
	void requestData() {
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum", context);
		requestData.put(0, "0700");
		requestData.put(3, "390033");
		requestData.put(35, merchantNo);
		// As in requestTrade, the MAC is taken before key 64 exists; getUrl then turns the whole
		// map, MAC included, into the request URL.
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);
		LogUtil.i("login", url);
		MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
			@Override
			public void isLoadingContent() {
				loadingDialog = ViewUtils.createLoadingDialog(context, "获取收银码...", false);
				loadingDialog.show();
			}
			@Override
			public void isLoadedContent(String content) {
				LogUtil.syso("content==" + content);
				loadingDialog.dismiss();
				// An empty body shows the server-error toast; a result other than "00", or
				// unparsable JSON, leaves the list unset with no message.
				if (StringUtil.isEmpty(content)) {
					ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
				} else {
					JSONObject obj = null;
					try {
						obj = new JSONObject(content);
						String result = (String) obj.get("39");
						if ("00".equals(result)) {
							// Field 31 holds the terminal array as a JSON string inside the
							// response, so it has to be parsed a second time.
							String listJson = (String)obj.get("31");
							JSONArray jsonArray = new JSONArray(listJson);
							list = jsonArray;
							adapter = new HuabeiAdapter(context,jsonArray);
							lv.setAdapter(adapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		});
		myAsyncTask.execute(new String[] { url });
	}
}
