/*
 * Runs a real-name identity check before opening a web page, then opens WebActivity with the
 * incoming title, bz and ticket-stamped url. onCreate starts the tpass SDK picture verification as
 * soon as the app token arrives. An SMS-code path and a path through an external app are also
 * wired in. Every network call goes through a loader that reports back to handleMessage, which
 * picks a branch by msg.what. A successful check sets the shared isSmrz flag and persists it. The
 * consent flow chains three requests in order (15, then 16, then 17), and the 17 request needs the
 * model built from the 16 reply.
 */
package com.zk.ydbsforzjgs.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.model.GrxxbhbbModel;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.LoginLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;

import gov.chinatax.tpass.depend.core.Callback;
import gov.chinatax.tpass.depend.core.CredibleAuthSDK;
import gov.chinatax.tpass.depend.core.DependResult;
import gov.chinatax.tpass.depend.entity.requestentity.VerifyWithPictureRequestParam;
import gov.chinatax.tpass.depend.entity.resultentity.VerifyWithPictureResult;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and Handler callback, so every loader reply and every button
 * tap lands in this instance.
 */
public class YzmrzNewActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
	private ImageView _back;
	private TextView _title;
	private Button _hqyzm, _sure;
	private LinearLayout ll;
	private TextView _sjhm, _dxyz;

	private ProgressDisplayer mProgress;
	/**
	 * Copied from the launching Intent in onCreate and forwarded unchanged to WebActivity after a
	 * pass; ticket is also split on '=' to build the consent requests.
	 */
	private String title, bz, url, ticket;

	/**
	 * A single client is reused for the SMS send and check calls, so both go through the same
	 * client object.
	 */
	private HttpClient httpClient = MyHttpClient.getNewHttpClient();
	/**
	 * Replaced by a fresh Handler(this) before every request; each is created on the calling
	 * thread, normally the UI thread, so replies can touch views.
	 */
	private Handler handler;

	/**
	 * Set from the reply to request 5 and read by cxsmrzJg; if no reply has arrived, string
	 * concatenation puts the text "null" into the query.
	 */
	private String bizNO;

	private String certifyUrl;

	/**
	 * Filled only by the msg.what == 16 branch; saveGrxxbh reads it, so it must run after that
	 * branch.
	 */
	private GrxxbhbbModel grxxbhbb;

	/**
	 * Kept so onDestroy can cancel a running countdown.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yzmrz);

		mProgress = new ProgressDisplayer(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		bz = intent.getStringExtra("bz");
		url = intent.getStringExtra("url");
		ticket = intent.getStringExtra("ticket");
		initView();
		_title.setText("实名认证");

		// The lambda runs once an app token is available, and only then is the SDK called, because
		// the request needs getAppToken() to be filled.
		TokenUtil.getInstance().setAppTokenCBack(s -> {
			VerifyWithPictureRequestParam param1 = new VerifyWithPictureRequestParam();
			param1.appToken = TokenUtil.getInstance().getAppToken();
			param1.fullName = MyApplication.xingm;
			// Fixed codes sent with the identity fields; saveGrxxbh sends the same pair as
			// gjhdq_dm and sfzjlx_dm.
			param1.nationality = "156";
			param1.idCardType = "201";
			param1.idCard = MyApplication.sfz;
			CredibleAuthSDK.getInstance().verifyWithPictureRequest(this, param1,
					new Callback<VerifyWithPictureResult>() {
						@Override
						public void onResponse(
								DependResult<VerifyWithPictureResult> result) {
							// Code 0 is the only success; it marks the user verified and opens the
							// target page with the ticket added to the url.
							if (result.code == 0) {
								updateSmrz();
								Intent intent1 = new Intent();
								intent1.setClass(YzmrzNewActivity.this,WebActivity.class);
								intent1.putExtra("title", title);
								intent1.putExtra("url",Util.addTicket(url, ticket));
								intent1.putExtra("bz", bz);
								startActivity(intent1);
							}else {
								showToast(result.msg);
							}
							// Runs on both success and failure, so this screen never stays open
							// after the SDK answers.
							YzmrzNewActivity.this.finish();
						}
					});
		}).requestAppToken();
	}

	/**
	 * The title set here is overwritten in onCreate right after this returns. The code-input area
	 * ll starts hidden.
	 */
	private void initView() {
		_back = findViewById(R.id.left);
		_back.setOnClickListener(this);
		_title = (TextView) findViewById(androidx.loader.R.id.title);
		_title.setText("短信验证");
		_sure = findViewById(R.id.sure);
		_sure.setOnClickListener(this);
		ll = findViewById(R.id.ll);
		ll.setVisibility(View.GONE);
		_sjhm = findViewById(R.id.sjhm);
		// A zhlx of "q" shows bsrySjhm; any other value shows sjh. getZfbUrl picks the phone
		// number by the same rule.
		if (MyApplication.zhlx.equals("q")) {
			_sjhm.setText(MyApplication.bsrySjhm);
		} else {
			_sjhm.setText(MyApplication.sjh);
		}
		_dxyz = findViewById(R.id.dxyz);
		_hqyzm = findViewById(R.id.hqyzm);
		_hqyzm.setOnClickListener(this);

	}

	/**
	 * Starts the resend countdown before the request, so the button is locked even if sending
	 * fails. The number is read from the displayed phone text, not from MyApplication.
	 */
	private void getYzm() {
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long l) {
				// Each tick shows whole seconds by integer division, e.g. 42500 ms left gives
				// "已发送(42)". onFinish re-enables the button after 60 s.
				_hqyzm.setEnabled(false);
				_hqyzm.setText("已发送(" + l / 1000 + ")");
			}

			@Override
			public void onFinish() {
				_hqyzm.setEnabled(true);
				_hqyzm.setText("获取验证码");
			}
		}.start();
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new GetSessionLoader(handler, httpClient)
				.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/sendYzm.do?mobile_num=" + _sjhm.getText().toString(),
						"1");
	}

	/**
	 * Sends the typed code and the displayed number in the query string without encoding. The "2"
	 * tag pairs with the msg.what == 2 branch.
	 */
	private void checkYzm() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new GetSessionLoader(handler, httpClient)
				.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/validatePhone.do?yzm="
						+ _dxyz.getText().toString() + "&sjhm="
						+ _sjhm.getText().toString(), "2");
	}

	/**
	 * Asks whether a consent record already exists for this identity (qrlx QDZT). An empty result
	 * makes branch 15 open the consent dialog.
	 */
	private void getGrxxbh() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sfzjhm", MyApplication.sfz);
			jsonObject.put("xm", MyApplication.xingm);
			jsonObject.put("xy_dm", "02");
			jsonObject.put("qrlx", "QDZT");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The last argument to getZydXml is the text between the first and second '=' of ticket,
		// e.g. "t=abc" gives "abc".
		new LoginLoader(handler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",
						Util.getZydXml(
								jsonObject.toString(),
								"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/smrz/queryxyxx.do",
								ticket.split("=")[1]), "15");
	}

	/**
	 * Fetches the current version of the consent document (qrlx XYBB). It runs only after the user
	 * taps agree, and its reply builds grxxbhbb.
	 */
	private void getGrxxbhbb() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("xy_dm", "02");
			jsonObject.put("qrlx", "XYBB");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new LoginLoader(handler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",
						Util.getZydXml(
								jsonObject.toString(),
								"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/smrz/queryxyxx.do",
								ticket.split("=")[1]), "16");
	}

	/**
	 * Saves the user's agreement, copying uuid, code, version and region from the record fetched
	 * by request 16. If grxxbhbb is still null here, the getters throw.
	 */
	private void saveGrxxbh() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("qd_uuid", "");
			jsonObject.put("kxsf_id", "");
			jsonObject.put("xm", MyApplication.xingm);
			jsonObject.put("gjhdq_dm", "156");
			jsonObject.put("sfzjlx_dm", "201");
			jsonObject.put("sfzjhm", MyApplication.sfz);
			jsonObject.put("xy_uuid", grxxbhbb.getXy_uuid());
			jsonObject.put("xy_dm", grxxbhbb.getXy_dm());
			jsonObject.put("xybb", grxxbhbb.getXybb());
			jsonObject.put("xy_qdsj", "");
			jsonObject.put("sjgsdq", grxxbhbb.getSjgsdq());
			jsonObject.put("lx", "05");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new LoginLoader(handler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",
						Util.getZydXml(
								jsonObject.toString(),
								"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/smrz/savexyqd.do",
								ticket.split("=")[1]), "17");
	}

	/**
	 * Opens certifyUrl, URL-encoded, in the app that answers the alipays scheme. If none is
	 * installed, it shows a dialog offering the download page and finishes at once.
	 */
	private void doVerify(String certifyUrl) {
		if (hasApplication()) {
			Intent action = new Intent(Intent.ACTION_VIEW);
			StringBuilder sb = new StringBuilder();
			sb.append("alipays://platformapi/startapp");
			sb.append("?appId=20000067");
			sb.append("&url="
					+ URLEncoder.encode(certifyUrl));
			action.setData(Uri.parse(sb.toString()));
			startActivity(action);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否下载并安装支付宝完成认证?").setPositiveButton("好的", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://m.alipay.com"));
					startActivity(intent);
				}
			}).setNegativeButton("算了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			finish();
		}
	}
	private boolean hasApplication() {
		PackageManager manager = getPackageManager();
		Intent action = new Intent(Intent.ACTION_VIEW);
		action.setData(Uri.parse("alipays://"));
		List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
		return list != null && list.size() > 0;
	}

	/**
	 * Requests a certify URL and biz number for the user. bz carries a custom-scheme address, and
	 * onNewIntent queries the result by bizNO. Reply branch 5 passes the URL to doVerify.
	 */
	private void getZfbUrl() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("xm", MyApplication.xingm);
			jsonobj.put("sfzhm", MyApplication.sfz);
			if (MyApplication.zhlx.equals("q")) {
				jsonobj.put("sjhm", MyApplication.bsrySjhm);
			} else {
				jsonobj.put("sjhm", MyApplication.sjh);
			}
			jsonobj.put("bz", "zjgsappschmeyzmrznew://ydbs:80");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new AsyncLoader(handler)
				.execute(
						"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/smrzMultiUrl.do",
						jsonobj.toString(), "5");
	}

	// 查询实名认证结果
	private void cxsmrzJg() {
		// Uses GetLoader, which takes no client, unlike the session calls for SMS send and check.
		// A passed result in branch 9 opens the target page.
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/validateSmrz.do?bizNo=" + bizNO, "9");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.sure:
			// An empty code is refused locally, so no request is sent.
			if (TextUtils.isEmpty(_dxyz.getText().toString())) {
				showToast("请输入验证码！");
				return;
			}
			checkYzm();
			break;
		case R.id.hqyzm:// 获取短信验证码
			getYzm();
			break;

		default:
			break;
		}
	}

	/**
	 * Only messages with arg1 == 1 are handled, and everything else is ignored silently. Each
	 * branch dismisses the progress first, then parses msg.obj as JSON. A parse failure shows a
	 * connection-failure toast.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				String result = msg.obj.toString();
				mProgress.dismiss();
				try {
					JSONObject jsonobj = new JSONObject(result);
					// "000000" in resultCode is the success value checked by every branch that
					// reads resultCode.
					if (jsonobj.optString("resultCode").equals("000000")) {
						showToast("短信已发送！");
					} else {
						showToast(jsonobj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}

			if (msg.what == 2) {// 短信验证码校验
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.optString("resultCode").equals("000000")) {
						// The flag is stored before the page opens, so a later launch can see the
						// user as verified.
						updateSmrz();
						Intent intent = new Intent();
						intent.setClass(YzmrzNewActivity.this,
								WebActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("url",
								Util.addTicket(url, ticket));
						intent.putExtra("bz", bz);
						startActivity(intent);
						finish();
					} else {
						showToast(jsonobj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}

			if (msg.what == 5) {// 获取认证地址
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject jsonobj = new JSONObject(result);
					// optString returns "" for missing keys, so a reply without certifyUrl still
					// reaches doVerify with an empty URL.
					bizNO = jsonobj.optString("bizNo");
					doVerify(jsonobj.optString("certifyUrl"));
				} catch (JSONException e) {
					finish();
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}

			if (msg.what == 9) {// 实名认证结果
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject jsonobj = new JSONObject(result);
					// passed is compared as the text "true", so a missing key counts as a failure.
					// This screen closes on every outcome.
					if (jsonobj.optString("passed").equals("true")) {
						updateSmrz();
						finish();
						Intent intent = new Intent();
						intent.setClass(YzmrzNewActivity.this,
								WebActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("url",
								Util.addTicket(url, ticket));
						intent.putExtra("bz", bz);
						startActivity(intent);
					} else {
						finish();
						showToast("未通过人脸识别！");
					}
				} catch (JSONException e) {
					finish();
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}

			if (msg.what == 15) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.optString("resultCode").equals("000000")) {
						JSONArray jsonArray = jsonobj.optJSONArray("resultObj");
						// Only an empty or missing list opens the dialog; an existing record
						// leaves the screen as it is.
						if (jsonArray == null || jsonArray.length() == 0) {
							showGrxxbhDialog();
						}
					} else {
						showToast(jsonobj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 16) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.optString("resultCode").equals("000000")) {
						JSONArray jsonArray = jsonobj.optJSONArray("resultObj");
						if (jsonArray == null || jsonArray.length() == 0) {
							showToast("未查询到《个人信息保护告知同意书》");
						} else {
							// Only the first record is used; any further entries in the array are
							// ignored.
							grxxbhbb = new GrxxbhbbModel();
							grxxbhbb.setYxqz(jsonArray.optJSONObject(0).optString("YXQZ"));
							grxxbhbb.setXygs(jsonArray.optJSONObject(0).optString("XYGS"));
							grxxbhbb.setXy_dm(jsonArray.optJSONObject(0).optString("XY_DM"));
							grxxbhbb.setSjgsdq(jsonArray.optJSONObject(0).optString("SJGSDQ"));
							grxxbhbb.setLrrq(jsonArray.optJSONObject(0).optString("LRRQ"));
							grxxbhbb.setLrr_dm(jsonArray.optJSONObject(0).optString("LRR_DM"));
							grxxbhbb.setXgrq(jsonArray.optJSONObject(0).optString("XGRQ"));
							grxxbhbb.setSwjg_dm(jsonArray.optJSONObject(0).optString("SWJG_DM"));
							grxxbhbb.setXybb(jsonArray.optJSONObject(0).optString("XYBB"));
							grxxbhbb.setYxqq(jsonArray.optJSONObject(0).optString("YXQQ"));
							grxxbhbb.setSwjgmc(jsonArray.optJSONObject(0).optString("SWJGMC"));
							grxxbhbb.setXgr_dm(jsonArray.optJSONObject(0).optString("XGR_DM"));
							grxxbhbb.setXy_uuid(jsonArray.optJSONObject(0).optString("XY_UUID"));

							// Saving starts only after the model is built, which keeps the order
							// that saveGrxxbh needs.
							saveGrxxbh();
						}
					} else {
						showToast(jsonobj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 17) {
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject jsonobj = new JSONObject(result);
					// A successful save shows nothing; only a failure shows the server message.
					if (!jsonobj.optString("resultCode").equals("000000")) {
						showToast(jsonobj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
		}
		// Returning false lets the Handler's own handleMessage run too.
		return false;
	}

	/**
	 * 更新实名认证状态
	 */
	private void updateSmrz() {
		// The in-memory flag and the stored preference are set together. commit writes to disk
		// before returning.
		MyApplication.isSmrz = true;
		SharedPreferences sharedPreferences = getSharedPreferences(
				"ydbs_jbxx", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isSmrz", true);
		editor.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		intent.getData();

		// The incoming data is not used; the query relies only on the bizNO kept from the earlier
		// reply.
		cxsmrzJg();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled so its ticks stop touching the button after the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Agree dismisses the dialog and starts request 16. Disagree logs out through Util.exitLogin.
	 * The first text gets its link rerouted to in-app pages, and the second is hidden.
	 */
	private void showGrxxbhDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view_content = inflater.inflate(R.layout.dialog_sdqrs, null);
		dialog.setContentView(view_content);
		// A transparent background lets the layout's own shape show instead of the default dialog
		// frame.
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));
		Button ty = (Button) view_content.findViewById(R.id.ty);
		ty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getGrxxbhbb();
			}
		});
		Button bty = (Button) view_content.findViewById(R.id.bty);
		bty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Util.exitLogin(YzmrzNewActivity.this);
			}
		});
		final TextView content1 = (TextView) view_content.findViewById(R.id.content1);
		content1.setMovementMethod(LinkMovementMethod.getInstance());
		content1.setText(setTextLink(YzmrzNewActivity.this,"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;为了保护您的个人信息，我们根据现行法律法规及相关政策要求，制定<a href='https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/dzt/yhxz/rlsbfwxy.html'>《人脸识别服务协议》</a>（以下简称“协议”）并提醒您：\n" +
				"本协议适用于税务机关采集、使用、保存本人的脸部信息。\n" +
				"在身份认证前，请您务必仔细阅读并理解本协议全部内容。<br>"));
		TextView content2 = (TextView) view_content.findViewById(R.id.content2);
		content2.setVisibility(View.GONE);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The dialog takes three quarters of the display width, e.g. 1080 px gives 810 px.
		p.width = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
		dialog.getWindow().setAttributes(p);
		dialog.show();
	}

	/**
	 * Renders text as HTML and swaps each link for a span that opens the url in WebActivity under
	 * a fixed title. With no links, the rendered builder is returned as it is. Empty text, or a
	 * rendered result that is not a SpannableStringBuilder, returns the raw text with its tags
	 * unrendered.
	 */
	public SpannableStringBuilder setTextLink(Context context, String text) {
		if (!TextUtils.isEmpty(text)) {
			Spanned htmlTmp = Html.fromHtml(text);
			if (htmlTmp instanceof SpannableStringBuilder) {
				final SpannableStringBuilder ssb = (SpannableStringBuilder) htmlTmp;
				int len = ssb.length();
				Object[] urlArray = ssb.getSpans(0, len, URLSpan.class);
				if (urlArray == null || urlArray.length == 0) {
					return ssb;
				}
				// 将链接替换为在应用内网页中打开
				for (Object o : urlArray) {
					int strStart = ssb.getSpanStart(o);
					int strEnd = ssb.getSpanEnd(o);
					if (o instanceof URLSpan) {
						final String url = ((URLSpan) o).getURL();
						// The old span is removed before the new one covers the same range, so a
						// tap only runs the in-app handler. INCLUSIVE_EXCLUSIVE means text
						// inserted at the start joins the link but text at the end does not.
						ssb.removeSpan(o);
						ssb.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent();
								intent.setClass(YzmrzNewActivity.this, WebActivity.class);
								intent.putExtra("title", "国家税务总局浙江省税务局电子税务局用户协议");
								intent.putExtra("url", url);
								startActivity(intent);
							}
						}, strStart, strEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
				return ssb;
			}
		}
		return new SpannableStringBuilder(text);
	}
}
