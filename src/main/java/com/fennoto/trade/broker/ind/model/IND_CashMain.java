/*
 * Holds cash movement rows in cashList, which getChildList returns directly, plus a set of
 * numbered cash history constants.
 */
package com.fennoto.trade.broker.ind.model;

import java.util.ArrayList;
import java.util.List;

public class IND_CashMain extends IND_MutiStructureModel {

	private static final long serialVersionUID = 1L;

	public List<IND_CashInfo> cashList = new ArrayList<>();
	
    /**
     * Distinct ints 0 to 3. Nothing in this class ties them to cashList or to IND_CashInfo fields.
     */
    public static class CashHistoryIndex {
        public static final int DATE            = 0;
        public static final int BALANCE         = 1;
        public static final int CCY             = 2;
        public static final int BUSINESS_NAME   = 3;
    }
    
    

	@Override
	public List getChildList() {
		return cashList;
	}
}
