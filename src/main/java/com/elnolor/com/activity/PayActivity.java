/*
 * Shows a payment QR code and can save a screenshot of the whole window to external storage.
 * onCreate reads intent extras and stored settings, then chooses one of three paths. It requests
 * an upgrade code when isUp is "yes". Otherwise, based on payType and two characters of
 * vipLevelUpType, it either asks the server for a channel code or encodes a merchant URL locally.
 * Both sendSubmit overloads build a field map, append field 64, fetch through MyAsyncTask with
 * loadingDialog shown around the request, and render the returned URL at 500×500 with the amount
 * divided by 100. saveCurrentImage leaves its result in file, which the save click handler then
 * hands to the media scanner.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import zxing.encoding.EncodingUtils;

public class PayActivity extends BaseActivity implements View.OnClickListener {

	ImageView scan_iv;

	ImageView iv1;

	TextView text;

	LinearLayout save_bitmap;
	/**
	 * Set by saveCurrentImage only when external storage is mounted; it stays null until the first
	 * save on mounted storage.
	 */
	private File file;

	private String flag = "yes";
	private String payType;
	private String money;
	private String customerNum;
	private String isUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setImmerseLayout(findViewById(R.id.setting_common_back));
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_des)).setText("我的二维码");
		scan_iv = (ImageView) findViewById(R.id.iv_qr_code);
		iv1 = (ImageView) findViewById(R.id.iv1);

		text = (TextView) findViewById(R.id.toast_tv);

		save_bitmap = (LinearLayout) findViewById(R.id.ll_saveBitmap);
		// 点击保存文件到本地
		save_bitmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCurrentImage();
				// file stays null when external storage is not mounted
				if (file == null) {
					ViewUtils.makeToast(context, "保存图片失败", 1000);
					return;
				}
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				getApplicationContext().sendBroadcast(intent);
				ViewUtils.makeToast(context, "保存图片成功", 1000);
			}
		});

		// Defaults to 2 when the caller passes no level.
		int level = getIntent().getIntExtra("level", 2);
		// The caller must supply isUp, and also payType when isUp isn't "yes"; a missing extra
		// makes the equals calls below throw.
		isUp = getIntent().getStringExtra("isUp");
		payType = getIntent().getStringExtra("payType");
		money = getIntent().getStringExtra("money");
		customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);

		String vipLevelUpType = StorageCustomerInfo02Util.getInfo(
				"vipLevelUpType", context);
		// vipLevelUpType must be at least four characters long: characters 0–1 choose the mode for
		// payType "w" and characters 2–3 the mode for any other type. For example, "w0z1" asks the
		// server for the first channel and builds the URL locally for the second.
		String wType = vipLevelUpType.substring(0, 2);
		String zType = vipLevelUpType.substring(2, 4);

		// 升级获取二维码
		if (isUp.equals("yes")) {
			sendSubmit(level);
		}
		// 通道1获取二维码
		else if (payType.equals("w")) {
			iv1.setVisibility(View.VISIBLE);
			iv1.setBackgroundResource(R.drawable.pay_weixin);
			if (wType.equals("w0")) {
				sendSubmit(customerNum, payType, money);
			} else {

				String merchantId = StorageCustomerInfo02Util.getInfo(
						"merchantId", this);
				// Built from the stored merchantId with no server call, and the amount text is
				// cleared rather than shown.
				String url = "http://pay.example:6442/posp-proxy/payView.app?m="
						+ merchantId;
				ViewUtils.makeToast(context, "请扫描二维码", 1000);

				BigDecimal bd = new BigDecimal(money);
				bd.divide(new BigDecimal(100)).toString();

				if (url.equals("")) {
					scan_iv.setVisibility(View.GONE);
				} else {
					text.setText("");
					// Encodes the URL into a 500×500 bitmap; the last argument is passed as null.
					Bitmap bitmap = EncodingUtils.createQRCode(url, 500, 500,
							null);
					scan_iv.setImageBitmap(bitmap);
				}
			}
		} else {// 通道2获取二维码
			iv1.setVisibility(View.VISIBLE);
			iv1.setBackgroundResource(R.drawable.pay_zhifubao);
			if (zType.equals("z0")) {
				sendSubmit(customerNum, payType, money);

			} else {

				String merchantId = StorageCustomerInfo02Util.getInfo(
						"merchantId", this);
				String url = "http://pay.example:6442/posp-proxy/payView.app?m="
						+ merchantId;
				ViewUtils.makeToast(context, "请扫描二维码", 1000);
				BigDecimal bd = new BigDecimal(money);
				bd.divide(new BigDecimal(100)).toString();

				if (url.equals("")) {
					scan_iv.setVisibility(View.GONE);
				} else {
					text.setText("");
					Bitmap bitmap = EncodingUtils.createQRCode(url, 500, 500,
							null);
					scan_iv.setImageBitmap(bitmap);
				}

			}
		}
	}

	/**
	 * Captures the decor view's drawing cache, which covers the whole window, as a PNG named by
	 * the current second under a "yqb" folder. Two saves within the same second overwrite the same
	 * file.
	 */
	private void saveCurrentImage() {
		// 获取屏幕
		// 创建一个与该View相同大小的缓存区
		int width = getWindow().getDecorView().getRootView().getWidth();
		int height = getWindow().getDecorView().getRootView().getHeight();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		View view = getWindow().getDecorView().getRootView();
		// The cache has to be enabled and built before getDrawingCache returns the window bitmap.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap temBitmap = view.getDrawingCache();
		// 自定义文件命名规则
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = f.format(new Date());

		String state = Environment.getExternalStorageState();
		// When storage is not mounted nothing is written and file keeps its previous value.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/yqb", time + ".png");
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				try {
					// A failed create is only logged; the stream below still tries to open the
					// file.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				FileOutputStream fos = new FileOutputStream(file);
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				temBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 处理通道二维码
	private void sendSubmit(String customerNum, final String payType,
			final String money) {

		// The channel request sends the amount in field 5, payType in 8 and customerNum in 42,
		// with field 64 computed last over the rest.
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(0, "0700");
		map.put(3, "190960");
		map.put(5, money);
		map.put(8, payType);
		map.put(42, customerNum);
		map.put(59, Constant.VERSION);
		map.put(64, Constant.getMacData(map));

		String url = Constant.getUrl(map);
		MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

			@Override
			public void isLoadedContent(String result) {
				try {
					// Dismissing first means the dialog closes even when parsing below throws.
					loadingDialog.dismiss();
					LogUtil.i("二维码", result);
					JSONObject obj = new JSONObject(result);

					// "00" in field 39 means success; field 40 carries the QR content and field 5
					// the amount, which shadows the money parameter.
					String code = (String) obj.get("39");
					if ("00".equals(code)) {
						String qrUrl = (String) obj.get("40");
						String money = (String) obj.get("5");

						if (payType.equals("w")) {
							iv1.setImageDrawable(getResources().getDrawable(
									R.drawable.pay_weixin));
						} else {
							iv1.setImageDrawable(getResources().getDrawable(
									R.drawable.pay_zhifubao));
						}
						ViewUtils.makeToast(context, "请扫描二维码", 1000);
						BigDecimal bd = new BigDecimal(money);
						// For example, an amount of "1050" becomes "10.5" and "1000" becomes "10".
						String allmoney = bd.divide(new BigDecimal(100))
								.toString();
						// An empty QR string hides the code instead of encoding it.
						if (qrUrl.equals("")) {
							scan_iv.setVisibility(View.GONE);
						} else {
							text.setText("￥" + allmoney);
							Bitmap bitmap = EncodingUtils.createQRCode(qrUrl,
									500, 500, null);
							scan_iv.setImageBitmap(bitmap);
						}
					} else {
						ViewUtils.makeToast(context, "获取二维码失败", 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ViewUtils.makeToast(context, "系统异常", 1000);
				}

			}

			@Override
			public void isLoadingContent() {
				loadingDialog.show();
			}
		});
		myAsyncTask.execute(url);
	}

	// 处理升级二维码
	private void sendSubmit(int level) {

		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(0, "0700");
		if (isUp.equals("yes")) {
			// Without the "zhia" extra, the level goes in field 9 and "M" in field 41; with it,
			// only "C" is sent and no level.
			if (!getIntent().getBooleanExtra("zhia", false)) {
				map.put(3, "190111");
				map.put(9, level + "");
				map.put(41, "M");
			} else {
				map.put(3, "190111");
				map.put(41, "C");
			}
		} else {
			map.put(3, "190960");
		}
		map.put(5, money);
		map.put(8, payType);
		map.put(42, customerNum);
		map.put(59, Constant.VERSION);
		map.put(64, Constant.getMacData(map));

		String url = Constant.getUrl(map);
		// Shows the requested amount right away; a successful response replaces it with the amount
		// the server returns.
		text.setText("￥"
				+ new BigDecimal(money).divide(new BigDecimal(100)).toString());

		MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

			@Override
			public void isLoadedContent(String result) {
				try {
					loadingDialog.dismiss();

					JSONObject obj = new JSONObject(result);

					String code = (String) obj.get("39");
					if ("00".equals(code)) {
						// The upgrade QR encodes the payView URL with response field 57 appended
						// as the merchant id.
						String upcostUrl = "http://pay.example:6442/posp-proxy/payView.app?m="
								+ obj.getString("57");
						String money = (String) obj.get("5");
						ViewUtils.makeToast(context, "请扫描二维码", 1000);
						BigDecimal bd = new BigDecimal(money);
						String allmoney = bd.divide(new BigDecimal(100))
								.toString();
						if (upcostUrl.equals("")) {
							scan_iv.setVisibility(View.GONE);
						} else {
							text.setText("￥" + allmoney);
							Bitmap bitmap = EncodingUtils.createQRCode(
									upcostUrl, 500, 500, null);
							scan_iv.setImageBitmap(bitmap);
						}
					} else {
						ViewUtils.makeToast(context, "获取二维码失败", 1000);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("aa", e.toString());
					ViewUtils.makeToast(context, "系统异常", 1000);
				}
			}

			@Override
			public void isLoadingContent() {
				loadingDialog.show();
			}
		});
		myAsyncTask.execute(url);

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (flag.equals("yes")) {

			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onClick(View v) {
		// Clicks that come too fast are dropped, and only the back button is handled.
		if (!CommonUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			// 返回
			case R.id.ll_back:
				ViewUtils.overridePendingTransitionBack(this);
				break;

			default:
				break;
			}
		}
	}

}
