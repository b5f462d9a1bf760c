/*
 * Holds process-wide trade session state as public static fields that any caller can read and
 * replace: the logged-in user, credentials, the server list, the latest response object of each
 * trade query, stock names and trade-parameter defaults. Its helpers convert between two language
 * numbering schemes, format six-digit times, and map market codes to a prefix letter or a display
 * name. Loading the class seeds the server list with one default entry.
 */
package com.fennoto.trade.broker.str.service;

import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.fennoto.trade.broker.str.model.STR_ChargeInfo;
import com.fennoto.trade.broker.str.model.STR_ExchangeRateMain;
import com.fennoto.trade.broker.str.model.STR_FundsInfo;
import com.fennoto.trade.broker.str.model.STR_HistoryMoneyMain;
import com.fennoto.trade.broker.str.model.STR_HistoryStockMain;
import com.fennoto.trade.broker.str.model.STR_TradeMain;
import com.fennoto.trade.broker.str.model.STR_TradeStock;
import com.fennoto.trade.broker.str.model.STR_UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class STR_GlobalUtilTrade {
    
    public static final int MAX_AUTO_CONNECT_FAILED_TIMES = 3;//自动重连次数上限
    
    public static STR_UserInfo tradeUserInfo = new STR_UserInfo();//登陆用户信息
    
    public static List<ServerInfo> tradeServerList = new ArrayList<ServerInfo>();//买卖服务器列表
    
    public static STR_TradeMain reportedTrade;//买卖返回信息
    
    public static STR_TradeStock reportedTradeStock;//买入返回的股票
    
    public static STR_HistoryMoneyMain reportedCashMovement;//取历史出入金返回信息
    
    public static STR_HistoryStockMain reportedStockMovement;//取历史证券变动返回信息
    
    public static STR_ChargeInfo reportedChargeInfo;//当前费率返回信息
    
    public static STR_FundsInfo reportedFundsInfo;//资金信息返回信息
    
    public static String tradeLoginId;//登陆客户端ID
    
    public static String tradeUser;//买卖用户名
    
    public static String tradeLoginPwd;//登陆密码
    
    public static String tradePwd;//交易密码
    
    public static String trac;//交易验证码
    
    public static HashMap<String, String> stockNames = new HashMap<String, String>();//股票名称
    
    public static String jsid;//交易JSID
    
    public static int autoConnectFaildTimes = 0;//登陆结果失败次数
    
    public static boolean tradeAutoConnectFlag = true;//买卖是否自动连接服务器

    public static String marketName;
    
    public static String tracType;
    
    public static int marketType;
    
    public static int tradePwdType;
    
    public static STR_ExchangeRateMain exchangeRateMain;
    
	public static boolean priceTypeFlag = false;

	public static boolean tradeParameterIsShowTradeConfirmDialog =true;

	public static int tradeParameterDefaultSalePrice = 6;
	
	public static int tradeParameterDefaultBuyPrice = 4;
	
	public static int tradeParameterDefaultBuyNumber = 1;
	
	public static int tradeParameterDefaultSaleNumber = 1;
	
	public static final int CUSTOM_SIMPLE_CHINESE = 0;
	public static final int CUSTOM_TRADITIONAL_CHINESE = 1;
	public static final int CUSTOM_ENGLISH = 2;
	
    public static String clickPriceAccount = null;
    
	/**
	 * Maps a market language code (0 English, 1 simplified, 2 traditional, per the case comments)
	 * to the CUSTOM_ constants. Any other value falls back to CUSTOM_SIMPLE_CHINESE, so 7 yields
	 * 0.
	 */
	public static int switchMarketLangToCustom(int type) {
		int result = CUSTOM_SIMPLE_CHINESE;
		switch (type) {
		case 0:
			result = CUSTOM_ENGLISH;//English
			break;
		case 1:
			result = CUSTOM_SIMPLE_CHINESE;//Simple
			break;
		case 2:
			result = CUSTOM_TRADITIONAL_CHINESE;//Richly
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Inverse of switchMarketLangToCustom: CUSTOM_ENGLISH (2) gives 0, and 0 maps back to 2.
	 * Unknown values give 1, the market code for simplified Chinese.
	 */
	public static int switchCustomLangToMarket(int type) {
		int result = 1;
		switch (type) {
		case CUSTOM_SIMPLE_CHINESE:
			result = 1;
			break;
		case CUSTOM_TRADITIONAL_CHINESE:
			result = 2;
			break;
		case CUSTOM_ENGLISH:
			result = 0;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Inserts colons only into a string of exactly six characters, so "093015" becomes "09:30:15".
	 * Null or any other length is returned unchanged.
	 */
	public static String formatHHMMSSTime(String timeStr) {
		String str ;
		if(timeStr!=null&&timeStr.length()==6){
			str=timeStr.substring(0, 2)+":"+timeStr.substring(2, 4)+":"+timeStr.substring(4, 6); 
		}else{
			str =timeStr;
		}
		return str;
	}
	
	/**
	 * Calling equals on the literals lets a null code through, and it returns the empty prefix.
	 * Any unlisted code does the same, including "USA", which getMaketName accepts.
	 */
	public static String getpreBymarketCode(String marketCode){
		String pre = "";
		if("HKG".equals(marketCode) || "HKEX".equals(marketCode)){ //港股
			pre = "E";
		}else if("SZ".equals(marketCode)){  //深股
			pre = "A";
		}else if("SS".equals(marketCode) || "SHA".equals(marketCode)){  //上海股
			pre = "B";
		}else if("US".equals(marketCode)){//美股
			pre = "N";
		}
		return pre;
	}
	
	/**
	 * Unlike getpreBymarketCode, this calls equals on the argument, so market must not be null.
	 * Unlisted codes return an empty name.
	 */
	public static String getMaketName(String market){
		String maketName = "";
		if(market.equals("HKG")){
			maketName = "港股";
		}else if(market.equals("USA")){
			maketName = "美股";
		}else if(market.equals("CNY")){
			maketName = "沪股通";
		}
		return maketName;
	}
	
	
	static{
    	 
	     // Static initializers run in textual order, so tradeServerList already exists and is
	     // empty here. The check therefore always adds one default server entry when the class
	     // loads.
	     if(tradeServerList.size() ==0 ){
			ServerInfo serverInfo = new  ServerInfo();
			serverInfo.serverIp = "192.168.0.50";
			serverInfo.serverPort = 9000;
			tradeServerList.add(serverInfo);
	     }
     }
}
