/*
 * Encodes without line breaks; decodes with the MIME decoder, which skips line breaks and other
 * non-alphabet characters.
 */
package com.zk.ydbsforzjgs.util;

// Base64 编解码
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
