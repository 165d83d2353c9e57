// Part of the stand-in tax server (TaxServer): the calls of log in, registration, passwords, real-name check.
package taxserver;

import static taxserver.TaxServer.fail;
import static taxserver.TaxServer.list;
import static taxserver.TaxServer.ok;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoginRoutes {

	private static final String E = "/zjgfdzswj/";
	private static final Random RANDOM = new Random();

	static void add(TaxServer s) throws Exception {
		JSONObject data = s.data();
		// agreements after login: getXY/<xy>.do -> when the user accepted it (null: not yet);
		// readXY/<xy>/0.do (the e-delivery one: dzsdXY/0.do) records the acceptance
		TaxServer.Route xy = r -> {
			String[] p = r.path.split("/");
			String name = p[3].equals("dzsdXY") ? "dzsdxy" : p[4].replace(".do", "");
			if (r.user == null) {
				return fail("未登录");
			}
			if (!r.user.has("xy")) {
				r.user.put("xy", new JSONObject());
			}
			JSONObject signed = r.user.getJSONObject("xy");
			if (p[3].equals("getXY")) {
				return ok(signed.has(name) ? new JSONObject().put("XY", name).put("QRRQ", signed.getString(name)) : null);
			}
			signed.put(name, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
			return ok(null);
		};
		s.route("/zjgfdacx/wsxy/getXY/", xy);
		s.route("/zjgfdacx/wsxy/readXY/", xy);
		s.route("/zjgfdacx/wsxy/dzsdXY/", xy);
		// personal-information notice (through appdo.do): XYBB -> its versions; QDZT -> who signed which
		s.route("/zjgfdzswjdjrd/smrz/queryxyxx.do", r -> {
			JSONObject q = r.json();
			JSONArray out = new JSONArray();
			boolean versions = q.optString("qrlx").equals("XYBB");
			for (JSONObject v : list(data.getJSONArray(versions ? "xybb" : "xyqd"))) {
				if (v.getString("XY_DM").equals(q.optString("xy_dm")) && (versions
						|| v.getString("XM").equals(q.optString("xm")) && v.getString("SFZJHM").equals(q.optString("sfzjhm")))) {
					out.put(v);
				}
			}
			return ok(out);
		});
		s.route("/zjgfdzswjdjrd/smrz/savexyqd.do", r -> {
			JSONObject q = r.json();
			for (JSONObject v : list(data.getJSONArray("xybb"))) {
				if (v.getString("XY_UUID").equals(q.optString("xy_uuid"))) {
					data.getJSONArray("xyqd").put(new JSONObject().put("XM", q.optString("xm")).put("SFZJHM", q.optString("sfzjhm"))
							.put("XY_DM", v.getString("XY_DM")).put("XYBB", v.getString("XYBB")).put("XY_UUID", v.getString("XY_UUID")));
					return ok(null);
				}
			}
			return fail("协议版本不存在");
		});
		// enterprise login: the tax clerks who may act for it, keyed by uuid
		s.route(E + "LoginController/loginWssbYdd.do", r -> {
			JSONObject q = r.json(), user = s.account(q.optString("username"));
			if (user == null || !user.getString("password").equals(s.password(q.optString("password")))) {
				return fail("用户名或密码错误");
			}
			JSONObject clerks = new JSONObject();
			JSONObject nsr = user.getJSONObject("profile").getJSONObject("nsrInfo");
			for (JSONObject c : list(user.optJSONArray("bsry"))) {
				JSONObject o = new JSONObject(c.toString()).put("djxh", nsr.getString("DJXH")).put("nsrsbh", nsr.getString("NSRSBH"))
						.put("nsrmc", nsr.getString("NSRMC")).put("swjg_dm", nsr.getString("SWJG_DM")).put("user_type", "00");
				o.remove("password");
				clerks.put(c.getString("uuid"), o);
			}
			return clerks.length() == 0 ? fail("未查询到办税人员") : ok(clerks);
		});
		// a clerk's SMS code, then the clerk's login by password (PWD) or by that code (DX): a ticket of the enterprise
		s.route(E + "sms/yzmForUUID/", r -> {
			JSONObject c = s.clerk(r.path.substring(26).replace(".do", ""));
			if (c == null) {
				return fail("办税人员不存在");
			}
			if (c.optString("sjhm").isEmpty()) {
				return fail("该办税人员未维护手机号码");
			}
			send(s, c.getString("sjhm"));
			return ok(null);
		});
		s.route(E + "LoginController/loginBsryYdd.do", r -> {
			JSONObject q = r.json(), c = s.clerk(q.optString("username"));
			String password = s.password(q.optString("password"));
			boolean sms = q.optString("loginType").equals("DX");
			if (c == null) {
				return fail("办税人员不存在");
			}
			if (sms ? !checked(s, c.getString("sjhm"), password) : !c.getString("password").equals(password)) {
				return fail(sms ? "短信验证码错误" : "办税人员密码错误");
			}
			return ok(q.optString("service").split("[?]")[0] + "?ticket=" + s.ticket(owner(s, c)));
		});
		// the session acts as the chosen clerk: getUser.do on it shows the clerk's name, ID number and role
		s.route(E + "UserController/changeSflx.do", r -> {
			JSONObject c = s.clerk(r.p("uuid"));
			if (r.user == null || c == null || owner(s, c) != r.user) {
				return fail("办税人员不存在");
			}
			JSONObject as = new JSONObject(r.user.toString());
			as.getJSONObject("profile").put("XMING", c.getString("xm")).put("SFZJHM", c.getString("sfzjhm")).put("SJHM", c.getString("sjhm"))
					.getJSONObject("nsrInfo").put("SFLX", c.getString("sflx"));
			s.sessions.put(s.session(r), as);
			return ok(null);
		});
		// byh (报验户) login: the bare ticket
		s.route(E + "LoginController/loginByhYdd.do", r -> {
			JSONObject q = r.json(), user = s.account(q.optString("username"));
			if (user == null || !user.getString("password").equals(s.password(q.optString("password")))) {
				return fail("用户名或密码错误");
			}
			if (!user.getJSONObject("profile").optString("nsrType").equals("1")) {
				return fail("该账号不是报验户");
			}
			s.online.add(q.optString("username"));
			return ok(s.ticket(user));
		});
		// ZsLoader's login (the saved account and password in the query): a ticket for the service
		s.route(E + "LoginController/loginAppAndroid.do", r -> {
			JSONObject user = s.account(r.p("userName"));
			if (user == null || !user.getString("password").equals(r.p("passWord"))) {
				return fail("用户名或密码错误");
			}
			s.online.add(r.p("userName"));
			return ok(r.p("service").split("[?]")[0] + "?ticket=" + s.ticket(user));
		});
		// the face-check SDK's app token, for the user of the ticket
		s.route(E + "Login/getAppToken.do", r -> r.user == null ? fail("票据无效")
				: ok("AT-" + r.user.getJSONObject("profile").getString("USER_ID") + "-" + Integer.toHexString(r.p("ticket").hashCode())));
		// SMS code before a service that needs the real-name check (YzmrzActivity)
		s.route(E + "Yybs/sendYzm.do", r -> {
			if (!r.p("mobile_num").matches("1\\d{10}")) {
				return fail("手机号码格式不正确");
			}
			send(s, r.p("mobile_num"));
			return ok(null);
		});
		s.route(E + "Login/validatePhone.do", r -> checked(s, r.p("sjhm"), r.p("yzm")) ? ok(null) : fail("短信验证码错误"));
		// enterprise forgotten password: captcha (kept per session) -> SMS to the CFO or the legal
		// representative -> new password
		s.route(E + "kaptcha.jpg", r -> {
			String code = String.valueOf(1000 + RANDOM.nextInt(9000));
			codes(s).put(s.session(r), code).put("kaptcha", code);
			BufferedImage img = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 4; i++) {
				int grey = 0x30 * (code.charAt(i) - '0') / 3;
				for (int x = 0; x < 16 * 24; x++) {
					img.setRGB(16 * i + x % 16, x / 16, grey * 0x10101);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		});
		s.route(E + "Yybs/getPhoneInfo.do", r -> {
			JSONObject user = s.account(r.p("user_name"));
			if (!r.p("yzm").equals(codes(s).optString(s.session(r), null))) {
				return fail("图形验证码错误");
			}
			return user == null || s.isPerson(user) ? fail("企业税号不存在")
					: ok(new JSONObject().put("USER_ID", user.getJSONObject("profile").getString("USER_ID")));
		});
		s.route(E + "Yybs/queryQyryList.do", r -> {
			JSONObject user = s.account(r.p("nsrsbh"));
			if (user == null || s.isPerson(user)) {
				return fail("企业税号不存在");
			}
			JSONObject out = new JSONObject().put("DJXH", user.getJSONObject("profile").getJSONObject("nsrInfo").getString("DJXH"));
			for (JSONObject c : list(user.optJSONArray("bsry"))) {
				String role = c.getString("sflx").equals("FR") ? "FDDBR" : c.getString("sflx");
				out.put(role + "XM", c.getString("xm")).put(role + "YDDH", c.getString("sjhm"));
			}
			return ok(out);
		});
		s.route(E + "Yybs/sendYzmOfCor.do", r -> {
			JSONObject c = role(s, r.p("djxh"), r.p("sflx_dm"));
			if (c == null) {
				return fail("未查询到短信接收人");
			}
			send(s, c.getString("sjhm"));
			return new JSONObject(ok(null)).put("resultMsg", "短信已发送," + Integer.toHexString(c.getString("sjhm").hashCode())).toString();
		});
		s.route(E + "Yybs/validateSms.do", r -> {
			JSONObject c = role(s, r.p("djxh"), r.p("sflx_dm"));
			return c != null && r.p("phoneYzm").equals(codes(s).optString(c.getString("sjhm"), null)) ? ok(c.getString("sjhm"))
					: fail("短信验证码错误");
		});
		s.route("/CgsSBWeb/zww/resetPwd2Cloud.do", r -> {
			JSONObject q = r.json(), user = s.account(q.optString("user_name"));
			if (user == null || !user.getJSONObject("profile").getString("USER_ID").equals(q.optString("user_id"))) {
				return fail("用户不存在");
			}
			if (!checked(s, q.optString("sjhm"), q.optString("phoneYzm"))) {
				return fail("短信验证码错误");
			}
			user.put("password", q.optString("dlmm_new"));
			return ok(null);
		});
		// the enterprises whose clerk has this phone number (after a personal password reset)
		s.wap("zkxx.tax.zjzw.cxqy", content -> {
			String sjhm = content.replaceAll("(?s).*<sjhm>(.*)</sjhm>.*", "$1");
			StringBuilder b = new StringBuilder();
			for (JSONObject u : list(data.getJSONArray("users"))) {
				JSONObject n = u.getJSONObject("profile").getJSONObject("nsrInfo");
				for (JSONObject c : list(u.optJSONArray("bsry"))) {
					if (c.getString("sjhm").equals(sjhm)) {
						b.append("<qyxx><nsrsbh>").append(n.getString("NSRSBH")).append("</nsrsbh><newnsrsbh>").append(n.getString("NSRSBH"))
								.append("</newnsrsbh><nsrmc>").append(n.getString("NSRMC")).append("</nsrmc><nsrdzdah>").append(n.getString("DJXH"))
								.append("</nsrdzdah><sfzhm>").append(c.getString("sfzjhm")).append("</sfzhm><xm>").append(c.getString("xm"))
								.append("</xm><rysf>").append(c.getString("sflx")).append("</rysf><swjgdm>").append(n.getString("SWJG_DM"))
								.append("</swjgdm></qyxx>");
					}
				}
			}
			return "<?xml version=\"1.0\" encoding=\"gb2312\"?><wap><head><returncode>" + (b.length() > 0 ? "00" : "01")
					+ "</returncode><returnmessage>" + (b.length() > 0 ? "" : "未查询到企业") + "</returnmessage></head><body>" + b + "</body></wap>";
		});
		// the registration WebService (QueryTask, SOAP 1.1): <arg0>JSON</arg0> -> <return>JSON</return>
		s.route("/ydbsjk/services/RegistService", r -> {
			String arg = r.body.replaceAll("(?s).*<arg0>(.*)</arg0>.*", "$1").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
			String reply = regist(s, new JSONObject(arg)).toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<ns2:registResponse xmlns:ns2=\"http://ydbs.zkxx.com/\"><return>" + reply + "</return></ns2:registResponse></soap:Body></soap:Envelope>";
		});
	}

	/**
	 * 301 sends a code to sjhm, 302 registers a person (code zcm), 305 sets a new password (code zcm),
	 * 310 checks the password and sends a code, 312 checks the password (zh).
	 */
	private static JSONObject regist(TaxServer s, JSONObject q) throws Exception {
		String type = q.optString("type"), sjhm = q.optString(type.equals("312") ? "zh" : "sjhm"), pwd = q.optString("pwd");
		JSONObject user = s.account(sjhm), out = new JSONObject().put("returncode", "00").put("returnmessage", "成功");
		if (type.equals("301") || type.equals("310")) {
			if (type.equals("310") && (user == null || !user.getString("password").equals(pwd))) {
				return no("用户名或密码错误");
			}
			send(s, sjhm);
			return out.put("returnmessage", "验证码已发送");
		} else if (type.equals("312")) {
			if (user == null || !user.getString("password").equals(pwd)) {
				return no("用户名或密码错误");
			}
		} else if (type.equals("302") || type.equals("305")) {
			if ((user == null) != type.equals("302")) {
				return no(user == null ? "该手机号码未注册" : "该手机号码已注册");
			}
			if (!checked(s, sjhm, q.optString("zcm"))) {
				return no("验证码错误");
			}
			if (user == null) {
				JSONObject p = new JSONObject().put("USER_ID", "u-gr-" + sjhm).put("USER_TYPE", q.optString("user_type")).put("nsrType", "0")
						.put("XMING", q.optString("xm")).put("SFZJHM", q.optString("zjhm")).put("SJHM", sjhm)
						.put("nsrInfo", new JSONObject().put("DJXH", "").put("SWJG_DM", "").put("SFLX", "04")).put("nsrList", new JSONArray());
				user = new JSONObject().put("account", sjhm).put("profile", p).put("qs", new JSONArray());
				s.data().getJSONArray("users").put(user);
			}
			user.put("password", pwd);
		} else {
			return no("不支持的业务类型");
		}
		JSONObject p = user.getJSONObject("profile");
		return out.put("user_id", p.getString("USER_ID")).put("zh", sjhm).put("mm", user.getString("password")).put("fhnr",
				new JSONObject().put("USER_ID", p.getString("USER_ID")).put("XMING", p.getString("XMING")).put("SFZJHM", p.getString("SFZJHM")).toString());
	}

	private static JSONObject no(String msg) throws Exception {
		return new JSONObject().put("returncode", "01").put("returnmessage", msg);
	}

	/** The codes sent by SMS (by phone number) and shown on captchas (by session, and the latest as "kaptcha"). */
	private static JSONObject codes(TaxServer s) throws Exception {
		if (!s.data().has("codes")) {
			s.data().put("codes", new JSONObject());
		}
		return s.data().getJSONObject("codes");
	}

	/** The code that the stand-in last sent to this phone (or showed on the latest captcha: "kaptcha"), as the user reads it. */
	public static String code(TaxServer s, String key) {
		JSONObject codes = s.data().optJSONObject("codes");
		return codes == null ? "" : codes.optString(key);
	}

	private static void send(TaxServer s, String phone) throws Exception {
		codes(s).put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
	}

	/** Whether code is the one sent to phone; a right code is used up. */
	private static boolean checked(TaxServer s, String phone, String code) throws Exception {
		boolean ok = code != null && code.equals(codes(s).optString(phone, null));
		if (ok) {
			codes(s).remove(phone);
		}
		return ok;
	}

	/** The enterprise user that a tax clerk acts for. */
	private static JSONObject owner(TaxServer s, JSONObject clerk) throws Exception {
		for (JSONObject u : list(s.data().getJSONArray("users"))) {
			for (JSONObject c : list(u.optJSONArray("bsry"))) {
				if (c == clerk) {
					return u;
				}
			}
		}
		return null;
	}

	/** The clerk of the enterprise djxh in a role: FR (legal representative) or CWFZR (CFO). */
	private static JSONObject role(TaxServer s, String djxh, String sflx) throws Exception {
		for (JSONObject u : list(s.data().getJSONArray("users"))) {
			if (u.getJSONObject("profile").getJSONObject("nsrInfo").optString("DJXH").equals(djxh)) {
				for (JSONObject c : list(u.optJSONArray("bsry"))) {
					if (c.getString("sflx").equals(sflx)) {
						return c;
					}
				}
			}
		}
		return null;
	}
}
