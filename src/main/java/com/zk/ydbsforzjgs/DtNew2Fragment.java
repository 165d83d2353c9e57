/*
 * Builds a tabbed, swipeable menu of services from the JSON held in MyApplication.menu_dt, and
 * opens a chosen service in a web screen after fetching a login ticket. iniVariable labels the tab
 * strip and builds one page per top-level menu key, with a padding page at each end. Tab clicks
 * and page swipes both pass through onClick, so the tab indicator, pager position and strip scroll
 * stay in step. Tapping a service row stores its flags, title and address in fields, then sends a
 * ticket request through RestLoader or, for one role value, a login request through
 * LoginRestLoader. Replies come back to handleMessage, which reads those stored fields to pick the
 * activity to start. onResume rebuilds the pages whenever MyApplication.djxh changes.
 */
package com.zk.ydbsforzjgs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.listener.ChangeTextSizeListener;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.ui.YzmrzNewActivity;
import com.zk.ydbsforzjgs.util.DmConstant;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DtNew2Fragment extends BaseFragment implements OnClickListener {

	/**
	 * Root view inflated in onCreateView; every findViewById in iniController searches inside it.
	 */
	private View v;
	private ViewPager mViewPager;
	private ImageView mImageView;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * ll1 to ll12 are the tab cells; onClick maps cell llN to pager page N.
	 */
	private LinearLayout radioGroup, ll1,ll2,ll3,ll4,ll5,ll6,ll7,ll8,ll9,ll10,ll11,ll12;
	/**
	 * Tab labels filled by iniVariable: six in the "g" branch, twelve otherwise.
	 */
	private TextView _tv1,_tv2,_tv3,_tv4,_tv5,_tv6,_tv7,_tv8,_tv9,_tv10,_tv11,_tv12;
	/**
	 * Indicator under each tab. iniController sets all but _view1 to GONE, and onClick then keeps
	 * exactly one VISIBLE and the rest INVISIBLE.
	 */
	private View _view1,_view2,_view3,_view4,_view5,_view6,_view7,_view8,_view9,_view10,_view11,_view12;
	/**
	 * Currently selected tab cell; starts as ll1, and getCurrentCheckedRadioLeft reads its id.
	 */
	private LinearLayout sel_ll;

	/**
	 * Set by a service row's click listener and read later in handleMessage when the reply
	 * arrives; a second tap before that reply replaces them, so the reply opens whatever was
	 * tapped last.
	 */
	private String smbz,bz,url,title;
	/**
	 * Compared with MyApplication.djxh in onResume to decide whether the pages must be rebuilt.
	 */
	private String djxh_temp; // 本页所显示菜单的 djxh
	
	/**
	 * Recomputed after every tab change and used as the base of the strip's scroll target.
	 */
	private float mCurrentCheckedRadioLeft;// 当前选中标签距离左侧的距离
	
	/**
	 * Pager pages in order: a padding page, one page per menu key, then a padding page; replaced
	 * by a new list on each iniVariable call.
	 */
	private ArrayList<View> mViews;
	/**
	 * Notice dialog created on first need and reset before each use, so its contents never pile
	 * up.
	 */
	private UIDialog btnMenu;
	
	/**
	 * Replaced by the "title" argument when arguments exist; TITLE holds that key.
	 */
	String mTitle = "Default";
	String TITLE = "title";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			mTitle = getArguments().getString(TITLE);
		}
		// Inflated with no parent, so the layout's own root layout params are not applied.
		v = inflater.inflate(R.layout.layout_test2, null);
		// iniController must run first, because iniListener and iniVariable use the pager and tab
		// views it looks up.
		iniController();
		iniListener();
		iniVariable();
		
		// Page 0 is a padding page, so tab 1 and its page sit at index 1.
		_view1.setVisibility(View.VISIBLE);
		mViewPager.setCurrentItem(1);
		
		// sel_ll is still ll1 here, so this yields the rdo1 dimension.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		
		// Installs a listener whose onChange does nothing; onDestroyView clears it again.
		MyApplication.bsListener = new ChangeTextSizeListener() {

			@Override
			public void onChange(boolean flag) {
			}
		};
		return v;
	}
	/**
	 * Labels the tabs and builds all pager pages from MyApplication.menu_dt, then installs a new
	 * adapter. The "g" branch uses six tabs and DmConstant.GR_MENUS; the other uses twelve tabs
	 * and DmConstant.QY_MENUS.
	 */
	private void iniVariable() {
		mViews = new ArrayList<View>();
		if(MyApplication.zhlx.equals("g")){
			_tv1.setText("综合信息");
			_tv2.setText("发票使用");
			_tv3.setText("车购税");
			_tv4.setText("申报纳税");
			_tv5.setText("证明开具");
			_tv6.setText("退抵税");
			// Tabs 7 to 12 are hidden here; onPageSelected in this branch also treats page 7 as
			// past the end.
			ll7.setVisibility(View.GONE);
			ll8.setVisibility(View.GONE);
			ll9.setVisibility(View.GONE);
			ll10.setVisibility(View.GONE);
			ll11.setVisibility(View.GONE);
			ll12.setVisibility(View.GONE);
			
			// Leading padding page at index 0; onPageSelected moves the pager from it to index 1.
			mViews.add(getActivity().getLayoutInflater().inflate(R.layout.layout_0, null));
			try {
				// resultObj maps each top-level menu key to second-level groups, and each group
				// maps row titles to row objects.
				JSONObject json = new JSONObject(MyApplication.menu_dt);
				JSONObject jsonMenus = json.optJSONObject("resultObj");
				// One page per GR_MENUS entry in array order, so entry i becomes page i+1 and tab
				// i+1.
				for (int i = 0; i < DmConstant.GR_MENUS.length; i++) {
					JSONObject jsonc = jsonMenus.optJSONObject(DmConstant.GR_MENUS[i]);
					View v = getActivity().getLayoutInflater().inflate(R.layout.layout_dt_add, null);
					// A menu missing from the JSON still gets an empty page, so later pages keep
					// their index.
					if (jsonc == null) { mViews.add(v); continue; }
					
					// Each second-level key adds a block: an 8-pixel separator, an 18sp header
					// showing the key, a 2-pixel line, then its rows. Blocks follow the order
					// JSONObject.keys() yields.
					Iterator iterator = jsonc.keys();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();// 二级标题
						JSONObject jsonc2 = jsonc.optJSONObject(key);

						// Every block goes into the same R.id.ll container inside this page's
						// view.
						LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll);
						View hx = new View(getActivity());
						hx.setBackgroundColor(getActivity().getResources().getColor(R.color.line));
						ll.addView(hx, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 8));

						TextView tv_2 = new TextView(getActivity());
						tv_2.setText(key);
						tv_2.setTextSize(18f);
						tv_2.setTextColor(getActivity().getResources().getColor(R.color.dt_menu2));

						LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lllp.setMargins(20, 30, 20, 30);
						ll.addView(tv_2, lllp);

						View v_hx = new View(getActivity());
						v_hx.setBackgroundColor(getActivity().getResources().getColor(R.color.line));
						ll.addView(v_hx, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 2));

						LinearLayout ll_2 = new LinearLayout(getActivity());
						ll_2.setOrientation(LinearLayout.HORIZONTAL);

						// Each third-level key becomes one tappable row: a random icon from
						// Util.getRanDrawable at 80x80 pixels, the 15sp title, and a 2-pixel line
						// under it.
						Iterator iterator2 = jsonc2.keys();
						while (iterator2.hasNext()) {
							String key3 = (String) iterator2.next();// 3级按钮/标题
							final JSONObject menu3 = jsonc2.optJSONObject(key3);

							LinearLayout ll_31 = new LinearLayout(getActivity());
							ll_31.setOrientation(LinearLayout.HORIZONTAL);
							ll_31.setGravity(Gravity.CENTER_VERTICAL);
							ImageView mImageView = new ImageView(getActivity());
							mImageView.setBackgroundDrawable(getActivity()
									.getResources().getDrawable(Util.getRanDrawable()));
							ll_31.addView(mImageView, new LinearLayout.LayoutParams(80, 80));

							final TextView tv_11 = new TextView(getActivity());
							tv_11.setText(key3);
							tv_11.setTextSize(15f);
							// The row's SJ_DZ address is kept as the view's tag and read back when
							// the row is tapped.
							tv_11.setTag(menu3.optString("SJ_DZ"));
							
							tv_11.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Stores this row's SMBZ, MANUAL, address and title in fields
									// for handleMessage; in this branch the row always goes to
									// getTicket.
									smbz = menu3.optString("SMBZ");
									bz = menu3.optString("MANUAL");
									// An address starting with "https" is used as it is; anything
									// else is treated as a path on the fixed service site. For
									// example, tag "/a/b.html" becomes the site prefix followed by
									// "/a/b.html".
									if(("" + tv_11.getTag()).startsWith("https")){
										url = "" + tv_11.getTag();
									}else{
										url = "https://etax.zhejiang.chinatax.gov.cn"
												+ tv_11.getTag();
									}
									title = key3;
									
									getTicket(url);
								}
							});

							LinearLayout.LayoutParams lllpr = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lllpr.setMargins(20, 0, 0, 0);
							ll_31.addView(tv_11, lllpr);

							LinearLayout.LayoutParams llp_2 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							llp_2.setMargins(20, 30, 20, 30);
							ll.addView(ll_31, llp_2);

							View hxd = new View(getActivity());
							hxd.setBackgroundColor(getActivity().getResources().getColor(R.color.line));
							ll.addView(hxd, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 2));

						}

					}

					// The page is added only after all its blocks are built.
					mViews.add(v);
				}

			} catch (JSONException e) {
				// On a JSONException the pages built so far are kept and the loop stops; the
				// trailing padding page below is still added.
				e.printStackTrace();
			}
			// Trailing padding page; onPageSelected moves the pager from it back to the last real
			// page.
			mViews.add(getActivity().getLayoutInflater().inflate(R.layout.layout_0, null));
		}else{
			
			
			// Twelve-tab branch. It builds pages the same way from QY_MENUS, but its separator
			// lines are 1 pixel.
			_tv1.setText("综合信息");
			_tv2.setText("发票使用");
			_tv3.setText("车购税");
			_tv4.setText("证明开具");
			_tv5.setText("行政许可");
			_tv6.setText("申报纳税");
			_tv7.setText("纳税信用");
			_tv8.setText("优惠减免");
			_tv9.setText("退抵税");
			_tv10.setText("涉税专业服务");
			_tv11.setText("核定管理");
			_tv12.setText("出口退税");
			
			// Tabs 6 to 12 are shown explicitly in this branch.
			ll6.setVisibility(View.VISIBLE);
			ll7.setVisibility(View.VISIBLE);
			ll8.setVisibility(View.VISIBLE);
			ll9.setVisibility(View.VISIBLE);
			ll10.setVisibility(View.VISIBLE);
			ll11.setVisibility(View.VISIBLE);
			ll12.setVisibility(View.VISIBLE);

			mViews.add(getActivity().getLayoutInflater().inflate(R.layout.layout_0, null));
			try {
				JSONObject json = new JSONObject(MyApplication.menu_dt);
				JSONObject jsonMenus = json.optJSONObject("resultObj");
				for (int i = 0; i < DmConstant.QY_MENUS.length; i++) {
					JSONObject jsonc = jsonMenus.optJSONObject(DmConstant.QY_MENUS[i]);
					View v = getActivity().getLayoutInflater().inflate(R.layout.layout_dt_add, null);
					// A missing menu still gets an empty page below, keeping tab and page indexes
					// aligned.
					if(jsonc !=null){
						
						Iterator iterator = jsonc.keys();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();// 二级标题
							JSONObject jsonc2 = jsonc.optJSONObject(key);

							LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll);
							View hx = new View(getActivity());
							hx.setBackgroundColor(getActivity().getResources().getColor(R.color.line));
							ll.addView(hx, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 8));

							TextView tv_2 = new TextView(getActivity());
							tv_2.setText(key);
							tv_2.setTextSize(18f);
							tv_2.setTextColor(getActivity().getResources().getColor(R.color.dt_menu2));

							LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lllp.setMargins(20, 30, 20, 30);
							ll.addView(tv_2, lllp);

							View v_hx = new View(getActivity());
							v_hx.setBackgroundColor(getActivity().getResources().getColor(R.color.line));
							ll.addView(v_hx, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 1));

							Iterator iterator2 = jsonc2.keys();
							while (iterator2.hasNext()) {
								String key3 = (String) iterator2.next();// 3级按钮/标题
								final JSONObject menu3 = jsonc2.optJSONObject(key3);

								LinearLayout ll_31 = new LinearLayout(getActivity());
								ll_31.setOrientation(LinearLayout.HORIZONTAL);
								ll_31.setGravity(Gravity.CENTER_VERTICAL);
								ImageView mImageView = new ImageView(getActivity());
								mImageView.setBackgroundDrawable(getActivity()
										.getResources().getDrawable(Util.getRanDrawable()));
								ll_31.addView(mImageView, new LinearLayout.LayoutParams(80, 80));

								final TextView tv_11 = new TextView(getActivity());
								tv_11.setText(key3);
								tv_11.setTextSize(15f);
								tv_11.setTag(menu3.optString("SJ_DZ"));
								
								tv_11.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										smbz = menu3.optString("SMBZ");
										bz = menu3.optString("MANUAL");
										if(("" + tv_11.getTag()).startsWith("https")){
											url = "" + tv_11.getTag();
										}else{
											url = "https://etax.zhejiang.chinatax.gov.cn"
													+ tv_11.getTag();
										}
										title = key3;
										
										// When MyApplication.jsdm equals "byh" the row goes
										// through byhLogin instead of the ticket request. Both
										// paths end in handleMessage, which uses the fields just
										// set.
										if(MyApplication.jsdm.equals("byh")){
											byhLogin();
										}else{
											getTicket(url);
										}
									}
								});

								LinearLayout.LayoutParams lllpr = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								lllpr.setMargins(20, 0, 0, 0);
								ll_31.addView(tv_11, lllpr);

								LinearLayout.LayoutParams llp_2 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								llp_2.setMargins(20, 30, 20, 30);
								ll.addView(ll_31, llp_2);

								View hxd = new View(getActivity());
								hxd.setBackgroundColor(getActivity().getResources().getColor(R.color.line));
								ll.addView(hxd, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, 1));

							}

						}
					
					}
					mViews.add(v);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			mViews.add(getActivity().getLayoutInflater().inflate(R.layout.layout_0, null));
		}
		
		// A new adapter on each call, so a rebuild in onResume replaces all pages at once.
		mViewPager.setAdapter(new MyPagerAdapter());
	}
	
	/**
	 * Shows the progress dialog, which handleMessage dismisses, and asks the login endpoint for a
	 * ticket for service address st, with MyApplication.sjh as userName. The tag "1" is the value
	 * handleMessage tests msg.what against for this reply.
	 */
	private void getTicket(String st) {
		mProgress.progress("请稍等...", true);
		// A Handler with this fragment as its Handler.Callback, so the loader's reply message is
		// passed to handleMessage.
		handler = new Handler(this);
		new RestLoader(handler)
				.execute(new String[] {
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/"
								+ "Login/encodelogin.do?userName="
								+ MyApplication.sjh + "&service="
								+ st, "1" });
	}
	
	/**
	 * Sends a password-type login request for the stored user through LoginRestLoader. Its reply
	 * is read in the msg.what == 7 branch of handleMessage.
	 */
	private void byhLogin(){
		JSONObject jsonTemp = new JSONObject();
		try {
			
			JSONObject json = new JSONObject();
			// Inner payload: a random 15-character num, MyApplication.mm as username, and the
			// current timestamp. It is serialized and RSA-encrypted with MyApplication.publickey
			// into the outer password field.
			json.put("num", Util.getRandomString(15));
			json.put("username", MyApplication.mm);
			json.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
					

			// The outer request carries its own random num and timestamp, the fixed service
			// address, MyApplication.sjh as username, and loginType PWD.
			jsonTemp.put("num", Util.getRandomString(15));
			jsonTemp.put("service", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			jsonTemp.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
			jsonTemp.put("username", MyApplication.sjh);
			
			
			jsonTemp.put("password", RSANew.encryptByPublicKey(json.toString(), MyApplication.publickey));
			jsonTemp.put("loginType", "PWD");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		// Tag "7" is the value the matching handleMessage branch tests msg.what against.
		new LoginRestLoader(handler).execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/"
						+ "LoginController/loginByhYdd.do", "7",jsonTemp.toString() });
	}

	
	/**
	 * Handles every tab cell: marks it selected, shows only its indicator, moves the pager to the
	 * page with the same number, then scrolls the tab strip. onPageSelected also reaches here
	 * through performClick after a swipe.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll1:
			sel_ll = ll1;
			_view1.setVisibility(View.VISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			_view5.setVisibility(View.INVISIBLE);
			_view6.setVisibility(View.INVISIBLE);
			_view7.setVisibility(View.INVISIBLE);
			_view8.setVisibility(View.INVISIBLE);
			_view9.setVisibility(View.INVISIBLE);
			_view10.setVisibility(View.INVISIBLE);
			_view11.setVisibility(View.INVISIBLE);
			_view12.setVisibility(View.INVISIBLE);
			// ll1 maps to page 1 because page 0 is the leading padding page; each llN likewise
			// maps to page N.
			mViewPager.setCurrentItem(1);
			break;
		case R.id.ll2:
			sel_ll = ll2;
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.VISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			_view5.setVisibility(View.INVISIBLE);
			_view6.setVisibility(View.INVISIBLE);
			_view7.setVisibility(View.INVISIBLE);
			_view8.setVisibility(View.INVISIBLE);
			_view9.setVisibility(View.INVISIBLE);
			_view10.setVisibility(View.INVISIBLE);
			_view11.setVisibility(View.INVISIBLE);
			_view12.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(2);
			break;
		case R.id.ll3:
			sel_ll = ll3;
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.VISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			_view5.setVisibility(View.INVISIBLE);
			_view6.setVisibility(View.INVISIBLE);
			_view7.setVisibility(View.INVISIBLE);
			_view8.setVisibility(View.INVISIBLE);
			_view9.setVisibility(View.INVISIBLE);
			_view10.setVisibility(View.INVISIBLE);
			_view11.setVisibility(View.INVISIBLE);
			_view12.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(3);
			break;
		case R.id.ll4:
			sel_ll = ll4;
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.VISIBLE);
			_view5.setVisibility(View.INVISIBLE);
			_view6.setVisibility(View.INVISIBLE);
			_view7.setVisibility(View.INVISIBLE);
			_view8.setVisibility(View.INVISIBLE);
			_view9.setVisibility(View.INVISIBLE);
			_view10.setVisibility(View.INVISIBLE);
			_view11.setVisibility(View.INVISIBLE);
			_view12.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(4);
			break;
		case R.id.ll5:
			sel_ll = ll5;
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			_view5.setVisibility(View.VISIBLE);
			_view6.setVisibility(View.INVISIBLE);
			_view7.setVisibility(View.INVISIBLE);
			_view8.setVisibility(View.INVISIBLE);
			_view9.setVisibility(View.INVISIBLE);
			_view10.setVisibility(View.INVISIBLE);
			_view11.setVisibility(View.INVISIBLE);
			_view12.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(5);
			break;
		case R.id.ll6:
			sel_ll = ll6;
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			_view5.setVisibility(View.INVISIBLE);
			_view6.setVisibility(View.VISIBLE);
			_view7.setVisibility(View.INVISIBLE);
			_view8.setVisibility(View.INVISIBLE);
			_view9.setVisibility(View.INVISIBLE);
			_view10.setVisibility(View.INVISIBLE);
			_view11.setVisibility(View.INVISIBLE);
			_view12.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(6);
			break;
		case R.id.ll7:
			sel_ll = ll7;
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			_view5.setVisibility(View.INVISIBLE);
			_view6.setVisibility(View.INVISIBLE);
			_view7.setVisibility(View.VISIBLE);
			_view8.setVisibility(View.INVISIBLE);
			_view9.setVisibility(View.INVISIBLE);
			_view10.setVisibility(View.INVISIBLE);
			_view11.setVisibility(View.INVISIBLE);
			_view12.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(7);
			break;
		case R.id.ll8:
			sel_ll = ll8;
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			_view5.setVisibility(View.INVISIBLE);
			_view6.setVisibility(View.INVISIBLE);
			_view7.setVisibility(View.INVISIBLE);
			_view8.setVisibility(View.VISIBLE);
			_view9.setVisibility(View.INVISIBLE);
			_view10.setVisibility(View.INVISIBLE);
			_view11.setVisibility(View.INVISIBLE);
			_view12.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(8);
			break;
		case R.id.ll9:
			sel_ll = ll9;
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			_view5.setVisibility(View.INVISIBLE);
			_view6.setVisibility(View.INVISIBLE);
			_view7.setVisibility(View.INVISIBLE);
			_view8.setVisibility(View.INVISIBLE);
			_view9.setVisibility(View.VISIBLE);
			_view10.setVisibility(View.INVISIBLE);
			_view11.setVisibility(View.INVISIBLE);
			_view12.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(9);
			break;
		case R.id.ll10:
			sel_ll = ll10;
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			_view5.setVisibility(View.INVISIBLE);
			_view6.setVisibility(View.INVISIBLE);
			_view7.setVisibility(View.INVISIBLE);
			_view8.setVisibility(View.INVISIBLE);
			_view9.setVisibility(View.INVISIBLE);
			_view10.setVisibility(View.VISIBLE);
			_view11.setVisibility(View.INVISIBLE);
			_view12.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(10);
			break;
		case R.id.ll11:
			sel_ll = ll11;
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			_view5.setVisibility(View.INVISIBLE);
			_view6.setVisibility(View.INVISIBLE);
			_view7.setVisibility(View.INVISIBLE);
			_view8.setVisibility(View.INVISIBLE);
			_view9.setVisibility(View.INVISIBLE);
			_view10.setVisibility(View.INVISIBLE);
			_view11.setVisibility(View.VISIBLE);
			_view12.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(11);
			break;
		case R.id.ll12:
			sel_ll = ll12;
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_view4.setVisibility(View.INVISIBLE);
			_view5.setVisibility(View.INVISIBLE);
			_view6.setVisibility(View.INVISIBLE);
			_view7.setVisibility(View.INVISIBLE);
			_view8.setVisibility(View.INVISIBLE);
			_view9.setVisibility(View.INVISIBLE);
			_view10.setVisibility(View.INVISIBLE);
			_view11.setVisibility(View.INVISIBLE);
			_view12.setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(12);
			break;
		// Any other id changes nothing above, but the strip is still re-scrolled for the current
		// sel_ll.
		default:
			break;
		}
		
		// The scroll target is the selected tab's offset minus the rdo2 dimension; for ll3 the
		// strip scrolls to rdo3 - rdo2. A negative target is clamped by HorizontalScrollView to
		// the start of the strip.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		mHorizontalScrollView.smoothScrollTo(
				(int) mCurrentCheckedRadioLeft
						- (int) getResources().getDimension(R.dimen.rdo2), 0);
	}
	
	
	/**
	 * Returns the rdoN dimension for selected tab llN. The "g" branch matches only ll1 to ll6, so
	 * any other tab there, and any unmatched id, yields 0.
	 */
	private float getCurrentCheckedRadioLeft() {
		if(MyApplication.zhlx.equals("g")){
			if (sel_ll.getId() == R.id.ll1) {
				return getResources().getDimension(R.dimen.rdo1);
			} else if (sel_ll.getId() == R.id.ll2) {
				return getResources().getDimension(R.dimen.rdo2);
			} else if (sel_ll.getId() == R.id.ll3) {
				return getResources().getDimension(R.dimen.rdo3);
			} else if (sel_ll.getId() == R.id.ll4) {
				return getResources().getDimension(R.dimen.rdo4);
			} else if (sel_ll.getId() == R.id.ll5) {
				return getResources().getDimension(R.dimen.rdo5);
			} else if (sel_ll.getId() == R.id.ll6) {
				return getResources().getDimension(R.dimen.rdo6);
			}
		}else{
			if (sel_ll.getId() == R.id.ll1) {
				return getResources().getDimension(R.dimen.rdo1);
			} else if (sel_ll.getId() == R.id.ll2) {
				return getResources().getDimension(R.dimen.rdo2);
			} else if (sel_ll.getId() == R.id.ll3) {
				return getResources().getDimension(R.dimen.rdo3);
			} else if (sel_ll.getId() == R.id.ll4) {
				return getResources().getDimension(R.dimen.rdo4);
			} else if (sel_ll.getId() == R.id.ll5) {
				return getResources().getDimension(R.dimen.rdo5);
			} else if (sel_ll.getId() == R.id.ll6) {
				return getResources().getDimension(R.dimen.rdo6);
			} else if (sel_ll.getId() == R.id.ll7) {
				return getResources().getDimension(R.dimen.rdo7);
			} else if (sel_ll.getId() == R.id.ll8) {
				return getResources().getDimension(R.dimen.rdo8);
			} else if (sel_ll.getId() == R.id.ll9) {
				return getResources().getDimension(R.dimen.rdo9);
			} else if (sel_ll.getId() == R.id.ll10) {
				return getResources().getDimension(R.dimen.rdo10);
			} else if (sel_ll.getId() == R.id.ll11) {
				return getResources().getDimension(R.dimen.rdo11);
			} else if (sel_ll.getId() == R.id.ll12) {
				return getResources().getDimension(R.dimen.rdo12);
			}
		}
		return 0;
	}
	/**
	 * Page swipes are routed into the tab logic through onPageSelected.
	 */
	private void iniListener() {
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}
	/**
	 * Looks up every view from the root, registers this fragment as click listener for all twelve
	 * tab cells, and sets the default selection.
	 */
	private void iniController() {
		radioGroup = (LinearLayout) v.findViewById(R.id.radioGroup);
		
		ll1 = (LinearLayout) v.findViewById(R.id.ll1);
		ll2 = (LinearLayout) v.findViewById(R.id.ll2);
		ll3 = (LinearLayout) v.findViewById(R.id.ll3);
		ll4 = (LinearLayout) v.findViewById(R.id.ll4);
		ll5 = (LinearLayout) v.findViewById(R.id.ll5);
		ll6 = (LinearLayout) v.findViewById(R.id.ll6);
		ll7 = (LinearLayout) v.findViewById(R.id.ll7);
		ll8 = (LinearLayout) v.findViewById(R.id.ll8);
		ll9 = (LinearLayout) v.findViewById(R.id.ll9);
		ll10 = (LinearLayout) v.findViewById(R.id.ll10);
		ll11 = (LinearLayout) v.findViewById(R.id.ll11);
		ll12 = (LinearLayout) v.findViewById(R.id.ll12);
		// Default selection before any click; onCreateView's offset lookup depends on it.
		sel_ll = ll1;
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		ll5.setOnClickListener(this);
		ll6.setOnClickListener(this);
		ll7.setOnClickListener(this);
		ll8.setOnClickListener(this);
		ll9.setOnClickListener(this);
		ll10.setOnClickListener(this);
		ll11.setOnClickListener(this);
		ll12.setOnClickListener(this);
		
		
		_tv1 = (TextView) v.findViewById(R.id.tv1);
		_tv2 = (TextView) v.findViewById(R.id.tv2);
		_tv3 = (TextView) v.findViewById(R.id.tv3);
		_tv4 = (TextView) v.findViewById(R.id.tv4);
		_tv5 = (TextView) v.findViewById(R.id.tv5);
		_tv6 = (TextView) v.findViewById(R.id.tv6);
		_tv7 = (TextView) v.findViewById(R.id.tv7);
		_tv8 = (TextView) v.findViewById(R.id.tv8);
		_tv9 = (TextView) v.findViewById(R.id.tv9);
		_tv10 = (TextView) v.findViewById(R.id.tv10);
		_tv11 = (TextView) v.findViewById(R.id.tv11);
		_tv12 = (TextView) v.findViewById(R.id.tv12);
		
		_view1 = (View) v.findViewById(R.id.view1);
		_view2 = (View) v.findViewById(R.id.view2);
		_view3 = (View) v.findViewById(R.id.view3);
		_view4 = (View) v.findViewById(R.id.view4);
		_view5 = (View) v.findViewById(R.id.view5);
		_view6 = (View) v.findViewById(R.id.view6);
		_view7 = (View) v.findViewById(R.id.view7);
		_view8 = (View) v.findViewById(R.id.view8);
		_view9 = (View) v.findViewById(R.id.view9);
		_view10 = (View) v.findViewById(R.id.view10);
		_view11 = (View) v.findViewById(R.id.view11);
		_view12 = (View) v.findViewById(R.id.view12);
		// Only _view1 takes space at first; later onClick switches indicators between VISIBLE and
		// INVISIBLE.
		_view2.setVisibility(View.GONE);
		_view3.setVisibility(View.GONE);
		_view4.setVisibility(View.GONE);
		_view5.setVisibility(View.GONE);
		_view6.setVisibility(View.GONE);
		_view7.setVisibility(View.GONE);
		_view8.setVisibility(View.GONE);
		_view9.setVisibility(View.GONE);
		_view10.setVisibility(View.GONE);
		_view11.setVisibility(View.GONE);
		_view12.setVisibility(View.GONE);

		mImageView = (ImageView) v.findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) v
				.findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) v.findViewById(R.id.pager);
	}

	/**
	 * Keeps the selected tab in step with swipes and keeps the pager off the two padding pages.
	 */
	private class MyPagerOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * arg0 is the newly selected page index.
		 */
		@Override
		public void onPageSelected(int arg0) {
			if(MyApplication.zhlx.equals("g")){
				if (arg0 == 0) {
					// Page 0 is padding. Jumping to 1 fires onPageSelected again, which then
					// selects tab 1.
					mViewPager.setCurrentItem(1);
				} else if (arg0 == 1) {
					// performClick runs onClick, which calls setCurrentItem with the page already
					// shown. ViewPager fires onPageSelected only when the item changes, so the
					// round trip ends there.
					ll1.performClick();
				} else if (arg0 == 2) {
					ll2.performClick();
				} else if (arg0 == 3) {
					ll3.performClick();
				} else if (arg0 == 4) {
					ll4.performClick();
				} else if (arg0 == 5) {
					ll5.performClick();
				} else if (arg0 == 6) {
					ll6.performClick();
				} else if (arg0 == 7) {
					// Page 7 is treated as past the six tabs, so the pager returns to page 6,
					// which selects tab 6.
					mViewPager.setCurrentItem(6);
				}
			}else{
				if (arg0 == 0) {
					mViewPager.setCurrentItem(1);
				} else if (arg0 == 1) {
					ll1.performClick();
				} else if (arg0 == 2) {
					ll2.performClick();
				} else if (arg0 == 3) {
					ll3.performClick();
				} else if (arg0 == 4) {
					ll4.performClick();
				} else if (arg0 == 5) {
					ll5.performClick();
				} else if (arg0 == 6) {
					ll6.performClick();
				} else if (arg0 == 7) {
					ll7.performClick();
				} else if (arg0 == 8) {
					ll8.performClick();
				} else if (arg0 == 9) {
					ll9.performClick();
				} else if (arg0 == 10) {
					ll10.performClick();
				} else if (arg0 == 11) {
					ll11.performClick();
				} else if (arg0 == 12) {
					ll12.performClick();
				} else if (arg0 == 13) {
					// Page 13 is past the twelve tabs, so the pager returns to page 12.
					mViewPager.setCurrentItem(12);
				}
			}
		}
	}

	/**
	 * Adapter over the prebuilt mViews; pages are created in iniVariable and only attached and
	 * detached here.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * 获取页卡的数量
		 */
		@Override
		public int getCount() {
				// The count includes both padding pages.
				return mViews.size();
		}

		/**
		 * 判断显示的是否是同一个页卡，这里将两个参数相比较返回即可
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);// 删除页卡
		}

		/**
		 * 这个方法用来实例化页卡， 就是生成一个个的 页卡
		 */
		@Override
		public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(mViews.get(position));// 添加页卡
				return mViews.get(position);// 返回的这个对象会自动传入isViewFromObject作为第二个参数
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so restoreState has nothing to restore and the pages always come
			// from iniVariable.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
	}

	/**
	 * Only messages with arg1 == 1 are handled: what == 1 is the getTicket reply and what == 7 the
	 * byhLogin reply. Both dismiss the progress dialog and parse msg.obj as JSON. On resultCode
	 * "000000" they open a screen using the url, title and bz set by the tapped row. Any other
	 * code shows resultMsg, and unparsable text shows a connection-failure toast.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 == 1) {
				if (msg.what == 1) {
					mProgress.dismiss();
					String s = msg.obj.toString();
					try {
						JSONObject json = new JSONObject(s);
						if (json.optString("resultCode").equals("000000")) {
							// The ticket is the text between the first and second "?" of
							// resultObj; for "abc?ticket=T1" it is "ticket=T1".
							String ticket = json.optString("resultObj")
									.split("[?]")[1];

							// When Util.doSwjgdm() is true, the tapped service is not opened. A
							// notice dialog instead offers a registration web page with the ticket
							// appended.
							if(Util.doSwjgdm()){
								if(btnMenu==null){
									btnMenu = new UIDialog(getActivity());
								}
								btnMenu.reset();
								btnMenu.setTitle("提示");
								btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
								btnMenu.addButton("确定", new OnClickListener() {
									@Override
									public void onClick(View v) {
										btnMenu.dismiss();
										Intent intent = new Intent();
										intent.setClass(getActivity()
												, WebActivity.class);
										
										intent.putExtra("title", "自然人登记");
										intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?"+ticket);
										startActivity(intent);
									}
								});
								btnMenu.show();
							}else{
								// SMBZ "Y" rows go straight to WebActivity only when
								// MyApplication.isSmrz is true. Otherwise YzmrzNewActivity
								// receives url, title, bz and the bare ticket as separate extras.
								// Rows with any other SMBZ open WebActivity directly.
								if(smbz.equals("Y")){
									if(MyApplication.isSmrz){
										Intent intent = new Intent();
										intent.setClass(getActivity(), WebActivity.class);
										intent.putExtra("title", title);
										intent.putExtra("url", Util.addTicket(url,
												ticket));
										intent.putExtra("bz", bz);
										startActivity(intent);
									}else{
										Intent intent = new Intent();
										intent.putExtra("title", title);
										intent.putExtra("url", url);
										intent.putExtra("bz", bz);
										intent.putExtra("ticket", ticket);
										intent.setClass(getActivity(), YzmrzNewActivity.class);
										startActivity(intent);
									}
								}else{
									Intent intent = new Intent();
									intent.setClass(getActivity(), WebActivity.class);
									intent.putExtra("title", title);
									intent.putExtra("url", Util.addTicket(url,
											ticket));
									intent.putExtra("bz", bz);
									startActivity(intent);
								}
							}
						} else {
							showToast(json.optString("resultMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("服务器连接失败！");
					}
				}
				
				// Builds the same "ticket=..." form from resultObj itself, so Util.addTicket
				// receives the same shape as in the what == 1 path; resultObj "T1" gives
				// "ticket=T1".
				if (msg.what == 7) {
					mProgress.dismiss();
					String s = msg.obj.toString();
					try {
						JSONObject json = new JSONObject(s);
						if (json.optString("resultCode").equals("000000")) {
							String ticket = "ticket="
									+ json.optString("resultObj");
							Intent intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							intent.putExtra("title", title);
							intent.putExtra("url", Util.addTicket(url,
									ticket));

							intent.putExtra("bz", bz);
							startActivity(intent);
						} else {
							showToast(json.optString("resultMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("连接服务器失败！");
					}

				}
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
	
	 /**
	  * Rebuilds the pages and returns to page 1 the first time, while djxh_temp is empty, and
	  * whenever MyApplication.djxh changes. The first resume after onCreateView therefore rebuilds
	  * the pages built there once more.
	  */
	 @Override
	public void onResume() {
		super.onResume();  
		if(TextUtils.isEmpty(djxh_temp) || !djxh_temp.equals(MyApplication.djxh)){
			djxh_temp = MyApplication.djxh;
			iniVariable();
			mViewPager.setCurrentItem(1);
		}
	 }  

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the listener installed in onCreateView.
		MyApplication.bsListener = null;
	}

	/**
	 * Nothing is loaded here; the menu comes from MyApplication.menu_dt in iniVariable.
	 */
	@Override
	public void fetchData() {
		
	}

}
