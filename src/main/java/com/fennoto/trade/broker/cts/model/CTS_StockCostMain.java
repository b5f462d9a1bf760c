/*
 * Wraps CTS_StockCost records as a model's child list and fixes the column positions of a cost
 * row.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CTS_StockCostMain extends CTS_MutiStructureModel implements Serializable{
    
    private static final long serialVersionUID = 1L;
    
    public List<CTS_StockCost> stockCostList = new ArrayList<CTS_StockCost>();
    public static final int STOCK_NAME_INDEX = 0;
    public static final int STOCK_CODE_INDEX = 1;
    public static final int MARKET_CODE_INDEX = 2;
    public static final int QUANTITY_INDEX = 3;
    public static final int PROFIT_PRICE_INDEX = 4;
    public static final int PRICE_INDEX = 5;
    /**
     * PROFIT_INDEX and PROFIT_RATIO_INDEX have no field of their own in CTS_StockCost.
     */
    public static final int PROFIT_INDEX = 6;
    public static final int PROFIT_RATIO_INDEX = 7;
    public static final int AVERAGE_PRICE_INDEX = 8;

    /**
     * Returns the live stockCostList rather than a copy.
     */
    @Override
    public List getChildList() {
        return stockCostList;
    }

}
