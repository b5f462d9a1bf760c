/*
 * Response model wrapping a list of STR_ExchangeRate rows, which getChildList returns.
 */
package com.fennoto.trade.broker.str.model;

import java.util.ArrayList;
import java.util.List;

public class STR_ExchangeRateMain extends STR_MutiStructureModel {
	public List<STR_ExchangeRate> rateList = new ArrayList<STR_ExchangeRate>();

	@Override
	public List getChildList() {
		return rateList;
	}
}
