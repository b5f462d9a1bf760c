/*
 * Holds trade records in a list returned live by getChildList, plus two nested holders of fixed
 * int positions naming fields of today's and of historical trades.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IND_TradeMain extends IND_MutiStructureModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<IND_TradeInfo> tradeList;

    public IND_TradeMain() {
        tradeList = new ArrayList<IND_TradeInfo>();
    }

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
        /**
         * Positions 4 and 5 go to trade price and filled quantity respectively, so the numeric
         * order differs from declaration order; in today's trades position 4 is trade time
         * instead.
         */
        public static final int FILLED_QTY = 5;
        public static final int TRADE_PRICE = 4;
        public static final int TRADE_DATE = 6;
        public static final int TRADE_ID = 7;
    }

    @Override
    public List getChildList() {
        return tradeList;
    }

}
