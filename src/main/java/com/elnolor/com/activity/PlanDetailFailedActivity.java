/*
 * Shows one plan's detail screen for a PlanItem passed in by launch: it loads the plan's item list
 * plus paid, consumed and withdrawable totals from the server, then lets the user restart the plan
 * from one of its items. onCreate reads the PlanItem and calls initView, which wires the views and
 * ends by calling requestData, so the adapter exists before any response fills it. The button
 * opens a confirmation dialog whose confirm action calls resumePlan, which picks its item from the
 * adapter's data and so depends on requestData having already filled it. Every response is checked
 * on field "39", and "00" counts as success.
 */
package com.elnolor.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elnolor.com.adapter.PlanInfoDetailAdapter;
import com.elnolor.com.model.CardPlanList1;
import com.elnolor.com.model.PlanItem;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanDetailFailedActivity extends BaseActivity {
    PlanItem planItem;
    PlanInfoDetailAdapter mAdapter;
    RecyclerView mRecyclerView;
    TextView btn;
    private TextView tvPaidAmount;
    private TextView tvConsumedAmount;
    private TextView tvWithdrawAmount;

    /**
     * Stores the PlanItem as a Serializable extra under "plan_item", the same key onCreate reads
     * back, and starts the screen for a result with request code 190214, which the caller receives
     * in onActivityResult.
     */
    public static void launch(Activity activity, PlanItem planItem) {
        Intent intent = new Intent(activity, PlanDetailFailedActivity.class);
        intent.putExtra("plan_item", planItem);
        activity.startActivityForResult(intent, 190214);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail_failed);
        // Every later step dereferences planItem, starting with initView, so a launch that lacks
        // the "plan_item" extra fails on first use.
        planItem = (PlanItem) getIntent().getSerializableExtra("plan_item");
        initView();

    }


    /**
     * The adapter is attached before requestData runs, because the response callback replaces the
     * adapter's data and the totals views must already be looked up by then.
     */
    private void initView() {
        TextView titleDes = findViewById(R.id.tv_title_des);
        titleDes.setText("计划详情");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView planId = findViewById(R.id.orderID);
        planId.setText("计划号：" + planItem.getPlanId());
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is also the only store of loaded items, and resumePlan later reads its data
        // to choose the item to restart.
        mRecyclerView.setAdapter(mAdapter = new PlanInfoDetailAdapter());

        tvConsumedAmount = findViewById(R.id.tvConsumedAmount);
        tvPaidAmount = findViewById(R.id.tvPaidAmount);
        tvWithdrawAmount = findViewById(R.id.tvWithdrawAmount);
        requestData();
    }

    /**
     * Asks for confirmation before a restart; touching outside is disabled, so only the two
     * buttons close it, and confirm starts resumePlan before dismissing this dialog.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(context, R.style.MyProgressDialog);
        dialog.setContentView(R.layout.dialog_plan_resume);
        dialog.setCanceledOnTouchOutside(false);
        TextView confirmBt = dialog.findViewById(R.id.confirm);
        TextView cancleBt = dialog.findViewById(R.id.cancel);
        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumePlan();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Displays whatever text it is given in a blocking dialog; the callers in this class pass the
     * raw value of response field "39".
     */
    private void showReasonDialog(String result) {
        final Dialog dialog = new Dialog(context, R.style.MyProgressDialog);
        dialog.setContentView(R.layout.dialog_hint_plan_failed);
        dialog.setCanceledOnTouchOutside(false);
        TextView reason =  dialog.findViewById(R.id.reason);
        reason.setText(result);
        TextView confirmBt = dialog.findViewById(R.id.btn);
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ViewUtils.makeToast(PlanDetailFailedActivity.this, "跳转至还款金账户界面", 1000);
            }
        });

        dialog.show();
    }

    /**
     * Requests are maps keyed by field number, and the entry for 64 is computed by getMacData from
     * the map as it stands at that moment, so any field put after it is not part of that input and
     * must be added before that line.
     */
    void requestData() {

        final java.util.HashMap<Integer, String> requestMap = new java.util.HashMap<>();
        requestMap.put(0, "0700");
        requestMap.put(3, "190213");
        requestMap.put(8, planItem.getPlanId());
        requestMap.put(59, Constant.VERSION);
        requestMap.put(64, Constant.getMacData(requestMap));
        final Dialog dialog = ViewUtils.createLoadingDialog(context, "正在查询。。。。", true);
        String url = Constant.getUrl(requestMap);
        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                Log.e("aaa", "d:" + content);
                // A null or empty body is reported as a network error and leaves the screen's
                // current data untouched.
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(PlanDetailFailedActivity.this.context, "网络异常", 1500);
                    return;
                }

                try {
                    List<CardPlanList1> cardPlanLists = new ArrayList<>();
                    JSONObject object = new JSONObject(content);
                    // getString throws JSONException when "39" is absent, which sends control to
                    // the catch block and its server-error toast.
                    if (object.getString("39").equals("00")) {
                        String planList = object.optString("57");
                        // optString yields an empty string both for a missing and an empty "57",
                        // so either case stops here before the totals or the list are touched.
                        if (TextUtils.isEmpty(planList)) {
                            ViewUtils.makeToast(PlanDetailFailedActivity.this.context, "没有计划详情", 1500);
                            return;
                        }
                        String withdrawAmount = object.getString("46");
                        tvWithdrawAmount.setText("手动可提现金额：" + withdrawAmount);
                        String amountList = object.getString("47");
                        JSONArray jsonArray = new JSONArray(amountList);

                        // An entry with type "payment" sets the paid total and any other type sets
                        // the consumed total; when several entries fall into the same group, the
                        // last one processed wins.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String type = obj.getString("type");
                            String money = obj.getString("money");
                            if (type.equals("payment")) {
                                tvPaidAmount .setText("已还款总金额：" +money);
                            } else {
                                tvConsumedAmount .setText("已消费总金额：" +money);
                            }
                        }


                        JSONArray array = new JSONArray(planList);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            CardPlanList1 list = new CardPlanList1();
                            // The fee is money minus toMoney, using BigDecimal so that decimal
                            // amounts subtract exactly: money "1000.00" and toMoney "993.50" give
                            // a fee of 6.50.
                            BigDecimal money = new BigDecimal(jsonObject.getString("money"));
                            BigDecimal to_money = new BigDecimal(jsonObject.getString("toMoney"));
                            list.setFromMoney(money);
                            list.setToMoney(to_money);
                            list.setPayFee(money.subtract(to_money));
                            list.setFromCard(jsonObject.getString("fromIncreaseId"));
                            list.setToCard(jsonObject.getString("toIncreaseId"));
                            // planTime holds a nested JSON object as a string, whose "time" value
                            // is parsed as a long.
                            String time = new JSONObject(jsonObject.getString("planTime")).getString("time");
                            list.setPlanTime(Long.parseLong(time));
                            list.setStatus(jsonObject.getString("status"));
                            list.setPlanItemId(jsonObject.getString("id"));
                            list.setType(jsonObject.getString("type"));
                            list.setArea(jsonObject.getString("customizeCity"));
                            list.setIndustry(jsonObject.getString("cityIndustry"));
                            list.setAcqResponseCode(jsonObject.getString("acqResponseCode"));
                            cardPlanLists.add(list);
                        }
                        // The list replaces the adapter's data only after every entry has parsed;
                        // a JSONException partway through leaves the previous data shown.
                        mAdapter.setNewData(cardPlanLists);
                    } else {
                        ViewUtils.makeToast(PlanDetailFailedActivity.this.context, "失败，稍后重试", 1500);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
                }

            }

            @Override
            public void isLoadingContent() {
                dialog.show();
            }
        });
        task.execute(url);
    }

    /**
     * Field 7 is "1" when the plan is cancelled or its status is "10D", otherwise "0". On a "00"
     * reply with that same condition, it hides the button, marks the plan "10B", returns result
     * 1902141 and closes the screen; any other reply goes to showReasonDialog.
     */
    void requestPlanCancelOrResume() {
        Dialog dialog = ViewUtils.createLoadingDialog(context, "请求中。。。。", true);
        HashMap<Integer, String> requestMap = new HashMap<>();
        requestMap.put(0, "0700");
        requestMap.put(3, "190214");
        requestMap.put(59, Constant.VERSION);

        if (planItem.isPlanCancel()||TextUtils.equals("10D",planItem.getPlanStatus())) {
            requestMap.put(7, "1");
        } else {
            requestMap.put(7, "0");
        }
        requestMap.put(8, planItem.getPlanId());
        requestMap.put(64, Constant.getMacData(requestMap));
        String url = Constant.getUrl(requestMap);
        MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "网络异常", 1500);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("39");
                    if (TextUtils.equals("00", result)) {
                        // The condition is checked again here; this method does not change
                        // planItem between sending the request and this check, so both checks
                        // agree.
                        if (planItem.isPlanCancel()||TextUtils.equals("10D",planItem.getPlanStatus())) {
                            ViewUtils.makeToast(context, "启用成功", 1500);
                            btn.setVisibility(View.GONE);
                            planItem.setPlanStatus("10B");
                            setResult(1902141);
                            PlanDetailFailedActivity.this.finish();
                        }
                    } else {
                        showReasonDialog(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void isLoadingContent() {
                dialog.show();
            }
        });
        myAsyncTask.execute(url);
    }

    /**
     * Needs the item list from requestData; with no items it only shows a toast and sends nothing.
     */
    void resumePlan() {
        if (mAdapter.getData().isEmpty()) {
            ViewUtils.makeToast(context, "没有计划详情", 1500);
            return;
        }
        final Dialog dialog = ViewUtils.createLoadingDialog(context, "请稍等...", true);
        dialog.show();

        // resume from the last cancelled or failed item, or from the first one
        int index = -1;
        for (CardPlanList1 cardPlanList1 : mAdapter.getData()) {
            if (TextUtils.equals(cardPlanList1.getStatus(), "10C")||TextUtils.equals(cardPlanList1.getStatus(), "10D")) {
                index = mAdapter.getData().indexOf(cardPlanList1);
            }
        }
        if (index == -1) {
            index = 0;
        }
        // This request uses string keys and getMacDatabyString and is sent by POST through
        // NetUtils with the tag "RESUME", unlike the URL built from integer keys in requestData.
        HashMap<String, String> map = new HashMap<>();
        map.put("0", "0700");
        map.put("3", "191200");
        map.put("45", mAdapter.getData().get(index).getPlanItemId());
        map.put("59", Constant.VERSION);
        map.put("64", Constant.getMacDatabyString(map));
        // loading is left empty because the dialog was already shown above; errored only dismisses
        // it, without any message.
        NetUtils.sendStringRequest_Post(context, "http://api.example:6442/posp-proxy/request.app?", map, "RESUME", new NetUtils.RequestCallBack() {
            @Override
            public void loading() {

            }

            @Override
            public void successful(String content) {
                dialog.dismiss();
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "网络异常", 1500);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("39");
                    // Success only shows a toast; the item list is not reloaded, so the statuses
                    // shown stay as they were until requestData runs again.
                    if (TextUtils.equals("00", result)) {
                        ViewUtils.makeToast(context, "重启成功", 1500);
                    } else {
                        showReasonDialog(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
                }

            }

            @Override
            public void errored(String response) {
                dialog.dismiss();
            }
        });
    }
}
