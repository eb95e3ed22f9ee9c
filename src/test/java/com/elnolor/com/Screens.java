/*
 * Adds screen-test helpers on top of PayTestSupport. They poll a view's text, open the activity a
 * started intent names, tap ListView and RecyclerView rows, and reset the app's double-tap guard
 * by reflection.
 */
package com.elnolor.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.elnolor.com.collect.PayTestSupport;

import java.lang.reflect.Field;

/** Helpers of the money, agent, share, membership and profile screen tests. */
public abstract class Screens extends PayTestSupport {

	protected static void waitText(Activity activity, int id, String expected) throws InterruptedException {
		waitUntil(() -> expected.equals(text(activity, id)));
	}

	/** The activity it started last, or null. */
	protected static Intent started(Activity activity) {
		// Consumes the recorded intent, so a second call returns the next one, or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the activity an intent names, with that intent. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
		// Needs an explicit component, because intent.getComponent() is dereferenced; an implicit
		// intent throws here.
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	protected static void clickItem(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Lays the list out and taps its row. */
	protected static void clickRow(RecyclerView list, int position) {
		// A RecyclerView creates its children only during layout, so it is laid out at a fixed 320
		// by 2000 first. position indexes the laid-out children, so the row must fit in that area.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 2000);
		list.getChildAt(position).performClick();
		idle();
	}

	/** Lets the next tap through CommonUtils.isFastDoubleClick, which drops taps within 500 ms of the last. */
	protected static void allowNextTap() throws Exception {
		Field last = Class.forName("com.elnolor.com.utils.CommonUtils").getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// The field is static, hence the null target.
		last.setLong(null, 0);
	}
}
