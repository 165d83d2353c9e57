/*
 * Loads and displays one enterprise profile. All state flows through the nsrhx field: parseNsrhx
 * creates it from the first reply, parseNsrInfo adds the basic and credit data from the second,
 * and show renders it, so show is correct only after both replies. Every request goes through get,
 * which reuses one HttpClient for the whole chain and makes a new Handler each time. rows turns
 * each list into a section of plain TextViews. The two parse methods are public and static and use
 * only their arguments.
 */
package com.zk.ydbsforzjgs.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.model.HxHdqkModel;
import com.zk.ydbsforzjgs.model.HxQsModel;
import com.zk.ydbsforzjgs.model.HxWfwzModel;
import com.zk.ydbsforzjgs.model.HxWsbModel;
import com.zk.ydbsforzjgs.model.HxXydjModel;
import com.zk.ydbsforzjgs.model.NsrhxModel;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纳税人画像（企业）。取得 ticket 后查 queryNsrhx.do（what == 11：违法违章、欠税、未申报、核定），
 * 再查 getUser.do（what == 2：名称、税号、类型、地址、状态、信用等级），然后显示。个人见 NsrhxGrActivity。
 */
public class NsrhxActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Header fields, filled by show.
	 */
	private TextView _qymc, _sh, _dz, _nsrzt, _xydj;
	/**
	 * Section containers; rows clears and refills each one.
	 */
	private LinearLayout ll_qs, ll_wfwz, ll_wsb, ll_hdqk;

	/**
	 * Created from the what 11 reply and completed by the what 2 reply; null until the first reply
	 * arrives.
	 */
	private NsrhxModel nsrhx;
	/**
	 * A single client made in onCreate and shared by both requests of the chain.
	 */
	private HttpClient httpClient;
	private ProgressDisplayer mProgress;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nsrhx);
		mProgress = new ProgressDisplayer(this);
		httpClient = MyHttpClient.getNewHttpClient();
		((TextView) findViewById(R.id.title)).setText("纳税人画像");
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		_qymc = (TextView) findViewById(R.id.qymc);
		_sh = (TextView) findViewById(R.id.sh);
		_dz = (TextView) findViewById(R.id.dz);
		_nsrzt = (TextView) findViewById(R.id.nsrzt_hx);
		_xydj = (TextView) findViewById(R.id.xydj);
		ll_qs = (LinearLayout) findViewById(R.id.ll_qsxx);
		ll_wfwz = (LinearLayout) findViewById(R.id.ll_wzxx);
		ll_wsb = (LinearLayout) findViewById(R.id.ll_wsb);
		ll_hdqk = (LinearLayout) findViewById(R.id.ll_hdqk);

		// 先登录取得访问权，再取 ticket；失败则重新登录
		TokenUtil.getInstance().setAccessCBack(ok -> {
			if (ok) {
				// The ticket callback does not check ret; the first query is sent whatever ret
				// holds.
				TokenUtil.getInstance().setTicketCBack(ret -> get(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/queryNsrhx.do", "11")).requsetTicket();
			} else {
				TokenUtil.getInstance().exitLogin();
				doLogin();
			}
		}).getAssess2Dzswj();
	}

	/**
	 * what is the tag that handleMessage later reads as msg.what, for example "11" or "2".
	 */
	private void get(String url, String what) {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		// Util.addTicket gets the ticket that TokenUtil holds at the moment of the call.
		new GetSessionLoader(handler, httpClient).execute(Util.addTicket(url, TokenUtil.getInstance().getTicket()), what);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only arg1 1 is handled; the dialog is dismissed before the reply is checked.
		if (msg.arg1 == 1) {
			mProgress.dismiss();
			try {
				JSONObject resultObject = new JSONObject(msg.obj.toString());
				// A resultCode other than "000000" ends the chain after a toast, leaving the
				// layout's own values on screen.
				if (!resultObject.optString("resultCode").equals("000000")) {
					showToast(resultObject.optString("resultMsg"));
				} else if (msg.what == 11) {
					// nsrhx must be set here before the what 2 reply arrives, because parseNsrInfo
					// writes into it.
					nsrhx = parseNsrhx(resultObject.optJSONObject("resultObj"));
					get("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do", "2");
				} else if (msg.what == 2) {
					// resultObj and its nsrInfo object must both be present in this reply.
					parseNsrInfo(nsrhx, resultObject.optJSONObject("resultObj").optJSONObject("nsrInfo"));
					show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("连接服务器失败！");
			}
		}
		return false;
	}

	private void show() {
		_qymc.setText(nsrhx.getNsrmc());
		// Shows "N  /  T", where T is what Util.qylxCode2Str returns for the QYLXDM code stored by
		// parseNsrInfo.
		_sh.setText(nsrhx.getNsrsbh() + "  /  " + Util.qylxCode2Str(nsrhx.getQylx()));
		_dz.setText(nsrhx.getDz());
		_nsrzt.setText(Util.nsrztCode2Str(nsrhx.getNsrzt()));
		// With no xydj this reads "信用等级：无"; otherwise PJND P and PJJG A give "信用等级：P年度 A级纳税人".
		_xydj.setText(nsrhx.getXydj() == null ? "信用等级：无"
				: "信用等级：" + nsrhx.getXydj().getPjnd() + "年度 " + nsrhx.getXydj().getPjjg() + "级纳税人");
		List<String> rows = new ArrayList<>();
		for (HxQsModel m : nsrhx.getQss()) {
			// One line for each qs entry: ZSXMMC, the period from SKSSQQ to SKSSQZ, YBTSE and
			// JKQX.
			rows.add(m.getZsxmmc() + "  " + m.getSkssqq() + "至" + m.getSkssqz() + "  应补（退）税额：" + m.getYbtse() + "  缴款期限：" + m.getJkqx());
		}
		rows(ll_qs, "欠税信息", rows);
		// A new list for each section, so each section's count starts from zero.
		rows = new ArrayList<>();
		for (HxWfwzModel m : nsrhx.getWfwzs()) {
			rows.add(m.getWfxwmc() + "  登记日期：" + m.getDjrq() + "  " + m.getSswfxwclztmc());
		}
		rows(ll_wfwz, "违法违章", rows);
		rows = new ArrayList<>();
		for (HxWsbModel m : nsrhx.getWsbs()) {
			rows.add(m.getZsxmmc() + " " + m.getZspmmc() + "  所属期止：" + m.getSkssqz() + "  申报期限：" + m.getSbqx());
		}
		rows(ll_wsb, "未申报", rows);
		rows = new ArrayList<>();
		for (HxHdqkModel m : nsrhx.getHdqks()) {
			rows.add(m.getZsxmmc() + "  " + m.getHdqxq() + "至" + m.getHdqxz() + "  核定税额：" + m.getHdse());
		}
		rows(ll_hdqk, "核定情况", rows);
	}

	// 一节：标题和条数，下面每条一行
	private void rows(LinearLayout ll, String title, List<String> rows) {
		// Clearing first means a repeat call replaces the section instead of adding to it.
		ll.removeAllViews();
		TextView head = new TextView(this);
		// For example, "欠税信息" with two rows gives the head "欠税信息：2条", followed by two lines
		// indented 40 px against the head's 20 px.
		head.setText(title + "：" + rows.size() + "条");
		head.setTextSize(16);
		head.setPadding(20, 20, 20, 10);
		ll.addView(head);
		for (String row : rows) {
			TextView tv = new TextView(this);
			tv.setText(row);
			tv.setPadding(40, 10, 20, 10);
			ll.addView(tv);
		}
	}

	/**
	 * The queryNsrhx.do resultObj of an enterprise. The sswfxwdj, qs, wsb, hdqk and xwqy arrays
	 * are read without null checks, so each must be present in resultObj.
	 */
	public static NsrhxModel parseNsrhx(JSONObject returnObj) {
		// Starts from a new model, whose four lists are filled in the order sswfxwdj, qs, wsb,
		// hdqk.
		NsrhxModel nsrhx = new NsrhxModel();

		JSONArray wfwzs = returnObj
				.optJSONArray("sswfxwdj");
		// Each element becomes an HxWfwzModel; keys are upper case, and optString gives "" for a
		// missing key.
		for (int i = 0; i < wfwzs.length(); i++) {
			HxWfwzModel model = new HxWfwzModel();
			model.setCfjd(wfwzs.optJSONObject(i)
					.optString("CFJD"));
			model.setDjrq(wfwzs.optJSONObject(i)
					.optString("DJRQ"));
			model.setSwxzcfyj(wfwzs.optJSONObject(i)
					.optString("SWXZCFYJ"));
			model.setZjshrq(wfwzs.optJSONObject(i)
					.optString("ZJSHRQ"));
			model.setSswfsdmc(wfwzs.optJSONObject(i)
					.optString("SSWFSDMC"));
			model.setCfyj(wfwzs.optJSONObject(i)
					.optString("CFYJ"));
			model.setNsrmc(wfwzs.optJSONObject(i)
					.optString("NSRMC"));
			model.setSqq(wfwzs.optJSONObject(i)
					.optString("SQQ"));
			model.setSwjgmc(wfwzs.optJSONObject(i)
					.optString("SWJGMC"));
			model.setSswfxwclztmc(wfwzs.optJSONObject(i)
					.optString("SSWFXWCLZTMC"));
			model.setSqz(wfwzs.optJSONObject(i)
					.optString("SQZ"));
			model.setWfxwmc(wfwzs.optJSONObject(i)
					.optString("WFXWMC"));
			model.setNsrsbh(wfwzs.optJSONObject(i)
					.optString("NSRSBH"));

			nsrhx.getWfwzs().add(model);
		}

		// qs entries become HxQsModel objects, which show prints in the 欠税信息 section.
		JSONArray qss = returnObj.optJSONArray("qs");
		for (int i = 0; i < qss.length(); i++) {
			HxQsModel model = new HxQsModel();
			model.setJkqx(qss.optJSONObject(i).optString(
					"JKQX"));
			model.setSkssqq(qss.optJSONObject(i).optString(
					"SKSSQQ"));
			model.setSkssqz(qss.optJSONObject(i).optString(
					"SKSSQZ"));
			model.setYbtse(qss.optJSONObject(i).optString(
					"YBTSE"));
			model.setYzfsrq(qss.optJSONObject(i).optString(
					"YZFSRQ"));
			model.setZsxmmc(qss.optJSONObject(i).optString(
					"ZSXMMC"));

			nsrhx.getQss().add(model);
		}

		// wsb entries become HxWsbModel objects; show prints their ZSXMMC, ZSPMMC, SKSSQZ and
		// SBQX.
		JSONArray wsbs = returnObj.optJSONArray("wsb");
		for (int i = 0; i < wsbs.length(); i++) {
			HxWsbModel model = new HxWsbModel();
			model.setSbqx(wsbs.optJSONObject(i).optString(
					"SBQX"));
			model.setNsrmc(wsbs.optJSONObject(i).optString(
					"NSRMC"));
			model.setYsbqx(wsbs.optJSONObject(i).optString(
					"YSBQX"));
			model.setNd(wsbs.optJSONObject(i).optString(
					"ND"));
			model.setDjxh(wsbs.optJSONObject(i).optString(
					"DJXH"));
			model.setZspmmc(wsbs.optJSONObject(i).optString(
					"ZSPMMC"));
			model.setZsxmmc(wsbs.optJSONObject(i).optString(
					"ZSXMMC"));
			model.setSkssqz(wsbs.optJSONObject(i).optString(
					"SKSSQZ"));
			model.setYf(wsbs.optJSONObject(i)
					.optString("YF"));
			model.setNsrsbh(wsbs.optJSONObject(i).optString(
					"NSRSBH"));

			nsrhx.getWsbs().add(model);
		}

		// hdqk entries become HxHdqkModel objects holding the period HDQXQ to HDQXZ and the amount
		// HDSE.
		JSONArray hdqks = returnObj.optJSONArray("hdqk");
		for (int i = 0; i < hdqks.length(); i++) {
			HxHdqkModel model = new HxHdqkModel();
			model.setZsxmmc(hdqks.optJSONObject(i)
					.optString("ZSXMMC"));
			model.setHdqxq(hdqks.optJSONObject(i)
					.optString("HDQXQ"));
			model.setHdqxz(hdqks.optJSONObject(i)
					.optString("HDQXZ"));
			model.setHdse(hdqks.optJSONObject(i)
					.optString("HDSE"));

			nsrhx.getHdqks().add(model);
		}

		JSONArray xwqy = returnObj.optJSONArray("xwqy");
		// Only the first xwqy element is read; an empty array leaves SFSYXXWLQY unset.
		if (xwqy.length() > 0) {
			nsrhx.setSfsyxxwlqy(xwqy.optJSONObject(0)
					.optString("SFSYXXWLQY"));
		}

		return nsrhx;
	}

	/** The nsrInfo of getUser.do: state, type, tax number, name, address and credit ratings. */
	public static void parseNsrInfo(NsrhxModel nsrhx, JSONObject nsrInfo) {
		// nsrxx, nsrlx and xydjxx must exist inside nsrInfo; the other fields fall back to ""
		// through optString.
		JSONObject nsrxx = nsrInfo.optJSONObject("nsrxx");

		nsrhx.setNsrzt(nsrxx.optString("NSRZT_DM"));

		nsrhx.setQylx(nsrInfo.optJSONObject("nsrlx")
				.optString("QYLXDM"));
		nsrhx.setNsrsbh(nsrInfo.optString("NSRSBH"));
		nsrhx.setNsrmc(nsrInfo.optString("NSRMC"));
		nsrhx.setDz(nsrInfo.optString("SCJYDZ"));

		// With an empty xydjxx, the list is empty and xydj is not assigned by this method.
		JSONArray xydjxx = nsrInfo.optJSONArray("xydjxx");
		// The list is replaced rather than added to, so repeated calls do not pile up entries.
		nsrhx.setXydjs(new ArrayList<HxXydjModel>());
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR) - 1;
		for (int i = 0; i < xydjxx.length(); i++) {
			HxXydjModel xydj = new HxXydjModel();
			xydj.setNsrmc(xydjxx.optJSONObject(i).optString(
					"NSRMC"));
			xydj.setPjjg(xydjxx.optJSONObject(i).optString(
					"PJJG"));
			xydj.setPjfs(xydjxx.optJSONObject(i).optString(
					"PJFS"));
			xydj.setQylx(xydjxx.optJSONObject(i).optString(
					"QYLX"));
			xydj.setPjnd(xydjxx.optJSONObject(i).optString(
					"PJND"));
			xydj.setLrrq(xydjxx.optJSONObject(i).optString(
					"LRRQ"));
			xydj.setDjxh(xydjxx.optJSONObject(i).optString(
					"DJXH"));
			xydj.setPjjb(xydjxx.optJSONObject(i).optString(
					"PJJB"));
			xydj.setXgrq(xydjxx.optJSONObject(i).optString(
					"XGRQ"));
			xydj.setNsrsbh(xydjxx.optJSONObject(i).optString(
					"NSRSBH"));

			// Every entry is kept in xydjs in array order.
			nsrhx.getXydjs().add(xydj);
			if (xydj.getPjnd().equals(year)) {
				nsrhx.setXydj(xydj);
			}
		}
		// The first xydjxx entry is the one displayed.
		if (nsrhx.getXydjs().size() > 0) {
			// Runs after the loop, so it decides the final xydj whenever the list has entries.
			nsrhx.setXydj(nsrhx.getXydjs().get(0));
		}
	}
}
