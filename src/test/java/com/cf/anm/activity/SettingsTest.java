/*
 * Drives the settings screen end to end under Robolectric against the stub server held by
 * StubServerRule. Each test signs in through settings(), which also records the main screen in a
 * static field, then clicks views and reads toasts, dialogs and the "userInfo" preferences. The
 * password tests then sign in or pay again to show that the server took the change. Toasts raised
 * by the form's own checks are asserted right after the click, while answers that need the server
 * are polled with await.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings screen's push switch, cache, log-out and the two password changes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * JUnit makes a new instance of this class, and so of the rule, for each test method.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** the main screen under the settings */
	private static Activity main;

	/** Signs in and opens the settings from the person centre, its balance shown. */
	static Activity settings(String user, String pwd) {
		// Kept in a static field because payPasswordChecksThenChanges returns to the main screen
		// after the settings and password screens have closed; each call overwrites it.
		main = StubServerRule.signIn(user, pwd);
		main.findViewById(R.id.rbPerson).performClick();
		// Waits until the person centre shows the account text, so the settings entry is clicked
		// only once that tab's content is in place.
		await(() -> main.findViewById(R.id.txtUserName) != null
				&& ((TextView) main.findViewById(R.id.txtUserName)).getText().toString().contains("安粉账户"));
		main.findViewById(R.id.aboutset).performClick();
		// The settings screen is the activity started by the click, taken from
		// StubServerRule.next.
		return StubServerRule.next();
	}

	/**
	 * The preferences file whose keys (pushPd, PASSWORD) the tests read back after the app has
	 * acted.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Sets the text directly on the field, as a TextView cast, which covers EditText fields too.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * The resource id the switch's drawable was loaded from, read through the Robolectric shadow;
	 * this is how the open and closed icons are told apart.
	 */
	private static int icon(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.setup_xiaoxits)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pushSwitchTurnsOff() {
		Activity set = settings("10001", "123456");
		assertEquals(R.drawable.notice_open, icon(set));
		set.findViewById(R.id.setup_xiaoxits).performClick();
		assertEquals(R.drawable.notice_close, icon(set));
		// Read with a default of true, so the check fails if the switch never wrote the key, not
		// only if it wrote true.
		assertFalse(prefs().getBoolean("pushPd", true));
	}

	@Test
	public void clearingTheCacheEmptiesItsFolderAndPrefs() throws Exception {
		Activity set = settings("10001", "123456");
		// Push is turned off first so the last assertion can show that clearing the cache leaves
		// that preference alone.
		set.findViewById(R.id.setup_xiaoxits).performClick();
		File cached = new File(Environment.getExternalStorageDirectory(), "anmImge/cache/old.png");
		// createNewFile returns true only if the file did not exist and its folder did, so this
		// also proves the cache folder was there.
		assertTrue(cached.createNewFile());
		set.findViewById(R.id.fl_setup_cache).performClick();
		// In this confirm dialog, the button with the dialog_button_cancel id is the one that goes
		// ahead with the clearing.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		assertFalse(prefs().getBoolean("pushPd", true));
	}

	@Test
	public void logOutReturnsToSignIn() {
		Activity set = settings("10001", "123456");
		// Seeds a saved password so the log-out can be seen to blank it.
		prefs().edit().putString("PASSWORD", "123456").commit();
		set.findViewById(R.id.fl_setup_exit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确认后将退出登录，是否确认?", ((TextView) d.findViewById(R.id.myneirong)).getText().toString());
		d.findViewById(R.id.dialog_button_cancel).performClick();
		assertTrue(StubServerRule.next() instanceof Login_Activity);
		// Blanked to an empty string rather than removed: a removed key would return the null
		// default here.
		assertEquals("", prefs().getString("PASSWORD", null));
		assertTrue(set.isFinishing());
	}

	@Test
	public void loginPasswordChecksThenChanges() {
		Activity set = settings("10001", "123456");
		set.findViewById(R.id.fl_setup_loginpwd).performClick();
		Activity a = StubServerRule.next();
		// The submit button starts disabled, before anything is typed.
		assertFalse(a.findViewById(R.id.setup_btn_loginpwd).isEnabled());
		// Each row is old password, new, repeat and expected toast. The old one is always correct,
		// so every refusal comes from the form's rules and needs no wait. For example, "12345" has
		// five characters, one short of the 6 to 16 range.
		String[][] cases = { { "123456", "12345", "12345", "密码长度6~16个字符，请重新输入" },
				{ "123456", "abcdef", "abcdeg", "两次密码输入的不一致" }, { "123456", "abc中文def", "abc中文def", "密码不能输入中文" },
				{ "123456", "123456", "123456", "新密码与原密码相同" }, { "123456", "aaaaaa", "aaaaaa", "密码不能为相同字符" } };
		for (String[] c : cases) {
			type(a, R.id.setup_pwd1, c[0]);
			type(a, R.id.setup_pwd2, c[1]);
			type(a, R.id.setup_pwd3, c[2]);
			a.findViewById(R.id.setup_btn_loginpwd).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// A well-formed change with a wrong old password passes the form, so this refusal comes
		// back from the server and is awaited.
		type(a, R.id.setup_pwd1, "111111");
		type(a, R.id.setup_pwd2, "abc123");
		type(a, R.id.setup_pwd3, "abc123");
		a.findViewById(R.id.setup_btn_loginpwd).performClick();
		await(() -> "原始密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// Only the old field changes; the new and repeat fields still hold "abc123".
		type(a, R.id.setup_pwd1, "123456");
		a.findViewById(R.id.setup_btn_loginpwd).performClick();
		await(() -> "密码修改成功,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		Activity login = StubServerRule.next();
		assertTrue(login instanceof Login_Activity);
		// the old password fails, the new one signs in
		await(() -> login.findViewById(R.id.login).hasOnClickListeners());
		type(login, R.id.userAccount, "10001");
		type(login, R.id.userPwd, "123456");
		login.findViewById(R.id.login).performClick();
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.userPwd, "abc123");
		login.findViewById(R.id.login).performClick();
		assertTrue(StubServerRule.next() instanceof Main_Activity);
	}

	@Test
	public void payPasswordChecksThenChanges() {
		Activity set = settings("10001", "123456");
		set.findViewById(R.id.fl_setup_paypwd).performClick();
		Activity a = StubServerRule.next();
		// "2468" has four characters, so the form refuses it before any request.
		type(a, R.id.setup_paypwd1, "135790");
		type(a, R.id.setup_paypwd2, "2468");
		type(a, R.id.setup_paypwd3, "2468");
		a.findViewById(R.id.setup_btn_paynpwd).performClick();
		assertEquals("密码长度6~16个字符，请重新输入", ShadowToast.getTextOfLatestToast());
		// A valid new password with a wrong old one reaches the server, which refuses it.
		type(a, R.id.setup_paypwd1, "000000");
		type(a, R.id.setup_paypwd2, "246801");
		type(a, R.id.setup_paypwd3, "246801");
		a.findViewById(R.id.setup_btn_paynpwd).performClick();
		await(() -> "原始密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.setup_paypwd1, "135790");
		a.findViewById(R.id.setup_btn_paynpwd).performClick();
		await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful change closes the pay password screen.
		assertTrue(a.isFinishing());
		// the new one pays: a top-up from the person centre
		main.findViewById(R.id.account_turn).performClick();
		Activity turn = StubServerRule.next();
		await(() -> turn.findViewById(R.id.rece_money) != null);
		type(turn, R.id.rece_money, "10");
		turn.findViewById(R.id.next_btn).performClick();
		// The password keypad is a popup window, taken as the application's latest one.
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Keypad positions: digits 1 to 9 are items 0 to 8 and 0 is item 10, so "246801" taps 1,
		// 3, 5, 7, 10, 0.
		for (char c : "246801".toCharArray()) {
			((GridView) pad.findViewById(R.id.key_grid)).performItemClick(null, c == '0' ? 10 : c - '1', 0);
		}
		// A successful top-up shows the server accepted the new pay password.
		await(() -> "充值成功".equals(((TextView) pad.findViewById(R.id.result_tv)).getText().toString()));
	}
}
