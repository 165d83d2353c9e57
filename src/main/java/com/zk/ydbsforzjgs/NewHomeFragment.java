/*
 * Builds a home screen as one ListView: its header carries a banner, a scrolling message strip and
 * a set of service tiles, and its rows list pending filing items. In onClick, a tile click either
 * opens a screen directly or starts a background loader tagged with a number. Each loader's reply
 * comes back through handleMessage, which branches on msg.what and on the doWhich field set before
 * the request. The usual start-up chain is getTicket, then the ticket reply, then getDbsx, then
 * the to-do reply, then getWdxx to fill the message strip. The ticket and lt_dbsx fields carry
 * state from one step to the next.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.home.HomeDkfpActivity;
import com.zk.ydbsforzjgs.home.HomeGgActivity;
import com.zk.ydbsforzjgs.model.DbsxModel;
import com.zk.ydbsforzjgs.model.KbdqyListModel;
import com.zk.ydbsforzjgs.model.ListModel;
import com.zk.ydbsforzjgs.model.MenuModel;
import com.zk.ydbsforzjgs.ui.BannerFragment;
import com.zk.ydbsforzjgs.ui.SwitchTextView;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.LoginLoader;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zk.ydbsforzjgs.wo.WdxxNewActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CutPasteId")
public class NewHomeFragment extends BaseFragment implements OnClickListener {
	/**
	 * Header tiles; onCreateView registers this fragment as the click listener on each one, so
	 * onClick dispatches on their ids.
	 */
	private LinearLayout _yjlsb, _gszm, _sbzm, _bsll, _ssfg, _gryw, _znkf,
			_fpdk, _fply, _ssxw, _tzgg;
	private TextView _more, _tx;
	private SwitchTextView _message;
	private UIDialog btnMenu;
	/**
	 * doWhich is set before a ticket or enterprise request and read by the what 1 and what 2
	 * branches to choose the follow-up. ticket holds the query part of a ticket URL, for example
	 * "ticket=ABC", and is reused by getYbdqylb, qhqy and the what 7 branch.
	 */
	private String doWhich, ticket, tx;
	/**
	 * Rows shown by MyAdapter: one map per DbsxModel, under the single key "sbxmmc". getData
	 * rebuilds it whenever lt_dbsx changes.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Replaced in onCreateView by the argument stored under TITLE, if arguments exist.
	 */
	String mTitle = "Default";
	String TITLE = "title";
	String TABLE = "menu_gg";
	private ListView _list;
	/**
	 * Request code used when CamerTempActivity is started for a result.
	 */
	public static final int ACTIVITY_ENCODE = 2;
	private MyAdapter adapter;
	/**
	 * To-do items parsed from the what 6 reply. A non-empty reply replaces the whole list instead
	 * of appending to it.
	 */
	private List<DbsxModel> lt_dbsx = new ArrayList<>();
	/**
	 * bId is compared with tile ids in the what 9 branch. step is only incremented by getSsxw.
	 */
	private int bId, step = 0;
	/**
	 * Backing list that getData creates and returns, so after getData it is the same object as
	 * mData.
	 */
	private List<Map<String, Object>> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null)
			mTitle = getArguments().getString(TITLE);
		View v = inflater.inflate(R.layout.fragment_newhome, null);
		// When the proxy flag is set, a long toast is shown and the host activity is finished, but
		// the view is still built and returned below.
		if (MyApplication.isProxy) {
			Toast.makeText(getActivity(), "为安全起见，代理环境不能使用此软件！",
					Toast.LENGTH_LONG).show();
			getActivity().finish();
		}

		// The list stays hidden until the header, footer and adapter are in place (it is shown
		// again before setAdapter).
		_list = (ListView) v.findViewById(R.id.list);
		_list.setVisibility(View.GONE);
		_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
			}
		});
		// The header is added before setAdapter; older Android versions reject addHeaderView once
		// an adapter is set.
		View convertView_top = getActivity().getLayoutInflater().inflate(
				R.layout.item_sy_top_new, null);
		_list.addHeaderView(convertView_top);

		// The banner goes into R.id.frameLayout through the activity's fragment manager. commit()
		// runs the transaction asynchronously, not during this call.
		FragmentManager fm = getActivity().getSupportFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();

		BannerFragment bf = new BannerFragment();
		bf.setContent(getActivity());
		ft.replace(R.id.frameLayout, bf);
		ft.commit();
		_message = (SwitchTextView) convertView_top.findViewById(R.id.message);
		_message.setOnClickListener(this);
		_fpdk = (LinearLayout) convertView_top.findViewById(R.id.fpdk);
		_fpdk.setOnClickListener(this);
		_fply = (LinearLayout) convertView_top.findViewById(R.id.fply);
		_fply.setOnClickListener(this);

		_gszm = (LinearLayout) convertView_top.findViewById(R.id.gszm);
		_gszm.setOnClickListener(this);
		_bsll = (LinearLayout) convertView_top.findViewById(R.id.bsll);
		_bsll.setOnClickListener(this);
		_yjlsb = (LinearLayout) convertView_top.findViewById(R.id.yjlsb);
		_yjlsb.setOnClickListener(this);
		_sbzm = (LinearLayout) convertView_top.findViewById(R.id.sbzm);
		_sbzm.setOnClickListener(this);

		_gryw = (LinearLayout) convertView_top.findViewById(R.id.gryw);
		_gryw.setOnClickListener(this);
		_znkf = (LinearLayout) convertView_top.findViewById(R.id.znkf);
		_znkf.setOnClickListener(this);

		_ssxw = (LinearLayout) convertView_top.findViewById(R.id.ssxw);
		_ssxw.setOnClickListener(this);
		_tzgg = (LinearLayout) convertView_top.findViewById(R.id.tzgg);
		_tzgg.setOnClickListener(this);
		_ssfg = (LinearLayout) convertView_top.findViewById(R.id.ssfg);
		_ssfg.setOnClickListener(this);
		_tx = (TextView) convertView_top.findViewById(R.id.tx);
		_tx.setVisibility(View.VISIBLE);
		// The footer "more" link is added but hidden, so only the header and the to-do rows are
		// visible.
		View convertView = getActivity().getLayoutInflater().inflate(
				R.layout.item_more, null);
		_list.addFooterView(convertView);
		_more = (TextView) convertView.findViewById(R.id.more);
		_more.setOnClickListener(this);
		_more.setVisibility(View.GONE);
		_list.setVisibility(View.VISIBLE);
		// On a fresh instance lt_dbsx is empty, so the adapter starts with zero rows and the
		// header's placeholder text stays visible.
		mData = getData();
		adapter = new MyAdapter(getActivity());
		_list.setAdapter(adapter);

		// Items already held from an earlier reply skip the to-do request. A logged-in user still
		// refreshes the message strip.
		if (lt_dbsx.size() > 0) {
			_tx.setVisibility(View.GONE);
			if (MyApplication.isLogin.equals("1")) {
				getWdxx();
			} else {
				List<String> data = new ArrayList<String>();
				data.add("欢迎使用浙江税务APP");
				_message.startPlay(data);
			}
		} else {
			if (MyApplication.isLogin.equals("1")) {
				// A jsdm of "byh" logs in through byhLogin (tag 10) instead of getTicket (tag 1).
				// Both paths end in getDbsx with a ticket string.
				if(MyApplication.jsdm.equals("byh")){
					doWhich = "dbsx";
					byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do");
				}else{
				doWhich = "dbsx";
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do");
				}
			} else {
				// When logged out, there is no request: the strip shows one fixed welcome line and
				// the placeholder says there are no to-do items.
				List<String> data = new ArrayList<String>();
				data.add("欢迎使用浙江税务APP");
				_message.startPlay(data);
				_tx.setText("暂无待办事项！");
			}
		}

		return v;
	}

	/**
	 * Copies only each item's sbxmmc into a new map, in list order. An empty lt_dbsx gives an
	 * empty list, not null.
	 */
	private List<Map<String, Object>> getData() {
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lt_dbsx.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sbxmmc", lt_dbsx.get(i).getSbxmmc());
			list.add(map);
		}
		return list;
	}

	/**
	 * Caches the title view on each recycled row so getView skips findViewById on reuse.
	 */
	public final class ViewHolder {
		public TextView title;
	}

	/**
	 * Reads the mData field on every call, so a new mData only shows after a new adapter is set,
	 * as the what 6 branch does. ListView wraps this adapter, so the counts here exclude the
	 * header and footer.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Inflates and tags a row only when ListView offers no recycled view; otherwise it reuses
		 * the holder stored in the tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_dbsx, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// String concatenation turns a missing value into the text "null" instead of throwing.
			holder.title.setText(mData.get(position).get("sbxmmc") + "");

			return convertView;
		}
	}

	/**
	 * Guards are checked in a fixed order for most tiles: login (isLogin "1"), then account type
	 * (zhlx), then jsdm "byh". Each failed guard ends in a toast, with no navigation.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// Opens the camera screen, or asks for permissions first; see requestPermission.
		case R.id.sys:
			requestPermission(getActivity());
			break;
		case R.id.yjlsb:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.zhlx.equals("g")) {
					showToast("自然人不能办理，请切换至企业或绑定企业");
				} else {
					if(MyApplication.jsdm.equals("byh")){
						showToast("暂不支持当前用户办理，请切换其他用户！");
					}else{
					// doWhich must be set before getQylx, because the later ticket reply (what 1)
					// reads it to open the zero-filing page.
					doWhich = "yjlsb";
					getQylx();
				}}
			} else {
				showToast("请先注册登录！");
			}
			break;
		// Opens the announcement list with two fixed columns; no login is needed.
		case R.id.ssfg:
			Intent intent_ssfg = new Intent();
			intent_ssfg.putExtra("dm1", "8409");
			intent_ssfg.putExtra("dm2", "8414");
			intent_ssfg.putExtra("tt1", "总局文件");
			intent_ssfg.putExtra("tt2", "省局文件");
			intent_ssfg.putExtra("title", "税收法规");
			intent_ssfg.setClass(getActivity(), HomeGgActivity.class);
			startActivity(intent_ssfg);
			break;
		case R.id.znkf:
			// With an empty nsrmc, the personal name xingm is sent with pinType "0"; otherwise
			// nsrmc is sent with pinType "1". The account fields are joined into the query string
			// as they are.
			String name,pinType;
			if(TextUtils.isEmpty(MyApplication.nsrmc)){
				name = MyApplication.xingm;
				pinType = "0";
			}else{
				name = MyApplication.nsrmc;
				pinType = "1";
			}
			Intent znkf = new Intent();
			znkf.putExtra("title", "智能客服");
			znkf.putExtra("url", "https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=330000&campaignId=zjsw&senderId="+MyApplication.djxh+"&senderNick="+name+"&fullName="+name+"&mobile="+MyApplication.sjh+"&pinType="+pinType+"&pin="+MyApplication.sfz+"&city="+MyApplication.swjgdm);
			znkf.setClass(getActivity(), WebddActivity.class);
			startActivity(znkf);
			break;
		// Opens the message list only when logged in; otherwise the click does nothing.
		case R.id.message:
			if (MyApplication.isLogin.equals("1")) {
				Intent intent_wdxx = new Intent();
				intent_wdxx.setClass(getActivity(), WdxxNewActivity.class);
				startActivity(intent_wdxx);
			}
			break;
		case R.id.fpdk:
			if (!MyApplication.isLogin.equals("1")) {
				showToast("请先注册登录！");
			} else {
				if(MyApplication.jsdm.equals("byh")){
					showToast("暂不支持当前用户办理，请切换其他用户！");
				}else{
				// isSmrz chooses between the invoicing screen and YzmrzActivity, which receives
				// the tile title.
				if (MyApplication.isSmrz) {
					Intent intent_dk = new Intent();
					intent_dk.setClass(getActivity(), HomeDkfpActivity.class);
					startActivity(intent_dk);
				} else {
					Intent intent_dk = new Intent();
					intent_dk.setClass(getActivity(), YzmrzActivity.class);
					intent_dk.putExtra("title", "发票代开");
					startActivity(intent_dk);
				}}
			}
			break;
		case R.id.bsll:
			if (MyApplication.isLogin.equals("1")) {
				if(MyApplication.jsdm.equals("byh")){
					showToast("暂不支持当前用户办理，请切换其他用户！");
				}else{
				Intent bsll = new Intent();
				// bsrylb is "1" when nsrsbh is present and "2" when it is empty.
				String bsrylb = "1";
				if (TextUtils.isEmpty(MyApplication.nsrsbh))
					bsrylb = "2";
				bsll.setClass(getActivity(), WebActivity.class);
				bsll.putExtra("title", "预约办税");
				bsll.putExtra("url",
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_sjqh.html?sfzhm="
								+ MyApplication.sfz + "&sjhm="
								+ MyApplication.sjh + "&nsrsbh="
								+ MyApplication.nsrsbh + "&xm="
								+ MyApplication.xingm + "&bsrylb=" + bsrylb);
				startActivity(bsll);
			}
			}else{
				showToast("请先注册登录！");
			}
			break;
		case R.id.tzgg:
			// Logged-out users (isLogin "" or "0"), jsdm "04", or an empty swjgdm get one fixed
			// column. Everyone else triggers getTzgg, which looks up the columns for swjgdm.
			if(MyApplication.isLogin.equals("") || MyApplication.isLogin.equals("0") || MyApplication.jsdm.equals("04") || TextUtils.isEmpty(MyApplication.swjgdm)){
				Intent intent_tzgg = new Intent();
				intent_tzgg.putExtra("dm1", "7551");
				intent_tzgg.putExtra("tt1", "省局公告");
				intent_tzgg.putExtra("title", "通知公告");
				intent_tzgg.setClass(getActivity(), HomeGgActivity.class);
				startActivity(intent_tzgg);
			}else{
				getTzgg();
			}
			break;
		case R.id.ssxw:
			Intent intent_more = new Intent();
			intent_more.putExtra("dm1", "13226");
			intent_more.putExtra("dm2", "13230");
			intent_more.putExtra("dm3", "13229");
			intent_more.putExtra("tt1", "税务要闻");
			intent_more.putExtra("tt2", "媒体报道");
			intent_more.putExtra("tt3", "各地税讯");
			intent_more.putExtra("title", "税收新闻");
			intent_more.setClass(getActivity(), HomeGgActivity.class);
			startActivity(intent_more);
			break;
		case R.id.fply:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.zhlx.equals("g")) {
					showToast("自然人不能办理，请切换至企业或绑定企业");
				} else {
					if(MyApplication.jsdm.equals("byh")){
						showToast("暂不支持当前用户办理，请切换其他用户！");
					}else{
					// The fpsl flow skips the enterprise type check and asks for a ticket straight
					// away (tag 1).
					doWhich = "fpsl";
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
				}}
			} else {
				showToast("请先注册登录！");
			}
			break;
		// Only accounts with zhlx "g" may open this page; other types get a toast.
		case R.id.gszm:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.zhlx.equals("g")) {
					Intent gszm = new Intent();
					gszm.setClass(getActivity(), WebActivity.class);
					gszm.putExtra("title", "个税证明");
					gszm.putExtra(
							"url",
							Util.addParame("https://etax.zhejiang.chinatax.gov.cn/"
									+ "zjgfdzswj/app/login.html?page=grzmcx"));
					startActivity(gszm);
				} else {
					showToast("企业不能办理，请切换至自然人");
				}
			} else {
				showToast("请先注册登录！");
			}
			break;
		// zhlx "g" opens one page. Other account types, unless jsdm is "byh", open a different
		// page with the same title.
		case R.id.sbzm:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.zhlx.equals("g")) {
					Intent gszm = new Intent();
					gszm.setClass(getActivity(), WebActivity.class);
					gszm.putExtra("title", "社保证明");
					gszm.putExtra(
							"url",
							Util.addParame("https://etax.zhejiang.chinatax.gov.cn/"
									+ "zjgfdzswj/app/login.html?page=sbfjfzm"));
					startActivity(gszm);
				} else {
					if(MyApplication.jsdm.equals("byh")){
						showToast("暂不支持当前用户办理，请切换其他用户！");
					}else{
					Intent gszm = new Intent();
					gszm.setClass(getActivity(), WebActivity.class);
					gszm.putExtra("title", "社保证明");
					gszm.putExtra(
							"url",
							Util.addParame("https://etax.zhejiang.chinatax.gov.cn/"
									+ "zjgfdzswj/app/login.html?page=qysbjfzm"));
					startActivity(gszm);
				}}
			} else {
				showToast("请先注册登录！");
			}
			break;
		// Builds a menu of eight MenuModel entries for zhlx "g" accounts. Some URLs go through
		// Util.addParame and others are used as they are.
		case R.id.gryw:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.zhlx.equals("g")) {
					Intent gryw = new Intent();
					ListModel listModel = new ListModel();
					MenuModel model=null;

					model = new MenuModel();
					model.setTitle("车辆购置税");
					model.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs");
					model.setImg(R.drawable.clgzs);
					listModel.getList().add(model);

					model = new MenuModel();
					model.setTitle("个人所得税开具");
					model.setCls(Util
							.addParame("https://etax.zhejiang.chinatax.gov.cn/"
									+ "zjgfdzswj/app/login.html?page=grzmcx"));
					model.setImg(R.drawable.txcxsq);
					listModel.getList().add(model);

					model = new MenuModel();
					model.setTitle("授权(委托)划缴协议(适合个人)");
					model.setCls(Util
							.addParame("https://etax.zhejiang.chinatax.gov.cn/"
									+ "zjgfdzswj/app/login.html?page=grsfxy"));
					model.setImg(R.drawable.swdj);
					listModel.getList().add(model);

					model = new MenuModel();
					model.setTitle("普票代开");
					model.setCls(Util
							.addParame("https://etax.zhejiang.chinatax.gov.cn/"
									+ "zjgfdzswj/app/login.html?page=ppdk"));
					model.setImg(R.drawable.ptfpdk);
					listModel.getList().add(model);

					model = new MenuModel();
					model.setTitle("自然人信息采集");
					model.setCls(Util
							.addParame("https://etax.zhejiang.chinatax.gov.cn/"
									+ "zjgfdzswj/app/login.html?page=zrrxxcj"));
					model.setImg(R.drawable.zrrxxcj);
					listModel.getList().add(model);

					model = new MenuModel();
					model.setTitle("房地产交易申报");
					model.setCls("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=fdcjysb");
					model.setImg(R.drawable.fdcjysb);
					listModel.getList().add(model);

					model = new MenuModel();
					model.setTitle("个人所得税申报");
					model.setCls("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=grsdssb");
					model.setImg(R.drawable.grsdssb);
					listModel.getList().add(model);

					model = new MenuModel();
					model.setTitle("自然人登记修改");
					model.setCls("https://etax.zhejiang.chinatax.gov.cn/"
							+ "zjgfdzswj/app/login.html?page=zrrdjxg");
					model.setImg(R.drawable.zrsdjxg);
					listModel.getList().add(model);

					gryw.setClass(getActivity(), MenuListActivity.class);
					gryw.putExtra("title", "个人业务");
					// putExtra accepts ListModel here, so ListModel is Serializable or Parcelable.
					gryw.putExtra("model", listModel);
					startActivity(gryw);

				} else {
					showToast("企业不能办理，请切换至自然人");
				}
			} else {
				showToast("请先注册登录！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing to load here; loading starts in onCreateView.
	 */
	@Override
	public void fetchData() {
	}

	/**
	 * Tag 4. The progress dialog opened here is dismissed in the what 4 branch.
	 */
	private void getTzgg() {
		mProgress.progress("请稍等...", true);
		// Each request gives the inherited handler field a new Handler whose callback is this
		// fragment, created on the calling (main) thread.
		handler = new Handler(this);
		RestLoader loader = new RestLoader(handler);
		loader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX093/"
						+ MyApplication.swjgdm + ".do", "4" });
	}

	/**
	 * Requests a service ticket for url on behalf of user sjh (tag 1). The reply's resultObj is a
	 * URL whose query part becomes the ticket.
	 */
	private void getTicket(String url) {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader loader = new RestLoader(handler);
		loader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="
						+ MyApplication.sjh + "&service=" + url, "1" });
	}

	/**
	 * Sends the stored ticket as the whole query string of a GET request (tag 2).
	 */
	private void getYbdqylb() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetLoader loader = new GetLoader(handler);
		loader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?"
						+ ticket, "2" });
	}

	/**
	 * Looks up the enterprise type for djxh (tag 9), which the what 9 branch checks.
	 */
	private void getQylx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader loader = new RestLoader(handler);
		loader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/nsrxx/queryQylx/"
						+ MyApplication.djxh + ".do", "9" });
	}

	/**
	 * Switches the session to enterprise djxh using the stored ticket (tag 7). A successful reply
	 * reloads the to-do list.
	 */
	private void qhqy() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetLoader loader = new GetLoader(handler);
		loader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/changeQyxx.do?djxh="
						+ MyApplication.djxh + "&" + ticket, "7" });
	}

	/**
	 * Posts {"xmzslx":30}, wrapped by Util.getZydXml for the to-do service (tag 6). ticket must
	 * contain '=': for "ticket=ABC" the value passed is "ABC". No progress dialog is opened,
	 * because this also runs during start-up.
	 */
	private void getDbsx(String ticket) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("xmzslx", 30);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		handler = new Handler(this);
		LoginLoader loader = new LoginLoader(handler);
		loader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",
				Util.getZydXml(
						obj.toString(),
						"https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do",
						ticket.split("=")[1]), "6" });
	}

	@SuppressWarnings("unused")
	private void getSsxw(String dm) {
		step++;
		handler = new Handler(this);
		GetLoader loader = new GetLoader(handler);
		loader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjdzswjzcjk/tzgg/getRss.do?iColumn="
						+ dm + "&domain=", "3" });
	}

	/**
	 * Requests the first page of up to 20 messages for djxh (tag 5), without a progress dialog.
	 */
	private void getWdxx() {
		handler = new Handler(this);
		RestLoader loader = new RestLoader(handler);
		loader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/message/messager/getflagmsgs/bydjxh/"
						+ MyApplication.djxh + "/N/0/20", "5" });
	}
	/**
	 * The inner JSON (random num, username mm, timestamp) is RSA-encrypted with the embedded
	 * public key and sent as password. The outer JSON carries the target service, sjh and
	 * loginType.
	 */
	private void byhLogin(String url) {
		JSONObject obj = new JSONObject();
		try {
			JSONObject json = new JSONObject();
			json.put("num", Util.getRandomString(15));
			json.put("username", MyApplication.mm);
			json.put("stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));

			obj.put("num", Util.getRandomString(15));
			obj.put("service", url);
			obj.put("stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));
			obj.put("username", MyApplication.sjh);
			obj.put("password",
					RSANew.encryptByPublicKey(json.toString(),
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmljIi6pIJL8yfXnvg0MYkXFvCExKvZ/dSAdfOnfZKHsHGyVrct/z0sXdNQr5i+HWE8VFQud9TSGevOMD4zJbz433j3zNqH6gHlT0IUSs8wwu3ucAzJjMrt92789oCrJrbycomwwTj+sAhNdBxUPlw0dY853JEc7FCBDxRPd58twIDAQAB"));
			obj.put("loginType", "PWD");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		handler = new Handler(this);
		LoginRestLoader loader = new LoginRestLoader(handler);
		// For this loader the tag "10" comes second and the JSON body third.
		loader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do",
				"10",obj.toString()});
	}
	/**
	 * Only messages with arg1 equal to 1 are handled; any other arg1 falls straight through. Each
	 * what value matches the tag passed by one request method.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				mProgress.dismiss();
				// Reply to getTicket. A JSON parse failure shows a connection toast; a non-success
				// code shows the server's resultMsg.
				String xml = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(xml);
					if (obj.optString("resultCode").equals("000000")) {
						String result = obj.optString("resultObj");
						ticket = result.split("[?]")[1];
						if (doWhich.equals("dbsx")) {
							getDbsx(ticket);
						} else if (doWhich.equals("fpsl")) {
							// An fpsl flow goes to the two-tab invoice menu when isSmrz is set,
							// and to YzmrzActivity otherwise.
							if (MyApplication.isSmrz) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										FpMenuActivity.class);
								intent.putExtra("title", "发票申领");
								intent.putExtra("title1", "发票申领");
								intent.putExtra("title2", "发票申领查询");
								intent.putExtra(
										"url1",
										"https://etax.zhejiang.chinatax.gov.cn/"
												+ "zjgfdzswj/app/login.html?page=fpsl");
								intent.putExtra(
										"url2",
										"https://etax.zhejiang.chinatax.gov.cn/"
												+ "zjgfdzswj/app/login.html?page=fpslcx");
								startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										YzmrzActivity.class);
								intent.putExtra("title", "发票申领");
								startActivity(intent);
							}
						} else if (doWhich.equals("yjlsb")) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "一键零申报");
							intent.putExtra(
									"url",
									Util.addParame("https://etax.zhejiang.chinatax.gov.cn/"
											+ "zjgfdzswj/app/login.html?page=lsb"));
							startActivity(intent);
						}
					} else {
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			// Reply to getYbdqylb: checks that the current enterprise is still in the user's
			// authorised list.
			if (msg.what == 2) {
				mProgress.dismiss();
				String xml = msg.obj.toString();
				try {
					boolean isTrue = false;
					JSONObject obj = new JSONObject(xml);
					if (obj.optString("resultCode").equals("000000")) {
						JSONObject json = obj.optJSONObject("resultObj");
						JSONArray array = json.optJSONArray("nsrList");
						KbdqyListModel list = new KbdqyListModel();
						list.setXm(json.optString("XMING"));
						list.setSfz(json.optString("SFZJHM"));
						// Entries whose SFLX is "04" are skipped. A match needs both NSRSBH equal
						// to newnsrsbh and DJXH equal to djxh.
						for (int i = 0; i < array.length(); i++) {
							array.getJSONObject(i);
							if (!array.getJSONObject(i).optString("SFLX")
									.equals("04")) {
								if (MyApplication.newnsrsbh.equals(array
										.getJSONObject(i).optString("NSRSBH"))
										&& MyApplication.djxh.equals(array
												.getJSONObject(i).optString(
														"DJXH"))) {
									isTrue = true;
								}

							}
						}
						if (isTrue) {
							if (doWhich.equals("fpsl")) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										YzmrzActivity.class);
								intent.putExtra("title", "发票申领");
								startActivity(intent);
							} else if (doWhich.equals("yjlsb")) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										WebActivity.class);
								intent.putExtra("title", "一键零申报");
								intent.putExtra(
										"url",
										Util.addParame("https://etax.zhejiang.chinatax.gov.cn/"
												+ "zjgfdzswj/app/login.html?page=lsb"));
								startActivity(intent);
							}
						} else {
							// The dialog is created once and reused; reset runs before its title,
							// text and button are added again.
							if (btnMenu == null)
								btnMenu = new UIDialog(getActivity());
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("您的登记信息已修改或已解除授权，请切换其他企业或至电子税务局重新获取授权！");
							btnMenu.addButton("确定", new OnClickListener() {
								public void onClick(android.view.View v) {
									btnMenu.dismiss();
								}
							});
							btnMenu.show();

						}
					} else {
						showToast(obj.optString("resultMsg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			// Reply to getTzgg: each LMBZ of "1", "2" or "3" fills dm1, dm2 or dm3, and other
			// values are ignored. ym comes from whichever LMBZ "2" or "3" entry appears last.
			if (msg.what == 4) {
				mProgress.dismiss();
				String xml = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(xml);
					String dm1 = "", dm2 = "", dm3 = "", ym = "";
					if (obj.optString("resultCode").equals("000000")) {
						JSONObject json = obj.optJSONObject("resultObj");
						JSONArray array = json.optJSONArray("JCXXZX093");
						for (int i = 0; i < array.length(); i++) {
							if (array.getJSONObject(i).optString("LMBZ")
									.equals("1")) {
								dm1 = array.getJSONObject(i).optString("LMBH");
							} else if (array.getJSONObject(i).optString("LMBZ")
									.equals("2")) {
								dm2 = array.getJSONObject(i).optString("LMBH");
								ym = array.getJSONObject(i).optString("YM");
							} else if (array.getJSONObject(i).optString("LMBZ")
									.equals("3")) {
								dm3 = array.getJSONObject(i).optString("LMBH");
								ym = array.getJSONObject(i).optString("YM");
							}

						}

						// For example, entries {LMBZ 1, LMBH a} and {LMBZ 3, LMBH c, YM y} give
						// dm1 "a", dm2 "", dm3 "c" and ym "y". Empty codes are passed on as they
						// are.
						Intent intent_more = new Intent();
						intent_more.putExtra("dm1", dm1);
						intent_more.putExtra("dm2", dm2);
						intent_more.putExtra("dm3", dm3);
						intent_more.putExtra("ym", ym);
						intent_more.putExtra("tt1", "省局公告");

						intent_more.putExtra("tt2", "市局公告");
						intent_more.putExtra("tt3", "县局公告");
						intent_more.putExtra("title", "通知公告");
						intent_more.setClass(getActivity(), HomeGgActivity.class);
						startActivity(intent_more);
					} else {
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			// Reply to getWdxx. An empty djxh shows the welcome line whatever the reply says; a
			// non-success code leaves the strip unchanged.
			if (msg.what == 5) {
				String xml = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(xml);
					if (TextUtils.isEmpty(MyApplication.djxh)) {
						List<String> data = new ArrayList<String>();
						data.add("欢迎使用浙江税务APP");
						_message.startPlay(data);
					} else {
						if (obj.optString("resultCode").equals("000000")) {
							JSONArray array = obj.optJSONArray("resultObj");
							if (array.length() > 0) {
								List<String> data = new ArrayList<String>();
								// At most three messages are shown: seven messages give the first
								// three, and two give both.
								if (array.length() > 3) {
									for (int i = 0; i < 3; i++) {
										data.add(array.getJSONObject(i)
												.optString("content"));
									}
								} else {
									for (int i = 0; i < array.length(); i++) {
										data.add(array.getJSONObject(i)
												.optString("content"));
									}
								}

								_message.startPlay(data);
							} else {
								if (MyApplication.isLogin.equals("1")) {
									List<String> data = new ArrayList<String>();
									data.add("欢迎使用浙江税务APP");
									_message.startPlay(data);
								}
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The reply can arrive after the fragment has detached, so the branch stops when there
			// is no activity.
			if (msg.what == 6) {
				if (getActivity() == null)
					return false;
				String xml = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(xml);
					if (obj.optString("resultCode").equals("000000")) {
						if (obj.optJSONObject("resultObj") != null) {
							JSONArray array = obj.optJSONObject("resultObj")
									.optJSONArray("sbxmlist");
							if (array.length() > 0) {
								// sbjzrq is stored, but rows display only sbxmmc.
								lt_dbsx = new ArrayList<>();
								for (int i = 0; i < array.length(); i++) {
									DbsxModel model = new DbsxModel();
									model.setSbxmmc(array.optJSONObject(i)
											.optString("sbxmmc"));
									model.setSbjzrq(array.optJSONObject(i)
											.optString("sbjzrq"));
									lt_dbsx.add(model);
								}
								_tx.setVisibility(View.GONE);
								mData = getData();
								// A new adapter is set because MyAdapter reads mData, which
								// getData has just replaced.
								adapter = new MyAdapter(getActivity());
								_list.setAdapter(adapter);
							} else {
								_tx.setText("暂无待办事项！");
							}
						} else {
							_tx.setText("暂无待办事项！");
							// A missing resultObj returns early, so getWdxx is not called and the
							// message strip is not filled.
							return false;
						}

					} else {
						showToast(obj.optString("resultMsg"));
					}
					// Reached after a non-empty list, an empty list or a non-success code, so the
					// message strip still loads.
					getWdxx();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Reply to qhqy: after a successful switch, the to-dos are reloaded with the stored
			// ticket.
			if (msg.what == 7) {
				String xml = msg.obj.toString();
				mProgress.dismiss();
				try {
					JSONObject obj = new JSONObject(xml);
					if (obj.optString("resultCode").equals("000000")) {
						getDbsx(ticket);
					} else {
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("切换企业失败！");
				}
			}
			// Parses a ticket the same way as what 1, but keeps it in a local variable, so the
			// ticket field is not updated.
			if (msg.what == 8) {
				String xml = msg.obj.toString();

				try {
					JSONObject obj = new JSONObject(xml);
					if (obj.optString("resultCode").equals("000000")) {
						String result = obj.optString("resultObj");
						String ticket = result.split("[?]")[1];
						getDbsx(ticket);
					} else {
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			// Reply to getQylx. The special-invoice and normal-invoice tiles (zpdk, ppdk) refuse
			// QYLXDM "10" and "12". Every other bId is allowed only with "11".
			if (msg.what == 9) {
				mProgress.dismiss();
				String xml = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(xml);
					if (obj.optString("resultCode").equals("000000")) {
						JSONObject result = obj.optJSONObject("resultObj");
						String qylx = result.optString("QYLXDM");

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

								Intent intent = new Intent();
								intent.setClass(getActivity(),
										FpMenuActivity.class);
								intent.putExtra("title", "普票代开");
								intent.putExtra("title1", "普票代开");
								intent.putExtra("title2", "普票代开查询");
								intent.putExtra(
										"url1",
										"https://etax.zhejiang.chinatax.gov.cn/"
												+ "zjgfdzswj/app/login.html?page=ppdk");
								intent.putExtra(
										"url2",
										"https://etax.zhejiang.chinatax.gov.cn/"
												+ "zjgfdzswj/app/login.html?page=ppdkcx");
								startActivity(intent);
							}

						} else {
							// With "11", a yjlsb tile opens the zero-filing page here. getTicket
							// is then called for any bId, and its reply routes on doWhich.
							if (qylx.equals("11")) {
								if (bId == R.id.yjlsb) {
									Intent gszm = new Intent();
									gszm.setClass(getActivity(),
											WebActivity.class);
									gszm.putExtra("title", "一键零申报");
									gszm.putExtra(
											"url",
											Util.addParame("https://etax.zhejiang.chinatax.gov.cn/"
													+ "zjgfdzswj/app/login.html?page=lsb"));
									startActivity(gszm);
								}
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
			// Reply to byhLogin. resultObj gets the prefix "ticket=" so that getDbsx's split on
			// '=' recovers it: "abc" becomes "ticket=abc", and "abc" is passed.
			if (msg.what == 10) {
				String xml = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(xml);
					if (obj.optString("resultCode").equals("000000")) {
						String url = obj.optString("resultObj");
						ticket = "ticket=" + url;
						getDbsx(ticket);
					} else {
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
		}
		// Returns false in every case.
		return false;
	}

	/**
	 * From Android 6 on, only CAMERA is checked. If it is missing, storage and camera permissions
	 * are requested with code 0 and the camera is not opened, so the user must tap again once
	 * permission is granted.
	 */
	private void requestPermission(Activity context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(
						context,
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA }, 0);
			} else {
				Intent i = new Intent();
				i.setClass(getActivity(), CamerTempActivity.class);
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult with ACTIVITY_ENCODE.
				startActivityForResult(i, ACTIVITY_ENCODE);
			}
		} else {
			Intent i = new Intent();
			i.setClass(getActivity(), CamerTempActivity.class);
			startActivityForResult(i, ACTIVITY_ENCODE);
		}

	}
}
