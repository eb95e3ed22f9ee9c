/*
 * Drives the plan screens of the seeded merchant through the shared helpers. Each test signs in,
 * opens a screen with an intent, waits until a list holds a known number of rows, then taps a row
 * or button and follows the activity that was started, asserting its text, toasts or result code.
 * cardPlans opens the card's plan list with the bankAccount and type extras and returns once its
 * three plans are there. openPlan taps a row's content view and runs idle() before the next screen
 * is followed. Row positions 0, 1 and 2 rely on the list's order: running, failed, cancelled.
 */
package com.elnolor.com.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.activity.InvalidPlanActivity;
import com.elnolor.com.activity.MyPlanActivity;
import com.elnolor.com.activity.MyPlanDetailsActivity;
import com.elnolor.com.activity.PlanDetailFailedActivity;
import com.elnolor.com.activity.PlanDetailOtherActivity;
import com.elnolor.com.activity.PlanListActivty;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhongyijinfu.com.R;

import org.junit.Test;

import backend.BackendServer;

/** Jobs 20 to 22: plans by status, cancelling and re-enabling a plan, restarting a failed one. */
public class PlanStatusTest extends PlanTestSupport {

	/**
	 * Returns only once exactly three rows are bound, so callers can index rows 0 to 2 at once.
	 */
	private PlanListActivty cardPlans() throws Exception {
		signIn(ZHAO);
		PlanListActivty list = open(PlanListActivty.class, new Intent(app, PlanListActivty.class)
				.putExtra("bankAccount", ZHAO_CARD).putExtra("type", "1"));
		rows(list, 3);
		return list;
	}

	/** Opens the plan of this row of the card's plan list (newest first: running, failed, cancelled). */
	private static void openPlan(PlanListActivty list, int position) {
		// The click goes to the row's content view, not the row itself; idle() then runs the
		// posted work so that the started activity can be followed.
		row(rows(list), position).findViewById(R.id.content).performClick();
		idle();
	}

	/**
	 * Unlike the inherited rows(Activity, int), this overload does not wait, so it is only used on
	 * a list already known to be loaded.
	 */
	private static android.support.v7.widget.RecyclerView rows(PlanListActivty list) {
		return list.findViewById(R.id.recyclerView);
	}

	@Test
	public void myPlansShowEachStatusInItsTabAndOpenAPlansItems() throws Exception {
		signIn(ZHAO);
		MyPlanActivity plans = open(MyPlanActivity.class);
		// The tab pages sit in a private field and are read by reflection, so renaming or retyping
		// that field breaks this test at run time, not at compile time.
		java.lang.reflect.Field pages = MyPlanActivity.class.getDeclaredField("pages");
		pages.setAccessible(true);
		int[] expected = {1, 1, 1, 0}; // running, failed, paused, done
		for (int tab = 0; tab < 4; tab++) {
			View page = ((java.util.List<View>) pages.get(plans)).get(tab);
			ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
			assertEquals(View.VISIBLE, list.getVisibility());
			// The loop variable tab changes and cannot be captured by the lambda, so its expected
			// count is first copied into this effectively final local.
			int count = expected[tab];
			// The adapter count includes the pull-to-refresh header and footer views, so they are
			// added. For example, the running tab with one plan, one header and no footer waits
			// for a count of 2.
			waitUntil(() -> list.getAdapter().getCount() == count + list.getHeaderViewsCount() + list.getFooterViewsCount());
		}
		click(plans, R.id.tv_right);
		InvalidPlanActivity invalid = follow(plans, InvalidPlanActivity.class);
		ListView lv = invalid.findViewById(R.id.list_lv);
		// The invalid-plan list holds two plans, and row 0 must be the failed one whose details
		// hold three rows.
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("状态：失败", ((TextView) row(lv, 0).findViewById(R.id.status_tv)).getText().toString());
		clickItem(lv, 0);
		MyPlanDetailsActivity details = follow(invalid, MyPlanDetailsActivity.class);
		rows(details, 3);
		assertEquals("计划号：PL00002102  状态：失败", text(details, R.id.orderID));
	}

	@Test
	public void cancelsAndReEnablesAPlan() throws Exception {
		PlanListActivty list = cardPlans();
		openPlan(list, 0);
		PlanDetailOtherActivity detail = follow(list, PlanDetailOtherActivity.class);
		rows(detail, 6);
		click(detail, R.id.cancel_btn);
		waitForToast("取消成功");
		// Pins the exact result code that the detail screen sets after a cancel.
		assertEquals(1902140, shadowOf(detail).getResultCode());

		// Reopens the list with the same intent so it reloads. The cancelled plan now shows the
		// failed status in row 0, and the same button re-enables it, after which its label reads
		// as cancel again.
		list = open(PlanListActivty.class, list.getIntent());
		rows(list, 3);
		assertEquals("失败", ((TextView) row(rows(list), 0).findViewById(R.id.status)).getText().toString());
		openPlan(list, 0);
		detail = follow(list, PlanDetailOtherActivity.class);
		click(detail, R.id.cancel_btn);
		waitForToast("启用成功");
		assertEquals("取消计划", text(detail, R.id.cancel_btn));
	}

	@Test
	public void restartsAFailedPlan() throws Exception {
		PlanListActivty list = cardPlans();
		// Row 1 is the failed plan, which opens the failed-plan detail screen rather than the
		// other-plan one.
		openPlan(list, 1);
		PlanDetailFailedActivity failed = follow(list, PlanDetailFailedActivity.class);
		rows(failed, 3);
		assertEquals("已还款总金额：0.00", text(failed, R.id.tvPaidAmount));
		click(failed, R.id.btn);
		// Restarting asks for confirmation, so the confirm button of the newest dialog is pressed
		// before the toast is awaited.
		latestDialog().findViewById(R.id.confirm).performClick();
		waitForToast("重启成功");
	}

	@Test
	public void aFailedPlanWhoseItemsDidNotLoadIsNotRestarted() throws Exception {
		PlanListActivty list = cardPlans();
		openPlan(list, 1);
		// Stopping the backend before the failed screen is followed makes its item load fail with
		// the network toast. Restarting is then refused, because no plan details were loaded.
		BackendServer.stop();
		PlanDetailFailedActivity failed = follow(list, PlanDetailFailedActivity.class);
		waitForToast("网络异常");
		click(failed, R.id.btn);
		latestDialog().findViewById(R.id.confirm).performClick();
		waitForToast("没有计划详情");
	}

	@Test
	public void aCancelledPlanWhoseTimeIsOverCannotBeReEnabled() throws Exception {
		PlanListActivty list = cardPlans();
		// Row 2 is the cancelled plan. Its amount is checked first, so the test fails early if the
		// list order changes.
		assertEquals("消费金额 ￥300.00", ((TextView) row(rows(list), 2).findViewById(R.id.xiaofei)).getText().toString());
		openPlan(list, 2);
		PlanDetailOtherActivity detail = follow(list, PlanDetailOtherActivity.class);
		click(detail, R.id.cancel_btn);
		// The expected toast is pinned as given, and the detail screen must stay open instead of
		// finishing.
		waitForToast("57");
		assertTrue(!detail.isFinishing());
	}
}
