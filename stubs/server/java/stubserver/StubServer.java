/*
 * Stand-in for the app's backend servers (all the placeholder hosts the app names) and for the two outside weather APIs.
 * A small working HTTP server on the JDK's com.sun.net.httpserver: the app reaches it through the JVM proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it receives absolute URLs, ignores the host and answers by path.
 * What it answers was stored by earlier requests, computed, or read from its sample data file (stubs/server/data.json).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	/** One request, whatever form the app sent it in: the path's key/value pairs, the query and the form fields are all params. */
	public static class Req {
		public String method, host, path, module = "", action = "";
		public final Map<String, String> params = new LinkedHashMap<>();
		/** multipart files: field name to the URL the server now serves the file at */
		public final Map<String, String> files = new LinkedHashMap<>();
		public String[] segments = new String[0];

		public String get(String k) { return params.get(k); }
		public String get(String k, String dflt) { String v = params.get(k); return v == null || v.isEmpty() ? dflt : v; }
		public int getInt(String k, int dflt) {
			try { return Integer.parseInt(params.get(k).trim()); } catch (Exception e) { return dflt; }
		}
	}

	public interface Handler {
		/** returns a JsonElement, a String (sent as HTML/text) or a byte[] (an image) */
		Object handle(Req r) throws Exception;
	}

	private static StubServer running;
	public final Store store;
	private final Map<String, Handler> routes = new LinkedHashMap<>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<>();
	private int uploadCount;

	public StubServer(Store store) {
		this.store = store;
		StartRoutes.register(this);
		HomeRoutes.register(this);
		AccountRoutes.register(this);
		SocialRoutes.register(this);
		PostRoutes.register(this);
		TravelRoutes.register(this);
		CarRoutes.register(this);
		WalletRoutes.register(this);
	}

	/**
	 * Starts the stand-in on the JVM's proxy port (once per JVM) and returns it. It also answers on port 80 where it may,
	 * for the one client of the app that ignores the proxy setting (loopj's Apache HttpClient): the JVM setting
	 * -Djdk.net.hosts.file=stubs/server/hosts sends that client's host to 127.0.0.1.
	 */
	public static synchronized StubServer ensureStarted() throws IOException {
		if (running == null) {
			StubServer s = new StubServer(Store.load());
			s.listen(Integer.parseInt(System.getProperty("http.proxyPort", "18080")));
			try {
				s.listen(80);
			} catch (IOException e) {
				System.out.println("[stub] port 80 not available (" + e + "): loopj's requests will fail");
			}
			running = s;
		}
		return running;
	}

	public void listen(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	/** Registers a handler for "module/action" (e.g. "comment/addcomment"), or for a first path segment ("s", "upload"). */
	public void on(String key, Handler h) {
		routes.put(key.toLowerCase(), h);
	}

	/** Keeps an uploaded file and returns the URL it is served at. */
	public synchronized String keepUpload(String name, byte[] data) {
		String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String url = "http://upload.example/upload/" + (++uploadCount) + ext;
		uploads.put("/upload/" + uploadCount + ext, data);
		return url;
	}

	private void serve(HttpExchange ex) throws IOException {
		Object out;
		int code = 200;
		Req r = null;
		try {
			r = parse(ex);
			out = dispatch(r);
			if (out == null) { code = 404; out = Json.fail("no such path: " + r.path); }
		} catch (Exception e) {
			code = 500;
			out = Json.fail(String.valueOf(e));
		}
		byte[] body;
		String type;
		if (out instanceof byte[]) { body = (byte[]) out; type = r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png"; }
		else if (out instanceof String) { body = ((String) out).getBytes(StandardCharsets.UTF_8); type = "text/html; charset=utf-8"; }
		else { body = new Gson().toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8); type = "application/json; charset=utf-8"; }
		if (System.getProperty("stub.log") != null && r != null)
			System.out.println("[stub] " + r.method + " " + r.path + " " + r.params.keySet() + " -> " + code);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(body); }
	}

	Object dispatch(Req r) throws Exception {
		byte[] up = uploads.get(r.path);
		if (up != null) return up;
		Handler h = routes.get((r.module + "/" + r.action).toLowerCase());
		if (h == null && r.segments.length > 0) h = routes.get(r.segments[0].toLowerCase());
		if (h != null) return h.handle(r);
		if (r.path.matches("(?i).*\\.(png|jpg|jpeg|gif)$")) return Images.placeholder(r.path);
		return null;
	}

	Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		URI uri = ex.getRequestURI();
		r.host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		String raw = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("/{2,}", "/");
		r.path = decode(raw);
		if (uri.getRawQuery() != null) form(uri.getRawQuery(), r.params);
		String[] segs = r.path.replaceAll("^/|/$", "").split("/");
		int i = 0;
		if (segs.length > 0 && segs[0].equalsIgnoreCase("index.php")) i = 1;
		if (segs.length > i && segs[i].equalsIgnoreCase("home")) i++;
		String[] rest = new String[Math.max(0, segs.length - i)];
		System.arraycopy(segs, i, rest, 0, rest.length);
		r.segments = rest;
		if (rest.length > 0) r.module = rest[0];
		if (rest.length > 1) r.action = rest[1];
		for (int k = 2; k + 1 < rest.length; k += 2) r.params.put(rest[k], rest[k + 1]);
		if (r.params.containsKey("m") && r.params.containsKey("a")) { r.module = r.params.get("m"); r.action = r.params.get("a"); }
		if (r.module.endsWith(".html")) r.module = r.module.substring(0, r.module.length() - 5);
		if (r.action.endsWith(".html")) r.action = r.action.substring(0, r.action.length() - 5);
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(ex.getRequestBody());
		if (ct != null && ct.startsWith("multipart/form-data")) Multipart.parse(body, ct, r, this);
		else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.params);
		return r;
	}

	static void form(String s, Map<String, String> into) {
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int eq = kv.indexOf('=');
			into.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
		}
	}

	static String decode(String s) {
		try { return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { return s; }
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
		return bo.toByteArray();
	}

	/** Starts the stand-in alone: java stubserver.StubServer [port] */
	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(Store.load());
		s.listen(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		running = s;
		System.out.println("backend stand-in on 127.0.0.1:" + (args.length > 0 ? args[0] : "18080"));
	}

	/** Small JSON helpers that every route file uses. */
	public static class Json {
		public static JsonObject ok() { JsonObject o = new JsonObject(); o.addProperty("status", 1); o.addProperty("msg", "成功"); return o; }
		public static JsonObject ok(String msg) { JsonObject o = ok(); o.addProperty("msg", msg); return o; }
		public static JsonObject fail(String msg) { JsonObject o = new JsonObject(); o.addProperty("status", 0); o.addProperty("msg", msg); return o; }
		public static JsonObject data(JsonElement data) { JsonObject o = ok(); o.add("data", data); return o; }
		public static JsonArray array(Iterable<JsonObject> items) { JsonArray a = new JsonArray(); for (JsonObject o : items) a.add(o); return a; }
	}
}
