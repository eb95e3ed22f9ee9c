/*
 * Exercises the home screen StartMainActivity_ against the simulated server. home signs a merchant
 * in and opens the screen. tile clicks a tile, checks the class its intent names and opens that
 * screen. assertPage checks a web page's title and loaded URL. The tests cover the server-fed
 * notice and banners, each tile's target, the real-name gate for unverified merchants, the
 * addService flag that hides two tiles, and a failed answer that still reaches a toast after the
 * screen is destroyed.
 */
package com.elnolor.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.activity.ApplyCreditiActivity;
import com.elnolor.com.activity.CardScoreActivity_;
import com.elnolor.com.activity.FriendActivity;
import com.elnolor.com.activity.NotificationListActivity_;
import com.elnolor.com.activity.ReceiptActivity;
import com.elnolor.com.activity.StartMainActivity_;
import com.elnolor.com.activity.WebViewActivity;
import com.elnolor.com.activity.WebViewActivity1;
import com.elnolor.com.activity.YpwkActivity;
import com.elnolor.com.collect.PayTestSupport;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.zhongyijinfu.com.R;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 3, 36, 37: the home tab's banners, notice and tiles, with the real-name gate. */
public class HomeTabTest extends PayTestSupport {

	/**
	 * Expected URL of the page the first banner opens.
	 */
	private static final String NEWS1 = "http://pay.example:6442/posp-proxy/info.app?id=news1";

	private StartMainActivity_ home(String phone) throws Exception {
		signIn(phone);
		return open(StartMainActivity_.class);
	}

	/** The tile's screen, opened from the intent the tile started. */
	private <T extends Activity> T tile(Activity home, int id, Class<T> screen) throws Exception {
		click(home, id);
		Intent next = waitForStarted(home);
		// Fails as soon as a tile starts a different screen, before opening anything from the
		// intent.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return open(screen, next);
	}

	private static void assertPage(Activity page, String title, String url) {
		assertEquals(title, ((TextView) page.findViewById(R.id.tv_title_des)).getText().toString());
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void bannersAndNoticeComeFromTheServerAndABannerOpensItsPage() throws Exception {
		StartMainActivity_ home = home(VERIFIED);
		TextView notice = home.findViewById(R.id.tv_mainTitleDesc);
		waitUntil(() -> notice.getText().length() > 0);
		assertEquals("本周六 00:00-02:00 系统维护，期间暂停交易。", notice.getText().toString());
		// The banner pager is the first child inside the viewPager container, not the view with
		// that id itself.
		ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.viewPager)).getChildAt(0);
		waitUntil(() -> banners.getAdapter().getCount() == 2);
		// Clicking the pager's first child opens the first banner's page.
		banners.getChildAt(0).performClick();
		assertPage(open(WebViewActivity.class, waitForStarted(home)), "资讯详情", NEWS1);
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		StartMainActivity_ home = home(VERIFIED);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // 190112 (insurance page) answered
		assertPage(tile(home, R.id.tv_bx, WebViewActivity1.class), "银行卡盗刷资金损失保险",
				"http://pay.example:6442/posp-proxy/info.app?id=insurance");
		// Only the end of the URL is fixed: it must carry the merchant number and the posting
		// address.
		YpwkActivity mall = tile(home, R.id.tv_jfsc, YpwkActivity.class);
		assertTrue(shadowOf((WebView) mall.findViewById(R.id.webView)).getLastLoadedUrl()
				.endsWith("&merchantNo=862000100001&posturl=http://merchant.example:6442"));
		// Each list screen waits for its server rows: one friend here and two notices below.
		RecyclerView friends = tile(home, R.id.tv_gl, FriendActivity.class).findViewById(R.id.recyclerView);
		waitUntil(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 1);
		ListView notices = tile(home, R.id.ll_tz, NotificationListActivity_.class).findViewById(R.id.lv);
		waitUntil(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2);
		// The receipt and card evaluation tiles are only checked to start their screens.
		tile(home, R.id.tv_sk, ReceiptActivity.class);
		tile(home, R.id.tv_xykpc, CardScoreActivity_.class);
	}

	@Test
	public void applicationTileOpensTheServersPage() throws Exception {
		StartMainActivity_ home = home(VERIFIED);
		assertPage(tile(home, R.id.tv_xyksq, ApplyCreditiActivity.class), "信用卡申请",
				"http://pay.example:6442/posp-proxy/info.app?id=apply&merchantNo=862000100001");
	}

	@Test
	public void gatedTilesStopAMerchantWithoutRealName() throws Exception {
		StartMainActivity_ home = home(UNVERIFIED);
		for (int id : new int[] {R.id.tv_sk, R.id.tv_jshk, R.id.tv_wmhk, R.id.tv_hysj, R.id.tv_dksq}) {
			// Reset for each tile so the assertion reads that tile's own toast; none of the five
			// may start a screen.
			ShadowToast.reset();
			click(home, id);
			assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(home).getNextStartedActivity());
		}
	}

	@Test
	public void addServiceOneHidesTheApplicationTiles() throws Exception {
		signIn(VERIFIED);
		// Stored after sign-in and before the screen is built.
		StorageCustomerInfo02Util.putInfo(app, "addService", "1");
		StartMainActivity_ home = open(StartMainActivity_.class);
		assertEquals(View.GONE, home.findViewById(R.id.tv_xyksq).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tv_dksq).getVisibility());
	}

	@Test
	public void aFailedAnswerArrivingAfterLeavingIsStillReported() throws Exception {
		signIn(VERIFIED);
		server.halt();
		CountDownLatch left = holdTasks(); // the screen's requests wait until it is left
		// setup runs create, start and resume, so the screen's requests are already queued when it
		// is torn down.
		ActivityController<StartMainActivity_> home = Robolectric.buildActivity(StartMainActivity_.class).setup();
		home.pause().stop().destroy();
		// Releasing the latch only now makes the answers arrive after destroy; the failed one must
		// still show the server_error toast.
		left.countDown();
		waitForToast(app.getString(R.string.server_error));
		waitForTasks(); // its other answers land before the next test
	}
}
