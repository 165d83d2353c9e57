package com.zk.ydbsforzjgs.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 会话内 REST 请求：参数 url, what
 */
public class RestSessionLoader extends AsyncTask<String, String, String> {

	private Handler handler;
	private HttpClient httpClient;
	private int what = 0;

	public RestSessionLoader(Handler handler, HttpClient httpClient) {
		this.handler = handler;
		this.httpClient = httpClient;
	}

	@Override
	protected String doInBackground(String... params) {
		what = Integer.parseInt(params[1]);
		try {
			return EntityUtils.toString(httpClient.execute(new HttpGet(HttpConnection.url(params[0]))).getEntity(), "UTF-8");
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
