/*
 * Builds a membership-upgrade screen whose three image buttons open other activities, two of them
 * gated on the stored customer status. initData wires the views and reads freezeStatus once into
 * recheck, while every tap re-reads storage through checkCustomerInfoComplete. requestData sends a
 * numbered-field request signed with a MAC, and on a "00" reply shows field 41 in money_total and
 * hands field 40 to a DanceWageTimer on money_tv. context is captured in onCreate, which runs
 * before onCreateView, so it is set before any view is wired.
 */
package com.elnolor.com.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolor.com.activity.AgentUpActivity;
import com.elnolor.com.activity.CustomerinfoActivity;
import com.elnolor.com.activity.EarningByShareActivity;
import com.elnolor.com.activity.TuiguangshangActivity;
import com.elnolor.com.pager.DanceWageTimer;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends Fragment {

    /**
     * Host activity captured in onCreate and used for every storage read, toast and intent.
     */
    Activity context;
    TextView money_tv, money_total;
    private DanceWageTimer myDanceTimer;
    /**
     * Set only while the view is built, when freezeStatus is "10D", and never reset, so shiming
     * sees the status as it was at view creation.
     */
    boolean recheck;
    String bankAccount, source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_xuan_ze_guo_jia, null);
        initData(view);
        return view;
    }

    void initData(View view) {
        // With the literal first, a null stored value simply gives false.
        if ("10D".equals(StorageCustomerInfo02Util.getInfo("freezeStatus", context))) {
            recheck = true;
        }
        TextView title = (TextView) view.findViewById(R.id.tv_title_des);
        title.setText("会员升级");
        view.findViewById(R.id.ll_back).setVisibility(View.INVISIBLE);
        money_tv = (TextView) view.findViewById(R.id.money_tv);
        money_total = (TextView) view.findViewById(R.id.money_total);
        // A failed check here only shows a one-second toast, unlike the second button, which hands
        // off to shiming.
        view.findViewById(R.id.iv_xianggang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCustomerInfoComplete()) {//实名认证完成
                    Intent intent_1 = new Intent();
                    intent_1.setClass(context, EarningByShareActivity.class);
                    startActivity(intent_1);
                } else {//如果实名认证未通过，先通过实名认证
                    ViewUtils.makeToast(context, "请先实名认证", 1000);
                }
            }
        });
        view.findViewById(R.id.iv_fenxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCustomerInfoComplete()) {//如果实名认证已经通过
                    Intent intent = new Intent(context, TuiguangshangActivity.class);
                    intent.putExtra("istuiguan", true);
                    startActivity(intent);
                } else {//如果实名认证未通过，先通过实名认证
                    shiming();
                }
            }
        });
        // No status check: AgentUpActivity opens on every tap.
        view.findViewById(R.id.daili_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AgentUpActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Map keys are field numbers. The MAC is computed from the map while it holds fields 0, 3 and
     * 59, and only then stored under 64, so the URL is built from all four fields.
     */
    public void requestData() {
        HashMap<Integer, String> dataMap = new HashMap<Integer, String>();
        dataMap.put(0, "0700");
        dataMap.put(3, "190209");
        dataMap.put(59, Constant.VERSION);
        String mac = Constant.getMacData(dataMap);
        dataMap.put(64, mac);
        String urlData = Constant.getUrl(dataMap);

        LogUtil.i("login", urlData);
        MyAsyncTask myAsyncTask = new MyAsyncTask(
                new MyAsyncTask.LoadResourceCall() {

                    @Override
                    public void isLoadingContent() {
                    }

                    @Override
                    public void isLoadedContent(String data) {
                        // An empty reply gets the server-error toast and nothing is parsed.
                        if (StringUtil.isEmpty(data)) {
                            ViewUtils.makeToast(context,
                                    getString(R.string.server_error),
                                    1500);
                            return;
                        }
                        try {
                            JSONObject result = new JSONObject(data);

                            String code = (String) result.get("39");
                            // Any code other than "00" leaves both views unchanged, with no
                            // message.
                            if ("00".equals(code)) {
                                String moey = result.getString("40");
                                // Round-tripping through double normalises the text, e.g. "12" is
                                // shown as "12.0".
                                money_total.setText(String.valueOf(Double.parseDouble(result.getString("41"))));
                                float myMoney = Float.parseFloat(moey);
                                // Each successful reply builds and starts a new timer, replacing
                                // the field's previous reference.
                                myDanceTimer = new DanceWageTimer(50, 1, money_tv, myMoney);
                                myDanceTimer.start();
                            }

                        } catch (JSONException e) {
                            // JSON errors are only printed, so the views keep their earlier
                            // values.
                            e.printStackTrace();
                        }
                    }
                });
        myAsyncTask.execute(urlData);
    }

    /**
     * Returns true only when the stored freezeStatus equals "10B"; as a side effect it refreshes
     * the bankAccount field from storage.
     */
    private boolean checkCustomerInfoComplete() {
        bankAccount = StorageCustomerInfo02Util.getInfo("bankAccount", context);
        String realNameImage = StorageCustomerInfo02Util.getInfo("infoImageUrl_10M", context);
        String identityCardFrontImage = StorageCustomerInfo02Util.getInfo("infoImageUrl_10E", context);
        String identityCardBackImage = StorageCustomerInfo02Util.getInfo("infoImageUrl_10F", context);
        String freezeStatus = StorageCustomerInfo02Util.getInfo("freezeStatus", context);
        return freezeStatus.equals("10B");
    }

    public void shiming() {
        // After a resubmission, the user gets a wait message instead of the information form.
        if (recheck) {
            ViewUtils.makeToast(context, "您的信息已经重新提交，我们正在加紧审核，请稍侯", 1500);
        } else {
            Intent intent_customerinfo = new Intent(context, CustomerinfoActivity.class);
            // Each call re-reads storage. From the second button this runs after the check failed,
            // so both calls normally yield false, and it is persisted as the text "false".
            intent_customerinfo.putExtra("isInfoComplete", checkCustomerInfoComplete());
            StorageCustomerInfo02Util.putInfo(context, "isInfoComplete", checkCustomerInfoComplete() + "");
            startActivity(intent_customerinfo);
            ViewUtils.overridePendingTransitionCome(context);
        }
    }
}
