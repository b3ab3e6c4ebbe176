/*
 * Exercises CustomListView's pull-down refresh and its load-more footer inside a bare activity
 * holding 50 rows. The two listeners only count their calls, so each test drives the list by
 * touches or selections, lets the main looper run, and checks the counts. The list fires each
 * callback once and then waits for onRefreshComplete or onLoadMoreComplete before firing it again.
 * Loading more also needs setCanLoadMore(true).
 */
package com.cf.anm.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.cf.anm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pull-to-refresh / load-more list as the record screens use it. */
@RunWith(RobolectricTestRunner.class)
public class CustomListViewTest {

	private CustomListView list;
	/**
	 * Counts of onRefresh and onLoadMore calls; they start at zero in each test because JUnit
	 * makes a new instance per test.
	 */
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new CustomListView(activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 50; i++) {
			rows.add("第" + i + "行");
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				refreshes++;
			}
		});
		list.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			public void onLoadMore() {
				loads++;
			}
		});
		// Attaching the list lays it out, so the header has a measured height for the pulls.
		activity.setContentView(list);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int headHeight() {
		// The header's full height; each pull is measured against it.
		return list.findViewById(R.id.head_contentLayout).getMeasuredHeight();
	}

	/** Drags down from the top of the list by dy pixels and lets go. */
	private void pull(int dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		// The middle move adds an intermediate step before the full distance.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 20 + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 20 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 20 + dy, 0));
		idle();
	}

	@Test
	public void aPullPastTheHeaderRefreshesOnceUntilComplete() {
		int h = headHeight();
		pull(h);// the header moves by half the finger's distance: not far enough
		assertEquals(0, refreshes);
		// A finger move of 2h + 20 shifts the header by h + 10, which is past its height, so this
		// pull refreshes.
		pull(2 * h + 20);
		assertEquals(1, refreshes);
		pull(2 * h + 20);// still refreshing
		assertEquals(1, refreshes);

		list.onRefreshComplete();
		idle();
		// Completing hides the header again by giving it a top padding of minus its height.
		assertEquals(-h, list.getChildAt(0).getPaddingTop());
		pull(2 * h + 20);
		assertEquals(2, refreshes);
	}

	@Test
	public void reachingTheEndLoadsMoreOnceUntilComplete() {
		list.setSelection(list.getCount() - 2);// no footer yet: nothing to load
		idle();
		assertEquals(0, loads);

		list.setCanLoadMore(true);
		// The list returns to the top first, so the next selection counts as reaching the end.
		list.setSelection(0);
		idle();
		assertEquals(0, loads);
		list.setSelection(list.getCount() - 2);
		idle();
		assertEquals(1, loads);
		// Moving away and back while the load is still running fires nothing new.
		list.setSelection(list.getCount() - 3);
		idle();
		list.setSelection(list.getCount() - 2);
		idle();
		assertEquals(1, loads);

		list.onLoadMoreComplete();
		list.setSelection(0);
		idle();
		list.setSelection(list.getCount() - 2);
		idle();
		assertEquals(2, loads);

		list.onLoadMoreComplete();
		// With load-more turned off, reaching the end fires nothing.
		list.setCanLoadMore(false);
		list.setSelection(0);
		idle();
		list.setSelection(list.getCount() - 2);
		idle();
		assertEquals(2, loads);
	}

	@Test
	public void withoutAutoLoadTheFooterClickLoadsMore() {
		list.setAutoLoadMore(false);
		list.setCanLoadMore(true);
		list.setSelection(list.getCount() - 2);
		idle();
		assertEquals(0, loads);

		// The last adapter position is the footer that CustomListView adds, so its view is the one
		// to click.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		assertEquals(1, loads);
		// A second click while the load is running is ignored.
		footer.performClick();
		assertEquals(1, loads);
		list.onLoadMoreComplete();
		footer.performClick();
		assertEquals(2, loads);

		list.onLoadMoreComplete();
		list.setCanLoadMore(false);
		footer.performClick();
		assertEquals(2, loads);
	}
}
