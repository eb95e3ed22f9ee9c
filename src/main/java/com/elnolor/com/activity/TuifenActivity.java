/*
 * Shows a registration QR code, which can be tied to the stored phone number, and lets the user
 * share a screenshot of the page. Tapping the title bar's share text opens a popup. Any tap inside
 * the popup first writes the page image to tyll/tyll.png on external storage, then hands that same
 * path to the chosen WeChat, Moments, QQ or QZone platform. The popup dims the window while it is
 * open and restores it when dismissed, and the activity itself is registered as the share result
 * listener.
 */
package com.elnolor.com.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zhongyijinfu.com.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import zxing.encoding.EncodingUtils;

public class TuifenActivity extends BaseActivity implements PlatformActionListener {

    LinearLayout save_bitmap;
    TextView text;
    ImageView scan_iv;
    TextView tv_right;
    FenXiangPopupWindow fenXiangPopupWindow;
    /**
     * Phone number embedded in the QR link; it is empty unless the launcher asked for it.
     */
    String phone;

    /**
     * Target of the last saved screenshot; it is reassigned on each save while storage is mounted.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuifen);

        setImmerseLayout(findViewById(R.id.setting_common_back));

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuifenActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_des)).setText("分享");
        scan_iv = (ImageView) findViewById(R.id.qr_code_iv);
        text = (TextView) findViewById(R.id.toast_tv);
        // Callers pass "panduan" true to tie the code to the logged-in user. Without it the link
        // carries an empty phone parameter, as in ...phone=&product=TYJF.
        boolean panduan = getIntent().getBooleanExtra("panduan", false);
        if (panduan) {
            phone = StorageCustomerInfo02Util.getInfo("phone", this);
        } else {
            phone = "";
        }

        // The QR bitmap is generated synchronously at 500 by 500 pixels from the registration
        // link.
        Bitmap bitmap = EncodingUtils.createQRCode("http://register.example:6442/posp-proxy/toAPPRegister.app?phone=" + phone + "&product=TYJF", 500, 500, null);
        scan_iv.setImageBitmap(bitmap);

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("分享");
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindow();

            }
        });
    }

    /**
     * Builds a new popup on every call, so the click listener and dismiss handling are attached
     * again each time it opens.
     */
    private void showPopupWindow() {
        fenXiangPopupWindow = new FenXiangPopupWindow(context,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Runs for every tap in the popup, including taps that only dismiss it.
                        // This makes the image file exist and match the current screen before any
                        // platform reads its path.
                        saveCurrentImage();
                        switch (v.getId()) {
                            case R.id.wexin_tv:
                                Platform.ShareParams sp = new Platform.ShareParams();
                                // Both WeChat targets send an image share with a title and text;
                                // the QQ and QZone cases below set only the image path.
                                sp.setShareType(Platform.SHARE_IMAGE);
                                //确保SDcard下面存在此张图片
                                sp.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + "/tyll/" + "tyll" + ".png");
                                sp.setTitle("示例应用-信用卡好帮手");
                                sp.setText("示例应用！收款365天秒到，费率低!");

                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                wechat.setPlatformActionListener(TuifenActivity.this); // 设置分享事件回调
                                // 执行图文分享
                                wechat.share(sp);
                                break;
                            case R.id.pengyouquan_tv:
                                Platform.ShareParams sp2 = new Platform.ShareParams();
                                sp2.setShareType(Platform.SHARE_IMAGE);
                                //确保SDcard下面存在此张图片
                                sp2.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + "/tyll/" + "tyll" + ".png");
                                sp2.setTitle("示例应用-信用卡好帮手");
                                sp2.setText("示例应用！收款365天秒到，费率低!");
                                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                                wechatMoments.setPlatformActionListener(TuifenActivity.this); // 设置分享事件回调
                                // 执行图文分享
                                wechatMoments.share(sp2);
                                break;
                            case R.id.qq_tv:
                                Platform.ShareParams sp3 = new Platform.ShareParams();
                                sp3.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + "/tyll/" + "tyll" + ".png");
                                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                                qq.setPlatformActionListener(TuifenActivity.this); // 设置分享事件回调
                                // 执行图片分享
                                qq.share(sp3);
                                break;
                            case R.id.kongjian_tv:
                                Platform.ShareParams sp4 = new Platform.ShareParams();
                                sp4.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + "/tyll/" + "tyll" + ".png");
                                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                                qzone.setPlatformActionListener(TuifenActivity.this); // 设置分享事件回调
                                // 执行图片分享
                                qzone.share(sp4);
                                break;
                            // Taps on any view other than the four platform entries close the
                            // popup.
                            default:
                                fenXiangPopupWindow.dismiss();
                                break;
                        }
                    }
                });
        //设置layout在PopupWindow中显示的位置
        fenXiangPopupWindow.showAtLocation(context.findViewById(R.id.rl),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The window is half transparent while the popup is up; the dismiss listener below resets
        // it to fully opaque.
        backgroundAlpha(0.5f);//0.0-1.0
        fenXiangPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Attributes must be written back with setAttributes for the change to take effect.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Captures the rl root layout from its drawing cache and writes it as a PNG to tyll/tyll.png
     * under external storage. When storage is not mounted nothing is written, and later shares
     * point at whatever file is already there.
     */
    private void saveCurrentImage() {
        //获取当前屏幕的大小
        int width = getWindow().getDecorView().getRootView().getWidth();
        int height = getWindow().getDecorView().getRootView().getHeight();
        //生成相同大小的图片
        Bitmap temBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        //找到当前页面的根布局
        View view = findViewById(R.id.rl);
        //设置缓存
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        //从缓存中获取当前屏幕的图片
        temBitmap = view.getDrawingCache();
        //判断SD卡是否已挂载
        if ("mounted".equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tyll",
                    "tyll" + ".png");
            // Missing parent folders are created before the empty file so the stream below can
            // open it; failures are only logged.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fos = null;
            try {
                // Opening the stream truncates any earlier image, so each save replaces the
                // previous screenshot.
                fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 80 has no effect on the output.
                temBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Share results arrive through these listener methods, which take no action on completion,
     * error or cancel.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
