/*
 * Shows a list of codes for an agent, fetched once from the server, and lets the user filter it
 * with a status spinner and a grade spinner. requestData sends a request keyed by the stored
 * agentNo, parses each returned code into a JihuomaBean, and sorts the codes into an all-codes
 * list, a used list, an unused list and six per-level lists of used codes, counting used and
 * unused codes as it goes. Each spinner listener points jihuomaBeanList3 at one of these lists by
 * the current status and grade strings; JihuomaRecordAdapter reads only jihuomaBeanList3, so a
 * listener then just refreshes the view.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnolor.com.model.JihuomaBean;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailiJihuomaActivity extends BaseActivity {


    private ImageView back;
    private TextView title;
    private ListView lv;
    private JihuomaRecordAdapter myAdapter;
    private Spinner use_status;
    /**
     * Current status filter; the listeners compare it against "全部", "已使用" and "未使用", and it starts
     * as "全部".
     */
    private String useStatus="全部";
    private TextView use;
    private TextView no_user;
    /**
     * Every code from the last response, in response order.
     */
    private List<JihuomaBean> jihuomaBeanList=new ArrayList<>();
    /**
     * Codes whose merchant id is neither empty nor "null".
     */
    private List<JihuomaBean> jihuomaBeanList1=new ArrayList<>();
    /**
     * Codes whose merchant id is empty or the string "null".
     */
    private List<JihuomaBean> jihuomaBeanList2=new ArrayList<>();
    /**
     * The list the adapter shows; the listeners reassign it to point at one of the other lists
     * rather than copying into it.
     */
    private List<JihuomaBean> jihuomaBeanList3=new ArrayList<>();
    private Spinner grade_type;
    /**
     * Current grade filter; "全部等级" means no grade filter and is the start value.
     */
    private String gradeType="全部等级";
    /**
     * Used codes split by LEVEL: levelList1 holds LEVEL "1" through levelList6 holding LEVEL "6";
     * used codes with any other level land in none of them.
     */
    private List<JihuomaBean> levelList1=new ArrayList<>();
    private List<JihuomaBean> levelList2=new ArrayList<>();
    private List<JihuomaBean> levelList3=new ArrayList<>();
    private List<JihuomaBean> levelList4=new ArrayList<>();
    private List<JihuomaBean> levelList5=new ArrayList<>();
    private List<JihuomaBean> levelList6=new ArrayList<>();
    /**
     * Counts of unused and used codes; both are filled in requestData.
     */
    private int unusedCount=0;
    private int usedCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daili_jihuoma);
        // initView must run first, since initData attaches listeners to the views and the adapter
        // that initView looks up and creates.
        initView();
        initData();

    }

    private void initView() {
        lv= (ListView) findViewById(R.id.lv);
        title= (TextView) findViewById(R.id.tv_title_des);
        back= (ImageView) findViewById(R.id.ll_back);
        no_user= (TextView) findViewById(R.id.no_user);
        use= (TextView) findViewById(R.id.use);
        use_status= (Spinner) findViewById(R.id.use_status);
        grade_type= (Spinner) findViewById(R.id.grade_type);
        myAdapter=new JihuomaRecordAdapter();
    }

    private void initData() {
        title.setText("代理商入口");
        // Picks the shown list from both filters. For example, status "已使用" with grade "黄金代理"
        // selects levelList3, the used codes with LEVEL "3"; status "全部" with a grade also selects
        // a level list, so only used codes appear.
        use_status.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                useStatus = (String) use_status.getSelectedItem();
                if(useStatus.equals("全部")&&gradeType.equals("全部等级")){
                    jihuomaBeanList3=jihuomaBeanList;
                }else if(useStatus.equals("已使用")&&gradeType.equals("全部等级")){
                    jihuomaBeanList3=jihuomaBeanList1;
                }else if(useStatus.equals("未使用")&&gradeType.equals("全部等级")){
                    jihuomaBeanList3=jihuomaBeanList2;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("普通客户")){
                    jihuomaBeanList3=levelList1;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("高级会员")){
                    jihuomaBeanList3=levelList2;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("黄金代理")){
                    jihuomaBeanList3=levelList3;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("铂金代理")){
                    jihuomaBeanList3=levelList4;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("钻石代理")){
                    jihuomaBeanList3=levelList5;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("分公司")){
                    jihuomaBeanList3=levelList6;
                }else{
                    jihuomaBeanList3.clear();
                    ViewUtils.makeToast(context,"请选择正确分类",1000);
                }
                // The level lists hold only used codes, so choosing "未使用" locks the grade spinner
                // at its current entry.
                if(useStatus.equals("未使用")){
                    grade_type.setEnabled(false);
                }else{
                    grade_type.setEnabled(true);
                }
                myAdapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Runs the same selection as the status listener, with the new grade and the stored
        // status; a new filter value has to be added to both listeners.
        grade_type.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gradeType = (String) grade_type.getSelectedItem();
                if(useStatus.equals("全部")&&gradeType.equals("全部等级")){
                    jihuomaBeanList3=jihuomaBeanList;
                }else if(useStatus.equals("已使用")&&gradeType.equals("全部等级")){
                    jihuomaBeanList3=jihuomaBeanList1;
                }else if(useStatus.equals("未使用")&&gradeType.equals("全部等级")){
                    jihuomaBeanList3=jihuomaBeanList2;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("普通客户")){
                    jihuomaBeanList3=levelList1;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("高级会员")){
                    jihuomaBeanList3=levelList2;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("黄金代理")){
                    jihuomaBeanList3=levelList3;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("铂金代理")){
                    jihuomaBeanList3=levelList4;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("钻石代理")){
                    jihuomaBeanList3=levelList5;
                }else if((useStatus.equals("全部")||useStatus.equals("已使用"))&&gradeType.equals("分公司")){
                    jihuomaBeanList3=levelList6;
                }else{
                    jihuomaBeanList3.clear();
                    ViewUtils.makeToast(context,"请选择正确分类",1000);
                }
                // Any specific grade locks the status spinner, so the status cannot be moved to
                // "未使用" while a grade is chosen.
                if(!gradeType.equals("全部等级")){
                    use_status.setEnabled(false);
                }else{
                    use_status.setEnabled(true);
                }
                myAdapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is attached before requestData, so the notifyDataSetChanged call in the
        // response handler refreshes a list that is already bound.
        lv.setAdapter(myAdapter);
        requestData();
    }
    /**
     * Caches a row's three text views; it is stored as the row's tag so that a reused row skips
     * findViewById.
     */
    public class ViewHodler{
        public TextView jihuoma;
        public TextView vipTrade;
        public TextView user_status;
    }


    class JihuomaRecordAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Reads jihuomaBeanList3 at call time, so reassigning that field and calling
            // notifyDataSetChanged is enough to switch what is shown.
            return jihuomaBeanList3.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on every call, but it is replaced by the row's tag when a row
            // is reused.
            ViewHodler hodlerView=new ViewHodler();
            if(convertView==null){
                convertView= LayoutInflater.from(DailiJihuomaActivity.this).inflate(R.layout.jihuoma_list,null);
                hodlerView.jihuoma= (TextView) convertView.findViewById(R.id.jihuoma);
                hodlerView.vipTrade= (TextView) convertView.findViewById(R.id.vipTrade);
                hodlerView.user_status= (TextView) convertView.findViewById(R.id.user_status);
                convertView.setTag(hodlerView);
            }else{
                hodlerView= (ViewHodler) convertView.getTag();
            }
            // Uses the same test as requestData: an empty or "null" merchant id shows "未激活" and
            // hides the level label.
            if(jihuomaBeanList3.get(position).getMerchant_id().equals("")||jihuomaBeanList3.get(position).getMerchant_id().equals("null")) {
                hodlerView.user_status.setText("未激活");
                hodlerView.vipTrade.setVisibility(View.GONE);
            }else{
                hodlerView.user_status.setText("已使用");
                hodlerView.vipTrade.setVisibility(View.VISIBLE);
            }
            // Maps LEVEL "1" to "6" to the same grade names the listeners compare against; any
            // other value shows "00".
            switch (jihuomaBeanList3.get(position).getLevel()){
                case "1":
                    hodlerView.vipTrade.setText("普通客户");
                    break;
                case "2":
                    hodlerView.vipTrade.setText("高级会员");
                    break;
                case "3":
                    hodlerView.vipTrade.setText("黄金代理");
                    break;
                case "4":
                    hodlerView.vipTrade.setText("铂金代理");
                    break;
                case "5":
                    hodlerView.vipTrade.setText("钻石代理");
                    break;
                case "6":
                    hodlerView.vipTrade.setText("分公司");
                    break;
                default:
                    hodlerView.vipTrade.setText("00");
                    break;
            }
            hodlerView.jihuoma.setText(jihuomaBeanList3.get(position).getId());
            return convertView;
        }
    }

    public void requestData(){
        // Request fields are keyed by integer. The value under 64 is computed by
        // Constant.getMacData from the map as filled so far, so a field added after it would not
        // be part of its input.
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(0, "0700");
        map.put(3, "390081");
        map.put(42, StorageCustomerInfoUtil.getInfo("agentNo", context));
        map.put(59, Constant.VERSION);
        map.put(64, Constant.getMacData(map));
        String url = Constant.getUrl(map);
        LogUtil.d("requestData", "url = " + url);
        NetUtils.sendStringRequest(context, url, "MainActivity", new NetUtils.RequestCallBack() {

            @Override
            public void loading() {
            }

            @Override
            public void successful(String result) {
                // An empty body, a missing "57" field and unparsable JSON all end in the same
                // server error toast.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("57")) {
                            // Field "57" holds a JSON array encoded as a string, so it is parsed a
                            // second time.
                            String codes=(String)obj.get("57");
                            JSONArray jsonArray = new JSONArray(codes);
                            // Only this list is cleared; the split lists and the two counters
                            // below are only ever appended to.
                            jihuomaBeanList.clear();
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                JihuomaBean jihuomaBean=new JihuomaBean();
                                // A missing id, LEVEL or MERCHANT_ID throws JSONException, which
                                // stops parsing at that element and shows the server error toast;
                                // codes already added stay in jihuomaBeanList.
                                jihuomaBean.setId(jsonObject.getString("id"));
                                jihuomaBean.setLevel(jsonObject.getString("LEVEL"));
                                jihuomaBean.setMerchant_id(jsonObject.getString("MERCHANT_ID"));
                                jihuomaBeanList.add(jihuomaBean);
                            }
                            // split into used codes (by level) and unused codes
                            for(int i=0;i<jihuomaBeanList.size();i++) {
                                if(!jihuomaBeanList.get(i).getMerchant_id().equals("")&&!jihuomaBeanList.get(i).getMerchant_id().equals("null")){
                                    jihuomaBeanList1.add(jihuomaBeanList.get(i));
                                    // A used code whose LEVEL is outside "1" to "6" is still
                                    // counted as used and appears under the all and used filters,
                                    // but in no level list.
                                    switch (jihuomaBeanList.get(i).getLevel()){
                                        case "1":
                                            levelList1.add(jihuomaBeanList.get(i));
                                            break;
                                        case "2":
                                            levelList2.add(jihuomaBeanList.get(i));
                                            break;
                                        case "3":
                                            levelList3.add(jihuomaBeanList.get(i));
                                            break;
                                        case "4":
                                            levelList4.add(jihuomaBeanList.get(i));
                                            break;
                                        case "5":
                                            levelList5.add(jihuomaBeanList.get(i));
                                            break;
                                        case "6":
                                            levelList6.add(jihuomaBeanList.get(i));
                                            break;
                                    }
                                    usedCount++;
                                }else{
                                    jihuomaBeanList2.add(jihuomaBeanList.get(i));
                                    unusedCount++;
                                }


                            }

                            // For example, three codes, one with MERCHANT_ID "m1" and two with
                            // "null", set use to "1" and no_user to "2".
                            no_user.setText(unusedCount + "");
                            use.setText(usedCount + "");
                            myAdapter.notifyDataSetChanged();
                        } else {
                            ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                        }
                    } catch (JSONException e) {
                        ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                        e.printStackTrace();
                    }
                } else {
                    ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                }
            }

            // Network errors show nothing and leave the lists and counters as they were.
            @Override
            public void errored(String errorMsg) {
            }
        });

    }



}
