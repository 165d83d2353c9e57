/*
 * Loads contact details in two chained requests. getTicket asks a login endpoint for a ticket
 * bound to the query service, and handleMessage pulls the ticket out of that reply and calls
 * getYhxx. The second reply fills five text views from the entry whose XM equals
 * MyApplication.xingm. The ticket field carries state between the two replies, and both replies
 * come back through the same Handler callback, so getYhxx only makes sense once a ticket has been
 * stored.
 */
package com.zk.ydbsforzjgs.wo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YhglQyxxActivity extends BaseActivity implements Callback {
	private ImageView _back;
	private Button _right;
	private TextView _title, _qysh, _qymc, _qysf, _dz, _sfsq;
	private Handler handler;
	private String ticket;
	private UIDialog btnMenu;
	private ProgressDisplayer mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yhgl_qyxx);
		mProgress = new ProgressDisplayer(this);
		initView();
		// The service argument is the same query address that getYhxx later requests, so the
		// ticket obtained is for that address.
		getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjdjrd/lxrxx/query.do");
	}

	private void initView() {
		_back = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		_title = (TextView) findViewById(R.id.title);
		_title.setText("用户信息");

		_qysh = (TextView) findViewById(R.id.qysh);
		_qymc = (TextView) findViewById(R.id.qymc);// 负责人电话
		_qysf = (TextView) findViewById(R.id.qysf);// 负责人身份证
		_dz = (TextView) findViewById(R.id.dz);
		_sfsq = (TextView) findViewById(R.id.sfsq);

	}

	private void getTicket(String service) {
		mProgress.progress("请稍等...", true);
		// A fresh Handler, created on the UI thread with this activity as its callback, is made
		// for each request. Replies from either loader therefore land in handleMessage, where the
		// views can be updated.
		handler = new Handler(this);
		RestLoader rl = new RestLoader(handler);
		rl.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="
				+ MyApplication.share.sjh + "&service=" + service, "1");
	}

	private void getYhxx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetLoader rl = new GetLoader(handler);
		rl.execute(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjdjrd/lxrxx/query.do?"
						+ ticket, "2");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages whose arg1 is 1 are processed. The what value then separates the ticket
		// reply (1) from the query reply (2).
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				mProgress.dismiss();
				String json = msg.obj.toString();
				try {
					JSONObject jb = new JSONObject(json);
					if (jb.optString("resultCode").equals("000000")) {
						String obj = jb.optString("resultObj");
						// The ticket is the text between the first and second question mark of
						// resultObj; for example "path?abc" yields "abc" and "a?b?c" yields "b".
						ticket = obj.split("[?]")[1];
						getYhxx();
					} else {
						// When resultCode does not match, the message is shown and no query
						// follows, so the screen stays open with empty fields.
						showToast(jb.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据解析失败");
				}
			}
			if (msg.what == 2) {
				mProgress.dismiss();
				String json = msg.obj.toString();
				try {
					JSONObject jb = new JSONObject(json);
					if (jb.optString("resultCode").equals("000000")) {
						JSONArray jbarr = jb.optJSONArray("resultObj");
						// Every entry whose XM equals MyApplication.xingm writes to the views.
						// With duplicate matches the last one wins, and with no match the views
						// keep their layout text.
						for (int i = 0; i < jbarr.length(); i++) {
							if (jbarr.optJSONObject(i).optString("XM")
									.equals(MyApplication.xingm)) {
								_qysh.setText((jbarr.optJSONObject(i)
										.optString("XM")));
								_qymc.setText((jbarr.optJSONObject(i)
										.optString("LXDH")));
								_qysf.setText((jbarr.optJSONObject(i)
										.optString("SFZJHM")));
								_dz.setText((jbarr.optJSONObject(i)
										.optString("DZ")));
								// Only the exact value "Y" shows 是; any other value, including an
								// empty string for a missing field, shows 否.
								if (jbarr.optJSONObject(i).optString("YXBZ")
										.equals("Y")) {
									_sfsq.setText("是");
								} else {
									_sfsq.setText("否");
								}
							}
						}
					} else {
						showToast(jb.optString("resultMsg"));
						// Unlike a failed ticket request, a failed query closes the screen; a
						// parse error also closes it, but without a toast.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
				}

			}
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}

}
