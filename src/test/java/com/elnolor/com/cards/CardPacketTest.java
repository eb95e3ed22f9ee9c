/*
 * Exercises the credit-card tab through the helpers of PlanTestSupport. It covers listing and
 * unbinding a card, editing its bill day and passing the result back, and closing the loading
 * dialog when the server is down. It also covers the two-step card addition with an SMS code,
 * returning from the card hub, and the checks that stop an addition.
 */
package com.elnolor.com.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.activity.AddBankActivity;
import com.elnolor.com.activity.BankInformationActivity;
import com.elnolor.com.activity.CardInformationReviseActivity;
import com.elnolor.com.activity.LookCreditActivity;
import com.elnolor.com.activity.RearCreditActivity;
import com.elnolor.com.plans.PlanTestSupport;
import com.zhongyijinfu.com.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** Jobs 8 and 9: the credit-card tab lists, unbinds, edits and adds cards. */
public class CardPacketTest extends PlanTestSupport {

	private static int cards(ListView list) {
		// The adapter count includes header and footer views. For example, one card with one
		// header and one footer gives 3 - 1 - 1 = 1.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View firstRow(ListView list) {
		// Skips the headers, so the first row is the first card.
		return row(list, list.getHeaderViewsCount());
	}

	@Test
	public void listsTheCardAndUnbindsIt() throws Exception {
		signIn(VERIFIED);
		ListView list = cardList(open(RearCreditActivity.class));
		assertEquals(1, cards(list));
		View card = firstRow(list);
		// Only the last four digits of the card are shown.
		assertEquals("**** **** **** 5678", ((TextView) card.findViewById(R.id.tv_bankNum)).getText().toString());
		card.findViewById(R.id.iv_delete).performClick();
		// Confirms the unbind prompt.
		press(OK);
		waitForToast("解绑成功");
		waitUntil(() -> cards(list) == 0);
	}

	@Test
	public void editsTheBillDay() throws Exception {
		signIn(VERIFIED);
		RearCreditActivity activity = open(RearCreditActivity.class);
		ListView list = cardList(activity);
		firstRow(list).findViewById(R.id.tv_billDay).performClick();
		Intent request = waitForStarted(activity);
		CardInformationReviseActivity revise = open(CardInformationReviseActivity.class, request);
		click(revise, R.id.payFee);
		// Item 9 of the day list is the tenth day.
		clickItem((ListView) latestDialog().findViewById(R.id.lv), 9);
		assertEquals("每月10日", text(revise, R.id.payFee));
		click(revise, R.id.confirm);
		waitForToast("提交成功");
		assertTrue(revise.isFinishing());
		// the result reaches the card tab, which reloads its list
		shadowOf(activity).receiveResult(request, shadowOf(revise).getResultCode(), null);
		waitUntil(() -> "账单日 10日".equals(((TextView) firstRow(list).findViewById(R.id.tv_billDay)).getText().toString()));
		// The pay day is read from the same reloaded row.
		assertEquals("还款日 23日", ((TextView) firstRow(list).findViewById(R.id.tv_payDay)).getText().toString());
	}

	@Test
	public void aFailedEditClosesItsLoadingDialog() throws Exception {
		signIn(VERIFIED);
		RearCreditActivity activity = open(RearCreditActivity.class);
		firstRow(cardList(activity)).findViewById(R.id.tv_billDay).performClick();
		CardInformationReviseActivity revise = open(CardInformationReviseActivity.class, waitForStarted(activity));
		// Stopped after the screens have loaded, so that only the submit fails.
		BackendServer.stop();
		click(revise, R.id.confirm);
		waitForToast("系统异常");
		assertFalse(revise.loadingDialog.isShowing());
	}

	/** Adding a card: number and bank, then the card's data and the SMS code it was sent. */
	@Test
	public void addsACard() throws Exception {
		signIn(VERIFIED);
		RearCreditActivity cards = open(RearCreditActivity.class);
		cardList(cards);
		click(cards, R.id.addBank);
		AddBankActivity add = follow(cards, AddBankActivity.class);
		type(add, R.id.bank_cardId_et, "6225880155556666");
		click(add, R.id.bank_name_et);
		pickBank(add, "招商银行");
		assertEquals("招商银行", text(add, R.id.bank_name_et));
		click(add, R.id.next);
		BankInformationActivity info = follow(add, BankInformationActivity.class);
		type(info, R.id.cardNumber, "110101199001011234");
		type(info, R.id.et_limit, "15000");
		type(info, R.id.et_billDay, "6");
		type(info, R.id.et_payDay, "24");
		type(info, R.id.used_time, "10/29");
		type(info, R.id.cvn2, "321");
		type(info, R.id.phone_et, "13800000001");
		click(info, R.id.bt_get_check_code);
		waitForToast("验证码已发送，30分钟内有效，请注意查收");
		// orderNo is private; it is read by reflection to ask the server for the code it sent for
		// that order.
		Field serial = BankInformationActivity.class.getDeclaredField("orderNo");
		serial.setAccessible(true);
		type(info, R.id.code_et, server.smsCode((String) serial.get(info)));
		click(info, R.id.success);
		waitForToast("尊敬的客户，您的信用卡已绑定成功");
		// A fresh card tab then lists the original card and the new one.
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertEquals(2, cards(cardList(open(RearCreditActivity.class))));
	}

	/** The card hub, closing, brings the card tab back to the front. */
	@Test
	public void theCardHubBringsBackTheCardTab() throws Exception {
		signIn(VERIFIED);
		RearCreditActivity activity = open(RearCreditActivity.class);
		((RadioButton) activity.findViewById(R.id.rb_plan)).setChecked(true);
		idle();
		Robolectric.buildActivity(LookCreditActivity.class, new Intent(app, LookCreditActivity.class)
				.putExtra("bankAccount", "6225880112345678").putExtra("bankCode", "308")).setup().pause().stop();
		idle();
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_card)).isChecked());
	}

	@Test
	public void addingACardNeedsAFullCardNumberAndARealName() throws Exception {
		signIn(VERIFIED);
		AddBankActivity add = open(AddBankActivity.class);
		type(add, R.id.bank_cardId_et, "62258");
		click(add, R.id.next);
		waitForToast("请输入正确的银行卡号");

		// Signing in again as the unverified merchant; the add button is refused before the form
		// opens.
		signIn(UNVERIFIED);
		RearCreditActivity cards = open(RearCreditActivity.class);
		click(cards, R.id.addBank);
		waitForToast("请先实名认证");
	}
}
