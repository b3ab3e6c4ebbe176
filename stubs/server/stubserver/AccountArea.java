// Stand-in server for the app's back ends (tests and the start command): area C account endpoints
// (person centre, avatar, passwords, phone binding, feedback, transfers, top-up and recharge).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static stubserver.CoreArea.BANK;
import static stubserver.CoreArea.BANK_HOST;
import static stubserver.StubServer.envelope;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Area C, the person centre: the user record, the avatar upload, the login and pay passwords, the phone
 * codes (sent by "SMS": printed and kept with their expiry), feedback, transfers and top-ups between the
 * users' balances with their records, and the recharge through a payment page.
 */
final class AccountArea {

	static final String Q = BANK + "QueryMsgHttp106/";
	/** how long a phone code stays valid */
	static final long CODE_MILLIS = 5 * 60 * 1000;
	/** the fee of a top-up (the hint of the top-up form) */
	static final BigDecimal TOPUP_FEE = new BigDecimal("2.00");

	private AccountArea() {
	}

	static void install(StubServer s) {
		final Store st = s.store;
		final Random random = new Random();

		// {userId}: the user's record
		s.on(Q + "getUserInfoByIdServer", req -> {
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("6001", "用户不存在");
			}
			JSONObject info = new JSONObject(true);
			info.put("userEntity", CoreArea.userInfoEntity(u));
			return ok("1000", info);
		});

		// multipart: query params {fileName, userId}, the picture in part "byte"; it becomes the avatar
		s.on(BANK + "UserPicMoblieHttp", req -> {
			JSONObject u = st.user(req.param("userId"));
			byte[] pic = req.files.get("byte");
			if (u == null || pic == null || pic.length == 0) {
				return fail("400", "上传失败");
			}
			String path = "/upload/head/" + u.getString("userId") + "_" + req.param("fileName").replaceAll("[^\\w.]", "");
			st.files.put(BANK_HOST + path, pic);
			u.put("remark", path);
			return ok("1000", path);
		});

		// {userid, repassword (the old one), password (the new one)}
		s.on(Q + "updatePWDServer", req -> {
			JSONObject u = st.user(req.param("userid"));
			if (u == null) {
				return envelope(false, "6001", "用户信息不完整", "errorUserid");
			}
			if (!req.param("repassword").equals(u.getString("password"))) {
				return envelope(false, "6002", "原始密码不正确", "errorPassword");
			}
			String pwd = req.param("password");
			if (pwd.length() < 6 || pwd.length() > 16) {
				return fail("400", "密码长度6~16个字符");
			}
			u.put("password", pwd);
			return ok("1000", "修改成功");
		});

		// {userId, orpassword, password, repassword}
		s.on(Q + "resetPasswordServer", req -> {
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("6001", "用户不存在");
			}
			if (!req.param("orpassword").equals(u.getString("payPassword"))) {
				return envelope(false, "6002", "原始密码不正确", "errorPassword");
			}
			String pwd = req.param("password");
			if (!pwd.equals(req.param("repassword")) || pwd.length() < 6 || pwd.length() > 16) {
				return fail("400", "新密码不符合要求");
			}
			u.put("payPassword", pwd);
			return ok("1000", "修改成功");
		});

		// {brand "0", userId, phone}: sends a code; {brand "1", key, userId, phone}: checks it,
		// keyBrand "2" binds the phone, "1" no code sent, "3" wrong code, "4" expired, "0" unknown user
		s.on(Q + "bindPhoneServer", req -> {
			JSONObject u = st.user(req.param("userId"));
			String phone = req.param("phone");
			JSONArray codes = st.list("phoneCodes");
			JSONObject sent = null;
			for (Object o : codes) {
				JSONObject c = (JSONObject) o;
				if (c.getString("userId").equals(req.param("userId")) && c.getString("phone").equals(phone)) {
					sent = c;
				}
			}
			if ("0".equals(req.param("brand"))) {
				if (u == null || !phone.matches("1\\d{10}")) {
					return fail("400", "手机号错误");
				}
				if (sent != null) {
					codes.remove(sent);
				}
				JSONObject c = new JSONObject(true);
				c.put("userId", u.getString("userId"));
				c.put("phone", phone);
				c.put("code", String.format("%06d", random.nextInt(1000000)));
				c.put("expires", System.currentTimeMillis() + CODE_MILLIS);
				codes.add(c);
				System.out.println("短信 " + phone + "：验证码 " + c.getString("code"));
				JSONObject info = new JSONObject(true);
				info.put("phone", phone);
				info.put("seconds", CODE_MILLIS / 1000);
				return ok("1000", info);
			}
			String keyBrand;
			if (u == null) {
				keyBrand = "0";
			} else if (sent == null) {
				keyBrand = "1";
			} else if (sent.getLongValue("expires") < System.currentTimeMillis()) {
				keyBrand = "4";
			} else if (!sent.getString("code").equals(req.param("key"))) {
				keyBrand = "3";
			} else {
				keyBrand = "2";
				codes.remove(sent);
				u.put("phone", phone);
			}
			JSONObject info = new JSONObject(true);
			info.put("keyBrand", keyBrand);
			return ok("1000", info);
		});

		// {advice, userid, appType, phone}
		s.on(BANK + "QueryAllchipsHttp106/advice", req -> {
			if (st.user(req.param("userid")) == null || req.param("advice").length() < 20) {
				return fail("400", "反馈内容不完整");
			}
			JSONObject f = new JSONObject(true);
			for (String k : new String[] { "userid", "advice", "phone", "appType" }) {
				f.put(k, req.param(k));
			}
			f.put("time", now());
			st.list("feedbacks").add(f);
			return ok("1000", "反馈成功");
		});

		// {userId, brand, type, password (pay), toUserId, money}: type "1" tops up the site's
		// account from the user's balance (fee TOPUP_FEE), else a transfer to toUserId; success is "200"
		s.on(BANK + "accountHttp106/toBalance", req -> {
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("9001", "用户不存在");
			}
			if (u.getString("payPassword").isEmpty()) {
				return fail("9002", "未设置支付密码");
			}
			if (!req.param("password").equals(u.getString("payPassword"))) {
				return fail("9003", "支付密码错误");
			}
			BigDecimal money;
			try {
				money = new BigDecimal(req.param("money")).setScale(2, RoundingMode.HALF_UP);
			} catch (NumberFormatException e) {
				money = BigDecimal.ZERO;
			}
			if (money.signum() <= 0) {
				return fail("400", "金额错误");
			}
			if ("1".equals(req.param("type"))) {
				if (!st.move(u, null, money.add(TOPUP_FEE))) {
					return fail("9004", "余额不足（手续费" + TOPUP_FEE + "元）");
				}
				log(st, u, "1", "充值", "-" + money.add(TOPUP_FEE));
				return ok("200", "充值成功");
			}
			JSONObject to = st.user(req.param("toUserId"));
			if (to == null) {
				return fail("9001", "收款账号不存在");
			}
			if (to == u) {
				return fail("400", "不能转账给自己");
			}
			if (!st.move(u, to, money)) {
				return fail("9004", "余额不足");
			}
			log(st, u, "0", "转出至" + to.getString("principalName"), "-" + money);
			log(st, to, "0", "转入自" + u.getString("principalName"), "+" + money);
			return ok("200", "转账成功");
		});

		// {userId, accountType ("1" top-ups, else transfers), currentPage (from 1), showCount}
		s.on(Q + "getTransferAccounts", req -> {
			if (st.user(req.param("userId")) == null) {
				return fail("9001", "用户不存在");
			}
			int page = CoreArea.number(req.param("currentPage"));
			int count = CoreArea.number(req.param("showCount"));
			if (page < 1 || count < 1) {
				return fail("400", "分页参数错误");
			}
			String kind = "1".equals(req.param("accountType")) ? "1" : "0";
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (Object o : st.list("accountLog")) {
				JSONObject e = (JSONObject) o;
				if (req.param("userId").equals(e.getString("userId")) && kind.equals(e.getString("kind"))) {
					mine.add(0, e);
				}
			}
			JSONArray rows = new JSONArray();
			for (JSONObject e : Store.page(mine, page, count)) {
				rows.add(CoreArea.pick(e, new String[] { "dealStatus", "money", "time" }));
			}
			JSONObject info = new JSONObject(true);
			info.put("totalResult", mine.size());
			info.put("entitys", rows);
			return ok("1000", info);
		});

		// {userId, income, accountType, operationType, dealType}: a recharge order and its payment page
		s.on(Q + "reChargeServer", req -> {
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("6001", "用户不存在");
			}
			BigDecimal income;
			try {
				income = new BigDecimal(req.param("income")).setScale(2, RoundingMode.HALF_UP);
			} catch (NumberFormatException e) {
				return fail("400", "充值金额格式错误");
			}
			if (income.signum() <= 0) {
				return fail("400", "充值金额要大于0");
			}
			JSONObject order = new JSONObject(true);
			order.put("orderId", "R" + System.currentTimeMillis() + random.nextInt(10));
			order.put("userId", u.getString("userId"));
			order.put("income", income.toPlainString());
			order.put("paid", false);
			st.list("recharges").add(order);
			return ok("1000", Q + "rechargePay?orderId=" + order.getString("orderId"));
		});

		// the payment page of a recharge order: GET shows it, POST pays it into the user's balance
		s.on(Q + "rechargePay", req -> {
			JSONObject order = st.find("recharges", "orderId", req.form.get("orderId"));
			if (order == null) {
				return Reply.html("<html><body><p>订单不存在</p></body></html>");
			}
			if ("POST".equals(req.method) && !order.getBooleanValue("paid")) {
				st.move(null, st.user(order.getString("userId")), new BigDecimal(order.getString("income")));
				order.put("paid", true);
				log(st, st.user(order.getString("userId")), "1", "在线充值", "+" + order.getString("income"));
			}
			return Reply.html("<html><body><p>充值金额：" + order.getString("income") + "元</p>"
					+ (order.getBooleanValue("paid") ? "<p>支付成功</p>"
							: "<form method=\"post\"><input type=\"hidden\" name=\"orderId\" value=\""
									+ order.getString("orderId") + "\"/><input type=\"submit\" value=\"确认支付\"/></form>")
					+ "</body></html>");
		});
	}

	/** A record of the user's account: kind "1" top-ups, "0" transfers. */
	private static void log(Store st, JSONObject user, String kind, String dealStatus, String money) {
		JSONObject e = new JSONObject(true);
		e.put("userId", user.getString("userId"));
		e.put("kind", kind);
		e.put("dealStatus", dealStatus);
		e.put("money", money);
		e.put("time", now());
		st.list("accountLog").add(e);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
