/*
 * Holds a list of DHI_HistoryMoney records returned by getChildList, with constants numbering
 * trade date, value date and amount as columns 0 to 2.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DHI_HistoryMoneyMain extends DHI_MutiStructureModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final int TRADE_DATE = 0;
	public static final int VALUE_DATE = 1;
	public static final int AMOUNT = 2;

	public List<DHI_HistoryMoney> historyMoneyList = new ArrayList<DHI_HistoryMoney>();
	
	@Override
	public List getChildList() {
		return historyMoneyList;
	}

}
