/*
 * Lists the brokers SMXTrader can build; Trader_Unknown maps to no trader and no configuration
 * URL.
 */
package com.fennoto.trader;

/**
 * 券商枚举
 */
public enum SMXTraderType {
	/** 未知的交易类型 */
	Trader_Unknown,
	Trader_GTJ,
	Trader_TSCI,
	Trader_PAS,
	Trader_GDS,
	Trader_IND,
	Trader_GFS,
	Trader_ECG,
	Trader_QLI,
	Trader_PRU,
	Trader_CJS,
	Trader_CSC,
	Trader_CTS,
	Trader_CSS,
	Trader_HBF,
	Trader_TFS,
	Trader_CIS,
	Trader_YXS,
	Trader_GKS,
}
