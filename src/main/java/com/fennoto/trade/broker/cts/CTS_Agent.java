/*
 * Connects the CTS broker session to the shared Trade_Agent contract. Liveness comes from the
 * global login flag and the data service's socket, exit tears the session down, and the two bind
 * methods return null.
 */
package com.fennoto.trade.broker.cts;

import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.Msg;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;

import java.util.ArrayList;

public class CTS_Agent extends Trade_Agent{

    @Override
    public Msg<ArrayList<BindInfo>> queryBindInfo(String user_id_cls, String user_id, String company_id) {
        return null;
    }

    @Override
    public boolean isTradeAlive() {
        // The session counts as alive only when the login flag is set and the singleton's socket
        // exists and reports connected, so a dropped socket counts as not alive even while logged
        // in.
        CTS_TradeDataService mDataService = CTS_TradeDataService.getInstance();
        if (CTS_TradeGlobal.flag_trade_logined && (mDataService.socket_conn != null) && mDataService.socket_conn.isConnected()) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Logout and socket close run on a new thread. CTS_TradeGlobal.clear() runs at once on the
     * caller's thread and can finish before that thread does. Logout is sent only when
     * CTS_TradeGlobal.flag_trade_logined is set.
     */
    @Override
    public void exit() {
        final CTS_TradeDataService mDataService = CTS_TradeDataService.getInstance();
        new Thread() {
            @Override
            public void run() {
                // Without a socket there is nothing to log out from or close, so the thread then
                // does nothing.
                if (mDataService.socket_conn != null) {
                    if (CTS_TradeGlobal.flag_trade_logined) {
                        mDataService.logout(null);
                    }
                    mDataService.socket_conn.closeAll();
                }
            }
        }.start();
        CTS_TradeGlobal.clear();
    }

    @Override
    public Msg unbindSign(String user_id_cls, String user_id, String company_id, String user_pwd) {
        return null;
    }
}
