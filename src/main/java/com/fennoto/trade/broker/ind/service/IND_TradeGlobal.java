/*
 * Holds the trading session's process-wide state in public static fields: login credentials and
 * flags, the current stock, order and trade models, the account list and the selected account,
 * funds and exchange-rate data, and the socket server list with its index. serverList stays null
 * until init fills it from resources, choosing between two lists. clear resets the login and trade
 * data, while account data is reset separately by clearAccountInfo; either can be called without
 * the other.
 */
package com.fennoto.trade.broker.ind.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ind.IND_Agent;
import com.fennoto.trade.broker.ind.model.IND_ExchangeRateMain;
import com.fennoto.trade.broker.ind.model.IND_FundsInfo;
import com.fennoto.trade.broker.ind.model.IND_OrderMain;
import com.fennoto.trade.broker.ind.model.IND_TradeAccountInfo;
import com.fennoto.trade.broker.ind.model.IND_TradeAccountList;
import com.fennoto.trade.broker.ind.model.IND_TradeMain;
import com.fennoto.trade.broker.ind.model.IND_TradeStock;
import com.fennoto.trade.broker.ind.model.IND_UserInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IND_TradeGlobal {

    public static boolean flag_trade_logined = false;
    //mac
    public static String SYSTEM_MAC_ADDRESS = "";

    //交易登录
    public static String tradeLoginId = "";
    public static String tradeLoginPwd = "";
    public static IND_UserInfo tradeUserInfo = new IND_UserInfo();

    //买入卖出
    public static String BUYOrderKey;//买入
    public static String SaleOrderKey;//卖出

    public static IND_TradeStock tradeStock = new IND_TradeStock();
    public static IND_OrderMain orderMain = new IND_OrderMain();
    public static IND_TradeMain tradeMain = new IND_TradeMain();

    public static HashMap<String, String> mConfigDict = new HashMap<String, String>();

    public static String defaultAccountId = "";

    /**
     * Null until init runs; serverIndex selects an entry from it.
     */
    public static ArrayList<ServerInfo> serverList ;//socket服务器
    public static int serverIndex = 0;
    public static boolean isReLogin = false;
    public static String tradeUserName = "";

    public static IND_FundsInfo fundsInfo;
    public static IND_ExchangeRateMain exchangeRateMain;

    public static IND_TradeAccountList tradeAccountList = new IND_TradeAccountList();

    public static IND_TradeAccountInfo currentAccountInfo = new IND_TradeAccountInfo();

    public static Map<String,String> exchangeRateMap  = new HashMap<String, String>();

    IND_Agent agent = new IND_Agent();

    //初始化
    public static void init(Context context) {
        //Mac地址
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        // Stores whatever the Wi-Fi service reports; the call assumes the service and its
        // connection info are non-null.
        SYSTEM_MAC_ADDRESS = wifiInfo.getMacAddress();
        //获取配置
        boolean isUat = ResConfigHelper.isUAT(context, R.bool.ind_is_uat);
        if(isUat) {
            serverList = ResConfigHelper.getServerList(context, R.array.ind_server_list_uat);
        } else {
            serverList = ResConfigHelper.getServerList(context, R.array.ind_server_list);
        }
    }

    //清空数据
    public static void clear() {

        // fundsInfo, exchangeRateMain, mConfigDict, defaultAccountId, tradeUserName, tradeUserInfo
        // and serverIndex keep their values across this reset.
        tradeLoginId = "";
        tradeLoginPwd = "";
        tradeStock = new IND_TradeStock();
        tradeMain = new IND_TradeMain();
        orderMain = new IND_OrderMain();
        exchangeRateMap = new HashMap<String,String>();
        flag_trade_logined = false;
        isReLogin = false;
    }
    
    
    public static void clearAccountInfo(){
        tradeAccountList = new IND_TradeAccountList();
        currentAccountInfo = new IND_TradeAccountInfo();
    }

    /**
     * 时间转毫秒
     */
    public static String formatDataToMillis(String date, String format) {
        // Parses the date with the given pattern in the default time zone and returns the epoch
        // milliseconds as a decimal string. A parse failure or a null argument is swallowed and
        // returns an empty string.
        String mills = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date d = sdf.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            mills = c.getTimeInMillis() + "";
        } catch (Exception e) {
        }
        return mills;
    }

}
