package com.zk.ydbsforzjgs.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

// 带会话（cookie）的 HttpClient，同一界面的请求共用一个
public class MyHttpClient {

	public static HttpClient getNewHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
		return client;
	}
}
