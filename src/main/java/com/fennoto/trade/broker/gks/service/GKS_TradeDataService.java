/*
 * Exposes the trading session state kept in static fields of GKS_TradeGlobal: the current server,
 * the device MAC address, the login id, the password, the user info and the logged-in flag. Any
 * instance of this class therefore reads and writes the same values, while operations such as
 * modPass and logout come from GKS_TradeDataServiceImpl.
 */
package com.fennoto.trade.broker.gks.service;

import com.fennoto.trade.broker.gks.model.GKS_UserInfo;
import com.fennoto.trade.broker.gks.ui.GKS_TradeGlobal;
import com.fennoto.trade.comm.model.ServerInfo;

public class GKS_TradeDataService extends GKS_TradeDataServiceImpl {

    private static GKS_TradeDataService mDataService = null;

    private GKS_TradeDataService() {
    }

    public static GKS_TradeDataService getInstance() {
        // Returns the stored instance when one is set, otherwise constructs a new one.
        return mDataService == null ? new GKS_TradeDataService() : mDataService;
    }

    public static void init() {
        // Clears the stored reference, so the next getInstance call builds a new instance.
        mDataService = null;
}

    /**
     * 获取当前连接的服务器
     * @return
     */
    public ServerInfo getServerInfo() {
        // serverIndex must be a valid position in serverList when this is called.
        return GKS_TradeGlobal.serverList.get(GKS_TradeGlobal.serverIndex);
    }

    /**
     * 获取Mac地址
     */
    public String getMacAddress() {
        return GKS_TradeGlobal.SYSTEM_MAC_ADDRESS;
    }

    /**
     * 保存登录数据
     * @param LoginId
     * @param Pwd
     * @param userInfo
     */
    public void SavaLoginInfo(String LoginId, String Pwd , GKS_UserInfo userInfo) {
        // GKS_ChangePwdActivity later checks the typed current password against the value stored
        // here.
        GKS_TradeGlobal.tradeLoginId = LoginId;
        GKS_TradeGlobal.tradeLoginPwd = Pwd;
        GKS_TradeGlobal.tradeUserInfo = userInfo;
    }

    /**
     *设置登录标志
     * @param flag
     */
    public void setLoginFlag(boolean flag) {
        GKS_TradeGlobal.flag_trade_logined = flag;
    }

    /**
     *获取登录标志
     * @return
     */
    public boolean getLoginFlag() {
        return GKS_TradeGlobal.flag_trade_logined;
    }

    /**
     * 获取用户信息
     * @return
     */
    public GKS_UserInfo getUserInfo() {
        return GKS_TradeGlobal.tradeUserInfo;
    }

    /**
     * 获取密码
     * @return
     */
    public String getLoginPwd() {
        return GKS_TradeGlobal.tradeLoginPwd;
    }

    /**
     * 获取账号
     * @return
     */
    public String getLoginId() {
        return GKS_TradeGlobal.tradeLoginId;
    }
}
