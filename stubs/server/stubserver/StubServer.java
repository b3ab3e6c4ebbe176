// Stand-in server for the app's back ends (tests and the start command), which can't be had.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 for every host the app calls. The app reaches it through the JVM's proxy
 * setting (http.proxyHost=127.0.0.1, http.proxyPort=port()), so requests carry their absolute URL and are
 * routed on host + path: first {@link #handlers}, then the files of {@link #store}, else 404.
 * Each area adds its endpoints in its own class, called from the constructor.
 * Data: seed.json and files/ under the directory named by -Dstubserver.dir (default stubs/server).
 */
public class StubServer {

	/** "host+path" (e.g. banking.carrier.example/enfp/QueryMsgHttp106/loginServer) to its endpoint */
	public final Map<String, Route> handlers = new LinkedHashMap<String, Route>();
	public final Store store;
	private final HttpServer server;
	private final ExecutorService pool;

	private StubServer(int port) throws IOException {
		store = new Store(new File(System.getProperty("stubserver.dir", "stubs/server")));
		CoreArea.install(this);
		PortalArea.install(this);
		ShopArea.install(this);
		AccountArea.install(this);
		RedPacketArea.install(this);
		LoanArea.install(this);
		VoiceArea.install(this);
		RewardArea.install(this);
		CharityArea.install(this);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.start();
	}

	/** Starts a server with fresh state from the seed; port 0 takes any free port. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Registers an endpoint by its full URL, e.g. "http://banking.carrier.example/enfp/...". */
	public void on(String url, Route route) {
		URI uri = URI.create(url);
		String host = uri.getRawAuthority().toLowerCase();
		host = host.endsWith(":80") ? host.substring(0, host.length() - 3) : host;
		handlers.put(host + uri.getPath().replaceAll("/{2,}", "/"), route);
	}

	/** The app's reply: {result, resultCode, reason, resultInfo, count}. */
	public static JSONObject envelope(boolean result, String code, String reason, Object info) {
		JSONObject o = new JSONObject(true);
		o.put("result", result);
		o.put("resultCode", code);
		o.put("reason", reason);
		o.put("resultInfo", info);
		o.put("count", 0);
		return o;
	}

	public static JSONObject ok(String code, Object info) {
		return envelope(true, code, "", info);
	}

	public static JSONObject fail(String code, String reason) {
		return envelope(false, code, reason, null);
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req req = new Req(ex);
			Route route = handlers.get(req.key());
			if (route != null) {
				Object out;
				synchronized (store) {
					out = route.handle(req);
				}
				reply = out instanceof Reply ? (Reply) out : Reply.json(200, out);
			} else {
				byte[] data = store.file(req.host, req.path);
				reply = data != null ? new Reply(200, typeOf(req.path), data)
						: Reply.json(404, fail("404", "no such route: " + req.key()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.json(500, fail("500", e.toString()));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static String typeOf(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) {
			return "image/png";
		} else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (p.endsWith(".html") || p.endsWith(".htm")) {
			return "text/html;charset=UTF-8";
		} else if (p.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	/** Runs the server: args[0] is the port (default 0); prints the port and keeps running. */
	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.port());
		Thread.currentThread().join();
	}
}
