/*
 * Builds the home tab: it inflates the layout, puts a banner fragment in the frame, wires six
 * shortcut tiles to onClick and fills a draggable grid of menu entries parsed from the JSON in
 * MyApplication.menu_sy. Once the access check and ticket request chained in onCreateView succeed,
 * getWddb queries outstanding items, and handleMessage shows their count on the badge that the
 * wddb tile later reads. Grid taps and the wyyy tile record a choice in doWhich and then call
 * getTicket, whose ticket callback uses doWhich and the selected rmyy to pick which screen to
 * open, so both fields must be set before getTicket runs. Most tiles send logged-out users to
 * DlzcNewActivity instead.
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
import androidx.fragment.app.FragmentManager;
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
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.RestSessionLoader;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zk.ydbsforzjgs.wo.DlzcNewActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeKxFragment extends BaseFragment implements OnClickListener {
	
	/**
	 * Request code passed to startActivityForResult when requestPermission opens the camera
	 * screen.
	 */
	static public final int ACTIVITY_ENCODE = 2;
	
	/**
	 * Argument key read in onCreateView; when arguments are present, the value stored under it
	 * replaces mTitle's default.
	 */
	String TITLE = "title";
	String mTitle = "Default";
	String TABLE = "menu_gg";

	private LinearLayout _wdxx, _wdcx, _wyzx, _wyyy, _wybs;
	private RelativeLayout _wddb;
	/**
	 * Badge over the wddb tile; handleMessage makes it visible with a count, and onClick hides it
	 * again and quotes its text in the prompt.
	 */
	private TextView _wddb_point;
	private DragGridView _rmyy;

	private LinearLayout ll_rmyy;

	/**
	 * One dialog reused by every prompt here; each use calls reset before adding title, text and
	 * buttons, so content from an earlier prompt does not pile up.
	 */
	private UIDialog btnMenu;

	/**
	 * Grid entry last tapped; getTicket's callback reads its URL, title, bz and smrz when doWhich
	 * is rmyy.
	 */
	private MenuNewModel rmyy;
	/**
	 * Action for the pending ticket callback in getTicket; the values checked there are znds,
	 * rmyy, fpsl and yjlsb, and only znds and rmyy are assigned in this class.
	 */
	private String doWhich;

	private Menu2Adapter rmyyAdapter;
	/**
	 * Indices 0 to n-1 into rmyys, handed to the adapter alongside the models and rebuilt whenever
	 * rmyys changes size.
	 */
	private List<Integer> data2s;
	/**
	 * Created in onCreateView and passed to RestSessionLoader in getWdxx, so those requests run on
	 * this fragment's one client instance.
	 */
	private HttpClient httpClient;

	/**
	 * Static, so the list built by the latest setRmyy call is shared across instances; the item
	 * listener indexes into it by grid position.
	 */
	static List<MenuNewModel> rmyys;

	private String list_type = "db";
	private String djxh_temp; // 本页所显示菜单的 djxh

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle args = getArguments();
		if (args != null) {
			mTitle = args.getString(TITLE);
		}

		View view = inflater.inflate(R.layout.fragment_home_new, null);

		// When the application has flagged a proxy, a toast is shown and the host activity is
		// finished; the setup below still runs during this call.
		if (MyApplication.isProxy) {
			Toast.makeText(
					getActivity(),
					"为安全起见，代理环境不能使用此软件！",
					Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
		
		httpClient = MyHttpClient.getNewHttpClient();
		_rmyy = (DragGridView) view.findViewById(R.id.rmyy);

		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// The banner is put in with replace, so recreating the view swaps out any banner already
		// in the frame instead of stacking a second one.
		BannerFragment bannerFragment = new BannerFragment();
		bannerFragment.setContent(getActivity());
		fragmentTransaction.replace(R.id.frameLayout, bannerFragment);
		fragmentTransaction.commit();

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

		// Builds the grid before the listener and font setup; it hides ll_rmyy and returns early
		// when no menu JSON is present.
		setRmyy();

		// Registers a text-size listener with an empty body; onDestroyView sets it back to null so
		// the application stops referring to this fragment.
		MyApplication.homeListener = new ChangeTextSizeListener() {

			@Override
			public void onChange(boolean isEldercare) {
			}
		};

		initFontScale();

		// Two-step async chain: the access check runs first, and only on success is a ticket
		// requested; when the ticket arrives getWddb fires, because that query appends the ticket.
		// A failed access check does nothing here, unlike getTicket, which calls doLogin.
		TokenUtil.getInstance().setAccessCBack(new TokenUtil.AccessCBack() {

					@Override
					public void getMsg(boolean z) {
						if (z) {
							TokenUtil.getInstance().setTicketCBack(
									new TokenUtil.TicketCBack() {

										@Override
										public void getMsg(final String msg) {
											getWddb();
										}
									}).requsetTicket();
						}
					}
				}).getAssess2Dzswj();

		return view;
	}

	/**
	 * Forces the font scale to 1.4 when MyApplication.zbb is set and to 1.0 otherwise, overriding
	 * the system setting. scaledDensity is recomputed from density so sp-based text follows the
	 * new scale, e.g. density 3.0 gives 4.2 when zbb is set.
	 */
	private void initFontScale() {
		Configuration conf = getActivity().getResources().getConfiguration();
		if (MyApplication.zbb) {
			conf.fontScale = 1.4f;
		} else {
			conf.fontScale = 1f;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		dm.scaledDensity = conf.fontScale * dm.density;
		getActivity().getResources().updateConfiguration(conf, dm);
	}

	/**
	 * Rebuilds rmyys from MyApplication.menu_sy, whose resultObj array holds top-level entries,
	 * each with a nested list of sub-entries under the same keys. Each top-level entry becomes a
	 * MenuNewModel and each sub-entry a Menu2Model added to its list; then the grid gets a fresh
	 * adapter and item listener.
	 */
	public void setRmyy() {
		// A new list is allocated on every call, so the list from the previous call is replaced
		// rather than emptied in place.
		rmyys = new ArrayList<MenuNewModel>();
		rmyys.clear();
		if (TextUtils.isEmpty(MyApplication.menu_sy)) {
			ll_rmyy.setVisibility(View.GONE);
			return;
		}
		ll_rmyy.setVisibility(View.VISIBLE);
		JSONObject json;
		// A JSONException stops parsing midway; entries already added stay, and the grid is still
		// built from them.
		try {
			json = new JSONObject(MyApplication.menu_sy);
			JSONArray array = json.optJSONArray("resultObj");
			for (int i = 0; i < array.length(); i++) {
				MenuNewModel mm = new MenuNewModel();
				mm.setTitle(array.optJSONObject(i).optString("SWSX_MC"));

				// The raw ICON string is also kept through setIcon, beside the drawable that Util
				// resolves from it.
				mm.setImg(Util.getDrawable(array.optJSONObject(i).optString(
						"ICON")));

				mm.setUrl(array.optJSONObject(i).optString("SJ_DZ"));
				mm.setBz(array.optJSONObject(i).optString("MANUAL"));
				mm.setIcon(array.optJSONObject(i).optString("ICON"));
				mm.setSmrz(array.optJSONObject(i).optString("SMBZ"));

				JSONArray array2 = array.optJSONObject(i).optJSONArray("list");
				for (int j = 0; j < array2.length(); j++) {
					Menu2Model subMenu = new Menu2Model();
					subMenu.setTitle(array2.optJSONObject(j).optString(
							"SWSX_MC"));
					subMenu.setImg(Util.getDrawable(array2.optJSONObject(j)
							.optString("ICON")));

					subMenu.setUrl(array2.optJSONObject(j).optString("SJ_DZ"));
					subMenu.setBz(array2.optJSONObject(j).optString("MANUAL"));
					subMenu.setIcon(array2.optJSONObject(j).optString("ICON"));
					subMenu.setSmrz(array2.optJSONObject(j).optString("SMBZ"));

					mm.getList().add(subMenu);
				}
				rmyys.add(mm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		_rmyy.setSize(rmyys.size());
		// The adapter gets both the position indices and the model list; for 3 models data2s is
		// [0, 1, 2].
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
				// rmyy and doWhich are recorded first because getTicket's ticket callback reads
				// them later.
				rmyy = rmyys.get(position);
				doWhich = "rmyy";

				// The More entry expands in place: it is removed and its sub-entries are appended
				// as new top-level models, so the grid grows by the list size minus one, e.g. 8
				// entries with a More holding 5 become 12.
				if (rmyy.getTitle().equals("更多")) {
					rmyys.remove(rmyy);
					List<MenuNewModel> rmyys1 = new ArrayList<MenuNewModel>();
					for (int i = 0; i < rmyy.getList().size(); i++) {
						MenuNewModel mm = new MenuNewModel();
						mm.setCheck(false);
						mm.setIcon(rmyy.getList().get(i).getIcon());
						mm.setBz(rmyy.getList().get(i).getBz());
						mm.setTitle(rmyy.getList().get(i).getTitle());
						mm.setImg(rmyy.getList().get(i).getImg());
						mm.setUrl(rmyy.getList().get(i).getUrl());
						mm.setSmrz(rmyy.getList().get(i).getSmrz());
						
						rmyys1.add(mm);
					}
					rmyys.addAll(rmyys1);

					_rmyy.setSize(rmyys.size());
					data2s = new ArrayList<Integer>();
					for (int i = 0; i < rmyys.size(); i++) {
						data2s.add(i);
					}
					rmyyAdapter.setDatas(data2s);
					rmyyAdapter.setView(rmyys);
					rmyyAdapter.notifyDataSetChanged();
				} else if (rmyy.getTitle().equals("要素申报")) {
					JSONObject json = new JSONObject();
					try {
						if (MyApplication.zhlx.equals("g")) {
							json.put("password", MyApplication.mm);
							json.put("lx", "0");
							json.put("username", MyApplication.sjh);
							json.put("djxh", MyApplication.djxh);
							json.put("nsrsbh", MyApplication.sfz);
							json.put("nsrmc", MyApplication.xingm);
						} else {
							json.put("password", MyApplication.mm);
							json.put("lx", "1");
							json.put("username", MyApplication.nsrsbh);
							json.put("djxh", MyApplication.djxh);
							json.put("nsrsbh", MyApplication.nsrsbh);
							json.put("nsrmc", MyApplication.nsrmc);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					Intent i = new Intent();
					i.setClass(getActivity(), WebYssbActivity.class);
					i.putExtra("title", "要素申报");
					i.putExtra("url",
							rmyy.getUrl()
									+ URLEncoder.encode(Base64.encodeBytes(json
											.toString().getBytes())));
					startActivity(i);
				} else if (rmyy.getList().size() > 0) {
					Intent i = new Intent();
					i.setClass(getActivity(), HomeMoreActivity.class);
					i.putExtra("model", rmyy);
					startActivity(i);
				} else {
					// Leaf entries: relative URLs are prefixed with the portal host before
					// getTicket is called, although the rmyy branch of its callback builds the URL
					// again from rmyy.
					if (rmyys.get(position).getUrl().startsWith("https")) {
						getTicket(rmyys.get(position).getUrl());
					} else {
						getTicket("https://etax.zhejiang.chinatax.gov.cn"
								+ rmyys.get(position).getUrl());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every tile except wyzx first checks that isLogin equals "1" and sends logged-out users
		// to DlzcNewActivity.
		switch (v.getId()) {
		case R.id.wdxx:
			if (MyApplication.isLogin.equals("1")) {
				// For zhlx g, a true Util.doSwjgdm prompts the user to redo registration in a web
				// page carrying the current ticket; otherwise NsrhxGrActivity opens. Other account
				// types open NsrhxActivity.
				if (MyApplication.zhlx.equals("g")) {
					//做是否重新登记的处理
					if (Util.doSwjgdm()) {
						if (btnMenu == null) {
							btnMenu = new UIDialog(getActivity());
						}
						
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
						btnMenu.addButton("确定", new OnClickListener() {

							@Override
							public void onClick(View v) {
								btnMenu.dismiss();
								//去重新登记
								Intent i = new Intent();
								i.setClass(getActivity(), WebActivity.class);
								i.putExtra("title", "自然人登记");
								i.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html", TokenUtil.getInstance().getTicket()));
								startActivity(i);
							}
						});
				        btnMenu.show();
					} else {
						Intent it = new Intent();
						it.setClass(getActivity(), NsrhxGrActivity.class);
						startActivity(it);
					}
				} else {
					Intent it = new Intent();
					it.setClass(getActivity(), NsrhxActivity.class);
					startActivity(it);
				}
			} else {
				Intent i = new Intent();
				i.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(i);
			}
			break;

		case R.id.wddb:
			if (MyApplication.isLogin.equals("1")) {
				// A visible badge means handleMessage found outstanding items. It is hidden now,
				// and the dialog offers the payment page, chosen by zhlx, or on cancel the
				// DbsxActivity list.
				if(_wddb_point.getVisibility() == View.VISIBLE) {
					_wddb_point.setVisibility(View.GONE);
					
					if (btnMenu == null) {
						btnMenu = new UIDialog(getActivity());
					}
					btnMenu.reset();
					btnMenu.setTitle("提示");
					btnMenu.addTextView("您有"+_wddb_point.getText().toString()+"税款未缴纳，是否前往办理？");
					btnMenu.addButton("确定", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							btnMenu.dismiss();
							Intent ii = new Intent();
							ii.setClass(getActivity(), WebActivity.class);
							ii.putExtra("title", "税款缴纳");
							if (MyApplication.zhlx.equals("g")) {
								ii.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/sb/zrrjs/sbjk/index.html", TokenUtil.getInstance().getTicket()));
							} else {
								ii.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/sb/wsjs/app_wsjs.html", TokenUtil.getInstance().getTicket()));
							}
							startActivity(ii);
						}
					});
					btnMenu.addButton("取消", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							btnMenu.dismiss();
							Intent ii = new Intent();
							ii.setClass(getActivity(), DbsxActivity.class);
							startActivity(ii);
						}
					});
			        btnMenu.show();
				} else {
					Intent i = new Intent();
					i.setClass(getActivity(), DbsxActivity.class);
					startActivity(i);
				}
			} else {
				Intent i = new Intent();
				i.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(i);
			}
			break;

		case R.id.wdcx:
			// When logged in, the host is cast to MainKxActivity and switched to index 2 instead
			// of starting an activity.
			if (MyApplication.isLogin.equals("1")) {
				((MainKxActivity) getActivity()).onSelected(2, null);
			} else {
				Intent i = new Intent();
				i.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(i);
			}
			break;

		// No login check here. The chat URL is built from application fields, using nsrmc with
		// pinType 1 when it is present, otherwise xingm with pinType 0.
		case R.id.wyzx:
			String username;
			String pinType = "1";
			if (TextUtils.isEmpty(MyApplication.nsrmc)) {
				username = MyApplication.xingm;
				pinType = "0";
			} else {
				username = MyApplication.nsrmc;
			}
			Intent it = new Intent();
			it.putExtra("title", "纳税咨询");
			it.putExtra("url", "https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=330000&campaignId=zjsw&senderId="+MyApplication.djxh+"&senderNick="+username+"&fullName="+username+"&mobile="+MyApplication.sjh+"&pinType="+pinType+"&pin="+MyApplication.sfz+"&city="+MyApplication.swjgdm);
			it.setClass(getActivity(), WebddActivity.class);
			startActivity(it);
			break;

		case R.id.wyyy:
			if (MyApplication.isLogin.equals("1")) {
				// doWhich must be znds before getTicket so that the callback opens the guided page
				// with the fresh ticket msg.
				doWhich = "znds";
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/bind/queryKbd.do");
			} else {
				Intent i = new Intent();
				i.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(i);
			}
			break;
		case R.id.wybs:
			// Same pattern as wdcx, switching the host to index 1.
			if (MyApplication.isLogin.equals("1")) {
				((MainKxActivity) getActivity()).onSelected(1, null);
			} else {
				Intent i = new Intent();
				i.setClass(getActivity(), DlzcNewActivity.class);
				startActivity(i);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Requests a code table keyed by swjgdm through RestLoader while a progress indicator shows;
	 * the Handler built on this fragment routes replies to handleMessage.
	 */
	private void getTzgg() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new RestLoader(handler)
				.execute(new String[] {
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX093/"
								+ MyApplication.swjgdm + ".do", "4" });
	}

	/**
	 * Runs the same access-then-ticket chain as onCreateView, but calls doLogin when access fails.
	 * Once a ticket arrives, a true Util.doSwjgdm takes priority over every doWhich action and
	 * shows the re-registration prompt; otherwise doWhich picks the screen. The str argument is
	 * not read in the chain.
	 */
	private void getTicket(final String str) {
		TokenUtil.getInstance().setAccessCBack(new TokenUtil.AccessCBack() {

					@Override
					public void getMsg(boolean z) {
						if (z) {
							TokenUtil.getInstance().setTicketCBack(
									new TokenUtil.TicketCBack() {

										@Override
										public void getMsg(final String msg) {
											if (Util.doSwjgdm()) {
												if (btnMenu == null) {
													btnMenu = new UIDialog(getActivity());
												}
												
												btnMenu.reset();
												btnMenu.setTitle("提示");
												btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
												btnMenu.addButton("确定", new OnClickListener() {

													@Override
													public void onClick(View v) {
														btnMenu.dismiss();
														//去重新登记
														Intent i = new Intent();
														i.setClass(getActivity(), WebActivity.class);
														i.putExtra("title", "自然人登记");
														i.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?ticket="+TokenUtil.getInstance().getTicket());
														startActivity(i);
													}
												});
										        btnMenu.show();
											} else if (doWhich.equals("znds")) {
												Intent i = new Intent();
												i.setClass(getActivity(), WebBzActivity.class);
												i.putExtra("title", "智能导税");
												i.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html", msg));
												startActivity(i);
											} else if (doWhich.equals("rmyy")) {
												// Entries with smrz Y depend on isSmrz. When it is
												// set, WebActivity opens with the ticket added to
												// the URL. Otherwise YzmrzNewActivity gets the plain
												// URL and the ticket separately as a "ticket="
												// string.
												if (rmyy.getSmrz().equals("Y")) {
													if (MyApplication.isSmrz) {
														Intent i = new Intent();
														i.setClass(
																getActivity(),
																WebActivity.class);
														i.putExtra("title",
																rmyy.getTitle());

														if (rmyy.getUrl().startsWith(
																"https")) {
															i.putExtra(
																	"url",
																	Util.addTicket(
																			rmyy.getUrl(),
																			TokenUtil
																					.getInstance()
																					.getTicket()));
														} else {
															i.putExtra(
																	"url",
																	Util.addTicket(
																			"https://etax.zhejiang.chinatax.gov.cn"
																					+ rmyy.getUrl(),
																			TokenUtil
																					.getInstance()
																					.getTicket()));
														}
														i.putExtra("bz", rmyy.getBz());
														startActivity(i);
													} else {
														Intent i = new Intent();
														i.putExtra("title",
																rmyy.getTitle());
														

														if (rmyy.getUrl().startsWith("https")) {
															i.putExtra(
																	"url",
																	rmyy.getUrl());
														} else {
															i.putExtra(
																	"url",
																	"https://etax.zhejiang.chinatax.gov.cn"
																			+ rmyy.getUrl());
														}
														i.putExtra("bz", rmyy.getBz());
														i.putExtra("ticket", "ticket="
																+ TokenUtil.getInstance()
																		.getTicket());
														i.setClass(getActivity(),
																YzmrzNewActivity.class);
														startActivity(i);
													}
												} else {
													// Entries without the flag open WebActivity with the
													// ticketed URL, with relative URLs prefixed by the
													// host as in the grid listener.
													Intent i = new Intent();
													i.setClass(
															getActivity(),
															WebActivity.class);
													i.putExtra("title",
															rmyy.getTitle());

													if (rmyy.getUrl().startsWith(
															"https")) {
														i.putExtra(
																"url",
																Util.addTicket(
																		rmyy.getUrl(),
																		TokenUtil
																				.getInstance()
																				.getTicket()));
													} else {
														i.putExtra(
																"url",
																Util.addTicket(
																		"https://etax.zhejiang.chinatax.gov.cn"
																				+ rmyy.getUrl(),
																		TokenUtil
																				.getInstance()
																				.getTicket()));
													}
													i.putExtra("bz", rmyy.getBz());
													startActivity(i);
												}
											} else if (doWhich.equals("fpsl")) {
												if (MyApplication.isSmrz) {
													Intent i = new Intent();
													i.setClass(getActivity(), FpMenuActivity.class);
													i.putExtra("title", "发票申领");
													i.putExtra("title1", "发票申领");
													i.putExtra("title2", "发票申领查询");
													i.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
													i.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
													startActivity(i);
												} else {
													Intent i = new Intent();
													i.setClass(getActivity(), YzmrzActivity.class);
													i.putExtra("title", "发票申领");
													startActivity(i);
												}
											} else if (doWhich.equals("yjlsb")) {
												Intent i = new Intent();
												i.setClass(getActivity(), WebActivity.class);
												i.putExtra("title", "一键零申报");
												i.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
												startActivity(i);
											}
										}
									}).requsetTicket();
						} else {
							doLogin();
						}
					}
				}).getAssess2Dzswj();
	}

	/**
	 * Queries outstanding items with the current ticket added; it is called from the ticket
	 * callback in onCreateView, so a ticket has just been issued.
	 */
	private void getWddb() {
		handler = new Handler(this);
		new GetLoader(handler).execute(new String[] {
				Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/queryQs.do", TokenUtil.getInstance().getTicket()), "5" });
	}
	
	/**
	 * The m parameter is not read; the query puts the current ticket straight into the URL.
	 */
	private void getDbsx(String m) {
		handler = new Handler(this);
		new GetLoader(handler).execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/swsx/queryDbrwApp.do?pageNum=1&ticket="+TokenUtil.getInstance().getTicket(), "6" });
	}

	/**
	 * Fetches messages for the current djxh using the shared httpClient.
	 */
	private void getWdxx() {
		handler = new Handler(this);
		new RestSessionLoader(handler, httpClient)
				.execute(new String[] {
						"https://etax.zhejiang.chinatax.gov.cn/message/messager/getmsgs/bydjxh/"
								+ MyApplication.djxh + "/0/20", "5" });
	}

	/**
	 * Handler callback for the loaders started here; only messages with arg1 1 are read. For what
	 * 5, a non-empty resultObj shows its length on the badge, e.g. three items show 3; an empty
	 * array leaves the badge as it was, and a non-success code shows resultMsg. Always returns
	 * false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			if (msg.what == 5) {
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					if (object.optString("resultCode").equals("000000")) {
						JSONArray array = object.optJSONArray("resultObj");
						if (array.length() > 0) {
							_wddb_point.setVisibility(View.VISIBLE);
							_wddb_point.setText(""+array.length());
						}
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			//调用待办事项接口
			if (msg.what == 8) {
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					if (object.optString("resultCode").equals("000000")) {

						// For what 8, the text after the first ? in resultObj is passed to
						// getDbsx.
						getDbsx(object.optString("resultObj").split("[?]")[1]);
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
		}

		return false;
	}
	
	/**
	 * On API 23 and above, if camera permission is missing, storage and camera are requested
	 * together and the camera screen is not opened on this call. It opens only when the permission
	 * is already granted or on older APIs.
	 */
	private void requestPermission(Activity activity) {
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(activity,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(
						activity,
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA }, 0);
			} else {
				Intent i = new Intent();
				i.setClass(getActivity(), CamerTempActivity.class);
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
		
		// Logged-out users keep the current grid unchanged.
		if (!MyApplication.isLogin.equals("1")) {
			return;
		}
		
		//如果更换了账户，则重新加载icon数据
		if (TextUtils.isEmpty(djxh_temp) || !djxh_temp.equals(MyApplication.djxh)) {
			setRmyy();
			djxh_temp = MyApplication.djxh;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MyApplication.homeListener = null;
	}

	/**
	 * Empty override of BaseFragment's hook; this fragment loads its data in onCreateView and
	 * onResume instead.
	 */
	@Override
	public void fetchData() {
	}
}
