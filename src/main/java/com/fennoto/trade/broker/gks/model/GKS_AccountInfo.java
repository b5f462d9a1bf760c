/*
 * Holds one trading account's id, restriction, account type, branch number and client rights, each
 * as a string.
 */
package com.fennoto.trade.broker.gks.model;

@SuppressWarnings("serial")
public class GKS_AccountInfo extends GKS_BaseModel{

	
	
	public String accountId;
	public String restriction;
	public String account_type;
	public String branch_no;
	public String client_rights;
	
	
}
