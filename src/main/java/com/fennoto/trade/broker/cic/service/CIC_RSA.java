/*
 * Lazily creates one shared instance; getInstance is synchronized, so concurrent first calls never
 * build two instances.
 */
package com.fennoto.trade.broker.cic.service;

import com.fennoto.trade.comm.service.RSA;

/**
 * 挑战包的RSA公钥加密（共用 comm.service.RSA）
 */
public class CIC_RSA extends RSA {
	private static CIC_RSA rsa;

	private CIC_RSA() {
	}

	public static synchronized CIC_RSA getInstance() {
		if (rsa == null) {
			rsa = new CIC_RSA();
		}
		return rsa;
	}
}
