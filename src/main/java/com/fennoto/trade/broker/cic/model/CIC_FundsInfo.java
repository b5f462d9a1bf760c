/*
 * Holds the per-currency funds entries and picks one by currency code. getCurrencyInfo searches
 * fundsList for an exact ccyCode match. If nothing matches, it falls back to
 * getDefaultCurrencyInfo, which prefers an HKD entry and otherwise takes the first entry in the
 * list.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CIC_FundsInfo extends CIC_MutiStructureModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Codes compared against CIC_FundsCurrencyInfo.ccyCode; of these, only CCY_CODE_HKD is used by
	 * the lookups in this class.
	 */
	public static final String CCY_CODE_CNY = "CNY";
	public static final String CCY_CODE_HKD = "HKD";
	public static final String CCY_CODE_USD = "USD";
	public static final String CCY_CODE_SGD = "SGD";
	public static final String CCY_CODE_CAN = "CAN";
	public static final String CCY_CODE_KRW = "KRW";
	public static final String CCY_CODE_TWD = "TWD";
	public static final String CCY_CODE_GBP = "GBP";
	public static final String CCY_CODE_AUD = "AUD";
	public static final String CCY_CODE_EUR = "EUR";
	public static final String CCY_CODE_CAD = "CAD";
	public static final String CCY_CODE_YEN = "YEN";
	
	
	public List<CIC_FundsCurrencyInfo> fundsList = new ArrayList<CIC_FundsCurrencyInfo>();
	/**
	 * Neither method here reads or updates this field, and nothing keeps it in step with
	 * fundsList.size().
	 */
	public int ccyAmount;
	

	@Override
	public List getChildList() {
		return fundsList;
	}
	
	/**
	 * The scan runs over the whole list without stopping, so if several entries carry HKD the last
	 * one wins. With no HKD entry it returns the first entry, and with a null or empty list it
	 * returns null.
	 */
	public CIC_FundsCurrencyInfo getDefaultCurrencyInfo(){
		CIC_FundsCurrencyInfo defaultFunds =  null;
		
        if(fundsList != null)
        {
            int count = fundsList.size();
            if(count > 0)
            {
                for(int y = 0; y < fundsList.size(); y++)
                {
                    if(CCY_CODE_HKD.equals(fundsList.get(y).ccyCode))
                    	defaultFunds = fundsList.get(y);
                }
                if(defaultFunds == null)
                	defaultFunds = fundsList.get(0);
            }
        }
		return defaultFunds;
	}
	
	public CIC_FundsCurrencyInfo getCurrencyInfo(String ccyCode){
		// A null code returns null at once, without falling back to the default entry.
		if(ccyCode !=null){
			CIC_FundsCurrencyInfo funds = null;
			for(int i=0;i<fundsList.size();i++){
				CIC_FundsCurrencyInfo tempFunds = fundsList.get(i);
				// The first exact match ends the search, so duplicate codes after it are never
				// returned.
				if(ccyCode.equals(tempFunds.ccyCode)){
				 funds = tempFunds;
				 break;
				}
			}
			if(funds == null){
				funds = getDefaultCurrencyInfo();
			}
			return funds;
		}else{
			return null;
		}
	}
}
