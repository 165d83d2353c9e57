/*
 * Runs a two-step exchange off the UI thread and hands the outcome to a Handler. doInBackground
 * sends the stored MyApplication.share credentials and the service name to a login URL and pulls a
 * ticket out of the JSON reply. It then POSTs the XML built by Util.getZydXml with that ticket and
 * returns the response body. Both callbacks post a Message with the flag from the third parameter,
 * and arg1 tells them apart.
 */
package com.zk.ydbsforzjgs.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ZsLoader extends AsyncTask<String, String, String>{

	private Handler handler;
	
	public static final int FLAG_UPDATE = 0;
	public static final int FLAG_RETURN = 1;
	public static final int FLAG_INIT = 2;
	
	/**
	 * Message code for the handler; params[2] overwrites it when the task runs.
	 */
	private int what = FLAG_UPDATE;

	public ZsLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * String.valueOf turns a null field into the text "null" before encoding.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		// params must hold three entries: service name, the value for getZydXml and a numeric
		// flag; a non-numeric flag throws NumberFormatException.
		what = Integer.parseInt(params[2]);
		
		String url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginAppAndroid.do?userName=" + encodeParam(MyApplication.share.sjh) +
				"&passWord=" + encodeParam(MyApplication.share.mm) + "&service=" + params[0];
		String jsonString = "";
		URL myURL = null;
		// If the URL cannot be built, myURL stays null and jsonString stays empty, so the JSON
		// parse below fails and the task returns "".
		try {
			myURL = new URL(HttpConnection.url(url));
		} catch (Exception e) {
		}
		if (myURL != null) {
			HttpURLConnection httpsConn = null;
			InputStreamReader insr = null;
			try {
				httpsConn = (HttpURLConnection) myURL
						.openConnection();
				insr = new InputStreamReader(
						httpsConn.getInputStream(), "utf-8");
				BufferedReader br = new BufferedReader(insr);
				String data = null;
				while ((data = br.readLine()) != null) {
					jsonString = jsonString + data + "\n";
				}
				insr.close();
				httpsConn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(insr);
				if (httpsConn != null) {
					httpsConn.disconnect();
				}
			}
		}

		
		String ticket;
		try {
			JSONObject json = new JSONObject(jsonString);
			if (!json.optString("resultCode").equals("000000")) {
				return "";
			}
			// Takes the text after the first '?' and then the value after its first '='; e.g.
			// resultObj "x/y?t=AB" gives "t=AB", then ticket "AB".
			String str1 = json.optString("resultObj").split("\\?")[1];
			ticket = str1.split("=")[1];
			
		} catch (JSONException e1) {
			e1.printStackTrace();
			return "";
		}
		
		String resultStr = "";
		String path = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do";
		// Needs the ticket, so the POST runs only after a successful login.
		String zydXml = Util.getZydXml(params[1], params[0], ticket);
		HttpURLConnection con = null;
		BufferedReader responseReader = null;
		try {
			URL url1 = new URL(HttpConnection.url(path));
			con = (HttpURLConnection) url1.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "UTF-8");
			
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(zydXml);
			ds.flush();
			ds.close();
			
			// The code is only printed; for an error status getInputStream throws into the catch,
			// leaving resultStr empty.
			int resultCode = con.getResponseCode();
			
			System.out.println("resultCode==" + resultCode);
			StringBuffer sb = new StringBuffer();
			String readLine=new String();
			responseReader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			while ((readLine = responseReader.readLine()) != null) {
				sb.append(readLine).append("\n");
			}
			responseReader.close();
			resultStr=sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(responseReader);
			if (con != null) {
				con.disconnect();
			}
		}
		Log.i("pxt", resultStr);
		return resultStr;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// arg1 0 marks a progress value, so the handler can tell it from the final result.
		Message msg = Message.obtain(handler, what, 0, 0, values[0]);
		handler.sendMessage(msg);
	}

	@Override
	protected void onPostExecute(String result) {
		// arg1 1 marks the finished result, which is "" when the login or the POST failed.
		Message msg = Message.obtain(handler, what, 1, 0, result);
		handler.sendMessage(msg);
	}
	
}
