// Stand-in server for the app's back ends (tests and the start command): area A endpoints
// (start, version check, login, device registration).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Area A: version check and the package it names, login on the bank and the mall, device registration.
 */
final class CoreArea {

	static final String BANK_HOST = "banking.carrier.example";
	static final String BANK = "http://" + BANK_HOST + "/enfp/";
	static final String MALL = "http://mall.carrier.example/anemall/";

	/** the user fields the app's UserInfoEntity reads (never the password) */
	static final String[] USER_INFO = { "userId", "flagStatus", "siteId", "phone", "principalName",
			"createUserId", "siteName", "remark" };
	static final String[] DEVICE = { "imei", "phone", "version", "token", "account", "tag", "userid", "sysType" };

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

		// A-2 {sysType}: the version record of that system; its package is served at doMain + aneUrl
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

		// A-3 {userId, password}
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

		// A-3 mall login {userId}
		s.on(MALL + "ajax106/memberInfo.htm", req -> {
			JSONObject u = st.user(req.param("userId"));
			return u == null ? fail("6001", "用户不存在") : ok("200", null);
		});

		// A-4 {imei, phone, version, token, account, tag, userid, sysType}: one record per push token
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
