/*
 * Covers upgrading a membership in two ways. WoyaoShengjiActivity, opened with the stored level
 * and a price, either sends the chosen payment method on to weixinpayActivity or refuses
 * unverified merchants and agents. VipActivity_ picks a level in its carousel, and VipPayActivity_
 * then either redeems an activation code or starts a paid order. The code path changes the level
 * both locally and on the server, while the paid path leaves the server level as it was while the
 * order is unpaid.
 */
package com.elnolor.com.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnolor.com.Screens;
import com.elnolor.com.activity.VipActivity_;
import com.elnolor.com.activity.VipPayActivity_;
import com.elnolor.com.activity.WoyaoShengjiActivity;
import com.elnolor.com.activity.weixinpayActivity;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.zhongyijinfu.com.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 43 and 44: upgrading the membership by payment or activation code. */
public class UpgradeTest extends Screens {

	private WoyaoShengjiActivity upgrade(String phone) throws Exception {
		signIn(phone);
		Intent intent = new Intent(app, WoyaoShengjiActivity.class)
				.putExtra("lev", StorageCustomerInfo02Util.getInfo("level", app)).putExtra("moneyVal", "99");
		WoyaoShengjiActivity activity = open(WoyaoShengjiActivity.class, intent);
		// The rate fields end with "%" only once the server's rates arrive, so this waits for
		// them.
		waitUntil(() -> text(activity, R.id.weixin_putong).endsWith("%"));
		return activity;
	}

	@Test
	public void memberPaysTheUpgradeWithTheChosenMethod() throws Exception {
		WoyaoShengjiActivity activity = upgrade(VERIFIED);
		assertEquals("0.6%", text(activity, R.id.weixin_putong));
		assertEquals("0.68%", text(activity, R.id.wuka_putong));
		click(activity, R.id.choice_weixin);
		click(activity, R.id.shengji_submit);
		Intent pay = started(activity);
		assertEquals(weixinpayActivity.class.getName(), pay.getComponent().getClassName());
		// The price goes on in cents as "9900"; isjihuo "0" is the value that raised the level in
		// WeixinpayActivityTest.
		assertEquals("9900", pay.getStringExtra("money"));
		assertEquals("w", pay.getStringExtra("paytype"));
		assertEquals("0", pay.getStringExtra("isjihuo"));
	}

	@Test
	public void upgradeIsRefusedWithoutRealNameAndToAgents() throws Exception {
		WoyaoShengjiActivity unverified = upgrade(UNVERIFIED);
		click(unverified, R.id.shengji_submit);
		assertEquals("请先进入商户信息进行实名认证",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_chose_msg)).getText().toString());
		// No screen is started after either refusal.
		assertNull(started(unverified));
		WoyaoShengjiActivity agent = upgrade(AGENT);
		click(agent, R.id.shengji_submit);
		assertEquals("要升级成为代理请联系客服", ShadowToast.getTextOfLatestToast());
		assertNull(started(agent));
	}

	/** Picks a level in the carousel and taps upgrade. */
	private static Intent pickLevel(VipActivity_ vip, int level) {
		RecyclerView levels = vip.findViewById(R.id.recyclerView);
		// Carousel positions count from zero, so level 2 is position 1.
		levels.smoothScrollToPosition(level - 1);
		// The smooth scroll advances on the main looper; running it two seconds ahead lets the
		// scroll settle before the button state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(vip.findViewById(R.id.btn_level_up).isEnabled());
		click(vip, R.id.btn_level_up);
		return started(vip);
	}

	private static void redeem(VipPayActivity_ pay, String code) {
		// The code option is chosen first, so that submit opens the code dialog instead of
		// starting a payment.
		pay.findViewById(R.id.rb_codePay).performClick();
		click(pay, R.id.btn_submit);
		// The dialog's custom view is the EditText that takes the code.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void memberLevelIsReachedByAnActivationCode() throws Exception {
		signIn(UNVERIFIED);
		VipActivity_ vip = open(VipActivity_.class);
		assertEquals("普通用户", text(vip, R.id.tv_level));
		Intent next = pickLevel(vip, 2);
		assertEquals(2, next.getIntExtra("nextLevel", 0));
		VipPayActivity_ pay = follow(next);
		assertEquals("¥ 99", text(pay, R.id.tv_money));
		// Each pair is a code and the toast it must produce; the pairs are tried in turn on the
		// same screen before the accepted code.
		String[][] refused = { { "JH00000000", "激活码不对" }, { "JH80010006", "激活码已被使用过" } };
		for (String[] r : refused) {
			redeem(pay, r[0]);
			waitForToast(r[1]);
		}
		redeem(pay, "JH80010001");
		waitForToast("激活成功");
		// Success sets RESULT_OK and updates the stored level and the server level alike.
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals("2", StorageCustomerInfo02Util.getInfo("level", app));
		assertEquals("2", server.profile(UNVERIFIED).get("level"));
	}

	@Test
	public void agentLevelIsPaidAsAnAgentUpgrade() throws Exception {
		signIn(VERIFIED);
		VipActivity_ vip = open(VipActivity_.class);
		VipPayActivity_ pay = follow(pickLevel(vip, 3));
		assertEquals("¥ 999", text(pay, R.id.tv_money));
		click(pay, R.id.btn_submit);
		Intent order = started(pay);
		// 999 goes on in cents as "99900", with isjihuo "3", the value that raised the level to 3
		// in WeixinpayActivityTest.
		assertEquals("99900", order.getStringExtra("money"));
		assertEquals("z", order.getStringExtra("paytype"));
		assertEquals("3", order.getStringExtra("isjihuo"));
		weixinpayActivity qr = follow(order);
		String id = orderOf(qrText(qr.findViewById(R.id.iv_qr_code)));
		assertEquals("UNPAID", server.orderStatus(id));
		// The order is only created, not paid, so the server keeps the merchant at level 2.
		assertEquals("2", server.profile(VERIFIED).get("level"));
	}
}
