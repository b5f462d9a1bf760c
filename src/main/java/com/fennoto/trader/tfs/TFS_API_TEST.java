/*
 * Manual entry point that builds a trader of type Trader_TFS, gives it a server URL, sets the
 * language, and sends one XML login request through excuteXML. It prints the trader and the
 * returned text to standard error. The request string is an XML declaration followed by CRLF and a
 * single login element.
 */
package com.fennoto.trader.tfs;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class TFS_API_TEST {
	
	
	public static void main(String[] args) {
		onCreate();
	}
	
	
	public static void onCreate() {
		SMXTrader  smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_TFS);
		smxTrader.setServerURL("http://trader.example:8981/portal/stt/:8000");
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);
		System.err.println(smxTrader);
		StringBuffer sbBuffer =  new StringBuffer();
		sbBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		sbBuffer.append("<login><userid>demo_user</userid><password>PASSWORD</password><appinfo>[Android][1.0.1]</appinfo></login>");
		String result = smxTrader.excuteXML(sbBuffer.toString());
		System.err.println(""+result);
	}

}
