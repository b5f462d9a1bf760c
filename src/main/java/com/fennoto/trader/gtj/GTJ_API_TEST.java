/*
 * Runs a manual check against the GTJ trader server: it creates two Trader_GTJ traders for the
 * same address and sets the language. It then has sampleTrader send a login request followed by a
 * holding query, printing each XML response to standard error.
 */
package com.fennoto.trader.gtj;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class GTJ_API_TEST {
	
	public static void main(String[] args){
		GTJ_API_TEST.onCreate();
	}

	public static void onCreate(){

		SMXTrader sampleTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_GTJ);
		sampleTrader.setServerURL("203.0.113.10:8555");
		// Called on the class rather than on sampleTrader, so the setting is not tied to one
		// trader.
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);
		
		SMXTrader traderDebugger = SMXTrader.initWithTraderType(SMXTraderType.Trader_GTJ);
		traderDebugger.setServerURL("203.0.113.10:8555");
		
		System.err.println(sampleTrader+" "+traderDebugger);
		
		
			//the simplest way to connect GTJ Trader server.
			System.out.println();

			StringBuffer requestXML = new StringBuffer();

			// xml format.
			//登录
			requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			requestXML.append("<login> <userid>100001</userid><password>YOUR_PASSWORD</password><appid>Android</appid><appversion>1.0.1</appversion></login>");
			String ret = sampleTrader.excuteXML(requestXML.toString());
			System.err.println(""+ret);
			
			//持仓查询
			requestXML = new StringBuffer();
			// The buffer was replaced just above, so this request carries only the holding query
			// and not the login XML.
			requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			requestXML.append("<query_holding></query_holding>");
			ret = sampleTrader.excuteXML(requestXML.toString());
			System.err.println(""+ret);
	}

}
