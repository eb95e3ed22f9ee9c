/*
 * Covers the no-card payment path. channels types an amount on ReceiptActivity's swipe keypad,
 * confirms it and opens the channel screen once its three channels load. The first test picks a
 * channel, checks the fee preview and the popup, pays with the first bound card and finds the
 * resulting unpaid order in the trade list. The second test checks the refusals. hour shifts the
 * default time zone so the screen's hour-of-day checks see a chosen hour, and restoreZone puts the
 * zone back after every test.
 */
package com.elnolor.com.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnolor.com.activity.ActivityTradeCollect_;
import com.elnolor.com.activity.ActivityWuka_;
import com.elnolor.com.activity.BindCardListActivity_;
import com.elnolor.com.activity.ReceiptActivity;
import com.elnolor.com.model.QueryModel;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhongyijinfu.com.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 5: quick (no-card) payment: the channel, its limits and hours, then the popup. */
public class QuickPayTest extends PayTestSupport {

	/**
	 * Captured when JUnit builds the test instance, before any test changes the default zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Makes it this hour of the day here, whatever the real time. */
	private static void hour(int h) {
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Chooses the whole-hour offset that turns the current UTC hour into h, kept within
		// -12..+11; the +36 keeps the dividend positive. Example: h 12 at 03 UTC gives
		// (12-3+36)%24-12 = 9, so GMT+9. The assert fails if the UTC hour rolls over between the
		// two readings.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", ((h - utc + 36) % 24) - 12)));
		assertEquals(h, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	}

	/** The channel screen for the amount typed on the quick keypad, its channels loaded. */
	private ActivityWuka_ channels(String amount) throws Exception {
		signIn(VERIFIED);
		ReceiptActivity a = open(ReceiptActivity.class);
		View keys = keypad(a, R.id.swipe_fragment);
		enter(keys, amount);
		tapGuarded(keys, R.id.confirmswipe);
		ActivityWuka_ wuka = open(ActivityWuka_.class, waitForStarted(a));
		ListView list = wuka.findViewById(R.id.lv_channel);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		return wuka;
	}

	private static void choose(ActivityWuka_ wuka, int row) {
		((ListView) wuka.findViewById(R.id.lv_channel)).performItemClick(null, row, row);
	}

	@Test
	public void aChannelWithinItsLimitOpensThePayPopupThenTheCards() throws Exception {
		hour(12);
		ActivityWuka_ wuka = channels("500");
		choose(wuka, 0); // 快捷通道 0.68% + 1元, 100-20000
		// Fee check: 500 × 0.68% = 3.40, plus 1 makes 4.40, leaving 495.60.
		assertEquals("到账金额：495.60", ((TextView) wuka.findViewById(R.id.tv_receive)).getText().toString());
		click(wuka, R.id.bt_confirm);
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View content = pop.getContentView();
		assertEquals("快捷通道", ((TextView) content.findViewById(R.id.tv_channelName)).getText().toString());
		assertEquals("￥500.00", ((TextView) content.findViewById(R.id.tv_payAmount)).getText().toString());
		content.findViewById(R.id.bt_pay).performClick();
		Intent cards = shadowOf(wuka).getNextStartedActivityForResult().intent;
		assertEquals(BindCardListActivity_.class.getName(), cards.getComponent().getClassName());
		// The amount is passed on in cents, so 500 becomes "50000".
		assertEquals("50000", cards.getStringExtra("money"));
		assertTrue(cards.getBooleanExtra("in", false));
		// a tap on the card pays with it: the server records an unpaid card order, and the screens close
		BindCardListActivity_ list = open(BindCardListActivity_.class, cards);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listView)).getRefreshableView();
		// Waits for more rows than the headers plus one, then taps the first row after the
		// headers.
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 1);
		assertEquals("1", StorageCustomerInfo02Util.getInfo("creaditNum", app));
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		waitUntil(list::isFinishing);
		// Robolectric does not route the card list's result back on its own, so it is handed to
		// the channel screen, which finishes on it.
		shadowOf(wuka).receiveResult(cards, shadowOf(list).getResultCode(), null);
		assertTrue(wuka.isFinishing());
		ListView trades = open(ActivityTradeCollect_.class).findViewById(R.id.fragment_01).findViewById(R.id.lv_trade);
		waitUntil(() -> trades.getAdapter().getCount() == 1);
		QueryModel order = (QueryModel) trades.getAdapter().getItem(0);
		assertEquals("WK", order.getTradeType());
		assertEquals("500", order.getTradeMoney());
		assertEquals("UNPAID", server.orderStatus(order.getOrderNo()));
	}

	private void refused(ActivityWuka_ wuka, String message) {
		ShadowToast.reset();
		click(wuka, R.id.bt_confirm);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// A null here means no popup has been shown at all so far in the test.
		assertNull(shadowOf(app).getLatestPopupWindow());
	}

	@Test
	public void noChannelAnAmountBeyondTheLimitOrTheLateHoursAreRefused() throws Exception {
		hour(12);
		ActivityWuka_ wuka = channels("50");
		refused(wuka, "请选择通道");
		choose(wuka, 1); // 大额通道 500-50000
		refused(wuka, "交易金额应大于500小于50000");
		hour(22);
		// Amount and channel are the same as in the previous refusal, yet the hours message
		// appears, so the time check runs before the limit check.
		refused(wuka, "无卡支付时间为：0:00- 22:00，请在该时间段内操作");
	}
}
