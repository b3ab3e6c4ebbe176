/*
 * Tests the outlet directory, the internal staff tree and the staff search through Robolectric
 * against StubServerRule's stub server. The outlet test walks three chained drop-down menus
 * (province, centre, outlet); each menu is the latest PopupWindow found through the application's
 * shadow. It then checks the SMS and call intents of the contact rows. The staff test drills into
 * units by clicking the first list row and reads the depth from the breadcrumb RecyclerView. The
 * search test checks the empty-box refusal, paging at the list's end and the clear button.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.started;
import static com.cf.anm.StubServerRule.text;
import static com.cf.anm.StubServerRule.toast;
import static com.cf.anm.activity.CharityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The outlet directory, the internal staff directory and the staff search (screens opened as the more-menu opens them). */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Waits for the drop-down menu to show with n items and picks one; returns the menu. */
	private static AbsListView pick(int n, int position) {
		// A one-element array lets the lambda passed to await hand the found menu back out, since
		// a lambda may not assign a local variable.
		AbsListView[] menu = new AbsListView[1];
		StubServerRule.await(() -> {
			// Only the latest popup is examined. The wait ends once it is showing and its list
			// holds exactly n items, so a menu that is still filling does not count.
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			menu[0] = p == null ? null : (AbsListView) p.getContentView();
			return p != null && p.isShowing() && menu[0].getAdapter().getCount() == n;
		});
		// The position is passed as both position and id. The menu is returned so a test can pick
		// again in it when the screen reopens it.
		menu[0].performItemClick(null, position, position);
		return menu[0];
	}

	/** The person's name in that row of the staff list, "" for a unit or no such row. */
	private static String person(Activity a, int position) {
		AbsListView l = a.findViewById(R.id.internal_list);
		// Returning "" for a missing adapter or a short list lets await poll this while the level
		// is still loading, without an index error.
		return l.getAdapter() == null || l.getAdapter().getCount() <= position ? ""
				: text(l.getAdapter().getView(position, null, l), R.id.maillist_down_name);
	}

	@Test
	public void outletDirectoryProvinceCentreOutlet() {
		StubServerRule.signIn("10001", "123456");
		Activity a = Robolectric.buildActivity(NetDots_MainAty.class, new Intent()).setup().get();
		// Province index 2 of the four gives a toast that it has no centre data; item 1 of the
		// same menu reads 内蒙.
		AbsListView provinces = pick(4, 2);
		assertEquals("内蒙", provinces.getAdapter().getItem(1));
		toast("此地区暂无分拨数据,请重新选择");
		// the province menu is open again
		provinces.performItemClick(null, 0, 0);
		assertEquals("广东省", text(a, R.id.addressbook_sheng_tv));
		// The second of two centres has no outlets and toasts. Choosing the first centre instead
		// opens the outlet menu, whose first item is 天河网点.
		AbsListView centres = pick(2, 1);
		toast("此分拨暂无网点数据,请重新选择");
		centres.performItemClick(null, 0, 0);
		pick(2, 0);
		assertEquals("天河网点", text(a, R.id.addressbook_wd_tv));

		// Row 0 holds a mobile number and row 1 a fixed line. SMS goes to smsto: with the mobile
		// and is refused for the fixed line. Calling the fixed line starts ACTION_CALL with its
		// tel: number.
		View mobile = row(a, R.id.txList, 0);
		View fixed = row(a, R.id.txList, 1);
		assertEquals("张三", text(mobile, R.id.txName));
		assertEquals("020-88886666", text(fixed, R.id.txPhone));
		mobile.findViewById(R.id.txDuanx).performClick();
		assertEquals("smsto:13800138000", started().getDataString());
		fixed.findViewById(R.id.txDuanx).performClick();
		assertEquals("此号码无法接受短信", ShadowToast.getTextOfLatestToast());
		fixed.findViewById(R.id.txDianh).performClick();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-88886666", call.getDataString());
	}

	@Test
	public void staffDirectoryDrillsDownAndBackUp() {
		// User 10002 sees the staff tree: row 0 of the top level is the unit 华南大区, and row 2 is
		// the person 陈明.
		StubServerRule.signIn("10002", "654321");
		// a 17x mobile is a mobile too
		stub.server.store.find("staffTree", "id", "P1").put("mobileNo", "17700000001");
		Activity a = Robolectric.buildActivity(Internal_MailListAty.class, new Intent()).setup().get();
		// crumbs holds one entry per level entered: 1 at the top, 2 after the first unit, 3 after
		// the next, and back removes one.
		RecyclerView crumbs = a.findViewById(R.id.list);
		assertEquals("华南大区", text(row(a, R.id.internal_list, 0), R.id.maillist_top_name));
		View chen = row(a, R.id.internal_list, 2);
		assertEquals("陈明", text(chen, R.id.maillist_down_name));
		assertEquals(1, crumbs.getAdapter().getItemCount());
		chen.findViewById(R.id.mail_down_msg).performClick();
		assertEquals("smsto:17700000001", started().getDataString());
		chen.findViewById(R.id.mail_down_phone).performClick();
		assertEquals("tel:17700000001", started().getDataString());

		((AbsListView) a.findViewById(R.id.internal_list)).performItemClick(null, 0, 0);
		// Clicking row 0, a unit, opens the next level, and 刘洋 in row 1 shows it has loaded. Rows
		// 1 to 3 there check SMS to a mobile, a number that can't be dialled, and a row with no
		// number.
		StubServerRule.await(() -> "刘洋".equals(person(a, 1)));
		assertEquals(2, crumbs.getAdapter().getItemCount());
		row(a, R.id.internal_list, 1).findViewById(R.id.mail_down_msg).performClick();
		assertEquals("smsto:13900000002", started().getDataString());
		row(a, R.id.internal_list, 2).findViewById(R.id.mail_down_phone).performClick();
		assertEquals("此号码无法拨打", ShadowToast.getTextOfLatestToast());
		row(a, R.id.internal_list, 3).findViewById(R.id.mail_down_phone).performClick();
		assertEquals("没有电话号码!", ShadowToast.getTextOfLatestToast());

		((AbsListView) a.findViewById(R.id.internal_list)).performItemClick(null, 0, 0);
		// A second click on row 0 goes one level deeper, where 张伟 is in row 0 and the crumbs reach
		// 3.
		StubServerRule.await(() -> "张伟".equals(person(a, 0)));
		assertEquals(3, crumbs.getAdapter().getItemCount());
		// The back key climbs one level: 刘洋 returns in row 1 and the crumbs fall to 2.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StubServerRule.await(() -> "刘洋".equals(person(a, 1)));
		assertEquals(2, crumbs.getAdapter().getItemCount());

		a.findViewById(R.id.tv_search).performClick();
		assertTrue(StubServerRule.next() instanceof Internal_ListSearchAty);
	}

	@Test
	public void staffSearchChecksThenPages() {
		StubServerRule.signIn("10002", "654321");
		Internal_ListSearchAty a = Robolectric.buildActivity(Internal_ListSearchAty.class, new Intent()).setup().get();
		TextView box = a.findViewById(R.id.addresslist_content);
		// With the box empty, pressing search is refused with a toast.
		a.findViewById(R.id.addresslist_search).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

		box.setText("王");
		AbsListView grid = a.findViewById(R.id.mList);
		// a pull before the first search fills the list too
		a.onRefresh();
		StubServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 9);
		assertTrue(grid.isEnabled());
		// Searching with the same word keeps nine rows. Row 8 is awaited so the count is read
		// after the reload.
		a.findViewById(R.id.addresslist_search).performClick();
		row(a, R.id.mList, 8);
		View first = row(a, R.id.mList, 0);
		assertEquals("北京营业部", text(first, R.id.addresslist_top_name));
		assertEquals("王磊", text(first, R.id.addresslist_name));
		assertEquals("13900001000", text(first, R.id.phone));
		assertEquals(9, grid.getAdapter().getCount());
		// Selecting row 8 and waiting until it is the last visible one puts the list at its end.
		// An idle scroll state there loads the next page, which adds one row, 王霞, for ten in all.
		grid.setSelection(8);
		StubServerRule.await(() -> grid.getLastVisiblePosition() == 8);
		a.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		StubServerRule.await(() -> grid.getAdapter().getCount() == 10);
		assertEquals("王霞", text(row(a, R.id.mList, 9), R.id.addresslist_name));

		// A new word replaces the results instead of adding to them: 周 gives a single row, whose
		// number can't receive SMS.
		box.setText("周");
		a.findViewById(R.id.addresslist_search).performClick();
		StubServerRule.await(() -> grid.getAdapter().getCount() == 1);
		View zhou = row(a, R.id.mList, 0);
		assertEquals("华南大区", text(zhou, R.id.addresslist_top_name));
		zhou.findViewById(R.id.addresslist_msg).performClick();
		assertEquals("此号码无法接受短信", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.addresslist_clear).performClick();
		assertEquals("", box.getText().toString());
	}
}
