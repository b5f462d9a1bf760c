/*
 * Holds one account entry returned by the broker; result and errMsg come from HBF_BaseModel.
 */
package com.fennoto.trade.broker.hbf.model;

public class HBF_AccountInfo extends HBF_BaseModel {
	public String aECode;
	public String accountType;
	public String commCode;
	public String fundAccount;
}
