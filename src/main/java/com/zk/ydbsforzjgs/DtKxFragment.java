/*
 * Builds a tabbed menu screen: a strip of up to twelve tab headers over a ViewPager whose pages
 * list service entries parsed from the JSON menu in MyApplication.menu_dt. MyApplication.zhlx
 * picks the layout, with six tabs ordered by DmConstant.GR_MENUS for "g" and twelve ordered by
 * QY_MENUS otherwise, and a blank page at each end. Header clicks and swipes keep the underline,
 * the pager page and the strip's scroll in step through onClick and the page listener. Tapping an
 * entry stores its title, address and flags in fields. getTicket then gets an access token and
 * ticket from TokenUtil and opens the address in WebActivity or YzmrzNewActivity, and
 * handleMessage does the same for ticket replies delivered to the fragment's Handler.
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
import android.widget.LinearLayout.LayoutParams;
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
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.TokenUtil.TicketCBack;
import com.zk.ydbsforzjgs.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all twelve tab headers. Header llN, label _tvN and underline
 * _viewN share the same index N, and header N selects pager page N.
 */
public class DtKxFragment extends BaseFragment implements OnClickListener {

	private View rootView;
	/**
	 * Replaced in onCreateView by the argument stored under TITLE when arguments are present.
	 * Otherwise it stays "Default".
	 */
	String mTitle = "Default";
	String TITLE = "title";

	/**
	 * Tab headers. Index N maps to pager page N, not N-1, because page 0 is a blank spacer.
	 */
	private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8, ll9, ll10,
			ll11, ll12;
	/**
	 * Tab labels. iniVariable sets them, and their text and count depend on MyApplication.zhlx.
	 */
	private TextView _tv1, _tv2, _tv3, _tv4, _tv5, _tv6, _tv7, _tv8, _tv9,
			_tv10, _tv11, _tv12;
	/**
	 * Underline markers. After a header click exactly one of them is VISIBLE and the other eleven
	 * are INVISIBLE.
	 */
	private View _view1, _view2, _view3, _view4, _view5, _view6, _view7,
			_view8, _view9, _view10, _view11, _view12;

	// content容器
	private ViewPager mViewPager;
	// RadioGroup容器
	private LinearLayout radioGroup;
	// RadioGroup所处的ScrollView
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView mImageView;
	/**
	 * Currently selected header. iniController sets it to ll1 before any click because
	 * getCurrentCheckedRadioLeft dereferences it.
	 */
	private LinearLayout sel_ll;
	/**
	 * Pages in order: a blank page, one page per menu code, then a blank page. So for six menu
	 * codes it holds eight pages. Each iniVariable call replaces the whole list.
	 */
	private ArrayList<View> mViews;

	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

	/**
	 * The last tapped entry's address, title and flags are kept in fields rather than passed
	 * along, because getTicket's callbacks and handleMessage run later and read them from here.
	 */
	private String url;
	private String title;
	/**
	 * Created on the first prompt and then reused for later prompts.
	 */
	private UIDialog btnMenu;
	private String smbz;
	private String bz;
	private String djxh_temp; // 本页所显示菜单的 djxh
	/**
	 * Kept so onDestroyView can check whether MyApplication.bsListener still points at this
	 * fragment's listener before clearing it.
	 */
	private ChangeTextSizeListener textSizeListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			mTitle = getArguments().getString(TITLE);
		}

		// Inflated without a parent, so the returned view carries no layout params from the
		// container.
		rootView = inflater.inflate(R.layout.layout_test2, null);

		// These three steps must run in this order. iniListener and iniVariable use mViewPager and
		// the header, label and underline fields that iniController looks up.
		iniController();// 绑定控件
		iniListener();// 绑定监听
		iniVariable();// 初始化参数

		// Page 1 is the first real menu page, so the first underline is shown and page 1 is
		// selected to match the initial sel_ll of ll1.
		_view1.setVisibility(View.VISIBLE);

		mViewPager.setCurrentItem(1);

		// sel_ll is still ll1 here, so this yields the rdo1 dimension.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

		// Installs a listener whose onChange does nothing. Storing it in the field lets
		// onDestroyView remove only this instance from MyApplication.bsListener.
		MyApplication.bsListener = textSizeListener = new ChangeTextSizeListener() {

			@Override
			public void onChange(boolean max) {

			}
		};

		return rootView;
	}

	/**
	 * 初始化变量
	 */
	private void iniVariable() {
		// A fresh list on every call, so a rebuild from onResume drops the previous account's
		// pages instead of appending to them.
		mViews = new ArrayList<View>();
		// A zhlx of "g" gets six tabs and the GR_MENUS order. Any other value gets twelve tabs and
		// the QY_MENUS order.
		if (MyApplication.zhlx.equals("g")) {
			_tv1.setText("综合信息");
			_tv2.setText("发票使用");
			_tv3.setText("车购税");
			_tv4.setText("申报纳税");
			_tv5.setText("证明开具");
			_tv6.setText("退抵税");
			// Tabs 7 to 12 are removed from the strip, leaving six headers for the six-tab layout.
			ll7.setVisibility(View.GONE);
			ll8.setVisibility(View.GONE);
			ll9.setVisibility(View.GONE);
			ll10.setVisibility(View.GONE);
			ll11.setVisibility(View.GONE);
			ll12.setVisibility(View.GONE);
			// Page 0, a blank spacer. onPageSelected bounces any swipe onto it back to page 1.
			mViews.add(getActivity().getLayoutInflater().inflate(
					R.layout.layout_0, null));
			try {
				// Expected shape: resultObj maps each menu code to groups. Each group maps entry
				// names to objects read for SJ_DZ, SMBZ and MANUAL.
				JSONObject obj = new JSONObject(MyApplication.menu_dt);
				JSONObject obj1 = obj.optJSONObject("resultObj");
				for (int i = 0; i < DmConstant.GR_MENUS.length; i++) {
					JSONObject obj2 = obj1.optJSONObject(DmConstant.GR_MENUS[i]);
					// A menu code missing from resultObj becomes an empty object, so an empty page
					// is still added and header N still lines up with page N.
					if (obj2 == null)
						obj2 = new JSONObject();
					View contentView = getActivity().getLayoutInflater()
							.inflate(R.layout.layout_dt_add, null);
					// Each group appends an 8px divider, the group name, and a 2px divider. Then
					// each entry appends a row with an 80x80 icon and its name, followed by a 2px
					// divider. Everything goes into the page's single ll container.
					Iterator<String> obj2Keys = obj2.keys();
					while (obj2Keys.hasNext()) {
						String key2 = obj2Keys.next();
						final JSONObject obj3 = obj2.optJSONObject(key2);
						final LinearLayout lin = (LinearLayout) contentView
								.findViewById(R.id.ll);
						View view_top = new View(getActivity());
						view_top.setBackgroundColor(getActivity()
								.getResources().getColor(R.color.line));
						lin.addView(view_top, new LayoutParams(
								LayoutParams.MATCH_PARENT, 8));
						final TextView dttv = new TextView(getActivity());
						dttv.setText(key2);
						dttv.setTextSize(18);
						dttv.setTextColor(getActivity().getResources().getColor(
								R.color.dt_menu2));
						LayoutParams params = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						params.setMargins(20, 30, 20, 30);
						lin.addView(dttv, params);

						View view_center_top = new View(getActivity());
						view_center_top.setBackgroundColor(getActivity()
								.getResources().getColor(R.color.line));
						lin.addView(view_center_top, new LayoutParams(
								LayoutParams.MATCH_PARENT, 2));

						LinearLayout lin1 = new LinearLayout(getActivity());
						lin1.setOrientation(LinearLayout.HORIZONTAL);
						Iterator<String> obj2Keys1 = obj3.keys();
						while (obj2Keys1.hasNext()) {
							final String key3 = obj2Keys1.next();
							final JSONObject obj4 = obj3.optJSONObject(key3);

							final LinearLayout sub_ll = new LinearLayout(
									getActivity());
							sub_ll.setOrientation(LinearLayout.HORIZONTAL);
							sub_ll.setGravity(Gravity.CENTER_VERTICAL);

							ImageView iv1 = new ImageView(getActivity());
							iv1.setBackgroundDrawable(getActivity()
									.getResources().getDrawable(
											Util.getRanDrawable()));
							sub_ll.addView(iv1, new LayoutParams(80, 80));
							final TextView dttv1 = new TextView(getActivity());
							dttv1.setText(key3);
							dttv1.setTextSize(15);
							// The raw SJ_DZ value is stored on the label's tag and read back only
							// when the label is clicked.
							dttv1.setTag(obj4.optString("SJ_DZ"));
							dttv1.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {

									// optString returns "" for a missing key, so smbz and bz are
									// never null by the time getTicket's callback reads them. A
									// missing SMBZ simply takes the non-"Y" path.
									smbz = obj4.optString("SMBZ");
									bz = obj4.optString("MANUAL");

									// A tag that already starts with "https" is used as is.
									// Anything else is treated as a path and prefixed with the
									// fixed service host, e.g. "/a/b.html" becomes host +
									// "/a/b.html".
									if (("" + dttv1.getTag()).startsWith("https")) {
										url = dttv1.getTag() + "";
									} else {
										url = "https://etax.zhejiang.chinatax.gov.cn"
												+ dttv1.getTag();
									}
									title = key3;
									getTicket(url);
								}
							});
							LayoutParams params1 = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							params1.setMargins(20, 0, 0, 0);
							sub_ll.addView(dttv1, params1);

							LayoutParams params2 = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							params2.setMargins(20, 30, 20, 30);
							lin.addView(sub_ll, params2);

							View view_center = new View(getActivity());
							view_center.setBackgroundColor(getActivity()
									.getResources().getColor(R.color.line));
							lin.addView(view_center, new LayoutParams(
									LayoutParams.MATCH_PARENT, 2));
						}
					}
					// The page is added even when the menu code had no groups, which keeps the
					// page count equal to the number of menu codes.
					mViews.add(contentView);
				}
			} catch (JSONException e) {
				// On a parse failure, pages built before the error stay in the list. The trailing
				// blank page below is still appended, so the pager keeps a spacer at its end.
				e.printStackTrace();
			}
			// Trailing blank spacer. onPageSelected bounces a swipe onto it back to the last real
			// page.
			mViews.add(getActivity().getLayoutInflater().inflate(
					R.layout.layout_0, null));
		} else {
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

			// Headers 6 to 12 are explicitly made visible, so all twelve show whatever state the
			// layout or an earlier build left them in.
			ll6.setVisibility(View.VISIBLE);
			ll7.setVisibility(View.VISIBLE);
			ll8.setVisibility(View.VISIBLE);
			ll9.setVisibility(View.VISIBLE);
			ll10.setVisibility(View.VISIBLE);
			ll11.setVisibility(View.VISIBLE);
			ll12.setVisibility(View.VISIBLE);

			mViews.add(getActivity().getLayoutInflater().inflate(
					R.layout.layout_0, null));
			try {
				JSONObject obj = new JSONObject(MyApplication.menu_dt);
				JSONObject obj1 = obj.optJSONObject("resultObj");
				for (int i = 0; i < DmConstant.QY_MENUS.length; i++) {
					JSONObject obj2 = obj1.optJSONObject(DmConstant.QY_MENUS[i]);
					View contentView = getActivity().getLayoutInflater()
							.inflate(R.layout.layout_dt_add, null);
					// A menu code missing from resultObj skips the loop, leaving an empty page
					// that still keeps header N aligned with page N.
					if(obj2 !=null){
						Iterator<String> obj2Keys = obj2.keys();
						while (obj2Keys.hasNext()) {
							String key2 = obj2Keys.next();
							final JSONObject obj3 = obj2.optJSONObject(key2);
							final LinearLayout lin = (LinearLayout) contentView
									.findViewById(R.id.ll);
							View view_top = new View(getActivity());
							view_top.setBackgroundColor(getActivity()
									.getResources().getColor(R.color.line));
							lin.addView(view_top, new LayoutParams(
									LayoutParams.MATCH_PARENT, 8));
							final TextView dttv = new TextView(getActivity());
							dttv.setText(key2);
							dttv.setTextSize(18);
							dttv.setTextColor(getActivity().getResources().getColor(
									R.color.dt_menu2));
							LayoutParams params = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							params.setMargins(20, 30, 20, 30);
							lin.addView(dttv, params);
		
							View view_center_top = new View(getActivity());
							view_center_top.setBackgroundColor(getActivity()
									.getResources().getColor(R.color.line));
							// This branch uses 1px dividers where the six-tab branch uses 2px. The
							// 8px top divider is the same.
							lin.addView(view_center_top, new LayoutParams(
									LayoutParams.MATCH_PARENT, 1));
							Iterator<String> obj2Keys1 = obj3.keys();
							while (obj2Keys1.hasNext()) {
								final String key3 = obj2Keys1.next();
								final JSONObject obj4 = obj3.optJSONObject(key3);
		
								final LinearLayout sub_ll = new LinearLayout(
										getActivity());
								sub_ll.setOrientation(LinearLayout.HORIZONTAL);
								sub_ll.setGravity(Gravity.CENTER_VERTICAL);
		
								ImageView iv1 = new ImageView(getActivity());
								iv1.setBackgroundDrawable(getActivity()
										.getResources().getDrawable(
												Util.getRanDrawable()));
								sub_ll.addView(iv1, new LayoutParams(80, 80));
								final TextView dttv1 = new TextView(getActivity());
								dttv1.setText(key3);
								dttv1.setTextSize(15);
								dttv1.setTag(obj4.optString("SJ_DZ"));
								dttv1.setOnClickListener(new OnClickListener() {
		
									@Override
									public void onClick(View arg0) {
		
										smbz = obj4.optString("SMBZ");
										bz = obj4.optString("MANUAL");
		
										if (("" + dttv1.getTag())
												.startsWith("https")) {
											url = dttv1.getTag() + "";
										} else {
											url = "https://etax.zhejiang.chinatax.gov.cn"
													+ dttv1.getTag();
										}
		
										title = key3;
										getTicket(url);
									}
								});
								LayoutParams params1 = new LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								params1.setMargins(20, 0, 0, 0);
								sub_ll.addView(dttv1, params1);
		
								LayoutParams params2 = new LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								params2.setMargins(20, 30, 20, 30);
								lin.addView(sub_ll, params2);
		
								View view_center = new View(getActivity());
								view_center.setBackgroundColor(getActivity()
										.getResources().getColor(R.color.line));
								lin.addView(view_center, new LayoutParams(
										LayoutParams.MATCH_PARENT, 1));
							}
						}
					}
					mViews.add(contentView);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mViews.add(getActivity().getLayoutInflater().inflate(
					R.layout.layout_0, null));
		}
		// A new adapter on every call makes the pager reread mViews and its new size after a
		// rebuild.
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	/**
	 * Two-stage flow. getAssess2Dzswj reports whether access was obtained. On success a ticket is
	 * requested and the ticket callback opens _url. On failure doLogin is called instead. The
	 * callbacks must be set before each request call, which is why each setter's result is chained
	 * into its request.
	 */
	private void getTicket(final String _url) {
		TokenUtil.getInstance().setAccessCBack(success -> {
				if (success) {
					TokenUtil.getInstance().setTicketCBack(new TicketCBack() {

						@Override
						public void getMsg(final String msg) {
							// When Util.doSwjgdm() is true the tapped entry is not opened. A
							// prompt asks the user to reconfirm their natural-person registration
							// tax authority, and its button opens that registration page with the
							// ticket appended.
							if (Util.doSwjgdm()) {
								if (btnMenu == null)
									btnMenu = new UIDialog(getActivity());
								// The dialog is reset before title, text and button are added, so
								// a reused instance starts from a cleared state on each prompt.
								btnMenu.reset();
								btnMenu.setTitle("提示");
								btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
								btnMenu.addButton("确定", new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										btnMenu.dismiss();
										Intent intent = new Intent();
										intent.setClass(getActivity(),
												WebActivity.class);
										intent.putExtra("title", "自然人登记");
										intent.putExtra("url",
												"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?ticket="
														+ TokenUtil
																.getInstance()
																.getTicket());
										startActivity(intent);

									}
								});
								btnMenu.show();
							} else {
								// For entries with SMBZ "Y", a true MyApplication.isSmrz opens the
								// ticketed address directly. Otherwise YzmrzNewActivity receives
								// the unmodified address and the ticket as separate extras.
								if (smbz.equals("Y")) {
									if(MyApplication.isSmrz){
										Intent intent = new Intent();
										intent.setClass(getActivity(),
												WebActivity.class);
										intent.putExtra("title", title);
										intent.putExtra("url", Util.addTicket(_url,
												TokenUtil.getInstance()
														.getTicket()));
										intent.putExtra("bz", bz);
										startActivity(intent);
									} else {
										Intent i = new Intent();
										i.putExtra("title", title);
										i.putExtra("url", _url);
										i.putExtra("bz", bz);
										i.putExtra("ticket", TokenUtil.getInstance().getTicket());
										i.setClass(getActivity(), YzmrzNewActivity.class);
										startActivity(i);
									}
									
								} else {
									// Entries without SMBZ "Y" open directly in WebActivity with
									// the ticket added by Util.addTicket and MANUAL passed as
									// "bz".
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											WebActivity.class);
									intent.putExtra("title", title);
									intent.putExtra("url", Util.addTicket(_url,
											TokenUtil.getInstance().getTicket()));
									intent.putExtra("bz", bz);
									startActivity(intent);
								}
							}
						}
					}).requsetTicket();
				} else {
					doLogin();
				}
		}).getAssess2Dzswj();
	}

	private void byhLogin() {
		// The outer JSON carries a random 15-character num, the service address, a timestamp,
		// MyApplication.sjh as username and loginType PWD. Its password field holds an inner JSON
		// with a second random num, MyApplication.mm and a timestamp, encrypted with
		// MyApplication.publickey by RSANew.
		JSONObject info = new JSONObject();
		try {
			JSONObject json = new JSONObject();
			json.put("num", Util.getRandomString(15));
			json.put("username", MyApplication.mm);
			json.put("stamp", Util.getTimestamp(new Date(System
					.currentTimeMillis())));

			info.put("num", Util.getRandomString(15));
			info.put("service", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			info.put("stamp", Util.getTimestamp(new Date(System
					.currentTimeMillis())));
			info.put("username", MyApplication.sjh);
			info.put("password", RSANew.encryptByPublicKey(json.toString(),
					MyApplication.publickey));
			info.put("loginType", "PWD");

		} catch (Exception e) {
			// Any failure here is only printed. The request below is still sent with whatever
			// fields were filled before the failure.
			e.printStackTrace();
		}

		// The progress indicator stays up until handleMessage dismisses it in its what 1 or what 7
		// branch.
		mProgress.progress("请稍等...", true);
		// The loader gets a Handler whose callback is this fragment. The "7" passed below is the
		// same value that handleMessage's what == 7 branch checks.
		handler = new Handler(this);
		LoginRestLoader temp = new LoginRestLoader(handler);
		temp.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do",
				"7", info.toString());

	}

	/**
	 * ***** 切换标签业务逻辑 *******
	 */

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Each case marks one header, shows only its underline and moves the pager to the page
		// with the same number, e.g. ll3 shows _view3 and selects page 3. Page 0 is the blank
		// spacer.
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

		// An unknown id changes nothing in the switch. After it, the strip is still scrolled to
		// match the current sel_ll.
		default:
			break;
		}
		// mCurrentCheckedRadioLeft表示被选中的RadioButton距离左侧的距离
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

		// HorizontalScrollView移动,保持被点击的RadioButton在可见区域
		mHorizontalScrollView.smoothScrollTo(
				(int) mCurrentCheckedRadioLeft
						- (int) getResources().getDimension(R.dimen.rdo2), 0);
	}

	/**
	 * 获取当前选中按钮的位置
	 */
	private float getCurrentCheckedRadioLeft() {
		// Returns the left offset of sel_ll from the matching rdoN dimension. onClick scrolls to
		// that value minus rdo2, and HorizontalScrollView clamps a negative target to 0. A header
		// not listed for the current mode, such as ll7 in the six-tab layout, falls through to 0.
		if (MyApplication.zhlx.equals("g")) {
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
		} else {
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

		return 0.0f;

	}

	/**
	 * Pages are created once in iniVariable and kept in mViews. Pages are never inflated here;
	 * they are added to the container by position and removed as the view the pager hands back.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Only detaches the page. It stays in mViews, so instantiateItem can attach the same view
		 * object again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// The count includes the leading and trailing blank spacers, so it is the number of
			// menu codes plus two.
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the view itself, so identity is enough to match them.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved. Pages are rebuilt from the menu data instead.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 绑定控件
	 */
	private void iniController() {

		radioGroup = (LinearLayout) rootView.findViewById(R.id.radioGroup);

		ll1 = (LinearLayout) rootView.findViewById(R.id.ll1);
		ll2 = (LinearLayout) rootView.findViewById(R.id.ll2);
		ll3 = (LinearLayout) rootView.findViewById(R.id.ll3);
		ll4 = (LinearLayout) rootView.findViewById(R.id.ll4);
		ll5 = (LinearLayout) rootView.findViewById(R.id.ll5);
		ll6 = (LinearLayout) rootView.findViewById(R.id.ll6);
		ll7 = (LinearLayout) rootView.findViewById(R.id.ll7);
		ll8 = (LinearLayout) rootView.findViewById(R.id.ll8);
		ll9 = (LinearLayout) rootView.findViewById(R.id.ll9);
		ll10 = (LinearLayout) rootView.findViewById(R.id.ll10);
		ll11 = (LinearLayout) rootView.findViewById(R.id.ll11);
		ll12 = (LinearLayout) rootView.findViewById(R.id.ll12);

		// Starting selection. It has to exist before onCreateView calls
		// getCurrentCheckedRadioLeft.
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

		_tv1 = (TextView) rootView.findViewById(R.id.tv1);
		_tv2 = (TextView) rootView.findViewById(R.id.tv2);
		_tv3 = (TextView) rootView.findViewById(R.id.tv3);
		_tv4 = (TextView) rootView.findViewById(R.id.tv4);
		_tv5 = (TextView) rootView.findViewById(R.id.tv5);
		_tv6 = (TextView) rootView.findViewById(R.id.tv6);
		_tv7 = (TextView) rootView.findViewById(R.id.tv7);
		_tv8 = (TextView) rootView.findViewById(R.id.tv8);
		_tv9 = (TextView) rootView.findViewById(R.id.tv9);
		_tv10 = (TextView) rootView.findViewById(R.id.tv10);
		_tv11 = (TextView) rootView.findViewById(R.id.tv11);
		_tv12 = (TextView) rootView.findViewById(R.id.tv12);

		_view1 = (View) rootView.findViewById(R.id.view1);
		_view2 = (View) rootView.findViewById(R.id.view2);
		_view3 = (View) rootView.findViewById(R.id.view3);
		_view4 = (View) rootView.findViewById(R.id.view4);
		_view5 = (View) rootView.findViewById(R.id.view5);
		_view6 = (View) rootView.findViewById(R.id.view6);
		_view7 = (View) rootView.findViewById(R.id.view7);
		_view8 = (View) rootView.findViewById(R.id.view8);
		_view9 = (View) rootView.findViewById(R.id.view9);
		_view10 = (View) rootView.findViewById(R.id.view10);
		_view11 = (View) rootView.findViewById(R.id.view11);
		_view12 = (View) rootView.findViewById(R.id.view12);

		// 初始化隐藏见
		_view2.setVisibility(View.GONE);
		// Underlines 2 to 12 start GONE, taking no space. onClick later switches them between
		// VISIBLE and INVISIBLE, which keeps their space. onCreateView makes _view1 visible.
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

		mImageView = (ImageView) rootView.findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) rootView
				.findViewById(R.id.horizontalScrollView);

		// Must be found before iniListener and iniVariable, which attach the page listener and
		// adapter to it.
		mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages with arg1 == 1 are handled. For what 1 and what 7, msg.obj holds a JSON
		// reply whose resultCode "000000" means success. Any other code shows resultMsg as a
		// toast.
		if (msg.arg1 == 1) {

			if (msg.what == 1) {
				mProgress.dismiss();
				JSONObject obj;
				String val = msg.obj.toString(); // 服务器返回消息
				try {
					obj = new JSONObject(val);

					if (obj.optString("resultCode").equals("000000")) {
						// resultObj must contain a '?'. The text after it becomes the ticket, e.g.
						// "path?ticket=abc" gives "ticket=abc", and the ticket is later appended
						// to addresses in that ready-made form.
						String ticket = obj.optString("resultObj").split("[?]")[1];
						// Same three-way choice as getTicket's ticket callback: a registration
						// prompt, then SMBZ "Y" with or without isSmrz, then a direct open. Here
						// it uses the ticket parsed from this reply and the address stored in url.
						if (Util.doSwjgdm()) {
							if (btnMenu == null)
								btnMenu = new UIDialog(getActivity());
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
							btnMenu.addButton("确定", new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									btnMenu.dismiss();
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											WebActivity.class);
									intent.putExtra("title", "自然人登记");
									intent.putExtra("url",
											"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?"
													+ ticket);
									startActivity(intent);

								}
							});
							btnMenu.show();
						} else {
							if (smbz.equals("Y")) {
								if(MyApplication.isSmrz){
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											WebActivity.class);
									intent.putExtra("title", title);
									intent.putExtra("url",
											Util.addTicket(url, ticket));
									intent.putExtra("bz", bz);
									startActivity(intent);
								} else {
									Intent i = new Intent();
									i.putExtra("title", title);
									i.putExtra("url", url);
									i.putExtra("bz", bz);
									i.putExtra("ticket", ticket);
									i.setClass(getActivity(), YzmrzNewActivity.class);
									startActivity(i);
								}
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(), WebActivity.class);
								intent.putExtra("title", title);
								intent.putExtra("url", Util.addTicket(url, ticket));
								intent.putExtra("bz", bz);
								startActivity(intent);
							}
						}
					} else {
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is reported as a connection failure.
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}

			if (msg.what == 7) {
				mProgress.dismiss();
				JSONObject obj;
				String val = msg.obj.toString(); // 服务器返回消息
				try {
					obj = new JSONObject(val);

					if (obj.optString("resultCode").equals("000000")) {
						// In this reply resultObj is the bare ticket, so "ticket=" is prefixed to
						// give the same form the what == 1 branch extracts. No SMBZ or
						// registration checks are made here.
						String ticket = "ticket=" + obj.optString("resultObj");
						Intent intent = new Intent();
						intent.setClass(getActivity(), WebActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("url", Util.addTicket(url, ticket));
						intent.putExtra("bz", bz);
						startActivity(intent);
					} else {
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	/**
	 * 绑定监听
	 */
	private void iniListener() {
		// Swipes are routed back through the header clicks by this listener, so the underline and
		// strip scroll follow the visible page.
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	/**
	 * 头标点击监听
	 */
	private class MyPagerOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Page 0 bounces to page 1. The trailing spacer bounces to the last real page: page 7
			// to 6 with six tabs, page 13 to 12 with twelve. These page numbers match mViews only
			// when GR_MENUS has six and QY_MENUS twelve entries.
			if (MyApplication.zhlx.equals("g")) {
				if (0 == arg0) {
					mViewPager.setCurrentItem(1);
				} else if (1 == arg0) {
					// performClick runs onClick, which asks for the page already selected.
					// ViewPager ignores a request for its current page, so this does not fire
					// onPageSelected again.
					ll1.performClick();
				} else if (2 == arg0) {
					ll2.performClick();
				} else if (3 == arg0) {
					ll3.performClick();
				} else if (4 == arg0) {
					ll4.performClick();
				} else if (5 == arg0) {
					ll5.performClick();
				} else if (6 == arg0) {
					ll6.performClick();
				} else if (7 == arg0) {
					 mViewPager.setCurrentItem(6);
				}
			} else {
				if (0 == arg0) {
					mViewPager.setCurrentItem(1);
				} else if (1 == arg0) {
					ll1.performClick();
				} else if (2 == arg0) {
					ll2.performClick();
				} else if (3 == arg0) {
					ll3.performClick();
				} else if (4 == arg0) {
					ll4.performClick();
				} else if (5 == arg0) {
					ll5.performClick();
				} else if (6 == arg0) {
					ll6.performClick();
				} else if (7 == arg0) {
					ll7.performClick();
				} else if (8 == arg0) {
					ll8.performClick();
				} else if (9 == arg0) {
					ll9.performClick();
				} else if (10 == arg0) {
					ll10.performClick();
				} else if (11 == arg0) {
					ll11.performClick();
				} else if (12 == arg0) {
					ll12.performClick();
				} else if (13 == arg0) {
					mViewPager.setCurrentItem(12);
				}
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds every page when djxh_temp is null or empty, as on the first resume after
		// onCreateView, or when MyApplication.djxh changed since the last build. Switching from
		// one djxh to another rebuilds the menu and returns to page 1.
		if (TextUtils.isEmpty(djxh_temp) || !djxh_temp.equals(MyApplication.djxh)) {
			djxh_temp = MyApplication.djxh;
			iniVariable();
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the global listener only if it is still this fragment's, so a listener installed
		// later by another fragment is not removed.
		if (MyApplication.bsListener == textSizeListener) {
			MyApplication.bsListener = null;
		}
		textSizeListener = null;
	}

	/**
	 * Left empty. The menu is read from MyApplication.menu_dt in iniVariable rather than fetched
	 * here.
	 */
	@Override
	public void fetchData() {

	}

}
