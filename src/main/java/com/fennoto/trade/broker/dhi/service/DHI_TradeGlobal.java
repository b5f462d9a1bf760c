/*
 * Holds the trade session's process-wide state in static fields: login credentials, user and stock
 * models, login and reconnect flags, the server list and the device MAC address. Any caller reads
 * and writes these fields directly. init or initServerListLocal fills serverList from resources,
 * picking the UAT list when the dhi_is_uat flag is set. clear resets the login state. Static
 * helpers convert between market and custom language codes and format times, dates and market
 * names.
 */
package com.fennoto.trade.broker.dhi.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.DHI_Agent;
import com.fennoto.trade.broker.dhi.model.DHI_ExchangeRateMain;
import com.fennoto.trade.broker.dhi.model.DHI_FundsInfo;
import com.fennoto.trade.broker.dhi.model.DHI_MarginRatio;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStock;
import com.fennoto.trade.broker.dhi.model.DHI_UserInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DHI_TradeGlobal {

    public static final int CUSTOM_SIMPLE_CHINESE = 0;
    public static final int CUSTOM_TRADITIONAL_CHINESE = 1;
    public static final int CUSTOM_ENGLISH = 2;

    public static String trac = null;
    public static String jsid = null;
    public static String tradeLoginId = null;
    public static String tradeLoginPwd = null;
    public static DHI_TradeStock tradeStock = null;
    public static DHI_UserInfo tradeUserInfo = null;
    public static String tracType = null;
    public static boolean priceTypeFlag = false;
    public static String clientName;
    public static String tradePwd;
    public static String clickPriceAccount;
    public static String tradeUser = null;
    public static int tradePwdType;
    public static HashMap<String, String> stockNames = new HashMap<String, String>();

    public static DHI_ExchangeRateMain exchangeRateMain;

    public static boolean isLoging = false;
    public static boolean flag_trade_logined = false;

    public static final String REPEATED_LOGIN_1 = "EBRO_Disconnect_50";
    public static final String REPEATED_LOGIN_2 = "EBRO_Disconnect_51";
    public static final String REPEATED_LOGIN_3 = "EBRO_Disconnect_52";

    // 自动重连相关的字段
    public static int autoConnectFaildTimes = 0;
    public static final int MAX_AUTO_CONNECT_FAILED_TIMES = 3;
    public static boolean tradeAutoConnectFlag = true; // 是否需要自动重联接

    public static int count = 0;

    public static int serverIndex = 0;

    public static DHI_FundsInfo currentFundsInfo = new DHI_FundsInfo();

    public static HashMap<String, DHI_MarginRatio> RatioMap = new HashMap<String, DHI_MarginRatio>();

    // 行情语言代码: 0 英文, 1 简体中文, 2 繁体中文
    public static int switchMarketLangToCustom(int defaultLang){

        // Unknown market codes keep this default. So market 0 gives CUSTOM_ENGLISH (2), 2 gives
        // CUSTOM_TRADITIONAL_CHINESE (1), and 5 gives CUSTOM_SIMPLE_CHINESE (0).
        int customLangCode = CUSTOM_SIMPLE_CHINESE;

        switch (defaultLang) {
            case 0:
                customLangCode = CUSTOM_ENGLISH;
                break;
            case 1:
                customLangCode = CUSTOM_SIMPLE_CHINESE;
                break;
            case 2:
                customLangCode = CUSTOM_TRADITIONAL_CHINESE;
                break;

            default:
                break;
        }

        return customLangCode;
    }

    public static int switchCustomLangToMarket(int customLangCode){

        // This reverses switchMarketLangToCustom for the three known codes. Any other custom code
        // yields market code 1, so CUSTOM_TRADITIONAL_CHINESE (1) gives 2 and 7 gives 1.
        int defaultLang = 1;

        switch (customLangCode) {
            case CUSTOM_SIMPLE_CHINESE:
                defaultLang = 1;
                break;
            case CUSTOM_TRADITIONAL_CHINESE:
                defaultLang = 2;
                break;
            case CUSTOM_ENGLISH:
                defaultLang = 0;
                break;

            default:
                break;
        }

        return defaultLang;
    }

    public static void initServerListLocal(Context context){

        // Makes the same server-list choice as init, but without reading the Wi-Fi MAC address.
        boolean isUAT = ResConfigHelper.isUAT(context, R.bool.dhi_is_uat);

        if (isUAT) {
            serverList = ResConfigHelper.getServerList(context, R.array.dhi_server_list_uat);
        }else{
            serverList = ResConfigHelper.getServerList(context, R.array.dhi_server_list);
        }
    }

    public static ArrayList<ServerInfo> serverList;

    public static void init(Context context) {

        // Needs a Context whose WIFI_SERVICE lookup returns a WifiManager. The MAC address read
        // here is stored before the server list is loaded.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        SYSTEM_MAC_ADDRESS = info.getMacAddress();

        // 初始化静态的服务器列表
        boolean isUAT = ResConfigHelper.isUAT(context, R.bool.dhi_is_uat);

        if (isUAT) {
            serverList = ResConfigHelper.getServerList(context, R.array.dhi_server_list_uat);
        }else{
            serverList = ResConfigHelper.getServerList(context, R.array.dhi_server_list);
        }

    }

    public static String SYSTEM_MAC_ADDRESS = "";

    public static void clear() {
        // Credentials become empty strings and the user and stock models are replaced with fresh
        // objects, so they are non-null after clear even though they start as null. trac, jsid,
        // serverList and the reconnect counter are left as they are.
        tradeLoginId = "";
        tradeLoginPwd = "";
        tradeUserInfo = new DHI_UserInfo();
        tradeStock = new DHI_TradeStock();

        isLoging = false;

        flag_trade_logined = false;

        isReLogin = false;
    }

    public static void clearAccountInfo() {

    }

    DHI_Agent agent = new DHI_Agent();

    public static String formatHHMMSSTime(String strTime) {
        // Only a string of exactly six characters is split into HH:MM:SS; for example, 093015
        // becomes 09:30:15. Null or any other length is returned unchanged.
        if (strTime != null && strTime.length() == 6) {
            strTime = strTime.substring(0, 2) + ":" + strTime.substring(2, 4) + ":" + strTime.substring(4, 6);
        }
        return strTime;
    }

    public static String formatDate(String strDate, String oldPattern, String newPattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(oldPattern);
        Date d = null;
        String time = "";
        try {
            d = sdf.parse(strDate);
            // One formatter parses with oldPattern and is then switched to newPattern with
            // applyPattern, so the same instance serves both steps.
            sdf.applyPattern(newPattern);
            time = sdf.format(d);
        } catch (ParseException e) {
            // A parse failure only prints the stack trace, and the method returns the empty string
            // it started with.
            e.printStackTrace();
        }

        return time;
    }

    public static String getMaketName(String marketcode) {
        String marketName = "";
        // equals is called on marketcode itself, so a null code throws. Codes other than HKG, USA
        // and CNY give an empty name.
        if (marketcode.equals("HKG")) {
            marketName = "港股";
        } else if (marketcode.equals("USA")) {
            marketName = "美股";
        } else if (marketcode.equals("CNY")) {
            marketName = "沪股通";
        }
        return marketName;
    }

    public static boolean isReLogin = false;

}
