/*
 * Wraps STR_StockCost rows for the multi-structure model and gives the column position of each
 * value in a stock-cost table.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STR_StockCostMain extends STR_MutiStructureModel implements Serializable{
	
	private static final long serialVersionUID = 1L;


	public static final int STOCK_NAME_INDEX=0;
	
	public static final int STOCK_CODE_INDEX=1;
	
	public static final int MARKET_CODE_INDEX=2;
	//QUANTITY
	public static final int QUANTITY_INDEX=3;
	//PROFIT_PRICE
	public static final int PROFIT_PRICE_INDEX=4;
	//PRICE
	public static final int PRICE_INDEX=5;
	//PROFIT
	public static final int PROFIT_INDEX=6;
	/**
	 * PROFIT_INDEX and PROFIT_RATIO_INDEX have no matching field on STR_StockCost, so those
	 * columns exist only as positions here.
	 */
	public static final int PROFIT_RATIO_INDEX=7;
	public static final int AVERAGE_PRICE_INDEX=8;
	/**
	 * 普通结构体
	 */
	public List<STR_StockCost> stockCostList = new ArrayList<STR_StockCost>();
	
	/**
	 * Returns the stockCostList field itself, not a copy.
	 */
	@Override
	public List getChildList() {
		return stockCostList;
	}

}
