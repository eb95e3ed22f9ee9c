/*
 * Shows the customer's bound credit cards that pass a status check, plus one debit card built from
 * locally stored profile values, and lets the user add, edit or unbind cards. onCreate runs
 * initView and then initData. initData wires the buttons and adapters and calls requestData, which
 * queries the server. requestData keeps only cards whose INCREASE_LIMIT_STATUS is "10B" in
 * bindCards, stores the isAuth and creaditNum flags and refreshes the credit card list. Adding a
 * card (request 995) and unbinding one rerun requestData. Editing the debit card (request 100)
 * only redraws its row, because BankCardAdapter1 reads storage on every draw.
 */
package com.elnolor.com.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elnolor.com.model.BindCard;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.Utils;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankActivity extends BaseActivity {
    private ImageView back;
    private TextView addBank;
    private TextView title;
    private BankCardAdapter myAdapter;
    /**
     * Backing list for BankCardAdapter; it is cleared and refilled on each successful query that
     * returns card data.
     */
    ArrayList<BindCard> bindCards = new ArrayList<>();
    private Map<String, Integer> bankMap;
    private ListView bank_lv;
    private BankCardAdapter1 bankCardAdapter1;
    private ListView lv;  //我的卡小箱子

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        // initView must run first, because initData uses the views and myAdapter it assigns.
        initView();
        initData();
    }

    private void initView() {
        addBank = (TextView) findViewById(R.id.addBank);
        title = (TextView) findViewById(R.id.tv_title_des);
        back = (ImageView) findViewById(R.id.ll_back);
        bank_lv = (ListView) findViewById(R.id.bank_lv);
        lv = (ListView) findViewById(R.id.lv);
        myAdapter = new BankCardAdapter();
        bankMap = new HashMap();

    }

    private void initData() {
        requestData();
        title.setText("添加信用卡");
        addBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a card requires the stored freezeStatus to be "10B"; request code 995
                // lets onActivityResult reload the list.
                if (checkCustomerInfoComplete()) {
                    startActivityForResult(new Intent(BankActivity.this, AddBankActivity.class), 995);
                } else {
                    ViewUtils.makeToast(context, "请先实名认证", 1500);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // lv lists the filtered credit cards, while bank_lv shows the single debit card row.
        lv.setAdapter(myAdapter);

        bankCardAdapter1 = new BankCardAdapter1();
        bank_lv.setAdapter(bankCardAdapter1);

    }

    //查询已绑定的信用卡
    public void requestData() {
        // Key 0 holds the message code, 3 the request code, 42 the customer number and 59 the
        // version; key 64 holds the MAC computed from those entries.
        HashMap<Integer, String> requestData = new HashMap<Integer, String>();
        String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
        requestData.put(0, "0700");
        requestData.put(3, "190932");
        requestData.put(42, customerNum);
        requestData.put(59, Constant.VERSION);
        String macData = Constant.getMacData(requestData);
        requestData.put(64, macData);
        String url = Constant.getUrl(requestData);
        LogUtil.d("requestData", "url = " + url);
        NetUtils.sendStringRequest(context, url, "MainActivity", new NetUtils.RequestCallBack() {
            @Override
            public void loading() {

            }

            @Override
            public void successful(String content) {

                if (!TextUtils.isEmpty(content)) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(content);
                        // A reply without key 39 shows the server error; a code other than "00"
                        // shows the hint from MyApplication.getErrorHint, or the raw code when no
                        // hint exists.
                        if (obj.has("39")) {
                            String code = (String) obj.get("39");
                            if ("00".equals(code)) {
                                String customerInfosString = obj.getString("57");
                                LogUtil.syso("customerInfosString==" + customerInfosString);
                                System.out.print("返回的是+++++++++++++++" + customerInfosString);
                                // An empty key 57 leaves bindCards and both stored flags as they
                                // were, but the adapter is still notified below.
                                if (!TextUtils.isEmpty(customerInfosString)) {
                                    // fastjson maps each object in the array string to a BindCard.
                                    List<BindCard> allCards = JSONArray.parseArray(customerInfosString, BindCard.class);
                                    bindCards.clear();
                                    LogUtil.v("requestData", "bindCard = " + allCards);
                                    // num ends equal to bindCards.size(). For example, three cards
                                    // where two have "10B" give two list entries, isAuth "1" and
                                    // creaditNum "2".
                                    int num = 0;

                                    for (int j = 0; j < allCards.size(); j++) {

                                        BindCard card = allCards.get(j);
                                        LogUtil.v("requestData", "bindCard1 = " + card);

                                        String increase_limit_status = card.getINCREASE_LIMIT_STATUS();
                                        Log.d("requestData", "increase_limit_status = " + increase_limit_status);
                                        // Writing the comparison this way also excludes cards
                                        // whose status is null.
                                        if ("10B".equals(increase_limit_status)) {
                                            bindCards.add(card);
                                            num++;
                                        }
                                    }

                                    if (bindCards.size() > 0) {
                                        StorageCustomerInfo02Util.putInfo(BankActivity.this.context, "isAuth", "1");
                                    } else {
                                        StorageCustomerInfo02Util.putInfo(BankActivity.this.context, "isAuth", "0");
                                    }
                                    StorageCustomerInfo02Util.putInfo(BankActivity.this.context, "creaditNum", "" + num);

                                    LogUtil.v("requestData", "bindCards += " + bindCards);

                                }

                                // Runs for every "00" reply, whether or not key 57 had data.
                                myAdapter.notifyDataSetChanged();


                            } else {
                                String resultValue = MyApplication.getErrorHint(code);
                                if (!TextUtils.isEmpty(resultValue)) {
                                    ViewUtils.makeToast(context, resultValue, 1000);
                                } else {
                                    ViewUtils.makeToast(context, "未知错误，错误码：" + code, 1500);
                                }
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
            public void errored(String errorStr) {

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 995 (card added) refetches from the server; request 100 (debit card edited) only
        // redraws from storage.
        if (resultCode == RESULT_OK && requestCode == 995) {
            requestData();
        }
        if (resultCode == RESULT_OK && requestCode == 100){
            bankCardAdapter1.notifyDataSetChanged();
        }
    }

    //信用卡
    class BankCardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows bindCards, so it changes only after requestData refills it and
            // notifies.
            return bindCards.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // This fresh holder is kept only when a view is inflated; a recycled view supplies the
            // holder stored in its tag.
            ViewHodler viewHodler = new ViewHodler();
            if (convertView == null) {
                convertView = LayoutInflater.from(BankActivity.this).inflate(R.layout.bank_list, null);
                viewHodler.bank_card = (TextView) convertView.findViewById(R.id.bank_card);         //卡号
                viewHodler.username = (TextView) convertView.findViewById(R.id.username);         //姓名
                viewHodler.bank_type = (TextView) convertView.findViewById(R.id.bank_type);   //结算卡
                viewHodler.bank_iv = (LinearLayout) convertView.findViewById(R.id.bank_iv);
                viewHodler.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) convertView.getTag();
            }

            // The card background is picked from the card's bank name.
            Utils.initBankBg(bindCards.get(position).getBANK_NAME(), viewHodler.bank_iv);

            // The listener is set again on each bind so that a recycled row unbinds the card at
            // its current position.
            viewHodler.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteCardDialog(bindCards.get(position));
                }
            });

            viewHodler.bank_type.setVisibility(View.VISIBLE);
            viewHodler.bank_type.setText("信用卡");

            // The bill day and repayment day views are looked up on each bind instead of being
            // kept in the holder.
            TextView tv_billDay = (TextView) convertView.findViewById(R.id.tv_billDay);
            tv_billDay.setText("账单日 " + bindCards.get(position).getBILL_DAY() + "日");

            TextView tv_payDay = (TextView) convertView.findViewById(R.id.tv_payDay);
            tv_payDay.setText("还款日 " + bindCards.get(position).getREPAYMENT_DAY() + "日");

            // The holder name is masked to its first character plus "**", so the name must be
            // non-empty.
            viewHodler.username.setText(bindCards.get(position).getBANK_ACCOUNT_NAME().substring(0, 1) + "**");

            String accountNum = bindCards.get(position).getBANK_ACCOUNT();
            // The number keeps its first and last four digits around twelve stars, e.g.
            // "1234567890123456" becomes "1234************3456"; at least four characters are
            // needed.
            viewHodler.bank_card.setText(accountNum.substring(0, 4) + "************" + accountNum.substring(accountNum.length() - 4));
            return convertView;
        }
    }

    //储蓄卡
    class BankCardAdapter1 extends BaseAdapter {
        @Override
        public int getCount() {
            // A single row: the debit card.
            return 1;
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
            ViewHodler viewHodler = new ViewHodler();
            if (convertView == null) {
                convertView = LayoutInflater.from(BankActivity.this).inflate(R.layout.bank_list, null);
                viewHodler.bank_card = (TextView) convertView.findViewById(R.id.bank_card);         //卡号
                viewHodler.username = (TextView) convertView.findViewById(R.id.username);         //姓名
                viewHodler.tv_xiugai = (TextView) convertView.findViewById(R.id.tv_xiugai);         //修改
                viewHodler.bank_type = (TextView) convertView.findViewById(R.id.bank_type);   //结算卡
                viewHodler.bank_iv = (LinearLayout) convertView.findViewById(R.id.bank_iv);
                viewHodler.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) convertView.getTag();
            }
            //个人信息
            String bankAccount = StorageCustomerInfo02Util.getInfo("bankAccount", context);
            String bankAccountName = StorageCustomerInfo02Util.getInfo("bankAccountName", context);
            String bankDetail = StorageCustomerInfo02Util.getInfo("bankDetail", context);

            // bankDetail is turned through MyApplication.bankNameList into the value passed to
            // Utils.initBankBg.
            String bank_name_code = MyApplication.bankNameList.get(bankDetail);


            // All three stored values must be non-empty; otherwise a toast appears each time the
            // row is drawn, and the row keeps its inflated content.
            if (!(TextUtils.isEmpty(bankAccount) || TextUtils.isEmpty(bankAccountName) || TextUtils.isEmpty(bankDetail))) {

                Utils.initBankBg(bank_name_code, viewHodler.bank_iv);

                // The debit card cannot be unbound here; its delete icon and date row are hidden,
                // and the edit link is shown.
                viewHodler.iv_delete.setVisibility(View.GONE);

                viewHodler.username.setText(bankAccountName.substring(0, 1) + "**");

                viewHodler.bank_card.setText(bankAccount.substring(0, 4) + "************" + bankAccount.substring(bankAccount.length() - 4));
                viewHodler.tv_xiugai.setVisibility(View.VISIBLE);
                viewHodler.bank_type.setVisibility(View.VISIBLE);
                viewHodler.bank_type.setText("储蓄卡");
                convertView.findViewById(R.id.ll_date).setVisibility(View.GONE);

                viewHodler.tv_xiugai.setOnClickListener(new View.OnClickListener() {  //修改
                    @Override
                    public void onClick(View v) {
                        // Request code 100 makes onActivityResult redraw this row when the edit
                        // returns RESULT_OK.
                        startActivityForResult(new Intent(context,AddBankActivity1.class),100);
                    }
                });
            }else {
                ViewUtils.makeToast(context,"您还未通过实名认证",1500);
            }
            return convertView;
        }
    }

    private boolean checkCustomerInfoComplete() {
        // Adding cards is allowed only when the stored freezeStatus equals "10B".
        return StorageCustomerInfo02Util.getInfo("freezeStatus", context).equals("10B");

    }

    /**
     * Shared by both adapters; tv_xiugai is filled only by BankCardAdapter1.
     */
    public class ViewHodler {
        public TextView bank_card;
        public TextView username;
        public LinearLayout bank_iv;
        public TextView bank_type;
        public ImageView iv_delete;
        public TextView tv_xiugai;
    }

    private void showDeleteCardDialog(final BindCard bindCard) {
        // Confirmation dialog; the positive button sends the unbind request, and the negative
        // button just closes it.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("解绑信用卡").setMessage("是否解绑信用卡").setPositiveButton("解绑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /*发送网络请求*/
                HashMap<Integer, String> requestData = new HashMap<Integer, String>();
                String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
                requestData.put(0, "0700");
                requestData.put(3, "190520");
                // The account number of the card to unbind goes under key 8, next to the message
                // code, request code and customer number.
                requestData.put(8, bindCard.getBANK_ACCOUNT());
                requestData.put(42, customerNum);
                // The MAC is computed from these entries and stored under key 64 before the URL is
                // built.
                String macData = Constant.getMacData(requestData);
                requestData.put(64, macData);
                String url = Constant.getUrl(requestData);

                MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
                    @Override
                    public void isLoadingContent() {
                        loadingDialog = ViewUtils.createLoadingDialog(context, "解绑中...", false);
                        loadingDialog.show();
                    }

                    @Override
                    public void isLoadedContent(String content) {
                        LogUtil.syso("content==" + content);
                        loadingDialog.dismiss();
                        if (StringUtil.isEmpty(content)) {
                            ViewUtils.makeToast(context, context.getString(R.string.server_error), 1500);
                        } else {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(content);
                                String result = obj.getString("39");
                                // On success, requestData runs again to refresh the list and the
                                // stored isAuth and creaditNum flags; otherwise the raw result
                                // code is shown.
                                if ("00".equals(result)) {
                                    ViewUtils.makeToast(context, "解绑成功", 1500);
                                    requestData();
                                } else {
                                    ViewUtils.makeToast(context, result, 1500);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
                myAsyncTask.execute(url);
            }
        }).setNegativeButton("取消", null).show();
    }
}
