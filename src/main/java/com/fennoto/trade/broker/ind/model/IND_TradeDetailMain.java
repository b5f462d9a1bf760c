/*
 * Holds the order-detail records in one list, created empty at construction and returned live, not
 * copied, by getChildList.
 */
package com.fennoto.trade.broker.ind.model;

import java.util.ArrayList;
import java.util.List;

public class IND_TradeDetailMain extends IND_MutiStructureModel {

    private static final long serialVersionUID = 1L;

    public List<IND_TradeDetailInfo> tradeList;

    public IND_TradeDetailMain() {
        tradeList = new ArrayList<IND_TradeDetailInfo>();
    }

    @Override
    public List getChildList() {
        return tradeList;
    }

}
