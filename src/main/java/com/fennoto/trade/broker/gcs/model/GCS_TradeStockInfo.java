/*
 * One stock holding as raw strings; it has no result code, and it also defines ten consecutive
 * field-position constants.
 */
package com.fennoto.trade.broker.gcs.model;

import java.io.Serializable;

/**
 * GCS交易股票信息
 *
 */
public class GCS_TradeStockInfo implements Serializable {
	/** 股票代码 **/
	public String stock_code;
	/** 股票名称 **/
	public String stockName;
	/** 所有数量 **/
	public String qty;
	/** 可用数量 **/
	public String availableQty;
	/** 市值 **/
	public String nominalPrice;
	/** 货值 **/
	public String market_value;
	/** 平均买入价 **/
	public String avg_price;
	/** 币种 **/
	public String currencyCode;
	/** 盈亏 **/
	public String profitLoss;
	/** 盈亏比率 **/
	public String profitLossRate;
	/** 买卖净额 **/
	public String correct_amount;
	/** 买入金额 **/
	public String real_buy_amount;
	/** 卖出金额 **/
	public String real_sell_amount;
	/** 总买入金额 **/
	public String sum_buy_amount;
	/** 总卖出金额 **/
	public String sum_sell_amount;
	/** 持仓方向 **/
	public String pos_str;
	/** 冻结数量 **/
	public String qty_on_hold;
	/** 市场代码 **/
	public String market_code;

	public GCS_TradeStockInfo() {

	}
	/**
	 * The constants run from 0 to 9 in this order, so inserting a new one means renumbering every
	 * constant after it.
	 */
	public static final int STOCK_NAME = 0;
	public static final int QUANTITY = 1;
	public static final int NOMINAL_PRICE = 2;
	public static final int AVAILABLE_QUANTITY = 3;
	public static final int MARKET_VALUE = 4;
	public static final int AVG_PRICE = 5;
	public static final int PROFIT_RATE = 6;
	public static final int PROFIT_VALUE = 7;
	public static final int TODAY_BUY= 8;
	public static final int STOCK_CODE= 9;
	
}
