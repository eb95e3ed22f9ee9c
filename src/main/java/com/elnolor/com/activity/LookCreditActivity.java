/*
 * Shows one bound credit card from the launching Intent and sends the user on to view its plan,
 * view its data, design a repayment plan or unbind it. The card values are read once in initData
 * and passed on as extras to every screen this activity starts. Viewing data goes through a
 * PayFragment, and its password callback onInputFinish compares the MD5 of the input with the
 * stored trade password. Making a plan depends on the stored isYangka flag: when it is "1", a
 * popup leads to requestData, which loads this card's plans and opens either the plan viewer or
 * the plan designer. Otherwise createDiglog asks for an activation code. Every server call builds
 * a map of numbered fields, derives key 64 from it and runs through MyAsyncTask.
 */
package com.elnolor.com.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolor.com.fragment.PayFragment;
import com.elnolor.com.model.EventMsg;
import com.elnolor.com.model.PlanItem;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.Utils;
import com.elnolor.com.utils.ViewUtils;
import com.elnolor.com.view.PayPwdView;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookCreditActivity extends BaseActivity implements OnClickListener,
    PayPwdView.InputCallBack {
  /**
   * Card number from the Intent; used for the tail-number label, as the key in the unbind and plan
   * requests, and as an extra for every launched screen.
   */
  private String bankAccount = null;
  private String limit = null;
  private String billDay = null;
  private String payDay = null;
  private String bankCode = null;
  private String expiryDay;
  private String cvn;
  private String phone;
  /**
   * Recreated on every showPopupWindow call; the yuliu, wuyuliu and quxiao click cases dismiss it,
   * and those views exist only inside it.
   */
  private PopupWindow mPopWindow;
  private TextView wuyuliu, yuliu, quxiao,tv_title_des;
  /**
   * "1" means repayment is activated; loaded from storage and set to "1" in memory and in storage
   * after a successful activation code.
   */
  private String isYangka;
  /**
   * Its tag picks the branch in onInputFinish; onClick replaces it with a fresh one tagged "pay"
   * whenever card data is requested.
   */
  private PayFragment fragment;
  private String bindId;
  /**
   * Formats plan start and end times into the plan cycle text.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  /**
   * Grows across requestData calls; the contains check skips items that PlanItem's equality treats
   * as already present.
   */
  private List<PlanItem> planItemList = new ArrayList<PlanItem>();
  /**
   * Shared by both unbind paths: it is assigned when a request starts and dismissed when the
   * result arrives.
   */
  public Dialog loadingDialog;
  /**
   * Set to true when this card has a plan in status 10A or 10B; the shown code never sets it back
   * to false.
   */
  private boolean panduan;

  /**
   * initView must run first because initData looks up views in the layout that initView sets.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    initData();

  }

  private void initView() {
    // The title feature must be requested before setContentView, or Android throws once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_look_credit);
  }

  private void initData() {
    String bankAccountName =
        StorageCustomerInfo02Util.getInfo("bankAccountName", LookCreditActivity.this);
    isYangka = StorageCustomerInfo02Util.getInfo("isYangka", context);
    bankAccount = getIntent().getStringExtra("bankAccount");
    limit = getIntent().getStringExtra("limit");
    billDay = getIntent().getStringExtra("billDay");
    payDay = getIntent().getStringExtra("payDay");
    bankCode = getIntent().getStringExtra("bankCode");
    expiryDay = getIntent().getStringExtra("expiryDay");
    cvn = getIntent().getStringExtra("cvn");
    bindId = getIntent().getStringExtra("bindId");
    phone = getIntent().getStringExtra("phone");
    // Returns null unless a fragment tagged "pay" is already attached; otherwise the field is
    // filled when the data row is clicked.
    fragment = (PayFragment) getFragmentManager().findFragmentByTag("pay");

    findViewById(R.id.ll_back).setOnClickListener(this);
    findViewById(R.id.ll_lookPlan).setOnClickListener(this);
    findViewById(R.id.ll_makeDesign).setOnClickListener(this);
    findViewById(R.id.ll_lookData).setOnClickListener(this);
    findViewById(R.id.ll_cardBind).setOnClickListener(this);
    TextView tv_bankName = (TextView) findViewById(R.id.tv_bankName);
    TextView tv_userName = (TextView) findViewById(R.id.tv_userName);
    TextView tv_bankEndNum = (TextView) findViewById(R.id.tv_bankEndNum);
    ImageView iv_bankIcon = (ImageView) findViewById(R.id.iv_bankIcon);
    TextView tv_limit = (TextView) findViewById(R.id.tv_limit);
    TextView tv_billDay = (TextView) findViewById(R.id.tv_billDay);
    TextView tv_payDay = (TextView) findViewById(R.id.tv_payDay);
    // Shows the prefix plus the last four characters, so "6222021234567890" becomes the prefix
    // followed by "7890".
    if (bankAccount != null) {
      int length = bankAccount.length();
      tv_bankEndNum.setText("尾号" + bankAccount.substring(length - 4, length));
    }

    tv_userName.setText(bankAccountName);
    // Looks the bank name up by code in the application-wide map; the same name is reused as the
    // title bar text.
    String bankName = MyApplication.bankCodeList.get(bankCode);
    tv_bankName.setText(bankName);
    tv_title_des = (TextView) findViewById(R.id.tv_title_des);
    tv_title_des.setText(bankName);
    tv_limit.setText(limit);
    tv_billDay.setText(billDay);
    tv_payDay.setText(payDay);
    // Sets the bank logo on the icon view from the bank code.
    Utils.initBankCode(bankCode, iv_bankIcon, this);

  }

  /**
   * Runs whenever the activity stops, including when a launched screen covers it, and not only
   * when it finishes.
   */
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().post(new EventMsg("show_CardPacketFragment"));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_back:
        finish();
        break;
      case R.id.ll_lookData:
        // A new fragment tagged "pay" makes onInputFinish take the branch that opens the card data
        // screen once the password matches.
        fragment = new PayFragment();
        fragment.show(getFragmentManager(), "pay");
        break;
      case R.id.ll_makeDesign:
    	  // Activated cards get the reserve-choice popup; otherwise the activation dialog is
    	  // shown.
    	  if(isYangka.equals("1")){
    	        showPopupWindow();
		}else{
			createDiglog();
		}
        break;

      case R.id.ll_lookPlan:
        Intent lookPlan = new Intent();
        // The plan viewer receives bindId under the extra name "bankId", and this screen closes
        // behind it.
        lookPlan.setClass(this, LookPlanActivity_.class);
        lookPlan.putExtra("bankAccount", bankAccount);
        lookPlan.putExtra("limit", limit);
        lookPlan.putExtra("billDay", billDay);
        lookPlan.putExtra("payDay", payDay);
        lookPlan.putExtra("bankCode", bankCode);
        lookPlan.putExtra("bankId", getIntent().getStringExtra("bindId"));
        startActivity(lookPlan);
        finish();
        break;
      case R.id.ll_cardBind:
        // Asks for confirmation; the unbind request is sent only from the positive button.
        new AlertDialog.Builder(this).setTitle("解绑信用卡")
            .setMessage("是否解绑信用卡")
            .setPositiveButton("解绑", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {

                // Key 64 is put last because getMacData reads the map; an entry added after it
                // would not be covered by that value.
                HashMap<Integer, String> requestData = new HashMap<Integer, String>();
                String customerNum =
                    StorageCustomerInfoUtil.getInfo("customerNum", LookCreditActivity.this);
                requestData.put(0, "0700");
                requestData.put(3, "190520");
                requestData.put(8, bankAccount);
                requestData.put(42, customerNum);
                requestData.put(64, Constant.getMacData(requestData));

                String url = Constant.getUrl(requestData);
                MyAsyncTask myAsyncTask =
                    new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

                      @Override
                      public void isLoadingContent() {
                        // Shown before the request runs and stored in the field so isLoadedContent
                        // can dismiss it.
                        loadingDialog = ViewUtils.createLoadingDialog(LookCreditActivity.this,
                            "解绑中...", false);
                        loadingDialog.show();

                      }

                      @Override
                      public void isLoadedContent(String result) {
                        LogUtil.syso("content==" + result);
                        loadingDialog.dismiss();
                        if (StringUtil.isEmpty(result)) {
                          ViewUtils.makeToast(LookCreditActivity.this,
                              getString(R.string.server_error), 1500);
                        } else {
                          JSONObject json;
                          try {
                            json = new JSONObject(result);
                            // Key "39" of the response is the result code. Only "00" shows success
                            // and closes the screen; any other code just closes the loading
                            // dialog, and parse or cast failures are only printed.
                            String code = (String) json.get("39");
                            if ("00".equals(code)) {
                              ViewUtils.makeToast(LookCreditActivity.this, "解绑成功", 1500);
                              finish();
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


        break;
      // The two popup options differ only in the flag passed on: yuliu sends false and wuyuliu
      // sends true, which reaches the designer as the "zhia" extra.
      case R.id.yuliu:
        mPopWindow.dismiss();
        requestData(false);
        break;
      case R.id.wuyuliu:
        mPopWindow.dismiss();
        requestData(true);
        break;
      case R.id.quxiao:
        mPopWindow.dismiss();
        break;
      default:
        break;
    }

  }

  // 输入交易密码后进行校验
  @Override
  public void onInputFinish(String password) {
    // The tag tells which action asked for the password: "pay" opens the card data screen, and
    // "cardBind" goes on to unbind.
    String tag = fragment.getTag();
    String tradePwd =
        StorageCustomerInfo02Util.getInfo("tradePassword", LookCreditActivity.this);
    // On a mismatch only a toast appears and the fragment stays open for another try.
    if (tradePwd.equals(CommonUtils.Md5(password))) {
      if (tag.equals("pay")) {
        Intent lookDataIntent = new Intent();
        lookDataIntent.setClass(this, LookDataActivity_.class);
        lookDataIntent.putExtra("bankAccount", bankAccount);
        lookDataIntent.putExtra("limit", limit);
        lookDataIntent.putExtra("billDay", billDay);
        lookDataIntent.putExtra("payDay", payDay);
        lookDataIntent.putExtra("bankCode", bankCode);
        lookDataIntent.putExtra("expiryDay", expiryDay);
        lookDataIntent.putExtra("cvn", cvn);
        lookDataIntent.putExtra("phone", getIntent().getStringExtra("phone"));
        lookDataIntent.putExtra("idCard", getIntent().getStringExtra("idCard"));
        lookDataIntent.putExtra("bindId", bindId);
        startActivity(lookDataIntent);
        // The fragment is dismissed after the data screen starts; this activity stays in the back
        // stack.
        fragment.dismiss();
      } else if (tag.equals("cardBind")) {
        // Shows a second confirmation and, on OK, sends the same unbind request as the unbind row
        // does.
        ViewUtils.showChoseDialog02(this, true, "是否解绑信用卡", "取消", "解绑",

            new ViewUtils.OnChoseDialogClickCallback() {

              @Override
              public void clickOk() {
                HashMap<Integer, String> requestData = new HashMap<Integer, String>();
                String customerNum =
                    StorageCustomerInfoUtil.getInfo("customerNum", LookCreditActivity.this);
                requestData.put(0, "0700");
                requestData.put(3, "190520");
                requestData.put(8, bankAccount);
                requestData.put(42, customerNum);
                requestData.put(64, Constant.getMacData(requestData));

                String url = Constant.getUrl(requestData);
                MyAsyncTask myAsyncTask =
                    new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

                      @Override
                      public void isLoadingContent() {
                        loadingDialog = ViewUtils.createLoadingDialog(LookCreditActivity.this,
                            "解绑中...", false);
                        loadingDialog.show();

                      }

                      @Override
                      public void isLoadedContent(String result) {

                        loadingDialog.dismiss();
                        if (StringUtil.isEmpty(result)) {
                          ViewUtils.makeToast(LookCreditActivity.this,
                              getString(R.string.server_error), 1500);
                        } else {
                          JSONObject json;
                          try {
                            json = new JSONObject(result);
                            String code = (String) json.get("39");
                            if ("00".equals(code)) {
                              ViewUtils.makeToast(LookCreditActivity.this, "解绑成功", 1500);
                              finish();
                            }
                          } catch (Exception e) {
                            e.printStackTrace();
                          }

                        }

                      }
                    });
                myAsyncTask.execute(url);

              }

              @Override
              public void clickCancel() {

              }

            });

        // Runs right after the confirmation dialog appears, so the password entry closes while the
        // user is still choosing.
        fragment.dismiss();
      }
    } else {
      ViewUtils.makeToast(this, "密码错误，请重新输入", 3000);
    }



  }

  /**
   * Opens the card data screen with the same extras as the verified path, without checking the
   * password, which is ignored.
   */
  public void onInputFinish_(String password) {

    Intent lookDataIntent = new Intent();
    lookDataIntent.setClass(this, LookDataActivity_.class);
    lookDataIntent.putExtra("bankAccount", bankAccount);
    lookDataIntent.putExtra("limit", limit);
    lookDataIntent.putExtra("billDay", billDay);
    lookDataIntent.putExtra("payDay", payDay);
    lookDataIntent.putExtra("bankCode", bankCode);
    lookDataIntent.putExtra("expiryDay", expiryDay);
    lookDataIntent.putExtra("cvn", cvn);
    lookDataIntent.putExtra("bindId", bindId);
    lookDataIntent.putExtra("phone", getIntent().getStringExtra("phone"));
    lookDataIntent.putExtra("idCard", getIntent().getStringExtra("idCard"));
    startActivity(lookDataIntent);

  }

  /**
   * Asks the server for plans tied to this customer and card, then decides from the reply whether
   * to design a new plan or view an existing one.
   */
  void requestData(boolean zhi) {
    // Copied into a final local so the anonymous callback below can read it.
    final boolean zhia = zhi;
    HashMap<Integer, String> requestMap = new HashMap<Integer, String>();
    String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum", context);
    requestMap.put(0, "0700");
    requestMap.put(3, "190212");
    requestMap.put(42, merchantNo);
    requestMap.put(43, bankAccount);
    requestMap.put(59, Constant.VERSION);
    requestMap.put(64, Constant.getMacData(requestMap));
    String url = Constant.getUrl(requestMap);

    MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

      @Override
      public void isLoadingContent() {

      }

      @Override
      public void isLoadedContent(String loadResult) {
        // An empty result is treated as a network failure, and nothing is launched.
        if (TextUtils.isEmpty(loadResult)) {
          ViewUtils.makeToast(context, "网络异常", 1500);
          return;
        }
        JSONObject ob;
        try {
          ob = new JSONObject(loadResult);
          if (ob.getString("39").equals("00")) {

            // Key "57" holds a JSON array as text; when it is empty, the else branch below opens
            // the designer because no plan exists.
            String f57 = ob.optString("57");
            if (!TextUtils.isEmpty(f57)) {
              JSONArray jsonArray = new JSONArray(f57);
              for (int i = 0; i < jsonArray.length(); i++) {

                // Only rows for this card count. Status 10A or 10B marks a running plan and stops
                // the loop, so later rows are not read.
                if (jsonArray.getJSONObject(i).getString("BANK_ACCOUNT").equals(bankAccount)) {
                  PlanItem planItem = new PlanItem();
                  JSONObject jsonObject = jsonArray.getJSONObject(i);
                  String status = jsonObject.getString("STATUS");
                  if (status.equals("10A") || status.equals("10B")) {
                    panduan = true;
                    break;
                  }
                  String plan_amt = jsonObject.getString("PLAN_AMT");
                  String payed = jsonObject.getString("payed");
                  // Each time field is itself JSON text whose "time" member holds epoch
                  // milliseconds.
                  long startTime =
                      new JSONObject(jsonObject.getString("START_TIME")).getLong("time");
                  long endTime = new JSONObject(jsonObject.getString("END_TIME")).getLong("time");
                  long createTime =
                      new JSONObject(jsonObject.getString("CREATE_TIME")).getLong("time");
                  String fred = jsonObject.getString("fred");
                  String saled = jsonObject.getString("saled");
                  String numed = jsonObject.getString("numed");
                  String thaw_trx = jsonObject.getString("THAW_TRX");
                  String pay_free = jsonObject.getString("PAY_FREE");
                  String sale_free = jsonObject.getString("SALE_FREE");
                  String everyNum = jsonObject.getString("EVERY_NUM");
                  // org.json returns the text "null" for JSON nulls; these become "0" so the
                  // BigDecimal constructors below can parse them.
                  if (thaw_trx.equals("null"))
                    thaw_trx = "0";
                  if (pay_free.equals("null"))
                    pay_free = "0";
                  if (sale_free.equals("null"))
                    sale_free = "0";
                  if (everyNum.equals("null")) {
                    everyNum = "0";
                  }
                  // Amounts are rounded to two places half-up, so "12.345" becomes "12.35".
                  BigDecimal deductFee = new BigDecimal(fred).setScale(2, BigDecimal.ROUND_HALF_UP);
                  String cb_amt = jsonObject.getString("CB_AMT");

                  String id = jsonObject.getString("ID");
                  BigDecimal frozenAmount =
                      new BigDecimal(thaw_trx).setScale(2, BigDecimal.ROUND_HALF_UP);
                  BigDecimal deductTimesFee =
                      new BigDecimal(numed).setScale(2, BigDecimal.ROUND_HALF_UP);
                  BigDecimal consumed =
                      new BigDecimal(saled).setScale(2, BigDecimal.ROUND_HALF_UP);
                  planItem.setPreTimesAmount(new BigDecimal(pay_free).setScale(2,
                      BigDecimal.ROUND_HALF_UP).toString());
                  planItem.setPrePayFee(new BigDecimal(sale_free).setScale(2,
                      BigDecimal.ROUND_HALF_UP).toString());
                  planItem.setFrozenAmount(frozenAmount.toString());
                  planItem.setWorkingFund(cb_amt);
                  planItem.setPayType("还款形式：" + everyNum + "笔/日");
                  planItem.setCreateTime(createTime);

                  planItem.setDeductFee(deductFee.toString());
                  planItem.setDeductTimesFee(deductTimesFee.toString());
                  planItem.setPaidAmountNow(payed);
                  planItem.setShouldPayNow(plan_amt);

                  planItem.setPlanId(id);
                  planItem.setPlanStatus(status);
                  // intValue drops the fraction, so 99.99 consumed is shown as "99".
                  planItem.setConsumed((consumed.intValue()) + "");
                  // Progress uses whole-number division after truncation: payed 250.6 and plan
                  // 1000 give 250*100/1000 = 25, shown as "25%". A zero plan amount gives "0%" and
                  // avoids dividing by zero.
                  int planAmt = new BigDecimal(plan_amt).intValue();
                  planItem.setPlanProgress((planAmt == 0 ? 0 : (new BigDecimal(payed).intValue()) * 100
                      / planAmt) + "%");
                  // Produces the start and end dates in yyyy-MM-dd form, joined by the separator
                  // character.
                  planItem.setPlanCycle(dateFormat.format(new Date(startTime)) + "至"
                      + dateFormat.format(new Date(endTime)));
                  if (!planItemList.contains(planItem)) {
                    planItemList.add(planItem);
                  }
                }
              }

              // With no running plan, the designer opens and this screen stays; with a running
              // plan, the viewer opens and this screen finishes.
              if (!panduan) {
                Intent makeDesignIntent = new Intent();
                makeDesignIntent.setClass(LookCreditActivity.this, MakeDesignActivity_.class);
                makeDesignIntent.putExtra("bankAccount", bankAccount);
                makeDesignIntent.putExtra("limit", limit);
                makeDesignIntent.putExtra("billDay", billDay);
                makeDesignIntent.putExtra("zhia", zhia);
                makeDesignIntent.putExtra("payDay", payDay);
                makeDesignIntent.putExtra("bankCode", bankCode);
                makeDesignIntent.putExtra("phone", phone);
                makeDesignIntent.putExtra("cvn", cvn);
                makeDesignIntent.putExtra("expiryDay", expiryDay);
                makeDesignIntent.putExtra("bindId", bindId);
                startActivity(makeDesignIntent);

              } else {
                // 已有计划在执行，转到计划查看界面
                Intent lookPlan = new Intent();
                lookPlan.setClass(LookCreditActivity.this, LookPlanActivity_.class);
                lookPlan.putExtra("bankAccount", bankAccount);
                lookPlan.putExtra("limit", limit);
                lookPlan.putExtra("billDay", billDay);
                lookPlan.putExtra("payDay", payDay);
                lookPlan.putExtra("bankCode", bankCode);
                lookPlan.putExtra("bankId", getIntent().getStringExtra("bindId"));
                startActivity(lookPlan);
                finish();
              }
            } else {
              // 还没设置计划
              Intent makeDesignIntent = new Intent();
              makeDesignIntent.setClass(LookCreditActivity.this, MakeDesignActivity_.class);
              makeDesignIntent.putExtra("bankAccount", bankAccount);
              makeDesignIntent.putExtra("limit", limit);
              makeDesignIntent.putExtra("billDay", billDay);
              makeDesignIntent.putExtra("payDay", payDay);
              makeDesignIntent.putExtra("zhia", zhia);
              makeDesignIntent.putExtra("bankCode", bankCode);
              makeDesignIntent.putExtra("phone", phone);
              makeDesignIntent.putExtra("cvn", cvn);
              makeDesignIntent.putExtra("expiryDay", expiryDay);
              makeDesignIntent.putExtra("bindId", getIntent().getStringExtra("bindId"));
              startActivity(makeDesignIntent);
            }


          } else {

            // Any result code other than "00" ends with only a retry toast.
            ViewUtils.makeToast(context, "失败，稍后重试", 1500);
          }



        } catch (JSONException e1) {
          e1.printStackTrace();
        }



      }
    });
    task.execute(url);
  }

  /**
   * Blocks activation until the customer profile is complete, then offers an activation code
   * entry, cancel, or online activation.
   */
  void createDiglog() {
    if (!checkCustomerInfoComplete()) {
      ViewUtils.showChoseDialog(context, true, "请先进入商户信息进行实名认证", 8,null);
    } else {
      // Created here so the positive button can read the code typed into it.
      final EditText text = new EditText(context);
      text.setHint("请输入激活码");
      new AlertDialog.Builder(context).setTitle("激活信用卡还款功能")
          .setView(text)
          .setCancelable(false)
          .setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
              // Created on each press but shown only when the request starts.
              final Dialog loadingDialog =
                  ViewUtils.createLoadingDialog(context, "验证中。。。。", true);
              // An empty code produces only a toast, and no request is sent.
              if (TextUtils.isEmpty(text.getText())) {
                Toast.makeText(context, "请输入激活码", Toast.LENGTH_LONG).show();
              } else {
                HashMap<Integer, String> requestData = new HashMap<Integer, String>();
                String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
                requestData.put(0, "0700");
                // The code the user typed is sent under key 8, and key 64 is again derived last
                // from the filled map.
                requestData.put(3, "190211");
                requestData.put(8, text.getText().toString());
                requestData.put(42, customerNum);
                requestData.put(59, Constant.VERSION);
                requestData.put(64, Constant.getMacData(requestData));

                String url = Constant.getUrl(requestData);
                MyAsyncTask myAsyncTask =
                    new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {

                      @Override
                      public void isLoadingContent() {
                        loadingDialog.show();

                      }

                      @Override
                      public void isLoadedContent(String content) {
                        loadingDialog.dismiss();
                        dialog.dismiss();
                        JSONObject obj;
                        if (TextUtils.isEmpty(content)) {
                          ViewUtils.makeToast(context, "网络异常", 1500);


                        } else {
                          try {
                            obj = new JSONObject(content);
                            String state = obj.getString("39");
                            // Result codes map to toasts: "01" wrong code, "02" code already used,
                            // "03" code belongs to another agent. "00" activates, and any other
                            // code shows nothing.
                            if (state.equals("01")) {
                              ViewUtils.makeToast(context, "激活码不对", 1500);
                            } else if (state.equals("02")) {
                              ViewUtils.makeToast(context, "激活码已被使用过", 1500);
                            } else if (state.equals("03")) {
                              ViewUtils.makeToast(context, "不属于你代理的激活码", 1500);
                            } else if (state.equals("00")) {
                              // Updating the field and storage together makes the next plan click
                              // open the popup, both now and after a restart.
                              isYangka = "1";
                              ViewUtils.makeToast(context, "激活成功", 1500);
                              StorageCustomerInfo02Util.putInfo(context, "isYangka", "1");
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
          })
          .setNegativeButton("取消", null)
          .setNeutralButton("在线激活", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              // 弹出在线激活的支付方式选择
              View view =
                  LayoutInflater.from(context).inflate(R.layout.wxalilayout, null);
              new AlertDialog.Builder(context).setTitle("选择支付方式").setView(view).show();
              String jhmoney =
                  StorageCustomerInfo02Util.getInfo("jhMoney", context);
              // The stored fee is multiplied by 100 as a BigDecimal, so "9.9" becomes "990.0";
              // this text is passed as the "money" extra.
              final String my =
                  new BigDecimal(jhmoney).multiply(new BigDecimal("100")).toString();
              // Starts the payment screen with request code 1; onActivityResult here only forwards
              // to super, so this class does not act on the outcome.
              view.findViewById(R.id.zfb_iv).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                  Intent weixin_intent =
                      new Intent();
                  weixin_intent.setClass(context, weixinpayActivity.class);
                  weixin_intent.putExtra("money", my);
                  weixin_intent.putExtra("paytype", "z");
                  weixin_intent.putExtra("isup", "yes");
                  weixin_intent.putExtra("isjihuo", "2");
                  startActivityForResult(weixin_intent, 1);

                }
              });
              // This payment choice only shows a "not yet available" toast.
              view.findViewById(R.id.wx_iv).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                  ViewUtils.makeToast(context, "暂未开放", 1000);

                }
              });

            }
          })
          .show();
    }
  }

  /**
   * 验证用户信息是否完整
   */
  private boolean checkCustomerInfoComplete() {
    String bankAccount =
        StorageCustomerInfo02Util.getInfo("bankAccount", context);
    String customerImage =
        StorageCustomerInfo02Util.getInfo("infoImageUrl_10M", context);
    String customerIdCard_z =
        StorageCustomerInfo02Util.getInfo("infoImageUrl_10E", context);

    String customerIdCard_f =
        StorageCustomerInfo02Util.getInfo("infoImageUrl_10F", context);

    if (TextUtils.isEmpty(bankAccount)
        || TextUtils.isEmpty(customerIdCard_z) || TextUtils.isEmpty(customerIdCard_f)) {
      return false;
    }
    return true;
  }
  /**
   * Only forwards to the base class; no request code is handled here.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
 
  }
  /**
   * Builds a new popup each time, with the three options wired to this activity's onClick, and
   * shows it centered over the window.
   */
  private void showPopupWindow() {
	    // 获取popupwindow实例
	    View contentView = LayoutInflater.from(context).inflate(
	        R.layout.wuyuliulay, null);
	    // The last argument makes the popup focusable, so it takes input while shown.
	    mPopWindow = new PopupWindow(contentView,
	        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	    mPopWindow.setContentView(contentView);
	    // A background drawable is set so that touches outside the popup can dismiss it together
	    // with setOutsideTouchable.
	    mPopWindow.setBackgroundDrawable(new BitmapDrawable());
	    // 设置允许在外点击消失
	    mPopWindow.setOutsideTouchable(true);
	    mPopWindow.setTouchable(true);


	    wuyuliu = (TextView) contentView.findViewById(R.id.wuyuliu);
	    yuliu = (TextView) contentView.findViewById(R.id.yuliu);
	    quxiao = (TextView) contentView.findViewById(R.id.quxiao);
	    wuyuliu.setOnClickListener(this);
	    yuliu.setOnClickListener(this);
	    quxiao.setOnClickListener(this);
	    // Returning false lets each touch go on to normal handling, so an outside touch still
	    // dismisses the popup.
	    mPopWindow.setTouchInterceptor(new OnTouchListener() {
	      @Override
	      public boolean onTouch(View v, MotionEvent event) {
	        Log.i("mengdd", "onTouch : ");
	        // 这里如果返回true的话，touch事件将被拦截,我touch外面要它消失，所以不拦截
	        return false;
	      }
	    });
	    // The decor view only supplies the window token and anchor for centering the popup.
	    View view = getWindow().getDecorView();
	    // 设置好参数之后再show
	    // 第一个参数是PopupWindow的父View，第二个参数是PopupWindow相对父View的位置，
	    // 第三和第四个参数是x和y的偏移值
	    mPopWindow.showAtLocation(view, Gravity.CENTER, 0,
	        0);
	  }
}
