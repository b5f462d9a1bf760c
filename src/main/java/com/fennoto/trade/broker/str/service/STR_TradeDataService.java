/*
 * Runs the trading session of one broker connection over a framed socket. login opens an
 * STR_RsaSocketConn and sends an RSA-wrapped challenge, then waits for the server's reply to
 * arrive in reChallengeInfo. From that reply it derives a DES session key, and only then sends the
 * login request. Every later request follows one pattern: build a result map with an empty result
 * and a protocol number, put it on requestQueue, send the bytes packed by
 * STR_TradeProtocalHandler, then poll the map until another thread fills its result or the timeout
 * passes. Incoming bytes reach the handler through receiveResponse, and three helpers enrich
 * returned holdings, orders and trades with stock names from QueryDataMgr.
 */
package com.fennoto.trade.broker.str.service;

import android.util.Log;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.util.TradeConstant;
import com.velverio.iqdii.util.TradeMsg;
import com.fennoto.trade.broker.str.model.STR_AccountMain;
import com.fennoto.trade.broker.str.model.STR_BaseModel;
import com.fennoto.trade.broker.str.model.STR_FundsInfo;
import com.fennoto.trade.broker.str.model.STR_OrderInfo;
import com.fennoto.trade.broker.str.model.STR_OrderMain;
import com.fennoto.trade.broker.str.model.STR_OrderResult;
import com.fennoto.trade.broker.str.model.STR_TradeInfo;
import com.fennoto.trade.broker.str.model.STR_TradeMain;
import com.fennoto.trade.broker.str.model.STR_TradeStock;
import com.fennoto.trade.broker.str.model.STR_TradeStockInfo;
import com.fennoto.trade.broker.str.model.STR_UserInfo;
import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.Domain;
import com.fennoto.trade.comm.util.NumberUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One instance is created eagerly and reached through getInstance. All instance state below
 * belongs to it and is reset by initData on every login and logout.
 */
public class STR_TradeDataService {

	public final static int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	
	/**
	 * Codes written into the result key of a request map: -99 when there is no connection or the
	 * request threw, -64 when the wait ran out.
	 */
	public static final String NO_SERVICE_RESULT_CODE = "-99";
	public static final String RESPONSE_TIMEOUT_RESULT_CODE = "-64";
	public static final String REQUEST_RESULT_SUCCESS = "1";
	public static final String REQUEST_RESULT_KEY = "result";
	/**
	 * Stored in each request map next to the result, so a queued entry carries the protocol number
	 * of the request it stands for.
	 */
	public static final String REQUEST_PROTOCAL_KEY = "request_protocal";
	public static final String REQUEST_FIRST_LOGIN = "firstlogin";

	/**终端类型参数*/
	private static final String TERMINAL_TYPE = "ANDROID";

	public static int msgnum = 0;
	
	private static STR_DataUtil datautil = new STR_DataUtil();
	/** 保证业务服务的单例 */
	private static STR_TradeDataService dataServiceImpl = new STR_TradeDataService();
	private String LOG_TAG;
	/**终端系统类型参数*/
	private final String systemType = "Android";
	
	/**请求服务协议队列*/
	private ConcurrentLinkedQueue<Map<String, Object>> requestQueue;

	/**
	 * 返回用户信息
	 */
	private STR_UserInfo userInfo = new STR_UserInfo();

	/**
	 * 返回可用资金信息
	 */
	private STR_FundsInfo fundsInfo = new STR_FundsInfo();

	/**
	 * 返回股票列表信息
	 */
	private STR_TradeStock tradeStock = new STR_TradeStock();
	
	/**
	 * 返回账户信息
	 */
	private STR_AccountMain accountMain = new STR_AccountMain();

	/**
	 * 返回订单信息
	 */
	private STR_OrderResult orderResult = new STR_OrderResult();

	/**
	 * 返回当前订单信息列表
	 */
	private STR_OrderMain todayOrders = new STR_OrderMain();

	/**
	 * 返回历史订单
	 */
	private STR_OrderMain historyOrders = new STR_OrderMain();
	
	/**
	 * 返回当前交易信息列表
	 */
	private STR_TradeMain todayTrade = new STR_TradeMain();
	
	
	/**
	 * 返回历史交易信息
	 */
	private STR_TradeMain historyTrade = new STR_TradeMain();
	
	
	/**
	 * 修改密码
	 */
	private STR_BaseModel modPwdResult;
	
	/**接收数据是否完成*/
	private boolean ISRECEIVEDATAOVER = false ;
	/**是否是执行，直到收到数据*/
	private boolean isWhile = false ;
	
	/**循环等待时长*/
	private int whileTime = 5000;
	
	/**
	 * Built in the constructor with this service passed in, so it can reach requestQueue through
	 * its public getter and the package-visible key through getDeskey.
	 */
	protected STR_TradeProtocalHandler protocalPacker;
	
	/**
	 * Replaced on every login and closed and nulled by initData. Each request checks it for null
	 * and isConnected before queueing anything.
	 */
	public STR_RsaSocketConn socket_conn;
	/**RSA 加密因子*/
	static final String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	
	/**RSA 加密指数*/
	static final String E = "010001";
	
	/**交易 服务DES密钥*/
	private byte[] deskey = null;
	
	/**
	 * Upper bound in milliseconds for every wait loop here. The loops add up their nominal sleep
	 * steps, so the real elapsed time can run somewhat past 15 seconds.
	 */
	private int receiveDataTimeout = 15*1000;
	
	/**
	 * Both fields are public and are set from outside this class when the challenge reply arrives.
	 * login spins on the flag, clears it, then hands reChallengeInfo to responseServerChallenge.
	 */
	public byte[] reChallengeInfo;
	
	public boolean isChallengeResponsed = false;
	/**
	 * 获取DES密钥
	 * @return
	 */
	byte[] getDeskey() {
		// Null until responseServerChallenge extracts the session key during login, and null again
		// after initData.
		return deskey;
	}

	/**
	 * 获得业务层的实例
	 *
	 * @return
	 */
	public static STR_TradeDataService getInstance() {
		return dataServiceImpl;
	}
	
	public ConcurrentLinkedQueue<Map<String, Object>> getRequestQueue() {
		return requestQueue;
	}
	
	/**
	 * Private, so getInstance is the only access path; the handler gets a back-reference to this
	 * single instance.
	 */
	private STR_TradeDataService() {
		protocalPacker = new STR_TradeProtocalHandler(this);
	}
	
	/**
	 * Brings the service back to a logged-out state: drops the challenge and session key, closes
	 * and forgets the socket, and installs an empty request queue. It also clears the cached
	 * reports and login flags, so a new login never reuses the previous connection, key or pending
	 * entries.
	 */
	private void initData() {
		isChallengeResponsed = false;
		reChallengeInfo = null;
		deskey = null;
		if (socket_conn != null) {
			socket_conn.closeAll();
			socket_conn = null;
		}
		requestQueue = new ConcurrentLinkedQueue<Map<String, Object>>();
		STR_GlobalUtilTrade.reportedChargeInfo = null;
		STR_GlobalUtilTrade.reportedFundsInfo = null;
		STR_GlobalUtilTrade.reportedTradeStock = null;
		STR_GlobalUtilTrade.reportedTrade = null;
		STR_GlobalUtilTrade.reportedCashMovement = null;
		STR_GlobalUtilTrade.reportedStockMovement = null;
		STR_TradeGlobal.flag_trade_logined = false;
		STR_TradeGlobal.isReLogin = false;
		STR_TradeGlobal.clearAccountInfo();
	}
	
	/**
	 * 用户登录
	 * @param userLoginInfo
	 */
	public Map<String, Object> login(Map<String, Object> userLoginInfo) {
		initData();
		STR_TradeGlobal.isLoging = true;
		// The result starts as a copy of the caller's login fields. The caller's map stays
		// unchanged, and the returned map carries those fields back together with the result code.
		Map<String, Object> loginResultData = new HashMap<String, Object>(userLoginInfo);
		try {
			loginResultData.put(REQUEST_RESULT_KEY, "");
			socket_conn = new STR_RsaSocketConn(1,
					STR_TradeGlobal.serverIndex, this);
			if (!socket_conn.isConnected()) {
				loginResultData.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			} else {
				byte[] challengeInfo = getChallengeInfo();
				socket_conn.send(challengeInfo);
				int time = 0;
				// Polls every 5 ms, up to receiveDataTimeout, for the flag set when the challenge
				// reply arrives. If the flag is still false when the loop ends, the call returns
				// -64 without sending the login request.
				while (!isChallengeResponsed && receiveDataTimeout > time) {
					Thread.sleep(5);
					time += 5;
				}
				if (!isChallengeResponsed) {
					loginResultData.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
				} else {
					isChallengeResponsed = false;
					// The session key is derived, and its confirmation sent, before the login
					// request is packed. Any packing that reads getDeskey therefore sees the new
					// key.
					responseServerChallenge(reChallengeInfo);
					byte[] bytecontent = protocalPacker.getLoginBytes(userLoginInfo);
					loginResultData.put(REQUEST_PROTOCAL_KEY, 31000);
					// The entry is queued before its bytes are sent, so it is already present by
					// the time any reply can come back.
					requestQueue.offer(loginResultData);
					socket_conn.send(bytecontent);
					waittingForResponse(loginResultData);
				}
			}
		} catch (Exception e) {
			// A failure anywhere in the handshake, packing or sending removes this entry from the
			// queue and reports -99.
			requestQueue.remove(loginResultData);
			loginResultData.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return loginResultData;
	}

	private void execWaitData(boolean... isWhile){
		try {
			int time = 0 ;
			while(!ISRECEIVEDATAOVER && receiveDataTimeout > time){
				Thread.sleep(1);
				time+=1;
			}
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * 退出登录
	 */
	public Map<String, Object> logout(Map<String, Object> params) {
		// Drops pending entries. initData then installs a fresh empty queue, so requestQueue is
		// non-null again after logout, and the method always returns null.
		if (requestQueue != null) {
			requestQueue.clear();
			requestQueue = null;
		}
		initData();
		return null;
	}
	
	/**
	 * 生成请示服务器的Challenge信息
	 */
	public static byte[] getChallengeInfo() { 
		/**Challenge 指令*/
		int PkgSize = 134;
		
		// Builds a 134-byte frame: a 4-byte length field that always reads 134, the 2-byte
		// challenge protocol number at offset 4, and the RSA-encrypted payload from offset 6,
		// which leaves 128 bytes for it.
		byte[] info = new byte[PkgSize];
		
		/**包尾标识,内容为"asia"*/
		String HEADENDMARK = "asia";
		byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
		byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
		byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);
		byte[] KeyData = DES.keyBytes;

		// Plaintext layout: end mark at 0–3, four zero bytes at 4–7, 24 zero bytes at 8–31,
		// DES.keyBytes from 32, and the end mark again at 56–59. Offset 32 is also where
		// responseServerChallenge reads the session key from the decrypted reply.
		byte[] contentinfo = new byte[60];
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
		NumberUtil.arrayCopy(DateData, contentinfo, 4);
		NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
		NumberUtil.arrayCopy(KeyData, contentinfo, 32);
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);
		
		STR_RSA str_RSA = STR_RSA.getInstance();
		byte[] EncryptInfo = null;
		try {
			// The public key is reloaded from the hex strings on every call; an exception from
			// loading or encrypting is only printed.
			str_RSA.initPublicKey(N, E);
			EncryptInfo = str_RSA.encrypt(contentinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		NumberUtil.arrayCopy(lenData, info, 0);
		NumberUtil.arrayCopy(protocalData, info, 4);
		
		/**将响应信息加入单体指令中*/
		NumberUtil.arrayCopy(EncryptInfo, info, 6);

		return info;
	}
	
	/**
	 * Blocks the caller, checking every 2 ms, until the map's result is non-empty or
	 * receiveDataTimeout passes. The map is the same object placed on requestQueue, so the only
	 * early exit is another thread writing a result into it.
	 */
	private void waittingForResponse(Map<String, Object> loginResultData) {
		try {
			int time = 0;
			while (loginResultData != null && receiveDataTimeout > time) {
				Object loginResult = loginResultData.get(REQUEST_RESULT_KEY);
				if (loginResult != null && !"".equals(loginResult)) {
					break;
				}
				time += 2;
				Thread.sleep(2);
			}
			// On timeout the result becomes -64 and the whole queue is cleared, dropping every
			// pending entry, not just this one. For example, after 7500 polls time reaches 15000
			// and this branch runs, while an answer found earlier breaks out with time below the
			// limit.
			if (time >= receiveDataTimeout) {
				loginResultData.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
				requestQueue.clear();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 当Trade正常连接到TradeServer后发送“加密解码”指令
	 * @param reChallengeInfo
	 */
	private void responseServerChallenge(byte[] reChallengeInfo) {
		// The reply starts with a 2-byte command number. Only 31301 is handled; any other value
		// sends nothing and leaves deskey as it was.
		int cmdNo = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
		if (cmdNo == 31301) {
			byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);
			// The rest of the reply is decrypted with the same DES.keyBytes the client put in its
			// challenge. The 24 bytes at offset 32 of the result become the session key.
			byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
			/**加密包中的24位密钥*/
			deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
			// Confirms the key by re-encrypting the whole decrypted reply with the new session key
			// and framing it with protocol 31302. The length counts the 6 header bytes, so a
			// 64-byte ciphertext gives a 70-byte frame whose length field is 70.
			byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
			byte[] bytekeycontent = new byte[privatekey2content.length + 6];
			byte[] lenData = NumberUtil.intToByteArray((privatekey2content.length + 6), 4);
			byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
			if (socket_conn != null && socket_conn.isConnected()) {
				socket_conn.send(bytekeycontent);
			}
		}
	}

	/**
	 * 查询历史订单
	 * 
	 * @param condition
	 *            查询条件
	 */
	public Map<String, Object> queryHistoryOrderAndTrade(
			Map<String, Object> condition) {
		Log.i(LOG_TAG,"Excute queryHistoryOrderAndTrade() begin======="+condition);
		Map<String, Object> queryHistoryData = new HashMap<String, Object>();
		try {
			queryHistoryData.put(REQUEST_RESULT_KEY, "");
			// The bytes are packed before the connection check, so a packing exception also ends
			// in -99 through the catch block.
			queryHistoryData.put(REQUEST_PROTOCAL_KEY, 31012);
			byte[] bytecontent = protocalPacker.getHistoryOrderAndTradeBytes(condition);
			// Without a live socket nothing is queued, and -99 is returned at once without
			// waiting.
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(queryHistoryData);
				socket_conn.send(bytecontent);
				waittingForResponse(queryHistoryData);
			} else {
				queryHistoryData.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(queryHistoryData);
			queryHistoryData.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return queryHistoryData;
	}
	
	/**
	 * 查询实时汇率
	 * 
	 * @param condition
	 *            查询条件
	 */
	public Map<String, Object> queryExchangeRate(Map<String, Object> condition) {
		Log.i(LOG_TAG,"Excute queryExchangeRate() begin======="+condition);
		Map<String, Object> queryExchangeRateData = new HashMap<String, Object>();
		try {
			queryExchangeRateData.put(REQUEST_RESULT_KEY, "");
			// Same flow as queryHistoryOrderAndTrade with protocol 31014. The returned map holds
			// whatever the response side wrote into it, or a -99 or -64 code.
			queryExchangeRateData.put(REQUEST_PROTOCAL_KEY, 31014);
			byte[] bytecontent = protocalPacker.getExchangeRateBytes(condition);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(queryExchangeRateData);
				socket_conn.send(bytecontent);
				waittingForResponse(queryExchangeRateData);
			} else {
				queryExchangeRateData.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(queryExchangeRateData);
			queryExchangeRateData.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return queryExchangeRateData;
	}

	/**
	 * 处理订单类相关的操作
	 * @param condition
	 */
	public Map<String, Object> handleOrder(Map<String, Object> condition) {		
		// A null condition throws here, outside the try block, instead of returning -99.
		String OAT = (String) condition.get("OAT");
		Map<String, Object> orderOperation = new HashMap<String, Object>();
		try {
			orderOperation.put(REQUEST_RESULT_KEY, "");
			// Same queue, send and wait flow as the other requests, under protocol 31008.
			orderOperation.put(REQUEST_PROTOCAL_KEY, 31008);
			byte[] bytecontent = protocalPacker.getHandleOrderBytes(condition);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(orderOperation);
				socket_conn.send(bytecontent);
				waittingForResponse(orderOperation);
			} else {
				orderOperation.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(orderOperation);
			orderOperation.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return orderOperation;
	}

	/**
	 * 查询资金与持仓
	 * @param condition
	 */
	public Map<String, Object> queryFundsAndHoldingStock(
			Map<String, Object> condition) {
		Map<String, Object> fundsAndStock = new HashMap<String, Object>();
		try {
			fundsAndStock.put(REQUEST_RESULT_KEY, "");
			// Same request flow under protocol 21000; funds and holdings come back in the one map
			// filled by the response side.
			fundsAndStock.put(REQUEST_PROTOCAL_KEY, 21000);
			byte[] bytecontent = protocalPacker.getFundsAndHoldingStockBytes(condition);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(fundsAndStock);
				socket_conn.send(bytecontent);
				waittingForResponse(fundsAndStock);
			} else {
				fundsAndStock.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(fundsAndStock);
			fundsAndStock.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return fundsAndStock;
	}
	
	/**
	 * 密码相关
	 * @param condition
	 * @return
	 */
	public Map<String, Object> changePwd(Map<String, Object> condition) {
		Map<String, Object> changePwdData = new HashMap<String, Object>();
		try {
			changePwdData.put(REQUEST_RESULT_KEY, "");
			// Same request flow under protocol 31009. The log line after the try block runs on
			// success, timeout and failure alike.
			changePwdData.put(REQUEST_PROTOCAL_KEY, 31009);
			byte[] bytecontent = protocalPacker.getChangePwdBytes(condition);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(changePwdData);
				socket_conn.send(bytecontent);
				waittingForResponse(changePwdData);
			} else {
				changePwdData.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(changePwdData);
			changePwdData.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		Log.i(LOG_TAG,"Excute changePwd() end=======");
		return changePwdData;
	}

	/**
	 * 查询佣金
	 */
	public Map<String, Object> queryCommission(Map<String, Object> condition) {		
		Map<String, Object> commissionData = new HashMap<String, Object>();
		try {
			commissionData.put(REQUEST_RESULT_KEY, "");
			// Same request flow under protocol 31075.
			commissionData.put(REQUEST_PROTOCAL_KEY, 31075);
			byte[] bytecontent = protocalPacker.getCommissionBytes(condition);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(commissionData);
				socket_conn.send(bytecontent);
				waittingForResponse(commissionData);
			} else {
				commissionData.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(commissionData);
			commissionData.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return commissionData;
	}
	
	/**
	 * Synchronized on this instance, so concurrent calls hand their bytes to the handler one at a
	 * time.
	 */
	public synchronized void receiveResponse(byte[] data) {
		protocalPacker.parseAndFilledResponseData(data);
	}

	/**
	 * 监控心跳
	 * 
	 * @param infoId
	 */
	public void checkSocket(int infoId) {
		// Heartbeat frame of 10 bytes: length 10, protocol 10012 at offset 4 and the 4-byte infoId
		// at offset 6. It is sent only while the socket is connected and
		// GlobalUtil.tradeLoginState is 0; otherwise the call does nothing.
		byte[] lenData = NumberUtil.intToByteArray(10, 4);
		byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
		byte[] infoData = NumberUtil.intToByteArray(infoId, 4);
		byte[] allDatas = new byte[10];
		NumberUtil.arrayCopy(lenData, allDatas, 0);
		NumberUtil.arrayCopy(protocalData, allDatas, 4);
		NumberUtil.arrayCopy(infoData, allDatas, 6);
		if (socket_conn != null && socket_conn.isConnected()) {
			if (GlobalUtil.tradeLoginState == 0) {
				socket_conn.send(allDatas);
			}
		}
	}

	/**
	 * 转换最终的持仓股票列表，包括股票代码要加的市场前缀、股票名称
	 * @param tradeStock 服务器返回的原始持仓列表
	 * @param mQueryDataMgr
	 * @return
	 */
	public STR_TradeStock getTradeStockInfo(STR_TradeStock tradeStock,
			QueryDataMgr mQueryDataMgr) {
		// Collects every holding's market prefix plus code, each followed by a comma, so that a
		// single lookup covers the whole list.
		String stockCode = "";
		TradeMsg<List<Map<String, String>>> map;

		if (tradeStock.stockList != null) {

			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				STR_TradeStockInfo mHolding = tradeStock.stockList.get(i);
				String code = "";
				code = mHolding.stock_code;
				code = TradeConstant.marketCodeToPrefix(mHolding.marketCode)
						+ code + ",";
				// The contains check skips repeats: prefixed codes A, B, A build "A,B,", which the
				// trim below turns into "A,B".
				if (code != null && !"".equals(code) && !stockCode.contains(code)) {
					stockCode += code;
				}
			}
			if (stockCode.endsWith(",")) {
				stockCode = stockCode.substring(0, stockCode.length() - 1);
			}

			// One detail lookup in the current language serves every holding; a null answer leaves
			// all names and prices untouched.
			map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);
			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				if (map != null) {
					STR_TradeStockInfo stockInfo = tradeStock.stockList.get(i);
					List<Map<String, String>> stockDeteil = map.getT();
					if (stockDeteil != null) {
						for (Map<String, String> mapInner : stockDeteil) {
							// Matching compares against the bare stock_code without the market
							// prefix. When several detail entries match, the last one wins.
							if (mapInner
									.get("Code")
									.equals(stockInfo.stock_code)) {
								stockInfo.stockName = mapInner.get("Name");
								// The looked-up price replaces nominalPrice for every broker key
								// except the one in this check.
								if (!TraderHelpUtil.currBrokerKey.equals("GTJ")) {
									stockInfo.nominalPrice = mapInner
											.get("Price");
								}
							}
						}
					}
				}
			}

			/** 获取股票盈亏率, % * */
			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				STR_TradeStockInfo stockInfo = tradeStock.stockList.get(i);

				// USA holdings get nominalPrice forced to "0.0" after the lookup, so the zero
				// check below skips them.
				if (stockInfo.marketCode.equals("USA")) {
					stockInfo.nominalPrice = "0.0";
				}
				// 判断最新的股价是否为0
				if (NumberUtil.getDouble(stockInfo.nominalPrice, 0.0) != 0) {
					double avg = NumberUtil.getDouble(stockInfo.avg_price, 0.0);
					// The threshold on avg avoids dividing by zero or by a near-zero average.
					if (avg > 0.00001) {
						// Percentage change of the nominal price over the average cost: nominal 11
						// and avg 10 give (11 − 10) / 10 × 100 = 10.0.
						String plString = String
								.valueOf(((NumberUtil
										.getDouble(stockInfo.nominalPrice,
												0.0) - avg) / avg)
										* (double) 100);
					}
				}
			}
		}
		return tradeStock;
	}	


	/**
	 * 删除左边的前导0
	 * @param stockCode
	 * @return
	 */
	private String deleteLeft(String stockCode) {
		// Returns the part after the run of leading zeros. "007" ends with beginIndex 1 and
		// returns "7", "000" returns an empty string, and "120" keeps beginIndex at -1 and returns
		// the string whole. Null or empty input comes back unchanged.
		int beginIndex = -1;
		if (stockCode == null || "".equals(stockCode)) {
			return stockCode;
		}
		for (int i = 0; i < stockCode.length(); i++) {
			if (stockCode.charAt(i) == '0') {
				beginIndex = i;
			} else {
				if (i == 0)
					beginIndex = -1;
				break;
			}
		}
		return stockCode.substring(beginIndex + 1);
	}

	/**
	 * 转换最终的委托订单列表，包括股票代码要加的市场前缀、股票名称
	 * @param mOrderMain 服务器返回的原始委托订单列表
	 * @param mQueryDataMgr
	 * @return
	 */
	public STR_OrderMain getOrderStockName(STR_OrderMain mOrderMain,
			QueryDataMgr mQueryDataMgr, String tran_type) {
		// Same two-pass enrichment as getTradeStockInfo, applied to orders: one detail lookup for
		// all deduplicated prefixed codes, then names copied by matching the bare stockCode.
		String stockCode = "";
		TradeMsg<List<Map<String, String>>> map;
		if (mOrderMain.orderList != null) {
			for (int i = 0; i < mOrderMain.orderList.size(); i++) {
				STR_OrderInfo orderInfo = mOrderMain.orderList.get(i);
				String code = "";
				code = orderInfo.stockCode;
				code = TradeConstant.marketCodeToPrefix(orderInfo.marketCode)
						+ code + ",";
				if (code != null && !"".equals(code) && !stockCode.contains(code)) {
					stockCode = stockCode + code;
				}
			}
			if (stockCode.endsWith(",")) {
				stockCode = stockCode.substring(0, stockCode.length() - 1);
			}
			map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);

			for (int i = 0; i < mOrderMain.orderList.size(); i++) {
				if (map != null) {
					STR_OrderInfo orderInfo = mOrderMain.orderList.get(i);
					List<Map<String, String>> stockDeteil = map.getT();
					if (stockDeteil != null) {
						for (Map<String, String> mapInner : stockDeteil) {
							// Only the name is filled in for orders; prices are left as the server
							// sent them.
							if (mapInner.get("Code").equals(orderInfo.stockCode)) {
								orderInfo.stockName = mapInner.get("Name");
							}
						}
					}
				}
			}
		}

		return mOrderMain;
	}

	/**
	 * 转换最终的当天成交列表，包括股票代码要加的市场前缀、股票名称
	 * @param mTradeMain 服务器返回的原始当天成交列表
	 * @param mQueryDataMgr
	 * @return
	 */
	public STR_TradeMain getTradeStockName(STR_TradeMain mTradeMain,
			QueryDataMgr mQueryDataMgr) {
		// Same two-pass enrichment, applied to the trade list: one lookup for all deduplicated
		// prefixed codes, then matching by the bare stockCode.
		String stockCode = "";
		TradeMsg<List<Map<String, String>>> map;
		if (mTradeMain.tradeList != null) {

			for (int i = 0; i < mTradeMain.tradeList.size(); i++) {
				STR_TradeInfo tradeInfo = mTradeMain.tradeList.get(i);
				String code = "";
				code = tradeInfo.stockCode;
				code = TradeConstant.marketCodeToPrefix(tradeInfo.marketCode)
						+ code + ",";

				if (code != null && !"".equals(code) && !stockCode.contains(code)) {
					stockCode += code;
				}
			}
			if (stockCode.endsWith(",")) {
				stockCode = stockCode.substring(0, stockCode.length() - 1);
			}
			map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);

			for (int i = 0; i < mTradeMain.tradeList.size(); i++) {
				if (map != null) {
					STR_TradeInfo tradeInfo = mTradeMain.tradeList.get(i);

					List<Map<String, String>> stockDeteil = map.getT();
					if (stockDeteil != null) {
						for (Map<String, String> mapInner : stockDeteil) {
							// Only the name is set. With several matching detail entries, the last
							// one overwrites the earlier ones.
							if (mapInner.get("Code").equals(tradeInfo.stockCode)) {
								tradeInfo.stockName = mapInner.get("Name");
							}
						}
					}
				}
			}
		}
		return mTradeMain;
	}

}
