/*
 * Holds CIC_TradeDetailInfo rows and returns that live list from getChildList for
 * CIC_MutiStructureModel to work with.
 */
package com.fennoto.trade.broker.cic.model;

import java.util.ArrayList;
import java.util.List;

public class CIC_TradeDetailMain extends CIC_MutiStructureModel
{
	private static final long serialVersionUID = 1L;

	public List<CIC_TradeDetailInfo> tradeList = new ArrayList<CIC_TradeDetailInfo>();
	
	@Override
	public List<?> getChildList()
	{
		return tradeList;
	}
}
