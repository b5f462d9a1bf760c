/*
 * Adapts the HBF broker to the Trade_Agent contract by reading and resetting shared static state:
 * the login flag in HBF_TradeGlobal and the socket held by HBF_TradeDataService.
 */
package com.fennoto.trade.broker.hbf;

import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.Msg;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.broker.hbf.ui.HBF_TradeGlobal;

import java.util.ArrayList;

public class HBF_Agent extends Trade_Agent {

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
		HBF_TradeDataService.getInstance();
		// True only when all three hold: the login flag is set, a socket exists, and it reports
		// connected; the null check must stay before isConnected to avoid a NullPointerException.
		return HBF_TradeGlobal.flag_trade_logined
				&& HBF_TradeDataService.socket_conn!=null
				&& HBF_TradeDataService.socket_conn.isConnected();
	}

	@Override
	public void exit() {
		final HBF_TradeDataService mDataService=HBF_TradeDataService.getInstance();
		// Logout and socket close run on a new thread, and logout is sent only while the login
		// flag is still set; exit does not wait for that thread before clearing the globals.
		new Thread() {
			@Override
			public void run() {
				if(HBF_TradeDataService.socket_conn!=null){
					if(HBF_TradeGlobal.flag_trade_logined)mDataService.logout();
				    HBF_TradeDataService.socket_conn.closeAll();
				}
			}
			
		}.start();
		HBF_TradeGlobal.clear();
	}

}
