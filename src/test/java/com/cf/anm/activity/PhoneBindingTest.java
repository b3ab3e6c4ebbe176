/*
 * Walks two users through the phone settings. User 10003 has no bound phone, so a dialog leads to
 * Public_PhoneCheckAty, where 13900000003 is bound after the format and code checks. User 10001
 * re-verifies the bound 13800000001 in a dialog and is sent on to bind a new number with type 1.
 * code reads a phone's entry in the store's phoneCodes list, which lets the tests learn the sent
 * code and move its expires time.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Re-verifying the bound phone, binding one: codes the stand-in sends, keeps and checks. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private static String text(TextView v) {
		return v.getText().toString();
	}

	/**
	 * Returns null until a code has been requested for the phone, which the tests use to see that
	 * a code was sent.
	 */
	private JSONObject code(String phone) {
		return stub.server.store.find("phoneCodes", "phone", phone);
	}

	@Test
	public void bindsAPhoneWithTheCodeSentToIt() {
		Activity set = SettingsTest.settings("10003", "888888");
		set.findViewById(R.id.myphone).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("系统检测到您没有绑定手机号，请点击确定按钮进入绑定", text(d.findViewById(R.id.myneirong1)));
		d.findViewById(R.id.dialog_button_cance).performClick();
		Activity a = StubServerRule.next();
		assertTrue(a instanceof Public_PhoneCheckAty);
		TextView error = a.findViewById(R.id.text_error);
		TextView phone = a.findViewById(R.id.et_num);
		TextView key = a.findViewById(R.id.et_text_yz);
		a.findViewById(R.id.phone_yanzhengma).performClick();
		assertEquals("请输入手机号!!!", text(error));
		// A ten-digit number fails the format check; the eleven-digit number after it is accepted
		// and a code is sent.
		phone.setText("2390000000");
		a.findViewById(R.id.phone_yanzhengma).performClick();
		assertEquals("手机号格式不对,请重新输入!!!", text(error));
		phone.setText("13900000003");
		a.findViewById(R.id.phone_yanzhengma).performClick();
		// the code is sent and the 120 s countdown runs
		await(() -> text(a.findViewById(R.id.btn_yanzhengma)).endsWith("s后获取验证码"));
		assertTrue(code("13900000003") != null);

		a.findViewById(R.id.phone_btnn).performClick();
		assertEquals("请输入验证码!!!", text(error));
		key.setText("x");
		a.findViewById(R.id.phone_btnn).performClick();
		// A wrong code fails first. The stored code then has expires set just in the past to get
		// the expired message, and moved a minute ahead to let the same code bind.
		await(() -> "绑定失败,请检查验证码!!!".equals(text(error)));
		code("13900000003").put("expires", System.currentTimeMillis() - 1);
		key.setText(code("13900000003").getString("code"));
		a.findViewById(R.id.phone_btnn).performClick();
		await(() -> "验证码已过期!!!".equals(text(error)));
		code("13900000003").put("expires", System.currentTimeMillis() + 60000);
		a.findViewById(R.id.phone_btnn).performClick();
		await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		// Binding writes the new number into the user's record in the store and finishes the check
		// screen.
		assertEquals("13900000003", stub.server.store.user("10003").getString("phone"));
	}

	@Test
	public void reVerifiesTheBoundPhone() {
		Activity set = SettingsTest.settings("10001", "123456");
		set.findViewById(R.id.myphone).performClick();
		Activity a = StubServerRule.next();
		assertEquals("13800000001", text(a.findViewById(R.id.my_phoneh)));
		a.findViewById(R.id.phoneGh).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		TextView error = d.findViewById(R.id.text_error);
		d.findViewById(R.id.check_ok).performClick();
		assertEquals("请输入验证码!!!", text(error));
		((TextView) d.findViewById(R.id.et_text_yz)).setText("x");
		d.findViewById(R.id.check_ok).performClick();
		// Checking a code before any was sent gives 验证码未发送, a different message from the one for a
		// wrong code.
		await(() -> "验证码未发送!!!".equals(text(error)));
		d.findViewById(R.id.phone_yanzhengma).performClick();
		// Waits both for the stored code and for the send button to be disabled, so the code is
		// read only after the send has gone through.
		await(() -> code("13800000001") != null && !d.findViewById(R.id.phone_yanzhengma).isEnabled());
		((TextView) d.findViewById(R.id.et_text_yz)).setText(code("13800000001").getString("code"));
		d.findViewById(R.id.check_ok).performClick();
		// verified: on to binding a new number
		Activity next = StubServerRule.next();
		assertTrue(next instanceof Public_PhoneCheckAty);
		assertEquals("1", next.getIntent().getStringExtra("type"));
		assertTrue(a.isFinishing());
	}
}
