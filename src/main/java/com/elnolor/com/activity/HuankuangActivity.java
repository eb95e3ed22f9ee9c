/*
 * Loads the customer's repayment balance and bound cards, lets them pick a card and submits a
 * repayment with a 6-character trade password. After the views are injected, two independent
 * requests run: one fills repayInfo with the total, allItemId and per-card entries keyed by card
 * ID; the other fills bindCards with cards whose INCREASE_LIMIT_STATUS is "10B". Choosing a card
 * in the popup sets checkedCard when repayInfo has an entry for it. Submitting sends either that
 * card's itemId or allItemId, and a successful reply closes the screen.
 */
package com.elnolor.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elnolor.com.model.BindCard;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.Utils;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_huankuan)
public class HuankuangActivity extends BaseActivity {


    @ViewById
    TextView tv_title_des, tv_right, huankuan_balance, tv_bank;

    @ViewById
    EditText use_recharge, trade_password;

    @ViewById
    Button btn_submit;

    /**
     * Set from allMoney in the balance reply and only used for display and prefill.
     */
    private Double balance;

    /**
     * Sent as field 16 when the user has not picked a card.
     */
    private String allItemId;

    private List<BindCard> bindCards = new ArrayList<>();
    /**
     * repayInfo stays null until the balance reply succeeds; checkedCard stays null until a card
     * with an entry in repayInfo is chosen, and which of them is set decides what field 16 carries
     * on submit.
     */
    private JSONObject repayInfo,checkedCard;

    @AfterViews
    void initView() {

        tv_title_des.setText("还款金");
        tv_right.setText("还款记录");
        tv_right.setVisibility(View.VISIBLE);
        requestData();
        requestBankCard();

    }

    @Click({R.id.ll_back, R.id.btn_submit, R.id.tv_bank, R.id.tv_right})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_bank:
                // The popup's item click looks cards up in repayInfo, so opening it before the
                // balance arrives would hit a null object.
                if (repayInfo == null) {
                    ViewUtils.makeToast(context, "请先获取还款金", 0);
                } else {

                    showPopWindow();
                }
                break;

            case R.id.btn_submit:
                // Checks run in order: non-empty amount, a password of exactly 6 characters, a
                // parsable number, then a value above zero. For example "12.5" passes, "abc" fails
                // parsing, and "0" or "-3" fails the last check.
                if (TextUtils.isEmpty(use_recharge.getText().toString())) {
                    ViewUtils.makeToast(context, "使用金额错误", 0);
                   return;
                }
                String password = trade_password.getText().toString();
                if (TextUtils.isEmpty(password) || password.length() != 6) {
                    ViewUtils.makeToast(context, "请输入正确交易密码", 0);
                   return;
                }

                Double money;
                try {
                    money = Double.parseDouble(use_recharge.getText().toString());
                } catch (NumberFormatException e) {
                    ViewUtils.makeToast(context, "使用金额错误", 0);
                    return;
                }
                if (money > 0) {
                    requestSubmit(password);
                }else {
                    ViewUtils.makeToast(context,"使用金额需要大于0",0);
                    return;

                }
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, HuankuanRecordActivity.class));
                break;

        }


    }







    /**
     * 显示选择银行的弹窗
     */
    private void showPopWindow() {
        final PopupWindow popupWindow = new PopupWindow();
        View choiceView = View.inflate(context, R.layout.choice_bank_pop, null); // 加载布局
        popupWindow.setContentView(choiceView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focus together with the background drawable set below lets a touch outside or the back
        // key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.DropDownUp);
        ColorDrawable dw = new ColorDrawable(0);
        // 注意  要是点击消失的话，必须要先设置背景颜色，才能点击取消的时候消失
        popupWindow.setBackgroundDrawable(dw);

        ListView listView = (ListView) choiceView.findViewById(R.id.lv_choice_bk);
        listView.setAdapter(new MyAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes bindCards directly, which holds because the adapter shows
                // that same list. The card's ID is the key into repayInfo; a card with no entry
                // leaves checkedCard as it was.
                BindCard bindCard = bindCards.get(i);
                JSONObject obj = repayInfo.optJSONObject(bindCard.getID());
                if (obj==null) {
                    ViewUtils.makeToast(context,"该卡没有可用还款金",0);
                }else {
                    // checkedCard is assigned before the reads below, so it stays set even if a
                    // read throws and the popup stays open.
                    checkedCard  =obj;
                    try {
                        // Replaces the total that requestData put in the amount box with this
                        // card's own amount.
                        use_recharge.setText(String.valueOf(checkedCard.getDouble("money")));
                        String lastFour = bindCard.getBANK_ACCOUNT().substring(bindCard.getBANK_ACCOUNT().length()-4);
                        tv_bank.setText(bindCard.getShort_cn_name()+"("+lastFour+")");
                        popupWindow.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }
        });


        // The faded area of the popup layout closes the popup when tapped.
        LinearLayout ll_fade = (LinearLayout) choiceView.findViewById(R.id.ll_fade);

        ll_fade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Restores full opacity however the popup closes: item pick, faded area, outside touch or
        // back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        popupWindow.showAtLocation(btn_submit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the whole activity window to half opacity while the popup is shown.
        backgroundAlpha(0.5f);
    }

    /**
     * Reads the current window attributes, changes only alpha and writes them back so the other
     * attributes are kept.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    private void requestData() {
        // Unlike the other two requests, this one identifies the user by merchantId from
        // StorageCustomerInfo02Util.
        String customerId = StorageCustomerInfo02Util.getInfo("merchantId", context);

        HashMap<Integer, String> parms = new HashMap<Integer, String>();
        parms.put(0, "0700");
        parms.put(3, "691005");
        parms.put(42, customerId);
        parms.put(59, Constant.VERSION);
        // Computed after fields 0–59 are in the map, as in the other requests.
        parms.put(64, Constant.getMacData(parms));
        String url = Constant.getUrl(parms);
        final Dialog dialog = ViewUtils.createLoadingDialog(
                context, "获取还款金...", true);
        dialog.show();
        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

            @Override
            public void isLoadingContent() {
            }

            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                LogUtil.d("还款金", content);
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "数据异常", 1000);
                } else {
                    try {
                        JSONObject object = new JSONObject(content);
                        String respCode = object.getString("39");
                        if (respCode.equals("00")) {

                            // Field 16 holds JSON as a string and is parsed a second time; the
                            // object carries allMoney, allItemId and per-card objects keyed by
                            // card ID.
                            repayInfo = new JSONObject(object.getString("16"));

                            balance = repayInfo.getDouble("allMoney");

                            allItemId = repayInfo.getString("allItemId");

                            huankuan_balance.setText(String.valueOf(balance));
                            // Prefills the amount with the total, matching the allItemId that
                            // submit uses when no card is picked.
                            use_recharge.setText(String.valueOf(balance));


                        } else {
                            // JSON errors are only logged here, so a bad reply leaves repayInfo
                            // null and the bank row keeps refusing to open.
                            ViewUtils.makeToast(context, respCode, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute(new String[]{url});
    }


    private void requestSubmit(String password) {
        String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
        HashMap<Integer, String> parms = new HashMap<Integer, String>();
        parms.put(0, "0700");
        parms.put(3, "390007");
        // The password is passed through CommonUtils.Md5 before being placed in field 17.
        parms.put(17,CommonUtils.Md5(password));
        parms.put(42, customerNum);
        // With no card picked the whole balance item is submitted; otherwise the picked card's
        // itemId is used, and a missing itemId aborts before any request is sent.
        if (checkedCard==null) {

            parms.put(16,allItemId);
        }else {
            try {
                parms.put(16,checkedCard.getString("itemId"));
            } catch (JSONException e) {
                e.printStackTrace();
                ViewUtils.makeToast(context,"数据异常,提交失败",1000);
                return;
            }
        }
        parms.put(59, Constant.VERSION);
        // Computed after field 16 is chosen, so the MAC covers whichever item ID is sent.
        parms.put(64, Constant.getMacData(parms));
        String url = Constant.getUrl(parms);
        final Dialog dialog = ViewUtils.createLoadingDialog(
                context, "提交还款金...", true);
        dialog.show();
        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

            @Override
            public void isLoadingContent() {
            }

            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                LogUtil.d("提交还款金", content);
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "数据异常", 1000);
                } else {
                    try {
                        JSONObject object = new JSONObject(content);
                        String respCode = object.getString("39");
                        if (respCode.equals("00")) {
                            ViewUtils.makeToast(context,"还款成功",0);

                           // Closing the screen on success means the balance is fetched again the
                           // next time this screen opens.
                           finish();

                        } else {
                            ViewUtils.makeToast(context, respCode, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute(new String[]{url});
    }


    /**
     * Reads the outer bindCards list on every call, so the popup shows that list's contents at the
     * moment it is rendered.
     */
    class MyAdapter extends BaseAdapter {

        public MyAdapter() {

        }

        @Override
        public int getCount() {
            return bindCards.size();
        }

        @Override
        public Object getItem(int position) {
            return bindCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, but the child views are looked up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.choice_bank_item, null);
            }
            ImageView head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
            TextView tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            TextView tv_bank_account = (TextView) convertView.findViewById(R.id.tv_bank_account);

            BindCard bd = bindCards.get(position);
            String bankName = bd.getBANK_NAME();
            tv_bank_name.setText(MyApplication.getBankName(bankName)); // 银行名称 就是显示 bank_name 这个字段
            //获取银行账户
            tv_bank_account.setText(bd.getBANK_ACCOUNT() );
            Utils.initBankCode(bankName, head_iv, context);
            return convertView;
        }
    }

    /**
     * 获取已绑定的银行卡
     */
    public void requestBankCard() {

        HashMap<Integer, String> requestData = new HashMap<Integer, String>();
        String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
        requestData.put(0, "0700");
        requestData.put(3, "190932");
        requestData.put(42, customerNum);
        requestData.put(59, Constant.VERSION);
        requestData.put(64, Constant.getMacData(requestData));
        String url = Constant.getUrl(requestData);

        LogUtil.d("requestData", "url = " + url);
        // The request is tagged with this activity's simple class name.
        NetUtils.sendStringRequest(context, url, context.getClass().getSimpleName(), new NetUtils.RequestCallBack() {
            @Override
            public void loading() {
            }

            @Override
            public void successful(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.has("39")) {
                            String code = (String) obj.get("39");
                            if ("00".equals(code)) {
                                String customerInfosString = obj.getString("57");
                                if (!TextUtils.isEmpty(customerInfosString)) {
                                    List<BindCard> bindCard = JSONArray.parseArray(customerInfosString, BindCard.class);
                                    // The list is cleared before refilling so a repeated reply
                                    // does not duplicate cards; this only happens when field "57"
                                    // is non-empty.
                                    bindCards.clear();
                                    for (int j = 0; j < bindCard.size(); j++) {
                                        BindCard bindCard1 = bindCard.get(j);
                                        String increase_limit_status = bindCard1.getINCREASE_LIMIT_STATUS();
                                        // Only cards with status "10B" are offered in the popup.
                                        if ("10B".equals(increase_limit_status)) {
                                            bindCards.add(bindCard1);
                                        }
                                    }

                                }
                            } else {
                                // A known code shows its mapped hint; an unmapped one shows the
                                // raw code.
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

            // Network errors show nothing and leave bindCards as it was.
            @Override
            public void errored(String response) {

            }
        });
    }


}
