package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (the host the code names as 203.0.113.10:808 and 203.0.113.1:808).
 * A small HTTP server that answers POST (or GET) /index.php/Home/&lt;Controller&gt;/&lt;action&gt; with
 * {status, message, info} from its own in-memory state, loaded from the seed data file seed.json
 * (cities, business areas, shops, dishes, desks, adverts, pages, version, users, messages...). It also
 * serves GET /Uploads/...: uploaded images, plain placeholder images for the seed's image paths and the
 * update package. OnlinePay/payByApp is a billing stand-in: it answers unpaid unless a test's own call
 * markPaid(orderNumber) confirmed the payment. sign/privatesign are not checked.
 */
public class BackendServer {
	private static final String API = "/index.php/Home/";
	private static final SecureRandom RANDOM = new SecureRandom();

	private interface Api {
		JsonObject call(Req r);
	}

	/** Ends a call with status 0 and this message. */
	private static class Fail extends RuntimeException {
		Fail(String message) {
			super(message, null, false, false);
		}
	}

	private final HttpServer http;
	private final Map<String, Api> api = new HashMap<>();

	private JsonObject version, pages;
	private String updateTime;
	private List<JsonObject> cities, areas, shops, categories, dishes, desks, adverts, users, friends, messages, orders,
			comments, meetups, feedbacks;
	private Map<String, Integer> hot, ratings;
	private final Map<String, String> verify = new HashMap<>();
	private final Set<String> taken = new HashSet<>(), collects = new HashSet<>(), billingPaid = new HashSet<>(),
			art = new HashSet<>();
	private final Map<String, List<String>> queues = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	private BackendServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newCachedThreadPool(run -> {
			Thread t = new Thread(run, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
		routes();
		reset();
		http.start();
	}

	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
	}

	public static void main(String[] args) {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8808);
		System.out.println("backend stand-in at " + server.getUrl());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Billing confirmation, for tests only: the order counts as paid and payByApp then succeeds. */
	public synchronized void markPaid(String orderNumber) {
		billingPaid.add(orderNumber);
		JsonObject o = find(orders, "orderSn", orderNumber);
		if (o != null && i(o, "status") == 0) {
			o.addProperty("status", 1);
			o.addProperty("read", false);
			JsonObject shop = find(shops, "id", s(o, "shopId"));
			message(s(o, "userId"), "1", s(shop, "name"), s(shop, "url"), "订单" + orderNumber + "已支付成功，金额" + s(o, "money") + "元。");
		}
	}

	/** The last SMS code sent to this phone. */
	public synchronized String lastVerify(String phone) {
		return verify.get(phone);
	}

	/** The version that Version/index announces (e.g. "1.1", "0.9"). */
	public synchronized void setVersion(String ver, String min) {
		version.addProperty("ver", ver);
		version.addProperty("min", min);
	}

	/** Like the real server, each user gets its account on the chat service (its stand-in). */
	private static void chatAccount(JsonObject user) {
		try {
			com.easemob.chat.EMChatManager.getInstance().createAccountOnServer(s(user, "easemob"), s(user, "easemob_pwd"));
		} catch (com.easemob.exceptions.EaseMobException e) {
			// already held
		}
	}

	/** Reloads the seed data file and forgets everything that happened since. */
	public synchronized void reset() {
		JsonObject seed;
		try (Reader in = new InputStreamReader(BackendServer.class.getClassLoader().getResourceAsStream("seed.json"),
				StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("seed.json unreadable", e);
		}
		version = seed.getAsJsonObject("version");
		pages = seed.getAsJsonObject("pages");
		updateTime = s(seed, "updateTime");
		cities = list(seed, "cities");
		areas = list(seed, "areas");
		shops = list(seed, "shops");
		categories = list(seed, "categories");
		dishes = list(seed, "dishes");
		desks = list(seed, "desks");
		adverts = list(seed, "adverts");
		users = list(seed, "users");
		friends = list(seed, "friends");
		messages = list(seed, "messages");
		orders = list(seed, "orders");
		comments = list(seed, "comments");
		meetups = list(seed, "meetups");
		feedbacks = new ArrayList<>();
		hot = counts(seed.getAsJsonObject("hot"));
		ratings = counts(seed.getAsJsonObject("ratings"));
		for (JsonObject o : orders) {
			price(o);
		}
		users.forEach(BackendServer::chatAccount);
		verify.clear();
		taken.clear();
		collects.clear();
		billingPaid.clear();
		queues.clear();
		files.clear();
		art.clear();
		collectArt(seed);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) {
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(API)) {
				Map<String, String> p = new HashMap<>();
				form(ex.getRequestURI().getRawQuery(), p);
				form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
				Api a = api.get(path.substring(API.length()));
				JsonObject reply;
				if (a == null) {
					code = 404;
					reply = reply(0, "接口不存在", "");
				} else {
					synchronized (this) {
						try {
							reply = a.call(new Req(p, "http://" + ex.getRequestHeaders().getFirst("Host")));
						} catch (Fail f) {
							reply = reply(0, f.getMessage(), "");
						}
					}
				}
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				body = file(path);
				if (body == null) {
					code = 404;
					body = new byte[0];
				} else {
					type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
							: path.endsWith(".png") ? "image/png" : "image/jpeg";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = reply(0, "服务器错误", "").toString().getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			ex.close();
		}
	}

	private static void form(String text, Map<String, String> p) throws Exception {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private synchronized byte[] file(String path) throws Exception {
		if (files.containsKey(path)) {
			return files.get(path);
		}
		if (path.equals(s(version, "url"))) {
			byte[] apk = new byte[48 * 1024];
			for (int k = 0; k < apk.length; k++) {
				apk[k] = (byte) (k * 31 + 7);
			}
			return apk;
		}
		if (!art.contains(path)) {
			return null;
		}
		// a plain placeholder picture, one solid colour per path
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
		for (int y = 0; y < 120; y++) {
			for (int x = 0; x < 160; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private void collectArt(JsonElement e) {
		if (e.isJsonObject()) {
			e.getAsJsonObject().entrySet().forEach(x -> collectArt(x.getValue()));
		} else if (e.isJsonArray()) {
			e.getAsJsonArray().forEach(this::collectArt);
		} else if (e.isJsonPrimitive() && e.getAsString().startsWith("/Uploads/") && !e.getAsString().endsWith(".apk")) {
			art.add(e.getAsString());
		}
	}

	/** One request: its parameters and the address the client reached this server at. */
	private class Req {
		final Map<String, String> p;
		final String base;

		Req(Map<String, String> p, String base) {
			this.p = p;
			this.base = base;
		}

		String s(String k) {
			String v = p.get(k);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		/** The first of these parameters that is given. */
		String any(String... keys) {
			for (String k : keys) {
				if (!s(k).isEmpty()) {
					return s(k);
				}
			}
			return "";
		}

		int n(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		JsonObject user() {
			return need(find(users, "id", s("userId")), "请先登录");
		}

		String url(String path) {
			return path.startsWith("/") ? base + path : path;
		}

		/** The requested page of these rows; an empty page answers status 0 as the screens expect. */
		JsonObject page(List<JsonObject> rows) {
			int size = Math.max(1, n("pageSize", 20)), from = (Math.max(1, n("page", 1)) - 1) * size;
			JsonArray out = new JsonArray();
			rows.stream().skip(from).limit(size).forEach(out::add);
			return out.size() == 0 ? reply(0, "暂无数据", out) : ok("获取成功", out);
		}
	}

	// ---- the API ----

	private void on(String path, Api a) {
		api.put(path, a);
	}

	private void routes() {
		// users and login (passwords travel and are stored as typed, as the screens send them)
		on("Forpublic/login", r -> {
			JsonObject u = need(find(users, "phone", r.s("username")), "该用户不存在");
			if (!s(u, "password").equals(r.s("password"))) {
				throw new Fail("密码错误");
			}
			return ok("登录成功", arr(master(u, r)));
		});
		on("Forpublic/isRegister", r -> find(users, "phone", r.s("phone")) != null ? ok("该手机号已注册", "")
				: reply(0, "该手机号未注册", ""));
		on("ShortMessages/get", r -> {
			String phone = r.s("phone");
			if (!phone.matches("1\\d{10}")) {
				throw new Fail("请输入正确格式的手机号");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			verify.put(phone, code);
			return ok("验证码已发送", obj("verify", code));
		});
		on("UUsers/register", r -> {
			String phone = r.s("phone");
			if (!phone.matches("1\\d{10}")) {
				throw new Fail("请输入正确格式的手机号");
			}
			if (find(users, "phone", phone) != null) {
				throw new Fail("该手机号已注册");
			}
			code(phone, r.s("verify"));
			String id = nextId(users);
			users.add(obj("id", id, "phone", phone, "password", password(r.s("password")), "pay_password", "",
					"nickname", "用户" + phone.substring(7), "image", "", "qrcode", "/Uploads/qrcode/" + id + ".png",
					"shopId", "0", "jpush", "", "easemob", phone, "easemob_pwd", "em" + phone));
			chatAccount(users.get(users.size() - 1));
			art.add("/Uploads/qrcode/" + id + ".png");
			message(id, "2", "系统通知", "/Uploads/system.png", "欢迎注册，完善个人资料可提高账户安全等级。");
			return ok("注册成功", "");
		});
		on("Forpublic/findPassword", r -> {
			JsonObject u = need(find(users, "phone", r.s("phone")), "该手机号未注册");
			code(r.s("phone"), r.s("verify"));
			u.addProperty("password", password(r.s("password")));
			return ok("密码重置成功", "");
		});
		on("Forpublic/upPassword", r -> {
			JsonObject u = r.user();
			String key = r.s("which").equals("2") ? "pay_password" : "password";
			if (!s(u, key).equals(r.s("oldPassword"))) {
				throw new Fail("原密码错误");
			}
			u.addProperty(key, password(r.s("newPassword")));
			return ok("密码修改成功", "");
		});
		on("Index/upPassword", r -> {
			JsonObject u = r.user();
			code(s(u, "phone"), r.s("verify"));
			u.addProperty("pay_password", password(r.s("newPassword")));
			return ok("交易密码修改成功", "");
		});
		on("Forpublic/changePhone", r -> {
			JsonObject u = r.user();
			String phone = r.s("phone");
			if (!phone.matches("1\\d{10}")) {
				throw new Fail("请输入正确格式的新手机号");
			}
			if (find(users, "phone", phone) != null) {
				throw new Fail("该手机号已注册");
			}
			// the code goes to the current phone
			code(s(u, "phone"), r.s("verify"));
			u.addProperty("phone", phone);
			return ok("手机号修改成功", "");
		});
		on("Forpublic/safeOfInfo", r -> {
			JsonObject u = r.user();
			int level = 1 + (s(u, "image").isEmpty() ? 0 : 1) + (s(u, "pay_password").isEmpty() ? 0 : 1);
			return ok("获取成功", obj("safe_message", "弱中强".substring(level - 1, level), "safe_level", "" + level));
		});
		on("Forpublic/safeOfPwd", r -> {
			String pwd = s(r.user(), "password");
			int kinds = (pwd.matches(".*\\d.*") ? 1 : 0) + (pwd.matches(".*[a-zA-Z].*") ? 1 : 0)
					+ (pwd.matches(".*[^a-zA-Z0-9].*") ? 1 : 0);
			int level = pwd.length() < 6 || kinds < 2 ? 1 : pwd.length() >= 8 && kinds >= 2 ? 3 : 2;
			return ok("获取成功", obj("safe_message", "弱中强".substring(level - 1, level), "safe_level", "" + level));
		});
		on("Forpublic/editMyInfo", r -> {
			JsonObject u = r.user();
			if (r.s("image").isEmpty() && r.s("nickname").isEmpty()) {
				throw new Fail("请输入要修改的信息");
			}
			if (!r.s("image").isEmpty()) {
				u.addProperty("image", r.s("image"));
			}
			if (!r.s("nickname").isEmpty()) {
				u.addProperty("nickname", r.s("nickname"));
			}
			return ok("修改成功", "");
		});
		on("Forpublic/myInfo", r -> ok("获取成功", arr(master(r.user(), r))));
		on("Upload/index", r -> {
			String data = r.s("image").replaceFirst("^data:[^,]*,", "");
			if (data.isEmpty()) {
				throw new Fail("请选择图片");
			}
			byte[] bytes;
			try {
				bytes = Base64.getMimeDecoder().decode(data);
			} catch (IllegalArgumentException e) {
				throw new Fail("图片格式错误");
			}
			String ext = r.s("ext").isEmpty() ? "jpg" : r.s("ext").replace(".", "");
			String name = System.currentTimeMillis() + "_" + (files.size() + 1) + "." + ext;
			String path = "/Uploads/user/" + name;
			files.put(path, bytes);
			return ok("上传成功", arr(obj("file_name", name, "file_path_on_web", r.url(path),
					"file_path_on_server", "." + path, "server_need", path)));
		});
		on("Version/index", r -> ok("获取成功", obj("ver", s(version, "ver"), "min", s(version, "min"),
				"url", r.url(s(version, "url")))));
		on("SinglePage/gywm", r -> ok("获取成功", obj("content", s(pages, "gywm"))));
		on("SinglePage/lxwm", r -> ok("获取成功", obj("content", s(pages, "lxwm"))));
		on("Feedback/addFeedback", r -> {
			JsonObject u = r.user();
			if (r.s("title").isEmpty() || r.s("content").isEmpty()) {
				throw new Fail("请输入反馈的标题和内容");
			}
			feedbacks.add(obj("userId", s(u, "id"), "title", r.s("title"), "content", r.s("content"), "time", now()));
			return ok("感谢您的反馈", "");
		});
		on("JPush/setRegisterId", r -> {
			r.user().addProperty("jpush", r.s("jpush"));
			return ok("设置成功", "");
		});

		// cities, home, shops
		on("City/allCityList", r -> {
			long last;
			try {
				last = Long.parseLong(r.s("lastUpdateTime"));
			} catch (NumberFormatException e) {
				last = 0;
			}
			if (last >= Long.parseLong(updateTime)) {
				return reply(-1131, "城市列表没有更新", "");
			}
			return ok("获取成功", obj("nowUpdateTime", updateTime, "data", arr(cities.toArray())));
		});
		on("UIndex/advert", r -> {
			JsonArray out = new JsonArray();
			adverts.forEach(a -> out.add(obj("id", s(a, "id"), "shopId", s(a, "shopId"), "image", r.url(s(a, "image")))));
			return ok("获取成功", out);
		});
		on("UIndex/GuessYouLike", r -> {
			List<JsonObject> rows = shopsIn(r.s("cityId")).stream()
					.sorted(Comparator.comparingInt(this::star).reversed().thenComparingDouble(x -> distance(x, r)))
					.map(x -> obj("id", s(x, "id"), "url", r.url(s(x, "url")), "name", s(x, "name"), "describe", s(x, "describe"),
							"address", s(x, "address"), "price_now", s(x, "price_now"), "price_before", s(x, "price_before"),
							"num", s(x, "num"), "distance", "" + Math.round(distance(x, r)), "star", "" + star(x)))
					.collect(Collectors.toList());
			return r.page(rows);
		});
		on("UShops/lists", r -> {
			String search = r.s("search"), business = r.s("businessId");
			Predicate<JsonObject> match = x -> (business.isEmpty() || business.equals("0") || business.equals(s(x, "businessId")))
					&& (search.isEmpty() || (s(x, "name") + s(x, "describe") + s(x, "address")).contains(search));
			List<JsonObject> rows = shopsIn(r.s("cityId")).stream().filter(match).collect(Collectors.toList());
			if (!search.isEmpty() && !rows.isEmpty()) {
				hot.merge(search, 1, Integer::sum);
			}
			Comparator<JsonObject> byId = Comparator.comparingInt(x -> i(x, "id"));
			Comparator<JsonObject> order;
			switch (r.s("sort")) {
			case "0": // newest
				order = Comparator.<JsonObject>comparingLong(x -> Long.parseLong(s(x, "added"))).reversed();
				break;
			case "1": // biggest discount
				order = Comparator.<JsonObject>comparingDouble(x -> d(x, "price_before") - d(x, "price_now")).reversed();
				break;
			case "2": // nearest
				order = Comparator.comparingDouble(x -> distance(x, r));
				break;
			case "3": // cheapest
				order = Comparator.comparingDouble(x -> d(x, "consume"));
				break;
			case "4": // dearest
				order = Comparator.<JsonObject>comparingDouble(x -> d(x, "consume")).reversed();
				break;
			case "5": // most comments
				order = Comparator.<JsonObject>comparingLong(x -> comments.stream()
						.filter(c -> s(c, "kind").equals("shop") && s(c, "target").equals(s(x, "id"))).count()).reversed();
				break;
			default:
				order = byId;
			}
			rows.sort(order.thenComparing(byId));
			return r.page(rows.stream().map(x -> obj("id", s(x, "id"), "name", s(x, "name"), "url", r.url(s(x, "url")),
					"describe", s(x, "describe"), "address", s(x, "address"), "num", s(x, "num"), "consume", s(x, "consume"),
					"status", open(x) ? "1" : "3", "distance", "" + Math.round(distance(x, r)), "star", "" + star(x)))
					.collect(Collectors.toList()));
		});
		on("UShops/hotSearchs", r -> r.page(hot.entrySet().stream()
				.sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
				.map(e -> obj("keywords", e.getKey(), "num", "" + e.getValue())).collect(Collectors.toList())));
		on("UShops/business", r -> {
			JsonArray area = new JsonArray();
			Set<String> county = new LinkedHashSet<>();
			for (JsonObject a : areas) {
				if (r.s("cityId").isEmpty() || s(a, "cityId").equals(r.s("cityId"))) {
					area.add(obj("c_name", s(a, "c_name"), "b_name", s(a, "b_name"), "b_id", s(a, "b_id")));
					county.add(s(a, "c_name"));
				}
			}
			return ok("获取成功", obj("area", area, "county", String.join(",", county)));
		});
		on("UShops/detail", r -> {
			JsonObject x = shop(r.s("shopId"));
			String collected = collects.contains(r.s("userId") + "|" + s(x, "id")) ? "1" : "0";
			return ok("获取成功", obj("id", s(x, "id"), "isCollect", collected, "name", s(x, "name"), "lat", s(x, "lat"),
					"lng", s(x, "lng"), "address", s(x, "address"), "url", r.url(s(x, "url")), "consume", s(x, "consume"),
					"notice", s(x, "notice"), "start_time", s(x, "start_time"), "end_time", s(x, "end_time"),
					"phone", s(x, "phone"), "describe", s(x, "describe"), "star", "" + star(x)));
		});
		on("UShops/commentLists", r -> r.page(commentsOf("shop", shop(r.s("shopId")), r)));
		on("UShops/star", r -> {
			JsonObject u = r.user(), x = shop(r.s("shopId"));
			int star = r.n("content", -1);
			if (star < 0 || star > 5) {
				throw new Fail("请选择评分");
			}
			ratings.put(s(u, "id") + "|" + s(x, "id"), star);
			return ok("评分成功", "");
		});
		on("UShops/comment", r -> comment("shop", r.user(), shop(r.s("shopId")), r));
		on("UShops/categoryLists", r -> r.page(categories.stream()
				.filter(c -> s(c, "shopId").equals(s(shop(r.s("shopId")), "id")))
				.map(c -> obj("cid", s(c, "cid"), "name", s(c, "name"), "shopId", s(c, "shopId"))).collect(Collectors.toList())));
		on("UProducts/lists", r -> {
			String shopId = s(shop(r.s("shopId")), "id"), category = r.s("category"), search = r.s("search");
			return r.page(dishes.stream().filter(g -> s(g, "shopId").equals(shopId)
					&& (category.isEmpty() || category.equals(s(g, "cid")))
					&& (search.isEmpty() || (s(g, "name") + s(g, "describe")).contains(search)))
					.map(g -> obj("id", s(g, "id"), "type", s(g, "type"), "name", s(g, "name"), "image", r.url(s(g, "image")),
							"describe", s(g, "describe"), "price_now", s(g, "price_now"), "price_before", s(g, "price_before"),
							"num", s(g, "num"), "star", s(g, "star"), "shopId", shopId))
					.collect(Collectors.toList()));
		});
		on("UProducts/detail", r -> {
			JsonObject g = need(find(dishes, "id", r.s("goodId")), "菜品不存在");
			JsonArray images = new JsonArray();
			g.getAsJsonArray("images").forEach(e -> images.add(r.url(e.getAsString())));
			return ok("获取成功", obj("id", s(g, "id"), "type", s(g, "type"), "name", s(g, "name"), "describe", s(g, "describe"),
					"price_now", s(g, "price_now"), "price_before", s(g, "price_before"), "num", s(g, "num"),
					"star", s(g, "star"), "images", images));
		});

		// favourites
		on("UCollect/add", r -> {
			String key = s(r.user(), "id") + "|" + s(shop(r.s("shopId")), "id");
			if (!collects.add(key)) {
				throw new Fail("您已经收藏过该店铺了");
			}
			return ok("收藏成功", "");
		});
		on("UCollect/lists", r -> {
			String prefix = s(r.user(), "id") + "|";
			return r.page(shops.stream().filter(x -> collects.contains(prefix + s(x, "id")))
					.map(x -> obj("id", s(x, "id"), "shopId", s(x, "id"), "image", r.url(s(x, "url")), "title", s(x, "name"),
							"describe", s(x, "describe"), "address", s(x, "address"), "sale", s(x, "num"),
							"consume", s(x, "consume"), "score", "" + star(x)))
					.collect(Collectors.toList()));
		});
		on("UCollect/del", r -> {
			if (!collects.remove(s(r.user(), "id") + "|" + r.any("shopId", "id"))) {
				throw new Fail("该店铺不在收藏中");
			}
			return ok("已取消收藏", "");
		});

		// orders and payment
		on("UOrder/makeOrder", r -> {
			JsonObject u = r.user(), x = shop(r.s("shopId"));
			JsonObject o = newOrder(u, x, "1");
			o.add("goods", goods(r.s("goods"), x));
			price(o);
			orders.add(o);
			message(s(u, "id"), "1", s(x, "name"), s(x, "url"), "您的订单" + s(o, "orderSn") + "已提交，请尽快支付。");
			return ok("下单成功", obj("order_number", s(o, "orderSn"), "money", s(o, "money")));
		});
		on("UOrder/resetOrder", r -> {
			JsonObject o = myOrder(r.user(), r.s("orderId"));
			if (i(o, "status") != 0) {
				throw new Fail("该订单已支付，不能再加菜");
			}
			o.add("goods", goods(r.s("goods"), shop(s(o, "shopId"))));
			price(o);
			return ok("点菜成功", obj("order_number", s(o, "orderSn"), "money", s(o, "money")));
		});
		on("UOrder/myOrders", r -> {
			String uid = s(r.user(), "id"), search = r.s("search");
			int status = r.s("type").equals("2") ? 0 : r.s("type").equals("3") ? 2 : 1;
			return r.page(orders.stream().filter(o -> s(o, "userId").equals(uid) && i(o, "status") == status)
					.filter(o -> search.isEmpty() || (s(shop(s(o, "shopId")), "name") + s(o, "orderSn")).contains(search))
					.sorted(Comparator.comparingInt((JsonObject o) -> i(o, "id")).reversed())
					.map(o -> {
						JsonObject x = shop(s(o, "shopId"));
						return obj("id", s(o, "id"), "status", "" + i(o, "status"), "name", s(x, "name"),
								"image", r.url(s(x, "url")), "orderSn", s(o, "orderSn"), "money", s(o, "money"),
								"pre_order_time", s(o, "time"));
					}).collect(Collectors.toList()));
		});
		on("UOrder/noReadNums", r -> {
			String uid = s(r.user(), "id");
			int status = r.n("status", 0);
			long n = orders.stream().filter(o -> s(o, "userId").equals(uid) && i(o, "status") == status
					&& !o.get("read").getAsBoolean()).count();
			return ok("获取成功", obj("num", "" + n));
		});
		on("UOrder/delOrder", r -> {
			JsonObject o = myOrder(r.user(), r.s("orderId"));
			if (i(o, "status") != 0) {
				throw new Fail("只能删除未支付的订单");
			}
			orders.remove(o);
			if (o.has("slot")) {
				taken.remove(s(o, "slot"));
			}
			return ok("删除成功", "");
		});
		on("UOrder/detail", r -> {
			JsonObject o = myOrder(r.user(), r.s("id")), x = shop(s(o, "shopId"));
			o.addProperty("read", true);
			Map<String, Integer> byCategory = new LinkedHashMap<>();
			int total = 0;
			for (JsonElement e : o.getAsJsonArray("goods")) {
				JsonObject line = e.getAsJsonObject(), g = find(dishes, "id", s(line, "id"));
				byCategory.merge(s(find(categories, "cid", s(g, "cid")), "name"), i(line, "num"), Integer::sum);
				total += i(line, "num");
			}
			JsonArray totalGoods = new JsonArray();
			byCategory.forEach((k, v) -> totalGoods.add(obj("category_name", k, "num", "" + v)));
			return ok("获取成功", obj("id", s(o, "id"), "orderSn", s(o, "orderSn"), "name", s(x, "name"),
					"describe", s(x, "describe"), "shopId", s(x, "id"), "phone", s(x, "phone"), "address", s(x, "address"),
					"other_need", s(o, "other"), "arrive_time", s(o, "time"), "desk", s(o, "desk"), "url", r.url(s(x, "url")),
					"people", s(o, "people").isEmpty() ? "1" : s(o, "people"), "total", "" + total, "money", s(o, "money"),
					"pre_money", s(o, "pre_money"), "pre_order_time", s(o, "time"), "type", s(o, "type"),
					"status", "" + i(o, "status"), "total_goods", totalGoods));
		});
		on("UOrder/detailGoods", r -> {
			// the dishes of a meetup's order show to whoever views the meetup
			JsonObject u = r.user(), shared = find(orders, "id", r.s("id"));
			JsonObject o = shared != null && meetups.stream().anyMatch(m -> s(m, "orderSn").equals(s(shared, "orderSn")))
					? shared : myOrder(u, r.s("id"));
			JsonArray goods = new JsonArray();
			for (JsonElement e : o.getAsJsonArray("goods")) {
				JsonObject line = e.getAsJsonObject(), g = find(dishes, "id", s(line, "id"));
				goods.add(obj("id", s(g, "id"), "name", s(g, "name"), "image", r.url(s(g, "image")), "describe", s(g, "describe"),
						"price_now", s(g, "price_now"), "price_before", s(g, "price_before"), "num", "" + i(line, "num"),
						"star", s(g, "star")));
			}
			return ok("获取成功", obj("id", s(o, "id"), "priceOfNow", s(o, "money"), "priceOfBefore", s(o, "pre_money"),
					"priceOfDiscount", money(d(o, "pre_money") - d(o, "money")), "goods", goods));
		});
		on("OnlinePay/payByApp", r -> {
			String sn = r.any("orderSn", "order_sn", "order_number", "orderNumber", "Ordernumber", "orderId");
			JsonObject o = need(find(orders, "orderSn", sn), "订单不存在");
			if (!billingPaid.contains(sn)) {
				throw new Fail("支付未完成，订单未支付");
			}
			markPaid(sn);
			return ok("支付成功", obj("order_sn", sn, "money", s(o, "money"), "status", "" + i(o, "status")));
		});
		on("UMoney/refund", r -> {
			JsonObject u = r.user();
			JsonObject o = find(orders, "orderSn", r.s("orderSn"));
			if (o == null || !s(o, "userId").equals(s(u, "id"))) {
				throw new Fail("订单不存在");
			}
			if (r.s("reason").isEmpty()) {
				throw new Fail("请输入退款原因");
			}
			if (i(o, "status") != 1) {
				throw new Fail("只有已支付的订单可以退款");
			}
			if (o.has("refund")) {
				throw new Fail("该订单已申请退款，请等待处理");
			}
			o.addProperty("refund", r.s("reason"));
			return ok("退款申请已提交", "");
		});

		// tables, slots, the queue
		on("UDesks/lists", r -> {
			String shopId = s(shop(r.s("shopId")), "id"), type = r.s("type");
			return r.page(desks.stream().filter(k -> s(k, "shopId").equals(shopId) && (type.isEmpty() || type.equals(s(k, "type"))))
					.map(k -> obj("id", s(k, "id"), "name", s(k, "name"))).collect(Collectors.toList()));
		});
		on("UDesks/timeLists", r -> {
			JsonObject x = shop(r.s("shopId"));
			String day = day(r.s("day"));
			JsonArray lists = new JsonArray();
			for (JsonElement t : x.getAsJsonArray("slots")) {
				lists.add(obj("time", t.getAsString(), "status", taken.contains(s(x, "id") + "|" + day + "|" + t.getAsString()) ? 0 : 1));
			}
			return ok("获取成功", obj("lines", "" + lines(x, day), "min_money", s(x, "min_money"),
					"reserve_money", s(x, "reserve_money"), "lists", lists));
		});
		on("UDesks/getInLine", r -> {
			String text = inLine(r.user(), shop(r.s("shopId")), day(r.s("day")));
			return ok(text, text);
		});
		on("UDesks/canGetInLine", r -> {
			JsonObject x = shop(r.s("shopId"));
			String today = day("");
			boolean free = false;
			for (JsonElement t : x.getAsJsonArray("slots")) {
				free |= !taken.contains(s(x, "id") + "|" + today + "|" + t.getAsString());
			}
			if (free) {
				throw new Fail("今天还有空桌，可以预订");
			}
			return ok("今天已订满", "今天已订满，当前有" + lines(x, today) + "人在排队，是否排号？");
		});
		on("UDesks/addLineOfReserve", r -> {
			String text = inLine(r.user(), shop(r.s("shopId")), day(""));
			return ok(text, text);
		});
		on("UDesks/reserve", r -> {
			JsonObject u = r.user(), x = shop(r.s("shopId"));
			JsonObject desk = find(desks, "id", r.s("deskId"));
			if (desk == null || !s(desk, "shopId").equals(s(x, "id"))) {
				throw new Fail("请选择桌位");
			}
			if (r.s("name").isEmpty() || r.s("phone").isEmpty() || r.n("people_num", 0) <= 0) {
				throw new Fail("请填写完整的预订信息");
			}
			long time;
			try {
				time = Long.parseLong(r.s("time"));
			} catch (NumberFormatException e) {
				throw new Fail("请选择预订时间");
			}
			Date at = new Date(time * 1000);
			String day = new SimpleDateFormat("yyyy-MM-dd").format(at), hm = new SimpleDateFormat("HH:mm").format(at);
			boolean slot = false;
			for (JsonElement t : x.getAsJsonArray("slots")) {
				slot |= t.getAsString().equals(hm);
			}
			String key = s(x, "id") + "|" + day + "|" + hm;
			if (!slot) {
				throw new Fail("该时段不可预订");
			}
			if (taken.contains(key)) {
				throw new Fail("该时段已被预订");
			}
			JsonObject o = newOrder(u, x, "2");
			o.addProperty("time", "" + time);
			o.addProperty("slot", key);
			o.addProperty("desk", s(desk, "name"));
			o.addProperty("people", "" + r.n("people_num", 1));
			o.addProperty("name", r.s("name"));
			o.addProperty("phone", r.s("phone"));
			o.addProperty("sex", r.s("sex"));
			o.addProperty("other", r.s("other"));
			o.addProperty("deposit", r.s("status").equals("2") ? s(x, "reserve_money") : "0");
			price(o);
			orders.add(o);
			taken.add(key);
			message(s(u, "id"), "1", s(x, "name"), s(x, "url"), "您已预订" + day + " " + hm + "的" + s(desk, "name") + "，订单号" + s(o, "orderSn") + "。");
			return ok("预订成功", obj("order_sn", s(o, "orderSn"), "money", s(o, "money")));
		});

		// meetups
		on("UYuemei/lists", r -> {
			String uid = s(r.user(), "id");
			boolean mine = r.s("type").equals("2");
			return r.page(meetups.stream().filter(m -> !mine || s(m, "userId").equals(uid))
					.sorted(Comparator.comparingInt((JsonObject m) -> i(m, "id")).reversed())
					.map(m -> {
						JsonObject host = find(users, "id", s(m, "userId")), x = find(shops, "id", s(m, "shopId"));
						return obj("id", s(m, "id"), "image", r.url(s(host, "image")), "title", s(m, "title"),
								"pre_time", s(m, "time"), "describe", s(m, "describe"), "address", place(x),
								"name", s(host, "nickname"), "sex", s(m, "sex"), "type", s(m, "type"), "money", s(m, "money"),
								"images", urls(m.getAsJsonArray("images"), r), "tags", m.getAsJsonArray("tags"));
					}).collect(Collectors.toList()));
		});
		on("UYuemei/detail", r -> {
			JsonObject u = r.user(), m = meetup(r.s("yuemeiId"));
			JsonObject host = find(users, "id", s(m, "userId")), x = find(shops, "id", s(m, "shopId"));
			m.addProperty("reads", i(m, "reads") + 1);
			JsonObject o = s(m, "orderSn").isEmpty() ? null : find(orders, "orderSn", s(m, "orderSn"));
			Map<String, Integer> byCategory = new LinkedHashMap<>();
			int total = 0;
			if (o != null) {
				for (JsonElement e : o.getAsJsonArray("goods")) {
					JsonObject line = e.getAsJsonObject(), g = find(dishes, "id", s(line, "id"));
					byCategory.merge(s(find(categories, "cid", s(g, "cid")), "name"), i(line, "num"), Integer::sum);
					total += i(line, "num");
				}
			}
			JsonArray totalGoods = new JsonArray();
			byCategory.forEach((k, v) -> totalGoods.add(obj("category_name", k, "num", "" + v)));
			return ok("获取成功", obj("id", s(m, "id"), "huanxin_id", s(host, "easemob"), "huanxin_image", r.url(s(host, "image")),
					"huanxin_isfriend", friends(s(u, "id"), s(host, "id")) ? "1" : "0", "huanxin_remark", s(host, "nickname"),
					"totalmoney", o == null ? "0" : s(o, "money"), "total", "" + total, "total_goods", totalGoods,
					"image", r.url(s(host, "image")), "title", s(m, "title"), "orderId", o == null ? "0" : s(o, "id"),
					"accusation", "" + i(m, "accusations"), "read", "" + i(m, "reads"), "sign", "" + m.getAsJsonArray("signs").size(),
					"isSign", m.getAsJsonArray("signs").contains(new JsonPrimitive(s(u, "id"))) ? "1" : "0",
					"time", s(m, "time"), "describe", s(m, "describe"), "address", place(x), "name", s(host, "nickname"),
					"sex", s(m, "sex"), "type", s(m, "type"), "money", s(m, "money"),
					"images", urls(m.getAsJsonArray("images"), r), "tags", m.getAsJsonArray("tags")));
		});
		on("UYuemei/sign", r -> {
			JsonObject u = r.user(), m = meetup(r.s("yuemeiId"));
			JsonArray signs = m.getAsJsonArray("signs");
			if (s(m, "userId").equals(s(u, "id"))) {
				throw new Fail("不能报名自己发起的约没");
			}
			if (signs.contains(new JsonPrimitive(s(u, "id")))) {
				throw new Fail("您已经报名过了");
			}
			signs.add(s(u, "id"));
			message(s(m, "userId"), "2", "系统通知", "/Uploads/system.png", s(u, "nickname") + "报名了您的约没“" + s(m, "title") + "”。");
			return ok("报名成功", "");
		});
		on("UYuemei/del", r -> {
			JsonObject u = r.user(), m = meetup(r.s("yuemeiId"));
			if (!s(m, "userId").equals(s(u, "id"))) {
				throw new Fail("只能删除自己发起的约没");
			}
			meetups.remove(m);
			return ok("删除成功", "");
		});
		on("UYuemei/accusation", r -> {
			JsonObject m = meetup(r.s("yuemeiId"));
			r.user();
			if (r.s("content").isEmpty()) {
				throw new Fail("请输入举报内容");
			}
			m.addProperty("accusations", i(m, "accusations") + 1);
			return ok("举报成功，我们会尽快处理", "");
		});
		on("UYuemei/comment", r -> comment("yuemei", r.user(), meetup(r.s("yuemeiId")), r));
		on("UYuemei/commentLists", r -> r.page(commentsOf("yuemei", meetup(r.s("yuemeiId")), r)));
		on("UYuemei/make", r -> {
			JsonObject u = r.user();
			if (r.s("message_title").isEmpty() || r.s("my_describe").isEmpty()) {
				throw new Fail("请输入主题和自我介绍");
			}
			JsonObject x = need(find(shops, "id", r.s("message_shopId")), "请选择店铺");
			JsonObject m = obj("id", nextId(meetups), "userId", s(u, "id"), "title", r.s("message_title"),
					"orderSn", r.s("message_order_id"), "shopId", s(x, "id"), "type", r.s("message_type"),
					"money", r.s("message_money"), "sex", r.s("my_sex"), "describe", r.s("my_describe"),
					"tags", strings(r.s("my_tag")), "images", strings(r.s("my_images")),
					"time", r.s("message_time").isEmpty() ? now() : r.s("message_time"), "created", now());
			ready(m);
			meetups.add(m);
			return ok("发布成功", obj("id", s(m, "id")));
		});

		// friends
		on("UFriends/search", r -> {
			String uid = s(r.user(), "id"), search = r.s("search");
			return r.page(users.stream().filter(x -> !s(x, "id").equals(uid)
					&& (search.isEmpty() || (s(x, "nickname") + s(x, "phone")).contains(search)))
					.map(x -> {
						JsonObject q = request(uid, s(x, "id"));
						int status = q == null || i(q, "status") == 2 ? 1 : i(q, "status") == 0 ? 0 : 2;
						return obj("id", s(x, "id"), "image", r.url(s(x, "image")), "nickname", s(x, "nickname"), "status", "" + status);
					}).collect(Collectors.toList()));
		});
		on("UFriends/makeFriends", r -> {
			JsonObject u = r.user();
			String to = r.s("friend_id");
			JsonObject f = find(users, "id", to);
			f = need(f != null ? f : find(users, "easemob", to), "该用户不存在");
			if (s(f, "id").equals(s(u, "id"))) {
				throw new Fail("不能添加自己为好友");
			}
			JsonObject q = request(s(u, "id"), s(f, "id"));
			if (q != null && i(q, "status") == 1) {
				throw new Fail("你们已经是好友了");
			}
			if (q != null && i(q, "status") == 0) {
				throw new Fail("已发送好友申请，请等待对方验证");
			}
			if (q != null) {
				friends.remove(q);
			}
			friends.add(obj("id", nextId(friends), "from", s(u, "id"), "to", s(f, "id"), "message", r.s("message"), "status", 0));
			message(s(f, "id"), "2", "好友申请", s(u, "image"), s(u, "nickname") + "请求添加您为好友。");
			return ok("好友申请已发送", "");
		});
		on("UFriends/messages", r -> {
			String uid = s(r.user(), "id");
			return r.page(friends.stream().filter(q -> s(q, "to").equals(uid) && i(q, "status") == 0)
					.map(q -> {
						JsonObject from = find(users, "id", s(q, "from"));
						return obj("id", s(q, "id"), "userId", s(from, "id"), "image", r.url(s(from, "image")),
								"remark", s(from, "nickname"), "message", s(q, "message"));
					}).collect(Collectors.toList()));
		});
		on("UFriends/setStatus", r -> {
			JsonObject u = r.user(), q = find(friends, "id", r.s("id"));
			if (q == null || !s(q, "to").equals(s(u, "id")) || i(q, "status") != 0) {
				throw new Fail("该好友申请不存在");
			}
			boolean accept = r.s("type").equals("1");
			if (!accept && !r.s("type").equals("2")) {
				throw new Fail("操作类型错误");
			}
			q.addProperty("status", accept ? 1 : 2);
			message(s(q, "from"), "2", "好友申请", s(u, "image"),
					s(u, "nickname") + (accept ? "同意了您的好友申请。" : "拒绝了您的好友申请。"));
			return ok(accept ? "已同意好友申请" : "已拒绝好友申请", "");
		});

		// messages
		on("UMessage/noRead", r -> {
			String uid = s(r.user(), "id");
			return ok("获取成功", new JsonPrimitive(messages.stream()
					.filter(m -> s(m, "userId").equals(uid) && !m.get("read").getAsBoolean()).count()));
		});
		on("UMessage/lists", r -> {
			String uid = s(r.user(), "id"), type = r.s("type");
			List<JsonObject> mine = messages.stream().filter(m -> s(m, "userId").equals(uid) && s(m, "type").equals(type))
					.sorted(Comparator.comparingLong((JsonObject m) -> Long.parseLong(s(m, "time"))).reversed()
							.thenComparing(Comparator.comparingInt((JsonObject m) -> i(m, "id")).reversed()))
					.collect(Collectors.toList());
			JsonObject page = r.page(mine.stream().map(m -> obj("id", s(m, "id"), "name", s(m, "name"),
					"image", r.url(s(m, "image")), "time", s(m, "time"), "content", s(m, "content"),
					"isRead", m.get("read").getAsBoolean() ? "1" : "0")).collect(Collectors.toList()));
			page.add("info", obj("num", "" + mine.stream().filter(m -> !m.get("read").getAsBoolean()).count(),
					"data", page.get("info")));
			// the messages on the page are now seen: the unread count (and noRead) no longer counts them
			int size = Math.max(1, r.n("pageSize", 20));
			mine.stream().skip((Math.max(1, r.n("page", 1)) - 1L) * size).limit(size).forEach(m -> m.addProperty("read", true));
			return page;
		});
		on("UMessage/del", r -> {
			messages.remove(myMessage(r));
			return ok("删除成功", "");
		});
		on("UMessage/detail", r -> {
			JsonObject m = myMessage(r);
			m.addProperty("read", true);
			return ok("已读", obj("id", s(m, "id"), "name", s(m, "name"), "image", r.url(s(m, "image")),
					"time", s(m, "time"), "content", s(m, "content")));
		});
	}

	// ---- the rules behind the API ----

	private static String password(String p) {
		if (p.isEmpty()) {
			throw new Fail("请输入密码");
		}
		return p;
	}

	/** Checks and uses up the SMS code sent to this phone. */
	private void code(String phone, String code) {
		if (code.isEmpty() || !code.equals(verify.get(phone))) {
			throw new Fail("验证码错误");
		}
		verify.remove(phone);
	}

	private JsonObject master(JsonObject u, Req r) {
		return obj("id", s(u, "id"), "phone", s(u, "phone"), "nickname", s(u, "nickname"),
				"image", s(u, "image").isEmpty() ? "" : r.url(s(u, "image")), "qrcode", r.url(s(u, "qrcode")),
				"shopId", s(u, "shopId"), "jpush", s(u, "jpush"), "easemob", s(u, "easemob"), "easemob_pwd", s(u, "easemob_pwd"));
	}

	private JsonObject shop(String id) {
		return need(find(shops, "id", id), "店铺不存在");
	}

	private JsonObject meetup(String id) {
		JsonObject m = need(find(meetups, "id", id), "该约没不存在");
		ready(m);
		return m;
	}

	private static void ready(JsonObject m) {
		if (!m.has("signs")) {
			m.add("signs", new JsonArray());
		}
	}

	private JsonObject myOrder(JsonObject u, String idOrSn) {
		for (JsonObject o : orders) {
			if ((s(o, "id").equals(idOrSn) || s(o, "orderSn").equals(idOrSn)) && s(o, "userId").equals(s(u, "id"))) {
				return o;
			}
		}
		throw new Fail("订单不存在");
	}

	private JsonObject myMessage(Req r) {
		JsonObject m = find(messages, "id", r.s("id"));
		if (m == null || !s(m, "userId").equals(s(r.user(), "id"))) {
			throw new Fail("该消息不存在");
		}
		return m;
	}

	private List<JsonObject> shopsIn(String cityId) {
		return shops.stream().filter(x -> cityId.isEmpty() || cityId.equals("0") || s(x, "cityId").equals(cityId))
				.collect(Collectors.toList());
	}

	/** The shop's stars: its seed rating (worth "rates" votes) averaged with the users' ratings. */
	private int star(JsonObject x) {
		double sum = i(x, "star") * i(x, "rates");
		int n = i(x, "rates");
		for (Map.Entry<String, Integer> e : ratings.entrySet()) {
			if (e.getKey().endsWith("|" + s(x, "id"))) {
				sum += e.getValue();
				n++;
			}
		}
		return n == 0 ? 0 : (int) Math.round(sum / n);
	}

	private static boolean open(JsonObject x) {
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		return now.compareTo(s(x, "start_time")) >= 0 && now.compareTo(s(x, "end_time")) <= 0;
	}

	/** Metres from the coordinates the request gives (lat, lng) to the shop. */
	private static double distance(JsonObject x, Req r) {
		double lat1, lng1;
		try {
			lat1 = Double.parseDouble(r.s("lat"));
			lng1 = Double.parseDouble(r.s("lng"));
		} catch (NumberFormatException e) {
			return 0;
		}
		double la1 = Math.toRadians(lat1), la2 = Math.toRadians(d(x, "lat"));
		double dla = la2 - la1, dlo = Math.toRadians(d(x, "lng") - lng1);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static String place(JsonObject x) {
		return x == null ? "" : s(x, "name") + " " + s(x, "address");
	}

	private JsonObject comment(String kind, JsonObject u, JsonObject target, Req r) {
		if (r.s("content").isEmpty()) {
			throw new Fail("请输入评论内容");
		}
		comments.add(obj("id", nextId(comments), "kind", kind, "target", s(target, "id"), "userId", s(u, "id"),
				"content", r.s("content"), "time", now()));
		return ok("评论成功", "");
	}

	/** Newest first; a shop comment carries its author's rating of the shop, a meetup comment none. */
	private List<JsonObject> commentsOf(String kind, JsonObject target, Req r) {
		return comments.stream().filter(c -> s(c, "kind").equals(kind) && s(c, "target").equals(s(target, "id")))
				.sorted(Comparator.comparingInt((JsonObject c) -> i(c, "id")).reversed())
				.map(c -> {
					JsonObject u = find(users, "id", s(c, "userId"));
					JsonObject row = obj("id", s(c, "id"), "addTime", s(c, "time"), "content", s(c, "content"),
							"username", s(u, "nickname"), "name", s(u, "nickname"), "image", r.url(s(u, "image")));
					Integer star = ratings.get(s(u, "id") + "|" + s(target, "id"));
					if (kind.equals("shop") && star != null) {
						row.addProperty("star", "" + star);
					}
					return row;
				}).collect(Collectors.toList());
	}

	private JsonObject newOrder(JsonObject u, JsonObject x, String type) {
		String id = nextId(orders);
		return obj("id", id, "orderSn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(id)),
				"userId", s(u, "id"), "shopId", s(x, "id"), "status", 0, "type", type, "created", now(), "time", now(),
				"goods", new JsonArray(), "read", false);
	}

	/** The ordered dishes, checked against the shop's menu. */
	private JsonArray goods(String json, JsonObject x) {
		JsonArray in, out = new JsonArray();
		try {
			in = JsonParser.parseString(json).getAsJsonArray();
		} catch (Exception e) {
			throw new Fail("请先点菜");
		}
		for (JsonElement e : in) {
			JsonObject line = e.getAsJsonObject(), g = find(dishes, "id", s(line, "id"));
			if (g == null || !s(g, "shopId").equals(s(x, "id"))) {
				throw new Fail("菜品不存在");
			}
			if (i(line, "num") > 0) {
				out.add(obj("id", s(g, "id"), "num", i(line, "num"), "type", s(g, "type")));
			}
		}
		if (out.size() == 0) {
			throw new Fail("请先点菜");
		}
		return out;
	}

	/** money: the dishes at today's prices (or the deposit while a booking has none); pre_money at the old prices. */
	private void price(JsonObject o) {
		double now = 0, before = 0;
		for (JsonElement e : o.getAsJsonArray("goods")) {
			JsonObject line = e.getAsJsonObject(), g = find(dishes, "id", s(line, "id"));
			now += d(g, "price_now") * i(line, "num");
			before += d(g, "price_before") * i(line, "num");
		}
		if (o.getAsJsonArray("goods").size() == 0 && o.has("deposit")) {
			now = before = d(o, "deposit");
		}
		o.addProperty("money", money(now));
		o.addProperty("pre_money", money(before));
	}

	private int lines(JsonObject x, String day) {
		return i(x, "queue") + queues.getOrDefault(s(x, "id") + "|" + day, new ArrayList<>()).size();
	}

	private String inLine(JsonObject u, JsonObject x, String day) {
		List<String> queue = queues.computeIfAbsent(s(x, "id") + "|" + day, k -> new ArrayList<>());
		if (queue.contains(s(u, "id"))) {
			throw new Fail("您已在排队中，前面还有" + (i(x, "queue") + queue.indexOf(s(u, "id"))) + "人");
		}
		queue.add(s(u, "id"));
		return "排队成功，您前面还有" + (lines(x, day) - 1) + "人";
	}

	/** A day as yyyy-MM-dd from a date, unix seconds or milliseconds; empty means today. */
	private static String day(String text) {
		SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd");
		if (text.isEmpty()) {
			return out.format(new Date());
		}
		try {
			if (text.matches("\\d{8}")) {
				return out.format(new SimpleDateFormat("yyyyMMdd").parse(text));
			}
			if (text.matches("\\d+")) {
				long t = Long.parseLong(text);
				return out.format(new Date(t < 100000000000L ? t * 1000 : t));
			}
			return out.format(new SimpleDateFormat("yyyy-MM-dd").parse(text.replaceAll("[年月/.]", "-")));
		} catch (Exception e) {
			return text;
		}
	}

	private void message(String userId, String type, String name, String image, String content) {
		messages.add(obj("id", nextId(messages), "userId", userId, "type", type, "name", name, "image", image,
				"time", now(), "content", content, "read", false));
	}

	private JsonObject request(String a, String b) {
		for (JsonObject q : friends) {
			if (s(q, "from").equals(a) && s(q, "to").equals(b) || s(q, "from").equals(b) && s(q, "to").equals(a)) {
				return q;
			}
		}
		return null;
	}

	private boolean friends(String a, String b) {
		JsonObject q = request(a, b);
		return q != null && i(q, "status") == 1;
	}

	private static JsonArray urls(JsonArray paths, Req r) {
		JsonArray out = new JsonArray();
		paths.forEach(p -> out.add(r.url(p.getAsString())));
		return out;
	}

	/** A JSON array of strings from a parameter; nulls and empties dropped. */
	private static JsonArray strings(String json) {
		JsonArray out = new JsonArray();
		try {
			for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
				if (!e.isJsonNull() && !e.getAsString().isEmpty()) {
					out.add(e.getAsString());
				}
			}
		} catch (Exception e) {
			// not an array: none
		}
		return out;
	}

	// ---- JSON helpers ----

	private static JsonObject reply(int status, String message, Object info) {
		return obj("status", status, "message", message, "info", info);
	}

	private static JsonObject ok(String message, Object info) {
		return reply(1, message, info);
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			o.add((String) kv[k], json(kv[k + 1]));
		}
		return o;
	}

	private static JsonArray arr(Object... items) {
		JsonArray a = new JsonArray();
		for (Object item : items) {
			a.add(json(item));
		}
		return a;
	}

	private static JsonElement json(Object v) {
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	private static String s(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
	}

	private static int i(JsonObject o, String k) {
		try {
			return Integer.parseInt(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double d(JsonObject o, String k) {
		try {
			return Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static String now() {
		return "" + System.currentTimeMillis() / 1000;
	}

	private static <T> T need(T found, String message) {
		if (found == null) {
			throw new Fail(message);
		}
		return found;
	}

	private static JsonObject find(List<JsonObject> rows, String key, String value) {
		for (JsonObject o : rows) {
			if (!value.isEmpty() && s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static String nextId(List<JsonObject> rows) {
		return "" + (rows.stream().mapToInt(o -> i(o, "id")).max().orElse(0) + 1);
	}

	private static List<JsonObject> list(JsonObject seed, String key) {
		List<JsonObject> out = new ArrayList<>();
		seed.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
		return out;
	}

	private static Map<String, Integer> counts(JsonObject o) {
		Map<String, Integer> out = new LinkedHashMap<>();
		o.entrySet().forEach(e -> out.put(e.getKey(), e.getValue().getAsInt()));
		return out;
	}
}
