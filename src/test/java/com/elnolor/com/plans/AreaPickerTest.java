/*
 * Walks the area pickers of landing plans, which go from province to city to the channel's landing
 * merchants. In the first test each choice is a separate ActivityChoiceArea2 started for a result;
 * the caller's row shows what was picked. The second test uses ActivityChoiceArea, which reuses
 * one list for all three levels and returns them together in a map. Merchants load from the
 * backend, so their count is waited for before a row is picked.
 */
package com.elnolor.com.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.activity.ActivityChoiceArea;
import com.elnolor.com.activity.ActivityChoiceArea2;
import com.elnolor.com.activity.PlanCustomActivity;
import com.elnolor.com.model.Area;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.junit.Test;

/** The area pickers of landing plans: province, city, then the landing merchants of the channel. */
public class AreaPickerTest extends PlanTestSupport {

	/** Picks this row of the picker's list and hands its result back to the caller. */
	private static void pick(Activity caller, Activity picker, int position) {
		// The picker finishes itself on a click. Robolectric does not pass a finished activity's
		// result to its caller, so the request intent and the picker's result are handed to
		// receiveResult by hand.
		clickItem((ListView) picker.findViewById(R.id.lv), position);
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}

	@Test
	public void aGroundCustomPlanPicksProvinceCityAndMerchantOfEachSale() throws Exception {
		signIn(VERIFIED);
		// The bind card is taken from the plan-mode screen's intent. isGround, isBig and acqcode
		// 8062 make the custom plan a landing plan with area pickers on each sale row.
		Intent custom = new Intent(app, PlanCustomActivity.class).putExtra("BindCard", planModes(true).getIntent().getSerializableExtra("bindCard"))
				.putExtra("isGround", true).putExtra("isBig", true).putExtra("acqcode", "8062");
		PlanCustomActivity plan = open(PlanCustomActivity.class, custom);
		click(plan, R.id.btn_xiaofei);
		RecyclerView rows = rows(plan, 1);
		row(rows, 0).findViewById(R.id.industry).performClick();
		// A merchant cannot be chosen before a province.
		waitForToast("请先选择省份");

		row(rows, 0).findViewById(R.id.province).performClick();
		ActivityChoiceArea2 provinces = follow(plan, ActivityChoiceArea2.class);
		assertEquals("选择省份", text(provinces, R.id.tv_title_des));
		pick(plan, provinces, 0);
		row(rows, 0).findViewById(R.id.city).performClick();
		ActivityChoiceArea2 cities = follow(plan, ActivityChoiceArea2.class);
		pick(plan, cities, 0);
		row(rows, 0).findViewById(R.id.industry).performClick();
		ActivityChoiceArea2 merchants = follow(plan, ActivityChoiceArea2.class);
		ListView lv = merchants.findViewById(R.id.lv);
		// Merchants arrive from the backend after the picker opens, so the list is awaited until
		// it has both entries.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		assertEquals("家电商城", lv.getAdapter().getItem(0));
		pick(plan, merchants, 0);
		// The row's merchant text carries a prefix, which is removed before the chosen name is
		// compared.
		assertEquals("家电商城", ((TextView) row(rows, 0).findViewById(R.id.industry)).getText().toString().replace("自选商户：", ""));
	}

	@Test
	public void pickingTheWholeAreaReturnsProvinceCityAndMerchant() throws Exception {
		signIn(VERIFIED);
		ActivityChoiceArea picker = open(ActivityChoiceArea.class, new Intent(app, ActivityChoiceArea.class).putExtra("bindId", "2001"));
		ListView lv = picker.findViewById(R.id.lv);
		clickItem(lv, 2); // 江苏省
		// The same list is reused: after a province it shows that province's cities, with the
		// title changed.
		assertEquals("选择城市", text(picker, R.id.tv_title_des));
		assertEquals(2, lv.getAdapter().getCount());
		clickItem(lv, 1); // 苏州市
		// Choosing a city loads its merchants into the same list from the backend.
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		clickItem(lv, 1);
		// All three picks come back together under the keys province, city and mer.
		HashMap<String, Area> area = (HashMap<String, Area>) shadowOf(picker).getResultIntent().getSerializableExtra("data");
		assertEquals("江苏省", area.get("province").getDivisionName());
		assertEquals("320500", area.get("city").getId());
		assertEquals("加油站", area.get("mer").getDivisionName());
	}
}
