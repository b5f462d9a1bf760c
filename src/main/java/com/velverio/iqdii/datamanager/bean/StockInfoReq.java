/*
 * Quote request for one stock, written out as XML by toString.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 股票报价查询请求
 */
public class StockInfoReq extends BaseReqBean {
	public String market_code;
	public String item_code;

	public StockInfoReq(String market_code, String item_code) {
		this.market_code = market_code;
		this.item_code = item_code;
	}

	/**
	 * toString is the serialized request: buildXml gets the query_stockquote name, then the
	 * item_code pair and the market_code pair, in that order.
	 */
	@Override
	public String toString() {
		return buildXml("query_stockquote", "item_code", item_code, "market_code", market_code);
	}
}
