/*
 * Holds an account's stock holdings and totals their value by currency, using StringHelper's
 * string arithmetic.
 */
package com.fennoto.trade.broker.gcs.model;

import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票列表
 *
 */
public class GCS_TradeStock extends GCS_BaseModel {
	/** 帐号 **/
	public String accountId;
	/** 股票列表**/
	public List<GCS_TradeStockInfo> stockList=new ArrayList<GCS_TradeStockInfo>();

	public GCS_TradeStock() {

	}
	
	/**
	 * For each holding, the first rate whose currencyTo matches the holding's currency is used;
	 * holdings with no matching rate add nothing, and an empty list returns "0".
	 */
	public String getAllStockValue(ArrayList<GCS_CurrencyRateInfo> rateList){
		String resultVal="0";
		String tmpVal="0";
		if(stockList.size()>0){
			for(GCS_TradeStockInfo tradeStockInfo:stockList){
				for(GCS_CurrencyRateInfo rateInfo:rateList){
					if(rateInfo.currencyTo.equals(tradeStockInfo.currencyCode)){
						// A blank rate means price times quantity is added unconverted; otherwise,
						// price 2 with quantity 100 at rate 0.9 adds 180.
						if(!rateInfo.rate.equals("")){
							tmpVal=StringHelper.multiply(tradeStockInfo.nominalPrice, tradeStockInfo.qty);
							tmpVal=StringHelper.multiply(tmpVal, rateInfo.rate);
						}else{
							tmpVal=StringHelper.multiply(tradeStockInfo.nominalPrice, tradeStockInfo.qty);
						}
						resultVal=StringHelper.add(resultVal, tmpVal);
						break;
					}
				}
			}
		}else{
			return resultVal;
		}
		
		return resultVal;
	}

}
