/*
 * Login profile of a client: default account, name, rights, last login, branch and linked market
 * account, all as strings.
 */
package com.fennoto.trade.broker.coi.model;

public class COI_UserInfo extends COI_BaseModel
{
	/**
	 * 默认股票账户
	 */
	public String defaultAccount;

	/**
	 * 客户名称
	 */
	public String clientName;
	
	/**
	 * 用户权限
	 */
	public String clientRights;
	
	/**
	 * 最后一次登录时间
	 */
	public String lastLogin;
	
	/**
	 * 证券经纪商
	 */
	public String stationId;
	
	/**
	 * 分行代码
	 */
	public String branchNO;
	
	/**
	 * 账号类型
	 */
	public String accountType;
	
	/**
	 * 外部账户
	 */
	public String marketAccount;
	
	/**
	 * 外部账户类型
	 */
	public String marketAccountType;

	@Override
	public String toString() {
		// Unlike the toString of COI_FundsCurrencyInfo, this one also prints the inherited result
		// and errMsg, placed between accountType and marketAccount.
		return "UserInfo [defaultAccount=" + defaultAccount + ", clientName="
				+ clientName + ", clientRights=" + clientRights
				+ ", lastLogin=" + lastLogin + ", stationId=" + stationId
				+ ", branchNO=" + branchNO + ", accountType=" + accountType
				+ ", result=" + result + ", errMsg=" + errMsg
				+ ", marketAccount=" + marketAccount + ", marketAccountType="
				+ marketAccountType + "]";
	}
	
}
