// Stand-in server for the app's back ends (tests and the start command): a raw answer.
package stubserver;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

/**
 * A status, a content type and the body bytes.
 */
public class Reply {

	public final int status;
	public final String type;
	public final byte[] body;

	public Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Reply json(int status, Object value) {
		return new Reply(status, "application/json;charset=UTF-8",
				JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply html(String page) {
		return new Reply(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}
}
