/*
 * Keeps a list of DHI_TradeInfo records as the child list of a DHI_MutiStructureModel, with
 * separate column positions for today's trades and for trade history.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entity of Trade List
 *
 */
public class DHI_TradeMain extends DHI_MutiStructureModel implements Serializable
{
    /**
     * Five columns, numbered 0 to 4, led by the order id.
     */
    public static class TodayTrade
    {
        public static final int ORDER_ID = 0;
        public static final int STOCK_CODE = 1;
        public static final int TRADE_PRICE = 2;
        public static final int FILLED_QTY = 3;
        public static final int TRADE_TIME = 4;
    }

    /**
     * Eight columns, numbered 0 to 7, led by the stock name and ending with a trade id.
     */
    public static class HistoryTrade
    {
        public static final int STOCK_NAME = 0;
        public static final int STOCK_CODE = 1;
        public static final int MARKET_CODE = 2;
        public static final int ORDER_SIDE = 3;
        public static final int TRADE_PRICE = 4;
        public static final int FILLED_QTY = 5;
        public static final int TRADE_DATE = 6;
        public static final int TRADE_ID = 7;
    }

    private static final long serialVersionUID = 1L;

    public List<DHI_TradeInfo> tradeList = new ArrayList<DHI_TradeInfo>();

    /**
     * Returns the list itself, not a copy.
     */
    @Override
    public List getChildList()
    {
        return tradeList;
    }
}
