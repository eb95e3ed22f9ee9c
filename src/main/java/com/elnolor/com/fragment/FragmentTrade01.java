/*
 * Lists trades of one kind for the stored merchant. onCreateView sets up an adapter that starts
 * empty, then requestData fetches the list once. identify() sets both the request's field 41 and
 * the detail screen's "identify" extra, so a subclass changes both by overriding it. Tapping a row
 * starts ActivityTradeDetailTYF_ with that row's QueryModel.
 */
package com.elnolor.com.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.elnolor.com.activity.ActivityTradeDetailTYF_;
import com.elnolor.com.common.CommonAdapter;
import com.elnolor.com.common.CommonViewHolder;
import com.elnolor.com.model.QueryModel;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款交易: the merchant's collection trades (691010, field 41 = identify()); a row opens its detail.
 */
public class FragmentTrade01 extends Fragment {
    private CommonAdapter<QueryModel> adapter;
    /**
     * Keeps its layout visibility until a successful response shows or hides it.
     */
    private View empty;

    /** 1 collection trades, 2 repayment trades; also the detail screen's "identify". */
    int identify() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade01, container, false);
        empty = view.findViewById(R.id.tv_empty);
        ListView lv = (ListView) view.findViewById(R.id.lv_trade);
        adapter = new CommonAdapter<QueryModel>(getActivity(), new ArrayList<QueryModel>(), R.layout.lirun_item) {
            @Override
            public void convert(CommonViewHolder holder, QueryModel item) {
                String type = item.getTradeType();
                // "WXPAY" and "ZFB" get their own labels; any other type, including null, shows
                // 银联快捷.
                holder.setText(R.id.lirun_type, "WXPAY".equals(type) ? "微信支付" : "ZFB".equals(type) ? "支付宝支付" : "银联快捷")
                        .setText(R.id.lirun_data, item.getTradeTime())
                        .setText(R.id.lirun_amout, item.getTradeMoney())
                        .setText(R.id.lirun_zhuangtai, item.getTradeStatus());
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Passing the QueryModel as an extra compiles only because it is Serializable or
                // Parcelable.
                startActivity(new Intent(getActivity(), ActivityTradeDetailTYF_.class)
                        .putExtra("queryModel", adapter.getItem(position)).putExtra("identify", identify()));
            }
        });
        requestData();
        return view;
    }

    void requestData() {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(0, "0700");
        map.put(3, "691010");
        map.put(41, String.valueOf(identify()));
        map.put(42, StorageCustomerInfoUtil.getInfo("customerNum", getActivity()));
        map.put(59, Constant.VERSION);
        // The MAC covers fields 0, 3, 41, 42 and 59, so it has to be added last.
        map.put(64, Constant.getMacData(map));
        new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            // No loading indicator is shown for this list.
            @Override
            public void isLoadingContent() {
            }

            @Override
            public void isLoadedContent(String content) {
                if (StringUtil.isEmpty(content)) {
                    // An empty response leaves the rows and the empty hint unchanged and shows no
                    // message.
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(content);
                    // Codes other than "00" are ignored, and only a success replaces the rows.
                    if ("00".equals(obj.getString("39"))) {
                        // Field 57 is a JSON array that fastjson parses into QueryModel objects;
                        // the new list replaces the old rows instead of being appended.
                        adapter.setListData(JSONArray.parseArray(obj.getString("57"), QueryModel.class));
                        adapter.notifyDataSetChanged();
                        // For example, an empty array gives a count of 0, so the empty hint is
                        // shown.
                        empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute(Constant.getUrl(map));
    }
}
