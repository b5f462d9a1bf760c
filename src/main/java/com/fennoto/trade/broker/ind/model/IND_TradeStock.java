/*
 * Holds the held-stock records in one list that starts empty and is returned itself by
 * getChildList, so callers filling it populate this object.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 持仓股票数据结构
 */
public class IND_TradeStock extends IND_MutiStructureModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<IND_TradeStockInfo> stockList;

    public IND_TradeStock() {
        stockList = new ArrayList<IND_TradeStockInfo>();
    }

    @Override
    public List getChildList() {
        return stockList;
    }

}
