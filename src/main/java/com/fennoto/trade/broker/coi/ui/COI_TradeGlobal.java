/*
 * Holds trading state for the whole process in static fields shared by the trade screens: the
 * login flag, credentials, user info, current trade stock and the server list. init reads the
 * Wi-Fi adapter's hardware identifier, picks the test or production server list by the coi_is_uat
 * resource, and resets the session fields. claesr resets only the session fields and keeps the
 * server list and identifier.
 */
package com.fennoto.trade.broker.coi.ui;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.coi.model.COI_TradeStock;
import com.fennoto.trade.broker.coi.model.COI_UserInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class COI_TradeGlobal {

	public static String SYSTEM_MAC_ADDRESS = "";

	public static boolean flag_trade_logined = false;

	public static HashMap<String, String> mConfigDict = new HashMap<String, String>();

	public static String tradeLoginId = "";
	public static String tradeLoginPwd = "";

	public static COI_UserInfo tradeUserInfo = new COI_UserInfo();
	public static COI_TradeStock tradeStock = new COI_TradeStock();
	/**
	 * Starts at 0 and is not changed in this class.
	 */
	public static int serverIndex = 0;
	/**
	 * Stays null until init runs.
	 */
	public static ArrayList<ServerInfo> serverList;

	public static void init(Context context) {

		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		SYSTEM_MAC_ADDRESS = wifiInfo.getMacAddress();

		boolean isUat = ResConfigHelper.isUAT(context, R.bool.coi_is_uat);
		if (isUat) {
			serverList = ResConfigHelper.getServerList(context,
					R.array.coi_server_list_uat);
		} else {
			serverList = ResConfigHelper.getServerList(context,
					R.array.coi_server_list);
		}

		flag_trade_logined = false;
		tradeStock = new COI_TradeStock();
		tradeUserInfo = new COI_UserInfo();
		tradeLoginId = "";
		tradeLoginPwd = "";
	}

	/**
	 * Replaces the user info and trade stock with new empty objects instead of clearing the old
	 * ones.
	 */
	public static void claesr() {
		flag_trade_logined = false;
		tradeStock = new COI_TradeStock();
		tradeUserInfo = new COI_UserInfo();
		tradeLoginId = "";
		tradeLoginPwd = "";
	}
}
