/*
 * Starts a CSS-type trader, sets its server address and the Traditional Chinese language, sends
 * one login request as XML and prints the trader object and the server's reply to standard error.
 */
package com.fennoto.trader.css;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class CSS_API_TEST {
	
	public static void main(String[] args) {
		onCreate();
	}
	public static void onCreate(){   
        // 初始化，獲取類型SMXTraderType 設定客戶服務器連接地址
		SMXTrader smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_CSS);
        smxTrader.setServerURL("203.0.113.10:9000");     
        // 單獨切換語言 SMXLanguage
        SMXTrader.setLanguage(SMXLanguage.Lang_cht);
        // 输出返回出来的 smxTrader 对象
        System.err.println(smxTrader);
        // 透過傳入底層支持格式的XML，與服務器通訊。
        StringBuffer requestXML = new StringBuffer();     
        // 号码登录
        requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        requestXML.append("<login> <userid>0000000000</userid><password>PASSWORD_PLACEHOLDER</password><appinfo>[Android][1.0.1]</appinfo></login>");

        // excuteXML takes the whole XML document as one string, declaration line included, and
        // returns the reply as a string, which is printed unchanged.
        String cssResXml = smxTrader.excuteXML(requestXML.toString());
        System.err.println(""+cssResXml);
     
	}

}
