/*
 * Shows the plans the server returns for one card and one type. launch passes bankAccount and type
 * as extras, and onCreate reads them and sets up the RecyclerView with PlanListdapter. Every
 * onResume calls requestData, which sends the query through MyAsyncTask, keeps only the rows
 * matching both values, sorts them and hands them to the adapter. Taps on a row's R.id.content
 * child open a detail screen chosen by the plan's status.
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
import com.elnolor.com.adapter.PlanListdapter;
import com.elnolor.com.model.PlanItem;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划列表: one card's plans of one kind (type "1" normal, "2" landing), newest first. A row opens
 * the failed-plan screen when the plan failed, the plan detail otherwise; the list reloads on return.
 */
public class PlanListActivty extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    private PlanListdapter mAdapter;
    /**
     * Both are read once in onCreate. requestData compares every returned plan with them, so both
     * must be set before the first onResume.
     */
    private String bankAccount, type;

    /**
     * These extra keys must match the getStringExtra calls in onCreate.
     */
    public static void launch(Activity activity, String bankAccount, String type) {
        Intent intent = new Intent(activity, PlanListActivty.class);
        intent.putExtra("bankAccount", bankAccount);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list);
        bankAccount = getIntent().getStringExtra("bankAccount");
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tv_title_des)).setText("计划列表");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PlanListdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        // Only child-view clicks are delivered, and onItemChildClick reacts to R.id.content alone.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is both the first load and the reload when a
        // detail screen closes.
        requestData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.content) {
            PlanItem item = mAdapter.getItem(position);
            // Status "10D" opens PlanDetailFailedActivity. Every other status, null included,
            // opens PlanDetailOtherActivity.
            if ("10D".equals(item.getPlanStatus())) {
                PlanDetailFailedActivity.launch(this, item);
            } else {
                PlanDetailOtherActivity.launch(this, item);
            }
        }
    }

    void requestData() {
        // These are integer-keyed request fields. Entry 64 is computed by getMacData from the
        // entries already in the map, so it must be put last, and any new field goes above it.
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(0, "0700");
        map.put(3, "190212");
        map.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
        map.put(43, bankAccount);
        map.put(59, Constant.VERSION);
        map.put(64, Constant.getMacData(map));
        // Shown in isLoadingContent and dismissed first thing in isLoadedContent, whatever the
        // outcome.
        final Dialog dialog = ViewUtils.createLoadingDialog(context, "正在查询。。。。", true);
        new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadingContent() {
                dialog.show();
            }

            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                // An empty body counts as a network failure and leaves the current list on screen.
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "网络异常", 1500);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(content);
                    // Any "39" other than "00" stops here. A missing "39" throws and lands in the
                    // catch, which also leaves the list unchanged.
                    if (!"00".equals(object.getString("39"))) {
                        ViewUtils.makeToast(context, "失败，稍后重试", 1500);
                        return;
                    }
                    String f57 = object.optString("57");
                    // An absent or empty "57" is parsed as an empty array. The screen then ends
                    // with an empty list and the 没有计划 toast.
                    JSONArray array = new JSONArray(TextUtils.isEmpty(f57) ? "[]" : f57);
                    List<PlanItem> items = new ArrayList<PlanItem>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject plan = array.getJSONObject(i);
                        // Filtering is done on the client. For example, with bankAccount "6222"
                        // and type "1", a row whose TYPE is "2" or whose BANK_ACCOUNT differs is
                        // skipped.
                        if (!bankAccount.equals(plan.getString("BANK_ACCOUNT")) || !TextUtils.equals(type, plan.getString("TYPE"))) {
                            continue;
                        }
                        PlanItem item = new PlanItem();
                        item.setPlanId(plan.getString("ID"));
                        item.setPlanStatus(plan.getString("STATUS"));
                        item.setType(plan.getString("TYPE"));
                        item.setShouldPayNow(plan.getString("PLAN_AMT"));
                        item.setConsumed(plan.getString("saled"));
                        item.setSaleFree(plan.getString("SALE_FREE"));
                        item.setPayFree(plan.getString("PAY_FREE"));
                        // CREATE_TIME arrives as JSON text whose "time" member holds the long. If
                        // any plan lacks one of the keys read here, the whole parse aborts and no
                        // partial list is shown.
                        item.setCreateTime(new JSONObject(plan.getString("CREATE_TIME")).getLong("time"));
                        items.add(item);
                    }
                    // The order comes from PlanItem's compareTo.
                    Collections.sort(items);
                    // The whole adapter list is replaced, so plans that are no longer returned
                    // disappear.
                    mAdapter.setNewData(items);
                    if (items.isEmpty()) {
                        ViewUtils.makeToast(context, "没有计划", 1500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute(Constant.getUrl(map));
    }
}
