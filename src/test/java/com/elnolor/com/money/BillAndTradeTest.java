/*
 * Drives the bill detail and trade screens end to end against the backend and checks what the user
 * sees. The first test follows the bill screen's three entries: referral card records, loan
 * records and real-time trades. The second test first creates a WeChat collection through the pay
 * screen, so the trade summary has exactly one trade to list. It then switches tabs, opens that
 * trade and copies its order text. The trade made by the pay screen is what the later summary,
 * detail and clipboard assertions depend on.
 */
package com.elnolor.com.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.elnolor.com.Screens;
import com.elnolor.com.activity.ActivityTradeCollect_;
import com.elnolor.com.activity.ActivityTradeDetailTYF_;
import com.elnolor.com.activity.ApplyCreditRecordActivity_;
import com.elnolor.com.activity.BillDetailActivity_;
import com.elnolor.com.activity.PayActivity;
import com.elnolor.com.activity.RealTimeActivity;
import com.zhongyijinfu.com.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 33 and 34: bill detail and referral records; trade summary, trade detail and copying it. */
public class BillAndTradeTest extends Screens {

	@Test
	public void billDetailOpensReferralRecordsAndTrades() throws Exception {
		signIn(VERIFIED);
		BillDetailActivity_ bill = open(BillDetailActivity_.class);
		click(bill, R.id.rlApplyCard);
		// The bill screen stays open while its children are followed, so each later click on it
		// starts a new child.
		ApplyCreditRecordActivity_ cards = follow(started(bill));
		RecyclerView rows = cards.findViewById(R.id.recyclerView);
		waitUntil(() -> rows.getAdapter() != null);
		assertEquals("办卡推荐明细", text(cards, R.id.tv_title_des));
		assertEquals(1, rows.getAdapter().getItemCount());
		click(bill, R.id.rlLoanRecommend);
		ApplyCreditRecordActivity_ loans = follow(started(bill));
		// Loan records are only waited on until their text view is visible; their rows are not
		// counted.
		waitUntil(() -> loans.findViewById(R.id.text).getVisibility() == View.VISIBLE);
		click(bill, R.id.rlTradeDetail);
		assertEquals(RealTimeActivity.class.getName(), started(bill).getComponent().getClassName());
	}

	@Test
	public void collectionTradeIsSummedUpAndItsOrderCopied() throws Exception {
		signIn(VERIFIED);
		// The amount extra is in cents: "10000" here shows as "100.00" on the trade detail further
		// down.
		PayActivity pay = open(PayActivity.class, new Intent(app, PayActivity.class).putExtra("money", "10000")
				.putExtra("isUp", "no").putExtra("payType", "w"));
		// This toast marks the collection order as created, which is the single trade the summary
		// must list.
		waitForToast("请扫描二维码");

		ActivityTradeCollect_ summary = open(ActivityTradeCollect_.class);
		ListView trades = summary.findViewById(R.id.fragment_01).findViewById(R.id.lv_trade);
		waitUntil(() -> trades.getAdapter().getCount() == 1);
		// Switching to the second tab hides the trade fragment, and its repayment list is expected
		// to be empty.
		summary.findViewById(R.id.rb_2).performClick();
		idle();
		View repayments = summary.getFragmentManager().findFragmentById(R.id.fragment_02).getView();
		waitUntil(() -> repayments.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
		assertTrue(summary.getFragmentManager().findFragmentById(R.id.fragment_01).isHidden());

		// The trade list is still clicked after its tab is hidden; the assertion above only checks
		// that the fragment is hidden.
		clickItem(trades, 0);
		Intent intent = started(summary);
		// Collection trades open their detail with identify 1.
		assertEquals(1, intent.getIntExtra("identify", 0));
		ActivityTradeDetailTYF_ detail = follow(intent);
		assertEquals("微信支付", text(detail, R.id.tradetype_pro));
		assertEquals("100.00", text(detail, R.id.consumetrademoney));
		assertEquals("未执行", text(detail, R.id.balanccestatus));
		click(detail, R.id.bt_copyOrderInfo);
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
				.getItemAt(0).getText().toString();
		// The copied text must end with the trade number label and the number shown on screen, so
		// the trade number is the last field copied.
		assertTrue(copied, copied.endsWith("交易单号：" + text(detail, R.id.tradenumber_pro)));
	}
}
