/*
 * Describes the GetVersion request, which takes no parameters. getRequestParamList returns null
 * rather than an empty list.
 */
package com.fennoto.trader.pru;

import java.util.List;

public class Action_GetVersion extends WSActionModel {

	@Override
	public List<WSParameter> getRequestParamList() {
		return null;
	}

	@Override
	public String getRequestActionName() {
		return "GetVersion";
	}

	@Override
	public String getResponseActionName() {
		return "GetVersionResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "GetVersionResult";
	}

}
