/*
 * Builds a SwipeMenuListView in a bare Robolectric activity and gives every row a menu of two 60
 * px items. It then swipes row 2 open by dispatching raw touch events to the list and taps a menu
 * item. The checks are that the row's content slides left by the menu width and that the click
 * listener receives the row position, the item index and the menu size. idle() drains the main
 * looper after layout and after each gesture so the view state has settled before each assertion.
 */
package com.cf.anm.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The swipe-menu list as GrabRedActivity uses it: swipe a row open, tap a menu item. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Events go to the list itself, so the list must map the x and y coordinates to the row
		// they hit.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void aSwipeOpensTheRowMenuAndItsItemReportsPositionAndIndex() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView list = new SwipeMenuListView(activity);
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				for (int i = 0; i < 2; i++) {
					SwipeMenuItem item = new SwipeMenuItem(menu.getContext());
					item.setBackground(new ColorDrawable(Color.GRAY));
					item.setWidth(60);
					item.setIcon(android.R.drawable.ic_delete);
					menu.addMenuItem(item);
				}
			}
		});
		final List<String> clicks = new ArrayList<String>();
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicks.add(position + "/" + index + "/" + menu.getMenuItems().size());
			}
		});
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			rows.add("红包" + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(list);
		idle();

		View row = list.getChildAt(2);
		// y is the vertical middle of the third child, so every event below lands on row 2.
		float y = row.getTop() + row.getHeight() / 2f;
		float right = list.getWidth();
		ArrayList<View> found = new ArrayList<View>();
		list.findViewsWithText(found, "红包2", View.FIND_VIEWS_WITH_TEXT);
		// The content is looked up by its text so that its translationX shows how far the row has
		// slid.
		View content = found.get(0);
		assertEquals(0f, content.getTranslationX(), 0);

		// swipe row 2 left by more than its 120 px menu
		touch(list, MotionEvent.ACTION_DOWN, right - 20, y);
		touch(list, MotionEvent.ACTION_MOVE, right - 100, y);
		// The total drag is 150 px (from right-20 to right-170), more than the 2 × 60 = 120 px
		// menu, and the open row stops at -120.
		touch(list, MotionEvent.ACTION_MOVE, right - 170, y);
		touch(list, MotionEvent.ACTION_UP, right - 170, y);
		idle();
		assertEquals(-120f, content.getTranslationX(), 0);
		assertEquals(0, clicks.size());

		// tap the second item (the rightmost 60 px)
		touch(list, MotionEvent.ACTION_DOWN, right - 30, y);
		touch(list, MotionEvent.ACTION_UP, right - 30, y);
		idle();
		assertEquals("[2/1/2]", clicks.toString());
		assertEquals(0f, content.getTranslationX(), 0);
	}
}
