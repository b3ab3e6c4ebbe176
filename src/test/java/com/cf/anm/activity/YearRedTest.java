/*
 * Covers the year-end red packet screens reached from the home shortcut: the list and its empty
 * placeholder, the rules page, grabbing packets with each refusal text, and the list of one's own
 * grabs. Tests sign in through StubServerRule and change the stub server's store directly to
 * create cases such as an empty list or a packet filled while its screen is open. Screen labels
 * are read with StubServerRule.text.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The year-end packet list, grabbing one, my grabbed packets and the rules. */
@RunWith(RobolectricTestRunner.class)
public class YearRedTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Signs in and opens the home shortcut 红包, waiting for the list. */
	private Activity openList(String user, String pwd) {
		Activity main = StubServerRule.signIn(user, pwd);
		main.findViewById(R.id.jyjl).performClick();
		Activity list = StubServerRule.next();
		assertTrue(list instanceof Emitred_year_main_ListAty);
		ListView lv = list.findViewById(R.id.emitred_list);
		// The first load ends either with an adapter set or with the placeholder shown, so the
		// wait accepts both.
		StubServerRule.await(() -> lv.getAdapter() != null || list.findViewById(R.id.listimage).getVisibility() == View.VISIBLE);
		return list;
	}

	/** Taps row i of the list and opens the packet screen. */
	private Activity open(Activity list, int i) {
		ListView lv = list.findViewById(R.id.emitred_list);
		// Clicks with no view, position i and id 0, as the list has no header offset.
		lv.performItemClick(null, i, 0);
		return StubServerRule.next();
	}

	@Test
	public void listShowsThePacketsTheRulesAndThePlaceholder() {
		Activity list = openList("10001", "123456");
		ListView lv = list.findViewById(R.id.emitred_list);
		assertEquals(5, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("新年快乐，恭喜发财", text(row, R.id.emitred_name));
		assertEquals("来自安能总部的红包", text(row, R.id.company));
		// The kind label tells the lucky-draw packets from the ordinary ones.
		assertEquals("拼手气红包", text(row, R.id.emitred_handler));
		assertEquals("普通红包", text(lv.getAdapter().getView(1, null, lv), R.id.emitred_handler));

		list.findViewById(R.id.emitred).performClick();
		Activity rules = StubServerRule.next();
		assertTrue(rules instanceof Emitred_year_RulerAty);
		rules.findViewById(R.id.iv_setup_back).performClick();
		assertTrue(rules.isFinishing());

		// no packets: the placeholder; once there are, tapping it brings the list back
		Object saved = stub.server.store.db.remove("yearReds");
		((Emitred_year_main_ListAty) list).onRefresh();
		// Refreshing with no packet records on the server shows the placeholder and hides the
		// list.
		StubServerRule.await(() -> "刷新完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, list.findViewById(R.id.listimage).getVisibility());
		assertEquals(View.GONE, lv.getVisibility());
		// The records are put back before the placeholder is tapped, so the reload it triggers
		// finds all 5 packets again.
		stub.server.store.db.put("yearReds", saved);
		list.findViewById(R.id.listimage).performClick();
		StubServerRule.await(() -> lv.getVisibility() == View.VISIBLE);
		assertEquals(5, lv.getAdapter().getCount());
	}

	@Test
	public void grabPaysTheShareAndShowsEveryRefusal() {
		Activity list = openList("10001", "123456");
		// Y02: ordinary, 20.00 in two shares, one taken
		Activity red = open(list, 1);
		// Before the grab, start_time shows the packet's own text.
		assertEquals("年终奖励", text(red, R.id.start_time));
		red.findViewById(R.id.emitred_bg).performClick();
		Activity result = StubServerRule.next();
		assertTrue(result instanceof EmitRed_year_ResultAty);
		// 20.00 split into two shares gives 10.00 each, the share paid out here.
		assertEquals("10.00", text(result, R.id.emitred_money));
		assertEquals("年终奖励", text(result, R.id.emp04));
		assertEquals("来年再创佳绩", text(result, R.id.emp05));
		// The server balance of user 10001 is 530.00 after the grab.
		assertEquals("530.00", stub.server.store.user("10001").getString("balance"));

		// These refusals show as soon as the packet screen opens, with no tap.
		assertEquals("已抢过此红包", text(open(list, 2), R.id.start_time));
		assertEquals("红包活动已结束", text(open(list, 4), R.id.start_time));
		red = open(list, 3);
		// The expiry shows only after the tap, when the server answers.
		red.findViewById(R.id.emitred_bg).performClick();
		Activity expired = red;
		StubServerRule.await(() -> "此红包已过期".equals(text(expired, R.id.start_time)));

		// Y01 is taken up by others while the screen is open
		Activity last = open(list, 0);
		for (String u : new String[] { "a", "b", "c" }) {
			JSONObject g = new JSONObject();
			g.put("userId", u);
			g.put("acceptMoney", "10.00");
			// Three 10.00 grabs are added to Y01's server record after its screen opened, so the
			// tap must see the current record to report it as all taken.
			stub.server.store.find("yearReds", "id", "Y01").getJSONArray("grabs").add(g);
		}
		last.findViewById(R.id.emitred_bg).performClick();
		StubServerRule.await(() -> "此红包已抢完".equals(text(last, R.id.start_time)));
	}

	@Test
	public void myPacketsListTheGrabsAndTheirSum() {
		Activity list = openList("10001", "123456");
		list.findViewById(R.id.emitred_qiang).performClick();
		Activity my = StubServerRule.next();
		// Waits until the count label is filled, which marks the end of the load.
		StubServerRule.await(() -> text(my, R.id.emitred_count).length() > 0);
		assertEquals("5.00", text(my, R.id.emitred_monty));
		// The count is shown in parentheses here but without them when there are no grabs, as the
		// next test checks.
		assertEquals("(共1份)", text(my, R.id.emitred_count));
		ListView lv = my.findViewById(R.id.my_shop_grid);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("网点开门红", text(row, R.id.theme));
		assertEquals("5.00元", text(row, R.id.money));
		lv.performItemClick(null, 0, 0);
		Activity result = StubServerRule.next();
		assertEquals("5.00", text(result, R.id.emitred_money));
		// When opened from the user's own list, the result screen hides emitred_my.
		assertEquals(View.GONE, result.findViewById(R.id.emitred_my).getVisibility());
	}

	@Test
	public void myPacketsWhenNoneGrabbed() {
		Activity list = openList("10003", "888888");
		list.findViewById(R.id.emitred_qiang).performClick();
		Activity my = StubServerRule.next();
		StubServerRule.await(() -> text(my, R.id.emitred_count).length() > 0);
		assertEquals("共0份", text(my, R.id.emitred_count));
		// With no grabs, the screen also shows a toast.
		assertEquals("亲，你还没有抢到红包哦", ShadowToast.getTextOfLatestToast());
	}
}
