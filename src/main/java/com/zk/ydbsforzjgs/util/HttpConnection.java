/*
 * Makes blocking HTTP calls with HttpURLConnection and returns the whole body. get and both post
 * forms all go through request, which rewrites the host through url, sets 15 s connect and 30 s
 * read timeouts, and disconnects in a finally block. Android forbids network calls on the main
 * thread, so callers must run on a background thread.
 */
package com.zk.ydbsforzjgs.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 网络请求
public class HttpConnection {

	/**
	 * 服务器地址设置：系统属性 ydbs.server（如 http://127.0.0.1:8080）设置后，代码中各地址的主机都改为它，
	 * 路径和参数不变；未设置时地址原样请求。所有加载器的请求都经过这里。
	 */
	public static String url(String url) {
		String server = System.getProperty("ydbs.server", "");
		if (server.length() == 0 || url == null) {
			return url;
		}
		// Only the scheme and host prefix, up to the first /, ? or #, is replaced; the path and
		// query stay as they are.
		return url.replaceFirst("^https?://[^/?#]+", server);
	}

	public static String get(String url) throws Exception {
		return new String(request(url, null, null), "UTF-8");
	}

	public static String post(String url, String body) throws Exception {
		return post(url, body, "application/json;charset=UTF-8");
	}

	public static String post(String url, String body, String type) throws Exception {
		return new String(request(url, body.getBytes("UTF-8"), type), "UTF-8");
	}

	public static byte[] request(String url, byte[] body, String type) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url(url)).openConnection();
		con.setConnectTimeout(15000);
		con.setReadTimeout(30000);
		con.setRequestProperty("Charset", "UTF-8");
		try {
			// A null body means GET; any non-null body, even an empty one, makes the call a POST
			// with the given Content-Type.
			if (body != null) {
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.setRequestProperty("Content-Type", type);
				OutputStream os = con.getOutputStream();
				os.write(body);
				os.close();
			}
			// For status codes of 400 and above, getInputStream throws, so error replies reach
			// callers as exceptions rather than as text.
			InputStream is = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = is.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			is.close();
			return bos.toByteArray();
		} finally {
			con.disconnect();
		}
	}
}
