/*
 * Funds figures for one currency of an account, all stored as strings; COI_FundsInfo holds one of
 * these per currency and looks them up by ccyCode.
 */
package com.fennoto.trade.broker.coi.model;

public class COI_FundsCurrencyInfo extends COI_BaseModel
{
	/**
	 * Fixed serialization id, so data written before a compatible field change still deserializes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 币种
	 */
	public String ccyCode = "HKG";
	
	/**
	 * 可购买力
	 */
	public String purchase = "";
	
	/**
	 * 现金结余
	 */
	public String balance = "";
	
	/**
	 * 冻结的资金
	 */
	public String cashOnHold = "";
	
	/**
	 * 信用额
	 */
	public String creditValue = "";
	
	/**
	 * 孖鳄证券市值
	 */
	public String marginValue = "";
	
	/**
	 * 现金证券市值
	 */
	public String marketValue = "";
	
	/**
	 * 可转账
	 */
	public String transferBalance = "";
	
	/**
	 * T+1结余
	 */
	public String t1Balance = "";
	
	/**
	 * T+0实买总额，用计算可购买力
	 */
	public String realBuyBalance = "";
	
	/**
	 * T+0实卖总额，用计算可购买力
	 */
	public String realSellBalance = "";
	
	/**
	 * T+0/T+1可提
	 */
	public String fetchBalance = "";
	
	/**
	 * T+0/T+1可提
	 */
	public String fetchBalance_t1 = "";
	
	/**
	 * T+0/T+1可提
	 */
	public String fetchBalance_t2 = "";
	
	/**
	 * 总资产
	 */
	public String asset = "";

	/**
	 * Lists every field declared here, but not the inherited result and errMsg.
	 */
	@Override
	public String toString() {
		// The fields start as empty strings rather than null, so values never assigned print
		// blank, e.g. "purchase=,".
		return "FundsCurrencyInfo [ccyCode=" + ccyCode + ", purchase="
				+ purchase + ", balance=" + balance + ", cashOnHold="
				+ cashOnHold + ", creditValue=" + creditValue
				+ ", marginValue=" + marginValue + ", marketValue="
				+ marketValue + ", transferBalance=" + transferBalance
				+ ", t1Balance=" + t1Balance + ", realBuyBalance="
				+ realBuyBalance + ", realSellBalance=" + realSellBalance
				+ ", fetchBalance=" + fetchBalance + ", fetchBalance_t1="
				+ fetchBalance_t1 + ", fetchBalance_t2=" + fetchBalance_t2
				+ ", asset=" + asset + "]";
	}
	
}
