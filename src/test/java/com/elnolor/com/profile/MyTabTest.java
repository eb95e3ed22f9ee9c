/*
 * Tests the profile tab of the home screen and the screens reached from it, using the Screens
 * helpers. The entry test taps each entry id in turn and checks the class of the activity it
 * started, pairing entries[i] with screens[i], so the two arrays must keep the same order and
 * length. The other tests cover the loan screen's two entries, a settings switch saved and read
 * back by a new screen, and log-out clearing the stored phone number while exiting.
 */
package com.elnolor.com.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import com.elnolor.com.Screens;
import com.elnolor.com.activity.ActivityHuabeiList;
import com.elnolor.com.activity.ActivityTradeCollect_;
import com.elnolor.com.activity.BankActivity;
import com.elnolor.com.activity.CustomerinfoActivity;
import com.elnolor.com.activity.DaikuanActivity;
import com.elnolor.com.activity.DailiActivity;
import com.elnolor.com.activity.ErweimafenActivity;
import com.elnolor.com.activity.HuankuangActivity_;
import com.elnolor.com.activity.ShareYaoqingActivity_;
import com.elnolor.com.activity.ShezhiActivity;
import com.elnolor.com.activity.StartMainActivity_;
import com.elnolor.com.activity.TodayfenrunActivity;
import com.elnolor.com.activity.UserInformationActivity;
import com.elnolor.com.activity.VipActivity_;
import com.elnolor.com.activity.VipUpActivity;
import com.elnolor.com.activity.WodeKehuActivity;
import com.elnolor.com.activity.WodeLirun_itemActivity;
import com.elnolor.com.activity.huanbeiActivity;
import com.elnolor.com.activity.paipaiActivity;
import com.elnolor.com.utils.StorageAppInfoUtil;
import com.zhongyijinfu.com.R;


import org.junit.Test;

/** The "my" tab with its entries (jobs 48-50), settings and log-out (49), loans (38). */
public class MyTabTest extends Screens {

	@Test
	public void myTabShowsTheProfileAndOpensEachScreen() throws Exception {
		signIn(AGENT);
		StartMainActivity_ home = open(StartMainActivity_.class);
		// Switches the home screen to the profile tab. The name is awaited first, so the phone and
		// level are only read after the profile has loaded.
		home.findViewById(R.id.my_id).performClick();
		waitText(home, R.id.tv_name, "王五");
		assertEquals("13800000003", text(home, R.id.tv_phone));
		assertEquals("黄金代理", text(home, R.id.tv_level));
		int[] entries = { R.id.my_info, R.id.my_realname, R.id.my_bank, R.id.my_kehu, R.id.my_daili, R.id.my_shouzhi,
				R.id.my_lirun, R.id.my_trade, R.id.my_yaoqing, R.id.my_erweima, R.id.my_daikuan, R.id.my_huabei,
				R.id.my_vip, R.id.my_vipup, R.id.my_huankuan, R.id.my_shezhi };
		Class<?>[] screens = { UserInformationActivity.class, CustomerinfoActivity.class, BankActivity.class,
				WodeKehuActivity.class, DailiActivity.class, TodayfenrunActivity.class, WodeLirun_itemActivity.class,
				ActivityTradeCollect_.class, ShareYaoqingActivity_.class, ErweimafenActivity.class, DaikuanActivity.class,
				ActivityHuabeiList.class, VipActivity_.class, VipUpActivity.class, HuankuangActivity_.class,
				ShezhiActivity.class };
		// started(home) is read after each click, so each assertion checks the screen that this
		// entry opened.
		for (int i = 0; i < entries.length; i++) {
			click(home, entries[i]);
			assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
		}
	}

	@Test
	public void loansOpenTheirEntries() throws Exception {
		signIn(VERIFIED);
		DaikuanActivity loans = open(DaikuanActivity.class);
		click(loans, R.id.daikuan_paipai);
		// The first loan entry's started screen is opened, and its title must read as the expected
		// loan name.
		assertEquals("拍拍贷", text(follow(started(loans)), R.id.tv_title_des));
		click(loans, R.id.daikuan_zhijian);
		assertEquals(huanbeiActivity.class.getName(), started(loans).getComponent().getClassName());
	}

	@Test
	public void settingIsSavedAndReadBack() throws Exception {
		signIn(VERIFIED);
		ShezhiActivity activity = open(ShezhiActivity.class);
		Switch failed = activity.findViewById(R.id.switch2);
		// switch2 must load as checked. Clicking it turns it off, and the toast confirms the save.
		waitUntil(failed::isChecked);
		failed.performClick();
		waitForToast("设置成功");
		// A new screen must show switch2 off and switch3 still checked, which proves the change
		// was stored and not only held in the first screen's views.
		ShezhiActivity again = open(ShezhiActivity.class);
		Switch pay = again.findViewById(R.id.switch3);
		waitUntil(pay::isChecked);
		assertFalse(((Switch) again.findViewById(R.id.switch2)).isChecked());
	}

	@Test
	public void logOutClearsTheSavedLoginAndClosesTheApp() throws Exception {
		signIn(VERIFIED);
		ShezhiActivity activity = open(ShezhiActivity.class);
		assertEquals(VERIFIED, StorageAppInfoUtil.getInfo("phoneNum", app));
		View logOut = activity.findViewById(R.id.finishLogin);
		// Log-out exits the app, so the click runs inside assertExits. The stored phone number
		// must then be gone and the screen finishing.
		assertExits(logOut::performClick);
		assertNull(StorageAppInfoUtil.getInfo("phoneNum", app));
		assertTrue(activity.isFinishing());
	}
}
