package com.fennoto.trader.pru;

import java.util.List;

/**
 * Web service action model
 */
public abstract class WSActionModel {

	/**
	 * Request Action Name
	 * @return Action Name
	 */
	public abstract String getRequestActionName();

	/**
	 * Response Action Name
	 * @return Action Name
	 */
	public abstract String getResponseActionName();

	/**
	 * 返回結果的节点名称
	 * @return Response Tag Name
	 */
	public abstract String getResonseResultTagName();

	/**
	 * These are the parameters sent with the request. Each WSParameter pairs a name with a value.
	 */
	public abstract List<WSParameter> getRequestParamList();
}
