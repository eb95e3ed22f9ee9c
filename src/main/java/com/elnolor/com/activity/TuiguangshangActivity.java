/*
 * Loads a promotion image from a fixed URL on a worker thread. Depending on the stored isTuiguang
 * flag, the screen offers either a paid upgrade or the user's own share page. The Alipay and
 * WeChat toggles set the type field. The share button checks that type against the stored
 * zhifutype availability, then opens the payment screen with the cost in fen. Users flagged "1"
 * instead get a button leading to TuifenActivity with their phone number in the QR code.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TuiguangshangActivity extends BaseActivity implements View.OnClickListener {

    private Button my_btn;
    Button share_btn;
    private ImageView iv;
    /**
     * Chosen payment type, "z" or "w"; it stays "z" until the user taps the WeChat option.
     */
    private String type = "z";
    LinearLayout choice_zfb, choice_weixin;
    private ImageView zfb_img, weixin_img;
    LinearLayout pay_ll;
    private TextView zfb_text, weixin_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tuiguangshang);
        ((TextView) this.findViewById(R.id.tv_title_des)).setText("推广商");
        this.findViewById(R.id.ll_back).setOnClickListener(this);
        my_btn = (Button) findViewById(R.id.my_btn);
        share_btn = (Button) findViewById(R.id.share_btn);
        choice_zfb = (LinearLayout) findViewById(R.id.choice_zfb);

        zfb_img = (ImageView) findViewById(R.id.zfb_img);
        weixin_img = (ImageView) findViewById(R.id.weixin_img);

        zfb_text = (TextView) findViewById(R.id.zfb_text);
        weixin_text = (TextView) findViewById(R.id.weixin_text);
        choice_weixin = (LinearLayout) findViewById(R.id.choice_weixin);

        pay_ll = (LinearLayout) findViewById(R.id.pay_ll);

        share_btn.setOnClickListener(this);
        my_btn.setOnClickListener(this);
        String isTuiguang = StorageCustomerInfo02Util.getInfo("isTuiguang", context);
        // A stored value of "1" shows only the button to the user's own share page and hides the
        // share button and the payment selector.
        if (isTuiguang.equals("1")) {
            share_btn.setVisibility(View.GONE);
            my_btn.setVisibility(View.VISIBLE);
            pay_ll.setVisibility(View.GONE);
        } else {
            share_btn.setVisibility(View.VISIBLE);
            my_btn.setVisibility(View.GONE);
            pay_ll.setVisibility(View.VISIBLE);
        }
        iv = (ImageView) findViewById(R.id.iv);

        // The image is downloaded off the main thread, since Android rejects network calls there,
        // and the result is posted back to the UI thread. A failed download yields null, which
        // leaves the view empty.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final Bitmap bitmap = getImageBitmap(Constant.TUIGUANG_IMAGE);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        iv.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();

        choice_zfb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each option resets both icons and both text colours, so exactly one option looks
                // selected.
                type = "z";
                zfb_img.setImageResource(R.drawable.update_zfb_select);
                zfb_text.setTextColor(Color.parseColor("#4880a1"));
                weixin_img.setImageResource(R.drawable.updata_weixin_normal);
                weixin_text.setTextColor(Color.parseColor("#4b4b4b"));

            }
        });
        choice_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                type = "w";
                zfb_img.setImageResource(R.drawable.update_zfb_unselect);
                zfb_text.setTextColor(Color.parseColor("#4b4b4b"));
                weixin_img.setImageResource(R.drawable.update_weixin_select);
                weixin_text.setTextColor(Color.parseColor("#4880a1"));


            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ll_back leaves through the helper's back transition rather than a plain finish.
            case R.id.ll_back:
                ViewUtils.overridePendingTransitionBack(this);
                break;

            case R.id.share_btn:
                // zhifutype must hold at least four characters. The first pair is the WeChat state
                // and the second the Alipay state, and "w2" or "z2" means that channel is closed.
                // For example, "w1z2" blocks Alipay but lets WeChat through.
                String zhifutype = StorageCustomerInfo02Util.getInfo("zhifutype", context);
                String wtype = zhifutype.substring(0, 2);
                String ztype = zhifutype.substring(2, 4);
                if (type.equals("z") && ztype.equals("z2")) {
                    ViewUtils.makeToast(context, "暂未开放", 1000);
                } else if (type.equals("w") && wtype.equals("w2")) {
                    ViewUtils.makeToast(context, "暂未开放", 1000);
                } else {
                    Intent intent = new Intent(context, weixinpayActivity.class);
                    String moneyVal = StorageCustomerInfo02Util.getInfo("tuiguanCost", context);
                    String price = CommonUtils.format(moneyVal);
                    // The stored cost is normalised first, then converted to fen for the payment
                    // screen.
                    String my = CommonUtils.formatMoneyToFen(price).toString();
                    intent.putExtra("isup", "yes");
                    intent.putExtra("isjihuo", "1");
                    intent.putExtra("paytype", type);
                    intent.putExtra("money", my);
                    startActivity(intent);
                }
                break;
            case R.id.my_btn:

                Intent intent2 = new Intent();
                // panduan true makes TuifenActivity put the stored phone number into its QR link.
                intent2.putExtra("panduan", true);
                intent2.setClass(context, TuifenActivity.class);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    /**
     * Downloads and decodes one image while blocking the caller. It returns null on a malformed
     * URL, an I/O failure or undecodable data, so it must run off the main thread and callers must
     * accept null.
     */
    public Bitmap getImageBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
