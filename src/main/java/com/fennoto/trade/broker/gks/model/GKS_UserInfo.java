/*
 * Holds the logged-in user's station, branch, account type, rights, last login, name, default
 * account and market account, all as strings.
 */
package com.fennoto.trade.broker.gks.model;

@SuppressWarnings("serial")
public class GKS_UserInfo extends GKS_BaseModel {
	
	public String stationId;
	public String branchNO;
	public String accountType;
	public String clientRights;
	public String lastLogin;
	
	public String clientName;
	public String defaultAccount;

	public String marketAccount;
	public String marketAccountType;
	
	
	/**
	 * Includes the inherited result and errMsg alongside the user fields, and null fields print as
	 * null.
	 */
	@Override
	public String toString() {
		return "UserInfo [defaultAccount=" + defaultAccount + ", clientName="
				+ clientName + ", clientRights=" + clientRights
				+ ", lastLogin=" + lastLogin + ", stationId=" + stationId
				+ ", branchNO=" + branchNO + ", accountType=" + accountType
				+ ", result=" + result + ", errMsg=" + errMsg
				+ ", marketAccount=" + marketAccount + ", marketAccountType="
				+ marketAccountType + "]";
	}
	
	
}
