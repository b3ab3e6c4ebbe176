// Stand-in server for the app's back ends (tests and the start command): area B endpoints (the mall).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.CoreArea.MALL;
import static stubserver.CoreArea.number;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Area B: the mall's catalogue (ads, two-level categories, goods with their SKUs, search), and per member
 * the cart, the addresses and the orders. The member is the one the mall login (memberInfo) named last.
 * Also the bank's payment from a user's balance (prepaidTraceServer), an order's red-packet money and the
 * files host's waybill scans (seed-shop.json's "shopScans" by waybill).
 * Goods are seed.json's "goods"; their detail (category, shop, props, SKUs) is seed-shop.json's "shopGoods" by cid.
 */
final class ShopArea {

	static final String AJAX = MALL + "ajax106/";
	/** rows per page of the paged goods lists */
	static final int PAGE = 6;

	private ShopArea() {
	}

	static void install(StubServer s) {
		final Store st = s.store;

		// mall login {userId}, as CoreArea answers it; the member is kept for the requests that follow
		final Route login = s.handlers.get("mall.carrier.example/anemall/ajax106/memberInfo.htm");
		s.on(AJAX + "memberInfo.htm", req -> {
			JSONObject out = (JSONObject) login.handle(req);
			if (out.getBooleanValue("result")) {
				st.db.put("shopMember", req.param("userId"));
			}
			return out;
		});

		// "": the mall banner
		s.on(AJAX + "searchMainPicInfo.htm", req -> ok("1000", st.list("shopAds")));

		// {num}, or ?num=: the first-level categories, num of them (-1 all)
		s.on(AJAX + "commodityFirstCategoryInfo.htm", req -> {
			String n = req.params().containsKey("num") ? req.param("num") : req.form.getOrDefault("num", "-1");
			int num = n.equals("-1") ? Integer.MAX_VALUE : number(n);
			JSONArray out = new JSONArray();
			for (Object o : st.list("shopCategories")) {
				if (out.size() < num) {
					JSONObject c = (JSONObject) o;
					JSONObject e = (JSONObject) c.clone();
					e.remove("list");
					out.add(e);
				}
			}
			return ok("1000", out);
		});

		// "": each first-level category that has goods, with its goods
		s.on(AJAX + "searchAllFirstCategoryWithCommsku.htm", req -> {
			JSONArray out = new JSONArray();
			for (Object o : st.list("shopCategories")) {
				JSONObject c = (JSONObject) o;
				List<JSONObject> goods = goodsOf(st, c);
				if (!goods.isEmpty()) {
					JSONObject e = (JSONObject) c.clone();
					e.remove("list");
					e.put("skulist", items(st, goods));
					out.add(e);
				}
			}
			return ok("1000", out);
		});

		// {count (page size), pageIndex}: the specials, in catalogue order
		s.on(AJAX + "perDaySpecialPriceByPage.htm", req -> {
			List<JSONObject> sale = new ArrayList<JSONObject>();
			for (Object o : st.list("goods")) {
				if (((JSONObject) o).getBooleanValue("special")) {
					sale.add((JSONObject) o);
				}
			}
			return page(items(st, sale), req.param("pageIndex"), number(req.param("count")));
		});

		// {pageSize, pageIndex}: the hot goods, best selling first
		s.on(AJAX + "searchBargainCommodityByPage.htm", req -> {
			List<JSONObject> hot = new ArrayList<JSONObject>();
			for (Object o : st.list("goods")) {
				if (((JSONObject) o).getBooleanValue("hot")) {
					hot.add((JSONObject) o);
				}
			}
			hot.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("sales")).reversed());
			return page(items(st, hot), req.param("pageIndex"), number(req.param("pageSize")));
		});

		// {categoryId}: the sub-categories of a first-level category
		s.on(AJAX + "commoditySecondCategoryInfo.htm", req -> {
			JSONObject c = st.find("shopCategories", "id", req.param("categoryId"));
			return c == null ? fail("400", "分类不存在") : ok("1000", c.getJSONArray("list"));
		});

		// {categoryId (sub-category), pageIndex}: its goods
		s.on(AJAX + "searchCommskuBySecId.htm", req -> {
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (Object o : st.list("goods")) {
				if (req.param("categoryId").equals(detail(st, (JSONObject) o).getString("categoryId"))) {
					goods.add((JSONObject) o);
				}
			}
			return page(items(st, goods), req.param("pageIndex"), PAGE);
		});

		// {num}: the categories with their sub-categories under "list"
		s.on(AJAX + "searchFirAndSecCategory.htm", req -> ok("1000", st.list("shopCategories")));

		// {searchWord, pageIndex, pageSize}: goods whose name, category or shop holds the word
		s.on(AJAX + "commoditySearchByPage.htm", req -> {
			String word = req.param("searchWord");
			if (word.isEmpty()) {
				return fail("400", "搜索内容不能为空");
			}
			List<JSONObject> hits = new ArrayList<JSONObject>();
			for (Object o : st.list("goods")) {
				JSONObject g = (JSONObject) o;
				if ((g.getString("cname") + g.getString("typename") + g.getString("shopname")).contains(word)) {
					hits.add(g);
				}
			}
			return page(items(st, hits), req.param("pageIndex"), number(req.param("pageSize")));
		});

		// {id (cid)}: the goods with its props, the SKU ids and prices by "p1:p2", its stock
		s.on(AJAX + "searchCommskuDetail.htm", req -> {
			JSONObject g = st.find("goods", "cid", req.param("id"));
			if (g == null) {
				return fail("400", "商品不存在");
			}
			JSONObject d = detail(st, g);
			JSONObject ids = new JSONObject(true);
			JSONObject prices = new JSONObject(true);
			BigDecimal min = null, max = null;
			for (String k : d.getJSONObject("skus").keySet()) {
				JSONObject sku = d.getJSONObject("skus").getJSONObject(k);
				ids.put(k, sku.getString("id"));
				prices.put(k, sku.getString("price"));
				BigDecimal p = sku.getBigDecimal("price");
				min = min == null || p.compareTo(min) < 0 ? p : min;
				max = max == null || p.compareTo(max) > 0 ? p : max;
			}
			JSONObject e = new JSONObject(true);
			e.put("name", g.getString("cname"));
			e.put("description", g.getString("description"));
			e.put("fare", g.getString("fare"));
			e.put("picurl", g.getString("picurl"));
			e.put("typename", g.getString("typename"));
			e.put("shopname", g.getString("shopname"));
			e.put("shopaddress", d.getString("shopaddress"));
			e.put("shopphone", d.getString("shopphone"));
			e.put("prop1", d.getString("prop1"));
			e.put("prop2", d.getString("prop2"));
			e.put("id", ids);
			e.put("price", prices);
			e.put("minprice", min.toPlainString());
			e.put("maxprice", max.toPlainString());
			e.put("stock", g.getString("stock"));
			e.put("minInteger", g.getString("minInteger"));
			return ok("1000", e);
		});

		// {commskuId, number}: adds to the member's cart line of that SKU, within the stock
		s.on(AJAX + "addShoppingCart.htm", req -> addLine(st, req, false));

		// {commskuId, number}: a line of its own for buying now; its id is the answer
		s.on(AJAX + "immediateBuyGoods.htm", req -> addLine(st, req, true));

		// "": the member's cart lines (not those bought at once), grouped by shop
		s.on(AJAX + "shoppingCartInfo.htm", req -> {
			if (member(st) == null) {
				return fail("401", "请先登录商城");
			}
			JSONArray shops = new JSONArray();
			for (Object o : st.list("shopCart")) {
				JSONObject line = (JSONObject) o;
				if (line.getString("userId").equals(member(st)) && !line.getBooleanValue("buyNow")) {
					JSONObject shop = null;
					for (Object so : shops) {
						if (((JSONObject) so).getString("company").equals(line.getString("company"))) {
							shop = (JSONObject) so;
						}
					}
					if (shop == null) {
						shop = new JSONObject(true);
						shop.put("company", line.getString("company"));
						shop.put("skulist", new JSONArray());
						shops.add(shop);
					}
					shop.getJSONArray("skulist").add(cartItem(line));
				}
			}
			// an empty cart has no resultInfo
			return ok("1000", shops.isEmpty() ? null : shops);
		});

		// {cartIds:"a;b;"}: removes those lines of the member's cart
		s.on(AJAX + "removeShoppingCart.htm", req -> {
			List<String> ids = new ArrayList<String>();
			for (String id : req.param("cartIds").split(";")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
			if (ids.isEmpty()) {
				return fail("400", "请选择要删除的商品");
			}
			st.list("shopCart").removeIf(o -> ids.contains(((JSONObject) o).getString("id"))
					&& ((JSONObject) o).getString("userId").equals(member(st)));
			return ok("1000", null);
		});

		// "": the member's default address, "" when none
		s.on(AJAX + "searchReceiverDefaultAddress.htm", req -> {
			for (JSONObject a : addresses(st)) {
				if (a.getBooleanValue("isdefault")) {
					return ok("1000", address(st, a));
				}
			}
			return ok("1000", "");
		});

		// {userId, password (pay password), pay, accountType, dealType, operationType}: pays from the balance
		s.on(CoreArea.BANK + "QueryMsgHttp106/prepaidTraceServer", req -> {
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("6001", "用户不存在");
			}
			if (req.param("password").isEmpty() || !req.param("password").equals(u.getString("payPassword"))) {
				return fail("6003", "支付密码错误");
			}
			BigDecimal pay;
			try {
				pay = new BigDecimal(req.param("pay"));
			} catch (NumberFormatException e) {
				return fail("400", "支付金额错误");
			}
			if (pay.signum() <= 0) {
				return fail("400", "支付金额错误");
			}
			if (!st.move(u, null, pay)) {
				return fail("6004", "余额不足");
			}
			return ok("1000", u.getString("balance"));
		});

		// {addressId, shopingCartIds:"a;b", onlinepay (1 prepaid, 2 on delivery), redpacketmoney}:
		// one order a shop from those cart lines, which leave the cart; the stock goes down
		s.on(AJAX + "submitGoodsOrder.htm", req -> {
			JSONObject addr = st.find("shopAddresses", "id", req.param("addressId"));
			if (member(st) == null || addr == null || !addr.getString("userId").equals(member(st))) {
				return fail("400", "收货地址不存在");
			}
			List<JSONObject> lines = new ArrayList<JSONObject>();
			for (String id : req.param("shopingCartIds").split(";")) {
				JSONObject line = st.find("shopCart", "id", id.trim());
				if (line != null && line.getString("userId").equals(member(st))) {
					lines.add(line);
				}
			}
			if (lines.isEmpty()) {
				return fail("400", "请选择商品");
			}
			JSONArray codes = new JSONArray();
			for (JSONObject line : lines) {
				JSONObject order = null;
				for (Object o : st.list("shopOrders")) {
					JSONObject ord = (JSONObject) o;
					if (codes.contains(ord.getString("code")) && ord.getString("shopname").equals(line.getString("company"))) {
						order = ord;
					}
				}
				if (order == null) {
					int n = st.list("shopOrders").size() + 1;
					order = new JSONObject(true);
					order.put("id", "O" + n);
					order.put("code", "SO" + (20261218000L + n));
					order.put("userId", member(st));
					order.put("shopname", line.getString("company"));
					order.put("ewbNo", "0");
					order.put("status", "1".equals(req.param("onlinepay")) ? "2" : "1");
					order.put("payway", req.param("onlinepay"));
					order.put("consignee", addr.getString("congsignee"));
					order.put("handphone", addr.getString("handphone"));
					JSONObject a = address(st, addr);
					order.put("place", a.getString("province") + a.getString("city") + a.getString("district") + a.getString("place"));
					order.put("sitename", st.user(member(st)).getString("siteName"));
					order.put("redpacketmoney", req.param("redpacketmoney"));
					order.put("cost", "0.00");
					order.put("skulist", new JSONArray());
					st.list("shopOrders").add(order);
					codes.add(order.getString("code"));
				}
				JSONObject sku = new JSONObject(true);
				sku.put("cid", line.getString("cid"));
				sku.put("skuname", line.getString("commskuName"));
				sku.put("picurl", line.getString("picurl"));
				sku.put("number", line.getString("number"));
				sku.put("price", line.getString("saleprice"));
				order.getJSONArray("skulist").add(sku);
				order.put("cost", order.getBigDecimal("cost").add(line.getBigDecimal("saleprice").multiply(line.getBigDecimal("number")))
						.add(line.getBigDecimal("transFee")).setScale(2).toPlainString());
				JSONObject g = st.find("goods", "cid", line.getString("goods"));
				g.put("stock", Math.max(0, g.getIntValue("stock") - line.getIntValue("number")));
				g.put("sales", g.getIntValue("sales") + line.getIntValue("number"));
				st.list("shopCart").remove(line);
			}
			JSONObject info = new JSONObject(true);
			info.put("codes", codes);
			return ok("1000", info);
		});

		// {status, index (page from 1)}: the member's orders, newest first; -1 all of them
		// by order, 1 (unpaid) and 8 (to review) a row per goods line
		s.on(AJAX + "userOrderInfoByPage.htm", req -> {
			if (member(st) == null) {
				return fail("401", "请先登录商城");
			}
			String status = req.param("status");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : st.list("shopOrders")) {
				JSONObject ord = (JSONObject) o;
				if (!ord.getString("userId").equals(member(st)) || !status.equals("-1") && !status.equals(ord.getString("status"))) {
					continue;
				}
				if (status.equals("-1")) {
					JSONObject row = CoreArea.pick(ord, new String[] { "id", "code", "ewbNo", "shopname" });
					JSONArray skus = new JSONArray();
					for (Object k : ord.getJSONArray("skulist")) {
						JSONObject sku = (JSONObject) k;
						JSONObject e = new JSONObject(true);
						e.put("imgUrl", sku.getString("picurl"));
						e.put("price", sku.getString("price"));
						e.put("commskuName", sku.getString("skuname"));
						e.put("number", sku.getString("number"));
						skus.add(e);
					}
					row.put("skulist", skus);
					rows.add(0, row);
				} else {
					for (Object k : ord.getJSONArray("skulist")) {
						JSONObject sku = (JSONObject) k;
						JSONObject e = new JSONObject(true);
						e.put("picUrl", sku.getString("picurl"));
						e.put("goodsName", sku.getString("skuname"));
						e.put("description", ord.getString("shopname"));
						e.put("price", sku.getString("price"));
						e.put("goodsNumber", sku.getString("number"));
						rows.add(0, e);
					}
				}
			}
			return page(rows, req.param("index"), PAGE);
		});

		// {orderid}: one order of the member
		s.on(AJAX + "searchOrderDetail.htm", req -> {
			JSONObject ord = st.find("shopOrders", "id", req.param("orderid"));
			if (ord == null || !ord.getString("userId").equals(member(st))) {
				return fail("400", "订单不存在");
			}
			return ok("1000", CoreArea.pick(ord, new String[] { "code", "consignee", "sitename", "place", "handphone", "payway",
					"ewbNo", "cost", "skulist" }));
		});

		// {orderNumber}: the red-packet money used on that order
		s.on(CoreArea.BANK + "AppBuyGoods106/queryRedOrderMoney", req -> {
			JSONObject ord = st.find("shopOrders", "code", req.param("orderNumber"));
			return ord == null ? fail("400", "订单不存在") : ok("1000", ord.getString("redpacketmoney"));
		});

		// {ewbNo}: the waybill's scans, as the files host answers them
		s.on("http://files.carrier.example:60211/ane-job/100040.bizservice", req -> {
			JSONObject scans = st.db.getJSONObject("shopScans");
			JSONArray list = scans == null ? null : scans.getJSONArray(req.param("ewbNo"));
			JSONObject e = new JSONObject(true);
			e.put("scanArray", list == null ? new JSONArray() : list);
			JSONArray out = new JSONArray();
			out.add(e);
			return ok("1000", out);
		});

		// "": the member's addresses
		s.on(AJAX + "searchReceiverAddress.htm", req -> {
			if (member(st) == null) {
				return fail("401", "请先登录商城");
			}
			JSONArray out = new JSONArray();
			for (JSONObject a : addresses(st)) {
				out.add(address(st, a));
			}
			return ok("1000", out);
		});

		// {recivername, provinceId, cityId, districtId, place, postnumber, handPhone}: the member's first is the default
		s.on(AJAX + "addReceiverAddress.htm", req -> {
			JSONObject a = new JSONObject(true);
			String wrong = fill(st, a, req);
			if (wrong != null) {
				return fail("400", wrong);
			}
			a.put("id", "A" + (st.db.getIntValue("shopSeq") + 1));
			st.db.put("shopSeq", st.db.getIntValue("shopSeq") + 1);
			a.put("userId", member(st));
			a.put("isdefault", addresses(st).isEmpty());
			st.list("shopAddresses").add(a);
			return ok("1000", a.getString("id"));
		});

		// {addressId, and the fields of a new one}
		s.on(AJAX + "alterAddressInfoByAddBean.htm", req -> {
			JSONObject a = mine(st, req.param("addressId"));
			if (a == null) {
				return fail("400", "地址不存在");
			}
			JSONObject changed = (JSONObject) a.clone();
			String wrong = fill(st, changed, req);
			if (wrong != null) {
				return fail("400", wrong);
			}
			a.putAll(changed);
			return ok("1000", a.getString("id"));
		});

		// {addressId}: the member's one default
		s.on(AJAX + "ajaxsetDefaultAddress.htm", req -> {
			JSONObject a = mine(st, req.param("addressId"));
			if (a == null) {
				return fail("400", "地址不存在");
			}
			for (JSONObject other : addresses(st)) {
				other.put("isdefault", other == a);
			}
			return ok("1000", null);
		});

		// {addressId}: a deleted default passes to the first one left
		s.on(AJAX + "delReceiverAddress.htm", req -> {
			JSONObject a = mine(st, req.param("addressId"));
			if (a == null) {
				return fail("400", "地址不存在");
			}
			st.list("shopAddresses").remove(a);
			if (a.getBooleanValue("isdefault") && !addresses(st).isEmpty()) {
				addresses(st).get(0).put("isdefault", true);
			}
			return ok("1000", null);
		});

		// the area picker: {} the provinces, {provinceid} its cities, {cityid} its districts
		s.on(AJAX + "searchAllProvinceInfo.htm", req -> ok("1000", names(st.list("shopProvinces"))));
		s.on(AJAX + "searchAllCityInfo.htm", req -> {
			JSONObject p = area(st, req.param("provinceid"));
			return p == null || !p.containsKey("cities") ? fail("400", "省份不存在") : ok("1000", names(p.getJSONArray("cities")));
		});
		s.on(AJAX + "searchAllDistrictInfo.htm", req -> {
			JSONObject c = area(st, req.param("cityid"));
			return c == null || !c.containsKey("districts") ? fail("400", "城市不存在") : ok("1000", names(c.getJSONArray("districts")));
		});
	}

	/** The member's address of that id, or null. */
	static JSONObject mine(Store st, String id) {
		for (JSONObject a : addresses(st)) {
			if (a.getString("id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** Fills an address from the request's fields; what is wrong with them, or null. */
	static String fill(Store st, JSONObject a, Req req) {
		if (member(st) == null) {
			return "请先登录商城";
		}
		JSONObject p = area(st, req.param("provinceId")), c = area(st, req.param("cityId")), d = area(st, req.param("districtId"));
		if (p == null || c == null || d == null || !p.getJSONArray("cities").contains(c) || !c.getJSONArray("districts").contains(d)) {
			return "请选择地区信息";
		}
		if (req.param("recivername").isEmpty() || req.param("place").isEmpty()) {
			return "请填写收货人和详细地址";
		}
		if (!req.param("handPhone").matches("1\\d{10}")) {
			return "电话号码输入有误";
		}
		if (!req.param("postnumber").matches("\\d{6}")) {
			return "邮编输入有误";
		}
		a.put("congsignee", req.param("recivername"));
		a.put("handphone", req.param("handPhone"));
		a.put("provinceid", req.param("provinceId"));
		a.put("cityid", req.param("cityId"));
		a.put("districtid", req.param("districtId"));
		a.put("place", req.param("place"));
		a.put("postnumber", req.param("postnumber"));
		return null;
	}

	/** Areas as {id, name}. */
	static JSONArray names(JSONArray areas) {
		JSONArray out = new JSONArray();
		for (Object o : areas) {
			out.add(CoreArea.pick((JSONObject) o, new String[] { "id", "name" }));
		}
		return out;
	}

	/** The member's addresses. */
	static List<JSONObject> addresses(Store st) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : st.list("shopAddresses")) {
			if (((JSONObject) o).getString("userId").equals(member(st))) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	/** The province, city or district of that id, as {id, name, cities|districts}, or null. */
	static JSONObject area(Store st, String id) {
		for (Object p : st.list("shopProvinces")) {
			JSONObject prov = (JSONObject) p;
			if (prov.getString("id").equals(id)) {
				return prov;
			}
			for (Object c : prov.getJSONArray("cities")) {
				JSONObject city = (JSONObject) c;
				if (city.getString("id").equals(id)) {
					return city;
				}
				for (Object d : city.getJSONArray("districts")) {
					if (((JSONObject) d).getString("id").equals(id)) {
						return (JSONObject) d;
					}
				}
			}
		}
		return null;
	}

	/** An address as the app reads it: the area names with their ids, place the street only. */
	static JSONObject address(Store st, JSONObject a) {
		JSONObject e = CoreArea.pick(a, new String[] { "id", "congsignee", "handphone" });
		e.put("province", area(st, a.getString("provinceid")).getString("name"));
		e.put("city", area(st, a.getString("cityid")).getString("name"));
		e.put("district", area(st, a.getString("districtid")).getString("name"));
		e.putAll(CoreArea.pick(a, new String[] { "place", "postnumber", "provinceid", "cityid", "districtid", "isdefault" }));
		return e;
	}

	/** The member the mall login named last, or null. */
	static String member(Store st) {
		return st.db.getString("shopMember");
	}

	/** The goods and its SKU key ("p1:p2") of a SKU id, or null. */
	static Object[] sku(Store st, String skuId) {
		for (Object o : st.list("goods")) {
			JSONObject skus = detail(st, (JSONObject) o).getJSONObject("skus");
			for (String k : skus == null ? new ArrayList<String>() : skus.keySet()) {
				if (skus.getJSONObject(k).getString("id").equals(skuId)) {
					return new Object[] { o, k };
				}
			}
		}
		return null;
	}

	/** A cart line of the member for {commskuId, number}; a line bought at once is always new. */
	static JSONObject addLine(Store st, Req req, boolean buyNow) {
		if (member(st) == null) {
			return fail("401", "请先登录商城");
		}
		Object[] sku = sku(st, req.param("commskuId"));
		if (sku == null) {
			return fail("400", "商品不存在");
		}
		JSONObject g = (JSONObject) sku[0];
		int number = number(req.param("number"));
		if (number < 1) {
			return fail("400", "购买数量错误");
		}
		JSONObject line = null;
		for (Object o : st.list("shopCart")) {
			JSONObject l = (JSONObject) o;
			if (!buyNow && !l.getBooleanValue("buyNow") && l.getString("userId").equals(member(st))
					&& l.getString("cid").equals(req.param("commskuId"))) {
				line = l;
			}
		}
		int total = number + (line == null ? 0 : line.getIntValue("number"));
		if (total > g.getIntValue("stock")) {
			return fail("400", "库存数量不足");
		}
		if (line == null) {
			String[] props = ((String) sku[1]).split(":");
			line = new JSONObject(true);
			line.put("id", "L" + (st.db.getIntValue("shopSeq") + 1));
			st.db.put("shopSeq", st.db.getIntValue("shopSeq") + 1);
			line.put("userId", member(st));
			line.put("cid", req.param("commskuId"));
			line.put("goods", g.getString("cid"));
			line.put("company", g.getString("shopname"));
			line.put("commskuName", g.getString("cname"));
			line.put("saleprice", detail(st, g).getJSONObject("skus").getJSONObject((String) sku[1]).getString("price"));
			line.put("transFee", g.getString("fare"));
			line.put("picurl", g.getString("picurl"));
			line.put("description", g.getString("description"));
			line.put("type", props[0]);
			line.put("color", props.length > 1 ? props[1] : "");
			line.put("buyNow", buyNow);
			st.list("shopCart").add(line);
		}
		line.put("number", String.valueOf(total));
		return ok("1000", line.getString("id"));
	}

	/** A cart line as the app's ShoppCar_Bean reads it. */
	static JSONObject cartItem(JSONObject line) {
		return CoreArea.pick(line, new String[] { "id", "cid", "commskuName", "number", "saleprice", "transFee", "picurl",
				"description", "type", "color" });
	}

	/** The detail of a goods (seed-shop.json "shopGoods" by cid), an empty one if it has none. */
	static JSONObject detail(Store st, JSONObject goods) {
		JSONObject all = st.db.getJSONObject("shopGoods");
		JSONObject d = all == null ? null : all.getJSONObject(goods.getString("cid"));
		return d == null ? new JSONObject() : d;
	}

	/** The goods of a first-level category's sub-categories. */
	static List<JSONObject> goodsOf(Store st, JSONObject category) {
		List<String> subs = new ArrayList<String>();
		for (Object o : category.getJSONArray("list")) {
			subs.add(((JSONObject) o).getString("id"));
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : st.list("goods")) {
			if (subs.contains(detail(st, (JSONObject) o).getString("categoryId"))) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	/** Goods as list items: id is the cid too (search taps send it), name and price the list names. */
	static JSONArray items(Store st, List<JSONObject> goods) {
		JSONArray out = new JSONArray();
		for (JSONObject g : goods) {
			JSONObject e = new JSONObject(true);
			e.put("cid", g.getString("cid"));
			e.put("id", g.getString("cid"));
			e.put("name", g.getString("cname"));
			e.put("cname", g.getString("cname"));
			e.put("saleprice", g.getString("saleprice"));
			e.put("price", g.getString("saleprice"));
			e.put("picurl", g.getString("picurl"));
			e.put("shopname", g.getString("shopname"));
			out.add(e);
		}
		return out;
	}

	/** Page index (from 1) of size rows, with the whole count. */
	static JSONObject page(List<?> rows, String index, int size) {
		int i = number(index);
		if (i < 1 || size < 1) {
			return fail("400", "分页参数错误");
		}
		JSONObject out = ok("1000", new ArrayList<Object>(Store.page(rows, i, size)));
		out.put("count", rows.size());
		return out;
	}
}
