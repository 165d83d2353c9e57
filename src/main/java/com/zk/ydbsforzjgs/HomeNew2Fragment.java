/*
 * Drives the home screen of a tax-service app: a ListView whose header holds the taxpayer profile
 * panels and shortcut tiles, whose rows show up to five pending tasks, and whose footer holds a
 * draggable grid of up to eight popular services. Network work runs through loader classes that
 * post replies to handleMessage, which branches on msg.what and often starts the next request, so
 * a refresh is a chain: ticket, pending tasks, a second ticket, the profile, then messages. The
 * field doWhich records what a ticket request is for and must be set before getTicket is called;
 * ticket holds the query string that later requests append. Clicks either open screens directly or
 * enter this same ticket chain.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zk.ydbsforzj.R;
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
 * Fragment that is also its own click listener and, through new Handler(this), the callback for
 * every loader reply, so all fields below are shared between onCreateView, onResume, onClick and
 * handleMessage.
 */
public class HomeNew2Fragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Request code passed to startActivityForResult when the camera screen is opened.
	 */
	public static final int ACTIVITY_ENCODE = 2;
	private ListView _list;
	private LinearLayout _ssxw,_tzgg,_ssfg,_znds;
	private SwitchTextView _message;
	private TextView _tx,_more,_qymc,_sh,_dz;
	private TextView _xydj,_grmc,_rgddw,_rfddbrdw,_smbszzdw,_grsbxx;
	/**
	 * One client per created view, handed to GetSessionLoader and RestSessionLoader so the profile
	 * and message requests go through the same client instance.
	 */
	private HttpClient httpClient;
	/**
	 * Query string taken from the last ticket reply, e.g. "ticket=T1"; getDbsx, getYbdqylb, qhqy
	 * and getNsrhx append it to their URLs, so they only work after a ticket reply has arrived.
	 */
	private String ticket;
	/**
	 * One of "dbsx", "bsrhx", "rmyy", "znds", "fpsl" or "yjlsb"; the what==1 branch reads it to
	 * decide what to do with a fresh ticket. It is null until first set.
	 */
	private String doWhich;
	/**
	 * Pending tasks, capped at five by the what==6 branch; onResume checks its size to decide
	 * whether the task request can be skipped.
	 */
	private List<DbsxNewModel> lt_dbsx=new ArrayList<>();
	private LinearLayout ll_qyxx, ll_grxx, ll_qsxx, ll_wzxx, ll_dtfx, ll_xyts;
	private View convertView_top, convertView_end;
	private TextView _qsxx, _wzxx, _dtfx, _xyts;
	private TextView _nsrzt;
	/**
	 * Company profile created in the what==11 branch and completed in the what==2 branch; the
	 * company panel passes it to NsrhxActivity and it is null until the first load.
	 */
	private NsrhxModel nsrhx;
	/**
	 * Personal profile filled in the what==11 branch for personal accounts and passed to
	 * NsrhxGrActivity.
	 */
	private NsrhxGrModel nsrhxgr;
	private String tx;
	private DragGridView _rmyy;
	private Menu2Adapter rmyyAdapter;
	/**
	 * Positions 0..n-1 of the popular-service entries, given to the grid adapter together with
	 * rmyys.
	 */
	private List<Integer> data2s;
	private MenuNewModel rmyy;
	/**
	 * Static, so every instance of this fragment shares one list; each setRmyy call replaces it
	 * and the grid click reads it by position.
	 */
	static List<MenuNewModel> rmyys;
	private UIDialog btnMenu;
	/**
	 * Counts getSsxw calls.
	 */
	private int step=0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title from the arguments replaces the "Default" value of mTitle.
		if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }
		View view=inflater.inflate(R.layout.fragment_newhome, null);
		// On a proxy the activity is finished after a toast, but this method still goes on to
		// build and return the view.
		if(MyApplication.isProxy){
			Toast.makeText(getActivity(), "为安全起见，代理环境不能使用此软件！", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
		// The client is created before any loader runs, since getNsrhx and getWdxx pass it along.
		httpClient = MyHttpClient.getNewHttpClient();
		_list=(ListView) view.findViewById(R.id.list);
		_list.setVisibility(View.GONE);
		_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so task i sits at position i+1 and the footer at
				// size+1. Example with three tasks: the footer is at 4, 4-1=3 is not below 3, so
				// the click is ignored.
				if(position!=0&&position-1<lt_dbsx.size()){
					// Tasks without a URL open nothing; otherwise the relative CONTENT path is
					// joined to the site root and the current ticket is added.
					if(!TextUtils.isEmpty(lt_dbsx.get(position-1).getUrl())){
						Intent intent = new Intent();
		                intent.putExtra("title", lt_dbsx.get(position-1).getTitle());
		                intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn"+lt_dbsx.get(position-1).getUrl(),
		                		ticket));
		                intent.setClass(getActivity(), WebActivity.class);
		                startActivity(intent);
					}
				}
			}
		});

		// Header and footer are added before setAdapter on the list, which older Android ListView
		// versions require for headers and footers.
		convertView_top=getActivity().getLayoutInflater().inflate(R.layout.item_sy_top_new2, null);
		_list.addHeaderView(convertView_top);
		convertView_end=getActivity().getLayoutInflater().inflate(R.layout.item_sy_end_new, null);
		_list.addFooterView(convertView_end);
		// Must run after convertView_end is inflated, because setRmyy looks the grid up inside the
		// footer.
		setRmyy();

		// Each call to onCreateView replaces the BannerFragment in frameLayout.
		FragmentManager fm=getChildFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		BannerFragment bFragment=new BannerFragment();
		bFragment.setContent(getActivity());
		ft.replace(R.id.frameLayout, bFragment);
		ft.commit();

		_message=(SwitchTextView) convertView_top.findViewById(R.id.message);
		// The ticker opens the message list in onClick, but only for logged-in users.
		_message.setOnClickListener(this);

		ll_qyxx=(LinearLayout) convertView_top.findViewById(R.id.ll_qyxx);
		// Opens the company detail with nsrhx as the extra, which is still null if the profile has
		// not loaded yet.
		ll_qyxx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setClass(getActivity(), NsrhxActivity.class);
                intent.putExtra("model", nsrhx);
                startActivity(intent);
			}
		});
		_qymc=(TextView) convertView_top.findViewById(R.id.qymc);
		_sh=(TextView) convertView_top.findViewById(R.id.sh);
		_dz=(TextView) convertView_top.findViewById(R.id.dz);
		_xydj=(TextView) convertView_top.findViewById(R.id.xydj);
		_nsrzt=(TextView) convertView_top.findViewById(R.id.nsrzt);

		_qsxx=(TextView) convertView_top.findViewById(R.id.qsxx);
		ll_qsxx=(LinearLayout) convertView_top.findViewById(R.id.ll_qsxx);

		_wzxx=(TextView) convertView_top.findViewById(R.id.wzxx);
		ll_wzxx=(LinearLayout) convertView_top.findViewById(R.id.ll_wzxx);

		_dtfx=(TextView) convertView_top.findViewById(R.id.dtfx);
		ll_dtfx=(LinearLayout) convertView_top.findViewById(R.id.ll_dtfx);

		_xyts=(TextView) convertView_top.findViewById(R.id.xyts);
		ll_xyts=(LinearLayout) convertView_top.findViewById(R.id.ll_xyts);

		ll_grxx=(LinearLayout) convertView_top.findViewById(R.id.ll_grxx);
		// Opens the personal detail with nsrhxgr, filled only for personal accounts in the
		// what==11 branch.
		ll_grxx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setClass(getActivity(), NsrhxGrActivity.class);
                intent.putExtra("model", nsrhxgr);
                startActivity(intent);
			}
		});
		_grmc=(TextView) convertView_top.findViewById(R.id.grmc);
		_rgddw=(TextView) convertView_top.findViewById(R.id.rgddw);
		_rfddbrdw=(TextView) convertView_top.findViewById(R.id.rfddbrdw);
		_grsbxx=(TextView) convertView_top.findViewById(R.id.grsbxx);
		_smbszzdw=(TextView) convertView_top.findViewById(R.id.smbszzdw);

		_znds=(LinearLayout) convertView_top.findViewById(R.id.znds);
		_znds.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// doWhich is set first so the what==1 branch knows to open the guided-tax page
				// with the returned ticket.
				doWhich="znds";
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/bind/queryKbd.do");
			}
		});
		_ssxw=(LinearLayout) convertView_top.findViewById(R.id.ssxw);
		_ssxw.setOnClickListener(this);
		_tzgg=(LinearLayout) convertView_top.findViewById(R.id.tzgg);
		_tzgg.setOnClickListener(this);
		_ssfg=(LinearLayout) convertView_top.findViewById(R.id.ssfg);
		_ssfg.setOnClickListener(this);

		_tx=(TextView) convertView_top.findViewById(R.id.tx);
		// Placeholder text area; the what==6 branch hides it once tasks arrive or sets its
		// empty-list text.
		_tx.setVisibility(View.VISIBLE);

		_more=(TextView) convertView_end.findViewById(R.id.more);
		_more.setOnClickListener(this);

		// At this point lt_dbsx is still empty, so the adapter starts with zero rows; rows appear
		// after the what==6 branch rebuilds the adapter.
		_list.setVisibility(View.VISIBLE);
		mData = getData();
		adapter = new MyAdapter(getActivity());
		_list.setAdapter(adapter);
		return view;
	}

	/**
	 * Builds the popular-service grid from the cached menu JSON in MyApplication.menu_sy, keeping
	 * at most the first eight resultObj entries. If menu_sy is not valid JSON the exception is
	 * printed and the grid is set up with zero entries. It runs from onCreateView and again on
	 * every onResume.
	 */
	private void setRmyy(){
		rmyys=new ArrayList<>();
		rmyys.clear();
		try {
			JSONObject jo=new JSONObject(MyApplication.menu_sy);
			JSONArray data=jo.optJSONArray("resultObj");
			// Cap on grid entries: with 12 entries only indices 0..7 are read, with 5 entries all
			// five are read.
			if(data.length()>8){
				for(int i=0;i<8;i++){
					MenuNewModel m=new MenuNewModel();
					m.setTitle(data.optJSONObject(i).optString("SWSX_MC"));
					// Each rebuild takes a fresh icon from Util.getRanDrawable, so icons are not
					// tied to a service.
					m.setImg(Util.getRanDrawable());
					m.setUrl(data.optJSONObject(i).optString("SJ_DZ"));
					m.setBz(data.optJSONObject(i).optString("MANUAL"));
					rmyys.add(m);
				}
			}else{
				for(int i=0;i<data.length();i++){
					MenuNewModel m=new MenuNewModel();
					m.setTitle(data.optJSONObject(i).optString("SWSX_MC"));
					m.setImg(Util.getRanDrawable());
					m.setUrl(data.optJSONObject(i).optString("SJ_DZ"));
					m.setBz(data.optJSONObject(i).optString("MANUAL"));
					rmyys.add(m);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_rmyy=(DragGridView) convertView_end.findViewById(R.id.rmyy);
		// The grid is told its entry count before the adapter is attached.
		_rmyy.setSize(rmyys.size());
		data2s = new ArrayList<>();
		for(int i = 0; i < rmyys.size(); i++){
			data2s.add(i);
		}
		rmyyAdapter = new Menu2Adapter(getActivity());
		rmyyAdapter.setDatas(data2s);
		rmyyAdapter.setView(rmyys);
		_rmyy.setAdapter(rmyyAdapter);
		_rmyy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The chosen entry is kept in rmyy so the what==1 branch can read its title, URL
				// and MANUAL note once the ticket arrives; the entry's own URL is the ticket
				// service.
				rmyy=rmyys.get(position);
				doWhich="rmyy";
				getTicket("https://etax.zhejiang.chinatax.gov.cn"+rmyys.get(position).getUrl());
			}
		});
	}
	
	private List<Map<String, Object>> list;
	/**
	 * Maps each task title under the key "sbxmmc", the key MyAdapter.getView reads; the new list
	 * is stored in the list field and returned for mData.
	 */
	private List<Map<String, Object>> getData() {
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i <lt_dbsx.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sbxmmc", lt_dbsx.get(i).getTitle());
			list.add(map);
		}
		return list;
	}

	/**
	 * Left empty; this fragment loads its data from onResume instead.
	 */
	@Override
	public void fetchData() {
		
	}

	String mTitle = "Default";
	String TITLE = "title";
	String TABLE = "menu_gg";
	private MyAdapter adapter;
	private List<Map<String, Object>> mData;
	/**
	 * Selects the zpdk, ppdk or other path inside the what==9 branch.
	 */
	private int bId;
	/**
	 * Holds the row's title view in the row tag so a recycled row skips findViewById.
	 */
	public final class ViewHolder{
		public TextView title;
	}

	/**
	 * Row count follows mData; getItem returns null and getItemId 0, so the list click listener
	 * indexes lt_dbsx by position instead of asking the adapter.
	 */
	public class MyAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		public MyAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when ListView hands in no recycled view; otherwise the
			// holder from the tag is reused.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_dbsx, null);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Concatenating with "" turns the map's Object value into text.
			holder.title.setText(mData.get(position).get("sbxmmc")+"");
		
			return convertView;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message:
			// Logged-out taps on the ticker do nothing.
			if(MyApplication.isLogin.equals("1")){
				Intent intent = new Intent();
				intent.setClass(getActivity(), WdxxNewActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.more:{
			Intent intent = new Intent();
			intent.setClass(getActivity(), DbsxActivity.class);
			startActivity(intent);
			break;}
	
		case R.id.tzgg:{
			// Without login, with jsdm "04" or with no tax office code, the bulletin screen opens
			// with a fixed column code; otherwise getTzgg first asks the server for the columns of
			// the user's tax office.
			if(MyApplication.share.isLogin.equals("")||MyApplication.share.isLogin.equals("0")||
					MyApplication.share.jsdm.equals("04")||TextUtils.isEmpty(MyApplication.share.swjgdm)){
				Intent intent = new Intent();
				// HomeGgActivity reads dmN as column codes and ttN as the matching tab labels;
				// title is the screen title.
				intent.putExtra("dm1", "7551");
				intent.putExtra("tt1", "省局公告");
				intent.putExtra("title", "通知公告");
				intent.setClass(getActivity(), HomeGgActivity.class);
				startActivity(intent);
			}else{
				getTzgg();
			}
			break;}
		case R.id.ssfg:{
			Intent intent = new Intent();
			intent.putExtra("dm1", "8409");
			intent.putExtra("dm2", "8414");
			intent.putExtra("tt1", "总局文件");
			intent.putExtra("tt2", "省局文件");
			intent.putExtra("title", "税收法规");
			intent.setClass(getActivity(), HomeGgActivity.class);
			startActivity(intent);
			break;}
		case R.id.ssxw:{
			Intent intent = new Intent();
			intent.putExtra("dm1", "13226");
			intent.putExtra("dm2", "13230");
			intent.putExtra("dm3", "13229");
			intent.putExtra("tt1", "税务要闻");
			intent.putExtra("tt2", "媒体报道");
			intent.putExtra("tt3", "各地税讯");
			intent.putExtra("title", "税收新闻");
			intent.setClass(getActivity(), HomeGgActivity.class);
			startActivity(intent);
			break;}		
		case R.id.bsll:
			if(MyApplication.isLogin.equals("1")){
				if(MyApplication.jsdm.equals("byh")){
					showToast("暂不支持当前用户办理，请切换其他用户！");
					break;
				}
				// bsrylb is "1" when a taxpayer id is present and "2" otherwise; all user values
				// are appended to the query without encoding.
				String bsrylb = "2";
				if (!TextUtils.isEmpty(MyApplication.nsrsbh)) {
					bsrylb = "1";
				}
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "预约办税");
					intent.putExtra(
									"url",
									"https://etax.zhejiang.chinatax.gov.cn"
											+ "/zjgfdzswjdjrd/app/dj/yybs/app_sjqh.html?sfzhm="
											+ MyApplication.sfz + "&sjhm="
											+ MyApplication.sjh + "&nsrsbh="
											+ MyApplication.nsrsbh + "&xm="
											+ MyApplication.xingm + "&bsrylb="
											+ bsrylb);
					startActivity(intent);
			}else{ 
				showToast("请先注册登录！");
			}
			break;
		case R.id.fply:
			if(MyApplication.isLogin.equals("1")){
				// Accounts with zhlx "g" are refused before the jsdm check.
				if(MyApplication.zhlx.equals("g")){
					showToast("自然人不能办理，请切换至企业或绑定企业");
				}else{
					if(MyApplication.jsdm.equals("byh")){
						showToast("暂不支持当前用户办理，请切换其他用户！");
						break;
					}
					// The ticket reply in the what==1 branch then checks isSmrz and opens either
					// the invoice menu or the verification screen.
					doWhich="fpsl";
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
				}
			}else{
				showToast("请先注册登录！");
			}
			break;
		case R.id.fpdk:
			if(MyApplication.isLogin.equals("1")){
				if(MyApplication.jsdm.equals("byh")){
					showToast("暂不支持当前用户办理，请切换其他用户！");
					break;
				}
				// Verified users go straight to the issuing screen; others go to YzmrzActivity
				// titled with the task name.
				if(MyApplication.isSmrz){
					Intent intent = new Intent();
					intent.setClass(getActivity(), HomeDkfpActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(getActivity(), YzmrzActivity.class);
					intent.putExtra("title", "发票代开");
					startActivity(intent);
				}				
			}else{
				showToast("请先注册登录！");
			}			
			break;
		case R.id.gryw:
			if(MyApplication.isLogin.equals("1")){
				// Only for zhlx "g"; builds a ListModel of eight MenuModel entries for
				// MenuListActivity, four of whose URLs pass through Util.addParame while four are
				// used unchanged.
				if(MyApplication.zhlx.equals("g")){
					Intent intent = new Intent();
					ListModel m1=new ListModel();
					MenuModel m2;
					m2=new MenuModel();
					m2.setTitle("车辆购置税");
					m2.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs");
					m2.setImg(R.drawable.clgzs);
					m1.getList().add(m2);
					m2=new MenuModel();
					m2.setTitle("个人所得税开具");
					m2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grzmcx"));
					m2.setImg(R.drawable.txcxsq);
					m1.getList().add(m2);
					m2=new MenuModel();
					m2.setTitle("授权(委托)划缴协议(适合个人)");
					m2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grsfxy"));
					m2.setImg(R.drawable.swdj);
					m1.getList().add(m2);
					m2=new MenuModel();
					m2.setTitle("普票代开");
					m2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdk"));
					m2.setImg(R.drawable.ptfpdk);
					m1.getList().add(m2);
					m2=new MenuModel();
					m2.setTitle("自然人信息采集");
					m2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrxxcj"));
					m2.setImg(R.drawable.zrrxxcj);
					m1.getList().add(m2);
					m2=new MenuModel();
					m2.setTitle("房地产交易申报");
					m2.setCls("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=fdcjysb");
					m2.setImg(R.drawable.fdcjysb);
					m1.getList().add(m2);
					m2=new MenuModel();
					m2.setTitle("个人所得税申报");
					m2.setCls("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=grsdssb");
					m2.setImg(R.drawable.grsdssb);
					m1.getList().add(m2);
					m2=new MenuModel();
					m2.setTitle("自然人登记修改");
					m2.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrdjxg");
					m2.setImg(R.drawable.zrsdjxg);
					m1.getList().add(m2);
					intent.setClass(getActivity(), MenuListActivity.class);
					intent.putExtra("title", "个人业务");
					intent.putExtra("model", m1);
					startActivity(intent);
				}else{
					showToast("企业不能办理，请切换至自然人");
				}
			}else{
				showToast("请先注册登录！");
			}
		break;
		case R.id.sbzm:
			if(MyApplication.isLogin.equals("1")){
				// The same title opens a personal page for zhlx "g" and, after the jsdm check, a
				// company page otherwise.
				if(MyApplication.zhlx.equals("g")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "社保证明");
					intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbfjfzm"));
					startActivity(intent);
				}else{
					if(MyApplication.jsdm.equals("byh")){
						showToast("暂不支持当前用户办理，请切换其他用户！");
						break;
					}
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "社保证明");
					intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=qysbjfzm"));
					startActivity(intent);
				}
			}else{
				showToast("请先注册登录！");
			}
			break;
		case R.id.gszm:
			if(MyApplication.isLogin.equals("1")){
				// Only zhlx "g" accounts may open this page; others get a toast.
				if(MyApplication.zhlx.equals("g")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "个税证明");
					intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grzmcx"));
					startActivity(intent);
				}else{
					showToast("企业不能办理，请切换至自然人");
				}
			}else{
				showToast("请先注册登录！");
			}
			break;
		case R.id.znkf:
			String pinType;
			String name;
			// With no company name, pinType "0" and the personal name are sent; otherwise pinType
			// "1" and the company name; values go into the query unencoded.
			if (TextUtils.isEmpty(MyApplication.nsrmc)) {
				pinType = "0";
				name = MyApplication.xingm;
			} else {
				pinType = "1";
				name = MyApplication.nsrmc;
			}
			Intent intent = new Intent();
			intent.putExtra("title", "智能客服");
			intent.putExtra("url", "https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=330000&campaignId="
					+ "zjsw&senderId="+MyApplication.djxh+"&senderNick="+name+"&fullName="+name+"&mobile="+MyApplication.sjh
					+ "&pinType=" + pinType + "&pin="+MyApplication.sfz+"&city="+MyApplication.swjgdm);
			intent.setClass(getActivity(), WebddActivity.class);
			startActivity(intent);
			break;
		case R.id.sys:
			// Opens the camera screen, asking for permissions first on API 23 and above.
			requestPermission(getActivity());
			break;
		case R.id.yjlsb:
			if(MyApplication.isLogin.equals("1")){
				if(MyApplication.zhlx.equals("g")){
					showToast("自然人不能办理，请切换至企业或绑定企业");
				}else{
					if(MyApplication.jsdm.equals("byh")){
						showToast("暂不支持当前用户办理，请切换其他用户！");
						break;
					}
					// doWhich stays "yjlsb" through the getQylx reply (what==9) and the following
					// ticket reply (what==1), which opens the zero-filing page.
					doWhich="yjlsb";
					getQylx();
				}
			}else{
				showToast("请先注册登录！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the progress dialog, which the what==4 branch dismisses; tag "4".
	 */
	private void getTzgg() {
		mProgress.progress("请稍等...", true);
		handler=new Handler(this);
		new RestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX093/"+MyApplication.swjgdm+".do","4");
	}

	/**
	 * Asks the login service to wrap path into a ticketed URL for account sjh; the reply lands in
	 * the what==1 branch and is handled per doWhich. path is appended unencoded and each call
	 * replaces handler.
	 */
	private void getTicket(String path){
		mProgress.progress("请稍等...", true);
		handler=new Handler(this);
		new RestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="+MyApplication.sjh+"&service="+path, "1");
	}
	
	/**
	 * Tag "2"; needs the ticket from an earlier reply, and its reply completes nsrhx in the
	 * what==2 branch.
	 */
	private void getYbdqylb(){
		mProgress.progress("请稍等...", true);
		handler=new Handler(this);
		new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?"+ticket, "2");
	}

	/**
	 * Looks up the company type for djxh; tag "9".
	 */
	private void getQylx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new RestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/nsrxx/queryQylx/"+MyApplication.djxh+".do", "9");
	}

	/**
	 * Tag "7"; on success the what==7 branch reloads pending tasks with the current ticket.
	 */
	private void qhqy(){
		mProgress.progress("请稍等...", true);
		handler=new Handler(this);
		new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/changeQyxx.do?djxh="
				+ MyApplication.djxh+"&"+ticket, "7");
	}
	
	/**
	 * Tag "11", sent through the shared httpClient; needs the ticket set by the preceding what==1
	 * reply.
	 */
	private void getNsrhx(){
		mProgress.progress("请稍等...", true);
		handler=new Handler(this);
		new GetSessionLoader(handler, httpClient).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/queryNsrhx.do?"+ticket, "11");
	}
		
	/**
	 * No progress dialog here; path is the ticket query string, and the reply arrives as tag "6".
	 */
	private void getDbsx(String path){
		handler=new Handler(this);
		new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/swsx/queryDbrwApp.do?pageNum=1&"+path, "6");
	}

	/**
	 * Increments step on each call; tag "3".
	 */
	private void getSsxw(String iColumn) {
		step++;
		handler = new Handler(this);
		new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjdzswjzcjk/tzgg/getRss.do?iColumn=" + iColumn + "&domain=", "3");
	}
	
	/**
	 * Tag "5"; no progress dialog is shown, and the what==5 branch dismisses none.
	 */
	private void getWdxx(){
		handler=new Handler(this);
		new RestSessionLoader(handler, httpClient).execute("https://etax.zhejiang.chinatax.gov.cn/message/messager/getmsgs/bydjxh/"
				+MyApplication.djxh+"/0/20", "5");
	}
	
	/**
	 * Password login for jsdm "byh" accounts: the inner JSON holds a random 15-character num, the
	 * mm value and a timestamp, and is RSA-encrypted with MyApplication.publickey into the
	 * password field. If any put or the encryption throws, the trace is printed and the partly
	 * built object is still sent. Tag "10".
	 */
	private void byhLogin(String url){
		JSONObject jo=new JSONObject();
		try{
			JSONObject jvc=new JSONObject();
			jvc.put("num", Util.getRandomString(15));
			jvc.put("username", MyApplication.mm);
			jvc.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
			jo.put("num", Util.getRandomString(15));
			jo.put("service", url);
			jo.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
			jo.put("username", MyApplication.sjh);
			jo.put("password", RSANew.encryptByPublicKey(jvc.toString(), MyApplication.publickey));
			jo.put("loginType", "PWD");
		}catch(Exception e){
			e.printStackTrace();
		}
		handler=new Handler(this);
		new LoginRestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do", "10",jo.toString());
	}
	
	@Override
	@SuppressWarnings(value = { "deprecation", "null" })
	public boolean handleMessage(Message msg) {
		if(msg.arg1==1){
			// Ticket reply for getTicket; dismisses the progress dialog.
			if(msg.what==1){
				mProgress.dismiss();
				String result=msg.obj.toString();
				try {
					JSONObject jo=new JSONObject(result);
					String resultCode=jo.optString("resultCode");
					String resultMsg=jo.optString("resultMsg");
					if(resultCode.equals("000000")){
						// Keeps the part after the first "?": a result of "path?ticket=T1" gives
						// "ticket=T1".
						ticket = jo.optString("resultObj").split("[?]")[1];
						// The branch taken here is the one doWhich named before getTicket was
						// called; "dbsx" and "bsrhx" continue the refresh chain, the others open
						// screens.
						if(doWhich.equals("dbsx")){
							getDbsx(ticket);
						}else if(doWhich.equals("bsrhx")){
						    getNsrhx();
				        }else if(doWhich.equals("rmyy")){
							Intent intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", rmyy.getTitle());
							intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn"+rmyy.getUrl(), ticket));
							intent.putExtra("bz",rmyy.getBz());
							startActivity(intent);
					    }else if(doWhich.equals("znds")){
							Intent intent = new Intent();
							intent.setClass(getActivity(), WebBzActivity.class);
							intent.putExtra("title", "智能导税");
							intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html", ticket));
							startActivity(intent);
						}else if(doWhich.equals("fpsl")){
							if(MyApplication.isSmrz) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "发票申领");
								intent.putExtra("title1", "发票申领");
								intent.putExtra("title2", "发票申领查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
								intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
								startActivity(intent);
							}else{
								Intent intent = new Intent();
								intent.setClass(getActivity(), YzmrzActivity.class);
								intent.putExtra("title", "发票申领");
								startActivity(intent);
							}
						}else if(doWhich.equals("yjlsb")){
							Intent intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "一键零申报");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
							startActivity(intent);
						}
					}else{
						showToast(resultMsg);
					}
				}catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			// Company details reply from getYbdqylb; by now the what==11 branch has created nsrhx
			// and filled its lists, so the counts below are available.
			if(msg.what==2){
				mProgress.dismiss();
				String result=msg.obj.toString();
				try {
					JSONObject jo=new JSONObject(result);
					String resultCode=jo.optString("resultCode");
					String resultMsg=jo.optString("resultMsg");
					if(resultCode.equals("000000")){
						JSONObject nsrInfo=jo.optJSONObject("resultObj").optJSONObject("nsrInfo");
						JSONObject nsrxx=nsrInfo.optJSONObject("nsrxx");
						nsrhx.setNsrzt(nsrxx.optString("NSRZT_DM"));
						nsrhx.setQylx(nsrInfo.optJSONObject("nsrlx").optString("QYLXDM"));
						nsrhx.setNsrsbh(nsrInfo.optString("NSRSBH"));
						nsrhx.setNsrmc(nsrInfo.optString("NSRMC"));
						nsrhx.setDz(nsrInfo.optString("SCJYDZ"));
						JSONArray xydjxx=nsrInfo.optJSONArray("xydjxx");
						nsrhx.setXydjs(new ArrayList<HxXydjModel>());
						// The year before the current one, e.g. 2023 gives 2022.
						int lastYear=Calendar.getInstance().get(Calendar.YEAR)-1;
						for(int i=0;i<xydjxx.length();i++){
							HxXydjModel o=new HxXydjModel();
							o.setNsrmc(xydjxx.optJSONObject(i).optString("NSRMC"));
							o.setPjjg(xydjxx.optJSONObject(i).optString("PJJG"));
							o.setPjfs(xydjxx.optJSONObject(i).optString("PJFS"));
							o.setQylx(xydjxx.optJSONObject(i).optString("QYLX"));
							o.setPjnd(xydjxx.optJSONObject(i).optString("PJND"));
							o.setLrrq(xydjxx.optJSONObject(i).optString("LRRQ"));
							o.setDjxh(xydjxx.optJSONObject(i).optString("DJXH"));
							o.setPjjb(xydjxx.optJSONObject(i).optString("PJJB"));
							o.setXgrq(xydjxx.optJSONObject(i).optString("XGRQ"));
							o.setNsrsbh(xydjxx.optJSONObject(i).optString("NSRSBH"));
							nsrhx.getXydjs().add(o);
							if(o.getPjnd().equals(lastYear)){
								nsrhx.setXydj(o);
							}
						}
						// Whenever the list is non-empty, the first rating becomes the current
						// one, replacing any set inside the loop; the label is PJJG plus a fixed
						// suffix.
						if(nsrhx.getXydjs().size()>0){
							nsrhx.setXydj(nsrhx.getXydjs().get(0));
							_xydj.setText(nsrhx.getXydj().getPjjg()+"级纳税人");
						}
						ll_qyxx.setVisibility(View.VISIBLE);
						ll_grxx.setVisibility(View.GONE);
						_qymc.setText(nsrhx.getNsrmc());
						_sh.setText(nsrhx.getNsrsbh()+"  /  "+Util.qylxCode2Str(nsrhx.getQylx()));
						_dz.setText(nsrhx.getDz());
						_nsrzt.setText(Util.nsrztCode2Str(nsrhx.getNsrzt()));
						// Counts come from the lists the what==11 branch filled, e.g. three qs
						// entries show as 3 followed by the count suffix.
						_qsxx.setText(nsrhx.getQss().size()+"条");
						_wzxx.setText(nsrhx.getWfwzs().size()+"条");
						_dtfx.setText("无");
						_xyts.setText("无");
						// Last step of the company chain: load messages for the ticker.
						getWdxx();
					}else{
						showToast(resultMsg);
					}					
				}catch (JSONException e){
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}			
			// Tax-office columns for the bulletin screen. Entries with LMBZ 1, 2 and 3 set dm1,
			// dm2 and dm3; ym comes from the 2 or 3 entry, whichever is later in the array. Levels
			// with no entry stay "".
			if(msg.what==4){
				mProgress.dismiss();
				String result=msg.obj.toString();
				try {
					JSONObject jo=new JSONObject(result);
					String resultCode=jo.optString("resultCode");
					String resultMsg=jo.optString("resultMsg");
					if(resultCode.equals("000000")){								
						JSONArray list = jo.optJSONObject("resultObj").optJSONArray("JCXXZX093");
						String s1="";
						String s2="";
						String s3="";
						String ym="";
						
						for (int i = 0; i < list.length(); i++) {
							if (list.getJSONObject(i).optString("LMBZ").equals("1")) {
								s1=list.getJSONObject(i).optString("LMBH");
							}
							else if (list.getJSONObject(i).optString("LMBZ").equals("2")) {
								s2=list.getJSONObject(i).optString("LMBH");
								ym=list.getJSONObject(i).optString("YM");
							}
							else if (list.getJSONObject(i).optString("LMBZ").equals("3")) {
								s3=list.getJSONObject(i).optString("LMBH");
								ym=list.getJSONObject(i).optString("YM");
							}							
						}
						Intent intent = new Intent();
						intent.putExtra("dm1", s1);
						intent.putExtra("dm2", s2);
						intent.putExtra("dm3", s3);
						intent.putExtra("ym", ym);
						intent.putExtra("tt1", "省局公告");
						intent.putExtra("tt2", "市局公告");
						intent.putExtra("tt3", "县局公告");
						intent.putExtra("title", "通知公告");
						intent.setClass(getActivity(), HomeGgActivity.class);
						startActivity(intent);
					}else{
						showToast(resultMsg);
					}
				}catch (JSONException e){
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			// Message reply. With an empty djxh the welcome text plays no matter what came back;
			// otherwise up to three message contents play, e.g. seven messages give the first
			// three.
			if(msg.what==5){
				String result=msg.obj.toString();
				try {
					JSONObject jo=new JSONObject(result);
					if(TextUtils.isEmpty(MyApplication.djxh)){
						List<String> list = new ArrayList<>();
						list.add("欢迎使用浙江税务APP");
						_message.reset();
						_message.startPlay(list);
					}else{
					String resultCode=jo.optString("resultCode");
					if(resultCode.equals("000000")){								
						JSONArray list = jo.optJSONArray("resultObj");
						if (list.length()>0) {
							List<String> lt=new ArrayList<>();
							if (list.length()>3) {
								for (int i = 0; i < 3; i++) {
									lt.add(list.getJSONObject(i).optString("content"));
								}
							}else {
								for (int i = 0; i < list.length(); i++) {
									lt.add(list.getJSONObject(i).optString("content"));
								}
							}
							_message.reSet();
							_message.startPlay(lt);
						}else{
							// With no messages the welcome text plays only for logged-in users.
							if(MyApplication.isLogin.equals("1")){
								List<String> list2 = new ArrayList<>();
								list2.add("欢迎使用浙江税务APP");
								_message.reSet();
								_message.startPlay(list2);
							}
						}
					}}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
			// Pending tasks reply: keeps at most five, e.g. nine entries give the first five, then
			// rebuilds mData and the adapter so the rows show.
			if(msg.what==6){
				String result=msg.obj.toString();
				try {
					JSONObject jo=new JSONObject(result);
					String resultCode=jo.optString("resultCode");
					String resultMsg=jo.optString("resultMsg");
					if(resultCode.equals("000000")){
						JSONArray list=jo.optJSONArray("resultObj");
						if(list==null||list.length()==0){
							_tx.setText("暂无待办事项！");
						}else{
							if(list.length()>0){
								if(list.length()>5){
									lt_dbsx=new ArrayList<>();
									for(int i=0;i<5;i++){
										DbsxNewModel m=new DbsxNewModel();
										m.setTitle(list.optJSONObject(i).optString("TITLE"));
										m.setUrl(list.optJSONObject(i).optString("CONTENT"));
										lt_dbsx.add(m);
									}
								}else{
									lt_dbsx=new ArrayList<>();
									for(int i=0;i<list.length();i++){
										DbsxNewModel m=new DbsxNewModel();
										m.setTitle(list.optJSONObject(i).optString("TITLE"));
										m.setUrl(list.optJSONObject(i).optString("CONTENT"));
										lt_dbsx.add(m);
									}
								}
								_tx.setVisibility(View.GONE);
								mData = getData();
						        adapter = new MyAdapter(getActivity());
						        _list.setAdapter(adapter);
							}else{
								_tx.setText("暂无待办事项！");
							}
						}
					}else{
						showToast(resultMsg);
					}
					// Runs after success and after an error code alike, moving the chain on to the
					// profile ticket; a JSONException stops the chain here.
					doWhich="bsrhx";
		            getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/queryNsrhx.do");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Reply to qhqy; on success the task list reloads with the current ticket.
			if(msg.what==7){
				String result=msg.obj.toString();
				mProgress.dismiss();
				try {
					JSONObject jo=new JSONObject(result);
					String resultCode=jo.optString("resultCode");
					String resultMsg=jo.optString("resultMsg");
					if(resultCode.equals("000000")){
						getDbsx(ticket);
					}else{
						showToast(resultMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("切换企业失败！");
				}
			}
			// The ticket parsed here is a local variable, so the ticket field keeps its old value.
			if(msg.what==8){
				String result=msg.obj.toString();
				try {
					JSONObject jo=new JSONObject(result);
					String resultCode=jo.optString("resultCode");
					String resultMsg=jo.optString("resultMsg");
					if(resultCode.equals("000000")){
						String ticket=jo.optString("resultObj").split("[?]")[1];
						getDbsx(ticket);
					}else{
						showToast(resultMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			// Company-type reply from getQylx. Codes "10" and "12" are refused for the zpdk and
			// ppdk paths; every other path needs "11".
			if(msg.what==9){
				String result="";
				mProgress.dismiss();
				result=msg.obj.toString();
				try {
					JSONObject jo=new JSONObject(result);
					String resultCode=jo.optString("resultCode");
					String resultMsg=jo.optString("resultMsg");
					if(resultCode.equals("000000")){
						String qylxdm=jo.optJSONObject("resultObj").optString("QYLXDM");
						if(bId==R.id.zpdk){
							if (qylxdm.equals("10") || qylxdm.equals("12")) {
								showToast("一般纳税人不能代开专用发票！");
							} else {
								getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
							}
						}else if(bId==R.id.ppdk){
							if (qylxdm.equals("10") || qylxdm.equals("12")) {
								showToast("一般纳税人不能代开普通发票！");
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "普票代开");
								intent.putExtra("title1", "普票代开");
								intent.putExtra("title2", "普票代开查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdk");
								intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdkcx");
								startActivity(intent);
							}
						}else{
							// For code "11" the zero-filing page opens at once when bId is yjlsb,
							// and a ticket for getUser is requested in every case; the ticket
							// reply then acts on doWhich.
							if(qylxdm.equals("11")){	
								if(bId==R.id.yjlsb){
									Intent intent = new Intent();
									intent.setClass(getActivity(), WebActivity.class);
									intent.putExtra("title", "一键零申报");
									intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
									startActivity(intent);
								}
								getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
							}else{
								showToast("本模块只允许查账征收小规模纳税人使用！");
							}
						}												
					}else{
						showToast(resultMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			// Password-login reply: resultObj is a bare ticket, so the "ticket=" prefix is added
			// to match the query-string form that the what==1 branch produces.
			if(msg.what==10){
				String result=msg.obj.toString();
				try {
					JSONObject jo=new JSONObject(result);
					String resultCode=jo.optString("resultCode");
					String resultMsg=jo.optString("resultMsg");
					if(resultCode.equals("000000")){
						ticket="ticket="+jo.optString("resultObj");
						getDbsx(ticket);
					}else{
						showToast(resultMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			// Profile reply; zhlx "g" fills the personal panel, any other value fills the company
			// model.
			if(msg.what==11){
				mProgress.dismiss();
				String result=msg.obj.toString();
				try {
					JSONObject jo=new JSONObject(result);
					String resultCode=jo.optString("resultCode");
					String resultMsg=jo.optString("resultMsg");
					if(resultCode.equals("000000")){
						if(MyApplication.zhlx.equals("g")){
							// Labels are first set to their empty defaults; a missing array leaves
							// its default, and a present one sets the count text, e.g. two tzqy
							// entries give 2 plus the count suffix.
							nsrhxgr=new NsrhxGrModel();
							ll_qyxx.setVisibility(View.GONE);
							ll_grxx.setVisibility(View.VISIBLE);
							nsrhxgr.setXm(MyApplication.xingm);
							nsrhxgr.setSfz(MyApplication.sfz);
							_grmc.setText(MyApplication.xingm);
							_rgddw.setText("无");
							_rfddbrdw.setText("无");
							_smbszzdw.setText("无");
							_grsbxx.setText("0条");
							JSONObject jsonObject=jo.optJSONObject("resultObj");
							JSONArray tzqy=jsonObject.optJSONArray("tzqy");
							if(tzqy!=null){
								for(int i=0;i<tzqy.length();i++){
									HxGrTzqyModel o=new HxGrTzqyModel();
									o.setNsrmc(tzqy.optJSONObject(i).optString("NSRMC"));
									o.setNsrsbh(tzqy.optJSONObject(i).optString("NSRSBH"));
									o.setTzbl(tzqy.optJSONObject(i).optString("TZBL"));
									o.setTzje(tzqy.optJSONObject(i).optString("TZJE"));
									nsrhxgr.getTzqys().add(o);
								}
								if(nsrhxgr.getTzqys()==null||nsrhxgr.getTzqys().size()==0){
									_rgddw.setText("无");
								}else{
									_rgddw.setText(nsrhxgr.getTzqys().size()+"条");
								}
							}
							JSONArray frqy=jsonObject.optJSONArray("frqy");
							if(frqy!=null){
								for(int i=0;i<frqy.length();i++){
									HxGrFrqyModel o=new HxGrFrqyModel();
									o.setNsrmc(frqy.optJSONObject(i).optString("NSRMC"));
									o.setNsrsbh(frqy.optJSONObject(i).optString("NSRSBH"));
									o.setScjydz(frqy.optJSONObject(i).optString("SCJYDZ"));
									nsrhxgr.getFrqys().add(o);
								}
								if(nsrhxgr.getFrqys()==null||nsrhxgr.getFrqys().size()==0){
									_rfddbrdw.setText("无");
								}else{
									_rfddbrdw.setText(nsrhxgr.getFrqys().size()+"条");
								}
							}
							JSONArray sfList=jsonObject.optJSONArray("sfList");
							if(sfList!=null){
								for(int i=0;i<sfList.length();i++){
									HxGrSfModel o=new HxGrSfModel();
									o.setNsrmc(sfList.optJSONObject(i).optString("NSRMC"));
									o.setNsrsbh(sfList.optJSONObject(i).optString("NSRSBH"));
									o.setScjydz(sfList.optJSONObject(i).optString("SCJYDZ"));
									nsrhxgr.getSfs().add(o);
								}
								if(nsrhxgr.getSfs()==null||nsrhxgr.getSfs().size()==0){
									_smbszzdw.setText("无");
								}else{
									_smbszzdw.setText(nsrhxgr.getSfs().size()+"条");
								}
							}
							JSONArray grsbf=jsonObject.optJSONArray("grsbf");
							if(grsbf!=null){
								for(int i=0;i<grsbf.length();i++){
									HxGrGrsbfModel o=new HxGrGrsbfModel();
									o.setNsrmc(grsbf.optJSONObject(i).optString("NSRMC"));
									o.setNsrsbh(grsbf.optJSONObject(i).optString("NSRSBH"));
									o.setScjydz(grsbf.optJSONObject(i).optString("SCJYDZ"));
									nsrhxgr.getGrsbs().add(o);
								}
								if(nsrhxgr.getGrsbs()==null||nsrhxgr.getGrsbs().size()==0){
									_grsbxx.setText("0条");
								}else{
									_grsbxx.setText(nsrhxgr.getGrsbs().size()+"条");
								}
							}
							// The personal chain ends by loading messages, with no details
							// request.
							getWdxx();
						}else{
							// The company lists are read without null checks, so the reply has to
							// carry sswfxwdj, qs, wsb, hdqk and xwqy arrays for this branch to
							// finish.
							nsrhx=new NsrhxModel();
							JSONObject jsonObject=jo.optJSONObject("resultObj");
							JSONArray sswfxwdj=jsonObject.optJSONArray("sswfxwdj");
							for(int i=0;i<sswfxwdj.length();i++){
								HxWfwzModel o=new HxWfwzModel();
								o.setCfjd(sswfxwdj.optJSONObject(i).optString("CFJD"));
								o.setDjrq(sswfxwdj.optJSONObject(i).optString("DJRQ"));
								o.setSwxzcfyj(sswfxwdj.optJSONObject(i).optString("SWXZCFYJ"));
								o.setZjshrq(sswfxwdj.optJSONObject(i).optString("ZJSHRQ"));
								o.setSswfsdmc(sswfxwdj.optJSONObject(i).optString("SSWFSDMC"));
								o.setCfyj(sswfxwdj.optJSONObject(i).optString("CFYJ"));
								o.setNsrmc(sswfxwdj.optJSONObject(i).optString("NSRMC"));
								o.setSqq(sswfxwdj.optJSONObject(i).optString("SQQ"));
								o.setSwjgmc(sswfxwdj.optJSONObject(i).optString("SWJGMC"));
								o.setSswfxwclztmc(sswfxwdj.optJSONObject(i).optString("SSWFXWCLZTMC"));
								o.setSqz(sswfxwdj.optJSONObject(i).optString("SQZ"));
								o.setWfxwmc(sswfxwdj.optJSONObject(i).optString("WFXWMC"));
								o.setNsrsbh(sswfxwdj.optJSONObject(i).optString("NSRSBH"));
								nsrhx.getWfwzs().add(o);
							}							
							JSONArray qs=jsonObject.optJSONArray("qs");
							for(int i=0;i<qs.length();i++){
								HxQsModel o=new HxQsModel();
								o.setJkqx(qs.optJSONObject(i).optString("JKQX"));
								o.setSkssqq(qs.optJSONObject(i).optString("SKSSQQ"));
								o.setSkssqz(qs.optJSONObject(i).optString("SKSSQZ"));
								o.setYbtse(qs.optJSONObject(i).optString("YBTSE"));
								o.setYzfsrq(qs.optJSONObject(i).optString("YZFSRQ"));
								o.setZsxmmc(qs.optJSONObject(i).optString("ZSXMMC"));
								nsrhx.getQss().add(o);
							}						
							JSONArray wsb=jsonObject.optJSONArray("wsb");
							for(int i=0;i<wsb.length();i++){
								HxWsbModel o=new HxWsbModel();
								o.setSbqx(wsb.optJSONObject(i).optString("SBQX"));
								o.setNsrmc(wsb.optJSONObject(i).optString("NSRMC"));
								o.setYsbqx(wsb.optJSONObject(i).optString("YSBQX"));
								o.setNd(wsb.optJSONObject(i).optString("ND"));
								o.setDjxh(wsb.optJSONObject(i).optString("DJXH"));
								o.setZspmmc(wsb.optJSONObject(i).optString("ZSPMMC"));
								o.setZsxmmc(wsb.optJSONObject(i).optString("ZSXMMC"));
								o.setSkssqz(wsb.optJSONObject(i).optString("SKSSQZ"));
								o.setYf(wsb.optJSONObject(i).optString("YF"));
								o.setNsrsbh(wsb.optJSONObject(i).optString("NSRSBH"));
								nsrhx.getWsbs().add(o);
							}							
							JSONArray hdqk=jsonObject.optJSONArray("hdqk");
							for(int i=0;i<hdqk.length();i++){
								HxHdqkModel o=new HxHdqkModel();
								o.setZsxmmc(hdqk.optJSONObject(i).optString("ZSXMMC"));
								o.setHdqxq(hdqk.optJSONObject(i).optString("HDQXQ"));
								o.setHdqxz(hdqk.optJSONObject(i).optString("HDQXZ"));
								o.setHdse(hdqk.optJSONObject(i).optString("HDSE"));
								nsrhx.getHdqks().add(o);
							}
							JSONArray xwqy=jsonObject.optJSONArray("xwqy");
							// Only the first xwqy entry is read.
							if(xwqy.length()>0){
								nsrhx.setSfsyxxwlqy(xwqy.optJSONObject(0).optString("SFSYXXWLQY"));
							}
							// Continues the chain; the what==2 branch fills the panel from nsrhx.
							getYbdqylb();
						}	
					}
					else{
						showToast(resultMsg);
					}
				}catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
		}
		return false;
	}
	
	/**
	 * From API 23 on, if the camera permission is missing, storage and camera permissions are
	 * requested with code 0 and the camera is not opened on this call; otherwise, or below API 23,
	 * CamerTempActivity opens for a result with ACTIVITY_ENCODE.
	 */
	private void requestPermission(Activity activity){
		if(Build.VERSION.SDK_INT>=23){
			int checkCallPermission= ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
			if(checkCallPermission != PackageManager.PERMISSION_GRANTED){//没有授权，编写申请权限代码
				ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 0);
			}else{//有授权，直接打开相机页面
				Intent intent = new Intent();
				intent.setClass(getActivity(), CamerTempActivity.class);
				startActivityForResult(intent, ACTIVITY_ENCODE);
			}
		}else{
			Intent intent = new Intent();
			intent.setClass(getActivity(), CamerTempActivity.class);
			startActivityForResult(intent, ACTIVITY_ENCODE);
		}
	}

	/**
	 * Logged-out users are sent to the login screen with issy set and this activity is finished.
	 * Logged-in users get a rebuilt popular-service grid and a refresh that starts the ticket
	 * chain.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(!MyApplication.isLogin.equals("1")){
			Intent intent = new Intent();
			intent.putExtra("issy", true);
            intent.setClass(getActivity(), DlzcNewActivity.class);
            startActivity(intent);
			getActivity().finish();
		}else{
			setRmyy();
			doWhich="bsrhx";
			// Tasks already loaded: the task request is skipped and only the profile is refreshed.
			if(lt_dbsx.size()>0){
				_tx.setVisibility(View.GONE);
				if(MyApplication.isLogin.equals("1")){
					doWhich="bsrhx";
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/queryNsrhx.do");
				}else{
					List<String> list = new ArrayList<>();
					list.add("欢迎使用浙江税务APP");
					_message.reset();
					_message.startPlay(list);
				}
			}else{
				if(MyApplication.isLogin.equals("1")){
					// jsdm "byh" accounts get their ticket through byhLogin (reply what==10),
					// others through getTicket (reply what==1 with doWhich "dbsx"); both then load
					// pending tasks.
					if (!MyApplication.jsdm.equals("byh")) {
						doWhich = "dbsx";
						getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do");
					} else {
						doWhich = "dbsx";
						byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do");
					}

				}else{
					List<String> lt=new ArrayList<>();
					lt.add("欢迎使用浙江税务APP");
					_message.reset();
					_message.startPlay(lt);
					_tx.setText("暂无待办事项！");
				}
			}
        }		
	}
	
}
