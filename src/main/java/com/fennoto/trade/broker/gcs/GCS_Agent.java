/*
 * Bridges the shared trading agent to the GCS session, which is held in static state on
 * GCS_TradeDataService and GCS_TradeGlobal. Liveness is read from the login flag and the socket,
 * and exit tears the session down. getGCSAccountAndPWD hands out the stored login id and password
 * only after each is passed through getBase64AndMD5Encryption.
 */
package com.fennoto.trade.broker.gcs;

import android.util.Base64;

import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.MD5;
import com.velverio.iqdii.util.Msg;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GCS_Agent extends Trade_Agent {

	@Override
	public Msg<ArrayList<BindInfo>> queryBindInfo(String user_id_cls,
			String user_id, String company_id) {
		return null;
	}

	@Override
	public boolean isTradeAlive() {
		GCS_TradeDataService.getInstance();
		// The session counts as alive only when all three hold: the logged-in flag is set, the
		// socket is non-null and the socket reports connected.
		return GCS_TradeGlobal.flag_trade_logined
				&& GCS_TradeDataService.socket_conn != null
				&& GCS_TradeDataService.socket_conn.isConnected();
	}

	@Override
	public void exit() {
		final GCS_TradeDataService mDataService = GCS_TradeDataService.getInstance();
		// Logout and socket close run on a new thread, so exit returns without waiting for the
		// network. Logout is sent only when logged in, but the socket is closed either way.
		Thread mThread = new Thread() {
			public void run() {
				if (GCS_TradeDataService.socket_conn != null) {
					if (GCS_TradeGlobal.flag_trade_logined == true) {
						mDataService.logout();
					}
					GCS_TradeDataService.socket_conn.closeAll();
				}
			};
		};
		mThread.start();

		GCS_TradeGlobal.claesr();
	}

	@Override
	public Msg unbindSign(String user_id_cls, String user_id,
			String company_id, String user_pwd) {
		return null;
	}

	@Override
	public Map<String, String> getGCSAccountAndPWD() {
		Map<String, String> info = new HashMap<String, String>();
		// Only the id and password are encoded; the report URL is passed as stored.
		info.put("logingId", getBase64AndMD5Encryption(GCS_TradeGlobal.tradeLoginId));
		info.put("loginPwd", getBase64AndMD5Encryption(GCS_TradeGlobal.tradeLoginPwd));
		info.put("URL", GCS_TradeGlobal.tradeUserInfo.personFundsReportURL);
		return info;
	}
	
	private String getBase64AndMD5Encryption(String str){
		String base64Str = "";
		//Base64
		try {
			// Base64.DEFAULT ends the text with a newline, so after the reverse the string starts
			// with that newline.
			base64Str = new String(Base64.encode(str.getBytes(), Base64.DEFAULT), "UTF-8");
			//反序
			StringBuffer stringBuffer = new StringBuffer(base64Str);
			base64Str = stringBuffer.reverse().toString();
			//MD5
			String MD5str=MD5.getMD5(str);
			// The MD5 is taken of the original string, not of the Base64 text. If the UTF-8 decode
			// throws, the method returns an empty string.
			base64Str+=MD5str.substring(0,16);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return base64Str;
	}
}
