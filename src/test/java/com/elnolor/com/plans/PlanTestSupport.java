/*
 * Shared helpers for the card and plan screen tests, built on ScreenTestSupport's open, waitUntil,
 * waitForStarted and idle. The navigation helpers chain: planModes opens the card list, taps the
 * first card's button and follows into the plan modes, and channels goes on from there into the
 * channel list. follow checks the class of each started activity before opening it. The list
 * helpers force a measure and layout at a fixed width so that row views exist to be found and
 * clicked. The dialog helpers act on the dialog shown most recently.
 */
package com.elnolor.com.plans;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnolor.com.ScreenTestSupport;
import com.elnolor.com.activity.ChooseAccountActivity1;
import com.elnolor.com.activity.CustomBankNameListActivity;
import com.elnolor.com.activity.PlanModeActivity_;
import com.elnolor.com.activity.RearCreditActivity;
import com.elnolor.com.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhongyijinfu.com.R;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the card and plan screen tests. */
public abstract class PlanTestSupport extends ScreenTestSupport {
	/** seeded merchant with a card opened on no channel, three plans on it and the repayment feature not activated */
	protected static final String ZHAO = "13800000005";
	/**
	 * The card of that merchant. It is passed as the bankAccount extra of its plan list and
	 * expected in the completion screen's card field.
	 */
	protected static final String ZHAO_CARD = "6225880198765432";

	/** Follows the activity that this one started, which must be of the given class. */
	protected <T extends Activity> T follow(Activity from, Class<T> cls) throws InterruptedException {
		// Takes the intent that the screen started and opens it, after failing the test if it
		// targets another class.
		Intent next = waitForStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return open(cls, next);
	}

	/** The card list of the credit-card tab once loaded. */
	protected static ListView cardList(Activity rearCredit) throws InterruptedException {
		// Waits for at least one real row beyond the header and footer views, not just for an
		// adapter to be set.
		ListView list = ((PullToRefreshListView) rearCredit.findViewById(R.id.pull_to_refresh_listView)).getRefreshableView();
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** A laid-out row of a recycler view. */
	protected static View row(RecyclerView list, int position) {
		// Measures exactly 1080 wide and at most 20000 tall, so the recycler binds every row that
		// fits. A row beyond that height gets no view holder, and findViewHolderForAdapterPosition
		// returns null, which fails below with a NullPointerException.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Waits for a recycler view to hold this many rows. */
	protected static RecyclerView rows(Activity activity, int count) throws InterruptedException {
		RecyclerView list = activity.findViewById(R.id.recyclerView);
		// Waits for an exact count, so a list that loads more rows than expected never matches.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
		return list;
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		// The row's position is passed as both the position and the id of the item click.
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/** The plan modes of the merchant's first card, reached from the card list (landing channels when isLuoDi). */
	protected PlanModeActivity_ planModes(boolean isLuoDi) throws InterruptedException {
		RearCreditActivity cards = open(RearCreditActivity.class, new Intent(app, RearCreditActivity.class).putExtra("isLuoDi", isLuoDi));
		ListView list = cardList(cards);
		// Header views come first, so the header count is the position of the first real card row.
		row(list, list.getHeaderViewsCount()).findViewById(R.id.tv_yyhk).performClick();
		return follow(cards, PlanModeActivity_.class);
	}

	/** The channels of the merchant's first card, for an automatic plan. */
	protected ChooseAccountActivity1 channels(boolean isLuoDi) throws InterruptedException {
		PlanModeActivity_ modes = planModes(isLuoDi);
		click(modes, R.id.ll_auto);
		ChooseAccountActivity1 channels = follow(modes, ChooseAccountActivity1.class);
		ListView lv = channels.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter() != null);
		return channels;
	}

	/** Taps "选择" on a channel row; the screen ignores a second tap within 500 ms, so that guard is reset first. */
	protected static void choose(ChooseAccountActivity1 channels, int position) throws Exception {
		// lastClickTime is a private static field of CommonUtils, so it is set through reflection
		// with a null target. Setting it to 0 makes the next tap count as the first one.
		Field last = CommonUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		row((ListView) channels.findViewById(R.id.lv), position).findViewById(R.id.choose).performClick();
		idle();
	}

	/** Picks a bank in the bank picker this screen opened, and hands the choice back. */
	protected <T extends Activity> void pickBank(T screen, String name) throws InterruptedException {
		Intent request = waitForStarted(screen);
		CustomBankNameListActivity banks = open(CustomBankNameListActivity.class, request);
		ListView lv = banks.findViewById(R.id.lv);
		// Every row whose item equals the name is clicked. With no match nothing is picked, yet
		// the picker's current result is still handed back below.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (name.equals(lv.getAdapter().getItem(i))) {
				clickItem(lv, i);
			}
		}
		// Delivers the picker's result code and intent to the screen against the original request,
		// so the screen receives the choice as an activity result.
		org.robolectric.Shadows.shadowOf(screen).receiveResult(request, org.robolectric.Shadows.shadowOf(banks).getResultCode(),
				org.robolectric.Shadows.shadowOf(banks).getResultIntent());
	}

	/**
	 * The dialog shown most recently, whichever screen opened it.
	 */
	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a button of the latest AlertDialog. */
	protected static void press(int which) {
		((AlertDialog) latestDialog()).getButton(which).performClick();
		idle();
	}

	/**
	 * Short names for the positive and neutral dialog buttons, used with press.
	 */
	protected static final int OK = DialogInterface.BUTTON_POSITIVE, NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
}
