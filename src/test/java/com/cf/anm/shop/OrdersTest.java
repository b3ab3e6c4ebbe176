/*
 * Checks the purchase records screen against the stub server: the order list, an order's details
 * with its courier scans, and the unpaid and to-review tabs. The tabs are tested for paging, empty
 * results, a pull after an empty load and a pull after a failed load. records signs in and opens
 * the screen from the person tab. tab switches tabs and waits until the fragment in fl_content has
 * a view whose SwipeRefreshLayout has stopped refreshing. Some tests change stub.server.store or
 * the http.proxyPort system property before the loads they test.
 */
package com.cf.anm.shop;

import static com.cf.anm.StubServerRule.await;
import static com.cf.anm.StubServerRule.next;
import static com.cf.anm.StubServerRule.text;
import static com.cf.anm.shop.MallBrowseTest.cell;
import static com.cf.anm.shop.MallBrowseTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.activity.Order_DetailsAty;
import com.cf.anm.fragment.SRAssessFragment;
import com.cf.anm.fragment.SRUnpaidFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase records, an order with its scans, the unpaid and to-review orders (10001's seeded two). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Signs in and opens the person centre's 购物车/订单 (the purchase records). */
	private static Activity records(String user, String password) {
		Activity main = StubServerRule.signIn(user, password);
		main.findViewById(R.id.rbPerson).performClick();
		await(() -> main.findViewById(R.id.shoppingcar) != null);
		main.findViewById(R.id.shoppingcar).performClick();
		return next();
	}

	@Test
	public void recordsOpenTheOrdersAndTheTabsFilterThem() {
		Activity records = records("10001", "123456");
		await(() -> count(records, R.id.listDataOrder) == 2);
		// Row 1 is the delivered order: one item at 129.00.
		View row = cell(records, R.id.listDataOrder, 1);
		assertEquals("星河数码馆", text(row, R.id.shoper_record));
		assertEquals("总价￥129.00", text(row, R.id.shop_record_count_numss));
		assertEquals("数量：1", text(row, R.id.shop_record_countss_num));

		// delivered and prepaid: the scans, newest first
		row.findViewById(R.id.shop_record_wwuliu).performClick();
		// shop_record_wwuliu opens the order's details, and the awaited consignee shows they have
		// loaded.
		Order_DetailsAty shipped = (Order_DetailsAty) next();
		await(() -> text(shipped, R.id.tv_consignee).equals("王建国"));
		assertEquals("SO20261201001", text(shipped, R.id.tv_orderid));
		assertEquals("E20261201001", text(shipped, R.id.tv_ewbNo));
		assertEquals("预存款支付", text(shipped, R.id.tv_payway));
		assertEquals("129.00元", text(shipped, R.id.tv_cost));
		ViewGroup scans = shipped.findViewById(R.id.ll_wuliu);
		// Four scans, newest at child 0 and the first at child 3.
		assertEquals(4, scans.getChildCount());
		assertEquals("快件已签收  签收人:王建国", text(scans.getChildAt(0), R.id.wuliu_adress));
		assertEquals("快件正在派件", text(scans.getChildAt(1), R.id.wuliu_adress));
		assertEquals("快件在 上海浦东网点 正发往 北京转运中心", text(scans.getChildAt(3), R.id.wuliu_adress));

		// not shipped, cash on delivery: the red-packet money, no scans
		cell(records, R.id.listDataOrder, 0).findViewById(R.id.shop_record_wwuliu).performClick();
		// Row 0 is unshipped and cash on delivery, with no waybill, 10.00 in tv_ane_pay and the
		// no-scans note shown.
		Order_DetailsAty unpaid = (Order_DetailsAty) next();
		await(() -> text(unpaid, R.id.tv_ewbNo).equals("还未发货") && text(unpaid, R.id.tv_ane_pay).equals("10.00元"));
		assertEquals("货到付款", text(unpaid, R.id.tv_payway));
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_wuliu_null).getVisibility());

		// Each tab refills the same list with its own filter, leaving one order in each.
		records.findViewById(R.id.unpaidTab).performClick();
		await(() -> count(records, R.id.listDataOrder) == 1
				&& text(cell(records, R.id.listDataOrder, 0), R.id.shop_info).equals("纯牛奶250ml×12 安粉优选超市"));
		records.findViewById(R.id.assessTab).performClick();
		await(() -> count(records, R.id.listDataOrder) == 1
				&& text(cell(records, R.id.listDataOrder, 0), R.id.shop_info).equals("蓝牙耳机 星河数码馆"));
	}

	/** Opens that tab and returns its fragment's view once the fragment's first refresh has ended. */
	private static View tab(Activity records, int tab, Class<? extends Fragment> type) {
		records.findViewById(tab).performClick();
		// A one-slot array lets the lambda both test the fragment and keep it; isInstance is
		// checked before any use.
		Fragment[] f = new Fragment[1];
		// && short-circuits, so getView is only read once the right fragment sits in fl_content,
		// and the wait ends only when its first refresh is over.
		await(() -> type.isInstance(f[0] = records.getFragmentManager().findFragmentById(R.id.fl_content)) && f[0].getView() != null
				&& !((SwipeRefreshLayout) f[0].getView().findViewById(R.id.swiperefreshlayout)).isRefreshing());
		return f[0].getView();
	}

	@Test
	public void unpaidTabPagesAllItsOrders() {
		// O2 is the seeded unpaid order; eight copies, O3 to O10, make nine unpaid orders.
		JSONObject seeded = stub.server.store.find("shopOrders", "id", "O2");
		for (int i = 3; i <= 10; i++) {
			JSONObject copy = (JSONObject) seeded.clone();
			copy.put("id", "O" + i);
			stub.server.store.list("shopOrders").add(copy);
		}
		Activity records = records("10001", "123456");
		GridView grid = tab(records, R.id.unpaidTab, SRUnpaidFragment.class).findViewById(R.id.listDataOrder);
		// The first page holds 6 of the 9.
		assertEquals(6, grid.getAdapter().getCount());
		// Selects the last loaded row and reports an idle scroll straight to the fragment, which
		// loads the rest: 6 plus the 3 left gives 9.
		grid.setSelection(5);
		await(() -> grid.getLastVisiblePosition() == 5);
		((SRUnpaidFragment) records.getFragmentManager().findFragmentById(R.id.fl_content))
				.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(() -> grid.getAdapter().getCount() == 9);
	}

	/** 10002 has no orders: each tab's first refresh ends, and the tab can be pulled again. */
	@Test
	public void emptyTabsEndTheirRefresh() {
		Activity records = records("10002", "654321");
		// Both tabs must end their first refresh with no orders; an enabled refresh layout and
		// grid show that a pull can start again.
		for (View v : new View[] { tab(records, R.id.unpaidTab, SRUnpaidFragment.class), tab(records, R.id.assessTab, SRAssessFragment.class) }) {
			assertTrue(v.findViewById(R.id.swiperefreshlayout).isEnabled());
			assertTrue(v.findViewById(R.id.listDataOrder).isEnabled());
		}
	}

	/** Records that were empty at first show the orders a pull brings. */
	@Test
	public void aPullAfterAnEmptyFirstLoadShowsTheOrders() {
		// Copies the seeded orders before clearing, so the first load finds none and the orders
		// can be put back afterwards.
		List<Object> orders = new ArrayList<Object>(stub.server.store.list("shopOrders"));
		stub.server.store.list("shopOrders").clear();
		Activity records = records("10001", "123456");
		// layoutLoadingOrder gone marks the end of the first load.
		await(() -> records.findViewById(R.id.layoutLoadingOrder).getVisibility() == View.GONE);
		assertEquals(0, count(records, R.id.listDataOrder));
		stub.server.store.list("shopOrders").addAll(orders);
		((SwipeRefreshLayout.OnRefreshListener) records.getFragmentManager().findFragmentById(R.id.fl_content)).onRefresh();
		await(() -> count(records, R.id.listDataOrder) == 2);
		assertEquals("星河数码馆", text(cell(records, R.id.listDataOrder, 1), R.id.shoper_record));
		assertTrue(records.findViewById(R.id.listDataOrder).isShown());
	}

	/** A tab that could not load shows its grid again once a pull brings its row. */
	@Test
	public void aTabShowsItsRowsAfterAFailedLoad() throws Exception {
		Activity records = records("10001", "123456");
		int closed;
		// Binding port 0 gets a free port, and the try block closes it, so nothing listens there.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		for (int tab : new int[] { R.id.unpaidTab, R.id.assessTab }) {
			// The stub is reached through the proxy port property, as restoring it to
			// stub.server.port() shows. Pointing the property at the closed port makes this tab's
			// load fail and show layoutNodataOrder.
			System.setProperty("http.proxyPort", String.valueOf(closed));
			View v = tab(records, tab, tab == R.id.unpaidTab ? SRUnpaidFragment.class : SRAssessFragment.class);
			assertEquals(View.VISIBLE, v.findViewById(R.id.layoutNodataOrder).getVisibility());
			// With the stub's port back, a pull loads the tab's one row and the grid is shown
			// again.
			System.setProperty("http.proxyPort", String.valueOf(stub.server.port()));
			((SwipeRefreshLayout.OnRefreshListener) records.getFragmentManager().findFragmentById(R.id.fl_content)).onRefresh();
			await(() -> count(records, R.id.listDataOrder) == 1);
			assertTrue(v.findViewById(R.id.listDataOrder).isShown());
		}
	}
}
