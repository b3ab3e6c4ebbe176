// Stand-in server for the app's back ends (tests and the start command): area G endpoints
// (voice broadcasts: upload, query, files; keyword articles).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static stubserver.CoreArea.BANK;
import static stubserver.CoreArea.BANK_HOST;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Area G: the voice broadcasts (file and metadata) that postfile stores, queryFile lists since a time and
 * the file server hands out at their fileurl; queryPushLish answers a keyword with the articles that match.
 */
final class VoiceArea {

	/** where a voice file is served, on the bank's host */
	static final String VOICE_PATH = "/enfp/upload/voice/";
	static final long DAY = 24L * 3600 * 1000;

	private VoiceArea() {
	}

	static void install(StubServer s) {
		final Store st = s.store;
		// the seeded broadcasts: their time counted back from now, their sound a silent AMR of that length
		long now = System.currentTimeMillis();
		for (Object o : st.list("voices")) {
			JSONObject v = (JSONObject) o;
			if (!v.containsKey("createtime")) {
				v.put("createtime", now - v.getLongValue("daysAgo") * DAY);
			}
			byte[] data = silence(v.getIntValue("timelength"));
			v.put("filesize", data.length);
			st.files.put(BANK_HOST + VOICE_PATH + v.getString("fileName"), data);
		}

		// G-3 multipart {digest, params {imei, userid, timelength, filename, filetype, groupid, filesize, createtime}, timestamp} + file
		s.on(BANK + "postfile", req -> {
			if (st.user(req.param("userid")) == null) {
				return fail("6001", "用户不存在");
			}
			String name = req.param("filename");
			if (name.isEmpty() || name.contains("/") || !"voice".equals(req.param("filetype"))) {
				return fail("400", "文件信息错误");
			}
			if (st.find("voices", "fileName", name) != null) {
				return fail("400", "文件已存在");
			}
			int seconds = CoreArea.number(req.param("timelength"));
			byte[] data = req.files.isEmpty() ? null : req.files.values().iterator().next();
			if (seconds < 0 || data == null || data.length == 0) {
				return fail("400", "语音文件为空");
			}
			JSONObject v = new JSONObject(true);
			v.put("fileName", name);
			v.put("userid", req.param("userid"));
			v.put("imei", req.param("imei"));
			v.put("timelength", String.valueOf(seconds));
			v.put("filesize", data.length);
			long time = req.params().getLongValue("createtime");
			v.put("createtime", time > 0 ? time : System.currentTimeMillis());
			st.list("voices").add(v);
			st.files.put(BANK_HOST + VOICE_PATH + name, data);
			JSONObject info = new JSONObject(true);
			info.put("fileurl", "http://" + BANK_HOST + VOICE_PATH + name);
			return ok("1000", info);
		});

		// G-1, G-5 {timestamp (ms, may be absent)}: the broadcasts made since then, oldest first
		s.on(BANK + "mfileHttp106/queryFile", req -> {
			String ts = req.param("timestamp");
			long since;
			try {
				since = ts.isEmpty() ? 0 : Long.parseLong(ts);
			} catch (NumberFormatException e) {
				return fail("400", "时间戳错误");
			}
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object o : st.list("voices")) {
				JSONObject v = (JSONObject) o;
				if (v.getLongValue("createtime") >= since) {
					found.add(v);
				}
			}
			found.sort(Comparator.comparing((JSONObject v) -> v.getLongValue("createtime")));
			JSONArray arr = new JSONArray();
			for (JSONObject v : found) {
				JSONObject f = new JSONObject(true);
				f.put("fileurl", "http://" + BANK_HOST + VOICE_PATH + v.getString("fileName"));
				f.put("timelength", v.getString("timelength"));
				f.put("filesize", v.getString("filesize"));
				f.put("createtime", timeText(v.getLongValue("createtime")));
				f.put("context", v.getString("context"));
				arr.add(f);
			}
			JSONObject info = new JSONObject(true);
			info.put("fileArray", arr);
			return ok("1000", info);
		});

		// G-4 {keyword}: the articles whose keywords or title meet the keyword
		s.on(BANK + "mfileHttp106/queryPushLish", req -> {
			String word = req.param("keyword");
			if (word.isEmpty() || word.length() > 10) {
				return fail("400", "关键字长度错误");
			}
			JSONArray arr = new JSONArray();
			for (Object o : st.list("voiceArticles")) {
				JSONObject a = (JSONObject) o;
				boolean hit = a.getString("msgurl").contains(word);
				for (Object k : a.getJSONArray("keywords")) {
					hit |= word.contains(k.toString()) || k.toString().contains(word);
				}
				if (hit) {
					arr.add(CoreArea.pick(a, new String[] { "msgurl", "imgurl", "msgdtl", "createtime" }));
				}
			}
			if (arr.isEmpty()) {
				return fail("404", "没有相关内容");
			}
			JSONObject info = new JSONObject(true);
			info.put("pushArray", arr);
			return ok("1000", info);
		});
	}

	/** The time as the app writes its own rows: "2026年12月18日  下午14 : 05". */
	static String timeText(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		int h = c.get(Calendar.HOUR_OF_DAY);
		return String.format("%d年%d月%d日  %s%d : %02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), h >= 12 ? "下午" : "上午", h, c.get(Calendar.MINUTE));
	}

	/** AMR-NB of that many seconds of silence: the header, then 50 empty (no data) frames a second. */
	static byte[] silence(int seconds) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII), 0, 6);
		for (int i = 0; i < seconds * 50; i++) {
			out.write(0x7C);
		}
		return out.toByteArray();
	}
}
