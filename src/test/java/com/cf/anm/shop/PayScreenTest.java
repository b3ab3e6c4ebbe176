/*
 * Builds the pay screen directly with the extras its callers put, for charity (accountType 6) and
 * crowdfunding (8), and checks what confirming shows. open signs in, starts the screen, waits for
 * the balance when one is given and ticks recharge_check; confirm types the amount and taps
 * confirmPay.
 */
package com.cf.anm.shop;

import static com.cf.anm.StubServerRule.await;
import static com.cf.anm.StubServerRule.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.activity.Order_PayAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay screen as the charity (6) and crowdfunding (8) details open it. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Signed in as that user, the pay screen with the extras its caller puts; its balance shown. */
	private static Order_PayAty open(String user, String password, String accountType, String balance) {
		StubServerRule.signIn(user, password);
		// Crowdfunding carries the project id and a fixed amount; charity carries its id, payee
		// and raise type.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Order_PayAty.class);
		if ("8".equals(accountType)) {
			intent.putExtra("allchipsId", "ZC01");
			intent.putExtra("money", "100");
		} else {
			intent.putExtra("charityID", "CH01");
			intent.putExtra("payee", "P01");
			intent.putExtra("raiseType", "助学");
		}
		intent.putExtra("accountType", accountType);
		Order_PayAty pay = Robolectric.buildActivity(Order_PayAty.class, intent).setup().get();
		// null skips the wait on the balance field, as the crowdfunding case does.
		if (balance != null) {
			await(() -> text(pay, R.id.yue).equals(balance));
		}
		// Ticked before every confirm.
		pay.findViewById(R.id.recharge_check).performClick();
		return pay;
	}

	private static void confirm(Order_PayAty pay, String amount) {
		((TextView) pay.findViewById(R.id.payAmount)).setText(amount);
		pay.findViewById(R.id.confirmPay).performClick();
	}

	@Test
	public void charityPaymentChecksTheAmountAndThePayPassword() {
		Order_PayAty pay = open("10001", "123456", "6", "520.00元");
		// A lone dot, an empty field and zero are all refused as no amount.
		confirm(pay, ".");
		assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
		confirm(pay, "");
		assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
		confirm(pay, "0");
		assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
		// 20 opens the password dialog showing 20元, and OK with no password is refused.
		confirm(pay, "20");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("20元", ((TextView) d.findViewById(R.id.textmoney)).getText().toString());
		d.findViewById(R.id.ok).performClick();
		assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void crowdfundingIsClosedAndOnlyAllowedUsersPay() {
		// The crowdfunding case is refused as not yet open. 10002, with 88.50 shown, is refused on
		// charity for lack of rights.
		confirm(open("10001", "123456", "8", null), "100");
		assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
		confirm(open("10002", "654321", "6", "88.50元"), "20");
		assertEquals("对不起,您没有此权限!", ShadowToast.getTextOfLatestToast());
	}
}
