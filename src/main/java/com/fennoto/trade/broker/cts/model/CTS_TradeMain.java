/*
 * Wraps CTS_TradeInfo rows as a model's child list and defines column positions for current-day
 * and history trade rows.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CTS_TradeMain extends CTS_MutiStructureModel implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public List<CTS_TradeInfo> tradeList = new ArrayList<CTS_TradeInfo>();
    
    /**
     * Current-day rows lead with ORDER_ID, while HistoryTrade puts STOCK_NAME first; only
     * STOCK_CODE sits at the same position, 1, in both sets.
     */
    public static class TodayTrade {

        public static final int ORDER_ID = 0;
        public static final int STOCK_CODE = 1;
        public static final int TRADE_PRICE = 2;
        public static final int FILLED_QTY = 3;
        public static final int TRADE_TIME = 4;
    }
    
    public static class HistoryTrade {

        public static final int STOCK_NAME = 0;
        public static final int STOCK_CODE = 1;
        public static final int MARKET_CODE = 2;
        public static final int ORDER_SIDE = 3;
        public static final int TRADE_PRICE = 4;
        public static final int FILLED_QTY = 5;
        public static final int TRADE_DATE = 6;
        public static final int TRADE_ID = 7;
    }

    /**
     * Returns tradeList itself, not a copy.
     */
    @Override
    public List getChildList() {
        return tradeList;
    }

}
