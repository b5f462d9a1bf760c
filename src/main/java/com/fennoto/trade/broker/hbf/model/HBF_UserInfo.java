/*
 * Login response carrying the session id, client name and market account details.
 */
package com.fennoto.trade.broker.hbf.model;

public class HBF_UserInfo extends HBF_BaseModel {

	public String sessionId;
	public String clientName;
	public String marketAccount;
	public String marketAccountType;
	public String defaultAccount;
	public String marketStatus;
}
