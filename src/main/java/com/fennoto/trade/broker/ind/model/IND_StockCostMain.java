/*
 * Serializable container of IND_StockCost rows in stockCostList, returned live by getChildList,
 * plus nine numbered constants.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IND_StockCostMain extends IND_MutiStructureModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<IND_StockCost> stockCostList = new ArrayList<>();

	@Override
	public List getChildList() {
		return stockCostList;
	}

	/**
	 * Ints 0 to 8. PROFIT_INDEX and PROFIT_RATIO_INDEX have no matching field in IND_StockCost, so
	 * their values come from elsewhere.
	 */
	public static final int STOCK_NAME_INDEX = 0;
	public static final int STOCK_CODE_INDEX = 1;
	public static final int MARKET_CODE_INDEX = 2;
	public static final int QUANTITY_INDEX = 3;
	public static final int PROFIT_PRICE_INDEX = 4;
	public static final int PRICE_INDEX = 5;
	public static final int PROFIT_INDEX = 6;
	public static final int PROFIT_RATIO_INDEX = 7;
	public static final int AVERAGE_PRICE_INDEX = 8;

}
