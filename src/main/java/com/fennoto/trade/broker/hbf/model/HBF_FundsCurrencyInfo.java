/*
 * Carries one currency's funds figures as strings; every field starts non-null, ccyCode as "HKG"
 * and the rest as empty strings.
 */
package com.fennoto.trade.broker.hbf.model;

public class HBF_FundsCurrencyInfo  extends HBF_BaseModel {
	 public String ccyCode = "HKG";    //ccy code
	 public String purchase = ""; //Buying Power (initial margin) //采购
	 public String balance = "";   //Balance Funds 余额
	 public String cashOnHold = "";    //Cash on Hold 持有现金
	 public String creditValue = "";
	 public String marginValue = "";
	 public String marketValue = "";
	 public String clientName = "";
}
