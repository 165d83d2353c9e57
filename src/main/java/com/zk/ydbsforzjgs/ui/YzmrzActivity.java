/*
 * Runs a two-step SMS check. The get-code button asks the server to send a code to the number from
 * phone(), and the confirm button sends the typed code together with that number. Both requests go
 * through GetSessionLoader on one shared HttpClient. Both replies reach handleMessage, where
 * msg.what tells the steps apart: 1 for send, 2 for validate. Only resultCode 000000 counts as
 * success; a successful validation calls verified and then closes the screen.
 */
package com.zk.ydbsforzjgs.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 短信验证：未实名认证时先验证手机短信验证码，通过后记下实名认证标识，
 * 再打开发票申领 / 发票代开的菜单，或（title 为 web）回到网页
 */
public class YzmrzActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

	private TextView _sjhm;
	private EditText _dxyz;
	private String title;

	/**
	 * One client for the whole activity, so cookies from the send request go out again with the
	 * validation request.
	 */
	private HttpClient httpClient = MyHttpClient.getNewHttpClient();
	private Handler handler;
	private ProgressDisplayer mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yzmrz);
		mProgress = new ProgressDisplayer(this);
		title = getIntent().getStringExtra("title");
		findViewById(R.id.left).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("短信验证");
		_sjhm = (TextView) findViewById(R.id.sjhm);
		_sjhm.setText(phone());
		_dxyz = (EditText) findViewById(R.id.dxyz);
		findViewById(R.id.hqyzm).setOnClickListener(this);
		findViewById(R.id.sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.hqyzm:// 获取短信验证码
			// The number is read from the on-screen text that onCreate filled from phone().
			load("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/sendYzm.do?mobile_num=" + _sjhm.getText(), "1");
			break;
		case R.id.sure:
			// An empty code is rejected locally, with no request sent.
			if (TextUtils.isEmpty(_dxyz.getText().toString())) {
				showToast("请输入验证码！");
			} else {
				load("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/validatePhone.do?yzm=" + _dxyz.getText()
						+ "&sjhm=" + _sjhm.getText(), "2");
			}
			break;
		default:
			break;
		}
	}

	/** 接收短信验证码的手机号码 */
	protected String phone() {
		// Account type "q" uses bsrySjhm and every other type uses sjh; equals is called on zhlx,
		// so zhlx must be non-null.
		return MyApplication.zhlx.equals("q") ? MyApplication.bsrySjhm : MyApplication.sjh;
	}

	/** 验证通过：记下实名认证标识，打开发票菜单或回到网页 */
	protected void verified() {
		MyApplication.isSmrz = true;
		// The flag is kept both in memory and in the ydbs_jbxx preferences; commit writes it
		// synchronously before the next screen opens.
		SharedPreferences.Editor editor = getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE).edit();
		editor.putBoolean("isSmrz", true);
		editor.commit();
		// Only these two titles open the invoice menu; e.g. title 发票代开 gives the name 专票代开, url1
		// ending in page=zpdk and url2 ending in page=zpdkcx.
		if ("发票申领".equals(title) || "发票代开".equals(title)) {
			String name = "发票申领".equals(title) ? "发票申领" : "专票代开";
			String page = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page="
					+ ("发票申领".equals(title) ? "fpsl" : "zpdk");
			Intent intent = new Intent();
			intent.setClass(this, FpMenuActivity.class);
			intent.putExtra("title", name);
			intent.putExtra("title1", name);
			intent.putExtra("title2", name + "查询");
			intent.putExtra("url1", page);
			intent.putExtra("url2", page + "cx");
			startActivity(intent);
		} else {
			// Any other title only sets RESULT_OK; handleMessage then finishes, returning the
			// result to the caller.
			setResult(RESULT_OK);
		}
	}

	private void load(String url, String what) {
		mProgress.progress("请稍等...", true);
		// A fresh Handler on the main thread for each request receives the loader's reply.
		handler = new Handler(this);
		new GetSessionLoader(handler, httpClient).execute(url, what);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every loader reply carries arg1 1; any other message is left unhandled.
		if (msg.arg1 != 1) {
			return false;
		}
		mProgress.dismiss();
		try {
			// A failed request arrives as an empty string, which is not valid JSON, so network
			// errors end in the connection-failure toast.
			JSONObject jsonobj = new JSONObject(msg.obj.toString());
			if (!jsonobj.optString("resultCode").equals("000000")) {
				showToast(jsonobj.optString("resultMsg"));
			} else if (msg.what == 1) {
				showToast("短信已发送！");
			} else {
				verified();
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("服务器连接失败！");
		}
		return false;
	}
}
