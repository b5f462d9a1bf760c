package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;

/**
 * Quote snapshot for one stock. It does not extend CIC_BaseModel, so result and errMsg here are
 * its own fields. Only nominalPrice is numeric.
 */
public class CIC_StockInfo implements Serializable
{

	private static final long serialVersionUID = 1L;
	/** 股票名称 */
	public String stockName; // string ;
	/** 股票编号 **/
	public String reqCode;
	/** 股票编号2 **/
	public String stockCode;

	/** 请求类型 **/
	public int reqType;
	/** 返回状态 **/
	public String result; // string;
	/** 返回错误信息 **/
	public String errMsg;

	/** 上个收盘价 **/
	public String prevClosePrice; // string ;
	/** 最高价 **/
	public String highPrice; // string;
	/** 买入价 **/
	public String buyPrice; // string;
	/** 卖出价 **/
	public String sellPrice; // string;
	/** 开盘价 **/
	public String openPrice; // string;
	/** 最低价 **/
	public String lowPrice; // string;
	/** 成交额 **/
	public String filledAmount; // string;
	/** 成交 **/
	public String recentFilled; // string;
	/** 买价金额 **/
	public String buyAmount = "0"; // string;
	/** 卖价金额 **/
	public String sellAmount = "0"; // string;
	/** 本益比 **/
	public String pe; // string;
	/** 每股盈利 （港）**/
	public String eps; // string;
	/** 现价 **/
	public float nominalPrice;
	/** 涨跌比率 **/
	public String chgper; // string;
	/** 涨跌额 **/
	public String chg; // string;

	/** 买卖盘数据 **/
	public String buy2Price; // string;
	/**
	 * Depth levels 2 to 5 per side; level 1 is buyPrice/buyAmount and sellPrice/sellAmount.
	 * Amounts start at "0" while prices start null, so check the price before showing a level.
	 */
	public String buy2Amount = "0"; // string
	public String buy3Price; // string
	public String buy4Price; // string;
	public String buy5Price; // string;
	public String buy3Amount = "0"; // string;
	public String buy4Amount = "0"; // string;
	public String buy5Amount = "0"; // string;

	public String sell2Price; // string;
	public String sell2Amount = "0"; // string;
	public String sell3Price; // string;
	public String sell4Price; // string;
	public String sell5Price; // string;
	public String sell3Amount = "0"; // string;
	public String sell4Amount = "0"; // string;
	public String sell5Amount = "0"; // string;

	/** 52周最高 **/
	public String week52High; // string
	/** 52周最低 **/
	public String week52Low; // string

	public boolean isBoolDelay; // boolean

}
