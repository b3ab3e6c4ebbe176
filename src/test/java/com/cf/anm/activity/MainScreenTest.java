/*
 * Exercises the main screen after sign-in: switching tabs between fragments, and leaving on a
 * second back press. It also covers the home banner and goods strip opening their screens, and the
 * message grid's paging, failed load, and refresh. The mall ad and browser screens are built
 * directly with their extras, and a user without messages sees the empty view. views walks a view
 * tree collecting shown views of one type, texts joins their text line by line, and fragment finds
 * a fragment by class; the tests poll these through StubServerRule.await while replies arrive.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.entity.Shoping_AdvertisementBean;
import com.cf.anm.fragment.MsgFragment;
import com.cf.anm.fragment.PersonCenterFragment;
import com.cf.anm.fragment.ShoopCarFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The main screen's tabs, the home banner and goods, the messages and their screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Walks depth-first, parent before children, adding each view of the given type whose isShown
	 * is true. Views that are hidden, or that sit inside a hidden parent, are left out. The same
	 * out list is filled and returned.
	 */
	private static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v) && v.isShown()) {
			out.add(type.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			views(((ViewGroup) v).getChildAt(i), type, out);
		}
		return out;
	}

	/**
	 * Each shown TextView's text is followed by a newline, in tree order, so tests can match a
	 * whole line such as a row's truncated message.
	 */
	private static String texts(View v) {
		StringBuilder b = new StringBuilder();
		for (TextView t : views(v, TextView.class, new ArrayList<TextView>())) {
			b.append(t.getText()).append('\n');
		}
		return b.toString();
	}

	/**
	 * Returns the first fragment of the class in the framework fragment manager, or null if none
	 * is added, so callers test for null before use.
	 */
	private static <T extends Fragment> T fragment(Activity a, Class<T> type) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	@Test
	public void tabsShowTheirScreensAndBackTwiceLeaves() {
		Activity main = StubServerRule.signIn("10001", "123456");
		main.findViewById(R.id.rbShoppCar).performClick();
		// The shopping car fragment must exist and be visible. After the person tab is chosen, it
		// stays added but hidden, as checked below.
		StubServerRule.await(() -> fragment(main, ShoopCarFragment.class) != null && fragment(main, ShoopCarFragment.class).isVisible());
		main.findViewById(R.id.rbPerson).performClick();
		StubServerRule.await(() -> fragment(main, PersonCenterFragment.class) != null
				&& texts(fragment(main, PersonCenterFragment.class).getView()).contains("王建国"));
		assertTrue(fragment(main, ShoopCarFragment.class).isHidden());

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, choosing the message tab is expected to add no MsgFragment at
		// all.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.rbMsg).performClick();
		assertEquals(null, fragment(main, MsgFragment.class));

		// The same event is sent twice. The first press only shows the toast and keeps the
		// activity; the second finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出安粉家园", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void bannerOpensTheShownAdAndGoodsOpenTheirDetails() {
		Activity main = StubServerRule.signIn("10001", "123456");
		ViewGroup banner = main.findViewById(R.id.slideshowView);
		// Waits first for the banner's ViewPager and then for at least one shown image before
		// turning the page.
		StubServerRule.await(() -> !views(banner, ViewPager.class, new ArrayList<ViewPager>()).isEmpty());
		StubServerRule.await(() -> views(banner, ImageView.class, new ArrayList<ImageView>()).size() > 0);
		// the page is turned and tapped in one turn of the main looper
		views(banner, ViewPager.class, new ArrayList<ViewPager>()).get(0).setCurrentItem(1);
		views(banner, ImageView.class, new ArrayList<ImageView>()).get(0).performClick();
		Activity ad = StubServerRule.next();
		assertTrue(ad instanceof Advertisement_Aty);
		assertEquals("安粉家园全新上线", ((TextView) ad.findViewById(R.id.adverisementTitle)).getText().toString());

		ViewGroup goods = main.findViewById(R.id.slideshowViewGoods);
		StubServerRule.await(() -> texts(goods).contains("五常大米5kg"));
		RecyclerView page = views(goods, RecyclerView.class, new ArrayList<RecyclerView>()).get(0);
		// The first item of the first shown RecyclerView in the goods strip is expected to start
		// the detail screen with goodsid G1001.
		page.getChildAt(0).performClick();
		Intent detail = started();
		assertEquals(Shoping_DetailsAty.class.getName(), detail.getComponent().getClassName());
		assertEquals("G1001", detail.getStringExtra("goodsid"));
		main.findViewById(R.id.tv_sale_goods).performClick();
		assertEquals(Goods_AllSaleAty.class.getName(), started().getComponent().getClassName());
		main.findViewById(R.id.tv_hot_goodss).performClick();
		assertEquals(Goods_AllHotAty.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void messagesPageAndOpenTheirDetail() throws IOException {
		// Binding to port 0 gets a free port, which is closed when the try block ends, so
		// connections to it are refused.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		Activity main = StubServerRule.signIn("10001", "123456");
		main.findViewById(R.id.rbMsg).performClick();
		// The first page of messages holds eight items.
		StubServerRule.await(() -> main.findViewById(R.id.listData) != null && ((GridView) main.findViewById(R.id.listData)).getCount() == 8);
		GridView list = main.findViewById(R.id.listData);
		// a row shows the first 18 characters of the message
		assertTrue(texts(list.getChildAt(0)).contains("本期网点运费结算已完成，请登录系统核\n"));
		MsgFragment msgs = fragment(main, MsgFragment.class);
		// The grid is scrolled to its last item, and onScrollStateChanged is called with 0 (the
		// idle state) to ask for the next page.
		list.setSelection(7);
		StubServerRule.await(() -> list.getLastVisiblePosition() == 7);
		// a failed load-more leaves the grid usable and the next one loads
		System.setProperty("http.proxyPort", String.valueOf(closed));
		msgs.onScrollStateChanged(list, 0);
		StubServerRule.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络连接失败"));
		assertTrue(list.isEnabled());
		assertFalse(main.findViewById(R.id.load_layout).isShown());
		// With the proxy port back on the stub server's port, the next load adds two messages for
		// ten in all, and onRefresh returns to the first page of eight.
		System.setProperty("http.proxyPort", String.valueOf(stub.server.port()));
		msgs.onScrollStateChanged(list, 0);
		StubServerRule.await(() -> list.getCount() == 10);
		msgs.onRefresh();
		StubServerRule.await(() -> list.getCount() == 8);

		// The detail screen shows the fixed header 阅读全文 above the message's own title.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity news = StubServerRule.next();
		assertEquals("阅读全文", ((TextView) news.findViewById(R.id.title)).getText().toString());
		assertEquals("网点结算通知", ((TextView) news.findViewById(R.id.newsdetail_title)).getText().toString());
	}

	@Test
	public void mallAdAndBrowserShowWhatTheyAreGiven() {
		// The ad screen is built directly with a Shoping_AdvertisementBean under the data extra,
		// without going through the main screen.
		Shoping_AdvertisementBean bean = new Shoping_AdvertisementBean();
		bean.setTitle("年货节");
		bean.setAdverisementContent("<p>满百减十</p>");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Advertisement_ShoopAty.class).putExtra("data", bean);
		Activity ad = Robolectric.buildActivity(Advertisement_ShoopAty.class, i).setup().get();
		assertEquals("年货节", ((TextView) ad.findViewById(R.id.adverisementTitle)).getText().toString());

		i = new Intent(RuntimeEnvironment.getApplication(), Web_BrowseAty.class).putExtra("url", "http://banking.carrier.example/upload/ad/ad3.html")
				.putExtra("title", "公益").putExtra("type", "");
		// The browser screen shows the title extra and loads the url extra into its WebView; type
		// is passed empty.
		Activity web = Robolectric.buildActivity(Web_BrowseAty.class, i).setup().get();
		assertEquals("公益", ((TextView) web.findViewById(R.id.title)).getText().toString());
		assertEquals("http://banking.carrier.example/upload/ad/ad3.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aUserWithoutMessagesSeesTheNoDataView() {
		// User 10003 has no messages, so the no-data layout shows, the grid is hidden and the
		// refresh spinner is stopped.
		Activity main = StubServerRule.signIn("10003", "888888");
		main.findViewById(R.id.rbMsg).performClick();
		StubServerRule.await(() -> main.findViewById(R.id.layoutNodata) != null && main.findViewById(R.id.layoutNodata).isShown());
		assertFalse(main.findViewById(R.id.listData).isShown());
		assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swiperefreshlayout)).isRefreshing());
	}
}
