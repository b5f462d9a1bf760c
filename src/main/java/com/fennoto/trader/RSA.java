/*
 * Holds one shared RSA public key built from hex strings and encrypts data with it. initPublicKey
 * must run before encrypt.
 */
package com.fennoto.trader;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * 交易协议挑战包使用的RSA公钥加密（PKCS#1 v1.5）
 */
public class RSA {
	private static RSA rsa;

	private PublicKey publicKey;

	protected RSA() {
	}

	public static synchronized RSA getInstance() {
		if (rsa == null) {
			rsa = new RSA();
		}
		return rsa;
	}

	/**
	 * 初始化公钥
	 * 
	 * @param modulus 十六进制的模
	 * @param exponent 十六进制的公钥指数
	 */
	public void initPublicKey(String modulus, String exponent) throws Exception {
		// Both strings are read in base 16, so an exponent of "10001" is 65537.
		RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16));
		publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
	}

	/**
	 * 用公钥加密，1024位的密钥得到128字节的密文
	 */
	public byte[] encrypt(byte[] data) throws Exception {
		// PKCS#1 v1.5 padding takes at least 11 bytes, so a 1024-bit key accepts at most 117 bytes
		// of input.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data);
	}
}
