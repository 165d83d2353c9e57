// Part of the stand-in tax server (TaxServer): the calls of the in-app web pages.
package taxserver;

import org.json.JSONObject;

final class WebRoutes {

	static void add(TaxServer s) throws Exception {
		// vehicle purchase tax: the Alipay order string for a certificate's tax due (the order stays unpaid)
		s.route("/CgsSBWeb/pay/getAppPayStr.do", r -> {
			String due = s.data().getJSONObject("cgs_pay").optString(r.p("jdczccchgz"));
			if (due.isEmpty()) {
				return TaxServer.fail("未查询到该合格证的应缴税款");
			}
			JSONObject biz = new JSONObject().put("out_trade_no", r.p("jdczccchgz")).put("total_amount", due)
					.put("subject", "车辆购置税").put("product_code", "QUICK_MSECURITY_PAY");
			return TaxServer.ok("method=alipay.trade.app.pay&charset=utf-8&biz_content=" + biz);
		});
		// tax certificates, opened in the browser with a ticket: a text naming whose certificate it is
		TaxServer.Route zm = r -> r.user == null ? TaxServer.fail("票据无效")
				: ("%PDF-1.4 完税证明 " + r.path.substring(r.path.lastIndexOf('/') + 1) + " 纳税人 "
						+ r.user.getJSONObject("profile").getJSONObject("nsrInfo").optString("DJXH")).getBytes("UTF-8");
		s.route("/zjgfdacx/nszm_cx/kjzmNszm/", zm);
		s.route("/zjgfdacx/wszm_cy/kjWszm/", zm);
	}
}
