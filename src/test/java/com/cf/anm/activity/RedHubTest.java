/*
 * Drives the red-packet hub through Robolectric against the stub server, editing the server's
 * store between taps so that the packets on screen go stale. Each list of pending packets appears
 * in a new popup window, so nextList waits for a popup other than the last one seen and remembers
 * it in shown. The test lists the two pending packets, then expires, grabs and restores them in
 * the store, checking the toast or list after each tap and the balance after a real grab.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The red-packet hub, its pending packets, grabbing one and the my-packets menu. */
@RunWith(RobolectricTestRunner.class)
public class RedHubTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Last popup handed out by nextList; it starts null, so the first call accepts any showing
	 * popup.
	 */
	private PopupWindow shown;

	/** Waits for a popup newer than the last one and returns its list. */
	private ListView nextList() {
		// A popup counts only if it differs from the one already seen and is showing, so two calls
		// in a row never return the same list, even while the old popup is still the latest.
		StubServerRule.await(() -> popup() != null && popup() != shown && popup().isShowing());
		shown = popup();
		return shown.getContentView().findViewById(R.id.red_pop_listview);
	}

	private static PopupWindow popup() {
		// Robolectric tracks popups per application, so this is the most recently shown popup of
		// any activity, or null before any is shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private JSONObject red(String id) {
		// Returns the live store object, so edits made through it change what the next server
		// reply contains.
		return stub.server.store.find("redPackets", "id", id);
	}

	/**
	 * Appends a grab by userId to the packet's grabs array, making the packet look taken by that
	 * user.
	 */
	private static void grab(JSONObject red, String userId) {
		JSONObject g = new JSONObject();
		g.put("userId", userId);
		g.put("acceptMoney", "0.01");
		red.getJSONArray("grabs").add(g);
	}

	@Test
	public void hubListsGrabsAndRefusesAsTheServerSays() {
		Activity main = StubServerRule.signIn("10001", "123456");
		main.findViewById(R.id.hongbao).performClick();
		Activity hub = StubServerRule.next();
		assertTrue(hub instanceof EmitRed_MainActivity);
		ListView lv = nextList();
		// The seeded store holds two pending packets; row 0 carries the type badge and row 1 does
		// not.
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("李红", text(row, R.id.createName));
		assertEquals("9.00元", text(row, R.id.red_money));
		assertEquals("恭喜发财，大吉大利", text(row, R.id.red_ts));
		assertEquals(View.VISIBLE, row.findViewById(R.id.redType).getVisibility());
		View plain = lv.getAdapter().getView(1, null, lv);
		assertEquals(View.GONE, plain.findViewById(R.id.redType).getVisibility());
		// a reused row shows the badge of its own packet
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, plain, lv).findViewById(R.id.redType).getVisibility());

		// gone stale while the list was open: expired, then grabbed elsewhere
		PopupWindow first = shown;
		red("R1002").put("endTime", 0L);
		lv.performItemClick(null, 1, 0);
		StubServerRule.await(() -> ShadowToast.showedToast("红包已过期"));
		lv = nextList();
		assertEquals(1, lv.getAdapter().getCount());
		// the new list takes the old one's place
		assertFalse(first.isShowing());
		// With R1001 now grabbed by the signed-in user and R1002 still expired, the tap is refused
		// and the next reply holds no packet, so only a toast is shown.
		grab(red("R1001"), "10001");
		lv.performItemClick(null, 0, 0);
		StubServerRule.await(() -> ShadowToast.showedToast("已抢过该红包"));
		StubServerRule.await(() -> "暂无红包".equals(ShadowToast.getTextOfLatestToast()));

		// 我的红包 → 未领取的红包 asks again
		red("R1001").getJSONArray("grabs").clear();
		// Both packets are pending again before the menu entry asks the server once more.
		red("R1002").put("endTime", Long.MAX_VALUE);
		hub.findViewById(R.id.my_hb).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_nocollar).performClick();
		lv = nextList();
		lv.performItemClick(null, 0, 0);
		// The grab result is a popup other than the list, recognised by a red_money view in its
		// own content.
		StubServerRule.await(() -> popup() != shown && popup().getContentView().findViewById(R.id.red_money) != null);
		View got = popup().getContentView();
		assertEquals("李红", text(got, R.id.name));
		assertEquals("恭喜发财，大吉大利", text(got, R.id.ts));
		// BigDecimal.equals also compares scale, so the stored balance must carry two decimals: a
		// grab of 1.23 must leave 521.23.
		BigDecimal money = new BigDecimal(text(got, R.id.red_money));
		assertEquals(new BigDecimal("520.00").add(money), new BigDecimal(stub.server.store.user("10001").getString("balance")));
		shown = popup();
		// The result popup is marked as seen before closing, so the next nextList waits for the
		// list that replaces it.
		got.findViewById(R.id.popup_close).performClick();

		// the list comes back without it; the last one is taken by others meanwhile
		lv = nextList();
		assertEquals(1, lv.getAdapter().getCount());
		// User 10003's grab is added to R1002 meanwhile, and the tap is expected to end in the
		// 红包已抢完 toast.
		grab(red("R1002"), "10003");
		lv.performItemClick(null, 0, 0);
		StubServerRule.await(() -> ShadowToast.showedToast("红包已抢完"));
		hub.findViewById(R.id.my_hb).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.tv_nocollar).performClick();
		// This toast has an exclamation mark, unlike the empty-list toast above; the same menu
		// dialog then opens the received-packets screen.
		StubServerRule.await(() -> "暂无红包!".equals(ShadowToast.getTextOfLatestToast()));
		menu.findViewById(R.id.tv_received).performClick();
		assertTrue(StubServerRule.next() instanceof EmitRed_Activity);
	}
}
