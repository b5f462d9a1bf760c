/*
 * Implements Trade_Agent on top of the shared CIC_TradeDataService singleton and the
 * CIC_TradeGlobal login flag. Liveness is read from both. exit logs out and closes the socket on a
 * background thread, while the global state is cleared at once on the calling thread.
 * queryBindInfo and unbindSign return null.
 */
package com.fennoto.trade.broker.cic;

import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.Msg;
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;

import java.util.ArrayList;

/**
 * 券商交易接口代理
 */
public class CIC_Agent extends Trade_Agent {

	public Msg<ArrayList<BindInfo>> queryBindInfo(String user_id_cls, String user_id,
			String company_id) {
		return null;
	}

	public boolean isTradeAlive() {
		CIC_TradeDataService mDataService = CIC_TradeDataService.getInstance();
		// Reports alive only when the user is logged in, a socket exists and the socket reports
		// connected; the null check must come before isConnected().
		if (CIC_TradeGlobal.flag_trade_logined
				&& mDataService.socket_conn != null
				&& mDataService.socket_conn.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	public void exit() {
		final CIC_TradeDataService mDataService = CIC_TradeDataService
				.getInstance();
		// 主动退出
		new Thread() {
			public void run() {
				if (mDataService.socket_conn != null) {
					if (CIC_TradeGlobal.flag_trade_logined) {
						mDataService.logout(null);
					}
					mDataService.socket_conn.closeAll();
				}
			};
		}.start();
		// Runs on the calling thread right after start(), without waiting for the thread above to
		// finish.
		CIC_TradeGlobal.clear();
	}

	public Msg unbindSign(String user_type, String user_id, String broker_id,
			String user_pwd) {
		return null;
	}
}
