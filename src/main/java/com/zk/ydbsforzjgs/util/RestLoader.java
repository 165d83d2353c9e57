package com.zk.ydbsforzjgs.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.Date;

import org.json.JSONObject;

/**
 * REST 请求：参数 url, what[, 密码]。带密码时以 POST 提交 RSA 加密后的密码。
 */
public class RestLoader extends AsyncTask<String, String, String> {

	private Handler handler;
	private int what = 0;

	public RestLoader(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		what = Integer.parseInt(params[1]);
		try {
			if (params.length > 2) {
				JSONObject pwd = new JSONObject();
				pwd.put("num", Util.getRandomString(15));
				pwd.put("username", params[2]);
				pwd.put("stamp", Util.getTimestamp(new Date()));
				JSONObject obj = new JSONObject();
				obj.put("password", RSANew.encryptByPublicKey(pwd.toString(), MyApplication.publickey));
				return HttpConnection.post(params[0], obj.toString());
			}
			return HttpConnection.get(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		handler.sendMessage(Message.obtain(handler, what, 1, 0, result));
	}
}
