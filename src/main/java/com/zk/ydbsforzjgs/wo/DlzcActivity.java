/*
 * Runs the phone-number login screen. It fills the form from the launching intent or from
 * remembered credentials. On a login tap it validates the number, then chains network steps whose
 * replies arrive in handleMessage: first a ticket request, then a user-info request that uses the
 * ticket. A successful user-info reply either routes the user to real-name verification, or
 * records the login in MyApplication and preferences and opens MainActivity. QueryTask replies for
 * request types 310 and 312 are handled separately in success_TaskDelegate. The fields ticket and
 * userid carry results from one step to the next.
 */
package com.zk.ydbsforzjgs.wo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.MainActivity;
import com.zk.ydbsforzjgs.handler.QybdHandler;
import com.zk.ydbsforzjgs.handler.QybdModel;
import com.zk.ydbsforzjgs.handler.QyxxModel;
import com.zk.ydbsforzjgs.model.KbdqyListModel;
import com.zk.ydbsforzjgs.model.KbdqyModel;
import com.zk.ydbsforzjgs.model.QueryModel;
import com.zk.ydbsforzjgs.task.BaseTask.TaskDelegate;
import com.zk.ydbsforzjgs.task.QueryTask;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.Constant.Param;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.Loader302;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DlzcActivity extends BaseActivity implements OnClickListener,
		TaskDelegate, Handler.Callback {
	/**
	 * Compared with each QueryTask reply's type; "310" selects the verification-code branch, and
	 * every other type falls into the login branch.
	 */
	private static final String TYPE_YZM = "310";
	private static final int LOGIN_OUT_TIME = 0;
	private ImageView _back;
	private TextView _title;
	private EditText _qysh, _dlmm;
	private Button _login;
	private CheckBox _isCheck;
	private TextView _wjmm;
	private LinearLayout _xzzc;
	/**
	 * Account handed in by the launching intent under "zh"; when non-empty, initDate shows it
	 * instead of the remembered account and password.
	 */
	private String zh;
	private boolean doYzm = false;
	/**
	 * One dialog built lazily and reused for every prompt; each use calls reset() first so earlier
	 * text and buttons are cleared.
	 */
	private UIDialog btnMenu;
	/**
	 * USER_ID from the latest successful reply; dialog buttons and intents read it later, so it
	 * must be set before they run.
	 */
	private String userid;
	public static final String LOGIN_ACTION = "com.way.action.LOGIN";

	/**
	 * Recreated for each loader request with this activity as its callback, so every reply is
	 * delivered to handleMessage on the main thread.
	 */
	private Handler handler;
	private ProgressDisplayer mProgress;
	/**
	 * Query-string part of the ticket reply, set in the what == 2 branch; getYbdqylb appends it to
	 * its request, so it must be set first.
	 */
	private String ticket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dlzc);
		initView();
		mProgress = new ProgressDisplayer(this);
		// getStringExtra yields null when the extra is absent; initDate treats null the same as
		// empty through TextUtils.isEmpty.
		try {
			zh = this.getIntent().getStringExtra("zh");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initDate();
	}

	private void initView() {
		_back = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(this);
		_title = (TextView) findViewById(R.id.title);
		_title.setText("注册登录");
		_qysh = (EditText) findViewById(R.id.qysh);
		_dlmm = (EditText) findViewById(R.id.dlmm);
		_login = (Button) findViewById(R.id.login);
		_login.setOnClickListener(this);
		_isCheck = (CheckBox) findViewById(R.id.ischeck);

		_wjmm = (TextView) findViewById(R.id.wjmm);
		_wjmm.setOnClickListener(this);
		_wjmm.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG // 下划线
						| Paint.ANTI_ALIAS_FLAG); // 抗锯齿

		TextView zc = (TextView) findViewById(R.id.zc);
		zc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG // 下划线
				| Paint.ANTI_ALIAS_FLAG); // 抗锯齿
		_xzzc = (LinearLayout) findViewById(R.id.xzzc);
		_xzzc.setOnClickListener(this);
	}

	/**
	 * Runs on create and again on restart, so the remembered form contents and the logged-in lock
	 * are refreshed whenever the screen returns.
	 */
	private void initDate() {
		if (TextUtils.isEmpty(zh)) {
			// The "ydkp_login" preferences are written at the end of a successful login: rem "1"
			// together with the account and password when the box was ticked, or rem "0" with both
			// cleared.
			SharedPreferences sP = this.getSharedPreferences("ydkp_login", 0);
			String rem = sP.getString("rem", "");
			if (rem.equals("1")) {
				_qysh.setText(sP.getString("zh", ""));
				_dlmm.setText(sP.getString("mm", ""));
				_isCheck.setChecked(true);
			} else {
				_isCheck.setChecked(false);
			}
		} else {
			_qysh.setText(zh);
		}
		// Once MyApplication.isLogin is "1", the button and both fields are disabled; nothing in
		// this class turns them back on.
		if (MyApplication.isLogin.equals("1")) {
			_login.setClickable(false);
			_login.setText("已登录");
			_login.setTextColor(Color.GRAY);
			_qysh.setEnabled(false);
			_dlmm.setEnabled(false);
		}
	}

	private void sendLoginMsg() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "312");
			json.put("zh", _qysh.getText().toString().trim());
			json.put("pwd", _dlmm.getText().toString().trim());
			json.put("yhlb", "3");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		QueryModel query = new QueryModel();
		query.setNamespace(Param.REGIST.namespace)
				.setMethodName(Param.REGIST.methodname)
				.setUrl(Param.REGIST.url).setJson(json.toString());
		query.setType("312");
		QueryTask task = new QueryTask(this, "请稍等...", this);

		task.setTaskId(1);
		task.run(query);
	}

	private void sendYzmMsg() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "310");
			json.put("sjhm", _qysh.getText().toString());
			json.put("pwd", _dlmm.getText().toString());
			json.put("yhlb", "3");
			json.put("yzlx", "2");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		QueryModel query = new QueryModel();
		query.setNamespace(Param.REGIST.namespace)
				.setMethodName(Param.REGIST.methodname)
				.setUrl(Param.REGIST.url).setJson(json.toString());
		query.setType("310");
		QueryTask task = new QueryTask(this, "请稍等...", this);

		task.setTaskId(1);
		task.run(query);
	}

	/**
	 * Sends the account in the URL and the password as a separate loader argument, with a progress
	 * indicator that the reply branch dismisses. The service argument is the user-info address
	 * that the ticket is issued for.
	 */
	private void getTicket(String Service) {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader loader = new RestLoader(handler);
		loader.execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="
						+ _qysh.getText().toString() + "&service=" + Service,
				"2", _dlmm.getText().toString());
	}

	/**
	 * Must run only after ticket is set, because the ticket text is appended directly after the
	 * "?" of the request.
	 */
	private void getYbdqylb() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetLoader loader = new GetLoader(handler);
		loader.execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?"
						+ ticket, "3");
	}

	private String getCxqyXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"gb2312\"?>");
		sb.append("<wap>");
		sb.append("<head>");
		sb.append("<sjhm>");
		sb.append(_qysh.getText().toString());
		sb.append("</sjhm>");
		sb.append("</head>");
		sb.append("</wap>");
		return sb.toString();
	}

	private void getDbsx() {
		JSONObject json = new JSONObject();
		try {
			json.put("xmzslx", 30);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler = new Handler(this);
		Loader302 loader302 = new Loader302(handler);
		loader302.execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do",
				json.toString(), "4", ticket);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.left:
			this.finish();
			break;
		case R.id.wjmm:
			intent = new Intent();
			intent.putExtra("where", "wjmm");
			intent.setClass(this, GrzcActivity.class);
			startActivity(intent);
			break;
		case R.id.xzzc:
			intent = new Intent();
			intent.putExtra("where", "qy");
			intent.setClass(this, GrzcActivity.class);
			startActivity(intent);
			break;
		// Checks run in order: digits only, then exactly 11 characters, then non-empty fields. For
		// example, "1380013800" passes the digit test but fails the length test. An empty or blank
		// number already fails the digit test, so the later empty check in practice catches only
		// an empty password.
		case R.id.login:
			boolean isNumber = false;
			try {
				isNumber = _qysh.getText().toString().trim().matches("[0-9]+");
			} catch (Exception e) {
			}
			if (isNumber == false) {
				showToast("手机号码格式不正确!");
				break;
			}
			if (_qysh.getText().toString().trim().length() != 11) {
				showToast("手机号格式不正确！");
				break;
			}

			if (TextUtils.isEmpty(_qysh.getText().toString())
					|| TextUtils.isEmpty(_dlmm.getText().toString())) {
				Toast.makeText(DlzcActivity.this, "手机号密码不能为空!",
						Toast.LENGTH_LONG).show();
			} else {
				// Both branches request a ticket for the same service; the only difference is that
				// doYzm is set when the number differs from the one stored in MyApplication.sjh.
				if (!_qysh.getText().toString().trim()
						.equals(MyApplication.sjh)) {
					doYzm = true;
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");

				} else {
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");

				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void success_TaskDelegate(int taskId, Object obj) {
		// Only task id 1 is handled, and both query builders use id 1, so the reply's type is what
		// tells the two requests apart.
		if (taskId == 1) {
			QueryModel result = (QueryModel) obj;
			if (TYPE_YZM.equals(result.getType())) {
				try {
					JSONObject json = new JSONObject(result.getBody());
					// A returncode of "00", compared ignoring case, means success; any other code
					// shows returnmessage with "!" appended in the shared dialog.
					if ("00".equalsIgnoreCase(json.getString("returncode"))) {
						Intent intent = new Intent();
						intent.putExtra("sjh", _qysh.getText().toString());
						intent.putExtra("mm", _dlmm.getText().toString());
						intent.putExtra("userid", userid);
						intent.setClass(DlzcActivity.this, YzmjyActivity.class);
						startActivity(intent);
					} else {
						if (btnMenu == null) {
							btnMenu = new UIDialog(this);
						}
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView(json.getString("returnmessage")
								+ "!");
						btnMenu.addButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								btnMenu.dismiss();
							}
						});
						btnMenu.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					JSONObject json = new JSONObject(result.getBody());
					// fhnr holds a JSON object encoded as a string, so it is parsed a second time
					// to reach USER_ID, XMING and SFZJHM.
					if ("00".equalsIgnoreCase(json.getString("returncode"))) {
						JSONObject json1 = new JSONObject(
								json.optString("fhnr"));
						userid = json1.optString("USER_ID");
						String xm = json1.optString("XMING");
						String sfz = json1.optString("SFZJHM");
						// A missing name or ID number means the user is not yet verified.
						// Confirming saves the Base64 form of the password, then opens YzmActivity
						// with olduser true, the number and userid. The cancel button leaves the
						// user on this screen.
						if (TextUtils.isEmpty(xm) || TextUtils.isEmpty(sfz)) {
							if (btnMenu == null) {
								btnMenu = new UIDialog(this);
							}
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("根据《浙江省国家税务局关于推行实名办税的公告》,浙江省国家税务局决定从2018年1月1日起，在APP上全面推行实名认证，现就有关事项通知如下：\n实名认证是对老用户（包括办税人、财务负责人、法人）身份确认的制度。实名认证的内容包括：办税人员的姓名、身份证号、人像信息等。老用户在登录APP时，通过扫脸比对，确认其身份后，才能办理涉税事项。");
							btnMenu.addButton("确定", new OnClickListener() {
								@Override
								public void onClick(View v) {

									btnMenu.dismiss();
									SharedPreferences sP_sfz = DlzcActivity.this
											.getSharedPreferences("ydbs_jbxx",
													0);
									Editor edtitor = sP_sfz.edit();
									edtitor.putString("mm", Util.encodeBase64(_dlmm.getText()
											.toString()));
									edtitor.commit();
									Intent intent = new Intent();
									intent.setClass(DlzcActivity.this,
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
						} else {
							// Verified users continue with the ticket flow, exactly as after a
							// login tap.
							getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
						}
					} else {
						if (btnMenu == null) {
							btnMenu = new UIDialog(this);
						}
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView(json.getString("returnmessage")
								+ "!");
						btnMenu.addButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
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

	/**
	 * Failure and pre-execute callbacks are left empty, so this activity reacts only to successful
	 * QueryTask replies.
	 */
	@Override
	public void logicFaild_TaskDelegate(int taskId, Object obj) {

	}

	@Override
	public void appFaild_TaskDelegate(int taskId, Object obj) {

	}

	@Override
	public void onPreExecute_TaskDelegate(int taskId) {

	}

	/**
	 * Re-reads stored state so a login completed on another screen locks the form on return.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		initDate();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		_qysh.setText(intent.getStringExtra("zh"));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages with arg1 == 1 are processed; what selects the step, and each step
		// dismisses the progress indicator before parsing, except what == 4.
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				try {
					mProgress.dismiss();
					String result = msg.obj.toString();
					// 完整信息的获取
					result = Util.doJiem(result);
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					StringReader read = new StringReader(result);
					InputSource source = new InputSource(read);
					XMLReader xr = parser.getXMLReader();
					// 不解析外部实体
					xr.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId,
								String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					QybdHandler forumHandler = new QybdHandler();
					xr.setContentHandler(forumHandler);
					xr.parse(source);
					QybdModel model = forumHandler.getModel();
					if (model.getReturnStateModel().getReturnCode()
							.equalsIgnoreCase("00")) {
						List<QyxxModel> list = model.getList();
						boolean isHave = false;
						// A taxpayer is stored only when MyApplication.newnsrsbh is empty. The
						// code prefers entries whose nsrsbh equals the stored "oldnsrsbh",
						// otherwise it takes the first entry. For example, with list [A, B] and
						// oldnsrsbh B, B is saved; with no match, A is saved; an empty list saves
						// nothing.
						if (TextUtils.isEmpty(MyApplication.newnsrsbh)) {
							for (int i = 0; i < list.size(); i++) {
								SharedPreferences sP = getSharedPreferences(
										"ydbs_jbxx", 0);
								String oldnsrsbh = sP.getString("oldnsrsbh", "");
								if (oldnsrsbh
										.equals(list.get(i).getNsrsbh())) {
									Util.updateYhxx(DlzcActivity.this,
											list.get(i));
									isHave = true;
								}
							}
							if (isHave == false && list.size() != 0) {
								Util.updateYhxx(DlzcActivity.this, list.get(0));
							}
						}
					} else {
						// Even with a non-"00" code, the first listed taxpayer is still stored
						// under the same newnsrsbh condition.
						List<QyxxModel> list = model.getList();
						if (TextUtils.isEmpty(MyApplication.newnsrsbh)
								&& list.size() != 0) {
							Util.updateYhxx(DlzcActivity.this, list.get(0));

						}
					}
					// MainActivity opens whatever the return code was; only an exception in
					// decoding or parsing stops it and shows a toast instead.
					Intent intent = new Intent();
					intent.setClass(DlzcActivity.this, MainActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 2) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(result);
					if (json.optString("resultCode").equals("000000")) {
						// Keeps the text between the first and second "?" of resultObj. For
						// example, "host/path?st=abc" yields "st=abc", which getYbdqylb then
						// sends.
						ticket = json.optString("resultObj").split("[?]")[1];
						getYbdqylb();
					} else {
						showToast(json.optString("resultMsg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if (msg.what == 3) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(result);
					if (json.optString("resultCode").equals("000000")) // 已登录
					{
						// resultObj is a JSON object here, not a string as in the QueryTask reply.
						// The same missing name or ID check routes unverified users to real-name
						// verification.
						JSONObject json1 = json.optJSONObject("resultObj");
						userid = json1.optString("USER_ID");
						String xm = json1.optString("XMING");
						String sfz = json1.optString("SFZJHM");
						if (TextUtils.isEmpty(xm) || TextUtils.isEmpty(sfz)) {
							if (btnMenu == null) {
								btnMenu = new UIDialog(this);
							}
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("根据《浙江省国家税务局关于推行实名办税的公告》,浙江省国家税务局决定从2018年1月1日起，在APP上全面推行实名认证，现就有关事项通知如下：\n实名认证是对老用户（包括办税人、财务负责人、法人）身份确认的制度。实名认证的内容包括：办税人员的姓名、身份证号、人像信息等。老用户在登录APP时，通过扫脸比对，确认其身份后，才能办理涉税事项。");
							btnMenu.addButton("确定", new OnClickListener() {
								@Override
								public void onClick(View v) {

									btnMenu.dismiss();
									SharedPreferences sP_sfz = DlzcActivity.this
											.getSharedPreferences("ydbs_jbxx",
													0);
									Editor edtitor = sP_sfz.edit();
									edtitor.putString("mm", Util.encodeBase64(_dlmm.getText()
											.toString()));
									edtitor.commit();
									Intent intent = new Intent();
									intent.setClass(DlzcActivity.this,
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
						} else {
							// With exactly one nsrList entry, the saved record takes its name and
							// number from the person's XMING and SFZJHM. With several entries, the
							// first whose SFLX is not "04" is saved with its own NSRMC and NSRSBH.
							// If every entry has SFLX "04", or the list is empty, no bound record
							// is written.
							JSONArray array = json1.optJSONArray("nsrList");
							KbdqyListModel kbdqyList = new KbdqyListModel();
							kbdqyList.setXm(json1.optString("XMING"));
							kbdqyList.setSfz(json1.optString("SFZJHM"));
							if (array.length() == 1) {
								KbdqyModel model = new KbdqyModel();
								model.setDjxh(array.getJSONObject(0).optString(
										"DJXH"));
								model.setNsrmc(json1.optString("XMING"));
								model.setNsrsbh(json1.optString("SFZJHM"));
								model.setSflx(array.getJSONObject(0).optString(
										"SFLX"));
								model.setSfuuid(array.getJSONObject(0)
										.optString("SFUUID"));
								model.setSwjgdm(array.getJSONObject(0)
										.optString("SWJG_DM"));
								// 保存绑定企业的信息
								Util.updateQyxx(DlzcActivity.this, model);
							} else if (array.length() > 1) {
								for (int i = 0; i < array.length(); i++) {
									if (!array.getJSONObject(i)
											.optString("SFLX").equals("04"))
									{
										KbdqyModel model = new KbdqyModel();
										array.getJSONObject(i);
										model.setDjxh(array.getJSONObject(i)
												.optString("DJXH"));
										model.setNsrmc(array.getJSONObject(i)
												.optString("NSRMC"));
										model.setNsrsbh(array.getJSONObject(i)
												.optString("NSRSBH"));
										model.setSflx(array.getJSONObject(i)
												.optString("SFLX"));
										model.setSfuuid(array.getJSONObject(i)
												.optString("SFUUID"));
										model.setSwjgdm(array.getJSONObject(i)
												.optString("SWJG_DM"));
										// 保存绑定企业的信息
										Util.updateQyxx(DlzcActivity.this,
												model);
										break;
									}
								}
							}
							// These process-wide values are what initDate and the comparison in
							// onClick read; the number stored in sjh decides whether doYzm is set
							// on the next login.
							showToast("登录成功！");
							MyApplication.isLogin = "1";
							MyApplication.userid = userid;
							MyApplication.sjh = _qysh.getText().toString();
							MyApplication.xingm = json1.optString("XMING");
							MyApplication.sfz = json1.optString("SFZJHM");
							MyApplication.mm = _dlmm.getText().toString();

							SharedPreferences sP = getSharedPreferences(
									"ydbs_jbxx", 0);
							// The "ydbs_jbxx" preferences keep the login flag, userid and number
							// as plain text, and the password, name and ID number as Base64.
							Editor editor = sP.edit();
							editor.putString("login", "1");
							editor.putString("userid", userid);
							editor.putString("mm",
									Util.encodeBase64(_dlmm.getText()
											.toString()));
							editor.putString("sjh", _qysh.getText().toString());
							editor.putString("xm", Util.encodeBase64(json1
									.optString("XMING")));
							editor.putString("sfz", Util.encodeBase64(json1
									.optString("SFZJHM")));
							editor.commit();
							// The checkbox decides whether initDate will later refill the form;
							// unticking it clears any account and password remembered earlier.
							if (_isCheck.isChecked()) {
								SharedPreferences sP_dl = getSharedPreferences(
										"ydkp_login", 0);
								Editor editor_dl = sP_dl.edit();
								editor_dl.putString("rem", "1");
								editor_dl.putString("zh", _qysh.getText()
										.toString());
								editor_dl.putString("mm", _dlmm.getText()
										.toString());
								editor_dl.commit();
							} else {
								SharedPreferences sP_dl = getSharedPreferences(
										"ydkp_login", 0);
								Editor editor_dl = sP_dl.edit();
								editor_dl.putString("rem", "0");
								editor_dl.putString("zh", "");
								editor_dl.putString("mm", "");
								editor_dl.commit();
							}
							Intent intent = new Intent();
							intent.setClass(DlzcActivity.this,
									MainActivity.class);
							startActivity(intent);
						}
					} else {// 未登录
						showToast(json.optString("resultMsg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			// A reply in this branch only produces a message when resultCode is not "000000"; a
			// successful reply is silently accepted.
			if (msg.what == 4) {
				String result = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(result);
					if (!json.optString("resultCode").equals("000000")) {
						showToast(json.optString("resultMsg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Returning false passes the message on to the Handler's own handleMessage, which does
		// nothing for a plain Handler.
		return false;
	}
}
