package com.fennoto.trader;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 交易协议使用的对称加密（triple DES, 24字节密钥）
 */
public class DES {
	/** 加密算法 DESede = triple DES */
	private static final String Algorithm = "DESede/ECB/PKCS5Padding";

	/** 客户端自己的密钥，挑战包中放在第32字节起，服务器用它加密回复的会话密钥 */
	public static byte[] keyBytes = { (byte) 0xF0, 0x64, (byte) 0x85, 0x53, 0x32, 0x00, 0x7C, (byte) 0xEF,
			(byte) 0xC0, 0x33, (byte) 0xBC, 0x1E, 0x62, 0x7F, (byte) 0x95, (byte) 0xB3,
			(byte) 0xFC, 0x70, (byte) 0x91, (byte) 0xA8, (byte) 0xD5, 0x7F, (byte) 0xF3, (byte) 0xA4 };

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
			return c1.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
