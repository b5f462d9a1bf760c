/*
 * Balance query that takes any number of account ids through varargs; calling it with no arguments
 * gives an empty array.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 资金查询请求
 */
public class QueryBalanceReq extends BaseReqBean {
	public String[] account_id;

	public QueryBalanceReq(String... accountId) {
		this.account_id = accountId;
	}

	@Override
	public String toString() {
		// Builds alternating tag and value pairs: the ids {"A1","B2"} become
		// ["account_id","A1","account_id","B2"]. A null array yields no pairs, so only the bare
		// query_balance element is built.
		String[] tags = new String[account_id == null ? 0 : account_id.length * 2];
		for (int i = 0; i < tags.length; i += 2) {
			tags[i] = "account_id";
			tags[i + 1] = account_id[i / 2];
		}
		return buildXml("query_balance", tags);
	}
}
