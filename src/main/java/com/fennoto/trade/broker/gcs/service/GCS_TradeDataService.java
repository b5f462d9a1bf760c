/*
 * Supplies the data-service hooks by reading and writing the static fields of GCS_TradeGlobal.
 * Every instance therefore shares the same server choice, MAC address, login flag, credentials and
 * user info. Changes made here are visible wherever the globals are read, and GCS_TradeGlobal.init
 * or claesr resets them.
 */
package com.fennoto.trade.broker.gcs.service;

import com.fennoto.trade.broker.gcs.model.GCS_UserInfo;
import com.fennoto.trade.comm.model.ServerInfo;

/**
 *
 *         交易数据服务提供类
 *         数据服务提供类，可以获取交易的一些配置信息或数据信息
 */

public class GCS_TradeDataService extends GCS_TradeDataServiceImpl {

    private static GCS_TradeDataService mDataService;

    public static GCS_TradeDataService getInstance() {
        // Returns the stored instance if there is one, otherwise a new one.
        return mDataService == null ? new GCS_TradeDataService() : mDataService;
    }

    public static void init() {
        // Clears the stored instance so the next getInstance returns a new one.
        mDataService = null;
    }

    private GCS_TradeDataService() {

    }

    @Override
    public ServerInfo getServerInfo() {
        // serverIndex must fall within serverList. With an empty list, for example before
        // initServerListLocal has run, get throws IndexOutOfBoundsException.
        return GCS_TradeGlobal.serverList.get(GCS_TradeGlobal.serverIndex);
    }

    @Override
    public String getMacAddress() {
        return GCS_TradeGlobal.SYSTEM_MAC_ADDRESS;
    }

    @Override
    public void SavaLoginInfo(String LoginId, String Pwd, GCS_UserInfo userInfo) {
        // Stores the credentials and user info in the shared globals, where getLoginId,
        // getLoginPwd and getUserInfo read them.
        GCS_TradeGlobal.tradeLoginId = LoginId;
        GCS_TradeGlobal.tradeLoginPwd = Pwd;
        GCS_TradeGlobal.tradeUserInfo = userInfo;
    }

    @Override
    public void setLoginFlag(boolean flag) {
        GCS_TradeGlobal.flag_trade_logined = flag;
    }

    @Override
    public boolean getLoginFlag() {
        return GCS_TradeGlobal.flag_trade_logined;
    }

    @Override
    public GCS_UserInfo getUserInfo() {
        return GCS_TradeGlobal.tradeUserInfo;
    }

    @Override
    public String getLoginPwd() {
        return GCS_TradeGlobal.tradeLoginPwd;
    }

    @Override
    public String getLoginId() {
        return GCS_TradeGlobal.tradeLoginId;
    }

}
