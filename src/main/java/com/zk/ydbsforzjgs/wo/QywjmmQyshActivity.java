/*
 * Runs a three-step password reset for an enterprise tax account over HTTP, showing one of
 * ll_step1, ll_step2 and ll_step3 at a time. Each request shows a progress dialog and runs a
 * loader bound to a new Handler(this). Each request is tagged with a numeric code, and
 * handleMessage branches on msg.what with the same number. Replies fill fields (user_id, djxh,
 * rylx, bizId, sjhm) that later URLs and JSON bodies read, so the steps must run in order:
 * captcha, recipient, SMS code, then the new password.
 */
package com.zk.ydbsforzjgs.wo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zk.ydbsforzjgs.listener.OnSelectedListener;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.AsyncSessionLoader;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.Util;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class QywjmmQyshActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
	private ImageView _back;
	private TextView _title;

	private ProgressDisplayer mProgress;
	private Handler handler;

	private EditText _qysh, _tpyzm,_dxyzm,_xmm,_qrxmm;
	private ImageView _img_tpyzm;
	private TextView _dxjsr, _sjhm, _hqyzm;
	private LinearLayout ll_step1,ll_step2,ll_step3;
	private Button btn_step1,btn_step2,btn_step3;


	/**
	 * One client instance is handed to every GetSessionLoader and AsyncSessionLoader here, so all
	 * those requests share it; cxsmrzJg uses a GetLoader without it.
	 */
	private HttpClient httpClient = MyHttpClient.getNewHttpClient();

	/**
	 * djxh is set from the recipient-list reply (code 1), and rylx is set to "CWFZR" or "FR" when
	 * a recipient is picked; sendYzm and yzmjy need both.
	 */
	private String djxh,rylx;//短信接收人信息需要用到
	/**
	 * Phone number taken from the SMS-check reply (code 3) and sent with the password reset.
	 */
	private String sjhm;
	private String user_id;//修改密码需要用到

	/**
	 * bizNo and certifyUrl come from the code 4 reply; bizNo is later used to query the
	 * certification result.
	 */
	private String xming,sfzjhm,bizNo,certifyUrl;
	/**
	 * Two dialog entries built from the code 1 reply; index 0 is the finance contact and index 1
	 * the legal representative.
	 */
	private String[] bsrymcs;
	/**
	 * Set only from a successful send-code reply; step 2 refuses to proceed while it is empty.
	 */
	private String bizId;

	private UIDialog btnMenu;

	/**
	 * Kept as a field because the code 6 branch reads the fetched image through
	 * loader.getBitmap(). The other request methods use a local variable of the same name instead.
	 */
	private GetSessionLoader loader;

	private static final String TYPE_WJMM = "304";
	private static final String TYPE_SENDCODE = "301";

	private String ticket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qywjmm_qysh);
		mProgress = new ProgressDisplayer(this);

		initView();

		dzswjMain();
	}
	/** 初始化控件 **/
	private void initView() {
		_back = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(this);
		_title = (TextView) findViewById(androidx.loader.R.id.title);
		_title.setText("忘记密码");

		_qysh = (EditText) findViewById(R.id.qysh);
		_tpyzm = (EditText) findViewById(R.id.tpyzm);
		_img_tpyzm = (ImageView) findViewById(R.id.img_tpyzm);
		_img_tpyzm.setOnClickListener(this);
		_dxjsr = (TextView) findViewById(R.id.dxjsr);
		_dxjsr.setOnClickListener(this);
		_sjhm = (TextView) findViewById(R.id.sjhm);
		_hqyzm = (TextView) findViewById(R.id.hqyzm);
		_hqyzm.setOnClickListener(this);
		_dxyzm = (EditText) findViewById(R.id.dxyzm);
		ll_step1 = (LinearLayout) findViewById(R.id.ll_step1);
		ll_step2 = (LinearLayout) findViewById(R.id.ll_step2);
		ll_step3 = (LinearLayout) findViewById(R.id.ll_step3);
		_xmm = (EditText) findViewById(R.id.xmm);
		_qrxmm = (EditText) findViewById(R.id.qrxmm);
		btn_step1 = (Button) findViewById(R.id.btn_step1);
		btn_step1.setOnClickListener(this);
		btn_step2 = (Button) findViewById(R.id.btn_step2);
		btn_step2.setOnClickListener(this);
		btn_step3 = (Button) findViewById(R.id.btn_step3);
		btn_step3.setOnClickListener(this);

	}
	/** dzswj初始化 **/
	private void dzswjMain() {
		// First request (code 99). Its reply is not parsed and only triggers the first captcha
		// load.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetSessionLoader loader = new GetSessionLoader(handler, httpClient);
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do","99");

	}
	/** 图片验证码 **/
	private void tpyzm() {
		// Can be re-run by tapping the captcha image or after a failed reset, and each run
		// replaces the loader field.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		loader = new GetSessionLoader(handler, httpClient);
		// The "pic" type makes this loader fetch an image; the code 6 branch then reads it with
		// getBitmap() rather than from msg.obj.
		loader.setType("pic");
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/kaptcha.jpg"+"?v="+ Util.getDate(), "6");
	}
	/** 验证图片验证码 **/
	private void yztp() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetSessionLoader loader = new GetSessionLoader(handler, httpClient);
		// Code 5: checks the typed tax number and captcha. On success the reply supplies USER_ID
		// and the screen moves to step 2.
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/getPhoneInfo.do?user_name="+_qysh.getText().toString()+"&yzm=" +_tpyzm.getText().toString(), "5");
	}
	/** 获取企业人员信息 **/
	private void getQyryxx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetSessionLoader loader = new GetSessionLoader(handler, httpClient);
		// Code 1: fetches the enterprise contacts that are offered as SMS recipients.
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/queryQyryList.do?nsrsbh="+_qysh.getText().toString(), "1");
	}
	/** 发送验证码 **/
	private void sendYzm() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetSessionLoader loader = new GetSessionLoader(handler, httpClient);
		// Code 2: onClick calls this only once djxh and rylx are both non-empty.
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/sendYzmOfCor.do?djxh="+djxh+"&sflx_dm="+rylx, "2");
	}
	/** 验证码校验 **/
	private void yzmjy() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetSessionLoader loader = new GetSessionLoader(handler, httpClient);
		// sjhm is sent empty here; the phone number is only learned from this request's reply
		// (code 3).
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/validateSms.do?sjhm=&djxh="+djxh+"&sflx_dm="+rylx+"&user_type=00&phoneYzm="+_dxyzm.getText().toString(), "3");
	}
	/** 获取实名认证信息 **/
	private void getSmrz() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetSessionLoader loader = new GetSessionLoader(handler, httpClient);
		// Code 4: the returnUrl carries a custom app scheme, and onNewIntent is where this
		// activity then queries the certification result.
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/getUserInfo.do?user_name="+_qysh.getText().toString()+"&phoneYzm="+_dxyzm.getText().toString()+"&djxh="+djxh+"&sjhm="+sjhm+"&sflx_dm="+rylx+"&user_type=00&returnUrl=zjgsappqywjmmschme://ydbs:80", "4");
	}
	/** 查询实名认证结果 **/
	private void cxsmrzJg() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		// Plain GetLoader without the shared client; it uses the bizNo stored by the code 4
		// branch.
		GetLoader loader = new GetLoader(handler);
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/validateSmrz.do?bizNo="+bizNo, "9");

	}
	/** 修改密码 **/
	private void xgmm() {
		// Sends the reset as a JSON body (reply code 7), including bizNo and sflx_dm from the
		// certification path. put with these fixed string keys and string values does not hit the
		// JSONException cases (null key, non-finite number).
		String url = "https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/zww/resetPwd2Cloud.do";
		JSONObject json = new JSONObject();
		try {
			json.put("djxh", djxh);
			json.put("user_id", user_id);
			json.put("czlx_dm", "");
			json.put("sjhm", sjhm);
			json.put("xgr", xming);
			json.put("dlmm_new", _xmm.getText().toString());
			json.put("phoneYzm", _dxyzm.getText().toString());
			json.put("user_name", _qysh.getText().toString());
			json.put("sflx_dm", rylx);
			json.put("bizNo", bizNo);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		AsyncSessionLoader loader = new AsyncSessionLoader(handler, httpClient);
		loader.execute(url,json.toString(), "7");

	}
	/** 修改密码（不含实名认证信息） **/
	private void xgmmNew() {
		// Variant used by step 3. It omits bizNo and sflx_dm, adds user_type "00", and its reply
		// is also handled as code 7.
		String url = "https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/zww/resetPwd2Cloud.do";
		JSONObject json = new JSONObject();
		try {
			json.put("czlx_dm", "");
			json.put("djxh", djxh);
			json.put("dlmm_new", _xmm.getText().toString());
			json.put("phoneYzm", _dxyzm.getText().toString());
			json.put("sjhm", sjhm);
			json.put("user_id", user_id);
			json.put("user_name", _qysh.getText().toString());
			json.put("user_type", "00");
			json.put("xgr", xming);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		AsyncSessionLoader loader = new AsyncSessionLoader(handler, httpClient);
		loader.execute(url,json.toString(), "7");


	}
	/** 调用支付宝 **/
	private void smrz(){
		// If something resolves the alipays scheme, certifyUrl is URL-encoded into the url
		// parameter of an alipays link and opened. Otherwise the user is offered the download page
		// in a browser.
		if(hasApplication() == true){
			Intent action = new Intent("android.intent.action.VIEW");
			String certifyUrl_new = URLEncoder.encode(certifyUrl);
			action.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url="+ certifyUrl_new));
			startActivity(action);
		}else{
			new AlertDialog.Builder(this)
					.setMessage("是否下载并安装支付宝完成认证?")
					.setPositiveButton("好的", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent action = new Intent("android.intent.action.VIEW");
							action.setData(Uri.parse("https://m.alipay.com"));
							startActivity(action);
						}
					}).setNegativeButton("算了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}

	/** 判断支付宝是否安装 **/
	private boolean hasApplication() {
		PackageManager manager = getPackageManager();
		Intent action = new Intent(Intent.ACTION_VIEW);
		action.setData(Uri.parse("alipays://"));
		List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks in each case run in order and stop at the first failure with a toast, so a
		// request is only sent once all its inputs are present.
		case R.id.left:
			finish();
			break;
		case R.id.dxjsr:
			if(TextUtils.isEmpty(_qysh.getText().toString())){
				showToast("请输入企业税号！");
			} else {
				getQyryxx();
			}
			break;
		case R.id.img_tpyzm:
			tpyzm();
			break;
		case R.id.hqyzm:
			if(TextUtils.isEmpty(_qysh.getText().toString())){
				showToast("请输入企业税号！");
			} else {
				if(TextUtils.isEmpty(djxh)||TextUtils.isEmpty(rylx)){
					showToast("请先选择短信接收人！");
				} else {
					sendYzm();
				}
			}
			break;
		case R.id.btn_step1:
			// Util.isFastClick gates the three step buttons so rapid repeat taps do not start
			// duplicate requests.
			if (!Util.isFastClick()) {
				if(TextUtils.isEmpty(_qysh.getText().toString())){
					showToast("请输入企业税号！");
				} else {
					if(TextUtils.isEmpty(_tpyzm.getText().toString())){
						showToast("请输入验证码！");
					} else {
						yztp();
					}
				}
			}
			break;
		case R.id.btn_step2:
			if (!Util.isFastClick()) {
				if(TextUtils.isEmpty(djxh)||TextUtils.isEmpty(rylx)){
					showToast("请先选择短信接收人！");
				} else {
					// bizId is only set by a successful send-code reply, so a code must have been
					// requested first.
					if(TextUtils.isEmpty(bizId)){
						showToast("请先获取验证码！");
					} else {
						yzmjy();
					}
				}
			}
			break;
		case R.id.btn_step3:
			if (!Util.isFastClick()) {
				if(TextUtils.isEmpty(_xmm.getText().toString())){
					showToast("请输入新密码！");
				} else {
					if(TextUtils.isEmpty(_qrxmm.getText().toString())){
						showToast("请确认新密码！");
					} else {
						// The new password is sent only when both fields match exactly; xgmmNew
						// reads it from _xmm.
						if(_xmm.getText().toString().equals(_qrxmm.getText().toString())){
							xgmmNew();
						} else {
							showToast("请确认密码保持一致！");
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies are processed only when arg1 is 1. The branches are separate ifs, but each
		// message has a single what, so at most one runs.
		if (msg.arg1 == 1) {
			if (msg.what == 1) {// 获取短信接收人
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(str);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						JSONObject json1 = json.optJSONObject("resultObj");
						// The fixed two-entry array matches the which values 0 and 1 handled in
						// the listener below.
						bsrymcs = new String[2];
						bsrymcs[0] = json1.optString("CWFZRXM") + " "+json1.optString("CWFZRYDDH")+" 财务负责人";
						bsrymcs[1] = json1.optString("FDDBRXM") + " "+json1.optString("FDDBRYDDH")+" 法定代表人";
						// djxh is stored as soon as the list arrives, before any entry is chosen;
						// rylx stays unset until a selection.
						djxh = json1.optString("DJXH");

						if (btnMenu == null) {
							btnMenu = new UIDialog(this);
						}
						btnMenu.reset();
						btnMenu.setTitle("办税人员选择");
						btnMenu.list(bsrymcs, new OnSelectedListener() {
							@Override
							public void onSelected(int which, Object obj) {
								btnMenu.dismiss();
								if(which==0){
									_dxjsr.setText(json1.optString("CWFZRXM"));
									_sjhm.setText(json1.optString("CWFZRYDDH"));
									rylx = "CWFZR";
								} else if(which==1){
									_dxjsr.setText(json1.optString("FDDBRXM"));
									_sjhm.setText(json1.optString("FDDBRYDDH"));
									rylx = "FR";
								}

							}
						}, true);
						btnMenu.show();

					} else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 2) {// 发送验证码
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(str);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						showToast("短信发送成功，请注意查收！");
						String resultMsg = json.optString("resultMsg");
						try{
							// The code is expected after the first comma, e.g. "ok,abc123" gives
							// bizId "abc123". With no comma the index fails, the exception is
							// caught, and bizId keeps its old value.
							String[] msgs = resultMsg.split(",");
							bizId = msgs[1];
						} catch(Exception e){
							e.printStackTrace();
						}

					} else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 3){//验证码校验
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(str);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						// resultObj is stored as the phone number; success here is what reveals
						// step 3.
						String resultObj = json.optString("resultObj");
						sjhm = resultObj;
						ll_step2.setVisibility(View.GONE);
						ll_step3.setVisibility(View.VISIBLE);
					} else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 4) {//获取实名认证信息
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(str);
					// This reply is read without a resultCode check. Empty bizNo or certifyUrl is
					// treated as failure and the "error" field is shown.
					xming = json.optString("XMING");
					sfzjhm = json.optString("SFZJHM");
					bizNo = json.optString("bizNo");
					certifyUrl = json.optString("certifyUrl");
					if(TextUtils.isEmpty(bizNo)||TextUtils.isEmpty(certifyUrl)){
						showToast(json.optString("error"));
					} else {
						smrz();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 5) {//验证图片验证码
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(str);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						// USER_ID from resultObj is needed for the password reset in step 3.
						String resultObj = json.optJSONObject("resultObj").optString("USER_ID");
						user_id = resultObj;
						ll_step1.setVisibility(View.GONE);
						ll_step2.setVisibility(View.VISIBLE);
					} else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 6) {// 获取图片验证码
				mProgress.dismiss();

				// An empty reply string marks a failed fetch; otherwise the image is taken from
				// the loader field.
				if (TextUtils.isEmpty(msg.obj.toString())) {
					showToast("连接服务器失败！");

				} else {
					Bitmap bm = loader.getBitmap();

					int width = bm.getWidth();
					int height = bm.getHeight();

					Matrix matrix = new Matrix();
					// The bitmap is scaled 2x on both axes with filtering, e.g. 80x30 becomes
					// 160x60.
					matrix.postScale(2f, 2f);
					Bitmap bmp = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
					_img_tpyzm.setImageBitmap(bmp);


				}
			}
			if (msg.what == 7) {//修改密码
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(str);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						showToast("修改成功！");
						finish();
					} else {
						showToast(json.optString("resultMsg"));
						// A failed reset reloads the captcha via tpyzm.
						tpyzm();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 9) {// 查询实名认证结果
				mProgress.dismiss();
				String str = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(str);
					String passed = json.optString("passed");
					// passed is compared as the string "true". A pass moves from step 2 to step 3,
					// the same as a successful SMS check.
					if (passed.equals("true")) {
						ll_step2.setVisibility(View.GONE);
						ll_step3.setVisibility(View.VISIBLE);
					} else {
						showToast("未通过人脸识别！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if (msg.what == 99) {// 获取dzswj
				mProgress.dismiss();
				String str = msg.obj.toString();
				// The getUser reply is not inspected; it only triggers the first captcha load.
				tpyzm();
			}
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this new intent. The result is then queried whatever
		// data the intent carries.
		setIntent(intent);
		Uri uri = intent.getData();
		cxsmrzJg();
	}

}
