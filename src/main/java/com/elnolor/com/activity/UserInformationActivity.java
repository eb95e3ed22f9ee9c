/*
 * Merchant profile screen that shows the stored customer number at once and fills the rest from
 * one server request. requestData builds a numbered-field message, signs it in field 64 and sends
 * it. On a "00" response code, the JSON string in field 57 supplies the name, phone, times,
 * verification status, repayment fee, three rates and an optional avatar. Other codes, missing
 * fields or unparsable JSON end in a toast, while network errors are ignored.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.elnolor.com.view.GlideCircleTransform;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户资料
 */
public class UserInformationActivity extends BaseActivity {

    private ImageView back;
    private ImageView userhead; //头像
    private TextView username; //商户名称
    private TextView phone; //手机号
    private TextView shanghuhao; //商户号
    private TextView register_time; //注册时间
    private TextView realname_time; //实名认证时间
    private TextView realname_status; //实名认证状态
    private TextView huankuan_fee; //单笔还款手续费
    private TextView quickly_huankuan_fee; //快速还款费率
    private TextView prefect_huankuan_fee; //更优还款费率
    private TextView little_huankuan_fee; //小额还款费率
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        initView();
        // initView must run first because initData writes into the views it looks up.
        initData();
    }

    private void initView() {
        username = (TextView) findViewById(R.id.userName);
        title = (TextView) findViewById(R.id.tv_title_des);
        phone = (TextView) findViewById(R.id.phone);
        shanghuhao = (TextView) findViewById(R.id.shanghuhao);
        register_time = (TextView) findViewById(R.id.register_time);
        realname_time = (TextView) findViewById(R.id.realname_time);
        realname_status = (TextView) findViewById(R.id.realname_status);
        huankuan_fee = (TextView) findViewById(R.id.huankuan_fee);
        quickly_huankuan_fee = (TextView) findViewById(R.id.quickly_huankuan_fee);
        prefect_huankuan_fee = (TextView) findViewById(R.id.prefect_huankuan_fee);
        little_huankuan_fee = (TextView) findViewById(R.id.little_huankuan_fee);
        userhead = (ImageView) findViewById(R.id.userHead);
        back = (ImageView) findViewById(R.id.ll_back);
    }

    private void initData() {
        title.setText("商户资料");
        // The request is asynchronous, so the customer number below is set before any server data
        // arrives.
        requestData();
        shanghuhao.setText(StorageCustomerInfoUtil.getInfo("customerNum", context));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 发送请求
     */
    public void requestData() {
        // Keys are numbered message fields; the stored phone goes in field 42 and the app version
        // in field 59.
        HashMap<Integer, String> requestData = new HashMap<Integer, String>();
        requestData.put(0, "0700");
        requestData.put(3, "691001");
        requestData.put(42, StorageCustomerInfo02Util.getInfo("phone", context));
        requestData.put(59, Constant.VERSION);
        // The MAC is computed over the map as filled so far, which is why it is added last. A
        // field put after this line would be left out of the MAC input.
        requestData.put(64, Constant.getMacData(requestData));
        String url = Constant.getUrl(requestData);
        LogUtil.d("requestData", "url = " + url);
        NetUtils.sendStringRequest(context, url, "MainActivity", new NetUtils.RequestCallBack() {

            @Override
            public void loading() {
            }

            @Override
            public void successful(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Field 39 carries the result code. Only "00" counts as success, and any
                        // other code is shown raw in a toast.
                        if (obj.has("39")) {
                            String code = (String) obj.get("39");
                            if (code.equals("00")) {
                                String userInformation = (String) obj.get("57");
                                // Field 57 is itself a JSON string. getString throws JSONException
                                // when a key is missing, so one absent field stops the remaining
                                // updates and shows the server error toast.
                                JSONObject jsonObject = new JSONObject(userInformation);
                                username.setText(jsonObject.getString("name") + "");
                                phone.setText(jsonObject.getString("phone") + "");
                                // replace removes every ".0", which trims a trailing fraction such
                                // as "12:30:45.0" to "12:30:45".
                                register_time.setText(jsonObject.getString("registerTime").replace(".0", "") + "");
                                // Only status "10B" counts as verified; any other value shows as
                                // not verified.
                                if (jsonObject.getString("status").equals("10B")) {
                                    realname_status.setText("已实名");
                                } else {
                                    realname_status.setText("未实名");
                                }
                                realname_time.setText(jsonObject.getString("time").replace(".0", "") + "");
                                huankuan_fee.setText(jsonObject.getString("hkPro") + "元");
                                String quick = jsonObject.getString("hkRate");
                                // Rates pass through formatPercent before the percent sign, while
                                // the repayment fee above is shown as returned, followed by the
                                // yuan unit.
                                quickly_huankuan_fee.setText(CommonUtils.formatPercent(quick) + "%");
                                String prefect = jsonObject.getString("ldhkRate");
                                prefect_huankuan_fee.setText(CommonUtils.formatPercent(prefect) + "%");
                                String xeRate = jsonObject.getString("xeRate");
                                little_huankuan_fee.setText(CommonUtils.formatPercent(xeRate) + "%");
                                // An empty headUrl skips loading and leaves the avatar view
                                // unchanged; otherwise Glide loads the image cropped to a circle.
                                if (!TextUtils.isEmpty(jsonObject.getString("headUrl"))) {
                                    Glide.with(context).load(jsonObject.getString("headUrl")).transform(new GlideCircleTransform(context)).into(userhead);
                                }
                            } else {
                                ViewUtils.makeToast(context, code, 1000);
                            }
                        } else {
                            ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                        }

                    } catch (JSONException e) {
                        ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                        e.printStackTrace();
                    }

                } else {
                    ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                }
            }

            @Override
            public void errored(String msg) {

            }
        });

    }

}
