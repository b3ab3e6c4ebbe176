// Stand-in server for the app's back ends (tests and the start command): its in-memory state.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state every area works on: the seed data (seed.json and the areas' seed-*.json) changed in place,
 * lists made on first use, and the files served: those put here while running, then those under files/HOST/PATH.
 */
public class Store {

	public final JSONObject db;
	/** host + path to bytes */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final File fileDir;

	Store(File dir) throws IOException {
		File seed = new File(dir, "seed.json");
		db = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8"), Feature.OrderedField);
		// each area's own lists: seed-AREA.json
		File[] areas = dir.listFiles((d, name) -> name.startsWith("seed-") && name.endsWith(".json"));
		for (File f : areas == null ? new File[0] : areas) {
			db.putAll(JSON.parseObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"), Feature.OrderedField));
		}
		fileDir = new File(dir, "files");
	}

	/** The list of that name, made empty when the seed has none. */
	public JSONArray list(String name) {
		JSONArray list = db.getJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			db.put(name, list);
		}
		return list;
	}

	/** The first entry of the list whose key equals value (as text), or null. */
	public JSONObject find(String listName, String key, Object value) {
		if (value == null) {
			return null;
		}
		for (Object o : list(listName)) {
			JSONObject e = (JSONObject) o;
			if (value.toString().equals(e.getString(key))) {
				return e;
			}
		}
		return null;
	}

	public JSONObject user(String userId) {
		return find("users", "userId", userId);
	}

	/** Page number page (from 1) of size rows: the rows there are of it. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min((page - 1) * size, all.size());
		return all.subList(from, Math.min(from + size, all.size()));
	}

	/** The user's account balance (users[].balance), which every area's payments move. */
	public BigDecimal balance(JSONObject user) {
		return new BigDecimal(user.getString("balance"));
	}

	/** Moves money between two users' balances (either may be null: money from or to outside); false when short. */
	public boolean move(JSONObject from, JSONObject to, BigDecimal amount) {
		if (from != null && balance(from).compareTo(amount) < 0) {
			return false;
		}
		if (from != null) {
			from.put("balance", balance(from).subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
		}
		if (to != null) {
			to.put("balance", balance(to).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
		}
		return true;
	}

	/** The file at host + path, or null. */
	public byte[] file(String host, String path) throws IOException {
		byte[] data = files.get(host + path);
		if (data != null) {
			return data;
		}
		File f = new File(fileDir, host + path);
		if (!f.isFile() || !f.getCanonicalPath().startsWith(fileDir.getCanonicalPath() + File.separator)) {
			return null;
		}
		return Files.readAllBytes(f.toPath());
	}
}
