/*
 * Quote request and reply in one object: the req fields describe what is asked, while resProtocal,
 * teletextMsg and child hold what came back.
 */
package com.velverio.iqdii.market.teletext;

/**
 * 报价请求及应答
 * child 为 StockPriceChildren(股票) 或 IndexPriceChildren(指数)
 */
public class StockPrice extends MainModel {
	private static final long serialVersionUID = 1L;

	public String reqCode;// 请求代码, 港股以E开头
	public int reqType;// 0 五档, 3 十档
	public int reqLan;
	public int resProtocal;// 15007/15064 股票, 15008 指数
	public String teletextMsg;
	public BasePriceModel child;
}
