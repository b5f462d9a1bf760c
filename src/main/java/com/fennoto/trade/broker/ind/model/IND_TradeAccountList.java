/*
 * Wraps a list of account records; getChildList hands out that same mutable list, so additions
 * through it change this object.
 */
package com.fennoto.trade.broker.ind.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易账号列表
 */
public class IND_TradeAccountList extends IND_MutiStructureModel {

    public ArrayList<IND_TradeAccountInfo> list_accountinfo; // 账户列表

    public IND_TradeAccountList() {
        list_accountinfo = new ArrayList<IND_TradeAccountInfo>();
    }

    @Override
    public List getChildList() {
        return list_accountinfo;
    }

}
