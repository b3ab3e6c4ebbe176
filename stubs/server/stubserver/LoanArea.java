// Stand-in server for the app's back ends (tests and the start command): area F endpoints
// (car and fund loans: eligibility, branch data, car catalogue, attachments, applications, audit state, records).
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

import static stubserver.CoreArea.BANK;
import static stubserver.CoreArea.BANK_HOST;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Area F: whether a user may apply, the branch data that prefills the forms, the car catalogue
 * (brands, models, insurance, repayment periods), uploaded attachments, car and fund applications with
 * an audit state each, the paged records of both kinds, and the two blank forms on the fixed addresses.
 */
final class LoanArea {

	static final String LOAN = BANK + "LoanMsgHttp106/";
	static final String QUERY = BANK + "QueryMsgHttp106/";
	/** records per page of loadAccountServer (the app's Constants.PAGE_SIZE) */
	static final int PAGE = 6;
	/** the branch and head fields both kinds of application carry */
	static final String[] BRANCH = { "branchId", "branchName", "activatedTime", "belongArea", "branchAddress", "head",
			"headCarNo", "headAddress" };
	static final String[] CAR = { "carType", "repaymentTime", "brand", "carNumber", "price", "totalPrice", "loanRemark",
			"loanCarType" };
	static final String[] MATERIAL = { "materialFileName", "materialSaveName", "materialAbspath", "materialFileSize",
			"sortNo", "materialRemark" };
	static final String[] BASIC = { "siteCode", "siteName", "startDate", "area", "siteAdd", "name", "idCard", "nameAdd" };

	private LoanArea() {
	}

	static void install(StubServer s) {
		final Store st = s.store;

		// ?obj=userId
		s.on(LOAN + "isCarAllow", req -> allow(st, req.form.get("obj"), "car", "loanCarApplies"));
		// ?obj=userId
		s.on(LOAN + "isMoneyAllow", req -> allow(st, req.form.get("obj"), "fund", "loanMoneyApplies"));

		// {siteId, userId}: the branch of the user's site
		s.on(QUERY + "getOperOrgServer", req -> {
			JSONObject u = st.user(req.param("userId"));
			if (u == null) {
				return fail("6001", "用户不存在");
			}
			JSONObject org = st.find("loanOrgs", "siteId", req.param("siteId"));
			if (org == null || !req.param("siteId").equals(u.getString("siteId"))) {
				return fail("1001", "未查到网点信息");
			}
			JSONObject info = new JSONObject(true);
			info.put("loanBasic", CoreArea.pick(org, BASIC));
			return ok("1000", info);
		});

		// {brand: 0 brands and car periods, 1 a brand's models, 2 a model's insurance, 3 fund periods; carCode}
		s.on(QUERY + "loadInitServer", req -> {
			String level = req.param("brand");
			String code = req.param("carCode");
			JSONArray loanList = new JSONArray();
			JSONObject info = new JSONObject(true);
			if ("0".equals(level)) {
				loanList.addAll(st.list("loanBrands"));
				info.put("repaymentList", periods(st, "car"));
			} else if ("1".equals(level)) {
				for (Object o : st.list("loanModels")) {
					if (code.equals(((JSONObject) o).getString("brandCode"))) {
						loanList.add(CoreArea.pick((JSONObject) o, new String[] { "carCode", "carName", "picture", "configMsg", "price" }));
					}
				}
				if (loanList.isEmpty()) {
					return fail("400", "没有该品牌的车型");
				}
			} else if ("2".equals(level)) {
				JSONObject m = st.find("loanModels", "carCode", code);
				if (m == null) {
					return fail("400", "没有该车型");
				}
				loanList.add(CoreArea.pick(m, new String[] { "carCode", "carName", "insure", "freeSelect" }));
			} else if ("3".equals(level)) {
				info.put("repaymentList", periods(st, "fund"));
			} else {
				return fail("400", "参数brand错误");
			}
			info.put("loanList", loanList);
			return ok("1000", info);
		});

		// multipart: params {userId} and the file; kept until deleted or submitted
		s.on(BANK + "mobileFileHttp", req -> {
			String userId = req.param("userId");
			if (st.user(userId) == null) {
				return fail("6001", "用户不存在");
			}
			byte[] data = req.files.get("file");
			if (data == null || data.length == 0) {
				return fail("400", "上传文件为空");
			}
			String name = req.fileNames.get("file");
			int dot = name.lastIndexOf('.');
			String saveName = userId + "_" + System.nanoTime() + (dot < 0 ? "" : name.substring(dot));
			String absPath = "/upload/loan/" + saveName;
			st.files.put(BANK_HOST + absPath, data);
			JSONObject f = new JSONObject(true);
			f.put("userId", userId);
			f.put("saveName", saveName);
			f.put("absPath", absPath);
			f.put("fileName", name);
			f.put("size", data.length);
			st.list("loanFiles").add(f);
			JSONObject info = new JSONObject(true);
			info.put("absPath", absPath);
			info.put("saveName", saveName);
			return ok("1000", info);
		});

		// {userId, saveName}: only the uploader's own file that no application holds yet
		s.on(LOAN + "deleteFile", req -> {
			for (Iterator<Object> it = st.list("loanFiles").iterator(); it.hasNext();) {
				JSONObject f = (JSONObject) it.next();
				if (f.getString("saveName").equals(req.param("saveName")) && f.getString("userId").equals(req.param("userId"))) {
					if (f.getString("flowId") != null) {
						return fail("400", "附件已提交，不能删除");
					}
					it.remove();
					st.files.remove(BANK_HOST + f.getString("absPath"));
					return ok("1000", null);
				}
			}
			return fail("404", "附件不存在");
		});

		// the car application
		s.on(LOAN + "insertCar", req -> apply(st, req, "loanCarApplies", "loanCarId", "C", "createTime", CAR));
		// the fund application
		s.on(LOAN + "insertMoney", req -> apply(st, req, "loanMoneyApplies", "loanMoneyId", "M", "loanTime",
				new String[] { "loanMoney", "repaymentTime" }));

		// ?obj=userId: the user's applications, newest first; none = no resultInfo
		s.on(LOAN + "queryCarLoanApply", req -> mine(st, req.form.get("obj"), "loanCarApplies", "createTime"));
		s.on(LOAN + "queryMoneyLoanApply", req -> mine(st, req.form.get("obj"), "loanMoneyApplies", "loanTime"));

		// ?obj=flowId: the application's audit state
		s.on(LOAN + "queryAuditFlow", req -> {
			JSONObject a = st.find("loanAudits", "flowId", req.form.get("obj"));
			return a == null ? fail("404", "没有该申请") : ok("1000", a);
		});

		// {userId, currPage}: both kinds as records, newest first, PAGE to a page
		s.on(QUERY + "loadAccountServer", req -> {
			String userId = req.param("userId");
			if (st.user(userId) == null) {
				return fail("6001", "用户不存在");
			}
			int page = CoreArea.number(req.param("currPage"));
			if (page < 1) {
				return fail("400", "页码错误");
			}
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (String kind : new String[] { "loanCarApplies", "loanMoneyApplies" }) {
				for (Object o : st.list(kind)) {
					JSONObject a = (JSONObject) o;
					if (userId.equals(a.getString("userId"))) {
						all.add(a);
					}
				}
			}
			all.sort(Comparator.comparing((JSONObject a) -> a.containsKey("loanCarId") ? a.getLongValue("createTime")
					: a.getLongValue("loanTime")).reversed());
			JSONArray arr = new JSONArray();
			for (JSONObject a : Store.page(all, page, PAGE)) {
				JSONObject r = CoreArea.pick(a, BRANCH);
				boolean car = a.containsKey("loanCarId");
				r.put("loanType", car ? "1" : "2");
				r.put("money", car ? a.getString("totalPrice") : a.getString("loanMoney"));
				r.put("auditStatus", st.find("loanAudits", "flowId", a.getString("flowId")).getString("auditStatus"));
				arr.add(r);
			}
			JSONObject info = new JSONObject(true);
			info.put("totalResult", all.size());
			info.put("currentPage", page);
			info.put("totalPage", (all.size() + PAGE - 1) / PAGE);
			info.put("personLoanArray", arr);
			return ok("1000", info);
		});

		// the blank forms on the fixed addresses the code names
		final byte[] carForm = form("网点融资申请表");
		final byte[] fundForm = form("网点贷款所需资料");
		s.on("http://203.0.113.10:8080/anefp/other/网点融资申请表.xlsx", req -> new Reply(200, "application/octet-stream", carForm));
		s.on("http://203.0.113.15:8080/anefp/other/网点贷款所需资料.docx", req -> new Reply(200, "application/octet-stream", fundForm));
	}

	/** Refused with the user's reason, or while an application of that kind waits for its audit. */
	private static JSONObject allow(Store st, String userId, String kind, String applies) {
		if (st.user(userId) == null) {
			return fail("6001", "用户不存在");
		}
		JSONObject refusal = st.find("loanRefusals", "userId", userId);
		if (refusal != null && refusal.getString(kind) != null) {
			return fail("1002", refusal.getString(kind));
		}
		for (Object o : st.list(applies)) {
			JSONObject a = (JSONObject) o;
			if (userId.equals(a.getString("userId"))
					&& "wait".equals(st.find("loanAudits", "flowId", a.getString("flowId")).getString("auditStatus"))) {
				return fail("1003", "您有一笔申请正在审核中");
			}
		}
		return ok("1000", "可以申请");
	}

	private static JSONArray periods(Store st, String kind) {
		JSONArray out = new JSONArray();
		for (Object p : st.db.getJSONObject("loanPeriods").getJSONArray(kind)) {
			JSONObject e = new JSONObject(true);
			e.put("dictname", p);
			out.add(e);
		}
		return out;
	}

	/** Stores an application whose attachments are the user's uploads; its audit starts at "wait". */
	private static JSONObject apply(Store st, Req req, String applies, String idKey, String idPrefix, String timeKey,
			String[] own) {
		String userId = req.param("userId");
		if (st.user(userId) == null) {
			return fail("6001", "用户不存在");
		}
		JSONObject a = new JSONObject(true);
		for (String[] keys : new String[][] { BRANCH, own }) {
			for (String k : keys) {
				if (req.param(k).isEmpty() && !"loanRemark".equals(k)) {
					return fail("400", "缺少参数" + k);
				}
				a.put(k, req.param(k));
			}
		}
		List<JSONObject> files = new ArrayList<JSONObject>();
		for (String name : req.param("materialSaveName").split(",")) {
			JSONObject f = st.find("loanFiles", "saveName", name);
			if (f == null || !userId.equals(f.getString("userId"))) {
				return fail("400", "附件" + name + "不存在");
			}
			files.add(f);
		}
		for (String k : MATERIAL) {
			a.put(k, req.param(k));
		}
		String flowId = String.format("LF%03d", st.list("loanAudits").size() + 1);
		a.put(idKey, String.format("%s%03d", idPrefix, st.list(applies).size() + 1));
		a.put("flowId", flowId);
		a.put("userId", userId);
		a.put("userName", req.param("userName"));
		a.put(timeKey, System.currentTimeMillis());
		st.list(applies).add(a);
		for (JSONObject f : files) {
			f.put("flowId", flowId);
		}
		JSONObject audit = new JSONObject(true);
		audit.put("flowId", flowId);
		audit.put("auditStatus", "wait");
		st.list("loanAudits").add(audit);
		return ok("1000", a.getString(idKey));
	}

	private static JSONObject mine(Store st, String userId, String applies, String timeKey) {
		if (st.user(userId) == null) {
			return fail("6001", "用户不存在");
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : st.list(applies)) {
			if (userId.equals(((JSONObject) o).getString("userId"))) {
				out.add((JSONObject) o);
			}
		}
		out.sort(Comparator.comparing((JSONObject a) -> a.getLongValue(timeKey)).reversed());
		return ok("1000", out.isEmpty() ? null : out);
	}

	/** A blank form: a zip (as .xlsx and .docx are) naming it. */
	private static byte[] form(String title) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("docProps/title.txt"));
			zip.write(title.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
