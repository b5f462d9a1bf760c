/*
 * Runs a manual check of the CSC trader. It creates an SMXTrader of type Trader_CSC, points it at
 * a server and sets the language. It then sends a login request and a balance query as XML strings
 * through excuteXML, printing each reply to standard error.
 */
package com.fennoto.trader.csc;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class CSC_API_TEST {
	public static void main(String[] args) {
		onCreate();
	}

	public static void onCreate() {
		SMXTrader smxTrader = SMXTrader
				.initWithTraderType(SMXTraderType.Trader_CSC);
		smxTrader.setServerURL("203.0.113.11:9000");
		// setLanguage is called on the class rather than on smxTrader.
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);


		System.err.println(smxTrader);

		StringBuffer requestXML = new StringBuffer();
		requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		requestXML
				.append("<login><userid>USER_ID</userid><password>PASSWORD</password><appinfo>[Android][1.0.1]</appinfo></login>");
		String xml = smxTrader.excuteXML(requestXML.toString());
		System.err.println("" + xml);

		StringBuffer requestXML1 = new StringBuffer();
		requestXML1.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Sent after the login through the same smxTrader instance; the body is only an empty
		// query_balance element.
		requestXML1.append("<query_balance></query_balance>");

		xml = smxTrader.excuteXML(requestXML1.toString());
		System.err.println("" + xml);
	}
}
