/*
 * Drives the agent screens against the seeded backend. It covers the entrance's totals and its
 * links to the ledger, code stock and team, the team search checks, masking of members without a
 * name, and lifecycle edge cases. It also covers issuing codes according to the member's level.
 * Some tests write a changed copy of the seed to a temp file and reset the server from it through
 * the backend.seed system property.
 */
package com.elnolor.com.agent;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.Screens;
import com.elnolor.com.activity.DailiActivity;
import com.elnolor.com.activity.DailiJihuomaActivity;
import com.elnolor.com.activity.DailiUserActivity;
import com.elnolor.com.activity.MyTeamActivity;
import com.elnolor.com.activity.TransactionListActivity_;
import com.zhongyijinfu.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

/** Jobs 46 and 47: the agent entrance, its codes, team and ledger; issuing codes to a team member. */
public class AgentTest extends Screens {

	@Test
	public void agentEntranceShowsTeamCodesAndLedger() throws Exception {
		signIn(AGENT);
		DailiActivity entrance = open(DailiActivity.class);
		// Figures are those of the seeded agent. The earnings total is asserted without waiting
		// once the team count is shown.
		waitText(entrance, R.id.team_number, "3人");
		assertEquals("19.80", text(entrance, R.id.allGetMoney));
		waitText(entrance, R.id.allNumber3, "1人");

		click(entrance, R.id.ll_zjlj);
		// started() consumes the intent, so each click below is followed by its own started()
		// call.
		TransactionListActivity_ ledger = follow(started(entrance));
		assertEquals("19.80", text(ledger, R.id.tv_fenrunAmount));
		ListView rows = ledger.findViewById(R.id.lv);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals("收入", rowText(rows, 0, R.id.lirun_zhuangtai));

		click(entrance, R.id.jihuoma);
		DailiJihuomaActivity codes = follow(started(entrance));
		waitText(codes, R.id.no_user, "5");
		assertEquals("1", text(codes, R.id.use));

		click(entrance, R.id.myTeam);
		MyTeamActivity team = follow(started(entrance));
		ListView members = team.findViewById(R.id.lv);
		waitUntil(() -> members.getAdapter().getCount() == 3);
		// Each pair is a search input and the toast it must raise: a number that is too short,
		// then a well-formed number with no such member.
		String[][] searches = { { "1380000", "请输入正确的手机号" }, { "13900000000", "未找到该用户" } };
		for (String[] s : searches) {
			type(team, R.id.phone, s[0]);
			click(team, R.id.search_iv);
			// Asserted right after the click's idle, with no wait.
			assertEquals(s[1], ShadowToast.getTextOfLatestToast());
		}
		type(team, R.id.phone, "13800000004");
		click(team, R.id.search_iv);
		// A found member is opened with its phone passed as the extra.
		assertEquals("13800000004", started(team).getStringExtra("phone"));
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Reloads the server from the seed with 李四's name entry replaced, e.g. by an empty name or none. */
	private void seedLisiName(String entry) throws Exception {
		Path seed = Files.createTempFile("seed", ".json");
		// The match covers the key, the quotes and the trailing comma, so a replacement must carry
		// its own comma to stay valid JSON. An empty entry drops the name field entirely.
		Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json")).replace("\"name\": \"李四\",", entry));
		System.setProperty("backend.seed", seed.toString());
		server.reset();
		// Cleared once reset has read it, so later resets in the same run use the normal seed.
		System.clearProperty("backend.seed");
	}

	@Test
	public void memberWithNoNameYetIsShownMasked() throws Exception {
		seedLisiName("\"name\": \"\",");
		signIn(AGENT);
		MyTeamActivity team = open(MyTeamActivity.class);
		ListView members = team.findViewById(R.id.lv);
		waitUntil(() -> members.getAdapter().getCount() == 3);
		// Row 1 is the member whose name was emptied. The member detail screen masks the
		// unverified customer in the same way.
		assertEquals("**", rowText(members, 1, R.id.username));
		assertEquals("**", text(member(UNVERIFIED, "普通客户"), R.id.username));
	}

	@Test
	public void teamReloadShowsTheMembersReadBeforeARecordWithoutName() throws Exception {
		signIn(AGENT);
		ActivityController<MyTeamActivity> team = Robolectric.buildActivity(MyTeamActivity.class).setup();
		ListView members = team.get().findViewById(R.id.lv);
		waitUntil(() -> members.getCount() == 3);
		seedLisiName("");
		// Cycling through restart makes the list reload from the changed seed. The record without
		// a name brings the server error toast, and only the member read before it is left.
		team.pause().stop().restart().start().resume();
		waitForToast(app.getString(R.string.server_error));
		assertEquals(1, members.getCount());
	}

	@Test
	public void teamCountsArrivingAfterTheEntranceClosedAreDropped() throws Exception {
		signIn(AGENT);
		// Stopping the server makes the entrance's requests fail. holdTasks keeps them queued
		// until the screen is destroyed, and waitForTasks then lets them run; the test passes as
		// long as their late results don't throw.
		BackendServer.stop();
		CountDownLatch closed = holdTasks(); // the entrance's requests wait until it is closed
		Robolectric.buildActivity(DailiActivity.class).setup().pause().stop().destroy();
		closed.countDown();
		waitForTasks();
	}

	private DailiUserActivity member(String phone, String level) throws Exception {
		DailiUserActivity activity = open(DailiUserActivity.class,
				new Intent(app, DailiUserActivity.class).putExtra("phone", phone));
		// Waiting for the level label shows that the member's details have loaded.
		waitText(activity, R.id.userType, level);
		return activity;
	}

	/** Taps 拨码 in the member's call dialog. */
	private static void issue(DailiUserActivity activity) throws Exception {
		click(activity, R.id.callPhone);
		// The earlier tap falls inside the 500 ms guard, so the guard is reset before each dialog
		// button.
		allowNextTap();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancelPlan).performClick();
		idle();
	}

	/**
	 * Opens the issue dialog, types count into its number field and confirms.
	 */
	private static void issueCount(DailiUserActivity activity, String count) throws Exception {
		issue(activity);
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) dialog.findViewById(R.id.et_number)).setText(count);
		allowNextTap();
		dialog.findViewById(R.id.confirm_b).performClick();
		idle();
	}

	@Test
	public void codesAreIssuedByTheMembersLevelWithinTheAgentsStock() throws Exception {
		signIn(AGENT);
		// An ordinary customer is issued one code without a count dialog and moves up a level. A
		// second issue is then refused with a toast.
		DailiUserActivity customer = member(UNVERIFIED, "普通客户");
		issue(customer);
		waitForToast("拨码成功");
		waitText(customer, R.id.userType, "高级会员");

		issue(customer);
		assertEquals("激活码只能给高级会员使用", ShadowToast.getTextOfLatestToast());

		DailiUserActivity agent = member("13800000004", "黄金代理");
		// Empty and zero counts are refused, and the toasts are checked right after the tap.
		String[][] refused = { { "", "请输入发放的激活码数量" }, { "0", "发放激活码数量要大于0" } };
		for (String[] r : refused) {
			issueCount(agent, r[0]);
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}
		issueCount(agent, "5");
		// The stock is 5 codes less the one just issued, so 5 is refused and 3 is accepted,
		// leaving the 1 checked below.
		waitForToast("您的激活码不足，您现有激活码数量为4");
		issueCount(agent, "3");
		waitForToast("拨码成功");

		DailiJihuomaActivity codes = open(DailiJihuomaActivity.class);
		waitText(codes, R.id.no_user, "1");
	}
}
