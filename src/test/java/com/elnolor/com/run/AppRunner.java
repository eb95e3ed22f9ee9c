package com.elnolor.com.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import signin.SignIn;

/**
 * Not a test: the README's start command. Starts the backend stand-in, signs a seeded merchant in through the
 * sign-in stand-in (-Dphone=..., default the verified one), opens the launcher (or -Dactivity=FQCN) under
 * Robolectric, pumps the main looper for -Dwait=ms of real time, taps views by id name (-Dclick=a,b) following
 * the activities they start, prints the visible screen and writes a PNG (-Dpng=path, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

	@Test
	public void run() throws Exception {
		String q = System.getProperty("qualifiers");
		if (q != null && !q.isEmpty()) RuntimeEnvironment.setQualifiers(q);
		BackendServer.start();
		Context ctx = RuntimeEnvironment.getApplication();
		String phone = System.getProperty("phone", "13800000001");
		if (!SignIn.signIn(ctx, phone)) throw new IllegalStateException("no merchant with phone " + phone);
		System.out.println("=== signed in " + phone);
		String name = System.getProperty("activity");
		Intent intent;
		if (name == null || name.isEmpty()) {
			intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
			if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in manifest");
			name = intent.getComponent().getClassName();
		} else {
			intent = new Intent().setClassName(ctx, name);
		}
		long wait = Long.getLong("wait", 1500L);
		Activity a = start(name, intent, wait);
		for (String idName : System.getProperty("click", "").split(",")) {
			if (idName.trim().isEmpty()) continue;
			int id = a.getResources().getIdentifier(idName.trim(), "id", a.getPackageName());
			View target = id == 0 ? null : a.getWindow().getDecorView().findViewById(id);
			if (target == null) throw new IllegalArgumentException("no view with id " + idName);
			System.out.println("=== click #" + idName.trim());
			target.performClick();
			pump(wait);
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				name = next.getComponent().getClassName();
				a = start(name, next, wait);
			}
		}
		View root = a.getWindow().getDecorView();
		System.out.println("=== screen of " + name + " ===");
		dump(root, 0);
		File png = new File(System.getProperty("png", "target/screen.png"));
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + png.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	static Activity start(String name, Intent intent, long wait) throws Exception {
		System.out.println("=== started " + name);
		Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
		pump(wait);
		return a;
	}

	/** Runs main-looper tasks as they arrive (network answers come from other threads) for ms of real time. */
	static void pump(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void dump(View v, int depth) {
		if (v.getVisibility() != View.VISIBLE) return;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < depth; i++) sb.append("  ");
		sb.append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Resources.NotFoundException e) {
				sb.append(" #").append(Integer.toHexString(v.getId()));
			}
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			sb.append(" \"").append(t.getText()).append('"');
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
