// Stand-in server for the app's back ends (tests and the start command): area A endpoints
// (start, version check, login, device registration, home, messages, balances).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Area A: version check and the package it names, login on the bank and the mall, device registration,
 * the home banner and goods, the messages, the site and account balances and the user lookup.
 */
final class CoreArea {

	static final String BANK_HOST = "banking.carrier.example";
	static final String BANK = "http://" + BANK_HOST + "/enfp/";
	static final String MALL = "http://mall.carrier.example/anemall/";

	/** the user fields the app's UserInfoEntity reads (never the password) */
	static final String[] USER_INFO = { "userId", "flagStatus", "siteId", "phone", "principalName",
			"createUserId", "siteName", "remark" };
	static final String[] DEVICE = { "imei", "phone", "version", "token", "account", "tag", "userid", "sysType" };
	/** the fields of the app's Advertisement_MsgBean */
	static final String[] AD = { "adverisementId", "adverisementTitle", "adverisementType", "adverisementPurpose",
			"adverisementContent", "imageUrl", "createTime", "createUser", "flagStatus", "adverisementContentSimple",
			"openUrl" };
	/** the fields of a goods list item (Shoping_GoodsBean); picurl is relative to the mall's /anemall/ */
	static final String[] GOODS_ITEM = { "cid", "cname", "shopname", "saleprice", "picurl" };
	/** messages per page of messageServer; the app asks for more only once it holds 6 rows */
	static final int MSG_PAGE = 8;

	private CoreArea() {
	}

	static JSONObject userInfoEntity(JSONObject user) {
		JSONObject e = new JSONObject(true);
		for (String f : USER_INFO) {
			e.put(f, user.get(f));
		}
		return e;
	}

	static void install(StubServer s) {
		final Store st = s.store;

		// {sysType}: the version record of that system; its package is served at doMain + aneUrl
		s.on(BANK + "mfileHttp106/queryApk", req -> {
			JSONObject v = st.find("versions", "sysType", req.param("sysType"));
			if (v == null) {
				return fail("400", "没有该系统的版本信息");
			}
			String url = v.getString("aneUrl");
			if (st.file(BANK_HOST, url) == null) {
				st.files.put(BANK_HOST + url, apk(v));
			}
			JSONObject info = new JSONObject(true);
			info.put("aneNo", v.getString("aneNo"));
			info.put("aneDesc", v.getString("aneDesc"));
			info.put("aneUrl", url);
			return ok("200", info);
		});

		// {userId, password}
		s.on(BANK + "QueryMsgHttp106/loginServer", req -> {
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("6001", "用户名不存在");
			}
			if (!req.param("password").equals(u.getString("password"))) {
				return fail("6002", "密码错误");
			}
			JSONObject info = new JSONObject(true);
			info.put("userInfoEntity", userInfoEntity(u));
			return ok("1000", info);
		});

		// mall login {userId}
		s.on(MALL + "ajax106/memberInfo.htm", req -> {
			JSONObject u = st.user(req.param("userId"));
			return u == null ? fail("6001", "用户不存在") : ok("200", null);
		});

		// {imei, phone, version, token, account, tag, userid, sysType}: one record per push token
		s.on(BANK + "mMsgHttp106/reg", req -> {
			if (st.user(req.param("userid")) == null) {
				return fail("6001", "用户不存在");
			}
			JSONObject dev = new JSONObject(true);
			for (String k : DEVICE) {
				dev.put(k, req.params().get(k));
			}
			JSONArray devices = st.list("devices");
			String token = req.param("token");
			for (Iterator<Object> it = devices.iterator(); it.hasNext();) {
				Object old = it.next();
				if (!token.isEmpty() && token.equals(((JSONObject) old).getString("token"))) {
					it.remove();
				}
			}
			devices.add(dev);
			return ok("200", "注册成功");
		});

		// {}: the banner, the ads in force, newest first; imageUrl is served at doMain + imageUrl
		s.on(BANK + "QueryMsgHttp106/advertisementServer", req -> {
			List<JSONObject> ads = new ArrayList<JSONObject>();
			for (Object o : st.list("ads")) {
				JSONObject ad = (JSONObject) o;
				if ("1".equals(ad.getString("flagStatus"))) {
					ads.add(pick(ad, AD));
				}
			}
			ads.sort(Comparator.comparing((JSONObject a) -> a.getLongValue("createTime")).reversed());
			JSONObject info = new JSONObject(true);
			info.put("adArray", ads);
			return ok("1000", info);
		});

		// {count}: the first count goods of the day's specials, in catalogue order
		s.on(MALL + "ajax106/perDaySpecialPrice.htm", req -> {
			int count = number(req.param("count"));
			if (count < 0) {
				return fail("400", "参数count错误");
			}
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : st.list("goods")) {
				JSONObject g = (JSONObject) o;
				if (g.getBooleanValue("special") && out.size() < count) {
					out.add(pick(g, GOODS_ITEM));
				}
			}
			return ok("200", out);
		});

		// {amount}: the hot goods, best selling first, at most amount
		s.on(MALL + "ajax106/searchBargainCommodity.htm", req -> {
			int amount = number(req.param("amount"));
			if (amount < 0) {
				return fail("400", "参数amount错误");
			}
			List<JSONObject> hot = new ArrayList<JSONObject>();
			for (Object o : st.list("goods")) {
				JSONObject g = (JSONObject) o;
				if (g.getBooleanValue("hot")) {
					hot.add(g);
				}
			}
			hot.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("sales")).reversed());
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject g : hot.subList(0, Math.min(amount, hot.size()))) {
				out.add(pick(g, GOODS_ITEM));
			}
			return ok("200", out);
		});

		// {userId, currPage (from 1), brand}: the user's messages, newest first, MSG_PAGE to a page
		s.on(BANK + "QueryMsgHttp106/messageServer", req -> {
			if (st.user(req.param("userId")) == null) {
				return fail("6001", "用户不存在");
			}
			if (req.param("brand").isEmpty()) {
				return fail("400", "缺少客户端标识brand");
			}
			int page = number(req.param("currPage"));
			if (page < 1) {
				return fail("400", "页码错误");
			}
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (Object o : st.list("messages")) {
				JSONObject m = (JSONObject) o;
				if (req.param("userId").equals(m.getString("userId"))) {
					mine.add(m);
				}
			}
			mine.sort(Comparator.comparing((JSONObject m) -> m.getLongValue("createTime")).reversed());
			JSONArray arr = new JSONArray();
			for (JSONObject m : Store.page(mine, page, MSG_PAGE)) {
				JSONObject e = new JSONObject(true);
				e.put("title", m.getString("title"));
				e.put("content", m.getString("content"));
				e.put("contentSimple", m.getString("content").replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim());
				e.put("createTime", m.getLongValue("createTime"));
				e.put("ifReading", m.getString("ifReading"));
				arr.add(e);
			}
			JSONObject info = new JSONObject(true);
			info.put("totalResult", mine.size());
			info.put("currentPage", page);
			info.put("messArray", arr);
			return ok("1000", info);
		});

		// {siteId}: the site's pre-deposit balance, the balance of the site's user
		s.on(BANK + "QueryMsgHttp106/getBalance", req -> {
			if (req.param("siteId").isEmpty()) {
				return fail("400", "缺少网点编号");
			}
			JSONObject site = st.find("users", "siteId", req.param("siteId"));
			if (site == null) {
				return fail("6001", "网点不存在");
			}
			JSONObject info = new JSONObject(true);
			info.put("siteId", site.getString("siteId"));
			info.put("yckMoney", site.getString("balance"));
			return ok("1000", info);
		});

		// Volley Api.getTurnUserInfo {userId}: another user's record (9001 unknown)
		s.on(BANK + "QueryMsgHttp106/getUserInfo", req -> {
			if (req.param("userId").isEmpty()) {
				return fail("9000", "缺少用户编号");
			}
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("9001", "查询信息失败");
			}
			JSONObject info = new JSONObject(true);
			info.put("userInfoEntity", userInfoEntity(u));
			return ok("1000", info);
		});

		// Volley Api.getBalance {userId}: the user's account balance (users[].balance)
		s.on(BANK + "accountHttp106/getBalance", req -> {
			if (req.param("userId").isEmpty()) {
				return fail("9000", "缺少用户编号");
			}
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("9001", "用户不存在");
			}
			JSONObject preEn = new JSONObject(true);
			preEn.put("balance", u.getString("balance"));
			JSONObject info = new JSONObject(true);
			info.put("preEn", preEn);
			return ok("1000", info);
		});
	}

	/** The given keys of an entry, those it has. */
	static JSONObject pick(JSONObject from, String[] keys) {
		JSONObject e = new JSONObject(true);
		for (String k : keys) {
			if (from.containsKey(k)) {
				e.put(k, from.get(k));
			}
		}
		return e;
	}

	/** A whole number >= 0 from the text, or -1. */
	static int number(String text) {
		try {
			int n = Integer.parseInt(text);
			return n < 0 ? -1 : n;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A package for the version record: a zip (as an APK is) naming the version. */
	private static byte[] apk(JSONObject v) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("assets/version.txt"));
		zip.write((v.getString("aneNo") + "\n" + v.getString("aneDesc") + "\n").getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
