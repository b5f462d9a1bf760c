/*
 * Holds one lazily created instance; getInstance is synchronized, so concurrent first calls cannot
 * create two.
 */
package com.fennoto.trade.broker.ind.service;

import com.fennoto.trade.comm.service.RSA;

/**
 * 挑战包的RSA公钥加密（共用 comm.service.RSA）
 */
public class IND_RSA extends RSA {
	private static IND_RSA rsa;

	private IND_RSA() {
	}

	public static synchronized IND_RSA getInstance() {
		if (rsa == null) {
			rsa = new IND_RSA();
		}
		return rsa;
	}
}
