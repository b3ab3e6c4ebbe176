/*
 * Exercises the cart tab against the stub server. Ticking lines and shops sets the total and the
 * checkout label, edit mode turns the checkout button into delete, and a full checkout pays from
 * the balance with the pay password. The shop and line helpers wait for the list's laid-out
 * children, because the ticks are real views. pay fills in the password dialog that the checkout
 * opens, and results are checked both on screen and in stub.server.store.
 */
package com.cf.anm.shop;

import static com.cf.anm.StubServerRule.await;
import static com.cf.anm.StubServerRule.next;
import static com.cf.anm.StubServerRule.text;
import static com.cf.anm.shop.MallBrowseTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.activity.Order_PayOrdersAty;
import com.cf.anm.activity.Public_EndPayAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart tab (10001's seeded cart: rice ×2 at one shop, a cup ×1 with 6.00 freight at another). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * JUnit builds the class once per test method, so each test gets its own StubServerRule.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** The row of that shop in the cart list, once laid out. */
	private static ViewGroup shop(Activity main, String company) {
		// Scans only the laid-out children. A one-slot array lets the lambda hand out the match,
		// and the await repeats until a row with that shop's name is on screen.
		ListView list = main.findViewById(R.id.listDatacar);
		ViewGroup[] row = new ViewGroup[1];
		await(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				View name = list.getChildAt(i).findViewById(R.id.store_name);
				// If two rows matched, the later one would win.
				if (name != null && company.equals(((TextView) name).getText().toString())) {
					row[0] = (ViewGroup) list.getChildAt(i);
				}
			}
			return row[0] != null;
		});
		return row[0];
	}

	/** The tick box of a line of a shop row. */
	private static View line(ViewGroup shop, int position) {
		// The shop's lines are a nested list, so the await holds until it has a child at that
		// position.
		ViewGroup lines = shop.findViewById(R.id.detail_listview);
		await(() -> lines.getChildCount() > position);
		return lines.getChildAt(position).findViewById(R.id.checkbox_details);
	}

	@Test
	public void ticksMakeTheTotalAndEditModeDeletes() {
		Activity main = StubServerRule.signIn("10001", "123456");
		main.findViewById(R.id.rbShoppCar).performClick();
		// Two rows in the adapter, one for each seeded shop.
		await(() -> count(main, R.id.listDatacar) == 2);
		View pay = main.findViewById(R.id.check_out_money);
		// With nothing ticked, checkout only shows a toast.
		pay.performClick();
		assertEquals("请选择商品!", ShadowToast.getTextOfLatestToast());

		// Ticking the first shop's single line gives its two items for 79.80 and a count of one.
		line(shop(main, "安粉优选超市"), 0).performClick();
		assertEquals("79.80", text(main, R.id.money_count));
		assertEquals("去结算(1)", text(main, R.id.check_out_money));
		// All-check adds the other shop's line: 144.80 minus 79.80 leaves 65.00 for the cup with
		// its 6.00 freight. A second tap clears every tick.
		main.findViewById(R.id.shopcar_all_check).performClick();
		assertEquals("144.80", text(main, R.id.money_count));
		assertEquals("去结算(2)", text(main, R.id.check_out_money));
		main.findViewById(R.id.shopcar_all_check).performClick();
		assertEquals("去结算(0)", text(main, R.id.check_out_money));

		// bjqb switches to edit mode, where the same button deletes, and with nothing ticked it
		// asks what to delete.
		main.findViewById(R.id.bjqb).performClick();
		assertEquals("删除", text(main, R.id.check_out_money));
		pay.performClick();
		assertEquals("我要删除什么呢?", ShadowToast.getTextOfLatestToast());
		// Tapping a shop's name ticks that shop in edit mode; deleting it removes cart line L2
		// from the store and leaves one shop row.
		shop(main, "星河数码馆").findViewById(R.id.store_name).performClick();
		pay.performClick();
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(stub.server.store.find("shopCart", "id", "L2"));
		await(() -> count(main, R.id.listDatacar) == 1);

		// A second bjqb tap leaves edit mode, so the button checks out again, and the order screen
		// totals only the ticked line.
		main.findViewById(R.id.bjqb).performClick();
		line(shop(main, "安粉优选超市"), 0).performClick();
		pay.performClick();
		Order_PayOrdersAty order = (Order_PayOrdersAty) next();
		assertEquals("79.80", text(order, R.id.pay_orders_priceall));
	}

	/** All lines checked out, paid with the pay password from the balance. */
	@Test
	public void checkoutPaysWithThePayPasswordAndMakesTheOrders() {
		Activity main = StubServerRule.signIn("10001", "123456");
		main.findViewById(R.id.rbShoppCar).performClick();
		await(() -> count(main, R.id.listDatacar) == 2);
		// Waits only for the second shop's row, so all-check runs on a list that has been laid
		// out.
		shop(main, "星河数码馆");
		main.findViewById(R.id.shopcar_all_check).performClick();
		main.findViewById(R.id.check_out_money).performClick();
		Order_PayOrdersAty order = (Order_PayOrdersAty) next();
		// The order screen loads the default address, whose consignee is awaited before going on.
		await(() -> text(order, R.id.pay_orders_name).equals("王建国"));
		order.findViewById(R.id.nextbut).performClick();
		Public_EndPayAty end = (Public_EndPayAty) next();
		// 144.80 covers both lines with the freight; the balance, shown in fkfs as prepay, is the
		// payment method.
		assertEquals("144.80", text(end, R.id.pay_orders_price_all));
		assertEquals("北京市北京市朝阳区建国路88号", text(end, R.id.addressname));
		assertEquals("预付款", text(end, R.id.fkfs));

		// A wrong password only shows a toast and leaves the screen open, so create_indent can be
		// tapped again.
		end.findViewById(R.id.create_indent).performClick();
		pay("000000");
		await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		end.findViewById(R.id.create_indent).performClick();
		pay("135790");
		await(() -> "购物成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The 520.00 balance shown for this user in PayScreenTest minus 144.80 gives 375.20. The
		// store then holds the seeded two orders plus two new ones, and an empty cart.
		assertEquals("375.20", stub.server.store.user("10001").getString("balance"));
		assertEquals(4, stub.server.store.list("shopOrders").size());
		assertEquals(0, stub.server.store.list("shopCart").size());
		assertTrue(end.isFinishing());
	}

	private static void pay(String password) {
		// The latest alert dialog is the one create_indent opened, and it must ask for the full
		// 144.80.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("144.80元", ((TextView) d.findViewById(R.id.textmoney)).getText().toString());
		((TextView) d.findViewById(R.id.payPassword)).setText(password);
		d.findViewById(R.id.ok).performClick();
	}
}
