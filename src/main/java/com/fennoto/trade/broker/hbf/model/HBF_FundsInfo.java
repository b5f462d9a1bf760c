/*
 * Holds the per-currency funds list and picks one entry from it, either by exact currency code or
 * by an HKD-first default rule.
 */
package com.fennoto.trade.broker.hbf.model;

import java.util.ArrayList;

public class HBF_FundsInfo extends HBF_BaseModel {
	public ArrayList<HBF_FundsCurrencyInfo> fundsList = new ArrayList<HBF_FundsCurrencyInfo>();
	
	/**
	 * Returns the first entry whose ccyCode equals the argument exactly and case-sensitively, or
	 * null for a null code or no match.
	 */
	public HBF_FundsCurrencyInfo getFundsInfo(String ccyCode){
		if(ccyCode != null){
			for(int index = 0; index < fundsList.size();index ++){
				HBF_FundsCurrencyInfo fci = fundsList.get(index);
				if(ccyCode.equals(fci.ccyCode)){
					return fci;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the list is null or empty.
	 */
	public HBF_FundsCurrencyInfo getDefaultFundsInfo(){
		HBF_FundsCurrencyInfo tmpFundsInfo = null;
		if(fundsList != null && fundsList.size() > 0){
			for (int i = 0; i < fundsList.size(); i++) {//指定港币默认
				tmpFundsInfo = (HBF_FundsCurrencyInfo) fundsList.get(i);
				if ("HKD".equals(tmpFundsInfo.ccyCode)){
					break;
				}
				// Reset on every non-matching pass, so after the loop it is non-null only when the
				// break hit an HKD entry; e.g. [USD, HKD] returns HKD, while [USD, CNY] leaves
				// null and falls back to USD.
				tmpFundsInfo = null;
			}
			if (tmpFundsInfo == null){//如果没有港币就默认第一个
				tmpFundsInfo = (HBF_FundsCurrencyInfo) fundsList.get(0);
			}
		}
		return tmpFundsInfo;
	}
}
