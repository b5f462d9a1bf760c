/*
 * Keeps CTS_TradeAccountInfo entries in a list created in the constructor and hands that same list
 * out as the model's children.
 */
package com.fennoto.trade.broker.cts.model;

import java.util.ArrayList;
import java.util.List;

public class CTS_TradeAccountList extends CTS_MutiStructureModel {
    
    public ArrayList<CTS_TradeAccountInfo> list_accountinfo;
    
    public CTS_TradeAccountList(){
        list_accountinfo = new ArrayList<CTS_TradeAccountInfo>();
    }

    @Override
    public List getChildList() {
        return list_accountinfo;
    }

}
