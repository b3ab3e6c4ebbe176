/*
 * Checks the loan query screens reached from the loans screen of user 10001. It covers the car and
 * fund application lists, each application's detail with its audit result, and the no-data toast
 * once the store holds no fund applications. It also covers the paged loan records opened from
 * AccountInfo_RecordAty. cell reads a text view inside a list row, and detail opens a list and
 * then its first application; both work on views that are filled after the server answers, so the
 * tests wait through StubServerRule.await first.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.text;
import static com.cf.anm.StubServerRule.toast;
import static com.cf.anm.activity.LoanCarTest.loans;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.custom.CustomListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My applications, one application's audit state, the paged loan records. */
@RunWith(RobolectricTestRunner.class)
public class LoanQueryTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * The id must name a TextView inside row; the text is returned as a plain String for
	 * assertEquals.
	 */
	static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** opens the list behind the row and then the first application in it */
	static Activity detail(Activity loans, int row) {
		loans.findViewById(row).performClick();
		Activity list = StubServerRule.next();
		ListView rows = list.findViewById(R.id.loanListview);
		// Rows appear only after the list's data arrives, so the click waits for at least one
		// child to exist at position 0.
		StubServerRule.await(() -> rows.getChildCount() > 0);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		return StubServerRule.next();
	}

	@Test
	public void myApplicationsListedWithTheirAuditState() {
		Activity loans = loans("10001", "123456");
		loans.findViewById(R.id.select_car).performClick();
		Activity list = StubServerRule.next();
		ListView rows = list.findViewById(R.id.loanListview);
		// Exactly one row is expected: the single car application of this user in the store.
		StubServerRule.await(() -> rows.getChildCount() == 1);
		assertEquals("北京朝阳区", cell(rows.getChildAt(0), R.id.sqqy));
		assertEquals("王建国", cell(rows.getChildAt(0), R.id.sqr));
		assertEquals("2026-10-28", cell(rows.getChildAt(0), R.id.sqsj));
		// the car application and its audit
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity car = StubServerRule.next();
		StubServerRule.await(() -> !text(car, R.id.loan_sele_auditStatus).isEmpty());
		assertEquals("C001", text(car, R.id.loan_sele_id));
		assertEquals("86950", text(car, R.id.loan_sele_loanMoney));
		assertEquals("1", text(car, R.id.loan_sele_carNumber));
		assertEquals("通过", text(car, R.id.loan_sele_auditStatus));
		assertEquals("李审核", text(car, R.id.loan_sele_auditName));
		assertEquals("资料齐全，同意放款", text(car, R.id.loan_sele_auditContent));
		// the fund application, refused
		Activity fund = detail(loans, R.id.select_flow);
		// The fund detail is filled asynchronously as well. For this refused application, the
		// loan_sele_linear section is expected to be hidden.
		StubServerRule.await(() -> !text(fund, R.id.loan_sele_auditStatus).isEmpty());
		assertEquals("M001", text(fund, R.id.loan_sele_id));
		assertEquals("2026-11-08", text(fund, R.id.loan_sele_loanTime));
		assertFalse(fund.findViewById(R.id.loan_sele_linear).isShown());
		assertEquals("未通过", text(fund, R.id.loan_sele_auditStatus));
		assertEquals("流水不足，请补充材料", text(fund, R.id.loan_sele_auditContent));
		// none of a kind
		stub.server.store.list("loanMoneyApplies").clear();
		loans.findViewById(R.id.select_flow).performClick();
		StubServerRule.next();
		toast("没有数据!");
	}

	@Test
	public void loanRecordsComeSixToAPage() {
		JSONArray cars = stub.server.store.list("loanCarApplies");
		// Five copies of the first car application are added, with createTime lowered by 0 to 4
		// ms. Together with the stored records, the first page then fills at six and a seventh
		// record comes on the next page.
		for (int i = 0; i < 5; i++) {
			JSONObject older = (JSONObject) cars.getJSONObject(0).clone();
			older.put("createTime", 1790000000000L - i);
			cars.add(older);
		}
		Activity main = StubServerRule.signIn("10001", "123456");
		// the person centre's jiaoyijilu opens the records screen with this intent
		Activity records = Robolectric.buildActivity(AccountInfo_RecordAty.class, new Intent(main, AccountInfo_RecordAty.class)).setup().get();
		records.findViewById(R.id.dkRecord).performClick();
		// Checks both the type and the shown state, so the list read below is the CustomListView
		// that holds the loan records.
		StubServerRule.await(() -> records.findViewById(R.id.listData) instanceof CustomListView
				&& records.findViewById(R.id.listData).isShown());
		ListView list = records.findViewById(R.id.listData);
		// The list's adapter is a HeaderViewListAdapter because of the footer, so counts are taken
		// from the wrapped adapter, which leaves the footer out.
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		assertEquals(6, rows.getWrappedAdapter().getCount());
		View first = rows.getWrappedAdapter().getView(0, null, list);
		assertEquals("网点：朝阳网点", cell(first, R.id.z_wd));
		assertEquals("金额：50000", cell(first, R.id.z_amount));
		// the footer asks for the next page
		rows.getView(rows.getCount() - 1, null, list).performClick();
		// When the seventh record arrives the footer is removed, so no further page is offered.
		StubServerRule.await(() -> rows.getWrappedAdapter().getCount() == 7 && list.isShown());
		assertEquals(0, list.getFooterViewsCount());
	}
}
