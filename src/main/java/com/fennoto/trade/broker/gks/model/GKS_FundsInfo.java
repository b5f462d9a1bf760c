/*
 * Holds per-currency fund entries and picks one out of them. getFundsInfo looks up an exact
 * currency code, while getDefaultFundsInfo prefers the HKD entry and otherwise takes the first.
 * Both scan fundsList in list order and stop at the first match.
 */
package com.fennoto.trade.broker.gks.model;

import java.util.ArrayList;

public class GKS_FundsInfo extends GKS_BaseModel {
	
	private static final long serialVersionUID = 1L;

	public ArrayList<GKS_FundsCurrencyInfo> fundsList = new ArrayList<GKS_FundsCurrencyInfo>();
	
	
	/**
	 * Scans the list in order and returns the first entry whose ccyCode equals the argument. A
	 * null code or no match gives null, and a duplicate code after the first is never reached.
	 */
	public GKS_FundsCurrencyInfo getFundsInfo(String ccyCode){
		if(ccyCode!=null){
			for(int i=0;i<fundsList.size();i++){
				GKS_FundsCurrencyInfo currencyInfo=fundsList.get(i);
				if(ccyCode.equals(currencyInfo.ccyCode)){
					return currencyInfo;
				}
			}
			return null;
		}else{
			return null;
		}
	}
	
	// Prefers the HKD entry, otherwise falls back to the first one
	public GKS_FundsCurrencyInfo getDefaultFundsInfo(){
		GKS_FundsCurrencyInfo currencyInfo = null;
		// A null or empty list skips the search and returns null.
		if(fundsList != null && fundsList.size() > 0){
			for(int i=0;i<fundsList.size();i++){
				GKS_FundsCurrencyInfo tmpFundsInfo = fundsList.get(i);
				if("HKD".equals(tmpFundsInfo.ccyCode)){
					currencyInfo = tmpFundsInfo;
					break;
				}
			}
			
			// This is the fallback: with entries USD then EUR and no HKD, index 0, the USD entry,
			// is returned.
			if(currencyInfo == null){
				currencyInfo = fundsList.get(0);
			}
			
			return currencyInfo;
		}
		
		return currencyInfo;
	}
	
	
	
	
}
