package com.fennoto.trade.broker.ghs.ui.bean;

/**
 * 委托item
 */
public class GHS_DelegationItem {

	/**
	 * 买卖类型
	 */
	public String trd_id;
	/**
	 *委托时间
	 */
	public String dtr_date;
	/**
	 *委托证券代码
	 */
	public String secu_code;
	/**
	 *委托证券名称
	 */
	public String secu_name;
	/**
	 * 委托价格
	 */
	public String price;

	/**
	 * 委托数量
	 */
	public String qty;

	/**
	 * 成交数量
	 */
	public String matched_qty;

	/**
	 * 委托标识
	 */
	public String dcl_flag;
}
