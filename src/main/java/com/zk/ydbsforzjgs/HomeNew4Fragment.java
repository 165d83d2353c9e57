/*
 * Builds the home screen: it inflates the layout, places a banner fragment, wires six entry tiles
 * and fills a draggable grid from the JSON menu text held in MyApplication.menu_sy. Most tile and
 * grid actions are two network steps: a loader fetches a ticket (or logs in), and the reply
 * reaches handleMessage, which branches on msg.what and on the doWhich field to decide where to go
 * next. doWhich, ticket and rmyy are shared state, so a caller must set doWhich (and rmyy for grid
 * clicks) before starting the request whose reply reads them. onResume rebuilds the grid when the
 * logged-in djxh changes.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.home.DbsxActivity;
import com.zk.ydbsforzjgs.home.HomeMoreActivity;
import com.zk.ydbsforzjgs.home.NsrhxActivity;
import com.zk.ydbsforzjgs.home.NsrhxGrActivity;
import com.zk.ydbsforzjgs.listener.ChangeTextSizeListener;
import com.zk.ydbsforzjgs.model.Menu2Model;
import com.zk.ydbsforzjgs.model.MenuNewModel;
import com.zk.ydbsforzjgs.ui.BannerFragment;
import com.zk.ydbsforzjgs.ui.DragGridView;
import com.zk.ydbsforzjgs.ui.Menu2Adapter;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
import com.zk.ydbsforzjgs.ui.YzmrzNewActivity;
import com.zk.ydbsforzjgs.util.Base64;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.RestSessionLoader;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zk.ydbsforzjgs.wo.DlzcNewActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the Handler callback: each request method creates a Handler bound to this fragment,
 * so replies arrive in handleMessage on the main thread.
 */
public class HomeNew4Fragment extends BaseFragment implements OnClickListener {

	private LinearLayout _wdxx, _wdcx, _wybs, _wyzx, _wyyy;
	private RelativeLayout _wddb;
	private UIDialog btnMenu;
	private TextView _wddb_point;
	private LinearLayout ll_rmyy;
	private DragGridView _rmyy;
	private Menu2Adapter rmyyAdapter;
	/**
	 * Static, so the list is shared by every instance of this fragment; setRmyy replaces it with a
	 * new list on each call.
	 */
	static List<MenuNewModel> rmyys;
	/**
	 * Positions 0..n-1 of rmyys, handed to the adapter as its data list.
	 */
	private List<Integer> data2s;
	/**
	 * The grid item clicked last; handleMessage reads it when the ticket reply for a "rmyy" action
	 * arrives, so it must be set before getTicket is called.
	 */
	private MenuNewModel rmyy;
	/**
	 * Passed to RestSessionLoader and GetSessionLoader so the session-based requests run on the
	 * same client object created in onCreateView.
	 */
	private HttpClient httpClient;

	String mTitle = "Default";
	String TITLE = "title";
	String TABLE = "menu_gg";
	private String list_type = "db";
	/**
	 * doWhich holds one of "wddb", "rmyy", "znds", "fpsl" or "yjlsb" and picks the branch in
	 * handleMessage; ticket holds a query-string fragment such as "ticket=..." appended to later
	 * URLs.
	 */
	private String doWhich, ticket;
	private String djxh_temp; // 本页所显示菜单的 djxh
	/**
	 * Request code used when CamerTempActivity is started for a result.
	 */
	public static final int ACTIVITY_ENCODE = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// An argument bundle may override the default title.
		if (getArguments() != null) {
			mTitle = getArguments().getString(TITLE);
		}
		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root view.
		View view = inflater.inflate(R.layout.fragment_home_new, null);

		// In a proxy environment the user is warned and the host activity is finished; the rest of
		// this method still runs and returns a view.
		if (MyApplication.isProxy) {
			Toast.makeText(getActivity(), "为安全起见，代理环境不能使用此软件！",
					Toast.LENGTH_LONG).show();
			getActivity().finish();
		}

		// A new client is created each time the view is created, replacing any earlier one.
		httpClient = MyHttpClient.getNewHttpClient();

		_rmyy = (DragGridView) view.findViewById(R.id.rmyy);

		// The banner fragment is swapped into R.id.frameLayout on every view creation, so a
		// recreated view does not stack banners.
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		BannerFragment fragment = new BannerFragment();
		fragment.setContent(getActivity());
		ft.replace(R.id.frameLayout, fragment);
		ft.commit();

		_wdxx = (LinearLayout) view.findViewById(R.id.wdxx);
		_wdxx.setOnClickListener(this);
		_wddb = (RelativeLayout) view.findViewById(R.id.wddb);
		_wddb.setOnClickListener(this);
		_wddb_point = (TextView) view.findViewById(R.id.wddb_point);
		_wdcx = (LinearLayout) view.findViewById(R.id.wdcx);
		_wdcx.setOnClickListener(this);
		_wyzx = (LinearLayout) view.findViewById(R.id.wyzx);
		_wyzx.setOnClickListener(this);
		_wyyy = (LinearLayout) view.findViewById(R.id.wyyy);
		_wyyy.setOnClickListener(this);
		_wybs = (LinearLayout) view.findViewById(R.id.wybs);
		_wybs.setOnClickListener(this);
		ll_rmyy = (LinearLayout) view.findViewById(R.id.ll_rmyy);

		// Must run after ll_rmyy and _rmyy are looked up, because setRmyy hides one and fills the
		// other.
		setRmyy();

		// The listener does nothing; it is still set so MyApplication.homeListener points at a
		// live object while this view exists.
		MyApplication.homeListener = new ChangeTextSizeListener() {
			@Override
			public void onChange(boolean isZbb) {
			}
		};

		initFontScale();

		// fetch a ticket first, then query the pending-tax badge with it
		doWhich = "wddb";
		// With doWhich set to "wddb", getTicket shows no progress dialog, handleMessage skips the
		// dismiss, and the ticket reply chains into getWddb.
		getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/queryQs.do");

		return view;
	}

	/**
	 * Forces the activity's font scale to 1.4 when MyApplication.zbb is set and 1 otherwise, and
	 * recomputes scaledDensity to match; e.g. density 3.0 with zbb gives scaledDensity 4.2.
	 */
	private void initFontScale() {
		Configuration configuration = getActivity().getResources()
				.getConfiguration();
		if (MyApplication.zbb)
			configuration.fontScale = (float) 1.4;
		else
			configuration.fontScale = (float) 1;

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		metrics.scaledDensity = configuration.fontScale * metrics.density;
		// updateConfiguration writes the changed scale into the activity's shared Resources, so
		// text in other screens of the same activity is affected as well.
		getActivity().getResources().updateConfiguration(configuration,
				metrics);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the static listener keeps MyApplication from holding a reference into this
		// fragment after its view is gone.
		MyApplication.homeListener = null;
	}

	@Override
	public void fetchData() {

	}

	/**
	 * Parses MyApplication.menu_sy: "resultObj" is an array of items with SWSX_MC title, ICON,
	 * SJ_DZ url, MANUAL bz and SMBZ smrz, each with a nested "list" of children of the same shape.
	 */
	public void setRmyy() {
		rmyys = new ArrayList<MenuNewModel>();
		rmyys.clear();
		// Empty menu text hides the whole section and leaves rmyys empty, so no grid adapter or
		// click listener is set up.
		if (TextUtils.isEmpty(MyApplication.menu_sy)) {
			ll_rmyy.setVisibility(View.GONE);
			return;
		} else {
			ll_rmyy.setVisibility(View.VISIBLE);
			JSONObject zt;
			try {
				zt = new JSONObject(MyApplication.menu_sy);
				JSONArray json = zt.optJSONArray("resultObj");
				for (int i = 0; i < json.length(); i++) {
					MenuNewModel model = new MenuNewModel();
					model.setTitle(json.optJSONObject(i).optString("SWSX_MC"));
					model.setImg(Util.getDrawable(json.optJSONObject(i)
							.optString("ICON")));
					model.setUrl(json.optJSONObject(i).optString("SJ_DZ"));
					model.setBz(json.optJSONObject(i).optString("MANUAL"));
					model.setIcon(json.optJSONObject(i).optString("ICON"));
					model.setSmrz(json.optJSONObject(i).optString("SMBZ"));
					JSONArray json2 = json.optJSONObject(i)
							.optJSONArray("list");
					for (int j = 0; j < json2.length(); j++) {
						Menu2Model model1 = new Menu2Model();
						model1.setTitle(json2.optJSONObject(j).optString(
								"SWSX_MC"));
						model1.setImg(Util.getDrawable(json2.optJSONObject(j)
								.optString("ICON")));
						model1.setUrl(json2.optJSONObject(j).optString("SJ_DZ"));
						model1.setBz(json2.optJSONObject(j).optString("MANUAL"));
						model1.setIcon(json2.optJSONObject(j).optString("ICON"));
						model1.setSmrz(json2.optJSONObject(j).optString("SMBZ"));
						model.getList().add(model1);
					}
					rmyys.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The grid is told its item count before the adapter is attached; the same order is
			// repeated when the "更多" entry expands.
			_rmyy.setSize(rmyys.size());
			// Index list for the adapter; three menu items give [0, 1, 2].
			data2s = new ArrayList<Integer>();
			for (int i = 0; i < rmyys.size(); i++) {
				data2s.add(i);
			}
			rmyyAdapter = new Menu2Adapter(getActivity());
			rmyyAdapter.setDatas(data2s);
			rmyyAdapter.setView(rmyys);
			_rmyy.setAdapter(rmyyAdapter);
			_rmyy.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes rmyys directly, which stays valid because the adapter data
					// is rebuilt whenever rmyys changes.
					rmyy = rmyys.get(position);
					doWhich = "rmyy";
					// Expansion example: five items with "更多" at index 4 holding three children
					// become 4 + 3 = 7 items, the children appended at the end with check set to
					// false; the expanded entry itself cannot be clicked again.
					if (rmyy.getTitle().equals("更多")) {
						// replace the "more" entry with its sub-items
						rmyys.remove(rmyy);
						for (int i = 0; i < rmyy.getList().size(); i++) {
							MenuNewModel model1 = new MenuNewModel();
							model1.setCheck(false);
							model1.setIcon(rmyy.getList().get(i).getIcon());
							model1.setBz(rmyy.getList().get(i).getBz());
							model1.setTitle(rmyy.getList().get(i).getTitle());
							model1.setImg(rmyy.getList().get(i).getImg());
							model1.setUrl(rmyy.getList().get(i).getUrl());
							model1.setSmrz(rmyy.getList().get(i).getSmrz());
							rmyys.add(model1);
						}
						_rmyy.setSize(rmyys.size());
						data2s = new ArrayList<Integer>();
						for (int i = 0; i < rmyys.size(); i++) {
							data2s.add(i);
						}
						rmyyAdapter.setDatas(data2s);
						rmyyAdapter.setView(rmyys);
						rmyyAdapter.notifyDataSetChanged();
					} else if (rmyy.getTitle().equals("要素申报")) {
						JSONObject qykx_jo = new JSONObject();
						try {
							if (MyApplication.zhlx.equals("g")) {
								qykx_jo.put("password", MyApplication.mm);
								qykx_jo.put("lx", "0");
								qykx_jo.put("username", MyApplication.sjh);
								qykx_jo.put("djxh", MyApplication.djxh);
								qykx_jo.put("nsrsbh", MyApplication.sfz);
								qykx_jo.put("nsrmc", MyApplication.xingm);
							} else {
								qykx_jo.put("password", MyApplication.mm);
								qykx_jo.put("lx", "1");
								qykx_jo.put("username", MyApplication.nsrsbh);
								qykx_jo.put("djxh", MyApplication.djxh);
								qykx_jo.put("nsrsbh", MyApplication.nsrsbh);
								qykx_jo.put("nsrmc", MyApplication.nsrmc);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Intent it = new Intent();
						it.setClass(getActivity(), WebYssbActivity.class);
						it.putExtra("title", "要素申报");
						it.putExtra(
								"url",
								rmyy.getUrl()
										+ URLEncoder.encode(Base64.encodeBytes(
												qykx_jo.toString().getBytes())));
						startActivity(it);
					} else if (rmyy.getList().size() > 0) {
						Intent it = new Intent();
						it.setClass(getActivity(), HomeMoreActivity.class);
						it.putExtra("model", rmyy);
						startActivity(it);
					} else if (rmyys.get(position).getUrl().startsWith("https")) {
						if (MyApplication.jsdm.equals("byh"))
							byhLogin();
						else
							getTicket(rmyys.get(position).getUrl());
					} else {
						if (MyApplication.jsdm.equals("byh"))
							byhLogin();
						else
							getTicket("https://etax.zhejiang.chinatax.gov.cn"
									+ rmyys.get(position).getUrl());
					}
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		// Every tile except wyzx first checks isLogin equal to "1" and opens DlzcNewActivity for a
		// user who is not logged in.
		switch (v.getId()) {
		case R.id.wdxx:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.zhlx.equals("g")) {
					// For zhlx "g", Util.doSwjgdm decides between the personal detail screen and a
					// prompt whose confirm button opens a web page with the current ticket.
					if (!Util.doSwjgdm()) {
						Intent it = new Intent();
						it.setClass(getActivity(), NsrhxGrActivity.class);
						startActivity(it);
					} else {
						if (btnMenu == null)
							btnMenu = new UIDialog(getActivity());
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView(
								"请重新确认您的自然人登记税务机关，以保证业务正常办理。");
						btnMenu.addButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								btnMenu.dismiss();
								Intent i = new Intent();
								i.setClass(getActivity(), WebActivity.class);
								i.putExtra("title", "自然人登记");
								i.putExtra(
										"url",
										"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?"
												+ ticket);
								startActivity(i);
							}
						});
						btnMenu.show();
					}
				} else {
					Intent it = new Intent();
					it.setClass(getActivity(), NsrhxActivity.class);
					startActivity(it);
				}
			} else {
				Intent it = new Intent();
				it.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(it);
			}
			break;
		case R.id.wddb:
			if (MyApplication.isLogin.equals("1")) {
				// A visible badge means a count from getWddb is shown; clicking hides it, so the
				// next click goes straight to DbsxActivity until the badge is set again.
				if (_wddb_point.getVisibility() == View.VISIBLE) {
					_wddb_point.setVisibility(View.GONE);
					if (btnMenu == null)
						btnMenu = new UIDialog(getActivity());
					btnMenu.reset();
					btnMenu.setTitle("提示");
					// The dialog text embeds the badge text, i.e. the number of entries getWddb
					// found.
					btnMenu.addTextView("您有"
							+ _wddb_point.getText().toString()
							+ "税款未缴纳，是否前往办理？");
					btnMenu.addButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							btnMenu.dismiss();
							Intent it = new Intent();
							it.setClass(getActivity(), WebActivity.class);
							it.putExtra("title", "税款缴纳");
							// Confirm opens one of two payment pages chosen by zhlx, each with the
							// current ticket appended; cancel opens the same list screen as the
							// badge-hidden path.
							if (MyApplication.zhlx.equals("g"))
								it.putExtra(
										"url",
										"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/sb/zrrjs/sbjk/index.html?"
												+ ticket);
							else
								it.putExtra(
										"url",
										"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/sb/wsjs/app_wsjs.html?"
												+ ticket);
							startActivity(it);
						}
					});
					btnMenu.addButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							btnMenu.dismiss();
							Intent it = new Intent();
							it.setClass(getActivity(), DbsxActivity.class);
							startActivity(it);
						}
					});
					btnMenu.show();
				} else {
					Intent it = new Intent();
					it.setClass(getActivity(), DbsxActivity.class);
					startActivity(it);
				}
			} else {
				Intent it = new Intent();
				it.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(it);
			}
			break;
		case R.id.wdcx:
			if (MyApplication.isLogin.equals("1")) {
				// Switches the host's tab: 2 for wdcx, 1 for wybs; this cast requires the fragment
				// to live inside MainActivity.
				MainActivity activity = (MainActivity) this.getActivity();
				activity.onSelected(2, null);
			} else {
				Intent it = new Intent();
				it.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(it);
			}
			break;
		case R.id.wybs:
			if (MyApplication.isLogin.equals("1")) {
				MainActivity activity = (MainActivity) this.getActivity();
				activity.onSelected(1, null);
			} else {
				Intent it = new Intent();
				it.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(it);
			}
			break;
		// Runs without a login check; flag is 1 when nsrmc is set and 0 when the personal name
		// xingm is used instead.
		case R.id.wyzx: {
			String nsrmc = "";
			int flag=0;
			if (TextUtils.isEmpty(MyApplication.nsrmc)) {
				nsrmc = MyApplication.xingm;
				flag=0;
			} else {
				nsrmc = MyApplication.nsrmc;
				flag=1;
			}
			// All values are joined into the query string as they are, without URL encoding.
			String url = "https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=330000&campaignId=zjsw&senderId="
					+ MyApplication.djxh
					+ "&senderNick="
					+ nsrmc
					+ "&fullName="
					+ nsrmc
					+ "&mobile="
					+ MyApplication.sjh
					+ "&pinType="+flag
					+ "&pin="
					+ MyApplication.sfz
					+ "&city="
					+ MyApplication.swjgdm;
			Intent it = new Intent();
			it.putExtra("title", "纳税咨询");
			it.putExtra("url", url);
			it.setClass(getActivity(), WebddActivity.class);
			startActivity(it);
			break;
		}
		case R.id.wyyy:
			if (MyApplication.isLogin.equals("1")) {
				// Sets doWhich before the request so the ticket reply opens the guide page.
				doWhich = "znds";
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/bind/queryKbd.do");
			} else {
				Intent it = new Intent();
				it.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(it);
			}
			break;
		default:
			break;
		}
	}

	private void getTzgg() {
		// Shows the progress dialog, which the reply handler is expected to dismiss.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new RestLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX093/"
						+ MyApplication.swjgdm + ".do",
				"4");
	}

	/**
	 * Requests a login ticket for the given service URL for the user in MyApplication.sjh; the "1"
	 * tag pairs with the msg.what == 1 branch of handleMessage.
	 */
	private void getTicket(String service) {
		// The background badge request at start-up runs without a blocking progress dialog; every
		// other caller shows one.
		if (!doWhich.equals("wddb"))
			mProgress.progress("请稍等...", true);
		// A new Handler is made per request, so the handler field always refers to the latest
		// request's handler.
		handler = new Handler(this);
		new RestLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="
						+ MyApplication.sjh + "&service=" + service,
				"1");
	}

	/**
	 * Needs ticket from a prior code-1 reply; its reply, tagged "5", sets the badge count.
	 */
	private void getWddb() {
		handler = new Handler(this);
		new GetLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/queryQs.do?"
						+ ticket, "5");
	}

	/**
	 * Logs in for "byh" users: an inner object with a random 15-character num, a timestamp and
	 * MyApplication.mm is RSA-encrypted with MyApplication.publickey into the outer password
	 * field, which also carries its own random num and timestamp.
	 */
	private void byhLogin() {
		JSONObject jo = new JSONObject();
		try {
			JSONObject jo1 = new JSONObject();
			jo1.put("num", Util.getRandomString(15));
			jo1.put("username", MyApplication.mm);
			jo1.put("stamp", Util.getTimestamp(new Date(System
					.currentTimeMillis())));
			jo.put("num", Util.getRandomString(15));
			jo.put("service",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			jo.put("stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));
			jo.put("username", MyApplication.sjh);
			jo.put("password",
					RSANew.encryptByPublicKey(jo1.toString(), MyApplication.publickey));
			jo.put("loginType", "PWD");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		// Tag "7" routes the reply to the msg.what == 7 branch, which turns resultObj into a
		// "ticket=" fragment.
		new LoginRestLoader(handler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do",
						"7", jo.toString());
	}

	private void getXx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		// Session request on the shared httpClient, fetching up to 20 messages for the current
		// djxh.
		new RestSessionLoader(handler, httpClient).execute(
				"https://etax.zhejiang.chinatax.gov.cn/message/exmessager/getmsgs/bydjxh/"
						+ MyApplication.djxh + "/0/20.do", "12");
	}

	private void getYbdqylb() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		// Appends the current ticket, so a ticket reply must have arrived first.
		new GetLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?"
						+ ticket, "2");
	}

	private void getQylx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new RestLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/nsrxx/queryQylx/"
						+ MyApplication.djxh + ".do", "9");
	}

	private void qhqy() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		// Uses the same "7" tag as the login request, so its reply is handled by the code-7 branch
		// and the current doWhich.
		new GetLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/changeQyxx.do?djxh="
						+ MyApplication.djxh + "&" + ticket, "7");
	}

	private void getNsrhx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		// Session request on the shared httpClient, authenticated by the ticket fragment appended
		// after '?'.
		new GetSessionLoader(handler, httpClient)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/queryNsrhx.do?"
								+ ticket, "11");

	}

	/**
	 * lx is a query-string fragment taken from a code-8 reply and appended after pageNum=1.
	 */
	private void getDbsx(String lx) {
		handler = new Handler(this);
		new GetLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/swsx/queryDbrwApp.do?pageNum=1&"
						+ lx, "6");

	}

	private void getWdxx() {
		handler = new Handler(this);
		// Same message query as getXx but on another path and without the ".do" suffix.
		new RestSessionLoader(handler, httpClient)
				.execute("https://etax.zhejiang.chinatax.gov.cn/message/messager/getmsgs/bydjxh/"
						+ MyApplication.djxh + "/0/20", "5");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages with arg1 equal to 1 are handled; anything else falls through to return
		// false.
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				if (!doWhich.equals("wddb"))
					mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(result);
					if (json.optString("resultCode").equals("000000")) {
						ticket = json.optString("resultObj").split("[?]")[1];

						// When Util.doSwjgdm is true, the registration prompt replaces whichever
						// action doWhich asked for, including the background badge check.
						if (Util.doSwjgdm()) {
							if (btnMenu == null)
								btnMenu = new UIDialog(getActivity());
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView(
									"请重新确认您的自然人登记税务机关，以保证业务正常办理。");
							btnMenu.addButton("确定", new OnClickListener() {
								@Override
								public void onClick(View v) {
									btnMenu.dismiss();
									Intent i = new Intent();
									i.setClass(getActivity(), WebActivity.class);
									i.putExtra("title", "自然人登记");
									i.putExtra(
											"url",
											"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?"
													+ ticket);
									startActivity(i);
								}
							});
							btnMenu.show();
						} else {
							if (doWhich.equals("znds")) {
								Intent it = new Intent();
								it.setClass(getActivity(), WebBzActivity.class);
								it.putExtra("title", "智能导税");
								it.putExtra(
										"url",
										Util.addTicket(
												"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html",
												ticket));
								startActivity(it);
							} else if (doWhich.equals("wddb")) {
								getWddb();
							} else if (doWhich.equals("rmyy")) {
								// Items flagged "Y" require real-name status: without it the user
								// goes to YzmrzNewActivity with the plain URL and the ticket
								// passed separately instead of joined.
								if (rmyy.getSmrz().equals("Y")) {
									if (MyApplication.isSmrz) {
										Intent it = new Intent();
										it.setClass(getActivity(),
												WebActivity.class);
										it.putExtra("title", rmyy.getTitle());
										if (rmyy.getUrl().startsWith("https"))
											it.putExtra("url",
													Util.addTicket(
															rmyy.getUrl(),
															ticket));
										else
											it.putExtra("url",
													Util.addTicket(
															"https://etax.zhejiang.chinatax.gov.cn"
																	+ rmyy.getUrl(),
															ticket));
										it.putExtra("bz", rmyy.getBz());
										startActivity(it);
									} else {
										Intent it = new Intent();
										it.setClass(getActivity(),
												YzmrzNewActivity.class);
										it.putExtra("title", rmyy.getTitle());
										if (rmyy.getUrl().startsWith("https"))
											it.putExtra("url", rmyy.getUrl());
										else
											it.putExtra(
													"url",
													"https://etax.zhejiang.chinatax.gov.cn"
															+ rmyy.getUrl());
										it.putExtra("bz", rmyy.getBz());
										it.putExtra("ticket", ticket);
										startActivity(it);
									}
								} else {
									Intent it = new Intent();
									it.setClass(getActivity(),
											WebActivity.class);
									it.putExtra("title", rmyy.getTitle());
									if (rmyy.getUrl().startsWith("https"))
										it.putExtra("url",
												Util.addTicket(rmyy.getUrl(),
														ticket));
									else
										it.putExtra(
												"url",
												Util.addTicket(
														"https://etax.zhejiang.chinatax.gov.cn"
																+ rmyy.getUrl(),
														ticket));
									it.putExtra("bz", rmyy.getBz());
									startActivity(it);
								}
							} else if (doWhich.equals("fpsl")) {
								if (MyApplication.isSmrz) {
									Intent it = new Intent();
									it.setClass(getActivity(),
											FpMenuActivity.class);
									it.putExtra("title", "发票申领");
									it.putExtra("title1", "发票申领");
									it.putExtra("title2", "发票申领查询");
									it.putExtra(
											"url1",
											"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
									it.putExtra(
											"url2",
											"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
									startActivity(it);
								} else {
									Intent it = new Intent();
									it.setClass(getActivity(),
											YzmrzActivity.class);
									it.putExtra("title", "发票申领");
									startActivity(it);
								}
							} else if (doWhich.equals("yjlsb")) {
								Intent it = new Intent();
								it.setClass(getActivity(), WebActivity.class);
								it.putExtra("title", "一键零申报");
								it.putExtra(
										"url",
										Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
								startActivity(it);
							}
						}
					} else {
						// Any result code other than "000000" shows the server's resultMsg and
						// runs no action.
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			// Code 5 reply: the number of entries in resultObj becomes the badge text; an empty
			// array leaves the badge as it was.
			if (msg.what == 5) {
				String result = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(result);
					if (json.optString("resultCode").equals("000000")) {
						JSONArray jsonarray = json.optJSONArray("resultObj");
						if (jsonarray.length() > 0) {
							_wddb_point.setVisibility(View.VISIBLE);
							_wddb_point.setText(jsonarray.length() + "");
						}
					} else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (msg.what == 7) {
				// Dismissed unconditionally, since both requests using this tag showed a progress
				// dialog.
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(result);
					if (json.optString("resultCode").equals("000000")) {
						// The "ticket=" prefix gives the same shape as the fragment taken from a
						// code-1 reply, so Util.addTicket receives one format from both paths.
						ticket = "ticket=" + json.optString("resultObj");
						if (doWhich.equals("znds")) {
							Intent it = new Intent();
							it.setClass(getActivity(), WebBzActivity.class);
							it.putExtra("title", "智能导税");
							it.putExtra(
									"url",
									Util.addTicket(
											"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html",
											ticket));
							startActivity(it);
						} else if (doWhich.equals("rmyy")) {
							Intent it = new Intent();
							it.setClass(getActivity(), WebActivity.class);
							it.putExtra("title", rmyy.getTitle());
							if (rmyy.getUrl().startsWith("https"))
								it.putExtra("url",
										Util.addTicket(rmyy.getUrl(), ticket));
							else
								it.putExtra(
										"url",
										Util.addTicket(
												"https://etax.zhejiang.chinatax.gov.cn"
														+ rmyy.getUrl(), ticket));
							it.putExtra("bz", rmyy.getBz());
							startActivity(it);
						} else if (doWhich.equals("fpsl")) {
							if (MyApplication.isSmrz) {
								Intent it = new Intent();
								it.setClass(getActivity(), FpMenuActivity.class);
								it.putExtra("title", "发票申领");
								it.putExtra("title1", "发票申领");
								it.putExtra("title2", "发票申领查询");
								it.putExtra("url1",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
								it.putExtra("url2",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
								startActivity(it);
							} else {
								Intent it = new Intent();
								it.setClass(getActivity(), YzmrzActivity.class);
								it.putExtra("title", "发票申领");
								startActivity(it);
							}
						} else if (doWhich.equals("yjlsb")) {
							Intent it = new Intent();
							it.setClass(getActivity(), WebActivity.class);
							it.putExtra("title", "一键零申报");
							it.putExtra(
									"url",
									Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
							startActivity(it);
						}
					} else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 8) {
				String result = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(result);
					if (json.optString("resultCode").equals("000000")) {
						// The query part of resultObj is forwarded as the filter for getDbsx.
						getDbsx(json.optString("resultObj").split("[?]")[1]);
					} else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
		}
		// Returning false tells the Handler the message was not fully consumed by this callback.
		return false;
	}

	/**
	 * On API 23 and above, a missing camera permission triggers a request for storage and camera
	 * permissions with request code 0 and the camera screen is not opened; the user has to start
	 * again after granting.
	 */
	private void requestPermission(Activity mActivity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(mActivity,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(mActivity, new String[] {
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA }, 0);
			} else {
				Intent i = new Intent();
				i.setClass(getActivity(), CamerTempActivity.class);
				// The result comes back to this fragment under ACTIVITY_ENCODE.
				startActivityForResult(i, ACTIVITY_ENCODE);
			}
		} else {
			Intent i = new Intent();
			i.setClass(getActivity(), CamerTempActivity.class);
			startActivityForResult(i, ACTIVITY_ENCODE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Not-logged-in users keep the grid built in onCreateView.
		if (!MyApplication.isLogin.equals("1"))
			return;
		// Rebuilds when the logged-in djxh differs from the one the grid was built for; on the
		// first resume djxh_temp is null, so the grid is built a second time right after
		// onCreateView.
		if (TextUtils.isEmpty(djxh_temp) || !djxh_temp.equals(MyApplication.djxh)) {
			setRmyy();
			djxh_temp = MyApplication.djxh;
		}
	}
}
