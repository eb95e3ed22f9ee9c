/*
 * Checks how the repayment feature is activated from the card screen and from the card hub. An
 * activation dialog appears while the stored isYangka flag is "0". Redeeming a code through the
 * dialog's OK button sets the flag to "1" only for a valid, unused code of the merchant's own
 * agent. The dialog's neutral button instead offers a paid online activation. The helpers work on
 * whatever dialog was shown last, so each call has to follow the action that raised that dialog.
 */
package com.elnolor.com.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnolor.com.activity.LookCreditActivity;
import com.elnolor.com.activity.LookPlanActivity_;
import com.elnolor.com.activity.PlanModeActivity_;
import com.elnolor.com.activity.RearCreditActivity;
import com.elnolor.com.activity.weixinpayActivity;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.zhongyijinfu.com.R;

import org.junit.Test;

/** Job 24: the repayment feature is activated with an activation code (or offered for online payment). */
public class ActivationTest extends PlanTestSupport {

	/** Shows the plan tab, which offers the activation dialog while the feature is not activated. */
	private static void showPlanTab(RearCreditActivity activity) {
		((RadioButton) activity.findViewById(R.id.rb_card)).setChecked(true);
		((RadioButton) activity.findViewById(R.id.rb_plan)).setChecked(true);
		// rb_card is checked first so that rb_plan changes from unchecked to checked on every
		// call. A CompoundButton that is already checked ignores setChecked(true), so repeated
		// calls would raise no new dialog without that step.
		idle();
		assertEquals("激活信用卡还款功能", shadowOf((AlertDialog) latestDialog()).getTitle().toString());
	}

	/**
	 * Types the code into the last dialog and confirms it. The dialog must be the activation
	 * dialog that the caller has just raised.
	 */
	private static void redeem(String code) {
		AlertDialog dialog = (AlertDialog) latestDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(OK).performClick();
		idle();
	}

	@Test
	public void redeemsOnlyAnUnusedCodeOfTheMerchantsAgent() throws Exception {
		signIn(ZHAO);
		RearCreditActivity activity = open(RearCreditActivity.class);
		// Cases run from an empty code, to an unknown code, a used code, a code of another agent,
		// and finally the valid code. Only the last one activates the feature.
		String[][] cases = {{"", "请输入激活码"}, {"JH00000000", "激活码不对"}, {"JH80010006", "激活码已被使用过"},
				{"JH80010001", "不属于你代理的激活码"}, {"JH90010001", "激活成功"}};
		for (String[] c : cases) {
			showPlanTab(activity);
			redeem(c[0]);
			waitForToast(c[1]);
			// The stored flag stays "0" after every refused code and becomes "1" only with the
			// valid one.
			assertEquals(c[0].equals("JH90010001") ? "1" : "0", StorageCustomerInfo02Util.getInfo("isYangka", app));
		}
		((RadioButton) activity.findViewById(R.id.rb_card)).setChecked(true);
		((RadioButton) activity.findViewById(R.id.rb_plan)).setChecked(true);
		idle();
		// Once the flag is set, switching to the plan tab shows no dialog; only the older one
		// remains as the latest.
		assertFalse(latestDialog().isShowing()); // activated: no activation dialog again
	}

	@Test
	public void onlineActivationPaysThePriceByQr() throws Exception {
		signIn(ZHAO);
		RearCreditActivity activity = open(RearCreditActivity.class);
		showPlanTab(activity);
		press(NEUTRAL);
		// The image inside the payment chooser starts the QR payment screen with the activation
		// price of 990.0 and isjihuo "2".
		shadowOf((AlertDialog) latestDialog()).getView().findViewById(R.id.zfb_iv).performClick();
		Intent pay = waitForStarted(activity);
		assertEquals(weixinpayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("990.0", pay.getStringExtra("money"));
		assertEquals("2", pay.getStringExtra("isjihuo"));
	}

	/** The card hub asks for activation too, and once activated sends a card with a running plan to its plans. */
	@Test
	public void theCardHubActivatesThenShowsTheRunningPlan() throws Exception {
		signIn(ZHAO);
		// The card hub also raises the activation dialog, so redeem can be called right after
		// tapping make-plan.
		PlanModeActivity_ modes = planModes(false);
		click(modes, R.id.ll_credit);
		LookCreditActivity hub = follow(modes, LookCreditActivity.class);
		click(hub, R.id.ll_makeDesign);
		redeem("JH90010001");
		waitForToast("激活成功");
		click(hub, R.id.ll_makeDesign);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.yuliu).performClick();
		LookPlanActivity_ plans = follow(hub, LookPlanActivity_.class);
		// After activation, the make-plan popup's yuliu entry opens the running plan of card bind
		// 2004.
		assertEquals("2004", plans.getIntent().getStringExtra("bindId"));
	}

	@Test
	public void theCardHubAsksForRealNameInformationFirst() throws Exception {
		signIn(UNVERIFIED);
		LookCreditActivity hub = open(LookCreditActivity.class, new Intent(app, LookCreditActivity.class)
				.putExtra("bankAccount", "6225880100001111").putExtra("bankCode", "308"));
		click(hub, R.id.ll_makeDesign);
		// An unverified user is stopped with a message that asks for real-name data; no activation
		// dialog is raised.
		assertEquals("请先进入商户信息进行实名认证", ((TextView) latestDialog().findViewById(R.id.tv_chose_msg)).getText().toString());
	}
}
