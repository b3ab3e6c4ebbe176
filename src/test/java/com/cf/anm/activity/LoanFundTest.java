/*
 * Drives the fund loan flow through its four screens under Robolectric, against the rule's stub
 * server. flowOne opens step one from the loans screen, flowTwo builds on flowOne, and next fills
 * step two and moves to step three, so each helper depends on the one before it. The tests check
 * each step's field checks and the intent extras carried forward. They also check the upload and
 * submission of attachments and what the server store then holds, that an upload reply lands in
 * its own slot, and the blank form download to Loan_FlowOneAty.SDPATH.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static com.cf.anm.StubServerRule.toast;
import static com.cf.anm.activity.LoanCarTest.attach;
import static com.cf.anm.activity.LoanCarTest.loans;
import static com.cf.anm.activity.LoanCarTest.pick;
import static com.cf.anm.activity.LoanCarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** The fund loan from the loans screen to the last step. */
@RunWith(RobolectricTestRunner.class)
public class LoanFundTest {

	/**
	 * A new rule is made for each test; stub.server.store is how the tests read and change the
	 * server's data.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Signs in as 10001 and taps the fund flow entry. The step one screen is returned only once
	 * its branch field is non-empty, so callers read loaded values rather than blank fields.
	 */
	static Activity flowOne() {
		loans("10001", "123456").findViewById(R.id.fund_flow).performClick();
		Activity one = StubServerRule.next();
		StubServerRule.await(() -> !text(one, R.id.fund_flow_branchId).isEmpty());
		return one;
	}

	/**
	 * Moves on from a loaded step one and waits until the repayment spinner has a selected item,
	 * so step two tests can read or change the period.
	 */
	static Activity flowTwo() {
		flowOne().findViewById(R.id.fund_flow_button_next).performClick();
		Activity two = StubServerRule.next();
		StubServerRule.await(() -> ((Spinner) two.findViewById(R.id.fund_flow_repaymentTime)).getSelectedItem() != null);
		return two;
	}

	/** Step 2 filled: 50000 over the second period */
	static Activity next(Activity two) {
		((TextView) two.findViewById(R.id.fund_flow_loanMoney)).setText("50000");
		((Spinner) two.findViewById(R.id.fund_flow_repaymentTime)).setSelection(1);
		// Runs 100 ms of queued main looper work so the new spinner selection is processed before
		// the next click reads the form.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		two.findViewById(R.id.fund_flow_button_next).performClick();
		return StubServerRule.next();
	}

	/**
	 * User 10003 is expected to be refused at the eligibility check, with the reason shown in a
	 * toast and no step one screen.
	 */
	@Test
	public void eligibilitySaysWhyNot() {
		loans("10003", "888888").findViewById(R.id.fund_flow).performClick();
		toast("不能申请，原因：网点入网未满一年，暂不能申请");
	}

	@Test
	public void fundStepOneChecksEachField() {
		Activity one = flowOne();
		assertTrue(one instanceof Loan_FlowOneAty);
		assertEquals("北京朝阳区", text(one, R.id.fund_flow_belongArea));
		TextView head = one.findViewById(R.id.fund_flow_head);
		TextView date = one.findViewById(R.id.fund_flow_activatedTime);
		TextView card = one.findViewById(R.id.fund_flow_headCarNo);
		// A single space is expected to count as an empty person in charge.
		head.setText(" ");
		one.findViewById(R.id.fund_flow_button_next).performClick();
		assertEquals("负责人不能为空", ShadowToast.getTextOfLatestToast());
		head.setText("王建国");
		// A future activation date is refused before the ID number is checked.
		date.setText("2099-01-01");
		one.findViewById(R.id.fund_flow_button_next).performClick();
		assertEquals("入网时间应大于当前时间", ShadowToast.getTextOfLatestToast());
		date.setText("2015-03-18");
		// An 18-character number ending in Y is rejected, while the 15-digit number below passes
		// and reaches step two as the fund_flow_headCarNo extra.
		card.setText("11010519800315001Y");
		one.findViewById(R.id.fund_flow_button_next).performClick();
		assertEquals("请输入正确的负责人身份证！", ShadowToast.getTextOfLatestToast());
		card.setText("110105198003150");
		one.findViewById(R.id.fund_flow_button_next).performClick();
		Activity two = StubServerRule.next();
		assertTrue(two instanceof Loan_FlowTwoAty);
		assertEquals("110105198003150", two.getIntent().getStringExtra("fund_flow_headCarNo"));
	}

	@Test
	public void fundStepTwoTakesAmountAndPeriod() {
		Activity two = flowTwo();
		assertEquals("6个月", ((Spinner) two.findViewById(R.id.fund_flow_repaymentTime)).getSelectedItem().toString());
		// With the amount left empty, the click shows the message and no step three is started.
		two.findViewById(R.id.fund_flow_button_next).performClick();
		assertEquals("贷款金额不能为空", ShadowToast.getTextOfLatestToast());
		Activity three = next(two);
		assertTrue(three instanceof Loan_FlowThreeAty);
		assertEquals("50000", three.getIntent().getStringExtra("fund_flow_loanMoney1"));
		// The second period of the spinner is sent on as the string 12, while the first item shows
		// as 6个月.
		assertEquals("12", three.getIntent().getStringExtra("fund_flow_repaymentTime1"));
	}

	@Test
	public void attachmentsAreUploadedAndSubmitted() throws IOException {
		Activity two = flowTwo();
		Activity three = next(two);
		three.findViewById(R.id.fund_flow_button_next).performClick();
		// With no attachment at all the click gives one message. With only the ID card it asks for
		// the required red-marked ones, so the account book is attached through the loanbook entry
		// before submitting again.
		assertEquals("无附件不能上传", ShadowToast.getTextOfLatestToast());
		attach(three, R.id.fund_flow_image_idcard1, "身份证.jpg");
		three.findViewById(R.id.fund_flow_button_next).performClick();
		assertEquals("红色标志的为必须上传附件!", ShadowToast.getTextOfLatestToast());
		three.findViewById(R.id.fund_flow_loanbook).performClick();
		attach(three, R.id.fund_flow_image_loanbook1, "账本.pdf");
		three.findViewById(R.id.fund_flow_button_next).performClick();
		// After the upload succeeds, step four opens with its waiting view shown and its success
		// view hidden.
		toast("上传成功");
		Activity four = StubServerRule.next();
		assertTrue(four instanceof Loan_FlowFourAty);
		assertTrue(four.findViewById(R.id.fund_flow_wait).isShown());
		assertFalse(four.findViewById(R.id.fund_flow_success).isShown());
		// The stored application M002 keeps the sort numbers and file names of both attachments
		// comma-joined, in the same order, together with the amount and period from step two.
		JSONObject app = stub.server.store.find("loanMoneyApplies", "loanMoneyId", "M002");
		assertEquals("1,14", app.getString("sortNo"));
		assertEquals("身份证.jpg,账本.pdf", app.getString("materialFileName"));
		assertEquals("50000", app.getString("loanMoney"));
		assertEquals("12", app.getString("repaymentTime"));
		// back closes every step
		four.findViewById(R.id.back).performClick();
		// Loan_FlowOneAty.instance is read because this test holds no reference to the step one
		// activity that flowTwo started.
		assertTrue(four.isFinishing() && three.isFinishing() && two.isFinishing() && Loan_FlowOneAty.instance.isFinishing());
	}

	@Test
	public void uploadReplyGoesToItsOwnSlot() throws IOException {
		Activity three = next(flowTwo());
		// the second slot is tapped before the first one's upload answers
		pick(three, R.id.fund_flow_image_idcard1, "身份证.jpg");
		three.findViewById(R.id.fund_flow_image_idcard2).performClick();
		// Waits until either slot shows text, then requires that the first slot got the file name
		// and the second stayed empty.
		StubServerRule.await(() -> !text(three, R.id.fund_flow_image_idcard1).isEmpty() || !text(three, R.id.fund_flow_image_idcard2).isEmpty());
		assertEquals("身份证.jpg", text(three, R.id.fund_flow_image_idcard1));
		assertEquals("", text(three, R.id.fund_flow_image_idcard2));
	}

	@Test
	public void blankFormIsDownloaded() {
		Activity one = flowOne();
		// The download needs mounted external storage, so the state is set before the button is
		// tapped and the dialog confirmed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		one.findViewById(R.id.load_info).performClick();
		tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		toast("下载成功,路径为：" + Loan_FlowOneAty.SDPATH);
		// A non-empty file at SDPATH shows the form was written, not only announced by the toast.
		assertTrue(new File(Loan_FlowOneAty.SDPATH).length() > 0);
	}
}
