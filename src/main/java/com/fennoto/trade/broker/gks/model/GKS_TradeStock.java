/*
 * Holds one account's stock holdings and totals their value across currencies using a supplied
 * rate list. All arithmetic is done on strings through StringHelper.
 */
package com.fennoto.trade.broker.gks.model;

import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class GKS_TradeStock  extends GKS_BaseModel  {
	
	public String accountId;
	
	public List<GKS_TradeStockInfo> stockList = new ArrayList<GKS_TradeStockInfo>();
	
	// Sums price * quantity of all holdings, converted with the matching currency rate when one is given
	public String getAllStockValue(ArrayList<GKS_CurrencyRateInfo> rateList) {	
		// An empty stockList returns this starting "0" untouched.
		String value = "0";
		if (stockList.size() > 0) {
			for(GKS_TradeStockInfo stockInfo : stockList) {
				// Only the first rate whose currencyTo equals the holding's currency is used. A
				// holding with no matching rate adds nothing to the total.
				for(GKS_CurrencyRateInfo rateInfo : rateList) {
					if (rateInfo.currencyTo.equals(stockInfo.currencyCode)) {
						if (!rateInfo.rate.equals("")) {
						   // With price "2", quantity "100" and rate "0.9", the holding adds
						   // multiply(multiply("2","100"),"0.9") to the running total. An empty
						   // rate adds price times quantity unconverted.
						   value = StringHelper.add(value, StringHelper.multiply( StringHelper.multiply(stockInfo.nominalPrice, stockInfo.qty), rateInfo.rate));	
						}
						else {
						   value = StringHelper.add(value, StringHelper.multiply(stockInfo.nominalPrice, stockInfo.qty));
						}
		    		   break;
					}
				}
			}
			
			return value;				
		}
		
		return value;		
	}
		
}
