/*
 * Fetches the current customer's credit application records of one type from the server and shows
 * them in a list, or shows a placeholder text when there are none. initData sets the header and
 * back button, then calls requestData. requestData builds a keyed request, adds a MAC, sends it
 * through MyAsyncTask and parses the reply in the callback. Each parsed record becomes an
 * ApplyCredit appended to applyCreditList, the list that ApplyCreditAdapter is built on and
 * renders.
 */
package com.elnolor.com.activity;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnolor.com.model.ApplyCredit;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_apply_credit_record)
public class ApplyCreditRecordActivity extends BaseActivity {
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    TextView text;
    /**
     * Sent to the server under key 41 to choose which records are returned.
     */
    @Extra
    String type;
    /**
     * Shown as the header text in initData.
     */
    @Extra
    String title;

    /**
     * Created on the first reply that has records; later replies only notify it.
     */
    private ApplyCreditAdapter adapter;
    /**
     * Backing list for the adapter; records from every successful reply are added here.
     */
    private List<ApplyCredit> applyCreditList = new ArrayList<>();
    /**
     * Each loop iteration assigns a new instance before it is filled and added.
     */
    private ApplyCredit applyCredit;

    @AfterViews
    void initData() {
        ((TextView)findViewById(R.id.tv_title_des)).setText(title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        requestData();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void requestData() {
            /*发送网络请求*/
        HashMap<Integer, String> requestData = new HashMap<Integer, String>();
        // The stored customer number is sent under key 42.
        String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum", context);
        requestData.put(0, "0700");
        requestData.put(3, "690034");
        requestData.put(41, type);
        requestData.put(42, merchantNo);
        requestData.put(59, Constant.VERSION);
        // The MAC is computed from the entries put so far and then stored under key 64.
        String macData = Constant.getMacData(requestData);
        requestData.put(64, macData);
        // The URL is built from the full map, MAC included.
        String url = Constant.getUrl(requestData);
        LogUtil.i("login",url);
        MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadingContent() {
                // loadingDialog is the shared field that isLoadedContent dismisses once the reply
                // arrives.
                loadingDialog = ViewUtils.createLoadingDialog(context, "请稍等...", true);
                loadingDialog.show();
            }

            @Override
            public void isLoadedContent(String content) {
                LogUtil.syso("content==" + content);
                loadingDialog.dismiss();
                if (StringUtil.isEmpty(content)) {
                    ViewUtils.makeToast(context, getString(R.string.server_error), 1500);

                } else {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(content);
                        // If key 39 is missing, get throws JSONException, and the catch below
                        // shows the server error toast.
                        String result = (String) obj.get("39");
                        if ("00".equals(result)) {
                            // Field 57 is a JSON array in string form. If it is missing or
                            // malformed, getString or the constructor throws, and the catch below
                            // shows the server error.
                            JSONArray records = new JSONArray(obj.getString("57"));
                                if (records != null && records.length() >= 1) {
                                    for (int i = 0; i < records.length(); i++) {
                                        // Each element must have all six keys read below; a
                                        // missing key throws, and any records already added stay
                                        // in the list.
                                        JSONObject jsonObject=records.getJSONObject(i);
                                        applyCredit = new ApplyCredit();
                                        applyCredit.setUser(jsonObject.getString("name"));
                                        applyCredit.setProject(jsonObject.getString("product"));
                                        applyCredit.setAward(jsonObject.getString("fenRun"));
                                        applyCredit.setMoney(jsonObject.getString("trxAmt"));
                                        applyCredit.setDate(jsonObject.getString("createTime"));
                                        String status=jsonObject.getString("status");
                                        // Only status "10B" gets the first label; any other value
                                        // gets the second.
                                        if (status.equals("10B")){
                                            applyCredit.setStatus("成功");
                                        }else {
                                            applyCredit.setStatus("审核中");
                                        }
                                        applyCreditList.add(applyCredit);
                                    }
                                }
                                // Visibility depends on the whole list, so an empty reply after
                                // earlier records still shows the list.
                                if (applyCreditList.size()<1){
                                    text.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }else {
                                    text.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    if (adapter==null) {
                                        adapter = new ApplyCreditAdapter(R.layout.apply_credit_record_list, applyCreditList);
                                        recyclerView.setAdapter(adapter);
                                    }else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ViewUtils.makeToast(context, getString(R.string.server_error), 1500);
                    }
                }
            }
        });
        myAsyncTask.execute(url);
    }

    /**
     * Binds each ApplyCredit's six string fields to the matching views of one
     * apply_credit_record_list row.
     */
    class ApplyCreditAdapter extends BaseQuickAdapter<ApplyCredit,BaseViewHolder>{

        public ApplyCreditAdapter(int layoutResId, @Nullable List<ApplyCredit> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ApplyCredit item) {
            helper.setText(R.id.user,item.getUser())
                    .setText(R.id.project,item.getProject())
                    .setText(R.id.date,item.getDate())
                    .setText(R.id.award,item.getAward())
                    .setText(R.id.status,item.getStatus())
                    .setText(R.id.money,item.getMoney());
        }
    }

}
