/*
 * One stock holding of an account, with all values kept as strings; it implements Serializable
 * directly rather than extending COI_BaseModel, so it carries no result or errMsg.
 */
package com.fennoto.trade.broker.coi.model;

import java.io.Serializable;

public class COI_TradeStockInfo implements Serializable
{
	public String availableQty;
	public String profitLoss;
	/** 成本价(AvgPrice) **/
	public String avg_price;
	
	public String stock_code;
	
	/**
	 * 累计买入数量
	 */
	public String sum_buy_amount;
	
	/**
	 * 参考市值(Market_value/CurrentMarketPrice)
	 */
	public String market_value;
	
	/**
	 * 证券数量
	 */
	public String qty;
	
	/**
	 * 本地更正数量
	 */
	public String correct_amount;
	
	public String profitLossRate;
	
	/**
	 * 名义价格
	 */
	public String nominalPrice;
	
	/**
	 * 证券名称
	 */
	public String stockName;
	
	/**
	 * 市场代码HK/US
	 */
	public String market_code;
	
	/**
	 * 实际个人卖出总额，用于计算可购买力
	 */
	public String real_sell_amount;
	
	/**
	 * 实际个人买入总额，用于计算可购买力
	 */
	public String real_buy_amount;
	
	/**
	 * 累计卖出数量
	 */
	public String sum_sell_amount;
	
	/**
	 * 币种代码
	 */
	public String currencyCode;
	
	/**
	 * 实际个人锁货数量
	 */
	public String qty_on_hold;
	
	public String pos_str;
	
	/**
	 * Ten column positions, 0 to 9, for a holding row, running from stock name to stock code.
	 */
	public static final int STOCK_NAME = 0;
	public static final int QUANTITY = 1;
	public static final int NOMINAL_PRICE = 2;
	public static final int AVAILABLE_QUANTITY = 3;
	public static final int MARKET_VALUE = 4;
	public static final int AVG_PRICE = 5;
	public static final int PROFIT_RATE = 6;
	public static final int PROFIT_VALUE = 7;
	public static final int TODAY_BUY = 8;
	public static final int STOCK_CODE = 9;
	
}
