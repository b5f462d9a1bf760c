/*
 * Holds one account's per-currency funds in fundsList and picks entries from it by currency code.
 * getCurrencyInfo falls back to getDefaultCurrencyInfo, which prefers HKD and then takes the first
 * entry.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DHI_FundsInfo extends DHI_MutiStructureModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	
	public List<DHI_FundsCurrencyInfo> fundsList = new ArrayList<DHI_FundsCurrencyInfo>();
	/**当前账户所持币种数量**/
	public int ccyAmount;
	
	public static final String CCY_CODE_HKD = "HKD";
	public static final String CCY_CODE_USD = "USD";
	public static final String CCY_CODE_CNY = "CNY";
	public static final String CCY_CODE_CAN =  "CAN";
	
	public static final String CCY_CODE_CAD = "CAD";
	public static final String CCY_CODE_AUD = "AUD";
	public static final String CCY_CODE_GBP = "GBP";
	public static final String CCY_CODE_EUR = "EUR";
	public static final String CCY_CODE_SGD = "SGD";
	public static final String CCY_CODE_YEN = "YEN";
	public static final String CCY_CODE_KRW = "KRW";
	public static final String CCY_CODE_TWD = "TWD";

	
	/**
	 * 获取默认币种信息
	 * @return
	 */
	public DHI_FundsCurrencyInfo getDefaultCurrencyInfo(){
		// The loop does not stop at the first HKD match, so with several HKD entries the last one
		// wins. With no HKD entry the first entry is used, and a null or empty list gives null.
		DHI_FundsCurrencyInfo defCurrency = null;
		if(fundsList != null && fundsList.size() > 0){
			for(int i = 0; i < fundsList.size(); i++){
				if(CCY_CODE_HKD.equals(fundsList.get(i).ccyCode)){
					defCurrency = fundsList.get(i);
				}
			}
			if(defCurrency == null) {
				defCurrency = fundsList.get(0);
			}
		}
		return defCurrency;
	}
	
	/**
	 * 根据币种代码，获取对应的资金信息
	 * @param ccy_code  币种代码
	 * @return ccy_code 为 null 时返回 null；未找到指定币种时返回默认币种信息
	 */
	public DHI_FundsCurrencyInfo getCurrencyInfo(String ccy_code){
		// Returns the first entry whose ccyCode equals ccy_code. An unknown code falls back to the
		// default, so the caller may get the HKD or first entry instead; a null code returns null
		// without any lookup.
		DHI_FundsCurrencyInfo itme = null;
		if(ccy_code != null){
			for (int i = 0; i < fundsList.size(); i++) {
				DHI_FundsCurrencyInfo cur = fundsList.get(i);
				if(ccy_code.equals(cur.ccyCode)){
					itme = cur; 
					break;
				}
			}
			if(itme == null){
				return getDefaultCurrencyInfo();
			}
		}
		return itme;
	}

	@Override
	public List getChildList() {
		return fundsList;
	}



	
}
