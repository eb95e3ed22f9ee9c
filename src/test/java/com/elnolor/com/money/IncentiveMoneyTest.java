/*
 * Covers the incentive money screens: balance and top-up, the ledger and its entries, withdrawals
 * with their list and detail, profit-share withdrawal and referred users. Most tests sign in, open
 * a screen directly and wait for its backend data before acting. Several tests stop the backend
 * partway through to check how screens report a failed request. The VERIFIED user's balance of
 * 128.50 and the AGENT's balance of 560.00 are the limits the withdrawal checks are measured
 * against.
 */
package com.elnolor.com.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.Screens;
import com.elnolor.com.activity.CommissionActivity_;
import com.elnolor.com.activity.CommissionWithdrawalActivity_;
import com.elnolor.com.activity.LiuShuiActivity;
import com.elnolor.com.activity.LiushuixiangqingActivity;
import com.elnolor.com.activity.PayActivity;
import com.elnolor.com.activity.TodayfenrunActivity;
import com.elnolor.com.activity.UserListActivity;
import com.elnolor.com.activity.WithdrawalDetailActivity_;
import com.elnolor.com.activity.WithdrawalListActivity;
import com.elnolor.com.activity.WodeLirun_itemActivity;
import com.zhongyijinfu.com.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Jobs 27-31: incentive money, its ledger, withdrawals and referred users. */
public class IncentiveMoneyTest extends Screens {

	/**
	 * Waits for the loading dialog to close, so the balance is already on screen when callers read
	 * it.
	 */
	private CommissionActivity_ commission(String phone) throws Exception {
		signIn(phone);
		CommissionActivity_ activity = open(CommissionActivity_.class);
		waitUntil(() -> !activity.loadingDialog.isShowing());
		return activity;
	}

	/**
	 * Enters an amount in the top-up dialog and confirms it; idle() lets the click's toast or
	 * started screen settle before the caller asserts.
	 */
	private static void topUp(CommissionActivity_ activity, String amount) {
		click(activity, R.id.btn_chongzhi);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(amount);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void topUpWithinTheLimitsGoesToPayment() throws Exception {
		CommissionActivity_ activity = commission(VERIFIED);
		assertEquals("128.50", text(activity, R.id.tv_money));
		topUp(activity, "5");
		// Top-ups of 10 or less are refused with a toast and no payment screen is started.
		assertEquals("充值金额应大于10.0", ShadowToast.getTextOfLatestToast());
		assertNull(started(activity));
		topUp(activity, "100");
		Intent pay = started(activity);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// 100 yuan becomes the money extra "10000", which is cents, the same unit the pay screen
		// receives elsewhere.
		assertEquals("10000", pay.getStringExtra("money"));
		// The zhia flag tells the pay screen that the payment is a top-up.
		assertTrue(pay.getBooleanExtra("zhia", false));
	}

	@Test
	public void topUpNeedsRealName() throws Exception {
		CommissionActivity_ activity = commission(UNVERIFIED);
		click(activity, R.id.btn_chongzhi);
		assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
		// An unverified user gets only the toast; no amount dialog is ever created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ledgerEntryShowsItsSource() throws Exception {
		signIn(VERIFIED);
		LiuShuiActivity ledger = open(LiuShuiActivity.class);
		ListView list = ledger.findViewById(R.id.list_lv);
		waitUntil(() -> list.getAdapter() != null);
		// Two ledger rows; the second is an income entry whose detail names its source.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("收入", ((TextView) row(list, 1).findViewById(R.id.lirun_zhuangtai)).getText().toString());
		clickItem(list, 1);
		Intent entry = started(ledger);
		LiushuixiangqingActivity detail = follow(entry);
		// The entry detail is loaded from the backend after it opens, so the source text is waited
		// for.
		waitText(detail, R.id.tv_from, "李四代还分润");
		assertEquals("分润", text(detail, R.id.tv_moneytype));
		assertEquals("2.50", text(detail, R.id.tv_money));

		BackendServer.stop();
		// The same entry intent is replayed with the backend down; the screen must toast and close
		// its loading dialog instead of staying blocked.
		LiushuixiangqingActivity offline = follow(entry);
		waitForToast("数据异常");
		assertFalse(offline.loadingDialog.isShowing());
	}

	@Test
	public void withdrawalChecksItsInputAndTheTradePassword() throws Exception {
		signIn(VERIFIED);
		CommissionWithdrawalActivity_ activity = open(CommissionWithdrawalActivity_.class);
		waitText(activity, R.id.tv_money, "128.50");
		// Each case gives an amount, a password and the expected toast. The cases are: under 20,
		// over the 128.50 balance, a five-digit password, and an amount that is not a number
		// ("5o").
		String[][] cases = { { "10", "123456", "提现金额不小于20" }, { "200", "123456", "提现金额超出可提现金额" },
				{ "50", "12345", "交易密码格式不对" }, { "5o", "123456", "提现金额有误" } };
		for (String[] c : cases) {
			type(activity, R.id.et_money, c[0]);
			type(activity, R.id.et_password, c[1]);
			click(activity, R.id.btn_submit);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		type(activity, R.id.et_money, "50");
		type(activity, R.id.et_password, "654321");
		click(activity, R.id.btn_submit);
		// A wrong password reaches the backend, and its failure code is shown in the toast; the
		// screen stays open for another try.
		waitForToast("提现失败,55");
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void withdrawalIsListedWithItsDetailAndInTodaysLedger() throws Exception {
		signIn(VERIFIED);
		CommissionWithdrawalActivity_ activity = open(CommissionWithdrawalActivity_.class);
		waitText(activity, R.id.tv_money, "128.50");
		click(activity, R.id.btn_all);
		// The all button copies the whole balance into the amount field.
		assertEquals("128.50", text(activity, R.id.et_money));
		type(activity, R.id.et_money, "50");
		type(activity, R.id.et_password, "123456");
		click(activity, R.id.btn_submit);
		waitForToast("提现成功");
		// A successful withdrawal closes the screen.
		assertTrue(activity.isFinishing());

		WithdrawalListActivity list = open(WithdrawalListActivity.class);
		RecyclerView rows = list.findViewById(R.id.recyclerView);
		waitUntil(() -> rows.getAdapter() != null);
		// The new withdrawal adds a second record to the list, and it is first.
		assertEquals(2, rows.getAdapter().getItemCount());
		clickRow(rows, 0);
		WithdrawalDetailActivity_ detail = follow(started(list));
		assertEquals("50.00元", text(detail, R.id.tv_money));
		assertEquals("提现中", text(detail, R.id.tv_status));

		TodayfenrunActivity today = open(TodayfenrunActivity.class);
		ListView todays = today.findViewById(R.id.list_lv);
		waitUntil(() -> todays.getAdapter() != null);
		// The withdrawal also appears as one entry in today's ledger.
		assertEquals(1, todays.getAdapter().getCount());
	}

	@Test
	public void withdrawalRecordsLoadPageByPage() throws Exception {
		signIn(AGENT);
		WithdrawalListActivity list = open(WithdrawalListActivity.class);
		RecyclerView rows = list.findViewById(R.id.recyclerView);
		waitUntil(() -> rows.getAdapter() != null);
		// The AGENT has more records than one page; the first page holds ten.
		assertEquals(10, rows.getAdapter().getItemCount());
		BackendServer.stop();
		// Clicking the last row asks for the next page; with the backend down this only toasts the
		// server error.
		clickRow(rows, 9);
		waitForToast(app.getString(R.string.server_error));
		BackendServer.start();
		// Drains the start left by the previous row click, so the next started(list) sees only
		// later screens.
		started(list);
		// Row 9 is rebound before the retried click; after that click the list grows to the
		// eleventh record.
		rows.getAdapter().notifyItemChanged(9);
		clickRow(rows, 9);
		waitUntil(() -> rows.getAdapter().getItemCount() == 11);
		started(list);
		clickRow(rows, 10);
		WithdrawalDetailActivity_ oldest = follow(started(list));
		// The record on the second page is the oldest, and it is a failed one.
		assertEquals("提现失败", text(oldest, R.id.tv_status));
	}

	@Test
	public void profitShareWithdrawalNeedsAtLeast100() throws Exception {
		signIn(AGENT);
		WodeLirun_itemActivity activity = open(WodeLirun_itemActivity.class);
		// The balance of 560.00 is the upper limit: 99 is under the minimum of 100, and 600 is
		// over the balance.
		waitText(activity, R.id.tv_money, "账户余额：560.00");
		type(activity, R.id.lirun_money, "99");
		click(activity, R.id.lirun_submit);
		assertEquals("单笔提现金额需大于100", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.lirun_money, "600");
		click(activity, R.id.lirun_submit);
		assertEquals("金额超限", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.lirun_money, "150.125");
		click(activity, R.id.lirun_submit);
		waitForToast("提现成功");
		assertEquals(1005, shadowOf(activity).getResultCode());
		// The amount goes back to the caller exactly as typed, with three decimals, together with
		// result code 1005.
		assertEquals("150.125", shadowOf(activity).getResultIntent().getStringExtra("tixianMoney"));
	}

	@Test
	public void profitShareWithdrawalWaitsForTheBalance() throws Exception {
		signIn(AGENT);
		// With the backend stopped before the screen opens, the balance never loads.
		BackendServer.stop();
		WodeLirun_itemActivity activity = open(WodeLirun_itemActivity.class);
		String error = app.getString(R.string.server_error);
		waitForToast(error);
		// The toast is reset so the next assertion proves that a second server-error toast was
		// raised by the submit.
		ShadowToast.reset();
		type(activity, R.id.lirun_money, "150");
		click(activity, R.id.lirun_submit);
		assertEquals(error, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void referredUsersDrillDownToTheirOwn() throws Exception {
		CommissionActivity_ activity = commission(VERIFIED);
		click(activity, R.id.ll_shiMing);
		// For this user the real-name row starts nothing.
		assertNull(started(activity));
		click(activity, R.id.ll_quanBu);
		UserListActivity users = follow(started(activity));
		RecyclerView rows = users.findViewById(R.id.recyclerView);
		waitUntil(() -> rows.getAdapter() != null);
		assertEquals("全部用户", text(users, R.id.tv_title_des));
		assertEquals(1, rows.getAdapter().getItemCount());
		clickRow(rows, 0);
		// Clicking a referred user reloads the same list with that user's own referrals (none
		// here) and renames the title after them.
		waitUntil(() -> rows.getAdapter().getItemCount() == 0);
		assertEquals("李四的下级用户", text(users, R.id.tv_title_des));
	}
}
