package com.fennoto.trade.broker.gcs.model;

/**
 * 股票交易账号
 *
 */
public class GCS_AccountInfo extends GCS_BaseModel{
	/** 账号 **/
	public String accountId;
	/** 账号类型: 1--个人账户  2--企业账户 **/
	public String account_type;
	/** 营业部编号 **/
	public String branch_no;
	/** client_rights **/
	public String client_rights;
	/** 状态标识:0正常，非0有限制    **/
	public String restriction;
	/**
	 * Every field is a public string left null until assigned; restriction uses "0" for normal.
	 */
	public GCS_AccountInfo(){
		
	}
}
