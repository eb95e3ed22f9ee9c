/*
 * Covers the card hub and the screens it leads to: unbinding the card, making a plan with a
 * working fund, viewing the card's data and channels, and listing and opening its plans. The hub
 * is reached from the plan-mode screen, and make-plan works through a popup with a choice of mode.
 * Viewing data requires the trade password first, and a plan's preview requires a calculated
 * working fund. A plan detail can ask its list to reload by returning result code 1003.
 */
package com.elnolor.com.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.activity.BindCardActivity;
import com.elnolor.com.activity.LookCreditActivity;
import com.elnolor.com.activity.LookDataActivity_;
import com.elnolor.com.activity.LookPlanActivity_;
import com.elnolor.com.activity.MakeDesignActivity;
import com.elnolor.com.activity.MakeDesignActivity_;
import com.elnolor.com.activity.PlanDetailActivity_;
import com.elnolor.com.activity.PlanModeActivity_;
import com.elnolor.com.activity.PreViewPlanActivity_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zhongyijinfu.com.R;

import java.util.Calendar;

import org.junit.Test;

/** Jobs 16 to 19: the card hub, a plan with a working fund, the card's data and the card's plans. */
public class LookCreditTest extends PlanTestSupport {

	/**
	 * planModes(false) is used, and the card entry opens the hub for the card that was bound.
	 */
	private LookCreditActivity hub() throws Exception {
		PlanModeActivity_ modes = planModes(false);
		click(modes, R.id.ll_credit);
		return follow(modes, LookCreditActivity.class);
	}

	/** Taps 有预留 (with a working fund) or 无预留 in the hub's make-plan popup. */
	private MakeDesignActivity_ design(LookCreditActivity hub, int mode) throws Exception {
		click(hub, R.id.ll_makeDesign);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(mode).performClick();
		return follow(hub, MakeDesignActivity_.class);
	}

	@Test
	public void showsTheCardAndUnbindsIt() throws Exception {
		signIn(VERIFIED);
		LookCreditActivity hub = hub();
		// The hub shows the last four digits of card 6225880112345678.
		assertEquals("尾号5678", text(hub, R.id.tv_bankEndNum));
		click(hub, R.id.ll_cardBind);
		press(OK);
		waitForToast("解绑成功");
		// Confirming the unbind closes the hub.
		assertTrue(hub.isFinishing());
	}

	@Test
	public void makesAPlanWithAWorkingFundAndSubmitsIt() throws Exception {
		signIn(VERIFIED);
		MakeDesignActivity_ design = design(hub(), R.id.yuliu);
		// Passes only if zhia is present and false.
		assertFalse(design.getIntent().getBooleanExtra("zhia", true));
		type(design, R.id.et_inputPayAmount, "1000");
		click(design, R.id.bt_calculateWorkingFund);
		// The working fund cannot be calculated until an end day is chosen.
		waitForToast("请选择还款结束时间");
		click(design, R.id.ll_payEndDay);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 3);
		((MakeDesignActivity.SimpleCalendarDialogFragment) design.getFragmentManager().findFragmentByTag("end"))
				.onDateSelected((MaterialCalendarView) latestDialog().findViewById(R.id.calendarView), CalendarDay.from(end), true);
		// The end day is three days from today, delivered to the fragment's date callback
		// directly, before the calculation is asked for again.
		design.findViewById(R.id.bt_calculateWorkingFund).performClick();
		click(design, R.id.bt_previewPlan); // before the working fund is back
		waitForToast("请先计算周转金");
		// The working fund comes back asynchronously.
		waitUntil(() -> text(design, R.id.tv_workingFund).length() > 0);
		click(design, R.id.bt_previewPlan);
		PreViewPlanActivity_ preview = follow(design, PreViewPlanActivity_.class);
		rows(preview, 3);
		// The preview has three rows and keeps the 1000 entered as the repayment amount.
		assertEquals("1000.00元", text(preview, R.id.tv_repayAmount));
		click(preview, R.id.bt_submit);
		waitForToast("提交成功");
		assertTrue(preview.isFinishing());
	}

	@Test
	public void showsTheCardsDataAndBindsItOnAChannel() throws Exception {
		signIn(VERIFIED);
		LookCreditActivity hub = hub();
		click(hub, R.id.ll_lookData);
		assertNull(shadowOf(hub).peekNextStartedActivity()); // the trade password comes first
		((TextView) ((ViewGroup) latestDialog().findViewById(android.R.id.custom)).getChildAt(0)).setText("123456");
		// Typing six digits into the password field is enough to start the data screen; no button
		// is pressed.
		LookDataActivity_ data = follow(hub, LookDataActivity_.class);
		assertEquals("6225880112345678", text(data, R.id.tv_bankNumber));
		ListView lv = data.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		// Each line pairs a channel code with its open state; channel 8056 is not opened yet.
		assertEquals("通道8046：开通", lv.getAdapter().getItem(0));
		assertEquals("通道8056：未开通", lv.getAdapter().getItem(1));
		clickItem(lv, 1);
		BindCardActivity bind = follow(data, BindCardActivity.class);
		click(bind, R.id.bt_submit);
		waitForToast("绑定成功");
		// After binding, the data list refreshes and shows channel 8056 as opened.
		waitUntil(() -> "通道8056：开通".equals(lv.getAdapter().getItem(1)));
	}

	@Test
	public void listsTheCardsPlansAndOpensOne() throws Exception {
		signIn(ZHAO);
		LookCreditActivity hub = hub();
		click(hub, R.id.ll_lookPlan);
		LookPlanActivity_ plans = follow(hub, LookPlanActivity_.class);
		ListView list = ((PullToRefreshListView) plans.findViewById(R.id.pull_to_refresh_listView)).getRefreshableView();
		// The adapter count includes the pull-to-refresh header and footer views, so three plans
		// are counted on top of them.
		waitUntil(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first plan sits right after the header views.
		assertEquals("正在执行", ((TextView) row(list, list.getHeaderViewsCount()).findViewById(R.id.tv_dealStatus)).getText().toString());
		clickItem(list, list.getHeaderViewsCount());
		Intent detail = waitForStarted(plans);
		// Returning 1003 makes the plan list load again, and it must still hold the same three
		// plans.
		shadowOf(plans).receiveResult(detail, 1003, null); // the detail asks for a reload
		list.layout(0, 0, 1080, 1920);
		waitUntil(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals(PlanDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("PL00002101", detail.getStringExtra("planId"));
		// The detail is opened with the plan's id and the id of its bank card.
		assertEquals("2004", detail.getStringExtra("bankId"));
		PlanDetailActivity_ shown = open(PlanDetailActivity_.class, detail);
		assertEquals("PL00002101", text(shown, R.id.tv_planId));
		assertEquals("正在执行", text(shown, R.id.tv_status));
		// The card line ends with the last four digits of the plan's card.
		assertTrue(text(shown, R.id.tv_card).endsWith("尾号5432"));
		click(shown, R.id.ll_back);
		// The back row closes the detail.
		assertTrue(shown.isFinishing());
	}
}
