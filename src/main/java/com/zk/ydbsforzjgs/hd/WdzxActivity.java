/*
 * Runs a two-step request chain. getTicket asks the portal for a ticket; handleMessage cuts the
 * ticket out of that reply and calls getWdzx, which posts the query with it; the second reply
 * fills the list. Both replies go to the same handleMessage and are told apart by msg.what, 1 and
 * then 2. sysid and ticket are the state carried between the steps.
 */
package com.zk.ydbsforzjgs.hd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.util.LoginLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的建议 / 我的咨询（extra "title"）：列出用户在 FwtsActivity 写过、由 saveNszx.do 存入账户的信件。
 */
public class WdzxActivity extends BaseActivity implements Handler.Callback {
	private ListView _list;
	private TextView _null;
	private Handler handler;
	private ProgressDisplayer mProgress;
	private String sysid, ticket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wdzx);
		mProgress = new ProgressDisplayer(this);
		String title = getIntent().getStringExtra("title");
		// Only the exact title "我的咨询" gives sysid "7"; any other title gives "8".
		sysid = title.equals("我的咨询") ? "7" : "8";
		((TextView) findViewById(R.id.title)).setText(title);
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		_list = (ListView) findViewById(R.id.list);
		_null = (TextView) findViewById(R.id.isnull);
		getTicket();
	}

	private void getTicket() {
		mProgress.progress("请稍等...", true);
		// A new Handler is made for each request, with this activity as its callback.
		handler = new Handler((Handler.Callback) this);
		new RestLoader(handler).execute("https://login.portal.example/zjgfdzswj/Login/encodelogin.do?userName=" + MyApplication.sjh
				+ "&service=https://login.portal.example/zjgfdzswj/nszx/queryNszx.do", "1");
	}

	private void getWdzx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler((Handler.Callback) this);
		// The body carries sysid from onCreate and MyApplication.userid; Util.getZydXml wraps it
		// with the service address and the ticket.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sysid", sysid);
			jsonObj.put("nszx_user_id", MyApplication.userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new LoginLoader(handler).execute("https://login.portal.example/zjgfdzswj/app/appdo.do",
				Util.getZydXml(jsonObj.toString(), "https://login.portal.example/zjgfdzswj/nszx/queryNszx.do", ticket), "2");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages with arg1 1 are handled; the progress dialog is dismissed before the reply
		// is checked.
		if (msg.arg1 == 1) {
			mProgress.dismiss();
			try {
				JSONObject jObject = new JSONObject(msg.obj.toString());
				// Any resultCode other than "000000" shows resultMsg, and the chain stops there.
				if (!jObject.optString("resultCode").equals("000000")) {
					showToast(jObject.optString("resultMsg"));
				} else if (msg.what == 1) {
					// Takes the text after the first "=" in the part after "?", so "a?t=XYZ" gives
					// "XYZ"; resultObj must contain both characters.
					ticket = jObject.optString("resultObj").split("[?]")[1].split("=")[1];
					getWdzx();
				} else if (msg.what == 2) {
					JSONArray array = jObject.optJSONArray("resultObj");
					List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
					// If resultObj is not an array, data stays empty, which shows the isnull view
					// and an empty list.
					for (int i = 0; array != null && i < array.length(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", array.optJSONObject(i).optString("title"));
						// The second line reads, for example, "信件编号：N  查询码：Q".
						map.put("no", "信件编号：" + array.optJSONObject(i).optString("transactno") + "  查询码："
								+ array.optJSONObject(i).optString("querycode"));
						data.add(map);
					}
					_null.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
					_list.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
							new String[] { "title", "no" }, new int[] { android.R.id.text1, android.R.id.text2 }));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON in either reply shows the connection failure toast.
				showToast("连接服务器失败！");
			}
		}
		// Returning false lets the Handler's own handleMessage run as well; the base Handler does
		// nothing with it.
		return false;
	}
}
