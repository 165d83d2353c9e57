package com.zk.ydbsforzjgs.util;

import android.os.Handler;

/**
 * 登录请求：参数 url, what, 请求体(JSON)；即参数次序不同的 AsyncLoader
 */
public class LoginRestLoader extends AsyncLoader {

	public LoginRestLoader(Handler handler) {
		super(handler);
	}

	@Override
	protected String doInBackground(String... params) {
		return super.doInBackground(params[0], params[2], params[1]);
	}
}
