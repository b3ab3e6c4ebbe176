/*
 * Covers the more menu opened by the home screen's iv_homepage button. It checks each item's
 * target screen for user 10001, and the items hidden or redirected for staff user 10002. It also
 * checks the pages loaded by the portal, forum and car entries, the no-network screen finishing
 * once a network is back, and the broadcast that starts MyService. more chains
 * HomeEntriesTest.home, the tap and StubServerRule.next, and assertOpens and page come from
 * HomeEntriesTest as well.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.started;
import static com.cf.anm.fragment.HomeEntriesTest.assertOpens;
import static com.cf.anm.fragment.HomeEntriesTest.home;
import static com.cf.anm.fragment.HomeEntriesTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.async.MyService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/** The more menu, the no-network screen, Web_ViewAty, Main_ShortAty, the service start. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Signs in through HomeEntriesTest.home and returns the menu screen started by the tap.
	 */
	private static Activity more(String user, String password) {
		home(user, password).findViewById(R.id.iv_homepage).performClick();
		return StubServerRule.next();
	}

	@Test
	public void moreMenuOpensEveryItem() {
		Activity more = more("10001", "123456");
		assertOpens(more, R.id.dk, Loan_MainAty.class);
		assertOpens(more, R.id.jyjl, Crowdfunded_MainAty.class);
		assertOpens(more, R.id.txl, NetDots_MainAty.class);
		assertOpens(more, R.id.policy_rule, PolicyRules_MainAty.class);
		assertOpens(more, R.id.qsyy, Voice_MainAty.class);
		assertOpens(more, R.id.gw, Goods_MainAty.class);
		assertOpens(more, R.id.lc, OpenWebViewAty.class);
		assertOpens(more, R.id.gy, Commonweal_MainAty.class);
		assertOpens(more, R.id.hb, Emitred_year_main_ListAty.class);
		assertOpens(more, R.id.fk, About_FeedbackAty.class);
		assertOpens(more, R.id.onecar, Web_BrowseAty.class);
		assertOpens(more, R.id.menhu, Web_BrowseAty.class);
		assertOpens(more, R.id.lt, Web_BrowseAty.class);
		more.findViewById(R.id.back).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void moreMenuOfStaffHidesOutletItems() {
		Activity more = more("10002", "654321");
		// For 10002 the outlet section and the loan entry are GONE, while dse and menhu are
		// INVISIBLE and so keep their space. txl and onecar lead to other screens than they do for
		// 10001.
		assertEquals(View.GONE, more.findViewById(R.id.flag_main).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.dk).getVisibility());
		assertEquals(View.INVISIBLE, more.findViewById(R.id.dse).getVisibility());
		assertEquals(View.INVISIBLE, more.findViewById(R.id.menhu).getVisibility());
		assertOpens(more, R.id.txl, Internal_MailListAty.class);
		assertOpens(more, R.id.onecar, Not_AuthorizationAty.class);
	}

	@Test
	public void menuPagesLoadTheirSites() throws IOException {
		// The password holds & and #, so the page requests below must carry such characters intact
		// for the sign-ins to succeed.
		stub.server.store.user("10001").put("password", "12&34#5");
		Activity more = more("10001", "12&34#5");
		// the portal signed as the home screen signs it
		more.findViewById(R.id.menhu).performClick();
		assertTrue(page(StubServerRule.next(), R.id.webview).contains("欢迎，王建国（朝阳网点）"));
		// 物流论坛: Web_ViewAty "L"
		more.findViewById(R.id.luntan).performClick();
		Activity forum = StubServerRule.next();
		assertEquals("论坛", ((TextView) forum.findViewById(R.id.title)).getText().toString());
		assertTrue(page(forum, R.id.webview).contains("欢迎，王建国"));
		// 论坛: signed in with the password as typed
		more.findViewById(R.id.lt).performClick();
		assertTrue(page(StubServerRule.next(), R.id.webview).contains("王建国，登录成功"));
		// 我要交车: Main_ShortAty, the onecar site for the signed-in user
		more.findViewById(R.id.short_title).performClick();
		Activity car = StubServerRule.next();
		assertTrue(car instanceof Main_ShortAty);
		assertTrue(page(car, R.id.web_woyaojiaoche).contains("欢迎，王建国</p><p>手机号：13800000001"));
	}

	@Test
	public void offlineTapsOpenTheNoNetworkScreen() {
		Activity main = home("10001", "123456");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved and put back later, because the no-network screen is
		// expected to finish only once a network is active again.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.gy).performClick();
		Intent intent = started();
		assertEquals(Public_NetWorkAty.class.getName(), intent.getComponent().getClassName());
		ActivityController<Public_NetWorkAty> c = Robolectric.buildActivity(Public_NetWorkAty.class, intent).setup();
		c.get().findViewById(R.id.nonetworkBtn).performClick();
		assertEquals(Settings.ACTION_SETTINGS, started().getAction());
		// A pause and resume while still offline keeps the screen open; after the network is
		// restored, the same cycle finishes it.
		c.pause().resume();
		assertTrue(!c.get().isFinishing());
		shadowOf(cm).setActiveNetworkInfo(online);
		c.pause().resume();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void serviceBroadcastStartsTheService() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.cf.anm.service"));
		// peekNextStartedService leaves the queue as it is, so getNextStartedService can still
		// take the same intent after the wait.
		StubServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		assertEquals(MyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
