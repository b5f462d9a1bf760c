/*
 * Keeps an ArrayList of DHI_TradeAccountInfo as the child list of a DHI_MutiStructureModel and
 * returns it as is, not as a copy.
 */
package com.fennoto.trade.broker.dhi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of accounts
 *
 */
public class DHI_TradeAccountList extends  DHI_MutiStructureModel
{
    public ArrayList<DHI_TradeAccountInfo> list_accountinfo = new ArrayList<DHI_TradeAccountInfo>();

    @Override
    public List getChildList()
    {
        return list_accountinfo;
    }


}
