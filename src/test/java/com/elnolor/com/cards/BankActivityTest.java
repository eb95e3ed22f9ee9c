/*
 * Checks the card overview with the verified merchant signed in. It waits for the one credit card,
 * then changes the debit card through AddBankActivity1. A phone number that is too short is
 * refused first, then a valid one goes through. The new account must be stored both locally and on
 * the server.
 */
package com.elnolor.com.cards;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.elnolor.com.activity.AddBankActivity1;
import com.elnolor.com.activity.BankActivity;
import com.elnolor.com.plans.PlanTestSupport;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.zhongyijinfu.com.R;

import org.junit.Test;

/** Job 10: the card overview lists the credit cards and the debit card, whose change is saved. */
public class BankActivityTest extends PlanTestSupport {

	@Test
	public void changesTheDebitCard() throws Exception {
		signIn(VERIFIED);
		BankActivity bank = open(BankActivity.class);
		ListView credit = bank.findViewById(R.id.lv);
		waitUntil(() -> credit.getAdapter().getCount() == 1);
		assertEquals("1", StorageCustomerInfo02Util.getInfo("creaditNum", app));
		ListView debit = bank.findViewById(R.id.bank_lv);
		// The change link is in the first row of the debit list.
		row(debit, 0).findViewById(R.id.tv_xiugai).performClick();
		AddBankActivity1 change = follow(bank, AddBankActivity1.class);
		click(change, R.id.bank_name_et);
		pickBank(change, "中国工商银行");
		type(change, R.id.bank_cardId_et, "6222020200556677889");
		type(change, R.id.bank_phone_et, "1380000000");
		click(change, R.id.confirm);
		waitForToast("请输入正确的手机号");
		type(change, R.id.bank_phone_et, "13800000001");
		click(change, R.id.confirm);
		waitForToast("尊敬的客户，您的银行卡已绑定成功");
		assertEquals("6222020200556677889", StorageCustomerInfo02Util.getInfo("bankAccount", app));
		assertEquals("6222020200556677889", server.profile(VERIFIED).get("bankAccount"));
		// The bank code the server stored follows from the bank picked in the dialog.
		assertEquals("102", server.profile(VERIFIED).get("bankCode"));
	}
}
