package com.cf.anm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cf.anm.activity.WelcompageAty;
import com.cf.anm.activity.Login_Activity;
import com.cf.anm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (README): the host's part only. Starts the stand-in server and the app at its launcher under
 * Robolectric with the proxy setting, runs the main looper, follows the activities the app starts, signs in when
 * -Dapp.user and -Dapp.password are given, and prints the screen it reaches: the activity and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		StubServer server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Activity screen = follow(Robolectric.buildActivity(WelcompageAty.class).setup().get());
		String user = System.getProperty("app.user", "");
		if (screen instanceof Login_Activity && !user.isEmpty()) {
			((TextView) screen.findViewById(R.id.userAccount)).setText(user);
			((TextView) screen.findViewById(R.id.userPwd)).setText(System.getProperty("app.password", ""));
			screen.findViewById(R.id.login).performClick();
			screen = follow(screen);
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
		server.stop();
	}

	/** Runs the main looper for a few seconds at a time and opens each activity that the current one starts. */
	private static Activity follow(Activity screen) {
		for (int i = 0; i < 20; i++) {
			for (int k = 0; k < 30; k++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				sleep();
			}
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				return screen;
			}
			try {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
			} catch (ClassNotFoundException e) {
				System.out.println("== leaves the app: " + next);
				return screen;
			}
		}
		return screen;
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
