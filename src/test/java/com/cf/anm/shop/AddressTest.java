/*
 * Drives the signed-in user's address book through the app screens against the stub server, then
 * checks both the toasts and the addresses the stub stores. The @Before step signs in, opens the
 * book from the person tab and waits for its two rows. Each test then opens an add or edit screen
 * with next(), which returns the activity the last tap started. The save and pickArea helpers wait
 * on the latest toast and on the area pop-up's grid, so each step runs only after its screen has
 * answered. Results are read back through stub.server.store.
 */
package com.cf.anm.shop;

import static com.cf.anm.StubServerRule.await;
import static com.cf.anm.StubServerRule.next;
import static com.cf.anm.StubServerRule.text;
import static com.cf.anm.shop.MallBrowseTest.cell;
import static com.cf.anm.shop.MallBrowseTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.activity.Address_IncreaseAty;
import com.cf.anm.activity.Address_UpdateAty;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book of 10001 (A1 in Beijing, the default; A2 in Shanghai). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/**
	 * JUnit builds the class once per test method, so each test gets its own StubServerRule.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Kept after setup so a test can tap the person tab's address row again and get a fresh book.
	 */
	private Activity main;
	private Activity book;

	/** The person tab's address row opens the book with both addresses. */
	@Before
	public void openBook() {
		main = StubServerRule.signIn("10001", "123456");
		main.findViewById(R.id.rbPerson).performClick();
		// The address row only exists once the person tab has been shown, so the click waits for
		// it.
		await(() -> main.findViewById(R.id.fl_setup_adress) != null);
		main.findViewById(R.id.fl_setup_adress).performClick();
		// The await below holds until the new book's adapter has both seeded rows.
		book = next();
		await(() -> count(book, R.id.address_lab) == 2);
	}

	/**
	 * Sets the text straight on the view found by id; every field used here is read as a TextView.
	 */
	private static void set(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	/** Saves and expects that toast. */
	private static void save(Activity a, int button, String toast) {
		// The caller only goes on once this exact text is the latest toast, so each save step pins
		// the one message the screen gives for the fields as they stand.
		a.findViewById(button).performClick();
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the given places of the area picker's province, city and district lists. */
	private static void pickArea(Activity a, int row, int... places) {
		// Opening the row shows a pop-up, and its gv_province grid is refilled for each level, so
		// the helper takes the grid once from the latest pop-up window.
		a.findViewById(row).performClick();
		AdapterView<?> grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_province);
		// Item counts expected at province, city and district level. Waiting for each count shows
		// the grid has moved on to that level before the next tap.
		int[] sizes = { 2, 1, 2 };
		for (int i = 0; i < places.length; i++) {
			int size = sizes[i];
			await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == size);
			// Passes the place as both position and id; places 1, 0, 0 pick the second province,
			// its only city and the first district.
			grid.performItemClick(null, places[i], places[i]);
		}
	}

	@Test
	public void newAddressChecksEveryField() {
		// cell builds row 0 from the adapter, so it can be checked before layout; the default
		// address shows its mr marker.
		View row = cell(book, R.id.address_lab, 0);
		assertEquals("北京市北京市朝阳区建国路88号", text(row, R.id.user_addres));
		assertEquals(View.VISIBLE, row.findViewById(R.id.mr).getVisibility());
		book.findViewById(R.id.add_address).performClick();
		Address_IncreaseAty add = (Address_IncreaseAty) next();
		// Empty fields are reported in screen order (name, phone, area, street, then zip), so each
		// toast names the first field still missing.
		save(add, R.id.new_adress_save, "请填写收货人");
		set(add, R.id.new_adress_name, "赵强");
		save(add, R.id.new_adress_save, "请填写电话号码");
		set(add, R.id.new_adress_phone, "+12812345678");
		save(add, R.id.new_adress_save, "请选择地区信息");
		// The area text joins the three picked names.
		pickArea(add, R.id.new_adress_lay2, 1, 0, 0);
		assertEquals("上海市上海市浦东新区", text(add, R.id.new_adress_area));
		// after a full pick one tap opens the picker again
		pickArea(add, R.id.new_adress_lay2, 0, 0, 1);
		assertEquals("北京市北京市海淀区", text(add, R.id.new_adress_area));
		save(add, R.id.new_adress_save, "请填写详细地址");
		set(add, R.id.new_adress_street, "中关村大街1号");
		save(add, R.id.new_adress_save, "请填写邮政编码");
		set(add, R.id.new_adress_yzbm, "10008");
		// With every field filled, the format checks run with the phone first. +128… is refused
		// and +179… passes; the zip needs six digits, so 10008 is refused and 100080 is saved.
		save(add, R.id.new_adress_save, "电话号码输入有误");
		set(add, R.id.new_adress_phone, "+17912345678");
		save(add, R.id.new_adress_save, "邮编输入有误");
		set(add, R.id.new_adress_yzbm, "100080");
		// Saving closes the screen and stores the address as not default, with the phone kept
		// without its leading plus sign.
		save(add, R.id.new_adress_save, "新增地址保存成功");
		assertTrue(add.isFinishing());
		JSONObject a = stub.server.store.find("shopAddresses", "congsignee", "赵强");
		assertEquals("110108", a.getString("districtid"));
		assertEquals("17912345678", a.getString("handphone"));
		assertFalse(a.getBooleanValue("isdefault"));
	}

	@Test
	public void editSetDefaultAndDelete() {
		((AdapterView<?>) book.findViewById(R.id.address_lab)).performItemClick(null, 0, 0);
		Address_UpdateAty edit = (Address_UpdateAty) next();
		assertEquals("建国路88号", text(edit, R.id.update_adress_street));
		assertEquals(View.GONE, edit.findViewById(R.id.update_adress_mr).getVisibility());
		set(edit, R.id.update_adress_phone, "1380000000");
		save(edit, R.id.update_adress_save, "电话号码输入有误");
		set(edit, R.id.update_adress_phone, "13800000001");
		set(edit, R.id.update_adress_street, "建国路99号");
		save(edit, R.id.update_adress_save, "修改成功!");
		assertEquals("建国路99号", stub.server.store.find("shopAddresses", "id", "A1").getString("place"));

		((AdapterView<?>) book.findViewById(R.id.address_lab)).performItemClick(null, 1, 1);
		Address_UpdateAty other = (Address_UpdateAty) next();
		other.findViewById(R.id.update_adress_mr).performClick();
		await(() -> "设置默认成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(stub.server.store.find("shopAddresses", "id", "A2").getBooleanValue("isdefault"));
		assertFalse(stub.server.store.find("shopAddresses", "id", "A1").getBooleanValue("isdefault"));

		((AdapterView<?>) book.findViewById(R.id.address_lab)).performItemClick(null, 0, 0);
		Address_UpdateAty gone = (Address_UpdateAty) next();
		gone.findViewById(R.id.update_adress_lay5).performClick();
		// The delete row opens a confirm dialog; tapping its dialog_button_cancel view is what
		// sends the deletion, after which A1 is gone from the store.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您确定要删除该地址么?", ((TextView) d.findViewById(R.id.myneirong)).getText().toString());
		d.findViewById(R.id.dialog_button_cancel).performClick();
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(stub.server.store.find("shopAddresses", "id", "A1"));
	}

	@Test
	public void streetNamedLikeItsDistrictOpensAgain() {
		((AdapterView<?>) book.findViewById(R.id.address_lab)).performItemClick(null, 0, 0);
		Address_UpdateAty edit = (Address_UpdateAty) next();
		set(edit, R.id.update_adress_street, "朝阳区");
		save(edit, R.id.update_adress_save, "修改成功!");
		// the book opened again reads the saved street
		main.findViewById(R.id.fl_setup_adress).performClick();
		Activity again = next();
		await(() -> count(again, R.id.address_lab) == 2);
		assertEquals("北京市北京市朝阳区朝阳区", text(cell(again, R.id.address_lab, 0), R.id.user_addres));
		((AdapterView<?>) again.findViewById(R.id.address_lab)).performItemClick(null, 0, 0);
		assertEquals("朝阳区", text(next(), R.id.update_adress_street));
	}
}
