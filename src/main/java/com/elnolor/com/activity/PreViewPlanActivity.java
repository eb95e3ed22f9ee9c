/*
 * Shows the plan schedule passed in "f57" together with its totals, then submits it. initData
 * parses the schedule into CardPlanList objects and, when diquzhi holds a merchant, stamps that
 * merchant and its region on every sale. The same objects are shown in the list and later
 * serialized into the submit request, so the merchant settings travel with the plan. A "00" reply
 * sets RESULT_OK and closes the screen, and any other reply shows a hint for its code.
 */
package com.elnolor.com.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elnolor.com.adapter.PreviewDetailPlanAdapter;
import com.elnolor.com.model.Area;
import com.elnolor.com.model.CardPlanList;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.elnolor.com.view.FullyLinearLayoutManager;
import com.zhongyijinfu.com.R;

import android.support.v7.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览计划: the schedule the plan maker computed ("f57", with or without a working fund), with its
 * amounts; submitting creates the plan (190210). A chosen landing merchant ("diquzhi") is put on every
 * sale; the channel comes from the opening the maker found ("industries").
 */
@EActivity(R.layout.activity_preview_plan)
public class PreViewPlanActivity extends BaseActivity {

    @ViewById
    TextView tv_title_des, tv_repayAmount, tv_workingFund, tv_fee, tv_planTime;
    @ViewById
    RecyclerView recyclerView;
    /**
     * Injected by PreViewPlanActivity_. Amounts and dates stay strings and are sent unchanged in
     * the submit request.
     */
    @Extra
    String f57, workingFund, fee, timesFee, dayTimes, startTime, endTime, repayAmount, industries;
    @Extra
    boolean zhia;
    @Extra
    HashMap<String, Area> diquzhi;
    /**
     * Parsed once in initData and mutated there. click serializes this same list into field 57, so
     * what the sales carry at display time is exactly what is sent.
     */
    private List<CardPlanList> plan;

    @AfterViews
    void initData() {
        tv_title_des.setText("预览计划");
        tv_repayAmount.setText(repayAmount + "元");
        // When zhia is true the working fund is shown as 无预留, but workingFund is still submitted
        // as received.
        tv_workingFund.setText(zhia ? "无预留" : workingFund + "元");
        tv_fee.setText(fee + "元 + " + timesFee + "元");
        tv_planTime.setText(startTime + "至" + endTime);
        plan = JSONArray.parseArray(f57, CardPlanList.class);
        // The merchant settings apply only when diquzhi has a "mer" entry. In that case "province"
        // and "city" must also be present, because their names are read unconditionally. For
        // example, province 广东 and city 深圳 give the customizecity 广东-深圳.
        Area mer = diquzhi == null ? null : diquzhi.get("mer");
        for (CardPlanList payment : plan) {
            for (CardPlanList.SaleList sale : payment.getSaleList()) {
                if (mer != null) {
                    sale.setDiqu(diquzhi);
                    sale.setCityindustry(mer.getId());
                    sale.setCityindustryName(mer.getDivisionName());
                    sale.setCustomizecity(diquzhi.get("province").getDivisionName() + "-" + diquzhi.get("city").getDivisionName());
                }
            }
        }
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        new PreviewDetailPlanAdapter(plan).bindToRecyclerView(recyclerView);
    }

    @Click({R.id.ll_back, R.id.bt_submit})
    void click(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
            return;
        }
        String acqcode = "";
        try {
            // The channel code is the "code" member of the industries JSON. A null industries
            // gives an empty code, and malformed JSON also leaves it empty after the stack trace.
            acqcode = industries == null ? "" : new JSONObject(industries).optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The keys here are strings, so the string variant getMacDatabyString is used.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("0", "0700");
        map.put("3", "190210");
        map.put("8", repayAmount);
        map.put("9", workingFund);
        map.put("10", startTime);
        map.put("11", endTime);
        map.put("12", fee);
        map.put("13", timesFee);
        map.put("14", dayTimes);
        // Field 17 uses the same test as the loop in initData: "2" when a merchant was stamped on
        // the sales, "1" otherwise.
        map.put("17", diquzhi != null && diquzhi.get("mer") != null ? "2" : "1");
        map.put("42", StorageCustomerInfoUtil.getInfo("customerNum", context));
        map.put("43", acqcode);
        map.put("57", JSONArray.toJSONString(plan));
        map.put("59", Constant.VERSION);
        // The field is computed from the entries already in the map, so it must stay the last one
        // put.
        map.put("64", Constant.getMacDatabyString(map));
        // The dialog is shown here because the loading() callback below does nothing.
        loadingDialog.show();
        NetUtils.sendStringRequest_Post(context, "http://gateway.example:6442/posp-proxy/request.app?", map,
                "PreViewPlanActivity", new NetUtils.RequestCallBack() {
            @Override
            public void loading() {
            }

            @Override
            public void successful(String response) {
                loadingDialog.dismiss();
                try {
                    String code = new JSONObject(response).getString("39");
                    if ("00".equals(code)) {
                        ViewUtils.makeToast(context, "提交成功", 1500);
                        // RESULT_OK lets whichever screen started this one for result react once
                        // the plan is created.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        String hint = MyApplication.getErrorHint(code);
                        // A code with no hint falls back to the raw code. For example, code "A1"
                        // shows 未知错误，错误码：A1.
                        ViewUtils.makeToast(context, TextUtils.isEmpty(hint) ? "未知错误，错误码：" + code : hint, 1500);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks "39", is reported as a server error.
                    ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
                }
            }

            @Override
            public void errored(String error) {
                loadingDialog.dismiss();
                ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
            }
        });
    }
}
