/*
 * Adapts the GHS trading service to the shared Trade_Agent contract, turning its raw replies into
 * Msg results where 1 means success and -1 means failure. Each method fetches the
 * GHS_TradeDataService singleton, and exit also resets the GHS_Context state.
 */
package com.fennoto.trade.broker.ghs;

import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.Msg;
import com.fennoto.trade.broker.ghs.model.GHS_BaseRes;
import com.fennoto.trade.broker.ghs.model.GHS_BindInfo;
import com.fennoto.trade.broker.ghs.model.GHS_BindInfo_Item;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;

import java.util.ArrayList;

public class GHS_Agent extends Trade_Agent {

    @Override
    public Msg<ArrayList<BindInfo>> queryBindInfo(String user_id_cls, String user_id, String company_id) {
        GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();

        Msg<ArrayList<BindInfo>> mRes = new Msg<ArrayList<BindInfo>>();
        mRes.setResult(-1);
        ArrayList<BindInfo> mDatas = new ArrayList<BindInfo>();
        GHS_BindInfo bindInfos = mDataService.queryBindInfo(user_id_cls, user_id, company_id);
        if ("0".equals(bindInfos.result)) {
            BindInfo mBindInfo;
            for (GHS_BindInfo_Item info : bindInfos.rows) {
                mBindInfo = new BindInfo();
                mBindInfo.branch_code = info.branch_code;
                mBindInfo.company_id = info.company_id;
                mBindInfo.login_code = info.login_code;
                mBindInfo.login_type = info.login_type;
                mBindInfo.open_date = info.open_date;
                mBindInfo.user_id = info.user_id;
                mBindInfo.user_id_cls = info.user_id_cls;
                mDatas.add(mBindInfo);
            }
            mRes.setResult(1);
            mRes.setData(mDatas);
            if ("".equals(company_id)) {
                MarketUserManager.mBindInfos = mDatas;
            }
            return mRes;
        } else {
            mRes.setResult(-1);
            mRes.setMsg(bindInfos.content);
            mRes.setData(mDatas);
            return mRes;
        }
    }

    @Override
    public Msg unbindSign(String user_id_cls, String user_id, String company_id, String user_pwd) {
        GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
        GHS_BaseRes res = mDataService.unbindSign(user_id_cls, user_id, company_id, user_pwd);
        Msg msg;
        msg = new Msg<String>();
        msg.setResult(-1);
        if ("0".equals(res.result)) {
            msg.setResult(1);
        } else {
            msg.setResult(-1);
        }
        msg.setMsg(res.content);

        return msg;
    }

    @Override
    public boolean isTradeAlive() {
        GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
        if (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) { // 未连接
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void exit() {
        final GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
        new Thread() {
            public void run() {
                if (mDataService.socket_conn != null) {
                    if (GHS_Context.flag_trade_logined) {//如果交易登陆成功，则退出，成功即失败，没关系的。
                        mDataService.logout();
                    }
                    mDataService.socket_conn.closeAll();
                }
            }
        }.start();
        GHS_Context.init();
    }


}
