/*
 * Response model wrapping a list of STR_HistoryStock, which getChildList returns.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STR_HistoryStockMain extends STR_MutiStructureModel implements Serializable{
    private static final long serialVersionUID = 1L;
	/**
	 * Index constants 0 to 4 in the order name, code, trade date, value date, quantity, which is
	 * not the field order of STR_HistoryStock.
	 */
	public static final int STOCK_NAME  = 0;
	public static final int STOCK_CODE  = 1;
	public static final int TRADE_DATE  = 2;
	public static final int VALUE_DATE  = 3;
	public static final int QTY  		= 4;

	public List<STR_HistoryStock> historyStockList = new ArrayList<STR_HistoryStock>();

	@Override
	public List getChildList() {
		return historyStockList;
	}
}
