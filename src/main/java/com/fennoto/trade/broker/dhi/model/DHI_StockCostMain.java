/*
 * Keeps a list of DHI_StockCost records as the child list of a DHI_MutiStructureModel. It also
 * numbers nine cost columns from 0 to 8, one constant per column.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DHI_StockCostMain extends DHI_MutiStructureModel implements Serializable
{
    public final static int STOCK_NAME_INDEX = 0;
    public final static int STOCK_CODE_INDEX = 1;
    public final static int MARKET_CODE_INDEX = 2;
    public final static int QUANTITY_INDEX = 3;
    public final static int PROFIT_PRICE_INDEX = 4;
    public final static int PRICE_INDEX = 5;
    public final static int PROFIT_INDEX = 6;
    public final static int PROFIT_RATIO_INDEX = 7;
    public final static int AVERAGE_PRICE_INDEX = 8;

    private static final long serialVersionUID = 1L;

    public List<DHI_StockCost> stockCostList = new ArrayList<DHI_StockCost>();

    /**
     * Returns the list itself rather than a copy, so filling it fills this model.
     */
    @Override
    public List getChildList()
    {
        return stockCostList;
    }
}
