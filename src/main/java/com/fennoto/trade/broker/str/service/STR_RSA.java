/*
 * Creates its single instance on first request; synchronizing getInstance keeps concurrent first
 * callers from building a second one.
 */
package com.fennoto.trade.broker.str.service;

import com.fennoto.trade.comm.service.RSA;

/**
 * 挑战包的RSA公钥加密（共用 comm.service.RSA）
 */
public class STR_RSA extends RSA {
	private static STR_RSA rsa;

	private STR_RSA() {
	}

	public static synchronized STR_RSA getInstance() {
		if (rsa == null) {
			rsa = new STR_RSA();
		}
		return rsa;
	}
}
