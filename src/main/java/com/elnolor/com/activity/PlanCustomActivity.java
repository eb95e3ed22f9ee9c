/*
 * Lets the user build a custom repayment plan for one bound card as an ordered list of sale and
 * payment rows, then passes it on for submission. onCreate reads the bound card and the flags from
 * the launch intent, and initView fills the card header and binds the PlanCustomAdapter list. Row
 * taps go through onItemChildClick, which records clickPosition. onActivityResult (area picks from
 * ActivityChoiceArea2) and the money dialog use that index to know which row to update. Dates and
 * times are picked in two chained dialogs, each checked against the row before it. Editing the
 * amount of a sale row recomputes the next payment row as the sum of the run of sales around it.
 */
package com.elnolor.com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnolor.com.adapter.PlanCustomAdapter;
import com.elnolor.com.model.Area;
import com.elnolor.com.model.BindCard;
import com.elnolor.com.model.CardPlanList;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.Utils;
import com.elnolor.com.utils.ViewUtils;
import com.elnolor.com.view.CustomPlanSubmitPop;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PlanCustomActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {


    PlanCustomAdapter mAdapter;
    /**
     * Created on first use and reused after that; its confirm listener is replaced each time the
     * dialog opens, so it always acts on the latest row.
     */
    Dialog moneyDialog;
    /**
     * Index of the last tapped row, -1 until a row is tapped; onActivityResult and the money
     * dialog read it to find the row to update.
     */
    private int clickPosition = -1;
    private boolean isGround;
    /**
     * When true, the sale amount ceiling rises from 1000 to 50000; it is also forwarded to the
     * area picker.
     */
    private boolean isBig;
    private String acqcode;
    private BindCard mBindCard;
    /**
     * Milliseconds in one day; dividing a timestamp by this gives a whole-day count since the
     * epoch.
     */
    private static final int DAY_MILLIS = 1000 * 60 * 60 * 24;
    RecyclerView mRecyclerView;

    /**
     * The extra keys must match the ones read in onCreate, where a missing boolean defaults to
     * true.
     */
    public static void launch(Activity activity, BindCard bindCard, boolean isGround, boolean isBig, String acqcode) {
        Intent intent = new Intent(activity, PlanCustomActivity.class);
        intent.putExtra("BindCard", bindCard);
        intent.putExtra("isGround", isGround);
        intent.putExtra("isBig", isBig);
        intent.putExtra("acqcode", acqcode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_custom);
        isGround = getIntent().getBooleanExtra("isGround", true);
        mBindCard = (BindCard) getIntent().getSerializableExtra("BindCard");
        isBig = getIntent().getBooleanExtra("isBig", true);
        acqcode = getIntent().getStringExtra("acqcode");
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request codes come from the province, city and merchant picks in
        // onItemChildClick; each returns the whole area map, which replaces the map on the row at
        // clickPosition.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4900041) {
                HashMap<String, Area> area = (HashMap<String, Area>) data.getSerializableExtra("data");
                mAdapter.getData().get(clickPosition).setDiqu(area);
                mAdapter.notifyItemChanged(clickPosition);
            } else if (requestCode == 4900042) {
                HashMap<String, Area> area = (HashMap<String, Area>) data.getSerializableExtra("data");
                mAdapter.getData().get(clickPosition).setDiqu(area);
                mAdapter.notifyItemChanged(clickPosition);
            } else if (requestCode == 490006) {
                HashMap<String, Area> area = (HashMap<String, Area>) data.getSerializableExtra("data");
                mAdapter.getData().get(clickPosition).setDiqu(area);
                mAdapter.notifyItemChanged(clickPosition);
            }
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title_des)).setText("预约还款");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mBindCard != null) {
            ((TextView) findViewById(R.id.name)).setText(mBindCard.getBANK_ACCOUNT_NAME());
            ((TextView) findViewById(R.id.bank_account)).setText(mBindCard.getBANK_ACCOUNT());
            ((TextView) findViewById(R.id.date_zdr)).setText("账单日 " + mBindCard.getBILL_DAY() + "日");
            ((TextView) findViewById(R.id.date_hkr)).setText("还款日 " + mBindCard.getREPAYMENT_DAY() + "日");
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // isGround is given to the adapter here and later to the submit popup.
        mRecyclerView.setAdapter(mAdapter = new PlanCustomAdapter(isGround));
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemChildClickListener(this);
        findViewById(R.id.btn_xiaofei).setOnClickListener(this);
        findViewById(R.id.btn_huankuan).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        Utils.initBankBg(mBindCard.getBANK_NAME(), (RelativeLayout) findViewById(R.id.rl_bank_bg));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored before the switch so that results coming back later from the area picker land on
        // this row.
        this.clickPosition = position;
        final CardPlanList.SaleList item = (CardPlanList.SaleList) adapter.getItem(position);
        if (adapter instanceof PlanCustomAdapter) {
            switch (view.getId()) {
                case R.id.money:
                    showEditDialog(item);
                    break;
                case R.id.delete_btn:
                    new AlertDialog.Builder(PlanCustomActivity.this).setMessage("是否移除该条账单？").setPositiveButton("移除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAdapter.remove(position);
                        }
                    }).setNegativeButton("取消", null).create().show();
                    break;
                case R.id.province:
                    Intent provinceIntent = new Intent(PlanCustomActivity.this, ActivityChoiceArea2.class);
                    provinceIntent.putExtra("onlyProvice", true);
                    provinceIntent.putExtra("isBig", isBig);
                    startActivityForResult(provinceIntent, 4900041);
                    break;
                case R.id.city:
                    // A city can only be picked after a province; the current area map is sent so
                    // the picker can scope to it.
                    HashMap<String, Area> cityArea = item.getDiqu();
                    if (cityArea == null || cityArea.get("province") == null) {
                        ViewUtils.makeToast(PlanCustomActivity.this, "请先选择省份", 1500);
                        return;
                    }
                    Intent cityIntent = new Intent(PlanCustomActivity.this, ActivityChoiceArea2.class);
                    cityIntent.putExtra("onlyCity", true);
                    cityIntent.putExtra("area", item.getDiqu());
                    cityIntent.putExtra("isBig", isBig);
                    startActivityForResult(cityIntent, 4900042);
                    break;
                case R.id.industry:
                    HashMap<String, Area> industryArea = item.getDiqu();
                    // A merchant pick needs both province and city, and also sends the card ID and
                    // acqcode.
                    if (industryArea == null || industryArea.get("province") == null) {
                        ViewUtils.makeToast(PlanCustomActivity.this, "请先选择省份", 1500);
                        return;
                    }
                    if (industryArea.get("city") == null) {
                        ViewUtils.makeToast(PlanCustomActivity.this, "请先选择城市", 1500);
                        return;
                    }
                    Intent areaIntent = new Intent(PlanCustomActivity.this, ActivityChoiceArea2.class);
                    areaIntent.putExtra("onlyMer", true);
                    areaIntent.putExtra("area", item.getDiqu());
                    areaIntent.putExtra("bindId", mBindCard.getID());
                    areaIntent.putExtra("isBig", isBig);
                    areaIntent.putExtra("acqcode", acqcode);
                    startActivityForResult(areaIntent, 490006);
                    break;
                case R.id.time:
                    // Both calendars start at the same instant: resultCar collects the pick, and
                    // curCar stays fixed as the reference for the first row's checks.
                    Date curDate = new Date();
                    Calendar resultCar = Calendar.getInstance();
                    Calendar curCar = Calendar.getInstance();
                    resultCar.setTime(curDate);
                    curCar.setTime(curDate);
                    showDatePickerDialog(this, mAdapter, position, resultCar, curCar);
                    break;
            }
        }
    }

    /**
     * The calendar is changed in place, so a rejected date reopens the dialog preset to that pick;
     * a valid date leads straight into the time picker with the same two calendars.
     */
    public void showDatePickerDialog(Activity activity, final PlanCustomAdapter adapter, final int position, final Calendar calendar, final Calendar curCalendar) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                LogUtil.syso("您选择了：" + year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                CardPlanList.SaleList selectedItem = adapter.getData().get(position);
                // Only year, month and day change and the time of day stays at the tap instant, so
                // picking today on the first row gives exactly the current instant, which passes
                // checkDateValid.
                calendar.set(year, monthOfYear, dayOfMonth);
                if (checkDateValid(selectedItem, calendar, curCalendar))
                    showTimePickerDialog(activity, adapter, position, calendar, curCalendar);
                else
                    showDatePickerDialog(context, mAdapter, position, calendar, curCalendar);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    public void showTimePickerDialog(Activity activity, final PlanCustomAdapter adapter, final int position, final Calendar calendar, final Calendar curCalendar) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Keeps the picked date and sets hour and minute; the seconds stay from the tap
                // instant.
                calendar.set(year, month, day, hourOfDay, minute);
                LogUtil.syso("您选择了：" + hourOfDay + "时" + minute + "分");
                LogUtil.syso("您选择了-- ：" + adapter.getData().get(position).getTime());
                // The stored text includes seconds, but the checks read earlier rows with
                // "yyyy-MM-dd HH:mm", which parses only the leading part, so "10:00:30" is read as
                // 10:00.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                LogUtil.syso("PPPPPPP = " + simpleDateFormat.format(calendar.getTime()));
                CardPlanList.SaleList selectedItem = adapter.getData().get(position);
                // The row is written only once the 15-minute rule holds; otherwise the time dialog
                // reopens with the date already set.
                if (checkTimeValid(selectedItem, calendar, curCalendar)) {
                    adapter.getData().get(position).setTime(simpleDateFormat.format(calendar.getTime()));
                    adapter.notifyItemChanged(position);
                } else {
                    showTimePickerDialog(context, adapter, position, calendar, curCalendar);
                }

            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    public void showEditDialog(final CardPlanList.SaleList selectedItem) {
        if (moneyDialog == null) {
            moneyDialog = new Dialog(context, R.style.MyProgressDialog);
            moneyDialog.setContentView(R.layout.dialog_plan_custom_edit);
            moneyDialog.setCanceledOnTouchOutside(true);
        }
        TextView mesTv = (TextView) moneyDialog.findViewById(R.id.tv_dialogTitle);
        final EditText editText = (EditText) moneyDialog.findViewById(R.id.editText);
        final TextView confirmBtn = (TextView) moneyDialog.findViewById(R.id.confirmBt);
        if (TextUtils.equals("sale", selectedItem.getType())) {
            mesTv.setText("请输入消费金额");
        } else {
            mesTv.setText("请输入还款金额");
        }
        // Prefills the field with the row's current amount, or leaves it empty.
        editText.setText(selectedItem.getMoney() == null ? "" : String.valueOf(selectedItem.getMoney()));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = editText.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ViewUtils.makeToast(PlanCustomActivity.this, "请输入金额", 1000);
                } else {
                    double moneyDouble = 0;
                    try {
                        moneyDouble = Double.parseDouble(money);
                    } catch (Exception e) {
                        ViewUtils.makeToast(PlanCustomActivity.this, "金额格式有误，请重新输入", 1000);
                        return;
                    }
                    // Limits: at least 50 for every row; at most 50000 for payments, or for sales
                    // when isBig is set; otherwise sales are capped at 1000.
                    if (moneyDouble < 50) {
                        ViewUtils.makeToast(context, "单笔" + (TextUtils.equals("sale", selectedItem.getType()) ? "消费" : "还款") + "金额不得小于50", 1500);
                        return;
                    } else if (isBig || TextUtils.equals("payment", selectedItem.getType())) {
                        if (moneyDouble > 50000) {
                            ViewUtils.makeToast(context, "单笔" + (TextUtils.equals("sale", selectedItem.getType()) ? "消费" : "还款") + "金额不得大于50000", 1500);
                            return;
                        }
                    } else {
                        if (moneyDouble > 1000) {
                            ViewUtils.makeToast(context, "单笔" + (TextUtils.equals("sale", selectedItem.getType()) ? "消费" : "还款") + "金额不得大于1000", 1500);
                            return;
                        }
                    }
                    // Rounds the typed text half-down to two places: 12.345 becomes 12.34 and
                    // 12.346 becomes 12.35.
                    BigDecimal moneyBig = new BigDecimal(money);
                    moneyBig = moneyBig.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    // A sale is accepted at once and the following payment row is then recomputed;
                    // a payment is accepted only if it equals the run of sales above it.
                    if (selectedItem.isSaleType()) {
                        selectedItem.setMoney(moneyBig.doubleValue());
                        mAdapter.notifyItemChanged(clickPosition);
                        moneyDialog.dismiss();
                        changPaymentMoney(clickPosition);
                    } else {
                        boolean isValid = checkPaymentMoneyValid(selectedItem, money);
                        if (isValid) {
                            selectedItem.setMoney(moneyBig.doubleValue());
                            mAdapter.notifyItemChanged(clickPosition);
                            moneyDialog.dismiss();
                        } else {
                            ViewUtils.makeToast(PlanCustomActivity.this, "还款金额应等于消费金额", 1000);
                        }
                    }

                }
            }
        });
        moneyDialog.show();
    }

    private void changPaymentMoney(int clickPosition) {
        BigDecimal sumDecimal = new BigDecimal("0");
        // Sums the unbroken run of sale rows above the edited row, stopping at a payment; if one
        // of those sales has no amount yet, the recompute stops here and nothing changes.
        for (int i = clickPosition - 1; i >= 0; i--) {
            CardPlanList.SaleList sale = mAdapter.getData().get(i);
            if (sale.getMoney() == null && sale.isSaleType()) {
                return;
            } else if (sale.isSaleType()) {
                if (sale.getMoney() != null) {
                    sumDecimal = sumDecimal.add(new BigDecimal("" + sale.getMoney()));
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // Adds the edited row and any sales after it, then writes the total into the first payment
        // row reached, but only if that payment already has an amount. Example: rows 100, 200,
        // payment 300; changing 200 to 250 makes the payment 350.
        for (int i = clickPosition; i < mAdapter.getItemCount(); i++) {
            CardPlanList.SaleList sale = mAdapter.getData().get(i);
            if (sale.getMoney() == null) {
                break;
            } else if (sale.isSaleType()) {
                if (sale.getMoney() != null) {
                    sumDecimal = sumDecimal.add(new BigDecimal("" + sale.getMoney()));
                } else {
                    break;
                }
            } else {
                sale.setMoney(sumDecimal.doubleValue());
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Sums the sale rows directly above the payment, stopping at the previous payment or at a sale
     * with no amount, and compares the total with the typed text. compareTo ignores scale, so
     * "300" matches 300.0.
     */
    private boolean checkPaymentMoneyValid(final CardPlanList.SaleList checkedItem, String checkedMoney) {
        int checkedIndex = mAdapter.getData().indexOf(checkedItem);
        BigDecimal sumDecimal = new BigDecimal("0");
        BigDecimal checkedDecimal = new BigDecimal(checkedMoney);
        for (int i = checkedIndex - 1; i >= 0; i--) {
            CardPlanList.SaleList sale = mAdapter.getData().get(i);
            if (sale.isSaleType()) {
                if (sale.getMoney() != null) {
                    sumDecimal = sumDecimal.add(new BigDecimal("" + sale.getMoney()));
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        LogUtil.syso("AAAA = " + sumDecimal.doubleValue() + " bbbb=" + checkedDecimal.doubleValue());
        return sumDecimal.compareTo(checkedDecimal) == 0;
    }

    /**
     * The first row must be at least 15 minutes after the tap instant, and later rows at least 15
     * minutes after the previous row's stored time. Example: with the previous row at 10:00, a
     * pick of 10:14 is rejected and 10:15 is accepted.
     */
    private boolean checkTimeValid(final CardPlanList.SaleList checkedItem, Calendar selectedCalendar, Calendar curCalendar) {
        int index = mAdapter.getData().indexOf(checkedItem);
        long dTime = 15 * 60 * 1000;
        boolean isValid = true;
        if (index == 0) {
            // 当前时间
            LogUtil.syso("当前时间 = " + curCalendar.getTimeInMillis());
            long curTime = curCalendar.getTimeInMillis();
            long selectedTime = selectedCalendar.getTimeInMillis();
            if ((selectedTime - curTime) < dTime) {
                ViewUtils.makeToast(PlanCustomActivity.this, "第一笔账单必须比当前时间晚15分钟", 1000);
                isValid = false;
            }
        } else {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String dateStr = mAdapter.getData().get(index - 1).getTime();
                // A parse failure counts as invalid; a missing previous time has already been
                // stopped by checkDateValid, which runs before this.
                long preTime = simpleDateFormat.parse(dateStr).getTime();
                long selectedTime = selectedCalendar.getTimeInMillis();

                if ((selectedTime - preTime) < dTime) {
                    ViewUtils.makeToast(PlanCustomActivity.this, "当前账单时间必须比上一账单晚15分钟", 1000);
                    isValid = false;
                }
            } catch (ParseException e) {
                isValid = false;
                e.printStackTrace();
            }
        }
        return isValid;
    }

    /**
     * For the first row the pick must not be earlier than the tap instant. Later rows need the
     * previous row to have a time already, and only whole days are compared, so the same day as
     * the previous row is allowed.
     */
    private boolean checkDateValid(final CardPlanList.SaleList checkedItem, Calendar selectedCalendar, Calendar curCalendar) {
        int index = mAdapter.getData().indexOf(checkedItem);
        boolean isValid = true;
        if (index == 0) {
            // 当前时间
            long curTime = curCalendar.getTimeInMillis();
            long selectedTime = selectedCalendar.getTimeInMillis();
            LogUtil.syso("当前时间 = " + curTime);
            LogUtil.syso("选择时间 = " + selectedTime);
            if (selectedTime < curTime) {
                ViewUtils.makeToast(PlanCustomActivity.this, "账单日期不得小于当前日期", 1000);
                isValid = false;
            }
        } else {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String dateStr = mAdapter.getData().get(index - 1).getTime();
                if (dateStr == null) {
                    ViewUtils.makeToast(PlanCustomActivity.this, "请先选择上一账单时间", 1000);
                    return false;
                }
                long preTime = simpleDateFormat.parse(dateStr).getTime();
                long selectedTime = selectedCalendar.getTimeInMillis();
                LogUtil.syso("当前时间 = " + preTime);
                LogUtil.syso("选择时间 = " + selectedTime);
                // Integer division truncates to a day count, so 08:00 and 20:00 within the same
                // epoch day give equal values whatever their hours.
                if ((selectedTime / DAY_MILLIS) < (preTime / DAY_MILLIS)) {
                    ViewUtils.makeToast(PlanCustomActivity.this, "当前账单日期不得小于上一账单日期", 1000);
                    isValid = false;
                }
            } catch (ParseException e) {
                isValid = false;
                e.printStackTrace();
            }
        }
        return isValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_xiaofei:
                // New rows carry the card ID and account number; amount, time and area are filled
                // in later through the row's child views.
                CardPlanList.SaleList saleItem = new CardPlanList.SaleList();
                saleItem.setType("sale");
                saleItem.setBindID(mBindCard.getID());
                saleItem.setCardNo(mBindCard.getBANK_ACCOUNT());
                mAdapter.addData(saleItem);
                break;
            case R.id.btn_huankuan:
                // Stops a payment from being the first row.
                if (mAdapter.getData().size() <= 0) {
                    ViewUtils.makeToast(context, "第一笔账单必须为消费账单", 1500);
                    return;
                }
                CardPlanList.SaleList paymentItem = new CardPlanList.SaleList();
                paymentItem.setType("payment");
                paymentItem.setBindID(mBindCard.getID());
                paymentItem.setCardNo(mBindCard.getBANK_ACCOUNT());
                mAdapter.addData(paymentItem);
                break;
            case R.id.submit:
                if (mAdapter.getData().size() == 0) {
                    ViewUtils.makeToast(context, "请添加账单计划", 1500);
                    return;
                }
                // Submission needs at least one row, a payment as the last row and a passing
                // checkPlanComplete; the rows then go to CustomPlanSubmitPop together with
                // isGround and acqcode.
                if (!TextUtils.equals("payment", mAdapter.getData().get(mAdapter.getData().size() - 1).getType())) {
                    ViewUtils.makeToast(context, "最后一笔必须为还款账单", 1500);
                    return;
                }
                if (mAdapter.checkPlanComplete()) {
                    new CustomPlanSubmitPop(PlanCustomActivity.this, isGround, mAdapter.getData(), R.layout.activity_plan_custom, acqcode);
                } else {
                    ViewUtils.makeToast(context, "有未完整的账单计划", 1500);
                }
                break;
            default:
                break;
        }
    }
}
