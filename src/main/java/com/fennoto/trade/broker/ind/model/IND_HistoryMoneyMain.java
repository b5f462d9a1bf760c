/*
 * Serializable container of IND_HistoryMoney rows returned live by getChildList, plus three
 * numbered constants.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IND_HistoryMoneyMain extends IND_MutiStructureModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<IND_HistoryMoney> historyMoneyList = new ArrayList<>();

	@Override
	public List getChildList() {
		return historyMoneyList;
	}

	/**
	 * Ints 0 to 2, independent of the fields of IND_HistoryMoney.
	 */
	public static final int TRADE_DATE = 0;
	public static final int VALUE_DATE = 1;
	public static final int AMOUNT = 2;

}
