/*
 * Loads the current agent's team members from the server into a list and shows each one with a
 * masked name and phone. A member's detail screen opens when a row is tapped, or when the user
 * types an 11-digit phone number that matches a loaded member. onCreate binds the views, then
 * initData calls requestData and installs the adapter and listeners. The response callback refills
 * the shared list and notifies the adapter, which reads that same list for every row. The list is
 * refetched each time the activity restarts, and until a response arrives both tap and search see
 * the previous data.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.model.DailiUserBean;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamActivity extends BaseActivity {
    private ListView lv;
    private MyTeamRecordAdapter myAdapter;
    private ImageView back,search_iv;
    private EditText phone;
    /**
     * Shared by the response callback, the adapter and both click handlers; it is cleared and
     * refilled in place, so the adapter never needs a new reference.
     */
    private List<DailiUserBean> list = new ArrayList<DailiUserBean>();
    /**
     * Turns each member's CREATE_TIME milliseconds into the text shown in the row's time view.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        initView();
        initData();
    }

    private void initView() {
        lv = (ListView) findViewById(R.id.lv);
        phone = (EditText) findViewById(R.id.phone);
        back = (ImageView) findViewById(R.id.ll_back);
        title = (TextView) findViewById(R.id.tv_title_des);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        myAdapter = new MyTeamRecordAdapter();
    }

    private void initData() {
        title.setText("代理商入口");
        requestData();
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyTeamActivity.this, DailiUserActivity.class);
                // The position indexes list directly because getCount returns list.size(), so rows
                // map one-to-one to list entries.
                intent.putExtra("phone", list.get(position).getTel());
                startActivity(intent);
            }
        });
        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone_et = phone.getText().toString();
                boolean no_phone = false;
                // Only input of exactly 11 characters is searched; empty, shorter or longer input
                // gets the "enter a correct phone number" toast instead.
                if (phone_et != null && phone_et.length() == 11) {
                    // Only members from the last successful response can be found; the first exact
                    // match opens the detail screen and returns, which skips the not-found toast.
                    for(int i =0;i<list.size();i++){
                        if (phone_et.equals(list.get(i).getTel())){
                            Intent intent = new Intent(MyTeamActivity.this, DailiUserActivity.class);
                            intent.putExtra("phone", phone_et);
                            startActivity(intent);
                            return;
                        }
                    }
                    // Reached only after the loop finds no member whose tel equals the input.
                    if(!no_phone){
                        ViewUtils.makeToast(MyTeamActivity.this, "未找到该用户", 1000);
                    }

                } else {
                    ViewUtils.makeToast(MyTeamActivity.this, "请输入正确的手机号", 1000);

                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Fetches the team list; field 64 is put last so getMacData receives the map with fields 0, 3,
     * 42 and 59 already in it.
     */
    public void requestData() {

        HashMap<Integer, String> requestData = new HashMap<Integer,String>();

        requestData.put(0, "0700");
        requestData.put(3, "190126");
        // Field 42 carries the agentNo saved earlier in StorageCustomerInfoUtil.
        requestData.put(42, StorageCustomerInfoUtil.getInfo("agentNo", context));
        requestData.put(59, Constant.VERSION);
        requestData.put(64, Constant.getMacData(requestData));
        String url = Constant.getUrl(requestData);
        LogUtil.d("requestData", "url = " + url);
        NetUtils.sendStringRequest(this, url, "MainActivity",
                new NetUtils.RequestCallBack() {

                    @Override
                    public void loading() {

                    }

                    @Override
                    public void successful(String response) {
                        // A null or empty body is treated as a server error.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // Field 39 holds the result code: "00" means success, any other
                                // code is shown raw in a toast, and a missing field 39 is reported
                                // as a server error.
                                if(obj.has("39")){
                                    String code = obj.getString("39");
                                    if(code.equals("00")){
                                        // Without field 57 a successful response leaves the list
                                        // and adapter untouched and shows no toast.
                                        if(obj.has("57")) {
                                            String allUser = obj.getString("57");
                                            // Field 57 is itself a JSON array in string form, so
                                            // it is parsed a second time; if that parse fails, the
                                            // clear below never runs and the old rows stay.
                                            JSONArray jsonArray = new JSONArray(allUser);
                                            list.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                DailiUserBean dailiUserBean = new DailiUserBean();
                                                dailiUserBean.setName(jsonObject.getString("MERCHANT_CN_NAME"));
                                                dailiUserBean.setTel(jsonObject.getString("PHONE"));
                                                // LEVEL values "1" to "6" map to display labels; any
                                                // other value leaves setLevel uncalled for that
                                                // member.
                                                if(jsonObject.getString("LEVEL").equals("1")){
                                                    dailiUserBean.setLevel("(普通客户)");
                                                }
                                                else if(jsonObject.getString("LEVEL").equals("2")){
                                                    dailiUserBean.setLevel("(高级会员)");
                                                }
                                                else if(jsonObject.getString("LEVEL").equals("3")){
                                                    dailiUserBean.setLevel("(黄金代理)");
                                                }
                                                else if(jsonObject.getString("LEVEL").equals("4")){
                                                    dailiUserBean.setLevel("(铂金代理)");
                                                }
                                                else if(jsonObject.getString("LEVEL").equals("5")){
                                                    dailiUserBean.setLevel("(钻石代理)");
                                                }
                                                else if(jsonObject.getString("LEVEL").equals("6")){
                                                    dailiUserBean.setLevel("(分公司)");
                                                }
                                        // Only the exact status "10B" counts as verified, and the
                                        // adapter compares against the same "已实名" text to pick the
                                        // green colour.
                                        if (jsonObject.getString("FREEZE_STATUS").equals("10B")) {
                                            dailiUserBean.setStatus("已实名");
                                        } else {
                                            dailiUserBean.setStatus("未实名");
                                        }
                                            // CREATE_TIME is a nested JSON object in string form
                                            // whose "time" field holds epoch milliseconds; for
                                            // example, 1000 formats as "1970-01-01 00:00:01" on a
                                            // device set to UTC.
                                            String crateTime = jsonObject.getString("CREATE_TIME");
                                            JSONObject timeJson = new JSONObject(crateTime);
                                            long millis = timeJson.getLong("time");
                                            String time = sdf.format(new Date(millis));
                                            dailiUserBean.setTime(time);
                                            list.add(dailiUserBean);
                                        }
                                        // One notification after all rows are built, so the list
                                        // redraws once per response.
                                        myAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    else {
                                        ViewUtils.makeToast(MyTeamActivity.this, code, 1000);
                                    }
                                }
                                else {
                                    ViewUtils.makeToast(MyTeamActivity.this, getString(R.string.server_error), 1000);
                                }
                            }catch (JSONException e){
                                // The list may have been cleared and partly refilled.
                                myAdapter.notifyDataSetChanged();
                                ViewUtils.makeToast(MyTeamActivity.this, getString(R.string.server_error), 1000);
                                e.printStackTrace();
                            }
                        }
                        else {
                            ViewUtils.makeToast(MyTeamActivity.this, getString(R.string.server_error), 1000);
                        }

                    }

                    @Override
                    public void errored(String response) {

                    }

                });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches whenever the activity comes back after being stopped, for example on return
        // from DailiUserActivity.
        requestData();
    }


    /**
     * Builds rows from list by position; the item click handler reads list itself rather than
     * going through getItem.
     */
    class MyTeamRecordAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh holder is created on every call but is replaced by the stored tag when a
            // recycled view is passed in, so it is always filled before use.
            MyTeamViewHodler hodlerView = new MyTeamViewHodler();
            if (view == null) {
                view = LayoutInflater.from(MyTeamActivity.this).inflate(R.layout.daili_user_list, null);
                hodlerView.username = (TextView) view.findViewById(R.id.username);
                hodlerView.userPhone = (TextView) view.findViewById(R.id.userPhone);
                hodlerView.userTrade = (TextView) view.findViewById(R.id.userTrade);
                hodlerView.time = (TextView) view.findViewById(R.id.time);
                hodlerView.realname = (TextView) view.findViewById(R.id.realname);
                view.setTag(hodlerView);
            } else {
                hodlerView = (MyTeamViewHodler) view.getTag();
            }
            // An empty name (not yet real-name verified) shows only the stars; a phone shorter
            // than seven characters shows what it has on either side of the stars.
            hodlerView.username.setText(list.get(i).getName().substring(0,Math.min(1,list.get(i).getName().length()))+"**");
            // An 11-digit phone such as "13812345678" shows as "(138****5678)".
            hodlerView.userPhone.setText("("+list.get(i).getTel().substring(0,Math.min(3,list.get(i).getTel().length()))+"****"+list.get(i).getTel().substring(Math.max(0,list.get(i).getTel().length()-4))+")");
            hodlerView.userTrade.setText(list.get(i).getLevel());
            hodlerView.time.setText(list.get(i).getTime());
            hodlerView.realname.setText(list.get(i).getStatus());
            // Both branches set a colour because row views are recycled, and a reused row would
            // otherwise keep the colour of the member it showed before.
            if(list.get(i).getStatus().equals("已实名")){
                hodlerView.realname.setTextColor(getResources().getColor(R.color.green));
            }
            else {
                hodlerView.realname.setTextColor(getResources().getColor(R.color.dailiTextColor));
            }
            return view;
        }
    }


    /**
     * Caches a row's five text views as the view's tag so recycled rows skip findViewById.
     */
    public class MyTeamViewHodler {
        public TextView username;
        public TextView userPhone;
        public TextView userTrade;
        public TextView time;
        public TextView realname;
    }
}
