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
	static final BigDecimal CENT = new BigDecimal("0.01");
	static final Random RANDOM = new Random();

	private RedPacketArea() {
	}

	static void install(StubServer s) {
		final Store st = s.store;

		// D-1 {userId}: this year's packets, with brand (this user grabbed) and num (grabbed so far); "400" none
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

		// D-2 {userId, redId}: 7001 expired or ended, 405 grabbed before, 400 none left; else the share, paid in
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

		// D-3 {userId}: the user's year-end grabs, newest first, and their sum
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
