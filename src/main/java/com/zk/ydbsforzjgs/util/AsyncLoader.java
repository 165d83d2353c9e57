/*
 * Posts a JSON body through HttpConnection off the main thread and hands the reply to the Handler
 * as a Message with the caller's what code and arg1 1. Any failure arrives as an empty string.
 */
package com.zk.ydbsforzjgs.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

/**
 * POST 请求：参数 url, 请求体(JSON), what
 */
public class AsyncLoader extends AsyncTask<String, String, String> {

	private Handler handler;
	private int what = 0;

	public AsyncLoader(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		// The third argument must be numeric; it is parsed outside the try.
		what = Integer.parseInt(params[2]);
		try {
			return HttpConnection.post(params[0], params[1]);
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
