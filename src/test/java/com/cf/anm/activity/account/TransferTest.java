/*
 * Drives the transfer screen end to end against StubServerRule's server. Each test signs in,
 * reaches the screen, and reads its results from toasts, views, the pay pad popup and the server's
 * store. The helpers share the field a: open or the recreation test sets it, and text, next and
 * pay then read it. pay must follow a form the screen has accepted, because it taps the same next
 * button to bring up the pad. User 10002 transfers to 10001, while 10001 sees a top-up form with
 * no payee row.
 */
package com.cf.anm.activity.account;

import static com.cf.anm.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Transfer and top-up with the pay pad, the records and one record's page. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * The screen under test; every helper reads it, so it must be set before text, next or pay
	 * runs.
	 */
	private Activity a;

	/** Signs in and opens the transfer screen from the person centre once the balance is known. */
	private void open(String user, String pwd) {
		Activity main = StubServerRule.signIn(user, pwd);
		main.findViewById(R.id.rbPerson).performClick();
		// The label gains the account text only once the account has loaded, and the transfer
		// entry is tapped only after that.
		await(() -> main.findViewById(R.id.txtUserName) != null
				&& ((TextView) main.findViewById(R.id.txtUserName)).getText().toString().contains("安粉账户"));
		main.findViewById(R.id.account_turn).performClick();
		// StubServerRule.next hands back the screen that the tap started.
		a = StubServerRule.next();
		await(() -> a.findViewById(R.id.rece_money) != null);
	}

	private String text(int id) {
		View v = a.findViewById(id);
		// Returns "" for a view that is not inflated yet, so the await conditions can poll ids
		// that appear only on later pages without casting null.
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	private void next(String key, String money, String toast) {
		((TextView) a.findViewById(R.id.rece_key)).setText(key);
		((TextView) a.findViewById(R.id.rece_money)).setText(money);
		a.findViewById(R.id.next_btn).performClick();
		// The expected text is the receiver of equals, so the condition stays false, rather than
		// failing, while no toast exists yet.
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types the pay password on the pad and returns the popup's result text. */
	private String pay(String password) {
		// The same button first confirms the form, and here it opens the pay pad popup.
		a.findViewById(R.id.next_btn).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView keys = pw.getContentView().findViewById(R.id.key_grid);
		for (char c : password.toCharArray()) {
			// The pad puts digits 1 to 9 at positions 0 to 8 and 0 at position 10; for "246800"
			// the clicks go to 1, 3, 5, 7, 10 and 10.
			int pos = c == '0' ? 10 : c - '1';
			keys.performItemClick(null, pos, pos);
		}
		TextView result = pw.getContentView().findViewById(R.id.result_tv);
		await(() -> result.isShown());
		String shown = result.getText().toString();
		// Closed here so that the screen behind it is in front for the next step.
		pw.dismiss();
		return shown;
	}

	@Test
	public void transferChecksConfirmsAndMovesTheMoney() {
		open("10002", "654321");
		// Each call checks one rule of the form in turn: an empty payee, a zero amount, an amount
		// above the balance, the signed-in account itself, and an unknown account.
		next("", "10", "请输入转账工号！");
		next("10001", "0", "转账金额要大于0！");
		next("10001", "100", "余额不足，请重新输入！");
		next("10002", "10", "转账账号和当前账号相同，请重新输入");
		next("99999", "10", "查询信息失败，请确认输入账号是否正确");
		((TextView) a.findViewById(R.id.rece_key)).setText("10001");
		// The amount is still 10 from the last check, so only the payee changes.
		a.findViewById(R.id.next_btn).performClick();
		// the payee's confirmation page
		await(() -> "王建国".equals(text(R.id.title_tv)));
		// The confirmation shows the payee's id and outlet on two lines.
		assertEquals("10001\n朝阳网点", text(R.id.content_tv));
		assertEquals("￥10", text(R.id.money_tv));
		assertEquals("确认转账", text(R.id.next_btn));
		// A wrong password fails with its reason and leaves the confirmation in place, so the
		// right password can be tried at once.
		assertEquals("转账失败\n支付密码错误", pay("111111"));
		assertEquals("转账成功", pay("246800"));
		// The payee's 530.00 is the 520.00 that the person centre shows for 10001, plus the 10
		// sent.
		assertEquals("78.50", stub.server.store.user("10002").getString("balance"));
		assertEquals("530.00", stub.server.store.user("10001").getString("balance"));
		// the form is reset
		await(() -> "".equals(text(R.id.rece_key)) && "下一步".equals(text(R.id.next_btn)));

	}

	@Test
	public void recordsListAndOneRecord() {
		open("10002", "654321");
		// The records tab replaces the form with the list.
		a.findViewById(R.id.turn_tv).performClick();
		await(() -> a.findViewById(R.id.listview) != null && ((ListView) a.findViewById(R.id.listview)).getCount() == 1);
		ListView list = a.findViewById(R.id.listview);
		// populateItems lays out the rows, so that getChildAt returns one.
		shadowOf(list).populateItems();
		assertEquals("转入自王建国", ((TextView) list.getChildAt(0).findViewById(R.id.type_tv)).getText().toString());
		// Tapping the row opens its detail page within the same screen.
		shadowOf(list).performItemClick(0);
		await(() -> "转入自王建国".equals(text(R.id.flag_tv)));
		assertEquals("+20.00", text(R.id.money_tv));
		assertEquals("2026-12-01 09:30:00", text(R.id.time_tv));
		// back returns to the list
		a.findViewById(R.id.iv_back).performClick();
		await(() -> a.findViewById(R.id.listview) != null);
	}

	@Test
	public void recreatedScreenOpensTheFormAgain() {
		StubServerRule.signIn("10001", "123456");
		// Built directly rather than from the person centre, so that the controller can recreate
		// it.
		ActivityController<Account_TurnAty> c = Robolectric.buildActivity(Account_TurnAty.class).setup();
		c.get().findViewById(R.id.turn_tv).performClick();
		await(() -> c.get().findViewById(R.id.listview) != null);
		// The screen is recreated while the records list is showing.
		a = c.recreate().get();
		await(() -> a.findViewById(R.id.rece_money) != null);
		// The recreated screen starts on the form, not on the list it had.
		assertNull(a.findViewById(R.id.listview));
		// For 10001 the payee row is hidden and the form is a top-up.
		assertEquals(View.GONE, a.findViewById(R.id.relativeLayout_key).getVisibility());
		((TextView) a.findViewById(R.id.rece_money)).setText("100");
		assertEquals("充值成功", pay("135790"));
	}

	@Test
	public void outletTopsUpFromItsBalance() {
		open("10001", "123456");
		assertEquals("充值", text(R.id.tv_title));
		assertEquals(View.GONE, a.findViewById(R.id.relativeLayout_key).getVisibility());
		((TextView) a.findViewById(R.id.rece_money)).setText("0");
		a.findViewById(R.id.next_btn).performClick();
		// Read without waiting, because the zero check shows its toast during the click.
		assertEquals("充值金额要大于0！", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.rece_money)).setText("100");
		// 520.00, less the 100 and the fee, gives the 418.00 checked below.
		assertEquals("充值成功", pay("135790"));
		// the amount and the fee of 2.00
		assertEquals("418.00", stub.server.store.user("10001").getString("balance"));
	}
}
