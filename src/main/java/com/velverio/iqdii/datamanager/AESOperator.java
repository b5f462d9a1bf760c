/*
 * Encrypts a UTF-8 string with AES in CBC mode and returns Base64 text with no line breaks. The
 * key and IV are the UTF-8 bytes of the given strings, so their byte lengths must suit AES or init
 * throws.
 */
package com.velverio.iqdii.datamanager;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密 (点击报价请求的 token)
 */
public class AESOperator {

	/**
	 * @param src 明文 (UTF-8)
	 * @param key 16 字节密钥
	 * @param iv 16 字节向量
	 * @return 密文的 Base64 (不换行)
	 */
	public static String Encrypt(String src, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(iv.getBytes("UTF-8")));
		byte[] encrypted = cipher.doFinal(src.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
