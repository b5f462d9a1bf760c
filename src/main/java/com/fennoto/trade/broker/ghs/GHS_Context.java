/*
 * Holds the GHS trading session as static fields shared by the whole process: user info, the login
 * flag, cash, holdings, today's orders and the bank account. init replaces them all with fresh
 * objects and clears the flag and bank account, as GHS_Agent.exit does.
 */
package com.fennoto.trade.broker.ghs;

import com.velverio.iqdii.login.MarketUserManager;
import com.fennoto.trade.broker.ghs.model.GHS_BankAccount;
import com.fennoto.trade.broker.ghs.model.GHS_CashInfo;
import com.fennoto.trade.broker.ghs.model.GHS_HoldingStock;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder;
import com.fennoto.trade.broker.ghs.model.GHS_UserInfo;

public class GHS_Context {
    /**
     * Built when the class first loads, so MarketUserManager.loginInfo must already be non-null at
     * that point; init rebuilds it from the uid current at that time.
     */
    public static GHS_UserInfo userInfo = new GHS_UserInfo("D", MarketUserManager.loginInfo.uid, "", "2");
    public static boolean flag_trade_logined = false;
    public static GHS_CashInfo mCashInfo = new GHS_CashInfo();
    public static GHS_HoldingStock mHoldingStock = new GHS_HoldingStock();
    public static GHS_TodayOrder mTodayOrder = new GHS_TodayOrder();
    public static GHS_BankAccount mBankAccount;

    public static void init() {
        userInfo = new GHS_UserInfo("D", MarketUserManager.loginInfo.uid, "", "2");
        flag_trade_logined = false;
        mCashInfo = new GHS_CashInfo();
        mHoldingStock = new GHS_HoldingStock();
        mTodayOrder = new GHS_TodayOrder();
        mBankAccount = null;
    }

    public static void clear() {
    }
}
