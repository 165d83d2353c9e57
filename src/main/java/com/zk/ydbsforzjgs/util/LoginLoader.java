package com.zk.ydbsforzjgs.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

/**
 * 表单请求（appdo.do）：参数 url, 表单(Util.getZydXml), what
 */
public class LoginLoader extends AsyncTask<String, String, String> {

	private Handler handler;
	private int what = 0;

	public LoginLoader(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		what = Integer.parseInt(params[2]);
		try {
			return HttpConnection.post(params[0], params[1], "application/x-www-form-urlencoded;charset=UTF-8");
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
