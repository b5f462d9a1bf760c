/*
 * Manual run of the ECG API: creates an ECG-type SMXTrader, sets its server address and the
 * Traditional Chinese language, sends a login XML request through excuteXML and prints the reply
 * to standard error.
 */
package com.fennoto.trader.ecg;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class ECG_API_TEST {

	public static void main(String[] args) {
		onCreate();
	}


	public static void onCreate(){

        SMXTrader smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_ECG); // 定義智能交易實例

        smxTrader.setServerURL("203.0.113.10:8030"); // 連接ECG API 地址

        SMXTrader.setLanguage(SMXLanguage.Lang_cht); // 語言設定 Lang_cht:繁體中文

        System.err.println(smxTrader);

        // Request body: an XML declaration, then one login element carrying user, password, app id
        // and app version.
        StringBuffer requestXML = new StringBuffer();
        requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        requestXML.append("<login> <userid>DEMO01</userid><password>PASSWORD_PLACEHOLDER</password><appid>Android</appid><appversion>1.0.1</appversion></login>");


        String xml = smxTrader.excuteXML(requestXML.toString());

        System.err.println(""+xml);

	}
}
