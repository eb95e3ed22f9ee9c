/*
 * Walks the ReceiptActivity keypads from an amount to the next screen. The QR keypad with wx_rb
 * leads to weixinpayActivity, the swipe keypad with zfb_rb leads to PayActivity, and wk_rb leads
 * to the merchant's bound cards. Each QR's order must exist unpaid on the server. Stored
 * "zhifutype" codes and the merchant's verification decide which confirmations are refused with a
 * toast and no screen.
 */
package com.elnolor.com.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.activity.ActivityWuka_;
import com.elnolor.com.activity.BindCardListActivity_;
import com.elnolor.com.activity.PayActivity;
import com.elnolor.com.activity.ReceiptActivity;
import com.elnolor.com.activity.weixinpayActivity;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.zhongyijinfu.com.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 4: collection by QR from the ReceiptActivity keypads. */
public class ReceiptActivityTest extends PayTestSupport {

	@Test
	public void amountReachesTheServersCollectionQr() throws Exception {
		signIn(VERIFIED);
		ReceiptActivity a = open(ReceiptActivity.class);
		View keys = keypad(a, R.id.receipt_fragment);
		enter(keys, "12.5");
		tap(keys, R.id.wx_rb);
		tapGuarded(keys, R.id.confirmswipe);
		Intent next = waitForStarted(a);
		assertEquals(weixinpayActivity.class.getName(), next.getComponent().getClassName());
		// 12.5 is sent on in cents as "1250" and shown below as ￥12.5.
		assertEquals("1250", next.getStringExtra("money"));
		assertEquals("no", next.getStringExtra("isup"));

		weixinpayActivity pay = open(weixinpayActivity.class, next);
		String qr = qrText((ImageView) pay.findViewById(R.id.iv_qr_code));
		assertTrue(qr, qr.contains("payView.app?m="));
		assertEquals("UNPAID", server.orderStatus(orderOf(qr)));
		assertEquals("￥12.5", ((TextView) pay.findViewById(R.id.toast_tv)).getText().toString());
	}

	@Test
	public void swipeKeypadAmountReachesPayActivitysServerQr() throws Exception {
		signIn(VERIFIED);
		ReceiptActivity a = open(ReceiptActivity.class);
		View keys = keypad(a, R.id.swipe_fragment);
		enter(keys, "88");
		tap(keys, R.id.zfb_rb);
		tapGuarded(keys, R.id.confirmswipe);
		Intent next = waitForStarted(a);
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		PayActivity pay = open(PayActivity.class, next);
		assertEquals("UNPAID", server.orderStatus(orderOf(qrText((ImageView) pay.findViewById(R.id.iv_qr_code)))));
		assertEquals("￥88", ((TextView) pay.findViewById(R.id.toast_tv)).getText().toString());
		click(pay, R.id.ll_saveBitmap); // external storage is not mounted here
		assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
	}

	/** Without stored pay-type codes no method is closed: the swipe keypad's default opens the channels. */
	@Test
	public void noStoredPayTypeCodesLeaveTheQuickPayOpen() throws Exception {
		signIn(VERIFIED);
		StorageCustomerInfo02Util.putInfo(app, "zhifutype", "");
		ReceiptActivity a = open(ReceiptActivity.class);
		View swipe = keypad(a, R.id.swipe_fragment);
		enter(swipe, "5");
		tapGuarded(swipe, R.id.confirmswipe);
		// No method was chosen on the swipe keypad, so its default is what opens the channel
		// screen.
		assertEquals(ActivityWuka_.class.getName(), waitForStarted(a).getComponent().getClassName());
	}

	/** Job 7: paying with one's own card lists the merchant's usable cards. */
	@Test
	public void ownCardPaymentListsTheMerchantsCards() throws Exception {
		signIn(VERIFIED);
		ReceiptActivity a = open(ReceiptActivity.class);
		View keys = keypad(a, R.id.receipt_fragment);
		enter(keys, "300");
		tap(keys, R.id.wk_rb);
		tapGuarded(keys, R.id.confirmswipe);
		Intent next = waitForStarted(a);
		// 300 goes on in cents as "30000", with the "in" flag set.
		assertEquals("30000", next.getStringExtra("money"));
		assertTrue(next.getBooleanExtra("in", false));
		BindCardListActivity_ cards = open(BindCardListActivity_.class, next);
		// The pull-to-refresh view wraps a plain ListView under android.R.id.list, which is found
		// here by that id.
		ListView list = cards.findViewById(R.id.pull_to_refresh_listView).findViewById(android.R.id.list);
		// Waits for at least one row beyond the headers, then checks that the card number shows
		// only its last four digits.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		assertEquals("**** **** **** 5678", ((TextView) cards.findViewById(R.id.tv_bankNum)).getText().toString());
	}

	/** Confirms on the keypad and checks that only the message came, no screen. */
	private void refused(ReceiptActivity a, View keys, String message) throws Exception {
		// Toasts are reset first so that an earlier message cannot satisfy the check.
		ShadowToast.reset();
		tapGuarded(keys, R.id.confirmswipe);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void keypadsRefuseAnEmptyAmountNoMethodAClosedMethodAndNoVerifiedCard() throws Exception {
		signIn(VERIFIED);
		// With this stored code, both the wk_rb method and the swipe keypad's default are refused
		// as not open.
		StorageCustomerInfo02Util.putInfo(app, "zhifutype", "w1z1s1k2");
		ReceiptActivity a = open(ReceiptActivity.class);
		View keys = keypad(a, R.id.receipt_fragment);
		// The refusals come in order: no amount first, then no method, then a closed method.
		refused(a, keys, "请输入金额");
		enter(keys, "5");
		refused(a, keys, "请选择支付方式");
		tap(keys, R.id.wk_rb);
		refused(a, keys, "暂未开放");
		View swipe = keypad(a, R.id.swipe_fragment);
		enter(swipe, "5");
		refused(a, swipe, "暂未开放");

		signIn(AGENT); // real-name verified, no credit card
		a = open(ReceiptActivity.class);
		keys = keypad(a, R.id.receipt_fragment);
		enter(keys, "5");
		tap(keys, R.id.wx_rb);
		refused(a, keys, "没有信用卡认证，请先认证信用卡");
	}
}
