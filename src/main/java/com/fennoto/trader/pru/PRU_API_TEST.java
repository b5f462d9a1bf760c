/*
 * Runs one manual login check. main calls onCreate, which creates a PRU trader, sets its server
 * URL and language, sends a hand-built login XML document through excuteXML, and prints the reply
 * to standard error.
 */
package com.fennoto.trader.pru;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class PRU_API_TEST {
	public static void main(String[] args) {
		onCreate();
	}

	public static void onCreate() {
		SMXTrader smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_PRU);
		smxTrader.setServerURL("https://trading-gateway.example/TestingETradeWS/ETradeWS.svc:");
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);

		System.err.println(smxTrader);
		StringBuffer requestXML = new StringBuffer();
		requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");

		requestXML.append("<login><userid>DEMO_USER</userid><password>YOUR_PASSWORD</password><appinfo>[Android][1.0.1]</appinfo></login>");

		// The reply is printed as returned, with no parsing or error check.
		String xml = smxTrader.excuteXML(requestXML.toString());
		System.err.println("" + xml);	

	}
}
