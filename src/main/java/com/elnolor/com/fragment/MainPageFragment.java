/*
 * Builds the home tab: a banner carousel with dot indicators, a row of feature entries that open
 * other screens, and a one-line notice text. Three requests start when the view is created: one
 * fills the banner, one fills the notice list, and one loads account fields such as the insurance
 * link and total amount. Each request is a map of integer keys with key 64 computed from the
 * others, turned into a URL by Constant.getUrl. Results are stored in fields that click handlers
 * read later. Several entries open only when the stored freezeStatus is "10B"; otherwise they show
 * a toast.
 */
package com.elnolor.com.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.elnolor.com.activity.ApplyCreditiActivity;
import com.elnolor.com.activity.BillDetailActivity_;
import com.elnolor.com.activity.CardScoreActivity_;
import com.elnolor.com.activity.CommissionActivity_;
import com.elnolor.com.activity.CustomerinfoActivity;
import com.elnolor.com.activity.FriendActivity;
import com.elnolor.com.activity.Gonggao;
import com.elnolor.com.activity.NotificationListActivity_;
import com.elnolor.com.activity.RearCreditActivity;
import com.elnolor.com.activity.ReceiptActivity;
import com.elnolor.com.activity.WebViewActivity;
import com.elnolor.com.activity.WebViewActivity1;
import com.elnolor.com.activity.YpwkActivity;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageAppInfoUtil;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页tab
 */

public class MainPageFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "MainPageFragment";
	/**
	 * Banner image addresses, and the same list object handed to the banner in setPages, so
	 * requestPic refills it in place and then calls notifyDataSetChanged.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * Link targets kept parallel to imageUrls by index, so a tap on banner page N opens
	 * urls.get(N) when it is not empty.
	 */
	ArrayList<String> urls = new ArrayList<String>();
	Activity context;
	ConvenientBanner viewPager;
	/**
	 * One indicator view per banner image, rebuilt on each banner load and recoloured by
	 * MyPageChangeListener.
	 */
	ArrayList<View> dots;
	private int currentItem = 0; // 当前图片的索引号
	// 定义一个ScheduledExecutorService
	private ScheduledExecutorService scheduledExecutorService;
	private String totalMoney;
	String bankAccount, source;
	/**
	 * Set from key "50" of the requestData response; the insurance entry passes it as the page
	 * URL, so it is null until that response arrives.
	 */
	private String insuranceUrl;
	List<Gonggao> list;
	private TextView tv_notification;
	private LinearLayout ll_dot;
	/**
	 * True when the stored freezeStatus is "10D"; shiming then shows a waiting message instead of
	 * opening the profile screen.
	 */
	boolean recheck;
	/**
	 * Replaced with a new dialog each time requestData starts loading, and isLoadedContent
	 * dismisses whichever dialog the field holds at that moment.
	 */
	public Dialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored once here; every request, toast and intent in this fragment uses this activity as
		// its context.
		context = getActivity();
		loadingDialog = ViewUtils.createLoadingDialog(context,
				getString(R.string.loading_wait), true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_pager_fragment, null);
		// Must be created before initData, because requestDatas, its first call, clears this list.
		list = new ArrayList<>();
		initData(view);
		return view;
	}

	/**
	 * 初始化数据
	 * 
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	void initData(View view) {
		requestDatas(true, 1);
		// Found before requestPic runs, because that request's callback clears and refills this
		// layout with dots.
		this.ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
		tv_notification = (TextView) view.findViewById(R.id.tv_mainTitleDesc);
		view.findViewById(R.id.tv_sk).setOnClickListener(this);
		view.findViewById(R.id.tv_jshk).setOnClickListener(this);
		view.findViewById(R.id.tv_wmhk).setOnClickListener(this);
		view.findViewById(R.id.tv_dksq).setOnClickListener(this);
		view.findViewById(R.id.tv_xyksq).setOnClickListener(this);
		
		view.findViewById(R.id.tv_yjk).setOnClickListener(this);
		view.findViewById(R.id.tv_xykpc).setOnClickListener(this);
		view.findViewById(R.id.tv_hysj).setOnClickListener(this);
		view.findViewById(R.id.tv_bx).setOnClickListener(this);
		view.findViewById(R.id.tv_jfsc).setOnClickListener(this);
		view.findViewById(R.id.tv_gl).setOnClickListener(this);
		view.findViewById(R.id.ll_tz).setOnClickListener(this);
		TextView tv_xyksq = (TextView) view.findViewById(R.id.tv_xyksq);
		TextView tv_dksq = (TextView) view.findViewById(R.id.tv_dksq);
		String addService = StorageCustomerInfo02Util.getInfo("addService",
				context);
		// "0" shows both application entries, "1" hides them; any other value leaves the
		// visibility set in the layout.
		if (addService.equals("0")) {
			tv_xyksq.setVisibility(View.VISIBLE);
			tv_dksq.setVisibility(View.VISIBLE);
		} else if (addService.equals("1")) {
			tv_xyksq.setVisibility(View.GONE);
			tv_dksq.setVisibility(View.GONE);
		}
		requestPic();
		if ("10D".equals(StorageCustomerInfo02Util.getInfo("freezeStatus",
				context)))
			recheck = true;

		viewPager = (ConvenientBanner) view.findViewById(R.id.viewPager);

		// Starts automatic page turning with a 4000 ms interval, passed to ConvenientBanner as
		// given.
		viewPager.startTurning(4000);

		viewPager.setPages(
				new CBViewHolderCreator<NetworkImageHolderView>() {
					@Override
					public NetworkImageHolderView createHolder() {
						return new NetworkImageHolderView();
					}
				}, imageUrls);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		viewPager.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// Position indexes urls in the same order as imageUrls, so a banner with an empty
				// link does nothing when tapped.
				if (!TextUtils.isEmpty(urls.get(position))) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("title", "资讯详情");
					intent.putExtra("url", urls.get(position));
					startActivity(intent);
				}
			}
		});

		// 请求当前卡片的分期金额、还款金额、总额、当前可还
		requestData();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Entries marked by a checkCustomerInfoComplete test open only when freezeStatus is "10B";
		// otherwise they show a toast.
		switch (v.getId()) {
		case R.id.tv_sk:// 收款
			if (checkCustomerInfoComplete())
				startActivity(new Intent(context, ReceiptActivity.class));
			else
				ViewUtils.makeToast(context, "请先进行实名认证", Toast.LENGTH_SHORT);
			break;
		case R.id.tv_jshk: // 即时还款
			if (checkCustomerInfoComplete())
				startActivity(new Intent(context, RearCreditActivity.class)
						.putExtra("isLuoDi", false));
			else
				ViewUtils.makeToast(context, "请先进行实名认证", Toast.LENGTH_SHORT);
			break;
		case R.id.tv_wmhk:
			if (checkCustomerInfoComplete())
				startActivity(new Intent(context, RearCreditActivity.class)
						.putExtra("isLuoDi", true));
			else
				ViewUtils.makeToast(context, "请先进行实名认证", Toast.LENGTH_SHORT);
			break;
		case R.id.ll_tz: // 通知
			startActivity(new Intent(context, NotificationListActivity_.class));
			break;
		case R.id.tv_yjk:
			startActivity(new Intent(context, CommissionActivity_.class));
			break;
		case R.id.tv_xykpc:
			startActivity(new Intent(context, CardScoreActivity_.class));
			break;
		case R.id.tv_hysj: // 账单详情
			if (checkCustomerInfoComplete())
				startActivity(new Intent(context, BillDetailActivity_.class));
			else
				ViewUtils.makeToast(context, "请先进行实名认证", Toast.LENGTH_SHORT);
			break;

		case R.id.tv_bx: // 保险
			intent = new Intent(context, WebViewActivity1.class);
			intent.putExtra("title", "银行卡盗刷资金损失保险");
			intent.putExtra("url", insuranceUrl);
			startActivity(intent);
			break;
		case R.id.tv_jfsc: // 积分商城
			// The mall URL carries the app version and the stored customer number as query values.
			String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum",
					context);
			String url = "http://mall.example:6442/posp-proxy/wwwroot/index.html?/version="
					+ Constant.VERSION
					+ "&merchantNo="
					+ merchantNo
					+ "&posturl=http://merchant.example:6442";
			intent = new Intent(context, YpwkActivity.class);
			intent.putExtra("title", "积分商城");
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.tv_gl:// 管理
			startActivity(new Intent(getActivity(), FriendActivity.class));
			break;
		case R.id.tv_dksq:
			if (checkCustomerInfoComplete())
				requestUrl("贷款申请");
			else
				ViewUtils.makeToast(context, "请先进行实名认证", Toast.LENGTH_SHORT);
			break;
		case R.id.tv_xyksq:
			if (checkCustomerInfoComplete())
				requestUrl("信用卡申请");
			else
				ViewUtils.makeToast(context, "请先进行实名认证", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * dialog：是否打客服电话
	 * 
	 * @param context
	 */
	private void showCallServerDialog(Activity context) {
		final Dialog mydialog = new Dialog(context, R.style.MyProgressDialog);
		mydialog.setContentView(R.layout.callserver_dialog);
		mydialog.setCanceledOnTouchOutside(false);
		// The shown phone number is read from the dialog's own text view, so the dialed number
		// follows whatever that layout holds.
		final TextView phonenum = (TextView) mydialog
				.findViewById(R.id.phoneNum);
		Button confirmBt = (Button) mydialog.findViewById(R.id.bt_cancelPlan);
		Button cancleBt = (Button) mydialog.findViewById(R.id.bt_suspendCancel);
		confirmBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 防止快速点击
				if (!CommonUtils.isFastDoubleClick()) {
					mydialog.dismiss();
					// 获取客服电话号码
					String serviceNumber = phonenum.getText().toString()
							.replace("-", "");
					// 新建Intent
					Intent phoneIntent = new Intent(
							"android.intent.action.CALL",
							Uri.parse("tel:" + serviceNumber));
					startActivity(phoneIntent);
				}
			}
		});
		cancleBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mydialog.dismiss();
			}
		});
		mydialog.show();
	}

	/**
	 * One holder per banner page: createView makes a single centre-cropped ImageView, and UpdateUI
	 * loads that page's image URL into it with Glide, bound to the fragment's activity.
	 */
	public class NetworkImageHolderView implements Holder<String> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, String data) {
			Glide.with(getActivity()).load(data).into(imageView);
		}
	}

	public void shiming() {
		if (recheck)
			ViewUtils.makeToast(context, "您的信息已经重新提交，我们正在加紧审核，请稍侯", 1500);
		else {
			// 进入个人资料界面
			Intent intent_customerinfo = new Intent(context,
					CustomerinfoActivity.class);
			// Completeness is both passed as an extra and saved as the text "true" or "false"
			// under "isInfoComplete".
			intent_customerinfo.putExtra("isInfoComplete",
					checkCustomerInfoComplete());
			StorageCustomerInfo02Util.putInfo(context, "isInfoComplete", ""
					+ checkCustomerInfoComplete());
			startActivity(intent_customerinfo);
			ViewUtils.overridePendingTransitionCome(context);
		}
	}

	/**
	 * 检查并返回，商户资料是否完整
	 * 
	 * @return true 商户资料完整 否则false
	 */

	private boolean checkCustomerInfoComplete() {
		// Only the exact value "10B" counts as complete; every other stored status returns false.
		if (StorageCustomerInfo02Util.getInfo("freezeStatus", context).equals(
				"10B"))
			return true;
		else
			return false;
	}

	/**
	 * 底部栏指示器
	 */
	// 指引页面更改事件监听器,当滑动ViewPager时改变指示器（白点）布局
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Starts at 0, so the first selected page resets dot 0 before highlighting the new one.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// 这里更改指示器（白点）布局
			if (position < dots.size()) {
				currentItem = position;
				dots.get(oldPosition).setBackgroundResource(
						R.drawable.dot_normal);
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);

				oldPosition = position;
			}
		}
	}

	/**
	 * 请求当前卡片的分期金额、还款金额、总额、当前可还
	 */
	public void requestData() {
		// 请求参数
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum",
				context);
		// Keys 0, 3, 59 and 42 go in first; key 64 is added last so that getMacData receives all
		// the other entries.
		requestData.put(0, "0700");
		requestData.put(3, "190112");
		requestData.put(59, Constant.VERSION);
		requestData.put(42, merchantNo);
		requestData.put(64, Constant.getMacData(requestData));

		String url = Constant.getUrl(requestData);

		LogUtil.i("login", url);
		MyAsyncTask myAsyncTask = new MyAsyncTask(
				new MyAsyncTask.LoadResourceCall() {

					@Override
					public void isLoadedContent(String content) {
						LogUtil.syso("content==" + content);
						loadingDialog.dismiss();
						if (StringUtil.isEmpty(content)) {
							ViewUtils
									.makeToast(
											context,
											context.getString(R.string.server_error),
											1500);
						} else {

							try {
								JSONObject obj = new JSONObject(content);
								// Only when key "39" is "00" are the other fields read; any other
								// value leaves the stored fields unchanged.
								String result = (String) obj.get("39");
								if ("00".equals(result)) {
									if (obj.has("50"))
										insuranceUrl = obj.getString("50");
									// Key "57" holds a JSON array in text form; only its first
									// object is read.
									String merchant = obj.getString("57");
									JSONObject object = new JSONArray(merchant)
											.getJSONObject(0);
									String f44 = obj.optString("44");
									if (TextUtils.isEmpty(f44)) {
									}
									String f45 = obj.optString("45");
									if (TextUtils.isEmpty(f45)) {
									}
									String f46 = obj.optString("46");
									if (TextUtils.isEmpty(f46)) {
									}
									String f47 = obj.optString("47");
									if (TextUtils.isEmpty(f47)) {
									}
									// An absent or empty totalMoney becomes "0"; for example a
									// first element of {"totalMoney":""} leaves totalMoney as "0".
									totalMoney = object.optString("totalMoney");
									if (TextUtils.isEmpty(totalMoney)) {
										totalMoney = "0";
									}
									 object.optString("level");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void isLoadingContent() {
						loadingDialog = ViewUtils.createLoadingDialog(context,
								"获取商户信息...", true);
						loadingDialog.show();
					}
				});
		myAsyncTask.execute(url);

	}

	/**
	 * 请求图片
	 */
	void requestPic() {
		// 请求参数
		HashMap<Integer, String> requestMap = new HashMap<Integer, String>();
		// This request sends no key 42, so the banner list does not depend on the stored customer
		// number.
		requestMap.put(0, "0700");
		requestMap.put(3, "190108");
		requestMap.put(59, Constant.VERSION);
		requestMap.put(64, Constant.getMacData(requestMap));
		String url = Constant.getUrl(requestMap);
		MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

			@Override
			public void isLoadingContent() {
			}

			@Override
			public void isLoadedContent(String content) {
				LogUtil.e("请求返回", content);
				if (StringUtil.isEmpty(content)) {
					ViewUtils.makeToast(context,
							context.getString(R.string.server_error), 1500);
				} else {
					try {
						JSONObject obj = new JSONObject(content);
						String code = (String) obj.get("39");
						if (code.equals("00")) {
							// On a "00" result, the dot layout, both URL lists and the dot list
							// are emptied first, so a reload replaces the old banner instead of
							// adding to it.
							JSONArray banners = new JSONArray(obj.getString("57"));
							ll_dot.removeAllViews();
							imageUrls.clear();
							urls.clear();
							dots = new ArrayList<>();
							for (int i = 0; i < banners.length(); i++) {
								JSONObject jsonObject = banners.getJSONObject(i);
								// Each banner object's "singleNo" becomes its image URL and
								// "orderPaymentId" its link, at the same index in both lists.
								imageUrls.add(jsonObject.optString("singleNo"));
								urls.add(jsonObject.optString("orderPaymentId"));
								Log.d("dsdrfree", jsonObject.getString("singleNo"));
								View dot = new View(context);
								// Dots are 5 dp square with 2 dp margins on the left and right,
								// converted to pixels for this context.
								int px1 = CommonUtils.dp2px(context, 5);
								int px2 = CommonUtils.dp2px(context, 2);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										px1, px1);
								params.setMargins(px2, 0, px2, 0);
								dot.setLayoutParams(params);
								 dot.setBackgroundResource(R.drawable.dot_normal);
								ll_dot.addView(dot);
								dots.add(dot);
							}
						}
						// Runs after any parsed reply, including one whose key "39" is not "00",
						// so the banner redraws from whatever the lists currently hold.
						viewPager.notifyDataSetChanged();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
		task.execute(url);
	}

	private void requestDatas(final boolean b, int pageNum) {
		// Cleared before the request, so the list holds only the notices from the newest reply.
		list.clear();
		// 请求参数
		HashMap<Integer, String> requestData = new HashMap<Integer, String>();
		requestData.put(0, "0700");
		requestData.put(3, "190103");
		requestData.put(
				42,
				StorageCustomerInfoUtil.getInfo(
						"customerNum",
						context));
		requestData.put(59, Constant.VERSION);
		requestData.put(64, Constant.getMacData(requestData));
		String url = Constant.getUrl(requestData);
		LogUtil.i("login", url);
		// Unlike the other requests, this one goes through NetUtils with TAG, and failures are
		// received in errored, which does nothing.
		NetUtils.sendStringRequest(context, url, TAG,
				new NetUtils.RequestCallBack() {

					@Override
					public void loading() {
					}

					@Override
					public void successful(String response) {
						if (!TextUtils.isEmpty(response)) {
							Log.d("xcadfdfgdfc", response);
							try {
								JSONObject obj = new JSONObject(response);
								if (obj.has("39")) {
									String code = (String) obj.get("39");
									if ("00".equals(code)) {
										// Key "60" holds the notice array as JSON text; each
										// element becomes one Gonggao with time, title and
										// content.
										JSONArray jsonArray = new JSONArray(obj
												.optString("60"));
										StorageAppInfoUtil.getInfo(
												"phoneNum",
												context);
										for (int m = 0; m < jsonArray.length(); m++) {
											JSONObject object = (JSONObject) jsonArray
													.get(m);

											Gonggao gonggao = new Gonggao();
											// Keeps only the characters at indices 5 to 9 of
											// updateDateStr as the displayed time.
											gonggao.setTime(object
													.getString("updateDateStr").substring(5,10));
											gonggao.setTitle(object
													.getString("title"));
											gonggao.setNeirong(object
													.getString("content"));
											list.add(gonggao);
										}
										// The notice text is updated through noticeHandler rather
										// than directly, so it runs on the thread that created the
										// handler, the one that built the fragment.
										noticeHandler.sendEmptyMessage(1);
									}

								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}

					@Override
					public void errored(String response) {
					}
				});
	}

	@SuppressLint("HandlerLeak")
	Handler noticeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Shows only the first notice's content; an empty list leaves the text unchanged.
			if (msg.what == 1 && !list.isEmpty()) {
				tv_notification.setText(list.get(0).getNeirong());
			}
		};
	};
	/**
	 * Fetches the page address for the loan or card application entry and opens it under the given
	 * title.
	 */
	void requestUrl(final String title){
		 HashMap<Integer,String>  requestMap=new HashMap<Integer, String>();
		 requestMap.put(0, "0700");
		 requestMap.put(3, "520101");
		 requestMap.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
		 requestMap.put(59, Constant.VERSION);
		 requestMap.put(64, Constant.getMacData(requestMap));
		 
		 // This dialog is local to one request, shown when loading starts and dismissed when the
		 // content arrives.
		 final Dialog dialog = ViewUtils.createLoadingDialog(context, "加载中...", true);
			String url = Constant.getUrl(requestMap);
			MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
				
				@Override
				public void isLoadingContent() {
					dialog.show();
				}
				
				@Override
				public void isLoadedContent(String content) {
					dialog.dismiss();
					if(TextUtils.isEmpty(content)){
						ViewUtils.makeToast(context, "请求失败", 1500);
					}else{
						JSONObject obj;
						try {
							obj = new JSONObject(content);
							System.out.println("-------------->" + obj.toString());
							String  code = obj.getString("39");
							if(code.equals("00")){
								// A "00" reply without key "38" does nothing, and any other code
								// is shown to the user as the raw key "39" value.
								if(obj.has("38")){
									String url = obj.getString("38");
									startActivity(new Intent(context,ApplyCreditiActivity.class).putExtra("title", title).putExtra("url", url));
								}
							}else{
								ViewUtils.makeToast(context, obj.getString("39"), 1500);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			task.execute(url);
	}
	/**
	 * Scroller that ignores the duration it receives: both startScroll overloads use mDuration,
	 * 1500 ms unless setmDuration changes it.
	 */
	public class FixedSpeedScroller extends Scroller {

		private int mDuration = 1500;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		public int getmDuration() {
			return mDuration;
		}

		public void setmDuration(int time) {
			mDuration = time;
		}

	}

}
