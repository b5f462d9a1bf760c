/*
 * Wraps a list of CIC_ExchangeRate rows and returns that same list from getChildList.
 */
package com.fennoto.trade.broker.cic.model;

import java.util.ArrayList;
import java.util.List;

public class CIC_ExchangeRateMain extends CIC_MutiStructureModel
{
	public List<CIC_ExchangeRate> rateList = new ArrayList<CIC_ExchangeRate>();

	@Override
	public List getChildList() {
		return rateList;
	}
}
