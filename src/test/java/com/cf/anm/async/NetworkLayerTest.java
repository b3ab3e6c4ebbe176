/*
 * Calls the bank and shop request tasks and the plain connection helper the way the screens do,
 * then checks the result codes and payloads that the stub server returns. Each task reports
 * through a callback, so the helpers store the result in a one-slot array and wait until the
 * callback fills it.
 */
package com.cf.anm.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.StubServerRule;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.HttpConnTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;

/** The app's network layer as the screens use it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Runs one bank request and returns its result; the array lets the anonymous callback hand the
	 * value back.
	 */
	private ResultMsgBean bank(String url, String params) {
		final ResultMsgBean[] out = new ResultMsgBean[1];
		AsyncRequestServiceBank task = new AsyncRequestServiceBank(url);
		task.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			public void AsyncRequestStart() {
			}

			public void AsyncRequestEnd(ResultMsgBean result) {
				out[0] = result;
			}
		});
		task.execute(params);
		// The callback fires later than execute returns, so the test polls until AsyncRequestEnd
		// has run.
		StubServerRule.await(() -> out[0] != null);
		return out[0];
	}

	@Test
	public void bankLoginChecksThePassword() {
		ResultMsgBean ok = bank(Constants.URL_LOGIN_SERVER(), "{\"userId\":\"10001\",\"password\":\"123456\"}");
		// Code "1000" marks success, and the payload holds the user under userInfoEntity.
		assertEquals("1000", ok.getResultCode());
		JSONObject user = ((JSONObject) ok.getResultInfo()).getJSONObject("userInfoEntity");
		assertEquals("10001", user.getString("userId"));
		assertEquals("1", user.getString("flagStatus"));

		// A wrong password gives "6002", and an unknown user gives "6001".
		assertEquals("6002", bank(Constants.URL_LOGIN_SERVER(), "{\"userId\":\"10001\",\"password\":\"12345\"}").getResultCode());
		assertEquals("6001", bank(Constants.URL_LOGIN_SERVER(), "{\"userId\":\"99999\",\"password\":\"123456\"}").getResultCode());
	}

	@Test
	public void shopLoginKnowsTheUser() {
		final ResultMsgBean[] out = new ResultMsgBean[1];
		AsyncRequestServiceShop task = new AsyncRequestServiceShop(Constants.URL_SHOP_LOGIN());
		task.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			public void AsyncRequestStart() {
			}

			public void AsyncRequestEnd(ResultMsgBean result) {
				out[0] = result;
			}
		});
		task.execute("{\"userId\":\"10002\"}");
		StubServerRule.await(() -> out[0] != null);
		assertTrue(out[0].getResult());
	}

	@Test
	public void connRequestFailsWithAReasonWhenNothingListens() throws Exception {
		int port;
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening on it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		ResultMsgBean r = HttpConnTools.connRequest("http://localhost:" + port + "/enfp/x", new HashMap<String, Object>(), 2000, 2000);
		assertFalse(r.getResult());
		// The failure comes back as a result with a non-empty reason rather than as an exception.
		assertTrue(r.getReason().length() > 0);
	}
}
