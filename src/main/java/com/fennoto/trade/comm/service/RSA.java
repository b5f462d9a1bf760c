/*
 * Keeps its own lazily created instance, separate from the parent's, so this instance's public key
 * must be initialized separately.
 */
package com.fennoto.trade.comm.service;

/**
 * 挑战包使用的RSA公钥加密（1024位密钥，密文128字节），与 com.fennoto.trader 的交易客户端共用一套实现
 */
public class RSA extends com.fennoto.trader.RSA {
	private static RSA rsa;

	protected RSA() {
	}

	public static synchronized RSA getInstance() {
		if (rsa == null) {
			rsa = new RSA();
		}
		return rsa;
	}
}
