/*
 * Holds a user's login and account details as strings, with a debug string that includes the
 * inherited result code and error message.
 */
package com.fennoto.trade.broker.gcs.model;

/**
 * GCS用户信息
 *
 */
public class GCS_UserInfo extends GCS_BaseModel {
	/**
	 * These fields are plain strings with no defaults, so they stay null until filled.
	 */
	public String defaultAccount;
	public String clientName;
	public String clientRights;
	public String lastLogin;
	public String stationId;
	public String branchNO;
	public String accountType;
	/** 沪港通 **/
	public String marketAccount;
	/** 沪港通 **/
	public String marketAccountType;

	/** 个人资金报表 **/
	public String personFundsReportURL;
	

	public GCS_UserInfo() {

	}
	
	@Override
	public String toString(){
		// Prints the market account fields but leaves out personFundsReportURL.
		return "UserInfo [defaultAccount="+defaultAccount+", clientName="+clientName+", clientRights="+clientRights+", lastLogin="+lastLogin+", stationId="+stationId+", branchNO="+branchNO+", accountType="+accountType+", result="+result+", errMsg="+errMsg+", marketAccount="+marketAccount+", marketAccountType="+marketAccountType+"]";
	}
}
