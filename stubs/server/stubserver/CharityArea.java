// Stand-in server for the app's back ends (tests and the start command): area C charity endpoints
// (charity and donations, crowdfunding, policy rules, the outlet and staff directories).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.CoreArea.BANK;
import static stubserver.CoreArea.number;
import static stubserver.CoreArea.pick;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Area C (charity): the charity projects with their funds and the users' donations, the crowdfunding
 * projects with supporters and purchases, the policy rules, the outlet directory (province, distribution
 * centre, outlet) and the internal staff tree with its search. Seed: seed-charity.json.
 */
final class CharityArea {

	static final String Q = BANK + "QueryMsgHttp106/";
	static final String A = BANK + "QueryAllchipsHttp106/";
	/** rows per page of the paged lists; the app asks for more once it holds 6 */
	static final int PAGE = 6;
	static final long DAY = 24L * 60 * 60 * 1000;

	static final String[] CHARITY = { "charityID", "charityName", "charitySmallDetail", "charityDetail",
			"advertisingImgMoblie", "advertisingImg", "fundRaising", "nowFund", "raiseType", "raiseStatus",
			"createTime", "endTime", "payee" };
	static final String[] CHIPS = { "allchipsId", "allchipsName", "allchipsPromoter", "allchipsAmount",
			"allchipsAmountMin", "allchipsAmountNew", "imgurl", "supportNumber", "supportMax", "amountRate",
			"allchipsPeriod", "allchipsReturnTime", "allchipsDetail", "startTime", "endTime" };

	private CharityArea() {
	}

	static void install(StubServer s) {
		final Store st = s.store;

		// {currPage}: the charity projects; {userId, currPage}: that user's donations, newest first
		s.on(Q + "charityServer", req -> {
			int page = number(req.param("currPage"));
			if (page < 1) {
				return fail("400", "页码错误");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String key;
			if (req.param("userId").isEmpty()) {
				key = "allCarityArray";
				for (Object o : st.list("charities")) {
					rows.add(charity((JSONObject) o));
				}
			} else {
				if (st.user(req.param("userId")) == null) {
					return fail("6001", "用户不存在");
				}
				key = "personCarityArray";
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (Object o : st.list("charityDonations")) {
					JSONObject d = (JSONObject) o;
					if (req.param("userId").equals(d.getString("userId"))) {
						mine.add(d);
					}
				}
				mine.sort(Comparator.comparing((JSONObject d) -> d.getString("donationTime")).reversed());
				for (JSONObject d : mine) {
					JSONObject c = st.find("charities", "charityID", d.getString("charityID"));
					JSONObject r = new JSONObject(true);
					r.put("charityRecordId", d.getString("charityRecordId"));
					r.put("donation", d.getBigDecimal("donation"));
					r.put("donationTime", time(d.getString("donationTime")));
					r.put("charityName", c.getString("charityName"));
					r.put("charitySmallDetail", c.getString("charitySmallDetail"));
					r.put("fundRaising", c.getBigDecimal("fundRaising"));
					r.put("advertisingImgMoblie", c.getString("advertisingImgMoblie"));
					rows.add(r);
				}
			}
			return ok("1000", page(rows, page, key));
		});

		// {productId}: one charity project with its fund now
		s.on(Q + "charityByIdServer", req -> {
			JSONObject c = st.find("charities", "charityID", req.param("productId"));
			if (c == null) {
				return fail("400", "该公益项目不存在");
			}
			JSONObject info = new JSONObject(true);
			info.put("charity", charity(c));
			return ok("1000", info);
		});

		// {productId, userId, password (pay password), pay, doneeAccountId, ...}: a donation from the
		// user's balance; the fund rises by the gift and the user gets a record
		s.on(Q + "charityTraceServer", req -> {
			JSONObject c = st.find("charities", "charityID", req.param("productId"));
			JSONObject u = st.user(req.param("userId"));
			if (c == null || u == null) {
				return fail("400", "公益项目或用户不存在");
			}
			if (time(c.getString("endTime")) < System.currentTimeMillis()) {
				return fail("400", "该活动已截止");
			}
			if (u.getString("payPassword").isEmpty() || !u.getString("payPassword").equals(req.param("password"))) {
				return fail("400", "支付密码错误");
			}
			BigDecimal pay;
			try {
				pay = new BigDecimal(req.param("pay"));
			} catch (NumberFormatException e) {
				return fail("400", "金额错误");
			}
			if (pay.signum() <= 0) {
				return fail("400", "金额错误");
			}
			if (!st.move(u, st.user(req.param("doneeAccountId")), pay)) {
				return fail("400", "余额不足");
			}
			c.put("nowFund", c.getBigDecimal("nowFund").add(pay));
			JSONObject d = new JSONObject(true);
			d.put("charityRecordId", "CR" + (st.list("charityDonations").size() + 1));
			d.put("userId", u.getString("userId"));
			d.put("charityID", c.getString("charityID"));
			d.put("donation", pay);
			d.put("donationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			st.list("charityDonations").add(d);
			return ok("1000", "捐赠成功");
		});

		// {currPage, queryType}: the crowdfunding projects, pinned first
		s.on(A + "queryAllchipsList", req -> {
			int page = number(req.param("currPage"));
			if (page < 1) {
				return fail("400", "页码错误");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : st.list("allchips")) {
				JSONObject c = chips((JSONObject) o);
				JSONObject r = new JSONObject(true);
				for (String k : new String[] { "allchipsId", "allchipsName", "imgurl", "pace", "allchipsAmountNew", "dayNum" }) {
					r.put(k, c.get(k));
				}
				r.put("topFlag", ((JSONObject) o).getString("topFlag"));
				rows.add(r);
			}
			rows.sort(Comparator.comparing((JSONObject r) -> r.getString("topFlag")).reversed());
			return ok("1000", page(rows, page, "allchipsArray"));
		});

		// the banner, the pinned projects' pictures
		s.on(A + "queryimgurl", req -> {
			JSONArray arr = new JSONArray();
			for (Object o : st.list("allchips")) {
				JSONObject c = (JSONObject) o;
				if ("1".equals(c.getString("topFlag"))) {
					arr.add(pick(c, new String[] { "allchipsId", "imgurl" }));
				}
			}
			JSONObject info = new JSONObject(true);
			info.put("allchipsArray", arr);
			return ok("1000", info);
		});

		// the totals: all raised, the most one project raised, all supporters
		s.on(A + "queryTotalNum", req -> {
			BigDecimal total = BigDecimal.ZERO;
			BigDecimal most = BigDecimal.ZERO;
			int supporters = 0;
			for (Object o : st.list("allchips")) {
				JSONObject c = (JSONObject) o;
				total = total.add(c.getBigDecimal("allchipsAmountNew"));
				most = most.max(c.getBigDecimal("allchipsAmountNew"));
				supporters += c.getIntValue("supportNumber");
			}
			JSONObject info = new JSONObject(true);
			info.put("totalAmount", total);
			info.put("totalAmountOne", most);
			info.put("supportNum", supporters);
			return ok("1000", info);
		});

		// {allchipsId}: one project
		s.on(A + "queryChipsDtl", req -> {
			JSONObject c = st.find("allchips", "allchipsId", req.param("allchipsId"));
			if (c == null) {
				return fail("400", "该项目不存在");
			}
			JSONObject info = new JSONObject(true);
			info.put("allchips", chips(c));
			return ok("1000", info);
		});

		// {userId, currPage}: the user's purchases, newest first
		s.on(A + "queryMyAllchips", req -> {
			int page = number(req.param("currPage"));
			if (st.user(req.param("userId")) == null || page < 1) {
				return fail("400", "用户或页码错误");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : st.list("allchipsPurchases")) {
				JSONObject p = (JSONObject) o;
				JSONObject c = st.find("allchips", "allchipsId", p.getString("allchipsId"));
				if (req.param("userId").equals(p.getString("userId"))) {
					JSONObject r = new JSONObject(true);
					r.put("financeRecordId", p.getString("financeRecordId"));
					r.put("financeName", c.getString("allchipsName"));
					r.put("issuer", c.getString("allchipsPromoter"));
					r.put("totalPrice", p.getBigDecimal("totalPrice"));
					r.put("buyTime", time(p.getString("buyTime")));
					rows.add(r);
				}
			}
			rows.sort(Comparator.comparing((JSONObject r) -> r.getLongValue("buyTime")).reversed());
			return ok("1000", page(rows, page, "finanRecordArray"));
		});

		// {currPage}: the policy rules, newest first
		s.on(A + "queryRegulations", req -> {
			int page = number(req.param("currPage"));
			if (page < 1) {
				return fail("400", "页码错误");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : st.list("regulations")) {
				JSONObject r = pick((JSONObject) o, new String[] { "reid", "regname", "reuser", "redtl" });
				r.put("createtime", time(((JSONObject) o).getString("createtime")));
				rows.add(r);
			}
			rows.sort(Comparator.comparing((JSONObject r) -> r.getLongValue("createtime")).reversed());
			return ok("1000", page(rows, page, "regulationsArray"));
		});

		// {actionType "province"}: the provinces; {actionType "sitecenter", provinceName}: that
		// province's distribution centres (the app may send a name cut to its first characters);
		// {orgid}: that centre's outlets
		s.on(Q + "getContacts", req -> {
			JSONArray out = new JSONArray();
			if ("province".equals(req.param("actionType"))) {
				for (Object o : st.list("contactProvinces")) {
					out.add(((JSONObject) o).getString("name"));
				}
			} else if ("sitecenter".equals(req.param("actionType"))) {
				String name = req.param("provinceName");
				for (Object o : st.list("contactProvinces")) {
					JSONObject p = (JSONObject) o;
					if (!name.isEmpty() && p.getString("name").startsWith(name)) {
						for (Object c : p.getJSONArray("centres")) {
							out.add(pick((JSONObject) c, new String[] { "orgid", "orgname", "sortno" }));
						}
					}
				}
			} else if (!req.param("orgid").isEmpty()) {
				for (Object o : st.list("contactProvinces")) {
					for (Object c : ((JSONObject) o).getJSONArray("centres")) {
						if (req.param("orgid").equals(((JSONObject) c).getString("orgid"))) {
							out.addAll(((JSONObject) c).getJSONArray("sites"));
						}
					}
				}
			} else {
				return fail("400", "参数错误");
			}
			return ok("1000", out);
		});

		// {actionType "expand", orgId}: the units and people right under that unit
		s.on(Q + "queryChildNodeServer", req -> {
			if (!"expand".equals(req.param("actionType")) || req.param("orgId").isEmpty()) {
				return fail("400", "参数错误");
			}
			JSONArray out = new JSONArray();
			for (Object o : st.list("staffTree")) {
				JSONObject n = (JSONObject) o;
				if (req.param("orgId").equals(n.getString("parentId"))) {
					out.add(n);
				}
			}
			return ok("1000", out);
		});

		// {empName, currentPage, pageSize}: the people whose name holds the text, with their unit;
		// {orgId (an outlet), orgName}: the outlet's staff, the users of that site
		s.on(Q + "queryEmpByOrgServer", req -> {
			if (req.param("empName").isEmpty() && !req.param("orgId").isEmpty()) {
				JSONArray out = new JSONArray();
				for (Object o : st.list("users")) {
					JSONObject user = (JSONObject) o;
					if (user.getString("siteId").equals(req.param("orgId"))) {
						JSONObject e = new JSONObject(true);
						e.put("userId", user.getString("userId"));
						e.put("name", user.getString("principalName"));
						out.add(e);
					}
				}
				if (out.isEmpty()) {
					return fail("400", "该网点暂无人员");
				}
				JSONObject info = new JSONObject(true);
				info.put("totalResult", out.size());
				info.put("resultArray", out);
				return ok("1000", info);
			}
			int page = number(req.param("currentPage"));
			int size = number(req.param("pageSize"));
			if (req.param("empName").isEmpty() || page < 1 || size < 1) {
				return fail("400", "参数错误");
			}
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object o : st.list("staffTree")) {
				JSONObject n = (JSONObject) o;
				if (!"1".equals(n.getString("flag")) && n.getString("name").contains(req.param("empName"))) {
					JSONObject unit = st.find("staffTree", "id", n.getString("parentId"));
					JSONObject r = new JSONObject(true);
					r.put("name", n.getString("name"));
					r.put("mobile", n.getString("mobileNo"));
					r.put("deptName", unit == null ? "" : unit.getString("name"));
					found.add(r);
				}
			}
			JSONObject info = new JSONObject(true);
			info.put("totalResult", found.size());
			info.put("resultArray", Store.page(found, page, size));
			return ok("1000", info);
		});
	}

	/** One page of rows: {totalResult, currentPage, key: rows}. */
	static JSONObject page(List<JSONObject> rows, int page, String key) {
		JSONObject info = new JSONObject(true);
		info.put("totalResult", rows.size());
		info.put("currentPage", page);
		info.put(key, new JSONArray(new ArrayList<Object>(Store.page(rows, page, PAGE))));
		return info;
	}

	/** A charity project as the app's bean reads it: times in ms. */
	static JSONObject charity(JSONObject c) throws ParseException {
		JSONObject r = pick(c, CHARITY);
		r.put("createTime", time(c.getString("createTime")));
		r.put("endTime", time(c.getString("endTime")));
		return r;
	}

	/** A crowdfunding project with its progress (% of the target) and days left from now. */
	static JSONObject chips(JSONObject c) throws ParseException {
		JSONObject r = pick(c, CHIPS);
		long end = time(c.getString("endTime"));
		r.put("startTime", time(c.getString("startTime")));
		r.put("endTime", end);
		r.put("pace", c.getBigDecimal("allchipsAmountNew").multiply(BigDecimal.valueOf(100))
				.divide(c.getBigDecimal("allchipsAmount"), 0, BigDecimal.ROUND_DOWN).intValue());
		r.put("dayNum", (int) Math.max(0, (end - System.currentTimeMillis() + DAY - 1) / DAY));
		return r;
	}

	/** "yyyy-MM-dd HH:mm:ss" to ms. */
	static long time(String text) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
	}
}
