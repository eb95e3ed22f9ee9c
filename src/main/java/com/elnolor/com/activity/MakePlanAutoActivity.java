/*
 * Builds and submits an automatic repayment plan for one bound card. The user enters an amount,
 * picks one or more days in a calendar dialog whose allowed range comes from the card's bill and
 * repayment days, and sets a per-day count of 1 or 2. In isLuoDi mode the user also picks a
 * province and city, and requestIndustry loads that area's merchants into merList. requestMakePlan
 * sends the inputs, keeps the returned totals in fields and the plan rows in cardPlanList for the
 * adapter; submitPlan later posts those stored values back. The calls must run in order: area and
 * merchants, then make plan, then submit.
 */
package com.elnolor.com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnolor.com.adapter.PreviewDetailPlanAdapter;
import com.elnolor.com.model.Area;
import com.elnolor.com.model.BindCard;
import com.elnolor.com.model.CardPlanList;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.elnolor.com.view.FullyLinearLayoutManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.zhongyijinfu.com.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_auto_make_plan)
public class MakePlanAutoActivity extends BaseActivity {


    @ViewById
    EditText et_money;
    @ViewById
    TextView tv_day, tv_num, tv_area, tv_fee, tv_planNum, tv_payAmount, tv_title_des;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    ScrollView scrollView;
    @Extra
    BindCard bindCard;
    /**
     * Chooses the values sent under keys 18 and 33, and is passed on to the area picker.
     */
    @Extra
    boolean isBig;
    @ViewById
    LinearLayout ll_mer;
    /**
     * Shows the area/merchant section and makes plan creation assign a merchant to every sale
     * entry.
     */
    @Extra
    boolean isLuoDi;

    /**
     * sdf formats the full dates sent to the server; sdf2 formats the two-digit day shown in
     * tv_day. Both are static so the nested dialog fragment can use them.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("dd");
    /**
     * Stays null until the calendar dialog's confirm button stores a sorted list; requestMakePlan
     * reads it directly.
     */
    private List<Date> selectedDates;
    private String acqcode;
    /**
     * Captured once when the views are ready and used by the dialog as "today" for the header and
     * the allowed date range.
     */
    private Calendar calendar;
    private Map<String, String> categoryMap;
    /**
     * Keyed by "province" and "city", replaced by the area picker's result; make-plan checks both
     * keys before sending.
     */
    private HashMap<String, Area> area = new HashMap<String, Area>();
    /**
     * fee through workingFund are all copied from the last successful make-plan response (dayTimes
     * from the request) and re-sent unchanged by submitPlan.
     */
    private String fee;
    private String timesFee;
    private String startDay;
    private String endDay;
    private String repayAmount;
    private String dayTimes;
    private String workingFund;
    /**
     * Null until a plan has been made; the submit button refuses to post while it is null.
     */
    private List<CardPlanList> cardPlanList;
    private String status;
    /**
     * Merchants of the chosen area, stored as Area objects whose id holds the merchant number and
     * whose name holds the merchant name.
     */
    private List<Area> merList;
    /**
     * Row index of the last merchant tap in the plan list, read back in onActivityResult for
     * request codes 2 and 3.
     */
    private int mPosition;
    /**
     * Created on the first successful plan only; later plans reuse it with setNewData, so the row
     * click listener is attached once.
     */
    private PreviewDetailPlanAdapter adapter;

    @AfterViews
    void initView() {
        tv_title_des.setText("计划详情");
        calendar = Calendar.getInstance();

        // acqcode has no @Extra field, so it is read straight from the launching intent.
        acqcode = getIntent().getStringExtra("acqcode");
        bindCard = (BindCard) getIntent().getSerializableExtra("bindCard");
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));

        // The merchant section is visible only in isLuoDi mode.
        if (isLuoDi) {
            ll_mer.setVisibility(View.VISIBLE);
        } else {
            ll_mer.setVisibility(View.GONE);
        }
        categoryMap = new HashMap<>();

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the typed amount at 1000000. Example: typing "1500000" replaces the text
                // with "1000000"; the edit fires this watcher again, but 1000000 is not above the
                // cap, so it stops there.
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    int cash = Integer.parseInt(s.toString());
                    if (cash > 1000000) {
                        s.clear();
                        s.append("1000000");
                    }
                }
            }
        });
    }

    /**
     * One handler for all buttons; the switch picks the action by view id.
     */
    @Click({R.id.tv_day, R.id.iv_reduce, R.id.iv_add,
            R.id.bt_make_plan, R.id.ll_back, R.id.tv_reset, R.id.bt_submit_plan, R.id.tv_area, 2131493092})

    public void click(View v) {
        // Parsed before the switch, so every click needs tv_num to hold an integer.
        Integer num = Integer.valueOf(tv_num.getText().toString());
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Reset and make-plan share one path: both rebuild the preview from the current inputs
            // and replace the shown plan.
            case R.id.tv_reset:
            case R.id.bt_make_plan:
                String money = et_money.getText().toString();
                String days = tv_day.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ViewUtils.makeToast(context, "请输入还款金额", 1000);
                    break;
                }
                // The amount must lie between 500 and 1000000 inclusive: 499 is rejected, 500 and
                // 1000000 pass.
                if (Integer.parseInt(money) < 500) {
                    ViewUtils.makeToast(context, "还款金额不得小于500", 1000);
                    break;
                }
                if (Integer.parseInt(money) > 1000000) {
                    ViewUtils.makeToast(context, "还款金额不得大于100万", 1000);
                    break;
                }
                if (TextUtils.isEmpty(days)) {
                    ViewUtils.makeToast(context, "请选择还款日期", 1000);
                    break;
                }
                // Merchants are picked from merList while parsing the response, so both the area
                // and a loaded merchant list are needed first.
                if (isLuoDi) {
                    if (area.get("province") == null || area.get("city") == null) {
                        ViewUtils.makeToast(context, "请选择地区", 1500);
                        break;
                    }
                    if (merList == null) {
                        ViewUtils.makeToast(context, "商户出错,请重新选择地区", 1500);
                        break;
                    }
                }

                // tv_num goes out as the per-day count, which is also stored in dayTimes for
                // submitPlan.
                requestMakePlan(money, tv_num.getText().toString().trim());

                break;
            case R.id.bt_submit_plan:
                if (cardPlanList == null) {
                    ViewUtils.makeToast(context, "计划有误", 1500);
                    break;
                }
                // workingFund comes from the make-plan response; the user must confirm this total
                // before anything is submitted.
                String msg = "执行此计划共需要" + workingFund + "元，请保证此卡金额充足。";
                ViewUtils.showChoseDialog(context, true, msg, 0, new ViewUtils.OnChoseDialogClickCallback() {
                    @Override
                    public void clickOk() {
                        // Serializes the whole list with fastjson, including any merchants changed
                        // per row after the preview was built.
                        submitPlan(JSONArray.toJSONString(cardPlanList));
                    }

                    @Override
                    public void clickCancel() {

                    }
                });

                break;
            case R.id.tv_area:
                // Opens the area picker without merchant choice; the result comes back with
                // request code 1.
                Intent areaIntent = new Intent(context, ActivityChoiceArea.class);
                areaIntent.putExtra("bindId", bindCard.getID());
                areaIntent.putExtra("noMer", true);
                areaIntent.putExtra("isBig", isBig);
                areaIntent.putExtra("acqcode", acqcode);
                startActivityForResult(areaIntent, 1);
                break;
            case R.id.tv_day:
                new SimpleCalendarDialogFragment().show(getFragmentManager(), "start");
                break;
            case R.id.iv_reduce:
                // Reduce acts only when the count is 2 and add only when it is 1, which keeps the
                // value in {1, 2}.
                if (num == 2) {
                    num--;
                    tv_num.setText(String.valueOf(num));
                }
                break;
            case R.id.iv_add:
                if (num == 1) {
                    num++;
                    tv_num.setText(String.valueOf(num));
                }
                break;
        }

    }

    /**
     * Builds a numeric-keyed request map, adds a MAC over it, turns it into a URL with
     * Constant.getUrl and runs it on MyAsyncTask. The callback fills the totals fields and the
     * plan list that submitPlan reads later.
     */
    void requestMakePlan(String money, String payNum) {

        HashMap<Integer, String> map = new HashMap<>();
        map.put(0, "0700");
        map.put(3, "193000");
        map.put(7, payNum);
        dayTimes = payNum;
        map.put(8, money);
        StringBuilder sb_days = new StringBuilder();
        // Each date gets a trailing comma, so two dates give "A,B,"; the substring below drops the
        // last comma. selectedDates must be set by the dialog before this runs.
        for (Date date : selectedDates) {
            sb_days.append(sdf.format(date)).append(",");
        }
        map.put(9, "2");
        map.put(10, sb_days.substring(0, sb_days.length() - 1));//支付时间序列
        map.put(11, bindCard.getBANK_ACCOUNT());
        map.put(12, bindCard.getID());
        // isLuoDi sends 17 = "2" plus an 18 chosen by isBig; otherwise only 17 = "1" is sent.
        if (isLuoDi) {
            map.put(17, "2");
            if (isBig) {
                map.put(18, "2");
            } else {
                map.put(18, "1");
            }
        } else {
            map.put(17, "1");
        }
        map.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
        map.put(43, acqcode);
        map.put(59, Constant.VERSION);
        // The MAC entry is added last because Constant.getMacData reads the map as it stands, so
        // every other key must already be in it.
        map.put(64, Constant.getMacData(map));
        // The dialog is created here but shown from isLoadingContent when the task starts.
        Dialog dialog = ViewUtils.createLoadingDialog(context, "正在查询。。。。", true);

        String url = Constant.getUrl(map);
        MyAsyncTask asyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "制定账单失败,请重新提交", 1500);
                } else {
                    try {
                        JSONObject res_json = new JSONObject(content);
                        String status = res_json.getString("39");
                        // Only status "00" fills the plan; any other status is shown to the user
                        // as its raw code.
                        if (status.equals("00")) {
                            String plan = res_json.getString("57");
                            String allFee = res_json.getString("41");
                            fee = res_json.getString("9");
                            timesFee = res_json.getString("7");
                            String dates = res_json.getString("10");
                            // Uses the first and last dates of the returned list: "A,B,C" gives
                            // start "A" and end "C"; a single date "A" gives "A" for both.
                            if (dates.contains(",")) {
                                startDay = dates.substring(0, dates.indexOf(","));
                                endDay = dates.substring(dates.lastIndexOf(",") + 1);
                            } else {
                                startDay = dates;
                                endDay = startDay;
                            }
                            workingFund = res_json.getString("40");
                            repayAmount = res_json.getString("8");
                            tv_fee.setText(allFee + "元");
                            //计算计划笔数
                            JSONArray planArray = JSONArray.parseArray(plan);
                            tv_planNum.setText("共" + planArray.size() + "笔");
                            tv_payAmount.setText(repayAmount + "元");
                            scrollView.setVisibility(View.VISIBLE);

                            // Parsed again into typed rows that the adapter shows and submitPlan
                            // serializes.
                            cardPlanList = JSONArray.parseArray(plan, CardPlanList.class);
                            if (isLuoDi) {
                                // Every sale entry of every row gets its own map with the chosen
                                // province and city and a merchant drawn at random from merList,
                                // so two entries may get the same merchant. The merchant id, name
                                // and "province-city" text are copied onto the entry for display
                                // and for submission.
                                for (int i = 0; i < cardPlanList.size(); i++) {
                                    List<CardPlanList.SaleList> saleLists = cardPlanList.get(i).getSaleList();
                                    for (int j = 0; j < cardPlanList.get(i).getSaleList().size(); j++) {
                                        HashMap<String, Area> newArea = new HashMap<>();
                                        newArea.put("province", area.get("province"));
                                        newArea.put("city", area.get("city"));
                                        newArea.put("mer", merList.get(new Random().nextInt(merList.size())));
                                        saleLists.get(j).setDiqu(newArea);
                                        saleLists.get(j).setCityindustry(newArea.get("mer").getId());
                                        saleLists.get(j).setCityindustryName(newArea.get("mer").getDivisionName());
                                        saleLists.get(j).setCustomizecity(newArea.get("province").getDivisionName() + "-" + newArea.get("city").getDivisionName());
                                    }

                                }
                            }
                            if (adapter == null) {
                                adapter = new PreviewDetailPlanAdapter(cardPlanList);
                                adapter.bindToRecyclerView(recyclerView);
                                // tv_mer_one edits sale entry 0 of the tapped row (result code 2)
                                // and tv_mer_two edits entry 1 (result code 3); the picker gets
                                // that entry's current area so only the merchant is chosen.
                                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                                        CardPlanList mData = (CardPlanList) adapter.getData().get(position);
                                        // Saved so onActivityResult knows which row to update once
                                        // the picker returns.
                                        mPosition = position;
                                        Intent intent = new Intent(context, ActivityChoiceArea.class);
                                        switch (view.getId()) {
                                            case R.id.tv_mer_one:
                                                intent.putExtra("onlyMer", true);
                                                intent.putExtra("area", mData.getSaleList().get(0).getDiqu());
                                                intent.putExtra("bindId", bindCard.getID());
                                                intent.putExtra("isBig", isBig);
                                                intent.putExtra("acqcode", acqcode);
                                                startActivityForResult(intent, 2);
                                                break;
                                            case R.id.tv_mer_two:
                                                intent.putExtra("onlyMer", true);
                                                intent.putExtra("area", mData.getSaleList().get(1).getDiqu());
                                                intent.putExtra("bindId", bindCard.getID());
                                                intent.putExtra("isBig", isBig);
                                                intent.putExtra("acqcode", acqcode);
                                                startActivityForResult(intent, 3);
                                                break;
                                        }
                                    }
                                });

                            } else {
                                adapter.setNewData(cardPlanList);
                            }

                        } else {
                            ViewUtils.makeToast(context, res_json.getString("39"), 1500);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
                    }
                }
            }

            @Override
            public void isLoadingContent() {
                dialog.show();
            }
        });
        asyncTask.execute(url);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) to the Chinese weekday
     * character, e.g. 1 gives "日" for "周日"; any other value gives an empty string.
     */
    private static String numToChinese(int dayOfWeekNum) {

        String dayOfWeekChinese = "";

        switch (dayOfWeekNum) {
            case 1:
                dayOfWeekChinese = "日";
                break;
            case 2:
                dayOfWeekChinese = "一";
                break;
            case 3:
                dayOfWeekChinese = "二";
                break;
            case 4:
                dayOfWeekChinese = "三";
                break;
            case 5:
                dayOfWeekChinese = "四";
                break;
            case 6:
                dayOfWeekChinese = "五";
                break;
            case 7:
                dayOfWeekChinese = "六";
                break;
        }
        return dayOfWeekChinese;
    }

    /**
     * Decorates days that are in the given set with dot spans.
     */
    private static class PrimeDayDisableDecorator implements DayViewDecorator {

        private HashSet<CalendarDay> dates;


        public PrimeDayDisableDecorator(Collection<CalendarDay> dates) {
            // Copied into a HashSet so shouldDecorate is a constant-time lookup on each visible
            // day.
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(10, R.color.red));
            view.addSpan(new DotSpan(0, 0));

        }
    }

    /**
     * Posts the stored plan with Volley as form parameters. Every value except the serialized rows
     * comes from fields filled by the last successful requestMakePlan, so that call must have
     * succeeded first.
     */
    private void submitPlan(final String cardPlanLists) {
        Dialog dialog = ViewUtils.createLoadingDialog(context, "正在提交。。。。", true);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://gateway.example:6442/posp-proxy/request.app?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = (String) jsonObject.get("39");
                    // Looks up a readable message for the status code; when none exists the raw
                    // code is shown instead.
                    String resultValue = MyApplication.getErrorHint(status);
                    if ("00".equals(status)) {
                        ViewUtils.makeToast(context, "提交成功", 1500);
                        // Success closes the activity, so the user returns to the previous screen.
                        finish();
                    } else if (!TextUtils.isEmpty(resultValue)) {
                        ViewUtils.makeToast(context, resultValue, 1000);
                    } else {
                        ViewUtils.makeToast(context, "未知错误，错误码：" + status, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
                params.put("0", "0700");
                params.put("3", "190210");
                params.put("8", repayAmount);
                params.put("9", workingFund);
                params.put("10", startDay);
                params.put("11", endDay);
                params.put("12", fee);
                params.put("13", timesFee);
                params.put("14", dayTimes);
                // Both modes send the same rows under 57; only the value of 17 differs.
                if (isLuoDi) {
                    params.put("17", "2");
                    params.put("57", cardPlanLists);
                } else {
                    params.put("17", "1");
                    params.put("57", cardPlanLists);
                }
                // 33 is "0" when isBig and "1" otherwise, the same rule requestIndustry uses.
                if (isBig) {
                    params.put("33", "0");
                } else {
                    params.put("33", "1");
                }
                params.put("42", customerNum);
                params.put("43", acqcode);
                params.put("59", Constant.VERSION);
                // The MAC is computed after every other parameter is in place and is added last.
                String mac = Constant.getMacDatabyString(params);
                params.put("64", mac);
                return params;
            }
        };
        // 30 second timeout with zero retries, so a submission that times out is not sent again
        // automatically.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        newRequestQueue.add(stringRequest);
    }


    /**
     * Loads the merchants for one province and city and stores them in merList, which make-plan
     * then draws from. Uses the same signed URL and MyAsyncTask pattern as requestMakePlan.
     */
    void requestIndustry(final String priId, String cityId) {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(0, "0700");
        map.put(3, "490006");
        map.put(30, bindCard.getID());
        LogUtil.e("HHHH", "bindid=" + bindCard.getID());
        if (isBig) {
            map.put(33, "0");
        } else {
            map.put(33, "1");
        }
        map.put(31, priId);
        map.put(32, cityId);
        map.put(43, acqcode);
        map.put(59, Constant.VERSION);
        map.put(64, Constant.getMacData(map));

        Dialog dialog = ViewUtils.createLoadingDialog(context, "加载中...", true);

        String url = Constant.getUrl(map);
        MyAsyncTask asyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "提交失败,请重新提交", 1500);
                } else {
                    try {
                        JSONObject res_json = new JSONObject(content);
                        System.out.println("-------------->" + res_json.toString());
                        String status = res_json.getString("39");
                        if (status.equals("00")) {
                            String areaInfo = res_json.getString("38");
                            org.json.JSONArray array = new org.json.JSONArray(areaInfo);
                            // An empty merchant array only shows a toast and leaves merList
                            // unchanged.
                            if (array.length() > 0) {
                                merList = new ArrayList<Area>();

                                for (int i = 0; i < array.length(); i++) {
                                    Area mer = new Area();
                                    JSONObject merchant = array.getJSONObject(i);
                                    // Merchant number and name go into Area's id and divisionName,
                                    // the fields that make-plan and the row editor read.
                                    mer.setId(merchant.getString("acqMerchantNo"));
                                    mer.setDivisionName(merchant.getString("acqMerchantName"));
                                    merList.add(mer);
                                }
                            } else {
                                ViewUtils.makeToast(context, "此地区没有商户", 1500);
                            }

                        } else {
                            ViewUtils.makeToast(context, "失败，稍后重试", 1500);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error sets merList to null, so the make-plan button reports a
                        // merchant error until an area is chosen again.
                        merList = null;
                    }
                }
            }

            @Override
            public void isLoadingContent() {
                dialog.show();
            }
        });

        asyncTask.execute(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The returned map must hold "province" and "city"; their ids start the merchant load
            // and their names fill the area label.
            area = (HashMap<String, Area>) data.getSerializableExtra("data");
            requestIndustry(area.get("province").getId(), area.get("city").getId());
            tv_area.setText(area.get("province").getDivisionName() + "-" + area.get("city").getDivisionName());
        }
        // The returned map must hold "province", "city" and "mer". It replaces sale entry 0 of the
        // row saved in mPosition, and only that row is redrawn.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

            HashMap<String, Area> newMer = (HashMap<String, Area>) data.getSerializableExtra("data");
            CardPlanList.SaleList mData = adapter.getData().get(mPosition).getSaleList().get(0);
            mData.setDiqu(newMer);
            mData.setCityindustry(newMer.get("mer").getId());
            mData.setCityindustryName(newMer.get("mer").getDivisionName());
            mData.setCustomizecity(newMer.get("province").getDivisionName() + "-" + newMer.get("city").getDivisionName());
            adapter.notifyItemChanged(mPosition);
        }
        // Same as above for sale entry 1, which the tv_mer_two tap opened.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            HashMap<String, Area> newMer = (HashMap<String, Area>) data.getSerializableExtra("data");
            CardPlanList.SaleList mData = adapter.getData().get(mPosition).getSaleList().get(1);
            mData.setDiqu(newMer);
            mData.setCityindustry(newMer.get("mer").getId());
            mData.setCityindustryName(newMer.get("mer").getDivisionName());
            mData.setCustomizecity(newMer.get("province").getDivisionName() + "-" + newMer.get("city").getDivisionName());
            adapter.notifyItemChanged(mPosition);

        }

    }


    /**
     * Multi-select calendar dialog. It reads the host activity's calendar and bindCard, limits
     * selection to a range derived from the bill and repayment days, and on confirm writes the
     * sorted choice into selectedDates and tv_day.
     */
    @SuppressLint("ValidFragment")
    public static class SimpleCalendarDialogFragment extends DialogFragment {
        private TextView tv_year, tv_monthAndDay, tv_weekDay;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The cast requires the host activity to be MakePlanAutoActivity; the fragment reads
            // and writes its fields directly.
            final MakePlanAutoActivity activity = (MakePlanAutoActivity) getActivity();
            final Calendar calendar = activity.calendar;
            BindCard bindCard = activity.bindCard;
            //找到
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_basic, null);
            final MaterialCalendarView calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
            tv_year = (TextView) view.findViewById(R.id.tv_year);
            tv_monthAndDay = (TextView) view.findViewById(R.id.tv_monthAndDay);
            tv_weekDay = (TextView) view.findViewById(R.id.tv_weekDay);
            tv_year.setText(calendar.get(Calendar.YEAR) + "年");
            // Calendar.MONTH is zero-based and the left-to-right sum adds 1 before the text is
            // joined, so MONTH 2 shows "3月".
            tv_monthAndDay.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DATE) + "日");
            tv_weekDay.setText("周" + numToChinese(calendar.get(Calendar.DAY_OF_WEEK)));

            // The repayment day arrives as an int and the bill day as a string, so only the bill
            // day is parsed.
            int repayDay = bindCard.getREPAYMENT_DAY();
            int billDay = Integer.parseInt(bindCard.getBILL_DAY());
            // DATE and DAY_OF_MONTH are the same calendar field, so currentDate and dayOfMonth
            // always hold the same value.
            int currentDate = calendar.get(Calendar.DATE);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
            //支付限定范围
            if (billDay < repayDay) {
                Calendar calendar1 = Calendar.getInstance();

                if (billDay >= dayOfMonth) {
                    calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), billDay);
                } else {
                    calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), dayOfMonth);
                }
                Calendar calendar2 = Calendar.getInstance();
                if (repayDay >= dayOfMonth) {

                    // With repayment on the 31st and today the 30th, the maximum is held at today.
                    if (repayDay == 31 && currentDate == 30) {
                        calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), currentDate);
                    } else {
                        calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), repayDay);
                    }
                } else {
                    // The month + 1 value is resolved by the lenient Calendar, so December rolls
                    // into January of the next year.
                    calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, billDay);
                }
                calendarView.state().edit()
                        .setMinimumDate(calendar1.getTime())
                        .setMaximumDate(calendar2.getTime())
                        .commit();
            } else {
                Calendar calendar1 = Calendar.getInstance();
                if (repayDay >= dayOfMonth) {
                    if (dayOfMonth >= 15) {
                        calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), repayDay);
                    } else {
                        calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), dayOfMonth);
                    }

                } else {
                    // With a bill day of 31 and today not the 31st, the minimum moves to tomorrow
                    // instead of today.
                    if (billDay == 31 && dayOfMonth != 31) {
                        calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), dayOfMonth + 1);
                    } else {
                        calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), dayOfMonth);
                    }
                }
                Calendar calendar2 = Calendar.getInstance();
                if (billDay >= dayOfMonth) {
                    if (billDay == 31 && dayOfMonth != 31) {
                        if (dayOfMonth > billDay) {
                            calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, repayDay);
                        } else {
                            calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), repayDay);
                        }

                    } else {
                        calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), repayDay);
                    }

                } else {
                    calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, repayDay);
                }

                calendarView.state().edit()
                        .setMinimumDate(calendar1.getTime())
                        .setMaximumDate(calendar2.getTime())
                        .commit();
            }


            // Multiple days may be chosen; the view opens on today and preselects it.
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
            calendarView.setCurrentDate(calendar);
            calendarView.setSelectedDate(calendar);

            calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                    // The header follows the last tapped day and uses the same +1 month adjustment
                    // and weekday mapping as the initial header.
                    tv_year.setText(date.getYear() + "年");
                    tv_monthAndDay.setText(date.getMonth() + 1 + "月" + date.getDay() + "日");
                    tv_weekDay.setText("周" + numToChinese(date.getCalendar().get(Calendar.DAY_OF_WEEK)));
                }
            });

            //生成dialog

            return new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Selecting nothing only shows a toast and keeps the previous
                            // selectedDates and tv_day.
                            List<CalendarDay> calendarDays = calendarView.getSelectedDates();
                            if (calendarDays.size() >= 1) {
                                activity.selectedDates = new ArrayList<>();
                                for (CalendarDay calendarDay : calendarDays) {
                                    activity.selectedDates.add(calendarDay.getDate());
                                }
                                // Sorted ascending, so the server gets the dates in order and the
                                // first and last entries of its reply mark the plan's range.
                                Collections.sort(activity.selectedDates);
                                StringBuilder sb = new StringBuilder();
                                for (Date date : activity.selectedDates) {
                                    // tv_day shows two-digit days joined by commas, e.g. "03,15";
                                    // the final comma is cut off below.
                                    sb.append(sdf2.format(date)).append(",");
                                }
                                String str = sb.toString();
                                activity.tv_day.setText(str.substring(0, str.length() - 1));

                            } else {
                                ViewUtils.makeToast(activity, "至少选择1个日期", 1000);
                            }


                        }
                    })
                    .create();
        }
    }

}
