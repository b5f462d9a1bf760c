/*
 * Wraps a list of CIC_TradeAccountInfo entries and hands that same list to CIC_MutiStructureModel
 * through getChildList.
 */
package com.fennoto.trade.broker.cic.model;

import java.util.ArrayList;
import java.util.List;

/**账户列表*/
public class CIC_TradeAccountList extends CIC_MutiStructureModel
{
	public ArrayList<CIC_TradeAccountInfo> list_accountinfo = new ArrayList<CIC_TradeAccountInfo>();
	
	@Override
	public List<?> getChildList()
	{
		return list_accountinfo;
	}
}
