/*
 * Lets the user change the two monthly days stored for a bound card and submit them along with the
 * card's binding id and limit. Intent extras fill the screen: bank name, account number, bind id,
 * limit, a bill day string and an int pay day. Tapping either day opens a 31-row list dialog that
 * rewrites that TextView. The confirm button then reads both views back, strips the surrounding
 * text to get the day numbers, builds a numbered field map and sends it through NetUtils. The
 * screen closes when the response's field 39 is "00".
 */
package com.elnolor.com.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CardInformationReviseActivity extends BaseActivity {
    private LinearLayout back;
    private TextView title;
    private TextView bank_name,bank_account,payFee,huankuanFee;
    private Button confirm;
    /**
     * Copied from Intent extras in initView. bindId and limit are sent unchanged in requestData.
     */
    private String bankName,bankAccount,bindId;
    private String limit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_information_revise);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title_des);
        title.setText("卡信息修改");
        // Extras are read here, before initData runs, because initData needs bankAccount to be
        // non-null.
        bankName=getIntent().getStringExtra("bankName");
        bankAccount=getIntent().getStringExtra("bankAccount");
        bindId=getIntent().getStringExtra("bindId");
        limit=getIntent().getStringExtra("limit");
        back = (LinearLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bank_name=(TextView) findViewById(R.id.bank_name);
        bank_account=(TextView) findViewById(R.id.bank_account);
        payFee=(TextView) findViewById(R.id.payFee);
        huankuanFee=(TextView) findViewById(R.id.huankuanFee);
        confirm=(Button) findViewById(R.id.confirm);
    }
    private void initData() {
        bank_name.setText(bankName);
        // Only the last four characters are shown after a fixed mask, so bankAccount must be at
        // least four characters long; "6222001234" displays as "**** **** **** 1234".
        bank_account.setText("**** **** **** "+bankAccount.substring(bankAccount.length()-4));
        // The bill day arrives as a String extra and the pay day as an int extra that defaults to
        // 0. A missing pay day therefore shows as day 0 until the user picks one.
        payFee.setText("每月"+getIntent().getStringExtra("billDay")+"日");
        huankuanFee.setText("每月"+getIntent().getIntExtra("payDay",0)+"日");
        payFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(payFee);
            }
        });
        huankuanFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(huankuanFee);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer.parseInt(payFee.getText().toString().replace("每月","").replace("日", ""));
                Integer.parseInt(huankuanFee.getText().toString().replace("每月","").replace("日", ""));
                requestData();
            }
        });
    }
    public void requestData() {
        // Keys are numeric field positions. The values at 6 and 7 are the day numbers recovered by
        // removing the prefix and suffix that initData and showDialog wrap around them, so "每月15日"
        // becomes "15".
        HashMap<Integer, String> requestData = new HashMap<Integer, String>();
        requestData.put(0, "0700");
        requestData.put(3, "690030");
        requestData.put(5, bindId);
        requestData.put(6, payFee.getText().toString().replace("每月","").replace("日",""));
        requestData.put(7,huankuanFee.getText().toString().replace("每月","").replace("日",""));
        requestData.put(8,limit);
        requestData.put(59, Constant.VERSION);
        // getMacData is passed the map only after every other field is in place, and its result
        // goes in under key 64. A field put after this line would not be part of what getMacData
        // was given.
        requestData.put(64, Constant.getMacData(requestData));
        LogUtil.d("requestData------------", "" + requestData);
        String url = Constant.getUrl(requestData);
        LogUtil.d("requestData", "url = " + url);
        // loading shows the shared loadingDialog, and both successful and errored dismiss it.
        NetUtils.sendStringRequest(context, url, "MainActivity", new NetUtils.RequestCallBack() {

            @Override
            public void loading() {
                loadingDialog.show();
            }

            @Override
            public void successful(String response) {
                LogUtil.d("response------------", "" + response);
                loadingDialog.dismiss();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.has("39")) {
                            // Field 39 holds the result code. "00" shows a toast and closes the
                            // screen; any other value is shown to the user as-is. A missing field
                            // 39, an empty body or unparsable JSON all show the server error text.
                            String code = (String) obj.get("39");
                            if (code.equals("00")) {
                                ViewUtils.makeToast(context, "提交成功", 1000);
                                CardInformationReviseActivity.this.finish();
                            } else {
                                ViewUtils.makeToast(context, code, 1000);
                            }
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

            @Override
            public void errored(String response) {
                loadingDialog.dismiss();
                ViewUtils.makeToast(context, "系统异常", 1000);
            }
        });
    }
    /**
     * A fresh dialog and adapter are built on every tap. The clicked view is compared by identity
     * to decide which field to rewrite, so passing any other TextView just closes the dialog.
     */
    private void showDialog(final TextView dayView) {
        AlertDialog.Builder builder=new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_bottom_date, null);
        builder.setView(view);
        ListView lv=(ListView) view.findViewById(R.id.lv);
        MyAdapter myAdapter=new MyAdapter();
        lv.setAdapter(myAdapter);
        final Dialog dialog = builder.create();
        dialog.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if(dayView==payFee){
                    // List positions are zero-based, so position 0 writes day 1 and position 30
                    // writes day 31.
                    payFee.setText("每月"+(position+1)+"日");
                }else if(dayView==huankuanFee){
                    huankuanFee.setText("每月"+(position+1)+"日");
                }
            }
        });
    }
    /**
     * Offers a fixed 31 rows, one per day. getItem and getItemId carry no data because the click
     * handler uses only the position.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return 31;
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
            ViewHodler viewHodler=null;
            // Recycled rows keep their ViewHodler in the view's tag, so inflation and findViewById
            // happen only for new rows.
            if(convertView==null){
                viewHodler=new ViewHodler();
                convertView=LayoutInflater.from(context).inflate(R.layout.date_choose_list,null);
                viewHodler.date_choose=(TextView) convertView.findViewById(R.id.date_choose);
                convertView.setTag(viewHodler);
            }else{
                viewHodler=(ViewHodler) convertView.getTag();
            }
            viewHodler.date_choose.setText("每月"+(position+1)+"日");
            return convertView;
        }
    }
    public static class ViewHodler{
        public TextView date_choose;
    }
}
