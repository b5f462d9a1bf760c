/*
 * Ties this broker's session to the shared trade agent: isTradeAlive reads the login flag and the
 * socket held by the STR_TradeDataService singleton, and exit logs out, closes that socket and
 * clears STR_TradeGlobal.
 */
package com.fennoto.trade.broker.str;

import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.Msg;
import com.fennoto.trade.broker.str.service.STR_TradeDataService;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;

import java.util.ArrayList;

public class STR_Agent extends Trade_Agent {

	public STR_Agent() {
		super();
	}

	@Override
	public Msg<ArrayList<BindInfo>> queryBindInfo(String user_id_cls,
			String user_id, String company_id) {
		return null;
	}

	@Override
	public Msg unbindSign(String user_id_cls, String user_id,
			String company_id, String user_pwd) {
		return null;
	}

	@Override
	public boolean isTradeAlive() {
		STR_TradeDataService mDataService = STR_TradeDataService.getInstance();
		// The session counts as alive only when logged in and the socket exists and reports
		// connected; the null check comes first, so a missing socket yields false instead of an
		// exception.
		boolean flag = STR_TradeGlobal.flag_trade_logined
				&& mDataService.socket_conn != null
				&& mDataService.socket_conn.isConnected();
		return flag;
	}

	@Override
	public void exit() {
		final STR_TradeDataService mDataService = STR_TradeDataService
				.getInstance();
		// Logout and socket close run on a new thread, so exit returns without waiting for network
		// I/O; logout is sent only while the login flag is still set.
		new Thread() {
			@Override
			public void run() {
				if (mDataService.socket_conn != null) {
					if (STR_TradeGlobal.flag_trade_logined) {
						mDataService.logout(null);
					}
					mDataService.socket_conn.closeAll();
				}
			}
		}.start();

		STR_TradeGlobal.clear();
	}

}
