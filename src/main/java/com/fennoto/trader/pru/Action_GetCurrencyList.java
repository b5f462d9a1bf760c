/*
 * Describes the GetCurrencyList request, which takes no parameters. getRequestParamList returns
 * null rather than an empty list.
 */
package com.fennoto.trader.pru;

import java.util.List;

public class Action_GetCurrencyList extends WSActionModel{
	
	@Override
	public List<WSParameter> getRequestParamList() {
		return null;
	}

	@Override
	public String getRequestActionName() {
		return "GetCurrencyList";
	}

	@Override
	public String getResponseActionName() {
		return "GetCurrencyListResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "GetCurrencyListResult";
	}
	
}
