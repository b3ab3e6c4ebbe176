/*
 * Opens the red-packet grab list from the more menu and checks grabbing, a repeat grab and
 * deleting a row with a left swipe, all against StubServerRule's stub server. Touches go straight
 * to the ListView as MotionEvents, and the main looper is idled after each gesture so that posted
 * work finishes before the next step. The result the grab screen sets for its caller is read
 * through its Robolectric shadow.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The grab list of the more menu (抢红包), grabbing and swiping a packet away. */
@RunWith(RobolectricTestRunner.class)
public class GrabRedTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private static void touch(View v, int action, float x, float y) {
		// Each event is stamped with the current uptime as both its down time and its event time.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void grabListGrabsAndSwipesAway() {
		StubServerRule.signIn("10001", "123456");
		// the more menu (HomePageMoreAty) as the home screen opens it
		Activity more = Robolectric.buildActivity(HomePageMoreAty.class).setup().get();
		more.findViewById(R.id.hongbao).performClick();
		Activity grab = StubServerRule.next();
		assertTrue(grab instanceof GrabRedActivity);
		ListView lv = grab.findViewById(R.id.swipemenulistview);
		// Both packets must be laid out as child views, because rows are read from the screen with
		// getChildAt and not from the adapter.
		StubServerRule.await(() -> lv.getAdapter() != null && lv.getChildCount() == 2);
		assertEquals("李红", text(lv.getChildAt(0), R.id.createName));
		assertEquals("10.00元", text(lv.getChildAt(1), R.id.red_money));

		// Position 1 is the second packet. Grabbing it raises user 10001's stored balance to
		// 525.00, and a second grab only toasts that the packet was already taken.
		lv.performItemClick(null, 1, 0);
		StubServerRule.await(() -> "恭喜你，抢到一个红包".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("525.00", stub.server.store.user("10001").getString("balance"));
		lv.performItemClick(null, 1, 0);
		StubServerRule.await(() -> "已抢过该红包".equals(ShadowToast.getTextOfLatestToast()));

		// swipe the first row left and tap its delete item
		View row = lv.getChildAt(0);
		// The swipe runs at the row's vertical centre. It starts 20 px from the right edge and
		// moves 150 px left in two steps, which opens the row's menu. The tap 30 px from the right
		// then lands on its delete item.
		float y = row.getTop() + row.getHeight() / 2f;
		float right = lv.getWidth();
		touch(lv, MotionEvent.ACTION_DOWN, right - 20, y);
		touch(lv, MotionEvent.ACTION_MOVE, right - 100, y);
		touch(lv, MotionEvent.ACTION_MOVE, right - 170, y);
		touch(lv, MotionEvent.ACTION_UP, right - 170, y);
		shadowOf(Looper.getMainLooper()).idle();
		touch(lv, MotionEvent.ACTION_DOWN, right - 30, y);
		touch(lv, MotionEvent.ACTION_UP, right - 30, y);
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting leaves one row. The screen's result code is 0x1000, and its list extra reads 1,
		// matching the one row left.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(0x1000, shadowOf(grab).getResultCode());
		assertEquals(1, shadowOf(grab).getResultIntent().getIntExtra("list", -1));
		// gd_close must finish the grab screen.
		grab.findViewById(R.id.gd_close).performClick();
		assertTrue(grab.isFinishing());
	}
}
