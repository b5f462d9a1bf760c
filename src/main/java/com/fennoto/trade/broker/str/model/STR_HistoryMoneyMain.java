/*
 * Response model wrapping a list of STR_HistoryMoney, which getChildList returns.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STR_HistoryMoneyMain extends STR_MutiStructureModel implements Serializable{
    private static final long serialVersionUID = 1L;
	/**
	 * Index constants: trade date 0, value date 1, amount 2.
	 */
	public static final int TRADE_DATE = 0;
	public static final int VALUE_DATE = 1;
	public static final int AMOUNT = 2;
	
	public List<STR_HistoryMoney> historyMoneyList = new ArrayList<STR_HistoryMoney>();

	@Override
	public List getChildList() {
		return historyMoneyList;
	}
}
