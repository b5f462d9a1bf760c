/*
 * One stock holding as strings, from code, name and quantities to prices, profit and the day's buy
 * and sell amounts. It also defines fixed column positions numbered 0 to 9.
 */
package com.fennoto.trade.broker.gks.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class GKS_TradeStockInfo implements Serializable {
	
	public String market_value;
	
	public String currencyCode;
	public String stock_code;
	public String stockName;
	public String qty;
	
	public String availableQty;
	
	public String nominalPrice;
	public String qty_on_hold;
	public String profitLoss;
	public String profitLossRate;
	public String correct_amount;
	public String avg_price;
	public String real_buy_amount;
	public String real_sell_amount;
	
	public String market_code;
	public String sum_buy_amount;
	public String sum_sell_amount;
	
	public String pos_str;
	
	/**
	 * These are column positions for a holding row, with STOCK_NAME first and STOCK_CODE last at
	 * 9. They are plain numbers that no shown code ties to the field declarations.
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
