/*
 * Exercises the crowdfunding screens through Robolectric against StubServerRule's stub server: the
 * paged project list with its totals, the detail screen's checks before support, and the purchases
 * tab of the records screen. Screens are either built directly with their extras or taken from
 * StubServerRule.next after a click. Every read of loaded data first waits with
 * StubServerRule.await. The detail helper opens a project by its allchipsId and returns only once
 * the title is filled, so a test can press the pay button at once. One test edits a project's
 * startTime in the stub store before opening it, to reach the not-yet-started case.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static com.cf.anm.activity.CharityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The crowdfunding list, a project's detail and its checks, my purchases (the records screen opened as the person centre opens it). */
@RunWith(RobolectricTestRunner.class)
public class CrowdfundingTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** A drag that ends at the bottom of the page. */
	private static void dragToBottom(ScrollView sv) {
		// Scrolling far past the content leaves the ScrollView at its bottom. The move and up
		// events that follow end a drag there, after which the list is expected to load its next
		// page, as the test checks.
		sv.scrollTo(0, 100000);
		sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private Activity detail(String id) {
		// allchipsId selects the project; the wait on a non-empty title means the detail's data
		// has arrived.
		Intent intent = new Intent().putExtra("allchipsId", id);
		Activity a = Robolectric.buildActivity(Crowdfunded_DetailAty.class, intent).setup().get();
		StubServerRule.await(() -> !text(a, R.id.tv_zhongchou_title).isEmpty());
		return a;
	}

	@Test
	public void listPagesToTheEndAndOpensAProject() {
		StubServerRule.signIn("10001", "123456");
		Activity list = Robolectric.buildActivity(Crowdfunded_MainAty.class, new Intent()).setup().get();
		ListView lv = list.findViewById(R.id.lv_zcinfo);
		// Waiting for row 5 means the first page of six rows is in before the count and the
		// summary figures tv_supportNum, tv_totalAmount and tv_totalAmountOne are read.
		row(list, R.id.lv_zcinfo, 5);
		assertEquals(6, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("￥45000元", text(first, R.id.tv_money));
		assertEquals("45%", text(first, R.id.tv_page));
		StubServerRule.await(() -> "320".equals(text(list, R.id.tv_supportNum)));
		assertEquals("240000.0", text(list, R.id.tv_totalAmount));
		assertEquals("60000.0", text(list, R.id.tv_totalAmountOne));

		// The first drag loads one more project, bringing the count to 7. A second drag finds no
		// further page, and the tv_loading footer says so.
		dragToBottom((ScrollView) list.findViewById(R.id.sv_detail));
		StubServerRule.await(() -> lv.getAdapter().getCount() == 7);
		dragToBottom((ScrollView) list.findViewById(R.id.sv_detail));
		assertEquals("没有更多了！", text(list, R.id.tv_loading));

		// Clicking the drawn first row opens its detail, which repeats the project's figures, such
		// as 45000 in details_people and a minimum support of 1000.0.
		first.performClick();
		Activity detail = StubServerRule.next();
		StubServerRule.await(() -> "城配车辆升级".equals(text(detail, R.id.tv_zhongchou_title)));
		assertEquals("45000", text(detail, R.id.details_people));
		assertEquals("55", text(detail, R.id.details_people_sy));
		assertEquals("支持￥1000.0", text(detail, R.id.details_money_min));
	}

	@Test
	public void supportChecksTheProjectThenThePayScreen() {
		StubServerRule.signIn("10001", "123456");
		// The start time is ten days ahead, formatted as yyyy-MM-dd HH:mm:ss. The sum 10 * 24 *
		// 3600 * 1000L is 864,000,000 ms and is computed as a long because the last factor is
		// long.
		String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 10 * 24 * 3600 * 1000L));
		stub.server.store.find("allchips", "allchipsId", "Z006").put("startTime", soon);
		// Pressing support on Z006, Z005 and Z003 each ends in its own toast: not yet started,
		// ended, and supporter limit reached.
		detail("Z006").findViewById(R.id.zc_pay_btn).performClick();
		assertEquals("该项目还未开始", ShadowToast.getTextOfLatestToast());
		detail("Z005").findViewById(R.id.zc_pay_btn).performClick();
		assertEquals("该项目已结束", ShadowToast.getTextOfLatestToast());
		detail("Z003").findViewById(R.id.zc_pay_btn).performClick();
		assertEquals("支持人数已达上限", ShadowToast.getTextOfLatestToast());

		// Z002 passes every check and opens Order_PayAty. With 2000 entered and recharge_check
		// ticked, confirming only toasts that the function is not open yet, so a crowdfunding
		// payment stops at this toast.
		detail("Z002").findViewById(R.id.zc_pay_btn).performClick();
		Activity pay = StubServerRule.next();
		assertTrue(pay instanceof Order_PayAty);
		((TextView) pay.findViewById(R.id.payAmount)).setText("2000");
		pay.findViewById(R.id.recharge_check).performClick();
		pay.findViewById(R.id.confirmPay).performClick();
		assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myPurchasesInTheRecordsTab() {
		StubServerRule.signIn("10001", "123456");
		Activity records = Robolectric.buildActivity(AccountInfo_RecordAty.class, new Intent()).setup().get();
		// lcRecord switches the records screen to purchases. The wait on textView_zhongchou means
		// that tab's layout is in place before rows are read from the same listData list.
		records.findViewById(R.id.lcRecord).performClick();
		StubServerRule.await(() -> records.findViewById(R.id.textView_zhongchou) != null);
		View first = row(records, R.id.listData, 0);
		assertEquals("城配车辆升级", text(first, R.id.zc_p_title));
		assertEquals("1000.0", text(first, R.id.zc_p_Money));
		assertEquals("安粉物流", text(first, R.id.zc_p_issuer));
		// The time is drawn as the stored timestamp with a trailing .0 fraction.
		assertEquals("2026-03-01 10:00:00.0", text(first, R.id.zc_p_time));
		assertEquals("快递柜铺设", text(row(records, R.id.listData, 1), R.id.zc_p_title));
		// and back to the donations tab
		records.findViewById(R.id.cishan).performClick();
		// After cishan switches back, the same listData holds donation rows again, read through
		// txtTitle.
		StubServerRule.await(() -> records.findViewById(R.id.textView_cishan) != null);
		assertEquals("爱心助学", text(row(records, R.id.listData, 0), R.id.txtTitle));
	}
}
