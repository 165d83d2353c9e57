/*
 * Drives the code-verification screen for three flows chosen by intent extras: new registration,
 * the wjmm password reset, and identity verification for an olduser. Button clicks validate the
 * form. They then either submit through QueryTask, whose result arrives in success_TaskDelegate,
 * or start face verification, whose server replies come back to handleMessage and are dispatched
 * on msg.what. Fields bizNO and ticket carry values between steps: bizNO from the certify-URL
 * reply to the check in onNewIntent, and ticket from the login reply to the register update.
 */
package com.zk.ydbsforzjgs.wo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.handler.QybdHandler;
import com.zk.ydbsforzjgs.handler.QybdModel;
import com.zk.ydbsforzjgs.handler.QyxxModel;
import com.zk.ydbsforzjgs.model.QueryModel;
import com.zk.ydbsforzjgs.task.BaseTask;
import com.zk.ydbsforzjgs.task.QueryTask;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.Constant;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.LoginLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class YzmActivity extends BaseActivity implements View.OnClickListener, BaseTask.TaskDelegate, Handler.Callback {

	/**
	 * Request type for a new registration, sent both as the QueryModel type and as the JSON type
	 * field.
	 */
	private static final String TYPE_REGISTER = "302";

	/**
	 * Request type used when wjmm is set, in the same two places as TYPE_REGISTER.
	 */
	private static final String TYPE_LOGIN = "305";


	private Button _sure;
	private LinearLayout _step3;

	private ImageView _back;
	private TextView _title;
	private EditText _yzm;
	private EditText _mm;
	private EditText _qrmm;
	private EditText _xm;
	private EditText _sfz;
	private EditText _nc;

	private UIDialog btnMenu;

	/**
	 * From the wjmm extra; when true the identity section is hidden and submit sends TYPE_LOGIN
	 * without face verification.
	 */
	private boolean wjmm;
	private String sjh;
	/**
	 * From the olduser extra; when true a passed face check leads to the register update with
	 * userid instead of a new registration.
	 */
	private boolean olduser;

	private String merchantID;
	private String params;
	private String sign;
	/**
	 * Filled by the what 2 or 4 reply and appended to the query in cxsmrzJg, so it stays null if
	 * onNewIntent fires before either reply.
	 */
	private String bizNO;
	/**
	 * Parsed from the what 5 reply and passed to Util.getZydXml in gxzcxx, so getTicket must
	 * succeed before gxzcxx runs.
	 */
	private String ticket;
	private String userid;
	private String certifyUrl;

	/**
	 * Replaced by a new Handler bound to this activity before each request; every reply still
	 * reaches handleMessage.
	 */
	private Handler handler;
	private ProgressDisplayer mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yzm);
		mProgress = new ProgressDisplayer(this);
		Intent i = getIntent();
		wjmm = i.getBooleanExtra("wjmm", false);
		sjh = i.getStringExtra("sjh");
		olduser = i.getBooleanExtra("olduser", false);
		initView();
		
		// Step 3 and the "next" label are the defaults; the wjmm block below overrides both, so it
		// must come after.
		_step3.setVisibility(View.VISIBLE);
		_sure.setText("下一步");
		if(wjmm) {
			_mm.setHint("点击输入新密码");
			_step3.setVisibility(View.GONE);
			_sure.setText("确    定");
			((LinearLayout)findViewById(R.id.ll_sfxx)).setVisibility(View.GONE);
		}
		if(olduser) {
			// userid is read only for olduser; gxzcxx later sends it as user_id, and it is
			// forwarded to ZrrdjActivity.
			userid = i.getStringExtra("userid");
			((LinearLayout)findViewById(R.id.ll_step)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.ll_user)).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs when the verification app returns to this activity; setIntent keeps getIntent current,
	 * and cxsmrzJg asks whether bizNO passed.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		intent.getData();
		cxsmrzJg();
	}

	private void initView() {
		_back = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(this);
		_title = (TextView) findViewById(androidx.loader.R.id.title);
		if(olduser) {
			_title.setText("实名认证");
		} else {
			_title.setText("验证码");
		}
		
		_step3 = (LinearLayout) findViewById(R.id.step3);

		_yzm = (EditText) findViewById(R.id.yzm);
		_mm = (EditText) findViewById(R.id.mm);
		_qrmm = (EditText) findViewById(R.id.qrmm);
		_xm = (EditText) findViewById(R.id.xm);
		_sfz = (EditText) findViewById(R.id.sfz);
		_nc = (EditText) findViewById(R.id.nc);

		_sure = (Button) findViewById(R.id.sure);
		_sure.setOnClickListener(this);
	}
	
	/**
	 * If building the JSON throws, param stays empty and the request is still sent; the outcome
	 * arrives in success_TaskDelegate or logicFaild_TaskDelegate.
	 */
	private void submit(String sjh, String yzm) {
		String param = "";
		try {
			param = buildQueryJsonStr(yzm, sjh);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		QueryModel qm = new QueryModel();
		qm.setNamespace(Constant.Param.REGIST.namespace)
		.setMethodName(Constant.Param.REGIST.methodname)
		.setUrl(Constant.Param.REGIST.url)
		.setJson(param);
		
		if(wjmm) {
			qm.setType(TYPE_LOGIN);
		} else {
			qm.setType(TYPE_REGISTER);
		}
		
		QueryTask q = new QueryTask(this, "请稍等...", this);
		q.run(new QueryModel[]{qm});
	}

	/**
	 * zcm is the code typed in the yzm field. Registration adds nickname, name and ID fields,
	 * while the reset sends only the common fields.
	 */
	private String buildQueryJsonStr(String zcm, String sjhm) throws JSONException {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String deviceid = "";
		// If reading the device id throws, deviceid keeps its empty value.
		try {
			deviceid = tm.getDeviceId();
		} catch (Exception e) {  
			e.printStackTrace();  
        }
		JSONObject jo = new JSONObject();
		if (wjmm) {
			jo.put("type", TYPE_LOGIN);
		} else {
			jo.put("type", TYPE_REGISTER);
			jo.put("nc", _nc.getText().toString());
			jo.put("user_type", "02");
			jo.put("lyqd_dm", "app_android");
			jo.put("xm", _xm.getText().toString());
			jo.put("zjhm", _sfz.getText().toString());
		}
		jo.put("zcm", zcm);
		jo.put("pwd", _mm.getText().toString());
		jo.put("sjhm", sjhm);
		jo.put("sjxx1", deviceid);
		jo.put("sjxx2", "");
		jo.put("yhlb", "3");
		return jo.toString();
	}

	/**
	 * Posts the verification result with tag 3; the what 3 branch reads resultObj as key=value
	 * pairs.
	 */
	private void parsing(JSONObject jo) {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		AsyncLoader l = new AsyncLoader(handler);
		l.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/appSmrzResult.do",jo.toString(),"3"});
	}
	
	/**
	 * Runs after a successful reset. The XML holding sjh is passed through Util.doJiam with the
	 * service name, and the what 1 branch reverses the reply with Util.doJiem.
	 */
	private void sendCxqy() {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		String xml = getCxqyXml();
		AsyncLoader l = new AsyncLoader(handler);
		l.execute(new String[]{"http://203.0.113.10:9900/ydbsjk/WapServer?SID=zkxx.interface.common",
				Util.doJiam("zkxx.tax.zjzw.cxqy", xml),"1"});
	}

	/**
	 * A plain GET with bizNO in the query string, tagged 9.
	 */
	private void cxsmrzJg() {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		GetLoader l = new GetLoader(handler);
		l.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/validateSmrz.do?bizNo=" + bizNO,"9"});
	}
	
	private String getCxqyXml() {
		String xml = "<?xml version=\"1.0\" encoding=\"gb2312\"?>" + "<wap>" +
				"<head>" + "<sjhm>"+sjh+"</sjhm>" + "</head>" + "</wap>";
		return xml;
	}
	
	/**
	 * First step of face verification: posts name and ID number with tag 2, and that reply
	 * supplies bizNO and the URL that doVerify opens.
	 */
	private void getZfbUrl() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("xm", _xm.getText().toString());
			jo.put("sfzhm", _sfz.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		AsyncLoader l = new AsyncLoader(handler);
		l.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/smrzUrl.do",jo.toString(),"2"});
	}

	/**
	 * Same body as getZfbUrl but tagged 4; the what 4 branch only stores bizNO and certifyUrl and
	 * opens nothing.
	 */
	private void getZfbBizNo() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("xm", _xm.getText().toString());
			jo.put("sfzhm", _sfz.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		AsyncLoader l = new AsyncLoader(handler);
		l.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/smrzFaceSDK.do",jo.toString(),"4"});
	}
	
	/**
	 * Logs in with sjh as user name and the confirmation field as password, naming url as the
	 * service. No progress dialog is shown here or in gxzcxx.
	 */
	private void getTicket(String url) {
		handler = new Handler(this);
		RestLoader l = new RestLoader(handler);
		l.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName=" + sjh + "&service=" + url, "5", _qrmm.getText().toString()});
	}
	
	/**
	 * Updates the existing account's name and ID number. The JSON is wrapped by Util.getZydXml
	 * with the update target and ticket, and the reply is tagged 6.
	 */
	private void gxzcxx() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("user_id", userid);
			jo.put("xming", _xm.getText().toString());
			jo.put("sfzjhm", _sfz.getText().toString());
			jo.put("sjhm", sjh);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler = new Handler(this);
		LoginLoader l = new LoginLoader(handler);
		l.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",
				Util.getZydXml(jo.toString(), "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/register/updateRegister.do", ticket),"6"});
	}
	
	/**
	 * True when at least one installed activity handles ACTION_VIEW for the alipays scheme.
	 */
	private boolean hasApplication() {
	    PackageManager packageManager = getPackageManager();
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse("alipays://"));
	    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
	    return list != null && list.size() > 0;
	}
	
	/**
	 * When a handler exists, the certify URL is URL-encoded into the url parameter so its own
	 * query string survives, and the user comes back through onNewIntent. Otherwise a dialog
	 * offers to open the download page in a browser; declining only closes it.
	 */
	private void doVerify(String url) {
		if(hasApplication()) {
			Intent action = new Intent(Intent.ACTION_VIEW);
			action.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url="+ URLEncoder.encode(url)));
			startActivity(action);
		} else {
			new AlertDialog.Builder(this)
			.setMessage("是否下载并安装支付宝完成认证?")
			.setPositiveButton("好的", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent action = new Intent(Intent.ACTION_VIEW);
					action.setData(Uri.parse("https://m.alipay.com"));
					startActivity(action);
				}
			})
			.setNegativeButton("算了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}

	@Override
	public void onClick(View v) {
		String sfz = ""; 
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.sure:
			// Repeated taps inside the fast-click window are dropped before any validation.
			if(Util.isFastClick()) {
				return ;
				}
			sfz = _sfz.getText().toString();
			// olduser needs no verification code. After the name and ID checks it only compares
			// the password with its confirmation before starting face verification.
			if(olduser) {
				if(TextUtils.isEmpty(_xm.getText().toString())) {
					showToast("姓名不能为空！");
					return;
				} else if(TextUtils.isEmpty(_sfz.getText().toString())) { 
					showToast("身份证号码不能为空！");
					return;
				} else if(sfz.length() != 18) {
					showToast("身份证号码格式错误，请重新输入！");
					return;
				} else if(sfz.substring(sfz.length() - 1).equals("x")) {
					showToast("身份证号码格式错误，请重新输入！");
					return;
				} else if(_mm.getText().toString().equals(_qrmm.getText().toString())) {
					getZfbUrl();
				}else {
					showToast("密码不一致！");
				}
			} else {
				// The reset needs a code, a password of at least six characters and a matching
				// confirmation, and then submits directly.
				if(wjmm) {
					if(TextUtils.isEmpty(_yzm.getText().toString())) {
						showToast("验证码不能为空！");
					} else if(_mm.getText().toString().length() < 6) {
						showToast("密码不能少于六位！");
					} else if(_mm.getText().toString().equals(_qrmm.getText().toString())) {
						submit(sjh, _yzm.getText().toString());
					} else {
						showToast("密码不一致！");
					}
				}  else {
					if (TextUtils.isEmpty(_yzm.getText().toString())) {
						showToast("验证码不能为空！");
					} else if (TextUtils.isEmpty(_mm.getText().toString())
							|| TextUtils.isEmpty(_qrmm.getText().toString())) {
						showToast("密码不能为空！");
					} else if(_mm.getText().toString().length() < 6) {
						showToast("密码不能少于六位！");
					} else if (TextUtils.isEmpty(_xm.getText().toString())) {
						showToast("姓名不能为空！");
					} else if(TextUtils.isEmpty(_sfz.getText().toString())) { 
						showToast("身份证号码不能为空！");
					} else if(sfz.length() != 18) {
						showToast("身份证号码格式错误，请重新输入！");
					} else if(sfz.substring(sfz.length() - 1).equals("x")) {
						showToast("身份证号码格式错误，请重新输入！");
					} else if (_mm.getText().toString()
							.equals(_qrmm.getText().toString())) {
						getZfbUrl();
					} else {
						showToast("密码不一致！");
					}
				}
			}
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 查询企业
		if (msg.arg1 == 1) {
			// what 1 is the reply to sendCxqy after a password reset.
			if (msg.what == 1) {
				try {
					// 进度条取消
					mProgress.dismiss();
					String string = Util.doJiem(msg.obj.toString());
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					StringReader reader = new StringReader(string);
					InputSource source = new InputSource(reader);
					XMLReader xr = parser.getXMLReader();
					// 不解析外部实体
					xr.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					QybdHandler reqXmlHandler = new QybdHandler();
					xr.setContentHandler(reqXmlHandler);
					xr.parse(source);
					
					QybdModel reqXml = reqXmlHandler.getModel();
					// Both return-code branches act alike: when MyApplication.newnsrsbh is empty
					// and the list is not, the first record updates the stored user info.
					if (reqXml.getReturnStateModel().getReturnCode()
							.equalsIgnoreCase("00")) {
						// 成功
						List<QyxxModel> rets = reqXml.getList();

						if (TextUtils.isEmpty(MyApplication.newnsrsbh) && rets.size() != 0) {
							Util.updateYhxx(YzmActivity.this, rets.get(0));
						}

					} else {
						List<QyxxModel> rets = reqXml.getList();

						if (TextUtils.isEmpty(MyApplication.newnsrsbh) && rets.size() != 0) {
							Util.updateYhxx(YzmActivity.this, rets.get(0));
						}
					}
					// DlzcActivity opens with sjh as zh whatever the return code; only an
					// exception stops it and shows a toast instead.
					Intent i = new Intent();
					i.setClass(YzmActivity.this, DlzcActivity.class);
					i.putExtra("zh", sjh);
					startActivity(i);

				} catch (Exception e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			// what 2: bizNO is kept for cxsmrzJg and the certify URL goes to doVerify.
			if(msg.what == 2) {
				mProgress.dismiss();
				String js = msg.obj.toString();
				try {
					JSONObject jo = new JSONObject(js);
					bizNO = jo.optString("bizNo");
					doVerify(jo.optString("certifyUrl"));
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if(msg.what == 3) {
				mProgress.dismiss();
				String js = msg.obj.toString();
				try {
					JSONObject jo = new JSONObject(js);
					if(jo.optString("resultCode").equals("000000")) {
						// Takes the value of the first pair: for "passed=true&a=b", splitting on &
						// gives "passed=true", and splitting on = gives "true".
						String passed = jo.optString("resultObj").split("&")[0].split("=")[1];
						if(passed.equals("true")){
							// A passed check continues the flow chosen at start: olduser gets a
							// ticket, and other users submit with the code still in the yzm field.
							if(olduser) {
								getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/register/updateRegister.do");
							} else	{
								submit(sjh, _yzm.getText().toString());
							}
						} else {
							showToast("未通过人脸识别！");
						}
					} else {
						showToast(jo.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if(msg.what == 4) {
				mProgress.dismiss();
				String js = msg.obj.toString();
				try {
					JSONObject jo = new JSONObject(js);
					bizNO = jo.optString("bizNo");
					certifyUrl = jo.optString("certifyUrl");
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if(msg.what == 5) {
				String js = msg.obj.toString();
				try {
					JSONObject jo = new JSONObject(js);
					if(jo.optString("resultCode").equals("000000")) {
						// resultObj 中 ? 之后为 ticket=值
						ticket = jo.optString("resultObj").split("[?]")[1].split("=")[1];
						gxzcxx();
					} else {
						showToast(jo.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			// On success ZrrdjActivity opens with olduser true and the verified name, ID number
			// and userid.
			if(msg.what == 6) {
				_sure.setClickable(true);
				String js = msg.obj.toString();
				try {
					JSONObject jo = new JSONObject(js);
					if(jo.optString("resultCode").equals("000000")) {
						Intent t = new Intent();
						t.setClass(YzmActivity.this, ZrrdjActivity.class);
						t.putExtra("olduser", true);
						t.putExtra("sjh", sjh);
						t.putExtra("sfz", _sfz.getText().toString());
						t.putExtra("xm", _xm.getText().toString());
						t.putExtra("userId", userid);
						startActivity(t);
					} else {
						showToast(jo.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			// what 9 is the reply to cxsmrzJg; unlike what 3, passed is a plain JSON field here.
			if(msg.what == 9) {
				mProgress.dismiss();
				String js = msg.obj.toString();
				try {
					JSONObject jo = new JSONObject(js);
					boolean passed = jo.optString("passed").equals("true");
					if(passed){
						if(olduser) {
							getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/register/updateRegister.do");
						} else	{
							submit(sjh, _yzm.getText().toString());
						}
					} else {
						showToast("未通过人脸识别！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
		}
		// Returning false lets the Handler also run its own handleMessage; messages whose arg1 is
		// not 1 are ignored above.
		return false;
	}

	@Override
	public void success_TaskDelegate(int type, Object data) {
		QueryModel qm = (QueryModel) data;
		JSONObject jo = qm.getResult().obj;
		if(jo.optString("returncode").equals("00")) {
			String userid = jo.optString("user_id");
			// Registration path: the account goes into MyApplication.share and the ydbs_jbxx
			// preferences, with ID number, name and password base64 encoded, then ZrrdjActivity
			// opens.
			if(!wjmm) {
				MyApplication.share.sjh = sjh;
				MyApplication.share.sfz = _sfz.getText().toString();
				MyApplication.share.xingm = _xm.getText().toString();
				MyApplication.share.mm = _mm.getText().toString();
				MyApplication.share.userid = userid;
				MyApplication.share.isLogin = "1";
				MyApplication.share.zhlx = "g";
				
				SharedPreferences.Editor editor = getSharedPreferences(
						"ydbs_jbxx", MODE_PRIVATE).edit();
				editor.putString("sjh", sjh);
				editor.putString("sfz", Util.encodeBase64(_sfz.getText().toString()));
				editor.putString("xm", Util.encodeBase64(_xm.getText().toString()));
				editor.putString("mm", Util.encodeBase64(_mm.getText().toString()));
				editor.putString("userid", userid);
				editor.putString("login", "1");
				editor.putString("zhlx", "g");
				// commit writes synchronously, so the stored login exists before the next activity
				// starts.
				editor.commit();
				
				Intent i = new Intent();
				i.setClass(YzmActivity.this, ZrrdjActivity.class);
				i.putExtra("sjh", sjh);
				i.putExtra("sfz", _sfz.getText().toString());
				i.putExtra("xm", _xm.getText().toString());
				i.putExtra("userId", userid);
				startActivity(i);
				
			} else {
				// Reset path: the account number and password come from the reply rather than the
				// form, and sendCxqy then fetches company records.
				showToast("修改成功！");
				MyApplication.share.sjh = sjh;
				MyApplication.share.jxh = jo.optString("zh");
				MyApplication.share.mm = jo.optString("mm");
				MyApplication.share.zhlx = "g";
				
				SharedPreferences.Editor editor = getSharedPreferences(
						"ydbs_jbxx", MODE_PRIVATE).edit();
				editor.putString("sjh", sjh);
				editor.putString("jxh", jo.optString("zh"));
				editor.putString("mm", Util.encodeBase64(jo.optString("mm")));
				editor.putString("zhlx", "g");
				editor.commit();

				sendCxqy();
			}
		} else {
			showToast(jo.optString("returnmessage"));
		}
	}

	@Override
	public void appFaild_TaskDelegate(int type, Object data) {
	}

	@Override
	public void logicFaild_TaskDelegate(int type, Object data) {
		// Logic failures show the task's data as text.
		showToast(String.valueOf(data));
	}

	@Override
	public void onPreExecute_TaskDelegate(int type) {
	}

}
