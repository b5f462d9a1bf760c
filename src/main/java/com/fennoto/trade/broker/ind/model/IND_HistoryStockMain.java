/*
 * Serializable container of IND_HistoryStock rows in historyStockList, returned live by
 * getChildList, plus five numbered constants.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IND_HistoryStockMain extends IND_MutiStructureModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<IND_HistoryStock> historyStockList = new ArrayList<>();

	@Override
	public List getChildList() {
		return historyStockList;
	}

	/**
	 * Ints 0 to 4. Their order differs from the field order of IND_HistoryStock, where stock_code
	 * comes before stock_name.
	 */
	public static final int STOCK_NAME = 0;
	public static final int STOCK_CODE = 1;
	public static final int TRADE_DATE = 2;
	public static final int VALUE_DATE = 3;
	public static final int QTY = 4;

}
