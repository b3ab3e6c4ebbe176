package com.cf.anm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** F-1 to F-9: the car loan from the loans screen to the last step. */
@RunWith(RobolectricTestRunner.class)
public class LoanCarTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Signs in and opens the loans screen with the intent that HomePageMoreAty's dk row gives. */
	static Loan_MainAty loans(String user, String password) {
		Activity main = StubServerRule.signIn(user, password);
		return Robolectric.buildActivity(Loan_MainAty.class, new Intent(main, Loan_MainAty.class)).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void toast(String expected) {
		StubServerRule.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** F-3 the first step, prefilled from the user's branch */
	static Activity carOne() {
		loans("10001", "123456").findViewById(R.id.index_next).performClick();
		Activity one = StubServerRule.next();
		StubServerRule.await(() -> !text(one, R.id.loan_one_id).isEmpty());
		return one;
	}

	@Test
	public void eligibilitySaysWhyNot() {
		loans("10003", "888888").findViewById(R.id.index_next).performClick();
		toast("不能申请:网点入网未满一年，暂不能申请");
	}

	@Test
	public void carStepOneChecksEachField() {
		Activity one = carOne();
		assertTrue(one instanceof Loan_CarOneAty);
		assertEquals("朝阳网点", text(one, R.id.loan_one_name));
		assertEquals("2015-03-18", text(one, R.id.loan_one_Rtime));
		TextView id = one.findViewById(R.id.loan_one_id);
		TextView card = one.findViewById(R.id.loan_one_Cid);
		id.setText("");
		one.findViewById(R.id.loan2_next).performClick();
		assertEquals("请输入网点编号！", ShadowToast.getTextOfLatestToast());
		id.setText("S1001");
		one.findViewById(R.id.loan_one_Rtime).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2099, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StubServerRule.await(() -> "2099-01-01".equals(text(one, R.id.loan_one_Rtime)));
		one.findViewById(R.id.loan2_next).performClick();
		assertEquals("入网时间应大于当前时间", ShadowToast.getTextOfLatestToast());
		((TextView) one.findViewById(R.id.loan_one_Rtime)).setText("2015-03-18");
		card.setText("1101051980031500");
		one.findViewById(R.id.loan2_next).performClick();
		assertEquals("请输入正确的负责人身份证！", ShadowToast.getTextOfLatestToast());
		card.setText("11010519800315001X");
		one.findViewById(R.id.loan2_next).performClick();
		Activity two = StubServerRule.next();
		assertTrue(two instanceof Loan_CarTwoAty);
		JSONObject json = JSON.parseObject(two.getIntent().getStringExtra("json"));
		assertEquals("王建国", json.getString("head"));
		assertEquals("S1001", json.getString("branchId"));
	}
}
