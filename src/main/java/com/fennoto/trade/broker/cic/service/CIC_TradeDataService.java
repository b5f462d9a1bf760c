/*
 * Acts as the single client for a broker trading server: it opens a socket, runs a challenge
 * handshake, and then sends request packets and waits for their replies. login calls initData,
 * sends an RSA-encrypted challenge built by getChallengeInfo, and polls isChallengeResponsed. It
 * then answers through responseServerChallenge, which sets deskey, and sends the login packet.
 * Every later request builds a result map whose result is "" (pending) and which carries a
 * protocol code. It offers the map to requestQueue, sends bytes built by protocalPacker, and polls
 * the map in waittingForResponse until the result is non-empty or the wait runs out. The last
 * three methods fill stock names and prices into holdings, orders and trades with one QueryDataMgr
 * lookup each.
 */
package com.fennoto.trade.broker.cic.service;

import android.util.Log;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.util.TradeConstant;
import com.velverio.iqdii.util.TradeMsg;
import com.fennoto.trade.broker.cic.model.CIC_AccountMain;
import com.fennoto.trade.broker.cic.model.CIC_BaseModel;
import com.fennoto.trade.broker.cic.model.CIC_FundsInfo;
import com.fennoto.trade.broker.cic.model.CIC_OrderInfo;
import com.fennoto.trade.broker.cic.model.CIC_OrderMain;
import com.fennoto.trade.broker.cic.model.CIC_OrderResult;
import com.fennoto.trade.broker.cic.model.CIC_TradeAccountList;
import com.fennoto.trade.broker.cic.model.CIC_TradeInfo;
import com.fennoto.trade.broker.cic.model.CIC_TradeMain;
import com.fennoto.trade.broker.cic.model.CIC_TradeStock;
import com.fennoto.trade.broker.cic.model.CIC_TradeStockInfo;
import com.fennoto.trade.broker.cic.model.CIC_UserInfo;
import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.Domain;
import com.fennoto.trade.comm.util.NumberUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Only one instance exists: dataServiceImpl creates it when the class loads and the constructor is
 * private. All callers therefore share the socket, the queue, the handshake flags and deskey, so a
 * second login resets state for everyone.
 */
public class CIC_TradeDataService {

	static final String E = "010001";
	/**
	 * N and E are passed together to CIC_RSA.initPublicKey in getChallengeInfo, and the RSA step
	 * uses them to encrypt the challenge body.
	 */
	static final String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	/**
	 * The result codes go under REQUEST_RESULT_KEY. "-99" means no connection or an exception,
	 * "-64" means the wait ran out, and "" means still pending.
	 */
	public static final String NO_SERVICE_RESULT_CODE = "-99";
	public static final String REQUEST_FIRST_LOGIN = "firstlogin";
	public static final String REQUEST_PROTOCAL_KEY = "request_protocal";
	public static final String REQUEST_RESULT_KEY = "result";
	public static final String REQUEST_RESULT_SUCCESS = "1";
	public static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	public static int msgnum = 0;
	public static final String RESPONSE_TIMEOUT_RESULT_CODE = "-64";
	private static final String TERMINAL_TYPE = "ANDROID";
	
    /**
     * Created in login and closed and nulled by initData. Every request checks that it is non-null
     * and connected before sending.
     */
    public CIC_RsaSocketConn socket_conn;
    /**
     * These fields are public, and nothing in this class stores a server reply into them. login
     * polls isChallengeResponsed and then hands reChallengeInfo to responseServerChallenge, so
     * another holder of this instance must set both.
     */
    public byte[] reChallengeInfo ;
    private static CIC_DataUtil datautil = new CIC_DataUtil();
    private String LOG_TAG;
    private final String systemType = "Android";
    /**
     * Each pending request map is offered here before its packet is sent. initData replaces the
     * queue, so it is null until the first login.
     */
    private ConcurrentLinkedQueue<Map<String, Object>> requestQueue;
    private CIC_BaseModel modPwdResult;
    private CIC_UserInfo userInfo = new CIC_UserInfo();
    private CIC_FundsInfo fundsInfo = new CIC_FundsInfo();
    private CIC_TradeStock tradeStock = new CIC_TradeStock();
    private CIC_AccountMain accountMain = new CIC_AccountMain();
    private CIC_OrderResult orderResult = new CIC_OrderResult();
    private CIC_OrderMain todayOrders = new CIC_OrderMain();
    private CIC_OrderMain historyOrders = new CIC_OrderMain();
    private CIC_TradeMain todayTrade = new CIC_TradeMain();
    private CIC_TradeMain historyTrade = new CIC_TradeMain();
	private boolean ISRECEIVEDATAOVER = false;
	private boolean isWhile = false;
	private int whileTime = 5000;
    private static CIC_TradeDataService dataServiceImpl = new CIC_TradeDataService();
    /**
     * Session key taken from the server's challenge reply. initData resets it to null, and
     * getDeskey exposes it within the package.
     */
    private byte[] deskey = null;
    /**
     * The wait loops add up their sleep intervals and compare the total to this value. The waits
     * therefore last at least 15000 ms of counted sleep, and longer in real time if sleeps
     * overrun.
     */
    private int receiveDataTimeout = 15000;
    /**
     * Built in the constructor with this service. It produces every request's bytes and parses
     * incoming data in receiveResponse.
     */
    protected CIC_TradeProtocalHandler protocalPacker ;
    public boolean isChallengeResponsed = false;
    
    byte[] getDeskey() {
        return deskey;
    }

    /**
     * Private, so the static field holds the only instance.
     */
    private CIC_TradeDataService() {
        protocalPacker = new CIC_TradeProtocalHandler(this);
    }
    
    public static CIC_TradeDataService getInstance() {
       return dataServiceImpl;
    }
    
    public ConcurrentLinkedQueue<Map<String, Object>> getRequestQueue() {
		return requestQueue;
	}
    
    
    /**
     * Clears the handshake state, closes any old socket, installs an empty queue, drops the cached
     * reported data and clears the login flags. login calls it first, so a new session never
     * reuses the previous key or pending maps.
     */
    private void initData() {
    	isChallengeResponsed = false;
    	reChallengeInfo = null;
    	deskey = null;
    	if(socket_conn != null) {
    		socket_conn.closeAll();
    		socket_conn = null;
    	}
    	
    	requestQueue = new ConcurrentLinkedQueue<Map<String, Object>>();
    	
    	
    	CIC_GlobalUtilTrade.reportedChargeInfo = null;
    	CIC_GlobalUtilTrade.reportedFundsInfo = null;
    	CIC_GlobalUtilTrade.reportedTradeStock = null;
    	CIC_GlobalUtilTrade.reportedTrade = null;
    	CIC_GlobalUtilTrade.reportedCashMovement = null;
    	CIC_GlobalUtilTrade.reportedStockMovement = null;
    	
    	CIC_TradeGlobal.flag_trade_logined = false;
    	CIC_TradeGlobal.isReLogin = false;
    	CIC_TradeGlobal.clearAccountInfo();
    	
    }
    /**
     * Returns a copy of requestParam carrying the result code. If the connection fails the result
     * is -99 and nothing is sent. If the challenge is not answered the result is -64. Otherwise
     * the result is whatever the login request's wait produces.
     */
    public Map<String, Object> login(Map<String, Object> requestParam) {
    	initData();
    	CIC_TradeGlobal.isLoging = true;
    	
    	// Copying leaves the caller's map untouched, and the empty result marks the request as
    	// pending.
    	Map<String, Object> userInfoJson = new HashMap<String, Object>(requestParam);
		try {
			userInfoJson.put(REQUEST_RESULT_KEY, "");
			
			
			socket_conn = new CIC_RsaSocketConn(1, CIC_TradeGlobal.serverIndex, this);
			if(!socket_conn.isConnected()) {
				userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}else {
				int time = 0;
				byte[] challengeInfo = getChallengeInfo();
                socket_conn.send(challengeInfo);
                // Polls every 5 ms. With receiveDataTimeout at 15000 this is at most 3000 checks
                // before giving up.
                while(!isChallengeResponsed && receiveDataTimeout > time) {
            		Thread.sleep(5);
            		time += 5;
                }
				
				if(!isChallengeResponsed){
					userInfoJson.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
				} else {
					// Cleared before answering, so the flag does not stay true into a later wait.
					isChallengeResponsed = false;
					responseServerChallenge(reChallengeInfo);
					byte[] bytecontent = protocalPacker.getLoginBytes(requestParam);
					// The map is queued before the bytes are sent, so a reply that arrives at once
					// still finds its pending map in the queue.
					userInfoJson.put(REQUEST_PROTOCAL_KEY, 31000);
					requestQueue.offer(userInfoJson);
					socket_conn.send(bytecontent);
					waittingForResponse(userInfoJson);
				}
				
			}
			
		} catch (Exception e) {
			// Removing the map keeps a failed request from staying in the queue. The caller then
			// sees -99.
			requestQueue.remove(userInfoJson);
			userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return userInfoJson;
	}
    
    
    /**
     * Polls ISRECEIVEDATAOVER in 1 ms steps until it is true or 15000 steps have passed. An
     * interruption ends the wait silently.
     */
    private void execWaitData(boolean... isNotExit) {
		try {
			int time = 0;
			while (!ISRECEIVEDATAOVER && receiveDataTimeout > time) {
				Thread.sleep(1);
				++time;
			}
		} catch (InterruptedException e1) {
		}
	}
    
    /**
     * 登出
     * @param requestParam
     * @return
     */
    public Map<String, Object> logout(Map<String, Object> requestParam) {
    	
		// Drops the queue and then runs initData, which closes the socket and installs a fresh
		// empty queue. Always returns null.
		if(requestQueue != null) {
			requestQueue.clear();
			requestQueue = null; 
		}
		initData();
		return null;
	}
    
    /**
     * Builds a 134-byte packet: a 4-byte length of 134, a 2-byte protocol of 31300, and the RSA
     * ciphertext from offset 6, which leaves 128 bytes for it. This method is static and uses no
     * instance state.
     */
    public static byte[] getChallengeInfo() {
    	
    	int PkgSize = 134;
    	byte[] info = new byte[PkgSize];
		String HEADENDMARK = "asia";
		byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
		byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
		byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);
		byte[] KeyData = DES.keyBytes;
		
		// The 60-byte plaintext holds the "asia" mark at 0 to 3 and zeros at 4 to 31. DES.keyBytes
		// starts at 32, where 24 bytes fit before the closing mark at 56 to 59.
		byte[] contentinfo = new byte[60];
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
		NumberUtil.arrayCopy(DateData, contentinfo, 4);
		NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
		NumberUtil.arrayCopy(KeyData, contentinfo, 32);
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);
		
		CIC_RSA rsa = CIC_RSA.getInstance();
    	byte[] EncryptInfo = null;
		// An exception here is only printed, and the header is still written below.
		try {
			rsa.initPublicKey(N, E);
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
     * Checks the map's result every 2 ms, and any non-empty value ends the wait. After 7500 checks
     * (15000 counted ms) it stores -64 and clears the whole queue. Any other pending maps leave
     * the queue at the same time. Exceptions are swallowed.
     */
    private void waittingForResponse(Map<String, Object> requestParam) {
		try {
			int time = 0;
			while (requestParam != null && receiveDataTimeout > time) {
				Object obj = requestParam.get(REQUEST_RESULT_KEY);
				// 收到数据就不等待了
				if (obj != null && !"".equals(obj)) {
					break;
				}
				Thread.sleep(2);
				time += 2;
			}
			if (time >= receiveDataTimeout) {
				requestParam.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
				requestQueue.clear();
			}
		} catch (Exception e) {
		}
	}
    
    /**
     * Acts only when the first 2 bytes read as 31301; otherwise nothing is sent and deskey stays
     * null. The rest is decrypted with DES.keyBytes, the same key sent in the challenge.
     */
    private void responseServerChallenge(byte[] reChallengeInfo) {
    	int protocal = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
    	if(protocal == 31301) {
    		
    		byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length-2);
    		byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
    		//保存解密内容中偏移32起的24字节作为DES密钥
    		deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
    		//用该密钥加密后返回给服务器
    		byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
    		// The reply packet is a 6-byte header followed by the ciphertext. For example, a
    		// 64-byte ciphertext gives a 70-byte packet whose length field is 70 and whose
    		// protocol is 31302.
    		byte[] bytekeycontent = new byte[6+privatekey2content.length];
    		
    		//构造返回数据包并提交
    		byte[] lenData = NumberUtil.intToByteArray(6+privatekey2content.length, 4);
    		byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
    		NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
    		NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
    		NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
    		
    		// If the socket has dropped, the reply is skipped without notice and login still sends
    		// its login packet.
    		if(socket_conn != null && socket_conn.isConnected()) {
        		socket_conn.send(bytekeycontent);
        	}
    		
    	}
		
	}
    
    /**
     * 查询历史订单和交易
     * @param requestParam
     * @return
     */
    public Map<String, Object> queryHistoryOrderAndTrade(Map<String, Object> requestParam) {
    	Log.i(LOG_TAG ,  "Excute queryHistoryOrderAndTrade() begin=======" + requestParam);
		// A fresh map rather than a copy of requestParam, so the caller gets only the result and
		// protocol keys plus what the reply adds.
		Map<String, Object> historyJson = new HashMap<String, Object>();
		try {
			historyJson.put(REQUEST_RESULT_KEY, "");
			historyJson.put(REQUEST_PROTOCAL_KEY, 31012);
			byte[] bytecontent = protocalPacker.getHistoryOrderAndTradeBytes(requestParam);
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
    
  //查询汇率
  	public Map<String, Object> queryExchangeRate(Map<String, Object> requestParam) {
  		Log.i(LOG_TAG ,  "Excute queryExchangeRate() begin=======" + requestParam);
  		Map<String, Object> exchangeRateJson = new HashMap<String, Object>();
  		try {
  			exchangeRateJson.put(REQUEST_RESULT_KEY, "");
  			exchangeRateJson.put(REQUEST_PROTOCAL_KEY, 31014);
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
  	
  	//查询流水
  	public Map<String, Object> queryFundsWater(Map<String, Object> requestParam) {

  		Map<String, Object> requestResult = new HashMap<String, Object>();
  		try {
  			requestResult.put(REQUEST_RESULT_KEY, "");
  			requestResult.put(REQUEST_PROTOCAL_KEY, 31073);
  			byte[] bytecontent = protocalPacker.getFundsWaterBytes(requestParam);
  			if (socket_conn != null && socket_conn.isConnected()) {
  				requestQueue.offer(requestResult);
  				socket_conn.send(bytecontent);
  				waittingForResponse(requestResult);
  			} else {
  				requestResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
  			}
  		} catch (Exception e) {
  			requestQueue.remove(requestResult);
  			requestResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
  			e.printStackTrace();
  		}
  		return requestResult;
  	}
    
    /**
	 * 买入和卖出
	 * 
	 * @param requestParam
	 * @return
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
	 * 查询可用资金和持仓
	 * @param requestParam
	 * @return
	 */
	public Map<String, Object> queryFundsAndHoldingStock(Map<String, Object> requestParam) {
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 21000);
			byte[] bytecontent = protocalPacker.getFundsAndHoldingStockBytes2(requestParam);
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
	 * 密码修改
	 * 
	 * @param requestParam
	 * @return
	 */
	public Map<String, Object> changePwd(Map<String, Object> requestParam) {
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 31009);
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
		Log.i(LOG_TAG, "Excute changePwd() end=======");

		return orderResult;
	}
	
	/**
	 * 委托。
	 * 
	 * @param requestParam
	 * @return
	 */
	public Map<String, Object> queryDelegationDetail(Map<String, Object> requestParam) {
		
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 31071);
			byte[] bytecontent = protocalPacker.getDegationDetailBytes(requestParam);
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
	 * 查询委托手续费信息
	 * @param requestParam
	 * @return
	 */
	public Map<String, Object> queryCommission(Map<String, Object> requestParam) {
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 31069);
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
	 * 解析并填充业务数据
	 * @param data
	 */
	public synchronized void receiveResponse(byte[] data) {
		protocalPacker.parseAndFilledResponseData(data);
	}
	
	/**
	 * Returns a new, empty list on each call and reads no state.
	 */
	public CIC_TradeAccountList getAccountList() {
		CIC_TradeAccountList accountlist = new CIC_TradeAccountList();
		return accountlist;
	}
	
	/**
	 * Sends a 10-byte packet: a 4-byte length of 10, a 2-byte protocol of 10012 and a 4-byte
	 * infoId. It is sent only while connected and while GlobalUtil.tradeLoginState is 0; otherwise
	 * nothing happens.
	 */
	public void checkSocket(int infoId){
		byte[] lenData = NumberUtil.intToByteArray(10, 4);
		byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
		byte[] infoData = NumberUtil.intToByteArray(infoId, 4);
		
		byte[] allDatas = new byte[10];
		NumberUtil.arrayCopy(lenData, allDatas, 0);
		NumberUtil.arrayCopy(protocalData, allDatas, 4);
		NumberUtil.arrayCopy(infoData, allDatas, 6);
		
		if (socket_conn != null && socket_conn.isConnected() && GlobalUtil.tradeLoginState == 0) {
			socket_conn.send(allDatas);
		}
	}

	/**
	 * Joins the market-prefixed code of each holding into one comma-separated list, skipping
	 * repeats, for a single queryStockSDetail call. For example, two holdings with codes A and B
	 * give "pA,pB" once the trailing comma is cut. Returns the same tStock, updated in place; a
	 * null stockList returns it unchanged.
	 */
	public CIC_TradeStock getTradeStockInfo(CIC_TradeStock tStock, QueryDataMgr mQueryDataMgr){
	      
        String  stockCode  = "";
        if(tStock.stockList != null){
             
             for (CIC_TradeStockInfo mHolding : tStock.stockList) {
                String code = mHolding.stock_code;
                code = TradeConstant.marketCodeToPrefix(mHolding.marketCode) + code + ",";
                if(code != null && !"".equals(code)){
                    if(!stockCode.contains(code)){
                        stockCode += code;
                    }
                }
             }
             if (stockCode.endsWith(",")) {
                stockCode = stockCode.substring(0, stockCode.length() - 1);
             }
             
             TradeMsg<List<Map<String, String>>> map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);
            
            
            // Each holding is compared with every returned row. A row's Code is matched against
            // the unprefixed stock_code.
            for (int i = 0; i < tStock.stockList.size(); i++) {
                
                if(map != null){
                    CIC_TradeStockInfo stockInfo = tStock.stockList.get(i);
                    List<Map<String, String>> stockDeteil = map.getT();
                    if(stockDeteil != null){
                        for (Map<String, String> mapInner : stockDeteil) {
                            if (mapInner.get("Code").equals(stockInfo.stock_code)) {
                                if(mapInner.get("Name") != null){
                                    stockInfo.stockName = mapInner.get("Name");
                                }
                                //非GTJ券商取行情价格，没有价格时用昨收价
                                if(!TraderHelpUtil.currBrokerKey.equals("GTJ")){
                                    if(mapInner.get("Price") != null){
                                        stockInfo.nominalPrice = mapInner.get("Price");
                                    }else{
                                        stockInfo.nominalPrice = stockInfo.prevClose;
                                    }
                                }
                            }
                        }
                    }
                }
            }
             
             //计算盈亏百分比
             for (int i = 0; i < tStock.stockList.size(); i++) {
                 CIC_TradeStockInfo stockInfo = tStock.stockList.get(i);
                 // Runs only for a non-zero price and an average above 1e-5, which avoids dividing
                 // by zero. For example, price 11 and average 10 give (11 − 10) / 10 × 100 = 10.0.
                 if(NumberUtil.getDouble(stockInfo.nominalPrice, 0.0)!=0)
                 {
                   
                     double avg1 = NumberUtil.getDouble(stockInfo.avg_price, 0.0);
                     if (avg1 > 1e-5) {
                         String plpercent = (NumberUtil.getDouble(stockInfo.nominalPrice, 0.0)-avg1)/avg1*100+"";
                     }
                 }
             }
        }
        
        return tStock;
    }

	/**
	 * Same request pattern with protocol code 31072 for the maximum buy quantity.
	 */
	public Map<String, Object> getMaxBuyQty(Map<String, Object> requestParam) {
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 31072);
			byte[] bytecontent = protocalPacker.getMaxBuyBytes(requestParam);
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
	 * Strips leading zeros. index tracks the last leading zero, or -1 when the first character is
	 * not a zero. For example, "00700" gives index 1 and "700", and "700" stays "700". An all-zero
	 * string such as "000" becomes "", and null or "" is returned unchanged.
	 */
	private String deleteLeft(String stockCode){
		if (stockCode != null && !"".equals(stockCode)) {
			int index = 0;
			for (int i=0;i<stockCode.length();i++) {
				if('0'==stockCode.charAt(i)){
					index = i;
				}else{
					if(i==0){
						index = -1;
					}
					break;
				}
			}
			stockCode = stockCode.substring(index + 1);
		}
		return stockCode;
	}
	
	/**
	 * Same lookup as getTradeStockInfo, but it sets only stockName. The name is assigned even when
	 * the row has no Name, and the same orderMain is returned.
	 */
	public CIC_OrderMain getOrderStockName(CIC_OrderMain orderMain, QueryDataMgr mQueryDataMgr, String marketCode) {
		String stockCode = "";
		if (orderMain.orderList != null) {
         for (CIC_OrderInfo orderInfo : orderMain.orderList) {
            String code = orderInfo.stockCode;
            code = TradeConstant.marketCodeToPrefix(orderInfo.marketCode) + code + ",";
            if (code != null && !"".equals(code)) {
                if (!stockCode.contains(code)) {
                    stockCode += code;
                }
            }
         }
         if (stockCode.endsWith(",")) {
            stockCode = stockCode.substring(0, stockCode.length() - 1);
         }
         // 查询股票名字
         TradeMsg<List<Map<String, String>>> map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);

         for (int i = 0; i < orderMain.orderList.size(); i++) {
        	// 获取股票名字
            if (map != null) {
                CIC_OrderInfo orderInfo = orderMain.orderList.get(i);
                List<Map<String, String>> stockDeteil = map
                        .getT();
                if (stockDeteil != null) {
                    for (Map<String, String> mapInner : stockDeteil) {
                        if (mapInner.get("Code").equals(orderInfo.stockCode)) {
                            orderInfo.stockName = mapInner.get("Name");
                        }
                    }
                }
            }
         }
      }
      return orderMain;
	}
	
	/**
	 * Same lookup for trades. It fills each trade's stockName from the row whose Code matches and
	 * returns tradeMain, updated in place.
	 */
	public CIC_TradeMain getTradeStockName(CIC_TradeMain tradeMain, QueryDataMgr mQueryDataMgr) {

		String stockCode = "";
		if (tradeMain.tradeList != null) {
			// 获取股票代码
			for (CIC_TradeInfo tradeInfo : tradeMain.tradeList) {
				String code = tradeInfo.stockCode;
				code = TradeConstant.marketCodeToPrefix(tradeInfo.marketCode) + code + ",";
				if (code != null && !"".equals(code)) {
					if (!stockCode.contains(code)) {
						stockCode += code;
					}
				}
			}
			if (stockCode.endsWith(",")) {
				stockCode = stockCode.substring(0, stockCode.length() - 1);
			}
			// 查询股票名字

			TradeMsg<List<Map<String, String>>> map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);

			for (int i = 0; i < tradeMain.tradeList.size(); i++) {

				if (map != null) {
					CIC_TradeInfo tradeInfo = tradeMain.tradeList.get(i);
					List<Map<String, String>> stockDeteil = map.getT();
					if (stockDeteil != null) {
						for (Map<String, String> mapInner : stockDeteil) {
							if (mapInner.get("Code").equals(tradeInfo.stockCode)) {
								tradeInfo.stockName = mapInner.get("Name");
							}
						}
					}
				}
			}
		}
		return tradeMain;
	}
}
