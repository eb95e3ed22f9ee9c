/*
 * Drives the app from the command line inside one Robolectric test. run() builds the first
 * activity with start(), then for each step either sends the back key or calls tap(), which
 * resolves ids through find(), windows() and shown() and rows through listIn(). After every step
 * pump() lets the main looper catch up, and run() follows the activity the step started or unwinds
 * to the parent of one that finished. The state carried across steps is the current activity and
 * its class name, the last toast seen and a stack of parents. screen() finally prints the tree
 * through dump() and renders the decor view to the PNG.
 */
package com.elnolor.com.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import signin.SignIn;

/**
 * Not a test: the README's start command. Starts the backend stand-in, signs a seeded merchant in through the
 * sign-in stand-in (-Dphone=..., default the verified one), opens the launcher (or -Dactivity=FQCN) under
 * Robolectric, pumps the main looper for -Dwait=ms of real time, runs the steps of -Dclick=a,b following the
 * activities they start, prints the visible screen and writes a PNG (-Dpng=path, default target/screen.png).
 * A step is {@code id} (tap), {@code id=text} (enter text; {sms} stands for the code of the server's latest SMS),
 * {@code id[n]} (tap data row n of the list or pager in view id), {@code id[n]/child} (tap view child in that
 * row) or {@code back} (the back key). Ids are looked up in the showing dialog, then the showing popup, then the
 * activity ({@code android:name} for the framework's, e.g. android:button1; a capitalised name, e.g. EditText,
 * takes the first view of that class). When the activity finishes, the run goes back to the one that started it,
 * with its result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

	@Test
	public void run() throws Exception {
		// Qualifiers are applied before any activity is built, so every screen is inflated with
		// that configuration; an unset or empty property keeps Robolectric's defaults.
		String q = System.getProperty("qualifiers");
		if (q != null && !q.isEmpty()) RuntimeEnvironment.setQualifiers(q);
		// The returned server is not kept: start() gives back the same running instance on later
		// calls, which is how tap() reaches it for {sms}.
		BackendServer.start();
		// external storage is mounted, as on a phone, for the screens that save pictures
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context ctx = RuntimeEnvironment.getApplication();
		String phone = System.getProperty("phone", "13800000001");
		// A false result stops the run before any activity exists, so nothing is printed or drawn.
		if (!SignIn.signIn(ctx, phone)) throw new IllegalStateException("no merchant with phone " + phone);
		System.out.println("=== signed in " + phone);
		String name = System.getProperty("activity");
		Intent intent;
		if (name == null || name.isEmpty()) {
			// The launcher's class name doubles as the printed name and, in start(), as the class
			// to load.
			intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
			if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in manifest");
			name = intent.getComponent().getClassName();
		} else {
			intent = new Intent().setClassName(ctx, name);
		}
		// The same real-time wait (1500 ms unless -Dwait is given) follows the start and every
		// step, so a screen whose network answer is slower needs a larger value.
		long wait = Long.getLong("wait", 1500L);
		Activity a = start(name, intent, wait);
		// The latest toast is compared by identity after each step, so only a toast that appears
		// during a step is printed; one shown while starting is not.
		android.widget.Toast toast = ShadowToast.getLatestToast();
		java.util.Deque<Object[]> stack = new java.util.ArrayDeque<>(); // the activities below, with their requests
		try {
			// Steps are split on commas only, so a text step cannot contain a comma; an unset
			// property gives one empty step, which is skipped.
			for (String step : System.getProperty("click", "").split(",")) {
				if (step.trim().isEmpty()) continue;
				System.out.println("=== click " + step.trim());
				if (step.trim().equals("back")) {
					// Both the down and the up event are sent: a screen that overrides onKeyDown
					// sees the down, and the framework's default back handling runs on the up.
					a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				} else {
					tap(a, step.trim());
				}
				pump(wait);
				if (ShadowToast.getLatestToast() != toast) {
					toast = ShadowToast.getLatestToast();
					System.out.println("=== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
				}
				// Each step follows at most one started activity, the oldest not yet taken. An
				// intent without an explicit component, such as a share chooser, stays unfollowed
				// and the current activity is kept.
				ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
				if (next != null && next.intent.getComponent() != null) {
					stack.push(new Object[] {a, next});
					name = next.intent.getComponent().getClassName();
					a = start(name, next.intent, wait);
				}
				// A loop, because the parent may finish in turn (for example from its
				// onActivityResult), and the run then keeps unwinding. The bottom activity is
				// never popped, so a finishing root stays current and is still drawn.
				while (a.isFinishing() && !stack.isEmpty()) {
					Activity done = a;
					Object[] top = stack.pop();
					a = (Activity) top[0];
					name = a.getClass().getName();
					System.out.println("=== back to " + name);
					ShadowActivity.IntentForResult request = (ShadowActivity.IntentForResult) top[1];
					// A negative request code is what startActivity without a result uses, so only
					// a real startActivityForResult gets the child's result code and data.
					if (request.requestCode >= 0) {
						shadowOf(a).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
					}
					pump(wait);
				}
			}
		} finally {
			// In finally, so a step that throws still leaves the printout and the PNG of the
			// screen it stopped on before the exception propagates.
			screen(name, a);
		}
	}

	/** Prints the visible views of the activity and of what shows over it, and writes the PNG. */
	static void screen(String name, Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		System.out.println("=== screen of " + name + " ===");
		dump(root, 0);
		for (View w : windows(a)) {
			if (w == root) continue;
			System.out.println("=== and over it ===");
			dump(w, 0);
		}
		File png = new File(System.getProperty("png", "target/screen.png"));
		// Only the activity's decor view is drawn; dialogs and popups appear in the printout but
		// not in the image. createBitmap rejects a zero width or height, which a decor view that
		// was never laid out would have.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// getAbsoluteFile first, so a bare file name still has a parent directory to create.
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + png.getAbsolutePath());
	}

	/** The root views that take taps, topmost first: showing dialogs, the showing popup, the activity. */
	static List<View> windows(Activity a) {
		List<View> roots = new ArrayList<>();
		// The list is in show order and may hold dialogs that are gone, so it is walked backwards
		// and filtered by isShowing; the newest showing dialog ends up first.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
		}
		// Only the latest popup window is searched; an older popup that is still showing is not.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (pop != null && pop.isShowing()) roots.add(pop.getContentView());
		roots.add(a.getWindow().getDecorView());
		return roots;
	}

	/** The view with this id name, or (a capitalised name) the first view of that class, e.g. EditText. */
	static View find(Activity a, View in, String name) {
		// For "android:button1" the framework package is searched with the entry "button1". For a
		// name without a colon indexOf gives -1, so the +1 makes the substring the whole name.
		String pkg = name.startsWith("android:") ? "android" : a.getPackageName();
		int id = a.getResources().getIdentifier(name.substring(name.indexOf(':') + 1), "id", pkg);
		// A row passed as in limits the search to that row, which is how id[n]/child works.
		// Otherwise roots are tried topmost first, so an id found both in a dialog and in the
		// activity resolves to the dialog's view.
		for (View root : in != null ? java.util.Collections.singletonList(in) : windows(a)) {
			// An id that doesn't exist (0) with a lower-case name matches nothing, so the loop
			// falls through to the exception. A capitalised name is matched by simple class name,
			// unless a resource id of that name exists, which then wins.
			View v = id == 0 && !Character.isUpperCase(name.charAt(0)) ? null : shown(root, id, name);
			if (v != null) return v;
		}
		throw new IllegalArgumentException("no view with id " + name);
	}

	/** The first such view that is not hidden (fragments hidden by a tab keep their views). */
	static View shown(View v, int id, String name) {
		// A view that is not VISIBLE cuts off its whole subtree, so the children of a hidden page
		// are never returned even though they report VISIBLE themselves.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (id != 0 ? v.getId() == id : v.getClass().getSimpleName().equals(name)) return v;
		// Depth-first in child order: the first match wins, so the earliest EditText in the tree
		// is taken for "EditText".
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View in = shown(((ViewGroup) v).getChildAt(i), id, name);
			if (in != null) return in;
		}
		return null;
	}

	/** One click step: id, id=text, id[n] or id[n]/child. */
	static void tap(Activity a, String step) {
		// Group 1 is the view name, 2 the row index, 3 the child in that row and 4 the text after
		// the first '='. "list[2]/btn" gives list, 2, btn and no text; "code={sms}" gives code and
		// the text {sms}.
		Matcher m = Pattern.compile("([\\w:]+)(?:\\[(\\d+)\\](?:/([\\w:]+))?)?(?:=(.*))?").matcher(step);
		if (!m.matches()) throw new IllegalArgumentException("bad click step " + step);
		View v = find(a, null, m.group(1));
		// A text step needs a TextView, EditText included. When no SMS has been sent,
		// lastSmsCode() is null and String.valueOf turns it into the text "null".
		if (m.group(4) != null) {
			((TextView) v).setText(m.group(4).replace("{sms}", String.valueOf(BackendServer.start().lastSmsCode())));
			return;
		}
		if (m.group(2) == null) {
			// performClick calls the listener even on a disabled view, so this check is what makes
			// a disabled button do nothing, as a real touch would.
			if (v.isEnabled()) v.performClick();
			else System.out.println("=== " + step + " is disabled: the tap does nothing");
			return;
		}
		int n = Integer.parseInt(m.group(2));
		View list = listIn(v);
		View row;
		if (list instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) list;
			// Header rows are skipped by adding their count, because the ListView's adapter
			// includes them: with one header, list[0] is adapter position 1. The bound check
			// compares with that same count.
			int pos = n + (av instanceof android.widget.ListView ? ((android.widget.ListView) av).getHeaderViewsCount() : 0);
			if (av.getAdapter() == null || pos >= av.getAdapter().getCount()) throw new IllegalArgumentException("no row " + step);
			// The row is a fresh view from the adapter (no convertView), not the one on screen, so
			// a child tap fires the listeners the adapter sets while binding it.
			row = av.getAdapter().getView(pos, null, av);
			if (m.group(3) == null) {
				av.performItemClick(row, pos, av.getAdapter().getItemId(pos));
				return;
			}
		} else if (list instanceof RecyclerView) {
			// A RecyclerView binds holders only during layout, so it is measured at 1080 px wide
			// and at most 20000 px tall and laid out. Rows beyond that height have no holder and
			// give "no row".
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
			list.layout(0, 0, 1080, list.getMeasuredHeight());
			RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
			if (holder == null) throw new IllegalArgumentException("no row " + step);
			row = holder.itemView;
		} else {
			// Any other container gives child n in its child order, for example the nth attached
			// page of a pager.
			row = ((ViewGroup) list).getChildAt(n);
		}
		(m.group(3) == null ? row : find(a, row, m.group(3))).performClick();
	}

	/** The list in a view: itself or its first AdapterView or RecyclerView; else the innermost only child (a pager). */
	static View listIn(View v) {
		// Depth-first: the first AdapterView or RecyclerView in child order is returned. Results
		// of the recursion that are not lists are discarded by the check in the loop.
		if (v instanceof AdapterView || v instanceof RecyclerView) return v;
		if (!(v instanceof ViewGroup)) return v;
		ViewGroup g = (ViewGroup) v;
		for (int i = 0; i < g.getChildCount(); i++) {
			View in = listIn(g.getChildAt(i));
			if (in instanceof AdapterView || in instanceof RecyclerView) return in;
		}
		// With no list anywhere below, it descends through single ViewGroup children and stops at
		// the first level with several or no children. A FrameLayout wrapping a ViewPager with
		// three pages thus yields the ViewPager.
		return g.getChildCount() == 1 && g.getChildAt(0) instanceof ViewGroup ? listIn(g.getChildAt(0)) : v;
	}

	@SuppressWarnings("unchecked")
	static Activity start(String name, Intent intent, long wait) throws Exception {
		System.out.println("=== started " + name);
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// and are laid out before the first pump.
		Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
		pump(wait);
		return a;
	}

	/** Runs main-looper tasks as they fall due (network answers come from other threads) for ms of real time. */
	static void pump(long ms) throws InterruptedException {
		// At least one slice always runs, even for 0 ms. Each slice advances the paused looper's
		// clock by 20 ms and sleeps 20 ms of real time, so delayed posts and replies posted from
		// background threads both come due. A 1500 ms wait is at most 75 slices.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // the looper's clock keeps pace
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		// After the last slice, runs what is already due at the looper's current time without
		// moving its clock further.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Prints one line per visible view, indented two spaces per level, as class, #id name, "text",
	 * hint and [width x height]. Hidden subtrees are skipped as in shown(), so the printout lists
	 * exactly the views find() can reach.
	 */
	static void dump(View v, int depth) {
		if (v.getVisibility() != View.VISIBLE) return;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < depth; i++) sb.append("  ");
		sb.append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Resources.NotFoundException e) {
				// Ids with no resource entry, such as generated ones, are printed in hex.
				sb.append(" #").append(Integer.toHexString(v.getId()));
			}
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			sb.append(" \"").append(t.getText()).append('"');
			// The hint is printed only when the text is empty, as it is on screen.
			if (t.getText().length() == 0 && t.getHint() != null) sb.append(" hint=\"").append(t.getHint()).append('"');
		}
		sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
		System.out.println(sb);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
		}
	}
}
