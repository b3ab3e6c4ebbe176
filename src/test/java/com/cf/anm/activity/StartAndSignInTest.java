/*
 * Checks the app's start against the stub server from StubServerRule: the launcher WelcompageAty,
 * the version check and the form on Login_Activity, and the device registration that follows a
 * sign-in. Activities are built with Robolectric.buildActivity. Screens they start are taken from
 * StubServerRule.next, and results that depend on the server are polled with StubServerRule.await.
 */
package com.cf.anm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.common.SysApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The launcher, the version check, signing in and the device registration. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Reads a label from a dialog's content by id.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherStoresTheTokenAndOpensSignIn() {
		Robolectric.buildActivity(WelcompageAty.class).setup();
		// Read with an empty default, so a missing token fails as surely as an empty one.
		assertFalse(prefs().getString("my_token", "").isEmpty());
		assertTrue(StubServerRule.next() instanceof Login_Activity);
	}

	@Test
	public void backOnTheLauncherOpensNothingLater() {
		ActivityController<WelcompageAty> c = Robolectric.buildActivity(WelcompageAty.class).setup();
		// Back is pressed and the launcher is then destroyed before any delayed work runs.
		c.get().onBackPressed();
		c.pause().stop().destroy();
		// Advances the main looper two seconds so anything posted with a delay would have run;
		// nothing may have started an activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void launcherOfflineShowsTheNetworkDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the launcher shows the no-network dialog instead of moving on.
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcompageAty aty = Robolectric.buildActivity(WelcompageAty.class).setup().get();
		StubServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您目前没有连接到可用的网络", text(d, R.id.myneirong));
		// The cancel-id button carries the network-settings label, while the ok-id button is the
		// one that closes the launcher.
		assertEquals("设置网络", text(d, R.id.dialog_button_cancel));
		d.findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(aty.isFinishing());
	}

	@Test
	public void newerVersionOffersTheUpdate() {
		// Raises the version on the server's record for sysType "1" so the check in Login_Activity
		// finds a newer one.
		stub.server.store.find("versions", "sysType", "1").put("aneNo", "2.0");
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		StubServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("检测到新版本:2.0", text(d, R.id.version_code));
		// 确定 downloads the offered file; it is not an app signed like this one, so sign-in goes on
		d.findViewById(R.id.version_cancel).performClick();
		StubServerRule.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// ANEM.apk in external storage holds the downloaded bytes even though the toast reports a
		// failure.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ANEM.apk").length() > 0);
		// The form still gets its click listener after the failed update.
		assertTrue(login.findViewById(R.id.login).hasOnClickListeners());
	}

	@Test
	public void newerVersionWithTwoDotsOffersTheUpdate() {
		// A three-part version string is also offered as an update.
		stub.server.store.find("versions", "sysType", "1").put("aneNo", "1.0.1");
		Robolectric.buildActivity(Login_Activity.class).setup();
		StubServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("检测到新版本:1.0.1", text(ShadowDialog.getLatestDialog(), R.id.version_code));
	}

	@Test
	public void signInChecksTheFormAndThePassword() {
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		// The login button has no listener until the screen has finished loading.
		StubServerRule.await(() -> login.findViewById(R.id.login).hasOnClickListeners());
		TextView user = login.findViewById(R.id.userAccount);
		TextView pwd = login.findViewById(R.id.userPwd);
		// With an empty form, the username toast appears at once, before any request.
		login.findViewById(R.id.login).performClick();
		assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
		user.setText("10001");
		login.findViewById(R.id.login).performClick();
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		// An unknown user passes the form checks, so the refusal comes from the server and is
		// awaited.
		user.setText("99999");
		pwd.setText("123456");
		login.findViewById(R.id.login).performClick();
		StubServerRule.await(() -> "用户名不存在".equals(ShadowToast.getTextOfLatestToast()));
		user.setText("10001");
		pwd.setText("111111");
		login.findViewById(R.id.login).performClick();
		StubServerRule.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		pwd.setText("123456");
		login.findViewById(R.id.login).performClick();
		assertTrue(StubServerRule.next() instanceof Main_Activity);
		// The application object now holds the signed-in user id.
		assertEquals("10001", ((SysApplication) login.getApplication()).GetUserID());
		// A successful sign-in saves the password in the preferences.
		assertEquals("123456", prefs().getString("PASSWORD", ""));
		// the device is registered with the push token
		StubServerRule.await(() -> stub.server.store.find("devices", "userid", "10001") != null);
		JSONObject device = stub.server.store.find("devices", "userid", "10001");
		assertEquals("net", device.getString("tag"));
	}

	@Test
	public void signInFromAMessageOpensTheMessagesTab() {
		// The laiyuan extra "MainMsg" marks a sign-in that came from a message.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class).putExtra("laiyuan", "MainMsg");
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class, i).setup().get();
		StubServerRule.await(() -> login.findViewById(R.id.login).hasOnClickListeners());
		((TextView) login.findViewById(R.id.userAccount)).setText("10002");
		((TextView) login.findViewById(R.id.userPwd)).setText("654321");
		login.findViewById(R.id.login).performClick();
		Activity main = StubServerRule.next();
		// Main must open on its messages list, so the test waits for listData to exist and be
		// shown.
		StubServerRule.await(() -> main.findViewById(R.id.listData) != null && main.findViewById(R.id.listData).isShown());
	}

	@Test
	public void savedUserSignsInByItself() {
		// With saved credentials, Login_Activity signs in during setup without a click.
		prefs().edit().putString("USER_NAME", "10002").putString("PASSWORD", "654321").commit();
		Robolectric.buildActivity(Login_Activity.class).setup();
		assertTrue(StubServerRule.next() instanceof Main_Activity);
	}
}
