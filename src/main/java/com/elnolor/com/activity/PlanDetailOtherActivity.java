/*
 * Shows one plan's item list for a PlanItem passed in by launch, and offers a single button that
 * cancels the plan or enables it again, depending on the plan's state. onCreate reads the
 * PlanItem, calls initView to set up the title, the button and the adapter, and then calls
 * requestData, which loads the items from the server. requestPlanCancelOrResume reuses planItem as
 * shared state: it reads it to build the request and updates its status after a successful reply.
 */
package com.elnolor.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnolor.com.adapter.PlanInfoDetailAdapter;
import com.elnolor.com.model.CardPlanList1;
import com.elnolor.com.model.PlanItem;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanDetailOtherActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    PlanItem planItem;
    PlanInfoDetailAdapter mAdapter;
    RecyclerView mRecyclerView;
    TextView btn;

    /**
     * The extra key "plan_item" must match the key onCreate reads, and the caller receives request
     * code 190214 together with result 1902140 when a cancel finishes the screen.
     */
    public static void launch(Activity activity, PlanItem planItem) {
        Intent intent = new Intent(activity, PlanDetailOtherActivity.class);
        intent.putExtra("plan_item", planItem);
        activity.startActivityForResult(intent, 190214);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail_other);
        planItem = (PlanItem) getIntent().getSerializableExtra("plan_item");
        // initView must run first because it creates mAdapter, which the requestData callback
        // fills.
        initView();
        requestData();
    }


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
        btn = findViewById(R.id.cancel_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPlanCancelOrResume();
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new PlanInfoDetailAdapter());
        // Child clicks in the list are sent to onItemChildClick at the end of this class, whose
        // body is empty.
        mAdapter.setOnItemChildClickListener(this);
        // A plan whose status is "10E" gets no cancel/enable button at all.
        if (TextUtils.equals("10E", planItem.getPlanStatus())) {
            btn.setVisibility(View.GONE);
        }
    }

    void requestData() {

        final java.util.HashMap<Integer, String> requestMap = new java.util.HashMap<>();
        requestMap.put(0, "0700");
        requestMap.put(3, "190213");
        requestMap.put(8, planItem.getPlanId());
        requestMap.put(59, Constant.VERSION);
        // Field 64 is computed from the map as built up to this point, so any other field must be
        // put before this line.
        requestMap.put(64, Constant.getMacData(requestMap));
        final Dialog dialog = ViewUtils.createLoadingDialog(context, "正在查询。。。。", true);
        String url = Constant.getUrl(requestMap);
        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(PlanDetailOtherActivity.this.context, "网络异常", 1500);
                    return;
                }

                try {
                    List<CardPlanList1> cardPlanLists = new ArrayList<>();
                    JSONObject object = new JSONObject(content);
                    if (object.getString("39").equals("00")) {
                        // optString returns an empty string for both a missing and an empty "57",
                        // so either case shows the no-detail toast and keeps the current list.
                        String planList = object.optString("57");
                        if (TextUtils.isEmpty(planList)) {
                            ViewUtils.makeToast(PlanDetailOtherActivity.this.context, "没有计划详情", 1500);
                            return;
                        }
                        JSONArray array = new JSONArray(planList);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            CardPlanList1 list = new CardPlanList1();
                            // The fee is money minus toMoney, computed exactly with BigDecimal:
                            // "500.00" and "497.00" give 3.00.
                            BigDecimal money = new BigDecimal(jsonObject.getString("money"));
                            BigDecimal to_money = new BigDecimal(jsonObject.getString("toMoney"));
                            list.setFromMoney(money);
                            list.setToMoney(to_money);
                            list.setPayFee(money.subtract(to_money));
                            list.setFromCard(jsonObject.getString("fromIncreaseId"));
                            list.setToCard(jsonObject.getString("toIncreaseId"));
                            // planTime is itself a JSON string; its "time" value is parsed as a
                            // long.
                            String time = new JSONObject(jsonObject.getString("planTime")).getString("time");
                            list.setPlanTime(Long.parseLong(time));
                            list.setStatus(jsonObject.getString("status"));
                            list.setPlanItemId(jsonObject.getString("id"));
                            list.setType(jsonObject.getString("type"));
                            list.setArea(jsonObject.getString("customizeCity"));
                            list.setIndustry(jsonObject.getString("cityIndustry"));
                            cardPlanLists.add(list);
                        }
                        // The adapter's data is replaced only after all entries have parsed; a
                        // JSONException is only logged, so the old list stays on screen.
                        mAdapter.setNewData(cardPlanLists);
                    } else {
                        ViewUtils.makeToast(PlanDetailOtherActivity.this.context, "失败，稍后重试", 1500);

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
        task.execute(url);
    }

    /**
     * Field 7 is "1" when the plan is currently cancelled, which asks to enable it, and "0"
     * otherwise, which asks to cancel it; the reply handler reads the same isPlanCancel to choose
     * how the button changes.
     */
    void requestPlanCancelOrResume() {
        Dialog dialog = ViewUtils.createLoadingDialog(context, "请求中。。。。", true);
        HashMap<Integer, String> requestMap = new HashMap<>();
        requestMap.put(0, "0700");
        requestMap.put(3, "190214");
        requestMap.put(59, Constant.VERSION);
        if (planItem.isPlanCancel()) {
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
                    if (result.equals("00")) {
                        // After a successful enable the button goes back to its cancel label and
                        // colour, the status becomes "10B", and the screen stays open.
                        if (planItem.isPlanCancel()) {
                            ViewUtils.makeToast(context, "启用成功", 1500);
                            btn.setText("取消计划");
                            btn.setBackgroundColor(getResources().getColor(R.color.title_bg));
                            planItem.setPlanStatus("10B");
                        } else {
                            ViewUtils.makeToast(context, "取消成功", 1500);
                            // After a successful cancel, a plan whose type is "10C" only loses the
                            // button; any other plan gets a disabled grey button, returns result
                            // 1902140 and closes.
                            if (TextUtils.equals("10C",planItem.getType())){
                                btn.setVisibility(View.GONE);
                            }else {
                                btn.setText("启用计划");
                                btn.setEnabled(false);
                                btn.setBackgroundColor(getResources().getColor(R.color.grey_bg));
                                setResult(1902140);
                                finish();
                            }
                            // This still runs after finish(), because finish only schedules the
                            // close and execution continues to the end of the callback.
                            planItem.setPlanStatus("10C");
                        }
                    } else {
                        // On failure the raw "39" value is shown as the toast text.
                        ViewUtils.makeToast(context, jsonObject.getString("39"), 1500);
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

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


    }
}
