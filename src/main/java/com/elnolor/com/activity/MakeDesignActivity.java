/*
 * Builds a card repayment plan and hands it to a preview screen. The user picks start and end days
 * in a calendar dialog, enters an amount and the payments per day, then a calculation request
 * fills in fees. In the default mode it also fills in a working fund; when the "zhia" extra is
 * true a separate request without a working fund is used. isCalculate and intent_previewPlan are
 * shared state: edits and date picks clear isCalculate, and each successful response rebuilds the
 * intent. gotoPreviewPlan needs both before it launches, and without "zhia" it may first run a
 * lookup (requestluodi) that launches instead.
 */
package com.elnolor.com.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnolor.com.model.Area;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.DateUtil;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.Utils;
import com.elnolor.com.utils.ViewUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_make_design)
public class MakeDesignActivity extends BaseActivity implements View.OnClickListener {
    @ViewById
    Button bt_calculateWorkingFund, bt_previewPlan;
    @ViewById
    TextView tv_bankEndNum, tv_billDay, tv_payDay, tv_limit, tv_fees;
    @ViewById
    TextView tv_userName, tv_workingFund, tv_payFee, tv_payTimesFee, tv_title_des, tv_feeLossAmount;
    @ViewById
    TextView tv_pendingPayAmount, tv_bankName, tv_payStartDay, tv_payEndDay, tv_payCycleLimitDesc, tv_moneyLimit, tv_choiceArea;
    @ViewById
    EditText et_inputPayAmount;
    @ViewById
    Spinner spinner;
    @ViewById
    TextView tishiyu;
    @ViewById
    RelativeLayout caidan,zonge,zhouzhuanlay;
    @ViewById
    LinearLayout laydiqu;

    @ViewById
    LinearLayout ll_calculateWorkingFund;
    @ViewById
    ImageView iv_bankIcon;
    @ViewById
    View viewa;
    /**
     * When not null, must hold at least four characters, because initData shows its last four with
     * substring(length - 4, length).
     */
    @Extra
    String bankAccount;
    @Extra
    String billDay;
    @Extra
    String payDay;
    @Extra
    String bankCode;
    @Extra
    String limit;
    @Extra
    String bindId;

    @ViewById
    CheckBox rb_save_psw;
    private TextView wx_tv;
    private TextView zfb_tv;

    private Calendar calendar;
    /**
     * Always 1 or 2: the spinner position (0 or 1) plus one, sent as request field 7 and passed on
     * as "dayTimes".
     */
    private int payAmountPerDay = 1;
    private List<String> list;
    private ArrayAdapter<String> adapter;
    /**
     * True from a passing input check until the next amount edit or date pick; gotoPreviewPlan
     * refuses to continue while it is false.
     */
    boolean isCalculate = false;
    /**
     * Static so the nested calendar fragment can format picked dates as yyyy-MM-dd without holding
     * an activity reference.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private PopupWindow mPopWindow;
    private String messgaeMoney;
    private String selectMerNo;
    private String selectMerName;
    private String selectCityId;
    private String selectPriId;
    /**
     * Filled from the area picker result with the keys "province", "city" and "mer"; stays null
     * until a pick succeeds.
     */
    private HashMap<String, Area> area;
    /**
     * Rebuilt by each successful calculation response, so it carries the figures of the latest
     * successful request only.
     */
    Intent intent_previewPlan;
    /**
     * Read from the launching Intent in initData; false when the extra is missing, which selects
     * the working-fund mode.
     */
    boolean zhia;

    /**
     * Attaches two watchers: one caps a two-character start day at 31, the other colors the
     * minimum hint and caps the amount at 200000.
     */
    private void initListener() {
        tv_payStartDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a two-character value is checked; the yyyy-MM-dd text the calendar dialog
                // writes has ten characters and passes untouched.
                if (s.length() == 2) {
                    int first = Integer.parseInt("" + s.toString().charAt(0));
                    // Example: "45" has first digit 4, so it becomes "31"; "35" has first digit 3,
                    // parses to 35 > 31 and also becomes "31"; "07" starts with 0 and is kept.
                    if (first > 3) {
                        // clear() and append() fire this watcher again; after the append the text
                        // is "31", which is not above 31, so the recursion stops.
                        s.clear();
                        s.append("31");
                    } else {
                        if (first != 0) {
                            if (Integer.parseInt(s.toString()) > 31) {
                                s.clear();
                                s.append("31");
                            }
                        }
                    }
                }
            }
        });

        et_inputPayAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // The 500 threshold matches the minimum enforced in CheckInfoIfComplete, so
                    // the red hint predicts that check's toast.
                    if (Integer.parseInt(s.toString()) < 500)
                        tv_moneyLimit.setTextColor(Color.RED);
                    else
                        tv_moneyLimit.setTextColor(getResources().getColor(R.color.color_hui));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any amount edit invalidates an earlier calculation, so the preview cannot be
                // opened with figures computed for a different amount.
                isCalculate = false;
                if (!TextUtils.isEmpty(s.toString())) {
                    // Example: typing "250000" is replaced by "200000"; the replacement re-enters
                    // this method, where 200000 is not above the cap and nothing changes.
                    if (Integer.parseInt(s.toString()) > 200000) {
                        s.clear();
                        s.append("200000");
                    }
                }
            }
        });
    }

    @AfterViews
    void initData() {
        tv_title_des.setText("制定计划");
        // The calendar is also read by the dialog fragment as its initial selection, so each
        // dialog opens on tomorrow's date.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        //默认起始日期为明天
        tv_payStartDay.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));

        list = new ArrayList<>();
        // Positions 0 and 1 of this list map to payAmountPerDay 1 and 2 in the selection listener.
        list.add("每日还款1笔");
        list.add("每日还款2笔");
        // zhia must be read before the branch below that relabels the buttons and hides the hint
        // and menu rows.
        zhia=getIntent().getBooleanExtra("zhia",false);

        adapter = new ArrayAdapter<>(this, R.layout.spinner_layout, list);
        adapter.setDropDownViewResource(R.layout.spiner_drop_down_stytle);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				payAmountPerDay = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        initListener();
        //获得姓名
        String name = StorageCustomerInfo02Util.getInfo("bankAccountName",this);
        // Shows only the last four characters of the account, e.g. an account ending in "1234" is
        // shown as "尾号1234".
        if (bankAccount != null)
            tv_bankEndNum.setText("尾号" + bankAccount.substring((bankAccount.length() - 4), bankAccount.length()));
        if(zhia){
        	bt_previewPlan.setText("下一步");
        	bt_calculateWorkingFund.setText("计算手续费");
        	tishiyu.setVisibility(View.GONE);
        	caidan.setVisibility(View.GONE);
        }else{
        	bt_calculateWorkingFund.setText("计算周转金");
        	tishiyu.setVisibility(View.VISIBLE);
        	caidan.setVisibility(View.VISIBLE);
        }
        
        tv_userName.setText(name);
        // The bank name is looked up in the application-wide map by bankCode; an unknown code
        // yields null text.
        tv_bankName.setText(MyApplication.bankCodeList.get(bankCode));
        tv_limit.setText(limit);
        tv_billDay.setText(billDay);
        tv_payDay.setText(payDay);

        Utils.initBankCode(bankCode,iv_bankIcon,this);
    }

    /**
     * Runs the checks in order and stops at the first failure, showing a toast for it; returns
     * true only when every check passes.
     */
    private boolean CheckInfoIfComplete() {
        boolean isComplete = false;
        String inputPayAmount = et_inputPayAmount.getText().toString().trim();
        if (TextUtils.isEmpty(inputPayAmount)) {
            ViewUtils.makeToast(context, "请输入还款金额", 1000);
        } else if (Integer.parseInt(inputPayAmount) < 500) {
            ViewUtils.makeToast(context, "还款金额不得小于500", 1000);
        } else if (tv_payEndDay.getText().toString().trim().equals("添加日期")) {
            ViewUtils.makeToast(context, "请选择还款结束时间", 1000);
        } else {
            String startDay = tv_payStartDay.getText().toString();
            String endDay = tv_payEndDay.getText().toString();
            long day = DateUtil.getDayBetweenTWodDate(startDay, endDay);
            // The span from DateUtil must be 25 or less; a longer span also turns the cycle hint
            // red.
            if (day > 25) {
                tv_payCycleLimitDesc.setTextColor(Color.RED);
                ViewUtils.makeToast(this, "还款周期不能超过25天", 1000);
            } else {
                try {
                    Date startDate = DateUtil.parseDate(startDay);
                    Date endDate = DateUtil.parseDate(endDay);
                    // The start must be strictly before the end: equal days and reversed days each
                    // get their own toast.
                    int result = startDate.compareTo(endDate);
                    if (result < 0) {
                        isComplete = true;
                    } else if (result == 0) {
                        ViewUtils.makeToast(context, "还款结束时间与还款开始时间不能为同一天", 1500);
                    } else {
                        ViewUtils.makeToast(context, "还款结束时间不能早于还款开始时间", 1500);
                    }
                } catch (ParseException e) {
                    // If either date fails to parse, the check still reports complete.
                    e.printStackTrace();
                    isComplete = true;
                }

            }
        }
        return isComplete;
    }



    @Click({R.id.bt_calculateWorkingFund, R.id.ll_payStartDay, R.id.ll_payEndDay, R.id.bt_previewPlan, R.id.ll_back,
            R.id.tv_choiceArea})
    void click(View view) {

        // Dispatches by view id; the start and end rows open the same dialog fragment, told apart
        // only by the tag passed to show().
        switch (view.getId()) {
            case R.id.ll_payStartDay:    //还款起始日期选择

                new SimpleCalendarDialogFragment().show(getFragmentManager(), "start");

                break;
            case R.id.ll_payEndDay:      //还款结束日期选择
                new SimpleCalendarDialogFragment().show(getFragmentManager(), "end");

                break;
            case R.id.bt_calculateWorkingFund:
                //计算周转金
                if (CheckInfoIfComplete()) {
                    // Set before the request is sent; the preview also needs intent_previewPlan,
                    // which only a successful response builds.
                    isCalculate=true;
                	// The zhia mode hides the working-fund row and calls the request without a
                	// working fund; the default mode shows that row and calls requestData.
                	if (zhia){
                		 zhouzhuanlay.setVisibility(View.GONE);
                         viewa.setVisibility(View.VISIBLE);
                         zonge.setVisibility(View.VISIBLE);
                		requestDatawuyuliu();
                	}else{
                		 zhouzhuanlay.setVisibility(View.VISIBLE);
                         viewa.setVisibility(View.VISIBLE);
                         zonge.setVisibility(View.VISIBLE);
                		requestData();
                	}
                   
                } else

                    isCalculate = false;
                break;

            case R.id.bt_previewPlan:
                //预览计划
                gotoPreviewPlan();
                break;
            case R.id.ll_back:
                //回退
                finish();
                break;
            case R.id.tv_choiceArea:
                // The area picker opens only while the checkbox is ticked; its result comes back
                // under request code 1 in onActivityResult.
                if (rb_save_psw.isChecked()
                        ) {
                    Intent intent = new Intent(context, ActivityChoiceArea.class);
                    startActivityForResult(intent.putExtra("bindId", bindId), 1);
                }
                break;
            default:
                break;
        }
    }


    private void gotoPreviewPlan() {

        // isCalculate is set as soon as the inputs pass the check, but intent_previewPlan is only
        // built when a calculation response succeeds, so both are needed.
        if(isCalculate && intent_previewPlan != null) {
            ll_calculateWorkingFund.setVisibility(View.VISIBLE);
            // The card details from this screen's own extras are copied into the preview intent on
            // every attempt, next to the calculated figures.
            intent_previewPlan.putExtra("bankAccount", bankAccount);
            intent_previewPlan.putExtra("limit", limit);
            intent_previewPlan.putExtra("billDay", billDay);
            intent_previewPlan.putExtra("payDay", payDay);
            intent_previewPlan.putExtra("bankCode", bankCode);
            intent_previewPlan.putExtra("bindId", bindId);
            if(!zhia){
            	// 预览计划
                String s = tv_workingFund.getText().toString();
                int workingFund = Utils.substring_workingFund(s);
                // The displayed working fund must lie in 200..10000 inclusive; e.g. 150 is refused
                // with a toast, while 200 and 10000 pass.
                if (workingFund < 200 || workingFund > 10000) {
                    ViewUtils.makeToast(this, "周转金不能低于200且不高于10000",1500);
                } else {
                	// With an area chosen and the box ticked, the area goes in and requestluodi
                	// decides which screen starts next.
                	if (area != null && rb_save_psw.isChecked()) {
                        intent_previewPlan.putExtra("diquzhi", area);
                        requestluodi();
                    } else {
                        // Without a chosen area, a map holding only "province" with id "-1" and an
                        // empty name is sent, so the "diquzhi" extra is never absent.
                        HashMap<String, Area> placeholder = new HashMap<>();
                        Area area = new Area();
                        area.setId("-1");
                        area.setDivisionName("");
                        placeholder.put("province", area);
                        intent_previewPlan.putExtra("diquzhi", placeholder);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("businessName", selectMerName);
                            jsonObject.put("mcc", selectMerNo);
                            intent_previewPlan.putExtra("industries", jsonObject.toString());
                            startActivity(intent_previewPlan);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }else{
            	 // The zhia mode skips the working-fund range check and the area handling and
            	 // starts the preview directly.
            	 startActivity(intent_previewPlan);
            }
          

        } else {
            // The input check runs again first, so a toast about a missing or invalid input takes
            // precedence over the reminder to calculate.
            if(CheckInfoIfComplete()) ViewUtils.makeToast(this, zhia ? "请先计算手续费" : "请先计算周转金", 1500);

        }

    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the popup built in showPopupWindow, which registers this activity
        // as the listener of its "chongzhi" view.
        switch (v.getId()) {

            case R.id.chongzhi:
                // The popup is dismissed before the next activity starts; mPopWindow is set only
                // by showPopupWindow.
                mPopWindow.dismiss();
                startActivity(new Intent(context, ZhanghuchongzhiActivity.class));

                break;
            default:
                break;
        }
    }


    /**
     * 星期几用国字标示
     *
     * @param date
     * @return 星期
     */
    private static String numToChinese(int date) {
        // Calendar.DAY_OF_WEEK counts from Sunday as 1, so 1 maps to "日" and 2 to "一"; any value
        // outside 1..7 returns the empty string.
        String week = "";
        switch (date) {
            case 1:
                week = "日";
                break;
            case 2:
                week = "一";
                break;
            case 3:
                week = "二";
                break;
            case 4:
                week = "三";
                break;
            case 5:
                week = "四";
                break;
            case 6:
                week = "五";
                break;
            case 7:
                week = "六";
                break;
            default:
                break;
        }
        return week;
    }

    /**
     * Disables in the calendar every day whose Calendar compares as earlier than the moment the
     * decorator is asked.
     */
    private static class PrimeDayDisableDecorator implements DayViewDecorator {
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Calendar.compareTo returns -1 when this day's time is before the current instant.
            return day.getCalendar().compareTo(Calendar.getInstance()) == -1;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    /**
     * Written when a request is built and read by its response callback, so they hold the dates
     * from the latest request.
     */
    String startDate, endDate;

    /**
     * Builds a field map keyed by integer field numbers, turns it into a URL with Constant.getUrl,
     * and fetches it asynchronously while a loading dialog shows.
     */
    void requestData() {
        HashMap<Integer, String> requestMap = new HashMap<>();
        requestMap.put(0, "0700");
        requestMap.put(3, "193000");
        requestMap.put(7, payAmountPerDay + "");
        requestMap.put(8, et_inputPayAmount.getText().toString());

        String day = "";
        try {
            startDate = tv_payStartDay.getText().toString().trim();
            endDate = tv_payEndDay.getText().toString().trim();
            day = DateUtil.getDateBetweenTwoDate(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        requestMap.put(9, "2");
        // When the dates fail to parse, field 10 is sent as the empty string.
        requestMap.put(10, day);
        requestMap.put(11, bankAccount);
        requestMap.put(12, bindId);
        requestMap.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
        requestMap.put(59, Constant.VERSION);
        // Field 64 is derived from the map as it stands, so it must be put after every other
        // field; a field added later would not be covered.
        requestMap.put(64, Constant.getMacData(requestMap));
        final Dialog dialog = ViewUtils.createLoadingDialog(this, "正在查询。。。。", true);

        String url = Constant.getUrl(requestMap);
        Log.d("-------------->", "url = " + url);
        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                if (TextUtils.isEmpty(content))
                    ViewUtils.makeToast(MakeDesignActivity.this, "计算周转金失败,请重新提交", 1500);
                else {
                    try {
                        JSONObject obj = new JSONObject(content);
                        LogUtil.i("dsjdf", obj.toString());
                        // The code treats the value "00" under key "39" as success; anything else
                        // gets a generic failure toast.
                        if (obj.getString("39").equals("00")) {

                            ll_calculateWorkingFund.setVisibility(View.VISIBLE);

                            String plan = obj.getString("57");
                            String feeLoss = obj.getString("41");

                            // Each amount is rounded to two places half-up, e.g. "12.345" becomes
                            // 12.35 and "2" becomes 2.00.
                            BigDecimal fee = new BigDecimal(obj.getString("9")).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal timesFee = new BigDecimal(obj.getString("7")).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal feeLossAmount = new BigDecimal(feeLoss).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal workingFund = new BigDecimal(obj.getString("40")).setScale(2, BigDecimal.ROUND_HALF_UP);

                            tv_workingFund.setText(workingFund.toString());
                            tv_payFee.setText(fee.toString());
                            tv_payTimesFee.setText(timesFee.toString());
                            tv_fees.setText("周转金总额");
                            // Total = working fund + fee + per-payment fee, e.g. 1000.00 + 12.35 +
                            // 2.00 = 1014.35.
                            BigDecimal totalFee = workingFund.add(fee).add(timesFee);
                            tv_pendingPayAmount.setText(totalFee.toString());
                            laydiqu.setVisibility(View.VISIBLE);
                            // A new intent replaces any earlier one, so a stale plan cannot reach
                            // the preview after a later successful calculation.
                            intent_previewPlan = new Intent(context,
                                    PreViewPlanActivity_.class);
                            intent_previewPlan.putExtra("f57", plan);
                            intent_previewPlan.putExtra("workingFund", workingFund.toString());
                            intent_previewPlan.putExtra("totalFee", totalFee.toString());
                            intent_previewPlan.putExtra("fee", fee.toString());
                            intent_previewPlan.putExtra("timesFee", timesFee.toString());
                            intent_previewPlan.putExtra("dayTimes", payAmountPerDay + "");
                            intent_previewPlan.putExtra("startTime", startDate);
                            intent_previewPlan.putExtra("endTime", endDate);
                            intent_previewPlan.putExtra("repayAmount", new BigDecimal(et_inputPayAmount.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            intent_previewPlan.putExtra("feeLossAmount", feeLossAmount.toString());

                        } else {
                            ViewUtils.makeToast(MakeDesignActivity.this, "失败，稍后重试", 1500);
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged; the dialog is already dismissed and
                        // no toast is shown.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void isLoadingContent() {
                dialog.show();
            }
        });
        task.execute(url);

    }
    /**
     * Same flow as requestData with a different value in field 3 and without field 9; the preview
     * is built with a working fund of "0".
     */
    void requestDatawuyuliu() {
        HashMap<Integer, String> requestMap = new HashMap<>();
        requestMap.put(0, "0700");
        requestMap.put(3, "390048");
        requestMap.put(7, payAmountPerDay + "");
        requestMap.put(8, et_inputPayAmount.getText().toString());

        String day = "";
        try {
            startDate = tv_payStartDay.getText().toString().trim();
            endDate = tv_payEndDay.getText().toString().trim();
            day = DateUtil.getDateBetweenTwoDate(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        requestMap.put(10, day);
        requestMap.put(11, bankAccount);
        requestMap.put(12, bindId);
        requestMap.put(42, StorageCustomerInfoUtil.getInfo("customerNum", context));
        requestMap.put(59, Constant.VERSION);
        // As in requestData, field 64 must be the last field put, because it is derived from the
        // map's current contents.
        requestMap.put(64, Constant.getMacData(requestMap));
        final Dialog dialog = ViewUtils.createLoadingDialog(this, "正在查询。。。。", true);

        String url = Constant.getUrl(requestMap);
        Log.d("-------------->", "url = " + url);
        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                if (TextUtils.isEmpty(content))
                    ViewUtils.makeToast(MakeDesignActivity.this, "数据异常", 1500);
                else {
                	Log.d("agghhh", content);
                    try {
                        JSONObject obj = new JSONObject(content);
                        if (obj.getString("39").equals("00")) {

                            ll_calculateWorkingFund.setVisibility(View.VISIBLE);

                            String plan = obj.getString("57");
                            String feeLoss = obj.getString("41");

                            BigDecimal fee = new BigDecimal(obj.getString("9")).setScale(2, BigDecimal.ROUND_HALF_UP);
                            String timesFee = new BigDecimal(obj.getString("7")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            BigDecimal feeLossAmount = new BigDecimal(feeLoss).setScale(2, BigDecimal.ROUND_HALF_UP);
                            tv_payFee.setText(fee.toString());
                            tv_payTimesFee.setText(timesFee);
                            // Total = fee + per-payment fee only, e.g. 12.35 + 2.00 = 14.35.
                            BigDecimal totalFee = fee.add(new BigDecimal(timesFee));
                            tv_pendingPayAmount.setText(totalFee.toString());
                            intent_previewPlan = new Intent(context,
                                    PreViewPlanActivity_.class);
                            intent_previewPlan.putExtra("f57", plan);
                            Log.d("asdfvbvcb", plan);
                            intent_previewPlan.putExtra("workingFund", "0");
                            // Passes the mode on so the preview screen can tell this plan has no
                            // working fund.
                            intent_previewPlan.putExtra("zhia", zhia);
                            intent_previewPlan.putExtra("fee", fee.toString());
                            intent_previewPlan.putExtra("timesFee", timesFee);
                            intent_previewPlan.putExtra("dayTimes", payAmountPerDay + "");
                            intent_previewPlan.putExtra("startTime", startDate);
                            intent_previewPlan.putExtra("endTime", endDate);
                            intent_previewPlan.putExtra("repayAmount", new BigDecimal(et_inputPayAmount.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            intent_previewPlan.putExtra("feeLossAmount", feeLossAmount.toString());

                        } else {
                        	// On failure, the raw value under key "39" is shown as the toast text.
                        	ViewUtils.makeToast(MakeDesignActivity.this, obj.getString("39"), 1500);
                           
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void isLoadingContent() {
                dialog.show();
            }
        });
        task.execute(url);

    }

    /**
     * Rebuilt by each requestluodi response as code to category; category keeps the category of
     * the last entry read.
     */
    private Map<String, String> categoryMap;
    private String category;

    /**
     * Fetches a list whose entries decide whether the preview starts or the LookDataActivity_
     * screen opens; it expects intent_previewPlan already filled by gotoPreviewPlan.
     */
    void requestluodi() {
        String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
        HashMap<Integer, String> parms = new HashMap<>();
        parms.put(0, "0700");
        parms.put(3, "390021");
        parms.put(34, "1");
        parms.put(42, customerNum);
        parms.put(45, bankAccount);
        parms.put(64, Constant.getMacData(parms));
        final String url = Constant.getUrl(parms);

        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            // No loading dialog is shown for this request.
            @Override
            public void isLoadingContent() {
            }

            @Override
            public void isLoadedContent(String str) {
                LogUtil.d(MakeDesignActivity.class.getSimpleName(), "390021  : " + str);
                if (TextUtils.isEmpty(str))
                    ViewUtils.makeToast(context, "数据异常", 1000);
                else {
                    try {
                        JSONObject obj = new JSONObject(str);
                        String f36 = obj.getString("36");
                        // Key "36" holds the entries as a JSON array encoded inside a string, so
                        // it is parsed a second time.
                        JSONArray jsonArray = new JSONArray(f36);
                        categoryMap = new HashMap<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            category = jsonObject.getString("category");
                            categoryMap.put(jsonObject.getString("code"), category);
                            // The first entry of type "03" whose status is "开通" gets the business
                            // name, mcc and category added, is sent as "industries", and starts
                            // the preview under request code 1005; the return stops the loop.
                            if (TextUtils.equals(jsonObject.getString("type"), "03"))
                                if (TextUtils.equals(jsonObject.getString("status"), "开通")) {
                                    jsonObject.put("businessName", selectMerName);
                                    jsonObject.put("mcc", selectMerNo);
                                    jsonObject.put("category", jsonObject.getString("category"));
                                    intent_previewPlan.putExtra("industries", jsonObject.toString());
                                    startActivityForResult(intent_previewPlan, 1005);
                                    return;
                                } else {
                                    // Each entry of type "03" with another status opens
                                    // LookDataActivity_ and the loop goes on.
                                    onInputFinish_("0");
                                }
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
     * Opens LookDataActivity_ with this screen's card extras plus expiryDay, cvn, phone and idCard
     * copied from the launching Intent; getStringExtra yields null for any that are absent.
     */
    public void onInputFinish_(String str) {
        Intent intent = new Intent();
        intent.setClass(this, LookDataActivity_.class);
        intent.putExtra("bankAccount", bankAccount);
        intent.putExtra("limit", limit);
        intent.putExtra("billDay", billDay);
        intent.putExtra("payDay", payDay);
        intent.putExtra("bankCode", bankCode);
        intent.putExtra("expiryDay", getIntent().getStringExtra("expiryDay"));
        intent.putExtra("cvn", getIntent().getStringExtra("cvn"));
        intent.putExtra("bindId", bindId);
        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        intent.putExtra("idCard", getIntent().getStringExtra("idCard"));
        startActivity(intent);
    }


    /**
     * Shows a focusable popup in the middle of the window whose "chongzhi" view is handled by
     * onClick.
     */
    private void showPopupWindow() {
        // 利用layoutInflater获得View
        View contentView = LayoutInflater.from(context).inflate(R.layout.tishiwuyuliu, null);
        mPopWindow = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        // 设置PopupWindow背景
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);

        TextView chongzhi = (TextView) contentView.findViewById(R.id.chongzhi);


        chongzhi.setOnClickListener(this);
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        View view = getWindow().getDecorView();

        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the area picker; the result must hold all three keys "province",
        // "city" and "mer", which are shown joined by "-".
        if (requestCode == 1 && resultCode == RESULT_OK) {

            area = (HashMap<String, Area>) data.getSerializableExtra("data");
            tv_choiceArea.setText(area.get("province").getDivisionName() + "-" + area.get("city").getDivisionName() + "-" + area.get("mer").getDivisionName());
        } else if (requestCode == 1001) {
            requestluodi();
        }
    }

    /**
     * A static nested class, so the system can recreate it; it writes into the views of the
     * activity it is attached to.
     */
    @SuppressLint("ValidFragment")
    public static class SimpleCalendarDialogFragment extends DialogFragment implements OnDateSelectedListener {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The header and initial selection come from the activity's calendar, which initData
            // set to tomorrow, not from the date last picked.
            Calendar calendar = ((MakeDesignActivity) getActivity()).calendar;
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_basic, null);
            MaterialCalendarView calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
            tv_year = (TextView) view.findViewById(R.id.tv_year);
            tv_monthAndDay = (TextView) view.findViewById(R.id.tv_monthAndDay);
            tv_weekDay = (TextView) view.findViewById(R.id.tv_weekDay);
            tv_year.setText(calendar.get(Calendar.YEAR) + "年");
            tv_monthAndDay.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
            tv_weekDay.setText("周" + numToChinese(calendar.get(Calendar.DAY_OF_WEEK)));

		    try {
		        // Registers this fragment for date picks, so onDateSelected can write to the
		        // activity's views.
		        calendarView.setOnDateChangedListener(this);
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    calendarView.setSelectedDate(calendar);
		    calendarView.addDecorator(new PrimeDayDisableDecorator());

            // The positive button has no listener; pressing it only closes the dialog, since each
            // pick was already written back.
            return new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .setPositiveButton("确定", null)
                    .create();
        }

        /**
         * Assigned in onCreateDialog and updated in onDateSelected, which relies on onCreateDialog
         * having run first.
         */
        private TextView tv_year;
        private TextView tv_monthAndDay;
        private TextView tv_weekDay;


        @Override
        public void onDateSelected(
                @NonNull MaterialCalendarView widget,
                @NonNull CalendarDay date,
                boolean selected) {
            MakeDesignActivity activity = (MakeDesignActivity) getActivity();
            // The tag passed to show() selects the target: "start" writes the start day, "end" the
            // end day, any other tag only refreshes the header.
            String tag = getTag();
            String day = sdf.format(date.getDate());
            // A new date invalidates the last calculation, in the same way the amount watcher
            // does.
            activity.isCalculate = false;
            if (tag.equals("start")) {
                activity.tv_payStartDay.setText(day);
                // Removing the compound drawables clears any icon the row showed beside the empty
                // date.
                activity.tv_payStartDay.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (tag.equals("end")) {
                activity.tv_payEndDay.setText(day);
                activity.tv_payEndDay.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            tv_year.setText(date.getYear() + "年");
            // The month from CalendarDay is zero-based like Calendar.MONTH, so one is added for
            // display.
            tv_monthAndDay.setText((date.getMonth() + 1) + "月" + date.getDay() + "日");
            tv_weekDay.setText("周" + numToChinese(date.getCalendar().get(Calendar.DAY_OF_WEEK)));
        }
    }

}
