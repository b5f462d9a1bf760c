/*
 * Holds the positions of one account: accountId plus a stock list that starts empty.
 */
package com.fennoto.trade.broker.hbf.model;

import java.util.ArrayList;
import java.util.List;

public class HBF_TradeStock extends HBF_BaseModel {

	public String accountId;
	public List<HBF_TradeStockInfo> stockList=new ArrayList<HBF_TradeStockInfo>();
}
