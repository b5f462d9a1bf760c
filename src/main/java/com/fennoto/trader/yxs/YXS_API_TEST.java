/*
 * Runs a manual end-to-end check of the YXS trader from main. onCreate builds an SMXTrader for
 * Trader_YXS, sets its server and Traditional Chinese, then sends a login XML request and a
 * balance query through the same instance with excuteXML. Each raw reply is printed to standard
 * error, and login is always sent before the query.
 */
package com.fennoto.trader.yxs;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

public class YXS_API_TEST {

    public static void main(String[] args) {
        onCreate();
    }

    public static void onCreate() {

        SMXTrader smxTrader = SMXTrader
                .initWithTraderType(SMXTraderType.Trader_YXS);  //设置交易商类型
        smxTrader.setServerURL("203.0.113.24:9000");          //设置服务器地址
        SMXTrader.setLanguage(SMXLanguage.Lang_cht);            //设置繁体

        System.err.println(smxTrader);                         //获取当前类型
        StringBuffer requestXML = new StringBuffer();
        //登录
        requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        requestXML.append("<login> <userid>YOUR_USER_ID</userid><password>YOUR_PASSWORD</password><appinfo>[Android][1.0.1]</appinfo></login>");

        String xml = smxTrader.excuteXML(requestXML.toString());//登录
        System.err.println("" + xml);

        StringBuffer requestXML1 = new StringBuffer();
        //获取账户余额
        requestXML1.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // The balance query element is empty, so it names no account or market.
        requestXML1.append("<query_balance>" + "</query_balance>");

        xml = smxTrader.excuteXML(requestXML1.toString());//查询余额
        System.err.println("" + xml);

    }

}
