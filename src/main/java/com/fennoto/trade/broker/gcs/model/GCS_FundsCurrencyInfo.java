/*
 * Holds one currency's balances as strings; every field starts non-null, so a fresh instance has
 * no null amounts.
 */
package com.fennoto.trade.broker.gcs.model;

/**
 *资金账号 
 *
 */
public class GCS_FundsCurrencyInfo extends GCS_BaseModel {
	/**
	 * Fixes the serialization ID so that adding fields does not change it.
	 */
	private static final long serialVersionUID = 1L;
	/** 币种代码**/
	public String ccyCode="HKG";
	/** 证券市值**/
	public String purchase="";
	/** 可用余额 **/
	public String balance="";
	/** 冻结资金**/
	public String cashOnHold="";
	/** 信用资产**/
	public String creditValue="";
	/** 保证金**/
	public String marginValue="";
	/** 证券货值**/
	public String marketValue="";
	/** 可转账金额 **/
	public String transferBalance="";
	/** 可用于T+1交易的金额**/
	public String t1Balance="";
	/** 可提金额: VISIBLE_BALANCE 可用额-冻结额 **/
	public String realBuyBalance="";
	/**
	 * Has no doc comment; its meaning can't be seen here, so it is kept like the buy-side amount.
	 */
	public String realSellBalance="";

	/**
	 * The plain, T+1 and T+2 variants are three separate strings, and no code here derives one
	 * from another.
	 */
	public String fetchBalance="";
	public String fetchBalance_t1="";
	public String fetchBalance_t2="";
	public GCS_FundsCurrencyInfo() {

	}

	/**
	 * Prints every field except the inherited result and error message; ccyCode starts as "HKG",
	 * so a fresh instance prints that with empty amounts.
	 */
	@Override
	public String toString() {
		return "FundsCurrencyInfo [ccyCode=" + ccyCode + ", purchase="
				+ purchase + ", balance=" + balance + ", cashOnHold="
				+ cashOnHold + ", creditValue=" + creditValue
				+ ", marginValue=" + marginValue + ", marketValue="
				+ marketValue + ", transferBalance=" + transferBalance
				+ ", t1Balance=" + t1Balance + ", realBuyBalance="
				+ realBuyBalance + ", realSellBalance=" + realSellBalance
				+ ", fetchBalance=" + fetchBalance + ", fetchBalance_t1="
				+ fetchBalance_t1 + ", fetchBalance_t2=" + fetchBalance_t2
				+ "]";
	}
	
	
}
