// Stand-in server for the app's back ends (tests and the start command): area E endpoints
// (rewards: waybills to reward, publishing, claiming, records, evaluation requests, ranking, totals).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Area E: the waybills each site may reward (rewardWaybills, by siteId), the rewards published on them
 * (rewardRecords: status 0 waiting, 1 claimed, 2 done; offered to the site arrivalSiteId, whose name is
 * arrivalDepartment), claiming them, the records of a site, asking the
 * customer for an evaluation, and the ranking and totals computed from the records. Publishing takes the
 * amount from the publisher's balance (pay password checked), claiming pays it to the claimer.
 */
final class RewardArea {

	static final String URL = CoreArea.BANK + "QueryMsgHttp106/";
	/** the fields of the app's ZBusinessRewardDTOBean that a waybill has */
	static final String[] WAYBILL = { "ewbNo", "goodName", "goodsTypeId", "goodsExplain", "piece", "weight", "volWeight",
			"goodVol", "freightCharge", "sendSiteNo", "sendSiteId", "dispatchSiteNo", "dispatchSiteId", "sendSiteCity",
			"receivecity", "receivePhoneSms", "receiveCustomerId", "issueTime", "ewbDate" };
	/** the fields of the app's Areward_BusinessBean */
	static final String[] RECORD = { "businessId", "orderNumber", "rewardAmount", "freightCharge", "commodityName",
			"commodityNumber", "commodityWeight", "type", "remarks", "arrivalDepartment", "deliveryDepartment", "createTime",
			"arrivalTime", "signTime", "businessStatus", "zanStatus", "evaluation", "receivePhone", "receiveCustomerId",
			"sendSiteId", "dispatchSiteId", "rewardPersonId", "rewardPersonName", "acceptManId" };
	/** rows per page of the claim list (the app's PAGE_SIZE) and of the records lists */
	static final int CLAIM_PAGE = 6;
	static final int RECORD_PAGE = 15;

	private RewardArea() {
	}

	static void install(StubServer s) {
		final Store st = s.store;

		// {userId (or createUserId), siteId, flag, pageIndex (0 or 1 first), pageSize}: the site's waybills,
		// newest first; remark "0" once a reward is published on it
		s.on(URL + "bizserviceServer", req -> {
			JSONObject u = user(st, req.param("userId"));
			if (u == null) {
				return fail("6001", "用户不存在");
			}
			String site = req.param("siteId");
			int size = CoreArea.number(req.param("pageSize"));
			int page = Math.max(1, CoreArea.number(req.param("pageIndex")));
			if (site.isEmpty() || size < 1) {
				return fail("400", "参数错误");
			}
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (Object o : st.list("rewardWaybills")) {
				JSONObject w = (JSONObject) o;
				if (site.equals(w.getString("siteId"))) {
					mine.add(w);
				}
			}
			mine.sort(Comparator.comparing((JSONObject w) -> w.getString("issueTime")).reversed());
			JSONArray arr = new JSONArray();
			for (JSONObject w : Store.page(mine, page, size)) {
				JSONObject e = CoreArea.pick(w, WAYBILL);
				e.put("remark", st.find("rewardRecords", "orderNumber", w.getString("ewbNo")) != null ? "0" : "1");
				arr.add(e);
			}
			return list("ewbIssueArray", arr, mine.size(), page);
		});

		// {signTime, rewardAmount, rewardPersonId (createUserId), orderNumber, password, ...}: publishes a
		// reward on the waybill, paid from the publisher's balance
		s.on(URL + "rewardTraceServer", req -> {
			JSONObject u = st.find("users", "createUserId", req.param("rewardPersonId"));
			if (u == null) {
				return envelope(false, "6001", "用户不存在", "用户不存在");
			}
			if (u.getString("payPassword") == null || u.getString("payPassword").isEmpty()) {
				return fail("5001", "请先设置支付密码");
			}
			if (!u.getString("payPassword").equals(req.param("password"))) {
				return fail("5002", "支付密码不正确");
			}
			JSONObject w = st.find("rewardWaybills", "ewbNo", req.param("orderNumber"));
			if (w == null || !w.getString("siteId").equals(u.getString("siteId"))) {
				return envelope(false, "4001", "运单不存在", "运单不存在");
			}
			if (st.find("rewardRecords", "orderNumber", w.getString("ewbNo")) != null) {
				return envelope(false, "4002", "该运单已打赏", "该运单已打赏");
			}
			BigDecimal amount = money(req.param("rewardAmount"));
			Long sign = time(req.param("signTime"));
			if (amount == null || amount.signum() <= 0 || sign == null) {
				return envelope(false, "400", "赏金或签收时间错误", "赏金或签收时间错误");
			}
			if (!st.move(u, null, amount)) {
				return envelope(false, "4003", "余额不足", "余额不足");
			}
			JSONObject r = new JSONObject(true);
			r.put("businessId", "B" + (System.currentTimeMillis() % 100000000) + st.list("rewardRecords").size());
			r.put("rewardSiteId", u.getString("siteId"));
			r.put("rewardPersonId", u.getString("createUserId"));
			r.put("rewardPersonName", req.param("rewardPersonName"));
			r.put("orderNumber", w.getString("ewbNo"));
			r.put("arrivalSiteId", w.getString("dispatchSiteNo"));
			r.put("arrivalDepartment", w.getString("dispatchSiteId"));
			r.put("dispatchSiteId", w.getString("dispatchSiteNo"));
			r.put("sendSiteId", w.getString("sendSiteNo"));
			r.put("deliveryDepartment", w.getString("sendSiteId"));
			r.put("rewardAmount", amount);
			r.put("freightCharge", money(w.getString("freightCharge")));
			r.put("commodityName", req.param("commodityName").isEmpty() ? w.getString("goodName") : req.param("commodityName"));
			r.put("commodityNumber", w.getString("piece"));
			r.put("commodityWeight", w.getString("weight"));
			r.put("type", w.getString("goodsTypeId"));
			r.put("remarks", req.param("demand"));
			r.put("createTime", System.currentTimeMillis());
			r.put("signTime", sign);
			r.put("arrivalTime", sign);
			r.put("businessStatus", "0");
			r.put("acceptManId", "");
			r.put("zanStatus", "0");
			r.put("receivePhone", w.getString("receivePhoneSms"));
			r.put("receiveCustomerId", w.getString("receiveCustomerId"));
			st.list("rewardRecords").add(r);
			return ok("1000", null);
		});

		// {siteId, currPage (0 or 1 first), brand "1"}: the rewards waiting at the site;
		// {userId, orderNumber, brand "2"}: claims one, paying its amount to the claimer
		s.on(URL + "receiveBizserviceServer", req -> {
			if ("2".equals(req.param("brand"))) {
				JSONObject u = st.user(req.param("userId"));
				JSONObject r = st.find("rewardRecords", "orderNumber", req.param("orderNumber"));
				if (u == null || r == null || !u.getString("siteId").equals(r.getString("arrivalSiteId"))) {
					return fail("4001", "赏单不存在");
				}
				if (!"0".equals(r.getString("businessStatus"))) {
					return fail("4002", "该赏单已被领取");
				}
				st.move(null, u, r.getBigDecimal("rewardAmount"));
				r.put("businessStatus", "1");
				r.put("acceptManId", u.getString("userId"));
				return ok("1000", "领赏成功");
			}
			if (req.param("siteId").isEmpty()) {
				return fail("400", "缺少网点编号");
			}
			return records(st, r -> req.param("siteId").equals(r.getString("arrivalSiteId"))
					&& "0".equals(r.getString("businessStatus")), Math.max(1, CoreArea.number(req.param("currPage"))), CLAIM_PAGE);
		});

		// {siteId, currPage, brand "0"}: rewards the site published; {.., brand "1"}: rewards it claimed;
		// {businessId, brand 2}: one record with its title
		s.on(URL + "myBizserviceServer", req -> {
			String brand = req.param("brand");
			if ("2".equals(brand)) {
				JSONObject r = st.find("rewardRecords", "businessId", req.param("businessId"));
				if (r == null) {
					return fail("4001", "记录不存在");
				}
				JSONObject e = CoreArea.pick(r, RECORD);
				e.put("title", "领赏记录");
				return ok("1000", e);
			}
			String site = req.param("siteId");
			int page = Math.max(1, CoreArea.number(req.param("currPage")));
			if ("0".equals(brand)) {
				return records(st, r -> site.equals(r.getString("rewardSiteId")), page, RECORD_PAGE);
			} else if ("1".equals(brand)) {
				return records(st, r -> site.equals(r.getString("arrivalSiteId"))
						&& !r.getString("acceptManId").isEmpty(), page, RECORD_PAGE);
			}
			return fail("400", "缺少客户端标识brand");
		});

		// {orderNumber, phone, sendSiteNo, pieSiteNo}: asks the customer of a done reward to evaluate it, once
		s.on(URL + "adviceMsg", req -> {
			JSONObject r = st.find("rewardRecords", "orderNumber", req.param("orderNumber"));
			if (r == null || !"2".equals(r.getString("businessStatus"))) {
				return fail("4001", "该赏单尚未完成");
			}
			if (req.param("phone").isEmpty()) {
				return fail("4002", "客户电话为空，无法申请评价");
			}
			if (st.find("rewardAdvices", "orderNumber", r.getString("orderNumber")) != null) {
				return fail("4003", "已申请过评价，请等待客户评价");
			}
			JSONObject a = new JSONObject(true);
			for (String k : new String[] { "orderNumber", "phone", "sendSiteNo", "pieSiteNo" }) {
				a.put(k, req.param(k));
			}
			a.put("createTime", System.currentTimeMillis());
			st.list("rewardAdvices").add(a);
			return ok("1000", "申请成功");
		});

		// {siteId, brand 1}: the sites ranked by the rewards they claimed, and the asking site's place
		s.on(URL + "bizserviceRankingServer", req -> {
			Map<String, JSONObject> sites = new LinkedHashMap<String, JSONObject>();
			for (Object o : st.list("rewardRecords")) {
				JSONObject r = (JSONObject) o;
				if (r.getString("acceptManId").isEmpty()) {
					continue;
				}
				JSONObject e = sites.computeIfAbsent(r.getString("arrivalSiteId"), k -> {
					JSONObject n = new JSONObject(true);
					n.put("dispatchsiteName", r.getString("arrivalDepartment"));
					n.put("money", BigDecimal.ZERO);
					return n;
				});
				e.put("money", e.getBigDecimal("money").add(r.getBigDecimal("rewardAmount")));
			}
			List<Map.Entry<String, JSONObject>> ranked = new ArrayList<Map.Entry<String, JSONObject>>(sites.entrySet());
			ranked.sort(Comparator.comparing((Map.Entry<String, JSONObject> e) -> e.getValue().getBigDecimal("money")).reversed());
			JSONArray arr = new JSONArray();
			Object mine = "";
			for (int i = 0; i < ranked.size(); i++) {
				JSONObject e = ranked.get(i).getValue();
				e.put("rank", String.valueOf(i + 1));
				e.put("money", e.getBigDecimal("money").toPlainString());
				arr.add(e);
				if (ranked.get(i).getKey().equals(req.param("siteId"))) {
					mine = e;
				}
			}
			JSONObject info = new JSONObject(true);
			info.put("lShRankList", arr.isEmpty() ? "" : arr);
			info.put("myLShRank", mine);
			return ok("1000", info);
		});

		// {brand 0}: the number of rewards published and their sum
		s.on(URL + "getBizserviceStatistics", req -> {
			BigDecimal sum = BigDecimal.ZERO;
			for (Object o : st.list("rewardRecords")) {
				sum = sum.add(((JSONObject) o).getBigDecimal("rewardAmount"));
			}
			JSONObject info = new JSONObject(true);
			info.put("dShStatistics", String.valueOf(st.list("rewardRecords").size()));
			info.put("moneyStatistics", sum.toPlainString());
			return ok("1000", info);
		});
	}

	/** The user of that userId, or of that createUserId (the lists are asked with either). */
	private static JSONObject user(Store st, String id) {
		JSONObject u = st.user(id);
		return u != null ? u : st.find("users", "createUserId", id);
	}

	/** One page of the records that match, newest first, as {businessRewardList, totalResult, currentPage}. */
	private static JSONObject records(Store st, java.util.function.Predicate<JSONObject> which, int page, int size) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (Object o : st.list("rewardRecords")) {
			if (which.test((JSONObject) o)) {
				all.add((JSONObject) o);
			}
		}
		all.sort(Comparator.comparing((JSONObject r) -> r.getLongValue("createTime")).reversed());
		JSONArray arr = new JSONArray();
		for (JSONObject r : Store.page(all, page, size)) {
			arr.add(CoreArea.pick(r, RECORD));
		}
		return list("businessRewardList", arr, all.size(), page);
	}

	private static JSONObject list(String key, JSONArray arr, int total, int page) {
		JSONObject info = new JSONObject(true);
		info.put(key, arr);
		info.put("totalResult", total);
		info.put("currentPage", page);
		return ok("1000", info);
	}

	private static BigDecimal money(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/** "y-M-d H:m" (as the app builds it, unpadded) to epoch ms, or null. */
	private static Long time(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
		} catch (ParseException e) {
			return null;
		}
	}
}
