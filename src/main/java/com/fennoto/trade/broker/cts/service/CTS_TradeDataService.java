/*
 * Runs one broker trading session over a socket as a single shared instance. login resets all
 * session state, opens the connection, and completes a challenge handshake that yields a session
 * DES key before it sends the login packet. Each request method then follows the same cycle. It
 * builds a result map with an empty "result" and a protocol number, queues the map on
 * requestQueue, sends bytes built by CTS_TradeProtocalHandler, and polls the map until other code
 * writes a non-empty result or the timeout passes. Incoming bytes go through receiveResponse to
 * the handler, and helper methods fill stock names into parsed models through QueryDataMgr.
 */
package com.fennoto.trade.broker.cts.service;

import android.util.Log;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.util.TradeConstant;
import com.velverio.iqdii.util.TradeMsg;
import com.fennoto.trade.broker.cts.model.CTS_AccountMain;
import com.fennoto.trade.broker.cts.model.CTS_BaseModel;
import com.fennoto.trade.broker.cts.model.CTS_FundsInfo;
import com.fennoto.trade.broker.cts.model.CTS_HistoryStock;
import com.fennoto.trade.broker.cts.model.CTS_HistoryStockMain;
import com.fennoto.trade.broker.cts.model.CTS_OrderInfo;
import com.fennoto.trade.broker.cts.model.CTS_OrderMain;
import com.fennoto.trade.broker.cts.model.CTS_OrderResult;
import com.fennoto.trade.broker.cts.model.CTS_TradeInfo;
import com.fennoto.trade.broker.cts.model.CTS_TradeMain;
import com.fennoto.trade.broker.cts.model.CTS_TradeStock;
import com.fennoto.trade.broker.cts.model.CTS_TradeStockInfo;
import com.fennoto.trade.broker.cts.model.CTS_UserInfo;
import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.Domain;
import com.fennoto.trade.comm.util.NumberUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CTS_TradeDataService {

	/**
	 * Created eagerly at class load; with the private constructor, this is the only instance, so
	 * all callers share one connection, queue and key.
	 */
	private static CTS_TradeDataService dataServiceImpl = new CTS_TradeDataService();
	

	public static CTS_TradeDataService getInstance() {
		return dataServiceImpl;
	}

	/**
	 * Replaced on every login and closed and nulled by initData; every request checks it for null
	 * and connectivity before sending.
	 */
	public CTS_RsaSocketConn socket_conn;
	/**
	 * The server's challenge reply. login waits only for isChallengeResponsed and then reads this
	 * field, so whatever sets the flag must store this first.
	 */
	public byte[] reChallengeInfo;	
	private final String systemType = "Android";

	/**
	 * Passed together with E to CTS_RSA.initPublicKey each time getChallengeInfo builds a packet.
	 */
	static final String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	static final String E = "010001";

	public static final String REQUEST_PROTOCAL_KEY = "request_protocal";
	public static final String REQUEST_RESULT_KEY = "result";
	public static final String REQUEST_FIRST_LOGIN = "firstlogin";
	public static final String REQUEST_RESULT_SUCCESS = "1";
	/**
	 * Written into "result" when a wait for the challenge reply or a response runs out.
	 */
	public static final String RESPONSE_TIMEOUT_RESULT_CODE = "-64";
	/**
	 * Written when the socket is missing or disconnected, or when a request throws.
	 */
	public static final String NO_SERVICE_RESULT_CODE = "-99";
	private static final String TERMINAL_TYPE = "ANDROID";
	/**
	 * Sent as the 2-byte protocol field of the first handshake packet.
	 */
	public static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;

	private static CTS_DataUtil datautil = new CTS_DataUtil();
	private String LOG_TAG;
	public static int msgnum = 0;

	private CTS_UserInfo userInfo = new CTS_UserInfo();
	private CTS_FundsInfo fundsInfo = new CTS_FundsInfo();
	private CTS_TradeStock tradeStock = new CTS_TradeStock();
	private CTS_AccountMain accountMain = new CTS_AccountMain();
	private CTS_OrderResult orderResult = new CTS_OrderResult();
	private CTS_OrderMain todayOrders = new CTS_OrderMain();
	private CTS_OrderMain historyOrders = new CTS_OrderMain();
	private CTS_TradeMain todayTrade = new CTS_TradeMain();
	private CTS_TradeMain historyTrade = new CTS_TradeMain();
	private boolean ISRECEIVEDATAOVER = false;
	private boolean isWhile = false;
	private int whileTime = 5 * 1000;
	/**
	 * Session key taken from the server's challenge reply. It stays null until
	 * responseServerChallenge accepts a reply, and initData clears it.
	 */
	private byte[] deskey = null;
	/**
	 * Pending request maps, recreated by initData on every login and logout, so maps queued in an
	 * earlier session are dropped.
	 */
	private ConcurrentLinkedQueue<Map<String, Object>> requestQueue;
	// 从服务器请求返回报文的时间，超过这个时间将返回系统超时的错误码。
	private int receiveDataTimeout = 15 * 1000;
	/**
	 * login polls this flag after sending the challenge and clears it again before continuing.
	 */
	public boolean isChallengeResponsed = false;
	private CTS_BaseModel modPwdResult;
	
	/**
	 * Builds request packets and parses replies; it gets this service so it can reach the shared
	 * queue and key.
	 */
	protected CTS_TradeProtocalHandler protocalPacker;
	
	private CTS_TradeDataService(){
		protocalPacker = new CTS_TradeProtocalHandler(this);
	}

	/**
	 * Package-private, so only classes in this package can read the session key.
	 */
	byte[] getDeskey() {
		return deskey;
	}

	public ConcurrentLinkedQueue<Map<String, Object>> getRequestQueue() {
		return requestQueue;
	}
	
	/**
	 * Closes any previous connection before the new queue is made, so a re-login never keeps the
	 * old socket open. It also clears the shared report caches and login flags.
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
		CTS_GlobalUtilTrade.reportedChargeInfo = null;
		CTS_GlobalUtilTrade.reportedFundsInfo = null;
		CTS_GlobalUtilTrade.reportedTradeStock = null;
		CTS_GlobalUtilTrade.reportedTrade = null;
		CTS_GlobalUtilTrade.reportedCashMovement = null;
		CTS_GlobalUtilTrade.reportedStockMovement = null;
		CTS_TradeGlobal.flag_trade_logined = false;
		CTS_TradeGlobal.isReLogin = false;
		CTS_TradeGlobal.clearAccountInfo();
	}
	
	
	/**
	 * Returns a copy of requestParam with "result" set to the server's answer, -64 if the
	 * challenge or login reply times out, or -99 if the connection fails or a step throws.
	 */
	public Map<String, Object> login(Map<String, Object> requestParam){
		initData();
		CTS_TradeGlobal.isLoging = true;
		Map<String, Object> userInfoJson = new HashMap<String, Object>(requestParam);
		try {
			// An empty result marks the request as pending; waittingForResponse treats "" and null
			// alike as not yet answered.
			userInfoJson.put(REQUEST_RESULT_KEY, "");
			socket_conn = new CTS_RsaSocketConn(1, CTS_TradeGlobal.serverIndex, this);
			
			if(!socket_conn.isConnected()){
				userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
				return userInfoJson;
			}
			byte[] challengeInfo = getChallengeInfo();
			socket_conn.send(challengeInfo);
			// Polls every 5 ms, so the 15000 ms timeout allows at most 3000 checks before -64 is
			// returned.
			int time = 0;
			while (!isChallengeResponsed && this.receiveDataTimeout > time) {
				Thread.sleep(5);
				time += 5;
			}
			if (!isChallengeResponsed) {
				userInfoJson.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
				return userInfoJson;
			}
			// Cleared so a later handshake on this instance waits for a fresh reply.
			isChallengeResponsed = false;
			// The key-exchange packet is sent before the login packet on the same socket, so the
			// server receives them in that order.
			responseServerChallenge(reChallengeInfo);
			byte[] bytecontent = protocalPacker.getLoginBytes(requestParam);
			userInfoJson.put(REQUEST_PROTOCAL_KEY, 31000);
			// Queued before sending, so the map is already in requestQueue when any reply arrives.
			requestQueue.offer(userInfoJson);
			socket_conn.send(bytecontent);
			waittingForResponse(userInfoJson);
		} catch (Exception e) {
			// Removed so a failed login does not remain pending in the queue.
			requestQueue.remove(userInfoJson);
			userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return userInfoJson;
	}

	/**
	 * Busy-waits in 1 ms steps until ISRECEIVEDATAOVER is true or receiveDataTimeout steps pass.
	 * The varargs argument is not read, and an interrupt ends the wait silently.
	 */
	private void execWaitData(boolean... isNotExit) {
		int time = 0;
		try {
			while (!ISRECEIVEDATAOVER && this.receiveDataTimeout > time) {
				Thread.sleep(1);
				time++;
			}
		} catch (InterruptedException e) {
		}

	}
	

	/**
	 * Always returns null. initData runs after the clear, so requestQueue ends up as a new empty
	 * queue rather than null.
	 */
	public Map<String, Object> logout(Map<String, Object> requestParam) {
		if (requestQueue != null) {
			requestQueue.clear();
			requestQueue = null;
		}
		initData();
		return null;
	}
	
	/**
	 *  登录第一步：获取challengeinfo信息
	 */
	public static byte[] getChallengeInfo() {
		// Packet layout is a 4-byte length of 134, a 2-byte protocol number, and the RSA output
		// from offset 6, which leaves 128 bytes after the header.
		int PkgSize = 134;
		byte[] info = new byte[134];
		String HEADENDMARK = "asia";
		byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
		byte[] protocalData = NumberUtil
				.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(
				HEADENDMARK.getBytes(), 4);
		byte[] DateData = NumberUtil.fillBytesByZero((new byte[] {}), 4);
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[] {}, 24);
		byte[] KeyData = DES.keyBytes;
		// The 60-byte plaintext holds the mark at 0, the date at 4, the challenge field at 8 to
		// 31, DES.keyBytes from 32, and the mark again at 56. That leaves 24 bytes for the key.
		byte[] contentinfo = new byte[60];
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
		NumberUtil.arrayCopy(DateData, contentinfo, 4);
		NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
		NumberUtil.arrayCopy(KeyData, contentinfo, 32);
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);

		// 得到RSA加密的内容
		CTS_RSA rsa = CTS_RSA.getInstance();
		byte[] EncryptInfo = null;
		// If key setup or encryption throws, the trace is printed and EncryptInfo stays null when
		// it is copied into the packet.
		try {
			// 1、初始化
			rsa.initPublicKey(N, E);
			// 2、使用公钥加密
			EncryptInfo = rsa.encrypt(contentinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		NumberUtil.arrayCopy(lenData, info, 0);
		NumberUtil.arrayCopy(protocalData, info, 4);
		NumberUtil.arrayCopy(EncryptInfo, info, 6);

		return info;
	}

	
	/**
	 * 轮询， 看有否需要返回值
	 *
	 */
	private void waittingForResponse(Map<String, Object> requestParam) {
		// Polls the map every 2 ms, so a 15000 ms timeout allows 7500 checks. It stops as soon as
		// "result" holds anything other than null or "".
		try {
			int time = 0;
			while (requestParam != null && this.receiveDataTimeout > time) {
				Object obj = requestParam.get(REQUEST_RESULT_KEY);
				if (obj != null && !"".equals(obj)) {
					break;
				}
				Thread.sleep(2);
				time += 2;
			}
			// time reaches the timeout only when the loop ran out, since a break leaves it below.
			// On timeout the whole queue is cleared, which drops every pending request, not only
			// this one.
			if (time >= this.receiveDataTimeout) {
				requestParam.put(REQUEST_RESULT_KEY,
						CTS_TradeDataService.RESPONSE_TIMEOUT_RESULT_CODE);
				requestQueue.clear();
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * Acts only when the first 2 bytes equal 31301; any other reply leaves deskey null and sends
	 * nothing. It decrypts the rest with DES.keyBytes and takes 24 bytes at offset 32, the same
	 * offset where the client placed its key. It re-encrypts the whole plaintext under the new key
	 * and frames it with protocol 31302. For example, a 64-byte ciphertext gets a length field of
	 * 70.
	 */
	private void responseServerChallenge(byte[] reChallengeInfo) {
		// 验证反馈信息是否为服务器返回
		if (NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2) == 31301) {
			// 解密反馈信息
			byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo,
					2, reChallengeInfo.length - 2);
			byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
			// 更新密钥
			deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
			
			// 用第2密钥加密反馈内容
			byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);

			// 将信息结合
			byte[] bytekeycontent = new byte[privatekey2content.length + 6];
			byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6,
					4);
			byte[] protocalData = NumberUtil.intToByteArray(
					31302, 2);
			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);

			// 将第2密钥给服务器
			if (socket_conn != null && socket_conn.isConnected()) {
				socket_conn.send(bytekeycontent);
			}
		}
	}
	
	/**
	 * Protocol 31012. The returned map holds the reply's result, -64 on timeout, or -99 when
	 * disconnected or on an exception.
	 */
	public Map<String, Object> queryHistoryOrderAndTrade(
			Map<String, Object> requestParam) {
		Log.i(LOG_TAG, "Excute queryHistoryOrderAndTrade() begin=======" + requestParam);
		Map<String, Object> historyJson = new HashMap<String, Object>();
		try {
			historyJson.put(REQUEST_RESULT_KEY, "");
			historyJson.put(REQUEST_PROTOCAL_KEY,
					31012);
			byte[] bytecontent = protocalPacker.getHistoryOrderAndTradeBytes(requestParam);
			// The packet is built before the connection check, so an exception from the packer
			// also ends as -99.
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(historyJson);
				socket_conn.send(bytecontent);
				waittingForResponse(historyJson);
			} else {
				historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(historyJson);
			historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}

		return historyJson;
	}

	/**
	 * Same cycle as the history query, under protocol 31014.
	 */
	public Map<String, Object> queryExchangeRate(Map<String, Object> requestParam) {
		Log.i(LOG_TAG, "Excute queryExchangeRate() begin=======" + requestParam);
		Map<String, Object> exchangeRateJson = new HashMap<String, Object>();
		try {
			exchangeRateJson.put(REQUEST_RESULT_KEY, "");
			exchangeRateJson.put(REQUEST_PROTOCAL_KEY,
					31014);
			byte[] bytecontent = protocalPacker.getExchangeRateBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(exchangeRateJson);
				socket_conn.send(bytecontent);
				waittingForResponse(exchangeRateJson);
			} else {
				exchangeRateJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(exchangeRateJson);
			exchangeRateJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return exchangeRateJson;
	}

	/**
	 * Same cycle under protocol 31008, with the packet from getHandleOrderBytes.
	 */
	public Map<String, Object> handleOrder(Map<String, Object> requestParam) {
		String s = (String) requestParam.get("OAT");
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 31008);
			byte[] bytecontent = protocalPacker.getHandleOrderBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				waittingForResponse(orderResult);
			} else {
				orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * Same cycle under protocol 21000, with the packet from getFundsAndHoldingStockBytes.
	 */
	public Map<String, Object> queryFundsAndHoldingStock(Map<String, Object> requestParam) {
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 21000);
			byte[] bytecontent = protocalPacker.getFundsAndHoldingStockBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				waittingForResponse(orderResult);
			} else {
				orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * Same cycle under protocol 31009; the final result, including -64 or -99, is logged before
	 * returning.
	 */
	public Map<String, Object> changePwd(Map<String, Object> requestParam) {
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY,
					31009);
			byte[] bytecontent = protocalPacker.getChangePwdBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				waittingForResponse(orderResult);
			} else {
				orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		
		Log.i(LOG_TAG, "Excute changePwd() end=======" + orderResult.get(REQUEST_RESULT_KEY));
		return orderResult;
	}

	/**
	 * Same cycle under protocol 31075, with the packet from getCommissionBytes.
	 */
	public Map<String, Object> queryCommission(Map<String, Object> requestParam) {
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY,
					31075);
			byte[] bytecontent = protocalPacker.getCommissionBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				waittingForResponse(orderResult);
			} else {
				orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return orderResult;
	}
	
	
	/**
	 * Synchronized, so only one thread parses response bytes at a time.
	 */
	synchronized public void receiveResponse(byte[] data) {
		protocalPacker.parseAndFilledResponseData(data);
	}

	/**
	 * Builds a 10-byte packet: length 10 at offset 0, protocol 10012 at 4, and infoId at 6. It
	 * sends the packet only while connected and while GlobalUtil.tradeLoginState is 0.
	 */
	public void checkSocket(int infoId) {
		byte[] lenData = NumberUtil.intToByteArray(10, 4);
		byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
		byte[] infoData = NumberUtil.intToByteArray(infoId, 4);
		byte[] allDatas = new byte[10];
		NumberUtil.arrayCopy(lenData, allDatas, 0);
		NumberUtil.arrayCopy(protocalData, allDatas, 4);
		NumberUtil.arrayCopy(infoData, allDatas, 6);
		if (socket_conn != null && socket_conn.isConnected()
				&& GlobalUtil.tradeLoginState == 0) {
			socket_conn.send(allDatas);
		}
	}

	/**
	 * Joins each holding's market prefix and code into one comma-separated list, skipping entries
	 * already in the list, and makes a single queryStockSDetail call. Each returned "Code" is
	 * matched against the unprefixed stock_code. On a match the name is set, and the price too
	 * unless currBrokerKey is "GTJ". The model is changed in place and returned.
	 */
	public CTS_TradeStock getTradeStockInfo(CTS_TradeStock tradeStock,
			QueryDataMgr mQueryDataMgr) {

		String stockCode = "";
		if (tradeStock.stockList != null) {
			for (CTS_TradeStockInfo mHolding : tradeStock.stockList) {

				String code = mHolding.stock_code;
				code = TradeConstant.marketCodeToPrefix(mHolding.marketCode)
						+ code + ",";
				if (code != null && !"".equals(code)) {
					if (!stockCode.contains(code)) {
						stockCode += code;
					}
				}
				
			}

			// Drops the trailing separator; for example "A1,B2," becomes "A1,B2".
			if (stockCode.endsWith(",")) {
				stockCode = stockCode
						.substring(0, stockCode.length() - 1);
			}

			TradeMsg<List<Map<String, String>>> map = mQueryDataMgr
					.queryStockSDetail(String.valueOf(GlobalUtil.language),
							stockCode);

			for (int i = 0; i < tradeStock.stockList.size(); i++) {

				if (map != null) {

					CTS_TradeStockInfo stockInfo = (CTS_TradeStockInfo) tradeStock.stockList
							.get(i);

					List<Map<String, String>> stockDeteil = map.getT();

					if (stockDeteil != null) {
						for (Map<String, String> mapInner : stockDeteil) {
							if (mapInner.get("Code").equals(
									stockInfo.stock_code)) {
								stockInfo.stockName = mapInner.get("Name");

								if(!TraderHelpUtil.currBrokerKey.equals("GTJ"))
									stockInfo.nominalPrice = mapInner.get("Price"); // 现期价
							}
						}
					}

				}
			}

			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				CTS_TradeStockInfo stockInfo = (CTS_TradeStockInfo) tradeStock.stockList
						.get(i);
				double curprice = NumberUtil
						.getDouble(stockInfo.nominalPrice, 0d);
				// Zero or unparseable prices are skipped, and the 0.00001 bound keeps avgPrice
				// away from zero. For example, a price of 11 and an average of 10 give 10.
				if (curprice != 0) {
					double avgPrice = NumberUtil.getDouble(
							stockInfo.avg_price, 0);
					if (avgPrice > 0.00001) {
						// 盈亏百分比，计算结果未被使用
						String.valueOf((curprice - avgPrice)
								/ avgPrice * 100);
					}
				}
			}

			return tradeStock;
		} else {
			return tradeStock;
		}

	}
	
	/**
	 * Strips leading zeros and returns null or "" unchanged. For example, "0012" ends with flag 1
	 * and returns "12", and "12" sets flag to -1 and returns "12". "000" ends with flag 2 and
	 * returns "".
	 */
	private String deleteLeft(String str){
		if(str==null||"".equals(str)) return str;
		int flag = 0;
		for(int i=0;i<str.length();i++){
			if(str.charAt(i)=='0'){
				flag = i;
			}else{
 				if(i==0){
 					flag = -1;
 				}
				break;
			}
		}
		return str.substring(flag+1);
	}
	
	/**
	 * Same lookup as getTradeStockInfo for orders, setting only stockName. The marketCode
	 * parameter is not read; each order's own marketCode gives its prefix.
	 */
	public CTS_OrderMain getOrderStockName(CTS_OrderMain orderMain,
			QueryDataMgr mQueryDataMgr, String marketCode) {

		String stockCode = "";
		if (orderMain.orderList != null) {
			for (CTS_OrderInfo orderInfo : orderMain.orderList) {

				String code = orderInfo.stockCode;
				code = TradeConstant.marketCodeToPrefix(orderInfo.marketCode)
						+ code + ",";
				if (code != null && !"".equals(code)) {
					if (!stockCode.contains(code)) {
						stockCode += code;
					}
				}
				
			}

			if (stockCode.endsWith(",")) {
				stockCode = stockCode
						.substring(0, stockCode.length() - 1);
			}

			TradeMsg<List<Map<String, String>>> map = mQueryDataMgr
					.queryStockSDetail(String.valueOf(GlobalUtil.language),
							stockCode);

			for (int i = 0; i < orderMain.orderList.size(); i++) {

				if (map != null) {

					CTS_OrderInfo orderInfo = (CTS_OrderInfo) orderMain.orderList
							.get(i);

					List<Map<String, String>> stockDeteil = map.getT();

					if (stockDeteil != null) {
						for (Map<String, String> mapInner : stockDeteil) {
							if (mapInner.get("Code").equals(orderInfo.stockCode)) {
								orderInfo.stockName = mapInner.get("Name");
							}
						}
					}

				}
			}

			return orderMain;
		} else {
			return orderMain;
		}

	}
	
	
	/**
	 * Same lookup for executed trades, setting stockName on each match and returning tradeMain in
	 * place.
	 */
	public CTS_TradeMain getTradeStockName(CTS_TradeMain tradeMain,
			QueryDataMgr mQueryDataMgr) {

		String stockCode = "";
		if (tradeMain.tradeList != null) {
			for (CTS_TradeInfo tradeInfo : tradeMain.tradeList) {

				String code = tradeInfo.stockCode;

				code = TradeConstant.marketCodeToPrefix(tradeInfo.marketCode)
						+ code + ",";
				if (code != null && !"".equals(code)) {
					if (!stockCode.contains(code)) {
						stockCode += code;
					}
				}
			}

			if (stockCode.endsWith(",")) {
				stockCode = stockCode
						.substring(0, stockCode.length() - 1);
			}

			TradeMsg<List<Map<String, String>>> map = mQueryDataMgr
					.queryStockSDetail(String.valueOf(GlobalUtil.language),
							stockCode);

			for (int i = 0; i < tradeMain.tradeList.size(); i++) {

				if (map != null) {

					CTS_TradeInfo tradeInfo = (CTS_TradeInfo) tradeMain.tradeList
							.get(i);

					List<Map<String, String>> stockDeteil = map.getT();

					if (stockDeteil != null) {
						for (Map<String, String> mapInner : stockDeteil) {
							if (mapInner.get("Code").equals(
									tradeInfo.stockCode)) {
								tradeInfo.stockName = mapInner.get("Name");
							}
						}
					}

				}
			}

			return tradeMain;
		} else {
			return tradeMain;
		}

	}
	
	
	/**
	 * Same lookup for history stock entries, setting stock_name. A null historyStockList returns
	 * stockMain unchanged without a query.
	 */
	public CTS_HistoryStockMain getStockName(CTS_HistoryStockMain stockMain,
			QueryDataMgr mQueryDataMgr) {

		String stockCode = "";
		if (stockMain.historyStockList != null) {
			for (CTS_HistoryStock stockInfo : stockMain.historyStockList) {

				String code = stockInfo.stock_code;
				code = TradeConstant.marketCodeToPrefix(stockInfo.marketCode)
						+ code + ",";
				if (code != null && !"".equals(code)) {
					if (!stockCode.contains(code)) {
						stockCode += code;
					}
				}
			}

			if (stockCode.endsWith(",")) {
				stockCode = stockCode
						.substring(0, stockCode.length() - 1);
			}

			TradeMsg<List<Map<String, String>>> map = mQueryDataMgr
					.queryStockSDetail(String.valueOf(GlobalUtil.language),
							stockCode);

			for (int i = 0; i < stockMain.historyStockList.size(); i++) {

				if (map != null) {

					CTS_HistoryStock stockInfo = (CTS_HistoryStock) stockMain.historyStockList
							.get(i);

					List<Map<String, String>> stockDeteil = map.getT();

					if (stockDeteil != null) {
						for (Map<String, String> mapInner : stockDeteil) {
							if (mapInner.get("Code").equals(
									stockInfo.stock_code)) {
								stockInfo.stock_name = mapInner.get("Name");
							}
						}
					}
				}
			}
			return stockMain;
		} else {
			return stockMain;
		}

	}
}
