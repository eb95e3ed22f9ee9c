/*
 * Robolectric tests, built on helpers inherited from Screens, of the share, invitation, promoter
 * and membership screens. Each test signs in as an unverified, verified or promoter merchant and
 * checks toasts, the intents a tap starts with their extras, and the share sheet popup. A later
 * signIn in the same test switches merchant, and the screen is opened again so it shows that
 * merchant. shareTo and shareTab are the two steps several tests repeat.
 */
package com.elnolor.com.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.elnolor.com.Screens;
import com.elnolor.com.activity.AgentUpActivity;
import com.elnolor.com.activity.CustomerinfoActivity;
import com.elnolor.com.activity.EarningByShareActivity;
import com.elnolor.com.activity.ListActivity;
import com.elnolor.com.activity.MyShareActivity;
import com.elnolor.com.activity.ShareNextActivity;
import com.elnolor.com.activity.ShareYaoqingActivity_;
import com.elnolor.com.activity.StartMainActivity_;
import com.elnolor.com.activity.TuifenActivity;
import com.elnolor.com.activity.TuiguangshangActivity;
import com.elnolor.com.activity.VipActivity_;
import com.elnolor.com.activity.VipUpActivity;
import com.elnolor.com.activity.WoyaoShengjiActivity;
import com.elnolor.com.activity.weixinpayActivity;
import com.zhongyijinfu.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 39-42 and 45: share posters and invitations, the membership page, share to earn, promoters. */
public class ShareTest extends Screens {

	/** Taps an entry of the share sheet the activity opened last. */
	private void shareTo(int platform) {
		// The latest popup window is the sheet only if this call directly follows the tap that
		// opened it; the assertion fails if it was already dismissed.
		PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(platform).performClick();
		idle();
	}

	private static View shareTab(StartMainActivity_ home) {
		home.findViewById(R.id.up_rb).performClick();
		idle();
		// tv_right is looked up inside the up_fragment page rather than on the activity, so a view
		// with the same id on another tab's page is not picked.
		return home.getFragmentManager().findFragmentById(R.id.up_fragment).getView().findViewById(R.id.tv_right);
	}

	@Test
	public void sharePosterNeedsRealName() throws Exception {
		signIn(UNVERIFIED);
		StartMainActivity_ home = open(StartMainActivity_.class);
		shareTab(home).performClick();
		assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
		// Without real-name verification the share button only warns and starts nothing.
		assertNull(started(home));
	}

	@Test
	public void chosenPosterIsSharedAndTheMissingClientReported() throws Exception {
		signIn(VERIFIED);
		StartMainActivity_ home = open(StartMainActivity_.class);
		shareTab(home).performClick();
		Intent next = started(home);
		// The default 0 makes a missing drawableId extra fail the check, not pass it.
		assertEquals(R.drawable.icon_share_11, next.getIntExtra("drawableId", 0));
		ShareNextActivity poster = follow(next);
		click(poster, R.id.tv_right);
		shareTo(R.id.wexin_tv);
		// The failure is reported after further work, so the toast is waited for, not read at
		// once.
		waitForToast("分享失败");
	}

	@Test
	public void invitationIsSavedAndSharedByPromotersOnly() throws Exception {
		// Storage starts unmounted so the first save fails; mounting it between the two saves
		// shows the same tap then succeeds.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		signIn(VERIFIED);
		ShareYaoqingActivity_ member = open(ShareYaoqingActivity_.class);
		click(member, R.id.bt_share_im);
		assertEquals("请先升级为推广商", ShadowToast.getTextOfLatestToast());
		click(member, R.id.iv_small_03);
		click(member, R.id.bt_save_im);
		assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(member, R.id.bt_save_im);
		assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());

		// Same screen, now as a promoter: share opens the sheet, and its cancel entry closes it.
		signIn(AGENT);
		ShareYaoqingActivity_ promoter = open(ShareYaoqingActivity_.class);
		click(promoter, R.id.bt_share_im);
		shareTo(R.id.cancel_tv);
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void promoterPaysToBecomeOneOrSharesTheirCode() throws Exception {
		signIn(VERIFIED);
		TuiguangshangActivity buyer = open(TuiguangshangActivity.class);
		// The my_btn entry to a promoter's own code is GONE for a non-promoter.
		assertEquals(View.GONE, buyer.findViewById(R.id.my_btn).getVisibility());
		click(buyer, R.id.choice_weixin);
		click(buyer, R.id.share_btn);
		Intent pay = started(buyer);
		assertEquals(weixinpayActivity.class.getName(), pay.getComponent().getClassName());
		// All payment parameters travel as string extras; the paytype "w" follows the
		// choice_weixin tap above.
		assertEquals("19900", pay.getStringExtra("money"));
		assertEquals("1", pay.getStringExtra("isjihuo"));
		assertEquals("w", pay.getStringExtra("paytype"));

		signIn(AGENT);
		TuiguangshangActivity promoter = open(TuiguangshangActivity.class);
		click(promoter, R.id.my_btn);
		TuifenActivity code = follow(started(promoter));
		click(code, R.id.tv_right);
		shareTo(R.id.qq_tv);
	}

	@Test
	public void olderMembershipTabLoadsItsTotals() throws Exception {
		signIn(VERIFIED);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// ListActivity is a fragment despite its name, so it is put into a bare Activity's content
		// view. commitNow makes its view exist before waitText looks up money_total.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new ListActivity()).commitNow();
		waitText(host, R.id.money_total, "0.0");
	}

	@Test
	public void membershipPageGatesItsEntriesByRealName() throws Exception {
		signIn(UNVERIFIED);
		VipUpActivity page = open(VipUpActivity.class);
		waitText(page, R.id.money_total, "0.0");
		click(page, R.id.iv_xianggang);
		assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
		click(page, R.id.iv_fenxiao);
		Intent info = started(page);
		assertEquals(CustomerinfoActivity.class.getName(), info.getComponent().getClassName());
		// The default true makes the check prove that the extra is set to false.
		assertFalse(info.getBooleanExtra("isInfoComplete", true));
		click(page, R.id.daili_up);
		AgentUpActivity agent = follow(started(page));
		assertEquals("¥ 999", text(agent, R.id.tv_hj));
		click(agent, R.id.btn_up);
		assertEquals(VipActivity_.class.getName(), started(agent).getComponent().getClassName());

		// The same page opened for a verified merchant: iv_fenxiao and iv_xianggang now lead to
		// other screens.
		signIn(VERIFIED);
		page = open(VipUpActivity.class);
		click(page, R.id.iv_fenxiao);
		assertEquals(TuiguangshangActivity.class.getName(), started(page).getComponent().getClassName());
		click(page, R.id.iv_xianggang);
		EarningByShareActivity earn = follow(started(page));
		click(earn, R.id.bt_upgrade_right_away);
		Intent upgrade = started(earn);
		assertEquals(WoyaoShengjiActivity.class.getName(), upgrade.getComponent().getClassName());
		assertEquals("2", upgrade.getStringExtra("lev"));
		// The upgrade target and its price are passed as string extras lev and moneyVal.
		assertEquals("99", upgrade.getStringExtra("moneyVal"));
		click(earn, R.id.bt_share_right_away);
		Activity share = follow(started(earn));
		assertTrue(share instanceof MyShareActivity);
	}
}
