/*
 * Shows a grid of tax-service tiles and sends each tap to one of two places: a web, menu or
 * invoice screen that opens at once, or one or two network round trips that end in such a screen.
 * Which tile group is visible depends on MyApplication.zhlx and MyApplication.jsdm, and this is
 * applied both when the view is built and on every resume. A logged-in tap stores the tapped view
 * id in the field id. The loaders started by the request methods reply to this fragment as a
 * Handler.Callback, and handleMessage dispatches on msg.what, then reads id to choose the
 * destination. Because id is shared, a second tap before a reply arrives changes where that reply
 * leads.
 */
package com.zk.ydbsforzjgs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.handler.WsjkcxHandler;
import com.zk.ydbsforzjgs.home.HomeDkfpActivity;
import com.zk.ydbsforzjgs.model.KbdqyListModel;
import com.zk.ydbsforzjgs.model.ListModel;
import com.zk.ydbsforzjgs.model.MenuModel;
import com.zk.ydbsforzjgs.model.WsjkcxModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DtFragment extends BaseFragment implements OnClickListener,
		Callback {
	/**
	 * Title for this fragment. It stays "Default" unless the arguments bundle carries a value
	 * under the key held in TITLE.
	 */
	String mTitle = "Default";
	/**
	 * Key that onCreateView looks up in getArguments() to fill mTitle.
	 */
	String TITLE = "title";
	String TABLE = "menu_dt";
	private List<HashMap<String, Object>> dataSourceList;
	/**
	 * Message dialog built on first need and then kept. Both handleMessage paths that use it call
	 * reset() and add the title, text and buttons again before show(). The same instance therefore
	 * serves the notice about a taxpayer missing from the user's list and the payment-query error.
	 */
	private UIDialog btnMenu;

	/**
	 * First enterprise tile group. Only clgzs and zrryw have their own case in onClick. Every
	 * other tile here reaches the default branch, which needs a ticket before any page opens.
	 */
	private LinearLayout _swdj, _fpyw, _yhbl, _sbns, _ckts, _xzxk, _zmbl,
			_clgzs, _nsxy, _hdgl, _gjss, _zrryw, _clgzs2, _sszyfw;

	/**
	 * Second enterprise tile group. zpdk opens at once, and ppdk and yjlsb query the company type
	 * first. bsjd needs a ticket unless zhlx is "g". fpyj, fpsl, nszm, wsjs, yybs and xbqytc fall
	 * into the default ticket path.
	 */
	private LinearLayout _fpyj, _fpsl, _zpdk, _ppdk, _yybs, _nszm, _wsjs,
			_yjlsb, _bsjd, _xbqytc;

	/**
	 * Container groups switched together. The rule in onCreateView leaves exactly one combination
	 * visible for each account state.
	 */
	private LinearLayout ll_gr, ll_qy, ll_rmyy, ll_byh, ll_rmyy_gr;

	/**
	 * gr_ tiles. Each opens its screen directly without a network request.
	 */
	private LinearLayout gr_yybs, gr_bsjd, gr_grxxbg, gr_wsjs, gr_ptfpdk,
			gr_sbns, gr_clgzs, gr_zmkj, gr_wqsfxy;

	/**
	 * Tiles shown when jsdm is "byh". Each logs in through byhLogin and opens its page only after
	 * the reply arrives.
	 */
	private LinearLayout byh_zhxxbg, byh_wsjs, byh_zmkj, byh_bsjd;

	/**
	 * Top banner; onCreateView sizes it from the screen width.
	 */
	private ImageView _img;
	/**
	 * View id of the latest tap made while logged in. The reply branches of handleMessage switch
	 * on it, so it must still hold the tile that started a request when that request's reply
	 * arrives.
	 */
	private int id;

	/**
	 * Shared image-loader singleton, fetched once when the fragment is constructed.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Inflates the tile layout, looks up every tile and routes its clicks to onClick. It then
	 * shows one container set for the current account state and stretches the banner to the screen
	 * width.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Arguments are optional; without them mTitle keeps its default.
		if (getArguments() != null) {
			mTitle = getArguments().getString(TITLE);
		}

		// Inflated with a null parent, so the root's layout_ attributes are not resolved against a
		// container. The fragment framework attaches the returned view itself.
		View view = inflater
				.inflate(R.layout.fragment_dt_gridview_new, null);
		_img = (ImageView) view.findViewById(R.id.img);
		_fpyj = (LinearLayout) view.findViewById(R.id.fpyj);
		_fpsl = (LinearLayout) view.findViewById(R.id.fpsl);
		_zpdk = (LinearLayout) view.findViewById(R.id.zpdk);
		_ppdk = (LinearLayout) view.findViewById(R.id.ppdk);
		_yybs = (LinearLayout) view.findViewById(R.id.yybs);
		_nszm = (LinearLayout) view.findViewById(R.id.nszm);
		_wsjs = (LinearLayout) view.findViewById(R.id.wsjs);
		_yjlsb = (LinearLayout) view.findViewById(R.id.yjlsb);
		_bsjd = (LinearLayout) view.findViewById(R.id.bsjd);
		_xbqytc = (LinearLayout) view.findViewById(R.id.xbqytc);

		// Every tile shares this fragment as its listener, so onClick must tell tiles apart by
		// view id. A new tile needs both a lookup here and a case in onClick, or it will go
		// through the default ticket path.
		_fpyj.setOnClickListener(this);
		_fpsl.setOnClickListener(this);
		_zpdk.setOnClickListener(this);
		_ppdk.setOnClickListener(this);
		_yybs.setOnClickListener(this);
		_nszm.setOnClickListener(this);
		_wsjs.setOnClickListener(this);
		_yjlsb.setOnClickListener(this);
		_bsjd.setOnClickListener(this);
		_xbqytc.setOnClickListener(this);

		_swdj = (LinearLayout) view.findViewById(R.id.swdj);
		_fpyw = (LinearLayout) view.findViewById(R.id.fpyw);
		_yhbl = (LinearLayout) view.findViewById(R.id.yhbl);
		_sbns = (LinearLayout) view.findViewById(R.id.sbns);
		_ckts = (LinearLayout) view.findViewById(R.id.ckts);
		_xzxk = (LinearLayout) view.findViewById(R.id.xzxk);
		_zmbl = (LinearLayout) view.findViewById(R.id.zmbl);
		_clgzs = (LinearLayout) view.findViewById(R.id.clgzs);
		_nsxy = (LinearLayout) view.findViewById(R.id.nsxy);
		_hdgl = (LinearLayout) view.findViewById(R.id.hdgl);
		_gjss = (LinearLayout) view.findViewById(R.id.gjss);
		_zrryw = (LinearLayout) view.findViewById(R.id.zrryw);
		_clgzs2 = (LinearLayout) view.findViewById(R.id.clgzs2);
		_sszyfw = (LinearLayout) view.findViewById(R.id.sszyfw);

		_swdj.setOnClickListener(this);
		_fpyw.setOnClickListener(this);
		_yhbl.setOnClickListener(this);
		_sbns.setOnClickListener(this);
		_ckts.setOnClickListener(this);
		_xzxk.setOnClickListener(this);
		_zmbl.setOnClickListener(this);
		_clgzs.setOnClickListener(this);
		_nsxy.setOnClickListener(this);
		_hdgl.setOnClickListener(this);
		_gjss.setOnClickListener(this);
		_zrryw.setOnClickListener(this);
		_clgzs2.setOnClickListener(this);
		_sszyfw.setOnClickListener(this);

		ll_gr = (LinearLayout) view.findViewById(R.id.ll_gr);
		ll_qy = (LinearLayout) view.findViewById(R.id.ll_qy);
		ll_rmyy = (LinearLayout) view.findViewById(R.id.ll_rmyy);
		ll_rmyy_gr = (LinearLayout) view.findViewById(R.id.ll_rmyy_gr);
		ll_byh = (LinearLayout) view.findViewById(R.id.ll_byh);

		// Visibility rule, repeated unchanged in onResume. zhlx "g" shows ll_gr and ll_rmyy_gr.
		// Otherwise jsdm "byh" shows only ll_byh, and any other state shows ll_qy and ll_rmyy. The
		// zhlx test runs first, so a "g" account never sees the byh group, whatever jsdm holds.
		if (MyApplication.zhlx.equals("g")) {
			ll_gr.setVisibility(View.VISIBLE);
			ll_qy.setVisibility(View.GONE);
			ll_rmyy.setVisibility(View.GONE);
			ll_rmyy_gr.setVisibility(View.VISIBLE);
			ll_byh.setVisibility(View.GONE);
		} else {
			if (MyApplication.jsdm.equals("byh")) {
				ll_gr.setVisibility(View.GONE);
				ll_qy.setVisibility(View.GONE);
				ll_rmyy.setVisibility(View.GONE);
				ll_rmyy_gr.setVisibility(View.GONE);
				ll_byh.setVisibility(View.VISIBLE);
			} else {
				ll_gr.setVisibility(View.GONE);
				ll_qy.setVisibility(View.VISIBLE);
				ll_rmyy.setVisibility(View.VISIBLE);
				ll_rmyy_gr.setVisibility(View.GONE);
				ll_byh.setVisibility(View.GONE);
			}
		}

		// The gr_ and byh tiles are wired even when their container is hidden. A later change in
		// onResume therefore only has to toggle visibility.
		gr_clgzs = (LinearLayout) view.findViewById(R.id.gr_clgzs);
		gr_clgzs.setOnClickListener(this);

		gr_sbns = (LinearLayout) view.findViewById(R.id.gr_sbns);
		gr_sbns.setOnClickListener(this);

		gr_grxxbg = (LinearLayout) view.findViewById(R.id.gr_grxxbg);
		gr_grxxbg.setOnClickListener(this);

		gr_ptfpdk = (LinearLayout) view.findViewById(R.id.gr_ptfpdk);
		gr_ptfpdk.setOnClickListener(this);

		gr_wqsfxy = (LinearLayout) view.findViewById(R.id.gr_wqsfxy);
		gr_wqsfxy.setOnClickListener(this);

		gr_zmkj = (LinearLayout) view.findViewById(R.id.gr_zmkj);
		gr_zmkj.setOnClickListener(this);

		gr_bsjd = (LinearLayout) view.findViewById(R.id.gr_bsjd);
		gr_bsjd.setOnClickListener(this);

		gr_yybs = (LinearLayout) view.findViewById(R.id.gr_yybs);
		gr_yybs.setOnClickListener(this);

		gr_wsjs = (LinearLayout) view.findViewById(R.id.gr_wsjs);
		gr_wsjs.setOnClickListener(this);

		byh_zhxxbg = (LinearLayout) view.findViewById(R.id.byh_zhxxbg);
		byh_zhxxbg.setOnClickListener(this);

		byh_wsjs = (LinearLayout) view.findViewById(R.id.byh_wsjs);
		byh_wsjs.setOnClickListener(this);

		byh_zmkj = (LinearLayout) view.findViewById(R.id.byh_zmkj);
		byh_zmkj.setOnClickListener(this);

		byh_bsjd = (LinearLayout) view.findViewById(R.id.byh_bsjd);
		byh_bsjd.setOnClickListener(this);

		// The banner keeps the MyApplication.h to MyApplication.w ratio at full screen width.
		// Example: with w 750, h 300 and a 1080-pixel display, height is 300 * 1080 / 750 = 432.
		// The multiplication comes before the integer division, so only one truncation happens.
		_img.setBackgroundResource(R.drawable.top_new_dt01);
		ViewGroup.LayoutParams para;
		para = _img.getLayoutParams();
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		para.width = wm.getDefaultDisplay().getWidth();
		para.height = MyApplication.h * para.width
				/ MyApplication.w;
		_img.setLayoutParams(para);
		return view;

	}

	/**
	 * Posts an XML query holding MyApplication.nsrsbh, wrapped by Util.doJiam together with a
	 * service name, and passes "4" as the loader's last argument. handleMessage has a matching
	 * what == 4 branch that decodes the reply with Util.doJiem. It differs from sendWsjscx only in
	 * the service name.
	 */
	private void sendQylx() {
		// Shows the wait indicator. Each reply branch of handleMessage dismisses it before looking
		// at the data.
		mProgress.progress("请稍等...", true);
		// A fresh Handler bound to this callback is built for each request. Because it is created
		// on the main thread, the loader's reply reaches handleMessage on that thread, where views
		// and activities may be touched.
		handler = new Handler(this);

		String xmlString = getWsjscxXml();

		AsyncLoader loader = new AsyncLoader(handler);
		loader.execute("http://203.0.113.10:9900/ydbsjk/WapServer?SID=zkxx.interface.common", Util.doJiam(
				"zkxx.tax.ydbs.get.qylx", xmlString), "4");
	}

	/**
	 * Asks the server for a ticket for the given service on behalf of MyApplication.sjh, passing
	 * "1" to the loader. The what == 1 branch keeps the query part of the returned address in
	 * ticket and opens the page for the tile stored in id.
	 */
	private void getTicket(String service) {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader loader = new RestLoader(handler);
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="
				+ MyApplication.sjh + "&service=" + service, "1");
	}

	/**
	 * Looks up the company type for MyApplication.djxh, which is placed in the request path, with
	 * "3" as the loader argument. The what == 3 branch reads QYLXDM from the reply and decides
	 * whether the tapped tile may go on.
	 */
	private void getQylx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);

		RestLoader loader = new RestLoader(handler);
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/nsrxx/queryQylx/"
				+ MyApplication.djxh + ".do", "3");
	}

	/**
	 * Fetches the user record with a GET whose query string is the ticket field. ticket should
	 * therefore already hold the part saved by a successful what == 1 reply; if it is still null,
	 * string concatenation appends the text "null". The "2" argument matches the branch that
	 * checks nsrList before opening a page.
	 */
	private void getYbdqylb() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);

		GetLoader loader = new GetLoader(handler);
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?" + ticket,
				"2");
	}

	/**
	 * Same request shape as sendQylx, sent under a different service name. The reply lands in the
	 * same what == 4 branch, which opens the payment page when the return code is "00".
	 */
	private void sendWsjscx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);

		String xmlString = getWsjscxXml();

		AsyncLoader loader = new AsyncLoader(handler);
		loader.execute("http://203.0.113.10:9900/ydbsjk/WapServer?SID=zkxx.interface.common", Util.doJiam(
				"zkxx.tax.ydbs.get.wqjqsxx", xmlString), "4");
	}

	/**
	 * Request body shared by sendQylx and sendWsjscx: an XML document declared as gb2312 whose
	 * head carries only MyApplication.nsrsbh. A null nsrsbh becomes the text "null" through
	 * concatenation.
	 */
	private String getWsjscxXml() {
		return "<?xml version=\"1.0\" encoding=\"gb2312\"?>"
				+ "<wap><head><nsrsbh>" + MyApplication.nsrsbh
				+ "</nsrsbh></head></wap>";
	}

	/**
	 * Logs a jsdm "byh" account in for one target page. The password field is an inner JSON
	 * object, holding a random 15-character num, MyApplication.mm as username and the current
	 * timestamp, encrypted as a whole with RSANew and MyApplication.publickey. The outer object
	 * adds its own num and timestamp, the service address, MyApplication.sjh and loginType "PWD".
	 * It goes out with "6", and the what == 6 branch turns the returned ticket into the page
	 * address.
	 */
	private void byhLogin(String service) {

		JSONObject obj = new JSONObject();
		try {
			JSONObject jobjPassword = new JSONObject();
			jobjPassword.put("num", Util.getRandomString(15));
			jobjPassword.put("username", MyApplication.mm);

			jobjPassword.put(
					"stamp",
					Util.getTimestamp(new Date(System
							.currentTimeMillis())));

			obj.put("num", Util.getRandomString(15));
			obj.put("service", service);
			obj.put(
					"stamp",
					Util.getTimestamp(new Date(System
							.currentTimeMillis())));
			obj.put("username", MyApplication.sjh);

			// Only the encrypted string of the inner object is placed in the body; the inner
			// object itself is not sent.
			obj.put("password", RSANew.encryptByPublicKey(
					jobjPassword.toString(), MyApplication.publickey));
			obj.put("loginType", "PWD");
		} catch (Exception e) {
			e.printStackTrace();
		}

		mProgress.progress("请稍等...", true);
		handler = new Handler(this);

		LoginRestLoader loginloader = new LoginRestLoader(handler);
		loginloader.execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do", "6",
				obj.toString());
	}

	/**
	 * ticket holds the text after the first '?' of the last successful what == 1 reply, and
	 * getYbdqylb reads it. doWhich is cleared on each logged-in tap.
	 */
	private String ticket, doWhich;

	/**
	 * Entry point for every tile. When isLogin is not "1", only clgzs opens. When logged in, the
	 * tile id is saved first, then either a screen opens at once or a request starts whose reply
	 * handleMessage handles.
	 */
	@Override
	public void onClick(View v) {
		if (MyApplication.isLogin.equals("1")) {
			doWhich = "";
			// Saved before the switch so every later reply branch can tell which tile started its
			// request.
			id = v.getId();
			Intent intent;
			switch (v.getId()) {
			case R.id.zpdk:// 专票代开
				// zpdk never waits for the network here. When MyApplication.isSmrz is true it
				// opens HomeDkfpActivity; otherwise YzmrzActivity opens with an invoice-issuing
				// title.
				if (MyApplication.isSmrz) {
					intent = new Intent();
					intent.setClass(getActivity(), HomeDkfpActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(getActivity(), YzmrzActivity.class);
					intent.putExtra("title", "发票代开");
					startActivity(intent);

				}
				break;
			case R.id.ppdk:// 普票代开
				// ppdk and yjlsb are refused for zhlx "g" and return early. Other accounts query
				// the company type, and the what == 3 branch checks QYLXDM against the tile held
				// in id.
				if (MyApplication.zhlx.equals("g")) {
					showToast("自然人不能办理此业务！");
					return;
				}
				getQylx();
				break;
			case R.id.yjlsb:// 一键零申报
				if (MyApplication.zhlx.equals("g")) {
					showToast("自然人不能办理，请切换至企业或绑定企业");
					return;
				}
				getQylx();
				break;
			case R.id.bsjd:// 办税进度
				// For zhlx "g", bsjd opens the progress page directly. Other accounts fetch a
				// ticket first and reach the bsjd case of the what == 1 branch.
				if (MyApplication.zhlx.equals("g")) {
					intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "办税进度");
					intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=bsjd"));
					startActivity(intent);
				} else {
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");

				}
				break;
			case R.id.gr_grxxbg:// 个人信息报告
				intent = new Intent();
				// Builds a three-entry menu model, each entry holding a title, a target address in
				// cls and an icon, and passes it to MenuListActivity under "model". Only the
				// second and third addresses pass through Util.addParame; the first is stored as
				// written.
				ListModel rrlm = new ListModel();
				MenuModel rrmm = new MenuModel();
				rrmm.setTitle("自然人登记修改");
				rrmm.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrdjxg");
				rrmm.setImg(R.drawable.clgzs);
				rrlm.getList().add(rrmm);
				rrmm = new MenuModel();
				rrmm.setTitle("自然人信息采集");
				rrmm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrxxcj"));
				rrmm.setImg(R.drawable.txcxsq);
				rrlm.getList().add(rrmm);
				rrmm = new MenuModel();
				rrmm.setTitle("解除相关人员关联联系");
				rrmm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=jcrygx"));
				rrmm.setImg(R.drawable.swdj);
				rrlm.getList().add(rrmm);
				intent.setClass(getActivity(), MenuListActivity.class);
				intent.putExtra("title", "个人信息报告");
				intent.putExtra("model", rrlm);
				startActivity(intent);
				break;
			case R.id.gr_ptfpdk:// 普通发票代开
				// Same isSmrz check as zpdk. When true, FpMenuActivity receives a page pair: url1
				// with title1 and url2 with title2. Otherwise YzmrzActivity opens.
				if (MyApplication.isSmrz) {
					intent = new Intent();
					intent.setClass(getActivity(), FpMenuActivity.class);
					intent.putExtra("title", "普票代开");
					intent.putExtra("title1", "普票代开");
					intent.putExtra("title2", "普票代开查询");
					intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdk");
					intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdkcx");
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(getActivity(), YzmrzActivity.class);
					intent.putExtra("title", "发票代开");
					startActivity(intent);

				}
				break;
			case R.id.gr_wqsfxy:// 网签三方协议
				intent = new Intent();
				// Single-entry menu: its one address is stored without Util.addParame and shown
				// through MenuListActivity.
				ListModel wqlm = new ListModel();
				MenuModel wqmm = new MenuModel();
				wqmm.setTitle("授权（委托）划缴协议（个人）");
				wqmm.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grsfxy");
				wqmm.setImg(R.drawable.clgzs);
				wqlm.getList().add(wqmm);
				intent.setClass(getActivity(), MenuListActivity.class);
				intent.putExtra("title", "网签三方协议");
				intent.putExtra("model", wqlm);
				startActivity(intent);
				break;
			case R.id.gr_sbns:// 申报纳税
				intent = new Intent();
				// Four-entry menu. As in the gr_grxxbg menu, the first address is stored as
				// written and the other three pass through Util.addParame.
				ListModel lm = new ListModel();
				MenuModel mm = new MenuModel();
				mm.setTitle("灵活就业人员社会保险费申报");
				mm.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lhjy");
				mm.setImg(R.drawable.clgzs);
				lm.getList().add(mm);
				mm = new MenuModel();
				mm.setTitle("城乡居民社会保险费申报");
				mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=cxjm"));
				mm.setImg(R.drawable.txcxsq);
				lm.getList().add(mm);
				mm = new MenuModel();
				mm.setTitle("房地产交易申报");
				mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=fdcjysb"));
				mm.setImg(R.drawable.swdj);
				lm.getList().add(mm);

				mm = new MenuModel();
				mm.setTitle("个人所得税申报");
				mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=grsdssb"));
				mm.setImg(R.drawable.ptfpdk);
				lm.getList().add(mm);
				intent.setClass(getActivity(), MenuListActivity.class);
				intent.putExtra("title", "申报纳税");
				intent.putExtra("model", lm);
				startActivity(intent);
				break;
			case R.id.gr_clgzs:// 车辆购置税
				intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "车辆购置税");
				intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
				startActivity(intent);
				break;
			case R.id.gr_yybs:// 预约办税
				intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "预约办税");
				// The query is assembled from MyApplication fields without Util.addParame. bsrylb
				// is "2" when nsrsbh is null or empty (TextUtils.isEmpty accepts null) and "1"
				// otherwise. Example: nsrsbh "" gives bsrylb=2 and an empty nsrsbh value.
				intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_sjqh.html?sfzhm="+MyApplication.sfz
						+"&sjhm="+MyApplication.sjh+"&nsrsbh="+MyApplication.nsrsbh+"&xm="+MyApplication.xingm+"&bsrylb="+(TextUtils.isEmpty(MyApplication.nsrsbh)?"2":"1"));
				startActivity(intent);
				break;
				
				
			case R.id.gr_bsjd:// 办税进度
				intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "办税进度");
				intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=bsjd"));
				startActivity(intent);
				break;
			case R.id.gr_wsjs:// 网上缴税
				intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "网上缴税");
				intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrjk"));
				startActivity(intent);
				break;
			case R.id.gr_zmkj:// 证明开具
				intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "证明开具");
				intent.putExtra("url", Util.addParame(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grzmcx"));
				startActivity(intent);
				break;
			case R.id.byh_wsjs:// 网上缴税
				// Each byh tile passes the page it will finally open as the login service. The
				// what == 6 branch opens that same page with the returned ticket appended.
				byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/pages/sb/app/wsjs/app_wsjs.html");
				break;
			case R.id.byh_bsjd:// 办税进度
				byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/bsjd/app_bsjd.html");
				break;
			case R.id.byh_zhxxbg:// 综合信息报告
				byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/ywlist.html?module=zhxxbg_wjzbyh");
				break;
			case R.id.byh_zmkj:// 证明开具
				byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/ywlist.html?module=zmbl");
				break;

			case R.id.clgzs:// 车辆购置税
				// clgzs opens its menu page without a ticket, the same page the logged-out path
				// below opens.
				intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "车辆购置税");
				intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019");
				startActivity(intent);
				break;

			case R.id.zrryw:// 自然人业务
				// zrryw is only for zhlx "g"; any other account gets a toast and nothing opens.
				if (MyApplication.zhlx.equals("g")) {
					intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "自然人业务");
					intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrryw"));
					startActivity(intent);
				} else {
					showToast("企业不能办理此业务！");
				}

				break;

			default:
				// 其余企业业务先获取票据，自然人不可办理
				if (MyApplication.zhlx.equals("g")) {
					showToast("自然人不能办理，请切换至企业或绑定企业");
				} else {
					// The ticket is always requested for the same user service. The tile itself is
					// remembered only through id, and the what == 1 switch maps it to a page. An
					// id with no case there ends with nothing opened, although the indicator has
					// already been dismissed.
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
				}
				break;
			}
		} else {
			// Logged-out path: only the vehicle purchase tax tile opens. Every other tile shows a
			// toast asking the user to register and log in, and id is not updated.
			if (v.getId() == R.id.clgzs) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "车辆购置税");
				intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019");
				startActivity(intent);
			} else {
				showToast("请先注册登录！");
			}
		}
	}

	/**
	 * Receives every loader reply. Only messages whose arg1 is 1 are examined, and each what code
	 * selects an independent block. The method always returns false, so the Handler's own
	 * handleMessage also runs afterwards.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			// 获取票据后打开对应业务
			if (msg.what == 1) {
				// In the JSON branches, msg.obj is turned into text and parsed. resultCode
				// "000000" means success; any other code shows the server's resultMsg as a toast.
				mProgress.dismiss();
				String s = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(s);
					if (obj.optString("resultCode").equals("000000")) {
						// Keeps only the text between the first and second '?' of resultObj.
						// Example: "a?ticket=xyz" gives "ticket=xyz", and "a?b?c" gives "b".
						ticket = obj.optString("resultObj").split("[?]")[1];
						Intent intent = new Intent();
						
						// Opens the page for the tile recorded in id. Tiles with a query
						// counterpart use FpMenuActivity with two titled addresses, and single
						// pages use WebActivity with a title and an address passed through
						// Util.addParame. sbns builds a menu for MenuListActivity.
						switch (id) {
						
						case R.id.fpyj:// 发票验旧
							intent.setClass(getActivity(), FpMenuActivity.class);
							intent.putExtra("title", "发票验旧");
							intent.putExtra("title1", "发票验旧");
							intent.putExtra("title2", "发票验旧查询");
							intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyj");
							intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyjcx");
							startActivity(intent);
							break;
						case R.id.zpdk:// 专票代开
							if (MyApplication.isSmrz) {
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "专票代开");
								intent.putExtra("title1", "专票代开");
								intent.putExtra("title2", "专票代开查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
								intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
								startActivity(intent);
							} else {
								intent.setClass(getActivity(), YzmrzActivity.class);
								intent.putExtra("title", "发票代开");
								startActivity(intent);
							}
							break;
						case R.id.nszm:// 纳税证明
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "纳税证明");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
							startActivity(intent);
							break;
						case R.id.yybs:// 预约办税
							// Same bsrylb rule as the gr_yybs tile: "2" for a null or empty
							// nsrsbh, "1" otherwise.
							String sbrylb = (TextUtils.isEmpty(MyApplication.nsrsbh)?"2":"1");
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "预约办税");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_sjqh.html?sfzhm="+MyApplication.sfz
									+"&sjhm="+MyApplication.sjh+"&nsrsbh="+MyApplication.nsrsbh+"&xm="+MyApplication.xingm+"&bsrylb="+sbrylb);
							startActivity(intent);
							break;
						case R.id.wsjs:// 网上缴税
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "网上缴税");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
							startActivity(intent);
							break;
						case R.id.yjlsb:// 一键零申报
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "一键零申报");
							intent.putExtra("url",
									Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
							startActivity(intent);
							break;
						case R.id.swdj:// 纳税登记
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "信息报告");
							intent.putExtra("url",
									Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zhxxbg"));
							startActivity(intent);
							break;
						case R.id.fpyw:// 发票用票
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "发票使用");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
							startActivity(intent);
							break;

						case R.id.yhbl:// 优惠备案
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "优惠减免");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl"));
							startActivity(intent);
							break;
						case R.id.sbns:// 申报缴款
							// Five-entry menu, and here every address passes through
							// Util.addParame.
							ListModel lm = new ListModel();
							MenuModel mm = new MenuModel();
							mm.setTitle("常规申报");
							mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
							mm.setImg(R.drawable.cgsb);
							lm.getList().add(mm);
							mm = new MenuModel();
							mm.setTitle("网上缴税");
							mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
							mm.setImg(R.drawable.wsjs);
							lm.getList().add(mm);
							mm = new MenuModel();
							mm.setTitle("更正申报");
							mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
							mm.setImg(R.drawable.sbgz);
							lm.getList().add(mm);
							mm = new MenuModel();
							mm.setTitle("预缴申报");
							mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
							mm.setImg(R.drawable.yjsb);
							lm.getList().add(mm);
							mm = new MenuModel();
							mm.setTitle("申报作废");
							mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
							mm.setImg(R.drawable.sbzf);
							lm.getList().add(mm);
							intent.setClass(getActivity(), MenuListActivity.class);
							intent.putExtra("title", "申报纳税（费）");
							intent.putExtra("model", lm);
							startActivity(intent);
							break;
						case R.id.ckts:// 出口退税
							intent = new Intent();
							intent.putExtra("title", "出口退税");
							intent.putExtra("url", Util.addParame(
									"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ckts"));
							intent.setClass(getActivity(), WebActivity.class);
							startActivity(intent);

							break;
						case R.id.xzxk:// 行政许可
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "行政许可");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
							startActivity(intent);
							break;
						case R.id.clgzs:// 车辆购置税
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "车辆购置税(一)");
							intent.putExtra("url", Util.addParame(
									"https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
							startActivity(intent);
							break;
						case R.id.nsxy:// 纳税信用
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "纳税信用");
							intent.putExtra("url",
									Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=nsxy"));
							startActivity(intent);
							break;
						case R.id.swrd:// 稅務认定
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "税务认定");
							intent.putExtra("url", Util.addParame(
									"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swrd"));
							startActivity(intent);
							break;
						case R.id.hdgl:// 核定管理
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "核定管理");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
							startActivity(intent);
							break;
						case R.id.gjss:// 國际税收
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "国际税收");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
							startActivity(intent);
							break;
						case R.id.zmbl:// 证明办理
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "证明办理");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
							startActivity(intent);
							break;
						case R.id.bsjd:// 办税进度
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "办税进度");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=bsjd"));
							startActivity(intent);
							break;
						case R.id.clgzs2:// 车辆购置税
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "车辆购置税");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
							startActivity(intent);
							break;
						case R.id.sszyfw:// 涉税专业服务
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "涉税专业服务");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
							startActivity(intent);
							break;
						case R.id.xbqytc:// 新版企业套餐
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "新版企业套餐");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
							startActivity(intent);
							break;
						case R.id.fpsl:// 发票申领
							// When isSmrz is false, fpsl goes to YzmrzActivity with an
							// invoice-application title instead of the page pair.
							if (MyApplication.isSmrz) {
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "发票申领");
								intent.putExtra("title1", "发票申领");
								intent.putExtra("title2", "发票申领查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
								intent.putExtra("url2",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
								startActivity(intent);
							} else {
								intent.setClass(getActivity(), YzmrzActivity.class);
								intent.putExtra("title", "发票申领");
								startActivity(intent);
							}
							break;
						default:
							break;
						}
					} else {
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 获取用户信息
			if (msg.what == 2) {
				// User-record branch: the reply must both succeed and list the current taxpayer
				// before any page opens.
				mProgress.dismiss();
				String s = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(s);
					if (object.optString("resultCode").equals("000000")) {
						// resultObj supplies XMING and SFZJHM, which are copied into a
						// KbdqyListModel, and the nsrList array checked below.
						JSONObject obj = object.optJSONObject("resultObj");
						JSONArray array = obj.optJSONArray("nsrList");
						KbdqyListModel model = new KbdqyListModel();
						model.setXm(obj.optString("XMING"));
						model.setSfz(obj.optString("SFZJHM"));
						// 当前企业仍在授权列表中才继续
						boolean b = false;
						// The current taxpayer passes when any nsrList entry has SFLX other than
						// "04", NSRSBH equal to MyApplication.newnsrsbh and DJXH equal to
						// MyApplication.djxh. Example: an entry with SFLX "04" and both numbers
						// matching does not count, while one with SFLX "01" and both matching sets
						// b. An empty list leaves b false.
						for (int i = 0; i < array.length(); i++) {
							array.getJSONObject(i);
							if (!array.getJSONObject(i).optString("SFLX")
									.equals("04")) {
								if (MyApplication.newnsrsbh.equals(array
										.getJSONObject(i).optString("NSRSBH"))) {
									if (MyApplication.djxh.equals(array
											.getJSONObject(i).optString("DJXH"))) {
										b = true;
									}
								}
							}

						}
						// No matching entry: the reused dialog explains that the registration
						// changed or authorisation was removed, and the method returns without
						// opening anything.
						if (!b) {
							if (btnMenu == null) {
								btnMenu = new UIDialog(getActivity());
							}
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("您的登记信息已修改或已解除授权，请切换其他企业或至电子税务局重新获取授权！");

							btnMenu.addButton("确定", new OnClickListener() {

								@Override
								public void onClick(View v) {
									btnMenu.dismiss();
								}
							});
							btnMenu.show();
							return false;
						}
						// Same destinations as the what == 1 switch, except that zpdk and fpsl
						// start YzmrzActivity without a title extra when isSmrz is false.
						Intent intent =  new Intent();
						switch (id) {
						case R.id.fpyj:// 发票验旧
							intent.setClass(getActivity(), FpMenuActivity.class);
							intent.putExtra("title", "发票验旧");
							intent.putExtra("title1", "发票验旧");
							intent.putExtra("title2", "发票验旧查询");
							intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyj");
							intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyjcx");
							startActivity(intent);
							break;
						case R.id.zpdk:// 专票代开
							if (MyApplication.isSmrz) {
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "专票代开");
								intent.putExtra("title1", "专票代开");
								intent.putExtra("title2", "专票代开查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
								intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
								startActivity(intent);
							} else {
								intent.setClass(getActivity(), YzmrzActivity.class);
								startActivity(intent);
							}
							break;
						case R.id.nszm:// 纳税证明
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "纳税证明");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
							startActivity(intent);
							break;
						case R.id.yybs:// 预约办税
							String sbrylb = (TextUtils.isEmpty(MyApplication.nsrsbh)?"2":"1");
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "预约办税");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_sjqh.html?sfzhm="+MyApplication.sfz
									+"&sjhm="+MyApplication.sjh+"&nsrsbh="+MyApplication.nsrsbh+"&xm="+MyApplication.xingm+"&bsrylb="+sbrylb);
							startActivity(intent);
							break;
						case R.id.wsjs:// 网上缴税
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "网上缴税");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
							startActivity(intent);
							break;
						case R.id.yjlsb:// 一键零申报
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "一键零申报");
							intent.putExtra("url",
									Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
							startActivity(intent);
							break;
						case R.id.swdj:// 纳税登记
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "信息报告");
							intent.putExtra("url",
									Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zhxxbg"));
							startActivity(intent);
							break;
						case R.id.fpyw:// 发票用票
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "发票使用");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
							startActivity(intent);
							break;

						case R.id.yhbl:// 优惠备案
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "优惠减免");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl"));
							startActivity(intent);
							break;
						case R.id.sbns:// 申报缴款
							ListModel lm = new ListModel();
							MenuModel mm = new MenuModel();
							mm.setTitle("常规申报");
							mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
							mm.setImg(R.drawable.cgsb);
							lm.getList().add(mm);
							mm = new MenuModel();
							mm.setTitle("网上缴税");
							mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
							mm.setImg(R.drawable.wsjs);
							lm.getList().add(mm);
							mm = new MenuModel();
							mm.setTitle("更正申报");
							mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
							mm.setImg(R.drawable.sbgz);
							lm.getList().add(mm);
							mm = new MenuModel();
							mm.setTitle("预缴申报");
							mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
							mm.setImg(R.drawable.yjsb);
							lm.getList().add(mm);
							mm = new MenuModel();
							mm.setTitle("申报作废");
							mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
							mm.setImg(R.drawable.sbzf);
							lm.getList().add(mm);
							intent.setClass(getActivity(), MenuListActivity.class);
							intent.putExtra("title", "申报纳税（费）");
							intent.putExtra("model", lm);
							startActivity(intent);
							break;
						case R.id.ckts:// 出口退税
							intent = new Intent();
							intent.putExtra("title", "出口退税");
							intent.putExtra("url", Util.addParame(
									"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ckts"));
							intent.setClass(getActivity(), WebActivity.class);
							startActivity(intent);

							break;
						case R.id.xzxk:// 行政许可
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "行政许可");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
							startActivity(intent);
							break;
						case R.id.clgzs:// 车辆购置税
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "车辆购置税(一)");
							intent.putExtra("url", Util.addParame(
									"https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
							startActivity(intent);
							break;
						case R.id.nsxy:// 纳税信用
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "纳税信用");
							intent.putExtra("url",
									Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=nsxy"));
							startActivity(intent);
							break;
						case R.id.swrd:// 稅務认定
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "税务认定");
							intent.putExtra("url", Util.addParame(
									"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swrd"));
							startActivity(intent);
							break;
						case R.id.hdgl:// 核定管理
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "核定管理");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
							startActivity(intent);
							break;
						case R.id.gjss:// 國际税收
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "国际税收");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
							startActivity(intent);
							break;
						case R.id.zmbl:// 证明办理
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "证明办理");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
							startActivity(intent);
							break;
						case R.id.bsjd:// 办税进度
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "办税进度");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=bsjd"));
							startActivity(intent);
							break;
						case R.id.clgzs2:// 车辆购置税
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "车辆购置税");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
							startActivity(intent);
							break;
						case R.id.sszyfw:// 涉税专业服务
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "涉税专业服务");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
							startActivity(intent);
							break;
						case R.id.xbqytc:// 新版企业套餐
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "新版企业套餐");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
							startActivity(intent);
							break;
						case R.id.fpsl:// 发票申领
							if (MyApplication.isSmrz) {
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "发票申领");
								intent.putExtra("title1", "发票申领");
								intent.putExtra("title2", "发票申领查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
								intent.putExtra("url2",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
								startActivity(intent);
							} else {
								intent.setClass(getActivity(), YzmrzActivity.class);
								startActivity(intent);

							}
							break;
						default:
							break;
						}
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			
			// 查询企业类型
			if (msg.what == 3) {
				// Company-type branch, reached only through getQylx.
				mProgress.dismiss();
				String s = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(s);
					if (obj.optString("resultCode").equals("000000")) {
						// For zpdk and ppdk, QYLXDM "10" or "12" is refused with a toast.
						// Otherwise zpdk fetches a ticket, and because id stays zpdk the what == 1
						// switch opens it; ppdk opens its FpMenuActivity at once. Any other tile,
						// which from onClick means yjlsb, goes on only for "11". Example: yjlsb
						// with "11" leads to a ticket and then the zero-declaration page, while
						// "10" gives a toast.
						String QYLXDM = obj.optJSONObject("resultObj").optString(
								"QYLXDM");
						Intent intent = new Intent();
						if (id == R.id.zpdk) {
							if (QYLXDM.equals("10") || QYLXDM.equals("12")) {
								showToast("一般纳税人不能代开专用发票！");
							} else {
								getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
							}
						} else if (id == R.id.ppdk) {
							if (QYLXDM.equals("10") || QYLXDM.equals("12")) {
								showToast("一般纳税人不能代开普通发票！");
							} else {
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "普票代开");
								intent.putExtra("title1", "普票代开");
								intent.putExtra("title2", "普票代开查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdk");
								intent.putExtra("url2",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdkcx");
								startActivity(intent);
							}
						} else {
							if (QYLXDM.equals("11")) {// 小规模

								getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");

							} else {
								showToast("本模块只允许查账征收小规模纳税人使用！");
							}
						}
					} else {
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 接收网上缴税查询
			if (msg.what == 4) {
				// The reply is decoded with Util.doJiem, then parsed by a SAX reader whose content
				// handler is a WsjkcxHandler that fills a WsjkcxModel. That local handler is
				// distinct from the Handler field used for replies.
				try {
					mProgress.dismiss();
					String strData = Util.doJiem(msg.obj.toString());
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					StringReader sr = new StringReader(strData);
					InputSource is = new InputSource(sr);
					XMLReader reader = parser.getXMLReader();
					WsjkcxHandler handler = new WsjkcxHandler();
					reader.setContentHandler(handler);
					reader.parse(is);
					WsjkcxModel wsjkcxModel = handler.getModel();
					// Return code "00" opens the payment page with the parsed model attached under
					// "model". Any other code shows its returnMessage in the shared dialog with a
					// confirm and a cancel button.
					if (wsjkcxModel.getReturnStateModel().getReturnCode()
							.equals("00")) {
						Intent intent = new Intent();
						intent.putExtra("model", wsjkcxModel);
						intent.setClass(getActivity(), WebActivity.class);
						intent.putExtra("title", "网上缴税");
						intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
						startActivity(intent);
					} else {

						if (btnMenu == null) {
							btnMenu = new UIDialog(getActivity());
						}
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView(wsjkcxModel.getReturnStateModel()
								.getReturnMessage());

						btnMenu.addButton("确定", new OnClickListener() {

							@Override
							public void onClick(View v) {
								btnMenu.dismiss();
							}
						});
						btnMenu.addCancelButton();
						btnMenu.show();

					}

				} catch (Exception e) {
					// Any failure in decoding, parsing or reading the model, including a missing
					// return state, ends in the same connection-failed toast.
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// Opens resultObj itself as the payment page address, with no Util.addParame step.
			// Failure codes and parse errors are reported the same way as in the other branches.
			if (msg.what == 5) {
				mProgress.dismiss();
				String s = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(s);
					if (obj.optString("resultCode").equals("000000")) {
						String url = obj.optString("resultObj");
						Intent intent =new Intent();
						intent.setClass(getActivity(), WebActivity.class);
						intent.putExtra("title", "网上缴税");
						intent.putExtra("url",url);
						startActivity(intent);
					} else {
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			
			// byh 登录后带票据打开对应页面
			if (msg.what == 6) {
				// Reply to byhLogin; id still names the byh tile that started the login.
				mProgress.dismiss();
				String s = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(s);
					if (obj.optString("resultCode").equals("000000")) {
						// resultObj is the ticket value. It is appended as a ticket parameter to
						// the same page byhLogin named as its service, joined with "&" when that
						// address already has a query and with "?" otherwise. Example: resultObj
						// "abc" for byh_zmkj ends the address in module=zmbl&ticket=abc.
						String url = obj.optString("resultObj");
						Intent intent = new Intent();
						switch (id) {
						case R.id.byh_zhxxbg:// 综合信息报告
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "综合信息报告");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/ywlist.html?module=zhxxbg_wjzbyh&ticket="+url);
							startActivity(intent);
							break;
						case R.id.byh_zmkj:// 证明开具
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "证明开具");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/ywlist.html?module=zmbl&ticket="+url);
							startActivity(intent);
							break;
						case R.id.byh_wsjs:// 网上缴税
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "网上缴税");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/pages/sb/app/wsjs/app_wsjs.html?ticket="+url);
							startActivity(intent);
							break;
						case R.id.byh_bsjd:// 办税进度
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "办税进度");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/bsjd/app_bsjd.html?ticket="+url);
							startActivity(intent);
							break;
						// Any id other than the four byh tiles opens nothing.
						default:
							break;
						}
					} else {
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
		}
		return false;
	}

	/**
	 * Nothing is loaded ahead of time; every request in this fragment starts from a tap.
	 */
	@Override
	public void fetchData() {

	}

	/**
	 * Reapplies the onCreateView visibility rule so that a change to MyApplication.zhlx or
	 * MyApplication.jsdm made while the fragment was not resumed shows the matching tile group.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (MyApplication.zhlx.equals("g")) {
			ll_gr.setVisibility(View.VISIBLE);
			ll_qy.setVisibility(View.GONE);
			ll_rmyy.setVisibility(View.GONE);
			ll_rmyy_gr.setVisibility(View.VISIBLE);
			ll_byh.setVisibility(View.GONE);
		} else {
			if (MyApplication.jsdm.equals("byh")) {
				ll_gr.setVisibility(View.GONE);
				ll_qy.setVisibility(View.GONE);
				ll_rmyy.setVisibility(View.GONE);
				ll_rmyy_gr.setVisibility(View.GONE);
				ll_byh.setVisibility(View.VISIBLE);
			} else {
				ll_gr.setVisibility(View.GONE);
				ll_qy.setVisibility(View.VISIBLE);
				ll_rmyy.setVisibility(View.VISIBLE);
				ll_rmyy_gr.setVisibility(View.GONE);
				ll_byh.setVisibility(View.GONE);
			}
		}
	}

}
