package com.cf.anm.fragment;

import static com.cf.anm.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.activity.About_MainAty;
import com.cf.anm.activity.Main_Activity;
import com.cf.anm.activity.Set_MainAty;
import com.cf.anm.activity.account.Account_TurnAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

/** C-1, C-2, C-15: the person centre, the avatar and the recharge it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private ActivityController<Main_Activity> main;

	/** Signs in and opens the person centre tab of a main screen whose pauses and returns the test drives. */
	private Activity personCentre(String user, String pwd) {
		StubServerRule.signIn(user, pwd);
		main = Robolectric.buildActivity(Main_Activity.class).setup();
		main.get().findViewById(R.id.rbPerson).performClick();
		await(() -> text(R.id.txtUserName).contains("安粉账户"));
		return main.get();
	}

	private String text(int id) {
		TextView v = main.get().findViewById(id);
		return v == null ? "" : v.getText().toString();
	}

	@Test
	public void showsNameBalanceAndOpensItsScreens() {
		Activity a = personCentre("10001", "123456");
		assertEquals("王建国\n安粉账户：520.00元", text(R.id.txtUserName));
		assertEquals("充值", text(R.id.type_tv));
		a.findViewById(R.id.aboutset).performClick();
		assertTrue(StubServerRule.next() instanceof Set_MainAty);
		a.findViewById(R.id.about).performClick();
		assertTrue(StubServerRule.next() instanceof About_MainAty);
		a.findViewById(R.id.account_turn).performClick();
		assertTrue(StubServerRule.next() instanceof Account_TurnAty);
		// money that arrives meanwhile shows on the return
		stub.server.store.move(null, stub.server.store.user("10001"), new BigDecimal("30"));
		main.pause().resume();
		await(() -> text(R.id.txtUserName).endsWith("550.00元"));
	}
}
