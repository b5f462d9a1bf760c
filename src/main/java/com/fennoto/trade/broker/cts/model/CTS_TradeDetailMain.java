/*
 * Wraps CTS_TradeDetailInfo rows in a list that getChildList returns directly, without copying.
 */
package com.fennoto.trade.broker.cts.model;

import java.util.ArrayList;
import java.util.List;

public class CTS_TradeDetailMain extends CTS_MutiStructureModel {

    private static final long serialVersionUID = 1L;
    public List<CTS_TradeDetailInfo> tradeList = new ArrayList<CTS_TradeDetailInfo>();

    @Override
    public List getChildList() {
        return tradeList;
    }
}
