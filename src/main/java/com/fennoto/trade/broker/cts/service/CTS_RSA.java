/*
 * Keeps a single lazily built instance; synchronized getInstance stops concurrent first calls from
 * creating a second one.
 */
package com.fennoto.trade.broker.cts.service;

import com.fennoto.trade.comm.service.RSA;

/**
 * 挑战包的RSA公钥加密（共用 comm.service.RSA）
 */
public class CTS_RSA extends RSA {
	private static CTS_RSA rsa;

	private CTS_RSA() {
	}

	public static synchronized CTS_RSA getInstance() {
		if (rsa == null) {
			rsa = new CTS_RSA();
		}
		return rsa;
	}
}
