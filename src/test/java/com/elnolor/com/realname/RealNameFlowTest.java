/*
 * Walks the real-name screens in order: personal info, then the settlement card step, then
 * submission, each reached by following the intent the previous screen started. bankStep signs in
 * an unverified merchant, fills name and ID number, and lands on the card step. The tests feed
 * camera and bank-picker results back into the card step by hand, check that a missing card number
 * keeps the step in place, and check that a verified merchant sees its stored data with no submit
 * button.
 */
package com.elnolor.com.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.elnolor.com.activity.CertificationBankActivity;
import com.elnolor.com.activity.CertificationSafeActivity;
import com.elnolor.com.activity.CustomBankNameListActivity;
import com.elnolor.com.activity.CustomerinfoActivity;
import com.elnolor.com.collect.PayTestSupport;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhongyijinfu.com.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 11 and the real-name flow: personal info, the settlement card (photo, OCR, bank), submission. */
public class RealNameFlowTest extends PayTestSupport {

	private CertificationBankActivity bankStep() throws Exception {
		signIn(UNVERIFIED);
		CustomerinfoActivity info = open(CustomerinfoActivity.class,
				new Intent(app, CustomerinfoActivity.class).putExtra("isInfoComplete", false));
		type(info, R.id.nameEdit, "李四");
		type(info, R.id.idCardEdit, "110101199202023456");
		click(info, R.id.nextBtn);
		Intent next = waitForStarted(info);
		assertEquals(CertificationBankActivity.class.getName(), next.getComponent().getClassName());
		return open(CertificationBankActivity.class, next);
	}

	@Test
	public void unreadablePhotoFallsBackAndTheCardStepGoesOnToSubmission() throws Exception {
		CertificationBankActivity bank = bankStep();
		tapGuarded(bank.getWindow().getDecorView(), R.id.frontImg);
		// Tapping the front image must start an image-capture intent, whose result is delivered
		// below.
		Intent camera = shadowOf(bank).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A blank 40 by 25 bitmap is returned as the camera's data extra. The screen answers with
		// the photo warning, and the flow still goes on.
		Bitmap photo = Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888);
		shadowOf(bank).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitForToast("照片不规范，可能会导致审核失败");

		tapGuarded(bank.getWindow().getDecorView(), R.id.bankEdit);
		Intent pick = shadowOf(bank).getNextStartedActivity();
		CustomBankNameListActivity banks = open(CustomBankNameListActivity.class, pick);
		ListView list = banks.findViewById(R.id.lv);
		// Item 3 is clicked with no view. The picker puts its bank name into the selectBankname
		// extra of its result intent, which is then handed to the card step.
		list.performItemClick(null, 3, 3);
		Intent chosen = shadowOf(banks).getResultIntent();
		assertEquals("中国建设银行", chosen.getStringExtra("selectBankname"));
		shadowOf(bank).receiveResult(pick, Activity.RESULT_OK, chosen);
		type(bank, R.id.idEdit, "6217000010099998888");
		tapGuarded(bank.getWindow().getDecorView(), R.id.nextBtn);
		Intent safe = shadowOf(bank).getNextStartedActivity();
		assertEquals(CertificationSafeActivity.class.getName(), safe.getComponent().getClassName());

		CertificationSafeActivity submit = open(CertificationSafeActivity.class, safe);
		tapGuarded(submit.getWindow().getDecorView(), R.id.submitBtn);
		waitForToast("您的信息已经提交，我们正在加紧审核，请稍侯");
		// Submission must store the card number and bank on the server profile, and set the same
		// freezeStatus value on the server and in local storage.
		assertEquals("10D", server.profile(UNVERIFIED).get("freezeStatus"));
		assertEquals("6217000010099998888", server.profile(UNVERIFIED).get("bankAccount"));
		assertEquals("中国建设银行", server.profile(UNVERIFIED).get("bankDetail"));
		assertEquals("10D", StorageCustomerInfo02Util.getInfo("freezeStatus", app));
	}

	@Test
	public void aCardStepWithoutCardNumberStays() throws Exception {
		CertificationBankActivity bank = bankStep();
		tapGuarded(bank.getWindow().getDecorView(), R.id.nextBtn);
		// With no card number the step shows a toast and starts nothing, so no next activity is
		// recorded.
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(bank).getNextStartedActivity());
	}

	@Test
	public void aVerifiedMerchantOnlyLooksThroughItsLockedData() throws Exception {
		signIn(VERIFIED);
		CustomerinfoActivity info = open(CustomerinfoActivity.class);
		assertEquals("张三", ((EditText) info.findViewById(R.id.nameEdit)).getText().toString());
		click(info, R.id.nextBtn);
		CertificationBankActivity bank = open(CertificationBankActivity.class, waitForStarted(info));
		ImageView front = bank.findViewById(R.id.frontImg);
		Drawable icon = front.getDrawable();
		waitUntil(() -> front.getDrawable() != icon); // the stored card photo
		// The sleep and idle() give the image loader time to finish, and a null loading URI shows
		// that no load is still pending for the view.
		Thread.sleep(500);
		idle();
		assertNull(ImageLoader.getInstance().getLoadingUriForView(front));
		// The card number field is cleared, yet the verified merchant still moves on. The stored
		// card number stays as seeded, and the submission screen hides its submit button.
		type(bank, R.id.idEdit, "");
		tapGuarded(bank.getWindow().getDecorView(), R.id.nextBtn);
		CertificationSafeActivity safe = open(CertificationSafeActivity.class, waitForStarted(bank));
		assertEquals(View.GONE, safe.findViewById(R.id.submitBtn).getVisibility());
		assertEquals("6217000010012345678", StorageCustomerInfo02Util.getInfo("bankAccount", app));
	}
}
