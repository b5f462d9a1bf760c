/*
 * Trade agent for the GKS broker that checks and ends the trading session through the shared
 * GKS_TradeDataService and the flags in GKS_TradeGlobal. isTradeAlive needs both the logged-in
 * flag and a connected socket. exit logs out and closes the socket on a background thread.
 */
package com.fennoto.trade.broker.gks;

import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.Msg;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;
import com.fennoto.trade.broker.gks.ui.GKS_TradeGlobal;

import java.util.ArrayList;

/**
 * <p>Title:GKS交易接口 </p>
 */
public class GKS_Agent extends Trade_Agent
{
    public Msg unbindSign(String user_id_cls, String user_id, String company_id, String user_pwd) 
    {
        return null; 
    }

	public Msg<ArrayList<BindInfo>> queryBindInfo(String user_id_cls,
			String user_id, String company_id) {
		return null;
	}
    
	public boolean isTradeAlive() 
	{
		// The returned instance is not used, and the check below reads the static socket_conn
		// field directly.
		GKS_TradeDataService.getInstance();
		//判断是否登陆，并连接
		if (   GKS_TradeGlobal.flag_trade_logined
		    && GKS_TradeDataService.socket_conn != null
		    && GKS_TradeDataService.socket_conn.isConnected() )
		{
			return true;
		}	
		
		return false;
	}

	public void exit() 
	{					
		final GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();
		
		// Logout and closing the socket happen on a new thread, and exit returns without waiting
		// for that thread to finish.
		new Thread()
		{
			public void run()
			{	
				if ( GKS_TradeDataService.socket_conn != null )
				{
					if (GKS_TradeGlobal.flag_trade_logined) 
					{
						mDataService.logout();
					}
					
					GKS_TradeDataService.socket_conn.closeAll();
				}
			}
		}.start();
		// The global state is cleared on the calling thread right after the thread is started.
		GKS_TradeGlobal.claesr();
	}

}
