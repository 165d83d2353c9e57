/*
 * Runs the login screen for three kinds of account, picked by tabs: the "gr" path (11-digit number
 * plus password), the "qy" path (account plus password, then a chosen person from a list), and the
 * "byh" path (account plus password). Each request hands a fresh Handler to a loader along with a
 * numeric tag, and handleMessage picks the branch of the same number to start the next request, so
 * each login runs as a chain of callbacks. Fields such as doWhich, ticket, bsry and bsrys carry
 * state between those steps. A successful login writes the session into MyApplication statics and
 * the "ydbs_jbxx" preferences, then opens MainActivity.
 */
package com.zk.ydbsforzjgs.wo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.MainActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.listener.OnSelectedListener;
import com.zk.ydbsforzjgs.model.BsryListModel;
import com.zk.ydbsforzjgs.model.BsryModel;
import com.zk.ydbsforzjgs.model.GrxxbhbbModel;
import com.zk.ydbsforzjgs.model.KbdqyModel;
import com.zk.ydbsforzjgs.model.QueryModel;
import com.zk.ydbsforzjgs.task.BaseTask;
import com.zk.ydbsforzjgs.task.QueryTask;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.Constant;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.LoginLoader;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 登录注册
 */
public class DlzcNew1Activity extends BaseActivity implements
		OnClickListener, BaseTask.TaskDelegate, Handler.Callback {
	public static final String LOGIN_ACTION = "com.way.action.LOGIN";
	/**
	 * Static, so every instance of this screen shares it. exitBy2Click sets it to true on the
	 * first back press, and a Timer thread sets it back to false after 2000 ms.
	 */
	private static Boolean isExit = false;
	private ImageView _back, _img, _mm_img, _mm_byh_img, _dlmm_img;
	private TextView _title, _wjmm, _wjmm_qy, _bsry, _sjh, _tv1, _tv2, _tv3;
	private Button _login, _hqyzm, _login_byh, _login_qy, _test;
	private CheckBox _isCheck, _ischeck_qy;
	private LinearLayout _qy, _zrr, _byh, _xzzc, _tab1, _tab2, _tab3;
	private View _view1, _view2, _view3;
	private EditText _zh, _mm, _mm_byh, _zh_byh, _qysh, _dlmm, _bsrymm, _yzm;
	/**
	 * The same client instance is passed to both GetSessionLoader calls (changeBsry, then
	 * getUser_2), so whatever this client keeps between requests carries from the switch call to
	 * the user query.
	 */
	private HttpClient httpClient = MyHttpClient.getNewHttpClient();
	/**
	 * doWhich holds "gr", "qy" or "byh" and picks the branch in handleMessage cases 10, 12 and 14;
	 * case 15 only checks for "qy". ticket holds "ticket=<value>" and is appended to the query
	 * strings of later requests.
	 */
	private String doWhich, sfz, ticket, ticket_bsry, userid, bizNO;

	private UIDialog btnMenu;
	/**
	 * Filled only by handleMessage case 6. While it is non-null and non-empty, tapping the person
	 * field opens the selection list instead of starting the "qy" account login again.
	 */
	private BsryListModel bsrys;
	/**
	 * Display labels that match bsrys by index. The selection dialog shows labels[i], and the
	 * listener maps the chosen position back to bsrys.getList().get(position).
	 */
	private String[] bsrymcs;
	/**
	 * The chosen list entry. getYzm, getZfbUrl, both bsryLogin methods, changeBsry, updateLogin
	 * and case 19 all dereference it, so each of them needs a selection first.
	 */
	private BsryModel bsry;
	/**
	 * Set by handleMessage case 16 from the first element of the returned array. saveGrxxbh reads
	 * its fields, so case 16 must run before that request.
	 */
	private GrxxbhbbModel grxxbhbb;
	private static final int LOGIN_OUT_TIME = 0;
	private boolean is_bsry = false;

	/**
	 * Replaced by a new Handler(this) before every request. Because the activity itself is the
	 * callback, every reply lands in handleMessage whichever Handler carried it.
	 */
	private Handler mHandler;
	private ProgressDisplayer mProgress;

	private RadioGroup _rg;
	private RadioButton rb_mm, rb_smrz, rb_yzm;
	/**
	 * Login mode for the "qy" path, kept in step with the radio group: "mm", "smrz" or "yzm". It
	 * is read when the login_qy button is tapped.
	 */
	private String dlfs = "mm";
	private LinearLayout ll_mm, ll_yzm;
	/**
	 * From the "issy" extra. When true, back (toolbar or key) needs a second press within 2 s and
	 * then ends the process; otherwise it just finishes this screen.
	 */
	private boolean isSy;
	/**
	 * Optional "zh" extra. When non-empty, initDate writes it into the "gr" number field in place
	 * of the saved value.
	 */
	private String zh;
	private boolean doYzm = false;
	// 登录方式 310验证码登录
	private final static String TYPE_YZM = "310";

	/**
	 * Kept so onDestroy can cancel a running 60-second resend countdown and stop it from touching
	 * the button after the screen is gone.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// requestWindowFeature has to run before setContentView; Android throws if a window
		// feature is requested after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dlzc_new1);
		// FLAG_SECURE marks the window content as secure, which keeps it out of screenshots and
		// off non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		initView();
		mProgress = new ProgressDisplayer(DlzcNew1Activity.this);
		// A failure while reading the extras is only printed, leaving isSy false and zh null, so
		// initDate then falls back to the saved accounts.
		try {
			Intent intent = getIntent();
			isSy = intent.getBooleanExtra("issy", false);
			zh = intent.getStringExtra("zh");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must follow initView, because initDate writes into the EditText fields that initView
		// looks up.
		initDate();
	}

	/**
	 * Looks up every widget and wires the click listeners. All the on-screen fields used by the
	 * login chains and handleMessage come from here, so it must finish before any request can be
	 * started.
	 */
	private void initView() {
		_back = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(this);
		_title = (TextView) findViewById(R.id.title);
		_title.setText("");

		/** 数字人民币测试 **/
		_test = (Button) findViewById(R.id.test);
		// Test button that opens WebActivity on a fixed wallet test page. It does not touch any
		// login state.
		_test.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DlzcNew1Activity.this, WebActivity.class);
				intent.putExtra("title", "数字人民币TEST");
				intent.putExtra("url",
						"http://etaxtest.zhejiang.chinatax.gov.cn//ZkxxPayWeb/wallet/dist/index.html");
				startActivity(intent);
			}
		});

		_img = (ImageView) findViewById(R.id.img);
		_img.setBackgroundResource(R.drawable.top_new_sy04);
		// Sizes the banner to full display width and keeps the MyApplication.h : MyApplication.w
		// ratio. Multiplying before dividing keeps integer precision: with width 1080, h 300 and w
		// 720, the height is 300*1080/720 = 450.
		ViewGroup.LayoutParams lp = _img.getLayoutParams();
		lp.width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		lp.height = MyApplication.h * lp.width
				/ MyApplication.w;
		_img.setLayoutParams(lp);

		_rg = (RadioGroup) findViewById(R.id.rg);
		rb_mm = (RadioButton) findViewById(R.id.rb_mm);
		rb_smrz = (RadioButton) findViewById(R.id.rb_smrz);
		rb_yzm = (RadioButton) findViewById(R.id.rb_yzm);
		// The listener reads ll_mm and ll_yzm, which are assigned a few lines below. It only fires
		// on a later change of checked button, and by then both are set.
		_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The "mm" mode shows the password row, "yzm" shows the code row, and "smrz" hides
				// both because that mode starts an external verification instead of reading a
				// typed secret. Any id other than the first two counts as "yzm".
				if (checkedId == R.id.rb_mm) {
					ll_mm.setVisibility(View.VISIBLE);
					ll_yzm.setVisibility(View.GONE);
					dlfs = "mm";
				} else if (checkedId == R.id.rb_smrz) {
					ll_mm.setVisibility(View.GONE);
					ll_yzm.setVisibility(View.GONE);
					dlfs = "smrz";
				} else {
					ll_mm.setVisibility(View.GONE);
					ll_yzm.setVisibility(View.VISIBLE);
					dlfs = "yzm";
				}
			}
		});
		ll_mm = (LinearLayout) findViewById(R.id.ll_mm);
		ll_yzm = (LinearLayout) findViewById(R.id.ll_yzm);

		// Tab containers and the tv1–tv3 labels all go to onClick. Only the tvN cases switch
		// panels; tab1–tab3 ids fall through to default.
		_tab1 = (LinearLayout) findViewById(R.id.tab1);
		_tab1.setOnClickListener(this);
		_tab2 = (LinearLayout) findViewById(R.id.tab2);
		_tab2.setOnClickListener(this);
		_tab3 = (LinearLayout) findViewById(R.id.tab3);
		_tab3.setOnClickListener(this);

		_tv1 = (TextView) findViewById(R.id.tv1);
		_tv1.setOnClickListener(this);
		_tv2 = (TextView) findViewById(R.id.tv2);
		_tv2.setOnClickListener(this);
		_tv3 = (TextView) findViewById(R.id.tv3);
		_tv3.setOnClickListener(this);
		_view1 = findViewById(R.id.view1);
		_view2 = findViewById(R.id.view2);
		_view3 = findViewById(R.id.view3);
		_qy = (LinearLayout) findViewById(R.id.qy);
		_zrr = (LinearLayout) findViewById(R.id.zrr);
		_byh = (LinearLayout) findViewById(R.id.byh);

		// _zh and _mm feed the "qy" path, _qysh and _dlmm the "gr" path, and _zh_byh and _mm_byh
		// the "byh" path. The three login chains each read only their own pair.
		_zh = (EditText) findViewById(R.id.zh);
		_mm = (EditText) findViewById(R.id.mm);
		_mm_img = (ImageView) findViewById(R.id.mm_img);
		_mm_img.setOnClickListener(this);
		_login_qy = (Button) findViewById(R.id.login_qy);
		_login_qy.setOnClickListener(this);
		_wjmm_qy = (TextView) findViewById(R.id.wjmm_qy);
		_wjmm_qy.setOnClickListener(this);
		// Replaces the paint flags outright with underline plus anti-alias, which draws these
		// labels as links.
		_wjmm_qy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		_ischeck_qy = (CheckBox) findViewById(R.id.ischeck_qy);

		_bsry = (TextView) findViewById(R.id.bsry);
		_bsry.setOnClickListener(this);
		_bsrymm = (EditText) findViewById(R.id.bsry_mm);
		_sjh = (TextView) findViewById(R.id.sjh);
		_hqyzm = (Button) findViewById(R.id.hqyzm);
		_hqyzm.setOnClickListener(this);
		_yzm = (EditText) findViewById(R.id.yzm);

		_zh_byh = (EditText) findViewById(R.id.zh_byh);
		_mm_byh = (EditText) findViewById(R.id.mm_byh);
		_mm_byh_img = (ImageView) findViewById(R.id.mm_byh_img);
		_mm_byh_img.setOnClickListener(this);
		_login_byh = (Button) findViewById(R.id.login_byh);
		_login_byh.setOnClickListener(this);

		_qysh = (EditText) findViewById(R.id.qysh);
		_dlmm = (EditText) findViewById(R.id.dlmm);
		_dlmm_img = (ImageView) findViewById(R.id.dlmm_img);
		_dlmm_img.setOnClickListener(this);
		_login = (Button) findViewById(R.id.login);
		_login.setOnClickListener(this);
		_isCheck = (CheckBox) findViewById(R.id.ischeck);
		_wjmm = (TextView) findViewById(R.id.wjmm);
		_wjmm.setOnClickListener(this);
		_wjmm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		TextView zc = (TextView) findViewById(R.id.zc);
		zc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		_xzzc = (LinearLayout) findViewById(R.id.xzzc);
		_xzzc.setOnClickListener(this);
	}

	private void initDate() {
		// The three saved accounts are loaded from "ydbs_dlzc_zh", and a non-empty zh extra then
		// overwrites the "gr" number field. onRestart calls this again, so coming back to the
		// screen reloads the saved values over anything typed.
		if (TextUtils.isEmpty(zh)) {
			getQyzh();
			getGrzh();
			getByhzh();
		} else {
			_qysh.setText(zh);
		}
		getQyzh();
		getGrzh();
		getByhzh();
		if (!TextUtils.isEmpty(zh))
			_qysh.setText(zh);
		// Once MyApplication.isLogin is "1", the "gr" login button and its two fields are locked
		// so a second login cannot be started from here.
		if (MyApplication.isLogin.equals("1")) {
			_login.setClickable(false);
			_login.setText("已登录");
			_login.setTextColor(Color.GRAY);
			_qysh.setEnabled(false);
			_dlmm.setEnabled(false);
		}
	}

	/**
	 * @desc 发送登录的msg
	 */
	private void sendLoginMsg() {
		// Builds a type "312" JSON request from the "gr" number and password, with yhlb "3". It is
		// sent through QueryTask with task id 1, so the reply comes back in success_TaskDelegate,
		// not handleMessage.
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "312");
			obj.put("zh", _qysh.getText().toString().trim());
			obj.put("pwd", _dlmm.getText().toString().trim());
			obj.put("yhlb", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		QueryModel smsqm = new QueryModel();
		smsqm.setNamespace(Constant.Param.REGIST.namespace)
				.setMethodName(Constant.Param.REGIST.methodname)
				.setUrl(Constant.Param.REGIST.url).setJson(obj.toString());
		smsqm.setType("312");
		// The task id is the only thing success_TaskDelegate checks first; any other id is ignored
		// there.
		QueryTask task = new QueryTask(this, "请稍等...", this);
		task.setTaskId(1);
		task.run(new QueryModel[] { smsqm });
	}

	/**
	 * Requests a code image, with the current timestamp appended so each call uses a different
	 * URL. The reply goes to case 5, which only checks for an empty result.
	 */
	private void getYzmPic() {
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(DlzcNew1Activity.this);
		new RestLoader(mHandler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/kaptcha.jpg?v="
						+ Util.getTimestamp(new Date(System.currentTimeMillis())),
				"5");
	}

	/**
	 * @desc 从跳转页面获取票据
	 */
	private void getTicket(String url, String name, String pwd) {
		// Sends name, service URL and password through RestLoader with tag "2". Case 2 takes the
		// ticket out of the reply and starts the agreement checks. The name is concatenated into
		// the query unencoded, so it must already be URL-safe.
		is_bsry = false;
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(DlzcNew1Activity.this);
		new RestLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="
								+ name + "&service=" + url, "2", pwd);
	}

	/**
	 * @desc 从跳转页面获取票据
	 */
	private void getTicket(String url) {
		// Same request as the three-argument overload, but it takes the user name from the "qy"
		// account field and passes no password argument.
		is_bsry = false;
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(DlzcNew1Activity.this);
		new RestLoader(mHandler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="
						+ _zh.getText().toString() + "&service=" + url,
				"2");
	}

	/**
	 * @desc 获取办税人员
	 */
	private void getBsrylb() {
		// Asks for the person list of the "qy" account, tag "6". The password is not sent
		// directly: it goes in the username key of an inner JSON with a 15-character random num
		// and a timestamp, and that inner JSON is encrypted with RSANew and
		// MyApplication.publickey into the outer password key.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		JSONObject obj = new JSONObject();
		try {
			JSONObject obj_pwd = new JSONObject();
			obj_pwd.put("num", Util.getRandomString(15));
			obj_pwd.put("username", _mm.getText().toString());
			obj_pwd.put(
					"stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));

			obj.put("num", Util.getRandomString(15));
			obj.put("service",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			obj.put("stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));
			obj.put("username", _zh.getText().toString());
			// If encryption throws, the catch only prints it and the request still goes out,
			// holding only the keys put before the failure.
			obj.put("password",
					RSANew.encryptByPublicKey(obj_pwd.toString(),
							MyApplication.publickey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new LoginRestLoader(mHandler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginWssbYdd.do",
				"6", obj.toString());
	}

	/**
	 * @desc 切换办税人员
	 */
	private void changeBsry() {
		// Switches the server session to the chosen person, using its uuid and ticket_bsry from
		// case 1. Tag "21" leads to getUser_2 on success.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetSessionLoader(mHandler, httpClient)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/changeSflx.do?uuid="
								+ bsry.getUuid() + "&" + ticket_bsry, "21");
	}

	/**
	 * @desc 获取登录用户
	 */
	private void getUser_2() {
		// Reads the logged-in user over the same httpClient that changeBsry used, with no ticket
		// in the URL. Tag "22" stores the returned ID number and then starts the agreement query.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetSessionLoader(mHandler, httpClient)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do",
						"22");
	}

	/**
	 * @desc byh账号密码登录
	 */
	private void byhLogin() {
		// Password login for the "byh" path. It uses the same inner-encrypted layout as getBsrylb,
		// plus loginType "PWD". Tag "7" turns resultObj into ticket and starts the agreement
		// checks.
		JSONObject obj = new JSONObject();
		try {
			JSONObject obj_pwd = new JSONObject();
			obj_pwd.put("num", Util.getRandomString(15));
			obj_pwd.put("username", _mm_byh.getText().toString());
			obj_pwd.put(
					"stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));

			obj.put("num", Util.getRandomString(15));
			obj.put(
					"service",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			obj.put("stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));
			obj.put("username", _zh_byh.getText().toString());
			obj.put("password",
					RSANew.encryptByPublicKey(obj_pwd.toString(),
							MyApplication.publickey));
			obj.put("loginType", "PWD");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new LoginRestLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do",
						"7", obj.toString());
	}

	// 获取税务事项菜单
	private void getMenuDt() {
		// Menu download, tag "13". Case 13 always goes on to getMenuSy, even when this call fails,
		// so the two menu requests always run in that order.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/swsx/querySwsxApp.do?"
						+ ticket, "13");
	}

	// 获取首页菜单
	private void getMenuSy() {
		// Tag "14". Case 14 stores the menu and then branches on doWhich to finish the login or to
		// start the next step.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/swsx/queryRmyyApp.do?"
						+ ticket, "14");
	}

	/**
	 * @desc 获取用户信息
	 */
	private void getByhxx(String url) {
		// Takes a full URL so the caller can append the ticket. The reply (case 8) fills the "byh"
		// session fields.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler).execute(url, "8");
	}

	/**
	 * @desc 获取用户信息
	 */
	private void getYbdqylb() {
		// User query with the ticket, tag "3". Case 3 completes the "gr" login when the reply
		// carries both a name and an ID number.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?"
								+ ticket, "3");
	}

	// 税电确认书
	private void getSdqrs1() {
		// First agreement query, tag "9". A null resultObj in the reply means not yet confirmed,
		// and the confirm dialog is shown; otherwise the second query follows.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/wsxy/getXY/dzswjxy.do?"
						+ ticket, "9");
	}

	// 税电确认书
	private void getSdqrs2() {
		// Second agreement query, tag "10". When confirmed, case 10 saves the account for the
		// current path and moves that path on.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/wsxy/getXY/dzsdxy.do?"
						+ ticket, "10");
	}

	// 税电确认书
	private void saveSdqrs1() {
		// Called from the confirm dialog's agree button. Case 11 ignores the reply content and
		// always calls saveSdqrs2.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/wsxy/readXY/dzswjxy/0.do?"
								+ ticket, "11");
	}

	// 税电确认书
	private void saveSdqrs2() {
		// Tag "12". Case 12 continues each path from here: "gr" to getYbdqylb, "qy" to the menus,
		// "byh" to byhLogin again.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/wsxy/dzsdXY/0.do?"
						+ ticket, "12");
	}

	// 获取提示提醒
	private void getTsts() {
		// Notice query for the "gr" path, tag "41". A null resultObj shows the notice dialog;
		// otherwise the chain goes straight to getYbdqylb.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/wsxy/getXY/zrrblts.do?"
								+ ticket, "41");
	}

	// 保存提示提醒
	private void saveTsts() {
		// Sent when the notice dialog is confirmed. Case 42 then continues with getYbdqylb.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/wsxy/readXY/zrrblts/0.do?"
						+ ticket, "42");
	}

	/**
	 * @desc 获取验证码
	 */
	private void getYzm() {
		// The countdown starts before the code request is sent and keeps running whether the
		// request succeeds or not. The button stays disabled for 60 s, with a tick every second.
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				_hqyzm.setEnabled(false);
				// The remaining seconds come from integer division, so with 45,300 ms left the
				// button reads "已发送(45)". onFinish re-enables it and restores its text.
				_hqyzm.setText("已发送(" + millisUntilFinished / 1000 + ")");
			}

			@Override
			public void onFinish() {
				_hqyzm.setEnabled(true);
				_hqyzm.setText("获取验证码");
			}
		}.start();
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		// The request path is built from the chosen entry's uuid. The reply goes to case 31, which
		// shows a toast only on failure.
		new GetLoader(mHandler).execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/sms" + "/yzmForUUID/"
				+ bsry.getUuid() + ".do", "31");
	}

	// 获取个人信息保护协议
	private void getGrxxbh() {
		// Tag "15". The JSON and a target URL are wrapped by Util.getZydXml and posted to one
		// shared endpoint. The last argument is the text between the first and second "=" of
		// ticket, so "ticket=T1" passes "T1"; ticket must already be set.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		JSONObject obj = new JSONObject();
		try {
			obj.put("sfzjhm", MyApplication.sfz);
			obj.put("xm", MyApplication.xingm);
			obj.put("xy_dm", "01");
			obj.put("qrlx", "QDZT");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new LoginLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",
						Util.getZydXml(
								obj.toString(),
								"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/smrz/queryxyxx.do",
								ticket.split("=")[1]), "15");
	}

	// 获取个人信息保护协议版本
	private void getGrxxbhbb() {
		// Fetches the agreement version record, tag "16". Case 16 keeps the first returned element
		// in grxxbhbb and then calls saveGrxxbh.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		JSONObject obj = new JSONObject();
		try {
			obj.put("xy_dm", "01");
			obj.put("qrlx", "XYBB");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new LoginLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",
						Util.getZydXml(
								obj.toString(),
								"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/smrz/queryxyxx.do",
								ticket.split("=")[1]), "16");
	}

	// 保存个人信息保护协议
	private void saveGrxxbh() {
		// Needs grxxbhbb from case 16; the person fields come from MyApplication.xingm and
		// MyApplication.sfz. The reply goes to case 17, which ends the login.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		JSONObject obj = new JSONObject();
		try {
			obj.put("qd_uuid", "");
			obj.put("kxsf_id", "");
			obj.put("xm", MyApplication.xingm);
			obj.put("gjhdq_dm", "156");
			obj.put("sfzjlx_dm", "201");
			obj.put("sfzjhm", MyApplication.sfz);
			obj.put("xy_uuid", grxxbhbb.getXy_uuid());
			obj.put("xy_dm", grxxbhbb.getXy_dm());
			obj.put("xybb", grxxbhbb.getXybb());
			obj.put("xy_qdsj", "");
			obj.put("sjgsdq", grxxbhbb.getSjgsdq());
			obj.put("lx", "05");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new LoginLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",
						Util.getZydXml(
								obj.toString(),
								"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/smrz/savexyqd.do",
								ticket.split("=")[1]), "17");
	}

	/**
	 * @desc 进行身份验证由html页面跳转至支付宝APP
	 */
	private void doVerify(String url) {
		// With a handler for the alipays scheme installed, it opens that app with the verification
		// URL URL-encoded as a parameter. Without one, it offers a download page through a dialog.
		if (hasApplication()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("alipays://platformapi/startapp?"
					+ "appId=" + "20000067" + "&url="
					+ URLEncoder.encode(url)));
			startActivity(intent);
		} else {
			// 没有安装支付宝的提示
			new AlertDialog.Builder(this)
					.setMessage("是否下载并安装支付宝完成认证?")
					.setPositiveButton("好的",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent action = new Intent(
											Intent.ACTION_VIEW);
									action.setData(Uri
											.parse("https://m.alipay.com"));
									startActivity(action);
								}
							})
					.setNegativeButton("算了",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		}
	}

	/**
	 * @desc 判断是否安装支付宝APP
	 */
	private boolean hasApplication() {
		PackageManager manager = getPackageManager();
		Intent action = new Intent(Intent.ACTION_VIEW);
		action.setData(Uri.parse("alipays://"));
		List<ResolveInfo> list = manager.queryIntentActivities(action,
				PackageManager.GET_RESOLVED_FILTER);
		return list != null && list.size() > 0;
	}

	/**
	 * @desc 获取支付宝连接
	 */
	private void getZfbUrl() {
		// Tag "18". The returnUrl carries a custom scheme so that finishing the external
		// verification brings the user back here, where onNewIntent checks the result. Case 18
		// stores bizNO for that check.
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/ZjgfSmrzWeb/Yybs/getSmrzEwm.do?uuidxh="
								+ bsry.getUuid()
								+ "&&returnUrl=zjgsappdlzcnewschme://ydbs:80",
						"18");
	}

	/**
	 * @desc 查询实名认证结果
	 */
	private void cxsmrzJg() {
		// Looks up the verification result by bizNO from case 18, tag "19". If no verification was
		// started in this instance, bizNO is still null and is sent as the text "null".
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new GetLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/ZjgfSmrzWeb/Yybs/validateSmrz.do?bizNo="
								+ bizNO, "19");
	}

	/**
	 * @desc 办税人员登录短信登陆方式，第一次登录,获取验证码方式
	 */
	private void bsryLoginByyzm() {
		// Code-based login for the chosen person. The typed code sits in the inner username key,
		// the outer username is the entry's uuid, and loginType is "DX". It shares tag "1" with
		// the password variant.
		JSONObject obj = new JSONObject();
		try {
			JSONObject obj_pwd = new JSONObject();
			obj_pwd.put("num", Util.getRandomString(15));
			obj_pwd.put("username", _yzm.getText().toString());
			obj_pwd.put(
					"stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));

			obj.put("num", Util.getRandomString(15));
			obj.put("service",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/changeSflx.do");
			obj.put("stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));
			obj.put("username", bsry.getUuid());
			obj.put("password",
					RSANew.encryptByPublicKey(obj_pwd.toString(),
							MyApplication.publickey));
			obj.put("loginType", "DX");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new LoginRestLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginBsryYdd.do",
						"1", obj.toString());
	}

	/**
	 * @desc 办税人员登录密码登陆方式
	 */
	private void bsryLoginBymm() {
		// Same as bsryLoginByyzm except that the inner secret is the typed password and loginType
		// is "PWD". Both land in case 1.
		JSONObject obj = new JSONObject();
		try {
			JSONObject obj_pwd = new JSONObject();
			obj_pwd.put("num", Util.getRandomString(15));
			obj_pwd.put("username", _bsrymm.getText().toString());
			obj_pwd.put(
					"stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));

			obj.put("num", Util.getRandomString(15));
			obj.put("service",
					"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/changeSflx.do");
			obj.put("stamp",
					Util.getTimestamp(new Date(System.currentTimeMillis())));
			obj.put("username", bsry.getUuid());
			obj.put("password",
					RSANew.encryptByPublicKey(obj_pwd.toString(),
							MyApplication.publickey));
			obj.put("loginType", "PWD");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		mHandler = new Handler(this);
		new LoginRestLoader(mHandler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginBsryYdd.do",
						"1", obj.toString());
	}

	/**
	 * @desc 修改认证标识
	 */
	private void updateSmrz() {
		// Sets the flag both in memory and under "isSmrz" in "ydbs_jbxx", so the value outlives
		// the process.
		MyApplication.isSmrz = true;
		SharedPreferences shared = getSharedPreferences("ydbs_jbxx",
				Activity.MODE_PRIVATE);
		Editor editor = shared.edit();// 获取编辑器
		editor.putBoolean("isSmrz", true);
		editor.commit();// 提交修改
	}

	/**
	 * @desc 写入登录信息
	 */
	private void updateLogin() {
		// Copies the chosen entry and the "qy" account fields into MyApplication and into
		// "ydbs_jbxx". Name, ID number and password are stored through Util.encodeBase64. bsry
		// must be non-null.
		MyApplication.zhlx = "q";
		MyApplication.isLogin = "1";
		MyApplication.sjh = _zh.getText().toString();
		MyApplication.bsrySjhm = bsry.getSjhm();
		MyApplication.xingm = bsry.getXm();

		// The in-memory sfz comes from the field, while the stored "sfz" comes from
		// bsry.getSfzjhm(). After a case-1 login the field may still be empty, and case 22
		// overwrites both later.
		MyApplication.sfz = sfz;
		MyApplication.mm = _mm.getText().toString();
		MyApplication.nsrsbh = _zh.getText().toString();
		MyApplication.nsrmc = bsry.getNsrmc();
		MyApplication.jsdm = bsry.getSflx();
		MyApplication.djxh = bsry.getDjxh();
		MyApplication.swjgdm = bsry.getSwjg_dm();

		SharedPreferences shared = getSharedPreferences("ydbs_jbxx",
				Activity.MODE_PRIVATE);
		Editor editor = shared.edit();// 获取编辑器
		editor.putString("login", "1");
		editor.putString("zhlx", "q");
		editor.putString("sjh", _zh.getText().toString());
		editor.putString("bsrySjhm", bsry.getSjhm());
		editor.putString("xm", Util.encodeBase64(bsry.getXm()));
		editor.putString("sfz", Util.encodeBase64(bsry.getSfzjhm()));
		editor.putString("mm", Util.encodeBase64(_mm.getText().toString()));
		editor.putString("nsrsbh", _zh.getText().toString());
		editor.putString("nsrmc", bsry.getNsrmc());
		editor.putString("jsdm", bsry.getSflx());
		editor.putString("djxh", bsry.getDjxh());
		editor.putString("swjgdm", bsry.getSwjg_dm());
		editor.commit();// 提交修改
	}

	@Override
	protected void onDestroy() {
		// Cancels the resend countdown so its ticks stop calling into the button after
		// destruction.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent replaces the stored intent so later getIntent calls see the return intent. The
		// result query then runs on every new intent, whatever its data.
		super.onNewIntent(intent);
		setIntent(intent);
		intent.getData();
		cxsmrzJg();
	}

	@Override
	public void onClick(View arg0) {
		// One listener serves all the clickable widgets wired in initView, and the view id picks
		// the branch.
		switch (arg0.getId()) {
		case R.id.left:
			// Same rule as the back key in onKeyDown: with the "issy" extra, back asks for a
			// second press; otherwise the screen just closes.
			if (isSy)
				exitBy2Click();
			else
				finish();
			break;
		case R.id.tv1:
			// Each tab case shows one underline view and one panel (qy, zrr, byh), hides the other
			// two, and colours the active label tab_blue and the others tab_grey.
			_view1.setVisibility(View.VISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_tv1.setTextColor(this.getResources().getColor(R.color.tab_blue));
			_tv2.setTextColor(this.getResources().getColor(R.color.tab_grey));
			_tv3.setTextColor(this.getResources().getColor(R.color.tab_grey));
			_qy.setVisibility(View.VISIBLE);
			_zrr.setVisibility(View.GONE);
			_byh.setVisibility(View.GONE);
			break;
		case R.id.tv2:
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.VISIBLE);
			_view3.setVisibility(View.INVISIBLE);
			_tv1.setTextColor(this.getResources().getColor(R.color.tab_grey));
			_tv2.setTextColor(this.getResources().getColor(R.color.tab_blue));
			_tv3.setTextColor(this.getResources().getColor(R.color.tab_grey));
			_qy.setVisibility(View.GONE);
			_zrr.setVisibility(View.VISIBLE);
			_byh.setVisibility(View.GONE);
			break;
		case R.id.tv3:
			_view1.setVisibility(View.INVISIBLE);
			_view2.setVisibility(View.INVISIBLE);
			_view3.setVisibility(View.VISIBLE);
			_tv1.setTextColor(this.getResources().getColor(R.color.tab_grey));
			_tv2.setTextColor(this.getResources().getColor(R.color.tab_grey));
			_tv3.setTextColor(this.getResources().getColor(R.color.tab_blue));
			_qy.setVisibility(View.GONE);
			_zrr.setVisibility(View.GONE);
			_byh.setVisibility(View.VISIBLE);
			break;
		case R.id.mm_img:
			// Toggles masking by comparing against the shared singleton. While the field shows
			// plain text (HideReturns) a tap masks it; in any other state, including the layout's
			// initial one, a tap unmasks it. The icon follows the new state.
			if (_mm.getTransformationMethod() == HideReturnsTransformationMethod
					.getInstance()) {
				// 显示为密码
				_mm.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				_mm_img.setBackgroundResource(R.drawable.mm_gb);
			} else {
				// 显示为正常文字
				_mm.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				_mm_img.setBackgroundResource(R.drawable.mm_xs);
			}
			break;
		case R.id.dlmm_img:
			if (_dlmm.getTransformationMethod() == HideReturnsTransformationMethod
					.getInstance()) {
				// 显示为密码
				_dlmm.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				_dlmm_img.setBackgroundResource(R.drawable.mm_gb);
			} else {
				// 显示为正常文字
				_dlmm.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				_dlmm_img.setBackgroundResource(R.drawable.mm_xs);
			}
			break;
		case R.id.mm_byh_img:
			if (_mm_byh.getTransformationMethod() == HideReturnsTransformationMethod
					.getInstance()) {
				// 显示为密码
				_mm_byh.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				_mm_byh_img.setBackgroundResource(R.drawable.mm_gb);
			} else {
				// 显示为正常文字
				_mm_byh.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				_mm_byh_img.setBackgroundResource(R.drawable.mm_xs);
			}
			break;
		case R.id.wjmm_qy:
			Intent wjmm = new Intent();
			wjmm.setClass(this, QywjmmQyshActivity.class);
			startActivity(wjmm);
			break;
		case R.id.bsry:
			// With a loaded list, the tap reopens the selection dialog. Without one, it starts the
			// "qy" login chain (ticket, agreements, menus, list) using the account and password
			// fields, and both must be non-empty.
			if (bsrys != null && bsrys.getList().size() > 0) {
				if (btnMenu == null) {
					btnMenu = new UIDialog(DlzcNew1Activity.this);
				}
				btnMenu.reset();
				btnMenu.setTitle("办税人员选择");
				btnMenu.list(bsrymcs, new OnSelectedListener() {
					public void onSelected(int position, Object value) {
						btnMenu.dismiss();
						bsry = (BsryModel) bsrys.getList().get(position);
						_sjh.setText(bsry.getSjhm());
						_bsry.setText(bsry.getXm());
					}
				}, true);
				btnMenu.show();
			} else {
				doWhich = "qy";
				Util.saveLoginDate(DlzcNew1Activity.this);
				if (!TextUtils.isEmpty(_zh.getText().toString())
						&& !TextUtils.isEmpty(_mm.getText().toString())) {
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do",
							_zh.getText().toString(), _mm.getText().toString());
				} else {
					Toast.makeText(DlzcNew1Activity.this, "企业账号密码不能为空!",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.hqyzm:
			// A code can only be requested after an entry is chosen and that entry's number is
			// shown in _sjh, because getYzm builds its URL from bsry's uuid.
			if (bsry == null) {
				showToast("请先选择办税人员！");
				return;
			}
			if (TextUtils.isEmpty(_sjh.getText().toString())) {
				showToast("该办税人员未维护手机号码！");
				return;
			}
			getYzm();
			break;
		case R.id.xzzc:
			Intent zc = new Intent();
			zc.putExtra("where", "qy");
			zc.setClass(this, GrzcActivity.class);
			startActivity(zc);
			break;
		case R.id.login_byh:
			doWhich = "byh";
			Util.saveLoginDate(DlzcNew1Activity.this);
			// Both "byh" fields must be non-empty before byhLogin runs. doWhich is set first so
			// later cases know which path they are in.
			if (!TextUtils.isEmpty(_zh_byh.getText().toString())
					&& !TextUtils.isEmpty(_mm_byh.getText().toString())) {
				byhLogin();
			} else {
				Toast.makeText(DlzcNew1Activity.this, "账号密码不能为空!", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.wjmm:
			Intent wjmm1 = new Intent();
			wjmm1.putExtra("where", "wjmm");
			wjmm1.setClass(this, GrzcActivity.class);
			startActivity(wjmm1);
			break;
		case R.id.login:
			doWhich = "gr";
			Util.saveLoginDate(DlzcNew1Activity.this);
			// The trimmed number must be all digits and exactly 11 characters: "1234567890" passes
			// the digit test but fails on length. A null from the pattern check is caught and
			// leaves is11wei false.
			boolean is11wei = false;
			try {
				is11wei = _qysh.getText().toString().trim().matches("[0-9]+");
			} catch (Exception e) {

			}
			if (!is11wei) {
				showToast("手机号码格式不正确!");
				return;
			}
			if (_qysh.getText().toString().trim().length() != 11) {
				showToast("手机号格式不正确！");
				return;
			}

			if (!TextUtils.isEmpty(_qysh.getText().toString())
					&& !TextUtils.isEmpty(_dlmm.getText().toString())) {
				// Both branches call getTicket with the same arguments. The only difference is
				// that doYzm becomes true when the number differs from the one kept in
				// MyApplication.sjh.
				if (!_qysh.getText().toString().trim().equals(MyApplication.sjh)) {
					doYzm = true;
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do",
							_qysh.getText().toString(), _dlmm.getText()
									.toString());
				} else {
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do",
							_qysh.getText().toString(), _dlmm.getText()
									.toString());
				}
			} else {
				Toast.makeText(DlzcNew1Activity.this, "手机号密码不能为空!",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.login_qy:
			doWhich = "qy";
			// Requires a chosen entry, which shows up as non-empty _bsry text set by the selection
			// listener. It then dispatches on dlfs; "mm" and "yzm" also require their input field
			// to be filled.
			if (TextUtils.isEmpty(_bsry.getText().toString())) {
				showToast("请先选择办税人员！");
				return;
			}
			if (dlfs.equals("mm")) {
				if (TextUtils.isEmpty(_bsrymm.getText().toString())) {
					showToast("办税员密码不能为空！");
					return;
				}
				bsryLoginBymm();
			}
			if (dlfs.equals("smrz")) {
				getZfbUrl();
			}
			if (dlfs.equals("yzm")) {
				if (TextUtils.isEmpty(_yzm.getText().toString())) {
					showToast("验证码不能为空！");
					return;
				}
				bsryLoginByyzm();
			}
			break;
		default:
			break;
		}

	}

	private void showDialog() {
		// Shows the long agreement text in a dialog sized to 4/5 of the display in each direction:
		// a 1080 × 1920 display gives 864 × 1536. Both buttons only dismiss it.
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View datePickerVIew = inflater.inflate(R.layout.dialog_yszc, null);
		dialog.setContentView(datePickerVIew);
		TextView title = (TextView) datePickerVIew.findViewById(R.id.title);
		title.setText("税务文书电子送达确认书");
		Button b1 = (Button) datePickerVIew.findViewById(R.id.ty);
		b1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button b2 = (Button) datePickerVIew.findViewById(R.id.bty);
		b2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView content = (TextView) datePickerVIew
				.findViewById(R.id.content);
		content.setText("一、用户在使用国家税务总局浙江省税务局建设的“电子税务局”网站（https://etax.zhejiang.chinatax.gov.cn/，下称“电子税务局”或“本网站”）之前（包括但不限于电子税务局提供的其他客户端应用服务），请务必认真阅读、理解《国家税务总局浙江省税务局电子税务局用户协议》（下称“本协议”）的相关内容。\n"
				+ "二、国家税务总局浙江省税务局按照本协议以及相关操作指引，为浙江省（不包含宁波市）辖区范围内的纳税人免费提供基于互联网以及移动网络的电子税务局相关服务。本网站提供操作手册供用户使用时参照，如果平台功能变化，操作手册会及时更新。如因用户个人原因未按照本网站提供的操作手册进行操作或操作不当等，所导致用户出现的任何损失由用户自行承担，本网站不承担任何责任。"
				+ "\n三、用户使用本网站服务，即表示用户接受《国家税务总局浙江省税务局电子税务局用户协议》以及本网站公示的各项规则、规范。\n"
				+ "四、国家税务总局浙江省税务局有权根据实际情况变更本协议部分内容，并通过电子税务局进行公告，不再对用户单独通知。变更后的协议一经公告，立即自动生效。用户在变更信息发布之后继续使用本网站的，视为用户同意且接受该变更的内容。"
				+ "\n五、用户须确保个人账户和密码的安全，并保证其账户和密码均由其本人掌握和使用。任何登录用户办税账户的使用者均被视为用户本人。用户须对其账户的一切行为负责，因用户个人原因导致账户密码泄露，造成用户自身、电子税务局系统或者其他用户遭受损失的，由该用户承担全部责任。如因不可抗拒的因素，导致用户资料泄露、丢失、被盗用或造成损失的，本网站对此不负责任。"
				+ "\n六、用户不得利用本网站损害其他使用者的合法权益，不得利用本网站直接或间接地从事违反中华人民共和国法律、国际公约以及社会公序良俗的行为。用户在使用本网站服务过程中，须对自己使用服务的行为及上传的资料真实性及合法性承担全部责任，因用户提交非法或不实资料引起的一切后果，由用户本人负责。"
				+ "\n七、用户提交、上传或发布的信息将仅对税务人员可见。国家税务总局浙江省税务局及下属各级机关依法管理用户相关信息及用户办税相关信息，并在法律规定范围内承担用户的涉税信息、商业秘密及个人隐私等的保密义务。用户的税收违法行为信息，或其他按法律规定应以公开、披露的信息，不属于保密范围。"
				+ "\n八、用户在本网站提交、上传或发布的信息，以本网站服务器端接收到的信息为准。电子税务局局端保障用户提交、上传或发布的资料独立保存，不受篡改。若用户提交了错误资料或对服务器端存储、显示的数据有异议，用户应第一时间联系主管税务机关处理，并由用户承担相应的举证责任。若用户所提供的资料因意外灭失，无法查找或恢复的，用户须按照税务机关要求，再次提供相关资料。否则因此造成的损害，将由用户自行承担责任。"
				+ "\n九、本网站中查询、显示的数据与金税三期核心征管系统及其辅助系统中的数据存在差异的，以金税三期核心征管系统及其辅助系统中存储的数据为准。"
				+ "\n十、《税务文书电子送达确认书》：为进一步便利纳税人办税，保护纳税人合法权益，税务机关自2020年4月1日起在全国范围内推行税务文书电子送达。签订本确认书前，请您知悉以下内容：电子送达税务文书的范围为税务机关税收征收管理中出具的各类文书，暂不包括税务处理决定书、税务行政处罚决定书（不含简易程序处罚）、税收保全措施决定书、税收强制执行决定书、阻止出境决定书以及税务稽查、税务行政复议过程中使用的税务文书；纳税人、扣缴义务人签署本确认书后，税务机关可以通过电子税务局送达电子税务文书。电子版式税务文书到达电子税务局的日期为送达日期；电子版式税务文书与纸质税务文书具有同等法律效力。纳税人、扣缴义务人需要纸质文书的，可自行下载打印，也可以到税务机关办税服务厅打印。"
				+ "\n十一、本网站上生成的、一切加载有电子签名或电子印章的PDF文书，与纸质文书具有相同的法律效力。若用户仍需要纸质或其他模式的文书，请至税务机关办事窗口另行提出申请。"
				+ "\n十二、电子税务局局端会定期或不定期地对提供服务的平台及相关设备进行检修或者维护。鉴于网络服务的特殊性（包括但不限于服务器的稳定性问题、线路或机器的故障问题、恶意的网络攻击等行为的存在及其他电子税务局无法控制的情形），电子税务局局端有权随时中断或中止本网站及其附属客户端的服务。电子税务局局端将尽可能及时通过网页公告、系统通知或其他合理方式通知受到影响的用户，并提供应急预案。但用户仍应根据实际的通知或公告，在法定期限内，到主管税务机关上门办理相关事宜。"
				+ "\n十三、如发生下列任何一种情形，电子税务局局端有权随时中断或中止向用户提供本协议下的服务而无需对用户或任何第三方承担任何责任："
				+ "\n(一)用户提供的个人资料不真实；"
				+ "\n(二)用户违反法律法规、国家政策或本协议中规定的使用规则；"
				+ "\n(三)用户违反相关税收管理规定中的其他情形。"
				+ "\n十四、电子税务局局端保留在适当时间不经通知而进行以下行为的权利："
				+ "\n(一) 基于合理原因，修改、中止或终止本网站或其任何部分的运行或访问；"
				+ "\n(二) 修改或变更本网站适用协议或协议条款；"
				+ "\n(三) 在进行定期或非定期维护、纠正错误或其他变更时，中断本网站或本网站任何部分的运行。"
				+ "\n十五、若违反本协议，电子税务局局端可以自行决定且无需提前通知，对该用户在本网站上采取限制措施。"
				+ "\n十六、本网站包含的所有文字、图表、图片、标识、声音、美术作品及计算机编码 (合称为“内容”)，包括但不限于这些内容的设计、结构、排序等，均属电子税务局所有或经有权主体许可给电子税务局使用。"
				+ "\n十七、除本协议明确规定外，未经有权主体事先明确书面同意，任何媒体、互联网站和商业机构不得擅自转载本网站提供的信息和服务内容，如需转载，必须与相应提供单位直接联系获得合法授权。本网站所涉及到的版权归本网站所有，且受著作权法、专利法以及各类其他知识产权法的保护。"
				+ "\n十八、所有与用户访问或使用本网站有关的事项，包括所有争议，将受中华人民共和国大陆地区法律管辖。"
				+ "\n十九、因使用本网站而就本协议产生的争议，双方应立即秉承善意协商解决争议。若双方未能在合理时间内解决争议，任何一方可将争议提交调解，或向浙江省（不包含宁波市）有管辖权的人民法院提起诉讼。"
				+ "\n二十、用户使用本网站而就行政行为产生的争议，适用行政复议法、行政诉讼法以及相关行政法律法规，不受前款规定约束。"
				+ "\n国家税务总局浙江省税务局");
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
		lp.height = getWindowManager().getDefaultDisplay().getHeight() * 4 / 5;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	@Override
	public void onPreExecute_TaskDelegate(int taskId) {

	}

	@Override
	public void success_TaskDelegate(int taskId, Object resultObj) {
		// Handles only task id 1, the QueryTask from sendLoginMsg. The reply type decides which
		// branch reads the body.
		if (taskId == 1) {
			QueryModel qm = (QueryModel) resultObj;
			// A TYPE_YZM reply with returncode "00" opens the code entry screen with the number,
			// password and userid. Any other returncode shows returnmessage in a dialog.
			if (TYPE_YZM.equals(qm.getType())) {
				JSONObject obj;
				try {
					obj = new JSONObject(qm.getBody());
					if ("00".equalsIgnoreCase(obj.getString("returncode"))) {
						Intent intent = new Intent();
						intent.putExtra("sjh", _qysh.getText().toString());
						intent.putExtra("mm", _dlmm.getText().toString());
						intent.putExtra("userid", userid);
						intent.setClass(DlzcNew1Activity.this,
								YzmjyActivity.class);
						startActivity(intent);
					} else {
						if (btnMenu == null) {
							btnMenu = new UIDialog(DlzcNew1Activity.this);
						}
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView(obj.getString("returnmessage") + "!");
						btnMenu.addButton("确定", new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								btnMenu.dismiss();
							}
						});
						btnMenu.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				JSONObject obj;
				try {
					obj = new JSONObject(qm.getBody());
					// On success the "fhnr" text is parsed again as JSON. A reply with both XMING
					// and SFZJHM continues with getTicket; one missing either shows the notice
					// dialog.
					if ("00".equalsIgnoreCase(obj.getString("returncode"))) {
						JSONObject obj_fhnr = new JSONObject(
								obj.optString("fhnr"));
						userid = obj_fhnr.optString("USER_ID");
						String xm = obj_fhnr.optString("XMING");
						String sfz = obj_fhnr.optString("SFZJHM");
						if (!TextUtils.isEmpty(xm) && !TextUtils.isEmpty(sfz)) {
							getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do",
									_qysh.getText().toString(), _dlmm.getText()
											.toString());
						} else {
							if (btnMenu == null) {
								btnMenu = new UIDialog(DlzcNew1Activity.this);
							}
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("根据《浙江省国家税务局关于推行实名办税的公告》,浙江省国家税务局决定从2018年1月1日起，在APP上全面推行实名认证，现就有关事项通知如下：\n"
									+ "实名认证是对老用户（包括办税人、财务负责人、法人）身份确认的制度。实名认证的内容包括：办税人员的姓名、身份证号、人像信息等。老用户在登录APP时，通过扫脸比对，确认其身份后，才能办理涉税事项。");
							btnMenu.addButton("确定", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									btnMenu.dismiss();
									// On confirm, the password is stored through Util.encodeBase64
									// before the code screen opens with olduser true, number and
									// userid.
									SharedPreferences shared = getSharedPreferences(
											"ydbs_jbxx", Activity.MODE_PRIVATE);
									Editor editor = shared.edit();// 获取编辑器
									editor.putString("mm", Util.encodeBase64(_dlmm.getText()
											.toString()));
									editor.commit();// 提交修改
									Intent intent = new Intent();
									intent.setClass(DlzcNew1Activity.this,
											YzmActivity.class);
									intent.putExtra("olduser", true);
									intent.putExtra("sjh", _qysh.getText()
											.toString());
									intent.putExtra("userid", userid);
									startActivity(intent);
								}

							});
							btnMenu.addCancelButton();
							btnMenu.show();
						}
					} else {
						if (btnMenu == null) {
							btnMenu = new UIDialog(DlzcNew1Activity.this);
						}
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView(obj.getString("returnmessage") + "!");
						btnMenu.addButton("确定", new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								btnMenu.dismiss();
							}
						});
						btnMenu.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void appFaild_TaskDelegate(int taskId, Object resultObj) {

	}

	@Override
	public void logicFaild_TaskDelegate(int taskId, Object resultObj) {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initDate();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Processes only messages whose arg1 is 1, and dispatches on what to the branch for the
		// tag the request was sent with. Every branch reads msg.obj as text and parses it as JSON,
		// except 5, 11 and 12.
		if (msg.arg1 == 1) {
			// 办税人员登录
			if (msg.what == 1) {
				String result = msg.obj.toString();
				mProgress.dismiss();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					// Person login succeeded, so the session fields are written before the server
					// switch. The part of resultObj after its first "?" becomes ticket_bsry for
					// changeBsry.
					if (resultCode.equals("000000")) {
						updateLogin();
						// Example: a resultObj of "…/getUser.do?ticket=T1" gives ticket_bsry
						// "ticket=T1". A resultObj with no "?" makes split return one element, and
						// index 1 throws.
						ticket_bsry = object.optString("resultObj")
								.split("\\?")[1];
						changeBsry();
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 获取票据
			if (msg.what == 2) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						// Keeps the text after the first "?" of resultObj, so "…?ticket=T1"
						// becomes "ticket=T1", the form the later requests append directly. The
						// agreement checks then start.
						ticket = object.optString("resultObj").split("[?]")[1];
						getSdqrs1();
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}

			// 获取用户信息
			if (msg.what == 3) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						JSONObject objs = object.optJSONObject("resultObj");
						userid = objs.optString("USER_ID");
						String xm = objs.optString("XMING");
						sfz = objs.optString("SFZJHM");

						// The "gr" login is complete only when the reply has both a name and an ID
						// number. Then the account record is updated through Util.updateQyxx, the
						// session is written to MyApplication and "ydbs_jbxx", and the menus are
						// loaded. Otherwise the user is sent to the code screen.
						if (!TextUtils.isEmpty(xm) && !TextUtils.isEmpty(sfz)) {
							// nsrInfo is read without a null check, so a reply without it throws
							// NullPointerException, which the JSONException catch does not handle.
							JSONObject nsrInfo = objs.optJSONObject("nsrInfo");
							KbdqyModel qyxx = new KbdqyModel();
							qyxx.setDjxh(nsrInfo.optString("DJXH"));
							qyxx.setNsrmc(objs.optString("XMING"));
							qyxx.setNsrsbh(objs.optString("SFZJHM"));
							qyxx.setSflx(nsrInfo.optString("SFLX"));
							Util.updateQyxx(this, qyxx);
							MyApplication.isLogin = "1";
							MyApplication.zhlx = "g";
							MyApplication.userid = userid;
							MyApplication.sjh = _qysh.getText().toString();
							MyApplication.xingm = objs.optString("XMING");
							MyApplication.sfz = objs.optString("SFZJHM");
							MyApplication.mm = _dlmm.getText().toString();
							MyApplication.swjgdm = nsrInfo.optString("SWJG_DM");

							SharedPreferences shared = getSharedPreferences(
									"ydbs_jbxx", Activity.MODE_PRIVATE);
							Editor editor = shared.edit();// 获取编辑器
							editor.putString("login", "1");
							editor.putString("zhlx", "g");
							editor.putString("userid", userid);
							editor.putString("mm", Util.encodeBase64(_dlmm
									.getText().toString()));
							editor.putString("sjh", _qysh.getText().toString());
							editor.putString("xm",
									Util.encodeBase64(objs.optString("XMING")));
							editor.putString("sfz",
									Util.encodeBase64(objs.optString("SFZJHM")));
							editor.putString("swjgdm", nsrInfo.optString("SWJG_DM"));
							editor.commit();// 提交修改
							// 记住账号密码
							if (_isCheck.isChecked()) {
								Editor rem = getSharedPreferences("ydkp_login",
										Context.MODE_PRIVATE).edit();
								rem.putString("rem", "1");
								rem.putString("zh", _qysh.getText().toString());
								rem.putString("mm", _dlmm.getText().toString());
								rem.commit();
							} else {
								Editor rem = getSharedPreferences("ydkp_login",
										Context.MODE_PRIVATE).edit();
								rem.putString("rem", "0");
								rem.putString("zh", "");
								rem.putString("mm", "");
								rem.commit();
							}
							// The menus are loaded next, and case 14 routes "gr" on to the
							// agreement query.
							getMenuDt();
						} else {
							if (btnMenu == null) {
								btnMenu = new UIDialog(DlzcNew1Activity.this);
							}
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("根据《浙江省国家税务局关于推行实名办税的公告》,浙江省国家税务局决定从2018年1月1日起，在APP上全面推行实名认证，现就有关事项通知如下：\n"
									+ "实名认证是对老用户（包括办税人、财务负责人、法人）身份确认的制度。实名认证的内容包括：办税人员的姓名、身份证号、人像信息等。老用户在登录APP时，通过扫脸比对，确认其身份后，才能办理涉税事项。");
							btnMenu.addButton("确定", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									btnMenu.dismiss();
									SharedPreferences shared = getSharedPreferences(
											"ydbs_jbxx", Activity.MODE_PRIVATE);
									Editor editor = shared.edit();// 获取编辑器
									editor.putString("mm", Util.encodeBase64(_dlmm.getText()
											.toString()));
									editor.commit();// 提交修改
									Intent intent = new Intent();
									intent.setClass(DlzcNew1Activity.this,
											YzmActivity.class);
									intent.putExtra("olduser", true);
									intent.putExtra("sjh", _qysh.getText()
											.toString());
									intent.putExtra("userid", userid);
									startActivity(intent);
								}
							});
							btnMenu.addCancelButton();
							btnMenu.show();
						}
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// Reports only a failure code; it does not dismiss the progress dialog.
			if (msg.what == 4) {
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (!resultCode.equals("000000")) {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 获取验证码图片
			if (msg.what == 5) {
				String result = msg.obj.toString();
				mProgress.dismiss();
				// An empty result shows a toast and returns early; a non-empty result is not used
				// further here.
				if (TextUtils.isEmpty(result)) {
					showToast("获取验证码图片失败！");
					return false;
				}
			}

			// 办税人员列表
			if (msg.what == 6) {
				String result = msg.obj.toString();
				mProgress.dismiss();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					// Each key of resultObj maps to one person object. Each one becomes a
					// BsryModel in a fresh list, so a new reply replaces the old list rather than
					// adding to it.
					if (resultCode.equals("000000")) {
						BsryListModel song = new BsryListModel();
						JSONObject obj = object.optJSONObject("resultObj");
						@SuppressWarnings("rawtypes")
						Iterator it = obj.keys();
						while (it.hasNext()) {
							String key = (String) it.next();
							JSONObject objs = obj.optJSONObject(key);
							BsryModel fl = new BsryModel();
							fl.setDjxh(objs.optString("djxh"));
							fl.setSflx(objs.optString("sflx"));
							fl.setSfuuid(objs.optString("sfuuid"));
							fl.setSfzjhm(objs.optString("sfzjhm"));
							fl.setSjhm(objs.optString("sjhm"));
							fl.setUuid(objs.optString("uuid"));
							fl.setUser_type(objs.optString("user_type"));
							fl.setXm(objs.optString("xm"));
							fl.setNsrsbh(objs.optString("nsrsbh"));
							fl.setNsrmc(objs.optString("nsrmc"));
							fl.setSwjg_dm(objs.optString("swjg_dm"));
							fl.setSflx(objs.optString("sflx"));
							fl.setType(objs.optString("type"));
							song.getList().add(fl);
						}
						Editor editor;
						// Uses the same "ydkp_login" file as the "gr" path but its own *_qy keys,
						// so the two remember settings do not overwrite each other.
						if (_ischeck_qy.isChecked()) {
							editor = getSharedPreferences("ydkp_login",
									Context.MODE_PRIVATE).edit();
							editor.putString("rem_qy", "1");
							editor.putString("zh_qy", _zh.getText().toString());
							editor.putString("mm_qy", _mm.getText().toString());
							editor.commit();
						} else {
							editor = getSharedPreferences("ydkp_login",
									Context.MODE_PRIVATE).edit();
							editor.putString("rem_qy", "0");
							editor.putString("zh_qy", "");
							editor.putString("mm_qy", "");
							editor.commit();
						}
						// Labels are built from the saved list; the dialog below shows them and
						// maps the chosen index back into bsrys.
						bsrys = song;
						// If any entry throws here, the catch stops filling the array, and the
						// labels after it stay null.
						try {
							bsrymcs = new String[song.getList().size()];
							for (int i = 0; i < bsrys.getList().size(); i++) {
								// Type "fddbr" gives the first label, "cwfzr" the second, and any
								// other type, empty included, the third.
								String job = "";
								if (((BsryModel) bsrys.getList().get(i)).getType()
										.equals("fddbr"))
									job = "法定代表人";
								else {
									if (((BsryModel) bsrys.getList().get(i)).getType()
											.equals("cwfzr"))
										job = "财务负责人";
									else
										job = "办税员";
								}
								String name = "";
								// When Util.cnCount returns 2 for the name, four spaces are
								// appended so that short names line up with longer ones in the
								// list.
								if (Util.cnCount(((BsryModel) bsrys.getList().get(i))
										.getXm()) == 2)
									name = ((BsryModel) bsrys.getList().get(i)).getXm()
											+ "    ";
								else
									name = ((BsryModel) bsrys.getList().get(i)).getXm();
								StringBuilder builder = new StringBuilder(
										((BsryModel) bsrys.getList().get(i)).getSjhm());
								// Characters 3 to 6 of the number are masked, so "12345678901"
								// shows as "123****8901". An empty number is kept as is; one
								// shorter than three characters throws and ends the loop.
								String sjh = TextUtils.isEmpty(builder) ? builder
										.toString() : builder.replace(3, 7,
										"****").toString();
								bsrymcs[i] = name + " " + sjh + " " + job;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (btnMenu == null) {
							btnMenu = new UIDialog(DlzcNew1Activity.this);
						}
						btnMenu.reset();
						btnMenu.setTitle("办税人员选择");
						// Choosing an entry stores it in bsry and shows its number and name. The
						// login_qy button uses both afterwards.
						btnMenu.list(bsrymcs, new OnSelectedListener() {
							public void onSelected(int position, Object value) {
								btnMenu.dismiss();
								bsry = (BsryModel) bsrys.getList().get(position);
								_sjh.setText(bsry.getSjhm());
								_bsry.setText(bsry.getXm());
							}
						}, true);
						btnMenu.show();
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (msg.what == 7) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						// resultObj here holds the bare ticket value, so the prefix builds the
						// same "ticket=<value>" form that case 2 gets by splitting a URL.
						ticket = "ticket="
								+ object.optString("resultObj").toString();

						getSdqrs1();
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 获取用户信息
			if (msg.what == 8) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					// Fills the "byh" session from nsrInfo. Name and ID number are cleared, jsdm
					// is set to "byh", and the menus are loaded next; case 14 opens MainActivity
					// for this path.
					if (resultCode.equals("000000")) {
						JSONObject obj = object.optJSONObject("resultObj");
						MyApplication.zhlx = "q";
						MyApplication.isLogin = "1";
						MyApplication.sjh = _zh_byh.getText().toString();
						MyApplication.xingm = "";
						MyApplication.sfz = "";
						MyApplication.mm = _mm_byh.getText().toString();
						MyApplication.nsrsbh = obj.optJSONObject("nsrInfo")
								.optString("NSRSBH");
						MyApplication.nsrmc = obj.optJSONObject("nsrInfo")
								.optString("NSRMC");
						MyApplication.jsdm = "byh";
						MyApplication.djxh = obj.optJSONObject("nsrInfo")
								.optString("DJXH");
						MyApplication.swjgdm = obj.optJSONObject("nsrInfo")
								.optString("SWJG_DM");

						SharedPreferences shared = getSharedPreferences(
								"ydbs_jbxx", Activity.MODE_PRIVATE);
						Editor editor = shared.edit();// 获取编辑器
						editor.putString("login", "1");
						editor.putString("zhlx", "q");
						// The stored "sjh" is the NSRSBH from the reply, while MyApplication.sjh
						// above takes the typed account, so the two can differ.
						editor.putString("sjh", obj.optJSONObject("nsrInfo")
								.optString("NSRSBH"));
						editor.putString("xm", "");
						editor.putString("sfz", "");
						editor.putString("mm", Util.encodeBase64(_mm_byh
								.getText().toString()));
						editor.putString("nsrsbh", obj.optJSONObject("nsrInfo")
								.optString("NSRSBH"));
						editor.putString("nsrmc", obj.optJSONObject("nsrInfo")
								.optString("NSRMC"));
						editor.putString("jsdm", "byh");
						editor.putString("djxh", obj.optJSONObject("nsrInfo")
								.optString("DJXH"));
						editor.putString("swjgdm", obj.optJSONObject("nsrInfo")
								.optString("SWJG_DM"));
						editor.commit();// 提交修改
						getMenuDt();
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 查询电子税务局协议确认
			if (msg.what == 9) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						// A missing resultObj object means the first agreement is unconfirmed, and
						// the dialog's agree button starts the save requests. Otherwise the second
						// agreement is checked.
						JSONObject array = object.optJSONObject("resultObj");
						if (array == null)
							showSdqrsDialog();
						else {
							getSdqrs2();
						}
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 查询电子送达协议确认
			if (msg.what == 10) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						// When both agreements are confirmed, the account is saved for its path
						// and the path continues: "gr" to the notice query, "qy" to the menus,
						// "byh" to the user query.
						JSONObject array = object.optJSONObject("resultObj");
						if (array == null)
							showSdqrsDialog();
						else {
							if (doWhich.equals("gr")) {
								saveGrzh();
								getTsts();
							} else if (doWhich.equals("qy")) {
								saveQyzh();
								getMenuDt();
							} else if (doWhich.equals("byh")) {
								saveByhzh();
								getByhxx("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?"
										+ ticket);
							}
						}
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 保存协议确认
			if (msg.what == 11) {
				mProgress.dismiss();
				// Runs saveSdqrs2 whatever the first save returned.
				saveSdqrs2();
			}
			// 保存协议确认
			if (msg.what == 12) {
				mProgress.dismiss();
				// After the agreements are saved, "gr" goes straight to the user query without the
				// notice step. "qy" saves its account and loads the menus. "byh" calls byhLogin
				// again, and its case 7 restarts the agreement checks with a fresh ticket.
				if (doWhich.equals("gr")) {
					getYbdqylb();
				} else if (doWhich.equals("qy")) {
					saveQyzh();
					getMenuDt();
				} else if (doWhich.equals("byh")) {
					byhLogin();
				}
			}
			// 税务事项菜单
			if (msg.what == 13) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						// The whole reply, not just resultObj, is kept as text in
						// MyApplication.menu_dt.
						MyApplication.menu_dt = object.toString();
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
				// Sits outside the try block, so the second menu request is sent after success,
				// failure or a parse error alike.
				getMenuSy();
			}
			// 首页菜单
			if (msg.what == 14) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						MyApplication.menu_sy = object.toString();
						// "byh" ends here and opens MainActivity. "qy" fetches the person list.
						// Any other value, in practice "gr", goes on to the agreement query.
						if (doWhich.equals("byh")) {
							showToast("登录成功！");
							Intent main = new Intent();
							main.setClass(this, MainActivity.class);
							startActivity(main);
						} else if (doWhich.equals("qy")) {
							getBsrylb();
						} else {
							getGrxxbh();
						}

					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 查询个人信息保护协议
			if (msg.what == 15) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						JSONArray array = object.optJSONArray("resultObj");
						// An empty or missing array means the agreement was never confirmed, and a
						// dialog asks for it. A confirmed "qy" login opens MainActivity; other
						// paths do so only when Util.doSwjgdm() is false, and otherwise open the
						// registration page.
						if (array == null || array.length() == 0) {
							showGrxxbhDialog();
						} else {
							if (doWhich.equals("qy")) {
								showToast("登录成功！");
								Intent main = new Intent();
								main.setClass(this, MainActivity.class);
								startActivity(main);
								finish();
							} else {
								// When Util.doSwjgdm() is true, the user is sent to a web page
								// carrying the current ticket, and this screen stays open.
								if (!Util.doSwjgdm()) {
									showToast("登录成功！");
									Intent main = new Intent();
									main.setClass(this, MainActivity.class);
									startActivity(main);
									finish();
								} else {
									if (btnMenu == null) {
										btnMenu = new UIDialog(
												DlzcNew1Activity.this);
									}
									btnMenu.reset();
									btnMenu.setTitle("提示");
									btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
									btnMenu.addButton("确定",
											new OnClickListener() {
												@Override
												public void onClick(View arg0) {
													btnMenu.dismiss();
													Intent intent = new Intent();
													intent.setClass(
															DlzcNew1Activity.this,
															WebActivity.class);
													intent.putExtra("title",
															"自然人登记");
													intent.putExtra(
															"url",
															"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?"
																	+ ticket);
													startActivity(intent);
												}
											});
									btnMenu.show();
								}
							}
						}
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 个人信息保护协议版本
			if (msg.what == 16) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						JSONArray array = object.optJSONArray("resultObj");
						// With no version record, the user is still let in after two toasts.
						// Otherwise the first element fills grxxbhbb and is saved back.
						if (array == null || array.length() == 0) {
							showToast("未查询到《个人信息保护告知同意书》");
							showToast("登录成功！");
							Intent main = new Intent();
							main.setClass(this, MainActivity.class);
							startActivity(main);
						} else {
							grxxbhbb = new GrxxbhbbModel();
							grxxbhbb.setYxqz(array.optJSONObject(0).optString(
									"YXQZ"));
							grxxbhbb.setXygs(array.optJSONObject(0).optString(
									"XYGS"));
							grxxbhbb.setXy_dm(array.optJSONObject(0).optString(
									"XY_DM"));
							grxxbhbb.setSjgsdq(array.optJSONObject(0)
									.optString("SJGSDQ"));
							grxxbhbb.setLrrq(array.optJSONObject(0).optString(
									"LRRQ"));
							grxxbhbb.setLrr_dm(array.optJSONObject(0)
									.optString("LRR_DM"));
							grxxbhbb.setXgrq(array.optJSONObject(0).optString(
									"XGRQ"));
							grxxbhbb.setSwjg_dm(array.optJSONObject(0)
									.optString("SWJG_DM"));
							grxxbhbb.setXybb(array.optJSONObject(0).optString(
									"XYBB"));
							grxxbhbb.setYxqq(array.optJSONObject(0).optString(
									"YXQQ"));
							grxxbhbb.setSwjgmc(array.optJSONObject(0)
									.optString("SWJGMC"));
							grxxbhbb.setXgr_dm(array.optJSONObject(0)
									.optString("XGR_DM"));
							grxxbhbb.setXy_uuid(array.optJSONObject(0)
									.optString("XY_UUID"));
							saveGrxxbh();
						}
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 保存个人信息保护协议
			if (msg.what == 17) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						// On a successful save, loginSuc ends the login unless Util.doSwjgdm()
						// asks for the registration page, the same rule as case 15.
						if (!Util.doSwjgdm()) {
							loginSuc();
						} else {
							if (btnMenu == null) {
								btnMenu = new UIDialog(DlzcNew1Activity.this);
							}
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
							btnMenu.addButton("确定", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									btnMenu.dismiss();
									Intent intent = new Intent();
									intent.setClass(DlzcNew1Activity.this,
											WebActivity.class);
									intent.putExtra("title", "自然人登记");
									intent.putExtra(
											"url",
											"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?"
													+ ticket);
									startActivity(intent);
								}
							});
							btnMenu.show();
						}
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 支付宝获取回调url
			if (msg.what == 18) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						// Keeps bizNo for the later result query, then hands certifyUrl to
						// doVerify. A reply without resultObj throws NullPointerException here.
						JSONObject array = object.optJSONObject("resultObj");
						bizNO = array.optString("bizNo");
						doVerify(array.optString("certifyUrl"));
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}

			// 查询实名认证结果
			if (msg.what == 19) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String passed = object.optString("passed");
					// The check compares against the text "true". On success the ID number from
					// "sfxx" is written into both bsry and the sfz field before updateLogin reads
					// them, and then the agreement query runs.
					if (passed.equals("true")) {
						JSONObject array = object.optJSONObject("sfxx");
						bsry.setSfzjhm(array.optString("IDENTITY_CARD"));

						sfz = array.optString("IDENTITY_CARD");

						updateSmrz();
						updateLogin();
						getGrxxbh();
					} else {
						showToast("未通过人脸识别！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			// 切换办税人员
			if (msg.what == 21) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					// After the switch succeeds, the user query follows. It runs on the same
					// httpClient, so it sees the switched session.
					if (resultCode.equals("000000")) {
						getUser_2();
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			// 获取登录用户
			if (msg.what == 22) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						JSONObject objs = object.optJSONObject("resultObj");
						// Overwrites the ID number that updateLogin stored from the list entry,
						// both in MyApplication and in "ydbs_jbxx", then continues with the
						// agreement query.
						sfz = objs.optString("SFZJHM");
						MyApplication.sfz = sfz;
						SharedPreferences shared = getSharedPreferences(
								"ydbs_jbxx", Activity.MODE_PRIVATE);
						Editor editor = shared.edit();// 获取编辑器
						editor.putString("sfz", Util.encodeBase64(sfz));
						editor.commit();// 提交修改
						getGrxxbh();
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 验证码发送
			if (msg.what == 31) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					// A successful send needs no message, because the countdown started in getYzm
					// already shows that a code went out.
					if (!resultCode.equals("000000")) {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			if (msg.what == 32) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					// Shows a toast in both outcomes and starts no further request.
					if (resultCode.equals("000000")) {
						showToast("成功！");
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 获取提示提醒
			if (msg.what == 41) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						JSONObject array = object.optJSONObject("resultObj");
						// A missing resultObj object shows the notice dialog, whose confirm button
						// leads through saveTsts back into getYbdqylb. Otherwise the notice is
						// skipped.
						if (array == null)
							showTstsDialog();
						else {
							getYbdqylb();
						}
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}

			// 保存提示提醒
			if (msg.what == 42) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode");
					if (resultCode.equals("000000")) {
						getYbdqylb();
					} else {
						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
		}
		// Always returns false; the handler has no further dispatch of its own.
		return false;
	}

	/**
	 * Final step of a login chain: toast, open MainActivity, and close this screen so back does
	 * not return to it.
	 */
	private void loginSuc() {
		showToast("登录成功！");
		Intent main = new Intent();
		main.setClass(this, MainActivity.class);
		startActivity(main);
		finish();
	}

	/**
	 * Agree dismisses the dialog and starts the save chain (saveSdqrs1 → 11 → saveSdqrs2 → 12).
	 * Disagree only dismisses it, and no further request is sent.
	 */
	private void showSdqrsDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View datePickerVIew = inflater.inflate(R.layout.dialog_sdqrs, null);
		dialog.setContentView(datePickerVIew);
		// A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
		// drawing shows around the content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Button b1 = (Button) datePickerVIew.findViewById(R.id.ty);
		b1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				saveSdqrs1();
			}
		});
		Button b2 = (Button) datePickerVIew.findViewById(R.id.bty);
		b2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView t1 = (TextView) datePickerVIew.findViewById(R.id.content1);
		t1.setMovementMethod(LinkMovementMethod.getInstance());
		// The leading non-breaking spaces indent the first line. The anchor becomes a tappable
		// link through setTextLink, which opens it in WebActivity.
		String s1 = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用浙江省电子税务局之前，请务必认真阅读、理解"
				+ "<a href='https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/dzt/yhxz/wssdqrs.html'>《国家税务总局浙江省税务局电子税务局用户协议》</a>"
				+ "的相关内容。您的注册、登录、使用等行为将视为接受本协议公示的各项规则、规范。<br>";
		t1.setText(setTextLink(DlzcNew1Activity.this, s1));
		TextView t2 = (TextView) datePickerVIew.findViewById(R.id.content2);
		t2.setMovementMethod(LinkMovementMethod.getInstance());
		String s2 = "";
		s2 = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您点击“同意”的行为即表示您已认真阅读并理解《税务文书电子送达确认书》全部内容，同意税务机关通过电子税务局/个人所得税App、WEB端、浙江税务App送达电子文书。";
		t2.setText(setTextLink(DlzcNew1Activity.this, s2));
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is three quarters of the display, e.g. 1080 gives 810; the height is left as it
		// was.
		lp.width = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	/**
	 * Uses the same layout as the agreement dialog. Agree fetches the version record (case 16) and
	 * then saves it. Disagree calls Util.exitLogin, so declining ends the session.
	 */
	private void showGrxxbhDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View datePickerVIew = inflater.inflate(R.layout.dialog_sdqrs, null);
		dialog.setContentView(datePickerVIew);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Button b1 = (Button) datePickerVIew.findViewById(R.id.ty);
		b1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getGrxxbhbb();
			}
		});
		Button b2 = (Button) datePickerVIew.findViewById(R.id.bty);
		b2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Util.exitLogin(DlzcNew1Activity.this);
			}
		});
		TextView t1 = (TextView) datePickerVIew.findViewById(R.id.content1);
		t1.setMovementMethod(LinkMovementMethod.getInstance());
		String s1 = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;为了保护您的个人信息，我们根据现行法律法规及相关政策要求，制定"
				+ "<a href='https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/dzt/yhxz/grxxbhtzs.html'>《个人信息保护告知同意书》</a>"
				+ "（以下简称“告知同意书”）并提醒您：\n本告知同意书适用于税务机关收集、存储、使用、加工、传输、提供、公开、删除个人信息。\n在开始办税前，请您务必仔细阅读并理解本告知同意书全部内容。<br>";
		t1.setText(setTextLink(DlzcNew1Activity.this, s1));
		TextView t2 = (TextView) datePickerVIew.findViewById(R.id.content2);
		t2.setVisibility(View.GONE);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	/**
	 * Only one button is shown, so the notice cannot be declined. Confirm saves it (case 42) and
	 * the "gr" chain continues.
	 */
	private void showTstsDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View datePickerVIew = inflater.inflate(R.layout.dialog_sdqrs, null);
		dialog.setContentView(datePickerVIew);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Button b1 = (Button) datePickerVIew.findViewById(R.id.ty);
		b1.setText("确定");
		b1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				saveTsts();
			}
		});
		Button b2 = (Button) datePickerVIew.findViewById(R.id.bty);
		b2.setVisibility(View.GONE);
		TextView t1 = (TextView) datePickerVIew.findViewById(R.id.content1);
		t1.setMovementMethod(LinkMovementMethod.getInstance());
		String s1 = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;尊敬的纳税人，按照《财政部 税务总局关于对增值税小规模纳税人免征增值税的公告》（2022年第15号）的规定，自2022年4月1日至2022年12月31日，增值税小规模纳税人适用3%征收率的应税销售收入，免征增值税。自然人按照小规模纳税人纳税，可享受免征增值税。2022年4月1日后因错误开具征税普通发票的纳税人，可向税务机关申请办理退税。";
		t1.setText(setTextLink(DlzcNew1Activity.this, s1));
		TextView t2 = (TextView) datePickerVIew.findViewById(R.id.content2);
		t2.setVisibility(View.GONE);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	/**
	 * 将html格式字符串转换并设置显示超链接效果
	 */
	public SpannableStringBuilder setTextLink(final Context context,
			String htmlString) {
		// Parses the HTML and swaps each URLSpan for a ClickableSpan that opens the link in
		// WebActivity under a fixed title. Empty input, or a parse result that is not a
		// SpannableStringBuilder, returns the raw string with its markup unparsed.
		if (!TextUtils.isEmpty(htmlString)) {

			// 将html格式字符串转换为Spanned对象
			Spanned spanned = Html.fromHtml(htmlString);

			if (spanned instanceof SpannableStringBuilder) {

				SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spanned;

				int spanLength = spannableStringBuilder.length();
				Object[] spans = spannableStringBuilder.getSpans(0, spanLength,
						URLSpan.class);

				// Text without links is returned as parsed, with no spans changed.
				if (spans == null || spans.length == 0) {
					return spannableStringBuilder;
				}

				int size = spans.length;

				for (int i = 0; i < size; i++) {

					Object span = spans[i];

					int start = spannableStringBuilder.getSpanStart(span);
					int end = spannableStringBuilder.getSpanEnd(span);

					// The start and end are read before the URLSpan is removed, because after
					// removal getSpanStart would return -1.
					if (span instanceof URLSpan) {
						final String url = ((URLSpan) span).getURL();

						// 移除原来的URLSpan对象
						spannableStringBuilder.removeSpan(span);

						ClickableSpan clickableSpan = new ClickableSpan() {
							@Override
							public void onClick(View widget) {
								Intent intent = new Intent();
								intent.setClass(DlzcNew1Activity.this,
										WebActivity.class);
								intent.putExtra("title",
										"国家税务总局浙江省税务局电子税务局用户协议");
								intent.putExtra("url", url);
								startActivity(intent);
							}
						};

						// The click span covers exactly the range the link covered, so the same
						// words stay tappable.
						spannableStringBuilder.setSpan(clickableSpan, start,
								end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}

				return spannableStringBuilder;

			}

		}

		return new SpannableStringBuilder(htmlString);
	}

	/**
	 * Stores the "qy" account under "qyzh" in "ydbs_dlzc_zh"; getQyzh reads it back. The "gr" and
	 * "byh" accounts use keys of their own in the same file.
	 */
	private void saveQyzh() {
		SharedPreferences shared = getSharedPreferences("ydbs_dlzc_zh",
				Activity.MODE_PRIVATE);
		Editor editor = shared.edit();// 获取编辑器
		editor.putString("qyzh", _zh.getText().toString());
		editor.commit();// 提交修改
	}

	private void saveGrzh() {
		SharedPreferences shared = getSharedPreferences("ydbs_dlzc_zh",
				Activity.MODE_PRIVATE);
		Editor editor = shared.edit();// 获取编辑器
		editor.putString("grzh", _qysh.getText().toString());
		editor.commit();// 提交修改
	}

	private void saveByhzh() {
		SharedPreferences shared = getSharedPreferences("ydbs_dlzc_zh",
				Activity.MODE_PRIVATE);
		Editor editor = shared.edit();// 获取编辑器
		editor.putString("byhzh", _zh_byh.getText().toString());
		editor.commit();// 提交修改
	}

	/**
	 * An empty string is the default, so a missing key leaves the field blank.
	 */
	private void getQyzh() {
		SharedPreferences shared = getSharedPreferences("ydbs_dlzc_zh",
				Activity.MODE_PRIVATE);
		_zh.setText(shared.getString("qyzh", ""));
	}

	private void getGrzh() {
		SharedPreferences shared = getSharedPreferences("ydbs_dlzc_zh",
				Activity.MODE_PRIVATE);
		_qysh.setText(shared.getString("grzh", ""));
	}

	private void getByhzh() {
		SharedPreferences shared = getSharedPreferences("ydbs_dlzc_zh",
				Activity.MODE_PRIVATE);
		_zh_byh.setText(shared.getString("byhzh", ""));
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back either asks for a second press or finishes the screen. The method returns false for
		// every key, so the event is not marked as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isSy)
				exitBy2Click();
			else
				finish();
		}
		return false;
	}

	/**
	 * @desc 双击退出应用程序
	 */
	private void exitBy2Click() {

		// The first press sets the static flag and shows a toast. A second press within 2000 ms
		// finishes the screen and ends the process; after that the Timer clears the flag and the
		// next press counts as a first press again.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(DlzcNew1Activity.this, "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			finish();
			// Ends the whole process right after finish, not only this activity.
			System.exit(0);
		}

	}
}
