/*
 * Shows the items of one plan. onCreate reads planId and status from the intent, fills the header,
 * and sends a 190213 request. The JSON array in field 57 of the reply is turned into CardPlanList1
 * rows for PlanInfoDetailAdapter. A loading dialog is shown for the whole request; an empty reply
 * or a field 39 other than "00" ends with a toast, while malformed JSON only logs a stack trace.
 */
package com.elnolor.com.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elnolor.com.adapter.PlanInfoDetailAdapter;
import com.elnolor.com.model.CardPlanList1;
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

/**
 * 计划详情: the sales and payments of one plan ("planId", shown with its "status").
 */
public class MyPlanDetailsActivity extends BaseActivity {
    private PlanInfoDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_plan_details);
        String planId = getIntent().getStringExtra("planId");
        String status = getIntent().getStringExtra("status");
        ((TextView) findViewById(R.id.tv_title_des)).setText("计划详情");
        ((TextView) findViewById(R.id.orderID)).setText("计划号：" + planId + "  状态：" + statusText(status));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter = new PlanInfoDetailAdapter());
        requestData(planId);
    }

    /**
     * Maps the codes 10A to 10E to their texts and returns any other value as it is; a null status
     * therefore prints as "null" in the header.
     */
    private static String statusText(String status) {
        return "10A".equals(status) ? "未执行" : "10B".equals(status) ? "执行中" : "10C".equals(status) ? "暂停"
                : "10D".equals(status) ? "失败" : "10E".equals(status) ? "完成" : status;
    }

    void requestData(String planId) {
        // Request fields are keyed by number, and 64 is put last, so getMacData receives a map
        // that already holds 0, 3, 8 and 59.
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(0, "0700");
        map.put(3, "190213");
        map.put(8, planId);
        map.put(59, Constant.VERSION);
        map.put(64, Constant.getMacData(map));
        final Dialog dialog = ViewUtils.createLoadingDialog(context, "正在查询。。。。", true);
        new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadingContent() {
                dialog.show();
            }

            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                // A null or empty reply is treated as a network failure, and the adapter is left
                // as it was.
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "网络异常", 1500);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(content);
                    if (!"00".equals(object.getString("39"))) {
                        ViewUtils.makeToast(context, "失败，稍后重试", 1500);
                        return;
                    }
                    // A missing field 57 falls back to "[]", so the adapter gets an empty list and
                    // the no-details toast appears.
                    JSONArray array = new JSONArray(object.optString("57", "[]"));
                    List<CardPlanList1> items = new ArrayList<CardPlanList1>();
                    // One JSONException in any entry jumps past setNewData, so a single bad entry
                    // leaves the rows shown before unchanged.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject detail = array.getJSONObject(i);
                        CardPlanList1 item = new CardPlanList1();
                        // money and toMoney are decimal strings, and payFee is their difference:
                        // for example, money 100.00 and toMoney 99.40 give 0.60.
                        BigDecimal money = new BigDecimal(detail.getString("money"));
                        BigDecimal toMoney = new BigDecimal(detail.getString("toMoney"));
                        item.setFromMoney(money);
                        item.setToMoney(toMoney);
                        item.setPayFee(money.subtract(toMoney));
                        // planTime arrives as a JSON string of its own, and only its time field,
                        // read as a long, is kept.
                        item.setPlanTime(new JSONObject(detail.getString("planTime")).getLong("time"));
                        item.setStatus(detail.getString("status"));
                        item.setPlanItemId(detail.getString("id"));
                        item.setType(detail.getString("type"));
                        item.setArea(detail.getString("customizeCity"));
                        item.setIndustry(detail.getString("cityIndustry"));
                        item.setAcqResponseCode(detail.getString("acqResponseCode"));
                        items.add(item);
                    }
                    mAdapter.setNewData(items);
                    if (items.isEmpty()) {
                        ViewUtils.makeToast(context, "没有计划详情", 1500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute(Constant.getUrl(map));
    }
}
