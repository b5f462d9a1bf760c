/*
 * Wraps STR_TradeDetailInfo rows, and getChildList returns the tradeList field itself.
 */
package com.fennoto.trade.broker.str.model;

import java.util.ArrayList;
import java.util.List;

public class STR_TradeDetailMain extends STR_MutiStructureModel{

	private static final long serialVersionUID = 1L;
	
	public List<STR_TradeDetailInfo> tradeList = new ArrayList<STR_TradeDetailInfo>();
	
	@Override
	public List getChildList() {
		return tradeList;
	}


}
