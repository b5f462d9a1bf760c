/*
 * Holdings query with no parameters; toString emits a bare query_holding element.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 持仓查询请求
 */
public class QueryHoldingReq extends BaseReqBean {

	@Override
	public String toString() {
		return buildXml("query_holding");
	}
}
