package com.fennoto.trade.broker.coi.model;

/**
 * 股票账号详细 
 */
public class COI_AccountInfo extends COI_BaseModel
{
	/**
	 * 账号
	 */
	public String accountId;
	
	/**
	 * 账号类型
	 * C: Cash Account 现金账号
	 * M: Margin Account 孖鳄账号
	 */
	public String account_type;
	
	/**
	 * 分行代码
	 */
	public String branch_no;
	
	/**
	 * 账户权限
	 */
	public String client_rights;
	
	/**
	 * 证券账号字符串
	 */
	public String restriction;
}
