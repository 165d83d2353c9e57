/*
 * Shows the signed-in user's name, phone and ID number. It first requests a ticket for the query
 * service, then calls that service with the ticket and picks the entry whose XM equals
 * MyApplication.xingm. Both replies arrive through handleMessage, and the ticket field bridges the
 * first reply to getYhxx, which must not run before the ticket is set.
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

public class YhxxActivity extends BaseActivity implements Callback {
	private ImageView _back;
	private Button _right;
	private TextView _yhm, _sfzh, _sjhm, _title;
	private Handler handler;
	private String ticket;
	private UIDialog btnMenu;
	private ProgressDisplayer mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, since window features cannot be requested
		// once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yhxx);
		mProgress = new ProgressDisplayer(this);
		initView();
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

		_yhm = (TextView) findViewById(R.id.yhm);
		_sjhm = (TextView) findViewById(R.id.sjhm);
		_sfzh = (TextView) findViewById(R.id.sfzh);

	}

	private void getTicket(String service) {
		mProgress.progress("请稍等...", true);
		// Each request gets its own Handler bound to the UI thread with this activity as callback,
		// so loader replies can safely touch the views.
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
		// Messages with arg1 other than 1 are ignored. what 1 is handled as the ticket reply and
		// what 2 as the query reply.
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				mProgress.dismiss();
				String json = msg.obj.toString();
				try {
					JSONObject jb = new JSONObject(json);
					if (jb.optString("resultCode").equals("000000")) {
						String obj = jb.optString("resultObj");
						// Splitting on a literal question mark keeps only the second piece;
						// "page?t=1" gives "t=1", which is then appended after the query address's
						// own question mark.
						ticket = obj.split("[?]")[1];
						getYhxx();
					} else {
						// A non-matching result code only shows the message. The screen stays open
						// and no query is sent.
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
						// All matching entries write to the three views in turn, so the last match
						// is what remains shown.
						for (int i = 0; i < jbarr.length(); i++) {
							if (jbarr.optJSONObject(i).optString("XM")
									.equals(MyApplication.xingm)) {
								_yhm.setText((jbarr.optJSONObject(i)
										.optString("XM")));
								_sjhm.setText((jbarr.optJSONObject(i)
										.optString("LXDH")));
								_sfzh.setText((jbarr.optJSONObject(i)
										.optString("SFZJHM")));
							}
						}
					} else {
						showToast(jb.optString("resultMsg"));
						// A failed query closes the screen after the toast, while a parse error
						// closes it silently.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
				}

			}
		}
		return false;
	}

}
