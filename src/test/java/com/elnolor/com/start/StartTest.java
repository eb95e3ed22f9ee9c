/*
 * Robolectric tests of the launcher StartMainActivity_ on the ScreenTestSupport base: its tabs,
 * the start-up warning about an unconsumed plan, the back key and the shutdown of its request
 * threads. send() builds a numbered-field request with the app's own Constant helpers and fetches
 * it over HTTP, so a test can change server data while a screen is open. Changes made that way
 * reach the screen only when it reloads, which is what the tab test checks.
 */
package com.elnolor.com.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elnolor.com.ScreenTestSupport;
import com.elnolor.com.activity.StartMainActivity_;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.zhongyijinfu.com.R;

import com.android.volley.RequestQueue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 51: the launcher's three tabs, its unconsumed-plan warning, and leaving with a double back-press. */
public class StartTest extends ScreenTestSupport {
	/**
	 * TABS and PAGES are parallel by index: the radio button and the fragment container of the
	 * same tab.
	 */
	private static final int[] TABS = { R.id.lc_rb, R.id.up_rb, R.id.my_id };
	private static final int[] PAGES = { R.id.main_fragment, R.id.up_fragment, R.id.my_fragment };

	private StartMainActivity_ launch() {
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartMainActivity_.class.getName(), main.getComponent().getClassName());
		return open(StartMainActivity_.class, main);
	}

	/** Only the page of this tab is shown. */
	private static void assertShown(StartMainActivity_ home, int tab) {
		for (int i = 0; i < PAGES.length; i++) {
			Fragment page = home.getFragmentManager().findFragmentById(PAGES[i]);
			// The page fragments stay attached and are only hidden or shown; the message names the
			// index that failed.
			assertEquals("page " + i, i == tab, !page.isHidden());
		}
	}

	private static void select(StartMainActivity_ home, int tab) {
		home.findViewById(TABS[tab]).performClick(); // a radio button: no click listener, so performClick is false
		idle();
		assertShown(home, tab);
	}

	private static void waitText(StartMainActivity_ home, int id, String text) throws InterruptedException {
		TextView view = home.findViewById(id);
		// The text arrives after a server reply, so it is polled rather than read once.
		waitUntil(() -> text.equals(view.getText().toString()));
	}

	/** Sends a request to the server stand-in as the app does; returns field 39. */
	private static String send(HashMap<Integer, String> fields) throws Exception {
		// Field 0 is set before the MAC is computed, so the MAC covers it as the server's check
		// expects.
		fields.put(0, "0700");
		fields.put(64, Constant.getMacData(fields));
		try (InputStream in = new URL(Constant.getUrl(fields)).openStream()) {
			// Field 39 of the JSON reply is the server's result code; the tests expect "00".
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("39");
		}
	}

	@Test
	public void launcherShowsOneTabAtATimeAndTheMyTabReloadsOnEachSelection() throws Exception {
		signIn(UNVERIFIED);
		StartMainActivity_ home = launch();
		assertShown(home, 0);
		select(home, 1);
		select(home, 2);
		waitText(home, R.id.tv_name, "李四");
		assertEquals("普通客户", ((TextView) home.findViewById(R.id.tv_level)).getText().toString());

		HashMap<Integer, String> redeem = new HashMap<Integer, String>();
		redeem.put(3, "190211");
		redeem.put(8, "JH80010001");
		// The signed-in merchant's customer number from the app's storage ties the server change
		// to this account.
		redeem.put(42, StorageCustomerInfoUtil.getInfo("customerNum", app));
		assertEquals("00", send(redeem));
		// Leaving the my tab and selecting it again makes it reload, so the new level shows
		// without restarting the screen.
		select(home, 0);
		select(home, 2);
		waitText(home, R.id.tv_level, "高级会员");
	}

	@Test
	public void planRepaidButNotDrawnBackIsWarnedOnStart() throws Exception {
		signIn(VERIFIED);
		HashMap<Integer, String> plan = new HashMap<Integer, String>();
		plan.put(3, "190210");
		plan.put(8, "29099");
		plan.put(42, StorageCustomerInfoUtil.getInfo("customerNum", app));
		plan.put(43, "8046");
		// Four plan items in time order: a sale and its repayment, then a sale over the card's
		// limit and its repayment.
		plan.put(57, "[{\"type\":\"sale\",\"money\":\"100\",\"time\":\"2099-01-10 09:00:00\",\"bindID\":\"2001\"},"
				+ "{\"type\":\"payment\",\"money\":\"99\",\"time\":\"2099-01-10 12:00:00\"},"
				+ "{\"type\":\"sale\",\"money\":\"30000\",\"time\":\"2099-01-11 09:00:00\"}," // over the card's limit of 20000
				+ "{\"type\":\"payment\",\"money\":\"29000\",\"time\":\"2099-01-11 12:00:00\"}]");
		assertEquals("00", send(plan));
		// Running the plan at a time after all four items leaves the oversized sale unconsumed
		// before the launcher starts.
		server.runDue(new SimpleDateFormat("yyyy-MM-dd").parse("2099-01-12").getTime());

		launch();
		// The warning follows a server reply made after start, so the dialog is polled for.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertEquals("你有一笔计划没有消费，金额为30000.00原因为:信用卡额度不足。24小时之内未处理我司将上送到各大征信平台",
				org.robolectric.Shadows.shadowOf(warning).getMessage().toString());
	}

	@Test
	public void secondBackWithinThreeSecondsLeavesTheApp() throws Exception {
		signIn(VERIFIED);
		StartMainActivity_ home = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown is called directly: the first press is consumed and only shows the prompt
		// toast.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// The second press comes straight after the first, inside the window the test name gives.
		assertExits(() -> home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(home.isFinishing());
	}

	@Test
	public void aClosedScreenStopsItsRequestThreads() throws Exception {
		signIn(VERIFIED);
		ActivityController<StartMainActivity_> screen = Robolectric.buildActivity(StartMainActivity_.class).setup();
		// Volley's private cache dispatcher thread is read by reflection from the activity's
		// request queue. It is alive while the screen runs and must be dead after destroy.
		Field cache = RequestQueue.class.getDeclaredField("mCacheDispatcher");
		cache.setAccessible(true);
		Thread dispatcher = (Thread) cache.get(screen.get().newRequestQueue);
		assertTrue(dispatcher.isAlive());
		screen.pause().stop().destroy();
		// Waits at most 5 s, so a thread that ends shortly after destroy still passes.
		dispatcher.join(5000);
		assertFalse(dispatcher.isAlive());
	}
}
