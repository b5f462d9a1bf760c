/*
 * Manual entry point that creates an IND-type SMXTrader, sets its server address and language,
 * sends a fixed login XML request through excuteXML and prints the reply to stderr.
 */
package com.fennoto.trader.ind;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class IND_API_TEST 
{
	public static void main(String args[])
	{
		onCreate();
		
	}
	public static void onCreate()
	{
		final SMXTrader smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_IND);
		smxTrader.setServerURL("203.0.113.10:8066");
		
		SMXTrader.setLanguage(SMXLanguage.Lang_cht);
		
		System.err.println(smxTrader);
		
		StringBuffer requestXML=new StringBuffer();
		requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		requestXML.append("<login><userid>USER_ID</userid><password>PASSWORD</password><appid>Android</appid><appversion>1.0.1</appversion></login>");

		// The reply is printed as is, and "" + turns a null reply into the text null.
		String xml =smxTrader.excuteXML(requestXML.toString());
		
		System.err.println(""+xml);
		
	}

}
