// Part of the stand-in tax server (TaxServer): the calls of the main screens.
package taxserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class MainRoutes {

	static void add(TaxServer s) throws Exception {
		// invoices issued for the ticket's taxpayer that still wait for the payment to be confirmed (zt "0")
		s.route("/zjgfdzswjfpyh/ydkmsfpskzs/getYdkmsfpList.do", r -> {
			if (r.user == null) {
				return TaxServer.fail("未登录");
			}
			String djxh = r.user.getJSONObject("profile").getJSONObject("nsrInfo").optString("DJXH");
			JSONArray pending = new JSONArray();
			for (JSONObject f : TaxServer.list(s.data().getJSONArray("ydkmsfp"))) {
				if (f.getString("djxh").equals(djxh) && f.getString("zt").equals("0")) {
					pending.put(f);
				}
			}
			return TaxServer.ok(pending);
		});
	}
}
