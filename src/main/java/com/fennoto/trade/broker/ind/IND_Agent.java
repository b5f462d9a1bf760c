/*
 * Trade agent for this broker. It reports the session as alive only while the shared login flag is
 * set and the data service's socket exists and is connected. On exit it either logs out or closes
 * that socket on a background thread, while clearing the shared trade state on the calling thread.
 */
package com.fennoto.trade.broker.ind;

import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.Msg;
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;

import java.util.ArrayList;

public class IND_Agent extends Trade_Agent {
	
	@Override
	public Msg<ArrayList<BindInfo>> queryBindInfo(String user_id_cls, String user_id, String company_id) {
		return null;
	}

	@Override
	public boolean isTradeAlive() {
		boolean isAlive = false;
		IND_TradeDataService mDataService = IND_TradeDataService.getInstance();

		if (IND_TradeGlobal.flag_trade_logined && mDataService.socket_conn != null
				 && mDataService.socket_conn.isConnected()) {
			return true;
		}
		return isAlive;
	}

	@Override
	public void exit() {
		
		final IND_TradeDataService mDataService = IND_TradeDataService.getInstance();
		// Socket shutdown runs on its own thread so exit returns without waiting on network I/O.
		// IND_TradeGlobal.clear() below does not wait for this thread.
		new Thread() {
			@Override
			public void run() {
				if (mDataService.socket_conn != null) {
					if (IND_TradeGlobal.flag_trade_logined) {
						mDataService.logout(null);// logout 已关闭并置空连接
					} else {
						mDataService.socket_conn.closeAll();
					}
				}
			}
		}.start();
		
		IND_TradeGlobal.clear();
	}

	@Override
	public Msg unbindSign(String user_id_cls, String user_id, String company_id, String user_pwd) {
		return null;
	}
}
