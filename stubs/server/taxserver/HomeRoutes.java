// Part of the stand-in tax server (TaxServer): the calls of the home tab.
package taxserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeRoutes {

	/** To-dos per page of queryDbrwApp.do. */
	static final int PAGE = 2;

	static void add(TaxServer s) throws Exception {
		// taxpayer profile: the user's own lists ("hx"); an enterprise's arrears are its "qs"
		s.route("/zjgfcssdzswjfpyh-tt/app/queryNsrhx.do", r -> {
			if (r.user == null || r.user.optJSONObject("hx") == null) {
				return TaxServer.fail(r.user == null ? "未登录" : "未查询到纳税人画像");
			}
			JSONObject hx = new JSONObject(r.user.optJSONObject("hx").toString());
			return TaxServer.ok(s.isPerson(r.user) ? hx : hx.put("qs", r.user.optJSONArray("qs")));
		});
		// the user's to-dos ("dbrw"), page pageNum (from 1) of PAGE
		s.route("/zjgfcssdzswjfpyh-tt/swsx/queryDbrwApp.do", r -> {
			if (r.user == null) {
				return TaxServer.fail("未登录");
			}
			JSONArray page = new JSONArray();
			java.util.List<JSONObject> all = TaxServer.list(r.user.optJSONArray("dbrw"));
			int from = (Integer.parseInt(r.p("pageNum")) - 1) * PAGE;
			for (int i = Math.max(from, 0); i < Math.min(from + PAGE, all.size()); i++) {
				page.put(all.get(i));
			}
			return TaxServer.ok(page);
		});
	}
}
