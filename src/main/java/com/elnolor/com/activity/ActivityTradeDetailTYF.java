/*
 * Shows the details of one trade, passed in as the serializable "queryModel" extra, and can copy a
 * text summary of it to the clipboard. initData runs after view injection and fills the labels,
 * turning the trade-type and settlement-status codes into display text. The settlement card line
 * comes from stored customer info, not from the trade. The click handler reuses the tradeType that
 * initData sets, so the copied text depends on initData having run first.
 */
package com.elnolor.com.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolor.com.model.QueryModel;
import com.elnolor.com.utils.ClipboardUtil;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_trade_detail_tyf)
public class ActivityTradeDetailTYF extends BaseActivity{
	@ViewById	
	TextView tv_title_des,tv_right,tradenumber_pro,consumetrademoney,consumetradetime_pro,tradestatus,trade_rate,
		balanccestatus,cardbank_pro,cardnumber_pro,tradetype_pro,tv_cardno;
	@ViewById LinearLayout ll_cardNo;
	@ViewById 
	Button bt_copyOrderInfo;
	QueryModel queryModel;
	int identify;
	/**
	 * Stays empty when the trade type is none of the three codes checked below; the copied summary
	 * then starts with just the order label.
	 */
	String tradeType="";
	@AfterViews
	void initData(){
		tv_title_des.setText("交易详情");
		queryModel=(QueryModel) getIntent().getSerializableExtra("queryModel");
		identify=getIntent().getIntExtra("identify", 0);
		tradenumber_pro.setText(queryModel.getOrderNo());// 交易单号
		// The amount is rounded to two places, half up, so "12.345" shows "12.35" and "5" shows
		// "5.00".
		consumetrademoney.setText(new BigDecimal(queryModel.getTradeMoney()).setScale(2,RoundingMode.HALF_UP).toString());// 交易金额
		consumetradetime_pro.setText(queryModel.getTradeTime());// 交易时间
		tradestatus.setText(queryModel.getTradeStatus());// 交易状态
		balanccestatus.setText(queryModel.getPayStatus());// 结算状态
		String tradeTypeDes = queryModel.getTradeType();
		if(tradeTypeDes.equals("WXPAY")){
			tradeType="微信支付";
		}
		if(tradeTypeDes.equals("ZFB")){
			tradeType="支付宝支付";
		}
		if(tradeTypeDes.equals("WK")){
			tradeType="银联快捷";
		}
		tradetype_pro.setText(tradeType);// 交易类型
			String status = queryModel.getPayStatus();
			// Codes other than the four listed are shown as received; this mapped value replaces
			// the raw status put on the same label a few lines above.
			if(status.equals("10A")){
				status = "未执行";
			}else if(status.equals("10B")){
				status = "成功";
			}else if(status.equals("10C")){
				status = "暂停";
			}else if(status.equals("10D")){
				status = "失败";
			}
		balanccestatus.setText(status);// 结算状态
		// The card row is shown only when the trade carries a card number, and then in the form
		// CommonUtils.translateShortNumber returns.
		if(!TextUtils.isEmpty(queryModel.getCardNo())){
			String cardNo = queryModel.getCardNo();
			ll_cardNo.setVisibility(View.VISIBLE);
			tv_cardno.setText(CommonUtils.translateShortNumber(cardNo, 4, 4));
		} else {
			ll_cardNo.setVisibility(View.GONE);
		}
		String bankName = MyApplication.getBankName(StorageCustomerInfo02Util.getInfo("bankCode", context));
		String bankNo = StorageCustomerInfo02Util.getInfo("bankAccount", context);
		cardnumber_pro.setText(bankName + StringUtil.getEndFourNum(bankNo));// 结算卡号
		trade_rate.setText(queryModel.getFeeRate());
	}

	@Click({R.id.ll_back,R.id.bt_copyOrderInfo})
	void click(View view){
		switch (view.getId()) {
		case R.id.ll_back:
			Log.e("aa", "ggggg");
			finish();
			break;
		case R.id.bt_copyOrderInfo:{
			String phone = StorageCustomerInfo02Util.getInfo("phone",this);
			ClipboardUtil clipboard = ClipboardUtil.getInstance();
			// The copied text holds the trade's card number as stored rather than the shortened
			// form, and rounds the amount to two places the same way as the amount label.
			clipboard.copyText("银联快捷订单", tradeType+"订单\n账号："+phone+"\n姓名："+queryModel.getMerchantCnName()+"\n银行卡号："+queryModel.getCardNo()+
					"\n交易金额："+new BigDecimal(queryModel.getTradeMoney()).setScale(2,RoundingMode.HALF_UP)+"\n交易时间："+queryModel.getTradeTime()+"\n交易单号："+queryModel.getOrderNo());
			ViewUtils.makeToast(ActivityTradeDetailTYF.this, "复制成功", 1500);
			break;
		}
		default:
			break;
		}
	}
	
	
}
