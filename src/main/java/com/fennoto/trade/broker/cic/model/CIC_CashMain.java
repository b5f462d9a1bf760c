/*
 * Wraps a list of CIC_CashInfo rows for getChildList and names four fixed int positions in
 * CashHistoryIndex.
 */
package com.fennoto.trade.broker.cic.model;

import java.util.ArrayList;
import java.util.List;

public class CIC_CashMain extends CIC_MutiStructureModel
{
	private static final long serialVersionUID = 1L;

	public List<CIC_CashInfo> cashList = new ArrayList<CIC_CashInfo>();

	@Override
	public List getChildList() {
		// Returns the live cashList, not a copy.
		return cashList;
	}

	/**
	 * Positions 0 to 3, each number used once.
	 */
	public static class CashHistoryIndex {
		public static final int DATE = 0;
		public static final int BALANCE = 1;
		public static final int CCY = 2;
		public static final int BUSINESS_NAME = 3;
	}
}
