package com.elnolor.com.plans;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.ScreenTestSupport;
import com.elnolor.com.activity.PlanModeActivity_;
import com.elnolor.com.activity.RearCreditActivity;
import com.elnolor.com.model.BindCard;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhongyijinfu.com.R;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the card and plan screen tests. */
public abstract class PlanTestSupport extends ScreenTestSupport {
	/** seeded merchant with a card opened on no channel, three plans on it and the repayment feature not activated */
	protected static final String ZHAO = "13800000004";
	protected static final String ZHAO_CARD = "6225880198765432";

	/** Follows the activity that this one started, which must be of the given class. */
	protected <T extends Activity> T follow(Activity from, Class<T> cls) throws InterruptedException {
		Intent next = waitForStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return open(cls, next);
	}

	/** The card list of the credit-card tab once loaded. */
	protected static ListView cardList(Activity rearCredit) throws InterruptedException {
		ListView list = ((PullToRefreshListView) rearCredit.findViewById(R.id.pull_to_refresh_listView)).getRefreshableView();
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** A row of an adapter view, bound as the list would bind it. */
	protected static View row(AdapterView<?> list, int position) {
		Adapter adapter = list.getAdapter();
		return adapter.getView(position, null, list);
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/** The merchant's first card, as the card list hands it to the plan screens. */
	protected BindCard firstCard() throws InterruptedException {
		RearCreditActivity cards = open(RearCreditActivity.class);
		ListView list = cardList(cards);
		row(list, list.getHeaderViewsCount()).findViewById(R.id.tv_yyhk).performClick();
		Intent plan = waitForStarted(cards);
		assertEquals(PlanModeActivity_.class.getName(), plan.getComponent().getClassName());
		return (BindCard) plan.getSerializableExtra("bindCard");
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a button of the latest AlertDialog. */
	protected static void press(int which) {
		((AlertDialog) latestDialog()).getButton(which).performClick();
		idle();
	}

	protected static final int OK = DialogInterface.BUTTON_POSITIVE, NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
}
