/*
 * Builds a home screen with a banner, shortcut tiles, a news list and a one-line message, and runs
 * the network requests behind them. Each request builds a URL, binds a new Handler to this
 * fragment and starts a RestLoader or GetLoader with a tag string from "1" to "5"; handleMessage
 * has a branch for each of these values as msg.what and parses the JSON reply there. News comes
 * from a chain of three requests driven by the shared step counter, collected in lt and copied
 * into mData for MyAdapter. The invoice tile needs two requests in order: a ticket fetch, then a
 * user lookup that uses the ticket.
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
import android.text.Html;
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
import androidx.fragment.app.FragmentTransaction;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.home.HomeDkfpActivity;
import com.zk.ydbsforzjgs.home.HomeGgActivity;
import com.zk.ydbsforzjgs.model.GgModel;
import com.zk.ydbsforzjgs.model.KbdqyListModel;
import com.zk.ydbsforzjgs.ui.BannerFragment;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zk.ydbsforzjgs.wo.WdxxNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout _sys, _fpsl, _fpdk, _tzgg, _ssfg, _bsll;
	private ListView _list;
	private TextView _more, _tx;
	private MyAdapter adapter;
	private List<Map<String, Object>> mData;
	private List<Map<String, Object>> list;
	String mTitle = "Default";
	/**
	 * Key under which onCreateView reads mTitle from the fragment arguments.
	 */
	String TITLE = "title";
	String TABLE = "menu_gg";
	private TextView _message;
	/**
	 * Request code passed to startActivityForResult when the camera screen is opened.
	 */
	public static final int ACTIVITY_ENCODE = 2;
	/**
	 * Mirror of the text in _message, kept so that a re-created view can show the last message
	 * before a new reply arrives.
	 */
	private String tx;
	/**
	 * Position in the news fetch chain: 0 means idle, and each getSsxw call adds one, so 1 to 3
	 * mark which of the three columns is in flight.
	 */
	private int step = 0;
	/**
	 * News items gathered across the chain. The list lives as long as the fragment instance, so it
	 * survives view re-creation and lets onCreateView skip the fetch.
	 */
	private List<GgModel> lt = new ArrayList<GgModel>();
	private UIDialog btnMenu;
	/**
	 * Query string cut from the ticket reply in the msg.what 1 branch and appended by getYbdqylb.
	 */
	private String ticket;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			mTitle = getArguments().getString(TITLE);
		}

		View view = inflater.inflate(R.layout.fragment_homepage, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		BannerFragment b = new BannerFragment();
		b.setContent(getActivity());
		transaction.replace(R.id.frameLayout, b);
		transaction.commit();

		// finish() only asks the activity to close, so the rest of this method still builds and
		// returns the view.
		if (MyApplication.isProxy) {
			Toast.makeText(getActivity(), "为安全起见，代理环境不能使用此软件！", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}

		_message = (TextView) view.findViewById(R.id.message);
		_sys = (LinearLayout) view.findViewById(R.id.sys);
		_sys.setOnClickListener(this);
		_fpdk = (LinearLayout) view.findViewById(R.id.fpdk);
		_fpdk.setOnClickListener(this);
		_bsll = (LinearLayout) view.findViewById(R.id.bsll);
		_bsll.setOnClickListener(this);
		_fpsl = (LinearLayout) view.findViewById(R.id.fpsl);
		_fpsl.setOnClickListener(this);

		_list = (ListView) view.findViewById(R.id.list);
		_list.setVisibility(View.GONE);

		_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position 0 is the header row, the row after the last item is the footer
				if (position == 0 || position > mData.size()) {

				} else {
					Intent intent = new Intent();
					intent.putExtra("title", "税收新闻");
					intent.putExtra("url", lt.get(position - 1).getUrl());
					intent.setClass(getActivity(), WebActivity.class);
					startActivity(intent);
				}

			}
		});

		View view2 = getActivity().getLayoutInflater().inflate(R.layout.item_sy_top, null);
		_list.addHeaderView(view2);
		_tzgg = (LinearLayout) view2.findViewById(R.id.tzgg);
		_tzgg.setOnClickListener(this);
		_ssfg = (LinearLayout) view2.findViewById(R.id.ssfg);
		_ssfg.setOnClickListener(this);
		_tx = (TextView) view2.findViewById(R.id.tx);
		// Placeholder text stays visible until the news chain finishes; on total failure it is
		// changed to an error text.
		_tx.setVisibility(View.VISIBLE);

		View view3 = getActivity().getLayoutInflater().inflate(R.layout.item_more, null);
		_list.addFooterView(view3);
		_more = (TextView) view3.findViewById(R.id.more);
		_more.setOnClickListener(this);
		// The "more" footer stays hidden until news items exist.
		_more.setVisibility(View.GONE);

		_list.setVisibility(View.VISIBLE);

		mData = getData();
		adapter = new MyAdapter(getActivity());
		_list.setAdapter(adapter);

		// A re-created view reuses the cached news and only refreshes the message line. Otherwise,
		// unless a chain is already running, the chained fetch starts with step 0 -> 1.
		if (lt.size() > 0) {
			_tx.setVisibility(View.GONE);
			_more.setVisibility(View.VISIBLE);
			if (MyApplication.isLogin.equals("1")) {
				getWdxx();
			} else {
				_message.setText(" · 欢迎使用浙江税务APP");
				tx = _message.getText().toString();
			}
		} else if (step == 0) {
			getSsxw("13226");
		}

		// On a first creation tx is still null because no reply has arrived yet, so the line
		// starts empty; handleMessage fills it later.
		_message.setText(tx);

		return view;
	}

	/**
	 * Copies each GgModel in lt into a map with title, url and time keys. The returned list is
	 * also stored in the list field, so mData and list refer to the same object after each call.
	 */
	private List<Map<String, Object>> getData() {
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lt.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", lt.get(i).getTitle());
			map.put("url", lt.get(i).getUrl());
			map.put("time", lt.get(i).getTime());
			list.add(map);
		}

		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sys:
			// Opens the camera screen, or only requests permissions if the camera is not yet
			// granted.
			requestPermission(getActivity());
			break;
		case R.id.tzgg:
			// The request is skipped and a single fixed column is opened whenever share.isLogin is
			// "" or "0", jsdm is "04", or swjgdm is empty; otherwise getTzgg looks up the column
			// codes for this swjgdm first.
			if (MyApplication.share.isLogin.equals("") || MyApplication.share.isLogin.equals("0") || MyApplication.share.jsdm.equals("04") || TextUtils.isEmpty(MyApplication.share.swjgdm)) {
				Intent intent = new Intent();
				intent.putExtra("dm1", "7551");
				intent.putExtra("tt1", "省局公告");
				intent.putExtra("title", "通知公告");
				intent.setClass(getActivity(), HomeGgActivity.class);
				startActivity(intent);

			} else {
				getTzgg();
			}
			break;
		case R.id.ssfg:
			Intent intent = new Intent();
			intent.putExtra("dm1", "8409");
			intent.putExtra("dm2", "8414");
			intent.putExtra("tt1", "总局文件");
			intent.putExtra("tt2", "省局文件");
			intent.putExtra("title", "税收法规");
			intent.setClass(getActivity(), HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.more:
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
		case R.id.fpsl:
			if (MyApplication.isLogin.equals("1")) {
				if (MyApplication.jsdm.equals("04")) {
					showToast("自然人不能办理，请切换至企业或绑定企业");
					return;
				}
				// The service URL given here is the same endpoint that getYbdqylb later calls with
				// the ticket, so the ticket is issued for that call.
				getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			} else {
				showToast("请先注册登录！");
				return;
			}
			break;
		case R.id.message:
			intent = new Intent();
			intent.setClass(getActivity(), WdxxNewActivity.class);
			startActivity(intent);
			break;
		case R.id.bsll:
			intent = new Intent();
			intent.putExtra("title", "办税流量");
			intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.fpdk:
			intent = new Intent();
			intent.setClass(getActivity(), HomeDkfpActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void getTzgg() {
		// A progress dialog is shown only for the tag 1, 2 and 4 requests, and those branches of
		// handleMessage dismiss it; news and message fetches run without one.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		String s = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX093/" + MyApplication.share.swjgdm + ".do";
		String[] args = { s, "4" };
		RestLoader networkTask = new RestLoader(handler);
		networkTask.execute(args);
	}

	private void getTicket(String s) {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		String ss = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName=" + MyApplication.share.sjh + "&service=" + s;
		String[] args = { ss, "1" };
		RestLoader networkTask = new RestLoader(handler);
		networkTask.execute(args);
	}

	private void getYbdqylb() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		String ss = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?" + ticket;
		String[] args = { ss, "2" };
		GetLoader networkTask = new GetLoader(handler);
		networkTask.execute(args);
	}

	private void getSsxw(String dm) {
		// Incremented before the request starts, so when the reply arrives, step names the column
		// that was just fetched.
		step++;
		handler = new Handler(this);
		String ss = "https://etax.zhejiang.chinatax.gov.cn/zjdzswjzcjk/tzgg/getRss.do?iColumn=" + dm + "&domain=";
		String[] args = { ss, "3" };
		GetLoader networkTask = new GetLoader(handler);
		networkTask.execute(args);
	}

	private void getWdxx() {
		handler = new Handler(this);
		String ss = "https://etax.zhejiang.chinatax.gov.cn/message/messager/getmsgs/bydjxh/" + MyApplication.share.djxh + "/N/1/50";
		String[] args = { ss, "5" };
		RestLoader networkTask = new RestLoader(handler);
		networkTask.execute(args);
	}

	public final class ViewHolder {
		public TextView title;
		public TextView time;
	}

	@Override
	public boolean handleMessage(Message msg) {

		// arg1 must be 1 for any branch to run; msg.what selects the branch by the tag the request
		// was started with.
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				mProgress.dismiss();
				String s = msg.obj.toString();
				JSONObject js;
				String resultCode;
				try {
					js = new JSONObject(s);
					resultCode = js.optString("resultCode");
					if (resultCode.equals("000000")) {
						String qr = js.optString("resultObj");
						// The regex "[?]" matches a literal question mark, and index 1 keeps the
						// text between the first and second '?'. For example "path?a=1" gives
						// "a=1".
						ticket = qr.split("[?]")[1];
						getYbdqylb();
					} else {
						showToast(js.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}

			if (msg.what == 2) {
				mProgress.dismiss();
				String s = msg.obj.toString();
				KbdqyListModel m;
				JSONArray jsonEntities;
				JSONObject js, jn;
				int status = 0;
				String resultCode;
				try {
					js = new JSONObject(s);
					resultCode = js.optString("resultCode");
					if (resultCode.equals("000000")) {
						jn = js.optJSONObject("resultObj");
						jsonEntities = jn.optJSONArray("nsrList");
						m = new KbdqyListModel();
						m.setXm(jn.optString("XMING"));
						m.setSfz(jn.optString("SFZJHM"));
						// Status becomes 1 if any entry whose SFLX is not "04" matches both
						// share.newnsrsbh on NSRSBH and share.djxh on DJXH; only then is the
						// invoice menu opened.
						for (int i = 0; i < jsonEntities.length(); i++) {
							jsonEntities.getJSONObject(i);
							if (jsonEntities.getJSONObject(i).optString("SFLX").equals("04")) {
							} else {
								if (MyApplication.share.newnsrsbh.equals(jsonEntities.getJSONObject(i).optString("NSRSBH"))) {
									if (MyApplication.share.djxh.equals(jsonEntities.getJSONObject(i).optString("DJXH"))) {
										status = 1;
									}
								}
							}
						}

						if (status == 1) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), FpMenuActivity.class);
							intent.putExtra("title", "发票申领");
							intent.putExtra("title1", "发票申领");
							intent.putExtra("title2", "发票申领查询");
							intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
							intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
							startActivity(intent);
						} else {
							// The dialog is created once and reused, so reset() runs before the
							// title, text and button are added again on each show.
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
						}

					} else {
						showToast(js.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			if (msg.what == 3) {
				GgModel m;
				JSONObject js;
				String resultCode;
				String s = msg.obj.toString();
				try {
					js = new JSONObject(s);
					resultCode = js.optString("retCode");
					if (resultCode.equals("00")) {
						JSONArray array = js.optJSONArray("data");
						// Each of the three blocks takes one item independently. optJSONObject
						// returns null for an index past the end, and the resulting exception is
						// caught, so a two-item array adds two models and a missing array adds
						// none.
						try {
							m = new GgModel();
							m.setTitle(array.optJSONObject(0).optString("vc_title"));
							m.setTime(array.optJSONObject(0).optString("c_createdate"));
							m.setUrl(array.optJSONObject(0).optString("blink"));
							lt.add(m);
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							m = new GgModel();
							m.setTitle(array.optJSONObject(1).optString("vc_title"));
							m.setTime(array.optJSONObject(1).optString("c_createdate"));
							m.setUrl(array.optJSONObject(1).optString("blink"));
							lt.add(m);
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							m = new GgModel();
							m.setTitle(array.optJSONObject(2).optString("vc_title"));
							m.setTime(array.optJSONObject(2).optString("c_createdate"));
							m.setUrl(array.optJSONObject(2).optString("blink"));
							lt.add(m);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Chain order: onCreateView fetches 13226 (step 1), its reply fetches
						// 13229 (step 2), that reply fetches 13230 (step 3), and the third reply
						// fills the list. So lt holds up to nine items in that column order.
						if (step == 3) {
							_more.setVisibility(View.VISIBLE);
							_tx.setVisibility(View.GONE);
							mData = getData();
							adapter = new MyAdapter(getActivity());
							_list.setAdapter(adapter);
						} else if (step == 2) {
							getSsxw("13230");
						} else if (step == 1) {
							getSsxw("13229");
						}

					} else {
						// A failed reply still moves the chain on, so one bad column does not stop
						// the others; at step 3 the list is shown if any earlier column added
						// items.
						if (step == 3) {
							if (lt.size() == 0) {
								showToast("服务器连接失败！");
								_tx.setText("获取数据失败！");
							} else {
								_more.setVisibility(View.VISIBLE);
								_tx.setVisibility(View.GONE);
								mData = getData();
								adapter = new MyAdapter(getActivity());
								_list.setAdapter(adapter);
							}
						} else if (step == 2) {
							getSsxw("13230");
						} else if (step == 1) {
							getSsxw("13229");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (step == 3) {
						if (lt.size() == 0) {
							showToast("服务器连接失败！");
							_tx.setText("获取数据失败！");
						} else {
							_more.setVisibility(View.VISIBLE);
							_tx.setVisibility(View.GONE);
							mData = getData();
							adapter = new MyAdapter(getActivity());
							_list.setAdapter(adapter);
						}
					} else if (step == 2) {
						getSsxw("13230");
					} else if (step == 1) {
						getSsxw("13229");
					}
				}

				// Runs after the third reply on every path, including parse failure. It resets
				// step so a later view with an empty lt can start the chain again, then loads the
				// message line.
				if (step == 3) {
					step = 0;
					if (MyApplication.isLogin.equals("1")) {
						getWdxx();
					} else {
						_message.setText(" · 欢迎使用浙江税务APP");
						tx = _message.getText().toString();
					}
				}
			}

			if (msg.what == 4) {
				mProgress.dismiss();
				String s = msg.obj.toString();
				String dm1 = "", dm2 = "", dm3 = "", ym = "";
				JSONArray jsonEntities;
				JSONObject js;
				String resultCode;
				try {
					js = new JSONObject(s);
					resultCode = js.optString("resultCode");
					if (resultCode.equals("000000")) {
						jsonEntities = js.optJSONObject("resultObj").optJSONArray("JCXXZX093");
						// A later entry overwrites an earlier one at the same level, and ym ends
						// up with the YM of the last level 2 or 3 entry. For example, entries (1,
						// A) and (2, B, YM x) give dm1 "A", dm2 "B", dm3 "" and ym "x".
						for (int i = 0; i < jsonEntities.length(); i++) {
							if (jsonEntities.getJSONObject(i).optString("LMBZ").equals("1")) {
								dm1 = jsonEntities.getJSONObject(i).optString("LMBH");
							} else {
								if (jsonEntities.getJSONObject(i).optString("LMBZ").equals("2")) {
									dm2 = jsonEntities.getJSONObject(i).optString("LMBH");
									ym = jsonEntities.getJSONObject(i).optString("YM");
								} else if (jsonEntities.getJSONObject(i).optString("LMBZ").equals("3")) {
									dm3 = jsonEntities.getJSONObject(i).optString("LMBH");
									ym = jsonEntities.getJSONObject(i).optString("YM");
								}
							}
						}
						Intent intent = new Intent();
						intent.putExtra("dm1", dm1);
						intent.putExtra("dm2", dm2);
						intent.putExtra("dm3", dm3);
						intent.putExtra("ym", ym);
						intent.putExtra("tt1", "省局公告");
						intent.putExtra("tt2", "市局公告");
						intent.putExtra("tt3", "县局公告");
						intent.putExtra("title", "通知公告");

						intent.setClass(getActivity(), HomeGgActivity.class);
						startActivity(intent);
					} else {
						showToast(js.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}

			if (msg.what == 5) {
				String s = msg.obj.toString();
				JSONArray jsonEntities;
				JSONObject js;
				String resultCode;
				try {
					js = new JSONObject(s);
					// When djxh is empty, the reply is ignored and the welcome text is shown.
					if (TextUtils.isEmpty(MyApplication.share.djxh)){
						_message.setText(" · 欢迎使用浙江税务APP");
						tx = _message.getText().toString();
					} else {
						resultCode = js.optString("resultCode");
						if (resultCode.equals("000000")) {
							jsonEntities = js.optJSONArray("resultObj");
							if (jsonEntities.length() > 0) {
								// Html.fromHtml removes markup from the first message. The line
								// becomes tappable and opens WdxxNewActivity through the R.id.message
								// case.
								_message.setText(" · " + Html.fromHtml(jsonEntities.getJSONObject(0).optString("content")));
								tx = _message.getText().toString();
								_message.setOnClickListener(this);
							} else {
								if (MyApplication.isLogin.equals("1")) {
									_message.setText(" · 欢迎使用浙江税务APP");
									tx = _message.getText().toString();
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					_message.setText(" · 欢迎使用浙江税务APP");
					tx = _message.getText().toString();
				}
			}

		}

		return false;
	}

	private void requestPermission(Activity context) {

		// Only the camera permission is checked, but three are requested. In that case the camera
		// screen is not opened and the tile must be tapped again after granting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, 0);
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CamerTempActivity.class);
				startActivityForResult(intent, ACTIVITY_ENCODE);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), CamerTempActivity.class);
			startActivityForResult(intent, ACTIVITY_ENCODE);
		}
	}

	@Override
	public void fetchData() {

	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the mData field on each call, so the count follows whichever list was last
			// assigned; handleMessage builds a new adapter after replacing mData.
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
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_ssxw, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText("" + mData.get(position).get("title"));
			holder.time.setText("日期：" + mData.get(position).get("time"));

			return convertView;
		}

	}
}
