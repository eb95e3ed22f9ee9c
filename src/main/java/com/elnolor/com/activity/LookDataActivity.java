/*
 * Shows the card details passed in as extras and lists the card's channels from request 390021,
 * one row per channel with its code and status. Tapping a row whose status is not 开通 opens
 * BindCardActivity with the card data and that channel's code and category. The activity registers
 * on EventBus in initData and unregisters in onDestroy; a refreshLookData event reruns the request
 * and replaces the list.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看资料: a card's stored data and, per channel, whether the card is opened on it (390021). A
 * channel not yet opened leads to binding the card there; a binding ("refreshLookData") reloads it.
 */
@EActivity(R.layout.activity_look_data)
public class LookDataActivity extends BaseActivity {

    @ViewById
    TextView tv_bankNumber, tv_payDay, tv_expiryDate, tv_title_des, tv_userName, tv_billDay, tv_userPhone,
            tv_bankName, tv_bankSafeCode, tv_limit, tv_idCard;
    @ViewById
    ListView lv;
    @Extra
    String bankCode, cvn, bankAccount, expiryDay, idCard, billDay, limit, payDay, phone, bindId;
    /**
     * This list is kept in the same order as the adapter's rows, so a row position indexes its
     * channel. Both are rebuilt together on every reply.
     */
    private final List<JSONObject> channels = new ArrayList<JSONObject>();

    @AfterViews
    void initData() {
        tv_title_des.setText("查看资料");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_bankNumber.setText(bankAccount);
        tv_bankName.setText(MyApplication.getBankName(bankCode));
        tv_userName.setText(StorageCustomerInfo02Util.getInfo("bankAccountName", this));
        tv_userPhone.setText(phone);
        tv_idCard.setText(idCard);
        tv_limit.setText(limit);
        tv_billDay.setText(billDay);
        tv_payDay.setText(payDay);
        tv_expiryDate.setText(expiryDay);
        tv_bankSafeCode.setText(cvn);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject channel = channels.get(position);
                // Only an exact 开通 status makes a row do nothing; any other status, an empty one
                // included, leads to binding.
                if ("开通".equals(channel.optString("status"))) {
                    return;
                }
                Intent intent = new Intent(context, BindCardActivity.class);
                intent.putExtra("bindId", bindId);
                intent.putExtra("bankAccount", bankAccount);
                intent.putExtra("expiryDay", expiryDay);
                intent.putExtra("cvn", cvn);
                intent.putExtra("phone", phone);
                // The channel code is sent as both acqcode and type.
                intent.putExtra("acqcode", channel.optString("code"));
                intent.putExtra("type", channel.optString("code"));
                intent.putExtra("category", channel.optString("category"));
                startActivity(intent);
            }
        });
        // Registration happens only after the views are ready, so a refresh event can update the
        // list.
        EventBus.getDefault().register(this);
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Other String events posted on the bus are ignored.
        if ("refreshLookData".equals(event)) {
            requestData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    void requestData() {
        // The keys are the message field numbers. The MAC in 64 is computed from every entry put
        // before it, so it is added last.
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(0, "0700");
        map.put(3, "390021");
        map.put(34, "1");
        // This request takes customerNum from StorageCustomerInfoUtil, while the name shown above
        // comes from StorageCustomerInfo02Util.
        map.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
        map.put(45, bankAccount);
        map.put(59, Constant.VERSION);
        map.put(64, Constant.getMacData(map));
        new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadingContent() {
            }

            @Override
            public void isLoadedContent(String content) {
                // An empty reply leaves the current list as it is.
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "数据异常", 1000);
                    return;
                }
                try {
                    // A missing field 36 is read as an empty array and gives an empty list. For
                    // example, [{"code":"A1","status":"开通"}] gives one row, 通道A1：开通.
                    JSONArray array = new JSONArray(new JSONObject(content).optString("36", "[]"));
                    // The list is cleared just before refilling, so repeated refreshes never add
                    // duplicate channels.
                    channels.clear();
                    List<String> rows = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject channel = array.getJSONObject(i);
                        channels.add(channel);
                        rows.add("通道" + channel.getString("code") + "：" + channel.getString("status"));
                    }
                    // A new adapter is set on each reply instead of updating the old one.
                    lv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
                } catch (JSONException e) {
                    ViewUtils.makeToast(context, "数据异常", 1000);
                }
            }
        }).execute(Constant.getUrl(map));
    }
}
