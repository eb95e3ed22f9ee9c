/*
 * Shows the customer's bound credit cards in a pull-to-refresh list and lets them collect per-card
 * plans for a repayment schedule, gated by an activation flag kept in local storage. While that
 * flag is "0", becoming visible or pulling to refresh opens an activation dialog (by code or by
 * online payment) instead of loading; otherwise begin and each refresh call requestDatas, which
 * fills datas and a new adapter. Tapping a card runs requestData, which on code "00" opens the
 * plan editor for a result; onActivityResult then adds the returned plan to selectList and
 * selectId, and the plan button forwards selectList to the preview screen. Every server call fills
 * an integer-keyed field map, signs it into field 64 and turns it into a URL through Constant.
 */
package com.elnolor.com.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elnolor.com.activity.CreatePlanActivity;
import com.elnolor.com.activity.ImproveActivity_;
import com.elnolor.com.activity.MyApplication;
import com.elnolor.com.activity.MyPlanActivity;
import com.elnolor.com.activity.YuLanPlanActivity;
import com.elnolor.com.activity.weixinpayActivity;
import com.elnolor.com.common.CommonAdapter;
import com.elnolor.com.common.CommonViewHolder;
import com.elnolor.com.model.BindCard;
import com.elnolor.com.model.SupportCardList;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentFragment extends Fragment {
    /**
     * Given as the request tag to NetUtils.sendStringRequest on every list load.
     */
    String TAG = "RepaymentFragment";
    Activity context;
    PullToRefreshListView pull_to_refresh_listview;
    Button plan_btn;
    /**
     * Cards from the last list response, in display order; item clicks index into it, so it must
     * stay the list the current adapter was built from.
     */
    ArrayList<BindCard> datas;
    TextView tv_right;
    /**
     * Plans returned from the plan editor, one entry per accepted result; the plan button sends it
     * to the preview screen, and every list load empties it.
     */
    List<SupportCardList> selectList;
    /**
     * Card ids kept alongside selectList, added and cleared at the same points.
     */
    List<String> selectId;
    /**
     * Keeps the last Intent passed to onActivityResult, whatever its request and result codes.
     */
    Intent i_intent;
    private FrameLayout fl_nodata;
    /**
     * "0" means the repayment feature is not activated and blocks list loading; any other value
     * lets the list load. Starts as "0" until initData reads the stored value.
     */
    String isYangka = "0";
    private Map<String, String> categoryMap;//绑定信用卡返回数据

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because requests, dialogs and storage lookups below all need the hosting Activity
        // and read it from this field.
        context = getActivity();

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huankuan, null);
        // Created before initData and begin, because the listeners and the first load read and
        // clear these lists.
        selectList = new ArrayList<>();
        selectId = new ArrayList<>();
        initData(view);
        begin();
        return view;
    }

    /**
     * Each time the fragment is marked visible while the in-memory flag is still "0", the
     * activation dialog is offered again; the flag comes from the field, which initData, refresh
     * and a successful activation keep up to date.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && isYangka.equals("0")) {
            createDiglog();
        }
    }

    void initData(View view) {
        // Read before begin runs, so the first load in onCreateView sees the stored activation
        // state.
        isYangka = StorageCustomerInfo02Util.getInfo("isYangka", context);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title_des);
        tv_title.setText("制定计划");
        view.findViewById(R.id.ll_back).setVisibility(View.INVISIBLE);
        plan_btn = (Button) view.findViewById(R.id.plan_btn);
        fl_nodata = (FrameLayout) view.findViewById(R.id.fl_nodata);
        pull_to_refresh_listview = (PullToRefreshListView) view
                .findViewById(R.id.pull_to_refresh_listview);

        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("我的计划");
        tv_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, MyPlanActivity.class));
            }
        });
        plan_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty selection only shows a toast; at least one plan must have come back
                // from the plan editor first.
                if (selectList.size() == 0) {

                    ViewUtils.makeToast(context, "请选择卡", 150);
                } else {
                    Intent intent = new Intent(context, YuLanPlanActivity.class);
                    Bundle mBundle = new Bundle();
                    // The cast holds because selectList is always created as an ArrayList, which
                    // is Serializable.
                    mBundle.putSerializable("cardList", (Serializable) selectList);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }

            }
        });
        pull_to_refresh_listview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Re-read from storage on every pull, so a flag stored since the last read
                        // takes effect without recreating the fragment.
                        isYangka = StorageCustomerInfo02Util.getInfo("isYangka", context);
                        if (isYangka.equals("0")) {
                            createDiglog();
                            // Completed at once because no request is started on this path, and
                            // nothing else would stop the refresh header.
                            pull_to_refresh_listview.onRefreshComplete();
                        } else {
                            pull_to_refresh_listview.getLoadingLayoutProxy()
                                    .setLastUpdatedLabel(
                                            "上次刷新时间:"
                                                    + CommonUtils
                                                    .getTime("HH:mm:ss"));
                            // The request is asynchronous, so the selections below are cleared
                            // before the new card list arrives.
                            requestDatas(true, 1);
                            selectId.clear();
                            selectList.clear();
                        }
                    }
                });

        pull_to_refresh_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @SuppressWarnings("unchecked")
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // List positions run one ahead of datas indexes, so position 1 maps to
                        // datas index 0.
                        BindCard card = datas.get(position - 1);

                        requestData(card);
                    }
                });
    }

    /**
     * 查询此卡是否已绑定，未绑定则进入完善资料页面
     */
    void requestData(final BindCard bindCard) {

        // The request carries the customer number plus fixed fields; the tapped card only decides
        // what is passed to the next screen.
        String customerNum = StorageCustomerInfoUtil.getInfo("customerNum",
                context);
        HashMap<Integer, String> parms = new HashMap<Integer, String>();
        parms.put(0, "0700");
        parms.put(3, "390021");
        parms.put(34, "1");
        parms.put(42, customerNum);
        parms.put(59, Constant.VERSION);
        // getMacData receives the map as filled so far, so every field meant to be covered by the
        // signature must be put before this line.
        parms.put(64, Constant.getMacData(parms));
        String url = Constant.getUrl(parms);

        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            public void isLoadingContent() {

            }

            public void isLoadedContent(String result) {
                if (TextUtils.isEmpty(result)) {
                    ViewUtils.makeToast(context, "网络异常", 1500);
                } else {
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(result);
                        // getString throws when field 39 is missing; that JSONException is caught
                        // below, where it is only printed and no toast appears.
                        String code = jsonObj.getString("39");
                        if (code.equals("00")) {
                            Intent intent = new Intent(context, CreatePlanActivity.class);
                            intent.putExtra("cardNo", bindCard.getBANK_ACCOUNT()).putExtra("id", bindCard.getID());
                            // Request code 1 is the one onActivityResult accepts, so the returned
                            // plan is added to the selection.
                            startActivityForResult(intent, 1);

                        } else {
                            ViewUtils.makeToast(context, "此卡没有绑定，请先绑定", 1500);
                            // Rebuilt on each unbound answer, so categories from an earlier tap
                            // never carry over.
                            categoryMap = new HashMap<>();
                            if (jsonObj.has("36")) {
                                // Field 36 holds a JSON array as a string; each element gives one
                                // code-to-category entry, and a repeated code keeps the later
                                // category.
                                String categories = jsonObj.getString("36");
                                JSONArray jsonArray = new JSONArray(categories);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject02 = jsonArray.getJSONObject(i);
                                    categoryMap.put(jsonObject02.getString("code"), jsonObject02.getString("category"));
                                }
                            }
                            Intent intent = new Intent();
                            intent.putExtra("bindCard", bindCard);
                            // The cast holds because categoryMap is always created as a HashMap,
                            // which is Serializable.
                            intent.putExtra("categoryMap", (Serializable) categoryMap);
                            intent.setClass(context, ImproveActivity_.class);
                            startActivity(intent);
                            ViewUtils.overridePendingTransitionCome(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        task.execute(url);
    }

    /**
     * Runs once from onCreateView, after initData has read the flag, with the same steps as a
     * refresh.
     */
    void begin() {//已激活时才加载数据
        if (!isYangka.equals("0")) {
            pull_to_refresh_listview.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间:" + CommonUtils.getTime("HH:mm:ss"));
            requestDatas(true, 1);
            selectId.clear();
            selectList.clear();
        }
    }

    /**
     * Offers activation only when checkCustomerInfoComplete is true; otherwise nothing is shown.
     * The dialog cannot be cancelled by Back, so the user must press one of its three buttons.
     */
    void createDiglog() {
        if (checkCustomerInfoComplete()) {
            final EditText text = new EditText(context);
            text.setHint("请输入激活码");
            new AlertDialog.Builder(context).setTitle("激活信用卡还款功能")
                    .setView(text).setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            // Built on every press but only shown once the request starts, through
                            // isLoadingContent.
                            final Dialog loadingDialog = ViewUtils.createLoadingDialog(context, "验证中。。。。", true);
                            // Android closes an AlertDialog after its positive button is pressed,
                            // so an empty entry ends with this toast and the dialog gone.
                            if (TextUtils.isEmpty(text.getText())) {
                                Toast.makeText(context, "请输入激活码",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                HashMap<Integer, String> requestData = new HashMap<Integer, String>();
                                String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
                                requestData.put(0, "0700");
                                requestData.put(3, "190211");
                                requestData.put(8, text.getText().toString());
                                requestData.put(42, customerNum);
                                requestData.put(59, Constant.VERSION);
                                // As in requestData, the signature is computed after field 8 holds
                                // the entered code, so the code is part of the signed map.
                                requestData.put(64, Constant.getMacData(requestData));
                                String url = Constant.getUrl(requestData);
                                MyAsyncTask myAsyncTask = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
                                    public void isLoadingContent() {
                                        loadingDialog.show();
                                    }

                                    public void isLoadedContent(String result) {
                                        loadingDialog.dismiss();
                                        // Both dialogs close as soon as any answer arrives,
                                        // whether it is a success, a rejection or an empty result.
                                        dialog.dismiss();
                                        if (TextUtils.isEmpty(result)) {
                                            ViewUtils.makeToast(context, "网络异常", 1500);
                                        } else {
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                String code = jsonObject.getString("39");
                                                // Only codes 01, 02, 03 and 00 give feedback; any
                                                // other code closes the dialog silently.
                                                if (code.equals("01")) {
                                                    ViewUtils.makeToast(context, "激活码不对", 1500);
                                                } else if (code.equals("02")) {
                                                    ViewUtils.makeToast(context, "激活码已被使用过", 1500);
                                                } else if (code.equals("03")) {
                                                    ViewUtils.makeToast(context, "不属于你代理的激活码", 1500);
                                                } else if (code.equals("00")) {
                                                    ViewUtils.makeToast(context, "激活成功", 1500);
                                                    // Only "00" stores the activated flag, and keeps it
                                                    // for the next visibility change. The list is not
                                                    // loaded here, but on the next pull to refresh.
                                                    StorageCustomerInfo02Util.putInfo(context, "isYangka", "1");
                                                    isYangka = "1";
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }
                                });
                                myAsyncTask.execute(url);
                            }
                        }
                    }).setNegativeButton("取消", null).setNeutralButton("在线激活", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    View popunwindwow = LayoutInflater.from(context).inflate(R.layout.wxalilayout, null);
                    AlertDialog.Builder aBuilder = new AlertDialog.Builder(context).setTitle("选择支付方式")

                            .setView(popunwindwow);

                    aBuilder.show();

                    // The amount comes from storage as text; an empty or non-numeric value makes
                    // the BigDecimal constructor throw NumberFormatException.
                    String jhMoney = StorageCustomerInfo02Util.getInfo("jhMoney", context);
                    BigDecimal bigDecimal01 = new BigDecimal(jhMoney);
                    BigDecimal bigDecimal02 = new BigDecimal("100");
                    // BigDecimal keeps the scale of its inputs, so a stored "9.9" becomes "990.0"
                    // and "10" becomes "1000".
                    final String my = bigDecimal01.multiply(bigDecimal02).toString();

                    //aliPay
                    popunwindwow.findViewById(R.id.zfb_iv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Both payment buttons open the same payment screen with the same
                            // amount and flags; only paytype differs, "z" here and "w" below.
                            Intent weixin_intent = new Intent();
                            weixin_intent.setClass(context,weixinpayActivity.class);
                            weixin_intent.putExtra("money", my);
                            weixin_intent.putExtra("paytype", "z");
                            weixin_intent.putExtra("isup", "yes");
                            weixin_intent.putExtra("isjihuo", "2");
                            startActivity(weixin_intent);
                        }
                    });

                    //weixin
                    popunwindwow.findViewById(R.id.wx_iv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent weixin_intent = new Intent();
                            weixin_intent.setClass(context,weixinpayActivity.class);
                            weixin_intent.putExtra("money", my);
                            weixin_intent.putExtra("paytype", "w");
                            weixin_intent.putExtra("isup", "yes");
                            weixin_intent.putExtra("isjihuo", "2");
                            startActivity(weixin_intent);
                        }
                    });

                }
            })

                    .show();

        }
    }


    private void requestDatas(boolean isShow, int method) {
        // Replaced before the request is sent, so until the answer arrives item clicks see an
        // empty list.
        datas = new ArrayList<>();
        HashMap<Integer, String> requestData = new HashMap<Integer, String>();
        String customerNum = StorageCustomerInfoUtil.getInfo("customerNum",
                context);
        // 请求

        requestData.put(0, "0700");
        // Field 3 selects the card-list query; the isShow and method arguments do not change the
        // request.
        requestData.put(3, "190932");
        requestData.put(42, customerNum);
        requestData.put(59, Constant.VERSION);

        // 生成签名
        requestData.put(64, Constant.getMacData(requestData));
        // 组装请求
        String url = Constant.getUrl(requestData);
        LogUtil.i("login", url);
        NetUtils.sendStringRequest(context, url, TAG,
                new NetUtils.RequestCallBack() {
                    @Override
                    public void loading() {

                    }

                    @Override
                    public void successful(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject01;
                            try {
                                jsonObject01 = new JSONObject(result);
                                if (jsonObject01.has("39")) {
                                    String code = (String) jsonObject01.get("39");
                                    if ("00".equals(code)) {
                                        // Field 57 holds the cards as a JSON array string, parsed
                                        // into BindCard objects with fastjson.
                                        String customerInfosString = jsonObject01.getString("57");
                                        LogUtil.syso("customerInfosString==" + customerInfosString);
                                        System.out.print("返回的是+++++++++++++++" + customerInfosString);
                                        // An empty field 57 leaves the previous adapter and the
                                        // no-data view untouched, although datas is already the
                                        // new empty list.
                                        if (!TextUtils.isEmpty(customerInfosString)) {
                                            List<BindCard> bindCard = com.alibaba.fastjson.JSONArray.parseArray(customerInfosString, BindCard.class);
                                            datas.clear();
                                            for (int m = 0; m < bindCard.size(); m++) {
                                                BindCard bindCard01 = bindCard.get(m);
                                                datas.add(bindCard01);
                                            }
                                            // A new adapter is set on each successful load,
                                            // wrapping the same datas list that item clicks index
                                            // into.
                                            pull_to_refresh_listview.setAdapter(new CommonAdapter<BindCard>(context, datas, R.layout.bind_item) {
                                                public void convert(CommonViewHolder holder, BindCard card) {
                                                    String no = card.getBANK_ACCOUNT();
                                                    // Only the last four characters are shown, so
                                                    // "6222021234567890" is shown as "**** **** ****
                                                    // 7890".
                                                    holder.setText(R.id.tv_bankNum, "**** **** **** " + no.substring(no.length() - 4))
                                                            .setText(R.id.tv_billDay, "账单日 " + card.getBILL_DAY() + "日")
                                                            .setText(R.id.tv_payDay, "还款日 " + card.getREPAYMENT_DAY() + "日");
                                                }
                                            });
                                            // The no-data view is shown only when a successful
                                            // response parses to zero cards.
                                            if (datas.size() > 0) {
                                                fl_nodata.setVisibility(View.GONE);
                                            } else {
                                                fl_nodata.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        // Unknown codes fall back to a toast showing the raw code,
                                        // so every non-"00" answer gives some message.
                                        String resultValue = MyApplication
                                                .getErrorHint(code);

                                        if (!TextUtils.isEmpty(resultValue)) {
                                            // 显示错误信息
                                            ViewUtils.makeToast(context, resultValue, 1000);
                                        } else {
                                            // 未定义的错误
                                            ViewUtils.makeToast(context, "未知错误，错误码：" + code, 1500);
                                        }
                                    }
                                } else {
                                    ViewUtils.makeToast(context, context.getString(R.string.server_error),
                                            1000);
                                }
                            } catch (JSONException e) {
                                ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                                e.printStackTrace();
                            }
                        } else {
                            ViewUtils.makeToast(context, context.getString(R.string.server_error), 1000);
                        }
                        // Reached on every success path, including the error toasts, so the
                        // refresh header always stops; errored below does the same without a
                        // message.
                        pull_to_refresh_listview.onRefreshComplete();
                    }

                    @Override
                    public void errored(String msg) {
                        pull_to_refresh_listview.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        i_intent = data;

        // RESULT_OK is the Activity constant, read here through the instance; cancelled or failed
        // results leave the selection unchanged.
        if (resultCode == context.RESULT_OK) {
            if (requestCode == 1) {
                SupportCardList addNewCardResponse = new SupportCardList();
                addNewCardResponse.setBindCardId(data.getStringExtra("id"));
                addNewCardResponse.setCardNo(data.getStringExtra("cardNo"));

                // The editor must return debtMoney and balanceMoney as numeric strings; a missing
                // extra is null, and the BigDecimal constructor throws on null or non-numeric
                // text.
                addNewCardResponse.setDebtMoney(new BigDecimal(data.getStringExtra("debtMoney")));
                addNewCardResponse.setBalanceMoney(new BigDecimal(data.getStringExtra("balanceMoney")));
                // A missing date extra becomes 0.
                addNewCardResponse.setStartDate(data.getLongExtra("startDate", 0));
                addNewCardResponse.setEndDate(data.getLongExtra("endDate", 0));
                // Nothing checks for an id already present, so planning the same card twice adds
                // two entries to both lists.
                selectList.add(addNewCardResponse);
                selectId.add(data.getStringExtra("id"));

            }

        }

    }

    /*
  * 检查客户必备资料
  */
    private boolean checkCustomerInfoComplete() {
        // Returns true only when bankAccount and the 10E and 10F image values are all non-empty in
        // storage; otherwise createDiglog shows nothing.
        boolean isComplate = false;
        String bankAccount = StorageCustomerInfo02Util.getInfo("bankAccount", context);
        String infoImageUrl_10M = StorageCustomerInfo02Util.getInfo("infoImageUrl_10M", context);
        String infoImageUrl_10E = StorageCustomerInfo02Util.getInfo("infoImageUrl_10E", context);
        String infoImageUrl_10F = StorageCustomerInfo02Util.getInfo("infoImageUrl_10F", context);

        if (!TextUtils.isEmpty(bankAccount) && !TextUtils.isEmpty(infoImageUrl_10E)
                && !TextUtils.isEmpty(infoImageUrl_10F))
            isComplate = true;

        return isComplate;
    }
}
