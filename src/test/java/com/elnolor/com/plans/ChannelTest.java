/*
 * Checks channel choice for a card and binding the card on a channel that is not yet opened.
 * Choosing an opened channel starts the plan screen of the chosen mode: automatic for the normal
 * list, custom for the landing list. An unopened channel toasts, opens BindCardActivity and, once
 * bound, leads on to the plan. Landing channels also need an SMS code, which the test reads from
 * the backend using the screen's own order number.
 */
package com.elnolor.com.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.activity.BindCardActivity;
import com.elnolor.com.activity.ChooseAccountActivity1;
import com.elnolor.com.activity.MakePlanAutoActivity_;
import com.elnolor.com.activity.PlanCustomActivity;
import com.elnolor.com.activity.PlanModeActivity_;
import com.zhongyijinfu.com.R;

import org.junit.Test;

/** Jobs 12 and 13: choosing a repayment channel for a card, and binding the card on a channel. */
public class ChannelTest extends PlanTestSupport {

	@Test
	public void anOpenedChannelLeadsToThePlanOfTheChosenMode() throws Exception {
		signIn(VERIFIED);
		ChooseAccountActivity1 channels = channels(false);
		ListView lv = channels.findViewById(R.id.lv);
		// The normal mode lists two channels; the first is the quick channel.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("快捷通道", ((TextView) row(lv, 0).findViewById(R.id.charge_type)).getText().toString());
		choose(channels, 0);
		Intent plan = waitForStarted(channels);
		assertEquals(MakePlanAutoActivity_.class.getName(), plan.getComponent().getClassName());
		assertEquals("8046", plan.getStringExtra("acqcode"));
		// The default of true means this passes only if isLuoDi is present and false.
		assertFalse(plan.getBooleanExtra("isLuoDi", true));

		PlanModeActivity_ modes = planModes(true);
		click(modes, R.id.ll_custom);
		ChooseAccountActivity1 landing = follow(modes, ChooseAccountActivity1.class);
		ListView ld = landing.findViewById(R.id.lv);
		waitUntil(() -> ld.getAdapter() != null);
		// The custom mode lists only the one landing channel.
		assertEquals(1, ld.getAdapter().getCount());
		assertEquals("落地通道", ((TextView) row(ld, 0).findViewById(R.id.charge_type)).getText().toString());
	}

	@Test
	public void bindsTheCardOnAChannelNotYetOpened() throws Exception {
		signIn(VERIFIED);
		ChooseAccountActivity1 channels = channels(false);
		choose(channels, 1);
		waitForToast("未绑卡，请先绑卡");
		BindCardActivity bind = follow(channels, BindCardActivity.class);
		// The bind screen arrives with the card number already filled in.
		assertEquals("6225880112345678", text(bind, R.id.et_bank_number));
		click(bind, R.id.bt_submit);
		waitForToast("绑定成功");
		// The same choice now leads to the plan screen, because the channel is opened after
		// binding.
		choose(channels, 1);
		assertEquals(MakePlanAutoActivity_.class.getName(), waitForStarted(channels).getComponent().getClassName());
	}

	@Test
	public void aChannelNeedingAnSmsCodeRefusesToBindWithoutOne() throws Exception {
		signIn(VERIFIED);
		PlanModeActivity_ modes = planModes(true);
		click(modes, R.id.ll_custom);
		ChooseAccountActivity1 landing = follow(modes, ChooseAccountActivity1.class);
		waitUntil(() -> ((ListView) landing.findViewById(R.id.lv)).getAdapter() != null);
		choose(landing, 0);
		BindCardActivity bind = follow(landing, BindCardActivity.class);
		click(bind, R.id.bt_submit);
		// Submitting without a code is refused before any request is sent.
		waitForToast("验证码不能为空");
		click(bind, R.id.bt_getConfirmCode);
		waitForToast("发送验证码成功");
		// The bind screen keeps the order number of the SMS request in a private field. It is read
		// by reflection so the backend can return the code sent for that order.
		java.lang.reflect.Field serial = BindCardActivity.class.getDeclaredField("orderNo");
		serial.setAccessible(true);
		type(bind, R.id.et_confirmCode, server.smsCode((String) serial.get(bind)));
		click(bind, R.id.bt_submit);
		waitForToast("绑定成功");
		choose(landing, 0);
		// A landing channel leads to the custom plan, not the automatic one.
		assertEquals(PlanCustomActivity.class.getName(), waitForStarted(landing).getComponent().getClassName());
	}
}
