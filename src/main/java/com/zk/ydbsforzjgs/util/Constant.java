/*
 * Fixed storage paths plus WebService endpoints; each Param value bundles the namespace, method
 * name and URL that one QueryTask call needs.
 */
package com.zk.ydbsforzjgs.util;

import android.os.Environment;

// 常量
public class Constant {

	public static final String SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/ydbsforzj/";
	/**
	 * Both paths end in a slash, so a file name can be appended directly; they are computed once,
	 * when the class loads.
	 */
	public static final String TEMP_PATH = SD_PATH + "temp/";

	// WebService 接口（QueryTask）
	public enum Param {
		REGIST("http://ydbs.zkxx.com/", "regist", "http://203.0.113.10:9900/ydbsjk/services/RegistService");

		public final String namespace;
		public final String methodname;
		public final String url;

		Param(String namespace, String methodname, String url) {
			this.namespace = namespace;
			this.methodname = methodname;
			this.url = url;
		}
	}
}
