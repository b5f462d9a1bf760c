/*
 * Manual driver that creates a trader of type Trader_CIS, sets its server and traditional Chinese,
 * then sends a login request followed by a history-order query through excuteXML, printing only
 * the query's reply to standard error.
 */
package com.fennoto.trader.cis;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class CIS_API_TEST {
	
	public static void main(String[] args) {
		onCreate();
	}
	
	public static void onCreate() {
		SMXTrader smxTrader = SMXTrader
				.initWithTraderType(SMXTraderType.Trader_CIS);
		smxTrader.setServerURL("203.0.113.10:8800");
		// Set statically, so it also makes TraderUtil.getOrderStatusName return
		// traditional-character labels.
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);
		
		System.out.println(smxTrader);
		/**
		 * 登录交易
		 */
		StringBuffer requestXML = new StringBuffer();
		requestXML.append("<?xml version=" + "\"1.0\"" + " encoding=" + "\"UTF-8\"" + "?>\r\n");
		requestXML.append("<login> <userid>YOUR_USER_ID</userid><password>YOUR_PASSWORD</password><appid>Android</appid><appversion>1.1.1</appversion></login>");
		// The login reply is discarded; the query below is sent only after this call returns.
		smxTrader.excuteXML(requestXML.toString());
		
		
		/**
		 * 测试查询
		 */
		StringBuffer requestXML1 = new StringBuffer();
		requestXML1.append("<?xml version=" + "\"1.0\"" + " encoding=" + "\"UTF-8\"" + "?>\r\n");
		requestXML1.append("<query_historyorder><begin_date>20140810</begin_date><end_date>20140828</end_date></query_historyorder>");
		String xml = smxTrader.excuteXML(requestXML1.toString());
		System.err.println(""+xml);
		
	}

}
