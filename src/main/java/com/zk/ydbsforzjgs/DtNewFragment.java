/*
 * Builds a three-level service menu screen and routes taps on service buttons either straight to
 * web or native screens or through a server check first. A static initializer fills three shared
 * lists: categories, a grid of report groups, and detail rows. onCreateView binds them to two
 * ListViews and a DragGridView, and switches between the grid and the detail panel. onClick saves
 * the tapped view id in a field and either opens a screen at once or starts a loader whose Handler
 * calls back into this fragment. handleMessage parses the JSON or XML reply by msg.what and uses
 * the saved id to pick the page, so id must not change between a request and its reply.
 */
package com.zk.ydbsforzjgs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.handler.WsjkcxHandler;
import com.zk.ydbsforzjgs.home.HomeDkfpActivity;
import com.zk.ydbsforzjgs.model.KbdqyListModel;
import com.zk.ydbsforzjgs.model.ListModel;
import com.zk.ydbsforzjgs.model.MenuModel;
import com.zk.ydbsforzjgs.model.MenuNewModel;
import com.zk.ydbsforzjgs.model.WsjkcxModel;
import com.zk.ydbsforzjgs.ui.DragGridView;
import com.zk.ydbsforzjgs.ui.Menu2Adapter;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Acts as its own click listener and as the Handler.Callback for every loader it starts, so all
 * request replies come back through handleMessage on the thread that built the Handler.
 */
public class DtNewFragment extends BaseFragment implements View.OnClickListener, Handler.Callback{

	/**
	 * Replaced by the TITLE argument when the fragment is created with arguments; otherwise keeps
	 * this default.
	 */
	String mTitle = "Default";
	/**
	 * Key under which onCreateView looks up the title in the arguments bundle.
	 */
	String TITLE = "title";
	String TABLE = "menu_dt";
	
	private ImageView _img;
	private ListView _menu1;
	private DragGridView _menu2;
	private ListView _menu3;
	private Menu1Adapter menu1Adapter;
	private Menu2Adapter adapter;  
	private Menu3Adapter menu3Adapter;  
	private List<Integer> data2s;  
	private LinearLayout ll_menu3;
	private TextView menu3_back;
	private TextView menu3_tv;
	/**
	 * Created lazily by the first reply that needs a dialog and reused afterwards; reset() is
	 * called before each use so content from an earlier message does not pile up.
	 */
	private UIDialog btnMenu; 
	/**
	 * Holds the part of the ticket reply after its first '?', set by the what 1 branch; getYbdqylb
	 * appends it unchanged to its request, so it must be filled before that call.
	 */
	private String ticket;
	private String doWhich;
	/**
	 * Per-row copy of menu1s (title and isCheck) that Menu1Adapter reads. It copies the check
	 * flags rather than referencing the models, so it has to be rebuilt whenever a flag in menu1s
	 * changes.
	 */
	private List<Map<String, Object>> mData1;
	private List<Map<String, Object>> mData3;
	/**
	 * Static, so the check flags set by taps outlive a single fragment instance and carry over to
	 * the next one created in the same process.
	 */
	private static List<MenuNewModel> menu1s = new ArrayList<MenuNewModel>();
	private static List<MenuNewModel> menu3s = new ArrayList<MenuNewModel>();
	private List<Map<String, Object>> list1;
	private List<Map<String, Object>> list3;
	private List<HashMap<String, Object>> dataSourceList;
	/**
	 * Grid entries; the grid click uses the tapped position directly as an index into this list.
	 */
	static List<MenuNewModel> menu2s = new ArrayList<MenuNewModel>();
	
	static{
		// Runs once when the class is loaded. All six grid entries share one image and one link,
		// so only their titles and positions tell them apart.
		menu2s.clear();
		MenuNewModel mm = new MenuNewModel();
		MenuNewModel m = new MenuNewModel();
		m.setTitle("身份信息报告");
		m.setImg(R.drawable.menu_dt_new);
		m.setUrl("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html");
		menu2s.add(m);
		MenuNewModel m2 = new MenuNewModel();
		m2.setTitle("资格信息报告");
		m2.setImg(R.drawable.menu_dt_new);
		m2.setUrl("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html");
		menu2s.add(m2);
		MenuNewModel m3 = new MenuNewModel();
		m3.setTitle("制度信息报告");
		m3.setImg(R.drawable.menu_dt_new);
		m3.setUrl("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html");
		menu2s.add(m3);
		MenuNewModel m4 = new MenuNewModel();
		m4.setTitle("状态信息报告");
		m4.setImg(R.drawable.menu_dt_new);
		m4.setUrl("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html");
		menu2s.add(m4);
		MenuNewModel m5 = new MenuNewModel();
		m5.setTitle("税源信息报告");
		m5.setImg(R.drawable.menu_dt_new);
		m5.setUrl("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html");
		menu2s.add(m5);
		MenuNewModel m6 = new MenuNewModel();
		m6.setTitle("其他");
		m6.setImg(R.drawable.menu_dt_new);
		m6.setUrl("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html");
		menu2s.add(m6);
		
		
		// Fourteen category entries; the last six carry the same title, and Menu1Adapter still
		// shows each one as its own row.
		menu1s.clear();
		MenuNewModel mm1 = new MenuNewModel();
		MenuNewModel m7 = new MenuNewModel();
		m7.setTitle("信息报告");
		// The first category starts checked, so its row is drawn with the white highlight before
		// any tap.
		m7.setCheck(true);
		menu1s.add(m7);

		MenuNewModel m7m1 = new MenuNewModel();
		m7m1.setTitle("发票使用");
		menu1s.add(m7m1);
		
		MenuNewModel m7m2 = new MenuNewModel();
		m7m2.setTitle("优惠减免");
		menu1s.add(m7m2);
		
		MenuNewModel m7m3 = new MenuNewModel();
		m7m3.setTitle("证明开具");
		menu1s.add(m7m3);
		
		MenuNewModel m7m8 = new MenuNewModel();
		m7m8.setTitle("申报纳税（费）");
		menu1s.add(m7m8);
		
		MenuNewModel m7m9 = new MenuNewModel();
		m7m9.setTitle("出口退税");
		menu1s.add(m7m9);
		
		MenuNewModel m7m10 = new MenuNewModel();
		m7m10.setTitle("行政许可");
		menu1s.add(m7m10);
		
		MenuNewModel m7m0 = new MenuNewModel();
		m7m0.setTitle("纳税信用");
		menu1s.add(m7m0);
		
		
		
		
		MenuNewModel m8 = new MenuNewModel();
		m8.setTitle("国际税收");
		menu1s.add(m8);
		
		MenuNewModel m9 = new MenuNewModel();
		m9.setTitle("国际税收");
		menu1s.add(m9);
		
		MenuNewModel m10 = new MenuNewModel();
		m10.setTitle("国际税收");
		menu1s.add(m10);
		
		MenuNewModel m11 = new MenuNewModel();
		m11.setTitle("国际税收");
		menu1s.add(m11);
		
		MenuNewModel m12 = new MenuNewModel();
		m12.setTitle("国际税收");
		menu1s.add(m12);
		
		MenuNewModel m13 = new MenuNewModel();
		m13.setTitle("国际税收");
		menu1s.add(m13);
		
		
		// Fourteen detail rows. The list is the same whichever grid cell was tapped, because the
		// grid click only changes the panel's header text.
		menu3s.clear();
		MenuNewModel mm2 = new MenuNewModel();
		MenuNewModel m7m4 = new MenuNewModel();
		m7m4.setTitle("单位社会保险费缴费信息登记");
		// getMenu3Data copies only titles, so this flag has no effect on how the detail list is
		// drawn.
		m7m4.setCheck(true);
		menu3s.add(m7m4);

		MenuNewModel m7m5 = new MenuNewModel();
		m7m5.setTitle("一照一码信息变更");
		menu3s.add(m7m5);
		
		MenuNewModel m7m6 = new MenuNewModel();
		m7m6.setTitle("变更登记（不涉及税务登记证件内容变化）");
		menu3s.add(m7m6);
		
		MenuNewModel m7m7 = new MenuNewModel();
		m7m7.setTitle("扣缴税款登记");
		menu3s.add(m7m7);
		
		
		MenuNewModel m20 = new MenuNewModel();
		m20.setTitle("一照一码户（两证整合个体工商户）登记信息变更");
		menu3s.add(m20);
		
		MenuNewModel m21 = new MenuNewModel();
		m21.setTitle("两证整合个体工商户登记信息确认表");
		menu3s.add(m21);
		
		MenuNewModel m22 = new MenuNewModel();
		m22.setTitle("核定征收企业所得税重大变化报告");
		menu3s.add(m22);
		
		MenuNewModel m23 = new MenuNewModel();
		m23.setTitle("科技成果转化暂不征收个人所得税备案");
		menu3s.add(m23);
		
		MenuNewModel m24 = new MenuNewModel();
		m24.setTitle("增值税适用加计抵减政策声明");
		menu3s.add(m24);
		
		MenuNewModel m25 = new MenuNewModel();
		m25.setTitle("增值税适用加计抵减政策声明");
		menu3s.add(m25);
		
		MenuNewModel m26 = new MenuNewModel();
		m26.setTitle("增值税适用加计抵减政策声明");
		menu3s.add(m26);
		
		MenuNewModel m27 = new MenuNewModel();
		m27.setTitle("增值税适用加计抵减政策声明");
		menu3s.add(m27);
		
		MenuNewModel m28 = new MenuNewModel();
		m28.setTitle("增值税适用加计抵减政策声明");
		menu3s.add(m28);
		
		MenuNewModel m29 = new MenuNewModel();
		m29.setTitle("增值税适用加计抵减政策声明");
		menu3s.add(m29);
		
		
		
	}
	
	/**
	 * Left empty: this screen's lists come from the static initializer, and every network request
	 * here starts from a tap.
	 */
	@Override
	public void fetchData() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are optional; without them mTitle keeps its default.
		if (getArguments() != null) {
			mTitle = getArguments().getString(TITLE);
		}
		// Inflated without a parent, so the root's layout attributes are not resolved against
		// container; the returned view is attached by the fragment machinery.
		View view = inflater.inflate(R.layout.fragment_dt_gridview_new_new, null);
		
		
		_menu1=(ListView)view.findViewById(R.id.menu1);
		
		// Category tap: single selection plus a return to the grid view.
		_menu1.setOnItemClickListener(new AdapterView.OnItemClickListener() {//给listview注册一个监听器

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Clears every flag first and then sets only the tapped position, so exactly one
				// category is checked after each tap.
				for(int i=0;i<menu1s.size();i++){
					menu1s.get(i).setCheck(false);
				}
				menu1s.get(arg2).setCheck(true);
				// Rebuild the copy before notifying; the adapter reads mData1, not menu1s, so
				// notifying alone would keep the old highlight.
				mData1=getMenu1Data();
				menu1Adapter.notifyDataSetChanged();
				// Any category tap also closes the detail panel. ll_menu3 is assigned further down
				// in onCreateView, but this listener runs only after that method has returned, so
				// the field is set by then.
				ll_menu3.setVisibility(View.GONE);
				_menu2.setVisibility(View.VISIBLE);
			}
		});
		// Built before the adapter is attached because Menu1Adapter.getCount reads mData1 as soon
		// as the ListView asks for rows.
		mData1 = getMenu1Data();
		menu1Adapter = new Menu1Adapter(getActivity());
		_menu1.setAdapter(menu1Adapter);
		
		_menu2  = (DragGridView)view.findViewById(R.id.menu2);
		// Passes the grid's entry count, six with the static list.
		_menu2.setSize(menu2s.size());
		

        // Index list 0 to size-1, for example [0,1,2,3,4,5] with six entries; the adapter gets
        // both this list and menu2s itself.
        data2s = new ArrayList<Integer>();
        for (int i = 0; i < menu2s.size(); i++) {
            data2s.add(i);
        }
		
		adapter = new Menu2Adapter(getActivity());  
        adapter.setDatas(data2s);  
        adapter.setView(menu2s);
        //设置适配器  
        _menu2.setAdapter(adapter);  
        _menu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {//给gridview注册一个监听器

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Swaps the grid for the detail panel and shows the tapped entry's title in the
				// panel header; menu3_tv is assigned below, which works because this only runs on
				// a later tap.
				_menu2.setVisibility(View.GONE);
				menu3_tv.setText(menu2s.get(arg2).getTitle());
				ll_menu3.setVisibility(View.VISIBLE);
			}
		});
		
		
		

		_menu3=(ListView)view.findViewById(R.id.menu3);
		
		// Built once; the detail rows do not depend on which grid cell was tapped.
		mData3 = getMenu3Data();
		menu3Adapter = new Menu3Adapter(getActivity());
		_menu3.setAdapter(menu3Adapter);
		
		ll_menu3 = (LinearLayout)view.findViewById(R.id.ll_menu3);
		// Tapping the detail panel container hides it and shows the grid again, the reverse of the
		// grid click above.
		ll_menu3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ll_menu3.setVisibility(View.GONE);
				_menu2.setVisibility(View.VISIBLE);
			}
		});
		menu3_back = (TextView)view.findViewById(R.id.menu3_back);
		menu3_tv = (TextView)view.findViewById(R.id.menu3_tv);
		
		
		_img=(ImageView)view.findViewById(R.id.img);
		// Stretches the banner to the screen width and sets the height to MyApplication.h times
		// that width divided by MyApplication.w. With h 300, w 750 and a 1080-pixel screen the
		// height is 300*1080/750 = 432; multiplying first keeps integer precision, where
		// 300*(1080/750) would give 300.
		_img.setBackgroundResource(R.drawable.top_new_dt01);
		ViewGroup.LayoutParams lp = _img.getLayoutParams();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);  
		// Display.getWidth is deprecated, hence the suppression on this local.
		@SuppressWarnings("deprecation")
		int screenWidth = wm.getDefaultDisplay().getWidth();
		lp.width = screenWidth;
		lp.height = MyApplication.h*screenWidth/MyApplication.w;
		_img.setLayoutParams(lp);
		
		
		return view;
	}

	/**
	 * Copies each entry's title and check flag into a new map, in menu1s order, stores the list in
	 * list1 and returns it; row i of the result always describes menu1s entry i.
	 */
	private List<Map<String, Object>> getMenu1Data(){
		list1 = new ArrayList<Map<String,Object>>();
		for(int i=0;i<menu1s.size();i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", menu1s.get(i).getTitle());
			// Stored as a Boolean object; Menu1Adapter turns it into text and parses it back.
			map.put("isCheck", menu1s.get(i).isCheck());
			list1.add(map);
		}
		return list1;
	}
	
	/**
	 * Same copy as getMenu1Data but with titles only, since the detail rows carry no selection
	 * state.
	 */
	private List<Map<String, Object>> getMenu3Data(){
		list3 = new ArrayList<Map<String,Object>>();
		for(int i=0;i<menu3s.size();i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", menu3s.get(i).getTitle());
			list3.add(map);
		}
		return list3;
	}
	
	/**
	 * Same request shape as sendWsjscx with a different service code passed to Util.doJiam; the
	 * trailing "4" is the value the XML branch of handleMessage checks for.
	 */
	private void sendQylx(){
		// Every request method shows the progress indicator first, and each handleMessage branch
		// dismisses it when its reply arrives.
		mProgress.progress("请稍等...", true);
		// A new Handler on every request, bound to this fragment as callback and to the calling
		// thread's Looper, so the reply is processed on the UI thread where the views can be
		// touched.
		handler = new Handler(this);
		
		
		String wlcs = getWsjscxXml();
		// Util.doJiam takes the service code and the XML, and its result is the body actually
		// sent.
		wlcs = Util.doJiam("zkxx.tax.ydbs.get.qylx", wlcs);
		
		
		new AsyncLoader(handler).execute(new String[]{"http://203.0.113.10:9900/ydbsjk/WapServer?SID=zkxx.interface.common", wlcs, "4"});
	}
	/**
	 * Requests a ticket for the given service URL with MyApplication.sjh as userName; the trailing
	 * "1" is the value of the handleMessage branch that cuts out the ticket and opens the page
	 * chosen by id.
	 */
	private void getTicket(String url){
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new RestLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="+MyApplication.sjh+"&service="+url, "1"});
	}
	
	/**
	 * Fetches the record whose QYLXDM code the what 3 branch checks for MyApplication.djxh; that
	 * branch then decides whether the tapped service may go on.
	 */
	private void getQylx(){
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new RestLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/nsrxx/queryQylx/"+MyApplication.djxh+".do", "3"});
	}
	
	/**
	 * Appends the saved ticket text right after '?', so a ticket reply must already have been
	 * handled; the trailing "2" is the value of the branch that checks nsrList before opening a
	 * page.
	 */
	private void getYbdqylb(){
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new GetLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?"+ticket, "2"});
	}
	
	/**
	 * Builds the XML, passes it through Util.doJiam with its own service code, and posts it; the
	 * reply is handled by the what 4 branch.
	 */
	private void sendWsjscx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		
		
		String wlcs = getWsjscxXml();
		wlcs = Util.doJiam("zkxx.tax.ydbs.get.wqjqsxx", wlcs);
		
		
		new AsyncLoader(handler).execute(new String[]{"http://203.0.113.10:9900/ydbsjk/WapServer?SID=zkxx.interface.common", wlcs, "4"});
	}
	/**
	 * Request XML carrying only MyApplication.nsrsbh in its head. The value is concatenated as it
	 * is, so it must not contain XML markup characters or the document becomes malformed; the
	 * header declares gb2312 encoding.
	 */
	private String getWsjscxXml(){
		return "<?xml version=\"1.0\" encoding=\"gb2312\"?>" +
				"<wap>" +
				"<head>" +
				"<nsrsbh>"+MyApplication.nsrsbh+"</nsrsbh>" +
				"</head>" +
				"</wap>";
	}
	
	/**
	 * Builds a login body for the given target page and posts it; the reply, tagged "6", is
	 * matched to one of the four byh buttons through id.
	 */
	private void byhLogin(String url){
		JSONObject jsonObj = new JSONObject();
		try {
			// Inner object: random 15-character num, MyApplication.mm as username and a current
			// timestamp. Its JSON text is RSA-encrypted with MyApplication.publickey and sent as
			// the password field.
			JSONObject jsonObj2 = new JSONObject();
			jsonObj2.put("num", Util.getRandomString(15));
			jsonObj2.put("username", MyApplication.mm);
			jsonObj2.put("stamp", Util.getTimestamp(new java.util.Date(System.currentTimeMillis())));
			
			// The outer object has its own random num and timestamp, the target page in service,
			// and MyApplication.sjh as username.
			jsonObj.put("num", Util.getRandomString(15));
			jsonObj.put("service", url);
			jsonObj.put("stamp", Util.getTimestamp(new java.util.Date(System.currentTimeMillis())));
			jsonObj.put("username", MyApplication.sjh);
			jsonObj.put("password", RSANew.encryptByPublicKey(jsonObj2.toString(), MyApplication.publickey));
			jsonObj.put("loginType", "PWD");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new LoginRestLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do", "6", jsonObj.toString()});
	}
	
	
	
	/**
	 * View id of the last tapped button. handleMessage switches on it when a reply arrives, so a
	 * second tap before the first reply comes back changes which page that reply opens.
	 */
	private int id;
	@Override
	public void onClick(View v){
		// isLogin is compared as a string; any value other than "1" counts as logged out, and then
		// only the clgzs button opens its page while every other button shows a toast.
		if(!MyApplication.isLogin.equals("1")){
			if(v.getId()==R.id.clgzs){
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "车辆购置税");
				intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019");
				startActivity(intent);
			}else{
				showToast("请先注册登录！");
			}
			
		}else{
			doWhich = "";
			id = v.getId();
			// Account type "g" gets a toast; any other type first fetches QYLXDM, and the what 3
			// branch decides whether the invoice screen opens.
			if(id==R.id.ppdk){
				if(MyApplication.zhlx.equals("g")){
					showToast("自然人不能办理此业务！");
				}else{
					getQylx();
				}
			}else if(id==R.id.zpdk){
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
			}else if(id==R.id.yjlsb){
				if(MyApplication.zhlx.equals("g")){
					showToast("自然人不能办理，请切换至企业或绑定企业");
				}else{
					getQylx();
				}
			}else if(id==R.id.clgzs){
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "车辆购置税");
				intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019");
				startActivity(intent);
			}else if(id==R.id.zrryw){
				if(MyApplication.zhlx.equals("g")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "自然人业务");
					intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrryw"));
					startActivity(intent);
				}else{
					showToast("企业不能办理此业务！");
				}
			}else if(id==R.id.gr_sbns){
				Intent intent = new Intent();
				ListModel m = new ListModel();
				MenuModel m1 = new MenuModel();
				m1.setTitle("灵活就业人员社会保险费申报");
				m1.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lhjy");
				m1.setImg(R.drawable.clgzs);
				m.getList().add(m1);
				
				MenuModel m2 = new MenuModel();
				m2.setTitle("城乡居民社会保险费申报");
				m2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=cxjm"));
				m2.setImg(R.drawable.txcxsq);
				m.getList().add(m2);
				
				MenuModel m3 = new MenuModel();
				m3.setTitle("房地产交易申报");
				m3.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=fdcjysb"));
				m3.setImg(R.drawable.swdj);
				m.getList().add(m3);
				
				MenuModel m4 = new MenuModel();
				m4.setTitle("个人所得税申报");
				m4.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=grsdssb"));
				m4.setImg(R.drawable.ptfpdk);
				m.getList().add(m4);
				
				intent.setClass(getActivity(), MenuListActivity.class);
				intent.putExtra("title", "申报纳税");
				intent.putExtra("model", m);
				startActivity(intent);
			}else if(id==R.id.gr_clgzs){
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "车辆购置税");
				intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
				startActivity(intent);
			}else if(id==R.id.gr_bsjd){
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "办税进度");
				intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=bsjd"));
				startActivity(intent);
			}else if(id==R.id.gr_yybs){
				Intent intent = new Intent();
				// bsrylb is "2" when nsrsbh is null or empty and "1" otherwise; TextUtils.isEmpty
				// covers both cases.
				String setInfo = TextUtils.isEmpty(MyApplication.nsrsbh) ? "2"
						: "1";
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "预约办税");
				// The query is plain string concatenation, so a null field shows up as the text
				// "null" and no value is URL-encoded.
				intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_sjqh.html?sfzhm="
						+ MyApplication.sfz
						+ "&sjhm="
						+ MyApplication.sjh
						+ "&nsrsbh="
						+ MyApplication.nsrsbh
						+ "&xm="
						+ MyApplication.xingm
						+ "&bsrylb=" + setInfo);
				startActivity(intent);
			}else if(id==R.id.gr_grxxbg){
				Intent intent = new Intent();
				ListModel m = new ListModel();
				MenuModel m1 = new MenuModel();
				m1.setTitle("自然人登记修改");
				m1.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrdjxg");
				m1.setImg(R.drawable.clgzs);
				m.getList().add(m1);
				
				MenuModel m2 = new MenuModel();
				m2.setTitle("自然人信息采集");
				m2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrxxcj"));
				m2.setImg(R.drawable.txcxsq);
				m.getList().add(m2);
				
				MenuModel m3 = new MenuModel();
				m3.setTitle("解除相关人员关联联系");
				m3.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=jcrygx"));
				m3.setImg(R.drawable.swdj);
				m.getList().add(m3);
				
				
				intent.setClass(getActivity(), MenuListActivity.class);
				intent.putExtra("title", "个人信息报告");
				intent.putExtra("model", m);
				startActivity(intent);
			}else if(id==R.id.gr_ptfpdk){
				// Same isSmrz gate as zpdk, but the allowed path opens FpMenuActivity with two
				// titles and two links instead of HomeDkfpActivity.
				if(MyApplication.isSmrz){
					Intent intent = new Intent();
					intent.setClass(getActivity(), FpMenuActivity.class);
					intent.putExtra("title", "普票代开");
					intent.putExtra("title1", "普票代开");
					intent.putExtra("title2", "普票代开查询");
					intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdk");
					intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdkcx");
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(getActivity(), YzmrzActivity.class);
					intent.putExtra("title", "发票代开");
					startActivity(intent);
				}
			}else if(id == R.id.gr_wqsfxy){
				Intent intent = new Intent();
				ListModel m = new ListModel();
				MenuModel m1 = new MenuModel();
				m1.setTitle("授权（委托）划缴协议（个人）");
				m1.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grsfxy");
				m1.setImg(R.drawable.clgzs);
				m.getList().add(m1);
				
				intent.setClass(getActivity(), MenuListActivity.class);
				intent.putExtra("title", "网签三方协议");
				intent.putExtra("model", m);
				startActivity(intent);
			}else if (id == R.id.gr_zmkj) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "证明开具");
				intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grzmcx"));
				startActivity(intent);
			}else if(id == R.id.gr_wsjs){
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", "网上缴税");
				intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrjk"));
				startActivity(intent);
			}else if(id == R.id.byh_zhxxbg){
				byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/ywlist.html?module=zhxxbg_wjzbyh");
			}else if(id == R.id.byh_wsjs){
				byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/pages/sb/app/wsjs/app_wsjs.html");
			}else if(id == R.id.byh_zmkj){
				byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/ywlist.html?module=zmbl");
			}else if(id == R.id.byh_bsjd){
				byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/bsjd/app_bsjd.html");
			}else if(id == R.id.bsjd){
				if(MyApplication.zhlx.equals("g")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", "办税进度");
					intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=bsjd"));
					startActivity(intent);
				}else{
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
				}
			}else{
				if(MyApplication.zhlx.equals("g")){
					showToast("自然人不能办理，请切换至企业或绑定企业");
				}else{
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
				}
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Only replies with arg1 equal to 1 are handled; anything else falls through to the final
		// return. msg.what picks the parser and matches the trailing tag each request method
		// passes.
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject jsonObj = new JSONObject(str);
					// "000000" marks success; any other code shows resultMsg as a toast and opens
					// nothing.
					if (jsonObj.optString("resultCode").equals("000000")) {
						
						// Keeps the text between the first and second '?' of resultObj; for
						// "host/login?ticket=ab" the stored ticket is "ticket=ab".
						ticket = jsonObj.optString("resultObj").split("[?]")[1];
						Intent intent = new Intent();
						// Routes by the id saved in onClick; an id with no case falls to default
						// and opens nothing.
						switch (id) {
						case R.id.bsjd:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "办税进度");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=bsjd"));
							startActivity(intent);
							break;
						case R.id.clgzs2:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "车辆购置税");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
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
						case R.id.fpsl:
							if(MyApplication.isSmrz){
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "发票申领");
								intent.putExtra("title1", "发票申领");
								intent.putExtra("title2", "发票申领查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
								intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
								startActivity(intent);
							}else{
								intent.setClass(getActivity(), YzmrzActivity.class);
								intent.putExtra("title", "发票申领");
								startActivity(intent);
							}
							break;
						// Reached after getTicket, which the what 3 branch calls only when QYLXDM
						// allowed zpdk; isSmrz still decides between the invoice menu and
						// YzmrzActivity.
						case R.id.zpdk:
							if(MyApplication.isSmrz){
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "专票代开");
								intent.putExtra("title1", "专票代开");
								intent.putExtra("title2", "专票代开查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
								intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
								startActivity(intent);
							}else{
								intent.setClass(getActivity(), YzmrzActivity.class);
								intent.putExtra("title", "发票代开");
								startActivity(intent);
							}
							
							break;
						case R.id.yjlsb:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "一键零申报");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
							startActivity(intent);
							break;
						// This case returns false at once instead of breaking; the method's final
						// return is also false, so the effect is the same.
						case R.id.sbns://申报纳税
							ListModel m = new ListModel();
							MenuModel m1 = new MenuModel();
							m1.setTitle("常规申报");
							m1.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
							m1.setImg(R.drawable.cgsb);
							m.getList().add(m1);
							
							MenuModel m2 = new MenuModel();
							m2.setTitle("网上缴税");
							m2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
							m2.setImg(R.drawable.wsjs);
							m.getList().add(m2);
							
							MenuModel m3 = new MenuModel();
							m3.setTitle("更正申报");
							m3.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
							m3.setImg(R.drawable.sbgz);
							m.getList().add(m3);
							
							MenuModel m4 = new MenuModel();
							m4.setTitle("预缴申报");
							m4.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
							m4.setImg(R.drawable.yjsb);
							m.getList().add(m4);
							
							MenuModel m5 = new MenuModel();
							m5.setTitle("申报作废");
							m5.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
							m5.setImg(R.drawable.sbzf);
							m.getList().add(m5);
							
							
							intent.setClass(getActivity(), MenuListActivity.class);
							intent.putExtra("title", "申报纳税（费）");
							intent.putExtra("model", m);
							startActivity(intent);
							return false;
						case R.id.wsjs:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "网上缴税");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
							startActivity(intent);
							break;
						case R.id.fpyw:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "发票使用");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
							startActivity(intent);
							break;
						case R.id.sszyfw:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "涉税专业服务");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
							startActivity(intent);
							break;
						case R.id.gjss:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "国际税收");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
							startActivity(intent);
							break;
						case R.id.nszm:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "纳税证明");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
							startActivity(intent);
							break;
						case R.id.clgzs:
							Intent intent2 = new Intent();
							intent2.setClass(getActivity(), WebActivity.class);
							intent2.putExtra("title", "车辆购置税(一)");
							intent2.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
							startActivity(intent2);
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
						case R.id.ckts:
							Intent ckts = new Intent();
							ckts.putExtra("title", "出口退税");
							ckts.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ckts"));
							ckts.setClass(getActivity(), WebActivity.class);
							startActivity(ckts);
							break;
						// bsrylb follows the same empty-nsrsbh rule as in onClick: "2" when empty
						// or null, "1" otherwise.
						case R.id.yybs:
							String setInfo1 = TextUtils.isEmpty(MyApplication.nsrsbh) ? "2"
									: "1";
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "预约办税");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_sjqh.html?sfzhm="
									+ MyApplication.sfz
									+ "&sjhm="
									+ MyApplication.sjh
									+ "&nsrsbh="
									+ MyApplication.nsrsbh
									+ "&xm="
									+ MyApplication.xingm
									+ "&bsrylb=" + setInfo1);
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
						case R.id.xzxk:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "行政许可");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
							startActivity(intent);
							break;
						case R.id.xbqytc:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "新版企业套餐");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
							startActivity(intent);
							break;
						case R.id.hdgl:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "核定管理");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
							startActivity(intent);
							break;
						case R.id.nsxy:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "纳税信用");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=nsxy"));
							startActivity(intent);
							break;
						default:
							break;
						}
					} else {
						showToast(jsonObj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			// Handles the getUser reply. It goes on only if some nsrList entry whose SFLX is not
			// "04" has NSRSBH equal to MyApplication.newnsrsbh and DJXH equal to
			// MyApplication.djxh; otherwise a dialog is shown and no page opens.
			if (msg.what == 2) {
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject jsonObj = new JSONObject(str);
					if (jsonObj.optString("resultCode").equals("000000")) {
						JSONObject jsonObj2 = jsonObj.optJSONObject("resultObj");
						JSONArray nsrList = jsonObj2.optJSONArray("nsrList");
						JSONObject nsr = null;
						KbdqyListModel kbdqy = new KbdqyListModel();
						kbdqy.setXm(jsonObj2.optString("XMING"));
						kbdqy.setSfz(jsonObj2.optString("SFZJHM"));
						
						boolean check=false;
						// Any single match is enough. For entries [{SFLX 04, both numbers match},
						// {SFLX 01, both numbers match}] the second sets check; an SFLX "04" entry
						// never counts, even when both numbers match.
						for(int i=0;i<nsrList.length();i++){
							nsr  = nsrList.getJSONObject(i);
							if(!nsrList.getJSONObject(i).optString("SFLX").equals("04")){
								if(MyApplication.newnsrsbh.equals(nsrList.getJSONObject(i).optString("NSRSBH")) 
										&& MyApplication.djxh.equals(nsrList.getJSONObject(i).optString("DJXH"))){
									check = true;
								}
							}
						}
						if(!check){
							// The dialog is created once and then reused; reset() clears whatever
							// an earlier message left in it.
							if (btnMenu == null) {
								btnMenu = new UIDialog(getActivity());
							}
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("您的登记信息已修改或已解除授权，请切换其他企业或至电子税务局重新获取授权！");
							btnMenu.addButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									btnMenu.dismiss();
								}
							});
							btnMenu.show();
							// Returns before the switch so that no page opens behind the dialog.
							return false;
						}
						Intent intent = new Intent();
						// Same set of ids as the what 1 switch. The differences: zpdk and fpsl
						// open YzmrzActivity without a title extra, and sbns ends with break.
						switch (id) {
						case R.id.bsjd:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "办税进度");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=bsjd"));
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
								startActivity(intent);
							}else{
								intent.setClass(getActivity(), YzmrzActivity.class);
								startActivity(intent);
							}
							
							break;
						case R.id.yybs:
							String setInfo = TextUtils.isEmpty(MyApplication.nsrsbh) ? "2"
									: "1";
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "预约办税");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_sjqh.html?sfzhm="
									+ MyApplication.sfz
									+ "&sjhm="
									+ MyApplication.sjh
									+ "&nsrsbh="
									+ MyApplication.nsrsbh
									+ "&xm="
									+ MyApplication.xingm
									+ "&bsrylb=" + setInfo);
							startActivity(intent);
							break;
						case R.id.zmbl:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "证明办理");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
							startActivity(intent);
							break;
						case R.id.yjlsb:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "一键零申报");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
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
						case R.id.fpsl:
							if(MyApplication.isSmrz){
								intent.setClass(getActivity(), FpMenuActivity.class);
								intent.putExtra("title", "发票申领");
								intent.putExtra("title1", "发票申领");
								intent.putExtra("title2", "发票申领查询");
								intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
								intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
								startActivity(intent);
							}else{
								intent.setClass(getActivity(), YzmrzActivity.class);
								startActivity(intent);
							}
							
							break;
						case R.id.sbns:
							ListModel m = new ListModel();
							MenuModel m1 = new MenuModel();
							m1.setTitle("常规申报");
							m1.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
							m1.setImg(R.drawable.cgsb);
							m.getList().add(m1);
							
							MenuModel m2 = new MenuModel();
							m2.setTitle("网上缴税");
							m2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
							m2.setImg(R.drawable.wsjs);
							m.getList().add(m2);
							
							MenuModel m3 = new MenuModel();
							m3.setTitle("更正申报");
							m3.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
							m3.setImg(R.drawable.sbgz);
							m.getList().add(m3);
							
							MenuModel m4 = new MenuModel();
							m4.setTitle("预缴申报");
							m4.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
							m4.setImg(R.drawable.yjsb);
							m.getList().add(m4);
							
							MenuModel m5 = new MenuModel();
							m5.setTitle("申报作废");
							m5.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
							m5.setImg(R.drawable.sbzf);
							m.getList().add(m5);
							
							
							intent.setClass(getActivity(), MenuListActivity.class);
							intent.putExtra("title", "申报纳税（费）");
							intent.putExtra("model", m);
							startActivity(intent);
							break;
						case R.id.wsjs:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "网上缴税");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
							startActivity(intent);
							break;
						case R.id.clgzs:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "车辆购置税(一)");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
							startActivity(intent);
							break;
						case R.id.fpyw:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "发票使用");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
							startActivity(intent);
							break;
						case R.id.sszyfw:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "涉税专业服务");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
							startActivity(intent);
							break;
						case R.id.gjss:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "国际税收");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
							startActivity(intent);
							break;
						case R.id.nszm:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "纳税证明");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
							startActivity(intent);
							break;
						case R.id.clgzs2:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "车辆购置税");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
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
						case R.id.ckts:
							Intent ckts = new Intent();
							ckts.putExtra("title", "出口退税");
							ckts.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ckts"));
							ckts.setClass(getActivity(), WebActivity.class);
							startActivity(ckts);
							break;
						case R.id.yhbl:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "优惠减免");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl"));
							startActivity(intent);
							break;
						case R.id.xzxk:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "行政许可");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
							startActivity(intent);
							break;
						case R.id.xbqytc:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "新版企业套餐");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
							startActivity(intent);
							break;
						case R.id.hdgl:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "核定管理");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
							startActivity(intent);
							break;
						case R.id.nsxy:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "纳税信用");
							intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=nsxy"));
							startActivity(intent);
							break;
						default:
							break;
						}
					}else{
						showToast(jsonObj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			// Handles the QYLXDM reply from getQylx. The saved id picks the rule, and the result
			// is a toast, a ticket request, or a screen opened directly.
			if (msg.what == 3) {
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject jsonObj = new JSONObject(str);
					if (jsonObj.optString("resultCode").equals("000000")) {
						String zgdjzl = jsonObj.optJSONObject("resultObj").optString("QYLXDM");
						// For zpdk, codes "10" and "12" get a toast and any other code goes on to
						// getTicket, so the what 1 branch opens the page.
						if(id == R.id.zpdk){
							if(zgdjzl.equals("10")||zgdjzl.equals("12")){
								showToast("一般纳税人不能代开专用发票！");
							}else{
								getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
							}
						}else if(id == R.id.ppdk){
							if(zgdjzl.equals("10")||zgdjzl.equals("12")){
								showToast("一般纳税人不能代开普通发票！");
							}else{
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
							if(zgdjzl.equals("11")){
								getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
							}else{
								showToast("本模块只允许查账征收小规模纳税人使用！");
							}
						}
					}else{
						showToast(jsonObj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			// Handles the encoded XML reply from sendWsjscx or sendQylx: decode it, parse it with
			// SAX into a WsjkcxModel, then act on its return code.
			if(msg.what==4){
				try{
					mProgress.dismiss();
					String responeData = msg.obj.toString();
					// Util.doJiem is applied to the raw body, and its result is what gets parsed.
					responeData = Util.doJiem(responeData);
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					StringReader stringReader = new StringReader(responeData);
					InputSource is = new InputSource(stringReader);
					XMLReader xmlReader = parser.getXMLReader();
					// 不解析外部实体，不支持时忽略
					try {
						xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
					}
					
					// This local shadows the handler field, so inside this block handler means the
					// SAX handler, not the Android Handler.
					WsjkcxHandler handler = new WsjkcxHandler();
					xmlReader.setContentHandler(handler);
					xmlReader.parse(is);
					WsjkcxModel m = handler.getModel();
					// Return code "00" opens the payment page with the parsed model as an extra.
					// Any other code shows the server's return message in the dialog, which here
					// also gets a cancel button.
					if(m.getReturnStateModel().getReturnCode().equals("00")){
						Intent intent = new Intent();
						intent.putExtra("model", m);
						intent.setClass(getActivity(), WebActivity.class);
						intent.putExtra("title", "网上缴税");
						intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
						startActivity(intent);
					}else{
						if (btnMenu == null) {
							btnMenu = new UIDialog(getActivity());
						}
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView(m.getReturnStateModel().getReturnMessage());
						btnMenu.addButton("确定", new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								btnMenu.dismiss();
							}
						});
						btnMenu.addCancelButton();
						btnMenu.show();
					}
				}catch(Exception e){
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			// Uses resultObj directly as the page URL, with no ticket handling and no use of id.
			if(msg.what==5){
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject jsonObj = new JSONObject(str);
					if (jsonObj.optString("resultCode").equals("000000")) {
						String responeData = jsonObj.optString("resultObj");
						
						Intent intent = new Intent();
						intent.setClass(getActivity(), WebActivity.class);
						intent.putExtra("title", "网上缴税");
						intent.putExtra("url", responeData);
						startActivity(intent);
					}else{
						showToast(jsonObj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if(msg.what==6){
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject jsonObj = new JSONObject(str);
					if (jsonObj.optString("resultCode").equals("000000")) {
						// This local shadows the field, so the byh flow never changes the stored
						// ticket that getYbdqylb uses.
						String ticket = jsonObj.optString("resultObj");
						Intent intent = new Intent();
						// Each URL is the one handed to byhLogin with ticket= added, joined with
						// '&' when the URL already has a query and '?' when it has none.
						switch (id) {
						case R.id.byh_zhxxbg:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "综合信息报告");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/ywlist.html?module=zhxxbg_wjzbyh&ticket="+ticket);
							startActivity(intent);
							break;
						case R.id.byh_wsjs:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "网上缴税");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/pages/sb/app/wsjs/app_wsjs.html?ticket="+ticket);
							startActivity(intent);
							break;
						case R.id.byh_zmkj:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "证明开具");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/ywlist.html?module=zmbl&ticket="+ticket);
							startActivity(intent);
							break;
						case R.id.byh_bsjd:
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", "办税进度");
							intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/bsjd/app_bsjd.html?ticket="+ticket);
							startActivity(intent);
							break;
						default:
							break;
						}
					}else{
						showToast(jsonObj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
		}
		// Always returns false, so the Handler's own handleMessage runs as well; the Handlers
		// built here are plain Handler instances whose handleMessage does nothing.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	/**
	 * Draws category rows from mData1 using a view holder. It reads the outer field on every call,
	 * so assigning a new list to mData1 takes effect at the next notifyDataSetChanged.
	 */
	public class Menu1Adapter extends BaseAdapter{
		private LayoutInflater mInflater;
		public Menu1Adapter(Context c){
			mInflater = LayoutInflater.from(c);
		}
		@Override
		public int getCount() {
			return mData1.size();
		}
		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; the click listener works only from the position
			// argument.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Menu1Holder holder = null;
			// Inflates a row only when the ListView offers no recycled view; otherwise the holder
			// kept in the tag avoids repeating findViewById.
			if(convertView == null){
				holder=new Menu1Holder();  
				convertView = mInflater.inflate(R.layout.item_menu1, null);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.bg = (LinearLayout)convertView.findViewById(R.id.bg);
				convertView.setTag(holder);
			}else{
				holder = (Menu1Holder)convertView.getTag();
			}
			holder.title.setText(mData1.get(position).get("title")+"");
			// The Boolean is turned into text and parsed back; a missing value becomes "null",
			// which parses as false.
			boolean isCheck = Boolean.parseBoolean(mData1.get(position).get("isCheck")+"");
			// Both branches set a color because a recycled row keeps its previous background;
			// checked rows are white and the others light grey.
			if(isCheck){
				holder.bg.setBackgroundColor(Color.parseColor("#ffffff"));
			}else{
				holder.bg.setBackgroundColor(Color.parseColor("#f3f3f3"));
			}
			return convertView;
		}
		
	}
	
	/**
	 * Holds one category row's views and is stored as that row's tag.
	 */
	public final class Menu1Holder{
		public TextView title;  
		public LinearLayout bg;
	}
	
	/**
	 * Draws the detail rows from mData3 with the same holder pattern as Menu1Adapter, binding the
	 * title only.
	 */
	public class Menu3Adapter extends BaseAdapter{
		private LayoutInflater mInflater;
		public Menu3Adapter(Context c){
			mInflater = LayoutInflater.from(c);
		}
		@Override
		public int getCount() {
			return mData3.size();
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
			Menu3Holder holder = null;
			if(convertView == null){
				holder=new Menu3Holder();  
				convertView = mInflater.inflate(R.layout.item_menu3, null);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			}else{
				holder = (Menu3Holder)convertView.getTag();
			}
			// No selection styling here, so a recycled row needs only its title replaced.
			holder.title.setText(mData3.get(position).get("title")+"");
			return convertView;
		}
		
	}
	
	/**
	 * Holds one detail row's title view and is stored as that row's tag.
	 */
	public final class Menu3Holder{
		public TextView title;  
	}
}
