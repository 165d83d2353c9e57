// Stand-in for the tax bureau's servers (e-tax etax.zhejiang.chinatax.gov.cn, the WapServer, the
// consultation portal), which can't be reached here: a small HTTP server on 127.0.0.1 that answers the
// app's calls from its own data (data.json beside it) and from what each request carries.
package taxserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import com.zk.ydbsforzjgs.util.DESUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaxServer {

	/** A handler of one path: its reply is a JSON text or bytes. */
	public interface Route {
		Object apply(Req r) throws Exception;
	}

	/** A handler of one WapServer SID: gets the decrypted request, returns the plain reply. */
	public interface WapRoute {
		String apply(String content) throws Exception;
	}

	/** One request as the handlers see it. */
	public class Req {
		public String path, query, body, cookie;
		public byte[] raw;
		public JSONObject user;
		boolean newSession;
		final Map<String, String> params = new HashMap<>();

		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public JSONObject json() throws Exception {
			return new JSONObject(body.isEmpty() ? "{}" : body);
		}
	}

	private final HttpServer http;
	private final JSONObject data;
	private final Map<String, Route> routes = new LinkedHashMap<>();
	private final Map<String, WapRoute> wap = new HashMap<>();
	private final Map<String, JSONObject> tickets = new HashMap<>();
	final Map<String, JSONObject> sessions = new HashMap<>();
	final Set<String> online = new HashSet<>();
	private final Map<String, JSONObject> checks = new HashMap<>();
	private int seq;

	public TaxServer() throws Exception {
		try (InputStream in = TaxServer.class.getResourceAsStream("data.json")) {
			data = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		routes();
		http.start();
	}

	/** The address that the app's setting (system property ydbs.server) points at. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public JSONObject data() {
		return data;
	}

	public void stop() {
		http.stop(0);
	}

	private void routes() throws Exception {
		route("/zjgfdacx/app/queryVersion.do", r -> {
			JSONObject v = data.getJSONObject("version");
			if (!v.getString("app_type").equals(r.json().optString("app_type"))) {
				return fail("未找到该应用的版本信息");
			}
			return ok(new JSONObject().put("VERSION", new JSONArray().put(v)));
		});
		route("/zjgfcdn/ydbsdownload/ydbsforzj.apk", r -> ("ydbsforzj " + data.getJSONObject("version").getString("VERSION")).getBytes());
		route("/zjgfdzswj/Login/encodelogin.do", r -> {
			String q = r.query == null ? "" : r.query;
			int s = q.indexOf("&service=");
			String account = decode(q.substring(q.indexOf("userName=") + 9, s < 0 ? q.length() : s));
			String service = s < 0 ? "" : q.substring(s + 9);
			JSONObject user = account(account);
			if (user == null) {
				return fail("用户不存在");
			}
			if (!r.body.isEmpty()) {
				if (!user.getString("password").equals(password(r.json().optString("password")))) {
					return fail("用户名或密码错误");
				}
				online.add(account);
			} else if (!online.contains(account)) {
				return fail("登录已失效，");
			}
			return ok(service.split("[?]")[0] + "?ticket=" + ticket(user));
		});
		route("/zjgfdzswj/Login/logout.do", r -> {
			online.remove(r.p("userName"));
			tickets.values().removeIf(u -> u.optString("account").equals(r.p("userName")));
			return ok(null);
		});
		route("/zjgfdzswj/UserController/getUser.do", r -> r.user == null ? fail("未登录") : ok(r.user.getJSONObject("profile")));
		route("/zjgfdacx/swsx/querySwsxApp.do", r -> r.user == null ? fail("未登录")
				: ok(data.getJSONObject("menu_dt").getJSONObject(isPerson(r.user) ? "gr" : "qy")));
		route("/zjgfdacx/swsx/queryRmyyApp.do", r -> r.user == null ? fail("未登录") : ok(data.getJSONArray("menu_sy")));
		route("/zjgfdacx/app/queryQs.do", r -> r.user == null ? fail("未登录") : ok(r.user.optJSONArray("qs")));
		route("/message/messager/getflagmsgs/bydjxh/", r -> {
			JSONArray unread = new JSONArray();
			for (JSONObject m : list(data.getJSONArray("messages"))) {
				if (r.path.endsWith("/" + m.getString("djxh")) && m.getString("readflag").equals("N")) {
					unread.put(m);
				}
			}
			return ok(unread);
		});
		// appdo.do relays params (JSON) to the inner url with the ticket's user
		route("/zjgfdzswj/app/appdo.do", r -> {
			Req inner = new Req();
			for (String kv : r.body.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					inner.params.put(kv.substring(0, i), decode(kv.substring(i + 1)));
				}
			}
			inner.user = tickets.get(inner.p("ticket"));
			inner.body = inner.p("params");
			inner.path = new java.net.URI(inner.p("url")).getPath();
			Route h = routes.get(inner.path);
			return inner.user == null ? fail("票据无效") : h == null ? fail("服务不存在") : h.apply(inner);
		});
		// code tables: getDmb/<TABLE>/<code>.do -> {"TABLE": rows of that code}
		route("/zjgfdacx/basedata/getDmb/", r -> {
			String[] p = r.path.substring(26).replace(".do", "").split("/", -1);
			JSONObject table = data.getJSONObject("dmb").optJSONObject(p[0]);
			JSONArray rows = table == null ? null : table.optJSONArray(p.length > 1 ? p[1] : "");
			return rows == null ? fail("未查询到代码") : ok(new JSONObject().put(p[0], rows));
		});
		// the encrypted legacy interface: {"SID","CONTENT":DES(request)} -> {"ENCRYPTED_CONTENT":DES(reply)}
		route("/ydbsjk/WapServer", r -> {
			JSONObject req = r.json();
			WapRoute h = wap.get(req.optString("SID"));
			String plain = DESUtil.decryptstr(req.optString("CONTENT"), DES_KEY);
			String reply = h == null ? "<?xml version=\"1.0\" encoding=\"gb2312\"?><wap><head><returncode>99</returncode>"
					+ "<returnmessage>服务不存在</returnmessage></head></wap>" : h.apply(plain);
			return new JSONObject().put("ENCRYPTED_CONTENT", DESUtil.encryptstr(reply, DES_KEY)).toString();
		});
		// vehicle certificate QR: the scanned text -> the certificate code it carries
		route("/CgsSBWeb/clxx/decryHgz.do", r -> {
			String code = data.getJSONObject("hgz").optString(r.json().optString("hgzMw"));
			return code.isEmpty() ? fail("无法识别的合格证二维码") : ok(code);
		});
		// face check (done in the Alipay app, a device): a request makes a bizNo; it passes when the
		// name and ID number are those of a person the stand-in knows (a user or a tax clerk)
		Route smrz = r -> {
			JSONObject q = r.json();
			String bizNo = "BIZ" + (++seq);
			checks.put(bizNo, q);
			return new JSONObject().put("bizNo", bizNo).put("certifyUrl", "https://etax.zhejiang.chinatax.gov.cn/ZjgfSmrzWeb/certify.html?bizNo="
					+ bizNo + "&returnUrl=" + q.optString("bz")).toString();
		};
		route("/zjgfdzswj/Yybs/smrzMultiUrl.do", smrz);
		route("/zjgfdzswj/Yybs/smrzUrl.do", smrz);
		route("/zjgfdzswj/Yybs/smrzFaceSDK.do", smrz);
		route("/ZjgfSmrzWeb/Yybs/getSmrzEwm.do", r -> {
			JSONObject clerk = clerk(r.p("uuidxh"));
			if (clerk == null) {
				return fail("未找到办税人员");
			}
			JSONObject q = new JSONObject().put("xm", clerk.optString("xm")).put("sfzhm", clerk.optString("sfzjhm")).put("bz", r.p("returnUrl"));
			r.body = q.toString();
			return ok(new JSONObject(smrz.apply(r).toString()));
		});
		Route validate = r -> {
			JSONObject q = checks.get(r.p("bizNo"));
			boolean passed = q != null && known(q.optString("xm"), q.optString("sfzhm"));
			return new JSONObject().put("passed", String.valueOf(passed))
					.put("sfxx", new JSONObject().put("IDENTITY_CARD", passed ? q.optString("sfzhm") : "")).toString();
		};
		route("/zjgfdzswj/Yybs/validateSmrz.do", validate);
		route("/ZjgfSmrzWeb/Yybs/validateSmrz.do", validate);
		LoginRoutes.add(this);
		MainRoutes.add(this);
		HomeRoutes.add(this);
		FwRoutes.add(this);
		WoRoutes.add(this);
		WebRoutes.add(this);
	}

	/** The key string as the app's Util gives it. */
	static final String DES_KEY = "DES_KEY_PLACEHOLDER";

	/** Serves the path with the handler; returns the handler it had before. */
	public Route route(String path, Route handler) {
		return routes.put(path, handler);
	}

	/** The handler that serves the path. */
	public Route handler(String path) {
		return routes.get(path);
	}

	public void wap(String sid, WapRoute handler) {
		wap.put(sid, handler);
	}

	private synchronized void handle(HttpExchange ex) {
		try {
			Req r = new Req();
			r.path = ex.getRequestURI().getRawPath();
			r.query = ex.getRequestURI().getRawQuery();
			r.raw = ex.getRequestBody().readAllBytes();
			r.body = new String(r.raw, "UTF-8");
			for (String kv : (r.query == null ? "" : r.query).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					r.params.putIfAbsent(kv.substring(0, i), decode(kv.substring(i + 1)));
				}
			}
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null && cookie.contains("JSESSIONID=")) {
				r.cookie = cookie.replaceAll(".*JSESSIONID=([^;]+).*", "$1");
			}
			r.user = tickets.get(r.p("ticket"));
			if (r.user != null) {
				r.cookie = "S" + (++seq);
				sessions.put(r.cookie, r.user);
				r.newSession = true;
			} else if (r.cookie != null) {
				r.user = sessions.get(r.cookie);
			}
			Route h = routes.get(r.path);
			for (Map.Entry<String, Route> e : routes.entrySet()) {
				if (h == null && e.getKey().endsWith("/") && r.path.startsWith(e.getKey())) {
					h = e.getValue();
				}
			}
			Object out = h == null ? null : h.apply(r);
			if (r.newSession) {
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.cookie + "; Path=/");
			}
			byte[] bytes = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes("UTF-8");
			ex.getResponseHeaders().add("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
			ex.sendResponseHeaders(h == null ? 404 : 200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	public static java.util.List<JSONObject> list(JSONArray a) throws Exception {
		java.util.List<JSONObject> l = new java.util.ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	public static String ok(Object resultObj) throws Exception {
		return new JSONObject().put("resultCode", "000000").put("resultMsg", "成功")
				.put("resultObj", resultObj == null ? JSONObject.NULL : resultObj).toString();
	}

	public static String fail(String msg) throws Exception {
		return new JSONObject().put("resultCode", "999999").put("resultMsg", msg).toString();
	}

	public JSONObject account(String account) throws Exception {
		for (JSONObject u : list(data.getJSONArray("users"))) {
			if (u.getString("account").equals(account)) {
				return u;
			}
		}
		return null;
	}

	/** A tax clerk (an entry of an enterprise user's "bsry" list) by uuid. */
	public JSONObject clerk(String uuid) throws Exception {
		for (JSONObject u : list(data.getJSONArray("users"))) {
			for (JSONObject c : list(u.optJSONArray("bsry"))) {
				if (c.optString("uuid").equals(uuid)) {
					return c;
				}
			}
		}
		return null;
	}

	/** Whether the stand-in knows a person of this name and ID number (a user or a tax clerk). */
	public boolean known(String xm, String sfzhm) throws Exception {
		for (JSONObject u : list(data.getJSONArray("users"))) {
			JSONObject p = u.getJSONObject("profile");
			if (p.optString("XMING").equals(xm) && p.optString("SFZJHM").equals(sfzhm) && !xm.isEmpty()) {
				return true;
			}
			for (JSONObject c : list(u.optJSONArray("bsry"))) {
				if (c.optString("xm").equals(xm) && c.optString("sfzjhm").equals(sfzhm) && !xm.isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	/** The request's session id; a request without one opens a new session (its cookie goes with the reply). */
	public String session(Req r) {
		if (r.cookie == null) {
			r.cookie = "S" + (++seq);
			sessions.put(r.cookie, null);
			r.newSession = true;
		}
		return r.cookie;
	}

	public boolean isPerson(JSONObject user) throws Exception {
		return !user.getJSONObject("profile").getString("USER_TYPE").equals("00");
	}

	public String ticket(JSONObject user) {
		String t = "ST-" + (++seq) + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
		tickets.put(t, user);
		return t;
	}

	/** The password that the app encrypted with its public key: {"num","username":password,"stamp"}. */
	public String password(String encrypted) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(data.getString("privateKey")))));
			return new JSONObject(new String(c.doFinal(Base64.getMimeDecoder().decode(encrypted)), "UTF-8")).getString("username");
		} catch (Exception e) {
			return null;
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
