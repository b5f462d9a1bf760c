/*
 * Holds process-wide static state for one trade session, shared by the trade screens. It stores
 * the login flag that the base activity's monitors read, the credentials, and the user, stock,
 * funds and exchange-rate models. It also holds the server list, loaded from a UAT or a production
 * resource array. Nothing here is synchronized, although the monitor timers read the flag from
 * other threads.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.hbf.model.HBF_FundsInfo;
import com.fennoto.trade.broker.hbf.model.HBF_RateInfo;
import com.fennoto.trade.broker.hbf.model.HBF_RateMain;
import com.fennoto.trade.broker.hbf.model.HBF_TradeStock;
import com.fennoto.trade.broker.hbf.model.HBF_UserInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class HBF_TradeGlobal {
	/***
	 * 获取系统mac地址
	 * @param context
	 */
	public static void init(Context context){
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		// This keeps the address of the Wi-Fi connection as WifiManager reports it, replacing the
		// empty default.
		SYSTEM_MAC_ADDRESS = wifiInfo.getMacAddress();
	}

	public static void initServerListLocal(Context context){
		boolean isUat = ResConfigHelper.isUAT(context, R.bool.hbf_is_uat);
		if(isUat) {
			serverList = ResConfigHelper.getServerList(context, R.array.hbf_server_list_uat);
		}else{
			serverList = ResConfigHelper.getServerList(context, R.array.hbf_server_list);
		}
	}

    public static String getRateByMarket(String market_code){
        // Scans every rate and falls back to "1" if no currency code matches. If several match,
        // the last one wins. For example, entries X→"2" and X→"3" with market_code X return "3",
        // and an unlisted code returns "1".
        String rate = "1";
        for(HBF_RateInfo rateInfo: rateMain.rateList){
            if(rateInfo.currencyCode.equals(market_code)){
                rate = rateInfo.rate;
            }
        }
        return rate;
    }

    public static void clear() {
		// This resets the fields with fresh empty objects rather than null, so readers never see
		// null. The login flag is cleared by the callers.
		tradeLoginId = "";
		tradeLoginPwd = "";
		tradeUserInfo = new HBF_UserInfo();
		tradeStock = new HBF_TradeStock();
	}

	public static String SYSTEM_MAC_ADDRESS = "";

	/**
	 * Written on the UI thread by login and exit code, and polled by the socket monitor's timer
	 * thread.
	 */
	public static boolean flag_trade_logined = false;
	public static HashMap<String, String> mConfigDict = new HashMap<String, String>();

	public static String tradeLoginId = "";
	public static String tradeLoginPwd = "";

	public static HBF_UserInfo tradeUserInfo = new HBF_UserInfo();

	public static HBF_TradeStock tradeStock = new HBF_TradeStock();

	//存储基础汇率数据
	public static HBF_RateMain rateMain = new HBF_RateMain();

	public static HBF_FundsInfo fundsInfo = new HBF_FundsInfo();

	//服务器列表
	public static ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();
	//服务器索引
	public static int serverIndex = 0;
}
