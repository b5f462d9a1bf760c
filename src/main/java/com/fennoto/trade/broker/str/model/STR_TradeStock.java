/*
 * Wraps STR_TradeStockInfo holdings for the multi-structure model and gives the column position of
 * each holding value.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STR_TradeStock extends STR_MutiStructureModel implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * These positions differ from the index constants in STR_TradeStockInfo; for example, stock
	 * code is 0 here and 1 there. Use the set that matches the table being read.
	 */
	public static final int STOCK_CODE_INDEX=0;
	
	public static final int STOCK_NAME_INDEX=1;
	
	public static final int MARKET_CODE_INDEX=2;
	/**
	 * 可用数量
	 */
	public static final int QTY_USE_INDEX=3;
	//PRICE
	public static final int PRICE_INDEX=4;
	//AVAILABLE_QTY
	public static final int AVAILABLE_QTY_INDEX=5;
	//MARKET_VALUE
	public static final int MARKET_VALUE_INDEX=6;
	//AVG_PRICE
	public static final int AVG_PRICE_INDEX=7;
	//PROFITLOSSRATE
	public static final int PROFITLOSSRATE_INDEX=8;
	//PROFITLOSS
	public static final int PROFITLOSS_INDEX=9;
	//HOLDING=10,TODAY_BUY=11
	public static final int HOLDING_INDEX=10;
	public static final int TODAY_BUY_INDEX=11;
	public static final int CURRENCY_CODE_INDEX=12;

	/**
	 * 普通结构体
	 */
	public List<STR_TradeStockInfo> stockList = new ArrayList<STR_TradeStockInfo>();
	
	/**
	 * Returns the stockList field itself, not a copy.
	 */
	@Override
	public List getChildList() {
		return stockList;
	}

}
