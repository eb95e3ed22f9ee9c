/*
 * Drives the repayment-plan tab of the card screen. planTab checks the plan radio button, and
 * repaymentCards waits for that tab's single card row. Tapping the card starts plan creation, or,
 * for a card opened on no channel, the completion screen. The creation test fills money_et,
 * plan_et and shengyu_et, picks two dates relative to today through date dialogs, and checks the
 * preview's extras and rows. It then returns the creation result to the tab, so that the tab's
 * plan button opens a selection preview of the chosen card.
 */
package com.elnolor.com.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.activity.CreatePlanActivity;
import com.elnolor.com.activity.ImproveActivity_;
import com.elnolor.com.activity.MyPlanActivity;
import com.elnolor.com.activity.RearCreditActivity;
import com.elnolor.com.activity.YuLanPlanActivity;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhongyijinfu.com.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 23: the plan tab lists the cards; a card opened on a channel gets a plan, another is completed first. */
public class RepaymentTest extends PlanTestSupport {

	private static RearCreditActivity planTab(RearCreditActivity activity) {
		((android.widget.RadioButton) activity.findViewById(R.id.rb_plan)).setChecked(true);
		// Checking the radio button switches the tab through its listener, and idle() lets that
		// switch run before the tab's views are read.
		idle();
		return activity;
	}

	/** The card rows of the plan tab, once loaded. */
	private static ListView repaymentCards(Activity activity) throws InterruptedException {
		ListView list = ((PullToRefreshListView) repayment(activity).findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		// Waits for exactly one card row beyond the header and footer views, so a second seeded
		// card would keep this waiting.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** The plan tab's view (the card tab's views come first in the activity). */
	private static View repayment(Activity activity) {
		// The plan tab is the second child of fl_content, because the card tab's view comes first.
		return ((ViewGroup) activity.findViewById(R.id.fl_content)).getChildAt(1);
	}

	private static void pickDate(Activity activity, int id, int daysAhead) {
		// Dates are counted from today so the plan always lies ahead, and Calendar.add rolls over
		// month and year ends.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysAhead);
		click(activity, id);
		((DatePickerDialog) latestDialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		press(OK);
	}

	@Test
	public void createsAPlanForACardAndPreviewsTheSelection() throws Exception {
		signIn(VERIFIED);
		RearCreditActivity activity = planTab(open(RearCreditActivity.class));
		ListView cards = repaymentCards(activity);
		// The header count is the position of the first card row.
		clickItem(cards, cards.getHeaderViewsCount());
		Intent create = waitForStarted(activity);
		CreatePlanActivity plan = open(CreatePlanActivity.class, create);
		type(plan, R.id.money_et, "12345");
		type(plan, R.id.plan_et, "1234");
		type(plan, R.id.shengyu_et, "5000");
		pickDate(plan, R.id.date_tv, 1);
		pickDate(plan, R.id.date2_tv, 4);
		click(plan, R.id.credit_btn);
		Intent preview = waitForStarted(plan);
		assertEquals(YuLanPlanActivity.class.getName(), preview.getComponent().getClassName());
		// The f57 extra must begin like a JSON array of objects.
		assertTrue(preview.getStringExtra("f57").startsWith("[{"));
		assertEquals("12345", preview.getStringExtra("allmoney"));
		YuLanPlanActivity steps = open(YuLanPlanActivity.class, preview);
		// Four plan steps are expected, and the first amount is 12345 split evenly across them:
		// 12345 / 4 = 3086.25.
		assertEquals("¥3086.25", ((TextView) row(rows(steps, 4), 0).findViewById(R.id.tv_money)).getText().toString());
		assertEquals("12345元", text(steps, R.id.tv_repayAmount));

		// Hands the creation screen's result back to the tab, which fills the selection that the
		// plan button opens next.
		shadowOf(activity).receiveResult(create, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
		click(activity, R.id.plan_btn);
		Intent selection = waitForStarted(activity);
		assertEquals(YuLanPlanActivity.class.getName(), selection.getComponent().getClassName());
		assertEquals(1, ((List<?>) selection.getSerializableExtra("cardList")).size());
		ListView chosen = open(YuLanPlanActivity.class, selection).findViewById(R.id.lv);
		// The selected row shows the card's last digits, the 12345 total and the 1234 reserve that
		// were typed above.
		assertTrue(chosen.getAdapter().getItem(0).toString().startsWith("尾号5678  还款总额12345元  预留1234元"));
		repayment(activity).findViewById(R.id.tv_right).performClick();
		assertEquals(MyPlanActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
	}

	@Test
	public void aCardOpenedOnNoChannelIsCompletedAndBoundFirst() throws Exception {
		signIn(ZHAO);
		StorageCustomerInfo02Util.putInfo(app, "isYangka", "1"); // activated, as redeeming a code stores it
		RearCreditActivity activity = planTab(open(RearCreditActivity.class));
		ListView cards = repaymentCards(activity);
		clickItem(cards, cards.getHeaderViewsCount());
		waitForToast("此卡没有绑定，请先绑定");
		Intent improve = waitForStarted(activity);
		assertEquals(ImproveActivity_.class.getName(), improve.getComponent().getClassName());
		// The completion intent carries the category map, and the test pins one of its entries.
		assertEquals("1", ((HashMap<?, ?>) improve.getSerializableExtra("categoryMap")).get("8056"));
		ImproveActivity_ complete = open(ImproveActivity_.class, improve);
		assertEquals(ZHAO_CARD, text(complete, R.id.et_bank_number));
		click(complete, R.id.ll_submit);
		waitForToast("验证码不能为空"); // the first channel, 8046, sends an SMS code
		click(complete, R.id.bt_get_check_code);
		waitForToast("发送验证码成功");
		// ImproveActivity_ is a subclass, and getDeclaredField does not search superclasses, so
		// orderNo is read from ImproveActivity itself. Its value selects the SMS code that the
		// test server issued.
		java.lang.reflect.Field serial = com.elnolor.com.activity.ImproveActivity.class.getDeclaredField("orderNo");
		serial.setAccessible(true);
		type(complete, R.id.check_code, server.smsCode((String) serial.get(complete)));
		click(complete, R.id.ll_submit);
		waitForToast("绑定成功");
		assertTrue(complete.isFinishing());
		// Tapping the same card again, without reopening the tab, now starts plan creation instead
		// of the completion screen.
		clickItem(cards, cards.getHeaderViewsCount());
		assertEquals(CreatePlanActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
	}

	@Test
	public void theReserveMustBeAtLeastFivePercent() throws Exception {
		signIn(VERIFIED);
		CreatePlanActivity plan = open(CreatePlanActivity.class);
		type(plan, R.id.money_et, "12345");
		// 123 is below 5% of 12345, which is 617.25, so the reserve is rejected; 0 is rejected the
		// same way below.
		type(plan, R.id.plan_et, "123");
		type(plan, R.id.shengyu_et, "5000");
		pickDate(plan, R.id.date_tv, 1);
		pickDate(plan, R.id.date2_tv, 4);
		click(plan, R.id.credit_btn);
		waitForToast("预留金额不能低于还款总金额的5%");
		// Clears the recorded toasts so that the second wait cannot pass on the first toast.
		ShadowToast.reset();
		type(plan, R.id.plan_et, "0");
		click(plan, R.id.credit_btn);
		waitForToast("预留金额不能低于还款总金额的5%");
	}
}
