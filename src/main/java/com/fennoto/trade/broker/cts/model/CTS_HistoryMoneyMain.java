/*
 * Holds CTS_HistoryMoney entries, starting empty, and returns them through getChildList.
 * TRADE_DATE, VALUE_DATE and AMOUNT are fixed indexes 0 to 2 named after those fields.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CTS_HistoryMoneyMain extends CTS_MutiStructureModel implements Serializable{

	private static final long serialVersionUID = 1L;
	public static final int TRADE_DATE = 0;
	public static final int VALUE_DATE = 1;
	public static final int AMOUNT     = 2;
	public List<CTS_HistoryMoney>	historyMoneyList =new ArrayList<CTS_HistoryMoney>();
	

	@Override
	public List getChildList() {
		return historyMoneyList;
	}

}
