/*
 * Holds IND_ExchangeRate rows in rateList, which getChildList returns without copying.
 */
package com.fennoto.trade.broker.ind.model;

import java.util.ArrayList;
import java.util.List;

public class IND_ExchangeRateMain extends IND_MutiStructureModel {

	public List<IND_ExchangeRate> rateList = new ArrayList<>();

	@Override
	public List getChildList() {
		return rateList;
	}
}
