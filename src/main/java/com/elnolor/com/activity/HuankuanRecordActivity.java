/*
 * Shows the signed-in customer's repayment records in a list. onCreate inflates the layout, looks
 * up the views, wires the back button and then sends one request. The async callback parses field
 * "57" of the reply into HuanKuanRecord objects, replaces the shared data list and attaches a new
 * adapter. The adapter reads the outer data field on every call, so whatever list that field holds
 * is what the rows show.
 */
package com.elnolor.com.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elnolor.com.model.HuanKuanRecord;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.DateUtil;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuankuanRecordActivity extends BaseActivity {

    private ImageView back;
    private ListView lv;
    private TextView title;
    /**
     * Starts empty so getCount returns 0 until a reply arrives; a reply replaces the list as a
     * whole rather than appending to it.
     */
    private List<HuanKuanRecord> data = new ArrayList<>();
    private HuankuanRecordAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_huankuan_record);

        // initView must run before initData because initData attaches a listener to back, which
        // initView looks up.
        initView();
        initData();
        requestData();

    }


    private void initView() {
        title = (TextView) findViewById(R.id.tv_title_des);
        title.setText("还款记录");

        lv = (ListView) findViewById(R.id.lv);
        back = (ImageView) findViewById(R.id.ll_back);


    }

    private void initData() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

    private void requestData() {
        String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);

        HashMap<Integer, String> parms = new HashMap<Integer, String>();
        parms.put(0, "0700");
        parms.put(3, "390008");
        parms.put(42, customerNum);
        parms.put(59, Constant.VERSION);
        // Field 64 is built from the map as it stands at this point, so any field that should be
        // covered by it must be put before this call.
        parms.put(64, Constant.getMacData(parms));
        String url = Constant.getUrl(parms);
        final Dialog dialog = ViewUtils.createLoadingDialog(
                context, "获取还款记录...", true);
        dialog.show();
        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

            @Override
            public void isLoadingContent() {
            }

            @Override
            public void isLoadedContent(String content) {
                // The dialog is dismissed before any branch so it closes on empty replies, error
                // codes and parse failures alike.
                dialog.dismiss();
                LogUtil.d("还款记录", content);
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "数据异常", 1000);
                } else {
                    try {
                        JSONObject object = new JSONObject(content);
                        String respCode = object.getString("39");
                        // Any code other than "00" is shown raw in a toast; a reply without "39"
                        // throws JSONException and lands in the catch.
                        if (respCode.equals("00")) {

                            data = JSONArray.parseArray(object.getString("57"), HuanKuanRecord.class);
                            // Setting a new adapter after reassigning data makes the ListView
                            // query getCount and getView again against the new list.
                            myAdapter =new HuankuanRecordAdapter();
                            lv.setAdapter(myAdapter);



                        } else {
                            ViewUtils.makeToast(context, respCode, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ViewUtils.makeToast(context, "数据异常", 1000);
                    }
                }
            }
        });
        task.execute(new String[]{url});


    }

    class HuankuanRecordAdapter extends BaseAdapter {



        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            HodlerView hodlerView=new HodlerView();
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (view==null) {
                view = LayoutInflater.from(HuankuanRecordActivity.this).inflate(R.layout.huankuan_record_list, null);

                hodlerView.huankuanBank= (TextView) view.findViewById(R.id.huankuanBank);
                hodlerView.huankuanMoney= (TextView) view.findViewById(R.id.huankuanMoney);
                hodlerView.huankuanTime= (TextView) view.findViewById(R.id.huankuanTime);
                hodlerView.huankuanStatus= (TextView) view.findViewById(R.id.huankuanStatus);


                view.setTag(hodlerView);

            }else {
                hodlerView= (HodlerView) view.getTag();
            }

            HuanKuanRecord record = data.get(i);
            // Keeps the last four characters of the card number, e.g. "1234567890" gives "7890",
            // shown as "BankName(7890)".
            String bankNo = record.getCARD_NO().substring(record.getCARD_NO().length() - 4);
            hodlerView.huankuanBank.setText(record.getBankName()+"("+bankNo+")");
            hodlerView.huankuanMoney.setText(record.getTRX_AMT()+"元");
            hodlerView.huankuanTime.setText(DateUtil.formateDateToHM(record.getCREATE_TIME().getTime()));
            String status  ="";
            // Only three status codes get text; any other code leaves status empty, which also
            // clears the text a recycled row showed before.
            switch (record.getSTATUS()) {
                case "10B":
                    status = "还款成功";
                    break;

                case "10J":
                    status = "待支付";
                    break;

                case "70A":
                    status = "还款失败";
                    break;
            }
            hodlerView.huankuanStatus.setText(status);

            return view;
        }
    }

    public  class  HodlerView{

        public TextView huankuanBank,huankuanMoney,huankuanTime,huankuanStatus ;
    }
}
