/*
 * Builds the signed-in home screen: a list whose header shows the taxpayer profile, service
 * shortcuts and two tabs (to-do items and messages), and whose footer holds a grid of up to eight
 * hot services. Every network call goes through a loader that posts to a Handler built on this
 * fragment, and handleMessage branches on the request code passed as the loader's second argument.
 * getTicket fetches a login ticket and records the pending action in doWhich, which the code 1
 * reply reads to decide what to open or request next. When signed in, onResume starts a chain:
 * to-do ticket, to-do list (6), profile ticket, profile (11), then messages (5) and unread counts
 * (12). The shared state is ticket, doWhich, list_type, the two cached lists and mData, which
 * MyAdapter renders.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.cx.BsznMenuActivity;
import com.zk.ydbsforzjgs.cx.SszccxActivity;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.home.DbsxActivity;
import com.zk.ydbsforzjgs.home.HomeDkfpActivity;
import com.zk.ydbsforzjgs.home.HomeGgActivity;
import com.zk.ydbsforzjgs.home.NsrhxActivity;
import com.zk.ydbsforzjgs.home.NsrhxGrActivity;
import com.zk.ydbsforzjgs.model.DbsxNewModel;
import com.zk.ydbsforzjgs.model.HxGrFrqyModel;
import com.zk.ydbsforzjgs.model.HxGrGrsbfModel;
import com.zk.ydbsforzjgs.model.HxGrSfModel;
import com.zk.ydbsforzjgs.model.HxGrTzqyModel;
import com.zk.ydbsforzjgs.model.HxHdqkModel;
import com.zk.ydbsforzjgs.model.HxQsModel;
import com.zk.ydbsforzjgs.model.HxWfwzModel;
import com.zk.ydbsforzjgs.model.HxWsbModel;
import com.zk.ydbsforzjgs.model.HxXydjModel;
import com.zk.ydbsforzjgs.model.ListModel;
import com.zk.ydbsforzjgs.model.MenuModel;
import com.zk.ydbsforzjgs.model.MenuNewModel;
import com.zk.ydbsforzjgs.model.NsrhxGrModel;
import com.zk.ydbsforzjgs.model.NsrhxModel;
import com.zk.ydbsforzjgs.model.WdxxModel;
import com.zk.ydbsforzjgs.ui.BannerFragment;
import com.zk.ydbsforzjgs.ui.DragGridView;
import com.zk.ydbsforzjgs.ui.Menu2Adapter;
import com.zk.ydbsforzjgs.ui.SwitchTextView;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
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
import com.zk.ydbsforzjgs.wo.WdxxNewActivity;
import com.zk.ydbsforzjgs.wo.WdxxxqActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeNew3Fragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code for CamerTempActivity, passed to startActivityForResult in requestPermission.
	 */
	public static final int ACTIVITY_ENCODE = 2;
	/**
	 * Replaced in onCreateView by the argument stored under the TITLE key, when arguments exist.
	 */
	String mTitle = "Default";
	String TITLE = "title";
	String TABLE = "menu_gg";

	/**
	 * Rows rendered by MyAdapter, each a map with the single key "sbxmmc"; getData rebuilds it
	 * from lt_dbsx or lt_wdxx according to list_type.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Scratch list that getData fills and returns, so after each rebuild it is the same object as
	 * mData.
	 */
	private List<Map<String, Object>> list;

	/**
	 * Holds convertView_top as its header and convertView_end as its footer, so adapter positions
	 * in its click listener are shifted by one.
	 */
	private ListView _list;

	private View convertView_top;
	private View convertView_end;

	private LinearLayout _login;

	// 个人信息
	private LinearLayout ll_qyxx;
	private TextView _qymc;
	private TextView _sh;
	private TextView _dz;
	private TextView _xydj;
	private TextView _nsrzt_hx;
	private LinearLayout ll_qsxx;
	private TextView _qsxx;
	private LinearLayout ll_wzxx;
	private TextView _wzxx;
	private LinearLayout ll_dtfx;
	private TextView _dtfx;
	private LinearLayout ll_xyts;
	private TextView _xyts;
	private LinearLayout ll_grxx;
	private TextView _grmc;
	private TextView _rgddw;
	private TextView _rfddbrdw;
	private TextView _grsbxx;
	private TextView _smbszzdw;

	/**
	 * Rotating message line in the header; onResume feeds it a one-item welcome list in the
	 * non-ticket paths.
	 */
	private SwitchTextView _message;
	
	// 首页菜单

	private LinearLayout _znds;
	private LinearLayout _ssxw;
	private LinearLayout _tzgg;
	private LinearLayout _ssfg;
	private RelativeLayout _dbsx;
	private TextView _dbsx_hd;
	private TextView _dbsx_tv;
	private View _dbsx_line;
	
	private RelativeLayout _xx;
	private TextView _xx_hd;
	private TextView _xx_tv;
	private View _xx_line;

	private TextView _more;
	private TextView _tx;

	/**
	 * Grid of hot services inside the footer, filled by setRmyy.
	 */
	private DragGridView _rmyy;
	private Menu2Adapter rmyyAdapter;
	/**
	 * Position indices 0..n-1 handed to Menu2Adapter next to the rmyys models.
	 */
	private List<Integer> data2s;
	/**
	 * Static, so every instance of this fragment shares it; setRmyy replaces it with a new list
	 * each time it runs.
	 */
	static List<MenuNewModel> rmyys;
	/**
	 * Entry tapped in the grid, kept until the ticket reply (code 1, doWhich "rmyy") opens its
	 * page.
	 */
	private MenuNewModel rmyy;

	private LinearLayout _swwpt;
	private LinearLayout _fpcx;
	private LinearLayout _ajnsr;
	private LinearLayout _nsrzg;
	private LinearLayout _nsrzt;
	private LinearLayout _bszn;

	private LinearLayout _ll_end;

	private LinearLayout _dtll;
	
	private LinearLayout _dlzc;

	private LinearLayout _fgcx;
	private LinearLayout _ssxxcx;
	
	private LinearLayout _nologin;
	
	private LinearLayout _yjjy;
	private LinearLayout _znhd;
	private LinearLayout _znkf;

	/**
	 * At most five to-do rows from the code 6 reply; reset on sign-out or when the account changes
	 * in onResume.
	 */
	private List<DbsxNewModel> lt_dbsx = new ArrayList<DbsxNewModel>();
	/**
	 * At most five message rows from the code 5 reply; shown when list_type is "xx".
	 */
	private List<WdxxModel> lt_wdxx = new ArrayList<WdxxModel>();

	/**
	 * Company profile: created by the code 11 reply and filled by the code 2 reply; it is null
	 * until then and is passed as the "model" extra when the company block is tapped.
	 */
	private NsrhxModel nsrhx;
	/**
	 * Person profile built in the code 11 reply for accounts whose zhlx is "g".
	 */
	private NsrhxGrModel nsrhxgr;

	private String tx;

	// 获取登录
	private String doWhich;
	/**
	 * Query fragment of the form "ticket=...", taken after the '?' of the code 1 reply or built by
	 * the code 10 reply; request builders append it after '?' or '&'.
	 */
	private String ticket;

	/**
	 * View id compared in the code 9 reply to choose between the two invoice checks and the
	 * zero-filing branch.
	 */
	private int bId;

	/**
	 * Full number of to-do rows the server returned; lt_dbsx keeps at most five, so this count is
	 * what onResume puts back on the badge.
	 */
	private int dbsx_count;

	/**
	 * The account the cached to-do and message rows belong to.
	 */
	private String dbsx_user;

	/**
	 * Incremented by each getSsxw call.
	 */
	private int step = 0;

	/**
	 * One client created per view and passed to every session loader (profile, messages, unread
	 * counts), so those requests share it.
	 */
	private HttpClient httpClient;

	private UIDialog btnMenu;

	/**
	 * Replaced with a new instance in the code 6 reply; other paths call notifyDataSetChanged on
	 * the current one.
	 */
	private MyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with a null parent, so layout params from the container are not
		// applied to the root.
		if (getArguments() != null) {
			mTitle = getArguments().getString(TITLE);
		}
		View view = inflater.inflate(R.layout.fragment_newhome, null);

		// In a proxy environment a toast is shown and the hosting activity is finished.
		if (MyApplication.isProxy) {
			Toast.makeText(getActivity(), "为安全起见，代理环境不能使用此软件！", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}

		httpClient = MyHttpClient.getNewHttpClient();

		_list = (ListView) view.findViewById(R.id.list);
		// The list is hidden while the header, footer and handlers are wired, and made visible
		// again just before the adapter is set.
		_list.setVisibility(View.GONE);
		_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Position 0 is the header, so data rows start at 1 and position - 1 indexes the
				// cached list; a tap on the first row gives index 0. The footer's position is size
				// + 1, which fails the bounds check and does nothing.
				if (position != 0) {
					// The tab decides which list the tapped row comes from; a to-do row opens only
					// if it has a URL.
					if (list_type.equals("db")) {
						if (position - 1 < lt_dbsx.size()
								&& !TextUtils.isEmpty(lt_dbsx.get(position - 1).getUrl())) {
							Intent intent = new Intent();
							intent.putExtra("title",
									lt_dbsx.get(position - 1).getTitle());

							// The row's relative path is prefixed with the portal host and the
							// current ticket is added by Util.addTicket.
							intent.putExtra(
									"url",
									Util.addTicket(
											"https://etax.zhejiang.chinatax.gov.cn"
													+ lt_dbsx.get(position - 1)
															.getUrl(), ticket));

							intent.setClass(getActivity(), WebActivity.class);
							startActivity(intent);
						}
					} else if (position - 1 < lt_wdxx.size()) {
						Intent intent = new Intent();
						// The message model is cast to Serializable to travel as an intent extra
						// to the detail screen.
						intent.putExtra("model", (Serializable) lt_wdxx.get(position - 1));
						intent.setClass(getActivity(), WdxxxqActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();

		// 加入用户信息
		convertView_top = layoutInflater.inflate(R.layout.item_sy_top_new3,
				null);
		// Header and footer are attached here, before setAdapter at the end of this method.
		_list.addHeaderView(convertView_top);

		convertView_end = layoutInflater.inflate(R.layout.item_sy_end_new, null);
		_list.addFooterView(convertView_end);
		
		// Must follow the footer inflation, because setRmyy looks up the grid inside
		// convertView_end.
		setRmyy();

		// A BannerFragment is added through the activity's fragment manager when none is there yet.
		// commit() is asynchronous, so the fragment attaches after this method returns.
		if (getActivity().getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
					.beginTransaction();
			BannerFragment bannerFragment = new BannerFragment();
			bannerFragment.setContent(getActivity());
			fragmentTransaction.add(R.id.frameLayout, bannerFragment);
			fragmentTransaction.commit();
		}
		
		// 消息轮播
		_message = (SwitchTextView) convertView_top.findViewById(R.id.message);
		_message.setOnClickListener(this);

		// 获取主页信息
		ll_qyxx = (LinearLayout) convertView_top.findViewById(R.id.ll_qyxx);
		// Opens the company profile screen with whatever nsrhx holds at tap time, which can be
		// null before the profile replies arrive.
		ll_qyxx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NsrhxActivity.class);
				intent.putExtra("model", nsrhx);
				startActivity(intent);

			}
		});
		_qymc = (TextView) convertView_top.findViewById(R.id.qymc);
		_sh = (TextView) convertView_top.findViewById(R.id.sh);
		_dz = (TextView) convertView_top.findViewById(R.id.dz);
		_xydj = (TextView) convertView_top.findViewById(R.id.xydj);
		_nsrzt_hx = (TextView) convertView_top.findViewById(R.id.nsrzt_hx);
		_qsxx = (TextView) convertView_top.findViewById(R.id.qsxx);
		ll_qsxx = (LinearLayout) convertView_top.findViewById(R.id.ll_qsxx);
		_wzxx = (TextView) convertView_top.findViewById(R.id.wzxx);
		ll_wzxx = (LinearLayout) convertView_top.findViewById(R.id.ll_wzxx);
		_dtfx = (TextView) convertView_top.findViewById(R.id.dtfx);
		ll_dtfx = (LinearLayout) convertView_top.findViewById(R.id.ll_dtfx);
		_xyts = (TextView) convertView_top.findViewById(R.id.xyts);
		ll_xyts = (LinearLayout) convertView_top.findViewById(R.id.ll_xyts);

		ll_grxx = (LinearLayout) convertView_top.findViewById(R.id.ll_grxx);
		// Same as the company block, but passes nsrhxgr, which is filled only for person accounts.
		ll_grxx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NsrhxGrActivity.class);
				intent.putExtra("model", nsrhxgr);
				startActivity(intent);

			}
		});
		_grmc = (TextView) convertView_top.findViewById(R.id.grmc);
		_rgddw = (TextView) convertView_top.findViewById(R.id.rgddw);
		_rfddbrdw = (TextView) convertView_top.findViewById(R.id.rfddbrdw);
		_grsbxx = (TextView) convertView_top.findViewById(R.id.grsbxx);
		_smbszzdw = (TextView) convertView_top.findViewById(R.id.smbszzdw);

		_znds = (LinearLayout) convertView_top.findViewById(R.id.znds);
		_znds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action is stored before the ticket request so the code 1 reply knows to open
				// the guide page with WebBzActivity.
				doWhich = "znds";
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/bind/queryKbd.do");
			}
		});

		_ssxw = (LinearLayout) convertView_top.findViewById(R.id.ssxw);
		_ssxw.setOnClickListener(this);
		_tzgg = (LinearLayout) convertView_top.findViewById(R.id.tzgg);
		_tzgg.setOnClickListener(this);
		_ssfg = (LinearLayout) convertView_top.findViewById(R.id.ssfg);
		_ssfg.setOnClickListener(this);

		_dbsx = (RelativeLayout) convertView_top.findViewById(R.id.dbsx);
		_dbsx.setOnClickListener(this);
		_xx = (RelativeLayout) convertView_top.findViewById(R.id.xx);
		_xx.setOnClickListener(this);

		_dbsx_hd = (TextView) convertView_top.findViewById(R.id.dbsx_hd);
		_xx_hd = (TextView) convertView_top.findViewById(R.id.xx_hd);
		_dbsx_line = convertView_top.findViewById(R.id.dbsx_line);
		_dbsx_tv = (TextView) convertView_top.findViewById(R.id.dbsx_tv);
		
		
		// The to-do tab label starts bold because list_type starts as "db"; the dbsx and xx cases
		// in onClick flip this styling.
		TextPaint tp=_dbsx_tv.getPaint(); 
		tp.setFakeBoldText(true);
		
		_xx_line = convertView_top.findViewById(R.id.xx_line);
		_xx_tv = (TextView) convertView_top.findViewById(R.id.xx_tv);

		_tx = (TextView) convertView_top.findViewById(R.id.tx);

		_tx.setVisibility(View.VISIBLE);

		// The footer's "more" link opens the full to-do or message screen depending on list_type.
		_more = (TextView) convertView_end.findViewById(R.id.more);
		_more.setOnClickListener(this);

		_znkf = (LinearLayout) convertView_top.findViewById(R.id.znkf);
		_znkf.setOnClickListener(this);
		_yjjy = (LinearLayout) convertView_top.findViewById(R.id.yjjy);
		_yjjy.setOnClickListener(this);
		_znhd = (LinearLayout) convertView_top.findViewById(R.id.znhd);
		_znhd.setOnClickListener(this);

		_swwpt = (LinearLayout) convertView_top.findViewById(R.id.swwpt);
		_swwpt.setOnClickListener(this);
		_fpcx = (LinearLayout) convertView_top.findViewById(R.id.fpcx);
		_fpcx.setOnClickListener(this);
		_dlzc = (LinearLayout) convertView_top.findViewById(R.id.dlzc);
		_dlzc.setOnClickListener(this);
		_ajnsr = (LinearLayout) convertView_top.findViewById(R.id.ajnsr);
		_ajnsr.setOnClickListener(this);
		_nsrzg = (LinearLayout) convertView_top.findViewById(R.id.nsrzg);
		_nsrzg.setOnClickListener(this);
		_nsrzt = (LinearLayout) convertView_top.findViewById(R.id.nsrzt);
		_nsrzt.setOnClickListener(this);
		_bszn = (LinearLayout) convertView_top.findViewById(R.id.bszn);
		_bszn.setOnClickListener(this);
		_dtll = (LinearLayout) convertView_top.findViewById(R.id.dtll);
		_dtll.setOnClickListener(this);
		_fgcx = (LinearLayout) convertView_top.findViewById(R.id.fgcx);
		_fgcx.setOnClickListener(this);
		_ssxxcx = (LinearLayout) convertView_top.findViewById(R.id.ssxxcx);
		_ssxxcx.setOnClickListener(this);

		_login = (LinearLayout) convertView_top.findViewById(R.id.login);
		_nologin = (LinearLayout) convertView_top.findViewById(R.id.nologin);
		_ll_end = (LinearLayout) convertView_end.findViewById(R.id.ll_end);

		_list.setVisibility(View.VISIBLE);

		// mData must exist before the adapter is set, because getCount reads mData.size().
		mData = getData();
		adapter = new MyAdapter(getActivity());
		_list.setAdapter(adapter);
		return view;
	}
	
	private void setRmyy() {
		// Builds up to eight hot-service entries from the JSON in MyApplication.menu_sy: title
		// from SWSX_MC, URL from SJ_DZ, note from MANUAL and a random drawable. If parsing throws,
		// the entries added so far are kept and the grid below is still built.
		rmyys = new ArrayList<MenuNewModel>();
		rmyys.clear();
		try {
			JSONObject menuObject = new JSONObject(MyApplication.menu_sy);
			JSONArray menu2s = menuObject
					.optJSONArray("resultObj");
			// Caps the grid at eight: a 12-entry array gives entries 0 to 7, a 5-entry array gives
			// all five.
			if (menu2s.length() > 8) {
				for (int i = 0; i < 8; i++) {
					MenuNewModel model = new MenuNewModel();
					model.setTitle(menu2s.optJSONObject(i).optString("SWSX_MC"));
					model.setImg(Util.getRanDrawable());
					model.setUrl(menu2s.optJSONObject(i).optString("SJ_DZ"));
					model.setBz(menu2s.optJSONObject(i).optString("MANUAL"));
					rmyys.add(model);
				}
			} else {
				for (int i = 0; i < menu2s.length(); i++) {
					MenuNewModel model = new MenuNewModel();
					model.setTitle(menu2s.optJSONObject(i).optString("SWSX_MC"));
					model.setImg(Util.getRanDrawable());
					model.setUrl(menu2s.optJSONObject(i).optString("SJ_DZ"));
					model.setBz(menu2s.optJSONObject(i).optString("MANUAL"));
					rmyys.add(model);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The grid size is set to the number of models before the adapter is attached.
		_rmyy = (DragGridView) convertView_end.findViewById(R.id.rmyy);
		_rmyy.setSize(rmyys.size());
		// One index per model, e.g. three models give [0, 1, 2].
		data2s = new ArrayList<Integer>();
		for (int i = 0; i < rmyys.size(); i++) {
			data2s.add(i);
		}
		rmyyAdapter = new Menu2Adapter(getActivity());
		rmyyAdapter.setDatas(data2s);
		rmyyAdapter.setView(rmyys);
		_rmyy.setAdapter(rmyyAdapter);

		_rmyy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// An absolute https URL is used as-is for the ticket's service; anything else is
				// treated as a path and prefixed with the portal host.
				rmyy = rmyys.get(position);
				doWhich = "rmyy";
				if (rmyys.get(position).getUrl().startsWith("https"))
					getTicket(rmyys.get(position).getUrl());
				else
					getTicket("https://etax.zhejiang.chinatax.gov.cn"
							+ rmyys.get(position).getUrl());
			}
		});

	}
	
	/**
	 * Caches the row's title view in the row's tag so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView title;
	}

	/**
	 * Either "db" (to-do tab) or "xx" (message tab); getData, the row click listener and the
	 * "more" link all read it.
	 */
	private String list_type = "db";

	// 获取待办任务
	private void getDbsx(String ticket) {
		// A new Handler on this fragment is created for each request; the reply comes back as code
		// 6, with the ticket fragment appended after "pageNum=1&".
		handler = new Handler(this);
		new GetLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/swsx/queryDbrwApp.do?pageNum=1&"
						+ ticket, "6");
	}

	/**
	 * Required override, left without work; loading is driven from onResume instead.
	 */
	@Override
	public void fetchData() {
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Both coordinates stay 0 in this method, so the hall-traffic page gets gx=0.0&gy=0.0
		// together with the office code.
		double[] locations = new double[] {0, 0};

		switch (v.getId()) {
		case R.id.dtll:
			intent = new Intent();
			double gpsx = locations[1];
			double gpsy = locations[0];
			String swjgdm = MyApplication.swjgdm;
			intent.putExtra("title", "大厅流量");
			intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx="
					+ gpsx + "&gy=" + gpsy + "&swjgdm=" + swjgdm);
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.bsll:
			// The appointment page gets bsrylb "2" when the account has no taxpayer id and "1"
			// when it has one.
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.jsdm.equals("byh")) {
					showToast("暂不支持当前用户办理，请切换其他用户！");
				} else {
					intent = new Intent();
					String bsrylb = TextUtils.isEmpty(MyApplication.nsrsbh) ? "2" : "1";
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "预约办税");
					intent.putExtra("url",
							"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_sjqh.html?sfzhm="
									+ MyApplication.sfz + "&sjhm=" + MyApplication.sjh
									+ "&nsrsbh=" + MyApplication.nsrsbh
									+ "&xm=" + MyApplication.xingm + "&bsrylb=" + bsrylb);
					startActivity(intent);
				}
			} else {
				showToast("请先注册登录！");
			}
			break;
		case R.id.fpdk:
			// Not signed in returns at once; otherwise a real-name-verified account goes to the
			// invoice screen and any other account to the verification screen titled for this
			// service.
			if (!MyApplication.isLogin.equals("1")) {
				showToast("请先注册登录！");
				return;
			}
			if (MyApplication.jsdm.equals("byh")) {
				showToast("暂不支持当前用户办理，请切换其他用户！");
			} else if (MyApplication.isSmrz) {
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
		case R.id.fply:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.zhlx.equals("g")) {
					showToast("自然人不能办理，请切换至企业或绑定企业");
				} else if (MyApplication.jsdm.equals("byh")) {
					showToast("暂不支持当前用户办理，请切换其他用户！");
				} else {
					// The invoice-request menu opens only after the ticket reply, where the
					// real-name check is made again under doWhich "fpsl".
					doWhich = "fpsl";
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
				}
			} else {
				showToast("请先注册登录！");
			}
			break;
		case R.id.gryw:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.zhlx.equals("g")) {
					// Person accounts get a fixed menu of eight services handed to
					// MenuListActivity as a ListModel; some URLs pass through Util.addParame and
					// some are used as given.
					intent = new Intent();
					ListModel model = new ListModel();

					MenuModel model1 = new MenuModel();
					model1.setTitle("车辆购置税");
					model1.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs");
					model1.setImg(R.drawable.clgzs);
					model.getList().add(model1);

					MenuModel model2 = new MenuModel();
					model2.setTitle("个人所得税开具");
					model2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grzmcx"));
					model2.setImg(R.drawable.txcxsq);
					model.getList().add(model2);

					MenuModel model3 = new MenuModel();
					model3.setTitle("授权(委托)划缴协议(适合个人)");
					model3.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grsfxy"));
					model3.setImg(R.drawable.swdj);
					model.getList().add(model3);

					MenuModel model4 = new MenuModel();
					model4.setTitle("普票代开");
					model4.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdk"));
					model4.setImg(R.drawable.ptfpdk);
					model.getList().add(model4);

					MenuModel model5 = new MenuModel();
					model5.setTitle("自然人信息采集");
					model5.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrxxcj"));
					model5.setImg(R.drawable.zrrxxcj);
					model.getList().add(model5);

					MenuModel model6 = new MenuModel();
					model6.setTitle("房地产交易申报");
					model6.setCls("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=fdcjysb");
					model6.setImg(R.drawable.fdcjysb);
					model.getList().add(model6);

					MenuModel model7 = new MenuModel();
					model7.setTitle("个人所得税申报");
					model7.setCls("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=grsdssb");
					model7.setImg(R.drawable.grsdssb);
					model.getList().add(model7);

					MenuModel model8 = new MenuModel();
					model8.setTitle("自然人登记修改");
					model8.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrdjxg");
					model8.setImg(R.drawable.zrsdjxg);
					model.getList().add(model8);

					intent.setClass(getActivity(), MenuListActivity.class);
					intent.putExtra("title", "个人业务");
					intent.putExtra("model", model);
					startActivity(intent);
				} else {
					showToast("企业不能办理，请切换至自然人");
				}
			} else {
				showToast("请先注册登录！");
			}
			break;
		case R.id.gszm:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.zhlx.equals("g")) {
					intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "个税证明");
					intent.putExtra("url",
							Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grzmcx"));
					startActivity(intent);
				} else {
					showToast("企业不能办理，请切换至自然人");
				}
			} else {
				showToast("请先注册登录！");
			}
			break;
		case R.id.sbzm:
			if (MyApplication.isLogin.equals("1")) {
				// Person accounts get the personal certificate page; other accounts, unless their
				// role is "byh", get the company page.
				if (MyApplication.zhlx.equals("g")) {
					intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "社保证明");
					intent.putExtra("url",
							Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbfjfzm"));
					startActivity(intent);
				} else if (MyApplication.jsdm.equals("byh")) {
					showToast("暂不支持当前用户办理，请切换其他用户！");
				} else {
					intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "社保证明");
					intent.putExtra("url",
							Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=qysbjfzm"));
					startActivity(intent);
				}
			} else {
				showToast("请先注册登录！");
			}
			break;
		case R.id.znkf:
			
			String pinType;
			String xm;
			// With no company name the person's name is sent with pinType "0"; otherwise the
			// company name with pinType "1".
			if (TextUtils.isEmpty(MyApplication.nsrmc)) {
				xm = MyApplication.xingm;
				pinType = "0";
			} else {
				xm = MyApplication.nsrmc;
				pinType = "1";
			}
			
			intent = new Intent();

			intent.putExtra("title", "智能客服");
			intent.putExtra("url", "https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=330000&campaignId=zjsw&senderId="
					 + MyApplication.djxh + "&senderNick=" + xm + "&fullName=" + xm
					 + "&mobile=" + MyApplication.sjh + "&pinType=" + pinType + "&pin=" + MyApplication.sfz + "&city="  + MyApplication.swjgdm);
			intent.setClass(getActivity(), WebddActivity.class);
			startActivity(intent);
			break;
		case R.id.yjjy:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.jsdm.equals("byh")) {
					showToast("暂不支持当前用户办理，请切换其他用户！");
				} else {
					// Each entry's cls holds an activity class name as a string for
					// MenuListActivity to open.
					ListModel model = new ListModel();

					MenuModel model1 = new MenuModel();
					model1.setTitle("我要建议");
					model1.setCls("com.zk.ydbsforzjgs.hd.FwtsActivity");
					model1.setImg(R.drawable.dkfp);

					model.getList().add(model1);
					MenuModel model2 = new MenuModel();
					model2.setTitle("我的建议");
					model2.setCls("com.zk.ydbsforzjgs.hd.WdzxActivity");
					model2.setImg(R.drawable.wsyj);
					model.getList().add(model2);
					intent = new Intent();
					intent.setClass(getActivity(), MenuListActivity.class);
					intent.putExtra("title", "意见建议");
					intent.putExtra("model", model);
					startActivity(intent);
				}
			} else {
				showToast("请先注册登录！");
			}
			break;
		case R.id.znhd:
			// The role check comes before the sign-in check, so a "byh" role is refused even when
			// signed out.
			if (MyApplication.jsdm.equals("byh")) {
				showToast("暂不支持当前用户办理，请切换其他用户！");
			} else {
				if (MyApplication.isLogin.equals("1")) {
					intent = new Intent();

					intent.putExtra("title", "征纳互动");
					
					String quertString = "";
					// Without a taxpayer id the id card number is sent as nsrsbh together with the
					// personal phone; names go through encode, the other values are appended
					// unencoded.
					if (TextUtils.isEmpty(MyApplication.nsrsbh)) {
						quertString = "?corpId=YOUR_CORP_ID&nsrsbh="
								+ MyApplication.sfz + "&sjhm="
								+ MyApplication.sjh + "&xm="
								+ encode(MyApplication.xingm)
								+ "&djxh=" + MyApplication.djxh + "&ssjgdm="
								+ MyApplication.swjgdm
								+ "&nsrmc=" + encode(MyApplication.xingm)
								;
					} else {
						quertString = "?corpId=YOUR_CORP_ID&nsrsbh="
								+ MyApplication.nsrsbh + "&sjhm="
								+ MyApplication.bsrySjhm + "&xm="
								+ encode(MyApplication.xingm)
								+ "&djxh=" + MyApplication.djxh + "&ssjgdm="
								+ MyApplication.swjgdm
								+ "&nsrmc=" + encode(MyApplication.nsrmc)
								;
					}

					intent.putExtra("url",
							"https://app.dingtax.cn/dsb/smpage/#/zjwsswj" + quertString);
					intent.setClass(getActivity(), WebddActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();

					intent.putExtra("title", "征纳互动");
					

					// Signed-out users get the same page with every parameter left empty.
					intent.putExtra("url",
							"https://app.dingtax.cn/dsb/smpage/#/zjwsswj"
							+ "?corpId=YOUR_CORP_ID&nsrsbh="
							+ "&sjhm="
							+ "&xm="
							+ "&djxh=" + "&ssjgdm="
							+ "&nsrmc=");
					intent.setClass(getActivity(), WebddActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.yjlsb:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.zhlx.equals("g")) {
					showToast("自然人不能办理，请切换至企业或绑定企业");
				} else {
					if (MyApplication.jsdm.equals("byh")) {
						showToast("暂不支持当前用户办理，请切换其他用户！");
					} else {
						// The action is stored first; getQylx's code 9 reply checks the enterprise
						// type before anything opens.
						doWhich = "yjlsb";
						getQylx();
					}
				}
			} else {
				showToast("请先注册登录！");
			}
			break;
		case R.id.ajnsr:
			intent = new Intent();

			intent.putExtra("title", "A级纳税人");
			intent.putExtra(
					"url",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;

		case R.id.nsrzg:
			intent = new Intent();

			intent.putExtra("title", "纳税人资格");
			intent.putExtra(
					"url",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ybnsrzgcx/app_ybnsrzgcx_ignore.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.nsrzt:
			intent = new Intent();

			intent.putExtra("title", "纳税人状态");
			intent.putExtra(
					"url",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/nsrztcx/app_nsrztcx_ignore.html");

			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.fpcx:
			intent = new Intent();
			intent.putExtra("title", "发票查询");
			intent.putExtra("url",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjfpyh/app/fp/fpzw/app_fpzw_ignore.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.bszn:
			intent = new Intent();
			intent.setClass(getActivity(), BsznMenuActivity.class);
			startActivity(intent);
			break;

		case R.id.sszcxc:
			intent = new Intent();
			intent.setClass(getActivity(), SszccxActivity.class);
			startActivity(intent);
			
			break;

		case R.id.fgcx:
			intent = new Intent();
			intent.putExtra("title", "法规查询");
			intent.putExtra("url",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/zcfg/zcfg_search.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.swwpt:
			intent = new Intent();
			intent.putExtra("title", "税务微平台");
			intent.putExtra("url",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/other/sswpt.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.tzgg:
			// A signed-in user with any role but "04" and a known tax office code gets the
			// three-level notice columns fetched by getTzgg; everyone else gets the single
			// provincial column with code 7551.
			if (!MyApplication.isLogin.equals("")
					&& !MyApplication.isLogin.equals("0")
					&& !MyApplication.jsdm.equals("04")
					&& !TextUtils.isEmpty(MyApplication.swjgdm)) {
				getTzgg();
			} else {
				intent = new Intent();
				intent.putExtra("dm1", "7551");
				intent.putExtra("tt1", "省局公告");
				intent.putExtra("title", "通知公告");
				intent.setClass(getActivity(), HomeGgActivity.class);
				startActivity(intent);
			}
			
			break;

		case R.id.ssfg:
			intent = new Intent();
			intent.putExtra("dm1", "8409");
			intent.putExtra("dm2", "8414");
			intent.putExtra("tt1", "总局文件");
			intent.putExtra("tt2", "省局文件");
			intent.putExtra("title", "税收法规");
			intent.setClass(getActivity(), HomeGgActivity.class);
			startActivity(intent);
			
			
			break;

		case R.id.ssxw:
			intent = new Intent();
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
		case R.id.message:
			if (MyApplication.isLogin.equals("1")) {
				intent = new Intent();
				intent.setClass(getActivity(), WdxxNewActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.dbsx:
			// Styles the to-do tab as selected and the message tab as unselected, then rebuilds
			// mData from lt_dbsx.
			_dbsx_tv.setTextColor(getActivity().getResources().getColor(
					R.color.sy_tab_select));
			TextPaint tp=_dbsx_tv.getPaint(); 
    		tp.setFakeBoldText(true);
			_dbsx_line.setVisibility(View.VISIBLE);

			_xx_tv.setTextColor(getActivity().getResources().getColor(
					R.color.sy_tab_unselect));
			TextPaint tp2 = _xx_tv.getPaint(); 
			tp2.setFakeBoldText(false);
			_xx_line.setVisibility(View.INVISIBLE);

			_more.setText("更多待办");
			list_type = "db";
			// Both branches rebuild the rows; the empty branch also shows the placeholder text.
			if(lt_dbsx.size()==0){
				_tx.setVisibility(View.VISIBLE);
				_tx.setText("暂无待办事项");
				mData = getData();
				adapter.notifyDataSetChanged();
			}else{
				// The list is rebuilt for the selected tab.
				mData = getData();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.xx:
			// Mirror of the to-do tab: styles the message tab as selected and rebuilds mData from
			// lt_wdxx.
			_dbsx_tv.setTextColor(getActivity().getResources().getColor(
					R.color.sy_tab_unselect));
			TextPaint tp1=_dbsx_tv.getPaint(); 
    		tp1.setFakeBoldText(false);
			
			_dbsx_line.setVisibility(View.INVISIBLE);

			_xx_tv.setTextColor(getActivity().getResources().getColor(
					R.color.sy_tab_select));
			TextPaint tp3 = _xx_tv.getPaint(); 
			tp3.setFakeBoldText(true);
			_xx_line.setVisibility(View.VISIBLE);

			_more.setText("更多消息");
			list_type = "xx";
			if(lt_wdxx.size()==0){
				_tx.setVisibility(View.VISIBLE);
				_tx.setText("暂无更多消息");
				mData = getData();
				adapter.notifyDataSetChanged();
			}else{
				mData = getData();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.sys:
			// Opens the camera screen, or first asks for permissions when the camera is not yet
			// granted.
			requestPermission(getActivity());
			break;
		case R.id.more:
			if (MyApplication.isLogin.equals("1")) {
				if(list_type.equals("db")){
					intent = new Intent();
					intent.setClass(getActivity(), DbsxActivity.class);
					startActivity(intent);
				}else{
					intent = new Intent();
					intent.setClass(getActivity(), WdxxNewActivity.class);
					startActivity(intent);
				}
			} else {
				showToast("请先注册登录！");
			}
			break;
		case R.id.dlzc:
			intent = new Intent();
			intent.putExtra("issy", true);
			intent.setClass(getActivity(), DlzcNewActivity.class);
			startActivity(intent);
			break;
		}
	}

	private String encode(String xm) {
		// Returns the UTF-8 URL-encoded value, or the empty string if the encoding throws.
		String xm1 = "";
		try {
			xm1 = URLEncoder.encode(xm, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return xm1;
	}

	private void getTzgg() {
		// Shows the progress dialog; the code 4 reply dismisses it after reading the column codes
		// for the user's tax office.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new RestLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX093/"
						+ MyApplication.swjgdm + ".do", "4");
	}

	@Override
	public boolean handleMessage(Message msg) {
		Intent intent;
		// Only replies with arg1 == 1 are handled; each block below matches the request code its
		// loader was started with.
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject resultObject = new JSONObject(result);
					if (resultObject.optString("resultCode").equals("000000")) {
						ticket = (resultObject.optString("resultObj")
								.split("[?]"))[1];
						// The pending action decides the next step: load to-do rows, load the
						// profile, or open a page for the tapped service.
						if (doWhich.equals("dbsx")) {
							getDbsx(ticket);
						} else if (doWhich.equals("bsrhx")) {
							getNsrhx();
						} else if (doWhich.equals("rmyy")) {
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", rmyy.getTitle());
							if (rmyy.getUrl().startsWith("https"))
								intent.putExtra("url",
										Util.addTicket(rmyy.getUrl(), ticket));
							else
								intent.putExtra(
										"url",
										Util.addTicket("https://etax.zhejiang.chinatax.gov.cn"
												+ rmyy.getUrl(), ticket));

							intent.putExtra("bz", rmyy.getBz());

							startActivity(intent);
						} else if (doWhich.equals("znds")) {
							intent = new Intent();
							intent.setClass(getActivity(), WebBzActivity.class);
							intent.putExtra("title", "智能导税");
							intent.putExtra(
									"url",
									Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html",
											ticket));

							startActivity(intent);
						} else if (doWhich.equals("fpsl")) {
							// Real-name verified accounts get a two-tab menu for requesting and
							// querying invoices; others go to verification first.
							if (MyApplication.isSmrz) {
								intent = new Intent();
								intent.setClass(getActivity(),
										FpMenuActivity.class);

								intent.putExtra("title", "发票申领");
								intent.putExtra("title1", "发票申领");
								intent.putExtra("title2", "发票申领查询");

								intent.putExtra(
										"url1",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
								intent.putExtra(
										"url2",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");

								startActivity(intent);
							} else {
								intent = new Intent();
								intent.setClass(getActivity(),
										YzmrzActivity.class);

								intent.putExtra("title", "发票申领");
								startActivity(intent);
							}

						} else if (doWhich.equals("yjlsb")) {
							intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "一键零申报");

							intent.putExtra(
									"url",
									Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
							startActivity(intent);
						}
					} else {
						showToast(resultObject.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			// Company profile reply: nsrInfo is parsed into the nsrhx created by the code 11
			// reply, the company block is shown instead of the person block, and the message
			// request follows.
			if (msg.what == 2) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {

					JSONObject resultObject = new JSONObject(result);
					if (resultObject.optString("resultCode").equals("000000")) {

						JSONObject nsrInfo = resultObject.optJSONObject(
								"resultObj").optJSONObject("nsrInfo");

						NsrhxActivity.parseNsrInfo(this.nsrhx, nsrInfo);
						// The credit grade label is set only when at least one grade record came
						// back; otherwise it keeps its previous text.
						if (this.nsrhx.getXydjs().size() > 0) {
							_xydj.setText(this.nsrhx.getXydj().getPjjg()
									+ "级纳税人");
						}

						ll_qyxx.setVisibility(View.VISIBLE);
						ll_grxx.setVisibility(View.GONE);

						_qymc.setText(this.nsrhx.getNsrmc());
						_sh.setText(this.nsrhx.getNsrsbh() + "  /  "
								+ Util.qylxCode2Str(this.nsrhx.getQylx()));
						_dz.setText(this.nsrhx.getDz());
						_nsrzt_hx.setText(Util
								.nsrztCode2Str(this.nsrhx.getNsrzt()));
						// Arrears and violation labels show record counts, e.g. two arrears
						// records give "2条".
						_qsxx.setText(this.nsrhx.getQss().size() + "条");
						_wzxx.setText(this.nsrhx.getWfwzs().size() + "条");

						_dtfx.setText("无");
						_xyts.setText("无");

						getWdxx();
					} else {
						showToast(resultObject.optString("resultMsg"));
					}

				} catch (JSONException e) {
					showToast("连接服务器失败！");
					e.printStackTrace();
				}
			}

			// Notice-column reply: each row's LMBZ of 1, 2 or 3 picks which column code LMBH it
			// supplies; YM comes from whichever level-2 or level-3 row was read last.
			if (msg.what == 4) {
				mProgress.dismiss();
				String result = msg.obj.toString();

				try {
					JSONObject resultObject = new JSONObject(result);
					if (resultObject.optString("resultCode").equals("000000")) {
						JSONArray lists = resultObject.optJSONObject("resultObj")
								.optJSONArray("JCXXZX093");
						String lmbh1 = "";
						String lmbh2 = "";
						String lmbh3 = "";
						String ym = "";
						// For rows [LMBZ 1, LMBH a], [LMBZ 2, LMBH b, YM x], [LMBZ 3, LMBH c, YM
						// y] the result is dm1=a, dm2=b, dm3=c, ym=y.
						for (int i = 0; i < lists.length(); i++) {
							if (lists.getJSONObject(i).optString("LMBZ")
									.equals("1")) {
								lmbh1 = lists.getJSONObject(i).optString("LMBH");
							} else if (lists.getJSONObject(i).optString("LMBZ")
									.equals("2")) {
								lmbh2 = lists.getJSONObject(i).optString("LMBH");
								ym = lists.getJSONObject(i).optString("YM");
							} else if (lists.getJSONObject(i).optString("LMBZ")
									.equals("3")) {
								lmbh3 = lists.getJSONObject(i).optString("LMBH");
								ym = lists.getJSONObject(i).optString("YM");
							}
						}
						
						intent = new Intent();
						intent.putExtra("dm1", lmbh1);
						intent.putExtra("dm2", lmbh2);
						intent.putExtra("dm3", lmbh3);
						intent.putExtra("ym", ym);
					
						intent.putExtra("tt1", "省局公告");
						intent.putExtra("tt2", "市局公告");
						intent.putExtra("tt3", "县局公告");
						intent.putExtra("title", "通知公告");
						intent.setClass(getActivity(), HomeGgActivity.class);
						startActivity(intent);
					} else {
						showToast(resultObject.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}

			// Message reply: lt_wdxx is always replaced, and filled only when djxh is non-empty
			// and the result code is accepted; it keeps the first five rows at most.
			if (msg.what == 5) {
				String result = msg.obj.toString();

				try {
					JSONObject resultObject = new JSONObject(result);

					lt_wdxx = new ArrayList<WdxxModel>();
					if (!TextUtils.isEmpty(MyApplication.djxh)) {
						if (resultObject.optString("resultCode").equals(
								"000000")) {
							JSONArray resultArray = resultObject
									.optJSONArray("resultObj");
							if (resultArray.length() > 5) {
								for (int i = 0; i < 5; i++) {
									WdxxModel model = new WdxxModel();
									model.setReadflag(resultArray
											.optJSONObject(i).optString(
													"readflag"));
									model.setMessageid(resultArray
											.optJSONObject(i).optString(
													"messageid"));
									model.setTitle(resultArray.optJSONObject(i)
											.optString("title"));
									model.setLink(resultArray.optJSONObject(i)
											.optString("link"));
									model.setSendtime(resultArray
											.optJSONObject(i)
											.optString("sendtime"));
									model.setContent(resultArray
											.optJSONObject(i).optString(
													"content"));
									lt_wdxx.add(model);
								}
							} else {
								for (int i = 0; i < resultArray.length(); i++) {
									WdxxModel model = new WdxxModel();
									model.setReadflag(resultArray
											.optJSONObject(i).optString(
													"readflag"));
									model.setMessageid(resultArray
											.optJSONObject(i).optString(
													"messageid"));
									model.setTitle(resultArray.optJSONObject(i)
											.optString("title"));
									model.setLink(resultArray.optJSONObject(i)
											.optString("link"));
									model.setSendtime(resultArray
											.optJSONObject(i)
											.optString("sendtime"));
									model.setContent(resultArray
											.optJSONObject(i).optString(
													"content"));
									lt_wdxx.add(model);
								}
							}
						}
					}

					// Unread counts are requested next whatever the result code was; only a JSON
					// parse failure stops the chain here.
					getXx();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

			}

			// To-do reply: the badge shows the full count while lt_dbsx keeps the first five rows,
			// TITLE as the title and CONTENT as the URL; e.g. eight rows give badge "8" and five
			// list rows.
			if (msg.what == 6) {
				String result = msg.obj.toString();

				try {
					JSONObject resultObject = new JSONObject(result);
					JSONArray resultArray  = resultObject.optJSONArray("resultObj");
					if (resultObject.optString("resultCode").equals("000000")) {
						if(resultArray==null || resultArray.length()==0){
							_tx.setText("暂无待办事项！");
						}else{
							if (resultArray.length() > 0) {
								_dbsx_hd.setText(resultArray.length() + "");
								_dbsx_hd.setVisibility(View.VISIBLE);
								dbsx_count = resultArray.length();
								if (resultArray.length() > 5) {
									lt_dbsx = new ArrayList<DbsxNewModel>();
									for (int i = 0; i < 5; i++) {
										DbsxNewModel model = new DbsxNewModel();
										model.setTitle(resultArray
												.optJSONObject(i).optString(
														"TITLE"));
										model.setUrl(resultArray
												.optJSONObject(i).optString(
														"CONTENT"));

										lt_dbsx.add(model);

									}
								} else {
									lt_dbsx = new ArrayList<DbsxNewModel>();
									for (int i = 0; i < resultArray.length(); i++) {
										DbsxNewModel model = new DbsxNewModel();
										model.setTitle(resultArray
												.optJSONObject(i).optString(
														"TITLE"));
										model.setUrl(resultArray
												.optJSONObject(i).optString(
														"CONTENT"));

										lt_dbsx.add(model);
									}
								}
								// A new adapter is set instead of notifying the old one, after
								// mData is rebuilt from the new rows.
								_tx.setVisibility(View.GONE);
								mData = getData();
								adapter = new MyAdapter(getActivity());
								_list.setAdapter(adapter);
							} else {
								_tx.setText("暂无待办事项！");
								_dbsx_hd.setVisibility(View.GONE);
							}
						}
					
					}else{
						showToast(resultObject.optString("resultMsg"));
					}
					
					// The profile ticket is requested whether or not this reply succeeded,
					// continuing the chain started in onResume.
					doWhich = "bsrhx";
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/queryNsrhx.do");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Reply to the company-switch request in qhqy; on success the to-do list is reloaded
			// with the current ticket.
			if (msg.what == 7) {
				String result = msg.obj.toString();
				
				mProgress.dismiss();
				try {
					JSONObject resultObject = new JSONObject(result);
					if (resultObject.optString("resultCode").equals("000000")) {
						getDbsx(ticket);
					} else {
						showToast(resultObject.optString("resultMsg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showToast("切换企业失败！");
				}

			}

			// Here the ticket fragment is cut from the reply and passed straight to getDbsx
			// without being kept in the ticket field.
			if (msg.what == 8) {
				String result = msg.obj.toString();
				try {
					JSONObject resultObject = new JSONObject(result);
					if (resultObject.optString("resultCode").equals("000000")) {

						getDbsx((resultObject.optString("resultObj"))
								.split("[?]")[1]);

					} else {
						showToast(resultObject.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}


			// Enterprise-type reply from getQylx: QYLXDM 10 or 12 blocks both invoice branches;
			// every other branch proceeds only for 11 and otherwise shows a refusal toast.
			if (msg.what == 9) {
				mProgress.dismiss();
				String result = msg.obj.toString();

				try {
					JSONObject resultObject = new JSONObject(result);
					if (resultObject.optString("resultCode").equals("000000")) {
						String qylx = resultObject.optJSONObject("resultObj")
								.optString("QYLXDM");

						if (bId == R.id.zpdk) {
							if (qylx.equals("10") || qylx.equals("12")) {
								showToast("一般纳税人不能代开专用发票！");
							} else {
								getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
							}

						} else if (bId == R.id.ppdk) {
							if (qylx.equals("10") || qylx.equals("12")) {
								showToast("一般纳税人不能代开普通发票！");
							} else {
								intent = new Intent();
								intent.setClass(getActivity(),
										FpMenuActivity.class);

								intent.putExtra("title", "普票代开");
								intent.putExtra("title1", "普票代开");
								intent.putExtra("title2", "普票代开查询");

								intent.putExtra(
										"url1",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdk");
								intent.putExtra(
										"url2",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdkcx");

								startActivity(intent);
							}
						} else if (qylx.equals("11")) {
							if (bId == R.id.yjlsb) {
								intent = new Intent();
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", "一键零申报");

								intent.putExtra(
										"url",
										Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
								startActivity(intent);
							}
							// For type 11 a ticket is always requested afterwards, and its reply
							// is handled under whatever doWhich currently holds.
							getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
						} else {
							showToast("本模块只允许查账征收小规模纳税人使用！");
						}

					} else {
						showToast(resultObject.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			
			// Reply to byhLogin: the returned value is prefixed with "ticket=" so it has the same
			// shape as the fragment cut in the code 1 reply.
			if (msg.what == 10) {
				String result = msg.obj.toString();
				try {
					JSONObject resultObject = new JSONObject(result);
					if (resultObject.optString("resultCode").equals("000000")) {
						

						ticket = "ticket=" + resultObject.optString("resultObj");

						getDbsx(ticket);

					} else {
						showToast(resultObject.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// Profile reply. Person accounts (zhlx "g") get the person block, with defaults "无" or
			// "0条" that stay whenever a list is missing from the reply; company accounts parse
			// nsrhx and continue with the code 2 request.
			if (msg.what == 11) {
				mProgress.dismiss();
				String result = msg.obj.toString();

				try {
					JSONObject resultObject = new JSONObject(result);

					if (resultObject.optString("resultCode").equals("000000")) {
						if (MyApplication.zhlx.equals("g")) {
							nsrhxgr = new NsrhxGrModel();
							ll_qyxx.setVisibility(View.GONE);
							ll_grxx.setVisibility(View.VISIBLE);
							nsrhxgr.setXm(MyApplication.xingm);
							nsrhxgr.setSfz(MyApplication.sfz);
							_grmc.setText(MyApplication.xingm);
							_rgddw.setText("无");
							_rfddbrdw.setText("无");
							_smbszzdw.setText("无");
							_grsbxx.setText("0条");

							nsrhxgr = new NsrhxGrModel();
							nsrhxgr.setXm(MyApplication.xingm);
							nsrhxgr.setSfz(MyApplication.sfz);
							JSONObject returnObj = resultObject
									.optJSONObject("resultObj");

							// Each of the four person lists (tzqy, frqy, sfList, grsbf) is read
							// the same way: copy its rows into nsrhxgr, then show "无" when none
							// were added or the row count, e.g. three rows give "3条".
							JSONArray tzqys = returnObj.optJSONArray("tzqy");
							if (tzqys != null) {
								for (int i = 0; i < tzqys.length(); i++) {
									HxGrTzqyModel model = new HxGrTzqyModel();
									model.setNsrmc(tzqys.optJSONObject(i)
											.optString("NSRMC"));
									model.setNsrsbh(tzqys.optJSONObject(i)
											.optString("NSRSBH"));
									model.setTzbl(tzqys.optJSONObject(i)
											.optString("TZBL"));
									model.setTzje(tzqys.optJSONObject(i)
											.optString("TZJE"));
									nsrhxgr.getTzqys().add(model);
								}

								if (nsrhxgr.getTzqys() == null
										|| nsrhxgr.getTzqys().size() == 0) {
									_rgddw.setText("无");
								} else {
									_rgddw.setText(nsrhxgr.getTzqys().size()
											+ "条");
								}
							}

							JSONArray frqys = returnObj.optJSONArray("frqy");
							if (null!=frqys) {
								for (int i = 0; i < frqys.length(); i++) {
									HxGrFrqyModel model = new HxGrFrqyModel();
									model.setNsrmc(frqys.optJSONObject(i)
											.optString("NSRMC"));
									model.setNsrsbh(frqys.optJSONObject(i)
											.optString("NSRSBH"));
									model.setScjydz(frqys.optJSONObject(i)
											.optString("SCJYDZ"));
									nsrhxgr.getFrqys().add(model);
								}
								if (nsrhxgr.getFrqys() == null
										|| nsrhxgr.getFrqys().size() == 0) {
									_rfddbrdw.setText("无");
								} else {
									_rfddbrdw.setText(nsrhxgr.getFrqys().size()
											+ "条");
								}
							}

							JSONArray sfs = returnObj.optJSONArray("sfList");
							if (null!=sfs) {
								for (int i = 0; i < sfs.length(); i++) {
									HxGrSfModel model = new HxGrSfModel();
									model.setNsrmc(sfs.optJSONObject(i)
											.optString("NSRMC"));
									model.setNsrsbh(sfs.optJSONObject(i)
											.optString("NSRSBH"));
									model.setScjydz(sfs.optJSONObject(i)
											.optString("SCJYDZ"));
									nsrhxgr.getSfs().add(model);
								}
								if (nsrhxgr.getSfs() == null
										|| nsrhxgr.getSfs().size() == 0) {
									_smbszzdw.setText("无");
								} else {
									_smbszzdw.setText(nsrhxgr.getSfs()
											.size() + "条");
								}
							}

							JSONArray grsbfs = returnObj.optJSONArray("grsbf");
							if (null!=grsbfs) {
								for (int i = 0; i < grsbfs.length(); i++) {
									HxGrGrsbfModel model = new HxGrGrsbfModel();
									model.setNsrmc(grsbfs.optJSONObject(i)
											.optString("NSRMC"));
									model.setNsrsbh(grsbfs.optJSONObject(i)
											.optString("NSRSBH"));
									model.setScjydz(grsbfs.optJSONObject(i)
											.optString("SCJYDZ"));
									nsrhxgr.getGrsbs().add(model);
								}
								if (nsrhxgr.getGrsbs() == null
										|| nsrhxgr.getGrsbs().size() == 0) {
									_grsbxx.setText("0条");
								} else {
									_grsbxx.setText(nsrhxgr.getGrsbs().size()
											+ "条");
								}
							}

							// Person accounts go straight to messages; the company branch reaches
							// getWdxx only after its code 2 reply.
							getWdxx();

						} else {
							// Company branch. nsrhx is created here and must exist before the what
							// == 2 reply fills it in, which is why getYbdqylb is only called at
							// the end of this branch.
							this.nsrhx = NsrhxActivity.parseNsrhx(resultObject
									.optJSONObject("resultObj"));

							getYbdqylb();
						}
					} else {
						showToast(resultObject.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// Unread-count reply: the msginfo count of six message types (GT3_SWWS, yhzcts, sxsl,
			// zgytz, fptstx, qt) is summed into the message-tab badge.
			if (msg.what == 12) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {

					JSONObject resultObject = new JSONObject(result);
					if (resultObject.optString("resultCode").equals("000000")) {
						JSONArray lists = resultObject.optJSONArray("resultObj");
						
                        if(lists == null || lists.length() == 0){
                        	showToast("获取消息列表失败！");
                        } else {
							int xx_count = 0;
							// Rows of any other type add nothing; GT3_SWWS with count 2 plus qt
							// with count 3 gives 5.
							for (int i = 0; i < lists.length(); i++) {
								if (lists.optJSONObject(i).optString("type")
										.equals("GT3_SWWS"))
									xx_count += Integer.parseInt(lists
											.optJSONObject(i)
											.optJSONObject("msginfo")
											.optString("count"));

								if (lists.optJSONObject(i).optString("type")
										.equals("yhzcts")) {
									xx_count += Integer.parseInt(lists
											.optJSONObject(i)
											.optJSONObject("msginfo")
											.optString("count"));
								}
								
								if (lists.optJSONObject(i).optString("type")
										.equals("sxsl")) {
									xx_count += Integer.parseInt(lists
											.optJSONObject(i)
											.optJSONObject("msginfo")
											.optString("count"));
								}

								if (lists.optJSONObject(i).optString("type")
										.equals("zgytz")) {
									xx_count += Integer.parseInt(lists
											.optJSONObject(i)
											.optJSONObject("msginfo")
											.optString("count"));
								}

								if (lists.optJSONObject(i).optString("type")
										.equals("fptstx")) {
									xx_count += Integer.parseInt(lists
											.optJSONObject(i)
											.optJSONObject("msginfo")
											.optString("count"));
								}

								if (lists.optJSONObject(i).optString("type")
										.equals("qt")) {
									xx_count += Integer.parseInt(lists
											.optJSONObject(i)
											.optJSONObject("msginfo")
											.optString("count"));
								}
							}

							_xx_hd.setText(xx_count + "");
							// A total of zero hides the badge instead of showing "0".
							if (xx_count == 0) {
								_xx_hd.setVisibility(View.GONE);
							} else {
								_xx_hd.setVisibility(View.VISIBLE);
							}
                        }
					} else {
						showToast(resultObject.optString("resultMsg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	// 权限
	private void requestPermission(Activity activity) {
		Intent intent;
		// From Android M, only the camera grant is checked; when it is missing, storage and camera
		// permissions are requested with code 0 and the camera screen is not opened on this tap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(activity,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[] {
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA }, 0);
			} else {
				intent = new Intent();
				intent.setClass(getActivity(), CamerTempActivity.class);
				startActivityForResult(intent, ACTIVITY_ENCODE);
			}
		} else {
			intent = new Intent();
			intent.setClass(getActivity(), CamerTempActivity.class);
			startActivityForResult(intent, ACTIVITY_ENCODE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When not signed in, the signed-in block and footer are hidden, the cached lists are
		// dropped and the list is rebuilt empty.
		if (!MyApplication.isLogin.equals("1")) {

			_login.setVisibility(View.GONE);
			_nologin.setVisibility(View.VISIBLE);
			_ll_end.setVisibility(View.GONE);

			lt_dbsx = new ArrayList<DbsxNewModel>();
			lt_wdxx = new ArrayList<WdxxModel>();
			dbsx_user = null;
			_dbsx_hd.setVisibility(View.GONE);
			mData = getData();
			adapter.notifyDataSetChanged();
		} else {
			_login.setVisibility(View.VISIBLE);
			_nologin.setVisibility(View.GONE);
			_ll_end.setVisibility(View.VISIBLE);

			// Signed in: the hot-service grid is rebuilt from the current menu data on every
			// resume.
			setRmyy();

			doWhich = "bsrhx";

			// Key for whose rows are cached: phone number and registration number joined by "|",
			// e.g. "A|1". A different key drops both lists and hides the badge so another
			// account's rows are never shown.
			String user = MyApplication.sjh + "|" + MyApplication.djxh;
			if (!user.equals(dbsx_user)) {
				lt_dbsx = new ArrayList<DbsxNewModel>();
				lt_wdxx = new ArrayList<WdxxModel>();
				dbsx_user = user;
				_dbsx_hd.setVisibility(View.GONE);
				mData = getData();
				adapter.notifyDataSetChanged();
			}

			// With to-do rows still cached, the badge is restored from dbsx_count and the to-do
			// request is skipped; the chain starts at the profile ticket.
			if (lt_dbsx.size() > 0) {
				_tx.setVisibility(View.GONE);
				_dbsx_hd.setText(dbsx_count + "");
				_dbsx_hd.setVisibility(View.VISIBLE);

				if (MyApplication.isLogin.equals("1")) {
					doWhich = "bsrhx";
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/queryNsrhx.do");
				} else {
					List<String> broadMsgs = new ArrayList<String>();
					broadMsgs.add("欢迎使用浙江税务APP");
					_message.reset();
					_message.startPlay(broadMsgs);
				}
			} else {
				if (MyApplication.isLogin.equals("1")) {
					// With no cached rows, a "byh" role gets its ticket through byhLogin (reply
					// 10); other roles use getTicket with doWhich "dbsx"; both lead on to getDbsx.
					if (MyApplication.jsdm.equals("byh")) {
						doWhich = "dbsx";
						byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do");
					} else {
						doWhich = "dbsx";
						getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do");
					}
				} else {

					List<String> broadMsgs = new ArrayList<String>();
					broadMsgs.add("欢迎使用浙江税务APP");
					_message.reset();
					_message.startPlay(broadMsgs);

					_tx.setText("暂无待办事项！");

				}
			}

		}
	}
	
	/**
	 * Renders mData as one title row per map; getItem and getItemId return placeholders because
	 * the click listener reads the cached lists by position instead.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated only when convertView is null, otherwise
			// the holder is taken back from its tag.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_dbsx, null);

				holder.title = (TextView) convertView
						.findViewById(R.id.title);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The text comes from the "sbxmmc" value joined with "", so any stored object is shown
			// by its string form.
			holder.title.setText(mData.get(position).get("sbxmmc") + "");
			return convertView;
		}
	}

	private List<Map<String, Object>> getData() {
		// A to-do row's text is its title and a message row's text is its content; an empty source
		// list gives an empty list and the adapter shows no rows.
		list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map;
		if(list_type.equals("db")){
			for (int i = 0; i < lt_dbsx.size(); i++) {
				map = new HashMap<String, Object>();
				map.put("sbxmmc", lt_dbsx.get(i).getTitle());
				list.add(map);
			}
		}else{
			for (int i = 0; i < lt_wdxx.size(); i++) {
				map = new HashMap<String, Object>();
				map.put("sbxmmc", lt_wdxx.get(i).getContent());
				list.add(map);
			}
		}
		

		return list;
	}

	private void getYbdqylb() {
		// Company profile details request with the current ticket after '?'; its reply is code 2,
		// which fills nsrhx.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new GetLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?"
				+ ticket, "2");
	}

	private void getQylx() {
		// Enterprise-type request keyed by djxh; its code 9 reply gates the zero-filing and
		// invoice paths.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new RestLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/nsrxx/queryQylx/"
						+ MyApplication.djxh + ".do", "9");
	}

	private void qhqy() {
		// Company-switch request for the current djxh with the ticket appended; its reply is code
		// 7.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new GetLoader(handler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/changeQyxx.do?djxh="
								+ MyApplication.djxh +

								"&" + ticket, "7");
	}

	private void getNsrhx() {
		// Profile request through the shared client with the ticket after '?'; its reply is code
		// 11.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new GetSessionLoader(handler, httpClient).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/queryNsrhx.do?"
				+ ticket, "11");
	}

	private void getSsxw(String dm) {
		// News feed request for the column code dm with an empty domain; the reply is posted with
		// code 3.
		step++;
		handler = new Handler(this);
		new GetLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjdzswjzcjk/tzgg/getRss.do?iColumn=" + dm
						+ "&domain=", "3");
	}

	private void getXx() {
		// Unread-count request for the first page of 20 by djxh; the code 12 reply dismisses this
		// progress dialog.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new RestSessionLoader(handler, httpClient).execute(
				"https://etax.zhejiang.chinatax.gov.cn/message/exmessager/getmsgs/bydjxh/"
						+ MyApplication.djxh + "/0/20.do", "12");
	}

	private void getWdxx() {
		// Message list request for the first 20 by djxh; no progress dialog is shown here, and the
		// code 5 reply chains into getXx.
		handler = new Handler(this);
		new RestSessionLoader(handler, httpClient)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/message/messager/getmsgs/bydjxh/"
								+ MyApplication.djxh + "/0/20", "5");
	}

	private void getTicket(String service) {
		// The progress dialog stays up until the code 1 reply; service is the page the ticket is
		// issued for, sent with the phone number as the user name.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new RestLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="
						+ MyApplication.sjh + "&service=" + service, "1");
	}

	private void byhLogin(String service) {
		// The password field is an RSA encryption, with MyApplication.publickey, of a JSON holding
		// a random 15-character num, MyApplication.mm and a timestamp. The outer JSON adds its own
		// num, the service, a timestamp, the phone number and loginType PWD. An exception is only
		// printed, so the request is still sent with whatever fields were set; its reply is code
		// 10.
		JSONObject param1 = new JSONObject();
		try {
			JSONObject pw = new JSONObject();
			pw.put("num", Util.getRandomString(15));
			pw.put("username", MyApplication.mm);
			pw.put("stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));

			param1.put("num", Util.getRandomString(15));
			param1.put("service", service);
			param1.put("stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));
			param1.put("username", MyApplication.sjh);
			param1.put("password",
					RSANew.encryptByPublicKey(pw.toString(),
							MyApplication.publickey));
			param1.put("loginType", "PWD");

		} catch (Exception e) {
			e.printStackTrace();
		}

		handler = new Handler(this);
		new LoginRestLoader(handler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do",
				"10", param1.toString());

	}

}
