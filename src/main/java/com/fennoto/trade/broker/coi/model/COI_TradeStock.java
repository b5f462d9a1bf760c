/*
 * An account's stock holdings, with a helper that totals their nominal value converted by currency
 * rates.
 */
package com.fennoto.trade.broker.coi.model;

import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class COI_TradeStock extends COI_BaseModel
{
	public String accountId; //账户ID
	
	/***
	 * 股票列表
	 */
	public List<COI_TradeStockInfo> stockList=new ArrayList<COI_TradeStockInfo>();
	
	/**
	 * 股票市值（基于牌价）
	 */
	public String getAllStockValue(ArrayList<COI_CurrencyRateInfo> rateList)
	{
		String ret_value="0";
		if(stockList.size()>0){
			
			for(COI_TradeStockInfo dsi:stockList)
			{
				for(COI_CurrencyRateInfo cri:rateList)
				{
					// Each holding uses the first rate whose target currency matches its own; a
					// holding with no matching rate adds nothing.
					if(cri.currencyTo.equals(dsi.currencyCode))
					{
						if(!cri.rate.equals(""))
						{
							// With rate 7.8, a holding of 100 at 2.5 adds 2.5*100*7.8=1950; an
							// empty rate would add 250 unconverted.
							ret_value=StringHelper.add(ret_value, StringHelper.multiply( StringHelper.multiply(dsi.nominalPrice,dsi.qty), cri.rate));
						}
						else
						{
							ret_value=StringHelper.add(ret_value, StringHelper.multiply(dsi.nominalPrice,dsi.qty));
						}
						break;
					}
				}
			}
			
		}
		return ret_value;
	}
}
