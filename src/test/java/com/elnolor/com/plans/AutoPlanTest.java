/*
 * Builds an automatic repayment plan from the first channel of the bound card, then submits it and
 * checks the plan list and the plan's detail items. The day is picked in a calendar dialog and
 * must survive the screen being recreated. The plan must be generated before it can be submitted,
 * and amounts under 500 are refused.
 */
package com.elnolor.com.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.elnolor.com.activity.ChooseAccountActivity1;
import com.elnolor.com.activity.MakePlanAutoActivity_;
import com.elnolor.com.activity.PlanDetailOtherActivity;
import com.elnolor.com.activity.PlanListActivty;
import com.zhongyijinfu.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 14: an automatic plan is made on the chosen days, submitted, and listed with its items. */
public class AutoPlanTest extends PlanTestSupport {

	/**
	 * Channel 0 is an opened channel, so choosing it goes straight to the automatic plan screen.
	 */
	private MakePlanAutoActivity_ planScreen() throws Exception {
		signIn(VERIFIED);
		ChooseAccountActivity1 channels = channels(false);
		choose(channels, 0);
		return follow(channels, MakePlanAutoActivity_.class);
	}

	@Test
	public void makesSubmitsAndListsThePlan() throws Exception {
		MakePlanAutoActivity_ plan = planScreen();
		type(plan, R.id.et_money, "1000");
		click(plan, R.id.tv_day);
		press(OK); // today, which the calendar selects
		assertTrue(text(plan, R.id.tv_day).length() > 0);
		click(plan, R.id.bt_make_plan);
		// Plan generation is asynchronous; 1000 on a single day yields one payment of 1000元.
		waitUntil(() -> text(plan, R.id.tv_planNum).equals("共1笔"));
		assertEquals("1000元", text(plan, R.id.tv_payAmount));
		click(plan, R.id.bt_submit_plan);
		latestDialog().findViewById(R.id.btn_chose_ok).performClick();
		waitForToast("提交成功");
		assertTrue(plan.isFinishing());

		PlanListActivty list = open(PlanListActivty.class, new android.content.Intent(app, PlanListActivty.class)
				.putExtra("bankAccount", "6225880112345678").putExtra("type", "1"));
		RecyclerView rows = list.findViewById(R.id.recyclerView);
		waitUntil(() -> rows.getAdapter().getItemCount() == 1);
		rows.measure(0, 0);
		// Without measure and layout the RecyclerView has created no child views, and
		// getChildAt(0) would be null.
		rows.layout(0, 0, 1000, 2000);
		rows.getChildAt(0).findViewById(R.id.content).performClick();
		PlanDetailOtherActivity detail = follow(list, PlanDetailOtherActivity.class);
		RecyclerView items = detail.findViewById(R.id.recyclerView);
		// The submitted plan has three items in its detail.
		waitUntil(() -> items.getAdapter().getItemCount() == 3);
	}

	@Test
	public void keepsTheDayDialogWhenTheScreenIsRecreated() throws Exception {
		signIn(VERIFIED);
		ChooseAccountActivity1 channels = channels(false);
		choose(channels, 0);
		// Built with a controller rather than open, so the same screen can be recreated while its
		// dialog is up.
		ActivityController<MakePlanAutoActivity_> screen = Robolectric.buildActivity(MakePlanAutoActivity_.class, waitForStarted(channels)).setup();
		click(screen.get(), R.id.tv_day);
		screen.recreate(); // the screen turns while the dialog is open
		idle();
		press(OK);
		// The day chosen after recreation must still reach the recreated screen's field.
		assertTrue(text(screen.get(), R.id.tv_day).length() > 0);
	}

	@Test
	public void refusesAnAmountUnder500() throws Exception {
		MakePlanAutoActivity_ plan = planScreen();
		type(plan, R.id.et_money, "499");
		click(plan, R.id.bt_make_plan);
		waitForToast("还款金额不得小于500");
	}
}
