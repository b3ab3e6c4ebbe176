/*
 * Opens PolicyRules_MainAty directly after signing in as 10002. It checks the first page of six
 * rules, newest first, the loading of page two when a scroll stops at the list's end, and a rule's
 * detail screen. CharityTest.row gives the row view at a position; it is called once for position
 * 5 before any rows are read.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static com.cf.anm.activity.CharityTest.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The policy rules, newest first, the next page at the list's end, and a rule's detail. */
@RunWith(RobolectricTestRunner.class)
public class PolicyRulesTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void rulesPageAndOpen() {
		StubServerRule.signIn("10002", "654321");
		PolicyRules_MainAty list = Robolectric.buildActivity(PolicyRules_MainAty.class, new Intent()).setup().get();
		GridView grid = list.findViewById(R.id.policy_ruless);
		row(list, R.id.policy_ruless, 5);
		assertEquals("众筹管理办法", text(row(list, R.id.policy_ruless, 0), R.id.main_name));
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("总部管理部", text(row(list, R.id.policy_ruless, 0), R.id.policy_name));
		assertEquals("2026-02-01", text(row(list, R.id.policy_ruless, 5), R.id.policy_time));

		// the scroll that stops at the end asks for page 2
		grid.setSelection(5);
		StubServerRule.await(() -> grid.getLastVisiblePosition() == 5);
		// onScrollStateChanged is called directly with SCROLL_STATE_IDLE to stand for the scroll
		// ending. The count text is read before the seventh row arrives, so it still reports 6
		// loaded of 7.
		list.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("共有7条数据，已加载6条", text(list, R.id.text));
		StubServerRule.await(() -> grid.getAdapter().getCount() == 7);
		assertEquals("网点服务规范", text(row(list, R.id.policy_ruless, 6), R.id.main_name));

		// The detail opens through the feedback1 view inside the row rather than through an item
		// click on the grid.
		row(list, R.id.policy_ruless, 0).findViewById(R.id.feedback1).performClick();
		Activity detail = StubServerRule.next();
		assertEquals("众筹管理办法", text(detail, R.id.policy_detail_name));
		assertEquals("总部管理部", text(detail, R.id.policy_detail_reuser));
		assertEquals("2026-07-01", text(detail, R.id.policy_detail_time));
	}
}
