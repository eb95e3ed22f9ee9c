/*
 * Shows one bonus-money record, using the amount, money type, time and order id passed in by the
 * list screen, plus details fetched from the server by order id. The views are bound before the
 * request is sent, and the reply callback fills them. Type "10B" is filled from the extras alone,
 * whatever the server returns. Other types need result "00" and take their source label from
 * merchant name, order number and channel fields. The time extra is a JSON object whose "time"
 * value starts with ten digits of epoch seconds.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class LiushuixiangqingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_money;
    private TextView tv_from;
    private TextView tv_moneytype;
    private TextView tv_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liushuixiangqing);
        tv_from = ((TextView) this.findViewById(R.id.tv_from));
        tv_money = ((TextView)findViewById(R.id.tv_money));
        tv_moneytype = ((TextView)findViewById(R.id.tv_moneytype));
        tv_time = ((TextView)findViewById(R.id.tv_time));
        // These extras are the paymentOrderId, moneyType, trxAmt and createTime values that
        // LiuShuiActivity copies from the tapped row.
        final String orderId=getIntent().getStringExtra("orderId");
        final String moneytype=getIntent().getStringExtra("moneytype");
        final String money=getIntent().getStringExtra("money");
        final String time=getIntent().getStringExtra("time");
        sendSubmit(orderId,moneytype,money,time);
        setImmerseLayout(findViewById(R.id.setting_common_back));
        findViewById(R.id.ll_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title_des)).setText("激励金详情");
    }
    /**
     * The four arguments are captured by the callback, which uses moneytype, money and time to
     * fill the views once the reply arrives.
     */
    private void sendSubmit(final String orderId,final String moneytype,final String money,final String time) {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(0, "0700");
        map.put(3, "190151");
        map.put(38,orderId);
        map.put(59, Constant.VERSION);
        // MAC: MD5 over the request fields followed by the key
        map.put(64, CommonUtils.Md5("0700"+"190151"+orderId+Constant.VERSION+"YOUR_MAC_KEY"));
        String url = Constant.getUrl(map);
        MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
        @Override
        public void isLoadedContent(String content) {
            // The dialog shown in isLoadingContent is dismissed on both branches before any
            // content is handled.
            if (StringUtil.isEmpty(content)) {
                loadingDialog.dismiss();
                ViewUtils.makeToast(context, "数据异常", 1000);
            } else {
                try {
                    loadingDialog.dismiss();
                    JSONObject obj = new JSONObject(content);
                    String result = (String) obj.get("39");
                    // Checked before result, so a "10B" record is shown even when the server reply
                    // is not "00".
                    if(moneytype.equals("10B")){
                        tv_money.setText(money.trim());
                        // For a value like "1700000000123", substring(0,10) gives 1700000000
                        // seconds, which times 1000 gives the milliseconds Date expects;
                        // formatting uses the device's default time zone.
                        JSONObject jsonObject2 = new JSONObject(time);
                        String times = jsonObject2.getString("time");
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        // first 10 digits are the epoch seconds
                        long seconds = Long.valueOf(times.substring(0,10));
                        String re_StrTime = sdf.format(new Date(seconds * 1000L));
                        tv_time.setText(re_StrTime);
                        tv_moneytype.setText("提现");
                        tv_from.setText("自主提现");
                    }else{
                        if ("00".equals(result)) {
                            // A missing key throws JSONException, and a non-string value throws
                            // ClassCastException; both end in the toast below.
                            String merchantname = (String) obj.get("58");
                            String orderNo = (String) obj.get("30");
                            String leixiang = (String) obj.get("31");
                            if(!money.equals("") || money!=null){
                                tv_money.setText(money.trim());
                            }
                            if(!moneytype.equals("") || moneytype!=null){
                                // The checks run in order, so an order number containing both "M"
                                // and "T" gets the member-upgrade label.
                                if(moneytype.equals("10A")){
                                    tv_moneytype.setText("分润");
                                    String from;
                                    if (orderNo.contains("M")) {
                                        from = merchantname + "升级会员分润";
                                    } else if (orderNo.contains(Constant.PRODUCT_SHORT)) {
                                        from = merchantname + "代还分润";
                                    } else if (orderNo.contains("T")) {
                                        from = merchantname + "升级推广商分润";
                                    } else if (leixiang.equals("ZFB")||leixiang.equals("WX")){
                                        from = merchantname + "扫码分润";
                                    }else{
                                        from = merchantname + "银联快捷分润";
                                    }
                                    tv_from.setText(from.trim());
                                }else if(moneytype.equals("10B")) {
                                    tv_moneytype.setText("提现");
                                    tv_from.setText("自主提现");
                                }else if(moneytype.equals("10C")){
                                    tv_moneytype.setText("返佣");
                                    String from;
                                    if (orderNo.contains("M")) {
                                        from = merchantname + "升级会员分润";
                                    } else if (orderNo.contains(Constant.PRODUCT_SHORT)) {
                                        from = merchantname + "代还分润";
                                    } else if (orderNo.contains("T")) {
                                        from = merchantname + "升级推广商分润";
                                    } else if (orderNo.contains("Z")) {
                                        from = merchantname + "激活返佣";
                                    } else {
                                        from = merchantname + "银联快捷分润";
                                    }
                                    tv_from.setText(from.trim());
                                }
                                // Runs for every type in this branch, so an unrecognised type
                                // still shows the amount and time but leaves the type and source
                                // empty.
                                tv_money.setText(money.trim());
                                JSONObject jsonObject2 = new JSONObject(time);
                                String times = jsonObject2.getString("time");
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss");
                                long seconds = Long.valueOf(times.substring(0,10));
                                String re_StrTime = sdf.format(new Date(seconds * 1000L));
                                tv_time.setText(re_StrTime);
                            }
                        } 
                    }
                } catch (Exception e) {
                    ViewUtils.makeToast(context, "系统异常", 1000);
                }
            }

        }

        @Override
        public void isLoadingContent() {
            loadingDialog.show();
        }
    });
    myAsyncTask.execute(new String[]{url});
}

    @Override
    public void onClick(View v) {
        // Taps that come in too quickly after the last one are ignored, so a double tap does not
        // trigger two back transitions.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_back:
                ViewUtils.overridePendingTransitionBack(this);
                break;
            default:
                break;
        }
    }
}
