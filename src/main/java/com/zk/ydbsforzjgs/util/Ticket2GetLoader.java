/*
 * Background task that first logs in with the encrypted phone number and password from
 * MyApplication, requesting a ticket for the target service. It then GETs the service URL with
 * that ticket appended and returns the body. params[0] is the service URL, and the optional
 * params[1] is the message code. The final body goes to the handler with arg1 1, and progress
 * messages use arg1 0. A failed or rejected login produces an empty string.
 */
package com.zk.ydbsforzjgs.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 登录取ticket后，以get方式请求service
 */

public class Ticket2GetLoader extends AsyncTask<String, String, String> {
	public final static int FLAG_UPDATE = 0;
	public final static int FLAG_RETURN = 1;
	public final static int FLAG_INIT   = 2;
	private Handler handler;
	/**
	 * Stays 0 when no code is passed in params[1].
	 */
	private int what=0;//消息标识
	
    public Ticket2GetLoader( Handler handler) {
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... params) {
    	
    	//参数过滤
    	if (params.length > 1) {
    		// A code that is not a number throws NumberFormatException here.
    		what = Integer.parseInt(params[1]);
    	}
    	
    	
    	//用户名密码登录，取ticket
    	String result="",username = "",pass;
    	
		try {
			username = RSAUtil.encryptByPublicKey(MyApplication.sjh, MyApplication.privatekey);
			pass = RSAUtil.encryptByPublicKey(MyApplication.mm, MyApplication.privatekey);
		} catch (Exception e1) {
			e1.printStackTrace();
			// If either encryption fails, pass becomes "" and username keeps whatever value it
			// had, and the login is still sent.
			pass = "";
		}
		    
		JSONObject request = new JSONObject();
		try {
			request.put("userName", username);
			request.put("passWord", pass);
			request.put("service", params[0]);
			
			result = HttpConnection.post("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName=",request.toString());
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String tk="";
		JSONObject ob;
		try {
			ob = new JSONObject(result);
			// Any resultCode other than "000000", or a reply that is not JSON, ends the task with
			// "".
			if(ob.optString("resultCode").equals("000000")){		
				 tk= ob.optString("resultObj");
				 // The ticket is the text after the first = in the query of resultObj. For
				 // example, "s?ticket=ST-1" gives "ST-1". A resultObj with no ? or = throws on the
				 // index.
				 tk=tk.split("[?]")[1].split("=")[1];			
			}else{
				return "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		
		// The ticket is joined with ?, so params[0] must not already have a query string.
		String tkurl=params[0] + "?ticket="+tk;
		

		//返回结果,get方式
    		HttpGet httpGet = new HttpGet(tkurl);
    		HttpClient client = new DefaultHttpClient();
    		try {
    			HttpResponse httpResponse = client.execute(httpGet);
    			result = showResponseResult(httpResponse);
    		} catch (Exception e) {
    			e.printStackTrace();
    			result = "";
    		} finally {
    			// Shutting down the connection manager frees the client's connections after every
    			// attempt.
    			client.getConnectionManager().shutdown();
    		}	
		
		//返回结果
    	return result;
    }
    
    private String showResponseResult(HttpResponse response) {

		if (null == response) {

			return "";
		}

		String result = "";
		HttpEntity httpEntity = response.getEntity();
		BufferedReader reader = null;
		try {
			InputStream inputStream = httpEntity.getContent();
			reader = new BufferedReader(new InputStreamReader(
					inputStream));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, so line breaks in the body are lost.
				result += line;
			}

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(reader);
		}

		return result;
	}

    @Override
    protected void onProgressUpdate(String... values) {
        // The pending what code is sent with arg1 0, so receivers can tell progress from results.
        Message msg = Message.obtain(handler, what, 0,0, values[0]);
        handler.sendMessage(msg);
    }

    @Override
    protected void onPostExecute(String result) {
        // An empty result still arrives with arg1 1, so the receiver must treat "" as failure.
        Message msg = Message.obtain(handler, what, 1, 0, result);
        handler.sendMessage(msg);
    }


}
