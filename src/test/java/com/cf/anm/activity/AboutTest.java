package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The about screens and the feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private static Activity about() {
		Activity main = StubServerRule.signIn("10002", "654321");
		main.findViewById(R.id.rbPerson).performClick();
		await(() -> main.findViewById(R.id.about) != null);
		main.findViewById(R.id.about).performClick();
		return StubServerRule.next();
	}

	@Test
	public void versionAndShareScreens() {
		Activity a = about();
		a.findViewById(R.id.about).performClick();
		Activity edition = StubServerRule.next();
		assertEquals("1.0", ((TextView) edition.findViewById(R.id.versionId)).getText().toString());
		a.findViewById(R.id.share).performClick();
		Activity share = StubServerRule.next();
		assertTrue(share instanceof About_ShareAty);
		share.findViewById(R.id.iv_pay_orders_back).performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void feedbackChecksLengthAndContact() {
		Activity a = about();
		a.findViewById(R.id.advice_feedback).performClick();
		Activity f = StubServerRule.next();
		TextView advice = f.findViewById(R.id.advice);
		TextView contact = f.findViewById(R.id.Feedback_phone);
		advice.setText("转账页面很好用");
		f.findViewById(R.id.tijiao).performClick();
		assertEquals("长度不能小于20个字！", ShadowToast.getTextOfLatestToast());
		advice.setText("转账记录的页面希望能按月份筛选，方便网点对账使用");
		contact.setText("12345");
		f.findViewById(R.id.tijiao).performClick();
		assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
		contact.setText("13800000002");
		f.findViewById(R.id.tijiao).performClick();
		await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(f.isFinishing());
		assertEquals("13800000002", stub.server.store.find("feedbacks", "userid", "10002").getString("phone"));
	}
}
