/*
 * Opens weixinpayActivity directly with each isjihuo value, pays the order its QR shows on the
 * simulated server, and checks the profile field that payment changes. A second test shows the
 * server refusing an upgrade to the level already held, which the screen reports in a toast.
 */
package com.elnolor.com.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.elnolor.com.activity.weixinpayActivity;
import com.zhongyijinfu.com.R;

import org.junit.Test;

/** weixinpayActivity's isjihuo uses: each makes the order whose payment has its own effect. */
public class WeixinpayActivityTest extends PayTestSupport {

	/** Opens the screen as its callers do and pays the server's order: the rule needs the effect. */
	private void pay(String money, String isjihuo) throws Exception {
		Intent i = new Intent(app, weixinpayActivity.class).putExtra("money", money)
				.putExtra("paytype", "z").putExtra("isup", "yes").putExtra("isjihuo", isjihuo);
		weixinpayActivity a = open(weixinpayActivity.class, i);
		String order = orderOf(qrText((ImageView) a.findViewById(R.id.iv_qr_code)));
		assertEquals("UNPAID", server.orderStatus(order));
		assertTrue(server.markPaid(order));
	}

	@Test
	public void eachIsjihuoPaysForItsOwnThing() throws Exception {
		signIn(UNVERIFIED);
		// Amounts are in cents, so "19900" is 199.00.
		pay("19900", "1");
		assertEquals("1", server.profile(UNVERIFIED).get("isTuiguang"));
		pay("990", "2");
		assertEquals("1", server.profile(UNVERIFIED).get("isYangka"));
		// The steps run in order on one merchant: level 2 is reached here before isjihuo "3"
		// raises it to 3.
		pay("9900", "0");
		assertEquals("2", server.profile(UNVERIFIED).get("level"));
		pay("99900", "3");
		assertEquals("3", server.profile(UNVERIFIED).get("level"));
	}

	@Test
	public void anUpgradeToTheLevelHeldIsRefusedByTheServer() throws Exception {
		signIn(VERIFIED); // level 2 already
		open(weixinpayActivity.class, new Intent(app, weixinpayActivity.class).putExtra("money", "9900")
				.putExtra("paytype", "w").putExtra("isup", "yes").putExtra("isjihuo", "0"));
		waitForToast("当前状态不允许此操作");
	}
}
