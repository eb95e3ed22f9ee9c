/*
 * Keeps one static list of activities so that callers can finish all of them, finish the newest
 * few, or finish all and end the process. The static block stores the list from getInstance in
 * mList, so mList and instance are the same list.
 */
package com.elnolor.com.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityManager {
	private static List<Activity> mList;
	private static LinkedList<Activity> instance;

	private ActivityManager() {
	}

	public synchronized static LinkedList<Activity> getInstance() {
		if (instance == null) {
			instance = new LinkedList<Activity>();

		}
		return instance;
	}

	static {
		mList = getInstance();
	}

	public void addActivity(Activity act) {
		mList.add(act);
	}

	public static void exit() {
		try {
			for (Activity act : instance) {
				if (act != null) {
					act.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the process ends even if finishing an activity throws.
			System.exit(0);
		}
	}

	public static void exit2() {
		try {
			for (Activity act : mList) {
				if (act != null) {
					act.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// finishes the given number of most recently added activities
	public static void finishActivity(int number) {
		try {
			for (int i = 0; i < number; i++) {
				// Walks back from the newest: with size 5 and number 2 it finishes indices 4 and
				// 3.
				Activity activity=mList.get(mList.size() - i - 1);
				if (activity != null) {
					activity.finish();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
