/*
 * Holds a list of DHI_CashInfo records, returned by getChildList, plus CashHistoryIndex constants
 * that number four columns: date, balance, currency and business name.
 */
package com.fennoto.trade.broker.dhi.model;

import java.util.ArrayList;
import java.util.List;

public class DHI_CashMain extends DHI_MutiStructureModel{

	private static final long serialVersionUID = 1L;
	
	public static class CashHistoryIndex{
		public static final int DATE = 0;
		public static final int BALANCE = 1;
		public static final int CCY = 2;
		public static final int BUSINESS_NAME = 3;
	}

	public List<DHI_CashInfo> cashList = new ArrayList<DHI_CashInfo>();
	
	@Override
	public List getChildList() {
		return cashList;
	}

}
