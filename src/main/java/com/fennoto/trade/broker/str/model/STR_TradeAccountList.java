/*
 * Wraps STR_TradeAccountInfo entries, and getChildList returns that same list.
 */
package com.fennoto.trade.broker.str.model;

import java.util.ArrayList;
import java.util.List;

public class STR_TradeAccountList extends STR_MutiStructureModel{

	public ArrayList<STR_TradeAccountInfo> list_accountinfo = new ArrayList<STR_TradeAccountInfo>();
	
	@Override
	public List getChildList() {
		return list_accountinfo;
	}

}
