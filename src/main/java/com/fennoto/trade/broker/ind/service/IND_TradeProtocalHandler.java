/*
 * Builds the binary request packets a trading server expects and turns its replies into results on
 * pending requests and into shared trade models. A request is built in one of two ways: a
 * fixed-layout header is packed, DES-encrypted with the data service's session key and wrapped in
 * a 31303 envelope, or an IND_Domain property set is handed to IND_DataUtil.commonDomain. Each
 * pending request is a map in the data service's ConcurrentLinkedQueue. parseAndFilledResponseData
 * unwraps the envelope, matches the reply against the queue head, writes "result" and payload keys
 * into that map and usually polls it off. Replies that match no request go into IND_TradeGlobal
 * and IND_GlobalUtilTrade fields instead. buyMax and CalcBuyOrder_Fee price a purchase from the
 * commission domain stored earlier by parseDomain.
 */
package com.fennoto.trade.broker.ind.service;

import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.fennoto.trade.broker.ind.model.IND_ChargeInfo;
import com.fennoto.trade.broker.ind.model.IND_FundsInfo;
import com.fennoto.trade.broker.ind.model.IND_HistoryMoneyMain;
import com.fennoto.trade.broker.ind.model.IND_HistoryStock;
import com.fennoto.trade.broker.ind.model.IND_HistoryStockMain;
import com.fennoto.trade.broker.ind.model.IND_MutiStructureModel;
import com.fennoto.trade.broker.ind.model.IND_OrderInfo;
import com.fennoto.trade.broker.ind.model.IND_OrderMain;
import com.fennoto.trade.broker.ind.model.IND_PowerInfo;
import com.fennoto.trade.broker.ind.model.IND_StockInfo;
import com.fennoto.trade.broker.ind.model.IND_TradeInfo;
import com.fennoto.trade.broker.ind.model.IND_TradeMain;
import com.fennoto.trade.broker.ind.model.IND_TradeStock;
import com.fennoto.trade.broker.ind.model.IND_TradeStockInfo;
import com.fennoto.trade.comm.service.Domain;
import com.fennoto.trade.comm.util.NumberUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 交易协议处理类： 
 * 1.由{@link #getLoginBytes(Map)}和{@link #getHistoryOrderAndTradeBytes(Map, int)}构建
 * 登录请求协议内容、查询历史委托和查询历史成交协议内容 。
 * 2.由{@link #parseAndFilledResponseData(byte[])}解析服务器端返回的登录应答，查询历史委托应答，查询历史成交应答等。
 */
public class IND_TradeProtocalHandler {
	private static final String LOG_TAG = IND_TradeProtocalHandler.class.getSimpleName();

	/**
	 * Shared with the data service for the whole handler's life: it supplies the DES session key
	 * through getDeskey for every request and reply, and the request queue every parse step peeks
	 * and polls.
	 */
	private IND_TradeDataService dataServiceImpl;
	/**用户手续费信息*/
	private Domain userCommissionInfo;

	public IND_TradeProtocalHandler(IND_TradeDataService dataServiceImpl) {
		this.dataServiceImpl = dataServiceImpl;
	}
	
	/**
	 * 获取登录请求协议内容
	 * @param jsonObject
	 * 
	 * @return 返回需要传送到服务器端的字节数
	 */
	public byte[] getLoginBytes(Map<String, Object> jsonObject) {
		// If userID or userPWD is missing, the exception is logged and the value stays null; the
		// packing below still runs with it.
		String username = null;
		String pwd = null;
		byte[] deskey = null;
		try {
			username = jsonObject.get("userID").toString();
			pwd = jsonObject.get("userPWD").toString();
			deskey = dataServiceImpl.getDeskey();
		} catch (Exception e1) {
			Log.e(LOG_TAG, "getLoginBytes(): " + e1.getMessage());
			e1.printStackTrace();
		}
		// The plaintext is always 70 bytes: 4 length + 2 protocol + 10 machine code + 8 version +
		// 20 user + 20 password + 2 + 4 language = 70, and the length field holds that same 70.
		int pagesize = 70;
		byte[] buffer_byte = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		// 31000 is the protocol number that the reply parser later compares with request_protocal
		// to tell login requests apart.
		byte[] num_copy = NumberUtil.intToByteArray(31000, 2);
		// "ANDROID" is 7 bytes and goes into the 10-byte machine-code slot at offset 6.
		byte[] usertype = NumberUtil.fillBytesByZero("ANDROID".getBytes(), 10);
		NumberUtil.arrayCopy(len, buffer_byte, 0);	//包长度  4bytes
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);	//协议编号   2bytes
		NumberUtil.arrayCopy(usertype, buffer_byte, 6);	//机器码   10bytes
		// The client version is sent as the 8-byte encoding of the double 0.01, at offsets 16 to
		// 23.
		NumberUtil.arrayCopy(NumberUtil.doubleToByte(0.01), buffer_byte, 16); //客户端版本   8bytes
		// getBytes uses the platform default charset, so the byte length of a non-ASCII user name
		// or password may differ from its character count. Each value fills a 20-byte slot: 24 to
		// 43 and 44 to 63.
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(username.getBytes(), 20), buffer_byte, 24); //用户名   20bytes
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(pwd.getBytes(), 20), buffer_byte, 44); //密码   20bytes
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(1, 2), buffer_byte, 64);	// 2 bytes
		// The language code takes the last 4 bytes, 66 to 69, and so ends exactly at the 70-byte
		// boundary.
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(GlobalUtil.language, 4), buffer_byte, 66); //  语言  4bytes

		byte[] infocopy = null;
		try {
			// Only the 70-byte plaintext is encrypted; the outer 6-byte header built below stays
			// in clear so the server can read the envelope length and number before decrypting.
			infocopy = IND_DES.encryptMode(deskey, buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The outer length counts its own 4 bytes and the 2-byte number as well as the ciphertext,
		// so a 72-byte ciphertext gives pagelen 78.
		int pagelen = infocopy.length + 6;
		byte[] bytecontent = new byte[pagelen];
		byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4);
		// 31303 marks the encrypted envelope. parseAndFilledResponseData decrypts replies with
		// this number using the same session key and reads the real protocol number from offset 4
		// of the plaintext.
		byte[] protocalDatacoyp = NumberUtil.intToByteArray(31303, 2);
		NumberUtil.arrayCopy(lenDatacopy, bytecontent, 0);	// 包长度
		NumberUtil.arrayCopy(protocalDatacoyp, bytecontent, 4);	//协议号  
		NumberUtil.arrayCopy(infocopy, bytecontent, 6);	
		return bytecontent;
	}

	/**
	 * 获取历史委托和成交协议内容的方法<br/>
	 * 构建查询历史委托和历史成交的{@code domain}对象，并交由{@code IND_DataUtil.commonDomain}生成协议内容。
	 * @param jsonObject 查询历史委托和历史成交的请求字节初始值
	 * @param requestProtocal 请求协议类型
	 * 
	 * @return 查询历史委托和历史成交协议内容字节数组 
	 */
	public byte[] getHistoryOrderAndTradeBytes(Map<String,Object> jsonObject, int requestProtocal) {
		// If BD or ED is missing, the exception is only printed and a null date is added to the
		// domain.
		String beginDate = null;
		String endDate = null;
		try {
			beginDate = jsonObject.get("BD").toString();
			endDate = jsonObject.get("ED").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//构件请求需要的Domain对象
		IND_Domain domain = new IND_Domain("RRI", null);
		domain.AddProp("TY", 0);
		domain.AddProp("FD", beginDate);
		domain.AddProp("TD", endDate);
		domain.AddProp("OR", null);
		domain.AddProp("SN", null);
		domain.AddProp("CC", null);
		Log.e("查询历史委托和历史成交requestProtocal：",requestProtocal+"");
		Log.e("查询历史委托和历史成交domain：",domain.toString());
		// The caller picks requestProtocal, so this one domain serves both the history-order query
		// and the history-trade query. Serialising and encrypting are left to commonDomain.
		return IND_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), requestProtocal);
	}
	
	/**
	 * 查询外汇汇率协议内容到将字节数组buffer加密;<br/>
	 * 对该加密后的字节数组{@code buffer}进行域操作，使总协议头前6位放协议长度和协议号及加密后的buffer字节数组中内容。
	 * @param jsonObject 查询外汇汇率协议上传
	 * @return 查询外汇汇率协议内容字节数组 
	 */
	public byte[] getExchangeRateBytes(Map<String, Object> jsonObject) {
		// The request has no body: the 6-byte plaintext is just the length 6 and protocol 31014.
		int pagesize = 6;
		byte[] buffer_byte = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(31014, 2);
		NumberUtil.arrayCopy(len, buffer_byte, 0);	//包长度  4bytes
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);	//协议编号   2bytes
		byte[] infocopy = null;
		try {
			infocopy = IND_DES.encryptMode(dataServiceImpl.getDeskey(), buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Wrapped the same way as the login packet: 4-byte total length, 31303, then the
		// ciphertext.
		int pagelen = infocopy.length + 6;
		byte[] bytecontent = new byte[pagelen];
		byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4);
		byte[] protocalDatacoyp = NumberUtil.intToByteArray(31303, 2);
		NumberUtil.arrayCopy(lenDatacopy, bytecontent, 0);	// 包长度
		NumberUtil.arrayCopy(protocalDatacoyp, bytecontent, 4);	//协议号  
		NumberUtil.arrayCopy(infocopy, bytecontent, 6);	
		return bytecontent;
	}
	
	/**
	 * 构造下单、撤单、改单
	 * @param requestParam 改单、下单、撤单协议上传
	 * @return 协议内容字节数组
	 */
	public byte[] getHandleOrderBytes(Map<String, Object> requestParam) {
		// Every key except OID is required. A missing one makes toString throw, the method returns
		// null, and the caller must handle that before sending. A missing OID becomes "".
		String orderActionType,orderId,accountId,stockCode,orderSide,orderPrice,orderQty,tradePWD,orderType,marketCode;
		try {
			orderActionType = requestParam.get("OAT").toString();
			orderId = requestParam.get("OID")==null ? "":requestParam.get("OID").toString();
			accountId = requestParam.get("AID").toString();
			stockCode = requestParam.get("SC").toString();
			orderSide = requestParam.get("OS").toString();
			orderPrice = requestParam.get("OP").toString();
			orderQty = requestParam.get("OQ").toString();
			tradePWD = requestParam.get("TPW").toString();
			orderType = requestParam.get("OTP").toString();
			marketCode = requestParam.get("EC").toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The "OR" domain carries the order fields as given, plus epw and eaw always set to "Y".
		IND_Domain domain = new IND_Domain("OR", null);
		domain.AddProp("OAT", orderActionType);
		domain.AddProp("OID", orderId);
		domain.AddProp("AID", accountId);
		domain.AddProp("SC", stockCode);
		domain.AddProp("OS", orderSide);
		domain.AddProp("OP", orderPrice);
		domain.AddProp("OQ", orderQty);
		domain.AddProp("TPW", tradePWD);
		domain.AddProp("OTP", orderType);
		domain.AddProp("EC", marketCode);
		domain.AddProp("epw", "Y");
		domain.AddProp("eaw", "Y");
		
		// 不记录交易密码
		Log.e("TAG--handorder--下单domain:", "OAT=" + orderActionType + ", OID=" + orderId + ", SC=" + stockCode
				+ ", OS=" + orderSide + ", OP=" + orderPrice + ", OQ=" + orderQty + ", OTP=" + orderType + ", EC=" + marketCode);
		// Always sent as 31008. Replies to it are matched in the -8 and -10 system-message
		// branches and in the TO, TH and QTO branches of parseDomain.
		return IND_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31008);
	}

	
	/**
	 * Sends a bodyless 6-byte plaintext with protocol 21000 inside the usual 31303 envelope. The
	 * map argument adds nothing to the packet.
	 */
	public byte[] getFundsAndHoldingStockBytes(Map<String, Object> requestParam) {
		
		int pagesize = 6;
		byte[] buffer_byte = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(21000, 2);
		NumberUtil.arrayCopy(len, buffer_byte, 0);	//包长度  4bytes
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);	//协议编号   2bytes
		
		byte[] infocopy = null;
		try {
			infocopy = IND_DES.encryptMode(dataServiceImpl.getDeskey(), buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int pagelen = infocopy.length + 6;
		byte[] bytecontent = new byte[pagelen];
		byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4);
		byte[] protocalDatacoyp = NumberUtil.intToByteArray(31303, 2);
		NumberUtil.arrayCopy(lenDatacopy, bytecontent, 0);	// 包长度
		NumberUtil.arrayCopy(protocalDatacoyp, bytecontent, 4);	//协议号  
		NumberUtil.arrayCopy(infocopy, bytecontent, 6);
		return bytecontent;
	}
	

	/**
	 * Builds a "CP" domain sent as 31009. Only AID is required; if it is missing, the method
	 * returns null. The four password fields default to "" when absent, and LT is always "1".
	 * Success and the -3 rejection come back as system messages that are matched against 31009.
	 */
	public byte[] getChangePwdBytes(Map<String, Object> requestParam) {
		byte[] bs = null;
		String accountId,oldLoginPwd,newLoginPwd,oldTradingPwd,newTradingPwd;
		try {
			accountId = requestParam.get("AID").toString();
			oldLoginPwd = requestParam.get("OLPW")==null ? "":requestParam.get("OLPW").toString();
			newLoginPwd = requestParam.get("NLPW")==null ? "":requestParam.get("NLPW").toString();
			oldTradingPwd = requestParam.get("OTPW")==null ? "":requestParam.get("OTPW").toString();
			newTradingPwd = requestParam.get("NTPW")==null ? "":requestParam.get("NTPW").toString();
		} catch (Exception e) {
			e.printStackTrace();
			return bs;
		}

		String loginType = "1";
		IND_Domain domain = new IND_Domain("CP", null);
		domain.AddProp("AID", accountId);
		domain.AddProp("OLPW", oldLoginPwd);
		domain.AddProp("NLPW", newLoginPwd);
		domain.AddProp("OTPW", oldTradingPwd);
		domain.AddProp("NTPW", newTradingPwd);
		domain.AddProp("LT", loginType);
		
		bs = IND_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31009);
		return bs;
	}
	/**
	 * 解析返回协议的主方法 <br/>
	 * 
	 * @param data 返回的字节数据
	 * 
	 */
	public void parseAndFilledResponseData(byte[] data) {
		// Anything shorter than the 2-byte protocol number is dropped without touching the queue.
		if (data == null || data.length < 2)
			return;
		ConcurrentLinkedQueue<Map<String, Object>> requestQueue =dataServiceImpl.getRequestQueue();

		// The first 2 bytes are the outer protocol number; buf keeps the rest and is what the
		// branches below read at fixed offsets.
		int num = NumberUtil.byteArrayToInt(data, 0, 2);
		byte[] buf = new byte[data.length - 2];
		System.arraycopy(data, 2, buf, 0, data.length - 2);

		byte[] bufferbyte = null;
		int encryptDataLength = 0;	// 加密数据长度

		switch (num) {
		case 31301:		// 挑战信息
			// The whole raw packet, including its 2-byte number, is stored for the challenge
			// handshake; the request queue is left untouched.
			dataServiceImpl.reChallengeInfo = data;
			dataServiceImpl.isChallengeResponsed = true;
			IND_LogUtil.e(LOG_TAG, "收到挑战信息");
			return;
		case 31303:		// 加密通信协议，解密后取出真正的协议号
			// The decrypted plaintext starts with its own 4-byte length and 2-byte protocol
			// number, the same layout the request builders use. That is why num is re-read from
			// offset 4 and domain data later starts at encryptDataLength 6.
			bufferbyte = IND_DES.decryptMode(dataServiceImpl.getDeskey(), buf);
			num = NumberUtil.byteArrayToInt(bufferbyte, 4, 2);
			buf = bufferbyte;
			encryptDataLength = 6;
			break;
		// Outer numbers not listed here pass to the second switch unchanged, with buf unencrypted
		// and encryptDataLength 0.
		case 10013:		// 直接忽略
			return;
		}
		IND_LogUtil.e(LOG_TAG, "返回解密后的协议编号：" + num);
		
		responseSwitch:
		switch (num) {
		case 31001: 		// 登录应答
		case 31002:
			IND_LogUtil.e(LOG_TAG, "收到登录应答"+num);
			
			Map<String, Object> reqContainer = null;
			boolean isMatched = false;
			// Every head whose request protocol isn't matched by isProtocalMatched is polled and
			// discarded without a result before the login reply is applied. An empty queue, or a
			// head without an Integer request_protocal, ends handling with nothing filled.
			while (!isMatched) {
				reqContainer = requestQueue.peek();
				if (reqContainer == null) {
					Log.e(LOG_TAG, num + "返回的应答协议在请求队列中没有找到匹配项！");
					break responseSwitch;
				}
				try {
					int requestProtocal = (Integer) reqContainer.get("request_protocal");
					isMatched = IND_DataUtil.isProtocalMatched(requestProtocal, num);
					if (!isMatched) {	// 当前请求队列中的第一个请求协议号与当前应答协议号不匹配时，将对应的消除请求项，重新匹配
						requestQueue.poll();
					}
				} catch (Exception e) {
					e.printStackTrace();
					break responseSwitch;
				}
			}
			// 31001 is the failing login. The 4-byte code at offset 6 sits just after the inner
			// header: -2 is reported as "-31" and any other value as "-99". The matched map is
			// polled first but still filled through the kept reference.
			if (num == 31001) {
				requestQueue.poll(); 
				int errCodeForLogin = NumberUtil.byteArrayToInt(buf, 6, 4); //登录错误码
				if (-2 == errCodeForLogin)
				{
					reqContainer.put("result", "-31");
				}
				else{
					reqContainer.put("result", "-99");
				}

			}else{
				// Offset 6 holds the first-login flag, where 0 sets firstlogin "0" and any other
				// value "1". Offset 10 holds the market type, and the GBK market name starts at
				// 14. Both are stored globally before the request is completed with result "1".
				int isfirstlogin = NumberUtil.byteArrayToInt(buf, 6, 4);
				IND_GlobalUtilTrade.marketType = NumberUtil.byteArrayToInt(buf, 10, 4);
				IND_GlobalUtilTrade.marketName = NumberUtil
						.byteToString(buf, 14, buf.length, "GBK");
				if (isfirstlogin == 0) {
					reqContainer.put("firstlogin", "0");
					Log.e(LOG_TAG, "login success! and it's a first login!***************************************");
				}
				else{
					reqContainer.put("firstlogin", "1");
				}
				requestQueue.poll();
				reqContainer.put("result", "1");
			}

			break;
		case 31003:	// 系统消息
			// A system message only looks at the current head. Each code below checks the head's
			// request protocol before completing it; a message for a different request is logged
			// and leaves the head waiting.
			int errCode = NumberUtil.byteArrayToInt(buf, 6, 4);
			reqContainer = requestQueue.peek();
			switch (errCode) {
			case -2:
				// Code -2 clears the trade globals and flags a re-login whatever request is at the
				// head; any head is then completed with "-2".
				IND_TradeGlobal.clear();
				IND_TradeGlobal.isReLogin = true;
				if (reqContainer != null) {
					reqContainer.put("result", "-2");
					requestQueue.poll();
				}
				break;
			case 1: 	// 修改密码
				if(reqContainer != null){
					int requestProtocal = (Integer) reqContainer.get("request_protocal");
					if(requestProtocal == 31009){
						reqContainer.put("result", "1");
						requestQueue.poll();
					}
				}
				break;
			case -1:
				if(reqContainer != null){
					try {
						int requestProtocal = (Integer) reqContainer.get("request_protocal");
						if(requestProtocal == 31000){
							// Error text layout used by codes -1, -3, -8, -10 and -11: a 2-byte
							// length at offset 10, then that many GBK bytes from 12. For example,
							// a length of 5 reads bytes 12 to 16.
							int msgLen = NumberUtil.byteArrayToInt(buf, 10, 2);
							String msg = NumberUtil.byteToString(buf, 12, msgLen, "gbk");
							reqContainer.put("result", "-1");
							reqContainer.put("system_result", "-1");
							reqContainer.put("system_errInfo", msg);
							requestQueue.poll();
						}
					} catch (Exception e) {
						e.printStackTrace();
						break responseSwitch;
					}
				}
				break;
				
			case -3:
				if(reqContainer != null){
					int requestProtocal = (Integer) reqContainer.get("request_protocal");
					if(requestProtocal == 31009){
						int msgLen = NumberUtil.byteArrayToInt(buf, 10, 2);
						String msg = NumberUtil.byteToString(buf, 12, msgLen, "gbk");
						// Unlike the other branches, this stores the Integer -3 rather than a
						// string, so a reader of "result" must compare the type accordingly. The
						// server text is appended after the fixed password-rule message.
						reqContainer.put("result", -3);
						reqContainer.put("system_errInfo", "新密码必须为8～16位，必须包含字母和数字"+msg);
						requestQueue.poll();
					}
				}
				break;
				
			case -8:
				if(reqContainer != null){
					int requestProtocal = (Integer) reqContainer.get("request_protocal");
					if(requestProtocal == 31008){	
						int msgLen = NumberUtil.byteArrayToInt(buf, 10, 2);
						String msg = NumberUtil.byteToString(buf, 12, msgLen, "gbk");
						reqContainer.put("result", "-8");
						reqContainer.put("system_result", "-8");
						reqContainer.put("system_errInfo", msg);
						requestQueue.poll();
					}
				}
				break;
				
			case -10:
				if(reqContainer != null){
					try {
						int requestProtocal = (Integer) reqContainer.get("request_protocal");
						if(requestProtocal == 31008 ||
							requestProtocal == 31000){
								//下单或登录的系统级错误返回
								int msgLen = NumberUtil.byteArrayToInt(buf, 10, 2);
								String msg = NumberUtil.byteToString(buf, 12, msgLen, "gbk");
								reqContainer.put("result", "-10");
								reqContainer.put("system_result", "-10");
								reqContainer.put("system_errInfo", msg);
								requestQueue.poll();
						}
					} catch (Exception e) {
						e.printStackTrace();
						break responseSwitch;
					}
				}
				break;
				
			case -11:
				// Code -11 is applied to whatever request is at the head, with no protocol check.
				if(reqContainer != null){
						//系统级错误返回					
						try {
							int msgLen = NumberUtil.byteArrayToInt(buf, 10, 2);
							String msg = NumberUtil.byteToString(buf, 12, msgLen, "gbk");
							reqContainer.put("result", "-11");
							reqContainer.put("system_result", "-11");
							reqContainer.put("system_errInfo", msg);
							requestQueue.poll();
						} catch (Exception e) {
							e.printStackTrace();
							break responseSwitch;
						}
				}
				break;
			case 31401:
				
				// Starts a new holding set. SRI domains for a 31411 request append to this object
				// until code 31402 completes that request.
				IND_TradeGlobal.tradeStock = new IND_TradeStock();
				
				break;
			
				//----持仓
				// 31411 SRI
			case 31402:
				
				if(reqContainer != null){
					int requestProtocal = (Integer) reqContainer.get("request_protocal");
					if(requestProtocal == 31411){	
						//持仓返回结束
						
						reqContainer.put("result", "1");
						((IND_TradeStock)IND_TradeGlobal.tradeStock).result="1";
						dataServiceImpl.getRequestQueue().poll();
					}
				}
					
				break;
						
			case 31403:
				
				// Opens the order list. LOI domains are appended only while isStartRec is true,
				// and code 31404 clears it.
				IND_TradeGlobal.orderMain = new IND_OrderMain();	
				IND_TradeGlobal.orderMain.isStartRec = true;

				break;
			
				//----委托
				// 31415 LOI
			case 31404:
				
				if(reqContainer != null){
					int requestProtocal = (Integer) reqContainer.get("request_protocal");
					if(requestProtocal == 31415){	
						//委托返回结束
						if(IND_TradeGlobal.orderMain.isStartRec)
						{
							reqContainer.put("result", "1");
							((IND_OrderMain)IND_TradeGlobal.orderMain).result="1";
							dataServiceImpl.getRequestQueue().poll();
							// Clearing the flag means a repeated 31404 will neither poll the queue
							// again nor accept further LOI rows.
							IND_TradeGlobal.orderMain.isStartRec = false;
						}
					} 
				}
					
				break;						

			case 31405:
				
				// Starts a new trade list that THI domains append to until code 31406 completes
				// the 31417 request.
				IND_TradeGlobal.tradeMain = new IND_TradeMain();
				
				break;
				
			case 31406:
				
				//----成交
				// 31417 THI
				if(reqContainer != null){
					int requestProtocal = (Integer) reqContainer.get("request_protocal");
					if(requestProtocal == 31417){	
						//成交返回结束
						
						reqContainer.put("result", "1");
						((IND_TradeMain)IND_TradeGlobal.tradeMain).result="1";
						dataServiceImpl.getRequestQueue().poll();
					}
				}
					
				break;
				
			default:
				break;
			}
			Log.e(LOG_TAG, "返回的系统消息码：" + NumberUtil.byteArrayToInt(buf, 6, 4));
			break;

		// 以表格形式返回的应答
		case 31011:
		case 31028:
		case 31006:
		case 31022:
		case 31019:
		case 31021:
		case 31018:
		case 31005:
			
			isMatched = false;
			// The head is only inspected here, not polled; parseTable decides whether the request
			// is complete. An unmatched reply is passed with a null map and lands in the global
			// reported fields.
			reqContainer = requestQueue.peek();
			if (reqContainer != null) {
				try {
					int requestProtocal = (Integer) reqContainer.get("request_protocal");
					isMatched = IND_DataUtil.isProtocalMatched(requestProtocal, num);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			

			int prefixLength = 8;	
			int index;
			// Table data begins after the first zero byte found at or beyond offset 8. For
			// example, if buf[13] is the first zero from 8 on, bufferbyte starts at buf[14].
			for (index = prefixLength; index < buf.length; index++) {
				if (buf[index] == 0) {
					break;
				}
			}
			
			bufferbyte = IND_Domain.byteArrayToByte(buf, (index + 1),
					buf.length - (index + 1));
			
			// The first 4 bytes of that remainder give the table packet's length; only that many
			// bytes are unpacked, and anything after them is ignored.
			int pagesize = NumberUtil.byteArrayToInt(bufferbyte, 0, 4);	// 得到包长度
			byte[] firstbuffer = IND_Domain.byteArrayToByte(bufferbyte, 0,
					pagesize);

			IND_Table table = new IND_Table();
			table.DePack(firstbuffer);
			table.setPagenum(num);
			if (isMatched) {
				parseTable(table, reqContainer);
			} else {
				parseTable(table, null);
			}
			break;

		// 以域形式返回的应答
		case 31016:
		case 31200:
			
			isMatched = false;
			reqContainer = requestQueue.peek();
			if (reqContainer != null) {
				try {
					int requestProtocal = (Integer) reqContainer.get("request_protocal");
					isMatched = IND_DataUtil.isProtocalMatched(requestProtocal, num);
				
				} catch (Exception e) {
					e.printStackTrace();
					// If the head has no Integer request_protocal, the reply is dropped without
					// parsing.
					break;
				}
			}

			// For a decrypted envelope this skips the 6-byte inner header; for a plain packet it
			// starts at offset 0 of buf.
			bufferbyte = IND_Domain.byteArrayToByte(buf, encryptDataLength, buf.length
					- encryptDataLength);
			IND_Domain domain = new IND_Domain();
			domain.DePack(bufferbyte);
			domain.setPagenum(num);
			if (isMatched) {
				parseDomain(domain, reqContainer);
			} else {
				parseDomain(domain, null);
			}
			
			break;
		case 31017: 		// 出入金变动
			
			// Emptying the list first also empties it for anyone still holding this object.
			// getCashMovement then returns null until the next CM table is cached.
			if(IND_GlobalUtilTrade.reportedCashMovement != null){//清除旧数据下次在使用就是新数据
				IND_GlobalUtilTrade.reportedCashMovement.historyMoneyList.clear();
				IND_GlobalUtilTrade.reportedCashMovement = null;
			}
			break;
		case 31020: 		// 股票异动
			
			// Same as the cash case: getStockMovement returns null until a new SM table is cached.
			if(IND_GlobalUtilTrade.reportedStockMovement != null){//清除旧数据下次在使用就是新数据
				IND_GlobalUtilTrade.reportedStockMovement.historyStockList.clear();
				IND_GlobalUtilTrade.reportedStockMovement = null;
			}
			break;
			
		case 31024: //-------上次登录时间
			
			// Reads a fixed 30-byte UTF-8 field after the inner header; it is only logged and not
			// stored.
			String lastLogonTime = NumberUtil
					.byteToString(buf, 6, 30, "utf-8");
			Log.i(LOG_TAG, "上次登录时间：" + lastLogonTime);
			
			
			break;
		}
	}
	
	/**
	 * 解析返回协议字节中的Domain对象 <br/>
	 * 
	 * @param domain 域对象，按类型（T、A、C、CB、TO、TH、SRI、LOI、THI、QTO、CRN）分别处理
	 * @param result
	 */
	private void parseDomain(IND_Domain domain, Map<String,Object> result) {
		// result is the queue head when it matched this reply, otherwise null. Most branches below
		// act only when it is non-null and carries a specific request_protocal.
		IND_LogUtil.e(LOG_TAG, "domain: " + domain.toString());
		ConcurrentLinkedQueue<Map<String, Object>> requestQueue = dataServiceImpl.getRequestQueue();
		
		if("T".equals(domain.getType())){				//用户手续费
			
			String udpi = domain.GetVal("UDPI");
			// Only a "T" domain with a blank UDPI replaces the commission data that buyMax and
			// CalcBuyOrder_Fee read; the name and value arrays are read in parallel by index.
			if (udpi == null || "".equals(udpi.trim())) {
				userCommissionInfo = new Domain();
				String[] atrs = domain.getPropsName();
				for (int i = 0; i < atrs.length; i++) {
					userCommissionInfo.AddProp(atrs[i],domain.getPropsVal()[i]);
				}
				String userName = domain.GetVal("UN");
				// Every such domain with a user name appends currentAccountInfo to the account
				// list again, so repeated "T" domains add the same object more than once.
				if(userName != null && !"".equals(userName.trim())){
					IND_TradeGlobal.tradeUserName = userName;
					IND_TradeGlobal.currentAccountInfo.account_name = userName;
					IND_TradeGlobal.currentAccountInfo.account_code = IND_TradeGlobal.tradeLoginId;
					IND_TradeGlobal.currentAccountInfo.account_type = domain.GetVal("ATT");
					IND_TradeGlobal.tradeAccountList.list_accountinfo.add(IND_TradeGlobal.currentAccountInfo);	
				}
			}
			
		}else if("A".equals(domain.getType())){	
			domain.GetVal("TS");
			
		}else if("C".equals(domain.getType())){			//费用信息

			String CR = domain.GetVal("CR");
			String MC = domain.GetVal("MC");
			String SR = domain.GetVal("SR");
			domain.GetVal("LR");
			String LL = domain.GetVal("LL");
			String SF = domain.GetVal("SF");
			String MX = domain.GetVal("MX");
			String MN = domain.GetVal("MN");
			String ST = domain.GetVal("ST");
			String MI = domain.GetVal("MI");
			String TT = domain.GetVal("TT");
			String CRU = domain.GetVal("CRU");
			String CRUM = domain.GetVal("CRUM");
			String CFU = domain.GetVal("CFU");
			String CFUM = domain.GetVal("CFUM");
			String TFU = domain.GetVal("TFU");
			String NFU = domain.GetVal("NFU");
			String NFUM = domain.GetVal("NFUM");
			String FFU = domain.GetVal("FFU");
			String FFUM = domain.GetVal("FFUM");
			String FTU = domain.GetVal("FTU");
			String FTUM = domain.GetVal("FTUM");
			String AFU = domain.GetVal("AFU");
			String TTU = domain.GetVal("TTU");
			String DTU = domain.GetVal("DTU");
		
			// A new IND_ChargeInfo replaces the previously reported one as a whole. Fee
			// calculation here reads the userCommissionInfo field, not this object.
			IND_ChargeInfo chargeInfo = new IND_ChargeInfo();
			chargeInfo.commission_rate = CR;
			chargeInfo.min_commision = MC;
			chargeInfo.trade_rate = SR;
			chargeInfo.trade_SFC_rate = LL;
			chargeInfo.settlement_fee_rate = SF;
			chargeInfo.settlement_max = MX;
			chargeInfo.settlement_min = MN;
			chargeInfo.stamp_fee_rate = ST;
			chargeInfo.stamp_fee_min = MI;
			chargeInfo.trade_sys_fee = TT;
			chargeInfo.commision_rate_us = CRU;
			chargeInfo.commision_rate_us_min = CRUM;
			chargeInfo.clear_fee_us = CFU;
			chargeInfo.clear_fee_us_min = CFUM;
			chargeInfo.trade_fee_us = TFU;
			chargeInfo.nyse_fee_us = NFU;
			chargeInfo.nyse_fee_us_min = NFUM;
			chargeInfo.finrapass_fee_us = FFU;
			chargeInfo.finrapass_fee_us_min = FFUM;
			chargeInfo.finratrade_fee_us = FTU;
			chargeInfo.finratrade_fee_us_max = FTUM;
			chargeInfo.adrfee_us = AFU;
			chargeInfo.tranding_tariff_us = TTU;
			chargeInfo.dividendtax_us = DTU;
			IND_GlobalUtilTrade.reportedChargeInfo = chargeInfo;
			
		} else if ("CB".equals(domain.getType())) {
			String co = domain.GetVal("CO");
			domain.GetVal("TI");
			String OTA = domain.GetVal("OTA");

			// A non-empty CO means OTA lists allowed order types by position, mapped onto the
			// characters of "LESAO". "Y" adds to both keys, "N" to neither, "S" to sell only, and
			// any other character to both. For example, OTA "YNSXY" gives BUYOrderKey "LAO" and
			// SaleOrderKey "LSAO".
			if (co != null && !"".equals(co.trim())) {
				String orderKey = "LESAO";
				// Both keys are reset only when OTA is non-empty, so an empty OTA keeps the
				// previous keys.
				if(OTA.length() > 0){
					IND_TradeGlobal.BUYOrderKey = "";
					IND_TradeGlobal.SaleOrderKey = "";
				}
				for (int i = 0; i < OTA.length(); i++) {
					String charge = String.valueOf(OTA.charAt(i));
					
					if ("Y".equalsIgnoreCase(charge)) {					
						IND_TradeGlobal.BUYOrderKey = IND_TradeGlobal.BUYOrderKey
								+ orderKey.charAt(i);
						IND_TradeGlobal.SaleOrderKey = IND_TradeGlobal.SaleOrderKey
								+ orderKey.charAt(i);
					} else if ("N".equalsIgnoreCase(charge)) {
						// 不可用的委托类型
					} else {
						if ("S".equalsIgnoreCase(charge)) {
							IND_TradeGlobal.SaleOrderKey = IND_TradeGlobal.SaleOrderKey
									+ orderKey.charAt(i);
						} else {
							IND_TradeGlobal.BUYOrderKey = IND_TradeGlobal.BUYOrderKey
									+ orderKey.charAt(i);
							IND_TradeGlobal.SaleOrderKey = IND_TradeGlobal.SaleOrderKey
									+ orderKey.charAt(i);
						}
					}
				}

			} else {
				List<Map<String, Object>> fundsInfoList = new ArrayList<Map<String, Object>>();
				Map<String, Object> fundsInfoMap = new HashMap<String, Object>();
				String PP = domain.GetVal("PP");
				String AB = domain.GetVal("AB");
				String COH = domain.GetVal("COH");
				String TB = domain.GetVal("TB");
				String TS = domain.GetVal("TS");

				String DT = domain.GetVal("DT");
				String DTM = domain.GetVal("DTM");
				String CL = domain.GetVal("CL");
				String ME = domain.GetVal("ME");
				String MV = domain.GetVal("MV");
				String CV = domain.GetVal("CV");
				String LV = domain.GetVal("LV");
				String CR = domain.GetVal("CR");
				String HM = domain.GetVal("HM");
				String TL = domain.GetVal("TL");
				String ITT = domain.GetVal("ITT");
				String TBL = domain.GetVal("TBL");
				String CSB = domain.GetVal("CSB");
				String DIT = domain.GetVal("DIT");
				fundsInfoMap.put("PP", PP);
				fundsInfoMap.put("AB", AB);
				fundsInfoMap.put("COH", COH);
				fundsInfoMap.put("TB", TB);
				fundsInfoMap.put("TS", TS);
				fundsInfoMap.put("DT", DT);
				fundsInfoMap.put("DTM", DTM);
				fundsInfoMap.put("CL", CL);
				fundsInfoMap.put("ME", ME);
				fundsInfoMap.put("MV", MV);
				fundsInfoMap.put("CV", CV);
				fundsInfoMap.put("LV", LV);
				fundsInfoMap.put("CR", CR);

				fundsInfoMap.put("HM", HM);
				fundsInfoMap.put("TL", TL);
				fundsInfoMap.put("ITT", ITT);
				fundsInfoMap.put("TBL", TBL);
				fundsInfoMap.put("CSB", CSB);
				fundsInfoMap.put("DIT", DIT);
				fundsInfoList.add(fundsInfoMap);
				// For the combined funds-and-holdings request 31409, funds and the SR holdings
				// table may arrive in either order. Whichever part arrives second sees the other's
				// state flag and completes the request.
				if (result != null && (Integer)result.get("request_protocal") == 31409) {
					result.put("CB", fundsInfoList);
					if ("1".equals(result.get("HoldingStockState"))) {
						requestQueue.remove(result);
						result.put("result", "1"); 
					} else {
						result.put("FundsInfoState", "1");
					}
				} else {
					// Funds with no matching 31409 request are pushed into reportedFundsInfo
					// instead.
					Map<String, Object> tmp = new HashMap<String, Object>();
					tmp.put("CB", fundsInfoList);
					tmp.put("result", "1");
					
					IND_GlobalUtilTrade.reportedFundsInfo = (IND_FundsInfo)IND_DataConverter.getDataModel(tmp,IND_FundsInfo.class);
				}
				// For a 31409 request this step runs whatever the holding flag says: it marks the
				// result "1", converts the whole request map into IND_TradeGlobal.fundsInfo and
				// polls the queue head.
				if (result != null && (Integer)result.get("request_protocal") == 31409) {
					result.put("result", "1");
					IND_TradeGlobal.fundsInfo = (IND_FundsInfo)IND_DataConverter.getDataModel(result,IND_FundsInfo.class);
					
					dataServiceImpl.getRequestQueue().poll();//删除
				}
			}

		}else if("TO".equals(domain.getType())){				//用户委托信息
			
			// Only an order request 31008 at the head takes this reply. It is polled and receives
			// the order's fields with result "1"; otherwise the domain is ignored.
			if(result != null && (Integer)result.get("request_protocal") == 31008){
				
				dataServiceImpl.getRequestQueue().poll();
				String OID = domain.GetVal("OID");
				String AID = domain.GetVal("AID");
				String OT = domain.GetVal("HKE");
				String DT = domain.GetVal("DT");
				String TM = domain.GetVal("TM");
				String UD = domain.GetVal("UD");
				String UT = domain.GetVal("UT");
				String SC = domain.GetVal("SC");
				String OS = domain.GetVal("OS");
				String OP = domain.GetVal("OP");
				String OQ = domain.GetVal("OQ");
				String FQ = domain.GetVal("FQ");
				String OSQ = domain.GetVal("OSQ");
				String OSS = domain.GetVal("OSS");
				String HT = domain.GetVal("HT");
				result.put("OID", OID);
				result.put("AID", AID);
				result.put("HKE", OT);
				result.put("DT", DT);
				result.put("TM", TM);
				result.put("UD", UD);
				result.put("UT", UT);
				result.put("SC", SC);
				result.put("OS", OS);
				result.put("OP", OP);
				result.put("OQ", OQ);
				result.put("FQ", FQ);
				result.put("OSQ", OSQ);
				result.put("OSS", OSS);
				result.put("HT", HT);
				result.put("result", "1");
				
			}
			
		}else if("TH".equals(domain.getType())){				//用户成交信息
			
			// A trade report for a pending order request 31008 completes that request and also
			// updates the shared reportedTrade list.
			if(result != null && (Integer)result.get("request_protocal") == 31008){
				
				dataServiceImpl.getRequestQueue().poll();
				String OID = domain.GetVal("OID");
				String AID = domain.GetVal("AID");
				String DT = domain.GetVal("DT");
				String TM = domain.GetVal("TM");
				String UD = domain.GetVal("UD");
				String UT = domain.GetVal("UT");
				String SC = domain.GetVal("SC");
				String OS = domain.GetVal("OS");
				String OP = domain.GetVal("OP");
				String FQ = domain.GetVal("FQ");
				
				String ORDERSTATUS = domain.GetVal("ORDERSTATUS");
				result.put("OID", OID);
				result.put("AID", AID);
				result.put("DT", DT);
				result.put("TM", TM);
				result.put("UD", UD);
				result.put("UT", UT);
				result.put("SC", SC);
				result.put("OS", OS);
				result.put("OP", OP);
				result.put("FQ", FQ);
				result.put("ORDERSTATUS", ORDERSTATUS);
				result.put("result", "1");
				
				IND_TradeInfo tradeInfo = (IND_TradeInfo)IND_DataConverter.getDataModel(result,IND_TradeInfo.class);
				if(IND_GlobalUtilTrade.reportedTrade == null){
					IND_GlobalUtilTrade.reportedTrade = new IND_TradeMain();
				}
				
				//判断成交列表是否有同ID委托，有则替换
				boolean isUpdatedOldOrder = false;
				// An entry with the same orderId is replaced in place by inserting after it and
				// removing it. For example, [A,B,C] with a new B' becomes [A,B,B',C] and then
				// [A,B',C]. A new or null orderId is put at the front.
				for(int i=0;i<IND_GlobalUtilTrade.reportedTrade.tradeList.size();i++){
					IND_TradeInfo trade = IND_GlobalUtilTrade.reportedTrade.tradeList.get(i);
					if(tradeInfo.orderId != null && tradeInfo.orderId.equals(trade.orderId)){
						IND_GlobalUtilTrade.reportedTrade.tradeList.add(i+1, tradeInfo);
						IND_GlobalUtilTrade.reportedTrade.tradeList.remove(i);
						isUpdatedOldOrder = true;
						break;
					}
				}
				if(!isUpdatedOldOrder){
					IND_GlobalUtilTrade.reportedTrade.tradeList.add(0, tradeInfo);
				}
				((IND_TradeMain)IND_GlobalUtilTrade.reportedTrade).result="1";
			}
		}
		//------持仓
		else if("SRI".equals(domain.getType()))
		{
			if(result != null && (Integer)result.get("request_protocal") == 31411){
				IND_TradeStockInfo stockInfo = new IND_TradeStockInfo();
				stockInfo.stock_code = domain.GetVal("SPC");
				String stock_code_temp =domain.GetVal("SC");
				// marketCode is the part of SC before the first ";"; for example, "HK;H;00700"
				// gives "HK".
				stockInfo.marketCode =  stock_code_temp.substring(0,stock_code_temp.indexOf(";"));
				stockInfo.qty = domain.GetVal("QTY");
				stockInfo.qty_t_1 = domain.GetVal("QTY_T_1");
				stockInfo.qty_t_2 = domain.GetVal("QTY_T_2");
				stockInfo.qty_on_hold = domain.GetVal("QOH");
				stockInfo.avg_price = domain.GetVal("AP");
				stockInfo.prevclose = domain.GetVal("PC");
				stockInfo.todaySellQty = domain.GetVal("TSQ");
				stockInfo.responsesEQ = domain.GetVal("RS");
				stockInfo.profitAndLoss = domain.GetVal("PAS");
				stockInfo.profitLossRate = domain.GetVal("PASP");
				stockInfo.ccurency_code = domain.GetVal("CCY");
				stockInfo.stmvqty = domain.GetVal("STMVQTY");
				stockInfo.Freeze_Qty = domain.GetVal("FZQTY");
				stockInfo.DTDC_Qty = domain.GetVal("DTQTY");
				stockInfo.exchangecode = domain.GetVal("EX");
				// Rows go into the IND_TradeStock created by system code 31401, so that code must
				// arrive before the SRI rows.
				IND_TradeGlobal.tradeStock.stockList.add(stockInfo);
				IND_LogUtil.e(LOG_TAG, "收取到一条持仓");
			}
		}
		//----委托
		// 31415 LOI
		else if("LOI".equals(domain.getType()))
		{
			if(result != null && (Integer)result.get("request_protocal") == 31415){
				if(IND_TradeGlobal.orderMain.isStartRec)
				{
					IND_OrderInfo orderInfo = new IND_OrderInfo();
					
					orderInfo.orderId 	= domain.GetVal("OID");
					orderInfo.userId 	= domain.GetVal("AID");
					orderInfo.date 		= domain.GetVal("DT");
					orderInfo.time 		= domain.GetVal("TM");
					orderInfo.marketCode = domain.GetVal("EC");
					// The exchange prefix is cut by a fixed length: 5 for "HK;H;", 8 for
					// "CN;MAMK;" and "US;NYSE;", 6 for "US;US;". For example, "HK;H;700" becomes
					// "700" and is then zero-filled. Other markets leave stockCode unset.
					if("HKG".equals(orderInfo.marketCode)){
						orderInfo.stockCode = domain.GetVal("SC").indexOf("HK;H;") != -1 ? domain.GetVal("SC").substring(5, domain.GetVal("SC").length()) : domain.GetVal("SC");
						orderInfo.stockCode = IND_Tools.fillStockCodeByZero(orderInfo.stockCode);//不足位数用0补位
					}else if("CNY".equals(orderInfo.marketCode)){
						orderInfo.stockCode = domain.GetVal("SC").indexOf("CN;MAMK;") != -1 ? domain.GetVal("SC").substring(8, domain.GetVal("SC").length()) : domain.GetVal("SC");
					}
					else if("USA".equals(orderInfo.marketCode)){
						if(domain.GetVal("SC").indexOf("US;NYSE;") != -1)
							orderInfo.stockCode = domain.GetVal("SC").indexOf("US;NYSE;") != -1 ? domain.GetVal("SC").substring(8, domain.GetVal("SC").length()) : domain.GetVal("SC");
						else
							orderInfo.stockCode = domain.GetVal("SC").indexOf("US;US;") != -1 ? domain.GetVal("SC").substring(6, domain.GetVal("SC").length()) : domain.GetVal("SC");
					}
					orderInfo.orderSide 	= domain.GetVal("OS");
					orderInfo.orderPrice 	= domain.GetVal("OP");
					orderInfo.priceType 	= domain.GetVal("HKE");
					orderInfo.filledQuantity = domain.GetVal("FQ");
					orderInfo.averagePrice 	= domain.GetVal("AV");
					orderInfo.osQuantity 	= domain.GetVal("OSQ");
					orderInfo.orderQuantity = domain.GetVal("OQ");
					orderInfo.orderStatus 	= domain.GetVal("OSS");
					orderInfo.hostMessage 	= domain.GetVal("HT");
					orderInfo.orderSequence = domain.GetVal("QSP");
					
					IND_TradeGlobal.orderMain.orderList.add(orderInfo);
				}		 
			} 
		}
		//----成交
		// 31417 THI
		else if("THI".equals(domain.getType()))
		{
			if(result != null && (Integer)result.get("request_protocal") == 31417){
				// Appended to the IND_TradeMain created by system code 31405.
				IND_TradeGlobal.tradeMain.tradeList.add(getTradeInfo(domain)); 
			}
		}
		else if("QTO".equals(domain.getType())){				
			
			String OID = domain.GetVal("OID");
			String OQ = domain.GetVal("OQ");
			String OP = domain.GetVal("OP");
			String OT = domain.GetVal("OT");
			domain.GetVal("OSS");
			
			if(result != null && (Integer)result.get("request_protocal") == 31008){
				result.put("OID", OID);
				result.put("OP", OP);
				result.put("OQ", OQ);
				// OT "7" is copied into result and the request stays at the head; any other OT
				// completes it with "1" and polls it.
				if ("7".equals(OT)){
					result.put("result", OT);	
				} else {
					result.put("result", "1");
					requestQueue.poll();
				}
				
			} 
		}
		else if("CRN".equals(domain.getType())){				

			String keys[] = domain.getPropsName();
			String values[] = domain.getPropsVal();
			for(int i=0;i<keys.length;i++){
				// Only rates that parse to a non-zero number are stored. Zero or unparsable values
				// fall back to 0.0 and keep the previous map entry.
				if(NumberUtil.getDouble(values[i], 0.0) != 0.0){
					IND_TradeGlobal.exchangeRateMap.put(keys[i], values[i]);
				}
			}

		}
		
	}
	
	/**
	 * 根据请求的协议号解析table中包含的Domain对象
	 * 
	 * @param table
	 * @param reqContainer 
	 */
	private void parseTable(IND_Table table, Map<String, Object> reqContainer) {
		
		IND_LogUtil.e(LOG_TAG, "table: " + table.toString());
		
		ConcurrentLinkedQueue<Map<String, Object>> requestQueue = dataServiceImpl.getRequestQueue();
		// A zero index completes a matched request with "-99" and returns before the division
		// below.
		int index = table.getIndex();
		if (index==0)
		{
			if (reqContainer != null) {
				reqContainer.put("result", "-99");
			}
		}
		else
		{
		
			int val_index = table.getVal_index();
			int ind;
			// The record count is the ceiling of val_index divided by index. For example, 10 and 4
			// give 3 records, and 8 and 4 give 2.
			if (val_index % index == 0) {
				ind = val_index / index;
			} else {
				ind = (val_index / index) + 1;
			}
			
			if("CCYRATE".equals(table.getType())){	//交易券商外汇汇率
				// A matched rate request is polled before its list is built and is completed with
				// "1". An unmatched rate table is built and then discarded.
				if(reqContainer != null){
					if (requestQueue != null)
						requestQueue.poll();
				}
				
				List<Map<String, Object>> rateList = new ArrayList<Map<String, Object>>();
				for(int i=0;i<ind;i++){
					Map<String, Object> rateInfo = new HashMap<String, Object>();
					IND_Domain domain = table.GetRec(i);
					String CCY = domain.GetVal("CCY");
					String RATE = domain.GetVal("RATE");
					String BIDRATE = domain.GetVal("BIDRATE");
					String ASKRATE = domain.GetVal("ASKRATE");
					String BASECCY = domain.GetVal("BASECCY");
					rateInfo.put("CCY", CCY);
					rateInfo.put("RATE", RATE);
					rateInfo.put("BIDRATE", BIDRATE);
					rateInfo.put("ASKRATE", ASKRATE);
					rateInfo.put("BASECCY", BASECCY);
					rateList.add(rateInfo);
				}
				if(reqContainer != null){
					reqContainer.put("CCYRATE", rateList);
					reqContainer.put("result", "1");
				} 
				return;
			}
			else if("SR".equals(table.getType())){				//持仓
				
				List<Map<String, Object>> holdingStockList = new ArrayList<Map<String, Object>>();
				for(int i=0;i<ind;i++){
					Map<String, Object> holdingStockInfo = new HashMap<String, Object>();
					IND_Domain domain = (IND_Domain) table.GetRec(i);

					String SC = domain.GetVal("SC");
					String QTY = domain.GetVal("QTY");
					String QTY_T_1 = domain.GetVal("QTY_T_1");
					String QTY_T_2 = domain.GetVal("QTY_T_2");
					String QOH = domain.GetVal("QOH");
					String AP = domain.GetVal("AP");
					String PC = domain.GetVal("PC");
					String EC = domain.GetVal("EC");
					String SN = domain.GetVal("SN");
					String CCY = domain.GetVal("CCY");
					holdingStockInfo.put("SC", SC);
					holdingStockInfo.put("QTY", QTY);
					holdingStockInfo.put("QTY_T_1", QTY_T_1);
					holdingStockInfo.put("QTY_T_2", QTY_T_2);
					holdingStockInfo.put("QOH", QOH);
					holdingStockInfo.put("AP", AP);
					holdingStockInfo.put("PC", PC);
					holdingStockInfo.put("EC", EC);
					holdingStockInfo.put("SN", SN);
					holdingStockInfo.put("CCY", CCY);
					holdingStockList.add(holdingStockInfo);
				}
				
				// The matched request is polled and its result set to "1" only if the funds domain
				// has already set FundsInfoState. Otherwise HoldingStockState tells the later CB
				// domain to finish it.
				if(reqContainer != null){
					if (requestQueue != null)
						requestQueue.poll();
					reqContainer.put("SR", holdingStockList);
					if("1".equals(reqContainer.get("FundsInfoState"))){
						reqContainer.put("result", "1");
					} else {
						reqContainer.put("HoldingStockState", "1");
					}
				} else {
					Map<String, Object> tmp = new HashMap<String, Object>();
					tmp.put("SR", holdingStockList);
					tmp.put("result", "1");
					
					// Unmatched holding tables update the reported holdings model.
					IND_GlobalUtilTrade.reportedTradeStock = (IND_TradeStock)IND_DataConverter.getDataModel(tmp,IND_TradeStock.class);
				}
				return;
			} 
			else if("TO".equals(table.getType())){				//用户委托信息
				List<Map<String, Object>> orderInfoList = new ArrayList<Map<String, Object>>();
				for(int i=0;i<ind;i++){
					Map<String, Object> orderInfo = new HashMap<String, Object>();
					IND_Domain domain = (IND_Domain) table.GetRec(i);
					String OID = domain.GetVal("OID");
					String AID = domain.GetVal("AID");
					String OT = domain.GetVal("HKE");
					String DT = domain.GetVal("DT");
					String TM = domain.GetVal("TM");
					String UD = domain.GetVal("UD");
					String UT = domain.GetVal("UT");
					String SC = domain.GetVal("SC");
					String OS = domain.GetVal("OS");
					String OP = domain.GetVal("OP");
					String OQ = domain.GetVal("OQ");
					String FQ = domain.GetVal("FQ");
					String OSQ = domain.GetVal("OSQ");
					String OSS = domain.GetVal("OSS");
					String HT = domain.GetVal("HT");
					String EXC = domain.GetVal("EXC");
					orderInfo.put("OID", OID);
					orderInfo.put("AID", AID);
					orderInfo.put("HKE", OT);
					orderInfo.put("DT", DT);
					orderInfo.put("TM", TM);
					orderInfo.put("UD", UD);
					orderInfo.put("UT", UT);
					orderInfo.put("SC", SC);
					orderInfo.put("OS", OS);
					orderInfo.put("OP", OP);
					orderInfo.put("OQ", OQ);
					orderInfo.put("FQ", FQ);
					orderInfo.put("OSQ", OSQ);
					orderInfo.put("OSS", OSS);
					orderInfo.put("HT", HT);
					orderInfo.put("EXC", EXC);
					orderInfoList.add(orderInfo);
				}
				// Only attaches the list. This branch neither sets result nor polls, so the
				// matched request stays at the head.
				if(reqContainer != null){
					reqContainer.put("TO", orderInfoList);
				} 
				return;
			}

			else if("TH".equals(table.getType())){				//用户成交信息
				List<Map<String, Object>> tradeInfoList = new ArrayList<Map<String, Object>>();
				for(int i=0;i<ind;i++){
					IND_Domain domain = (IND_Domain) table.GetRec(i);
					Map<String, Object> tradeInfo = new HashMap<String, Object>();
					
					String OID = domain.GetVal("OID");
					String AID = domain.GetVal("AID");
					String DT = domain.GetVal("DT");
					String TM = domain.GetVal("TM");
					String UD = domain.GetVal("UD");
					String UT = domain.GetVal("UT");
					String SC = domain.GetVal("SC");
					String OS = domain.GetVal("OS");
					String OP = domain.GetVal("OP");
					String FQ = domain.GetVal("FQ");
					
					String EXC = domain.GetVal("EXC");
					tradeInfo.put("OID", OID);
					tradeInfo.put("AID", AID);
					tradeInfo.put("DT", DT);
					tradeInfo.put("TM", TM);
					tradeInfo.put("UD", UD);
					tradeInfo.put("UT", UT);
					tradeInfo.put("SC", SC);
					tradeInfo.put("OS", OS);
					tradeInfo.put("OP", OP);
					tradeInfo.put("FQ", FQ);
					
					tradeInfo.put("EXC", EXC);
					tradeInfoList.add(tradeInfo);
				}
				// Polls the matched request and completes it with "1".
				if(reqContainer != null){
					if (requestQueue != null)
						requestQueue.poll();
					reqContainer.put("TH", tradeInfoList);
					reqContainer.put("result", "1");
				}		
				return;
			}
			else if("CM".equals(table.getType())){				//历史出入金明细
				List<Map<String, Object>> cashMovementList = new ArrayList<Map<String, Object>>();
				for(int i=0;i<ind;i++){
					IND_Domain domain = (IND_Domain) table.GetRec(i);
					Map<String, Object> cashMovement = new HashMap<String, Object>();
					String DT = domain.GetVal("DT");
					String TD = domain.GetVal("TD");
					String VD = domain.GetVal("VD");
					String CC = domain.GetVal("CC");
					String AT = domain.GetVal("AT");
					cashMovement.put("DT", DT);
					cashMovement.put("TD", TD);
					cashMovement.put("VD", VD);
					cashMovement.put("CC", CC);
					cashMovement.put("AT", AT);
					cashMovementList.add(cashMovement);
				}
				// A matched cash-movement request gets the list and result "1" but is not polled
				// here.
				if(reqContainer != null) {

					reqContainer.put("CM", cashMovementList);
					reqContainer.put("result", "1");
				} else {
					Map<String, Object> tmp = new HashMap<String, Object>();
					tmp.put("CM", cashMovementList);
					tmp.put("result", "1");
					// Without a matching request, a successful conversion replaces the cached cash
					// movements that getCashMovement serves.
					IND_HistoryMoneyMain fundsData = (IND_HistoryMoneyMain)IND_DataConverter.getDataModel(tmp,IND_HistoryMoneyMain.class);
					if(fundsData != null) {
						Map<String, Object> req = requestQueue.peek();
						if(req != null && "31000".equals(""+req.get("request_protocal"))) {
							
							IND_GlobalUtilTrade.reportedCashMovement = fundsData;
						} else {
	
							IND_GlobalUtilTrade.reportedCashMovement = fundsData;
						}
					}
				}
				return;
			}
			else if("SM".equals(table.getType())){				//历史股票异动明细
				List<Map<String, Object>> stockMovementList = new ArrayList<Map<String, Object>>();
				for(int i=0;i<ind;i++){
					IND_Domain domain = (IND_Domain) table.GetRec(i);
					Map<String, Object> stockMovement = new HashMap<String, Object>();
					String DT = domain.GetVal("DT");
					String TD = domain.GetVal("TD");
					String VD = domain.GetVal("VD");
					String SC = domain.GetVal("SC");
					String QT = domain.GetVal("QT");
					String EC = domain.GetVal("EC");
					stockMovement.put("DT", DT);
					stockMovement.put("TD", TD);
					stockMovement.put("VD", VD);
					stockMovement.put("SC", SC);
					stockMovement.put("QT", QT);
					stockMovement.put("EC", EC);
					stockMovementList.add(stockMovement);
				}
				if(reqContainer != null) {
					reqContainer.put("SM", stockMovementList);
					reqContainer.put("result", "1");
				} else {
					Map<String, Object> tmp = new HashMap<String, Object>();
					tmp.put("SM", stockMovementList);
					tmp.put("result", "1");
					
					IND_HistoryStockMain stockMain = (IND_HistoryStockMain)IND_DataConverter.getDataModel(tmp,IND_HistoryStockMain.class);
					Map<String, Object> req = requestQueue.peek();
					// When the head is a login request 31000, this unsolicited stock-movement
					// table completes that login request with "1" and polls it.
					if(req != null && "31000".equals(""+req.get("request_protocal"))) {//登录状态

						IND_GlobalUtilTrade.reportedStockMovement = stockMain;
						//登录后需要清除
						requestQueue.poll();
						req.put("result", "1");
					} else {
						
						IND_GlobalUtilTrade.reportedStockMovement = stockMain;
					}
				}
				return;
			}
		}
	}
	
	/**
	 * Copies the abbreviated name from queryStock onto each history row; an empty or null
	 * abbreviation keeps the row's existing name. The overloads below do the same for trades,
	 * orders and holdings.
	 */
	public static void wareName(IND_HistoryStockMain result)
	{
		if(result != null && result.historyStockList != null)
		{
			for(int i = 0; i < result.historyStockList.size(); i++)
			{
				IND_HistoryStock wareObj = result.historyStockList.get(i);
				
				IND_StockInfo sRsp = IND_TradeProtocalHandler.queryStock(wareObj.stock_code, wareObj.marketCode);
				
				if(sRsp != null)
				{
					wareObj.stock_name = (sRsp.stockAbbrName!=null && !sRsp.stockAbbrName.equals("")) ? sRsp.stockAbbrName : wareObj.stock_name;
				}
			}
		}
	}
	public static void wareName(IND_TradeMain result)
	{
		
		if(result != null && result.tradeList != null)
		{
			for(int i = 0; i < result.tradeList.size(); i++)
			{
				IND_TradeInfo wareObj = result.tradeList.get(i);
				
				IND_StockInfo sRsp = IND_TradeProtocalHandler.queryStock(wareObj.stockCode, wareObj.marketCode);
				
				if(sRsp != null)
				{
					wareObj.stockName = (sRsp.stockAbbrName!=null && !sRsp.stockAbbrName.equals("")) ? sRsp.stockAbbrName : wareObj.stockName;
				}
			}
		}
	}
	
	public static void wareName(IND_OrderMain result)
	{
		if(result != null && result.orderList != null)
		{
			for(int i = 0; i < result.orderList.size(); i++)
			{
				IND_OrderInfo wareObj = result.orderList.get(i);
				
				IND_StockInfo sRsp = IND_TradeProtocalHandler.queryStock(wareObj.stockCode, wareObj.marketCode);
				
				if(sRsp != null)
				{
					wareObj.stockName = (sRsp.stockAbbrName!=null && !sRsp.stockAbbrName.equals("")) ? sRsp.stockAbbrName : wareObj.stockName;
				}
			}
		}
	}
	
	/**
	 * Like wareName, but also overwrites nominalPrice with the looked-up price as text, whether or
	 * not a name was found.
	 */
	public static void warePriceAndName(IND_TradeStock result)
	{
		if(result != null && result.stockList != null)
		{
			for(int i = 0; i < result.stockList.size(); i++)
			{
				IND_TradeStockInfo wareObj = result.stockList.get(i);
				
				IND_StockInfo sRsp = IND_TradeProtocalHandler.queryStock(wareObj.stock_code, wareObj.marketCode);
				
				if(sRsp != null)
				{
					wareObj.stockName = (sRsp.stockAbbrName!=null && !sRsp.stockAbbrName.equals("")) ? sRsp.stockAbbrName : wareObj.stockName;
					wareObj.nominalPrice =  sRsp.nominalPrice+"";
				}
			}
		}
	}
	
	
	public static IND_StockInfo queryStock(String stockCode,String marketCode)
	{
		
		IND_StockInfo stockInfo = new IND_StockInfo();
		return stockInfo;
	}
	
	/**
	 * Formats both calendars as yyyyMMdd and asks the data service for order or trade history of
	 * the current login ID, depending on isOrders.
	 */
	public static IND_MutiStructureModel getOrdersOrTradeList(Calendar beginDate, Calendar endDate, boolean isOrders) {
		String pattern = "yyyyMMdd";
		String strBeginDate = IND_Tools.calendarToString(beginDate, pattern);
		String strEndDate = IND_Tools.calendarToString(endDate, pattern);
	
		Map<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("BD", strBeginDate);
		requestParam.put("ED", strEndDate);
		IND_MutiStructureModel data;
		if (isOrders)
			data = IND_TradeDataService.getInstance().getOrderHistory(IND_TradeGlobal.tradeLoginId,strBeginDate,strEndDate);
		else
			data = IND_TradeDataService.getInstance().getTradeHistory(IND_TradeGlobal.tradeLoginId,strBeginDate,strEndDate);
		return data;
	}
	
	public static IND_MutiStructureModel getOrdersListHistory(String beginDate, String endDate)
	{
		// Removes every hyphen, so a yyyy-MM-dd string becomes the yyyyMMdd form the BD and ED
		// keys carry.
		String strBeginDate = beginDate.replace("-", "");
		String strEndDate = endDate.replace("-", "");
		Map<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("BD", strBeginDate);
		requestParam.put("ED", strEndDate);
		IND_MutiStructureModel data = IND_TradeDataService.getInstance().queryHistoryOrder(requestParam);
		return data;
	}
	public static IND_MutiStructureModel getTradeListHistrory(String beginDate, String endDate)
	{
		String strBeginDate = beginDate.replace("-", "");
		String strEndDate = endDate.replace("-", "");
		Map<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("BD", strBeginDate);
		requestParam.put("ED", strEndDate);
		// Unlike the order variant, this receives a raw result map and converts it into an
		// IND_TradeMain model.
		Map<String, Object> result = IND_TradeDataService.getInstance().queryHistoryTrade(requestParam);
		IND_MutiStructureModel data = IND_DataConverter.getDataModel(result, IND_TradeMain.class);
		return data;
	}
	/**
	 * 计算最大可买 <br/>
	 * 用购买力除以股价得出最大股数，再按每手股数取整。<br/>
	 * 1.如果 "证券价格 * 股数" + "交易费用" 超过购买力，则逐手减少购买量 <br/>
	 * 2.如果费用大于10000且手数大于2000，则先按1000手减少，再逐手增加到不超过购买力为止 <br/>
	 * 3.最后得出不超过购买力的股数，不足一手时为0 <br/>
	 *  
	 * @param price 股票的报价
	 * @param lotSize 最小的可交易单位
	 * @param buyCapacity 购买力
	 * @param bIsWarrant 是否为窝轮
	 */
	public IND_PowerInfo buyMax(String price, String lotSize, String buyCapacity, boolean bIsWarrant) {
		// maxBuy is a share count, always a whole number of lots, not a lot count. For example,
		// price 10, lot 100, power 10500 and no commission data give 1050 shares, 10 lots, 1000
		// shares. The fee is only the 2 clearing minimum, the total 10002 fits, and maxBuy is
		// 1000.
		IND_PowerInfo info = new IND_PowerInfo();
		int nLotSize = NumberUtil.getInt(lotSize, 0, 10);
		// A missing or unparsable lot size is read as 0 and yields maxBuy 0 instead of a division
		// by zero.
		if (nLotSize < 1) {		// 没有交易的最小单位
			info.result = "1";
			info.maxBuy = 0;
			return info;
		}
		Double buyPrice = NumberUtil.getDouble(price, 0);
		if (buyPrice <= 0) {	// 没有有效的股价
			info.result = "1";
			info.maxBuy = 0;
			return info;
		}
		// A blank or null purchasing power is treated as 0, which ends with maxBuy 0.
		double dbPurchasingPower = NumberUtil.getDouble((buyCapacity == null || "".equals(buyCapacity.trim()))?"0":buyCapacity,0);
		Double dMaxShares = Math.floor(dbPurchasingPower / NumberUtil.getDouble(price, 0));	// 以股为单位。[根据买入资金和股价算出来的] 最大可以买到的
		Double maxShouShu = Math.floor(dMaxShares / nLotSize);
		
		double MaxShares = (Math.floor(maxShouShu) * nLotSize); 

		// The fee is priced on the trade amount, price times shares, not on the share count.
		Double fee = CalcBuyOrder_Fee(userCommissionInfo, buyPrice * MaxShares, bIsWarrant);
		double sum = ( buyPrice * MaxShares + fee);		// 已买金额和交易费用的总和
		Double fee1 = 0.0;
		// For large orders it steps down 1000 lots at a time until affordable, then climbs back
		// one lot while the total stays under the power. The final lot that crossed the limit is
		// taken off again.
		if (fee > 10000 && maxShouShu > 2000) {
			while (sum > dbPurchasingPower && MaxShares > 0) {
				MaxShares -= nLotSize * 1000; // 每次减少一千为单位的交易量
				maxShouShu = maxShouShu - 1000;
				fee1 = CalcBuyOrder_Fee(userCommissionInfo, buyPrice * MaxShares, bIsWarrant);
				sum = (buyPrice * MaxShares + fee1);
			}
			boolean istrue = false;
			while (sum < dbPurchasingPower && MaxShares > 0) {
				istrue = true;
				MaxShares += nLotSize; // 每次加一个最小单位
				maxShouShu = maxShouShu + 1;
				fee1 = CalcBuyOrder_Fee(userCommissionInfo, buyPrice * MaxShares, bIsWarrant);
				sum = (buyPrice * MaxShares + fee1);
			}
			if (istrue) {
				MaxShares -= nLotSize;
				maxShouShu = maxShouShu - 1;
			}

		} else {
			// The ordinary path removes one lot at a time, recomputing the fee each step, until
			// price times shares plus fee fits in the purchasing power.
			while (sum > dbPurchasingPower && MaxShares > 0) {
				MaxShares -= nLotSize;		// 每次减少一个为单位的交易量
				maxShouShu = maxShouShu - 1;
				fee1 = CalcBuyOrder_Fee(userCommissionInfo, buyPrice * MaxShares, bIsWarrant);
				sum = (buyPrice * MaxShares + fee1);
			}
		}
		// Anything under one lot, including a result driven to zero or below, is reported as 0.
		if (MaxShares < nLotSize) {
			MaxShares = 0;
		}
			info.result = "1";
			info.maxBuy = MaxShares;
		
		return info;
	}

	/**
	 * 计算买交易费用 <br/>
	 * 交易费用 == 佣金 + 征费 + 印花税（窝轮免收） + 交易费用 + 结算费 <br/>
	 * 费率取自用户手续费信息。
	 *  
	 * @param commissionInfo 佣金
	 * @param MaxShares 交易金额
	 * @param bIsWarrant 是否为窝轮(窝轮免印花税)
	 */
	public double CalcBuyOrder_Fee(Domain commissionInfo, double MaxShares, boolean bIsWarrant) {
		
		// The second argument is a trade amount; zero or negative amounts cost nothing.
		if (MaxShares <= 0)
		{
			return 0;
		}
		
		String m_dbCommisionRate;		//佣金 (一)
		String m_dbMinCommision;
		String m_dbLevyRate;		//征费率(二)
		String m_dbStampRate;		//印花税率(三)
		String m_dbTariff;			//交易费用(四)
		double CCASSRate = 0.002;//结算费(五)
		int CCASSMin = 2;
		int CCASSMax = 300;
		
		m_dbCommisionRate = "0"; //佣金 (一)
		m_dbMinCommision = "0";
		m_dbLevyRate = "0"; 	//征费率(二)
		m_dbStampRate = "0";	//印花税率(三)
		m_dbTariff = "0";			//交易费用(四)
		
		{	// 从用户手续费信息读取费率
			// Rates come from the userCommissionInfo field; a blank or missing value counts as 0.
			if (userCommissionInfo != null) {
				//佣金率
				m_dbCommisionRate = userCommissionInfo.GetVal("CR");
				if (m_dbCommisionRate == null || "".equals(m_dbCommisionRate.trim()))
					m_dbCommisionRate = "0";
				
				//最小佣金值
				m_dbMinCommision = userCommissionInfo.GetVal("MC");
				if (m_dbMinCommision == null || "".equals(m_dbMinCommision.trim()))
					m_dbMinCommision = "0";
				
				//征费率（固定值）
				String lr = userCommissionInfo.GetVal("LR");
				lr="0.008";
				if(lr == null || "".equals(lr.trim())){
					m_dbLevyRate = "0";
				}else{
					m_dbLevyRate = lr;
				}
				
				//印花税率（固定值）
				String sr = userCommissionInfo.GetVal("SR");
				sr="0.1";
				if(sr == null || "".equals(sr.trim())){
					m_dbStampRate = "0";
				}else{
					m_dbStampRate = sr;
				}
				
				//交易费用
				String tf = userCommissionInfo.GetVal("TF");
				if(tf == null || "".equals(tf.trim())){
					m_dbTariff = "0";
				}else{
					m_dbTariff = tf;
				}
				
			}
		}
	
		// Rates are percentages, hence the division by 100. For example, a 0.25 rate on 10000
		// gives 25, which is raised to MC when MC is larger.
		Double commision = NumberUtil.getDouble(m_dbCommisionRate, 0) * MaxShares /100.0;
		
		if (commision < NumberUtil.getDouble(m_dbMinCommision, 0))
			commision = NumberUtil.getDouble(m_dbMinCommision, 0);	// 得到了的佣金
		Double FeeOther = (NumberUtil.getDouble(m_dbLevyRate, 0) * MaxShares)/100.0; 		//征费
		Double FeeOther2 = 0.0;
		// Warrants pay no stamp duty. Otherwise it is rounded up to a whole unit, so a 0.1 rate on
		// 10050 gives 10.05 and then 11.
		if (!bIsWarrant)
			FeeOther2 = Math.ceil((NumberUtil.getDouble(m_dbStampRate, 0) * MaxShares) / 100);						//印花税
		FeeOther = ( FeeOther + FeeOther2 );
		
		// The clearing fee is 0.002 percent, clamped to 2 through 300. For example, 10000 gives
		// 0.2, raised to 2, and 20,000,000 gives 400, capped at 300.
		double dbCcass = (MaxShares * CCASSRate)/100.0;	
		
		if (dbCcass < CCASSMin)
			dbCcass = CCASSMin;
		if (dbCcass > CCASSMax)
			dbCcass = CCASSMax;
		// The total adds commission, levy and stamp duty, the flat tariff TF, and clearing.
		Double fee = (commision + FeeOther + NumberUtil.getDouble(m_dbTariff, 0) + dbCcass);
		
		return fee;
	}

	private IND_TradeInfo getTradeInfo(IND_Domain domain){
		IND_TradeInfo tradeInfo = new IND_TradeInfo();
		tradeInfo.orderId 	= domain.GetVal("OID");
		tradeInfo.userId 	= domain.GetVal("AID");
		tradeInfo.date 		= domain.GetVal("DT");
		tradeInfo.time 		= domain.GetVal("TM");
		tradeInfo.tradeDate = domain.GetVal("DT");
		tradeInfo.tradeTime = domain.GetVal("TM");
		// Trade rows take their market from EXC, whereas LOI order rows use EC, and tradePrice
		// comes from PC. date and tradeDate both come from DT.
		tradeInfo.marketCode 	= domain.GetVal("EXC");
		if("HKG".equals(tradeInfo.marketCode)){
			tradeInfo.stockCode = domain.GetVal("SC").indexOf("HK;H;") != -1 ? domain.GetVal("SC").substring(5, domain.GetVal("SC").length()) : domain.GetVal("SC");
			tradeInfo.stockCode = IND_Tools.fillStockCodeByZero(tradeInfo.stockCode);//不足位数用0补位
		}else if("CNY".equals(tradeInfo.marketCode)){
			tradeInfo.stockCode = domain.GetVal("SC").indexOf("CN;MAMK;") != -1 ? domain.GetVal("SC").substring(8, domain.GetVal("SC").length()) : domain.GetVal("SC");
			// A 5-character code gets a leading "6"; shorter codes get zeros until they reach 5
			// and then the "6". For example, "1234" becomes "01234" and then "601234". Codes of 6
			// or more are left as they are.
			int len = 6 - tradeInfo.stockCode.length();
			for(int z=0;z<len;z++){
				if(tradeInfo.stockCode.length() == 5){
					tradeInfo.stockCode = "6" + tradeInfo.stockCode;
				}else{
					tradeInfo.stockCode = "0" + tradeInfo.stockCode;
				}
			}
		}else if("USA".equals(tradeInfo.marketCode)){
			if(domain.GetVal("SC").indexOf("US;NYSE;") != -1)
				tradeInfo.stockCode = domain.GetVal("SC").indexOf("US;NYSE;") != -1 ? domain.GetVal("SC").substring(8, domain.GetVal("SC").length()) : domain.GetVal("SC");
			else
				tradeInfo.stockCode = domain.GetVal("SC").indexOf("US;US;") != -1 ? domain.GetVal("SC").substring(6, domain.GetVal("SC").length()) : domain.GetVal("SC");
		}else if("CA".equals(tradeInfo.marketCode)){
            // Strips "CA;TSX;" (7 characters) or "CA;CA;" (6); other markets keep SC unchanged.
            if (domain.GetVal("SC").indexOf("CA;TSX;") != -1)
                tradeInfo.stockCode = domain.GetVal("SC").indexOf("CA;TSX;") != -1 ? domain.GetVal("SC").substring(7, domain.GetVal("SC").length()) : domain.GetVal("SC");
            else
                tradeInfo.stockCode = domain.GetVal("SC").indexOf("CA;CA;") != -1 ? domain.GetVal("SC").substring(6, domain.GetVal("SC").length()) : domain.GetVal("SC");
        }else{
			tradeInfo.stockCode = domain.GetVal("SC");
		}

		tradeInfo.orderSide 	= domain.GetVal("OS");
		tradeInfo.filledQuantity = domain.GetVal("FQ");
		tradeInfo.tradePrice 	= domain.GetVal("PC");
	
		return tradeInfo;
	}
	
	public static IND_HistoryMoneyMain getCashMovement(){
		IND_HistoryMoneyMain cashMovement = null;
		if(IND_GlobalUtilTrade.reportedCashMovement != null){
			// The deep clone is reversed, so the cached list keeps its order across repeated
			// calls; with no cache, null is returned.
			cashMovement = (IND_HistoryMoneyMain) IND_Tools.deepClone(IND_GlobalUtilTrade.reportedCashMovement);
			Collections.reverse(cashMovement.historyMoneyList);
		}
		return cashMovement;
	}
	
	public static IND_HistoryStockMain getStockMovement(){
		IND_HistoryStockMain stockMovement = null;
		if(IND_GlobalUtilTrade.reportedStockMovement != null){
			// Same as getCashMovement: reverses a deep copy and returns null when nothing is
			// cached.
			stockMovement = (IND_HistoryStockMain) IND_Tools.deepClone(IND_GlobalUtilTrade.reportedStockMovement);
			Collections.reverse(stockMovement.historyStockList);
		}
		return stockMovement;
	}
	
}
