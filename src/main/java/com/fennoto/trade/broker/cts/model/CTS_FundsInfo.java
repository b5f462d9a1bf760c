/*
 * Holds one CTS_FundsCurrencyInfo per currency in fundsList and picks an entry to show.
 * getCurrencyInfo looks for an exact ccyCode match and otherwise falls back to
 * getDefaultCurrencyInfo, which prefers HKD and then takes the first entry.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CTS_FundsInfo extends CTS_MutiStructureModel implements Serializable
{
	private static final long	serialVersionUID	= 1L;
    public List<CTS_FundsCurrencyInfo> fundsList = new ArrayList<CTS_FundsCurrencyInfo>();
    
    public static final String CCY_CODE_USD = "USD";
    public static final String CCY_CODE_HKD = "HKD";
    public static final String CCY_CODE_SGD = "SGD";
    public static final String CCY_CODE_YEN = "YEN";
    public static final String CCY_CODE_GBP = "GBP";
    public static final String CCY_CODE_AUD = "AUD";
    public static final String CCY_CODE_CAD = "CAD";
    public static final String CCY_CODE_EUR = "EUR";
    public static final String CCY_CODE_CNY = "CNY";
    public static final String CCY_CODE_KRW = "KRW";
    public static final String CCY_CODE_TWD = "TWD";
    public static final String CCY_CODE_CAN = "CAN";


	public int	ccyAmount;

    @Override public List getChildList()
    {
        return fundsList;
    }

    // Prefers the HKD entry, otherwise the first one
    public CTS_FundsCurrencyInfo getDefaultCurrencyInfo() {
        CTS_FundsCurrencyInfo result = null;

        // A null or empty list returns null.
        if (fundsList != null && fundsList.size() > 0) {
            // The loop does not stop at a match, so if two entries are HKD the last one wins. With
            // [USD, CNY] nothing matches and the first entry, USD, is returned.
            for (int i = 0; i < fundsList.size(); i++) {
                if ("HKD".equals(fundsList.get(i).ccyCode)) {
                    result = fundsList.get(i);
                }
            }

            if (result == null) {
                result = fundsList.get(0);
            }
        }

        return result;
    }

    public CTS_FundsCurrencyInfo getCurrencyInfo(String ccy_code) {
        CTS_FundsCurrencyInfo result = null;

        // A null code returns null at once, without falling back to the default entry.
        if (ccy_code != null ) {
             // The loop stops at the first match, so duplicate codes resolve to the earliest
             // entry, unlike the HKD search above.
             for (int i = 0; i < fundsList.size();i++) {
                 if (ccy_code.equals(fundsList.get(i).ccyCode)) {
                     result = fundsList.get(i);
                     break;
                 }
             }
        } else {
            return null;
        }

        // An unknown code falls back to the default: "EUR" with entries [USD, HKD] returns the HKD
        // entry, and with an empty list the result stays null.
        if (result == null) {
            result = getDefaultCurrencyInfo();
        }

        return result;
    }

}
