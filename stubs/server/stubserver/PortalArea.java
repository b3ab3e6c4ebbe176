// Stand-in server for the app's back ends (tests and the start command): the outside sites the home and
// "more" screens open (the onecar logistics site, the outlet portal, the forums, the investment list).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Area A's outside sites: the onecar access address (getAccessUrl) and the page it leads to, the outlet
 * portal page with its signed link, the forum's admin lookup (queryAdminByMobile), login, topic and proposal
 * pages, the logistics forum page and the investment list. Pages are plain HTML built from the state.
 */
final class PortalArea {

	static final String ONECAR_LOGIN = "http://wuliu.yihaohuoche.com/ls/api/login";
	static final String BBS = "http://bbs.carrier.example/bbs/";
	static final String NET = "http://net.carrier.example/ane/web/out/";
	/** the portal's shared secret, the one the app's sysCode is made with */
	static final String PORTAL_SECRET = "YOUR_PORTAL_SECRET";

	private PortalArea() {
	}

	static void install(StubServer s) {
		final Store st = s.store;

		// {userId, phone}: an app user allowed onecar (flagStatus "1") or an account of the onecar site;
		// each call gives the account a new token, and the answer is the site's login address with it
		s.on(CoreArea.BANK + "OneCarMsgHttp106/getAccessUrl", req -> {
			String userId = req.param("userId");
			if (userId.isEmpty()) {
				return fail("400", "缺少用户编号");
			}
			JSONObject u = st.user(userId);
			JSONObject acct = st.find("onecarAccounts", "userId", userId);
			if (u != null && !"1".equals(u.getString("flagStatus"))) {
				return fail("403", "没有权限");
			}
			if (u == null && acct == null) {
				return fail("6001", "用户不存在");
			}
			if (acct == null) {
				acct = new JSONObject(true);
				acct.put("userId", userId);
				acct.put("phone", "");
				st.list("onecarAccounts").add(acct);
			}
			if (!req.param("phone").isEmpty()) {
				acct.put("phone", req.param("phone"));
			}
			acct.put("token", UUID.randomUUID().toString().replace("-", ""));
			return ok("1000", ONECAR_LOGIN + "?opTime=" + System.currentTimeMillis() + "&userId=" + userId
					+ "&token=" + acct.getString("token"));
		});

		// the onecar site, entered with the address above: its latest token only
		s.on(ONECAR_LOGIN, req -> {
			JSONObject acct = st.find("onecarAccounts", "userId", req.form.get("userId"));
			if (acct == null || !acct.getString("token").equals(req.form.get("token"))) {
				return page("一号货车", "<p>访问地址无效或已过期</p>");
			}
			JSONObject u = st.user(acct.getString("userId"));
			String name = u == null ? acct.getString("userId") : u.getString("principalName");
			String phone = acct.getString("phone").isEmpty() ? "未绑定" : acct.getString("phone");
			return page("一号货车", "<p>欢迎，" + name + "</p><p>手机号：" + phone + "</p><p>我要交车 · 我的运单</p>");
		});

		// the outlet portal: userId, sysCode = sha1hex(userId + secret + reqTime), reqTime
		s.on(NET + "othersyslogin/loginToWeb.html", req -> {
			String userId = val(req, "userId");
			JSONObject u = st.user(userId);
			if (u == null || !sha1(userId + PORTAL_SECRET + val(req, "reqTime")).equals(val(req, "sysCode"))) {
				return page("网点门户", "<p>校验失败，请重新进入</p>");
			}
			if (!"1".equals(u.getString("flagStatus"))) {
				return page("网点门户", "<p>对不起，您没有访问门户的权限</p>");
			}
			return page("网点门户", "<p>欢迎，" + u.getString("principalName") + "（" + u.getString("siteName") + "）</p>");
		});

		// {userId}: flag "1" when the user's mobile is a forum admin's, else "0"
		s.on(BBS + "admin/queryAdminByMobile", req -> {
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("6001", "用户不存在");
			}
			String phone = u.getString("phone");
			boolean admin = !phone.isEmpty() && st.find("forumAdmins", "mobile", phone) != null;
			JSONObject info = new JSONObject(true);
			info.put("flag", admin ? "1" : "0");
			return ok("1000", info);
		});

		// the forum login: userCode and password of an app user, then the topic list
		s.on(BBS + "loginFansUser/login", req -> {
			JSONObject u = st.user(val(req, "userCode"));
			if (u == null || !u.getString("password").equals(val(req, "password"))) {
				return page("论坛登录", "<p>用户名或密码错误</p>");
			}
			return page("论坛登录", "<meta http-equiv=\"refresh\" content=\"0;url=" + BBS + "topic/selectTopicList\">"
					+ "<p>" + u.getString("principalName") + "，登录成功</p>");
		});

		s.on(BBS + "topic/selectTopicList", req -> page("论坛", rows(st, "forumTopics", null)));

		// the staff proposals, userType "ane" only
		s.on(BBS + "proposal/selectProposal", req -> "ane".equals(req.form.get("userType"))
				? page("合理化建议", rows(st, "forumProposals", null))
				: page("合理化建议", "<p>无权访问</p>"));

		// (Web_ViewAty "L") the logistics forum: userid is the user's createUserId
		s.on("http://www.logistics-forum.example/wx/net/index", req -> {
			JSONObject u = st.find("users", "createUserId", req.form.get("userid"));
			return page("物流论坛", u == null ? "<p>用户不存在</p>"
					: "<p>欢迎，" + u.getString("principalName") + "</p>" + rows(st, "forumTopics", null));
		});

		// OpenWebViewAty: the investment products
		s.on("http://invest.partner.example/wap/function/investmentlist", req -> page("理财", rows(st, "investProducts", "rate")));
	}

	/** A form value as text, "" when absent. */
	private static String val(Req req, String key) {
		String v = req.form.get(key);
		return v == null ? "" : v;
	}

	/** The titles of a list (and one more field), one paragraph each. */
	private static String rows(Store st, String list, String extra) {
		StringBuilder b = new StringBuilder();
		for (Object o : st.list(list)) {
			JSONObject e = (JSONObject) o;
			b.append("<p>").append(e.getString("title"));
			if (extra != null) {
				b.append(" ").append(e.getString(extra));
			}
			b.append("</p>");
		}
		return b.toString();
	}

	private static Reply page(String title, String body) {
		return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>");
	}

	static String sha1(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
