/*
 * POST loader that runs on a caller-supplied Apache HttpClient, so cookies kept by that client
 * carry over between requests. The URL first passes through HttpConnection.url, and the body is
 * sent as UTF-8 JSON. The reply text goes to the Handler with arg1 1 and the caller's what code;
 * any exception sends an empty string instead.
 */
package com.zk.ydbsforzjgs.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 会话内 POST 请求：参数 url, 请求体(JSON), what
 */
public class AsyncSessionLoader extends AsyncTask<String, String, String> {

	private Handler handler;
	private HttpClient httpClient;
	private int what = 0;

	public AsyncSessionLoader(Handler handler, HttpClient httpClient) {
		this.handler = handler;
		this.httpClient = httpClient;
	}

	@Override
	protected String doInBackground(String... params) {
		what = Integer.parseInt(params[2]);
		try {
			HttpPost post = new HttpPost(HttpConnection.url(params[0]));
			StringEntity entity = new StringEntity(params[1], "UTF-8");
			entity.setContentType("application/json;charset=UTF-8");
			post.setEntity(entity);
			// Reading the entity to a string also consumes it, which frees the connection for the
			// client's next request.
			return EntityUtils.toString(httpClient.execute(post).getEntity(), "UTF-8");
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
