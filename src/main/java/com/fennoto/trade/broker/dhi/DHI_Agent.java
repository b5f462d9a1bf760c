/*
 * Implements this broker's trade-agent hooks on top of the shared DHI_TradeDataService singleton
 * and the login flag in DHI_TradeGlobal. Bind-info queries and unbinding return null. Liveness
 * needs both login and a connected socket. exit starts a background logout and socket close, then
 * clears the global state on the calling thread.
 */
package com.fennoto.trade.broker.dhi;

import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.Msg;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;

import java.util.ArrayList;

public class DHI_Agent extends Trade_Agent {

	@Override
	public Msg<ArrayList<BindInfo>> queryBindInfo(String user_id_cls,
			String user_id, String company_id) {
		return null;
	}

	@Override
	public Msg unbindSign(String user_id_cls, String user_id, String company_id,
			String user_pwd) {
		return null;
	}

	@Override
	public boolean isTradeAlive() {
		final DHI_TradeDataService mDataService = DHI_TradeDataService.getInstance();
		// All three must hold. The null check comes before isConnected so an absent socket yields
		// false instead of throwing.
		return DHI_TradeGlobal.flag_trade_logined && mDataService.socket_conn != null && mDataService.socket_conn.isConnected();
	}

	@Override
	public void exit() {
		final DHI_TradeDataService mDataService = DHI_TradeDataService.getInstance();
		new Thread() {
			public void run() {
				if (mDataService.socket_conn != null) {
					// Logout is sent only while the flag says logged in, but the socket is closed
					// either way.
					if (DHI_TradeGlobal.flag_trade_logined) {
						mDataService.logout();
					}
					mDataService.socket_conn.closeAll();
				}
			}
		}.start();
		
		DHI_TradeGlobal.clear();
	}

}
