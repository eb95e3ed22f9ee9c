/*
 * Shows a centered popup that previews a repayment plan and lets the user submit it. The
 * constructor inflates the layout, dims the host Activity, shows the popup and then calls
 * createPlan. createPlan posts the plan items to the server, then fills the views and the summary
 * fields from the reply. The submit button calls submitPlan, which sends those stored fields back
 * with a grouped copy of the items built by createPlanList. A successful submit finishes the host
 * Activity. The context must be an Activity, and submitPlan refuses to run until a createPlan
 * reply has set startTime.
 */
package com.elnolor.com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elnolor.com.model.CardPlanList;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPlanSubmitPop extends PopupWindow {
    private Context context;
    TextView tvPlanTime;
    TextView tvMoneyXiaofei;
    TextView tvMoneyHuankuan;
    TextView tvMoneyShouxufei;
    TextView tvCountXiaofei;
    TextView tvCountHuankuan;
    TextView tvRateXiaoFei;
    TextView tvShouxufeiHuankuan;
    /**
     * Plan rows supplied by the caller and kept by reference, so createPlan writes submitSaleMoney
     * and createPlanList writes groupNum into the caller's own objects.
     */
    List<CardPlanList.SaleList> planItems;
    /**
     * Set only by a successful createPlan reply; submitPlan reads null here as the sign that no
     * plan preview has arrived yet.
     */
    String startTime;
    String endTime;
    /**
     * These strings are copied from the createPlan reply and sent back by submitPlan; they stay
     * null until that reply succeeds.
     */
    String rateXiaoFei;
    String sxfHuanKuan;
    String shouxufei;
    String countXiaofei;
    String countHuankuan;
    String money_xiaofei;
    String money_huankuan;
    String acqcode;

    private boolean isGround;

    /**
     * The popup is shown before the request is made, so its views stay empty until the createPlan
     * reply arrives; the Activity cast throws if context is not an Activity.
     */
    public CustomPlanSubmitPop(final Context context, boolean isGround, List<CardPlanList.SaleList> data, int resource, String acqcode) {
        super();
        this.context = context;
        this.isGround = isGround;
        this.acqcode = acqcode;
        planItems = data;
        View cv = View.inflate(context, R.layout.pop_submit_custom_plan, null);
        initView(cv);
        setContentView(cv);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(dw);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity, undoing the dimming applied after showAtLocation however
                // the popup is closed.
                backgroundAlpha(context, 1.0f);
            }
        });

        View view = ((Activity) context).getWindow().getDecorView();
        showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
        backgroundAlpha(context, 0.5f);

        createPlan();
    }

    private void initView(View cv) {
        tvPlanTime = (TextView) cv.findViewById(R.id.plan_time);
        tvMoneyXiaofei = (TextView) cv.findViewById(R.id.money_xiaofei);
        tvMoneyHuankuan = (TextView) cv.findViewById(R.id.money_huankuan);
        tvMoneyShouxufei = (TextView) cv.findViewById(R.id.shouxufei);
        tvCountXiaofei = (TextView) cv.findViewById(R.id.count_xiaofei);
        tvCountHuankuan = (TextView) cv.findViewById(R.id.count_huankuan);
        tvRateXiaoFei = (TextView) cv.findViewById(R.id.rate_xiaofei);
        tvShouxufeiHuankuan = (TextView) cv.findViewById(R.id.shouxufei_huankuan);
        cv.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cv.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPlan();
            }
        });
    }

    /**
     * Sets the alpha of the whole Activity window: 0.5 dims everything behind the popup and 1.0
     * restores it.
     */
    public void backgroundAlpha(Context context, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Builds the flat list that Gson sends in field 57 of the preview request. Each item takes the
     * current group number and a payment closes its group, so the types sale, sale, payment, sale,
     * payment get groups 1, 1, 1, 2, 2. Items of any other type just take the current number.
     */
    private List<InfoBean> createPlanInfo(List<CardPlanList.SaleList> planItems) {
        List<InfoBean> infoBeans = new ArrayList<>();
        int groupNum = 1;
        for (int index = 0; index < planItems.size(); index++) {
            CardPlanList.SaleList planItem = planItems.get(index);
            InfoBean infoBean = new InfoBean();
            infoBean.setGroupNum(groupNum);
            infoBean.setMoney(planItem.getMoney());
            infoBean.setPlanTime(planItem.getTime());
            infoBean.setType(planItem.getType());
            if (TextUtils.equals("payment", planItem.getType())) {
                groupNum++;
            }
            infoBeans.add(infoBean);
        }
        return infoBeans;
    }

    /**
     * Builds one CardPlanList per payment. The sales collected since the previous payment become
     * that entry's sale list, and the payment supplies its money, time, card and group. For sale,
     * sale, payment, sale the result has one entry holding two sales; the trailing sale is stamped
     * with group 2 but appears in no entry. An empty input gives an empty list.
     */
    private List<CardPlanList> createPlanList(List<CardPlanList.SaleList> planItems) {
        List<CardPlanList> planLists = new ArrayList<>();
        int groupNum = 1;
        CardPlanList cardPlan = new CardPlanList();
        List<CardPlanList.SaleList> scalList = new ArrayList<>();
        for (int index = 0; index < planItems.size(); index++) {
            CardPlanList.SaleList sale = planItems.get(index);
            // Stamped before the type check, so a payment carries the same number as the sales it
            // closes.
            sale.setGroupNum(groupNum);
            if (TextUtils.equals("sale", sale.getType())) {
                scalList.add(sale);
            } else if (TextUtils.equals("payment", sale.getType())) {
                // The finished list goes to cardPlan and a fresh one is started, so the next group
                // does not share it.
                cardPlan.setSaleList(scalList);
                scalList = new ArrayList<>();
                cardPlan.setMoney(sale.getMoney());
                cardPlan.setType(sale.getType());
                cardPlan.setTime(sale.getTime());
                cardPlan.setBindID(sale.getBindID());
                cardPlan.setCardNo(sale.getCardNo());
                cardPlan.setGroupNum(sale.getGroupNum());
                planLists.add(cardPlan);
                cardPlan = new CardPlanList();
                groupNum++;
            }
        }
        return planLists;
    }

    /**
     * Requests the plan preview: field 8 selects ground or machine mode and field 57 carries the
     * JSON from createPlanInfo.
     */
    private void createPlan() {
        String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
        Gson gson = new Gson();
        String s57 = gson.toJson(createPlanInfo(planItems));
        HashMap<String, String> map = new HashMap<>();
        map.put("0", "0700");
        map.put("3", "690002");
        map.put("8", isGround ? "1" : "0");//交易方式： 机刷：0；地面：1
        map.put("42", customerNum);
        map.put("43", acqcode);
        map.put("57", s57);
        map.put("59", Constant.VERSION);
        // Put last so the map passed to getMacDatabyString already holds every other field.
        map.put("64", Constant.getMacDatabyString(map));

        String url = "http://posp.example:6442/posp-proxy/request.app?";
        NetUtils.sendStringRequest_Post(context, url, map, "CUSTOM", new NetUtils.RequestCallBack() {
            @Override
            public void loading() {

            }

            @Override
            public void successful(String response) {
                LogUtil.syso("Response = " + response);
                if (TextUtils.isEmpty(response)) {
                    ViewUtils.makeToast(context, "网络连接错误", 1500);
                } else {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        String result = resultObj.getString("39");
                        // A reply counts as successful only when key 39 equals 00; any other value
                        // is shown in a toast and nothing is stored.
                        if (TextUtils.equals("00", result)) {
                            String s57 = resultObj.getString("57");
                            JSONArray obj57s = new JSONArray(s57);
                            for (int index = 0; index < obj57s.length(); index++) {
                                JSONObject item = new JSONObject(obj57s.getString(index));
                                // Returned entries are matched to plan items by their planTime
                                // string, so every item with that time gets the same
                                // submitSaleMoney; entries without submitSaleMoney are skipped.
                                for (int index2 = 0; index2 < planItems.size(); index2++) {
                                    CardPlanList.SaleList planItem = planItems.get(index2);
                                    if (item.has("submitSaleMoney") && TextUtils.equals(item.getString("planTime"), planItem.getTime())) {
                                        planItem.setSubmitSaleMoney(item.getString("submitSaleMoney"));
                                    }
                                }
                            }

                            // The first and last items' times bound the displayed range; an empty
                            // list throws here, and that exception is not a JSONException.
                            startTime = planItems.get(0).getTime();
                            endTime = planItems.get(planItems.size() - 1).getTime();
                            // Times are read as yyyy-MM-dd HH:mm and shown as yyyy/MM/dd. A parse
                            // failure leaves the range text empty, but the rest of the reply is
                            // still applied.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd");
                            try {
                                String start = simpleDateFormat2.format(simpleDateFormat.parse(startTime));
                                String end = simpleDateFormat2.format(simpleDateFormat.parse(endTime));
                                tvPlanTime.setText(start + "-" + end);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            money_xiaofei = resultObj.getString("14");
                            tvMoneyXiaofei.setText(money_xiaofei + "元");

                            money_huankuan = resultObj.getString("15");
                            tvMoneyHuankuan.setText(money_huankuan + "元");

                            shouxufei = resultObj.getString("8");
                            // Rounded to two decimals with HALF_DOWN, so 1.235 shows as 1.23 and
                            // 1.236 as 1.24; a non-numeric value throws NumberFormatException,
                            // which the JSON catch does not handle.
                            tvMoneyShouxufei.setText(new BigDecimal(shouxufei).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());

                            countXiaofei = resultObj.getString("12");
                            tvCountXiaofei.setText("消费笔数：" + countXiaofei + "笔");

                            countHuankuan = resultObj.getString("13");
                            tvCountHuankuan.setText("还款笔数：" + countHuankuan + "笔");

                            rateXiaoFei = resultObj.getString("10");
                            tvRateXiaoFei.setText("消费费率：" + rateXiaoFei + "%");

                            sxfHuanKuan = resultObj.getString("9");
                            tvShouxufeiHuankuan.setText("还款手续费：" + sxfHuanKuan + "元");

                        } else {
                            ViewUtils.makeToast(context, "错误：" + result, 1500);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.syso("系统错误:" + e.getMessage());
                        ViewUtils.makeToast(context, "系统错误:" + e.getMessage(), 1500);
                    }
                }
            }

            @Override
            public void errored(String response) {
                ViewUtils.makeToast(context, "网络连接错误", 1500);
            }
        });

    }

    /**
     * Sends the final plan using the values kept from the createPlan reply; the startTime check
     * blocks a submit until that reply has succeeded.
     */
    private void submitPlan() {
        if (startTime == null) {
            ViewUtils.makeToast(context, "计划未生成，请稍后重试", 1500);
            return;
        }
        String sTime = "", eTime = "";
        // This parse expects seconds in the time strings; if it fails, sTime and eTime stay empty
        // and are still sent.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            sTime = simpleDateFormat2.format(simpleDateFormat.parse(startTime));
            eTime = simpleDateFormat2.format(simpleDateFormat.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        Map<String, String> requestMap = new HashMap<String, String>();
        String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum", context);
        requestMap.put("0", "0700");
        requestMap.put("3", "190210");
        requestMap.put("8", money_huankuan);//还款金额
        requestMap.put("9", "0");
        requestMap.put("10", sTime);//开始时间
        requestMap.put("11", eTime);//结束时间
        requestMap.put("12", shouxufei);//手续费
        requestMap.put("13", sxfHuanKuan);
        requestMap.put("14", "1");
        // Field 57 is the toString of the grouped list, and each submit tap rewrites groupNum on
        // the shared items.
        String s57 = createPlanList(planItems).toString();
        LogUtil.syso("PPPPP = " + s57);
        // Ground mode sends 2 in field 17 and machine mode sends 1; field 57 is the same either
        // way.
        if (isGround) {
            requestMap.put("17", "2");
            requestMap.put("57", s57);
        } else {
            requestMap.put("17", "1");
            requestMap.put("57", s57);
        }
        requestMap.put("42", merchantNo);
        requestMap.put("43", acqcode);
        requestMap.put("59", Constant.VERSION);
        requestMap.put("64", Constant.getMacDatabyString(requestMap));

        String url = "http://posp.example:6442/posp-proxy/request.app?";
        NetUtils.sendStringRequest_Post(context, url, requestMap, "CUSTOM", new NetUtils.RequestCallBack() {
            @Override
            public void loading() {

            }

            @Override
            public void successful(String response) {
                LogUtil.syso("Response = " + response);
                if (TextUtils.isEmpty(response)) {
                    ViewUtils.makeToast(context, "网络连接错误", 1500);
                } else {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        String result = resultObj.getString("39");
                        // Finishing the host Activity also ends the screen this popup sits on.
                        if (TextUtils.equals("00", result)) {
                            ViewUtils.makeToast(context, "提交成功", 1500);
                            ((Activity) context).finish();
                        } else {
                            ViewUtils.makeToast(context, "错误：" + result, 1500);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ViewUtils.makeToast(context, "系统错误", 1500);
                    }
                }
            }

            @Override
            public void errored(String response) {
                ViewUtils.makeToast(context, "网络连接错误", 1500);
            }
        });
    }

    /**
     * Row shape for the preview request; Gson writes these fields by name, so renaming one changes
     * the JSON keys the server receives.
     */
    public static class InfoBean {
        String type;
        int groupNum;
        String planTime;
        double money;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getGroupNum() {
            return groupNum;
        }

        public void setGroupNum(int groupNum) {
            this.groupNum = groupNum;
        }

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }
    }

}
