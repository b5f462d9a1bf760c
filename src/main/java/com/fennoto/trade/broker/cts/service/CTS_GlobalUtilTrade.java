/*
 * Holds the trading module's process-wide state as static fields: login and session values, the
 * user info object, the list of trade servers, per-user trade defaults and the most recent report
 * objects fetched from the server. Other code reads and writes these fields directly, and nothing
 * here resets them. Static helpers convert between the market's language ids and the app's own
 * ids, format six-digit times, and map market codes to a one-letter prefix or a Chinese market
 * name.
 */
package com.fennoto.trade.broker.cts.service;

import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.fennoto.trade.broker.cts.model.CTS_ChargeInfo;
import com.fennoto.trade.broker.cts.model.CTS_ExchangeRateMain;
import com.fennoto.trade.broker.cts.model.CTS_FundsInfo;
import com.fennoto.trade.broker.cts.model.CTS_HistoryMoneyMain;
import com.fennoto.trade.broker.cts.model.CTS_HistoryStockMain;
import com.fennoto.trade.broker.cts.model.CTS_TradeMain;
import com.fennoto.trade.broker.cts.model.CTS_TradeStock;
import com.fennoto.trade.broker.cts.model.CTS_UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CTS_GlobalUtilTrade {

    /**
     * App-side language ids. switchMarketLangToCustom and switchCustomLangToMarket translate these
     * to and from the market's own numbering, which orders the same three languages differently.
     */
    public static final int CUSTOM_SIMPLE_CHINESE = 0;
    public static final int CUSTOM_TRADITIONAL_CHINESE = 1;
    public static final int CUSTOM_ENGLISH = 2;

    public static String jsid;
    public static String tradeUser;
    public static String tradePwd;
    //实时盘验证密码类型
    public static int tradePwdType;
    //用户信息
    public static CTS_UserInfo tradeUserInfo = new CTS_UserInfo();
    //单点登录用的 交易号
    public static String tradeLoginId;
    //单点登录的密码
    public static String tradeLoginPwd;
    public static String marketName;
    public static int marketType=0;
    public static List<ServerInfo> tradeServerList = new ArrayList<ServerInfo>();
    public static HashMap<String, String> stockNames = new HashMap<String, String>();
    /** 行情点交易时的账户 */
    public static String clickPriceAccount;
    public static int autoConnectFaildTimes = 0;
    public static final int MAX_AUTO_CONNECT_FAILED_TIMES = 3;
    public static String trac;
    //联登类型
    public static String tracType;
    //true实时价  false 延迟价
    public static boolean priceTypeFlag = false;


    public static boolean tradeAutoConnectFlag = true;
    /** 用于交易模块初始化时添加显示服务器 */
    static {
        // Static initializers run in textual order, so tradeServerList is already constructed when
        // this block runs. The check adds the single default server only when the list is still
        // empty at class load.
        if(tradeServerList.size()==0){
                ServerInfo si = new ServerInfo();
                si.serverIp = "192.168.0.50";
                si.serverPort = 9000;
                tradeServerList.add(si);
        }
    }



    /** 是否显示交易确认框 */
    public static boolean tradeParameterIsShowTradeConfirmDialog = true;
    /** 交易中的期望买入价的默认选择 */
    public static int tradeParameterDefaultBuyPrice = 4;
    /** 交易中的期望卖出价的默认选择 */
    public static int tradeParameterDefaultSalePrice = 6;
    /** 交易中的买入数量 的默认选择*/
    public static int tradeParameterDefaultBuyNumber = 1;
    /** 交易中的卖出数量的默认选择*/
    public static int tradeParameterDefaultSaleNumber = 1;

    /**保存交易的数据 **/
    public static CTS_TradeMain reportedTrade = null;
    /**
     * Every report cache starts as null, so readers must handle the case where no report has been
     * stored yet.
     */
    public static CTS_TradeStock reportedTradeStock = null;
    public static CTS_FundsInfo reportedFundsInfo = null;
    public static CTS_ChargeInfo reportedChargeInfo = null;
    public static CTS_HistoryStockMain reportedStockMovement = null;
    public static CTS_HistoryMoneyMain reportedCashMovement = null;
    public static CTS_ExchangeRateMain exchangeRateMain = null;

    public static int switchMarketLangToCustom(int marketLangID) {
        // An unmatched id falls through and returns 0, which is CUSTOM_SIMPLE_CHINESE. For
        // example, market id 0 gives CUSTOM_ENGLISH (2), and market id 2 gives
        // CUSTOM_TRADITIONAL_CHINESE (1).
        int customLangID = 0;
        switch (marketLangID) {
            case 0:
                customLangID = CUSTOM_ENGLISH;
                break;
            case 1:
                customLangID = CUSTOM_SIMPLE_CHINESE;
                break;
            case 2:
                customLangID = CUSTOM_TRADITIONAL_CHINESE;
                break;
        }
        return customLangID;
    }

    public static int switchCustomLangToMarket(int customLangID) {
        // This is the inverse of switchMarketLangToCustom, so a round trip returns the starting id
        // for 0, 1 and 2. Any other custom id defaults to market id 1, the slot that maps back to
        // simplified Chinese. For example, CUSTOM_ENGLISH (2) maps to market id 0.
        int marketLangID = 1;
        switch (customLangID) {
            case 0:
                marketLangID = 1;
                break;
            case 1:
                marketLangID = 2;
                break;
            case 2:
                marketLangID = 0;
                break;
        }
        return marketLangID;
    }


    /**
     * 把HHMMSS格式的字符串 转化为 HH:MM:SS ,
     * @param time
     * @return
     */
    public static String formatHHMMSSTime(String time){
        // Only a string of exactly six characters is split: "093015" becomes "09:30:15". Null or
        // any other length is returned unchanged, and the characters are not checked to be digits.
        return (time!=null&&time.length()==6)?
                new StringBuilder(time.substring(0,2)).
                append(":").
                append(time.substring(2,4)).
                append(":").
                append(time.substring(4,6)).toString():time;
    }



    public static String getpreBymarketCode(String marketCode){
        // Hong Kong and Shanghai each accept two code spellings. Because equals is called on the
        // constant, a null or unknown code yields the empty string.
        String prestr = "";
        if("HKG".equals(marketCode)||"HKEX".equals(marketCode)){
            prestr = "E";
        }else if("SZ".equals(marketCode)){
            prestr = "A";
        }else if("SS".equals(marketCode)||"SHA".equals(marketCode)){
            prestr = "B";
        }else if("US".equals(marketCode)){
            prestr = "N";
        }
        return prestr;

    }

    /**
     * 根据联登码，返回市场名字
     * @param marketcode
     * @return
     */
    public static String getMaketName(String marketcode){
        // Unlike getpreBymarketCode, this calls equals on the argument, so a null code throws
        // NullPointerException. Any code other than HKG, USA or CNY gives an empty name.
        String marketName = "";
        if(marketcode.equals("HKG")){
            marketName = "港股";
        } else if(marketcode.equals("USA")){
            marketName = "美股";
        } else if(marketcode.equals("CNY")){
            marketName = "沪股通";
        }
        return marketName;
    }
}
