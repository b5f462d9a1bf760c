/*
 * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, high nibble first, so
 * 0x0a becomes "0a". Any failure returns null.
 */
package com.velverio.iqdii.util;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

	/**
	 * 字符串 (UTF-8) 的 MD5, 32 位小写十六进制
	 */
	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
