// Part of the stand-in tax server (TaxServer): the calls of the service tab.
package taxserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class FwRoutes {

	/** The message types that have a category of their own; any other msgtype is "qt" (其他). */
	static final List<String> TYPES = Arrays.asList("GT3_SWWS", "yhzcts", "sxsl", "zgytz", "fptstx");

	static void add(TaxServer s) throws Exception {
		JSONObject data = s.data();

		// 办税进度: the session user's applications by status tab (dsl 00/01, ysl 02, ywc 03, of
		// those dpj unrated and ypj rated), 10 a page
		s.route("/zjgfcssdzswjfpyh-tt/swsx/queryBsjd.do", r -> {
			if (r.user == null) {
				return TaxServer.fail("未登录");
			}
			JSONArray out = new JSONArray();
			int from = (Integer.parseInt(r.p("pageNum")) - 1) * 10, n = 0;
			for (JSONObject a : TaxServer.list(r.user.optJSONArray("bsjd"))) {
				if (Arrays.asList(tab(a).split(" ")).contains(r.p("zt")) && n++ >= from && out.length() < 10) {
					String zt = a.getString("ZT");
					out.put(new JSONObject(a.toString()).put("LZZT_MC", zt.equals("02") ? "受理中" : zt.equals("03") ? "已办结" : "待受理"));
				}
			}
			return TaxServer.ok(out);
		});
		// 作废: only the user's own application, named by its matter (SWSX_MC), while not yet accepted
		s.route("/zjgfcssdzswjfpyh-tt/swsx/wszf.do", r -> {
			if (r.user == null) {
				return TaxServer.fail("未登录");
			}
			for (JSONObject a : TaxServer.list(r.user.optJSONArray("bsjd"))) {
				if (a.getString("YWUUID").equals(r.p("ywuuid")) && r.p("djxh").equals(djxh(r.user))
						&& a.getString("SWSX_MC").equals(r.p("swsx_dm"))) {
					if (!tab(a).equals("dsl")) {
						return TaxServer.fail("该业务已受理，不能作废");
					}
					a.put("ZT", "99");
					return TaxServer.ok(null);
				}
			}
			return TaxServer.fail("未找到该业务");
		});

		// 我的消息: getmsgs (per category: unread count and newest message), gettypemsgs and
		// getqtallmsgs (a category a page; delivering a page marks its messages read), search
		s.route("/message/exmessager/", r -> {
			String[] p = r.path.replace(".do", "").split("/", -1);
			if (r.user == null || !p[5].equals(djxh(r.user))) {
				return TaxServer.fail("未登录");
			}
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject m : TaxServer.list(data.getJSONArray("messages"))) {
				if (m.getString("djxh").equals(p[5])) {
					mine.add(m);
				}
			}
			mine.sort((a, b) -> b.optString("sendtime").compareTo(a.optString("sendtime")));
			if (p[3].equals("getmsgs")) {
				JSONArray out = new JSONArray();
				for (String t : new String[] {"GT3_SWWS", "yhzcts", "sxsl", "zgytz", "fptstx", "qt"}) {
					JSONObject info = new JSONObject();
					int count = 0;
					for (JSONObject m : mine) {
						if (type(m).equals(t)) {
							count += m.getString("readflag").equals("N") ? 1 : 0;
							info.put("msg", info.optJSONObject("msg") == null ? m : info.get("msg"));
						}
					}
					out.put(new JSONObject().put("type", t).put("msginfo", info.put("count", String.valueOf(count))));
				}
				return TaxServer.ok(out);
			}
			boolean search = p[3].equals("search");
			// the keyword (or type) stands before page and size; an empty one may have lost its segment
			String want = p[3].equals("getqtallmsgs") ? "qt" : p.length > 8 ? TaxServer.decode(TaxServer.decode(p[p.length - 3])) : "";
			int page = Integer.parseInt(p[p.length - 2]), size = Integer.parseInt(p[p.length - 1]), n = 0;
			JSONArray out = new JSONArray();
			List<JSONObject> read = new ArrayList<>();
			for (JSONObject m : mine) {
				boolean hit = search ? !want.isEmpty() && (m.getString("title").contains(want) || m.getString("content").contains(want))
						: type(m).equals(want);
				if (hit && n++ >= page * size && out.length() < size) {
					out.put(new JSONObject(m.toString()));
					read.add(m);
				}
			}
			for (JSONObject m : search ? new ArrayList<JSONObject>() : read) {
				m.put("readflag", "Y");
			}
			return TaxServer.ok(out);
		});

		// 通知公告 / 政策法规 / 税收新闻 / 办税指南: a column of a site (domain; none is the province's www)
		s.route("/zjdzswjzcjk/tzgg/getRss.do", r -> {
			JSONObject site = data.getJSONObject("rss").optJSONObject(r.p("domain").isEmpty() ? "www" : r.p("domain"));
			JSONArray items = site == null ? null : site.optJSONArray(r.p("iColumn"));
			return items == null ? new JSONObject().put("retCode", "01").put("resultMsg", "栏目不存在").toString()
					: new JSONObject().put("retCode", "00").put("data", items).toString();
		});

		// the consultation portal (hdpt): offices to write to, photos, the letter itself
		JSONObject hdpt = data.getJSONObject("hdpt");
		JSONArray mails = new JSONArray();
		s.route("/hdpt/interface/transactinfo/subObject.do", r -> {
			JSONArray groups = hdpt.getJSONObject("groups").optJSONArray(r.json().optString("sysid"));
			return new JSONObject().put("group", groups == null ? new JSONArray() : groups).toString();
		});
		s.route("/hdpt/interface/transactinfo/upfile.do", r -> {
			String name = r.body.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
			boolean empty = !r.body.contains("filename=\"") || r.body.indexOf("\r\n\r\n") + 4 >= r.body.lastIndexOf("\r\n--");
			return new JSONObject().put("result", empty ? "fail" : "success").put("message", empty ? "上传的图片为空" : "/hdpt/upload/" + name).toString();
		});
		s.route("/hdpt/interface/transactinfo/zjgsmailwrite.do", r -> {
			boolean office = false;
			for (JSONObject g : TaxServer.list(hdpt.getJSONObject("groups").optJSONArray(r.p("sysid")))) {
				office |= g.getString("groupid").equals(r.p("groupid"));
			}
			if (!office || r.p("content").isEmpty()) {
				return new JSONObject().put("result", "fail").put("message", office ? "信件内容不能为空" : "请选择提交对象").toString();
			}
			JSONObject mail = new JSONObject();
			for (String k : new String[] {"sysid", "groupid", "title", "content", "name", "mphone", "fileUrl"}) {
				mail.put(k, r.p(k));
			}
			mails.put(mail.put("transactno", "YJ2026" + (1000 + mails.length())).put("querycode", String.valueOf(100000 + (int) (Math.random() * 900000))));
			return new JSONObject().put("result", "success").put("transactno", mail.get("transactno")).put("querycode", mail.get("querycode")).put("message", "").toString();
		});
		// through appdo.do: a letter is kept in the user's account; the account's letters of one kind
		s.route("/zjgfdzswj/nszx/saveNszx.do", r -> {
			JSONObject q = r.json();
			for (JSONObject m : TaxServer.list(mails)) {
				if (m.getString("transactno").equals(q.optString("mailnumber")) && m.getString("querycode").equals(q.optString("querycode"))) {
					if (!r.user.has("nszx")) {
						r.user.put("nszx", new JSONArray());
					}
					r.user.getJSONArray("nszx").put(m);
					return TaxServer.ok(null);
				}
			}
			return TaxServer.fail("信件不存在");
		});
		s.route("/zjgfdzswj/nszx/queryNszx.do", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject m : TaxServer.list(r.user.optJSONArray("nszx"))) {
				if (m.getString("sysid").equals(r.json().optString("sysid"))) {
					out.put(m);
				}
			}
			return TaxServer.ok(out);
		});
	}

	static String djxh(JSONObject user) throws Exception {
		return user.getJSONObject("profile").getJSONObject("nsrInfo").optString("DJXH");
	}

	static String type(JSONObject m) throws Exception {
		return TYPES.contains(m.getString("msgtype")) ? m.getString("msgtype") : "qt";
	}

	/** The status tabs an application shows under. */
	static String tab(JSONObject a) throws Exception {
		switch (a.getString("ZT")) {
			case "00":
			case "01":
				return "dsl";
			case "02":
				return "ysl";
			case "03":
				return a.optString("PJ").equals("Y") ? "ywc ypj" : "ywc dpj";
			default:
				return "";
		}
	}
}
