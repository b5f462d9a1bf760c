/*
 * Performs one login round trip by hand: builds a GKS trader, sets its server address and the
 * display language, sends an XML login request through excuteXML, and prints the trader and the
 * raw reply to standard error.
 */
package com.fennoto.trader.gks;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class GKS_API_TEST {
	public static void main(String args[]) {
		onCreate();
	}
	
	public static void onCreate(){
		SMXTrader smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_GKS);
		smxTrader.setServerURL("203.0.113.10:10001");
		// The language is set through a static call on SMXTrader, not on this instance.
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);
		System.err.println(smxTrader);
		
		StringBuffer requestXML = new StringBuffer();
		requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		requestXML.append("<login> <userid>test_user</userid><password>PASSWORD</password><appid>Android</appid><appversion>1.1.1</appversion></login>");
		String result = smxTrader.excuteXML(requestXML.toString());
		System.err.println("" + result);
	}
}
