package com.cf.anm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.cf.anm.activity.Login_Activity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server with fresh state for each test and points the JVM's proxy setting at it, as the
 * start command does; await() runs the main looper until the app's background requests have answered.
 */
public class StubServerRule extends ExternalResource {

	public StubServer server;

	@Override
	protected void before() {
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@Override
	protected void after() {
		server.stop();
		// The host closes the test's activity windows: the app's background timers (banner auto-play) go on
		// posting to their views, which must not lay out a window of an earlier test in the next one.
		// Dialog windows stay, as a late dismiss from a background thread still removes its own.
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
				windows.removeView(root, true);
			}
		}
	}

	/** Runs the main looper, its clock 50 ms on at each turn, until done holds (10 s at most). */
	public static void await(BooleanSupplier done) {
		boolean ok = false;
		for (int i = 0; i < 1000 && !(ok = done.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", ok);
	}

	/** Waits until the latest toast shows that text. */
	public static void toast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The text of that TextView under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Signs in on the login screen as a user does and returns the screen that it opens (Main_Activity). */
	public static Activity signIn(String user, String password) {
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		await(() -> login.findViewById(R.id.login).hasOnClickListeners());
		((TextView) login.findViewById(R.id.userAccount)).setText(user);
		((TextView) login.findViewById(R.id.userPwd)).setText(password);
		login.findViewById(R.id.login).performClick();
		return next();
	}

	/** Waits for the next intent with which the app starts an activity. */
	public static Intent started() {
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the next activity that the app starts and opens it as the system would, with its intent. */
	public static Activity next() {
		Intent next = started();
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
