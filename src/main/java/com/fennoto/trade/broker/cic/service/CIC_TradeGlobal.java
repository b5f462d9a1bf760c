/*
 * Holds the broker session's shared state as static fields: the server list, login flags and
 * credentials, user and account data, the selected stock and cached order and rate data. init
 * reads the device's Wi-Fi MAC address and picks the UAT or production server list from a boolean
 * resource. serverList stays null until init runs, so init must come before any read of it. clear
 * resets the login and selection state, while clearAccountInfo resets only the two account fields.
 */
package com.fennoto.trade.broker.cic.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.cic.CIC_Agent;
import com.fennoto.trade.broker.cic.model.CIC_DelegationDetailInfo;
import com.fennoto.trade.broker.cic.model.CIC_ExchangeRateMain;
import com.fennoto.trade.broker.cic.model.CIC_TradeAccountInfo;
import com.fennoto.trade.broker.cic.model.CIC_TradeAccountList;
import com.fennoto.trade.broker.cic.model.CIC_TradeStock;
import com.fennoto.trade.broker.cic.model.CIC_UserInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CIC_TradeGlobal {

    public static String SYSTEM_MAC_ADDRESS = "";

    public static ArrayList<ServerInfo> serverList;

    /**
     * Meant as an index into serverList, but nothing in this class checks it against the list
     * size.
     */
    public static int serverIndex = 0;

    public static boolean flag_trade_logined = false;

    public static HashMap<String, String> mConfigDict = new HashMap<String, String>();

    // 先登录id和密码
    public static String tradeLoginId = "";
    public static String tradeLoginPwd = "";


    public static CIC_UserInfo tradeUserInfo = new CIC_UserInfo();
    public static CIC_TradeAccountList tradeAccountList = new CIC_TradeAccountList();
    public static CIC_TradeAccountInfo currentAccountInfo = new CIC_TradeAccountInfo();
    public static String defaultAccountId = "";

    // 选中的交易股票
    public static CIC_TradeStock tradeStock = new CIC_TradeStock();

    /**
     * Unlike every other field here this is an instance field, so each CIC_TradeGlobal object
     * creates its own agent.
     */
    CIC_Agent agent = new CIC_Agent();

    public static String buyMaxQty;

    public static CIC_ExchangeRateMain exchangeRateMain;

    public static CIC_DelegationDetailInfo delegationDetailInfo;

    public static boolean isReLogin = false;

    public static boolean isLoging = false;

    public static void init(Context context) {
        // 读取本机的MAC地址
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
        SYSTEM_MAC_ADDRESS = wifiinfo.getMacAddress();

        // 初始化连接的数据
        boolean isUat = ResConfigHelper.isUAT(context, R.bool.cic_is_uat);
        // The resource flag alone picks the list, so both arrays must be defined for whichever
        // build reads them.
        if (isUat) {
            serverList = ResConfigHelper.getServerList(context, R.array.cic_server_list_uat);
        } else {
            serverList = ResConfigHelper.getServerList(context, R.array.cic_server_list);
        }
    }

    /**
     * Leaves serverList, serverIndex, mConfigDict, defaultAccountId, buyMaxQty, exchangeRateMain,
     * delegationDetailInfo and SYSTEM_MAC_ADDRESS untouched, so those carry over into the next
     * login.
     */
    public static void clear() {
        tradeLoginId = "";
        tradeLoginPwd = "";
        tradeUserInfo = new CIC_UserInfo();
        tradeStock = new CIC_TradeStock();

        tradeAccountList = new CIC_TradeAccountList();
        currentAccountInfo = new CIC_TradeAccountInfo();

        isLoging = false;

        flag_trade_logined = false;

        isReLogin = false;
    }

    /**
     * Resets only the account list and current account and keeps the credentials and login flags.
     */
    public static void clearAccountInfo() {
        tradeAccountList = new CIC_TradeAccountList();
        currentAccountInfo = new CIC_TradeAccountInfo();
    }

}
