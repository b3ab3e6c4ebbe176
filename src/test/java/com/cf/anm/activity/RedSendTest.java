/*
 * Drives the two send screens behind the hub's buttons, from input checks to paying on a numeric
 * pad, then reads the new packet and the balance back from the stub server's store. Recipients are
 * chosen in a picker activity showing a tree list: pick walks each path from region down to
 * person, opening a node only when its child is not yet visible, and checks the last entry's
 * checkbox. The picker is started for a result, so back hands its result to the calling screen
 * after the OK or back tap has finished it. The pay pad is found through the latest dialog and
 * pressed digit by digit.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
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

import java.util.TreeSet;

/** Sending a lucky or an ordinary packet, picking its recipients. */
@RunWith(RobolectricTestRunner.class)
public class RedSendTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Signs in as 10001, opens the hub and the send screen behind the given button. */
	private Activity sendScreen(int button) {
		Activity main = StubServerRule.signIn("10001", "123456");
		main.findViewById(R.id.hongbao).performClick();
		Activity hub = StubServerRule.next();
		hub.findViewById(button).performClick();
		return StubServerRule.next();
	}

	/** The visible tree row showing name. */
	private static View row(ListView lv, String name) {
		// Binds each position anew and compares item_text; only rows of expanded nodes are in the
		// adapter, so a collapsed child is not found.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (name.equals(text(v, R.id.item_text))) {
				// Stores the position on the view under the item_text key, so open can click the
				// row by index.
				v.setTag(R.id.item_text, i);
				return v;
			}
		}
		// Callers that only probe for a row catch this error, as open and rowOrNull do.
		throw new AssertionError("no row " + name);
	}

	/** Taps a tree row and waits for its children. */
	private static void open(ListView lv, String name, String child) {
		// Clicking the position opens the node; the await repeats until the child row appears in
		// the adapter.
		lv.performItemClick(null, (Integer) row(lv, name).getTag(R.id.item_text), 0);
		StubServerRule.await(() -> {
			try {
				return row(lv, child) != null;
			} catch (AssertionError e) {
				return false;
			}
		});
	}

	/** Opens the picker from the caller, checks the persons under their outlets and taps OK into the caller. */
	private static Activity pick(Activity caller, int favoree, String[]... paths) {
		caller.findViewById(favoree).performClick();
		Activity picker = StubServerRule.next();
		ListView lv = picker.findViewById(R.id.mRedPageckListview);
		StubServerRule.await(() -> lv.getAdapter() != null);
		for (String[] p : paths) {
			// Walks consecutive pairs of the path; if the next entry already shows, its parent is
			// open from an earlier path and is not tapped. In the lucky test the second path
			// shares only 北京市, so that step is skipped and the two nodes below it are opened.
			for (int i = 0; i + 1 < p.length; i++) {
				if (rowOrNull(lv, p[i + 1]) != null) {
					continue;
				}
				open(lv, p[i], p[i + 1]);
			}
			((CheckBox) row(lv, p[p.length - 1]).findViewById(R.id.checkbox)).setChecked(true);
		}
		return picker;
	}

	private static View rowOrNull(ListView lv, String name) {
		try {
			return row(lv, name);
		} catch (AssertionError e) {
			return null;
		}
	}

	/** Hands the picker's result back to the caller, as the system does when it finishes. */
	private static void back(Activity caller, Activity picker) {
		// Makes sure the tap really ended the picker before its result is taken.
		assertTrue(picker.isFinishing());
		// receiveResult matches the picker's intent to the caller's startActivityForResult call
		// and delivers the picker's result code and data to the caller's onActivityResult.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static void pay(Activity a, int button, String toast) {
		a.findViewById(button).performClick();
		// The toast is read right after the click, so these checks must finish without a server
		// round trip.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void pad(String digits) {
		// The keys live in the pay dialog, reached through the root view of pay_sure.
		View pad = ShadowDialog.getLatestDialog().findViewById(R.id.pay_sure).getRootView();
		int[] keys = { R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three,
				R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
				R.id.pay_keyboard_eight, R.id.pay_keyboard_nine };
		for (char c : digits.toCharArray()) {
			// c - '0' turns a digit into its key index, so '3' presses keys[3]; a character other
			// than a digit falls outside the array.
			pad.findViewById(keys[c - '0']).performClick();
		}
	}

	@Test
	public void luckyPacketChecksEveryInputThenTakesTheBalance() {
		Activity a = sendScreen(R.id.Fightluck);
		assertTrue(a instanceof EmitRed_FightluckActivity);
		// With nothing filled in, the recipients check fails first.
		pay(a, R.id.ft_hb_pay, "受益人不能为空！");
		Activity picker = pick(a, R.id.iv_luck_favoree, new String[] { "北京市", "北京分拨中心", "海淀网点", "李红" },
				new String[] { "北京市", "北京南分拨中心", "丰台网点", "赵强" });
		picker.findViewById(R.id.okBtn).performClick();
		back(a, picker);
		// Two persons were checked, one per path.
		assertEquals("2人", text(a, R.id.tv_hongbao));
		pay(a, R.id.ft_hb_pay, "红包金额不能为空！");
		type(a, R.id.et_redTotalMoney, "10");
		// The total is shown with two decimals as soon as it is typed.
		assertEquals("￥10.00", text(a, R.id.textView2));
		pay(a, R.id.ft_hb_pay, "红包数不能为空！");
		type(a, R.id.et_redTotalNum, "0");
		pay(a, R.id.ft_hb_pay, "红包数为0！");
		type(a, R.id.et_redTotalNum, "3");
		// Three packets for two recipients are refused; 1.5 is then refused as not a whole number.
		pay(a, R.id.ft_hb_pay, "红包数不能大于人数！");
		type(a, R.id.et_redTotalNum, "1.5");
		pay(a, R.id.ft_hb_pay, "红包数必须为整数！");
		type(a, R.id.et_redTotalMoney, "0.01");
		type(a, R.id.et_redTotalNum, "2");
		// 0.01 split into 2 packets gives less than 0.01 each, so the minimum check fires.
		pay(a, R.id.ft_hb_pay, "金额不能少于0.01元!");

		type(a, R.id.et_redTotalMoney, "10");
		a.findViewById(R.id.ft_hb_pay).performClick();
		// Cancelling the pad aborts with a toast and sends nothing.
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_cancel).performClick();
		assertEquals("交易已取消", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.ft_hb_pay).performClick();
		pad("111111");
		StubServerRule.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.notice_title) != null);
		Dialog wrong = ShadowDialog.getLatestDialog();
		// A wrong pay password shows a notice dialog, whose title is read through that dialog's
		// root view.
		assertEquals("密码错误", text(wrong.findViewById(R.id.notice_title).getRootView(), R.id.notice_title));
		wrong.findViewById(R.id.notice_cancel).performClick();
		pad("135790");
		StubServerRule.await(() -> "交易成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		// The store held four packets before, so the new one is the fifth and gets the id R1005.
		StubServerRule.await(() -> stub.server.store.list("redPackets").size() == 5);
		JSONObject sent = stub.server.store.find("redPackets", "id", "R1005");
		assertEquals("1", sent.getString("redType"));
		assertEquals("恭喜发财，大吉大利", sent.getString("redState"));
		// Recipients are compared as a sorted set, so their order in the request does not matter.
		assertEquals("[10002, 10003]", new TreeSet<Object>(sent.getJSONArray("recipients")).toString());
		// 520.00 less the 10.00 sent.
		assertEquals("510.00", stub.server.store.user("10001").getString("balance"));
	}

	@Test
	public void ordinaryPacketPickerCountsThePersonsAndBackGivesNone() {
		Activity a = sendScreen(R.id.ordinary);
		assertTrue(a instanceof OrdinaryActivity);
		a.findViewById(R.id.iv_ordinary_favoree).performClick();
		Activity none = StubServerRule.next();
		StubServerRule.await(() -> ((ListView) none.findViewById(R.id.mRedPageckListview)).getAdapter() != null);
		// Leaving through the back button returns no selection, so the send screen asks for
		// recipients.
		none.findViewById(R.id.redPageckBack).performClick();
		back(a, none);
		assertEquals("请选择接收红包的人！", ShadowToast.getTextOfLatestToast());

		// Here the second path shares both upper levels, so only 朝阳网点 is opened.
		Activity picker = pick(a, R.id.iv_ordinary_favoree, new String[] { "北京市", "北京分拨中心", "海淀网点", "李红" },
				new String[] { "北京市", "北京分拨中心", "朝阳网点", "王建国" });
		StubServerRule.await(() -> "已选择人数:2人".equals(text(picker, R.id.countText)));
		assertEquals(View.VISIBLE, picker.findViewById(R.id.saveDatasLin).getVisibility());
		ListView lv = picker.findViewById(R.id.mRedPageckListview);
		// Outlet rows hide their checkbox; only persons can be chosen.
		assertEquals(View.GONE, row(lv, "海淀网点").findViewById(R.id.checkbox).getVisibility());
		((CheckBox) row(lv, "王建国").findViewById(R.id.checkbox)).setChecked(false);
		// Unchecking one person brings the count down to 1.
		StubServerRule.await(() -> "已选择人数:1人".equals(text(picker, R.id.countText)));
		picker.findViewById(R.id.okBtn).performClick();
		back(a, picker);
		assertEquals("1人", text(a, R.id.et_hongbao));

		type(a, R.id.et_redTotalMoney_ord, "600");
		type(a, R.id.et_redTotalNum_ord, "1");
		// 600 is above the 520.00 balance, so even the right password ends in 余额不足 and nothing is
		// sent.
		a.findViewById(R.id.btn_money).performClick();
		pad("135790");
		StubServerRule.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.et_redTotalMoney_ord, "8.8");
		type(a, R.id.et_redState, "节日快乐");
		a.findViewById(R.id.btn_money).performClick();
		pad("135790");
		StubServerRule.await(() -> stub.server.store.find("redPackets", "id", "R1005") != null);
		JSONObject sent = stub.server.store.find("redPackets", "id", "R1005");
		assertEquals("0", sent.getString("redType"));
		assertEquals("节日快乐", sent.getString("redState"));
		// 8.8 is stored with two decimals, and 520.00 - 8.80 = 511.20 remains.
		assertEquals("8.80", sent.getString("redTotalMoney"));
		assertEquals("511.20", stub.server.store.user("10001").getString("balance"));
	}
}
