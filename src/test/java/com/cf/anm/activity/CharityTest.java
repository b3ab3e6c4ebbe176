/*
 * Drives the charity screens through Robolectric against the stub server that StubServerRule
 * provides, signing in and then clicking, typing and pulling the list as a user would. Tests read
 * what the screens draw through the shared row helper and StubServerRule.text, and after a payment
 * they also check the stub's store. Lists and figures arrive after a screen is shown, so each
 * check on them first waits with StubServerRule.await. A screen opened by a click is taken from
 * StubServerRule.next. row and nextDetail are package-visible so other tests reuse them.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The charity list, a project's detail and donating, my donations. */
@RunWith(RobolectricTestRunner.class)
public class CharityTest {

	/**
	 * JUnit builds a new test instance, and with it a new rule, for each test; tests reach the
	 * stub's server and store through this field.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** The grid's row as its adapter draws it, once the rows have come. */
	static View row(Activity a, int grid, int position) {
		// Waits until the adapter exists and holds more than position rows, so asking for row 2
		// waits for at least three. It then draws the row fresh with no view to reuse, so the row
		// reflects the adapter's data and not what happens to be on screen.
		AbsListView g = a.findViewById(grid);
		StubServerRule.await(() -> g.getAdapter() != null && g.getAdapter().getCount() > position);
		return g.getAdapter().getView(position, null, g);
	}

	/** The next started screen, drawn as the app opens it: the project's detail. */
	static Activity nextDetail() {
		// Takes the next started screen and fails unless it is Commonweal_DetailAty; both a list
		// click and a finished payment lead to this screen.
		Activity detail = StubServerRule.next();
		assertTrue(detail instanceof Commonweal_DetailAty);
		return detail;
	}

	/**
	 * Confirming opens the password dialog; the helper types into that latest dialog and presses
	 * its ok button, so each call works on the dialog it just opened.
	 */
	private void pay(Activity pay, String password) {
		pay.findViewById(R.id.confirmPay).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.payPassword)).setText(password);
		d.findViewById(R.id.ok).performClick();
	}

	@Test
	public void donatingRaisesTheFundAndLowersTheBalance() {
		// User 10001 signs in, and the gy button on the main screen opens the charity list.
		Activity main = StubServerRule.signIn("10001", "123456");
		main.findViewById(R.id.gy).performClick();
		Activity list = StubServerRule.next();
		assertTrue(list instanceof Commonweal_MainAty);
		// Asking for row 2 first makes sure all three projects have arrived before row 0's title,
		// text and target amount are read.
		row(list, R.id.commonweallist, 2);
		View first = row(list, R.id.commonweallist, 0);
		assertEquals("爱心助学", text(first, R.id.title));
		assertEquals("资助山区孩子完成学业", text(first, R.id.text));
		assertEquals("目标金额:10000.0元", text(first, R.id.targetAmount));

		// an ended project refuses
		((GridView) list.findViewById(R.id.commonweallist)).performItemClick(null, 2, 2);
		// Position and id 2 is the third project, whose detail reads as ended; pressing doJK there
		// only toasts that it is closed and opens no pay screen.
		Activity ended = nextDetail();
		assertEquals("已结束", text(ended, R.id.raiseStatus));
		ended.findViewById(R.id.doJK).performClick();
		assertEquals("该活动已截止", ShadowToast.getTextOfLatestToast());

		((GridView) list.findViewById(R.id.commonweallist)).performItemClick(null, 0, 0);
		Activity detail = nextDetail();
		// Before donating, the first project shows 25.0%, that is 2500 raised of its 10000.0
		// target.
		StubServerRule.await(() -> "25.0%".equals(text(detail, R.id.progress)));
		assertEquals("正在进行", text(detail, R.id.raiseStatus));
		detail.findViewById(R.id.doJK).performClick();
		Activity pay = StubServerRule.next();
		assertTrue(pay instanceof Order_PayAty);
		// The pay screen shows a balance of 520.00元 before any payment; 100 is then entered and
		// recharge_check ticked.
		StubServerRule.await(() -> "520.00元".equals(text(pay, R.id.yue)));
		((TextView) pay.findViewById(R.id.payAmount)).setText("100");
		pay.findViewById(R.id.recharge_check).performClick();
		pay(pay, "111111");
		// A wrong password only toasts an error and leaves the pay screen open, so the second call
		// can confirm again with the right one.
		StubServerRule.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		pay(pay, "135790");
		// A successful payment reopens the detail, which now reads 2500 + 100 = 2600.0 raised and
		// 2600 / 10000 = 26.0%.
		Activity after = nextDetail();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		StubServerRule.await(() -> "2600.0".equals(text(after, R.id.completeAmount)));
		assertEquals("26.0%", text(after, R.id.progress));
		// the bar takes its share of the drawn width
		View bar = after.findViewById(R.id.currentProgress);
		// The currentProgress bar must be 26% of progressfl's width. One pixel of slack allows for
		// integer rounding: for example, a 333 px frame gives 333 * 26 / 100 = 86.
		StubServerRule.await(() -> bar.getWidth() > 0 && Math.abs(bar.getWidth() - after.findViewById(R.id.progressfl).getWidth() * 26 / 100) <= 1);
		// The store confirms the charge: 520.00 - 100 = 420.00 is left for user 10001.
		assertEquals("420.00", stub.server.store.user("10001").getString("balance"));
	}

	@Test
	public void emptyRefreshShowsNoData() {
		StubServerRule.signIn("10001", "123456").findViewById(R.id.gy).performClick();
		Commonweal_MainAty list = (Commonweal_MainAty) StubServerRule.next();
		row(list, R.id.commonweallist, 2);
		GridView grid = list.findViewById(R.id.commonweallist);

		// the projects are gone when the list is pulled again
		stub.server.store.list("charities").clear();
		// With the store's charities list emptied, the next load returns no projects. The screen
		// must then show layoutNodata, hide the grid and leave the adapter with zero rows.
		list.onRefresh();
		StubServerRule.await(() -> list.findViewById(R.id.layoutNodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void myDonationsNewestFirst() {
		StubServerRule.signIn("10001", "123456");
		// The records screen is built directly with an empty intent. Its first tab lists the
		// user's donations, with amounts drawn like 50.0元.
		Activity records = Robolectric.buildActivity(AccountInfo_RecordAty.class, new Intent()).setup().get();
		View first = row(records, R.id.listData, 0);
		assertEquals("爱心助学", text(first, R.id.txtTitle));
		assertEquals("50.0元", text(first, R.id.txtMoney));
		assertEquals("抗洪救灾", text(row(records, R.id.listData, 1), R.id.txtTitle));
	}
}
