/*
 * Adds nothing to Domain: both constructors only forward to the superclass, so packing and parsing
 * are inherited.
 */
package com.fennoto.trade.broker.dhi.service;

import com.fennoto.trader.Domain;

/**
 * DHI 的域（DHI_Table 的一行记录），打包解包与 com.fennoto.trader.Domain 相同
 */
public class DHI_Domain extends Domain {

	public DHI_Domain() {
		super();
	}

	public DHI_Domain(String type, String name) {
		super(type, name);
	}
}
