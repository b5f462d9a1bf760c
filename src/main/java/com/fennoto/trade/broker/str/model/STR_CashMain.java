/*
 * Response model wrapping a list of STR_CashInfo, which getChildList returns.
 */
package com.fennoto.trade.broker.str.model;

import java.util.ArrayList;
import java.util.List;

public class STR_CashMain extends STR_MutiStructureModel{
	private static final long serialVersionUID = 1L;
	public List<STR_CashInfo> cashList = new ArrayList<STR_CashInfo>();

	@Override
	public List getChildList() {
		return cashList;
	}

	/**
	 * Index constants: date 0, balance 1, currency 2, business name 3.
	 */
	public static class CashHistoryIndex {
		public static final int DATE = 0;
		public static final int BALANCE = 1;
		public static final int CCY = 2;
		public static final int BUSINESS_NAME = 3;
	}
}
