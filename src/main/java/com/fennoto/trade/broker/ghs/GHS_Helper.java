/*
 * Converts GHS stock codes between the plain form and a form prefixed by market, where market "0"
 * uses A and market "1" uses B.
 */
package com.fennoto.trade.broker.ghs;

public class GHS_Helper {

    /**
     * Adds the prefix only if it is missing: ("00700", "1") gives "B00700", "B00700" stays as it
     * is, and any other market code returns the input unchanged.
     */
    public static String getStockCode_with_Prefix(String stockCode, String marketCode) {
        if ("0".equals(marketCode)) {
            if (!stockCode.startsWith("A")) {
                stockCode = "A" + stockCode;
            }

        } else if ("1".equals(marketCode)) {
            if (!stockCode.startsWith("B")) {
                stockCode = "B" + stockCode;
            }
        }
        return stockCode;
    }

    public static String getStockCode_No_Prefix(String stockCode) {
        if (stockCode.startsWith("A") || stockCode.startsWith("B")) {
            return stockCode.substring(1);
        } else {
            return stockCode;
        }
    }

    /**
     * Returns the empty string for codes without an A or B prefix, unlike getMarketByStockCode,
     * which falls back to "1".
     */
    public static String getStockMarketByPrefix(String stockCode) {
        if (stockCode.startsWith("A")) {
            return "0";
        } else if (stockCode.startsWith("B")) {
            return "1";
        }
        return "";
    }

    public static String getMarketByStockCode(String stockCode) {
        if (stockCode.startsWith("A")) {
            return "0";
        } else if (stockCode.startsWith("B")) {
            return "1";
        } else {
            return "1";
        }
    }

}
