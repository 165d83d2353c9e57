package com.zk.ydbsforzjgs.util;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

// RSA 加密（RSA/ECB/PKCS1Padding，结果 Base64）
public class RSANew {

	public static String encryptByPublicKey(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(Util.ECB_PKCS1_PADDING);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
		return Base64.encodeBytes(cipher.doFinal(data.getBytes("UTF-8")));
	}

	// assets 中的 publickey.txt 为公钥（X.509），privatekey.txt 为私钥（PKCS#8），两者都可加密
	static Key getKey(String key) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(Util.RSA);
		byte[] encoded = Base64.decode(key);
		try {
			return keyFactory.generatePublic(new X509EncodedKeySpec(encoded));
		} catch (InvalidKeySpecException e) {
			return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encoded));
		}
	}
}
