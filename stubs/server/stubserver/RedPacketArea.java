// Stand-in server for the app's back ends (tests and the start command): area D endpoints
// (year-end packets, person-to-person packets, the recipient picker's contacts).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Area D: the year-end packets (newRedHttp106: list, grab, my records) and the packets users send each
 * other (RedPacketHttp106). A grab pays the grabber's balance; a sent packet takes the sender's.
 * An ordinary packet (redType "0") is split evenly, a lucky one ("1") at random.
 */
final class RedPacketArea {

	static final String NEW_RED = CoreArea.BANK + "newRedHttp106/";
	static final String RED = CoreArea.BANK + "RedPacketHttp106/";
	static final String QUERY = CoreArea.BANK + "QueryMsgHttp106/";
	/** a sent packet can be grabbed for a day */
	static final long RED_LIFE = 24L * 3600 * 1000;
	static final BigDecimal CENT = new BigDecimal("0.01");
	static final Random RANDOM = new Random();

	private RedPacketArea() {
	}

	static void install(StubServer s) {
		final Store st = s.store;

		// {userId}: this year's packets, with brand (this user grabbed) and num (grabbed so far); "400" none
		s.on(NEW_RED + "showRed", req -> {
			String userId = req.param("userId");
			if (st.user(userId) == null) {
				return fail("6001", "用户不存在");
			}
			JSONArray list = new JSONArray();
			for (Object o : st.list("yearReds")) {
				JSONObject r = (JSONObject) o;
				JSONObject e = CoreArea.pick(r, new String[] { "id", "theme", "remark", "redType", "redStatus", "redState",
						"redTotalNum", "startTime" });
				e.put("num", String.valueOf(r.getJSONArray("grabs").size()));
				e.put("brand", grabOf(r, userId) != null ? "1" : "0");
				list.add(e);
			}
			if (list.isEmpty()) {
				return fail("400", "暂无红包");
			}
			JSONObject info = new JSONObject(true);
			info.put("redList", list);
			return ok("1000", info);
		});

		// {userId, redId}: 7001 expired or ended, 405 grabbed before, 400 none left; else the share, paid in
		s.on(NEW_RED + "grapRedPacket", req -> {
			JSONObject u = st.user(req.param("userId"));
			JSONObject r = st.find("yearReds", "id", req.param("redId"));
			if (u == null || r == null) {
				return fail("9000", "红包不存在");
			}
			JSONArray grabs = r.getJSONArray("grabs");
			if ("2".equals(r.getString("redStatus")) || System.currentTimeMillis() > r.getLongValue("endTime")) {
				return ok("7001", "此红包已过期");
			}
			if (grabOf(r, u.getString("userId")) != null) {
				return ok("405", "已抢过此红包");
			}
			int left = r.getIntValue("redTotalNum") - grabs.size();
			if (left <= 0) {
				return ok("400", "此红包已抢完");
			}
			BigDecimal rest = new BigDecimal(r.getString("totalMoney"));
			for (Object g : grabs) {
				rest = rest.subtract(new BigDecimal(((JSONObject) g).getString("acceptMoney")));
			}
			BigDecimal money = share(rest, left, "1".equals(r.getString("redType")));
			st.move(null, u, money);
			JSONObject grab = new JSONObject(true);
			grab.put("userId", u.getString("userId"));
			grab.put("acceptMoney", money.toPlainString());
			grab.put("time", System.currentTimeMillis());
			grabs.add(grab);
			JSONObject info = new JSONObject(true);
			info.put("record", yearRecord(r, grab));
			return ok("1000", info);
		});

		// {userId}: the user's year-end grabs, newest first, and their sum
		s.on(NEW_RED + "myRedRecord", req -> {
			String userId = req.param("userId");
			if (st.user(userId) == null) {
				return fail("6001", "用户不存在");
			}
			JSONArray mine = new JSONArray();
			BigDecimal sum = BigDecimal.ZERO;
			for (Object o : st.list("yearReds")) {
				JSONObject r = (JSONObject) o;
				JSONObject g = grabOf(r, userId);
				if (g != null) {
					mine.add(yearRecord(r, g));
					sum = sum.add(new BigDecimal(g.getString("acceptMoney")));
				}
			}
			mine.sort((a, b) -> Long.compare(Long.parseLong(((JSONObject) b).getString("time")),
					Long.parseLong(((JSONObject) a).getString("time"))));
			JSONObject info = new JSONObject(true);
			info.put("myMoney", sum);
			info.put("myRedList", mine);
			return ok("1000", info);
		});
		installPackets(s);
	}

	static void installPackets(StubServer s) {
		final Store st = s.store;

		// {userIds "a,b", userId, redType, redTotalNum, redTotalMoney, userType, redState, password}:
		// the sender's pay password (7008 wrong), then the money leaves the sender's balance
		s.on(RED + "sendRedPacket", req -> {
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("6001", "用户不存在");
			}
			if (u.getString("payPassword") == null || u.getString("payPassword").isEmpty()) {
				return fail("7009", "请先设置支付密码");
			}
			if (!req.param("password").equals(u.getString("payPassword"))) {
				return fail("7008", "支付密码错误");
			}
			JSONArray to = new JSONArray();
			for (String id : req.param("userIds").split(",")) {
				if (st.user(id.trim()) == null) {
					return fail("7005", "受益人不存在");
				}
				to.add(id.trim());
			}
			int num = CoreArea.number(req.param("redTotalNum"));
			BigDecimal money;
			try {
				money = new BigDecimal(req.param("redTotalMoney")).setScale(2, RoundingMode.DOWN);
			} catch (NumberFormatException e) {
				return fail("7006", "红包金额错误");
			}
			if (num < 1 || num > to.size()) {
				return fail("7006", "红包数错误");
			}
			if (money.compareTo(CENT.multiply(new BigDecimal(num))) < 0) {
				return fail("7006", "金额不能少于0.01元");
			}
			if (!st.move(u, null, money)) {
				return fail("7007", "余额不足");
			}
			JSONArray reds = st.list("redPackets");
			JSONObject r = new JSONObject(true);
			r.put("id", "R" + (reds.size() + 1001));
			r.put("userId", u.getString("userId"));
			r.put("redType", "1".equals(req.param("redType")) ? "1" : "0");
			r.put("redTotalNum", num);
			r.put("redTotalMoney", money.toPlainString());
			r.put("redState", req.param("redState"));
			r.put("userType", req.param("userType"));
			r.put("recipients", to);
			r.put("createTime", System.currentTimeMillis());
			r.put("endTime", System.currentTimeMillis() + RED_LIFE);
			r.put("grabs", new JSONArray());
			reds.add(r);
			JSONObject info = new JSONObject(true);
			info.put("id", r.getString("id"));
			return ok("1000", info);
		});

		// {userId, currentPage, showCount}: packets in force for this user, not grabbed, with shares left
		s.on(RED + "showRedPacket", req -> {
			String userId = req.param("userId");
			JSONArray rows = new JSONArray();
			for (Object o : st.list("redPackets")) {
				JSONObject r = (JSONObject) o;
				if (r.getJSONArray("recipients").contains(userId) && grabOf(r, userId) == null && left(r) > 0
						&& System.currentTimeMillis() < r.getLongValue("endTime")) {
					JSONObject sender = st.user(r.getString("userId"));
					JSONObject e = CoreArea.pick(r, new String[] { "id", "redTotalMoney", "redState", "redType", "redTotalNum" });
					e.put("userName", sender.getString("principalName"));
					e.put("picUrl", sender.getString("remark"));
					rows.add(e);
				}
			}
			if (rows.isEmpty()) {
				// resultInfo "" rather than null: GrabRedActivity reads it unguarded
				return StubServer.envelope(false, "400", "暂无红包", "");
			}
			JSONObject info = page(req, rows, "redList");
			info.put("CurrentPage", info.get("currentPage"));
			return ok("1000", info);
		});

		// {userId, redId}: 7001 expired, 7002 grabbed before, 7003 none left; else the share, paid in
		s.on(RED + "grapRedPacket", req -> {
			JSONObject u = st.user(req.param("userId"));
			JSONObject r = st.find("redPackets", "id", req.param("redId"));
			if (u == null || r == null || !r.getJSONArray("recipients").contains(u.getString("userId"))) {
				return fail("7004", "您不能领取该红包");
			}
			if (System.currentTimeMillis() > r.getLongValue("endTime")) {
				return ok("7001", new JSONObject());
			}
			if (grabOf(r, u.getString("userId")) != null) {
				return ok("7002", new JSONObject());
			}
			if (left(r) <= 0) {
				return ok("7003", new JSONObject());
			}
			BigDecimal rest = new BigDecimal(r.getString("redTotalMoney"));
			for (Object g : r.getJSONArray("grabs")) {
				rest = rest.subtract(new BigDecimal(((JSONObject) g).getString("acceptMoney")));
			}
			BigDecimal money = share(rest, left(r), "1".equals(r.getString("redType")));
			st.move(null, u, money);
			JSONObject grab = new JSONObject(true);
			grab.put("userId", u.getString("userId"));
			grab.put("acceptMoney", money.toPlainString());
			grab.put("dealTime", System.currentTimeMillis());
			r.getJSONArray("grabs").add(grab);
			JSONObject res = CoreArea.pick(r, new String[] { "id", "redType", "redTotalNum", "redTotalMoney", "redState" });
			res.put("acceptMoney", money);
			res.put("dealTime", grab.get("dealTime"));
			res.put("userName", st.user(r.getString("userId")).getString("principalName"));
			JSONObject info = new JSONObject(true);
			info.put("grapResult", res);
			return ok("1000", info);
		});

		// {userId, currentPage, showCount}: the packets this user grabbed, newest first, and their sum
		s.on(RED + "showMyGrapRecord", req -> {
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("6001", "用户不存在");
			}
			JSONArray rows = new JSONArray();
			BigDecimal sum = BigDecimal.ZERO;
			for (Object o : st.list("redPackets")) {
				JSONObject r = (JSONObject) o;
				JSONObject g = grabOf(r, u.getString("userId"));
				if (g != null) {
					JSONObject e = CoreArea.pick(r, new String[] { "id", "redType", "redTotalNum", "redTotalMoney", "redState" });
					e.put("userName", st.user(r.getString("userId")).getString("principalName"));
					e.put("acceptMoney", g.get("acceptMoney"));
					e.put("dealTime", g.get("dealTime"));
					rows.add(e);
					sum = sum.add(new BigDecimal(g.getString("acceptMoney")));
				}
			}
			rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("dealTime"), ((JSONObject) a).getLongValue("dealTime")));
			JSONObject info = page(req, rows, "myRedList");
			info.put("myGrapTotal", total(u, rows.size(), sum));
			return ok("1000", info);
		});

		// {userId, currentPage, showCount}: the packets this user sent, newest first, and their sum
		s.on(RED + "showMySendRecord", req -> {
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("6001", "用户不存在");
			}
			JSONArray rows = new JSONArray();
			BigDecimal sum = BigDecimal.ZERO;
			for (Object o : st.list("redPackets")) {
				JSONObject r = (JSONObject) o;
				if (u.getString("userId").equals(r.getString("userId"))) {
					JSONObject e = CoreArea.pick(r, new String[] { "id", "redType", "redTotalNum", "redTotalMoney", "createTime" });
					e.put("redEndNum", left(r));
					rows.add(e);
					sum = sum.add(new BigDecimal(r.getString("redTotalMoney")));
				}
			}
			rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createTime"), ((JSONObject) a).getLongValue("createTime")));
			JSONObject info = page(req, rows, "mySendRedList");
			info.put("myGrapTotal", total(u, rows.size(), sum));
			return ok("1000", info);
		});

		// {redId, currentPage, showCount}: who grabbed the packet, in order
		s.on(RED + "queryOneRedDetail", req -> {
			JSONObject r = st.find("redPackets", "id", req.param("redId"));
			if (r == null) {
				return fail("7004", "红包不存在");
			}
			JSONArray rows = new JSONArray();
			for (Object o : r.getJSONArray("grabs")) {
				JSONObject g = (JSONObject) o;
				JSONObject who = st.user(g.getString("userId"));
				JSONObject e = new JSONObject(true);
				e.put("userName", who.getString("principalName"));
				e.put("picUrl", who.getString("remark"));
				e.put("acceptMoney", g.get("acceptMoney"));
				e.put("dealTime", g.get("dealTime"));
				rows.add(e);
			}
			return ok("1000", page(req, rows, "grapResultList"));
		});
	}

	/** Shares not yet grabbed. */
	static int left(JSONObject red) {
		return red.getIntValue("redTotalNum") - red.getJSONArray("grabs").size();
	}

	/** The requested page (currentPage from 1, showCount rows) of rows under listName, with the paging figures. */
	static JSONObject page(Req req, JSONArray rows, String listName) {
		int count = Math.max(1, CoreArea.number(req.param("showCount")));
		int current = Math.max(1, CoreArea.number(req.param("currentPage")));
		JSONObject info = new JSONObject(true);
		info.put("currentPage", current);
		info.put("totalPage", (rows.size() + count - 1) / count);
		info.put("totalResult", rows.size());
		info.put(listName, new JSONArray(Store.page(rows, current, count)));
		return info;
	}

	/** The header of the record screens: the owner's name and avatar, how many packets and their sum. */
	static JSONObject total(JSONObject user, int num, BigDecimal money) {
		JSONObject t = new JSONObject(true);
		t.put("num", num);
		t.put("totalMoney", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
		t.put("userName", user.getString("principalName"));
		t.put("picUrl", user.getString("remark"));
		return t;
	}

	/** The user's grab of the packet, or null. */
	static JSONObject grabOf(JSONObject red, String userId) {
		for (Object o : red.getJSONArray("grabs")) {
			if (((JSONObject) o).getString("userId").equals(userId)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A year-end grab as the app's YearBorrowEntity reads it. */
	static JSONObject yearRecord(JSONObject red, JSONObject grab) {
		JSONObject e = new JSONObject(true);
		e.put("redId", red.getString("id"));
		e.put("theme", red.getString("theme"));
		e.put("context", red.getString("context"));
		e.put("acceptMoney", grab.getString("acceptMoney"));
		e.put("time", grab.getString("time"));
		return e;
	}

	/**
	 * One share of what is left for the left shares: even for an ordinary packet; for a lucky one random
	 * between 0.01 and twice the mean, leaving 0.01 for each share after it; the last share takes the rest.
	 */
	static BigDecimal share(BigDecimal rest, int left, boolean lucky) {
		if (left <= 1) {
			return rest;
		}
		if (!lucky) {
			return rest.divide(new BigDecimal(left), 2, RoundingMode.DOWN);
		}
		BigDecimal max = rest.multiply(new BigDecimal(2)).divide(new BigDecimal(left), 2, RoundingMode.DOWN)
				.min(rest.subtract(CENT.multiply(new BigDecimal(left - 1))));
		int cents = max.movePointRight(2).intValue();
		return new BigDecimal(1 + RANDOM.nextInt(Math.max(1, cents))).movePointLeft(2);
	}
}
