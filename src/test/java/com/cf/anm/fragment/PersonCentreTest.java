/*
 * Checks the person centre tab of the main screen: the name and balance it shows, the screens its
 * entries open, the avatar flow from camera to clipping to upload, and the recharge page with its
 * agreement checkbox. personCentre keeps the main screen's controller in a field, so the tests can
 * pause and resume it and see the tab reload from the server. Results arrive asynchronously, so
 * checks poll with await. settle runs the looper when a test must show that nothing happens.
 */
package com.cf.anm.fragment;

import static com.cf.anm.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.activity.About_MainAty;
import com.cf.anm.activity.Clip_MainAty;
import com.cf.anm.activity.Main_Activity;
import com.cf.anm.activity.Recharge_MainAty;
import com.cf.anm.activity.Web_BrowseAty;
import com.cf.anm.activity.Set_MainAty;
import com.cf.anm.activity.account.Account_TurnAty;
import com.cf.anm.common.SysApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.time.Duration;

/** The person centre, the avatar and the recharge it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Set by personCentre; text and the pause-and-resume steps use it.
	 */
	private ActivityController<Main_Activity> main;

	/** Signs in and opens the person centre tab of a main screen whose pauses and returns the test drives. */
	private Activity personCentre(String user, String pwd) {
		StubServerRule.signIn(user, pwd);
		// Built here instead of taking the screen signIn returns, so that the test holds its
		// controller.
		main = Robolectric.buildActivity(Main_Activity.class).setup();
		main.get().findViewById(R.id.rbPerson).performClick();
		// The label gains its balance only after the account loads.
		await(() -> text(R.id.txtUserName).contains("安粉账户"));
		return main.get();
	}

	private String text(int id) {
		TextView v = main.get().findViewById(id);
		return v == null ? "" : v.getText().toString();
	}

	/** Touches the view as a finger does, so a view that is not clickable ignores it. */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Unlike performClick, a dispatched down and up pass through the view's touch handling,
		// which drops the tap when the view is not clickable.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Runs the main looper for a second or so of real time, long enough for a reply that should not come. */
	private static void settle() throws InterruptedException {
		// 100 rounds of 50 ms looper time plus a 10 ms sleep give about 5 s of looper time and 1 s
		// of real time.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	@Test
	public void showsNameBalanceAndOpensItsScreens() {
		Activity a = personCentre("10001", "123456");
		// The name and the balance share one label, on two lines.
		assertEquals("王建国\n安粉账户：520.00元", text(R.id.txtUserName));
		// 10001 sees the recharge label on this entry.
		assertEquals("充值", text(R.id.type_tv));
		a.findViewById(R.id.aboutset).performClick();
		assertTrue(StubServerRule.next() instanceof Set_MainAty);
		a.findViewById(R.id.about).performClick();
		assertTrue(StubServerRule.next() instanceof About_MainAty);
		a.findViewById(R.id.account_turn).performClick();
		assertTrue(StubServerRule.next() instanceof Account_TurnAty);
		// money that arrives meanwhile shows on the return
		stub.server.store.move(null, stub.server.store.user("10001"), new BigDecimal("30"));
		// Pausing and resuming reloads the tab, so 520.00 plus 30 shows as 550.00.
		main.pause().resume();
		await(() -> text(R.id.txtUserName).endsWith("550.00元"));
	}

	@Test
	public void newAvatarFromTheCameraIsClippedUploadedAndShown() throws Exception {
		Activity a = personCentre("10001", "123456");
		// Tapping the avatar opens a popup with the choices of picture source.
		a.findViewById(R.id.touxian_pic).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.photograph).performClick();
		// The photograph choice asks for a camera picture.
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera writes its picture where it was asked to
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes a 200 × 200 blue PNG to the requested file, as the camera would.
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		// Returning RESULT_OK passes the picture on to the clipping screen.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		Activity clip = StubServerRule.next();
		assertTrue(clip instanceof Clip_MainAty);
		clip.findViewById(R.id.id_action_clip).performClick();
		// Waits until clipping ends; the server's record of the user then holds the new head path.
		await(clip::isFinishing);
		String remark = stub.server.store.user("10001").getString("remark");
		assertTrue(remark.startsWith("/upload/head/10001_"));
		// back in the person centre the new picture is the user's avatar
		main.pause().resume();
		// After the resume, the application's user info carries the same path.
		await(() -> remark.equals(((SysApplication) a.getApplication()).getUserinfo().getRemark()));
	}

	@Test
	public void outletRechargesThroughThePaymentPage() throws Exception {
		Activity a = personCentre("10001", "123456");
		a.findViewById(R.id.recharge).performClick();
		Activity r = StubServerRule.next();
		assertTrue(r instanceof Recharge_MainAty);
		// The page shows the balance once it has loaded.
		await(() -> "520.00元".equals(((TextView) r.findViewById(R.id.yctext)).getText().toString()));
		// before the agreement is ticked a tap on pay starts nothing
		((TextView) r.findViewById(R.id.payAmount)).setText("100");
		// tap is used rather than performClick, so the test checks how the unticked agreement
		// affects the button.
		tap(r.findViewById(R.id.confirmPay));
		settle();
		// No payment page has started and no order has been stored.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(stub.server.store.find("recharges", "userId", "10001"));
		((TextView) r.findViewById(R.id.payAmount)).setText("");
		r.findViewById(R.id.recharge_check).performClick();
		r.findViewById(R.id.confirmPay).performClick();
		// With the agreement ticked, an empty amount is refused with a toast.
		assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
		((TextView) r.findViewById(R.id.payAmount)).setText("100");
		r.findViewById(R.id.confirmPay).performClick();
		Activity page = StubServerRule.next();
		assertTrue(page instanceof Web_BrowseAty);
		String url = page.getIntent().getStringExtra("url");
		// The payment page's address carries the new order's id.
		assertTrue(url.contains("rechargePay?orderId="));
		// The order is stored but not yet paid.
		assertFalse(stub.server.store.find("recharges", "userId", "10001").getBooleanValue("paid"));
	}
}
