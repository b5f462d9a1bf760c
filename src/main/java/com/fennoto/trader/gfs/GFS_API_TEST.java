/*
 * Drives the GFS trader end to end from main: it creates an SMXTrader of the GFS type, points it
 * at a server, sets the language to Lang_cht, then sends a login XML and a trade-history query XML
 * through the same instance and prints each raw reply to standard error.
 */
package com.fennoto.trader.gfs;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class GFS_API_TEST {
	public static void main(String[] args) {
		onCreate();		
	}

	public static void onCreate() {
		SMXTrader smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_GFS);
		smxTrader.setServerURL("203.0.113.10:10001");

		// setLanguage is called on the class, so the setting is not tied to the smxTrader instance
		// alone.
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);
		
		System.out.println(smxTrader);
		
		StringBuffer requestXML = new StringBuffer();
		requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		requestXML.append("<login> <userid>YOUR_USER_ID</userid><password>YOUR_PASSWORD</password><appid>Android</appid><appversion>1.2.0</appversion></login>");
		
		// Login is sent before the history query on the same smxTrader, and each request carries
		// its own XML declaration.
		String xml = smxTrader.excuteXML(requestXML.toString());
		System.err.println("" + xml);

		StringBuffer requestXML1 = new StringBuffer();
		requestXML1.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		requestXML1.append("<query_historytrade><begin_date>20140826</begin_date><end_date>20140902</end_date></query_historytrade>");
		
		xml = smxTrader.excuteXML(requestXML1.toString());
		System.err.println("" + xml);
	}
}
