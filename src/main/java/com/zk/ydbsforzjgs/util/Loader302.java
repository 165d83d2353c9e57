/*
 * A fresh client is created for every task, so the session lasts only for these two requests. The
 * GET to the URL built by Util.addTicket is sent and its body discarded, and then the POST to the
 * plain URL goes out on the same client and its reply is sent to the Handler. Any failure in
 * either step is reported as an empty string.
 */
package com.zk.ydbsforzjgs.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 先带 ticket 访问服务（随 302 跳转建立会话），再在该会话内 POST：参数 url, 请求体(JSON), what, ticket
 */
public class Loader302 extends AsyncTask<String, String, String> {

	private Handler handler;
	private int what = 0;

	public Loader302(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		// Four arguments are required: URL, body, a numeric what code and a ticket.
		what = Integer.parseInt(params[2]);
		try {
			HttpClient client = MyHttpClient.getNewHttpClient();
			// consumeContent releases the connection before the same client sends the POST.
			client.execute(new HttpGet(HttpConnection.url(Util.addTicket(params[0], params[3])))).getEntity().consumeContent();
			HttpPost post = new HttpPost(HttpConnection.url(params[0]));
			StringEntity entity = new StringEntity(params[1], "UTF-8");
			entity.setContentType("application/json;charset=UTF-8");
			post.setEntity(entity);
			return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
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
