package com.elnolor.com.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolor.com.activity.ReceiptActivity;
import com.elnolor.com.activity.weixinpayActivity;
import com.zhongyijinfu.com.R;

import org.junit.Test;

/** Job 4: collection by QR from the ReceiptActivity keypads. */
public class ReceiptActivityTest extends PayTestSupport {

	private View keypad(ReceiptActivity a, int fragment) {
		return a.getFragmentManager().findFragmentById(fragment).getView();
	}

	@Test
	public void amountReachesTheServersCollectionQr() throws Exception {
		signIn(VERIFIED);
		ReceiptActivity a = open(ReceiptActivity.class);
		View keys = keypad(a, R.id.receipt_fragment);
		tap(keys, R.id.calculator_one_menu, R.id.calculator_two_menu, R.id.calculator_point_menu,
				R.id.calculator_five_menu, R.id.wx_rb);
		tapGuarded(keys, R.id.confirmswipe);
		Intent next = waitForStarted(a);
		assertEquals(weixinpayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1250", next.getStringExtra("money"));
		assertEquals("no", next.getStringExtra("isup"));

		weixinpayActivity pay = open(weixinpayActivity.class, next);
		String qr = qrText((ImageView) pay.findViewById(R.id.iv_qr_code));
		assertTrue(qr, qr.contains("payView.app?m="));
		assertEquals("UNPAID", server.orderStatus(orderOf(qr)));
		assertEquals("￥12.5", ((TextView) pay.findViewById(R.id.toast_tv)).getText().toString());
	}
}
