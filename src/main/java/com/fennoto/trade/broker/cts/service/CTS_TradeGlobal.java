/*
 * Holds the trading session's shared state in static fields: login credentials, the logged-in user
 * and the stock being traded, the login and reconnect flags, the configured server list with an
 * index into it, and the device MAC. init reads the MAC through WifiManager and then chooses the
 * UAT or production server array from the cts_is_uat boolean resource, the same way
 * initServerListLocal does. clear resets the credentials, the user, the stock and the three login
 * flags. It leaves serverList, serverIndex, mConfigDict and the exchange-rate and delegation data
 * as they were.
 */
package com.fennoto.trade.broker.cts.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.CTS_Agent;
import com.fennoto.trade.broker.cts.model.CTS_DelegationDetailInfo;
import com.fennoto.trade.broker.cts.model.CTS_ExchangeRateMain;
import com.fennoto.trade.broker.cts.model.CTS_TradeStock;
import com.fennoto.trade.broker.cts.model.CTS_UserInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CTS_TradeGlobal {
    /** 当前手机的MAC地址 */
    public static String SYSTEM_MAC_ADDRESS = "";

    /** 交易中心登录标志 */
    public static boolean flag_trade_logined = false;

    public static CTS_DelegationDetailInfo delegationDetailInfo;

    public static CTS_ExchangeRateMain exchangeRateMain;

    public static HashMap<String,String> mConfigDict = new HashMap<String,String>();

    public static ArrayList<ServerInfo> serverList;

    /**
     * agent is the only instance field, so each CTS_TradeGlobal object gets its own CTS_Agent,
     * while every other field is shared by the whole process.
     */
    CTS_Agent agent = new CTS_Agent();

    public static String tradeLoginId = "";

    public static String tradeLoginPwd = "";

    public static CTS_UserInfo tradeUserInfo = new CTS_UserInfo();

    /** 交易股票信息 */
    public static CTS_TradeStock tradeStock = new CTS_TradeStock();

    /** 交易连接服务器地址下标 */
    public static int serverIndex = 0;

    /** 交易重连标志 */
    public static boolean isReLogin = false;
    /** 交易是否在登陆中 */
    public static boolean isLoging = false;

    /**
     * Fills serverList without touching the MAC address. When ResConfigHelper.isUAT reports true
     * for R.bool.cts_is_uat it loads the UAT array, and otherwise it loads the production array.
     */
    public static void initServerListLocal(Context mContext) {

        boolean isUAT = ResConfigHelper.isUAT(mContext, R.bool.cts_is_uat);

        if (isUAT) {
            serverList = ResConfigHelper.getServerList(mContext, R.array.cts_server_list_uat);
        } else {
            serverList = ResConfigHelper.getServerList(mContext, R.array.cts_server_list);
        }

    }

    public static void init(Context mContext) {
        // 获取当前手机的MAC地址
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // The MAC is read before the server list is chosen, so callers that only need servers can
        // use initServerListLocal instead.
        SYSTEM_MAC_ADDRESS = info.getMacAddress();

        boolean isUAT = ResConfigHelper.isUAT(mContext, R.bool.cts_is_uat);

        if (isUAT) {
            serverList = ResConfigHelper.getServerList(mContext, R.array.cts_server_list_uat);
        } else {
            serverList = ResConfigHelper.getServerList(mContext, R.array.cts_server_list);
        }

    }

    public static void clearAccountInfo() {

    }

    public static void clear() {
        tradeLoginId = "";
        tradeLoginPwd = "";
        // Fresh empty objects replace the user and the stock rather than being modified in place,
        // so any code still holding the old references keeps the old data.
        tradeUserInfo = new CTS_UserInfo();
        tradeStock = new CTS_TradeStock();
        isLoging = false;
        flag_trade_logined = false;
        isReLogin = false;
    }

}
