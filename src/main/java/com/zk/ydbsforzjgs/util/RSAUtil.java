package com.zk.ydbsforzjgs.util;

// RSA 加密
public class RSAUtil {

	public static String encryptByPublicKey(String data, String key) throws Exception {
		return RSANew.encryptByPublicKey(data, key);
	}
}
