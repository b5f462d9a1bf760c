/*
 * Holds an account's funds, one entry per currency, and picks an entry either by currency code or
 * as a default.
 */
package com.fennoto.trade.broker.coi.model;

import java.util.ArrayList;

public class COI_FundsInfo extends COI_BaseModel
{
	private static final long serialVersionUID = 1L;

	public ArrayList<COI_FundsCurrencyInfo> fundsList = new ArrayList<COI_FundsCurrencyInfo>();
	
	/**
	 * 獲取某幣種的信息
	 */
	public COI_FundsCurrencyInfo getFundsInfo(String ccyCode)
	{
		COI_FundsCurrencyInfo tmpFundsInfo = null;
		if(ccyCode!=null)
		{
			for(int i=0;i<fundsList.size();i++)
			{
				tmpFundsInfo = fundsList.get(i);
				if(ccyCode.equals(tmpFundsInfo.ccyCode))
				{
					break;
				}
				// Resetting to null on each miss makes the method return null when no entry
				// matches, rather than the last entry checked.
				tmpFundsInfo = null;
			}
		}
		
		return tmpFundsInfo;
	}
	
	/**
	 * 优先返回港币信息，没有则返回第一个
	 */
	public COI_FundsCurrencyInfo getDefaultFundsInfo()
	{
		COI_FundsCurrencyInfo tmpFundsInfo = null;
		
		if (fundsList == null || fundsList.size() <= 0) {
			return null;
		}

		COI_FundsCurrencyInfo fundsInfo;

		fundsInfo = null;

		for (int i = 0; i < fundsList.size(); i++) {
			tmpFundsInfo = fundsList.get(i);
			if ("HKD".equals(tmpFundsInfo.ccyCode)) {
				fundsInfo = tmpFundsInfo;
				break;
			}
		}

		// With no HKD entry it falls back to the first in list order, e.g. [USD, CNY] yields USD.
		if (fundsInfo == null) {
			fundsInfo = fundsList.get(0);
		}

		return fundsInfo;
	}
}
