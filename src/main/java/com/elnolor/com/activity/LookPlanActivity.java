/*
 * Shows the repayment plans of one bank card and opens a plan's detail screen when a row is
 * tapped. initData runs once the views are bound: it fills the card header from the injected
 * extras and stored customer info, wires pull-to-refresh, row clicks and the back button, and
 * makes the first request. requestData clears the list and sends a signed query. On success it
 * rebuilds planItemList from the response's plan array, keeping only entries for this card, and
 * MyAdapter renders that list directly. onResume and a detail screen returning result code 1003
 * both trigger a fresh request.
 */
package com.elnolor.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elnolor.com.model.PlanItem;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.Utils;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡计划列表
 *
 */
@EActivity(R.layout.activity_look_plan)
public class LookPlanActivity extends BaseActivity {


    /**
     * Created in initData; requestData notifies it, so no request may run before initData has
     * created it.
     */
    private MyAdapter myAdapter;
    @ViewById
    PullToRefreshListView pull_to_refresh_listView;
    @Extra
    String bankAccount;

    @ViewById
    TextView tv_userName, tv_bankName, tv_bankEndNum, tv_limit, tv_billDay, tv_payDay;
    @ViewById
    ImageView iv_bankIcon;
    @Extra
    String bankCode, limit, billDay, payDay;
    /**
     * Shared by requestData, which fills it, by the adapter, which reads it, and by the click
     * handler, which indexes into it.
     */
    private List<PlanItem> planItemList = new ArrayList<PlanItem>();
    /**
     * dateFormat gives the day-only plan cycle; dateFormat1 adds hours and minutes for creation
     * times.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Reloads each time the screen comes back to the foreground, for example after the detail
     * screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    @AfterViews
    void initData() {

        ((TextView) findViewById(R.id.tv_title_des)).setText("计划列表");
        // The adapter must exist before the requestData call below and before the one in onResume,
        // since both notify it.
        myAdapter = new MyAdapter();
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setAdapter(myAdapter);
        final String name = StorageCustomerInfo02Util.getInfo("bankAccountName", LookPlanActivity.this);
        if (bankAccount != null) {
            // Shows only the last four characters; an account shorter than four characters would
            // make substring throw, and a null account leaves the label unchanged.
            String endBankNum = bankAccount.substring(bankAccount.length() - 4, bankAccount.length());
            tv_bankEndNum.setText("尾号" + endBankNum);
        }
        tv_userName.setText(name);
        // The looked-up bank name also becomes the title, overriding the text set above, and is
        // passed on to the detail screen.
        final String bankName = MyApplication.bankCodeList.get(bankCode);
        tv_bankName.setText(bankName);
        ((TextView) findViewById(R.id.tv_title_des)).setText(bankName);
        tv_limit.setText(limit);
        tv_billDay.setText(billDay);
        tv_payDay.setText(payDay);
        // 初始化刷新
        pull_to_refresh_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the refresh header with the current time before reloading;
                // onRefreshComplete in the response callback then closes the header.
                pull_to_refresh_listView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("上次刷新时间:" + CommonUtils.getTime("HH:mm:ss"));
                requestData();
            }
        });
        pull_to_refresh_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PlanDetailActivity_.class);
                // Click positions count the pull-to-refresh header row first, so the first plan
                // arrives as position 1 and is read at index 0.
                PlanItem planItem = planItemList.get(position - 1);
                intent.putExtra("status", planItem.getPlanStatus());
                intent.putExtra("planId", planItem.getPlanId());
                intent.putExtra("planCycle", planItem.getPlanCycle());
                intent.putExtra("planProgress", planItem.getPlanProgress());
                intent.putExtra("workingFund", planItem.getWorkingFund());
                intent.putExtra("consumed", planItem.getConsumed());
                intent.putExtra("paidAmountNow", planItem.getPaidAmountNow());
                intent.putExtra("deductFee", planItem.getDeductFee());
                intent.putExtra("deductTimesFee", planItem.getDeductTimesFee());
                intent.putExtra("preRepayAmount", planItem.getShouldPayNow());
                intent.putExtra("frozenAmount", planItem.getFrozenAmount());
                intent.putExtra("prePayFee", planItem.getPrePayFee());
                intent.putExtra("preTimesAmount", planItem.getPreTimesAmount());
                intent.putExtra("payType", planItem.getPayType());
                intent.putExtra("createTime", dateFormat1.format(new Date(planItem.getCreateTime())));
                intent.putExtra("shouldPayNow", planItem.getShouldPayNow());
                intent.putExtra("name", name);
                intent.putExtra("bankName", bankName);
                intent.putExtra("bankAccount", bankAccount);
                intent.putExtra("bankAccount", bankAccount);
                intent.putExtra("limit", limit);
                intent.putExtra("billDay", billDay);
                intent.putExtra("payDay", payDay);
                intent.putExtra("bankCode", bankCode);
                // The detail screen gets the card's bindId extra under the name bankId, read from
                // this screen's own intent rather than from a field.
                intent.putExtra("bankId", getIntent().getStringExtra("bindId"));
                intent.putExtra("type", planItem.getType());
                // Request code 1 is not checked on return; onActivityResult reloads on result code
                // 1003 from any request.
                startActivityForResult(intent, 1);
            }
        });
        Utils.initBankCode(bankCode, iv_bankIcon, LookPlanActivity.this);
        requestData();
        // 点击返回
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 请求数据
    void requestData() {
        // Clearing and notifying first empties the visible list while the query runs, so stale
        // rows from an earlier response can't be shown or clicked.
        planItemList.clear();
        myAdapter.notifyDataSetChanged();
        HashMap<Integer, String> requestMap = new HashMap<Integer, String>();
        String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum", context);
        // Entries are keyed by integer position. The value at 64 is computed from the map as built
        // so far, so it must be added last; an entry added after it would not be part of its
        // input.
        requestMap.put(0, "0700");
        requestMap.put(3, "190212");
        requestMap.put(42, merchantNo);
        requestMap.put(43, bankAccount);
        requestMap.put(59, Constant.VERSION);
        requestMap.put(64, Constant.getMacData(requestMap));
        // Each request creates its own dialog, which isLoadingContent shows and which is dismissed
        // as soon as content arrives.
        final Dialog dialog = ViewUtils.createLoadingDialog(context, "正在查询。。。。", true);
        String url = Constant.getUrl(requestMap);
        Log.e("aa", url + "\n bankAccount = " + bankAccount);
        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

            @Override
            public void isLoadingContent() {
                dialog.show();
            }

            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                pull_to_refresh_listView.onRefreshComplete();
                // An empty or null response means the request failed; the list stays empty and the
                // refresh header is already closed.
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "网络异常", 1500);
                } else {
                    try {
                        JSONObject responseObject = new JSONObject(content);
                        // Key 39 equal to 00 marks success. A response without that key throws
                        // JSONException, which is only printed, leaving the list empty.
                        if (responseObject.getString("39").equals("00")) {
                            String f57 = responseObject.optString("57");
                            // A successful response with an empty 57 field means the card has no
                            // plans.
                            if (TextUtils.isEmpty(f57)) {
                                myAdapter.notifyDataSetChanged();
                                ViewUtils.makeToast(context, "没有计划", 1500);
                            } else {
                                JSONArray planArray = new JSONArray(f57);
                                // Rebuilt from this response alone, so only its entries remain.
                                planItemList.clear();
                                for (int i = 0; i < planArray.length(); i++) {
                                    // Plans for other accounts in the array are skipped.
                                    if (planArray.getJSONObject(i).getString("BANK_ACCOUNT").equals(bankAccount)) {
                                        PlanItem planItem = new PlanItem();
                                        JSONObject jsonObject = planArray.getJSONObject(i);
                                        String plan_amt = jsonObject.getString("PLAN_AMT");
                                        String payed = jsonObject.getString("payed");
                                        // Each of the three time fields is JSON text holding an
                                        // object whose time member is milliseconds since the
                                        // epoch, as new Date expects.
                                        long startTime = new JSONObject(jsonObject.getString("START_TIME"))
                                                .getLong("time");
                                        long endTime = new JSONObject(jsonObject.getString("END_TIME"))
                                                .getLong("time");
                                        long createTime = new JSONObject(jsonObject.getString("CREATE_TIME"))
                                                .getLong("time");
                                        String fred = jsonObject.getString("fred");
                                        String saled = jsonObject.getString("saled");
                                        String numed = jsonObject.getString("numed");
                                        String thaw_trx = jsonObject.getString("THAW_TRX");
                                        String pay_free = jsonObject.getString("PAY_FREE");
                                        String sale_free = jsonObject.getString("SALE_FREE");
                                        String everyNum = jsonObject.getString("EVERY_NUM");
                                        // org.json returns the text null for a JSON null, so these
                                        // four amounts fall back to 0 before they are parsed as
                                        // numbers.
                                        if (thaw_trx.equals("null"))
                                            thaw_trx = "0";
                                        if (pay_free.equals("null"))
                                            pay_free = "0";
                                        if (sale_free.equals("null"))
                                            sale_free = "0";
                                        if (everyNum.equals("null"))
                                            everyNum = "0";
                                        // Amounts are rounded half up to two places, so 12.345
                                        // becomes 12.35 and 7 becomes 7.00.
                                        BigDecimal deductFee = new BigDecimal(fred).setScale(2, BigDecimal.ROUND_HALF_UP);// 已扣除费用
                                        String cb_amt = jsonObject.getString("CB_AMT");
                                        String id = jsonObject.getString("ID");
                                        String status = jsonObject.getString("STATUS");
                                        BigDecimal frozenAmount = new BigDecimal(thaw_trx).setScale(2, BigDecimal.ROUND_HALF_UP);// 冻结费用
                                        BigDecimal deductTimesFee = new BigDecimal(numed).setScale(2, BigDecimal.ROUND_HALF_UP);// 已扣除笔费
                                        BigDecimal consumed = new BigDecimal(saled).setScale(2, BigDecimal.ROUND_HALF_UP);//已消费
                                        planItem.setPreTimesAmount(new BigDecimal(pay_free).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                        planItem.setPrePayFee(new BigDecimal(sale_free).setScale(2, RoundingMode.HALF_UP).toString());
                                        planItem.setFrozenAmount(frozenAmount.toString());
                                        planItem.setWorkingFund(cb_amt);
                                        // With EVERY_NUM equal to 3 the label reads 还款形式：3笔/日.
                                        planItem.setPayType("还款形式：" + everyNum + "笔/日");
                                        planItem.setCreateTime(createTime);
                                        planItem.setDeductFee(deductFee.toString());
                                        planItem.setDeductTimesFee(deductTimesFee.toString());
                                        planItem.setPaidAmountNow(payed);
                                        planItem.setShouldPayNow(plan_amt);
                                        planItem.setPlanId(id);
                                        planItem.setPlanStatus(status);
                                        // Consumed is cut to a whole number, so 99.99 becomes 99
                                        // and the stored text has no decimals.
                                        planItem.setConsumed(consumed.intValue() + "");
                                        planItem.setType(jsonObject.getString("TYPE"));
                                        // Integer arithmetic truncates. With payed "150.5" and
                                        // plan_amt "600", 150 * 100 / 600 gives "25%"; a ratio of
                                        // 599/600 gives "99%". A plan amount under 1 gives "0%".
                                        int planAmt = new BigDecimal(plan_amt).intValue();
                                        planItem.setPlanProgress((planAmt == 0 ? 0 : new BigDecimal(payed).intValue() * 100 / planAmt) + "%");
                                        planItem.setPlanCycle(dateFormat.format(new Date(startTime)) + "至" + dateFormat.format(new Date(endTime)));
                                        // Duplicates are dropped according to PlanItem's equals.
                                        if (!planItemList.contains(planItem))
                                            planItemList.add(planItem);
                                    }

                                }
                                // Sorted by PlanItem's own ordering before the adapter is
                                // notified.
                                Collections.sort(planItemList);
                                myAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any result code other than 00 shows a retry message and leaves the
                            // list empty.
                            ViewUtils.makeToast(context, "失败，稍后重试", 1500);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute(url);
    }

    /**
     * Reads planItemList directly, so every change to the list must be followed by
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return planItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return planItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but their child views are looked up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_plan_list, null);
            }
            TextView tv_dealStatus = (TextView) convertView.findViewById(R.id.tv_dealStatus);
            TextView tv_planCycle = (TextView) convertView.findViewById(R.id.tv_planCycle);
            TextView tv_paidAmountNow = (TextView) convertView.findViewById(R.id.tv_paidAmountNow);
            TextView tv_shouldPayNow = (TextView) convertView.findViewById(R.id.tv_shouldPayNow);
            TextView tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
            TextView tv_planCreateTime = (TextView) convertView.findViewById(R.id.tv_planCreateTime);
            PlanItem planItem = planItemList.get(position);
            String status = planItem.getPlanStatus();
            Log.d("statusssss", status);
            // Maps the status codes 10A to 10E to labels and text colours; any other code is shown
            // as received and keeps whatever colour the recycled row last had.
            if (status.equals("10A")) {
                status = "正在执行";
                tv_dealStatus.setTextColor(Color.parseColor("#4b4b4b"));
            } else if (status.equals("10B")) {
                status = "执行中";
                tv_dealStatus.setTextColor(Color.parseColor("#4b4b4b"));
            } else if (status.equals("10C")) {
                tv_dealStatus.setTextColor(Color.RED);
                status = "已取消";
            } else if (status.equals("10D")) {
                tv_dealStatus.setTextColor(Color.RED);
                status = "失败";
            } else if (status.equals("10E")) {
                status = "完成";
                tv_dealStatus.setTextColor(Color.parseColor("#00af43"));
            }


            tv_dealStatus.setText(status);
            // Amounts are shown as stored: plan and paid amounts unrounded, and progress with the
            // percent sign added during parsing.
            tv_shouldPayNow.setText("本期应还：" + planItem.getShouldPayNow());
            tv_paidAmountNow.setText("本期已还：" + planItem.getPaidAmountNow());
            tv_progress.setText("进度：" + planItem.getPlanProgress());
            tv_planCycle.setText("计划周期：" + planItem.getPlanCycle());
            tv_planCreateTime.setText("创建时间：" + dateFormat1.format(new Date(planItem.getCreateTime())));
            return convertView;
        }

    }

    /**
     * Reloads whenever the detail screen finishes with result code 1003, whatever the request
     * code; other results leave the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1003) {
            requestData();
        }
    }
}
