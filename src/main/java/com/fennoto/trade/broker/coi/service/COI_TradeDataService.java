/*
 * Implements the abstract trade data service by reading and writing static fields of
 * COI_TradeGlobal, so every instance sees the same login id, password, user info and login flag.
 * getServerInfo returns the entry of serverList at serverIndex. getInstance returns mDataService
 * when it is set and otherwise constructs a new instance; init sets mDataService back to null.
 */
package com.fennoto.trade.broker.coi.service;

import com.fennoto.trade.broker.coi.model.COI_UserInfo;
import com.fennoto.trade.broker.coi.ui.COI_TradeGlobal;
import com.fennoto.trade.comm.model.ServerInfo;

public class COI_TradeDataService extends COI_TradeDataServiceImpl {

	private static COI_TradeDataService mDataService;

	private COI_TradeDataService() {
	}

	public static COI_TradeDataService getInstance() {
		return mDataService == null ? new COI_TradeDataService() : mDataService;
	}
	
	public static void init() {
		mDataService = null;
	}

	@Override
	public ServerInfo getServerInfo() {
		// Throws if serverIndex is outside serverList, so the index must be set against the
		// current list first.
		return COI_TradeGlobal.serverList.get(COI_TradeGlobal.serverIndex);
	}

	@Override
	public String getMacAddress() {
		return COI_TradeGlobal.SYSTEM_MAC_ADDRESS;
	}

	@Override
	public void SavaLoginInfo(String LoginId, String Pwd,
			COI_UserInfo userInfo) {
		COI_TradeGlobal.tradeLoginId = LoginId;
		COI_TradeGlobal.tradeLoginPwd = Pwd;
		COI_TradeGlobal.tradeUserInfo = userInfo;
	}

	@Override
	public void setLoginFlag(boolean flag) {
		COI_TradeGlobal.flag_trade_logined = flag;
	}

	@Override
	public boolean getLoginFlag() {
		return COI_TradeGlobal.flag_trade_logined;
	}

	@Override
	public COI_UserInfo getUserInfo() {
		return COI_TradeGlobal.tradeUserInfo;
	}

	@Override
	public String getLoginPwd() {
		return COI_TradeGlobal.tradeLoginPwd;
	}

	@Override
	public String getLoginId() {
		return COI_TradeGlobal.tradeLoginId;
	}

}
