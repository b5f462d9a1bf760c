/*
 * Wraps the CIC_StockCost list returned by getChildList and defines nine int positions, 0 to 8,
 * each used once.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 股票成本列表类
 *
 */
public class CIC_StockCostMain extends CIC_MutiStructureModel implements Serializable {
    
    /**
     * PROFIT_INDEX and PROFIT_RATIO_INDEX have no field of their own in CIC_StockCost, unlike the
     * other seven positions, which each match a field there.
     */
    public static final int STOCK_NAME_INDEX = 0;
    public static final int STOCK_CODE_INDEX = 1;
    public static final int MARKET_CODE_INDEX = 2;
    public static final int QUANTITY_INDEX = 3;
    public static final int PROFIT_PRICE_INDEX = 4;
    public static final int PRICE_INDEX = 5;
    public static final int PROFIT_INDEX = 6;
    public static final int PROFIT_RATIO_INDEX = 7;
    public static final int AVERAGE_PRICE_INDEX = 8;
    
    private static final long serialVersionUID = 1L;
    public List<CIC_StockCost> stockCostList = new ArrayList<CIC_StockCost>();
    
    
    @Override
    public List getChildList() {
        // Returns the live stockCostList rather than a copy.
        return stockCostList;
    }

}
