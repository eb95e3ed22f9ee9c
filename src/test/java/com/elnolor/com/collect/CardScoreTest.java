/*
 * Drives the paid card evaluation screen against the simulated server. filledIn signs in a
 * verified merchant and fills the form, and each test then taps submit and checks what the screen
 * shows or starts. The first test requests an SMS code and reads it back from the server by the
 * screen's private serial number. It then meets the low-balance dialog, follows it to the top-up
 * QR, marks that order paid and submits again to reach the report. The second test checks the
 * order of the refusals made before any request is sent.
 */
package com.elnolor.com.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolor.com.activity.CardScoreActivity;
import com.elnolor.com.activity.CardScoreActivity_;
import com.elnolor.com.activity.PayActivity;
import com.elnolor.com.activity.WebViewActivity;
import com.zhongyijinfu.com.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 35: the paid card evaluation (690013, 690024, 690025); a balance too low leads to a top-up. */
public class CardScoreTest extends PayTestSupport {

	private CardScoreActivity_ filledIn() throws Exception {
		signIn(VERIFIED);
		CardScoreActivity_ a = open(CardScoreActivity_.class);
		((EditText) a.findViewById(R.id.et_name)).setText("张三");
		((EditText) a.findViewById(R.id.et_idCard)).setText("110101199001011234");
		((EditText) a.findViewById(R.id.et_bank_number)).setText("6225880112345678");
		((EditText) a.findViewById(R.id.et_phone)).setText("13800000001");
		TextView bank = a.findViewById(R.id.tv_bank_name);
		// The bank name appears later, resolved from the card number, so waiting here keeps the
		// taps that follow from racing that lookup.
		waitUntil(() -> "招商银行".equals(bank.getText().toString()));
		return a;
	}

	@Test
	public void lowBalanceTopsUpThenTheEvaluationOpensItsReport() throws Exception {
		CardScoreActivity_ a = filledIn();
		click(a, R.id.btn_get_code);
		waitForToast("验证码发送成功");
		// serialNumber is private and is set by the code request; the server hands out the SMS
		// code for it, so the test reads it by reflection.
		Field serial = CardScoreActivity.class.getDeclaredField("serialNumber");
		serial.setAccessible(true);
		((EditText) a.findViewById(R.id.et_code)).setText(server.smsCode((String) serial.get(a)));
		((CheckBox) a.findViewById(R.id.cb_xieYi)).setChecked(true);
		click(a, R.id.btn_submit);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog topUp = ShadowDialog.getLatestDialog();
		assertEquals("余额不足，去充值？", ((TextView) topUp.findViewById(R.id.tv_chose_msg)).getText().toString());
		topUp.findViewById(R.id.btn_chose_ok).performClick();
		Intent next = waitForStarted(a);
		// Money travels in cents: "1990" is shown below as ￥19.9.
		assertEquals("1990", next.getStringExtra("money"));
		PayActivity pay = open(PayActivity.class, next);
		String order = orderOf(qrText((ImageView) pay.findViewById(R.id.iv_qr_code)));
		assertEquals("￥19.9", ((TextView) pay.findViewById(R.id.toast_tv)).getText().toString());
		assertEquals("UNPAID", server.orderStatus(order));

		assertTrue(server.markPaid(order)); // the test must see what follows a top-up
		// The same filled-in screen submits again; with the top-up order paid it starts the report
		// instead of the dialog.
		click(a, R.id.btn_submit);
		next = waitForStarted(a);
		assertEquals("信用卡测评结果", next.getStringExtra("title"));
		WebViewActivity report = open(WebViewActivity.class, next);
		assertTrue(shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl().contains("report.app?id="));
	}

	@Test
	public void submitNeedsTheCodeAndTheAgreement() throws Exception {
		CardScoreActivity_ a = filledIn();
		click(a, R.id.btn_submit);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_code)).setText("123456");
		click(a, R.id.btn_submit);
		assertEquals("请先同意用户授权协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) a.findViewById(R.id.cb_xieYi)).setChecked(true);
		click(a, R.id.btn_submit);
		// Both local checks now pass, but "123456" was never issued by the server, so the request
		// fails and no screen is started.
		assertEquals("数据有误，请尝试重新获取验证码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
