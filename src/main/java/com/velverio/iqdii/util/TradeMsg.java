/*
 * Holds a single typed value, without the result code or message that Msg carries.
 */
package com.velverio.iqdii.util;

/**
 * 交易查询(点击报价等)的返回结果, 只带数据本身
 */
public class TradeMsg<T> {

	private T t;

	public T getT() {
		return t;
	}

	public void setT(T t) {
		this.t = t;
	}
}
