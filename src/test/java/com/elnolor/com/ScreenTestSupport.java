/*
 * Base class for Robolectric screen tests. Before each test it starts the local backend, resets
 * its data from the seed and keeps the application context. Screens are built through Robolectric
 * and driven by idling the main looper. waitUntil polls in real time because network replies come
 * from other threads. holdTasks and waitForTasks both queue onto AsyncTask's serial executor, so
 * they bracket the app's own tasks in order. assertExits swaps in a SecurityManager for the length
 * of one action.
 */
package com.elnolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import signin.SignIn;

/** Base of the screen tests: the backend stand-in in-process with its seed, the sign-in stand-in, looper pumping. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestSupport {
	/** seeded merchants: real-name verified, not verified, and an agent with a team */
	protected static final String VERIFIED = "13800000001", UNVERIFIED = "13800000002", AGENT = "13800000003";

	protected BackendServer server;
	protected Application app;

	@Before
	public void startServer() {
		server = BackendServer.start();
		// Reset after start so that each test begins from the seed data, whatever an earlier test
		// changed.
		server.reset();
		app = RuntimeEnvironment.getApplication();
	}

	protected void signIn(String phone) throws Exception {
		// Fails the test at once if sign-in reports false.
		assertTrue(SignIn.signIn(app, phone));
	}

	protected <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(app, cls));
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible. Idling afterwards runs
		// whatever the lifecycle posted.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pumps the main looper in real time until the condition holds (network answers arrive on other threads). */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Ten-second deadline. The final idle after success delivers anything posted by the step
		// that made the condition true.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle();
			Thread.sleep(10);
		}
		idle();
	}

	/**
	 * Holds the app's AsyncTasks, which run one after another, behind a task of its own until the
	 * returned latch is counted down: a screen can be left before its answers arrive.
	 */
	protected static CountDownLatch holdTasks() {
		CountDownLatch hold = new CountDownLatch(1);
		// The serial executor runs one task at a time, so every task queued after this one waits
		// until the latch is counted down.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		return hold;
	}

	/** Waits until the AsyncTasks queued so far have run and their results have reached the main looper. */
	protected static void waitForTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// Serial order means this marker runs only after everything queued before it. waitUntil
		// then pumps the looper so that their posted results are delivered.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitUntil(() -> done.getCount() == 0);
	}

	/** A row of an adapter view, bound as the list would bind it. */
	protected static View row(AdapterView<?> list, int position) {
		// Builds a fresh row with no convertView, independent of what the list has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	/** Waits for the latest toast to be this text. */
	protected static void waitForToast(String text) throws InterruptedException {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the activity to start another one and returns its intent. */
	protected static Intent waitForStarted(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent it found. getNextStartedActivity removes it
		// from the record, so it must be read only once.
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick returns false when no click listener ran, so a view without a listener
		// fails here too.
		assertTrue("no clickable view " + id, view != null && view.performClick());
		idle();
	}

	/** Runs the action and asserts that it calls System.exit(0), which a SecurityManager traps here. */
	protected static void assertExits(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allows every other permission so that only exit is intercepted.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			fail("the app did not exit");
		} catch (SecurityException e) {
			// A non-zero exit fails here with the status in the message.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so that a failed assertion doesn't leave the trap in place for
			// later tests.
			System.setSecurityManager(before);
		}
	}
}
