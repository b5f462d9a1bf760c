/*
 * Runs a single login round trip from the command line. main hands off to onCreate, which builds a
 * Trader_PAS trader, sets Lang_cht, sets the server address and sends a hand-built login XML
 * through excuteXML. It then prints the reply to standard error.
 */
package com.fennoto.trader.pas;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class PAS_API_TEST {

    public static void main(String[] args) {
        onCreate();
    }

    public static void onCreate() {
        SMXTrader smxTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_PAS);
        SMXTrader.setLanguage(SMXLanguage.Lang_cht);
        smxTrader.setServerURL("203.0.113.10:8000");
        System.out.println();
        StringBuffer requestXML = new StringBuffer();
        requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        requestXML.append("<login> <userid>USER_ID_PLACEHOLDER</userid><password>PASSWORD_PLACEHOLDER</password><appid>Android</appid><appversion>1.2.0</appversion></login>");
        // The request is one XML string: an XML declaration followed by a login element with
        // userid, password, appid and appversion.
        String xml = smxTrader.excuteXML(requestXML.toString());
        System.err.println("" + xml);
    }

}
