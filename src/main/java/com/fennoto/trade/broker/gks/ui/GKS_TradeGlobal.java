/*
 * Process-wide static session state for the trade screens: device MAC, login id and password, the
 * logged-in flag, account type, user info, stock holder, a config map and the server list with its
 * selected index. init reads the Wi-Fi MAC and resets the session fields. claesr resets the same
 * session fields without touching the MAC or the server list.
 */
package com.fennoto.trade.broker.gks.ui;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.model.GKS_TradeStock;
import com.fennoto.trade.broker.gks.model.GKS_UserInfo;
import com.fennoto.trade.comm.bean.AccountTypeItem;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class GKS_TradeGlobal {

	public static String SYSTEM_MAC_ADDRESS = "";
	public static String tradeLoginId = "";
	public static String tradeLoginPwd = "";
	/**
	 * Read and written from the UI thread, Timer threads and dialog callbacks in the base
	 * activity.
	 */
	public static boolean flag_trade_logined = false;
	public static AccountTypeItem AccountType;


	public static GKS_UserInfo tradeUserInfo = new GKS_UserInfo();
	public static GKS_TradeStock tradeStock = new GKS_TradeStock();
	public static HashMap<String, String> mConfigDict = new HashMap<String, String>();

	// server list
	public static ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();
	public static int serverIndex = 0;

	public static void init(Context context) {
		// The MAC comes from the current Wi-Fi connection info and overwrites SYSTEM_MAC_ADDRESS
		// on each init.
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		SYSTEM_MAC_ADDRESS = info.getMacAddress();

		flag_trade_logined = false;
		tradeStock = new GKS_TradeStock();
		tradeUserInfo = new GKS_UserInfo();
		tradeLoginId = "";
		tradeLoginPwd = "";
	}
	
	public static void initServerListLocal(Context context) {
		// A boolean resource picks the UAT server array or the normal one. The list reference is
		// replaced, not merged, and serverIndex is left as it was.
		boolean isUat = ResConfigHelper.isUAT(context, R.bool.gks_is_uat);
		if (isUat) {
			serverList = ResConfigHelper.getServerList(context, R.array.gks_server_list_uat);
		} else {
			serverList = ResConfigHelper.getServerList(context, R.array.gks_server_list);
		}
	}
	
	public static void claesr() {
		
		flag_trade_logined = false;
		tradeStock = new GKS_TradeStock();
		tradeUserInfo = new GKS_UserInfo();
		tradeLoginId = "";
		tradeLoginPwd = "";
	}
	
}
