/*
 * Wraps a list of CIC_HistoryMoney records for getChildList and defines int positions 0 to 2 for
 * trade date, value date and amount.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CIC_HistoryMoneyMain extends CIC_MutiStructureModel implements Serializable {
	public static final int TRADE_DATE = 0;
	public static final int VALUE_DATE = 1;
	public static final int AMOUNT = 2;

	private static final long serialVersionUID = 1L;
	public List<CIC_HistoryMoney> historyMoneyList = new ArrayList<CIC_HistoryMoney>();

	@Override
	public List getChildList() {
		// Returns the live list, so callers fill this model through it.
		return historyMoneyList;
	}
}
