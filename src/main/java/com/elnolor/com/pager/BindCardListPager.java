/*
 * Shows the customer's bound credit cards in a pull-to-refresh list and lets the user unbind a
 * card, open its plans, or edit its bill and repayment days. initView inflates the layout and
 * calls initData, which installs the refresh listener and sends the first query. Every pull and
 * every successful unbind calls requestData again. requestData filters the returned cards by
 * identify into the shared bindCards list, stores isAuth and creaditNum, and binds that list to
 * one MyAdapter made on the first load. When in is true, tapping a row pays money with that card
 * instead.
 */
package com.elnolor.com.pager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elnolor.com.activity.CardInformationReviseActivity;
import com.elnolor.com.activity.MyApplication;
import com.elnolor.com.activity.PlanListActivty;
import com.elnolor.com.activity.PlanModeActivity_;
import com.elnolor.com.common.CommonAdapter;
import com.elnolor.com.common.CommonViewHolder;
import com.elnolor.com.model.BindCard;
import com.elnolor.com.utils.CommonUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardListPager extends BasePager {
    @SuppressWarnings("unused")
    private static final String TAG = "BindCardListPager";
    /**
     * Picks which returned cards are listed: 1 and 3 keep only cards with status 10B, 2 keeps
     * every card, and any other value matches no switch case and keeps none.
     */
    private final int identify;
    /**
     * Amount sent as field 5 by payWithCard; nothing else in this class reads it.
     */
    String money;
    /**
     * One list instance shared with MyAdapter; requestData clears and refills it in place instead
     * of replacing it, so the adapter's reference stays current.
     */
    ArrayList<BindCard> bindCards;

    //是否是落地页进来的
    private boolean isLuoDi;

    /**
     * pull_to_refresh_listview must already be assigned when super(context) returns, because the
     * in branch registers a click listener on it right away. identify and in are final, so the
     * filter mode and the pay-on-tap behaviour are fixed for the pager's life.
     */
    public BindCardListPager(Context context, int identify, String money, boolean in, boolean isLuoDi) {
        super(context);
        this.identify = identify;
        this.money = money;
        this.in = in;
        this.isLuoDi = isLuoDi;
        // Opened to pay (in: the collection keypads' card step), a tap on a card pays money with it.
        if (in) {
            pull_to_refresh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    payWithCard((BindCard) parent.getItemAtPosition(position));
                }
            });
        }
    }

    PullToRefreshListView pull_to_refresh_listview;
    private MyAdapter mAdapter;
    private FrameLayout fl_nodata;
    private final boolean in;

    @Override
    public View initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.bind_card_list_pager, null);
        pull_to_refresh_listview = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listView);
        fl_nodata = (FrameLayout) view.findViewById(R.id.fl_nodata);
        // Called only after both views are found, since initData registers a listener on the list
        // view and starts the first request.
        initData();
        return view;
    }


    @Override
    public void initData() {
        // Created before the first request; the adapter made in requestData holds this same
        // instance from then on.
        bindCards = new ArrayList<BindCard>();
        pull_to_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label shows the time the pull began, e.g. a pull at 2:05:09 pm reads
                // 上次刷新时间:14:05:09.
                pull_to_refresh_listview.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间:" + CommonUtils.getTime("HH:mm:ss"));
                requestData();
            }
        });
        // First load happens at once, without waiting for the user to pull.
        requestData();
    }

    /**
     * Pays money (fen) with the card: code 999003 (5 amount, 6 the card's
     * bind ID, 42 customerNum). On "00" the hosting activity closes with RESULT_OK.
     */
    private void payWithCard(BindCard bean) {
        HashMap<Integer, String> requestData = new HashMap<>();
        requestData.put(0, "0700");
        requestData.put(3, "999003");
        requestData.put(5, money);
        requestData.put(6, bean.getID());
        requestData.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
        // getMacData is called once fields 0, 3, 5, 6 and 42 are in the map, and its result is
        // added last as 64.
        requestData.put(64, Constant.getMacData(requestData));
        NetUtils.sendStringRequest(context, Constant.getUrl(requestData), "BindCardListPager", new NetUtils.RequestCallBack() {

            @Override
            public void loading() {
            }

            @Override
            public void successful(String content) {
                try {
                    // getString throws JSONException when field 39 is missing, which falls to the
                    // catch and shows the server error toast.
                    String code = new JSONObject(content).getString("39");
                    // Success needs context to be an Activity: it sets RESULT_OK and finishes it,
                    // so the activity that started it for a result receives OK.
                    if ("00".equals(code)) {
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        ((Activity) context).finish();
                    } else {
                        // A code with no hint text shows 未知错误，错误码： followed by the raw code for
                        // 1.5 seconds; a known code shows its hint for the same time.
                        String resultValue = MyApplication.getErrorHint(code);
                        ViewUtils.makeToast(context, TextUtils.isEmpty(resultValue) ? "未知错误，错误码：" + code : resultValue, 1500);
                    }
                } catch (JSONException e) {
                    ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                }
            }

            @Override
            public void errored(String volleyError) {
                ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
            }
        });
    }

    /**
     * Shared by the two unbind callbacks: isLoadingContent creates and shows it, and
     * isLoadedContent dismisses it, so the loaded callback relies on the loading one having run
     * first.
     */
    public Dialog loadingDialog;

    /**
     * 删除银行卡
     *
     * @param bankCard
     */
    private void showDeleteCardDialog(final BindCard bankCard) {
        // Nothing is sent until the user confirms; the negative button has a null listener, so 取消
        // only closes the dialog.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("解绑信用卡").setMessage("是否解绑信用卡").setPositiveButton("解绑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<Integer, String> requestData = new HashMap<Integer, String>();
                String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);    //用户id
                requestData.put(0, "0700");
                requestData.put(3, "190520");
                requestData.put(8, bankCard.getBANK_ACCOUNT());  //要解绑的信用卡卡号
                requestData.put(42, customerNum);  //用户编号
                // The mac is taken over fields 0, 3, 8 and 42; field 64 is put only after this
                // call.
                String macData = Constant.getMacData(requestData);
                requestData.put(64, macData);
                String url = Constant.getUrl(requestData);
                MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
                    @Override
                    public void isLoadedContent(String content) {
                        LogUtil.syso("content==" + content);
                        // Dismissed before the empty check so the dialog closes whether or not the
                        // reply is usable.
                        loadingDialog.dismiss();
                        if (StringUtil.isEmpty(content)) {
                            ViewUtils.makeToast(context, context.getString(R.string.server_error), 1500);
                        } else {
                            try {
                                JSONObject object = new JSONObject(content);
                                // A plain get plus cast: a missing field 39 throws JSONException
                                // and a non-string value throws ClassCastException, and the catch
                                // below handles both as a server error.
                                String responseCode = (String) object.get("39");
                                if ("00".equals(responseCode)) {
                                    ViewUtils.makeToast(context, "解绑成功", 1500);
                                    // Reloads so the unbound card leaves the list and isAuth and
                                    // creaditNum are recomputed.
                                    requestData();
                                } else {
                                    // Unlike the query and pay paths, this shows the raw response
                                    // code rather than its hint text.
                                    ViewUtils.makeToast(context, responseCode, 1500);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ViewUtils.makeToast(context, context.getString(R.string.server_error), 1500);
                            }
                        }
                    }

                    @Override
                    public void isLoadingContent() {
                        loadingDialog = ViewUtils.createLoadingDialog(context, "解绑中...", false);
                        loadingDialog.show();
                    }
                });
                myAsyncTask.execute(url);
            }
        }).setNegativeButton("取消",null).show();
    }

    /**
     * Queries the bound cards with code 190932, field 42 and field 59 set to Constant.VERSION,
     * then rebuilds the list; success and network error both end the pull-to-refresh spinner.
     */
    public void requestData() {
        HashMap<Integer, String> requestData = new HashMap<>();
        String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
        requestData.put(0, "0700");
        requestData.put(3, "190932");    //查询绑定的信用卡
        requestData.put(42, customerNum);
        requestData.put(59, Constant.VERSION);
        String macData = Constant.getMacData(requestData);
        requestData.put(64, macData);
        String url = Constant.getUrl(requestData);
        LogUtil.d("requestData", "url = " + url);
        NetUtils.sendStringRequest(context, url, "BindCardListPager", new NetUtils.RequestCallBack() {

            @Override
            public void loading() {
            }

            @Override
            public void successful(String content) {
                // Ended first so the spinner stops even when the reply is empty, rejected or
                // unparsable.
                pull_to_refresh_listview.onRefreshComplete();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject obj = new JSONObject(content);
                        // A reply without field 39 is handled like unparsable JSON: a server error
                        // toast and no list change.
                        if (obj.has("39")) {
                            String code = (String) obj.get("39");
                            if ("00".equals(code)) {
                                // getString throws if 57 is missing, so a 00 reply without it
                                // lands in the catch and shows the server error toast.
                                String customerInfosString = obj.getString("57");
                                LogUtil.syso("customerInfosString==" + customerInfosString);
                                System.out.print("返回的是+++++++++++++++" + customerInfosString);
                                // An empty field 57 leaves the list, the adapter and both stored
                                // values exactly as the previous load set them.
                                if (!TextUtils.isEmpty(customerInfosString)) {
                                    // fastjson maps each element of the field 57 array onto a
                                    // BindCard.
                                    List<BindCard> allCards = JSONArray.parseArray(customerInfosString, BindCard.class);
                                    // Cleared only after parsing, and refilled in place so the
                                    // adapter keeps pointing at the same list.
                                    bindCards.clear();
                                    LogUtil.v("requestData", "bindCard = " + allCards);
                                    // num counts the cards this mode lists, stored as creaditNum.
                                    int num = 0;
                                    for (int j = 0; j < allCards.size(); j++) {
                                        BindCard card = allCards.get(j);
                                        LogUtil.v("requestData", "identify = " + identify + "===");
                                        LogUtil.v("requestData", "bindCard1 = " + card);
                                        String increase_limit_status = card.getINCREASE_LIMIT_STATUS();		//判断信用卡状态   是不是10B
                                        Log.d("requestData", "increase_limit_status = " + increase_limit_status);
                                        // Example: with cards whose statuses are 10B, null and
                                        // 10B, identify 1 or 3 keeps two and num ends at 2,
                                        // identify 2 keeps all three, and identify 4 keeps none.
                                        switch (identify) {
                                            case 1:
                                                if ("10B".equals(increase_limit_status)) {
                                                    bindCards.add(card);
                                                    num++;
                                                }
                                                break;
                                            case 2:
                                                bindCards.add(card);
                                                num++;
                                                break;
                                            case 3:
                                                if ("10B".equals(increase_limit_status)) {
                                                    bindCards.add(card);
                                                    num++;
                                                }
                                                break;
                                        }
                                    }
                                    // isAuth becomes 1 when at least one card passed the filter,
                                    // else 0, so its value depends on identify as well as on the
                                    // cards returned.
                                    if (bindCards.size() > 0) {
                                        StorageCustomerInfo02Util.putInfo(context, "isAuth", "1");
                                    } else {
                                        StorageCustomerInfo02Util.putInfo(context, "isAuth", "0");
                                    }
                                    StorageCustomerInfo02Util.putInfo(context, "creaditNum", "" + num);
                                    LogUtil.v("requestData", "bindCards += " + bindCards);
                                    // The adapter is made once on the first usable reply; later
                                    // loads hand it the same refilled list and notify so the
                                    // ListView redraws.
                                    if (mAdapter == null) {
                                        mAdapter = new MyAdapter(context, bindCards, R.layout.bind_item);
                                        pull_to_refresh_listview.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.setListData(bindCards);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Same fallback as paying: a known code shows its hint for 1
                                // second, an unknown one shows 未知错误，错误码： plus the code for 1.5
                                // seconds.
                                String resultValue = MyApplication.getErrorHint(code);
                                if (!TextUtils.isEmpty(resultValue)) {
                                    ViewUtils.makeToast(context, resultValue, 1000);
                                } else {
                                    ViewUtils.makeToast(context, "未知错误，错误码：" + code, 1500);
                                }
                            }
                        } else {
                            // Field 39 absent.
                            ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                        }
                    } catch (JSONException e) {
                        ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                        e.printStackTrace();
                    }
                } else {
                    // An empty reply body gets the same server error toast as bad JSON.
                    ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                }
            }

            @Override
            public void errored(String volleyError) {
                // On network error only the spinner is reset; no toast is shown and the list keeps
                // its previous rows.
                pull_to_refresh_listview.onRefreshComplete();
            }
        });
    }


    /**
     * Binds one BindCard to a bind_item row and wires five click targets: delete, plan list, plan
     * mode, bill day and repayment day.
     */
    class MyAdapter extends CommonAdapter<BindCard> {
        public MyAdapter(Context context, List<BindCard> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(CommonViewHolder helper, final BindCard bean) {
            Log.d("BindCardListPager--", "bean = " + bean);
            RelativeLayout rl_bank_bg = (RelativeLayout) helper.getView(R.id.rl_bank_bg);
            String bankName = bean.getBANK_NAME();
            Utils.initBankBg(bankName, rl_bank_bg);
            String bankNum = bean.getBANK_ACCOUNT();
            // With a null account number none of the texts or listeners below are set for this row
            // in this call.
            if (bankNum != null) {
                // Keeps only the last four characters, e.g. 1234567890123456 becomes 3456 and is
                // shown as **** **** **** 3456.
                bankNum = bankNum.substring(bankNum.length() - 4, bankNum.length());
                TextView bank_num = (TextView) helper.getView(R.id.tv_bankNum);
                bank_num.setText("**** **** **** " + bankNum);

                String name = bean.getBANK_ACCOUNT_NAME();
                TextView tv_userName = (TextView) helper.getView(R.id.tv_userName);
                // Shows just the first character of the holder name, e.g. ABC becomes A**.
                tv_userName.setText(name.substring(0, 1) + "**");

                TextView tv_billDay = (TextView) helper.getView(R.id.tv_billDay);
                // Bill and repayment days are shown as returned, e.g. 5 becomes 账单日 5日 and 还款日 5日.
                tv_billDay.setText("账单日 " + bean.getBILL_DAY() + "日");

                TextView tv_payDay = (TextView) helper.getView(R.id.tv_payDay);
                tv_payDay.setText("还款日 " + bean.getREPAYMENT_DAY() + "日");

                // The delete icon only opens the confirm dialog; the unbind request is sent from
                // its confirm button.
                helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //删除信用卡  弹出对话框
                        showDeleteCardDialog(bean);
                    }
                });

                View tv_yylb = helper.getView(R.id.tv_yylb);
                // isLuoDi picks the mode string passed to the plan list: 2 when true, 1 when
                // false.
                tv_yylb.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //查看计划列表
                        PlanListActivty.launch((Activity) context, bean.getBANK_ACCOUNT(), isLuoDi ? "2" : "1");
                    }
                });

                View tv_yyhk = helper.getView(R.id.tv_yyhk);
                tv_yyhk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The whole BindCard goes into the intent, which the putExtra overload
                        // allows only for a Serializable or Parcelable type, with isLuoDi passed
                        // alongside it.
                        Intent intent = new Intent(context, PlanModeActivity_.class);
                        intent.putExtra("bindCard", bean);
                        intent.putExtra("isLuoDi", isLuoDi);
                        context.startActivity(intent);
                    }
                });

                //账单日点击修改
                helper.getView(R.id.tv_billDay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity activity=(Activity)context;
                        // Both day labels start the same edit screen with the same six extras and
                        // request code 1000, so the result alone cannot tell which label was
                        // tapped; context must be an Activity for this cast.
                        activity.startActivityForResult(new Intent(context, CardInformationReviseActivity.class)
                                .putExtra("bankName",bean.getShort_cn_name()).putExtra("bankAccount"
                                ,bean.getBANK_ACCOUNT()).putExtra("limit",bean.getLIMIT_MONEY())
                                .putExtra("bindId",bean.getID()).putExtra("billDay",bean.getBILL_DAY())
                                .putExtra("payDay",bean.getREPAYMENT_DAY()), 1000);
                    }
                });

                //还款日点击修改
                helper.getView(R.id.tv_payDay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity activity=(Activity)context;
                        // Identical launch to the bill-day tap, including request code 1000.
                        activity.startActivityForResult(new Intent(context, CardInformationReviseActivity.class)
                                .putExtra("bankName",bean.getShort_cn_name()).putExtra("bankAccount"
                                ,bean.getBANK_ACCOUNT()).putExtra("limit",bean.getLIMIT_MONEY())
                                .putExtra("bindId",bean.getID()).putExtra("billDay",bean.getBILL_DAY())
                                .putExtra("payDay",bean.getREPAYMENT_DAY()), 1000);
                    }
                });
            }
        }
    }
}
