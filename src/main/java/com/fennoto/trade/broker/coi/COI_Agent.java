/*
 * Reports whether the trading session is live and shuts it down, reading the static socket
 * connection of COI_TradeDataService and the login flag in COI_TradeGlobal.
 */
package com.fennoto.trade.broker.coi;

import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.Msg;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.broker.coi.ui.COI_TradeGlobal;

import java.util.ArrayList;

public class COI_Agent extends Trade_Agent {

	@Override
	public Msg<ArrayList<BindInfo>> queryBindInfo(String user_id_cls, String user_id, String company_id) {

		return null;
	}

	@Override
	public Msg unbindSign(String user_id_cls, String user_id, String company_id, String user_pwd) {

		return null;
	}

	/**
	 * 判断交易系统是否已经运行
	 */
	@Override
	public boolean isTradeAlive() {
		COI_TradeDataService.getInstance();
		// The null check comes before isConnected, so a missing connection yields false instead of
		// throwing.
		boolean is_trade_alive = COI_TradeGlobal.flag_trade_logined && COI_TradeDataService.socket_conn != null && COI_TradeDataService.socket_conn.isConnected();
		return is_trade_alive;
	}
	
	@Override
	public void exit() {
		final COI_TradeDataService mDataService = COI_TradeDataService.getInstance();
		// Logout and socket close run on a new thread, so exit returns without waiting for them;
		// logout is sent only while the login flag is set.
		new Thread(){
			public void run(){
				if (COI_TradeDataService.socket_conn != null){
					if (COI_TradeGlobal.flag_trade_logined){
						mDataService.logout();
					}
					COI_TradeDataService.socket_conn.closeAll();
				}
			}
		}.start();
		COI_TradeGlobal.claesr();
	}
}
