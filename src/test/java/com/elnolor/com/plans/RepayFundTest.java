/*
 * Tests the repayment-fund and account-balance screens of the seeded merchant. fund() signs in,
 * opens the fund screen and waits for its balance, so every fund test starts from the same loaded
 * amount. The tests then type a trade password or an amount, submit, and wait for a toast. The
 * balance tests open the account screen, act on a screen it started, and then hand that screen's
 * result back to the account screen so that it shows the new balance.
 */
package com.elnolor.com.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.elnolor.com.collect.PayTestSupport.orderOf;
import static com.elnolor.com.collect.PayTestSupport.qrText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.activity.ChongzhitixianActivity;
import com.elnolor.com.activity.HuankuangActivity_;
import com.elnolor.com.activity.HuankuanRecordActivity;
import com.elnolor.com.activity.PayActivity;
import com.elnolor.com.activity.ZhanghuchongzhiActivity;
import com.zhongyijinfu.com.R;

import org.junit.Test;

/** Job 25: the repayment fund left by a closed plan repays the card, and is recorded; the account balance is withdrawn. */
public class RepayFundTest extends PlanTestSupport {

	private HuankuangActivity_ fund() throws Exception {
		signIn(ZHAO);
		HuankuangActivity_ fund = open(HuankuangActivity_.class);
		// Matches the exact formatted text, so the seeded fund must read 297.96 before any test
		// here can begin.
		waitUntil(() -> text(fund, R.id.huankuan_balance).equals("297.96"));
		return fund;
	}

	@Test
	public void repaysWithTheFundAndRecordsIt() throws Exception {
		HuankuangActivity_ fund = fund();
		type(fund, R.id.trade_password, "123456");
		click(fund, R.id.btn_submit);
		waitForToast("还款成功");
		// A successful repayment finishes the screen. Its right title button still opens the
		// record list, which holds one record for the whole 297.96.
		assertTrue(fund.isFinishing());
		click(fund, R.id.tv_right);
		HuankuanRecordActivity records = follow(fund, HuankuanRecordActivity.class);
		ListView lv = records.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		assertEquals("297.96元", ((TextView) row(lv, 0).findViewById(R.id.huankuanMoney)).getText().toString());
	}

	@Test
	public void needsTheRightSixDigitTradePassword() throws Exception {
		HuankuangActivity_ fund = fund();
		// Three checks in turn: five digits give the password error, a wrong six-digit password
		// gets the pinned toast, and a lone dot as the amount gives the amount error.
		type(fund, R.id.trade_password, "12345");
		click(fund, R.id.btn_submit);
		waitForToast("请输入正确交易密码");
		type(fund, R.id.trade_password, "654321");
		click(fund, R.id.btn_submit);
		waitForToast("55");
		type(fund, R.id.use_recharge, ".");
		click(fund, R.id.btn_submit);
		waitForToast("使用金额错误");
	}

	@Test
	public void withdrawsFromTheAccountBalance() throws Exception {
		signIn(ZHAO);
		ZhanghuchongzhiActivity account = open(ZhanghuchongzhiActivity.class);
		waitUntil(() -> text(account, R.id.yue).equals("300.00"));
		click(account, R.id.tv_right);
		ChongzhitixianActivity withdraw = follow(account, ChongzhitixianActivity.class);
		type(withdraw, R.id.et_money, "100");
		type(withdraw, R.id.et_password, "123456");
		click(withdraw, R.id.btn_submit);
		waitForToast("提现成功");
		// The withdraw screen was started for a result, and its result code is handed back against
		// that request. The balance then reloads from 300.00 less 100, giving 200.00.
		shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent, shadowOf(withdraw).getResultCode(), null);
		waitUntil(() -> text(account, R.id.yue).equals("200.00"));
	}

	@Test
	public void aPaidTopUpShowsInTheBalance() throws Exception {
		signIn(ZHAO);
		ZhanghuchongzhiActivity account = open(ZhanghuchongzhiActivity.class);
		waitUntil(() -> text(account, R.id.yue).equals("300.00"));
		type(account, R.id.jine, "50");
		click(account, R.id.chongzhi);
		Intent request = shadowOf(account).getNextStartedActivityForResult().intent;
		PayActivity pay = open(PayActivity.class, request);
		// Marks the order carried in the payment QR code as paid, asserting that the order was
		// found.
		assertTrue(server.markPaid(orderOf(qrText((ImageView) pay.findViewById(R.id.iv_qr_code)))));
		// RESULT_CANCELED is handed back even though the order was paid, and the balance is still
		// expected to reload: 300.00 plus 50 gives 350.00.
		shadowOf(account).receiveResult(request, Activity.RESULT_CANCELED, null);
		waitUntil(() -> text(account, R.id.yue).equals("350.00"));
	}
}
