/*
 * Tests the six-digit pay password pad on its own, built over a bare activity with an amount and a
 * title. Each onSurePay and onCancelPay call is recorded in calls. press clicks pad keys in order,
 * and the tests check when a payment fires and with which digits. JUnit makes a new instance for
 * each test, so calls and pad start fresh each time.
 */
package com.cf.anm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.cf.anm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The pay-password pad as the red-packet screens use it. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordViewTest {

	/**
	 * Each listener call is added as a string, so a whole sequence can be compared with one
	 * assertEquals on toString.
	 */
	private List<String> calls = new ArrayList<String>();
	private View pad = PayPasswordView.getInstance("10.00", "安能红包",
			Robolectric.buildActivity(Activity.class).setup().get(), new PayPasswordView.OnPayListener() {
				@Override
				public void onSurePay(String password) {
					calls.add("pay " + password);
				}

				@Override
				public void onCancelPay() {
					calls.add("cancel");
				}
			}).getView();

	private void press(int... ids) {
		for (int id : ids) {
			pad.findViewById(id).performClick();
		}
	}

	@Test
	public void sixKeysPayOnceWithTheDigits() {
		// Delete removes the zero typed just before it, so these seven keys leave five digits,
		// 90168, and nothing is paid yet.
		press(R.id.pay_keyboard_nine, R.id.pay_keyboard_zero, R.id.pay_keyboard_del, R.id.pay_keyboard_zero,
				R.id.pay_keyboard_one, R.id.pay_keyboard_sex, R.id.pay_keyboard_eight);
		assertEquals(0, calls.size());
		press(R.id.pay_keyboard_three);
		assertEquals("[pay 901683]", calls.toString());
		// The sixth digit pays at once without pay_sure; a further key and pay_sure add no second
		// call.
		press(R.id.pay_keyboard_two, R.id.pay_sure);
		assertEquals(1, calls.size());
	}

	@Test
	public void cancelAndShortPasswordsDoNotPay() {
		press(R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four,
				R.id.pay_keyboard_five);
		// Five digits alone raise no message; only pay_sure shows the six-digit prompt, and it
		// pays nothing. Cancel is then reported through onCancelPay.
		assertNull(ShadowToast.getTextOfLatestToast());
		press(R.id.pay_sure);
		assertEquals("请输入6位支付密码", ShadowToast.getTextOfLatestToast());
		assertEquals(0, calls.size());
		press(R.id.pay_cancel);
		assertEquals("[cancel]", calls.toString());
	}
}
