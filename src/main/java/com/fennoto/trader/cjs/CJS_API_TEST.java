/*
 * Runs a manual login round-trip: it creates a CJS trader, sets its server address and the display
 * language, sends one XML login request through excuteXML and prints both the trader object and
 * the server's reply to standard error.
 */
package com.fennoto.trader.cjs;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class CJS_API_TEST {

	public static void main(String args[]) {
		onCreate();
	}

	public static void onCreate() {
		// 创建trader 输入证券名字
		SMXTrader smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_CJS);
		// 设置服务器ip and 口
		smxTrader.setServerURL("203.0.113.10:8000");
		// 设置语言
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);
		System.err.println(smxTrader);
		StringBuffer requestXML = new StringBuffer();
		requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		requestXML.append("<login><userid>demo_user</userid><password>PASSWORD_PLACEHOLDER</password><appinfo>[Android][1.0.1]</appinfo></login>");
		// The request is the XML declaration, a CRLF and a single login element holding user id,
		// password and app info.
		String xml = smxTrader.excuteXML(requestXML.toString());
		System.err.println("" + xml);
	}
}
