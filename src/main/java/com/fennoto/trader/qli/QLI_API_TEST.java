/*
 * Runs a one-off QLI login from main. It creates the trader and points it at a server, then sets
 * the language. It then sends a login XML request and prints the reply to standard error.
 */
package com.fennoto.trader.qli;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class QLI_API_TEST {

	public static void main(String[] args) {
		QLI_API_TEST.onCreate();
	}
	
	public static void onCreate()
	{
		// The setup must come before excuteXML. The trader type is set here, the server URL on
		// this instance, and the language through a static call on SMXTrader.
		SMXTrader smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_QLI);  //Initialize the trader you want to use.
		smxTrader.setServerURL("203.0.113.10:10002");  //set the qli server url
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);     //set the qli language
		
		System.err.println(smxTrader);
		// login
		StringBuffer requestXML = new StringBuffer();
		requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		requestXML.append("<login>");
		requestXML.append(" <userid>CLIENT_ID</userid>"); // ClientID
		requestXML.append("<password>PASSWORD</password>");   // Password
		requestXML.append("<appid>Android</appid>");
		requestXML.append("<appversion>1.0.1</appversion>");  // AppVer
		requestXML.append("</login>");
		
		// The whole request goes in as one XML string, and the reply comes back as a string that
		// is printed unchanged.
		String xml = smxTrader.excuteXML(requestXML.toString());
		System.err.println("" + xml);
	}

}
