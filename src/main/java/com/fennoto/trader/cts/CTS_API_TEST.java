/*
 * Runs a manual login check: main calls onCreate, which creates a CTS-type trader, sets its server
 * address and language, sends a hand-built login XML request through excuteXML and prints both the
 * trader and the reply to standard error.
 */
package com.fennoto.trader.cts;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class CTS_API_TEST {
	
	public static void main(String[] args) {
		onCreate();
	}

	public static void onCreate() {
		SMXTrader smx = SMXTrader.initWithTraderType(SMXTraderType.Trader_CTS);
		smx.setServerURL("203.0.113.10:8066");
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);//设置语言
		System.err.println(smx);
		
		/* 登录 */
		StringBuffer requestXML = new StringBuffer();
		requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		requestXML.append("<login>");
		requestXML.append(" <userid>USER_ID_PLACEHOLDER</userid><password>PASSWORD_PLACEHOLDER</password><appinfo>[Android][1.0.1]</appinfo>");
		requestXML.append("</login>");
		String loginResultXML = smx.excuteXML(requestXML.toString());
		System.err.println(""+loginResultXML);
	}
	

}
