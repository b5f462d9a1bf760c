/*
 * Wraps STR_TradeInfo rows for the multi-structure model and gives column positions for today's
 * and historical trade tables.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STR_TradeMain extends STR_MutiStructureModel implements Serializable{

	private static final long serialVersionUID = 1L;

	public List<STR_TradeInfo> tradeList = new ArrayList<STR_TradeInfo>();
	
	/**
	 * Returns the tradeList field itself, so callers share this list.
	 */
	@Override
	public List getChildList() {
		return tradeList;
	}

	
	/**
	 * Column positions for today's trades, with ORDER_ID first.
	 */
	public static class TodayTrade{
        public static final int ORDER_ID = 0;
        public static final int STOCK_CODE = 1;
        public static final int TRADE_PRICE = 2;
        public static final int FILLED_QTY = 3;
        public static final int TRADE_TIME = 4;
    }
	
	/**
	 * Column positions for past trades. TRADE_ID is column 7 even though STR_TradeInfo has no
	 * matching field, and the order differs from TodayTrade.
	 */
	public static class HistoryTrade{
		public static final int STOCK_NAME = 0;
		public static final int STOCK_CODE = 1;
        public static final int MARKET_CODE = 2;
        public static final int ORDER_SIDE = 3;
        public static final int TRADE_PRICE = 4;
        public static final int FILLED_QTY = 5;
        public static final int TRADE_DATE = 6;
        public static final int TRADE_ID = 7;
    }
	
}
