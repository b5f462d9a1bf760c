package com.fennoto.trade.broker.cic.model;

/**
 * Plain holder with no base fields or serialization; every value is a string.
 */
public class CIC_MoreCurrency
{
	// 可用结余
	public String AB;

	// 未到期交易
	public String LB;

	// 昨日结余
	public String OB;

	// 证券市值
	public String TB;

	// 证券市值
	public String TS;

	// 今日买入
	public String T1B;

	// 今日卖出
	public String T1S;

	// 货仓资产淨值 
	public String CM;

	// 预托现金价值
	public String COH;

	// 证券保证金（买入）
	public String CC;

	// 证券保证金（卖出）
	public String ER;
}
