/*
 * Checks where the home screen's entries lead for users with and without outlet rights. home
 * clears saved sign-in data and signs in. The helpers then tap an entry and check the screen
 * started, the page a WebView loaded, or the no-permission screen. page fetches the loaded address
 * from the stub server itself and returns its text, so the tests can check what content each user
 * gets. User 10001 has the outlet entries, 10002 is refused them, and 10003 has no bound phone.
 */
package com.cf.anm.fragment;

import static com.cf.anm.StubServerRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.activity.Commonweal_MainAty;
import com.cf.anm.activity.Emitred_year_main_ListAty;
import com.cf.anm.activity.Goods_MainAty;
import com.cf.anm.activity.HomePageMoreAty;
import com.cf.anm.activity.Not_AuthorizationAty;
import com.cf.anm.activity.OpenWebViewAty;
import com.cf.anm.activity.Public_PhoneCheckAty;
import com.cf.anm.activity.Voice_MainAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The home screen's shortcuts, the onecar, portal and forum entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** The home screen of a user signed in anew. */
	public static Activity home(String user, String password) {
		// Clearing the saved user data first lets a second sign-in within the same test start
		// fresh; commit writes it before signIn runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().clear().commit();
		return StubServerRule.signIn(user, password);
	}

	/** The intent of the next screen the app starts. */
	public static void assertOpens(Activity from, int id, Class<?> screen) {
		from.findViewById(id).performClick();
		// Compares the class name of the intent that the tap started.
		assertEquals(screen.getName(), started().getComponent().getClassName());
	}

	/** The page that the screen's WebView loaded, as the stand-in server serves it. */
	public static String page(Activity aty, int webView) throws IOException {
		WebView view = aty.findViewById(webView);
		// The address is set only after the screen's own requests have finished, so the test waits
		// for it.
		StubServerRule.await(() -> shadowOf(view).getLastLoadedUrl() != null);
		// The WebView only records the address, so the test opens it itself and decodes the body
		// as UTF-8.
		return new String(new URL(shadowOf(view).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void assertNotAuthorized(Activity from, int id) {
		from.findViewById(id).performClick();
		Activity aty = StubServerRule.next();
		assertTrue(aty instanceof Not_AuthorizationAty);
		// The refusal screen shows the no-permission message.
		assertEquals("对不起，您没有使用该功能的权限！", ((TextView) aty.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void shortcutsOpenTheirScreens() throws IOException {
		Activity main = home("10001", "123456");
		assertOpens(main, R.id.gy, Commonweal_MainAty.class);
		assertOpens(main, R.id.jyjl, Emitred_year_main_ListAty.class);
		assertOpens(main, R.id.gw, Goods_MainAty.class);
		assertOpens(main, R.id.qinshisiwei, Voice_MainAty.class);
		assertOpens(main, R.id.iv_homepage, HomePageMoreAty.class);
		// 理财: the partner's investment list
		main.findViewById(R.id.lc).performClick();
		Activity lc = StubServerRule.next();
		assertTrue(lc instanceof OpenWebViewAty);
		// The finance shortcut opens a web page that lists the partner's products.
		assertTrue(page(lc, R.id.wv_chejubao).contains("安心月盈30天 年化4.2%"));
	}

	@Test
	public void onecarOpensTheLogisticsSiteForOutlets() throws IOException {
		Activity main = home("10001", "123456");
		main.findViewById(R.id.onecar).performClick();
		Activity web = StubServerRule.next();
		// The address is the logistics site's login, with a time parameter.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("http://wuliu.yihaohuoche.com/ls/api/login?opTime="));
		assertTrue(page(web, R.id.webview).contains("欢迎，王建国</p><p>手机号：13800000001"));

		// 10002 lacks outlet rights and is refused.
		assertNotAuthorized(home("10002", "654321"), R.id.onecar);
	}

	@Test
	public void onecarWithoutPhoneAsksToBindOne() {
		Activity main = home("10003", "888888");
		main.findViewById(R.id.onecar).performClick();
		// The dialog appears only after a reply, so the test waits until its message view exists.
		StubServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.myneirong1) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("系统检测到您没有绑定手机号，请点击确定按钮进入绑定", ((TextView) d.findViewById(R.id.myneirong1)).getText().toString());
		// This button leads to the phone binding screen.
		d.findViewById(R.id.dialog_button_cance).performClick();
		Intent bind = started();
		assertEquals(Public_PhoneCheckAty.class.getName(), bind.getComponent().getClassName());
		// The binding screen receives the onecar address, which carries the user id.
		assertTrue(bind.getStringExtra("oncar_url").contains("userId=10003"));
	}

	@Test
	public void portalOpensSignedForOutlets() throws IOException {
		Activity main = home("10001", "123456");
		main.findViewById(R.id.menhu).performClick();
		// The signed page greets the user together with the outlet name.
		assertTrue(page(StubServerRule.next(), R.id.webview).contains("欢迎，王建国（朝阳网点）"));

		assertNotAuthorized(home("10002", "654321"), R.id.menhu);
	}

	@Test
	public void forumSignsInOrShowsTheProposals() throws IOException {
		// passwords with the characters that a web address reserves
		stub.server.store.user("10001").put("password", "12&34#5");
		// "+" and "%20" change meaning when a query is decoded, just as "&" and "#" do in the
		// first password.
		stub.server.store.user("10002").put("password", "a+b%20c");
		Activity main = home("10001", "12&34#5");
		main.findViewById(R.id.lt).performClick();
		// A signed-in forum page shows that the password reached the forum intact.
		assertTrue(page(StubServerRule.next(), R.id.webview).contains("王建国，登录成功"));

		// flagStatus "0": the forum is asked whether the user's mobile is an admin's
		main = home("10002", "a+b%20c");
		main.findViewById(R.id.lt).performClick();
		assertTrue(page(StubServerRule.next(), R.id.webview).contains("李红，登录成功"));
		// Emptying the admin list makes the same user's admin check fail.
		stub.server.store.list("forumAdmins").clear();
		main.findViewById(R.id.lt).performClick();
		Activity web = StubServerRule.next();
		// Without admin rights, the forum shows the proposals for this user type.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/proposal/selectProposal?userType=ane"));
		assertTrue(page(web, R.id.webview).contains("建议增加夜间分拨班次"));
	}
}
