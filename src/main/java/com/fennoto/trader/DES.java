/*
 * Encrypts and decrypts with DESede in ECB mode with PKCS5 padding, and both directions go through
 * doFinal. The static keyBytes is a random key made once when the class loads.
 */
package com.fennoto.trader;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 交易协议使用的对称加密（triple DES, 24字节密钥）
 */
public class DES {
	/** 加密算法 DESede = triple DES */
	private static final String Algorithm = "DESede/ECB/PKCS5Padding";

	/** 客户端自己的密钥（每次运行随机生成），挑战包中放在第32字节起，服务器用它加密回复的会话密钥 */
	public static byte[] keyBytes = newKey();

	/**
	 * The 24 random bytes supply the three 8-byte DES keys.
	 */
	private static byte[] newKey() {
		byte[] key = new byte[24];
		new SecureRandom().nextBytes(key);
		return key;
	}

	/**
	 * 加密
	 * 
	 * @param keybyte 24字节密钥
	 * @param src 明文
	 * @return 密文，出错时返回null
	 */
	public static byte[] encryptMode(byte[] keybyte, byte[] src) {
		return doFinal(Cipher.ENCRYPT_MODE, keybyte, src);
	}

	/**
	 * 解密
	 * 
	 * @param keybyte 24字节密钥
	 * @param src 密文
	 * @return 明文，出错时返回null
	 */
	public static byte[] decryptMode(byte[] keybyte, byte[] src) {
		return doFinal(Cipher.DECRYPT_MODE, keybyte, src);
	}

	private static byte[] doFinal(int mode, byte[] keybyte, byte[] src) {
		try {
			SecretKey deskey = new SecretKeySpec(keybyte, "DESede");
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(mode, deskey);
			// Padding makes the ciphertext a multiple of 8 bytes: 10 plaintext bytes encrypt to
			// 16, and 16 plaintext bytes encrypt to 24.
			return c1.doFinal(src);
		} catch (Exception e) {
			// Every failure ends here, including a key of unsupported length or bad padding while
			// decrypting.
			e.printStackTrace();
		}
		return null;
	}
}
