/*
 * Holds process-wide trading state as public static fields that any caller may read or overwrite,
 * with no synchronization or reset in this class. It also provides small pure helpers that map
 * language codes between the client and market numbering, reformat six-digit times, and turn
 * market codes into a one-letter prefix or a Chinese market name. The static initializer runs once
 * on class load and seeds the server list with a single default entry. Report and session fields
 * stay null until other code assigns them.
 */
package com.fennoto.trade.broker.cic.service;

import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.fennoto.trade.broker.cic.model.CIC_ChargeInfo;
import com.fennoto.trade.broker.cic.model.CIC_ExchangeRateMain;
import com.fennoto.trade.broker.cic.model.CIC_FundsInfo;
import com.fennoto.trade.broker.cic.model.CIC_HistoryMoneyMain;
import com.fennoto.trade.broker.cic.model.CIC_HistoryStockMain;
import com.fennoto.trade.broker.cic.model.CIC_TradeMain;
import com.fennoto.trade.broker.cic.model.CIC_TradeStock;
import com.fennoto.trade.broker.cic.model.CIC_UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局数据<br>
 */
public class CIC_GlobalUtilTrade {
    
    /**
     * The three CUSTOM_ constants are the client-side language codes; the two switch methods below
     * translate them to and from the market's numbering, in which 0 is English and 1 is simplified
     * Chinese.
     */
    public static final int CUSTOM_SIMPLE_CHINESE = 0;
    public static final int CUSTOM_TRADITIONAL_CHINESE = 1;
    public static final int CUSTOM_ENGLISH = 2;
    public static String marketName; // 市场名称
    public static String clickPriceAccount;
    public static String trac;
    public static String tracType;
    public static int tradePwdType;
    // 最新价格还是最新价格的百分比
    public static boolean priceTypeFlag;
    public static CIC_UserInfo tradeUserInfo = new CIC_UserInfo();
    // 历史资金流水
    public static CIC_HistoryMoneyMain reportedCashMovement;
    // 历史证券流水
    public static CIC_HistoryStockMain reportedStockMovement;
    // 历史成交列表
    public static CIC_TradeMain reportedTrade;
    public static CIC_TradeStock reportedTradeStock;
    public static CIC_FundsInfo reportedFundsInfo;
    public static CIC_ChargeInfo reportedChargeInfo;
    public static CIC_ExchangeRateMain exchangeRateMain;
    public static int marketType = 0;
    public static List<ServerInfo> tradeServerList = new ArrayList<ServerInfo>();
    public static HashMap<String, String> stockNames = new HashMap<String, String>();
    public static int autoConnectFaildTimes = 0;
    public static final int MAX_AUTO_CONNECT_FAILED_TIMES = 3;
    public static boolean tradeAutoConnectFlag = true; // 交易网络是否自动连接
    public static String jsid; // 交易服务器使用的Session ID
    public static String tradeLoginId; // 交易使用的用户ID
    public static String tradeLoginPwd; // 交易使用的用户密码
    public static String tradeUser; // 交易用户ID
    public static String tradePwd; // 交易用户密码

    // ---------------------------------------------------------
    // 交易设置项目
    // ---------------------------------------------------------
    // *** 买卖确认
    public static boolean tradeParameterIsShowTradeConfirmDialog = true;
    // *** 下单预设（买入价）
    public static int tradeParameterDefaultBuyPrice = 4;
    // *** 下单预设（卖出价）
    public static int tradeParameterDefaultSalePrice = 6;
    // *** 下单预设（买入数量）
    public static int tradeParameterDefaultBuyNumber = 1;
    // *** 下单预设（卖出数量）
    public static int tradeParameterDefaultSaleNumber = 1;
    static {
        // Field initializers run in textual order before this block, so the list is always empty
        // here and exactly one default server entry is added at class load.
        if (tradeServerList.size() == 0) {
            ServerInfo info = new ServerInfo();
            info.serverIp = "192.168.0.50";
            info.serverPort = 9000;
            tradeServerList.add(info);
        }
    }

    /**
     * 转换市场语言到客户语言<br>
     * 中文简体、中文繁体、英文<br>
     * 0、1、2<br>
     * 
     * @param lang
     * @return
     */
    public static int switchMarketLangToCustom(int lang) {
        // Unknown market codes fall back to simplified Chinese; for example market 0 becomes
        // CUSTOM_ENGLISH (2) and market 2 becomes CUSTOM_TRADITIONAL_CHINESE (1).
        int retLang = CUSTOM_SIMPLE_CHINESE;
        switch (lang) {
        case 0:
            retLang = CUSTOM_ENGLISH;
            break;
        case 1:
            retLang = CUSTOM_SIMPLE_CHINESE;
            break;
        case 2:
            retLang = CUSTOM_TRADITIONAL_CHINESE;
            break;
        }
        return retLang;
    }

    /**
     * 转换客户语言到市场语言<br>
     * 中文简体、中文繁体、英文<br>
     * 0、1、2<br>
     * 
     * @param lang
     * @return
     */
    public static int switchCustomLangToMarket(int lang) {
        // This is the inverse of switchMarketLangToCustom, so a round trip of any of 0, 1 or 2
        // returns the input; unknown client codes default to market code 1.
        int retLang = 1;
        switch (lang) {
        case CUSTOM_ENGLISH:
            retLang = 0;
            break;
        case CUSTOM_SIMPLE_CHINESE:
            retLang = 1;
            break;
        case CUSTOM_TRADITIONAL_CHINESE:
            retLang = 2;
            break;
        }
        return retLang;
    }

    /**
     * 格式化字符串有 hhmmss的形式转换成hh:mm:ss
     * 
     * @param time
     */
    public static String formatHHMMSSTime(String time) {
        // Null, or any string whose length is not six, is returned unchanged; "093015" becomes
        // "09:30:15", and digits are not checked, so "ab1234" gives "ab:12:34".
        if (time == null || time.length() != 6) {
            return time;
        } else {
            return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
        }
    }

    /**
     * Because equals is called on the literals, a null or unrecognised code returns an empty
     * string; "HKG" and "HKEX" both give "E", and "SS" and "SHA" both give "B".
     */
    public static String getpreBymarketCode(String prestr) {
        String Mprestr="";
        if ("HKG".equals(prestr)||"HKEX".equals(prestr)) {
            Mprestr="E";//港股 
        } else if ("SS".equals(prestr)||"SHA".equals(prestr)) {
        	Mprestr="B";//上海B
        } else if ("SZ".equals(prestr)) {
        	Mprestr="A";//深证
        } else if ("US".equals(prestr)) { 
        	Mprestr= "N";//美股
        }
        return Mprestr;
    }
    /**
     * 根据市场代号 获取市场中文名称
     * @param marketcode
     * @return
     */
    public static String getMaketName(String marketcode) {
        // Here equals is called on the argument, so a null marketcode throws NullPointerException,
        // and unknown codes give "". This method matches "USA", whereas getpreBymarketCode matches
        // "US".
        String marketName="";
        if (marketcode.equals("HKG")) {
            marketName="港股";
        }else if(marketcode.equals("USA")){
            marketName="美股";
        }else if(marketcode.equals("CNY")){
            marketName="沪股通";
        }
        return marketName;
    }
}
