/*
 * Holds the fixed string codes exchanged with the trading platform. These cover account stock
 * types, market and currency codes, order sides, price types and account types. It also holds
 * mutable static broker lists and two lookups: one maps a market code to a one-letter platform
 * prefix, the other maps an account type code to a Chinese label. Both lookups return an empty
 * string for null input and log an error rather than throwing.
 */
package com.velverio.iqdii.util;

import java.util.ArrayList;

public class TradeConstant {
    /**
     * The full class name, used as the log tag by both lookups.
     */
    public static final String TAG = TradeConstant.class.getName();

    /**
     * Account stock type codes are digit strings, and "0" selects every market rather than one
     * kind of product.
     */
    public static final String SMXAccountStockType_All = "0";/*所有市场*/
    public static final String SMXAccountStockType_Stock = "1";/*现货*/
    public static final String SMXAccountStockType_WB = "2";/*窝轮*/
    public static final String SMXAccountStockType_Furure = "3";/*期货*/

    public static final String SMXMarket_CNY = "CNY";
    public static final String SMXMarket_SZA = "SZA";
    public static final String SMXMarket_SZB = "SZB";
    public static final String SMXMarket_SHA = "SHA";
    public static final String SMXMarket_SHB = "SHB";
    public static final String SMXMarket_USA = "USA";
    public static final String SMXMarket_CAN = "CAN";
    public static final String SMXMarket_MAL = "MAL";
    public static final String SMXMarket_HKG = "HKG";
    public static final String SMXMarket_SIN = "SIN";
    public static final String SMXMarket_JPN = "JPN";
    public static final String SMXMarket_BON = "BON";
    public static final String SMXMarket_UKG = "UKG";
    public static final String SMXMarket_AUS = "AUS";
    public static final String SMXMarket_TWN = "TWN";
    public static final String SMXMarket_FUN = "FUN";
    public static final String SMXMarket_SZ = "SZ";
    public static final String SMXMarket_SH = "SH";
    public static final String SMXMarket_HK = "HK";
    public static final String SMXMarket_US = "US";
    public static final String SMXMarket_KOR = "KOR";
    public static final String SMXMarket_CHY = "CHY";

    /**
     * SMXCurrency_RMB holds the same "CNY" as SMXMarket_CNY, so the string alone does not tell a
     * market from a currency.
     */
    public static final String SMXCurrency_RMB = "CNY";
    public static final String SMXCurrency_USD = "USD";
    public static final String SMXCurrency_HKD = "HKD";
    public static final String SMXCurrency_CAD = "CAD";
    public static final String SMXCurrency_GBP = "GBP";
    public static final String SMXCurrency_SGD = "SGD";
    public static final String SMXCurrency_AUD = "AUD";
    public static final String SMXCurrency_YEN = "YEN";
    public static final String SMXCurrency_EUR = "EUR";
    public static final String SMXCurrency_TWD = "TWD";
    public static final String SMXCurrency_KRW = "KRW";

    public static final String SMXLanguage_CHS = "1";
    public static final String SMXLanguage_CHT = "2";
    /**
     * These one-letter codes overlap: SMXError_Normal, SMXNO and SMXNone are all "N", and
     * SMXError_Fatal and SMXForce are both "F". A value's meaning therefore depends on which field
     * it was read from.
     */
    public static final String SMXError_Fatal = "F";
    public static final String SMXError_Normal = "N";
    public static final String SMXOrderSide_Buy = "B";
    public static final String SMXOrderSide_Sell = "S";
    public static final String SMXYES = "Y";
    public static final String SMXNO = "N";

    public static final String SMXForce = "F";
    public static final String SMXOptional = "O";

    public static final String SMXNone = "N";

    public static final String SMXOrderPriceType_Limit = "L"; //限价单
    public static final String SMXOrderPriceType_Market = "M";//市价单

    public static final String SMXOrderPriceType_Auction = "A";//竞价
    /**
     * Price type codes vary in length ("L", "AL", "Auto", "StopL"), so matching must compare the
     * whole string, not a first letter.
     */
    public static final String SMXOrderPriceType_Auto = "Auto";//自动

    public static final String SMXOrderPriceType_StopP = "StopP";//触价单

    public static final String SMXOrderPriceType_AuctionLimit = "AL";//竞价限价
    public static final String SMXOrderPriceType_EnhanceLimit = "EL";//增强限价
    public static final String SMXOrderPriceType_SpecialLimit = "SL";//特别限价
    public static final String SMXOrderPriceType_StopL = "StopL";//止损盘

    public static final String SMXOrderPriceType_MOC = "MOC";
    public static final String SMXOrderPriceType_MIT = "MIT";
    public static final String SMXOrderPriceType_PC = "PC";
    public static final String SMXOrderPriceType_Condition = "CDT";//条件市价盘

    public static final String SMXAccountType_CUST = "CUST";//一般账户
    public static final String SMXAccountType_CASH = "CASH";//现金账户
    public static final String SMXAccountType_MRGN = "MRGN";//杠杆账户

    /**
     * 券商的名字
     */
    public static String[] brokerNames;
    /**
     * The broker arrays are non-final and stay null until assigned. The icon lists start empty and
     * broker_index starts at 0, so all of this is shared, mutable static state.
     */
    public static String[] brokerKeys;
    public static String[] brokerMarkets;
    public static String[] brokerAbbrs;
    public static String[] brokerPackageNames;
    public static ArrayList<Integer> brokerIcons = new ArrayList<>();
    public static ArrayList<Integer> brokerSmallIcons = new ArrayList<>();
    public static int broker_index = 0;

    /**
     * 市场代码转换成平台的词头
     */
    public static final String marketCodeToPrefix(String market) {
        // Starts empty, so a null or unrecognised market yields "" rather than null.
        String marketCode = "";
        if (null != market) {
            // For example "HKG", "HK" and "HKEX" give "E", "SZA" gives "A" and "CHY" gives "B".
            // Matching is case-sensitive, so "hk" falls through to the else branch and returns "".
            if ("HKG".equals(market) || "HK".equals(market) || "HKEX".equals(market)) {
                marketCode = "E";
            } else if ("USA".equals(market) || "US".equals(market)) {
                marketCode = "N";
            } else if ("SZB".equals(market) || "SZA".equals(market) || "SZ".equals(market)) {
                marketCode = "A";
            } else if ("SHB".equals(market) || "SHA".equals(market) || "SH".equals(market) ||
                    "CNY".equals(market) || "CHY".equals(market)) {
                marketCode = "B";
            } else {
                // Markets declared above such as JPN, UKG or SIN have no prefix and end here with
                // "".
                IQDIILog.e(TAG, "传入的市场代码不存在");
            }
        } else {
            IQDIILog.e(TAG, "传入的市场代码为空");
        }
        return marketCode;
    }

    /**
     * 帐户类型代码转换成中文，未知代码原样返回
     */
    public static final String AccountTypeCodeToCN(String type) {
        // Stays "" only for null input, because every non-null path assigns a value.
        String ctype = "";
        if (null != type) {
            if (SMXAccountType_CASH.equals(type)) {
                ctype = "现金帐户";
            } else if (SMXAccountType_CUST.equals(type)) {
                ctype = "一般帐户";
            } else if (SMXAccountType_MRGN.equals(type)) {
                ctype = "孖展帐户";
            } else {
                // An unknown code is passed back unchanged, so "ABC" returns "ABC", while the
                // three known codes return their label.
                ctype = type;
                IQDIILog.e(TAG, "传入的帐户类型代码常量中不存在");
            }
        } else {
            IQDIILog.e(TAG, "传入的帐户类型代码为空");
        }
        return ctype;
    }
}
