/*
 * Builds a shareable invitation poster: a QR code is made once from the stored phone number, and
 * the user picks one of fifteen background pictures from thumbnails. The chosen full-size
 * background lives in bg, while preview only drives the on-screen preview. Saving or sharing first
 * calls saveCurrentImage, which draws the QR code onto bg, halves the size and overwrites one PNG
 * on external storage. Sharing is allowed only when the stored isTuiguang flag is not "0", and it
 * hands that same fixed file path to a ShareSDK platform chosen in a popup.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import zxing.encoding.EncodingUtils;

/**
 * Layout inflation, view binding and click wiring are done by the generated ShareYaoqingActivity_
 * subclass; this class holds only the behaviour.
 */
@EActivity(R.layout.activity_yaoqingma)
public class ShareYaoqingActivity extends BaseActivity implements PlatformActionListener {
	@ViewById
	TextView tv_title_des;
	@ViewById
	ImageView iv_big_view, iv_small_01, iv_small_02, iv_small_03,
			iv_small_04, iv_small_05, iv_small_06, iv_small_07, iv_small_08,
			iv_small_09, iv_small_10, iv_small_11, iv_small_12, iv_small_13,
			iv_small_14, iv_small_15,scan_iv;

	/**
	 * qrCode holds the QR code, bg the full-size background used when saving, and preview the copy of
	 * the tapped thumbnail shown as the preview.
	 */
	Bitmap qrCode,preview,bg;
	/**
	 * Recreated on every share tap; only the latest instance is kept here, and the inner listener
	 * reads this field to dismiss it.
	 */
	FenXiangPopupWindow fenXiangPopupWindow;
	/**
	 * Result of the last saveCurrentImage call: the written PNG, or null when storage was not
	 * mounted or writing failed.
	 */
	private File file;
	/**
	 * Read once in onCreate from stored customer info; the share button compares it with "0".
	 */
	String isTuiguang;
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			scan_iv = (ImageView) findViewById(R.id.qr_code_iv);
			String phone = StorageCustomerInfo02Util.getInfo("phone",ShareYaoqingActivity.this);
			isTuiguang = StorageCustomerInfo02Util.getInfo("isTuiguang", context);
			// Encodes a registration address that carries the stored phone number, at 500 by 500
			// pixels; every saved poster reuses this one bitmap.
			qrCode = EncodingUtils.createQRCode("http://app.example:6442/posp-proxy/toAPPRegister.app?phone="+phone+"&product=TYJF", 500, 500,null);
			
			// Defaults to the first full-size background, so saving before any thumbnail tap
			// composes big_01.
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_01)).getBitmap();
	 }
	
	@AfterViews
	void initData() {
		// Runs after views are bound, so tv_title_des is no longer null here.
		tv_title_des.setText("分享");
		
	}

	@Click({ R.id.ll_back, R.id.iv_small_01, R.id.iv_small_02,
			R.id.iv_small_03, R.id.iv_small_04, R.id.iv_small_05,
			R.id.iv_small_06, R.id.iv_small_07, R.id.iv_small_08,
			R.id.iv_small_09, R.id.iv_small_10, R.id.iv_small_11,
			R.id.iv_small_12, R.id.iv_small_13, R.id.iv_small_14,
			R.id.iv_small_15,R.id.bt_save_im,R.id.bt_share_im })
	void click(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			ViewUtils.overridePendingTransitionBack(ShareYaoqingActivity.this);
			break;
		case R.id.iv_small_01:
			// Each thumbnail case shows that thumbnail's rendered pixels as the preview and points
			// bg at the matching full-size drawable, so the saved file uses full resolution rather
			// than the scaled thumbnail.
			transIma(iv_small_01);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_01)).getBitmap();
			break;
		case R.id.iv_small_02:
			transIma(iv_small_02);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_02)).getBitmap();
			break;
		case R.id.iv_small_03:
			transIma(iv_small_03);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_03)).getBitmap();
			break;
		case R.id.iv_small_04:
			transIma(iv_small_04);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_04)).getBitmap();
			break;
		case R.id.iv_small_05:
			transIma(iv_small_05);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_05)).getBitmap();
			break;
		case R.id.iv_small_06:
			transIma(iv_small_06);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_06)).getBitmap();
			break;
		case R.id.iv_small_07:
			transIma(iv_small_07);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_07)).getBitmap();
			break;
		case R.id.iv_small_08:
			transIma(iv_small_08);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_08)).getBitmap();
			break;
		case R.id.iv_small_09:
			transIma(iv_small_09);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_09)).getBitmap();
			break;
		case R.id.iv_small_10:
			transIma(iv_small_10);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_10)).getBitmap();
			break;
		case R.id.iv_small_11:
			transIma(iv_small_11);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_11)).getBitmap();
			break;
		case R.id.iv_small_12:
			transIma(iv_small_12);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_12)).getBitmap();
			break;
		case R.id.iv_small_13:
			transIma(iv_small_13);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_13)).getBitmap();
			break;
		case R.id.iv_small_14:
			transIma(iv_small_14);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_14)).getBitmap();
			break;
		case R.id.iv_small_15:
			transIma(iv_small_15);
			bg=((BitmapDrawable) getResources().getDrawable(R.drawable.big_15)).getBitmap();
			break;
		case R.id.bt_save_im:
			
			// This sets file, or leaves it null when nothing was saved, so it must run before
			// Uri.fromFile; the scan broadcast then lets the gallery list the new image.
			saveCurrentImage();
			// A null file means nothing was written, so the media scan is skipped and a failure
			// toast is shown instead.
			if (file == null) {
				ViewUtils.makeToast(context, "保存图片失败", 1000);
				break;
			}
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			getApplicationContext().sendBroadcast(intent);
			ViewUtils.makeToast(context, "保存图片成功", 1000);
			break;
		case R.id.bt_share_im:
			
			// Users whose flag is "0" get a toast and no popup.
			if(isTuiguang.equals("0")){
				ViewUtils.makeToast(context, "请先升级为推广商", 1000);
			}else{
				fenXiangPopupWindow = new FenXiangPopupWindow(context,
						new View.OnClickListener() {
	
							@Override
							public void onClick(View v) {
								// Rewrites zxb.png before any branch so the path given to the
								// platform holds the poster for the current bg; this also runs for
								// taps that only dismiss the popup.
								saveCurrentImage();
	
								switch (v.getId()) {
								case R.id.wexin_tv:
									Platform.ShareParams sp = new Platform.ShareParams();
									sp.setShareType(Platform.SHARE_IMAGE);
									// Must match the folder and name used in saveCurrentImage,
									// since the platform reads the file from this path.
									sp.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()
											+ "/zxb/" + "zxb" + ".png");
	
									 Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
									 // Share results arrive in onComplete, onError or onCancel
									 // below.
									 wechat.setPlatformActionListener(ShareYaoqingActivity.this); 
									 wechat.share(sp);
									break;
								case R.id.pengyouquan_tv:
									Platform.ShareParams sp1 = new Platform.ShareParams();
									sp1.setShareType(Platform.SHARE_IMAGE);
									sp1.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()
											+ "/zxb/" + "zxb" + ".png");
	
									Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
									wechatMoments.setPlatformActionListener(ShareYaoqingActivity.this); 
									wechatMoments.share(sp1);
									break;
								case R.id.qq_tv:
									Platform.ShareParams sp2 = new Platform.ShareParams();
									sp2.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()
											+ "/zxb/" + "zxb" + ".png");
	
									Platform qq = ShareSDK.getPlatform(QQ.NAME);
									qq.setPlatformActionListener(ShareYaoqingActivity.this); 
									qq.share(sp2);
									break;
								case R.id.kongjian_tv:
									Platform.ShareParams sp3 = new Platform.ShareParams();
									sp3.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()
											+ "/zxb/" + "zxb" + ".png");
	
									Platform qZone = ShareSDK.getPlatform(QZone.NAME);
									qZone.setPlatformActionListener(ShareYaoqingActivity.this); 
									qZone.share(sp3);
									break;
	
								default:
									// Any other view in the popup just closes it, which restores
									// full opacity through the dismiss listener.
									fenXiangPopupWindow.dismiss();
									break;
								}
							}
						});
				// Anchored at the bottom centre of the window; the share button view only provides
				// the window token.
				fenXiangPopupWindow.showAtLocation(context.findViewById(R.id.bt_share_im), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// Dims the whole activity to half opacity while the popup is open.
				backgroundAlpha(0.5f);
				fenXiangPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	
					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
					}
				});
			}
			break;
		}

	}

		/**
		 * Copies the tapped thumbnail's drawing cache into preview and shows it as the big view's
		 * background.
		 */
		private void transIma(ImageView iv)
		{
			iv.setDrawingCacheEnabled(true);
			  // A copy is needed because the cache bitmap belongs to the view and is released when
			  // the cache is disabled below.
			  preview = Bitmap.createBitmap(iv.getDrawingCache());
			// The image drawable is cleared so it does not cover the new background.
			iv_big_view.setImageDrawable(null);
			iv_big_view.setBackground(new BitmapDrawable(preview));
			iv.setDrawingCacheEnabled(false);
		}
		/**
		 * Sets the activity window's opacity: 1 is fully opaque, 0.5 half transparent.
		 */
		public void backgroundAlpha(float bgAlpha) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = bgAlpha;
			getWindow().setAttributes(lp);
		}
		
		/**
		 * Composes bg with the QR code and overwrites zxb.png in the zxb folder; nothing is
		 * written unless external storage reports "mounted". file is left null when nothing was
		 * written.
		 */
		private void saveCurrentImage() {
			 Bitmap temBitmap = saveQRCodeImage(bg);
			 // Reset before writing so a File from an earlier successful save is not reported
			 // after this call fails.
			 file = null;
			 
		      SimpleDateFormat df = new SimpleDateFormat("yyyymmddhhmmss");
		      df.format(new Date());
		      if ("mounted".equals(Environment.getExternalStorageState()))
		      {
		        file = new File(Environment.getExternalStorageDirectory()
		        .getAbsolutePath() + "/zxb", "zxb.png"); 
		        // Creates the zxb folder first; a failed createNewFile is only logged, because
		        // opening the stream below also creates the file.
		        if (!file.exists())
		        {
		          file.getParentFile().mkdirs();
		          try
		          {
		            file.createNewFile(); } catch (IOException e) {
		            e.printStackTrace();
		          }
		        }
		        try
		        {
		          // Opening the stream truncates an existing file, so each save replaces the
		          // previous poster.
		          FileOutputStream out = new FileOutputStream(file);
		          temBitmap.compress(
		            Bitmap.CompressFormat.PNG, 100, out);
		          out.flush();
		          out.close();
		        } catch (FileNotFoundException e) {
		          // Clearing file tells the save button that the write failed.
		          file = null;
		          e.printStackTrace();
		        } catch (IOException e) {
		          file = null;
		          e.printStackTrace();
		        }
		      }

		    }

		    // Draws the QR code onto the background near its bottom edge and scales the result to half size.
		    private Bitmap saveQRCodeImage(Bitmap background)
		    {
		      Bitmap bmp = null;
		      // A null background yields a null result.
		      if (background != null)
		      {
		        int bgWidth = background.getWidth();
		        int bgHeight = background.getHeight();
		        int fgWidth = qrCode.getWidth();
		        int fgheight = qrCode.getHeight();
		        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, 
		          Bitmap.Config.RGB_565);
		        Canvas cv = new Canvas(newbmp);
		        cv.drawBitmap(background, 0.0F, 0.0F, null);
		         Paint paint = new Paint();
		        // Centres the QR code horizontally and puts its bottom edge 200 px above the
		        // background's bottom, e.g. a 1080x1920 background gives x = (1080-500)/2 = 290
		        // and y = 1920-500-200 = 1220.
		        cv.drawBitmap(qrCode, (bgWidth - fgWidth) / 2, bgHeight - fgheight-200, paint);

		        paint.setXfermode(null);
		        // Logs the size in whole megabytes; 1080x1920x2 = 4147200 bytes logs as 3M because
		        // of integer division.
		        Log.i("TAG", newbmp.getByteCount() / 1024 / 1024 + "M " + newbmp.getConfig());
		      
		        Matrix matrix = new Matrix();
		        // Halves both sides, so 1080x1920 becomes 540x960; the true flag asks for filtered
		        // scaling.
		        matrix.setScale(0.5f, 0.5f);
		        bmp = Bitmap.createBitmap(newbmp, 0, 0, newbmp.getWidth(), newbmp.getHeight(), matrix, true);
		      }
		      return bmp;
		    }
		    
		    /**
		     * The three share callbacks are empty, so users get no feedback on the result.
		     */
		    @Override
			public void onCancel(Platform platform, int action) {
				
			}
		    @Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				
			}
		    @Override
			public void onError(Platform platform, int action, Throwable throwable) {
				
			}
}
