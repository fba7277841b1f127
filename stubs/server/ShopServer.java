package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the shop's server: answers the app's interfaces (InterfaceFinals) on 127.0.0.1 from shop.json
 * beside this file, with sessions, paging, the user's own groups, password and version checks and a share
 * count. Each answer is {"code": 0 or 1, "msg": ..., "datas": ...}.
 * Run from the project's root: java -cp gson.jar stubs/server/ShopServer.java 8080
 */
public class ShopServer {
	/** The data answered, read from shop.json. */
	public final JsonObject data;
	private final HttpServer http;
	private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
	private final Map<String, Integer> shares = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		System.out.println("shop server on http://127.0.0.1:" + new ShopServer(Integer.parseInt(args[0])).getPort());
	}

	public ShopServer(int port) throws IOException {
		data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/shop.json"))).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/api/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** How often the product has been shared. */
	public int getShares(String productId) {
		return shares.getOrDefault(productId, 0);
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		JsonObject user = sessions.get(cookie(ex, "sessionid"));
		JsonObject res = new JsonObject();
		try {
			res.add("datas", answer(ex, ex.getRequestURI().getPath(), p, user));
			res.addProperty("code", 0);
		} catch (RuntimeException e) {
			res.addProperty("code", 1);
			res.addProperty("msg", e.getMessage());
		}
		byte[] body = res.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private JsonElement answer(HttpExchange ex, String path, Map<String, String> p, JsonObject user) {
		switch (path) {
		case "/api/home/":
			return data.get("home");
		case "/api/category/":
			return data.get("categories");
		case "/api/version/":
			JsonObject latest = data.getAsJsonObject("versions").getAsJsonObject(p.get("app_type"));
			JsonObject version = new JsonObject();
			version.addProperty("has_update", compare(latest.get("version_no").getAsString(), p.get("version_no")) > 0);
			version.add("download_url", latest.get("download_url"));
			return version;
		case "/api/group/":
			if ("1".equals(p.get("type")) && user == null) {
				throw new IllegalStateException("请先登录");
			}
			JsonArray groups = new JsonArray();
			for (JsonElement group : data.getAsJsonArray("groups")) {
				if (!"1".equals(p.get("type")) || group.getAsJsonObject().get("owner").equals(user.get("mobile"))) {
					groups.add(group);
				}
			}
			int start = Integer.parseInt(p.get("start_num"));
			JsonArray page = new JsonArray();
			for (int i = start; i < Math.min(groups.size(), start + Integer.parseInt(p.get("numbers"))); i++) {
				page.add(groups.get(i));
			}
			return page;
		case "/api/product_stat/":
			JsonObject stat = new JsonObject();
			stat.addProperty("product_id", p.get("product_id"));
			stat.addProperty("share_count", shares.merge(p.get("product_id"), 1, Integer::sum));
			return stat;
		case "/api/user_info/":
			if (user == null) {
				throw new IllegalStateException("请先登录");
			}
			return user.get("info");
		case "/api/login/":
			for (JsonElement e : data.getAsJsonArray("users")) {
				JsonObject u = e.getAsJsonObject();
				if (u.get("mobile").getAsString().equals(p.get("mobile")) && u.get("password").getAsString().equals(p.get("password"))) {
					String session = UUID.randomUUID().toString().replace("-", "");
					sessions.put(session, u);
					ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + "; Path=/");
					ex.getResponseHeaders().add("Set-Cookie", "csrftoken=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
					JsonObject login = new JsonObject();
					login.add("mobile", u.get("mobile"));
					login.add("head_img", u.get("head_img"));
					return login;
				}
			}
			throw new IllegalStateException("手机号或密码错误");
		default:
			throw new IllegalStateException("没有这个接口：" + path);
		}
	}

	private static String cookie(HttpExchange ex, String name) {
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		for (String c : cookies == null ? new String[0] : cookies.split(";")) {
			String[] kv = c.trim().split("=", 2);
			if (kv[0].equals(name) && kv.length == 2) {
				return kv[1];
			}
		}
		return "";
	}

	/** Compares dotted version numbers: "1.10" is above "1.9". */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
