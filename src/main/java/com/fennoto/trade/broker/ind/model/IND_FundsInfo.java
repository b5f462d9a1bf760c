package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable container of per-currency funds in fundsList, each entry an IND_FundsCurrencyInfo
 * keyed by ccyCode. getCurrencyInfo looks up a code and falls back to getDefaultCurrencyInfo,
 * which prefers an HKD entry and otherwise takes the first. Both methods read fundsList without
 * changing it.
 */
public class IND_FundsInfo extends IND_MutiStructureModel implements Serializable {

    private static final long   serialVersionUID = 1L;
    
    /**
     * Among these codes, only HKD is read by the methods below, as the preferred default.
     */
    public static final String CCY_CODE_HKD = "HKD";
    public static final String CCY_CODE_CNY = "CNY";
    public static final String CCY_CODE_USD = "USD";
    public static final String CCY_CODE_YEN = "YEN";
    public static final String CCY_CODE_TWD = "TWD";
    public static final String CCY_CODE_CAN = "CAN";
    public static final String CCY_CODE_EUR = "EUR";
    public static final String CCY_CODE_GBP = "GBP";
    public static final String CCY_CODE_SGD = "SGD";
    public static final String CCY_CODE_CAD = "CAD";
    public static final String CCY_CODE_AUD = "AUD";
    public static final String CCY_CODE_KRW = "KRW";

    public int                  ccyAmount;

    public List<IND_FundsCurrencyInfo> fundsList        = new ArrayList<>();

    @Override
    public List getChildList() {
        return fundsList;
    }

    /**
     * Returns null when fundsList is null or empty.
     */
    public IND_FundsCurrencyInfo getDefaultCurrencyInfo() {
        IND_FundsCurrencyInfo currencyInfo = null;
        if (fundsList != null && fundsList.size() > 0) {
            for (int i = 0; i < fundsList.size(); i++) {
                // The loop does not stop at a match, so if several entries carry HKD the last one
                // is returned.
                if (CCY_CODE_HKD.equals(fundsList.get(i).ccyCode)) {
                    currencyInfo = fundsList.get(i);
                }
            }
            // With entries present but none in HKD, e.g. [USD, CNY], this yields the USD entry.
            if (currencyInfo == null)
                currencyInfo = fundsList.get(0);
            return currencyInfo;
        }
        return currencyInfo;
    }

    /**
     * fundsList must be non-null here, since size() is called without a check.
     */
    public IND_FundsCurrencyInfo getCurrencyInfo(String ccy_code) {
        IND_FundsCurrencyInfo currencyInfo = null;
        for (int i = 0; i < fundsList.size(); i++) {
            IND_FundsCurrencyInfo tempCurrencyInfo = fundsList.get(i);
            // A null ccy_code matches an entry whose ccyCode is also null; otherwise the first
            // exact match wins and the loop stops.
            if (ccy_code != null ? ccy_code.equals(tempCurrencyInfo.ccyCode) : tempCurrencyInfo.ccyCode == null) {
                currencyInfo = tempCurrencyInfo;
                break;
            }
        }
        // An unknown code such as "EUR" on a list of [USD, HKD] gives the HKD entry, and null only
        // when the list is empty.
        if (currencyInfo == null)
            currencyInfo = getDefaultCurrencyInfo();
        return currencyInfo;
    }

}
