/*
 * Inherits packing and unpacking from com.fennoto.trader.Domain unchanged; both constructors only
 * forward their arguments to the superclass.
 */
package com.fennoto.trade.comm.service;

/**
 * 网络交易对象（域）：打包与拆包沿用 com.fennoto.trader.Domain
 * <p>
 * 包大小(4字节) - type\0 - name\0 - mark(1字节) - 属性个数(4字节) - (属性名\0属性值\0)* - 结束标志(1字节)
 */
public class Domain extends com.fennoto.trader.Domain {

	public Domain() {
		super();
	}

	public Domain(String type, String name) {
		super(type, name);
	}
}
