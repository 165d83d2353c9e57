/*
 * Drives a four-tab service screen. Tabs ll1 to ll4 each pair an indicator view with a content
 * panel, and MyApplication.isLogin and zhlx decide which panel shows. In onClick, a tile either
 * opens a screen at once with title and url extras, or stores its id, title and url in mId, title
 * and url and starts an asynchronous login request. The request posts to a Handler bound to this
 * fragment; handleMessage parses the JSON reply, keeps a ticket and opens the page that mId
 * selects, so mId and its fields must be set before the request starts. onResume resets the tabs
 * whenever MyApplication.djxh has changed.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.cx.BsznMenuActivity;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.home.HomeGgActivity;
import com.zk.ydbsforzjgs.listener.ChangeTextSizeListener;
import com.zk.ydbsforzjgs.model.ListModel;
import com.zk.ydbsforzjgs.model.MenuModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
import com.zk.ydbsforzjgs.util.LocationUtils;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.BsjdNewActivity;
import com.zk.ydbsforzjgs.wo.DlzcNewActivity;
import com.zk.ydbsforzjgs.wo.WdxxNewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FwFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {

	public final static int LOCATION_CODE = 301;

	private View v;
	/**
	 * Starts as "Default" and is replaced in onCreateView by the argument stored under the key
	 * held in TITLE, but only when the fragment was given arguments.
	 */
	String mTitle = "Default";
	String TITLE = "title";
	String TABLE = "menu_gg";

	/**
	 * The four tab headers, in left-to-right order; initView registers this fragment as the click
	 * listener of each one.
	 */
	private LinearLayout ll1, ll2, ll3, ll4;
	/**
	 * The tab header that is currently selected. getCurrentCheckedRadioLeft reads its id, so every
	 * path that scrolls the tab strip assigns this first; it is null until onCreateView has run.
	 */
	private LinearLayout sel_ll;
	/**
	 * The indicator under each tab. Every tab switch makes exactly one of the four VISIBLE and
	 * leaves the others INVISIBLE, which keeps their layout space, so the headers do not shift.
	 */
	private View _view1;
	private View _view2;
	private View _view3;
	private View _view4;
	/**
	 * Header labels; iniVariable fills in their text once the views have been found.
	 */
	private TextView _tv1;
	private TextView _tv2;
	private TextView _tv3;
	private TextView _tv4;

	/**
	 * Content panels, one per tab, except that the first tab has two alternatives: ll_wdcx_gr is
	 * shown when MyApplication.zhlx is "g", and ll_wdcx otherwise. Each tab switch sets all five
	 * explicitly.
	 */
	private LinearLayout ll_wdcx;
	private LinearLayout ll_wdcx_gr;
	private LinearLayout ll_hdzx;
	private LinearLayout ll_ggcx;
	private LinearLayout ll_tzgg;

	/**
	 * Tile views inside the panels. Each one is found in initView and routed to onClick, where its
	 * view id selects the action; the _gr variants belong to the ll_wdcx_gr panel.
	 */
	private LinearLayout _bsjd;
	private LinearLayout _bsjd_gr;
	private LinearLayout _pzhd;
	private LinearLayout _nsfwts;
	private LinearLayout _nsxy;
	private LinearLayout _wfwz;
	private LinearLayout _ssyhba;
	private LinearLayout _qsxx;
	private LinearLayout _qsxx_gr;
	private LinearLayout _gthde;
	private LinearLayout _tdsfqc;
	private LinearLayout _tdsfqc_gr;
	private LinearLayout _swdjxx;
	private LinearLayout _sbcx;
	private LinearLayout _sbcx_gr;
	private LinearLayout _jscx;
	private LinearLayout _jscx_gr;
	private LinearLayout _ckts;
	private LinearLayout _wlxxcx;
	private LinearLayout _wlxxcx_gr;
	private LinearLayout _wdxx;
	private LinearLayout _yybs;
	private LinearLayout _bspj;
	private LinearLayout _nszx;
	private LinearLayout _yjjy;
	private LinearLayout _zngtpt;
	private LinearLayout _wpt;
	private LinearLayout _mdmzx;
	private LinearLayout _dhzx;
	private LinearLayout _fpcx;
	private LinearLayout _ajnsr;
	private LinearLayout _nsrzg;
	private LinearLayout _nsrzt;
	private LinearLayout _bszn;
	private LinearLayout _dtll;
	private LinearLayout _fgcx;
	private LinearLayout _ssxxcx;
	private LinearLayout _tzgg;
	private LinearLayout _zcfg;
	private LinearLayout _ssxw;

	/**
	 * Created lazily and then reused, both by the dial prompt in onClick and by the re-confirm
	 * prompt in handleMessage; each caller calls reset() before adding content, so content from
	 * one use does not pile onto the next.
	 */
	private UIDialog btnMenu;

	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Pixel offset of the selected tab, taken from a dimension resource by
	 * getCurrentCheckedRadioLeft and used to work out the scroll position of the tab strip.
	 */
	private float mCurrentCheckedRadioLeft;
	/**
	 * Id of the tile whose login request is in flight. handleMessage switches on it when the reply
	 * arrives, so a second tap before the reply replaces the target.
	 */
	private int mId;
	/**
	 * Page title and address for the generic query tiles; onClick sets them before starting the
	 * request, and handleMessage reads them back when the ticket arrives.
	 */
	private String title, url;
	/**
	 * Login ticket in the form "ticket=..." after both the what 1 and the what 7 replies. It is
	 * read later by Util.addTicket and by the re-confirm dialog button, which runs after
	 * handleMessage has returned.
	 */
	private String ticket;
	/**
	 * A new client is taken from MyHttpClient each time the view is created.
	 */
	private HttpClient httpClient;
	private boolean doLogin = false;
	private LocationManager locationManager;
	private String locationProvider = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are optional; without them mTitle keeps its default.
		if (getArguments() != null) {
			mTitle = getArguments().getString(TITLE);
		}
		// The root is kept in v because initView looks up every child through it, so inflation
		// must happen before initView.
		v = inflater.inflate(R.layout.fragment_fw, null);

		// initView must run before iniVariable and the visibility code below, because both use the
		// fields it assigns; in the other order those fields are still null.
		httpClient = MyHttpClient.getNewHttpClient();
		initView();
		iniVariable();

		// When logged in, the first tab ("my queries") is selected; otherwise the third tab, the
		// public queries, is shown, because the first tab needs a login.
		if (MyApplication.isLogin.equals("1")) {
			_view1.setVisibility(View.VISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			sel_ll = ll1;
			// Accounts whose zhlx is "g" get the personal variant of the query panel; every other
			// value gets the standard one.
			if (MyApplication.zhlx.equals("g")) {
				ll_wdcx.setVisibility(View.GONE);
				ll_wdcx_gr.setVisibility(View.VISIBLE);
			} else {
				ll_wdcx.setVisibility(View.VISIBLE);
				ll_wdcx_gr.setVisibility(View.GONE);
			}
			ll_hdzx.setVisibility(View.GONE);
			ll_ggcx.setVisibility(View.GONE);
			ll_tzgg.setVisibility(View.GONE);
			mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
			// Scrolls so that the selected tab sits one rdo2 width in from the left edge. For
			// example, with rdo1 = 100 px and rdo2 = 200 px the target is 100 - 200 = -100, which
			// the scroll view clamps to 0.
			mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
		} else {
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.VISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			sel_ll = ll3;
			ll_wdcx.setVisibility(View.GONE);
			ll_hdzx.setVisibility(View.GONE);
			ll_ggcx.setVisibility(View.VISIBLE);
			ll_tzgg.setVisibility(View.GONE);
			mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
			mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
		}

		// Puts a fresh do-nothing text-size listener into the application-wide slot each time the
		// view is built, so text-size change events reach nothing in this fragment.
		MyApplication.fwListener = newFwListener();
		return v;
	}

	/**
	 * Static, so the anonymous listener holds no reference to this fragment even though
	 * MyApplication keeps it after the view is gone.
	 */
	private static ChangeTextSizeListener newFwListener() {
		return new ChangeTextSizeListener() {

			public void onChange(boolean blnBig) {

			}

		};
	}

	/**
	 * Sets the four tab header captions, from left to right.
	 */
	private void iniVariable() {
		_tv1.setText("我的查询");
		_tv2.setText("互动中心");
		_tv3.setText("公共查询");
		_tv4.setText("通知公告");
	}

	/**
	 * Left empty: nothing loads up front, and every network request on this screen starts from a
	 * tap.
	 */
	@Override
	public void fetchData() {

	}

	/**
	 * Dispatches on the tapped view's id. A single Intent is created first and shared by the
	 * branches that do not make their own; only one branch runs, so extras never mix.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The first tab is only reachable when logged in; a logged-out tap opens the login screen
		// and leaves the current tab selected.
		case R.id.ll1:
			if (MyApplication.isLogin.equals("1")) {
				_view1.setVisibility(View.VISIBLE);
				_view2.setVisibility(View.INVISIBLE);
				_view3.setVisibility(View.INVISIBLE);
				_view4.setVisibility(View.INVISIBLE);
				sel_ll = ll1;
				if (MyApplication.zhlx.equals("g")) {
					ll_wdcx_gr.setVisibility(View.VISIBLE);
					ll_wdcx.setVisibility(View.GONE);
				} else {
					ll_wdcx_gr.setVisibility(View.GONE);
					ll_wdcx.setVisibility(View.VISIBLE);
				}
				ll_hdzx.setVisibility(View.GONE);
				ll_ggcx.setVisibility(View.GONE);
				ll_tzgg.setVisibility(View.GONE);
				mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
				mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
			} else {
				intent.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(intent);
			}
			break;
		// Tabs two to four need no login. Each switches the indicator, hides all the other panels,
		// including both variants of the first, and re-centres the strip.
		case R.id.ll2:
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.VISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			sel_ll = ll2;
			ll_wdcx.setVisibility(View.GONE);
			ll_wdcx_gr.setVisibility(View.GONE);
			ll_hdzx.setVisibility(View.VISIBLE);
			ll_ggcx.setVisibility(View.GONE);
			ll_tzgg.setVisibility(View.GONE);
			mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
			mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
			break;
		case R.id.ll3:
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.VISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			sel_ll = ll3;
			ll_wdcx.setVisibility(View.GONE);
			ll_wdcx_gr.setVisibility(View.GONE);
			ll_hdzx.setVisibility(View.GONE);
			ll_ggcx.setVisibility(View.VISIBLE);
			ll_tzgg.setVisibility(View.GONE);
			mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
			mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
			break;
		case R.id.ll4:
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.VISIBLE);
			sel_ll = ll4;
			ll_wdcx.setVisibility(View.GONE);
			ll_wdcx_gr.setVisibility(View.GONE);
			ll_hdzx.setVisibility(View.GONE);
			ll_ggcx.setVisibility(View.GONE);
			ll_tzgg.setVisibility(View.VISIBLE);
			mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
			mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
			break;

		// Both progress tiles open the same activity directly, without requesting a ticket.
		case R.id.bsjd:
			intent = new Intent();
			intent.setClass(getActivity(), BsjdNewActivity.class);
			startActivity(intent);
			break;
		case R.id.bsjd_gr:
			intent = new Intent();
			intent.setClass(getActivity(), BsjdNewActivity.class);
			startActivity(intent);
			break;
		// Enterprise query tile pattern: record the tile id, title and page address, then let
		// isBdqy check for an enterprise taxpayer number and start the login request. The response
		// handler later appends the ticket to url.
		case R.id.pzhd:
			mId = R.id.pzhd;
			title = "票种核定";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/pzhdxxcx/app_pzhdxxcx.html";
			isBdqy();
			break;
		// Opens a fixed page straight away, with no login or ticket.
		case R.id.nsfwts:
			intent.putExtra("title", "纳税服务投诉");
			intent.putExtra("url", "http://zhejiang.chinatax.gov.cn/hdpt/front/main.do?sysid=8");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.nsxy:
			mId = R.id.nsxy;
			title = "纳税信用";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/qyxydjcx/app_qyxydjcx.html";
			isBdqy();
			break;
		case R.id.wfwz:
			mId = R.id.wfwz;
			title = "违法违章";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/wfwzxxcx/app_wfwzxxcx.html";
			isBdqy();
			break;
		case R.id.ssyhba:
			mId = R.id.ssyhba;
			title = "税收优惠备案";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ssyhjbaxxcx/app_ssyhjbaxxcx.html";
			isBdqy();
			break;
		case R.id.qsxx:
			mId = R.id.qsxx;
			title = "欠税信息";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/qsxxcx/app_qsxxcx.html";
			isBdqy();
			break;
		// Personal (_gr) variants skip the taxpayer-number check in isBdqy. Otherwise they take
		// the same route: users whose jsdm is "byh" go through the password login, and everyone
		// else goes through the ticket exchange.
		case R.id.qsxx_gr:
			mId = R.id.qsxx_gr;
			title = "欠税信息";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/qsxxcx/app_qsxxcx.html";
			if (MyApplication.jsdm.equals("byh")) {
				byhLogin();
			} else {
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			}
			break;
		case R.id.gthde:
			mId = R.id.gthde;
			title = "个体户定额";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/gthdexxcx/app_gthdexxcx.html";
			isBdqy();
			break;
		case R.id.tdsfqc:
			mId = R.id.tdsfqc;
			title = "退抵税费清册";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/tdsfyycx/app_tdsfyycx.html";
			isBdqy();
			break;
		case R.id.tdsfqc_gr:
			mId = R.id.tdsfqc_gr;
			title = "退抵税费清册";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/tdsfyycx/app_tdsfyycx.html";
			if (MyApplication.jsdm.equals("byh")) {
				byhLogin();
			} else {
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			}
			break;
		case R.id.swdjxx:
			mId = R.id.swdjxx;
			title = "税务登记信息";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/nsrxxcx/app_nsrxxcx.html";
			isBdqy();
			break;
		case R.id.sbcx:
			mId = R.id.sbcx;
			title = "申报查询";
			url = "https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_ysbcx.jsp";
			isBdqy();
			break;
		case R.id.sbcx_gr:
			mId = R.id.sbcx_gr;
			title = "申报查询";
			url = "https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_ysbcx.jsp";
			if (MyApplication.jsdm.equals("byh")) {
				byhLogin();
			} else {
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			}
			
			break;
		case R.id.jscx:
			mId = R.id.jscx;
			title = "缴税查询";
			url = "https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_dzjkpz.jsp";
			isBdqy();
			break;
		case R.id.jscx_gr:
			mId = R.id.jscx_gr;
			title = "缴税查询";
			url = "https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_dzjkpz.jsp";
			if (MyApplication.jsdm.equals("byh")) {
				byhLogin();
			} else {
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			}
			break;
		case R.id.ckts:
			mId = R.id.ckts;
			title = "出口退税";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/ywlist.html?module=ckts";
			isBdqy();
			break;
		case R.id.wlxxcx:
			mId = R.id.wlxxcx;
			title = "物流信息查询";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/wlxx/app_wlxx.html";
			isBdqy();
			break;
		case R.id.wlxxcx_gr:
			mId = R.id.wlxxcx_gr;
			title = "物流信息查询";
			url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/wlxx/app_wlxx.html";
			if (MyApplication.jsdm.equals("byh")) {
				byhLogin();
			} else {
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			}
			break;

		// Message list when logged in, the login screen otherwise.
		case R.id.wdxx:
			if (MyApplication.isLogin.equals("1")) {
				intent = new Intent();
				intent.setClass(getActivity(), WdxxNewActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(intent);
			}

			break;

		// Needs a login. The ticket service here is queryKbd.do instead of getUser.do, and the
		// reply's mId case opens the guided-tax page in WebBzActivity.
		case R.id.yybs:
			if (MyApplication.isLogin.equals("1")) {
				mId = R.id.yybs;
				if (MyApplication.isLogin.equals("1")) {
					if (MyApplication.jsdm.equals("byh")) {
						byhLogin();
					} else {
						getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/bind/queryKbd.do");
					}
				} else {
					intent.setClass(getActivity(), DlzcNewActivity.class);
					startActivity(intent);
				}
			} else {
				intent.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(intent);
			}

			break;
		// Builds a one-entry menu model whose target is a login page address produced by
		// Util.addParame, and hands it to MenuListActivity as the "model" extra.
		case R.id.bspj:
			if (MyApplication.isLogin.equals("1")) {
				ListModel m = new ListModel();
				MenuModel mm = new MenuModel();
				mm.setTitle("好差评功能");
				mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hcp"));
				mm.setImg(R.drawable.fpsl);
				m.getList().add(mm);
				intent = new Intent();
				intent.setClass(getActivity(), MenuListActivity.class);
				intent.putExtra("title", "办税评价");
				intent.putExtra("model", m);
				startActivity(intent);
			} else {
				intent.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(intent);
			}
			break;
		// Identity for the consultation page: with no enterprise name (nsrmc empty) the personal
		// name is sent with pinType "0", and otherwise the enterprise name with pinType "1". The
		// values are joined into the query string as they are.
		case R.id.nszx:
			String name, type;
			if (TextUtils.isEmpty(MyApplication.nsrmc)) {
				name = MyApplication.xingm;
				type = "0";
			} else {
				name = MyApplication.nsrmc;
				type = "1";
			}
			intent.putExtra("title", "纳税咨询");
			intent.putExtra("url",
					"https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=YOUR_APP_ID&campaignId=zjsw" + "&senderId="
							+ MyApplication.djxh + "&senderNick=" + name + "&fullName=" + name + "&mobile="
							+ MyApplication.sjh + "&pinType=" + type + "&pin=" + MyApplication.sfz + "&city="
							+ MyApplication.swjgdm);
			intent.setClass(getActivity(), WebddActivity.class);
			startActivity(intent);
			break;
		// The "byh" role is refused with a toast. Other logged-in users get a two-entry menu whose
		// entries carry activity class names as strings.
		case R.id.yjjy:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.jsdm.equals("byh")) {
					showToast("暂不支持当前用户办理，请切换其他用户！");
				} else {
					ListModel m = new ListModel();
					MenuModel mm = new MenuModel();
					mm.setTitle("我要建议");
					mm.setCls("com.zk.ydbsforzjgs.hd.FwtsActivity");
					mm.setImg(R.drawable.dkfp);
					m.getList().add(mm);
					mm = new MenuModel();
					mm.setTitle("我的建议");
					mm.setCls("com.zk.ydbsforzjgs.hd.WdzxActivity");
					mm.setImg(R.drawable.wsyj);
					m.getList().add(mm);
					intent = new Intent();
					intent.setClass(getActivity(), MenuListActivity.class);
					intent.putExtra("title", "意见建议");
					intent.putExtra("model", m);
					startActivity(intent);
				}
			} else {
				intent = new Intent();
				intent.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(intent);
			}
			break;
		// The "byh" role is refused before the login check is made. Logged-in users without a
		// taxpayer number send their ID number and own phone in its place; enterprises send nsrsbh
		// and the staff phone bsrySjhm. The names pass through encode so that non-ASCII text
		// survives in the URL.
		case R.id.zngtpt:
			if (MyApplication.jsdm.equals("byh")) {
				showToast("暂不支持当前用户办理，请切换其他用户！");
			} else {
				if (MyApplication.isLogin.equals("1")) {
					intent.putExtra("title", "征纳沟通平台");
					if (TextUtils.isEmpty(MyApplication.nsrsbh)) {
						intent.putExtra("url",
								"https://app.dingtax.cn/dsb/smpage/#/zjwsswj?corpId=YOUR_CORP_ID&nsrsbh="
										+ MyApplication.sfz + "&sjhm=" + MyApplication.sjh + "&xm="
										+ encode(MyApplication.xingm) + "&djxh=" + MyApplication.djxh + "&ssjgdm="
										+ MyApplication.swjgdm + "&nsrmc=" + encode(MyApplication.xingm));
					} else {
						intent.putExtra("url",
								"https://app.dingtax.cn/dsb/smpage/#/zjwsswj?corpId=YOUR_CORP_ID&nsrsbh="
										+ MyApplication.nsrsbh + "&sjhm=" + MyApplication.bsrySjhm + "&xm="
										+ encode(MyApplication.xingm) + "&djxh=" + MyApplication.djxh + "&ssjgdm="
										+ MyApplication.swjgdm + "&nsrmc=" + encode(MyApplication.nsrmc));
					}
					intent.setClass(getActivity(), WebddActivity.class);
					startActivity(intent);
				} else {
					// A logged-out user gets the same page with every identity parameter left
					// blank.
					intent.putExtra("title", "征纳互动");
					intent.putExtra("url",
							"https://app.dingtax.cn/dsb/smpage/#/zjwsswj?corpId=YOUR_CORP_ID&nsrsbh=&sjhm=&xm=&djxh=&ssjgdm=&nsrmc=");
					intent.setClass(getActivity(), WebddActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.ssxxcx:
			intent.setClass(getActivity(), WebActivity.class);
			intent.putExtra("title", "涉税信息查询");
			intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/ywlist.html?module=ssxxcx");
			startActivity(intent);
			break;
		case R.id.wpt:
			intent.putExtra("title", "税务微平台");
			intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/other/sswpt.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.mdmzx:
			if (MyApplication.isLogin.equals("1")) {
				mId = R.id.mdmzx;
				if (MyApplication.jsdm.equals("byh")) {
					byhLogin();
				} else {
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/bind/queryKbd.do");
				}
			} else {
				intent.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(intent);
			}
			break;
		// Asks for confirmation first. ACTION_DIAL only opens the dialer with the number filled
		// in, so the user still places the call and no call permission is needed.
		case R.id.dhzx:
			if (btnMenu == null) {
				btnMenu = new UIDialog(getActivity());
			}
			btnMenu.reset();
			btnMenu.setTitle("提示");
			btnMenu.addTextView("是否拨打12366电话咨询？");
			btnMenu.addButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12366"));
					startActivity(intent);
					btnMenu.dismiss();
				}
			});
			btnMenu.addCancelButton();
			btnMenu.show();
			break;
		case R.id.fpcx:
			intent.putExtra("title", "发票查询");
			intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjfpyh/app/fp/fpzw/app_fpzw_ignore.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.ajnsr:
			intent.putExtra("title", "A级纳税人");
			intent.putExtra("url",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.nsrzg:
			intent.putExtra("title", "纳税人资格");
			intent.putExtra("url",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ybnsrzgcx/app_ybnsrzgcx_ignore.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.nsrzt:
			intent.putExtra("title", "纳税人状态");
			intent.putExtra("url",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/nsrztcx/app_nsrztcx_ignore.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.bszn:
			intent.setClass(getActivity(), BsznMenuActivity.class);
			startActivity(intent);
			break;
		// Opens the service-hall traffic page through requestPermission, which adds the device
		// position when it can read one.
		case R.id.dtll:
			requestPermission(getActivity());
			break;
		case R.id.fgcx:
			intent.putExtra("title", "法规查询");
			intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/zcfg/zcfg_search.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.tzgg:
		// Per-office notice columns are fetched only for a logged-in user (isLogin neither "" nor
		// "0") whose jsdm is not "04" and whose tax office code is known. Everyone else gets a
		// single fixed column.
		if(!MyApplication.isLogin.equals("")&&!MyApplication.isLogin.equals("0")&&!MyApplication.jsdm.equals("04")&&!TextUtils.isEmpty(MyApplication.swjgdm)){
			getTzgg();
		}else{
			// HomeGgActivity receives paired extras: dmN is a column code and ttN is the caption
			// of tab N.
			intent.putExtra("dm1", "7551");
			intent.putExtra("tt1", "省局公告");
			intent.putExtra("title", "通知公告");
			intent.setClass(getActivity(), HomeGgActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.zcfg:
			intent.putExtra("dm1", "8409");
			intent.putExtra("dm2", "8414");
			intent.putExtra("tt1", "总局文件");
			intent.putExtra("tt2", "省局文件");
			intent.putExtra("title", "政策法规");
			intent.setClass(getActivity(), HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.ssxw:
			intent.putExtra("dm1", "13226");
			intent.putExtra("dm2", "13230");
			intent.putExtra("dm3", "13229");
			intent.putExtra("tt1", "税务要闻");
			intent.putExtra("tt2", "媒体报道");
			intent.putExtra("tt3", "各地税讯");
			intent.putExtra("title", "税收新闻");
			intent.setClass(getActivity(), HomeGgActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * On API 23 and above, only coarse location is checked. If it is missing, three permissions
	 * are requested with request code 0 and the method returns without opening the page, which
	 * opens only on a tap made while the permission is already held.
	 */
	private void requestPermission(Activity context) {
		if (Build.VERSION.SDK_INT >= 23) {
			// 判断有没有权限
			if (ContextCompat.checkSelfPermission(context,
					 Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				// 没有权限，申请权限。
				ActivityCompat.requestPermissions(context,
						new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION},
						0);
			} else {
				// 有权限直接读取位置信息
				Location location = LocationUtils.getInstance(getActivity()).showLocation();
				// gx carries the longitude and gy the latitude. With no fix, both are sent as 0,
				// so the page still opens, with only the office code to go on.
				Intent intent = new Intent();
				intent.putExtra("title", "大厅流量");
				if (location == null) {
					intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=0" + "&gy=0&swjgdm="
							+ MyApplication.swjgdm);
				} else {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=" + longitude + "&gy=" + latitude
							+ "&swjgdm=" + MyApplication.swjgdm);
				}
				intent.setClass(getActivity(), WebActivity.class);
				startActivity(intent);
				// The location listener is removed once the position has been read, so updates do
				// not keep running after the page opens.
				LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
			}
		} else {
			// 小于23直接读取位置信息
			Location location = LocationUtils.getInstance(getActivity()).showLocation();
			Intent intent = new Intent();
			intent.putExtra("title", "大厅流量");
			if (location == null) {
				intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=0" + "&gy=0&swjgdm="
						+ MyApplication.swjgdm);
			} else {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=" + longitude + "&gy=" + latitude
						+ "&swjgdm=" + MyApplication.swjgdm);
			}
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
		}
	}

	/***
	 * 将值转为utf-8编码的字符串，编码失败时返回空串
	 */
	private String encode(String value) {
		// Encodes in the form used for query strings. For example, "a b" becomes "a+b", and each
		// Chinese character becomes three %XX bytes of UTF-8.
		String returnStr = "";
		try {
			returnStr = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return returnStr;
	}

	/**
	 * Gate for enterprise-only queries. An empty nsrsbh means a natural-person account, which gets
	 * a toast and starts no request. Otherwise the login route depends on jsdm, as for the
	 * personal tiles.
	 */
	private void isBdqy() {
		if (TextUtils.isEmpty(MyApplication.nsrsbh)) {
			showToast("自然人不能办理，请切换至企业或绑定企业");
		} else {
			if (MyApplication.jsdm.equals("byh")) {
				byhLogin();
			} else {
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			}
		}
	}

	/**
	 * Shows a blocking progress dialog, then swaps in a Handler whose callback is this fragment,
	 * so the reply arrives in handleMessage. The "1" in the argument array matches the what == 1
	 * branch there. The service address is appended to the login URL unescaped.
	 */
	private void getTicket(String service) {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader loader = new RestLoader(handler);
		loader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName=" + MyApplication.sjh
						+ "&service=" + service,
				"1" });
	}

	/**
	 * Password login for the "byh" role. The inner JSON, holding a random 15-character num, the
	 * value in MyApplication.mm and a timestamp, is RSA-encrypted with the app's public key and
	 * sent as the password field of an outer JSON carrying its own num, stamp, service and phone
	 * number.
	 */
	private void byhLogin() {
		JSONObject body = new JSONObject();
		try {
			JSONObject passwordJson = new JSONObject();
			passwordJson.put("num", Util.getRandomString(15));
			passwordJson.put("username", MyApplication.mm);
			passwordJson.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
			body.put("num", Util.getRandomString(15));
			body.put("service", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			body.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
			body.put("username", MyApplication.sjh);
			body.put("password", RSANew.encryptByPublicKey(passwordJson.toString(), MyApplication.publickey));
			body.put("loginType", "PWD");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		LoginRestLoader loginLoader = new LoginRestLoader(handler);
		// Tag "7" routes the reply to the what == 7 branch, which treats resultObj as a bare
		// ticket.
		loginLoader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do",
				"7", body.toString() });
	}

	/**
	 * Same body as the no-argument form, except that the caller chooses the service address. Tag
	 * "6" sends the reply to the what == 6 branch, which appends the ticket as "?ticket=".
	 */
	private void byhLogin(String webUrl) {
		JSONObject body = new JSONObject();
		try {
			JSONObject passwordJson = new JSONObject();
			passwordJson.put("num", Util.getRandomString(15));
			passwordJson.put("username", MyApplication.mm);
			passwordJson.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
			body.put("num", Util.getRandomString(15));
			body.put("service", webUrl);
			body.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
			body.put("username", MyApplication.sjh);
			body.put("password", RSANew.encryptByPublicKey(passwordJson.toString(), MyApplication.publickey));
			body.put("loginType", "PWD");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		LoginRestLoader loginLoader = new LoginRestLoader(handler);
		loginLoader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do",
				"6",
				body.toString() });
	}

	/**
	 * Fetches the notice-column table for the user's tax office; the office code forms part of the
	 * request path. Tag "4" selects the column-parsing branch of handleMessage.
	 */
	private void getTzgg() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader loader = new RestLoader(handler);
		loader.execute(new String[] { "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX093/" + MyApplication.swjgdm + ".do",
				"4" });
	}
	
	// what: 1 票据登录, 4 通知公告栏目, 6/7 备用户登录
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				// Every branch dismisses the progress dialog before parsing, so a reply that fails
				// to parse does not leave the dialog showing.
				mProgress.dismiss();
				String response = msg.obj.toString();
				try {
					JSONObject r = new JSONObject(response);
					// "000000" is the only resultCode treated as success; anything else shows the
					// server's resultMsg.
					if (r.optString("resultCode").equals("000000")) {
						ticket = r.optString("resultObj").split("[?]")[1];
						// When Util.doSwjgdm() holds, the user is sent to re-confirm the
						// natural-person registration office. The page opens only from the dialog
						// button, and the early return skips opening the tapped tile's page.
						if (Util.doSwjgdm()) {
							if (btnMenu == null) {
								btnMenu = new UIDialog(getActivity());
							}
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("请重新确认您的自然人登记纳税机关，以保证业务正常办理。");
							btnMenu.addButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									btnMenu.dismiss();
									Intent intent = new Intent();
									intent.setClass(getActivity(), WebActivity.class);
									intent.putExtra("title", "自然人登记");
									intent.putExtra("url",
											"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?" + ticket);
									startActivity(intent);
								}
							});
							btnMenu.show();
							return false;
						}
						Intent intent = new Intent();
						// Chooses the destination from the tile that started the request. The
						// query tiles share one case that uses the stored title and url; the other
						// cases open fixed pages.
						switch (mId) {
						case R.id.ckts:
						case R.id.gthde:
						case R.id.jscx:
						case R.id.jscx_gr:
						case R.id.nsxy:
						case R.id.pzhd:
						case R.id.qsxx:
						case R.id.qsxx_gr:
						case R.id.sbcx:
						case R.id.sbcx_gr:
						case R.id.ssxxcx:
						case R.id.swdjxx:
						case R.id.tdsfqc:
						case R.id.tdsfqc_gr:
						case R.id.wfwz:
						case R.id.ssyhba:
						case R.id.wlxxcx:
						case R.id.wlxxcx_gr:
							// Util.addTicket receives the "ticket=..." string that was cut from
							// resultObj above, so url itself is left unchanged for the next tap.
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", title);
							intent.putExtra("url", Util.addTicket(url, ticket));
							startActivity(intent);
							break;
						case R.id.hdgl:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "核定管理");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
							startActivity(intent);
							break;
						case R.id.fpsl:
							// Users already verified by real-name authentication (isSmrz) get the
							// apply and query menu; everyone else goes to YzmrzActivity first,
							// under the same title.
							if(MyApplication.isSmrz){
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "发票申领");
								intent.putExtra("title1", "发票申领");
								intent.putExtra("title2", "发票申领查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
								intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
							}else{
								intent.setClass(getActivity(), YzmrzActivity.class);
								intent.putExtra("title", "发票申领");
							}
							startActivity(intent);
							break;
						case R.id.fpyj:
							intent.setClass(getActivity(), FpMenuActivity.class);
							intent.putExtra("title", "发票验旧");
							intent.putExtra("title1", "发票验旧");
							intent.putExtra("title2", "发票验旧查询");
							intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyj");
							intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyjcx");
							startActivity(intent);
							break;
						case R.id.fpyw:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "发票使用");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
							startActivity(intent);
							break;
						case R.id.zpdk:
							if(MyApplication.isSmrz){
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "专票代开");
								intent.putExtra("title1", "专票代开");
								intent.putExtra("title2", "专票代开查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
								intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
							}else{
								intent.setClass(getActivity(), YzmrzActivity.class);
								intent.putExtra("title", "发票代开");
							}
							startActivity(intent);
							break;
						case R.id.nszm:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "纳税证明");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
							startActivity(intent);
							break;
						case R.id.yjlsb:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "一键零申报");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
							startActivity(intent);
							break;
						case R.id.mdmzx:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "面对面咨询");
							intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjdjrd/app/rd/yybs/app_yybssq.html", ticket));
							startActivity(intent);
							break;
						case R.id.yybs:
							intent.setClass(getActivity(), WebBzActivity.class);
							intent.putExtra("title", "智能导税");
							intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html", ticket));
							startActivity(intent);
							break;
						case R.id.zmbl:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "证明办理");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
							startActivity(intent);
							break;
						case R.id.yhbl:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "优惠减免");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl"));
							startActivity(intent);
							break;
						case R.id.xbqytc:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "新版企业套餐");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
							startActivity(intent);
							break;
						case R.id.wsjs:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "网上缴税");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
							startActivity(intent);
							break;
						case R.id.swdj:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "信息报告");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zhxxbg"));
							startActivity(intent);
							break;
							case R.id.swrd:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "税务认定");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swrd"));
								startActivity(intent);
								break;
							case R.id.xzxk:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "行政许可");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
								startActivity(intent);
								break;
							case R.id.gjss:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "国际税收");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
								startActivity(intent);
								break;
							case R.id.sszyfw:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "涉税专业服务");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
								startActivity(intent);
								break;
							case R.id.sbns:
								ListModel m = new ListModel();
								MenuModel mm = new MenuModel();
								mm.setTitle("常规申报");
								mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
								mm.setImg(R.drawable.cgsb);
								m.getList().add(mm);
								mm = new MenuModel();
								mm.setTitle("网上缴税");
								mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
								mm.setImg(R.drawable.wsjs);
								m.getList().add(mm);
								mm = new MenuModel();
								mm.setTitle("更正申报");
								mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
								mm.setImg(R.drawable.sbgz);
								m.getList().add(mm);
								mm = new MenuModel();
								mm.setTitle("预缴申报");
								mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
								mm.setImg(R.drawable.yjsb);
								m.getList().add(mm);
								mm = new MenuModel();
								mm.setTitle("申报作废");
								mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
								mm.setImg(R.drawable.sbzf);
								m.getList().add(mm);
								intent.setClass(getActivity(), MenuListActivity.class);
								intent.putExtra("title", "申报纳税（费）");
								intent.putExtra("model", m);
								startActivity(intent);
								break;
							case R.id.clgzs:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "车辆购置税(一)");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
								startActivity(intent);
								break;
							case R.id.clgzs2:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "车辆购置税");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
								startActivity(intent);
								break;
						default:
							break;
						}
					} else {
						// A non-success reply shows the server's message and opens nothing.
						showToast(r.optString("resultMsg"));
					}
				} catch (JSONException e) {
					// Any reply that is not valid JSON, or that fails a strict JSON read, ends
					// here with a generic connection-failure toast.
					e.printStackTrace();
					showToast("连接服务器失败！");
				}

			}
			// Scans the column rows: LMBZ "1", "2" and "3" fill menu1, menu2 and menu3 from LMBH.
			// For example, rows {1,a}, {3,c,YM y3}, {2,b,YM y2} give a, b, c and ym "y2", because
			// the last level-2 or level-3 row sets ym. Levels with no row stay "".
			if (msg.what == 4) {
				mProgress.dismiss();
				String response = msg.obj.toString();
				JSONObject r;
				try {
					r = new JSONObject(response);
					if (r.optString("resultCode").equals("000000")) {
						// resultObj must hold a JCXXZX093 array; optJSONObject and optJSONArray
						// return null rather than throw when a key is missing.
						JSONArray jsonArray = r.optJSONObject("resultObj").optJSONArray("JCXXZX093");
						String menu1 = "", menu2 = "", menu3 = "", ym = "";
						for (int i = 0; i < jsonArray.length(); i++) {
							boolean menuflag = jsonArray.getJSONObject(i).optString("LMBZ").equals("1");
							// A later row with the same LMBZ overwrites an earlier one, so the
							// last row for each level wins.
							if (menuflag)
								menu1 = jsonArray.getJSONObject(i).optString("LMBH");
							else {
								boolean menuflag2 = jsonArray.getJSONObject(i).optString("LMBZ").equals("2");
								if (menuflag2) {
									menu2 = jsonArray.getJSONObject(i).optString("LMBH");
									ym = jsonArray.getJSONObject(i).optString("YM");
								} else {
									boolean menuflag3 = jsonArray.getJSONObject(i).optString("LMBZ").equals("3");
									if (menuflag3) {
										menu3 = jsonArray.getJSONObject(i).optString("LMBH");
										ym = jsonArray.getJSONObject(i).optString("YM");
									}
								}
							}
						}
						// Three columns are always passed, each with its caption, even when some
						// codes are empty strings.
						Intent intent = new Intent();
						intent.putExtra("dm1", menu1);
						intent.putExtra("dm2", menu2);
						intent.putExtra("dm3", menu3);
						intent.putExtra("ym", ym);
						intent.putExtra("tt1", "省局公告");
						intent.putExtra("tt2", "市局公告");
						intent.putExtra("tt3", "县局公告");
						intent.putExtra("title", "通知公告");
						intent.setClass(getActivity(), HomeGgActivity.class);
						startActivity(intent);

					} else {
						showToast(r.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}

			}
			
			// Reply to the service-specific password login. The ticket here is local, shadowing
			// the field, and is joined as "?ticket=" directly rather than through Util.addTicket.
			if (msg.what == 6) {
				mProgress.dismiss();
				String response = msg.obj.toString();
				try {
					JSONObject r = new JSONObject(response);
					if (r.optString("resultCode").equals("000000")) {
						String ticket = r.optString("resultObj");
						Intent intent = new Intent();
						// Only the bsjd and wsjs ids lead anywhere from this branch; any other mId
						// shows nothing.
						switch (mId) {
						case R.id.bsjd:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "办税进度");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/bsjd/app_bsjd.html?ticket=" + ticket);
							startActivity(intent);
							break;
						case R.id.wsjs:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "网上缴税");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/pages/sb/app/wsjs/app_wsjs.html?ticket=" + ticket);
							startActivity(intent);
							break;
						default:
							break;
						}
					} else {
						showToast(r.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			if (msg.what == 7) {
				mProgress.dismiss();
				String response = msg.obj.toString();
				try {
					JSONObject r = new JSONObject(response);
					if (r.optString("resultCode").equals("000000")) {
						// The bare ticket is given the "ticket=" prefix, so it has the same shape
						// as the one the what 1 branch cuts from its URL. For example, "XYZ"
						// becomes "ticket=XYZ", and the same Util.addTicket calls work after
						// either login route.
						ticket = r.optString("resultObj");
						ticket = "ticket=" + ticket;
						Intent intent = new Intent();
						// Same destinations as the what 1 branch, without the registration-office
						// re-confirmation step.
						switch (mId) {
						case R.id.ckts:
						case R.id.gthde:
						case R.id.jscx:
						case R.id.jscx_gr:
						case R.id.nsxy:
						case R.id.pzhd:
						case R.id.qsxx:
						case R.id.qsxx_gr:
						case R.id.sbcx:
						case R.id.sbcx_gr:
						case R.id.ssxxcx:
						case R.id.swdjxx:
						case R.id.tdsfqc:
						case R.id.tdsfqc_gr:
						case R.id.wfwz:
						case R.id.ssyhba:
						case R.id.wlxxcx:
						case R.id.wlxxcx_gr:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", title);
							intent.putExtra("url", Util.addTicket(url, ticket));
							startActivity(intent);
							break;
						case R.id.fpsl:
							if(MyApplication.isSmrz){
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "发票申领");
								intent.putExtra("title1", "发票申领");
								intent.putExtra("title2", "发票申领查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
								intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
							}else{
								intent.setClass(getActivity(), YzmrzActivity.class);
								intent.putExtra("title", "发票申领");
							}
							startActivity(intent);
							break;
						case R.id.fpyj:
							intent.setClass(getActivity(), FpMenuActivity.class);
							intent.putExtra("title", "发票验旧");
							intent.putExtra("title1", "发票验旧");
							intent.putExtra("title2", "发票验旧查询");
							intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyj");
							intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyjcx");
							startActivity(intent);
							break;
						case R.id.hdgl:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "核定管理");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
							startActivity(intent);
							break;
						case R.id.fpyw:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "发票使用");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
							startActivity(intent);
							break;
						case R.id.zpdk:
							if(MyApplication.isSmrz){
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "专票代开");
								intent.putExtra("title1", "专票代开");
								intent.putExtra("title2", "专票代开查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
								intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
							}else{
								intent.setClass(getActivity(), YzmrzActivity.class);
								intent.putExtra("title", "发票代开");
							}
							startActivity(intent);
							break;
						case R.id.nszm:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "纳税证明");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
							startActivity(intent);
							break;
						case R.id.mdmzx:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "面对面咨询");
							intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjdjrd/app/rd/yybs/app_yybssq.html", ticket));
							startActivity(intent);
							break;
						case R.id.yybs:
							intent.setClass(getActivity(), WebBzActivity.class);
							intent.putExtra("title", "智能导税");
							intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html", ticket));
							startActivity(intent);
							break;
						case R.id.zmbl:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "证明办理");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
							startActivity(intent);
							break;
						case R.id.yhbl:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "优惠减免");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl"));
							startActivity(intent);
							break;
						case R.id.xbqytc:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "新版企业套餐");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
							startActivity(intent);
							break;
						case R.id.wsjs:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "网上缴税");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
							startActivity(intent);
							break;
						case R.id.yjlsb:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "一键零申报");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
							startActivity(intent);
							break;
						case R.id.swdj:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "信息报告");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zhxxbg"));
							startActivity(intent);
							break;
							case R.id.swrd:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "税务认定");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swrd"));
								startActivity(intent);
								break;
							case R.id.xzxk:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "行政许可");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
								startActivity(intent);
								break;
							case R.id.gjss:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "国际税收");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
								startActivity(intent);
								break;
							case R.id.sszyfw:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "涉税专业服务");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
								startActivity(intent);
								break;
							case R.id.sbns:
								ListModel m = new ListModel();
								MenuModel mm = new MenuModel();
								mm.setTitle("常规申报");
								mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
								mm.setImg(R.drawable.cgsb);
								m.getList().add(mm);
								mm = new MenuModel();
								mm.setTitle("网上缴税");
								mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
								mm.setImg(R.drawable.wsjs);
								m.getList().add(mm);
								mm = new MenuModel();
								mm.setTitle("更正申报");
								mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
								mm.setImg(R.drawable.sbgz);
								m.getList().add(mm);
								mm = new MenuModel();
								mm.setTitle("预缴申报");
								mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
								mm.setImg(R.drawable.yjsb);
								m.getList().add(mm);
								mm = new MenuModel();
								mm.setTitle("申报作废");
								mm.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
								mm.setImg(R.drawable.sbzf);
								m.getList().add(mm);
								intent.setClass(getActivity(), MenuListActivity.class);
								intent.putExtra("title", "申报纳税（费）");
								intent.putExtra("model", m);
								startActivity(intent);
								break;
							case R.id.clgzs:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "车辆购置税(一)");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
								startActivity(intent);
								break;
							case R.id.clgzs2:
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "车辆购置税");
								intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
								startActivity(intent);
								break;
						default:
							break;
						}
					} else {
						showToast(r.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}

			}
		}
		return false;
	}

	@Override
	public void onResume() {
		// super.onResume() must run first, as the platform requires for lifecycle overrides.
		super.onResume();
		// Resets the tabs only when the registration number differs from the copy saved in
		// djxh_temp, which means the account was switched or logged in or out while away. The copy
		// is updated first, so the reset happens once per change.
		if (!MyApplication.djxh_temp.equals(MyApplication.djxh)) {
			MyApplication.djxh_temp = MyApplication.djxh;
			if (MyApplication.isLogin.equals("1")) {
				_view1.setVisibility(View.VISIBLE);
				_view2.setVisibility(View.INVISIBLE);
				_view3.setVisibility(View.INVISIBLE);
				_view4.setVisibility(View.INVISIBLE);
				sel_ll = ll1;
				if (MyApplication.zhlx.equals("g")) {
					ll_wdcx.setVisibility(View.GONE);
					ll_wdcx_gr.setVisibility(View.VISIBLE);
				} else {
					ll_wdcx.setVisibility(View.VISIBLE);
					ll_wdcx_gr.setVisibility(View.GONE);
				}
				ll_hdzx.setVisibility(View.GONE);
				ll_ggcx.setVisibility(View.GONE);
				ll_tzgg.setVisibility(View.GONE);
				mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
				mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
			} else {
				_view1.setVisibility(View.INVISIBLE);
				_view2.setVisibility(View.INVISIBLE);
				_view3.setVisibility(View.VISIBLE);
				_view4.setVisibility(View.INVISIBLE);
				sel_ll = ll3;
				ll_wdcx.setVisibility(View.GONE);
				// Unlike onCreateView, this logged-out path also hides the personal query panel,
				// since a previous logged-in session may have shown it.
				ll_wdcx_gr.setVisibility(View.GONE);
				ll_hdzx.setVisibility(View.GONE);
				ll_ggcx.setVisibility(View.VISIBLE);
				ll_tzgg.setVisibility(View.GONE);
				mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
				mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
			}
		}
	}

	/**
	 * Maps the selected tab to its left offset: rdo1 to rdo4 for ll1 to ll4, and 0 when sel_ll
	 * matches none of them. sel_ll must already be assigned, or the id lookup fails.
	 */
	private float getCurrentCheckedRadioLeft() {
		float ret = 0;
		// getDimension converts the resource to pixels for the current screen, so the result can
		// be passed directly to smoothScrollTo.
		if (sel_ll.getId() == R.id.ll1) {
			ret = getResources().getDimension(R.dimen.rdo1);
		} else if (sel_ll.getId() == R.id.ll2) {
			ret = getResources().getDimension(R.dimen.rdo2);
		} else if (sel_ll.getId() == R.id.ll3) {
			ret = getResources().getDimension(R.dimen.rdo3);
		} else if (sel_ll.getId() == R.id.ll4) {
			ret = getResources().getDimension(R.dimen.rdo4);
		}
		return ret;
	}

	/**
	 * Looks up every view from the inflated root in v and registers this fragment as the click
	 * listener, so all taps go to the single onClick switch. Only the views wired here can reach
	 * it.
	 */
	private void initView() {
		ll1 = (LinearLayout) v.findViewById(R.id.ll1);
		ll2 = (LinearLayout) v.findViewById(R.id.ll2);
		ll3 = (LinearLayout) v.findViewById(R.id.ll3);
		ll4 = (LinearLayout) v.findViewById(R.id.ll4);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);

		_tv1 = (TextView) v.findViewById(R.id.tv1);
		_tv2 = (TextView) v.findViewById(R.id.tv2);
		_tv3 = (TextView) v.findViewById(R.id.tv3);
		_tv4 = (TextView) v.findViewById(R.id.tv4);

		_view1 = (View) v.findViewById(R.id.view1);
		_view2 = (View) v.findViewById(R.id.view2);
		_view3 = (View) v.findViewById(R.id.view3);
		_view4 = (View) v.findViewById(R.id.view4);
		// Indicators two to four begin as GONE. onCreateView then makes them INVISIBLE, so all
		// four keep equal space under their headers.
		_view2.setVisibility(View.GONE);
		_view3.setVisibility(View.GONE);
		_view4.setVisibility(View.GONE);

		ll_wdcx = (LinearLayout) v.findViewById(R.id.ll_wdcx);
		ll_wdcx_gr = (LinearLayout) v.findViewById(R.id.ll_wdcx_gr);
		ll_hdzx = (LinearLayout) v.findViewById(R.id.ll_hdzx);
		ll_ggcx = (LinearLayout) v.findViewById(R.id.ll_ggcx);
		ll_tzgg = (LinearLayout) v.findViewById(R.id.ll_tzgg);

		_bsjd = (LinearLayout) v.findViewById(R.id.bsjd);
		_pzhd = (LinearLayout) v.findViewById(R.id.pzhd);
		_nsxy = (LinearLayout) v.findViewById(R.id.nsxy);
		_wfwz = (LinearLayout) v.findViewById(R.id.wfwz);
		_ssyhba = (LinearLayout) v.findViewById(R.id.ssyhba);
		_qsxx = (LinearLayout) v.findViewById(R.id.qsxx);
		_gthde = (LinearLayout) v.findViewById(R.id.gthde);
		_tdsfqc = (LinearLayout) v.findViewById(R.id.tdsfqc);
		_swdjxx = (LinearLayout) v.findViewById(R.id.swdjxx);
		_sbcx = (LinearLayout) v.findViewById(R.id.sbcx);
		_jscx = (LinearLayout) v.findViewById(R.id.jscx);
		_ckts = (LinearLayout) v.findViewById(R.id.ckts);
		_wlxxcx = (LinearLayout) v.findViewById(R.id.wlxxcx);

		_bsjd_gr = (LinearLayout) v.findViewById(R.id.bsjd_gr);
		_qsxx_gr = (LinearLayout) v.findViewById(R.id.qsxx_gr);
		_tdsfqc_gr = (LinearLayout) v.findViewById(R.id.tdsfqc_gr);
		_sbcx_gr = (LinearLayout) v.findViewById(R.id.sbcx_gr);
		_jscx_gr = (LinearLayout) v.findViewById(R.id.jscx_gr);
		_wlxxcx_gr = (LinearLayout) v.findViewById(R.id.wlxxcx_gr);

		_wdxx = (LinearLayout) v.findViewById(R.id.wdxx);
		_yybs = (LinearLayout) v.findViewById(R.id.yybs);
		_bspj = (LinearLayout) v.findViewById(R.id.bspj);
		_nszx = (LinearLayout) v.findViewById(R.id.nszx);
		_nsfwts = (LinearLayout) v.findViewById(R.id.nsfwts);
		_yjjy = (LinearLayout) v.findViewById(R.id.yjjy);
		_zngtpt = (LinearLayout) v.findViewById(R.id.zngtpt);
		_wpt = (LinearLayout) v.findViewById(R.id.wpt);

		_mdmzx = (LinearLayout) v.findViewById(R.id.mdmzx);
		_dhzx = (LinearLayout) v.findViewById(R.id.dhzx);
		_fpcx = (LinearLayout) v.findViewById(R.id.fpcx);
		_ajnsr = (LinearLayout) v.findViewById(R.id.ajnsr);
		_nsrzg = (LinearLayout) v.findViewById(R.id.nsrzg);
		_nsrzt = (LinearLayout) v.findViewById(R.id.nsrzt);
		_bszn = (LinearLayout) v.findViewById(R.id.bszn);
		_dtll = (LinearLayout) v.findViewById(R.id.dtll);
		_fgcx = (LinearLayout) v.findViewById(R.id.fgcx);
		_ssxxcx = (LinearLayout) v.findViewById(R.id.ssxxcx);
		_tzgg = (LinearLayout) v.findViewById(R.id.tzgg);
		_zcfg = (LinearLayout) v.findViewById(R.id.zcfg);
		_ssxw = (LinearLayout) v.findViewById(R.id.ssxw);

		_bsjd.setOnClickListener(this);
		_pzhd.setOnClickListener(this);
		_nsxy.setOnClickListener(this);
		_wfwz.setOnClickListener(this);
		_ssyhba.setOnClickListener(this);
		_qsxx.setOnClickListener(this);
		_gthde.setOnClickListener(this);
		_tdsfqc.setOnClickListener(this);
		_swdjxx.setOnClickListener(this);
		_sbcx.setOnClickListener(this);
		_jscx.setOnClickListener(this);
		_ckts.setOnClickListener(this);
		_wlxxcx.setOnClickListener(this);

		_bsjd_gr.setOnClickListener(this);
		_qsxx_gr.setOnClickListener(this);
		_tdsfqc_gr.setOnClickListener(this);
		_sbcx_gr.setOnClickListener(this);
		_jscx_gr.setOnClickListener(this);
		_wlxxcx_gr.setOnClickListener(this);

		_wdxx.setOnClickListener(this);
		_yybs.setOnClickListener(this);
		_bspj.setOnClickListener(this);
		_nszx.setOnClickListener(this);
		_nsfwts.setOnClickListener(this);
		_yjjy.setOnClickListener(this);
		_zngtpt.setOnClickListener(this);
		_wpt.setOnClickListener(this);
		_mdmzx.setOnClickListener(this);
		_dhzx.setOnClickListener(this);
		_fpcx.setOnClickListener(this);
		_ajnsr.setOnClickListener(this);
		_nsrzg.setOnClickListener(this);
		_nsrzt.setOnClickListener(this);
		_bszn.setOnClickListener(this);
		_dtll.setOnClickListener(this);
		_fgcx.setOnClickListener(this);
		_ssxxcx.setOnClickListener(this);
		_tzgg.setOnClickListener(this);
		_zcfg.setOnClickListener(this);
		_ssxw.setOnClickListener(this);

		// The tab strip's scroll view. Tab switches, onCreateView and onResume scroll it to keep
		// the selected tab in view.
		mHorizontalScrollView = (HorizontalScrollView) v.findViewById(R.id.horizontalScrollView);
	}
}
