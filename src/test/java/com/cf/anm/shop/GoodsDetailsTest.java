/*
 * Opens goods from the mall home grids and checks the details screen's add-to-cart and buy-now
 * panels against the stub server. Each test starts from MallBrowseTest.mall() and may first edit a
 * goods record in stub.server.store. open then waits until the stock line shows the expected
 * number, so the goods has loaded. The panels are children of foots, and their plus, count and
 * next buttons check the quantity limits, the cart line stored and the order screen reached.
 */
package com.cf.anm.shop;

import static com.cf.anm.StubServerRule.await;
import static com.cf.anm.StubServerRule.next;
import static com.cf.anm.StubServerRule.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.activity.Goods_MainAty;
import com.cf.anm.activity.Order_PayOrdersAty;
import com.cf.anm.activity.Shoping_DetailsAty;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The goods details, its cart and buy panels. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * The mall home that every test opens goods from.
	 */
	private Goods_MainAty home;

	@Before
	public void openMall() {
		home = MallBrowseTest.mall();
	}

	/** Opens the goods at that place of a home grid and waits for its details. */
	private Shoping_DetailsAty open(int grid, int position, String stock) {
		((AdapterView<?>) home.findViewById(grid)).performItemClick(null, position, position);
		Shoping_DetailsAty d = (Shoping_DetailsAty) next();
		// The stock line is filled from the loaded goods, so waiting for it also waits for the
		// load.
		await(() -> text(d, R.id.tv_kucun).equals("库存" + stock + "件"));
		return d;
	}

	/** The cart panel (1) or the buy panel (2) under the details. */
	private static View panel(Shoping_DetailsAty d, int which) {
		// Child 1 of foots is the cart panel and child 2 the buy panel.
		return ((ViewGroup) d.findViewById(R.id.foots)).getChildAt(which);
	}

	@Test
	public void addToCartKeepsTheQuantityWithinTheStock() {
		// Cuts G1009's stock to 2 before the details load, so the quantity cap is easy to reach.
		stub.server.store.find("goods", "cid", "G1009").put("stock", 2);
		Shoping_DetailsAty d = open(R.id.gridview2, 1, "2");
		// The header shows the price range across versions; picking version 1 shows its own
		// 199.00.
		assertEquals("￥129.00-199.00", text(d, R.id.price));
		d.findViewById(R.id.addcar).performClick();
		View p = panel(d, 1);
		assertEquals(View.VISIBLE, p.getVisibility());
		ViewGroup versions = p.findViewById(R.id.goods_type);
		await(() -> versions.getChildCount() == 2);
		versions.getChildAt(1).findViewById(R.id.goods_item).performClick();
		assertEquals("￥:199.00", text(p, R.id.price));
		// Three taps on plus still leave the count at the stock of 2.
		for (int i = 0; i < 3; i++) {
			p.findViewById(R.id.jia).performClick();
		}
		assertEquals("2", text(p, R.id.count));
		// Adding hides the panel and stores the cart line found by cid K100903, for the signed-in
		// user with number 2.
		p.findViewById(R.id.nextbutn).performClick();
		await(() -> "成功加入购物车！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, p.getVisibility());
		JSONObject line = stub.server.store.find("shopCart", "cid", "K100903");
		assertEquals("2", line.getString("number"));
		assertEquals("10001", line.getString("userId"));
	}

	@Test
	public void theMinimumAboveTheStockCannotBeBought() {
		// G1004 at position 3 of gridview1 gets stock 1, but the buy panel opens with a count of
		// 2, so buying is refused at once.
		stub.server.store.find("goods", "cid", "G1004").put("stock", 1);
		Shoping_DetailsAty d = open(R.id.gridview1, 3, "1");
		d.findViewById(R.id.goumei).performClick();
		View p = panel(d, 2);
		assertEquals("2", text(p, R.id.count));
		p.findViewById(R.id.nextbutn).performClick();
		assertEquals("库存数量不足，无法购买", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyNowConfirmsTheOrderAtTheDefaultAddress() {
		// One plus tap gives quantity 2 at 129.00, hence 258.00 on the order screen, which also
		// fills in the default address.
		Shoping_DetailsAty d = open(R.id.gridview2, 1, "40");
		d.findViewById(R.id.goumei).performClick();
		View p = panel(d, 2);
		p.findViewById(R.id.jia).performClick();
		p.findViewById(R.id.nextbutn).performClick();
		Order_PayOrdersAty order = (Order_PayOrdersAty) next();
		assertEquals("258.00", text(order, R.id.pay_orders_priceall));
		await(() -> text(order, R.id.pay_orders_name).equals("王建国"));
		assertEquals("北京市北京市朝阳区建国路88号", text(order, R.id.pay_orders_palce));
	}

	@Test
	public void buyAndCartDoNothingWhenTheGoodsFailedToLoad() {
		// Renaming the record's cid leaves nothing to find for G1009, while the home grid, loaded
		// before the change, still opens it.
		stub.server.store.find("goods", "cid", "G1009").put("cid", "G1009x");
		((AdapterView<?>) home.findViewById(R.id.gridview2)).performItemClick(null, 1, 1);
		Shoping_DetailsAty d = (Shoping_DetailsAty) next();
		// Once foots is shown the load attempt is over; with no goods, neither tap opens a panel
		// and foots_1 stays visible.
		await(() -> d.findViewById(R.id.foots).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.goumei).performClick();
		assertEquals(View.GONE, panel(d, 2).getVisibility());
		d.findViewById(R.id.addcar).performClick();
		assertEquals(View.GONE, panel(d, 1).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.foots_1).getVisibility());
	}
}
