/*
 * Manual entry point that builds a trader of type Trader_TSCI, sets its server address and
 * language, and sends one XML login request through excuteXML. This login carries appid,
 * appversion and an empty account element. The reply is printed to standard error.
 */
package com.fennoto.trader.tsci;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class TSCI_API_TEST {
	
	
	public static void main(String[] args) {
		onCreate();
	}
	
	
	public static void onCreate() {
		SMXTrader  smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_TSCI);
		smxTrader.setServerURL("203.0.113.10:8004");
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);
		StringBuffer sbBuffer =  new StringBuffer();
		sbBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		sbBuffer.append("<login> <userid>demo.user</userid><password>PASSWORD</password><appid>Android</appid><appversion>1.0.1</appversion><account></account></login>");
		String result = smxTrader.excuteXML(sbBuffer.toString());
		System.err.println(""+result);
	}

}
