/*
 * Describes one new stock open for EIPO subscription, with every value held as a string. It covers
 * identity and currency, the deduction, refund and trading dates, price and lot multiple,
 * financing rate, fee items, and the subscription window and limits. It is Serializable but holds
 * no result or errMsg.
 */
package com.fennoto.trade.broker.gks.model;

import java.io.Serializable;

public class GKS_EIPONewStockInfo implements Serializable{

	
	public String stockCode;
	public String stockName;
	public String currencyType;
	public String deductMoneyDate;
	public String returnMoneyDate;
	public String tradingDate;
	public String finalPrice;
	public String muliplesof;
	public String maxPrice;
	public String ipoInterestRate;
	public String leadingManager;
	public String handbook;
	public String allow_overflow;
	public String include_marginvalue;
	public String cutofftime;
	public String default_process;
	public String link;
	
	public String deposit_rate;
	
	
	
	/**
	 * Per-application charge items, each kept as unparsed text.
	 */
	public String commission;
	public String levy;
	public String tranlevy;  
	public String ic_levy;
	public String handlingCharge;
	
	
	
	public String applicationBegins;
	public String eiposubscribeEndtime;
	
	/**
	 * The _sf fields form their own group: amount limits, an order limit, a date window and a fee.
	 */
	public String maxAmount_sf;
	public String minAmount_sf;
	public String max_order;
	public String dateBegins_sf;
	public String dateEnds_sf;
	public String applicationfee_sf;
	
}
