/*
 * Builds a custom plan of two sales and one payment on a landing-style channel, checks row order
 * and pricing, and submits it. Each row is filled through a date dialog, then a time dialog, then
 * an amount dialog. The plan is priced asynchronously in the submit popup, and submitting before
 * the price arrives is refused.
 */
package com.elnolor.com.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnolor.com.activity.ChooseAccountActivity1;
import com.elnolor.com.activity.PlanCustomActivity;
import com.elnolor.com.activity.PlanListActivty;
import com.elnolor.com.activity.PlanModeActivity_;
import com.zhongyijinfu.com.R;

import java.util.Calendar;

import org.junit.Test;

/** Job 15: a custom plan of sales and a payment is priced and submitted. */
public class CustomPlanTest extends PlanTestSupport {

	/**
	 * planModes(false) followed by the custom entry leads to a channel list. That list loads
	 * asynchronously, so it is awaited before the first channel is chosen.
	 */
	private PlanCustomActivity customPlan() throws Exception {
		signIn(VERIFIED);
		PlanModeActivity_ modes = planModes(false);
		click(modes, R.id.ll_custom);
		ChooseAccountActivity1 channels = follow(modes, ChooseAccountActivity1.class);
		waitUntil(() -> ((android.widget.ListView) channels.findViewById(R.id.lv)).getAdapter() != null);
		choose(channels, 0);
		return follow(channels, PlanCustomActivity.class);
	}

	/** Fills a row: tomorrow at the given time, and an amount. */
	private static void fill(RecyclerView rows, int position, int hour, int minute, String money) {
		// Calendar's zero-based month is passed straight to updateDate, which uses the same
		// convention.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 1);
		row(rows, position).findViewById(R.id.time).performClick();
		idle();
		((DatePickerDialog) latestDialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		// Confirming the date raises the time dialog, which becomes the latest dialog for the next
		// step.
		press(OK);
		((TimePickerDialog) latestDialog()).updateTime(hour, minute);
		press(OK);
		row(rows, position).findViewById(R.id.money).performClick();
		idle();
		Dialog dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText(money);
		dialog.findViewById(R.id.confirmBt).performClick();
		idle();
	}

	@Test
	public void pricesAndSubmitsTheRows() throws Exception {
		PlanCustomActivity plan = customPlan();
		click(plan, R.id.btn_huankuan);
		// A payment row cannot come first; the plan must start with a sale.
		waitForToast("第一笔账单必须为消费账单");
		click(plan, R.id.btn_xiaofei);
		click(plan, R.id.btn_xiaofei);
		click(plan, R.id.btn_huankuan);
		// The rows are two sales and then one payment.
		RecyclerView rows = rows(plan, 3);
		row(rows, 1).findViewById(R.id.time).performClick();
		idle();
		press(OK); // a date on the second row while the first has no time
		waitForToast("请先选择上一账单时间");
		// The refused date leaves its dialog open, so it is closed before the rows are filled in
		// order.
		latestDialog().dismiss();
		fill(rows, 0, 10, 0, "300");
		fill(rows, 1, 10, 30, "200");
		fill(rows, 2, 11, 0, "500");
		plan.findViewById(R.id.submit).performClick();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		View content = pop.getContentView();
		content.findViewById(R.id.submit).performClick(); // before the plan is priced
		waitForToast("计划未生成，请稍后重试");
		// The payment is the sum of the sales, 300 + 200 = 500.00元, over two sales.
		waitUntil(() -> ((TextView) content.findViewById(R.id.money_huankuan)).getText().toString().equals("500.00元"));
		assertEquals("消费笔数：2笔", ((TextView) content.findViewById(R.id.count_xiaofei)).getText().toString());
		content.findViewById(R.id.submit).performClick();
		waitForToast("提交成功");
		assertTrue(plan.isFinishing());

		PlanListActivty list = open(PlanListActivty.class, new Intent(app, PlanListActivty.class)
				.putExtra("bankAccount", "6225880112345678").putExtra("type", "1"));
		// The submitted plan shows up as one row in the card's plan list.
		rows(list, 1);
	}
}
