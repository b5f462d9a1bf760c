/*
 * Runs one trading session for a broker: a single shared instance opens an encrypted socket, runs
 * a challenge and key exchange, logs in, and then sends XML requests (funds, holdings, orders,
 * order changes, margin, fees, cash movements, accounts) and turns the XML replies into maps. Each
 * request method builds its XML with XmlSerializer, packs it with the session DES key through
 * DHI_DataUtil, clears the shared ISRECEIVEDATAOVER flag, sends, and polls that flag in
 * execWaitData. receiveResponse decodes each incoming frame, picks a parser by the root tag,
 * stores the parsed map in the field the matching request method returns, and raises the flag.
 * Because there is one flag and one set of result fields, requests must run one at a time, and any
 * handled reply can end whichever wait is in progress.
 */
package com.fennoto.trade.broker.dhi.service;

import android.util.Log;
import android.util.Xml;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.util.TradeMsg;
import com.fennoto.trade.broker.dhi.model.DHI_MarginRatio;
import com.fennoto.trade.broker.dhi.model.DHI_UserInfo;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StockCodeUtil;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class DHI_TradeDataService {
	
	//isRepeatedLogin状态标识
	private static String isRepeatedLogin = "";
	
	//Socket连接属性
	public DHI_RsaSocketConn socket_conn;
	//数据加密 解密 签名
	private static DHI_DataUtil datautil = new DHI_DataUtil();
	//自定义终端类型
	private static final String TERMINAL_TYPE="ANDROID";
	
	/**
	 * Counter used to build the msgnum attribute of the cash-movement and account-list requests as
	 * systemType plus "_" plus its value; the other requests send the fixed msgnum 9527 instead.
	 */
	public static int msgnum=0;
	
	/**
	 * The single instance, created eagerly when the class loads; the private constructor below
	 * keeps other code from making another, so every caller shares one connection, one session key
	 * and one set of result maps.
	 */
	private static DHI_TradeDataService dateService=new DHI_TradeDataService();
	private DHI_TradeDataService(){
		
	}
	
	/**
	 * Returns the eagerly created instance; no lazy creation or locking is involved.
	 */
	public static DHI_TradeDataService getInstance(){
		return dateService;
	}	
	
	/**
	 * Prefix joined with msgnum, for example "Android_0", in the requests that use the counter.
	 */
	private final String systemType="Android";
	/**
	 * Session DES key taken from the decrypted challenge in sendChangeInfo; every later request
	 * package is built with it and 31303 frames are decrypted with it. It stays null until a key
	 * exchange has run and is not cleared on logout.
	 */
	public byte[] deskey = null;
	/**
	 * The whole raw frame of the last 31301 reply, two-byte code included, kept by receiveResponse
	 * for sendChangeInfo to read.
	 */
	private byte[] reChallengeInfo;	
	/**
	 * Handshake between senders and the receiver: each request clears it just before sending,
	 * receiveResponse sets it once it has stored a handled reply, and execWaitData polls it. Any
	 * handled reply sets it, whichever request it answers.
	 */
	private boolean ISRECEIVEDATAOVER = false;
	/**
	 * Upper bound on execWaitData loop passes; each pass sleeps at least one millisecond, so a
	 * wait lasts about 15 seconds or longer before a request reports a timeout.
	 */
	private int receiveDataTimeout = 15000;
	private boolean isWhile = false;//是否启动
	/**
	 * Pause in milliseconds between heartbeat frames in the loop that login starts.
	 */
	private int whileTime = 5000;//启动循环时间间隔
	/**
	 * Wall-clock milliseconds recorded at the top of every receiveResponse call, including
	 * heartbeat frames it otherwise drops.
	 */
	private long currentResponseActionTime;
	
	/**
	 * Result codes that parseResult treats as a repeated login; once one is stored in
	 * isRepeatedLogin, most request methods return early without sending, until login or logout
	 * resets the mark.
	 */
	private final String REPEATED_LOGIN_1 = "EBRO_Disconnect_50";
	private final String REPEATED_LOGIN_2 = "EBRO_Disconnect_51";
	private final String REPEATED_LOGIN_3 = "EBRO_Disconnect_52";

	/**
	 * Holds the latest login reply: receiveResponse replaces it with the object parseLogin builds,
	 * and login returns it. The early failure paths in login write result and errMsg into
	 * whichever object this field holds at that moment.
	 */
	private DHI_UserInfo userInfo = new DHI_UserInfo();
	/**
	 * 客户登录方法
	 * @param loginId 登录账户
	 * @param pwd 密码
	 * @return
	 */
	public DHI_UserInfo login(String loginId, String pwd, String accountId){
		// Clearing the repeated-login mark first lets the request methods send again once this
		// login succeeds; logout clears it too.
		isRepeatedLogin = "";
		// Called with the app language before each exchange; the cash-movement and account-list
		// requests also send the int it returns as their language element.
		DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
		try{
			// Any earlier connection is closed and dropped before a new one opens, so a second
			// login never reuses the old socket.
			if(socket_conn != null){
				socket_conn.closeAll();
				socket_conn = null;
			}
			// Opens a fresh connection to the server picked by DHI_TradeGlobal.serverIndex and
			// hands it this service; if it is not connected the login ends at once with result -1.
			DHI_RsaSocketConn socket_conn_trade = new DHI_RsaSocketConn(1, DHI_TradeGlobal.serverIndex, this); 
			if(socket_conn_trade.isConnected()){
				socket_conn = socket_conn_trade;
			}else{
				userInfo.result="-1";
				userInfo.errMsg="其他错误";
				return userInfo;
			}
			
			// First handshake step: send the challenge built by DHI_DataUtil and wait;
			// receiveResponse stores a 31301 answer in reChallengeInfo and raises the flag without
			// any XML parsing.
			byte[] challengeInfo = datautil.challenge_info();
			ISRECEIVEDATAOVER = false;
			socket_conn.send(challengeInfo);
			
			execWaitData();
			// A timeout here returns -9 with the mapped message before any session key exists.
			if (!ISRECEIVEDATAOVER) { // 超时
        		userInfo.result="-9";
        		userInfo.errMsg = DHI_ErrorMap.getInstance().getErrorMsg("-9");
        		return userInfo;
        	}
			// Second step: derive deskey from the challenge reply and send the key frame. No
			// answer is awaited; the login package follows right away and is the first one built
			// with the new key.
			ISRECEIVEDATAOVER = false;
			sendChangeInfo(reChallengeInfo);
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
													// encoding="utf-8" ?>
			serializer.startTag("", "login");
			serializer.attribute("", "msgnum", "9527");
			serializer.startTag("", "user_id");
			serializer.text(loginId);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "password");
			serializer.text(pwd);
			serializer.endTag("", "password");
			
			serializer.startTag("", "terminal_type");
			serializer.text(TERMINAL_TYPE);
			serializer.endTag("", "terminal_type");
			
			serializer.startTag("", "station_id");
			// station_id carries BaseActivity.getMacAddress(); placeOrder, modifyOrder and
			// cancelOrder send the same value.
			serializer.text(BaseActivity.getMacAddress());
			serializer.endTag("", "station_id");			
			
			serializer.endTag("", "login");
			serializer.endDocument();
			writer.flush(); 
			writer.close();
			
			// commonMakePackage receives the key that sendChangeInfo has just set; if the stored
			// reply was not a 31301 frame, sendChangeInfo changed nothing and the previous key is
			// used.
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			System.out.println(".......execWaitData");
			// Waits for login_response; receiveResponse replaces userInfo with parseLogin's result
			// before raising the flag, so the checks below read the server's answer.
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
        		userInfo.result="-9";
        		userInfo.errMsg = "连接超时";
        		return userInfo;
        	}
			ISRECEIVEDATAOVER = false;
			
			// Result 1 is a full success: the default account becomes trac, which most later
			// requests send as user_id, the credentials go into DHI_TradeGlobal, both login-state
			// fields become 0 (which checkSocket requires), and the heartbeat loop starts.
			if ("1".equals(userInfo.result)) {
        		//save configuration
        		DHI_TradeGlobal.trac = userInfo.defaultAccount;
        		DHI_TradeGlobal.tradeLoginId = loginId;
        		DHI_TradeGlobal.tradeLoginPwd = pwd;
        		DHI_TradeGlobal.tradePwd = pwd;
        		DHI_TradeGlobal.tradePwdType = 1;
        		DHI_TradeGlobal.clientName = userInfo.clientName;
        		
        		Log.e("", loginId + " login success");
        		
        		GlobalUtil.tradeLoginState = 0;
        		TraderHelpUtil.tradeLoginState = 0;
        		DHI_TradeGlobal.tradeUserInfo = userInfo;
        		// The heartbeat thread calls checkSocket every whileTime milliseconds and stops at
        		// its first check after logout clears isWhile, at most one pause later;
        		// checkSocket itself sends nothing once GlobalUtil.tradeLoginState is no longer 0.
        		// Any exception ends the thread silently.
        		isWhile = true;
        		new Thread(){  
    				public void run(){  
    					try {
    						while(isWhile){
    							checkSocket(-1);
	    						Thread.sleep(whileTime);
    						}
						} catch (Exception e) {
						}
    				}  
    			}.start();
        		
        	}else if ("0".equals(userInfo.result)){
        		// Result 0 keeps the account and credentials but sets no login state, no
        		// tradePwdType and no stored user info, and starts no heartbeat.
        		DHI_TradeGlobal.trac = userInfo.defaultAccount;
        		DHI_TradeGlobal.tradeLoginId = loginId;
        		DHI_TradeGlobal.tradeLoginPwd = pwd;
        		DHI_TradeGlobal.tradePwd = pwd;
        	}
			
			
		}catch (Exception e) {
			// Exceptions are only printed; the caller gets userInfo in whatever state it had
			// reached.
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * Performs the key-exchange step for a 31301 challenge reply and does nothing for any other
	 * code. The bytes after the two-byte code (arguments 2 and length minus 2) are DES-decrypted
	 * with the fixed DHI_DES.keyBytes; the slice chosen by arguments 32 and 24 of that plaintext
	 * becomes deskey, and the whole plaintext is encrypted again with deskey and sent back under
	 * code 31302.
	 */
	public void sendChangeInfo(byte[] reChallengeInfo) {
		int operator_1 = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
		if (operator_1 == 31301) {
			byte[] privatecontent = DHI_Domain.byteArrayToByte(reChallengeInfo,
					2, reChallengeInfo.length - 2);
			byte[] publiccontent = DHI_DES.decryptMode(DHI_DES.keyBytes,
					privatecontent);
			deskey = DHI_Domain.byteArrayToByte(publiccontent, 32, 24);
			byte[] privatekey2content = DHI_DES.encryptMode(deskey,
					publiccontent);
			// Frame layout: a 4-byte length that counts the whole frame, a 2-byte code, then the
			// payload. For a 48-byte payload the array is 54 bytes, the length field holds 54, the
			// code sits at offsets 4 and 5, and the payload starts at offset 6.
			byte[] bytekeycontent = new byte[privatekey2content.length + 6];
			byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length+6, 4);
			byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
			NumberUtil.arrayCopy(lenData,bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData,bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content,bytekeycontent, 6);

			// The flag is cleared here, but login does not wait for an answer to this frame before
			// sending its login package.
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytekeycontent);
		}
	}

	/**
	 * Waits in one-millisecond sleeps until receiveResponse sets ISRECEIVEDATAOVER or
	 * receiveDataTimeout passes are used up; it returns nothing, so each caller checks the flag
	 * itself afterwards to tell a reply from a timeout. The counter counts passes, not elapsed
	 * time, so the real wait can run past 15000 ms when sleeps overrun. An interrupt ends the wait
	 * early with the flag unchanged, which the caller then reads as a timeout.
	 */
	private void execWaitData(boolean... isNotExit) {
		int time = 0;
		try {
			while (!ISRECEIVEDATAOVER && (receiveDataTimeout > time)) {
				Thread.sleep(1);
				time = time + 1;
			}	
			System.out.println("ISRECEIVEDATAOVER  :"+ISRECEIVEDATAOVER);	
			System.out.println("receiveDataTimeout    :"+receiveDataTimeout);	
				
		} catch (InterruptedException e) {
			Log.e(getClass().getName(), "execute execWaiteData method errorinfo :"
							+ e.getMessage());
		}
	}
	
	/**
	 * Replaced with a new empty map in logout's finally block.
	 */
	private Map<String,Object> userInfoMap = new HashMap<String,Object>();
	/**
	 * 登出
	 */
	public void logout(){
		// Local state is cleared before anything is sent, so even with no live socket the app is
		// marked logged out, a new empty margin-ratio map replaces the one in DHI_TradeGlobal, and
		// the repeated-login mark is dropped.
		GlobalUtil.tradeLoginState = -1;
		DHI_TradeGlobal.flag_trade_logined = false;
		DHI_TradeGlobal.count = 0;
		DHI_TradeGlobal.RatioMap = new HashMap<String, DHI_MarginRatio>();
		isRepeatedLogin = "";
		try {
			// Stops the heartbeat loop; with no connected socket the method returns here, and the
			// finally block still runs.
			isWhile = false;
			if(socket_conn == null || !socket_conn.isConnected())
				return;
			
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();

			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
													// encoding="utf-8" ?>
			serializer.startTag("", "logout");
			// The logout request carries only user_id (trac). This method does not wait: a
			// logout_response, if one comes, is parsed later by receiveResponse into
			// logoutResultMap, and a repeated-login code in it is recorded there.
			serializer.attribute("", "msgnum", "9527");
			
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");
			
			serializer.endTag("", "logout");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			System.out.println(writer.toString());
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
		} catch (Exception e) {
			Log.e(getClass().getName()+"exec Logout error !", ""+e);
		}finally{
			// Runs on every path, including the early return: the user map is replaced and the
			// flag is left false.
			userInfoMap= new HashMap<String, Object>();
			ISRECEIVEDATAOVER = false;
		}
	}
	
	/**
	 * 查询资金信息
	 * @return
	 */
	private Map<Object,Object> fundsInfoResultMap = new HashMap<Object,Object>();
	/**
	 * Requests cash balances. The return value is the fundsInfoResultMap field: after a reply it
	 * is the new map from parseFundsInfo, whose CB list holds one map per currency row; on a
	 * timeout or a repeated login, result and errmsg are written into whatever map the field
	 * already holds, so keys from an earlier reply such as CB can still be there.
	 */
	public Map<Object,Object> getFundsInfo(){
		try {
			// A stored repeated-login code short-circuits the request: nothing is sent, and the
			// code itself comes back as result with its mapped message. Unlike the order methods,
			// this path does not set DHI_TradeGlobal.isReLogin.
			if(isRepeatedLogin.equals(REPEATED_LOGIN_1) || isRepeatedLogin.equals(REPEATED_LOGIN_2) || isRepeatedLogin.equals(REPEATED_LOGIN_3)){
				//单设备多次到登录情况，退出
				fundsInfoResultMap.put("result", isRepeatedLogin);
				fundsInfoResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(isRepeatedLogin));
				return fundsInfoResultMap;
			}
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
													// encoding="utf-8" ?>
			serializer.startTag("", "cash");
			// The request carries user_id as the default account trac and the login password kept
			// in DHI_TradeGlobal.
			serializer.attribute("", "msgnum", "9527");
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			
			serializer.endTag("", "cash");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			// -9 is the timeout result used by every request here that reports one, with its
			// message taken from DHI_ErrorMap.
			if (!ISRECEIVEDATAOVER) { // 超时
				fundsInfoResultMap.put("result", "-9");
				fundsInfoResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg("-9"));
				return fundsInfoResultMap;
        	}
		} catch (Exception e) {
			// Exceptions are only logged; the field map is returned as it stands.
			Log.e(getClass().getName()+" exec getFundsInfo mehtod error ! ", ""+e);
		}
		return fundsInfoResultMap;
	}
	
	/**
	 * 查询持仓信息
	 * @return
	 */
	private Map<Object,Object> tradeStockResultMap = new HashMap<Object,Object>();
	/**
	 * Requests holdings in the same way as getFundsInfo; a reply yields a map whose SR list has
	 * one map per held stock, with stock codes zero-filled by StockCodeUtil.
	 */
	public Map<Object,Object> getStockInfo(){
		try {
			// Same short-circuit as getFundsInfo, also without setting isReLogin.
			if(isRepeatedLogin.equals(REPEATED_LOGIN_1) || isRepeatedLogin.equals(REPEATED_LOGIN_2) || isRepeatedLogin.equals(REPEATED_LOGIN_3)){
				//单设备多次到登录情况，退出
				tradeStockResultMap.put("result", isRepeatedLogin);
				tradeStockResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(isRepeatedLogin));
				return tradeStockResultMap;
			}
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
													// encoding="utf-8" ?>
			serializer.startTag("", "holding_stock");
			serializer.attribute("", "msgnum", "9527");
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			
			serializer.endTag("", "holding_stock");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				tradeStockResultMap.put("result", "-9");
				tradeStockResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg("-9"));
				return tradeStockResultMap;
        	}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec getStockInfo mehtod error ! ", ""+e);
		}
		return tradeStockResultMap;
	}
	
	/**
	 * 查询当前有效订单
	 * @return
	 */
	private Map<Object,Object> todayOrdersResultMap = new HashMap<Object,Object>();
	/**
	 * Requests today's live orders; parseOrderList turns the reply into a TO list. On a repeated
	 * login this method also sets DHI_TradeGlobal.isReLogin, as do the trade, history, place,
	 * modify, cancel and password methods.
	 */
	public Map<Object,Object> getTodayOrderList(){
		try {
			if(isRepeatedLogin.equals(REPEATED_LOGIN_1) || isRepeatedLogin.equals(REPEATED_LOGIN_2) || isRepeatedLogin.equals(REPEATED_LOGIN_3)){
				//单设备多次到登录情况，退出
				todayOrdersResultMap.put("result", isRepeatedLogin);
				todayOrdersResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(isRepeatedLogin));
				DHI_TradeGlobal.isReLogin = true;
				return todayOrdersResultMap;
			}
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
													// encoding="utf-8" ?>
			serializer.startTag("", "today_order");
			serializer.attribute("", "msgnum", "9527");
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			
			serializer.endTag("", "today_order");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				todayOrdersResultMap.put("result", "-9");
				todayOrdersResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg("-9"));
				return todayOrdersResultMap;
        	}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec getOrderList mehtod error ! ", ""+e);
		}
		return todayOrdersResultMap;
	}
	
	/**
	 * 查询当日已成交
	 * @return
	 */
	private Map<Object,Object> todayTradeResultMap = new HashMap<Object,Object>();
	/**
	 * Requests today's fills for the order id sent as order_id; receiveResponse parses
	 * today_trade_response with parseTradeList into a TH list stored in todayTradeResultMap.
	 */
	public Map<Object,Object> getTradeList(String orderId){
		try {
			if(isRepeatedLogin.equals(REPEATED_LOGIN_1) || isRepeatedLogin.equals(REPEATED_LOGIN_2) || isRepeatedLogin.equals(REPEATED_LOGIN_3)){
				//单设备多次到登录情况，退出
				todayTradeResultMap.put("result", isRepeatedLogin);
				todayTradeResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(isRepeatedLogin));
				DHI_TradeGlobal.isReLogin = true;
				return todayTradeResultMap;
			}
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
													// encoding="utf-8" ?>
			serializer.startTag("", "today_trade");
			serializer.attribute("", "msgnum", "9527");
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			
			serializer.startTag("", "order_id");
			serializer.text(orderId);
			serializer.endTag("", "order_id");
			
			serializer.endTag("", "today_trade");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				todayTradeResultMap.put("result", "-9");
				todayTradeResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg("-9"));
				return todayTradeResultMap;
        	}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec getOrderList mehtod error ! ", ""+e);
		}
		return todayTradeResultMap;
	}
	
	
	/**
	 * 查询历史订单列表
	 * @return
	 */
	private Map<Object,Object> historyOrdersResultMap = new HashMap<Object,Object>();
	/**
	 * Requests orders between beginDate and endDate for the given query type;
	 * history_order_response goes through the same parseOrderList as today's orders, so both share
	 * the TO key and row fields.
	 */
	public Map<Object,Object> getHistoryOrderList(String queryType,String beginDate,String endDate,String days){
		try {
			if(isRepeatedLogin.equals(REPEATED_LOGIN_1) || isRepeatedLogin.equals(REPEATED_LOGIN_2) || isRepeatedLogin.equals(REPEATED_LOGIN_3)){
				//单设备多次到登录情况，退出
				historyOrdersResultMap.put("result", isRepeatedLogin);
				historyOrdersResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(isRepeatedLogin));
				DHI_TradeGlobal.isReLogin = true;
				return historyOrdersResultMap;
			}
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
													// encoding="utf-8" ?>
			serializer.startTag("", "history_order");
			serializer.attribute("", "msgnum", "9527");
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			
			serializer.startTag("", "query_type");
			serializer.text(queryType);
			serializer.endTag("", "query_type");
			
			serializer.startTag("", "begin_date");
			serializer.text(beginDate);
			serializer.endTag("", "begin_date");
			
			serializer.startTag("", "end_date");
			serializer.text(endDate);
			serializer.endTag("", "end_date");
			
			serializer.endTag("", "history_order");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				historyOrdersResultMap.put("result", "-9");
				historyOrdersResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg("-9"));
				return historyOrdersResultMap;
        	}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec getHistoryOrderList mehtod error ! ", ""+e);
		}
		return historyOrdersResultMap;
	}
	
	/**
	 * 下单
	 */
	private Map<Object,Object> orderResultMap = new HashMap<Object,Object>();
	/**
	 * Sends a new order with market, stock, price, quantity, side, trade type and station_id, all
	 * as strings exactly as given; parseOrderResult turns place_order_response into a map with
	 * result and either ORDERID or errmsg. placeOrder, modifyOrder and cancelOrder share
	 * orderResultMap, so the map returned is whichever order reply was stored last.
	 */
	public Map<Object,Object> placeOrder(String marketCode,String stockCode,String price,String quantity,String orderSide,String tradeType){
		try {
			if(isRepeatedLogin.equals(REPEATED_LOGIN_1) || isRepeatedLogin.equals(REPEATED_LOGIN_2) || isRepeatedLogin.equals(REPEATED_LOGIN_3)){
				//单设备多次到登录情况，退出
				orderResultMap.put("result", isRepeatedLogin);
				orderResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(isRepeatedLogin));
				DHI_TradeGlobal.isReLogin = true;
				return orderResultMap;
			}
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "place_order");
			serializer.attribute("", "msgnum", "9527");
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");

			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
		
			serializer.startTag("", "market_code");
			serializer.text(marketCode);
			serializer.endTag("", "market_code");
			
			serializer.startTag("", "stock_code");
			serializer.text(stockCode);
			serializer.endTag("", "stock_code");
			
			serializer.startTag("", "order_price");
			serializer.text(price);
			serializer.endTag("", "order_price");
			
			serializer.startTag("", "order_qty");
			serializer.text(quantity);
			serializer.endTag("", "order_qty");
			
			serializer.startTag("", "order_side");
			serializer.text(orderSide);
			serializer.endTag("", "order_side");
			
			serializer.startTag("", "trade_type");
			serializer.text(tradeType);
			serializer.endTag("", "trade_type");
			
			serializer.startTag("", "station_id");
			serializer.text(BaseActivity.getMacAddress());
			serializer.endTag("", "station_id");
			
			serializer.endTag("", "place_order");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				orderResultMap.put("result", "-9");
				orderResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg("-9"));
				return orderResultMap;
        	}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec placeOrder mehtod error ! ", ""+e);
		}
		return orderResultMap;
	}
	
	/**
	 * 查改单
	 */
	public Map<Object,Object> modifyOrder(String orderId,String newPrice,String newQuantity){
		// Unlike placeOrder, the repeated-login and timeout paths here build a new orderResultMap,
		// so those returns hold only result and errmsg and never an ORDERID left from an earlier
		// reply.
		try {
			if(isRepeatedLogin.equals(REPEATED_LOGIN_1) || isRepeatedLogin.equals(REPEATED_LOGIN_2) || isRepeatedLogin.equals(REPEATED_LOGIN_3)){
				//单设备多次到登录情况，退出
				orderResultMap = new HashMap<Object,Object>();
				orderResultMap.put("result", isRepeatedLogin);
				orderResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(isRepeatedLogin));
				DHI_TradeGlobal.isReLogin = true;
				return orderResultMap;
			}
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			// The modify request names the order by order_id and sends the new price and quantity
			// with station_id; market and stock are not sent again.
			serializer.startTag("", "modify_order");
			serializer.attribute("", "msgnum", "9527");
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			
			serializer.startTag("", "order_id");
			serializer.text(orderId);
			serializer.endTag("", "order_id");
			
			serializer.startTag("", "order_price");
			serializer.text(newPrice);
			serializer.endTag("", "order_price");
			
			serializer.startTag("", "order_qty");
			serializer.text(newQuantity);
			serializer.endTag("", "order_qty");
			
			serializer.startTag("", "station_id");
			serializer.text(BaseActivity.getMacAddress());
			serializer.endTag("", "station_id");
			
			
			serializer.endTag("", "modify_order");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				orderResultMap = new HashMap<Object,Object>();
				orderResultMap.put("result", "-9");
				orderResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg("-9"));
	        	return orderResultMap;
	    	}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec placeOrder mehtod error ! ", ""+e);
		}
		return orderResultMap;
	}
	/**
	 * 撤单
	 */
	public Map<Object,Object> cancelOrder(String orderId){
		// Cancels by order id alone plus station_id; reply handling matches modifyOrder, including
		// the new maps on the early-return paths.
		try {
			if(isRepeatedLogin.equals(REPEATED_LOGIN_1) || isRepeatedLogin.equals(REPEATED_LOGIN_2) || isRepeatedLogin.equals(REPEATED_LOGIN_3)){
				//单设备多次到登录情况，退出
				orderResultMap = new HashMap<Object,Object>();
				orderResultMap.put("result", isRepeatedLogin);
				orderResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(isRepeatedLogin));
				DHI_TradeGlobal.isReLogin = true;
				return orderResultMap;
			}
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "cancel_order");
			serializer.attribute("", "msgnum", "9527");
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");

			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			
			serializer.startTag("", "order_id");
			serializer.text(orderId);
			serializer.endTag("", "order_id");
			
			serializer.startTag("", "station_id");
			serializer.text(BaseActivity.getMacAddress());
			serializer.endTag("", "station_id");
			
			
			serializer.endTag("", "cancel_order");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				
				orderResultMap = new HashMap<Object,Object>();
				orderResultMap.put("result", "-9");
				orderResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg("-9"));
	        	return orderResultMap;
	    	}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec cancelOrder mehtod error ! ", ""+e);
		}
		return orderResultMap;
	}
	
	/**
	 * 查询保证金率
	 * @param stockCode
	 * @param accountType
	 */
	private Map<Object,Object> marginRatioMap = new HashMap<Object,Object>();
	/**
	 * Asks for the margin ratio of one stock and account type. It makes no repeated-login check
	 * and on timeout returns marginRatioMap without adding a -9 result. user_id here is
	 * tradeLoginId, not the default account trac. parseMarginRatioResult writes into this same
	 * field map, so values from earlier queries stay until overwritten.
	 */
	public Map<Object,Object> queryMarginRatio(String stockCode,String accountType){
		try {
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "query_margin_ratio");
			serializer.attribute("", "msgnum", "9527");
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.tradeLoginId);
			serializer.endTag("", "user_id");

			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			
			serializer.startTag("", "stock_code");
			serializer.text(stockCode);
			serializer.endTag("", "stock_code");
			
			serializer.startTag("", "account_type");
			serializer.text(accountType);
			serializer.endTag("", "account_type");
			
			serializer.endTag("", "query_margin_ratio");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				
	        	return marginRatioMap;
	    	}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec queryMarginRatio mehtod error ! ", ""+e);
		}
		return marginRatioMap;
	}
	
	/**
	 * 传入旧密码和新密码修改密码
	 * @param oldPass
	 * @param newPass
	 * @return
	 */
	private Map<Object,Object> modPwdResultMap = new HashMap<Object,Object>();
	/**
	 * Changes the password by sending tradeLoginId with oldPass and newPass. Both the
	 * repeated-login path and a timeout return modPwdResultMap untouched, which is the initial
	 * empty map or the last reply's map; neither adds a result key. The new password is not
	 * written into DHI_TradeGlobal here.
	 */
	public Map<Object,Object> modPass(String oldPass,String newPass){
		try {
			if(isRepeatedLogin.equals(REPEATED_LOGIN_1) || isRepeatedLogin.equals(REPEATED_LOGIN_2) || isRepeatedLogin.equals(REPEATED_LOGIN_3)){
				//单设备多次到登录情况，退出
				DHI_TradeGlobal.isReLogin = true;
				return modPwdResultMap;
			}
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
			// encoding="utf-8" ?>
			serializer.startTag("", "change_password");
			serializer.attribute("", "msgnum", "9527");
			
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.tradeLoginId);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "password");
			serializer.text(oldPass);
			serializer.endTag("", "password");
			
			serializer.startTag("", "new_password");
			serializer.text(newPass);
			serializer.endTag("", "new_password");
			
			serializer.endTag("", "change_password");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				
	        	return modPwdResultMap;
	    	}
			
			
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec modPass mehtod error ! ", ""+e);
		}
		return modPwdResultMap;
	}
	
	/**
	 * 获取当日出入金记录
	 * @return
	 */
	private Map<String,Object> todayCashMainMap = new HashMap<String,Object>();
	/**
	 * Requests today's deposits and withdrawals, sending the int from switchMarketLangToCustom as
	 * language and a counter-based msgnum. There is no repeated-login check; on timeout or error
	 * the todayCashMainMap field is returned unchanged.
	 */
	public Map<String,Object> getTodayCashMovement(){
		try {
			
			int customLangID = DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
			// encoding="utf-8" ?>
			serializer.startTag("", "today_cash_movement");
			// msgnum++ sends the current value and then increments it, so two calls in a row send
			// Android_n and then Android_n+1.
			serializer.attribute("", "msgnum", systemType+"_"+(msgnum++));
			
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			
			serializer.startTag("", "language");
			serializer.text(customLangID+"");
			serializer.endTag("", "language");
			
			serializer.endTag("", "today_cash_movement");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				
	        	return todayCashMainMap;
	    	}
			
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec getTodayCashMovement mehtod error ! ", ""+e);
		}
		return todayCashMainMap;
	}
	
	/**
	 * 获取历史出入金记录
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	private Map<String,Object> historyCashMainMap = new HashMap<String,Object>();
	/**
	 * Same request as getTodayCashMovement with begin_date and end_date added, returning
	 * historyCashMainMap on every path.
	 */
	public Map<String,Object> getHistoryCashMovement(String beginDate,String endDate){
		try {
			
			int customLangID = DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
			// encoding="utf-8" ?>
			serializer.startTag("", "history_cash_movement");
			serializer.attribute("", "msgnum", systemType+"_"+(msgnum++));
			
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			
			serializer.startTag("", "begin_date");
			serializer.text(beginDate);
			serializer.endTag("", "begin_date");
			
			serializer.startTag("", "end_date");
			serializer.text(endDate);
			serializer.endTag("", "end_date");
			
			serializer.startTag("", "language");
			serializer.text(customLangID+"");
			serializer.endTag("", "language");
			
			serializer.endTag("", "history_cash_movement");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				
	        	return historyCashMainMap;
	    	}
			
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec getHistoryCashMovement mehtod error ! ", ""+e);
		}
		return historyCashMainMap;
	}
	
	/**
	 * 查询所属账户列表
	 * @return
	 */
	private Map<Object,Object> accountInfoResultMap = new HashMap<Object,Object>();
	/**
	 * Lists the accounts under tradeLoginId; parseAccountList yields an ACCOUNT_DATA list with one
	 * map per row. There is no repeated-login check here.
	 */
	public Map<Object,Object> getAccountList(){
		try {
			int customLangID = DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
			// encoding="utf-8" ?>
			serializer.startTag("", "account_list");
			serializer.attribute("", "msgnum", systemType+"_"+(msgnum++));
			
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.tradeLoginId);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "password");
			serializer.text(DHI_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			
			serializer.startTag("", "language");
			serializer.text(customLangID+"");
			serializer.endTag("", "language");
			
			serializer.endTag("", "account_list");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
				// Here a timeout is recorded as -9 in the field map, unlike queryMarginRatio,
				// modPass and the cash-movement requests.
				accountInfoResultMap.put("result", "-9");
				accountInfoResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg("-9"));
	        	return accountInfoResultMap;
	    	}
			
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec getAccountList mehtod error ! ", ""+e);
		}
		return accountInfoResultMap;
	}
	
	/**
	 * 下单前取得佣金资料
	 * @return
	 */
	private Map<Object,Object> commistionResultMap = new HashMap<Object,Object>();
	/**
	 * Asks for the fees of a prospective order. account_id is sent as an empty element.
	 * parseCommissionResult writes CS, CM, SD, LV, TF and TV into commistionResultMap itself, so
	 * fields from an earlier quote remain when a later reply omits them. On timeout the map comes
	 * back without a -9 result.
	 */
	public Map<Object,Object> getCommission(String marketCode,String stockCode,String ccyCode,String orderPrice,String orderQty,String orderSide){
		try {
			// The repeated-login path here does not set isReLogin.
			if(isRepeatedLogin.equals(REPEATED_LOGIN_1) || isRepeatedLogin.equals(REPEATED_LOGIN_2) || isRepeatedLogin.equals(REPEATED_LOGIN_3)){
				//单设备多次到登录情况，退出
				commistionResultMap.put("result", isRepeatedLogin);
				commistionResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(isRepeatedLogin));
				return commistionResultMap;
			}
			DHI_TradeGlobal.switchMarketLangToCustom(GlobalUtil.language);
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);// <?xml version="1.0"
			// encoding="utf-8" ?>
			serializer.startTag("", "order_reference");
			serializer.attribute("", "msgnum", "9527");
			
			serializer.startTag("", "user_id");
			serializer.text(DHI_TradeGlobal.trac);
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "account_id");
			serializer.text("");
			serializer.endTag("", "account_id");
			serializer.startTag("", "market_code");
			serializer.text(marketCode);
			serializer.endTag("", "market_code");
			
			serializer.startTag("", "stock_code");
			serializer.text(stockCode);
			serializer.endTag("", "stock_code");
			
			serializer.startTag("", "ccy_code");
			serializer.text(ccyCode);
			serializer.endTag("", "ccy_code");
			
			serializer.startTag("", "order_price");
			serializer.text(orderPrice);
			serializer.endTag("", "order_price");
			
			serializer.startTag("", "order_qty");
			serializer.text(orderQty);
			serializer.endTag("", "order_qty");
			
			serializer.startTag("", "order_side");
			serializer.text(orderSide);
			serializer.endTag("", "order_side");
			
			serializer.endTag("", "order_reference");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			System.out.println(writer.toString());
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) { // 超时
	        	return commistionResultMap;
	    	}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec cancelOrder mehtod error ! ", ""+e);
		}
		return commistionResultMap;
	}
	
	/**
	 * Replaced with parseOrderDetail's map whenever an order_detail_response arrives.
	 */
	private Map<Object,Object> orderDetailMainReusltMap = new HashMap<Object,Object>();
		
	/****************************数据解析拆包部分********************************************/
	public synchronized void receiveResponse(byte[] data) {
		// Decodes one incoming frame and routes it; being synchronized, it handles frames one at a
		// time. The first two bytes of each frame are its code.
		currentResponseActionTime = System.currentTimeMillis();
		try {
			// Frames shorter than two bytes are ignored, leaving any waiting request to time out.
			if (data != null && data.length >= 2) {
				int operator = NumberUtil.byteArrayToInt(data, 0, 2);
				// Codes 10012 and 10013 are dropped before any decoding; checkSocket sends its
				// heartbeat under 10012.
				if(operator == 10012 || operator == 10013) return;
				// buf is the frame without its two-byte code, so a 100-byte frame gives a 98-byte
				// buf.
				byte[] buf = new byte[data.length - 2];
				System.arraycopy(data, 2, buf, 0, data.length - 2);

				byte[] publiclogincontent = null;
				// A 31301 frame is the answer to login's challenge: the whole frame, code
				// included, is kept for sendChangeInfo and the flag is raised with no XML parsing.
				if (operator == 31301) {
					reChallengeInfo = data;
					ISRECEIVEDATAOVER = true;
					return;
				} else if (operator == 31303) {
					// Only 31303 frames are DES-decrypted with the session key; every other code
					// is read as plain bytes.
					publiclogincontent = DHI_DES.decryptMode(deskey, buf);
				}
				// Plain frames skip four more leading bytes of buf, so in the 100-byte example the
				// XML is the 94 bytes starting at offset 6 of the frame.
				if (publiclogincontent == null) {
					byte[] bufBuffer = new byte[buf.length - 4];
					System.arraycopy(buf, 4, bufBuffer, 0, buf.length - 4);
					publiclogincontent=bufBuffer;
				} else {
					// Decrypted frames drop ten leading and two trailing bytes of the plaintext; a
					// 64-byte plaintext leaves the 52 bytes at offsets 10 to 61. A plaintext
					// shorter than 12 bytes gives a negative array size, and the exception ends in
					// the catch below.
					byte[] bufBuffer  = new byte[publiclogincontent.length - 10 - 2];
					System.arraycopy(publiclogincontent, 10, bufBuffer, 0,
							publiclogincontent.length - 10 - 2);
					publiclogincontent=bufBuffer;
				}
				// The UTF-8 string serves only the log line; the parser reads the raw bytes and
				// takes their encoding from the XML itself.
				String testcontent = new String(publiclogincontent,"utf-8");
				Log.e("receiveResponse  ##########   ",""+testcontent);
				DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory
						.newInstance();
				// 禁止 DOCTYPE，防止外部实体注入
				try {
					// If the parser does not support this feature, setFeature throws
					// ParserConfigurationException and the fallback only turns off expansion of
					// entity references.
					mDocumentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException pce) {
					mDocumentBuilderFactory.setExpandEntityReferences(false);
				}
				DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory
						.newDocumentBuilder();
				Document mDocument = mDocumentBuilder
						.parse(new ByteArrayInputStream(publiclogincontent));
				Element element = mDocument.getDocumentElement();
				String tagName = element.getTagName();
				// The root tag, matched ignoring case, picks the parser and the field that gets
				// its map. Each handled tag raises the flag only after the field is replaced, so a
				// waiting request reads the new map; a root tag not listed here leaves the flag
				// down and the request times out.
				if ("login_response".equalsIgnoreCase(tagName)) {
					userInfo = parseLogin(element);
					ISRECEIVEDATAOVER = true;
				} else if ("logout_response".equalsIgnoreCase(tagName)) {
					// logout_response goes through parseResult, which is also where a
					// repeated-login code gets recorded.
					logoutResultMap = parseResult(element);
					ISRECEIVEDATAOVER = true;
				} else if ("cash_response".equalsIgnoreCase(tagName)) {
					fundsInfoResultMap = parseFundsInfo(element);
					ISRECEIVEDATAOVER = true;
				} else if ("holding_stock_response".equalsIgnoreCase(tagName)) {
					tradeStockResultMap = parseTradeStock(element);
					ISRECEIVEDATAOVER = true;
				} else if ("today_order_response".equalsIgnoreCase(tagName)) {
					todayOrdersResultMap = parseOrderList(element);
					ISRECEIVEDATAOVER = true;
				} else if ("today_trade_response".equalsIgnoreCase(tagName)) {
					todayTradeResultMap = parseTradeList(element);
					ISRECEIVEDATAOVER = true;
				} else if ("order_detail_response".equalsIgnoreCase(tagName)) {
					orderDetailMainReusltMap = parseOrderDetail(element);
					ISRECEIVEDATAOVER = true;
				}else if ("history_order_response".equalsIgnoreCase(tagName)) {
					// History orders reuse parseOrderList, and history trades below reuse
					// parseTradeList.
					historyOrdersResultMap = parseOrderList(element);
					ISRECEIVEDATAOVER = true;
				} else if ("history_trade_response".equalsIgnoreCase(tagName)) {
					historyTradeResultMap = parseTradeList(element);
					ISRECEIVEDATAOVER = true;
				} else if ("place_order_response".equalsIgnoreCase(tagName)) {
					// Place, modify and cancel replies all land in the shared orderResultMap.
					orderResultMap = parseOrderResult(element);
					ISRECEIVEDATAOVER = true;
				}else if ("modify_order_response".equalsIgnoreCase(tagName)) {
					orderResultMap = parseOrderResult(element);
					ISRECEIVEDATAOVER = true;
				}else if ("cancel_order_response".equalsIgnoreCase(tagName)) {
					orderResultMap = parseOrderResult(element);
					ISRECEIVEDATAOVER = true;
				}else if ("change_password_response".equalsIgnoreCase(tagName)) {
					modPwdResultMap = parseModPwdResult(element);
					ISRECEIVEDATAOVER = true;
				}else if ("query_margin_ratio_response".equalsIgnoreCase(tagName)) {
					marginRatioMap = parseMarginRatioResult(element);
					ISRECEIVEDATAOVER = true;
				}else if ("order_reference_response".equalsIgnoreCase(tagName)) {
					commistionResultMap = parseCommissionResult(element);
					ISRECEIVEDATAOVER = true;
				}else if ("account_list_response".equalsIgnoreCase(tagName)) {
					accountInfoResultMap = parseAccountList(element);
					ISRECEIVEDATAOVER = true;
				}


			}
		} catch (Exception e) {
			// Parse failures, including malformed XML and the negative array size above, are
			// logged and swallowed; the flag stays down, so the caller sees a timeout.
			System.out.println("exec receiveResponse error ! ");
			Log.e(getClass().getName()+"exec receiveResponse error ! ", e+" @@@@@@@@@");
			e.printStackTrace();
		}
	}
	
	/**
	 * Login Interface.解析返回包头和包体
	 * @param element
	 * @return
	 */
	private DHI_UserInfo parseLogin(Element element)  {
		// Builds a new DHI_UserInfo from login_response. On result 1 it copies the text of the
		// first lastlogin_time, default_account, Market_Account, account_type and user_name
		// elements when present and clears errMsg. Otherwise errMsg comes from DHI_ErrorMap for
		// the code, or failing that from the first errMsg, err_Msg or err_msg element. result is
		// set last on every path and stays null when the result element has no text child.
		DHI_UserInfo userInfo = new DHI_UserInfo();
		String result = null;
		// getElementsByTagName searches every descendant, so a result element at any depth counts
		// and the first one in document order wins.
		Node resultTextNode = element.getElementsByTagName("result").item(0).getFirstChild();
		if (resultTextNode != null && resultTextNode.getNodeType() == Node.TEXT_NODE) {
			result = resultTextNode.getNodeValue();
		}
		if("1".equals(result)){
			//最后登录时间
			NodeList nodeList = element.getElementsByTagName("lastlogin_time");
			Node node;
			if(nodeList != null && nodeList.getLength() > 0){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					userInfo.lastLogin = node.getNodeValue();
				}
			}
			nodeList = element.getElementsByTagName("default_account");
			if(nodeList != null && nodeList.getLength() > 0){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					userInfo.defaultAccount = node.getNodeValue();
				}
			}
			
			nodeList = element.getElementsByTagName("Market_Account");
			if(nodeList != null && nodeList.getLength() > 0){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					userInfo.marketAccount = node.getNodeValue();
				}
			}
			
			nodeList = element.getElementsByTagName("account_type");
			if(nodeList != null && nodeList.getLength() > 0){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					userInfo.accountType = node.getNodeValue();
				}
			}
			
			nodeList = element.getElementsByTagName("user_name");
			if(nodeList != null && nodeList.getLength() > 0){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					userInfo.clientName = node.getNodeValue();
				}
			}
			
			userInfo.errMsg=null;
		}else if(DHI_ErrorMap.getInstance().getErrorMsg(result)!=null){
			userInfo.errMsg = DHI_ErrorMap.getInstance().getErrorMsg(result);
		}else{
			NodeList nodeList = null;
			// The three spellings are tried in order and only the first present one is read; its
			// first child must be a text node, so an empty element leaves errMsg null.
			if(element.getElementsByTagName("errMsg")!=null&& element.getElementsByTagName("errMsg").getLength()>0){
				nodeList = element.getElementsByTagName("errMsg");				
			}else if(element.getElementsByTagName("err_Msg")!=null&& element.getElementsByTagName("err_Msg").getLength()>0){
				nodeList = element.getElementsByTagName("err_Msg");
			}else if(element.getElementsByTagName("err_msg")!=null&& element.getElementsByTagName("err_msg").getLength()>0){
				nodeList = element.getElementsByTagName("err_msg");
			}
			if(nodeList != null){
				Node node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					userInfo.errMsg= node.getNodeValue();
				}
			}
		}
		userInfo.result=result;
		return userInfo;
	}
	
	/**
	 * 资金信息查询
	 * @param element
	 * @return
	 */
	private Map<Object, Object> parseFundsInfo(Element element) {
		// Turns cash_response into a new map. On result 1, CB holds one map per row element with
		// the row's attributes renamed to short keys, and errmsg is null; a missing attribute
		// reads as the empty string, as DOM getAttribute returns for absent attributes. Other
		// results get errmsg the same way as parseLogin. result is put last on every path.
		Map<Object, Object> fundsInfoMap_temp = new HashMap<Object, Object>();
		
		List<Map<String, String>> fundsList = new ArrayList<Map<String, String>>();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				// Every element named row below the root is taken, whatever its depth;
				// getElementsByTagName returns only elements, so the cast holds.
				Element elementitem = (Element)nodeList.item(i); 
				Map<String, String> fundsInfoMap = new HashMap<String, String>();
				fundsInfoMap.put("CR", elementitem.getAttribute("ccy_code")); 			//币种
				fundsInfoMap.put("RATE", elementitem.getAttribute("rate"));				//汇率
				fundsInfoMap.put("AB", elementitem.getAttribute("avail_bal")); 			//可提现金额
				fundsInfoMap.put("BALANCE", elementitem.getAttribute("balance")); 		//资产金额
				fundsInfoMap.put("BOD_TRADE_LIMIT", elementitem.getAttribute("bod_trade_limit")); 		//BOD现金限制
				fundsInfoMap.put("BOD_CASH_BALANCE", elementitem.getAttribute("bod_cash_balance")); 		//BOD现金金额
				fundsInfoMap.put("CV", elementitem.getAttribute("credit_value"));
				fundsInfoMap.put("MV", elementitem.getAttribute("margin_value"));
				fundsList.add(fundsInfoMap);
			}
			fundsInfoMap_temp.put("CB", fundsList);
			fundsInfoMap_temp.put("errmsg", null);
		}else if(DHI_ErrorMap.getInstance().getErrorMsg(result)!=null){
			fundsInfoMap_temp.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(result));
		}else{
			nodeList=null;
			if(element.getElementsByTagName("errMsg")!=null&& element.getElementsByTagName("errMsg").getLength()>0){
				nodeList=element.getElementsByTagName("errMsg");				
			}else if(element.getElementsByTagName("err_Msg")!=null&& element.getElementsByTagName("err_Msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_Msg");
			} else if(element.getElementsByTagName("err_msg")!=null&& element.getElementsByTagName("err_msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_msg");
			}
			if(nodeList!=null){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					fundsInfoMap_temp.put("errmsg", node.getNodeValue());
				}
			}
		}
		fundsInfoMap_temp.put("result", result);
		return fundsInfoMap_temp;
	}
	
	/**
	 * 佣金查询返回
	 * @param element
	 * @return
	 */
	private Map<Object,Object> parseCommissionResult(Element element){
		// Unlike most parsers, this one writes into the commistionResultMap field rather than a
		// new map and returns that same object, so receiveResponse assigns the field to itself.
		// Keys from earlier quotes stay until a new reply supplies them.
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("ccass");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					commistionResultMap.put("CS", node.getNodeValue());//CCASS
				}
			}
			
			nodeList = element.getElementsByTagName("commission");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					commistionResultMap.put("CM", node.getNodeValue());//Commission
				}
			}
			
			nodeList = element.getElementsByTagName("stamp_duty");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					commistionResultMap.put("SD", node.getNodeValue()); //StampDuty
				}
			}
			
			nodeList = element.getElementsByTagName("levy");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					commistionResultMap.put("LV", node.getNodeValue());//Levy
				}
			}
			
			nodeList = element.getElementsByTagName("total_fee");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					commistionResultMap.put("TF", node.getNodeValue());//TotalFee
				}
			}
			
			nodeList = element.getElementsByTagName("trade_value");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					commistionResultMap.put("TV", node.getNodeValue());//TradeValue
				}
			}
			
			
					
		}else if(DHI_ErrorMap.getInstance().getErrorMsg(result)!=null){
			commistionResultMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(result));
			
		}else{
			if(element.getElementsByTagName("errMsg")!=null&& element.getElementsByTagName("errMsg").getLength()>0){
				nodeList=element.getElementsByTagName("errMsg");				
			}else if(element.getElementsByTagName("err_Msg")!=null&& element.getElementsByTagName("err_Msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_Msg");
			}else if(element.getElementsByTagName("err_msg")!=null&& element.getElementsByTagName("err_msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_msg");
			}
			if(nodeList!=null){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					commistionResultMap.put("errmsg", node.getNodeValue());
				}
			}
		}
		commistionResultMap.put("result", result);
		return commistionResultMap;
		
	}
	
	/**
	 * 保证金率查询返回
	 * @param element
	 * @return
	 */
	private Map<Object,Object> parseMarginRatioResult(Element element){
		// Like parseCommissionResult, it updates the marginRatioMap field in place: SC and MA come
		// from the first stock_code and margin_ratio elements on result 1, and errmsg is set
		// otherwise.
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("stock_code");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					marginRatioMap.put("SC", node.getNodeValue());//Stock Code
				}
			}
			
			nodeList = element.getElementsByTagName("margin_ratio");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					marginRatioMap.put("MA", node.getNodeValue());//Margin Ratio
				}
			}
		}else if(DHI_ErrorMap.getInstance().getErrorMsg(result)!=null){
			marginRatioMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(result));
			
		}else{
			if(element.getElementsByTagName("errMsg")!=null&& element.getElementsByTagName("errMsg").getLength()>0){
				nodeList=element.getElementsByTagName("errMsg");				
			}else if(element.getElementsByTagName("err_Msg")!=null&& element.getElementsByTagName("err_Msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_Msg");
			}else if(element.getElementsByTagName("err_msg")!=null&& element.getElementsByTagName("err_msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_msg");
			}
			if(nodeList!=null){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					marginRatioMap.put("errmsg", node.getNodeValue());
				}
			}
		}
		marginRatioMap.put("result", result);
		return marginRatioMap;
		
	}
	
	/**
	 * 持仓信息解析
	 * @param element
	 * @return
	 */
	private Map<Object,Object> parseTradeStock(Element element){
		// Turns holding_stock_response into a new map whose SR list holds one map per row, each
		// stock code left-padded with zeros by StockCodeUtil.fillStockCodeByZero; error handling
		// follows parseFundsInfo.
		Map<Object, Object> tradeStockMap_temp = new HashMap<Object, Object>();
		List<Object> tradeStockList = new ArrayList<Object>();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element)nodeList.item(i); 
				Map<String, String> tradeStockMap = new HashMap<String, String>();
				tradeStockMap.put("EC", elementitem.getAttribute("market_code"));
				tradeStockMap.put("SC", StockCodeUtil.fillStockCodeByZero(elementitem.getAttribute("stock_code")));
				tradeStockMap.put("QTY", elementitem.getAttribute("qty"));
				tradeStockMap.put("COST_PRICE", elementitem.getAttribute("cost_price"));
				tradeStockMap.put("AVAILABLEQTY", elementitem.getAttribute("qty_sellable"));
				tradeStockMap.put("QOH", elementitem.getAttribute("qty_sell_pending"));
				tradeStockMap.put("QTYTODAYBUY", elementitem.getAttribute("qty_today_buy"));
				tradeStockMap.put("QTYTODAYSELL", elementitem.getAttribute("qty_today_sell"));
				tradeStockMap.put("AMOUNTTODAYBUY", elementitem.getAttribute("amount_today_buy"));
				tradeStockMap.put("AMOUNTTODAYSELL", elementitem.getAttribute("amount_today_sell"));
				tradeStockMap.put("QTYBOD", elementitem.getAttribute("qty_bod"));
				tradeStockMap.put("COSTPRICEBOD", elementitem.getAttribute("cost_price_bod"));
				tradeStockMap.put("QTYTOTALSELL", elementitem.getAttribute("qty_total_sell"));
				tradeStockMap.put("SELLFILLEDPRICE", elementitem.getAttribute("sell_filled_price"));
				tradeStockList.add(tradeStockMap);
			}
			tradeStockMap_temp.put("SR", tradeStockList);
			tradeStockMap_temp.put("errmsg", null);
		}else if(DHI_ErrorMap.getInstance().getErrorMsg(result)!=null){
			tradeStockMap_temp.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(result));
			
		}else{
			nodeList = null;
			if(element.getElementsByTagName("errMsg")!=null&& element.getElementsByTagName("errMsg").getLength()>0){
				nodeList = element.getElementsByTagName("errMsg");				
			}else if(element.getElementsByTagName("err_Msg")!=null&& element.getElementsByTagName("err_Msg").getLength()>0){
				nodeList = element.getElementsByTagName("err_Msg");
			}else if(element.getElementsByTagName("err_msg")!=null&& element.getElementsByTagName("err_msg").getLength()>0){
				nodeList = element.getElementsByTagName("err_msg");
			}
			if(nodeList != null){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					tradeStockMap_temp.put("errmsg", node.getNodeValue());
				}
			}
		}
		tradeStockMap_temp.put("result", result);
		return tradeStockMap_temp;
	}
	
	/**
	 * 所有订单解析方法
	 * @param element
	 * @return
	 */
	private Map<Object,Object> parseOrderList(Element element){
		// Serves both today's and history order replies: each row becomes a map under TO keyed by
		// short codes such as OID, EXC and SC, with stock codes zero-filled and absent attributes
		// read as empty strings.
		Map<Object, Object> orderListMap = new HashMap<Object, Object>();
		List<Map<String, String>> todayOrdersList = new ArrayList<Map<String, String>>();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element)nodeList.item(i); 
				Map<String, String> todayOrdersMap = new HashMap<String, String>();
				todayOrdersMap.put("OID", elementitem.getAttribute("order_id"));
				todayOrdersMap.put("EXC", elementitem.getAttribute("market_code"));
				todayOrdersMap.put("SC", StockCodeUtil.fillStockCodeByZero(elementitem.getAttribute("stock_code")));
				todayOrdersMap.put("OS", elementitem.getAttribute("order_side"));
				todayOrdersMap.put("OP", elementitem.getAttribute("order_price"));
				todayOrdersMap.put("OQ", elementitem.getAttribute("order_qty"));
				todayOrdersMap.put("TM", elementitem.getAttribute("order_time"));
				todayOrdersMap.put("DT", elementitem.getAttribute("order_date"));
				todayOrdersMap.put("OSS", elementitem.getAttribute("order_status"));
				todayOrdersMap.put("FQ", elementitem.getAttribute("filled_qty"));
				todayOrdersMap.put("FP", elementitem.getAttribute("filled_price"));
				todayOrdersMap.put("QUEUEQTY", elementitem.getAttribute("queue_qty"));
				todayOrdersMap.put("HKE", elementitem.getAttribute("trade_type"));
				todayOrdersMap.put("CREATSTIME", elementitem.getAttribute("create_time"));
				todayOrdersMap.put("HT", elementitem.getAttribute("remark"));
				todayOrdersMap.put("ERRCODE", elementitem.getAttribute("err_code"));
				todayOrdersMap.put("FILLORKILL", elementitem.getAttribute("fillOrKill"));
				todayOrdersList.add(todayOrdersMap);
			}
			orderListMap.put("TO", todayOrdersList);
			orderListMap.put("errmsg", null);
		}else if(DHI_ErrorMap.getInstance().getErrorMsg(result)!=null){
			orderListMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(result));
			
		}else{
			nodeList=null;
			if(element.getElementsByTagName("errMsg")!=null&& element.getElementsByTagName("errMsg").getLength()>0){
				nodeList=element.getElementsByTagName("errMsg");				
			}else if(element.getElementsByTagName("err_Msg")!=null&& element.getElementsByTagName("err_Msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_Msg");
			}else if(element.getElementsByTagName("err_msg")!=null&& element.getElementsByTagName("err_msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_msg");
			}
			if(nodeList != null){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					orderListMap.put("errmsg", node.getNodeValue());
				}
			}
		}
		orderListMap.put("result", result);
		return orderListMap;
	}
	
	/**
	 * 单个订单详细返回解析
	 * @param element
	 * @return
	 */
	private Map<Object, Object> parseOrderDetail(Element element) {
		// Parses order_detail_response rows into a TO list; unlike parseOrderList, OSS comes from
		// log_status and TM from curr_time, and SEAT_NO is added.
		Map<Object, Object> orderDetailMap = new HashMap<Object, Object>();
		List<Map<String, String>> orderDetailMainList = new ArrayList<Map<String, String>>();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element) nodeList.item(i);
				Map<String, String> orderDetailMainMap = new HashMap<String, String>();
				orderDetailMainMap.put("OID", elementitem.getAttribute("order_id"));
				orderDetailMainMap.put("TM", elementitem.getAttribute("curr_time"));
				orderDetailMainMap.put("SC", StockCodeUtil.fillStockCodeByZero(elementitem.getAttribute("stock_code")));
				orderDetailMainMap.put("OS", elementitem.getAttribute("order_side"));
				orderDetailMainMap.put("OP", elementitem.getAttribute("order_price"));
				orderDetailMainMap.put("OQ", elementitem.getAttribute("order_qty"));
				orderDetailMainMap.put("OSS", elementitem.getAttribute("log_status"));
				orderDetailMainMap.put("FQ", elementitem.getAttribute("filled_qty"));
				orderDetailMainMap.put("FP", elementitem.getAttribute("filled_price"));
				orderDetailMainMap.put("HKE", elementitem.getAttribute("trade_type"));
				orderDetailMainMap.put("SEAT_NO", elementitem.getAttribute("seat_no"));
				orderDetailMainList.add(orderDetailMainMap);
			}
			orderDetailMap.put("TO", orderDetailMainList);
			orderDetailMap.put("errmsg", null);
		}else if(DHI_ErrorMap.getInstance().getErrorMsg(result)!=null){
			orderDetailMap.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(result));
			
		}else{
			nodeList=null;
			if(element.getElementsByTagName("errMsg")!=null&& element.getElementsByTagName("errMsg").getLength()>0){
				nodeList=element.getElementsByTagName("errMsg");				
			}else if(element.getElementsByTagName("err_Msg")!=null&& element.getElementsByTagName("err_Msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_Msg");
			}else if(element.getElementsByTagName("err_msg")!=null&& element.getElementsByTagName("err_msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_msg");
			}
			if(nodeList != null){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					orderDetailMap.put("errmsg", node.getNodeValue());
				}
			}
		}
		orderDetailMap.put("result", result);
		return orderDetailMap;
	}
	
	/**
	 * 当日成交/历史成交解析
	 * @param element
	 * @return
	 */
	private Map<Object,Object> historyTradeResultMap = new HashMap<Object,Object>();
	/**
	 * Parses both today's and history trade replies into a new map with a TH list of fills;
	 * receiveResponse stores today's in todayTradeResultMap and history in historyTradeResultMap,
	 * the field declared just above.
	 */
	private Map<Object,Object> parseTradeList(Element element){
		Map<Object, Object> historyTradeMap_temp = new HashMap<Object ,Object>();
		List<Map<String, String>> historyTradeList = new ArrayList<Map<String, String>>();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element)nodeList.item(i); 
				Map<String, String> historyTradeMap = new HashMap<String, String>();
				historyTradeMap.put("OID", elementitem.getAttribute("order_id"));//Order ID
				historyTradeMap.put("TM", elementitem.getAttribute("pos_str"));
				historyTradeMap.put("EXC", elementitem.getAttribute("market_code"));
				historyTradeMap.put("SC", StockCodeUtil.fillStockCodeByZero(elementitem.getAttribute("stock_code")));
				historyTradeMap.put("OS", elementitem.getAttribute("order_side"));
				historyTradeMap.put("FQ", elementitem.getAttribute("filled_qty"));
				historyTradeMap.put("FP", elementitem.getAttribute("filled_price"));
				historyTradeMap.put("DT", elementitem.getAttribute("filled_date"));
				historyTradeMap.put("TM", elementitem.getAttribute("filled_time"));
				historyTradeList.add(historyTradeMap);
			}
			historyTradeMap_temp.put("TH", historyTradeList);
			historyTradeMap_temp.put("errmsg", null);
		}else if(DHI_ErrorMap.getInstance().getErrorMsg(result)!=null){
			historyTradeMap_temp.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(result));
			
		}else{
			nodeList=null;
			if(element.getElementsByTagName("errMsg")!=null&& element.getElementsByTagName("errMsg").getLength()>0){
				nodeList=element.getElementsByTagName("errMsg");				
			}else if(element.getElementsByTagName("err_Msg")!=null&& element.getElementsByTagName("err_Msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_Msg");
			}else if(element.getElementsByTagName("err_msg")!=null&& element.getElementsByTagName("err_msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_msg");
			}
			if(nodeList != null){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					historyTradeMap_temp.put("errmsg", node.getNodeValue());
				}
			}
		}
		historyTradeMap_temp.put("result", result);
		return historyTradeMap_temp;
	}
	
	/**
	 * Reads a max_buy reply into MAXBUY on result 1. Errors come only from the first err_msg
	 * element; DHI_ErrorMap and the other spellings are not consulted.
	 */
	private Map<String, String> parseMaxBuy(Element element){
		Map<String, String> powerInfo_temp = new HashMap<String, String>();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("max_buy");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					powerInfo_temp.put("MAXBUY", node.getNodeValue());
				}
			}
		}else{
			nodeList = element.getElementsByTagName("err_msg");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					powerInfo_temp.put("errmsg", node.getNodeValue());
				}
			}
		}	
		powerInfo_temp.put("result", result);
		return powerInfo_temp;
	}

	/**
	 * Builds the map for place, modify and cancel replies: ORDERID from the first order_id element
	 * on result 1, otherwise errmsg resolved as in parseLogin; result is added on every path.
	 */
	private Map<Object,Object> parseOrderResult(Element element){
		Map<Object, Object> orderResult_temp = new HashMap<Object, Object>();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("order_id");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					orderResult_temp.put("ORDERID", node.getNodeValue());
				}
			}
		}else if(DHI_ErrorMap.getInstance().getErrorMsg(result)!=null){
			orderResult_temp.put("errmsg", DHI_ErrorMap.getInstance().getErrorMsg(result));
			
		}else{
			nodeList=null;
			if(element.getElementsByTagName("errMsg")!=null&& element.getElementsByTagName("errMsg").getLength()>0){
				nodeList=element.getElementsByTagName("errMsg");				
			}else if(element.getElementsByTagName("err_Msg")!=null&& element.getElementsByTagName("err_Msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_Msg");
			}else if(element.getElementsByTagName("err_msg")!=null&& element.getElementsByTagName("err_msg").getLength()>0){
				nodeList=element.getElementsByTagName("err_msg");
			}
			if(nodeList!=null){
				node = nodeList.item(0).getFirstChild();
				if(node != null && node.getNodeType() == Node.TEXT_NODE){
					orderResult_temp.put("errmsg", node.getNodeValue());
				}
			}
		}
		orderResult_temp.put("result", result);
		return orderResult_temp;
	}
	/**
	 * 退出登录接口返回解析方法
	 */
	private Map<String,String> logoutResultMap = new HashMap<String,String>();	
	/**
	 * Parses logout_response. Any result other than 1 gets errmsg from DHI_ErrorMap, which may be
	 * null. If the code is one of the three repeated-login codes and
	 * TraderHelpUtil.tradeLoginState is 0, it is stored in isRepeatedLogin, after which most
	 * request methods refuse to send until the next login or logout.
	 */
	private Map<String,String> parseResult(Element element){
		Map<String,String> oneReslut_temp = new HashMap<String,String>();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		if(nodeList!=null && nodeList.getLength()>0){
			Node node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if (!result.equals("1")) {
			oneReslut_temp.put("errmsg",DHI_ErrorMap.getInstance().getErrorMsg(result));		
		}
		System.out.println("@@@@ "+result);
		// Storing the code is what blocks later requests; the login-state check keeps a reply that
		// arrives while not logged in from setting it.
		if(result.equals(REPEATED_LOGIN_1) || result.equals(REPEATED_LOGIN_2) || result.equals(REPEATED_LOGIN_3)){
			if(TraderHelpUtil.tradeLoginState == 0){		
				isRepeatedLogin = result;
			}
		}
		oneReslut_temp.put("result", result);
		return  oneReslut_temp;
	}
	
	/**
	 * 修改密码接口返回解析方法
	 */
	private Map<Object,Object> parseModPwdResult(Element element){
		// Parses change_password_response into a new map: any result other than 1 gets errmsg from
		// DHI_ErrorMap, or failing that from the first errMsg, err_Msg or err_msg element.
		Map<Object,Object> modPwdReslut_temp = new HashMap<Object,Object>();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		if(nodeList!=null && nodeList.getLength()>0){
			Node node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if (!result.equals("1")) {
			if(DHI_ErrorMap.getInstance().getErrorMsg(result)!=null){
				modPwdReslut_temp.put("errmsg",DHI_ErrorMap.getInstance().getErrorMsg(result));	
			}else{
				nodeList=null;
				if(element.getElementsByTagName("errMsg")!=null&& element.getElementsByTagName("errMsg").getLength()>0){
					nodeList=element.getElementsByTagName("errMsg");				
				}else if(element.getElementsByTagName("err_Msg")!=null&& element.getElementsByTagName("err_Msg").getLength()>0){
					nodeList=element.getElementsByTagName("err_Msg");
				}else if(element.getElementsByTagName("err_msg")!=null&& element.getElementsByTagName("err_msg").getLength()>0){
					nodeList=element.getElementsByTagName("err_msg");
				}
				if(nodeList!=null){
					Node node = nodeList.item(0).getFirstChild();
					if(node != null && node.getNodeType() == Node.TEXT_NODE){
						modPwdReslut_temp.put("errmsg", node.getNodeValue());
					}
				}
			}
		}
		modPwdReslut_temp.put("result", result);
		return  modPwdReslut_temp;
	}
	
	/**
	 * 账户列表解析
	 * @param element
	 * @return
	 */
	private Map<Object, Object> parseAccountList(Element element) {
		// Turns account_list_response rows into ACCOUNT_DATA, one map per row with fund account,
		// branch, rights, restriction and type. On failure only the err_msg element is read and
		// DHI_ErrorMap is not consulted. A reply with no rows still yields an empty ACCOUNT_DATA
		// list.
		Map<Object, Object> accountListMap_temp = new HashMap<Object, Object>();
		List<Map<String, String>> accountInfoList = new ArrayList<Map<String, String>>();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			if(nodeList!=null && nodeList.getLength()>0){
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elementitem = (Element)nodeList.item(i); 
					Map<String, String> accountInfoMap = new HashMap<String, String>();
					accountInfoMap.put("FUND_ACCOUNT", elementitem.getAttribute("fund_account")); //资金账号
					accountInfoMap.put("BRANCH_NO", elementitem.getAttribute("branch_no"));
					accountInfoMap.put("CLIENT_RIGHTS", elementitem.getAttribute("client_rights"));
					accountInfoMap.put("RESTRICTION", elementitem.getAttribute("restriction"));
					accountInfoMap.put("ACCOUNT_TYPE", elementitem.getAttribute("account_type"));
					accountInfoList.add(accountInfoMap);
				}
			}
			accountListMap_temp.put("ACCOUNT_DATA", accountInfoList);
			accountListMap_temp.put("errmsg", null);
		}else{
			nodeList = element.getElementsByTagName("err_msg");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					accountListMap_temp.put("errmsg", node.getNodeValue());
				}
			}
		}
		accountListMap_temp.put("result", result);
		return accountListMap_temp;
	}
	
	//交易中若需要显示的股票名称，必须实时查询
	public List<Map<String, String>> getTradeStockName(String stockCode,QueryDataMgr mQueryDataMgr){
		// Returns an empty list for a null stock code; otherwise it returns the list held by the
		// TradeMsg that queryStockSDetail gives for the app language, as a string, and the code.
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		if(stockCode != null){
			TradeMsg<List<Map<String, String>>> map = mQueryDataMgr.queryStockSDetail(GlobalUtil.language+"",stockCode);
			Map<String,String> _map = new HashMap<String, String>();
			listData=map.getT();
		}
		return listData;
	}

	/**
	 * 返回与stockCodes等长的空名称数组
	 * @param stockCodes
	 * @return
	 */
	public static String[] getStockNames(String[] stockCodes){
		// Every element of the new array is null; an empty input gives an empty array and a null
		// input throws NullPointerException on length.
		String[] stockNameArray = new String[stockCodes.length];
		return stockNameArray;
	}
	
	/**
	 * 去左边"0"
	 */
	private String deleteLeft(String stockCode){
		// Null and empty input come back unchanged.
		if(stockCode == null || "".equals(stockCode))
			return stockCode;
		// beginIndex ends on the last leading zero, or -1 when the first character is not zero.
		// Traces: "00700" breaks at index 2 with beginIndex 1 and returns "700"; "700" sets -1 and
		// returns "700"; "000" never breaks, leaves beginIndex 2 and returns the empty string.
		int beginIndex = 0;
		for(int i = 0 ; i < stockCode.length() ; i++){
			if(stockCode.charAt(i) == '0'){
				beginIndex = i;
			}else{
				if(i == 0)
					beginIndex = -1;
				break;
			}
		}
		stockCode = stockCode.substring(beginIndex + 1);
		return stockCode;
	}
	
	/**
	 * 检測socket連接狀態
	 * @param infoId 默認傳-1
	 */
	public void checkSocket(int infoId){
		// Builds a 10-byte heartbeat frame: length 10 in the first four bytes, code 10012 in the
		// next two, infoId in the last four. receiveResponse drops incoming frames with codes
		// 10012 and 10013.
		byte[] lenData = NumberUtil.intToByteArray(10, 4);
		byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
		byte[] infoData = NumberUtil.intToByteArray(infoId, 4);
		byte[] allDatas = new byte[10];
		NumberUtil.arrayCopy(lenData, allDatas, 0);
		NumberUtil.arrayCopy(protocalData, allDatas, 4);
		NumberUtil.arrayCopy(infoData, allDatas, 6);
		// Nothing is sent unless a socket exists, is connected and GlobalUtil.tradeLoginState is
		// 0, which login sets on success and logout changes to -1.
		if(socket_conn != null && socket_conn.isConnected() && GlobalUtil.tradeLoginState == 0)
			socket_conn.send(allDatas);
	}
	
	/**
	 * 根据marketCode获得marketPrefix
	 */
	public static String marketCodeToPrefix(String marketCode) {
		// Null becomes the empty string and falls through to the empty prefix. Matching is exact
		// and case-sensitive: "HK" gives E, "US" gives N, "SZA" gives A, "CNY" gives B, and "hk"
		// gives the empty string.
		marketCode = marketCode != null ? marketCode : "";
		if("HKG".equals(marketCode) || "HK".equals(marketCode)){
			return "E";
		}else if("USA".equals(marketCode) || "US".equals(marketCode)){
			return "N";
		}else if("SZB".equals(marketCode) || "SZA".equals(marketCode) || "SZ".equals(marketCode)){
			return "A";
		}else if("SHB".equals(marketCode) || "SHA".equals(marketCode) || "SH".equals(marketCode) || "CNY".equals(marketCode)){
			return "B";
		}else{
			return "";
		}
	}
	
}
