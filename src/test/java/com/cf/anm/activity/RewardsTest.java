/*
 * Covers the rewards feature against the stub server: the 打赏 tab of waybills with paging and pull
 * to refresh, publishing a reward and paying for it, claiming one, the ranking and records tabs,
 * and the home page's leaderboard and payment path. The rewards helper signs in and builds the
 * more page directly, whose 打赏 item starts the rewards screen. Lists may carry headers and
 * footers, so rows and row leave them out, and loaded waits until a list exists and holds the
 * expected number of rows. Balances are read from the store after each payment or claim.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static com.cf.anm.StubServerRule.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.dialog.OrderDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Rewards, from the more page's 打赏 item, the home page's 打赏 item and its ranking's 查看全部. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Signs in and opens the rewards screen from the more page's 打赏 item. */
	private static Activity rewards(String user, String pwd) {
		// The more page is built with setup, which takes it through create, start and resume,
		// rather than reached by tapping.
		StubServerRule.signIn(user, pwd);
		HomePageMoreAty more = Robolectric.buildActivity(HomePageMoreAty.class).setup().get();
		more.findViewById(R.id.dse).performClick();
		return StubServerRule.next();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** The rows of a list, without its header and footer. */
	private static int rows(ListView list) {
		// Returns -1 while no adapter is set, so loaded keeps waiting even when it expects 0 rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// Index i counts data rows only; header views come first in the adapter and are skipped.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static ListView loaded(Activity a, int id, int count) {
		// The list may be inflated only after the reply, so both its presence and its row count
		// are polled.
		StubServerRule.await(() -> a.findViewById(id) != null && rows((ListView) a.findViewById(id)) == count);
		return (ListView) a.findViewById(id);
	}

	private String balance(String user) {
		return stub.server.store.user(user).getString("balance");
	}

	/** Picks the sign time in the two dialogs that ll_ettime opens: now, days on. */
	private static void signTime(Activity release, int days) {
		// One tap opens a time and a date picker; the time is confirmed first, then the date is
		// set to today plus days and confirmed.
		release.findViewById(R.id.ll_ettime).performClick();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof TimePickerDialog && d.isShowing()) {
				((TimePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof DatePickerDialog && d.isShowing()) {
				((DatePickerDialog) d).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
				((DatePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
		}
		// Idling the main looper runs the work the dialogs posted, so the chosen time is in place
		// before the next tap.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rewardTabPagesTheSiteWaybills() {
		Activity main = rewards("10001", "123456");
		assertEquals("打赏", text(main, R.id.title));
		// The first page holds six waybills.
		ListView list = loaded(main, R.id.lv_rewards, 6);
		View first = row(list, 0);
		assertEquals("海淀网点", text(first, R.id.rewards_area));
		assertEquals("AN2026121701", text(first, R.id.rewards_num));
		assertEquals("2026-12-17 09:30", text(first, R.id.rewards_time));
		assertEquals("18.0kg", text(first, R.id.rewards_weight));
		assertEquals("65.00元", text(first, R.id.rewards_price));
		assertEquals("打赏", text(first, R.id.bt_rewards));
		// the footer brings the second page; its two waybills were rewarded already
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// The footer is the adapter's last position, so getCount() - 1 reaches it; the next page
		// takes rows from 6 to 8.
		StubServerRule.await(() -> rows(list) == 8);
		View last = row(list, 7);
		assertEquals("AN2026121001", text(last, R.id.rewards_num));
		assertEquals("已打赏", text(last, R.id.bt_rewards));
		// The button of a rewarded waybill is also disabled.
		assertFalse(last.findViewById(R.id.bt_rewards).isEnabled());
	}

	/** Drags the list down from its top by dy pixels and lets go. */
	private static void pull(View list, int dy) {
		long t = SystemClock.uptimeMillis();
		// The touch starts at y=20 and moves in two steps 50 ms apart; with dy=1000 it goes to
		// 520, then 1020, and lifts there.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 20 + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 20 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 20 + dy, 0));
	}

	@Test
	public void aPullAfterAnEmptyFirstLoadShowsTheWaybills() {
		// The seeded waybills are copied before clearing, so the first load is empty and they can
		// be put back for the pull.
		List<Object> waybills = new ArrayList<Object>(stub.server.store.list("rewardWaybills"));
		stub.server.store.list("rewardWaybills").clear();
		Activity main = rewards("10001", "123456");
		// An empty first load shows the no-data layout.
		StubServerRule.await(() -> main.findViewById(R.id.layoutNodata).getVisibility() == View.VISIBLE);
		stub.server.store.list("rewardWaybills").addAll(waybills);
		pull(main.findViewById(R.id.lv_rewards), 1000);
		ListView list = loaded(main, R.id.lv_rewards, 6);
		assertEquals("AN2026121701", text(row(list, 0), R.id.rewards_num));
		// Once the pull brings rows, the no-data layout is hidden again.
		assertEquals(View.GONE, main.findViewById(R.id.layoutNodata).getVisibility());
	}

	@Test
	public void publishingChecksTheInputAndPaysFromTheBalance() {
		Activity main = rewards("10001", "123456");
		row(loaded(main, R.id.lv_rewards, 6), 0).findViewById(R.id.bt_rewards).performClick();
		Activity release = StubServerRule.next();
		assertEquals("AN2026121701", text(release, R.id.fabu_num));
		assertEquals("床上用品", text(release, R.id.fabu_shopname));
		// The checks fire in this order: sign time, delivery need, pay password, sign time in the
		// future, then the password itself.
		release.findViewById(R.id.rewards_btn).performClick();
		toast("请指定签收时间");
		// A day back passes the first check but fails the future-time check later.
		signTime(release, -1);
		release.findViewById(R.id.rewards_btn).performClick();
		toast("请填写配送需求");
		type(release, R.id.et_need, "送货上门");
		release.findViewById(R.id.rewards_btn).performClick();
		toast("请填写支付密码");
		type(release, R.id.et_pwd, "111111");
		release.findViewById(R.id.rewards_btn).performClick();
		toast("签收时间必须大于当前时间");
		signTime(release, 1);
		release.findViewById(R.id.et_moeny2).performClick();
		release.findViewById(R.id.rewards_btn).performClick();
		toast("您输入的支付密码不正确");
		type(release, R.id.et_pwd, "135790");
		release.findViewById(R.id.rewards_btn).performClick();
		toast("发布成功");
		// The reward is paid from the balance: 520.00 - 30.00 = 490.00.
		assertEquals("490.00", balance("10001"));
		// Publishing opens a new rewards screen, where the first waybill now reads 已打赏.
		Activity again = StubServerRule.next();
		assertEquals("已打赏", text(row(loaded(again, R.id.lv_rewards, 6), 0), R.id.bt_rewards));
	}

	@Test
	public void publishingWithoutAPayPasswordAsksToSetOne() {
		// User 10003 has two waybills and no pay password, so the publish is refused whatever
		// password is typed.
		Activity main = rewards("10003", "888888");
		row(loaded(main, R.id.lv_rewards, 2), 0).findViewById(R.id.bt_rewards).performClick();
		Activity release = StubServerRule.next();
		signTime(release, 1);
		type(release, R.id.et_need, "尽快");
		type(release, R.id.et_pwd, "123456");
		release.findViewById(R.id.rewards_btn).performClick();
		toast("对不起 请您先设置支付密码");
	}

	@Test
	public void claimTabClaimsAWaitingReward() {
		Activity main = rewards("10001", "123456");
		main.findViewById(R.id.rewards_lingshang).performClick();
		// The 领赏 tab lists one reward waiting for this user.
		View r = row(loaded(main, R.id.lv_rewards2, 1), 0);
		assertEquals("丰台网点", text(r, R.id.rewards_area_ls));
		assertEquals("AN2026110601", text(r, R.id.rewards_num_ls));
		assertEquals("￥30.0", text(r, R.id.rewards_money_ls));
		r.findViewById(R.id.btn_ls).performClick();
		Activity claim = StubServerRule.next();
		assertEquals("30", text(claim, R.id.rewardAmount));
		assertEquals("家具", text(claim, R.id.commodityName));
		claim.findViewById(R.id.rewards_lsbtn).performClick();
		toast("领赏成功");
		// The claimed 30 is added: 520.00 + 30.00 = 550.00.
		assertEquals("550.00", balance("10001"));
		Activity after = StubServerRule.next();
		assertEquals("领赏", text(after, R.id.title));
		// The claim opens a new screen on the 领赏 tab, whose list is now empty.
		assertEquals(View.VISIBLE, after.findViewById(R.id.v_ls).getVisibility());
		StubServerRule.await(() -> after.findViewById(R.id.layoutNodata2).getVisibility() == View.VISIBLE);
	}

	@Test
	public void rankingTabShowsTheTopThreeThenAll() {
		Activity main = rewards("10001", "123456");
		main.findViewById(R.id.rewards_paiming).performClick();
		// The tab first shows three sites; ds_shuaX1 expands to all four.
		ListView list = loaded(main, R.id.ds_pm_data1, 3);
		assertEquals("1", text(row(list, 0), R.id.rank));
		assertEquals("朝阳网点", text(row(list, 0), R.id.dispatchsiteName));
		assertEquals("100", text(row(list, 0), R.id.paiming));
		assertEquals("朝阳网点", text(main, R.id.MyName1));
		main.findViewById(R.id.ds_shuaX1).performClick();
		// Checked without waiting, so the expansion takes place within the click.
		assertEquals(4, rows(list));
		assertEquals("石景山网点", text(row(list, 3), R.id.dispatchsiteName));
	}

	/** Opens the records pop-up of the 记录 tab and picks an item. */
	private static void record(Activity main, int item) {
		main.findViewById(R.id.rewards_record).performClick();
		// The records menu is a popup, reached through the application's latest popup window.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		// The child view, position and id all use the same index; item 0 opens reward records,
		// item 1 claim records.
		menu.performItemClick(menu.getChildAt(item), item, item);
	}

	@Test
	public void recordsShowRewardsAndClaimsWithTheirDetails() {
		Activity main = rewards("10001", "123456");
		record(main, 0);
		assertEquals("打赏记录", text(main, R.id.rewards_tv_jl));
		View r = row(loaded(main, R.id.lv_rewardss, 2), 0);
		assertEquals("丰台网点", text(r, R.id.dispatchsiteName));
		// The number view shows the waybill number after its 单号 label.
		assertEquals("单号：AN2026121001", text(r, R.id.money));
		assertEquals("进行中", text(r, R.id.date_));
		r.findViewById(R.id.rewards_record_item).performClick();
		Activity detail = StubServerRule.next();
		assertEquals("打赏记录", text(detail, R.id.title));
		assertEquals("进行中...", text(detail, R.id.rewards_status));
		assertEquals("图书", text(detail, R.id.sp_type));

		record(main, 1);
		// Three claim records; row 1 is completed and row 2 carries a rating.
		ListView claims = loaded(main, R.id.lv_rewardss2, 3);
		assertEquals("已完成", text(row(claims, 1), R.id.date_));
		row(claims, 1).findViewById(R.id.rewards_record_item).performClick();
		Activity done = StubServerRule.next();
		StubServerRule.await(() -> "已完成...".equals(text(done, R.id.rewards_status2)));
		assertEquals("领赏记录", text(done, R.id.title));
		assertEquals("AN2026120501", text(done, R.id.orderNumber2));
		// Applying from a completed claim shows a toast and finishes the detail screen.
		done.findViewById(R.id.rewards_lsbtn2).performClick();
		toast("申请成功!");
		assertTrue(done.isFinishing());
		row(claims, 2).findViewById(R.id.rewards_record_item).performClick();
		Activity rated = StubServerRule.next();
		// The rating block becomes visible only once the detail reply arrives.
		StubServerRule.await(() -> rated.findViewById(R.id.pjiaLin2).getVisibility() == View.VISIBLE);
		assertEquals("好评!", text(rated, R.id.rewards_pjia2));
	}

	@Test
	public void homeRankingShowsTheLeaderboard() {
		Activity home = StubServerRule.signIn("10001", "123456");
		home.findViewById(R.id.check_all_ds).performClick();
		Activity board = StubServerRule.next();
		assertEquals("打赏服务排行榜", text(board, R.id.title));
		ListView list = loaded(board, R.id.new_list_all, 4);
		// The totals arrive with the reply, so the amount is polled before the count is read.
		StubServerRule.await(() -> "230元".equals(text(board, R.id.rewards_tv_pm)));
		assertEquals("7", text(board, R.id.rewards_tv_ds));
		assertEquals("1", text(row(list, 0), R.id.ds_num));
		assertEquals("朝阳网点", text(row(list, 0), R.id.ds_name));
		assertEquals("100", text(row(list, 0), R.id.ds_moeny));
	}

	@Test
	public void homeRewardItemPaysThroughThePayScreen() {
		Activity home = StubServerRule.signIn("10001", "123456");
		home.findViewById(R.id.ds).performClick();
		Activity two = StubServerRule.next();
		ListView list = loaded(two, R.id.listData, 6);
		assertEquals("北京>北京", text(row(list, 0), R.id.addr));
		list.performItemClick(row(list, 0), 1, 1);
		Activity details = StubServerRule.next();
		assertEquals("海淀网点", text(details, R.id.endAddr));
		assertEquals("18.0(Kg)", text(details, R.id.shopWeight));
		details.findViewById(R.id.doDS).performClick();
		Activity pay = StubServerRule.next();
		// The pay screen fetches the balance; 520.00 is awaited before paying.
		StubServerRule.await(() -> "520.00元".equals(text(pay, R.id.yue)));
		type(pay, R.id.payAmount, "25");
		pay.findViewById(R.id.recharge_check).performClick();
		pay.findViewById(R.id.confirmPay).performClick();
		((TextView) OrderDialog.dialog.findViewById(R.id.payPassword)).setText("135790");
		// The password dialog is the one held in OrderDialog's static dialog field after the
		// confirm tap; its password is filled in before OK.
		OrderDialog.dialog.findViewById(R.id.ok).performClick();
		toast("支付成功");
		// 520.00 - 25.00 = 495.00.
		assertEquals("495.00", balance("10001"));
		Activity back = StubServerRule.next();
		ListView rewarded = loaded(back, R.id.listData, 6);
		View done = row(rewarded, 0);
		assertEquals("已打赏", text(done, R.id.reward));
		// the rewarded row's view, reused for an open waybill, looks as a new one does
		View reused = rewarded.getAdapter().getView(1 + rewarded.getHeaderViewsCount(), done, rewarded);
		// Binding position 1 into the rewarded row's view checks that the adapter resets both the
		// button text and its background colour.
		assertEquals("打赏", text(reused, R.id.reward));
		assertEquals(color(row(rewarded, 1)), color(reused));
	}

	private static int color(View row) {
		// The reward button's background must be a ColorDrawable; any other drawable makes this
		// cast fail.
		return ((ColorDrawable) row.findViewById(R.id.reward).getBackground()).getColor();
	}
}
