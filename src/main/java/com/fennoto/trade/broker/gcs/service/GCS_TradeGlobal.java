/*
 * Holds process-wide static trade state: the device MAC, the login flag, credentials, user info,
 * the traded stock, a config map, the account type, and the server list with the index of the
 * current server. init records the Wi-Fi MAC address and resets the session fields.
 * initServerListLocal fills the server list from resources, using the UAT list when the gcs_is_uat
 * flag is set. claesr resets the same session fields as init but leaves the MAC, config map,
 * account type and servers as they are. All callers share these fields.
 */
package com.fennoto.trade.broker.gcs.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.GCS_Agent;
import com.fennoto.trade.broker.gcs.model.GCS_TradeStock;
import com.fennoto.trade.broker.gcs.model.GCS_UserInfo;
import com.fennoto.trade.comm.bean.AccountTypeItem;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *         交易全局全量
 *         1.交易全局变量
   2.交易初始化函数
   3.交易对象清理函数
 * */

public class GCS_TradeGlobal {

    public static String SYSTEM_MAC_ADDRESS = "";
    public static boolean flag_trade_logined = false;
    public static HashMap<String, String> mConfigDict = new HashMap<String, String>();
    public static GCS_UserInfo tradeUserInfo = new GCS_UserInfo();
    public static GCS_TradeStock tradeStock = new GCS_TradeStock();
    public static String tradeLoginId = "";
    public static String tradeLoginPwd = "";
    public static String MARKET_CNY="CNY";
    public static String MARKET_HKG="HKG";
    public static AccountTypeItem AccountType;
    /**
     * Used as a position in serverList, so it must stay below the list's size.
     */
    public static int serverIndex = 0;
    public static ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();

    GCS_Agent agent = new GCS_Agent();
    public static void init(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        //获取MAC地址
        SYSTEM_MAC_ADDRESS = wifiInfo.getMacAddress();
        flag_trade_logined = false;
        tradeStock = new GCS_TradeStock();
        tradeUserInfo = new GCS_UserInfo();
        tradeLoginId = "";
        tradeLoginPwd = "";
    }

    public static void initServerListLocal(Context context) {

        boolean isUat=ResConfigHelper.isUAT(context,R.bool.gcs_is_uat);
        if( isUat){
            // Assigns a new list object and leaves serverIndex unchanged. References to the
            // previous list are not updated.
            serverList = ResConfigHelper.getServerList(context,R.array.gcs_server_list_uat);
        }
        else{
            serverList = ResConfigHelper.getServerList(context,R.array.gcs_server_list);
        }
    }

    /**
     * Resets the same session fields as init without reading the MAC address again.
     */
    public static void claesr() {
        flag_trade_logined = false;
        tradeStock = new GCS_TradeStock();
        tradeUserInfo = new GCS_UserInfo();
        tradeLoginId = "";
        tradeLoginPwd = "";
    }
}
