/*
 * Checks that the profile screen shows the signed-in merchant's phone and real-name status, for
 * both a verified and an unverified merchant.
 */
package com.elnolor.com.profile;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elnolor.com.ScreenTestSupport;
import com.elnolor.com.activity.UserInformationActivity;
import com.zhongyijinfu.com.R;

import org.junit.Test;

/** Job 48: the merchant profile shows the server's data and real-name status. */
public class UserInformationActivityTest extends ScreenTestSupport {

	private TextView showProfileOf(String phone) throws Exception {
		signIn(phone);
		UserInformationActivity activity = open(UserInformationActivity.class);
		TextView status = activity.findViewById(R.id.realname_status);
		// The status text stays empty until the profile loads, so non-empty text marks the load as
		// done before either field is checked.
		waitUntil(() -> status.getText().length() > 0);
		assertEquals(phone, ((TextView) activity.findViewById(R.id.phone)).getText().toString());
		return status;
	}

	@Test
	public void verifiedMerchantShowsAsVerified() throws Exception {
		assertEquals("已实名", showProfileOf(VERIFIED).getText().toString());
	}

	@Test
	public void unverifiedMerchantShowsAsNotVerified() throws Exception {
		assertEquals("未实名", showProfileOf(UNVERIFIED).getText().toString());
	}
}
