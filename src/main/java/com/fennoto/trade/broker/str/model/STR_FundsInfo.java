/*
 * Funds response holding one STR_FundsCurrencyInfo per currency, returned by getChildList. Rows
 * can be looked up by currency code. When a code is not found, the lookup falls back to the HKD
 * row, and then to the first row.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STR_FundsInfo extends STR_MutiStructureModel implements Serializable {
    private static final long serialVersionUID = 1L;
	public List<STR_FundsCurrencyInfo> fundsList = new ArrayList<STR_FundsCurrencyInfo>();
    public int ccyAmount;
	public static final String CCY_CODE_USD = "USD";
	public static final String CCY_CODE_HKD = "HKD";
	public static final String CCY_CODE_YEN = "YEN";
	public static final String CCY_CODE_EUR = "EUR";
	public static final String CCY_CODE_GBP = "GBP";
	public static final String CCY_CODE_SGD = "SGD";
	public static final String CCY_CODE_AUD = "AUD";
	public static final String CCY_CODE_CAD = "CAD";
	public static final String CCY_CODE_CAN = "CAN";
	public static final String CCY_CODE_CNY = "CNY";
	public static final String CCY_CODE_TWD = "TWD";
	public static final String CCY_CODE_KRW = "KRW";

	@Override
	public List getChildList() {
		return fundsList;
	}

	/**
	 * Returns null for a null or empty list. The loop does not stop at a match, so with several
	 * HKD rows the last one wins; with none, the first row is returned.
	 */
	public STR_FundsCurrencyInfo getDefaultCurrencyInfo(){
		if(fundsList == null || fundsList.size() <= 0){
			return null;
		}
		
		STR_FundsCurrencyInfo ccyInfo = null;
		for(int i = 0; i < fundsList.size(); i++){
			if(CCY_CODE_HKD.equals(fundsList.get(i).ccyCode)){
				ccyInfo = fundsList.get(i);
			}
		}
		if(ccyInfo == null){
			ccyInfo = fundsList.get(0);;
		}
		return ccyInfo;
		
	}
	/**
	 * Null input returns null. Otherwise the first row whose ccyCode equals the argument wins, and
	 * an unmatched code falls back to getDefaultCurrencyInfo. For example, "EUR" asked of a USD
	 * and HKD list yields the HKD row.
	 */
	public STR_FundsCurrencyInfo getCurrencyInfo(String ccy_code){
		if (ccy_code == null) {
			return null;
		}
		STR_FundsCurrencyInfo result = null;
		for (int i = 0; i < fundsList.size(); i++) {
			STR_FundsCurrencyInfo fi = fundsList.get(i);
			if (ccy_code.equals(fi.ccyCode)) {
				result = fi;
				break;
			}
		}
		if (result == null) {
			result = getDefaultCurrencyInfo();
		}
		return result;
	}
}
