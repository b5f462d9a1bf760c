/*
 * Manual run against the trader library: main calls onCreate, which builds an HBF trader, sets its
 * server and language, sends a login XML request and prints the reply to standard error.
 */
package com.fennoto.trader.hbf;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class HBF_API_TEST {

	public static void main(String[] args) {

		onCreate();

	}
	
	public static void onCreate() {

		SMXTrader smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_HBF);
        
        smxTrader.setServerURL("203.0.113.20:8000");
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);
		
		System.err.println(smxTrader);
		
		
/***************
 * Login
 */
		StringBuffer requestXML = new StringBuffer();
		requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		requestXML.append("<login><userid>demo_user</userid><password>PASSWORD_PLACEHOLDER</password><appinfo>[Android][1.0.1]</appinfo></login>");
		// excuteXML takes the whole XML document as a string and returns the reply as a string.
		String xml = smxTrader.excuteXML(requestXML.toString());
		System.err.println(""+xml);
		
		
	}

}
