/*
 * Shows a poster drawable passed as the drawableId extra, with a default drawable when it is
 * absent, and overlays a QR code built from a registration address that carries the stored phone.
 * Tapping the right title text opens a share popup. Choosing a platform dismisses the popup,
 * renders the poster view into a PNG in the cache, and hands that path to ShareSDK as an image
 * share. The activity itself listens for the share outcome and shows a toast for success, failure
 * or cancel.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import zxing.encoding.EncodingUtils;

/**
 * 分享: the poster picked on the share tab with the registration QR code over it; "分享" saves the
 * poster as an image and hands it to the platform picked in the share sheet.
 */
public class ShareNextActivity extends BaseActivity implements PlatformActionListener {
    private FenXiangPopupWindow fenXiangPopupWindow;

    /**
     * Entry point for a fragment: the poster resource id travels as the drawableId extra that
     * onCreate reads.
     */
    public static void launch(Fragment fragment, int drawableId) {
        fragment.startActivity(new Intent(fragment.getActivity(), ShareNextActivity.class).putExtra("drawableId", drawableId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_next);
        ((TextView) findViewById(R.id.tv_title_des)).setText("分享");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageView) findViewById(R.id.iv_poster)).setImageResource(getIntent().getIntExtra("drawableId", R.drawable.icon_share_11));
        // The phone saved for the customer is put into the QR payload, so each user's code carries
        // their own number; the code is rendered at 500 by 500 pixels.
        String phone = StorageCustomerInfo02Util.getInfo("phone", this);
        ((ImageView) findViewById(R.id.qr_code_iv)).setImageBitmap(EncodingUtils.createQRCode(
                "http://app.example:6442/posp-proxy/toAPPRegister.app?phone=" + phone + "&product=TYJF", 500, 500, null));
        TextView share = (TextView) findViewById(R.id.tv_right);
        share.setVisibility(View.VISIBLE);
        share.setText("分享");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    private void showShare() {
        // A new popup is built on every tap, so the click listener dismisses this exact instance
        // through the field.
        fenXiangPopupWindow = new FenXiangPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenXiangPopupWindow.dismiss();
                String name;
                switch (v.getId()) {
                    case R.id.wexin_tv: name = Wechat.NAME; break;
                    case R.id.pengyouquan_tv: name = WechatMoments.NAME; break;
                    case R.id.qq_tv: name = QQ.NAME; break;
                    case R.id.kongjian_tv: name = QZone.NAME; break;
                    // Clicks on any other view in the popup only close it, without sharing.
                    default: return;
                }
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                // The poster is captured at tap time, so the saved image matches what is on
                // screen, QR code included.
                sp.setImagePath(savePoster());
                Platform platform = ShareSDK.getPlatform(name);
                // Registering this activity routes the platform's outcome to the three toast
                // callbacks below.
                platform.setPlatformActionListener(ShareNextActivity.this);
                platform.share(sp);
            }
        });
        fenXiangPopupWindow.showAtLocation(findViewById(R.id.rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** Draws the poster with its QR code into share.png and returns the file's path. */
    private String savePoster() {
        View poster = findViewById(R.id.rl);
        // Math.max(1, ...) keeps createBitmap, which throws on a zero width or height, working
        // when the view has not been laid out yet; the image is then 1 by 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, poster.getWidth()), Math.max(1, poster.getHeight()), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(bitmap));
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache directory is used instead.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The file name is fixed, so each share overwrites the previous image.
        File file = new File(dir, "share.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        ViewUtils.makeToast(context, "分享成功", 1000);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ViewUtils.makeToast(context, "分享失败", 1000);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ViewUtils.makeToast(context, "取消分享", 1000);
    }
}
