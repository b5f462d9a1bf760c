/*
 * Wraps the CTS_CashInfo rows, which start empty and are returned by getChildList.
 */
package com.fennoto.trade.broker.cts.model;

import java.util.ArrayList;
import java.util.List;

public class CTS_CashMain extends CTS_MutiStructureModel {

    private static final long serialVersionUID = 1L;
    public List<CTS_CashInfo> cashList = new ArrayList<CTS_CashInfo>();

    @Override
    public List getChildList() {
        return cashList;
    }

    /**
     * Fixed integer indexes 0 to 3, named for date, balance, currency and business name.
     */
    public static class CashHistoryIndex {
        public static final int DATE = 0;
        public static final int BALANCE = 1;
        public static final int CCY = 2;
        public static final int BUSINESS_NAME = 3;
    }
}
