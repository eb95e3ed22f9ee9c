/*
 * Shows the payment channels available for one bound card and, once the user picks a channel, asks
 * the server whether the card is open on it and opens either a planning screen or the card binding
 * screen. The card, the zhia flag and the type come from the launching intent in initView, which
 * must run before initData because initData wires the views and its first request reads zhia.
 * requestData replaces channelList with the server's list, and both adapters, the popup and the
 * row click handlers read that field. The limit popup is built only after a successful load, so
 * tv_right does nothing until then.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.elnolor.com.model.BindCard;
import com.elnolor.com.model.ChannelBean;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bindCard, zhia and type extras are all read in initView and used later by both requests, so
 * the launching screen is expected to supply them.
 */
public class ChooseAccountActivity1 extends BaseActivity {

    private TextView title;
    private LinearLayout back;
    private String type;
    private boolean zhia;
    BindCard bindCard;
    private ListView lv;

    private TextView tv_right;
    private AccountAdapter myAdapter;
    /**
     * Replaced wholesale by each successful channel response rather than refilled in place;
     * readers always go through this field, so they see the newest list.
     */
    private List<ChannelBean.Channel> channelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_account);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the plan screen started with code
        // 1000 closes this screen, passing OK on to the caller.
        if(RESULT_OK == resultCode  && requestCode == 1000){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Only reads intent extras and looks up views; listeners and the first request are set up in
     * initData.
     */
    private void initView() {
        bindCard = (BindCard) getIntent().getSerializableExtra("bindCard");
        zhia = getIntent().getBooleanExtra("zhia", false);
        type = getIntent().getStringExtra("type");
        lv = (ListView) findViewById(R.id.lv);
        title = (TextView) findViewById(R.id.tv_title_des);
        tv_right = (TextView) findViewById(R.id.tv_right);
        back = (LinearLayout) findViewById(R.id.ll_back);
    }

    private void initData() {
        title.setText("选择商户");
        tv_right.setText("限额说明");
        tv_right.setVisibility(View.VISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request runs asynchronously, so the item listener below is attached before any rows
        // exist; it only fires once the adapter has been set in the response.
        requestData();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that CommonUtils reports as a fast double click are ignored so that one tap
                // does not fire two bind-status requests.
                if(CommonUtils.isFastDoubleClick()){
                    //快速双击
                }else {
                    requestBindStatus(channelList.get(position));
                }
            }
        });
    }

    /**
     * Builds a popup listing channel names, and hooks tv_right to show it as a drop-down. It is
     * called again after every successful load, so each reload makes a new popup and replaces the
     * tv_right listener.
     */
    private void initPop() {
        View mPopWindow = LayoutInflater.from(this).inflate(R.layout.pingtai, null);
        RecyclerView recyclerView = (RecyclerView) mPopWindow.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Handed the list that channelList refers to right now, which is the freshly loaded one
        // because initPop runs after the field is reassigned.
        ChannelAdapter adapter = new ChannelAdapter(channelList);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped channel; the channel object itself
                // travels as an extra.
                Intent intent = new Intent(context, TravelFlatActivity.class);
                intent.putExtra("channel", channelList.get(position));
                startActivity(intent);
            }
        });

        // -2 表示动态
        final PopupWindow popupWindow = new PopupWindow(mPopWindow, WindowManager.LayoutParams.WRAP_CONTENT, 400, false);
        // 点击空白部分disMiss popWindow
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setContentView(mPopWindow);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored under tv_right, with width wrapping its content and a fixed height of
                // 400 pixels from the constructor above.
                popupWindow.showAsDropDown(tv_right);
            }
        });
    }

    /**
     * Loads the channel list for the signed-in customer. Integer keys are message field numbers,
     * and the reply is handled on the callback below.
     */
    public void requestData() {
        HashMap<Integer, String> requestData = new HashMap<Integer, String>();
        String customerNum = StorageCustomerInfoUtil
                .getInfo("customerNum", this);
        String customerLevel = StorageCustomerInfo02Util.getInfo("level", context);

        requestData.put(0, "0700");
        requestData.put(3, "390013");
        requestData.put(42, customerNum);
        // Field 41 differs with the zhia flag taken from the intent: true sends YKLD, false sends
        // YK.
        requestData.put(41, zhia ? "YKLD" : "YK");
        // Maps the stored level to a two-digit code, e.g. level 3 becomes 03. A level outside 1 to
        // 4 leaves field 43 out of the request entirely.
        if (customerLevel.equals("1")) {
            requestData.put(43, "01");
        } else if (customerLevel.equals("2")) {
            requestData.put(43, "02");
        } else if (customerLevel.equals("3")) {
            requestData.put(43, "03");
        } else if (customerLevel.equals("4")) {
            requestData.put(43, "04");
        }
        requestData.put(44, StorageCustomerInfo02Util.getInfo("merchantId", context));

        requestData.put(59, Constant.VERSION);
        // Field 64 is computed from the map as it stands, so it has to be the last field added;
        // anything put after this call would not be part of what it was computed from.
        requestData.put(64, Constant.getMacData(requestData));

        final String url = Constant.getUrl(requestData);
        MyAsyncTask myAsyncTask = new MyAsyncTask(
                new MyAsyncTask.LoadResourceCall() {

                    @Override
                    public void isLoadingContent() {

                    }

                    @Override
                    public void isLoadedContent(String content) {

                        // An empty reply is reported as an empty channel list and leaves the
                        // current list and adapter untouched.
                        if (TextUtils.isEmpty(content)) {
                            ViewUtils.makeToast(context, "通道为空", 1500);
                        } else {
                            Log.d("dfdsfff", content);
                            JSONObject obj;
                            try {
                                obj = new JSONObject(content);
                                String result = (String) obj.get("39");
                                String resultValue = MyApplication.responseCodeMap
                                        .get(result);
                                // Field 39 is the result code, and only 00 counts as success;
                                // field 57 then holds the channel data as a JSON string that Gson
                                // turns into a ChannelBean.
                                if ("00".equals(result)) {
                                    String channelInfo = (String) obj.get("57");
                                    Gson gson = new Gson();
                                    ChannelBean channelBean = gson.fromJson(channelInfo, ChannelBean.class);
                                    channelList = channelBean.getAcqData();

                                    // An empty list is still installed, so the screen shows no
                                    // rows alongside the toast.
                                    if(channelList.size() == 0){
                                        ViewUtils.makeToast( ChooseAccountActivity1.this, "暂无通道", 1500);
                                    }
                                    // The adapter is created once; later loads just notify it,
                                    // which works because it reads channelList on every call.
                                    if(myAdapter == null){
                                        myAdapter =new AccountAdapter();
                                        lv.setAdapter(myAdapter);
                                    } else {
                                        myAdapter.notifyDataSetChanged();
                                    }
                                    initPop();
                                }
                                else {
                                    // For a failing code, the text from
                                    // MyApplication.responseCodeMap is preferred, and the raw code
                                    // is shown only when that map has no text for it.
                                    if (!TextUtils.isEmpty(resultValue)) {
                                        ViewUtils.makeToast(ChooseAccountActivity1.this,
                                                resultValue, 1500);
                                    } else {
                                        ViewUtils.makeToast(ChooseAccountActivity1.this,
                                                "操作失败,错误码：" + result, 1500);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ViewUtils.makeToast(context, "数据异常", 1000);
                            }
                        }
                    }
                });
        myAsyncTask.execute(url);
    }

    /**
     * Asks for the card's status per channel, then routes on the entry for this channel: open or
     * no entry leads to planning, any other status leads to binding. A result code other than 00 is
     * shown instead.
     */
    void requestBindStatus(final ChannelBean.Channel channel) {
        String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);

        HashMap<Integer, String> parms = new HashMap<>();

        parms.put(0, "0700");
        parms.put(3, "390021");
        parms.put(42, customerNum);
        parms.put(34, "1");
        // Asks about the card number of the bound card, so the reply covers this card's status on
        // each channel.
        parms.put(45, bindCard.getBANK_ACCOUNT());
        parms.put(59, Constant.VERSION);
        parms.put(64, Constant.getMacData(parms));

        final String url = Constant.getUrl(parms);

        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadingContent() {


            }

            @Override
            public void isLoadedContent(String content) {
                LogUtil.d(ChooseAccountActivity1.class.getSimpleName(), "390021  : " + content);
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "数据异常", 1000);
                } else {
                    try {
                        JSONObject object = new JSONObject(content);
                        //返回的状态码
                        String result = object.getString("39");
                        // Any result code other than 00 stops here with a toast, and nothing is
                        // opened.
                        if (!"00".equals(result)) {
                            ViewUtils.makeToast(context, "操作失败,错误码：" + result, 1000);
                            return;
                        }
                        // Field 36 is a JSON array given as a string, so it is parsed a second
                        // time. A missing field or bad JSON ends in the catch block's toast.
                        JSONArray jsonArray = new JSONArray(object.getString("36"));

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject channelStatus = jsonArray.getJSONObject(i);

                            String kstatus = channelStatus.getString("kstatus");
                            // Matching is by substring: an entry counts if its kstatus contains
                            // the channel's acqcode anywhere. The first such entry decides the
                            // route, and the return below skips the rest.
                            if (kstatus.contains(channel.getAcqcode())) {
                                //获取开启状态
                                String status = channelStatus.getString("status");

                                if (TextUtils.equals("开通", status)) {

                                    // A type of 1 goes to the automatic plan screen, started for
                                    // result with code 1000 so that its OK closes this screen too.
                                    // Any other type opens the custom plan screen without waiting
                                    // for a result.
                                    if(type.equals("1")){
                                        Intent intent = new Intent(context,MakePlanAutoActivity_.class);
                                        intent.putExtra("bankAccount", bindCard.getBANK_ACCOUNT());
                                        intent.putExtra("limit", bindCard.getSingleLimit());
                                        intent.putExtra("zhia", zhia);
                                        intent.putExtra("bankCode", bindCard.getBANK_NAME());
                                        intent.putExtra("phone", bindCard.getBANK_PHONE());
                                        intent.putExtra("bindCard", bindCard);
                                        intent.putExtra("cvn", bindCard.getCvn());
                                        intent.putExtra("expiryDay", bindCard.getExpdate());
                                        intent.putExtra("id", bindCard.getID());
                                        intent.putExtra("acqcode", channel.getAcqcode());
                                        intent.putExtra("type", channel.getAcqcode());
                                        // isLuoDi is true only when the channel's isluodi is
                                        // exactly 1; any other value passes false.
                                        intent.putExtra("isLuoDi", channel.getIsluodi().equals("1"));

                                        startActivityForResult(intent,1000);
                                    } else {
                                        PlanCustomActivity.launch(context, bindCard, channel.getIsluodi().equals("1"), true, channel.getAcqcode());
                                    }

                                } else {
                                    // Any status other than 开通 sends the user to bind the card on
                                    // this channel, passing the card details and the acqcode so
                                    // the binding screen can prefill them.
                                    ViewUtils.makeToast(context, "未绑卡，请先绑卡", 1000);
                                    Intent intent = new Intent(context, BindCardActivity.class);
                                    intent.putExtra("bindId", bindCard.getID());
                                    intent.putExtra("bankAccount", bindCard.getBANK_ACCOUNT());
                                    intent.putExtra("expiryDay", bindCard.getExpdate());
                                    intent.putExtra("cvn", bindCard.getCvn());
                                    intent.putExtra("phone", bindCard.getBANK_PHONE());
                                    intent.putExtra("acqcode", channel.getAcqcode());
                                    intent.putExtra("type", channel.getAcqcode());
                                    // The category is passed along only when the entry has one, so
                                    // the binding screen must cope with the extra being absent.
                                    if (channelStatus.has("category")){
                                        String category = channelStatus.getString("category");
                                        intent.putExtra("category", category);
                                    }
                                    startActivity(intent);
                                }
                                return;
                            }
                        }

                        // No entry matched this channel, which is treated the same as an open
                        // status and routes on type exactly as above.
                        if (type.equals("1")) {
                            Intent intent = new Intent(context,MakePlanAutoActivity_.class);
                            intent.putExtra("bankAccount", bindCard.getBANK_ACCOUNT());
                            intent.putExtra("limit", bindCard.getSingleLimit());
                            intent.putExtra("zhia", zhia);
                            intent.putExtra("bankCode", bindCard.getBANK_NAME());
                            intent.putExtra("phone", bindCard.getBANK_PHONE());
                            intent.putExtra("bindCard", bindCard);
                            intent.putExtra("cvn", bindCard.getCvn());
                            intent.putExtra("expiryDay", bindCard.getExpdate());
                            intent.putExtra("id", bindCard.getID());
                            intent.putExtra("acqcode", channel.getAcqcode());
                            intent.putExtra("type", channel.getAcqcode());
                            intent.putExtra("isLuoDi", channel.getIsluodi().equals("1"));

                            startActivityForResult(intent,1000);

                        } else {
                            PlanCustomActivity.launch(context, bindCard, channel.getIsluodi().equals("1"), true, channel.getAcqcode());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ViewUtils.makeToast(context, "数据异常", 1000);
                    }

                }
            }
        });
        task.execute(url);

    }

    /**
     * Backs the popup list; each row shows only the channel name.
     */
    private class ChannelAdapter extends BaseQuickAdapter<ChannelBean.Channel, BaseViewHolder> {

        public ChannelAdapter(@Nullable List<ChannelBean.Channel> data) {
            super(R.layout.item_channel, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelBean.Channel item) {
            helper.setText(R.id.tv_name, item.getChannelName());
        }
    }


    /**
     * Holds one row's views so that findViewById runs only when a row is first inflated, then is
     * reused through the view tag.
     */
    public class AccountViewHodler {
        public TextView charge_type;
        public TextView fee;
        public TextView fee_tv;
        public TextView limit_once;
        public TextView trade_time;
        public TextView limit_type;
        public TextView zixuan;
        public TextView luodi;
        public LinearLayout llt;
        public TextView choose;
    }

    /**
     * Feeds the main list straight from channelList, one row per channel; every call reads the
     * current field.
     */
    private class AccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return channelList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final AccountViewHodler viewHodler;
            if (view == null) {
                viewHodler = new AccountViewHodler();
                view = LayoutInflater.from(context).inflate(R.layout.account_list, null);

                viewHodler.charge_type = (TextView) view.findViewById(R.id.charge_type);
                viewHodler.fee = (TextView) view.findViewById(R.id.fee);
                viewHodler.fee_tv = (TextView) view.findViewById(R.id.fee_tv);
                viewHodler.limit_once = (TextView) view.findViewById(R.id.limit_once);
                viewHodler.limit_type = (TextView) view.findViewById(R.id.limit_type);
                viewHodler.trade_time = (TextView) view.findViewById(R.id.trade_time);
                viewHodler.zixuan = (TextView) view.findViewById(R.id.zixuan);
                viewHodler.luodi = (TextView) view.findViewById(R.id.luodi);
                viewHodler.llt = (LinearLayout) view.findViewById(R.id.llt);
                viewHodler.choose = (TextView) view.findViewById(R.id.choose);

                view.setTag(viewHodler);
            } else {
                viewHodler = (AccountViewHodler) view.getTag();
            }

            // Set on every bind rather than only on inflation, because a recycled row must act on
            // its new position i, not the one it was first built for.
            viewHodler.choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(CommonUtils.isFastDoubleClick()) {
                        //快速双击
                    } else {
                        requestBindStatus(channelList.get(i));
                    }
                }
            });

            viewHodler.charge_type.setText(channelList.get(i).getChannelName());
            // The remark is split on commas. With "a,b,c" the fee shows "a,b" and the limit row
            // shows "c"; with "a" the fee shows "a" and the limit row is hidden. Parts after the
            // third are dropped, and an empty remark gives one empty part, so the fee is blank.
            String[] strings = channelList.get(i).getRemark().split(",");
            if (strings.length >= 2) {
                viewHodler.fee.setText(strings[0] + "," + strings[1]);
            } else {
                viewHodler.fee.setText(strings[0]);
            }

            // Visibility is set in both branches because a recycled row may still carry the state
            // it had for another channel.
            if (strings.length < 3) {
                viewHodler.llt.setVisibility(View.GONE);
            } else {
                viewHodler.llt.setVisibility(View.VISIBLE);
                viewHodler.limit_type.setText(strings[2]);
            }

            // Rate, single limit and settlement time come straight from the channel's fields,
            // without formatting.
            viewHodler.fee_tv.setText(channelList.get(i).getRate());
            viewHodler.limit_once.setText(channelList.get(i).getLimit());
            viewHodler.trade_time.setText(channelList.get(i).getT0date());

            return view;
        }
    }

}
