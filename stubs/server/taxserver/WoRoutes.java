// Part of the stand-in tax server (TaxServer): the calls of the me tab, scanning and uploads.
package taxserver;

import static taxserver.TaxServer.fail;
import static taxserver.TaxServer.list;
import static taxserver.TaxServer.ok;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

final class WoRoutes {

	/** Rows of a work-log page. */
	static final int PAGE = 3;

	static void add(TaxServer s) throws Exception {
		JSONObject wo = s.data().getJSONObject("wo");
		// the taxpayer's contacts; the app shows the row of the logged-in person
		s.route("/zjgfcssdzswjdjrd/lxrxx/query.do", r -> r.user == null ? fail("未登录")
				: ok(r.user.optJSONArray("lxrxx") == null ? new JSONArray() : r.user.getJSONArray("lxrxx")));
		// work log of the session's taxpayer, newest first, PAGE rows a page
		s.route("/zjgfcssdzswjfpyh-tt/swsx/queryBsrz.do", r -> {
			if (r.user == null) {
				return fail("会话已失效，请重新登录");
			}
			JSONArray all = wo.getJSONObject("bsrz").optJSONArray(djxh(r.user));
			JSONArray page = new JSONArray();
			int from = (Math.max(1, Integer.parseInt(r.p("pageNum").isEmpty() ? "1" : r.p("pageNum"))) - 1) * PAGE;
			for (int i = from; all != null && i < all.length() && i < from + PAGE; i++) {
				page.put(all.get(i));
			}
			return ok(page);
		});
		// multipart upload (field "file"): kept by uuid until an attachment record names it
		s.route("/zjgfdacx/file/uploadfile/upload.do", r -> {
			String text = new String(r.raw, "ISO-8859-1");
			int name = text.indexOf("name=\"file\"; filename=\"");
			if (name < 0) {
				return fail("未收到文件");
			}
			String filename = new String(text.substring(name + 23, text.indexOf('"', name + 23)).getBytes("ISO-8859-1"), "UTF-8");
			String boundary = text.substring(0, text.indexOf("\r\n"));
			int start = text.indexOf("\r\n\r\n", name) + 4;
			int size = text.indexOf("\r\n" + boundary, start) - start;
			String uuid = "FILE" + (wo.getJSONObject("files").length() + 1);
			JSONObject file = new JSONObject().put("name", filename).put("size", String.valueOf(size))
					.put("type", filename.substring(filename.lastIndexOf('.') + 1)).put("uuid", uuid);
			wo.getJSONObject("files").put(uuid, file);
			return new JSONObject().put("filelist", new JSONArray().put(file)).toString();
		});
		// attachment records of a business (desk code) or of a red/void invoice
		s.route("/zjgfdacx/flzl/addFlzl.do", r -> {
			JSONObject q = r.json();
			String error = files(wo, q);
			if (error != null) {
				return fail(error);
			}
			wo.getJSONArray("flzl").put(q);
			return ok(null);
		});
		s.route("/zjgfdzswjfpyh/hzzffpgl/query/getYcfplbByDjxh.do", r -> {
			JSONObject q = r.json();
			JSONArray rows = new JSONArray();
			for (JSONObject f : list(wo.getJSONObject("hzfp").optJSONArray(q.optString("djxh")))) {
				String rq = f.getString("ZFHCRQ");
				if (f.getString("SHBZ").equals(q.optString("shbz")) && f.getString("FJSCBZ").equals(q.optString("fjscbz"))
						&& rq.compareTo(q.optString("kprqq")) >= 0 && rq.compareTo(q.optString("kprqz")) <= 0) {
					rows.put(f);
				}
			}
			JSONArray page = new JSONArray();
			for (int i = q.optInt("fybegin", 1) - 1; i < rows.length() && i < q.optInt("fyend", 20); i++) {
				page.put(rows.get(i));
			}
			return new JSONObject().put("resultCode", "000000").put("resultMsg", "成功").put("data", page).toString();
		});
		s.route("/zjgfdzswjfpyh/hzzffpgl/AddHzzffjByPhone.do", r -> {
			JSONObject q = r.json();
			for (JSONObject f : list(wo.getJSONObject("hzfp").optJSONArray(q.optString("djxh")))) {
				if (f.getString("UUIDXH").equals(q.optString("ywuuid"))) {
					String error = files(wo, q);
					if (error != null) {
						return fail(error);
					}
					f.put("FJSCBZ", "Y").put("flzl", q.getJSONArray("flzl"));
					return ok(null);
				}
			}
			return fail("未找到该发票");
		});
		// vehicle purchase tax: the buyer's photo for a pending real-name business
		s.route("/CgsSBWeb/upload/smrzPic.do", r -> {
			JSONObject q = r.json();
			JSONArray pending = wo.getJSONArray("cgsSmrz");
			for (int i = 0; i < pending.length(); i++) {
				if (pending.getString(i).equals(q.optString("uuid"))) {
					if (q.optString("file").isEmpty()) {
						return fail("照片不能为空");
					}
					pending.remove(i);
					wo.put("cgsPic", new JSONObject().put("uuid", q.optString("uuid"))
							.put("size", Base64.getMimeDecoder().decode(q.getString("file")).length));
					return ok(null);
				}
			}
			return fail("未找到待认证的业务");
		});
		// real-name collection: the check that the enterprise is the user's and the record (both through
		// appdo.do), and the face photo of a passed check
		TaxServer.Route validate = s.handler("/zjgfdzswj/Yybs/validateSmrz.do");
		s.route("/zjgfdzswj/Yybs/getFaceFontPicture.do", r -> {
			TaxServer.Req q = s.new Req();
			q.params.put("bizNo", r.p("biz_no"));
			JSONObject check = new JSONObject(validate.apply(q).toString());
			return !check.optString("passed").equals("true") ? fail("未找到人脸照片")
					: ok(Base64.getEncoder().encodeToString(("face:" + check.getJSONObject("sfxx").getString("IDENTITY_CARD")).getBytes("UTF-8")));
		});
		s.route("/zjgfdzswj/smbs/smcjyz.do", r -> new JSONObject(r.json().getString("smcjyzBo")).optString("djxh").equals(djxh(r.user))
				? ok(null) : fail("登记序号与登录用户不符"));
		s.route("/zjgfdzswj/smbs/smcjApp.do", r -> {
			JSONObject bo = r.json().getJSONObject("smcjBo");
			if (!bo.optString("djxh").equals(djxh(r.user))) {
				return fail("登记序号与登录用户不符");
			}
			if (!s.known(bo.optString("bsrxm"), bo.optString("sfzjhm")) || bo.optString("ccznr").isEmpty()) {
				return fail("实名信息与人脸识别结果不一致");
			}
			wo.getJSONArray("smcj").put(bo.put("account", r.user.getString("account")));
			return ok(null);
		});
	}

	static String djxh(JSONObject user) throws Exception {
		return user.getJSONObject("profile").getJSONObject("nsrInfo").optString("DJXH");
	}

	/** Why the attachments of an upload record can't be taken, or null: each must be an uploaded file. */
	static String files(JSONObject wo, JSONObject q) throws Exception {
		JSONArray flzl = q.optJSONArray("flzl");
		if (q.optString("ywuuid").isEmpty() || flzl == null || flzl.length() == 0) {
			return "业务编号和附件不能为空";
		}
		for (JSONObject f : list(flzl)) {
			if (!wo.getJSONObject("files").has(f.optString("fileuuid"))) {
				return "附件不存在：" + f.optString("filename");
			}
		}
		return null;
	}
}
