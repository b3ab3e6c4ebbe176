/*
 * Checks the screens behind the hub's 我的红包 menu: received packets, sent packets and the per-packet
 * detail pages, all fed by the stub server. Each test signs in through records, which opens the
 * hub, taps a menu entry and waits until the new screen shows the user's name, the sign that its
 * first reply has been handled. Tests edit the store and call onRefresh directly to start a pull,
 * and pullEnds then waits until the SwipeRefreshLayout has stopped and is enabled again, also when
 * the reply is empty.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Packets I received, packets I sent, who grabbed one, the two pages of the received header. */
@RunWith(RobolectricTestRunner.class)
public class RedRecordsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Signs in as 10001 and opens 我的红包 → the given entry of the hub. */
	private Activity records(int entry, int name) {
		// Uses the seeded user 10001 and the name its screens display.
		return records("10001", "123456", "王建国", entry, name);
	}

	/** Signs in as user and opens 我的红包 → the given entry of the hub, once it shows the user's name. */
	private Activity records(String user, String password, String who, int entry, int name) {
		Activity main = StubServerRule.signIn(user, password);
		main.findViewById(R.id.hongbao).performClick();
		Activity hub = StubServerRule.next();
		hub.findViewById(R.id.my_hb).performClick();
		// The menu is the latest dialog, shown by the tap on my_hb just before.
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		Activity a = StubServerRule.next();
		// The name is filled only once the server reply is handled; returning earlier would let
		// list assertions run against an empty screen.
		StubServerRule.await(() -> who.equals(text(a, name)));
		return a;
	}

	/** The screen's pull has ended: not turning, and it can be pulled again. */
	private static void pullEnds(Activity a) {
		SwipeRefreshLayout pull = a.findViewById(R.id.swiperefreshlayout);
		// Both conditions matter: a pull ending on an empty reply must stop the spinner and leave
		// the layout enabled, or no further pull is possible.
		StubServerRule.await(() -> !pull.isRefreshing() && pull.isEnabled());
	}

	private static View row(ListView lv, int i) {
		// Binds a fresh row with no convertView, so each call shows only the adapter's data for
		// index i.
		return lv.getAdapter().getView(i, null, lv);
	}

	@Test
	public void receivedPacketsRefreshAndShowWhoGrabbed() {
		Activity a = records(R.id.tv_received, R.id.tv_name);
		assertTrue(a instanceof EmitRed_Activity);
		// Before the refresh there is one received packet worth 8.80.
		assertEquals("1", text(a, R.id.tv_num));
		assertEquals("8.80", text(a, R.id.tv_totalMoney));
		ListView lv = a.findViewById(R.id.mylist);
		assertEquals("李红", text(row(lv, 0), R.id.tv_user_name));
		assertEquals("8.80元", text(row(lv, 0), R.id.tv_received_money));

		// grabbed meanwhile: a pull brings it to the top
		JSONObject g = new JSONObject();
		g.put("userId", "10001");
		g.put("acceptMoney", "5.00");
		g.put("dealTime", System.currentTimeMillis());
		// dealTime is set to now, so this grab is the newest and is expected at the top after the
		// pull.
		stub.server.store.find("redPackets", "id", "R1002").getJSONArray("grabs").add(g);
		((EmitRed_Activity) a).onRefresh();
		StubServerRule.await(() -> lv.getAdapter().getCount() == 2);
		assertEquals("赵强", text(row(lv, 0), R.id.tv_user_name));
		// The total sums both grabs: 8.80 + 5.00 = 13.80.
		assertEquals("13.80", text(a, R.id.tv_totalMoney));

		lv.performItemClick(null, 0, 0);
		Activity detail = StubServerRule.next();
		assertTrue(detail instanceof EmitRed_DetailActivity);
		ListView who = detail.findViewById(R.id.mylist);
		// R1002 has two grabbers: the seeded one in row 0 and the one added above in row 1 with
		// 5.00.
		StubServerRule.await(() -> who.getAdapter().getCount() == 2);
		assertEquals("赵强的红包", text(detail, R.id.tv_name_detail));
		assertEquals("5.00", text(detail, R.id.tv_money_detail));
		assertEquals("李红", text(row(who, 0), R.id.tv_redDetail_name));
		assertEquals("王建国", text(row(who, 1), R.id.tv_redDetail_name));
		assertEquals("5.00元", text(row(who, 1), R.id.tv_redDetail_money));
	}

	@Test
	public void sentPacketsShowWhatIsLeftAndWhoGrabbed() {
		Activity a = records(R.id.tv_redenvelope, R.id.tv_name);
		assertTrue(a instanceof EmitRed_IssueActivity);
		assertEquals("1", text(a, R.id.sumCount));
		assertEquals("6.00", text(a, R.id.sumMoney));
		ListView lv = a.findViewById(R.id.mylist_received);
		// The sent list gets its adapter only after the reply, so rows cannot be read before that.
		StubServerRule.await(() -> lv.getAdapter() != null);
		View r = row(lv, 0);
		assertEquals("普通红包", text(r, R.id.red_states));
		assertEquals("6.00", text(r, R.id.red_money));
		assertEquals("1", text(r, R.id.red_sendCount));
		// Grabbed and total counts sit in two views: 1 of 2 packets taken.
		assertEquals("/2", text(r, R.id.red_sendSumCount));
		SwipeRefreshLayout pull = a.findViewById(R.id.swiperefreshlayout);
		// No pull ran here, so the first load alone must leave the layout idle and enabled.
		assertFalse(pull.isRefreshing());
		assertTrue(pull.isEnabled());

		lv.performItemClick(null, 0, 0);
		Activity detail = StubServerRule.next();
		assertTrue(detail instanceof EmitRed_IssueDetailAty);
		ListView who = detail.findViewById(R.id.mylist);
		StubServerRule.await(() -> who.getAdapter().getCount() == 1);
		assertEquals("王建国的红包", text(detail, R.id.tv_name_detail));
		assertEquals("李红", text(row(who, 0), R.id.tv_redDetail_name));
		// The single grabber of the sent packet took 3.00 of its 6.00.
		assertEquals("3.00元", text(row(who, 0), R.id.tv_redDetail_money));
	}

	@Test
	public void receivedHeaderOpensItsTwoPages() {
		Activity a = records(R.id.tv_received, R.id.tv_name);
		a.findViewById(R.id.imgView_received_red).performClick();
		assertTrue(StubServerRule.next() instanceof ReceivedRed_DetailActivity);
		a.findViewById(R.id.iv_user_header).performClick();
		Activity person = StubServerRule.next();
		assertTrue(person instanceof PersonRedActivity);
		assertTrue(person.findViewById(R.id.mylist) instanceof ListView);
	}

	/** 123 has received and sent nothing: a pull on either empty list ends. */
	@Test
	public void emptyListsEndTheirPull() {
		// User 123 has no packets, so both screens get empty replies, and each pull must still
		// end.
		EmitRed_Activity received = (EmitRed_Activity) records("123", "123123", "刘敏", R.id.tv_received, R.id.tv_name);
		received.onRefresh();
		pullEnds(received);
		EmitRed_IssueActivity sent = (EmitRed_IssueActivity) records("123", "123123", "刘敏", R.id.tv_redenvelope, R.id.tv_name);
		sent.onRefresh();
		pullEnds(sent);
	}

	/** 10001's only received packet is gone from the server: the pull that finds none ends. */
	@Test
	public void aPullThatFindsNoPacketsEnds() {
		Activity a = records(R.id.tv_received, R.id.tv_name);
		assertEquals("李红", text(row((ListView) a.findViewById(R.id.mylist), 0), R.id.tv_user_name));
		// Removing this user's grab from R1004 leaves no received packet, so the refresh reply is
		// empty.
		stub.server.store.find("redPackets", "id", "R1004").getJSONArray("grabs")
				.removeIf(o -> "10001".equals(((JSONObject) o).getString("userId")));
		((EmitRed_Activity) a).onRefresh();
		// The empty reply ends in a toast, and the list below must stay enabled.
		StubServerRule.toast("暂无数据!");
		pullEnds(a);
		assertTrue(a.findViewById(R.id.mylist).isEnabled());
	}

	/** 10002's newest sent packet, R1001, has not been grabbed: its page is empty and its pull ends. */
	@Test
	public void anUngrabbedPacketShowsNoOne() {
		Activity a = records("10002", "654321", "李红", R.id.tv_redenvelope, R.id.tv_name);
		ListView lv = a.findViewById(R.id.mylist_received);
		StubServerRule.await(() -> lv.getAdapter() != null);
		lv.performItemClick(null, 0, 0);
		Activity detail = StubServerRule.next();
		StubServerRule.await(() -> "李红的红包".equals(text(detail, R.id.tv_name_detail)));
		// Zero rows, yet the detail screen's pull must still be ended.
		assertEquals(0, ((ListView) detail.findViewById(R.id.mylist)).getAdapter().getCount());
		pullEnds(detail);
	}
}
