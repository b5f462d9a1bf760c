/*
 * Holds process-wide trading session state as public static fields that any caller can read or
 * replace: login credentials, the configured trade servers and the selected index, reconnect
 * flags, cached report models and default order parameters. Alongside it sit stateless helpers
 * that convert between market and custom language IDs, map market codes to a one-letter prefix or
 * a Chinese display name, and format six-digit times. A static initializer seeds the server list
 * with one default entry when the class loads.
 */
package com.fennoto.trade.broker.ind.service;

import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.fennoto.trade.broker.ind.model.IND_ChargeInfo;
import com.fennoto.trade.broker.ind.model.IND_ExchangeRateMain;
import com.fennoto.trade.broker.ind.model.IND_FundsInfo;
import com.fennoto.trade.broker.ind.model.IND_HistoryMoneyMain;
import com.fennoto.trade.broker.ind.model.IND_HistoryStockMain;
import com.fennoto.trade.broker.ind.model.IND_TradeMain;
import com.fennoto.trade.broker.ind.model.IND_TradeStock;
import com.fennoto.trade.broker.ind.model.IND_UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交易全局工具类
 */
public class IND_GlobalUtilTrade {
	
	/**
	 * 自定义语言---简体中文
	 */
	public static final int CUSTOM_SIMPLE_CHINESE  = 0;
	
	/**
	 * 自定义语言---繁体中文
	 */
	public static final int CUSTOM_TRADITIONAL_CHINESE  = 1;
	
	/**
	 * 自定义语言---英文
	 */
	public static final int CUSTOM_ENGLISH  = 2;
	
	public static String trac;
	
	public static String tracType;

	//自动重连次数
	public static final int MAX_AUTO_CONNECT_FAILED_TIMES = 3;
	
	public static IND_ExchangeRateMain exchangeRateMain;
	
	public static IND_HistoryStockMain reportedStockMovement;//当日历史交易
	
	public static IND_HistoryMoneyMain reportedCashMovement;//资金流水
	
	public static IND_UserInfo tradeUserInfo = new IND_UserInfo();//交易用户信息
	
	/**
	 * Initialized before the static block further down, since static initializers run in textual
	 * order; that block relies on this list being non-null and empty.
	 */
	public static List<ServerInfo> tradeServerList = new ArrayList<ServerInfo>();//交易服务器配置list
	
	public static HashMap<String, String> stockNames = new HashMap<String, String>();//存放股票名字
	
	/**
	 * 当前选择交易服务器Index
	 */
	public static int serverIndex = 0;
	
	/**
	 * 是否重登
	 */
	public static boolean isReLogin = false;
	
	public static boolean priceTypeFlag = false;
	
	public static IND_TradeStock reportedTradeStock;
	
	public static IND_TradeMain reportedTrade;//当日交易
	
	public static IND_ChargeInfo reportedChargeInfo;//收费
	
	public static IND_FundsInfo reportedFundsInfo;//资金信息
	
	public static String jsid;
	
	/**
	 * 登录账号
	 */
	public static String tradeLoginId;
	
	/**
	 * 登录密码
	 */
	public static String tradeLoginPwd;
	
	/**
	 * 交易用户
	 */
	public static String tradeUser;
	
	/**
	 * 交易密码
	 */
	public static String tradePwd;
	
	/**
	 * 交易密码类型
	 */
	public static int tradePwdType = 0;
	
	public static String clickPriceAccount;
	
	public static String marketName;
	
	public static int marketType;
	
	public static boolean tradeAutoConnectFlag = true;//是否自动连接服务器
	public static int autoConnectFaildTimes = 0;//连接服务器失败次数
	
	public static boolean tradeParameterIsShowTradeConfirmDialog = true;//是否显示交易确认框
	
	public static int tradeParameterDefaultBuyPrice = 4;//交易买价默认值
	
	public static int tradeParameterDefaultSalePrice = 6;//交易卖价默认值
	
	public static int tradeParameterDefaultBuyNumber = 1;//交易买入默认数量
	
	public static int tradeParameterDefaultSaleNumber = 1;//交易卖出默认数量
	
	
	/**
	 * 市场语言转自定义语言
	 * @param marketLangID
	 * @return
	 */
	public static int switchMarketLangToCustom(int marketLangID) {
		int customLangID = CUSTOM_SIMPLE_CHINESE;
		
		// Unknown market IDs fall through to CUSTOM_SIMPLE_CHINESE. Mapping: market
		// 0→English, 1→simplified, 2→traditional.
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

		default:
			break;
		}
		
		return customLangID;
	}
	
	/**
	 * 自定义语言转市场语言
	 * @param customLangID
	 * @return
	 */
	public static int switchCustomLangToMarket(int customLangID) {
		// Unknown custom IDs fall back to market ID 1 (simplified), mirroring the other method's
		// fallback to simplified Chinese; the two methods round-trip for IDs 0, 1 and 2, e.g.
		// custom 1 → market 2 → custom 1.
		int marketLangID = 1;
		
		switch (customLangID) {
		case CUSTOM_ENGLISH:
			marketLangID = 0;
			break;
		case CUSTOM_SIMPLE_CHINESE:
			marketLangID = 1;
			break;
		case CUSTOM_TRADITIONAL_CHINESE:
			marketLangID = 2;
			break;

		default:
			break;
		}
		
		return marketLangID;
	}
	static {
		//默认服务器
		if(tradeServerList.size() == 0){
			ServerInfo tradeServerInfo3 = new ServerInfo();
			tradeServerInfo3.serverIp = "192.168.0.50";
			tradeServerInfo3.serverPort = 9000;
			tradeServerList.add(tradeServerInfo3);
		}
		
	}
	
	public static String getpreBymarketCode(String marketCode){
		String preStr = "";
		// Exact, case-sensitive matches only; any other code, including null, returns the empty
		// string.
		if("HKG".equals(marketCode) || "HKEX".equals(marketCode)){
			preStr = "E";
		} else if("SZ".equals(marketCode)){
			preStr = "A";
		} else if("SS".equals(marketCode) || "SHA".equals(marketCode)){
			preStr = "B";
		} else if("US".equals(marketCode)){
			preStr = "N";
		} 
		return preStr;
	}
	
	public static String formatHHMMSSTime(String time){
		// Only a non-null six-character string is split, e.g. "093015" becomes "09:30:15";
		// anything else, including null, is returned unchanged. The characters are not checked to
		// be digits.
		if(time != null && time.length() == 6){
			time = time.substring(0,2) + ":" + time.substring(2,4) + ":" + time.substring(4,6);
		}
		return time;
	}
	
	public static String getMaketName(String marketcode) {
		String marketName = "";
		// Calls equals on the argument, so a null code throws NullPointerException; codes other
		// than HKG, USA and CNY return the empty string.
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
