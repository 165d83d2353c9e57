/*
 * GET on a shared Apache HttpClient that reports through a Handler like the other loaders. When
 * the type is pic, set before execute, the body is decoded into a Bitmap kept on the task, and the
 * message carries only the marker pic, or an empty string if decoding failed. The caller then
 * reads the image with getBitmap once the message arrives. Any other type sends the body back as
 * UTF-8 text.
 */
package com.zk.ydbsforzjgs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 会话内 GET 请求：参数 url, what。type 为 "pic" 时返回图片（getBitmap）。
 */
public class GetSessionLoader extends AsyncTask<String, String, String> {

	private Handler handler;
	private HttpClient httpClient;
	private int what = 0;
	private String type = "";
	private Bitmap bitmap;

	public GetSessionLoader(Handler handler, HttpClient httpClient) {
		this.handler = handler;
		this.httpClient = httpClient;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	protected String doInBackground(String... params) {
		what = Integer.parseInt(params[1]);
		try {
			// The whole entity is read into memory, which also frees the connection for the shared
			// client's next request.
			byte[] body = EntityUtils.toByteArray(httpClient.execute(new HttpGet(HttpConnection.url(params[0]))).getEntity());
			if ("pic".equals(type)) {
				bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
				return bitmap == null ? "" : "pic";
			}
			return new String(body, "UTF-8");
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
