package com.zk.ydbsforzjgs.util;

import android.os.Handler;

/**
 * 登录取 ticket 后经 appdo.do 转发请求：参数 service, 请求体(JSON), what（即 ZsLoader）
 */
public class ZydLoader extends ZsLoader {

	public ZydLoader(Handler handler) {
		super(handler);
	}
}
