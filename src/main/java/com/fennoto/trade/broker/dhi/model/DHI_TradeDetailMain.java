/*
 * Keeps a list of DHI_TradeDetailInfo rows as the child list of a DHI_MutiStructureModel;
 * getChildList hands back that same list.
 */
package com.fennoto.trade.broker.dhi.model;

import java.util.ArrayList;
import java.util.List;

public class DHI_TradeDetailMain extends DHI_MutiStructureModel
{
    private static final long serialVersionUID = 1L;


    public List<DHI_TradeDetailInfo> tradeList = new ArrayList<DHI_TradeDetailInfo>();

    @Override
    public List getChildList()
    {
        return tradeList;
    }
}
