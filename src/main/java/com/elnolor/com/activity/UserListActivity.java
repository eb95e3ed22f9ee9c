/*
 * Shows a list of users fetched from the server. It starts from the type and customer number in
 * the launching Intent, and the user can drill down into any listed user's own subordinates.
 * initView sets the title from the type and calls requestData. The async callback in requestData
 * parses the reply and either builds the adapter on the first success or swaps its data
 * afterwards. Tapping a row calls requestData again with type "10C" for that row's merchant
 * number, so the same screen is reused level after level; the back button simply finishes.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnolor.com.adapter.UserListAdapter;
import com.elnolor.com.model.User;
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

public class UserListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private String customerNo;
    private String type;
    /**
     * Created on the first successful reply and reused afterwards, so the click listener is
     * attached only once.
     */
    private UserListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        initView();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        customerNo = getIntent().getStringExtra("customerNo");
        String title = "";
        // type must be non-null because switching on a null String throws; any value other than
        // the three cases leaves the title empty.
        switch (type) {
            case "10A":
                title = "已实名认证用户";
                break;
            case "10B":
                title = "未实名认证用户";
                break;
            case "10C":
                title = "全部用户";
                break;
        }
        ((TextView) findViewById(R.id.tv_title_des)).setText(title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Without a customerNo extra the list is fetched for the stored "customerNum" of the
        // logged-in customer.
        if (TextUtils.isEmpty(customerNo)) {
            requestData(type, StorageCustomerInfoUtil.getInfo("customerNum", context));
        } else {
            requestData(type, customerNo);
        }
    }

    private void requestData(String type, String merchantNo) {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(0, "0700");
        map.put(1, merchantNo);
        map.put(3, "190115");
        map.put(5, type);
        map.put(59, Constant.VERSION);
        // Field 64 is computed by Constant.getMacData from the map as filled so far, so it is put
        // after every other field.
        map.put(64, Constant.getMacData(map));
        String url = Constant.getUrl(map);
        MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadedContent(String content) {
                LogUtil.e("content==", content);
                // loadingDialog is the one created in isLoadingContent; it is dismissed before any
                // check, so it also closes on empty or failed replies.
                loadingDialog.dismiss();
                if (StringUtil.isEmpty(content)) {
                    ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(content);
                    // Only a "39" value of "00" counts as success; any other value, an unparseable
                    // body or a missing key ends in the same server-error toast.
                    if (object.getString("39").equals("00")) {
                        List<User> data = JSONArray.parseArray(object.getString("57"), User.class);
                        if (adapter == null) {
                            adapter = new UserListAdapter(data);
                            adapter.bindToRecyclerView(recyclerView);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    User user = (User) adapter.getData().get(position);
                                    // Drill-down: the title changes right away, before the reply
                                    // arrives, and the new list replaces the current one through
                                    // setNewData.
                                    requestData("10C", user.getMERCHANT_NO());
                                    ((TextView) findViewById(R.id.tv_title_des)).setText(user.getMERCHANT_CN_NAME() + "的下级用户");
                                }
                            });
                        } else {
                            adapter.setNewData(data);
                        }
                    } else {
                        ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
                    }
                } catch (JSONException e) {
                    ViewUtils.makeToast(context, getString(R.string.server_error), 1000);
                    e.printStackTrace();
                }
            }

            @Override
            public void isLoadingContent() {
                loadingDialog = ViewUtils.createLoadingDialog(context, "获取客户...", false);
                loadingDialog.show();
            }
        });
        myAsyncTask.execute(url);
    }
}
