/*
 * Holds the trade module's process-wide state in static fields: the device MAC address, the server
 * list, login credentials, the current user and stock objects, and login flags. init must run with
 * a Context before serverList is read, because only init fills it. clear returns the login fields
 * to their start values and leaves the server list, server index, exchange rate, delegation detail
 * and config map as they are.
 */
package com.fennoto.trade.broker.str.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.str.STR_Agent;
import com.fennoto.trade.broker.str.model.STR_DelegationDetailInfo;
import com.fennoto.trade.broker.str.model.STR_ExchangeRateMain;
import com.fennoto.trade.broker.str.model.STR_TradeStock;
import com.fennoto.trade.broker.str.model.STR_UserInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description : 交易全局变量。
 */
public class STR_TradeGlobal {

    public static String SYSTEM_MAC_ADDRESS = "";

    //登录交易后端标志位
    public static boolean flag_trade_logined = false;

    public static ArrayList<ServerInfo> serverList;

    /**
     * 汇率
     */
    public static STR_ExchangeRateMain exchangeRateMain;

    public static STR_DelegationDetailInfo delegationDetailInfo;

    public static HashMap<String, String> mConfigDict = new HashMap<String, String>();

    //登录用
    public static String tradeLoginId = "";
    public static String tradeLoginPwd = "";
    public static STR_UserInfo tradeUserInfo = new STR_UserInfo();
    public static STR_TradeStock tradeStock = new STR_TradeStock();
    public static int serverIndex = 0;
    public static boolean isReLogin = false;

    public static boolean isLoging = false;

    STR_Agent agent = new STR_Agent();

    public static void init(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        // Read once from the Wi-Fi connection info, so the value reflects whatever the WifiManager
        // reports at init time.
        SYSTEM_MAC_ADDRESS = wifiInfo.getMacAddress();

        // A boolean resource chooses between two server arrays, so switching between the UAT and
        // production lists needs only a resource change.
        boolean isUat = ResConfigHelper.isUAT(context, R.bool.str_is_uat);
        if (isUat) {
            serverList = ResConfigHelper.getServerList(context, R.array.str_server_list_uat);
        } else {
            serverList = ResConfigHelper.getServerList(context, R.array.str_server_list);
        }
    }

    /**
     * 清除缓存
     */
    public static void clear() {
        tradeLoginId = "";
        tradeLoginPwd = "";
        // Fresh objects rather than nulls, so code reading tradeUserInfo or tradeStock after a
        // logout does not meet null.
        tradeUserInfo = new STR_UserInfo();
        tradeStock = new STR_TradeStock();
        isLoging = false;
        flag_trade_logined = false;
        isReLogin = false;
    }

    public static void clearAccountInfo() {

    }

}
