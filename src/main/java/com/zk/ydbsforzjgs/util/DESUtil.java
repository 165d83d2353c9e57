/*
 * Turns UTF-8 text into Base64 ciphertext and back with the same key string, building a fresh
 * Cipher for each call. Decryption throws if the key or the padding does not match.
 */
package com.zk.ydbsforzjgs.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

// DES 加解密（DES/ECB/PKCS5Padding，密文 Base64）
public class DESUtil {

	public static String encryptstr(String data, String key) throws Exception {
		return Base64.encodeBytes(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")));
	}

	public static String decryptstr(String data, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data)), "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses only the first 8 bytes of the key and throws if there are fewer; e.g. a
		// 10-byte key acts the same as its first 8 bytes.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}
}
