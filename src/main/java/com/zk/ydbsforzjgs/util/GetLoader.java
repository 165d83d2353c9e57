/*
 * Runs a GET through HttpConnection off the main thread and gives the body text to the Handler,
 * with what taken from the second argument and arg1 1. A failure arrives as an empty string, the
 * same as an empty body.
 */
package com.zk.ydbsforzjgs.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

/**
 * GET 请求：参数 url, what
 */
public class GetLoader extends AsyncTask<String, String, String> {

	private Handler handler;
	private int what = 0;

	public GetLoader(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		what = Integer.parseInt(params[1]);
		try {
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
