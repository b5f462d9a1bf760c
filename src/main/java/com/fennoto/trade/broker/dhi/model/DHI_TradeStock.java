/*
 * Keeps a list of DHI_TradeStockInfo holdings as the child list of a DHI_MutiStructureModel and
 * fixes the column positions of a holding row.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holding stock list entity
 */
public class DHI_TradeStock extends DHI_MutiStructureModel implements Serializable
{
    /**
     * Column positions in a holding row, from 0 to 12.
     */
    public final static int STOCK_CODE_INDEX = 0;
    /**
     * Positions follow STOCK_CODE_INDEX one by one, so inserting a column means shifting every
     * later constant.
     */
    public final static int STOCK_NAME_INDEX = 1;
    public final static int MARKET_CODE_INDEX = 2;
    public final static int QTY_USE_INDEX = 3;
    public final static int PRICE_INDEX = 4;
    public final static int AVAILABLE_QTY_INDEX = 5;
    public final static int MARKET_VALUE_INDEX = 6;
    public final static int AVG_PRICE_INDEX = 7;
    public final static int PROFITLOSSRATE_INDEX = 8;
    public final static int PROFITLOSS_INDEX = 9;
    public final static int HOLDING_INDEX = 10;
    public final static int TODAY_BUY_INDEX = 11;
    public final static int CURRENCY_CODE_INDEX = 12;

    private static final long serialVersionUID = 1L;

    public List<DHI_TradeStockInfo> stockList = new ArrayList<DHI_TradeStockInfo>();

    /**
     * Returns the list itself rather than a copy, so callers that fill it fill this model.
     */
    @Override
    public List getChildList()
    {
        return stockList;
    }
}
