/*
 * Walks the car-loan application through Robolectric against StubServerRule's stub server:
 * eligibility on the loans screen, field checks on step one, pricing on both tabs of step two,
 * attachments on step three, and the last step. The static helpers build on one another (loans,
 * carOne, carTwo, carThree). Each one clicks next on the previous step and takes the started
 * screen from StubServerRule.next, so a test can start at whichever step it checks. Steps pass
 * their data forward in intent extras, json from step one and obj from step two, which the tests
 * parse with fastjson. File picks are answered through the activity's shadow with a file written
 * to the cache dir, and finished uploads show in the slot's text and in the stub store.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static com.cf.anm.StubServerRule.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

/** The car loan from the loans screen to the last step. */
@RunWith(RobolectricTestRunner.class)
public class LoanCarTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Signs in and opens the loans screen with the intent that HomePageMoreAty's dk row gives. */
	static Loan_MainAty loans(String user, String password) {
		Activity main = StubServerRule.signIn(user, password);
		// setup() takes the loans screen through create, start and resume, so its views are ready
		// for a click.
		return Robolectric.buildActivity(Loan_MainAty.class, new Intent(main, Loan_MainAty.class)).setup().get();
	}

	/** The first step, prefilled from the user's branch */
	static Activity carOne() {
		// The wait on loan_one_id means the branch data has arrived; callers press next at once
		// and rely on it.
		loans("10001", "123456").findViewById(R.id.index_next).performClick();
		Activity one = StubServerRule.next();
		StubServerRule.await(() -> !text(one, R.id.loan_one_id).isEmpty());
		return one;
	}

	@Test
	public void eligibilitySaysWhyNot() {
		// User 10003 is refused with the reason the server gives: the outlet has been in the
		// network for less than a year.
		loans("10003", "888888").findViewById(R.id.index_next).performClick();
		toast("不能申请:网点入网未满一年，暂不能申请");
	}

	@Test
	public void carStepOneChecksEachField() {
		Activity one = carOne();
		assertTrue(one instanceof Loan_CarOneAty);
		assertEquals("朝阳网点", text(one, R.id.loan_one_name));
		assertEquals("2015-03-18", text(one, R.id.loan_one_Rtime));
		TextView id = one.findViewById(R.id.loan_one_id);
		TextView card = one.findViewById(R.id.loan_one_Cid);
		// Fields are checked in this order: an empty outlet number, then a join date after today,
		// then the ID card. Each failing check only toasts and stays on step one.
		id.setText("");
		one.findViewById(R.id.loan2_next).performClick();
		assertEquals("请输入网点编号！", ShadowToast.getTextOfLatestToast());
		id.setText("S1001");
		one.findViewById(R.id.loan_one_Rtime).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so month 0 is January; the chosen day lies in the
		// future, which the next check rejects.
		picker.updateDate(2099, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StubServerRule.await(() -> "2099-01-01".equals(text(one, R.id.loan_one_Rtime)));
		one.findViewById(R.id.loan2_next).performClick();
		assertEquals("入网时间应大于当前时间", ShadowToast.getTextOfLatestToast());
		((TextView) one.findViewById(R.id.loan_one_Rtime)).setText("2015-03-18");
		// A 16-character card is refused. The 18-character one ending in X passes, and step two
		// opens.
		card.setText("1101051980031500");
		one.findViewById(R.id.loan2_next).performClick();
		assertEquals("请输入正确的负责人身份证！", ShadowToast.getTextOfLatestToast());
		card.setText("11010519800315001X");
		one.findViewById(R.id.loan2_next).performClick();
		Activity two = StubServerRule.next();
		assertTrue(two instanceof Loan_CarTwoAty);
		// Step one hands its form on as the json extra, with the prefilled head and the branchId
		// typed here.
		JSONObject json = JSON.parseObject(two.getIntent().getStringExtra("json"));
		assertEquals("王建国", json.getString("head"));
		assertEquals("S1001", json.getString("branchId"));
	}

	static Activity carTwo() {
		// Step one's prefilled values pass every check, so a bare next reaches step two.
		carOne().findViewById(R.id.loan2_next).performClick();
		return StubServerRule.next();
	}

	static void tap(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		// Idling the main looper lets work posted by the button run before the caller checks
		// toasts or dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The partner tab priced for two of the first model with its first insurance, on to step 3 */
	static Activity carThree() {
		Activity two = carTwo();
		GridView safe = two.findViewById(R.id.loan_two_safe);
		// Both insurance rows must be drawn before the first one can be ticked.
		StubServerRule.await(() -> safe.getChildCount() == 2);
		((TextView) two.findViewById(R.id.loan_two_number)).setText("2");
		safe.getChildAt(0).findViewById(R.id.loan_car_check).performClick();
		two.findViewById(R.id.loan2_two_next).performClick();
		return StubServerRule.next();
	}

	/** picks the file for the slot as the system picker would; its upload is left running */
	static void pick(Activity a, int slot, String name) throws IOException {
		File f = new File(a.getCacheDir(), name);
		Files.write(f.toPath(), ("材料 " + name).getBytes(StandardCharsets.UTF_8));
		a.findViewById(slot).performClick();
		// Clicking the slot must start a picker for a result. That request is answered with
		// RESULT_OK and the file's URI, as a chooser would answer it.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** picks the file for the slot and waits for its upload */
	static void attach(Activity a, int slot, String name) throws IOException {
		pick(a, slot, name);
		// The slot shows the file name once its upload has finished, so the wait ends there.
		StubServerRule.await(() -> name.equals(text(a, slot)));
	}

	@Test
	public void partnerTabPricesTheChosenCar() {
		Activity two = carTwo();
		Spinner brands = two.findViewById(R.id.loan_two_pp);
		GridView safe = two.findViewById(R.id.loan_two_safe);
		StubServerRule.await(() -> safe.getChildCount() == 2);
		// Brand 0's first model costs 100000, and the loan term starts at 12个月.
		assertEquals("100000", text(two, R.id.loan_two_pirce));
		assertEquals("12个月", ((Spinner) two.findViewById(R.id.loan_two_dk)).getSelectedItem().toString());
		CheckBox first = safe.getChildAt(0).findViewById(R.id.loan_car_check);
		assertEquals("交强险费用950元,保额12万元", first.getText().toString());
		// Next checks the number first: a blank number and 0 are each refused with their own
		// toast.
		two.findViewById(R.id.loan2_two_next).performClick();
		assertEquals("请输入数量!", ShadowToast.getTextOfLatestToast());
		TextView number = two.findViewById(R.id.loan_two_number);
		number.setText("0");
		two.findViewById(R.id.loan2_two_next).performClick();
		assertEquals("请输入正确数量", ShadowToast.getTextOfLatestToast());
		number.setText("2");
		// Ticking the 950 insurance raises the unit price to 100000 + 950 = 100950.0 and the total
		// to 100950 × 2 = 201900.0. Unticking it brings the total back to 100000 × 2.
		first.performClick();
		assertEquals("100950.0", text(two, R.id.loan_two_pirce));
		assertEquals("201900.0", text(two, R.id.loan_two_total));
		first.performClick();
		assertEquals("200000.0", text(two, R.id.loan_two_total));
		// another brand brings its own models
		brands.setSelection(1);
		StubServerRule.await(() -> "52000".equals(text(two, R.id.loan_two_pirce)));
		assertEquals("乙型面包车", ((Spinner) two.findViewById(R.id.loan_two_cx)).getSelectedItem().toString());
		StubServerRule.await(() -> safe.getChildCount() == 2 && ((CheckBox) safe.getChildAt(1).findViewById(R.id.loan_car_check)).getText().toString().startsWith("车损险费用1800元"));
		two.findViewById(R.id.loan2_two_next).performClick();
		Activity three = StubServerRule.next();
		// The obj extra carries the chosen car: the partner tab sends loanCarType 1 and
		// repaymentTime as the plain month count 12.
		JSONObject obj = JSON.parseObject(three.getIntent().getStringExtra("obj"));
		assertEquals("示例汽车乙", obj.getString("brand"));
		assertEquals("乙型面包车", obj.getString("carType"));
		assertEquals("12", obj.getString("repaymentTime"));
		assertEquals("104000", obj.getString("totalPrice"));
		assertEquals("1", obj.getString("loanCarType"));
	}

	@Test
	public void ownChoiceTabChecksEachField() {
		Activity two = carTwo();
		// loan_car_Right switches to the own-choice tab, which is awaited until its repayment
		// spinner exists and has a selection.
		two.findViewById(R.id.loan_car_Right).performClick();
		StubServerRule.await(() -> two.findViewById(R.id.loan_two_2_Cycle) != null
				&& ((Spinner) two.findViewById(R.id.loan_two_2_Cycle)).getSelectedItem() != null);
		assertTrue(two.findViewById(R.id.loan_two_2_brand).isShown());
		// Each press of next names the first empty field, in the order number, brand, model,
		// price.
		two.findViewById(R.id.loan2_two_next).performClick();
		assertEquals("请输入数量!", ShadowToast.getTextOfLatestToast());
		((TextView) two.findViewById(R.id.loan_two_2_number)).setText("3");
		two.findViewById(R.id.loan2_two_next).performClick();
		assertEquals("请输入品牌!", ShadowToast.getTextOfLatestToast());
		((TextView) two.findViewById(R.id.loan_two_2_brand)).setText("自选品牌");
		two.findViewById(R.id.loan2_two_next).performClick();
		assertEquals("请输入车型!", ShadowToast.getTextOfLatestToast());
		((TextView) two.findViewById(R.id.loan_two_2_Models)).setText("自选车型");
		two.findViewById(R.id.loan2_two_next).performClick();
		assertEquals("请输入单价!", ShadowToast.getTextOfLatestToast());
		((TextView) two.findViewById(R.id.loan_two_2_pirce)).setText("12.50");
		// The total follows the typed price: 3 × 12.50 = 37.50, kept to two decimals.
		assertEquals("37.50", text(two, R.id.loan_two_2_total));
		two.findViewById(R.id.loan2_two_next).performClick();
		JSONObject obj = JSON.parseObject(StubServerRule.next().getIntent().getStringExtra("obj"));
		// The own-choice tab sends loanCarType 2, and it sends repaymentTime with its unit, 12个月,
		// unlike the partner tab.
		assertEquals("2", obj.getString("loanCarType"));
		assertEquals("12个月", obj.getString("repaymentTime"));
		assertEquals("自选车型", obj.getString("carType"));
	}

	@Test
	public void attachmentsAreUploadedAndSubmitted() throws IOException {
		Activity three = carThree();
		// Slot 1 alone is not enough: next toasts that the red-marked attachments are required.
		attach(three, R.id.loan_three_imag1, "申请表.pdf");
		three.findViewById(R.id.loan2_three_next).performClick();
		assertEquals("红色标志的为必须上传附件!", ShadowToast.getTextOfLatestToast());
		// a re-picked slot is sent once, with its new file
		attach(three, R.id.loan_three_imag1, "申请表二.pdf");
		attach(three, R.id.loan_three_imag3, "身份证.jpg");
		// an optional slot whose picker is cancelled adds nothing
		three.findViewById(R.id.loan_three_imag4).performClick();
		// A cancelled pick returns RESULT_CANCELED with no data intent.
		shadowOf(three).receiveResult(shadowOf(three).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		three.findViewById(R.id.loan2_three_next).performClick();
		// Submitting toasts the upload success and opens step four with its waiting view shown.
		toast("上传成功");
		Activity four = StubServerRule.next();
		assertTrue(four instanceof Loan_CarFourAty);
		assertTrue(four.findViewById(R.id.fund_flow_wait).isShown());
		// The stored application C002 lists the slots sent as sortNo 1,3 and their file names in
		// the same order. The re-picked slot-1 file appears once, under its new name, and its
		// audit starts as wait.
		JSONObject app = stub.server.store.find("loanCarApplies", "loanCarId", "C002");
		assertEquals("1,3", app.getString("sortNo"));
		assertEquals("申请表二.pdf,身份证.jpg", app.getString("materialFileName"));
		assertEquals("王建国", app.getString("userName"));
		assertEquals("wait", stub.server.store.find("loanAudits", "flowId", app.getString("flowId")).getString("auditStatus"));
		// back closes every step of the application
		four.findViewById(R.id.back).performClick();
		assertTrue(four.isFinishing() && three.isFinishing());
	}

	@Test
	public void longPressRemovesAnAttachment() throws IOException {
		Activity three = carThree();
		attach(three, R.id.loan_three_imag2, "意向书.pdf");
		// Long-pressing the empty slot 1 must open no dialog, so the latest dialog stays the same
		// object.
		Dialog before = ShadowDialog.getLatestDialog();
		three.findViewById(R.id.loan_three_imag1).performLongClick();
		assertSame(before, ShadowDialog.getLatestDialog());
		three.findViewById(R.id.loan_three_imag2).performLongClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确认删除吗？", shadowOf((AlertDialog) ask).getMessage().toString());
		// Confirming deletes the uploaded file: the slot's text clears and the store's loanFiles
		// list becomes empty.
		tap(ask, DialogInterface.BUTTON_POSITIVE);
		toast("删除成功!");
		assertEquals("", text(three, R.id.loan_three_imag2));
		assertTrue(stub.server.store.list("loanFiles").isEmpty());
	}

	@Test
	public void blankFormIsDownloaded() throws IOException {
		Activity three = carThree();
		// no storage: nothing is fetched
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		three.findViewById(R.id.loan_three_down).performClick();
		tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("请安装文件管理器", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		three.findViewById(R.id.loan_three_down).performClick();
		tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		File form = new File(Environment.getExternalStorageDirectory(), "融资购车申请表.xlsx");
		toast("下载成功,保存路径为:" + form.getPath());
		// An xlsx file is a zip archive. The test reads its docProps/title.txt entry and compares
		// it with the expected title to see that the form arrived whole.
		try (ZipFile zip = new ZipFile(form)) {
			assertEquals("网点融资申请表", new String(zip.getInputStream(zip.getEntry("docProps/title.txt")).readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
