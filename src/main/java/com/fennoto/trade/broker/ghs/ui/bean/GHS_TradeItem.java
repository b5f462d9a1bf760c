package com.fennoto.trade.broker.ghs.ui.bean;

/**
 * 成交item
 */
public class GHS_TradeItem {

	/**
	 * 买卖类型
	 */
	public String trd_id; 
	/**
	 *成交时间
	 */
	public String dtr_date;
	/**
	 *成交证券代码
	 */
	public String secu_code;
	/**
	 *成交证券名称
	 */
	public String secu_name;
	/**
	 * 成交价格
	 */
	public String matched_price;

	/**
	 * 成交数量
	 */
	public String matched_qty;
}
