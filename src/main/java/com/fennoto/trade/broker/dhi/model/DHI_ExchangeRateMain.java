/*
 * Wraps a list of DHI_ExchangeRate entries, empty at creation, and returns it from getChildList.
 */
package com.fennoto.trade.broker.dhi.model;

import java.util.ArrayList;
import java.util.List;

public class DHI_ExchangeRateMain extends DHI_MutiStructureModel {
	
	public List<DHI_ExchangeRate> rateList = new ArrayList<DHI_ExchangeRate>();

	@Override
	public List getChildList() {
		return rateList;
	}

}
