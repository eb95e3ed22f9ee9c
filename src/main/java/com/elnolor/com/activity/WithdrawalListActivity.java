/*
 * Lists the customer's withdrawal records page by page. onCreate builds the screen and requests
 * page 1. Each successful reply creates or extends a WithdrawalAdapter, advances mPage and stores
 * the page count it carries. The adapter's load-more callback then calls requestData again until
 * mPage passes that count. Tapping a row opens WithdrawalDetailActivity_ with that Withdrawal as
 * its extra. An empty or unparsable reply, or one that does not report success, shows a toast and
 * marks any pending load-more as failed.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnolor.com.adapter.WithdrawalAdapter;
import com.elnolor.com.model.Withdrawal;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalListActivity extends BaseActivity {

    private RecyclerView recyclerView;

    /**
     * Next page to request, starting at 1. It is incremented only after a successful reply, so a
     * failed page is retried with the same number.
     */
    private int mPage = 1;
    /**
     * Created on the first successful reply and null until then, which is why every failure path
     * checks it before calling loadMoreFail.
     */
    private WithdrawalAdapter adapter;
    /**
     * Total page count from the latest successful reply; the load-more listener compares it with
     * mPage to decide when to stop.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_list);
        initView();
    }

    private void initView() {
        TextView tv = (TextView) findViewById(R.id.tv_title_des);
        tv.setText("提现记录");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        requestData(String.valueOf(mPage));
    }

    /**
     * Builds a request map keyed by field number and passes it to Constant.getMacData once the
     * other fields are in, so the MAC entry under 64 has to be added last. Constant.getUrl then
     * turns the map into the URL fetched by MyAsyncTask.
     */
    private void requestData(String page) {
        HashMap<Integer, String> requestData = new HashMap<>();
        // The stored "customerNum" goes under key 42 and the page number under 43.
        String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum", context);
        requestData.put(0, "0700");

        requestData.put(3, "691002");
        requestData.put(42, merchantNo);
        requestData.put(43, page);
        requestData.put(59, Constant.VERSION);
        requestData.put(64, Constant.getMacData(requestData));
        String url = Constant.getUrl(requestData);
        MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

            @Override
            public void isLoadingContent() {
                // The dialog assigned here is the one dismissed in isLoadedContent, so the two
                // callbacks share loadingDialog.
                loadingDialog = ViewUtils.createLoadingDialog(context, "获取提现记录...", false);
                loadingDialog.show();
            }

            @Override
            public void isLoadedContent(String response) {
                LogUtil.i("content==", response);
                loadingDialog.dismiss();
                // On an empty reply before any list exists, adapter is still null, so only the
                // toast appears and no list is shown.
                if (StringUtil.isEmpty(response)) {
                    ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    String retCode = obj.getString("39");

                    // Only "00" under key "39" counts as success. The "55" value becomes count,
                    // and "57" holds a JSON array string that fastjson parses into Withdrawal
                    // objects.
                    if (retCode.equals("00")) {
                        String pageCount = obj.getString("55");
                        count = Integer.parseInt(pageCount);
                        String withdrawals = obj.getString("57");

                        List<Withdrawal> data = JSONArray.parseArray(withdrawals, Withdrawal.class);
                        // mPage advances before the adapter is handled, so the load-more listener
                        // already sees the next page. Example: page 1 succeeds with count 3 and
                        // mPage becomes 2; scrolling then requests pages 2 and 3. After page 3,
                        // mPage is 4, which is greater than 3, so loadMoreEnd is called instead of
                        // another request.
                        mPage++;
                        // On the first page a new adapter is bound and its listeners are
                        // registered once. Later pages only append data and close the load-more
                        // spinner.
                        if (adapter == null) {
                            adapter = new WithdrawalAdapter(data);
                            adapter.bindToRecyclerView(recyclerView);
                            adapter.setEnableLoadMore(true);
                            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    if (mPage > count) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        requestData(String.valueOf(mPage));
                                    }
                                }
                            });
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The adapter parameter shadows the field; its getData() is
                                    // the list that the tapped row belongs to.
                                    Withdrawal item = (Withdrawal) adapter.getData().get(position);
                                    Intent intent = new Intent(context, WithdrawalDetailActivity_.class);
                                    // putExtra accepts a Withdrawal here only because the model is
                                    // Serializable or Parcelable; the detail screen reads it back
                                    // under the same "withdrawal" key.
                                    intent.putExtra("withdrawal", item);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            adapter.addData(data);
                            adapter.loadMoreComplete();
                        }

                    } else {
                        ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
                        if (adapter != null) {
                            adapter.loadMoreFail();
                        }

                    }

                } catch (JSONException e) {
                    ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    e.printStackTrace();
                }

            }

        });
        myAsyncTask.execute(new String[]{url});
    }

}
