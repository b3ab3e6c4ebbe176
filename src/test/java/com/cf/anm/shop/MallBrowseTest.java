/*
 * Walks the mall side of the app against the stub server: the home grids, the specials and hot
 * lists, the category screens, the category pop-up and the search. It also holds static helpers
 * that the other shop tests import. mall() signs in and waits for the mall home, adapter and count
 * read a list's adapter without its header wrapper, and cell builds a row from that adapter. Tests
 * move between screens with next() and wait with await until the counts given by the stub data are
 * reached.
 */
package com.cf.anm.shop;

import static com.cf.anm.StubServerRule.await;
import static com.cf.anm.StubServerRule.next;
import static com.cf.anm.StubServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.activity.Goods_AllHotAty;
import com.cf.anm.activity.Goods_AllSaleAty;
import com.cf.anm.activity.Goods_CategoryAty;
import com.cf.anm.activity.Goods_CategoryMainAty;
import com.cf.anm.activity.Goods_MainAty;
import com.cf.anm.activity.Shoping_AllGoodsAty;
import com.cf.anm.activity.Shoping_AllGoodsItemAty;
import com.cf.anm.activity.Shoping_DetailsAty;
import com.cf.anm.activity.Shoping_SearchAty;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mall home, its lists, the categories and the search. */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Goods_MainAty home;

	@Before
	public void openMall() {
		home = mall();
	}

	/** Signed in as 10001, the home tab's mall tile opens the mall home with its four parts loaded. */
	static Goods_MainAty mall() {
		// The gw view on the screen that signIn returns starts the mall home.
		StubServerRule.signIn("10001", "123456").findViewById(R.id.gw).performClick();
		Goods_MainAty home = (Goods_MainAty) next();
		// The home is only handed back once all four parts have their full counts: 6 specials, 4
		// hot goods, 6 category cells and 4 category views.
		await(() -> count(home, R.id.gridview1) == 6 && count(home, R.id.gridview2) == 4
				&& count(home, R.id.shopLeiBie) == 6 && ((ViewGroup) home.findViewById(R.id.categarys)).getChildCount() == 4);
		return home;
	}

	/**
	 * Gives null when the view is missing or its adapter is not a ListAdapter. A list with headers
	 * or footers is unwrapped, so counts and positions cover the data alone.
	 */
	static ListAdapter adapter(Activity a, int id) {
		AdapterView<?> v = a.findViewById(id);
		ListAdapter ad = v != null && v.getAdapter() instanceof ListAdapter ? (ListAdapter) v.getAdapter() : null;
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/**
	 * -1 stands for no adapter yet, so a wait such as count(...) == 2 keeps waiting instead of
	 * failing on null; 0 means loaded and empty.
	 */
	static int count(Activity a, int id) {
		ListAdapter ad = adapter(a, id);
		return ad == null ? -1 : ad.getCount();
	}

	/**
	 * Builds the row fresh from the adapter with no view to reuse, so it works for rows that are
	 * not laid out or are off screen.
	 */
	static View cell(Activity a, int grid, int position) {
		return adapter(a, grid).getView(position, null, (AdapterView<?>) a.findViewById(grid));
	}

	@Test
	public void homeListsOpenTheSpecialsAndHotGoods() {
		assertEquals("五常大米5kg", text(cell(home, R.id.gridview1, 0), R.id.name_tv));
		// The specials footer opens the full list, with 8 goods against the 6 on the home.
		home.findViewById(R.id.ll_tj_foot).performClick();
		Goods_AllSaleAty sale = (Goods_AllSaleAty) next();
		await(() -> count(sale, R.id.my_shop_grid) == 8);
		assertEquals("特价清仓", text(sale, R.id.tv_newaddress_title));
		assertEquals("39.90元", text(cell(sale, R.id.my_shop_grid, 0), R.id.price_tv));

		home.findViewById(R.id.ll_rq_foot).performClick();
		Goods_AllHotAty hot = (Goods_AllHotAty) next();
		// The full hot list holds 4 goods.
		await(() -> count(hot, R.id.my_shop_grid) == 4);
		// best selling first
		assertEquals("纯牛奶250ml×12", text(cell(hot, R.id.my_shop_grid, 0), R.id.name_tv));
	}

	@Test
	public void categoriesShowTheirSubCategoriesAndGoods() {
		// Category cell 0 opens its goods, two in all, with one tab for each of its two
		// sub-categories.
		cell(home, R.id.shopLeiBie, 0).findViewById(R.id.goodtypeLin).performClick();
		Shoping_AllGoodsAty cat = (Shoping_AllGoodsAty) next();
		assertEquals("食品饮料", text(cat, R.id.tv_newaddress_title));
		await(() -> count(cat, R.id.my_shop_grid) == 2);
		RecyclerView tabs = cat.findViewById(R.id.shopRecyclerView);
		assertEquals(2, tabs.getAdapter().getItemCount());
		// tapping the tab already shown keeps its goods
		await(() -> tabs.findViewHolderForAdapterPosition(0) != null);
		tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertEquals(2, count(cat, R.id.my_shop_grid));
		((AdapterView<?>) cat.findViewById(R.id.my_shop_grid)).performItemClick(null, 1, 1);
		assertTrue(next() instanceof Shoping_DetailsAty);

		// the last cell opens all categories; a sub-category there opens its goods
		cell(home, R.id.shopLeiBie, 5).findViewById(R.id.goodtypeLin).performClick();
		// Cell 5, the last of the six, opens the full list of 5 categories. Row 0's inner grid
		// lists that category's sub-categories, and item 1 opens its goods.
		Goods_CategoryMainAty all = (Goods_CategoryMainAty) next();
		await(() -> count(all, R.id.listData) == 5);
		View row = cell(all, R.id.listData, 0);
		assertEquals("食品饮料", text(row, R.id.goodscategry11));
		AdapterView<?> subs = row.findViewById(R.id.my_list_gv);
		subs.performItemClick(null, 1, 1);
		Shoping_AllGoodsItemAty item = (Shoping_AllGoodsItemAty) next();
		assertEquals("乳品饮料", text(item, R.id.tv_newaddress_title));
		await(() -> count(item, R.id.my_shop_grid) == 1);
		assertEquals("纯牛奶250ml×12", text(cell(item, R.id.my_shop_grid, 0), R.id.name_tv));
	}

	@Test
	public void searchNeedsAWordAndOpensTheGoods() {
		// The search handlers take a View and are called directly with null.
		home.jump2Search(null);
		Shoping_SearchAty search = (Shoping_SearchAty) next();
		((TextView) search.findViewById(R.id.et_content)).setText("  ");
		// Whitespace alone counts as empty.
		search.search(null);
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) search.findViewById(R.id.et_content)).setText("星河");
		search.search(null);
		// Five hits; cell 3 opens goods with stock 40 and the 129.00-199.00 range.
		await(() -> count(search, R.id.gv_search) == 5);
		assertEquals("保温杯500ml", text(cell(search, R.id.gv_search, 0), R.id.name_tv));
		AdapterView<?> grid = search.findViewById(R.id.gv_search);
		grid.performItemClick(null, 3, 3);
		Shoping_DetailsAty details = (Shoping_DetailsAty) next();
		await(() -> text(details, R.id.tv_kucun).equals("库存40件"));
		assertTrue(text(details, R.id.price).startsWith("￥129.00-199.00"));

		// a search without hits shows none of the last one's goods
		((TextView) search.findViewById(R.id.et_content)).setText("无此商品xyz");
		// A search with no hits empties the grid and shows tv_null; searching again refills the
		// grid and keeps xyyc_gone hidden.
		search.search(null);
		await(() -> count(search, R.id.gv_search) == 0);
		assertTrue(search.findViewById(R.id.tv_null).isShown());
		((TextView) search.findViewById(R.id.et_content)).setText("星河");
		search.search(null);
		await(() -> count(search, R.id.gv_search) == 5);
		assertEquals(View.GONE, search.findViewById(R.id.xyyc_gone).getVisibility());
	}

	/** The categories header opens the category list; a row's pop-up lists its sub-categories. */
	@Test
	public void categoryListPopsUpTheSubCategories() {
		// shop_img1 opens the category list.
		home.findViewById(R.id.shop_img1).performClick();
		Goods_CategoryAty cat = (Goods_CategoryAty) next();
		ListView list = cat.findViewById(R.id.listData);
		// Waits until at least three rows are laid out, then subtracts the first visible position
		// from the child index to reach adapter position 2.
		await(() -> list.getChildCount() > 2);
		View row = list.getChildAt(2 - list.getFirstVisiblePosition());
		assertEquals("riyong", text(row, R.id.goodscategry));
		// a tap on the name opens the pop-up as a tap on the row does
		row.findViewById(R.id.goodscategry).performClick();
		// The name's own click opens a pop-up; the row's item click then pops up the sub-category
		// grid, read from the newest pop-up window.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		list.performItemClick(row, 2, 2);
		AdapterView<?> subs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gv_province);
		// The pop-up reuses the gv_province id; item 1 of its 2 sub-categories opens that
		// sub-category's goods.
		await(() -> subs.getAdapter() != null && subs.getAdapter().getCount() == 2);
		subs.performItemClick(null, 1, 1);
		Shoping_AllGoodsItemAty item = (Shoping_AllGoodsItemAty) next();
		assertEquals("生活用品", text(item, R.id.tv_newaddress_title));
		await(() -> count(item, R.id.my_shop_grid) == 1);
	}
}
