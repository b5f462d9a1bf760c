/*
 * Builds binary request frames for a trading server and decodes its responses into shared request
 * maps and cached models. Each request builder does one of two things. It either lays out a small
 * fixed page by hand, DES-encrypts it with the session key from CTS_SMXTraderImpl and wraps it in
 * a 31303 frame, or it hands a Domain of named fields to CTS_DataUtil.commonDomain. Responses
 * enter through parseAndFilledResponseData, which decrypts 31303 frames, reads the inner protocol
 * number and routes the body to status-code handling, parseTable or parseDomain. Pending requests
 * sit in the shared ConcurrentLinkedQueue from getRequestQueue; the parsers peek the head, match
 * it by its "request_protocal" entry, write "result" and other keys into that map and poll it once
 * it is finished. Data that answers no pending request goes into static caches on TraderUtil, and
 * getCashMovement and getStockMovement hand those caches out as reversed deep copies.
 */
package com.fennoto.trader.cts;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.Table;
import com.fennoto.trader.TraderUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds no state of its own beyond the service reference. The DES key, request queue, challenge
 * fields and cached models all live in CTS_SMXTraderImpl and TraderUtil, so every instance built
 * on the same service works on the same data.
 */
public class RSAProtocalHandlerImpl implements RSAProtocalHandler{
	/**
	 * Supplies the DES key and the pending-request queue, and receives the reconnect-challenge
	 * fields and logout calls.
	 */
	private CTS_SMXTraderImpl dataServiceImpl;
	
	public RSAProtocalHandlerImpl(CTS_SMXTraderImpl dataServiceImpl) {
		this.dataServiceImpl = dataServiceImpl;
	}
	
	/**
	 * Lays out a 70-byte login page. Bytes 0-3 hold the length 70 and bytes 4-5 hold protocol
	 * 31000. Bytes 6-15 hold "Trading" zero-padded to 10, and bytes 16-23 hold the double 0.01.
	 * Bytes 24-43 hold userID and bytes 44-63 hold userPWD, each zero-padded to 20. Bytes 64-65
	 * hold the value 1 and bytes 66-69 hold TraderUtil.language. The page is then encrypted with
	 * the session key and returned inside a 31303 frame.
	 */
	@Override
	public byte[] getLoginBytes(Map<String, Object> jsonObject) {
		String username = null;
		String pwd = null;
		byte[] deskey = null;
		try {
			username = jsonObject.get("userID").toString();
			pwd = jsonObject.get("userPWD").toString();
			deskey = this.dataServiceImpl.getDeskey();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The offsets below must add up to this size: 4+2+10+8+20+20+2+4 = 70.
		int pagesize = 70;
		byte[] buffer_byte = new byte[pagesize];
		byte[] len = null;
		len = NumberUtil.intToByteArray(pagesize,4);
		byte[] num_copy = null;
		num_copy =  NumberUtil.intToByteArray(31000,2);                
		byte[] usertype = NumberUtil.fillBytesByZero("Trading".getBytes(),10);                
		NumberUtil.arrayCopy(len,buffer_byte,0);
		NumberUtil.arrayCopy(num_copy,buffer_byte,4);
		NumberUtil.arrayCopy(usertype,buffer_byte,6);
		NumberUtil.arrayCopy(NumberUtil.doubleToByte(0.01),buffer_byte,16);
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(username.getBytes(),20),buffer_byte,24);
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(pwd.getBytes(),20),buffer_byte,44);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(1,2),buffer_byte,64);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(TraderUtil.language,4),buffer_byte,66);
		byte[] infocopy = null;
		try {
			// The cipher-text length is set by the DES call, not by pagesize, so the outer frame
			// length is taken from infocopy.
			infocopy = DES.encryptMode(deskey, buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The outer frame is a 4-byte total length that counts these 6 header bytes, then the
		// 2-byte 31303 marker, then the cipher text. For example, a 72-byte cipher text gives
		// pagelen 78.
		int pagelen =infocopy.length+6;
		byte[] bytecontent = new byte[pagelen];
		byte[] lenDatacopy = null;
		byte[] protocalDatacoyp = null;                
		lenDatacopy = NumberUtil.intToByteArray(pagelen,4);                 
		protocalDatacoyp = NumberUtil.intToByteArray(31303,2);       
		NumberUtil.arrayCopy(lenDatacopy,bytecontent,0);
		NumberUtil.arrayCopy(protocalDatacoyp,bytecontent,4);  
		NumberUtil.arrayCopy(infocopy,bytecontent,6); 
		return bytecontent;
	}

	@Override
	public byte[] getHistoryOrderAndTradeBytes(Map<String, Object> jsonObject) {
		String beginDate = null;
		String endDate = null;
		try {
			beginDate = jsonObject.get("BD").toString();
			endDate = jsonObject.get("ED").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sends a Domain of type "RTH" with the "BD" and "ED" values as protocol 31012. If a key
		// is absent, the trace is printed and the still-null variable is passed to AddProp as is.
		Domain domain = new Domain("RTH",null);
		domain.AddProp("BD", beginDate);
		domain.AddProp("ED", endDate);
		byte[] bytecontent = CTS_DataUtil.commonDomain(domain, this.dataServiceImpl.getDeskey(), 31012);
		return bytecontent;
	}
	
   /**
    * Builds a header-only page (length 6, protocol 31014, no body), encrypts it and wraps it in
    * the same 31303 frame as getLoginBytes. jsonObject is never read.
    */
   @Override
	public byte[] getExchangeRateBytes(Map<String, Object> jsonObject) {
	   int pagesize = 6 ;
	   byte[] buffer_byte = new byte[pagesize];
	   byte[] len = null;
	   len = NumberUtil.intToByteArray(pagesize,4);                
	   byte[] num_copy = null;
	   num_copy =  NumberUtil.intToByteArray(31014,2); 
	   NumberUtil.arrayCopy(len,buffer_byte,0);
	   NumberUtil.arrayCopy(num_copy,buffer_byte,4);
	   byte[] infocopy = null;
	   try {
		   infocopy =  DES.encryptMode(this.dataServiceImpl.getDeskey(), buffer_byte);
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
	   int pagelen =infocopy.length+6;
	   byte[] bytecontent = new byte[pagelen];
	   byte[] lenDatacopy = null;
	   byte[] protocalDatacoyp = null;                
	   lenDatacopy = NumberUtil.intToByteArray(pagelen,4);                 
	   protocalDatacoyp = NumberUtil.intToByteArray(31303,2);       
	   NumberUtil.arrayCopy(lenDatacopy,bytecontent,0);
	   NumberUtil.arrayCopy(protocalDatacoyp,bytecontent,4);  
	   NumberUtil.arrayCopy(infocopy,bytecontent,6); 
	   return bytecontent;
	}
	
	/**
	 * Packs an order action into a Domain of type "OR", sent as protocol 31008. The keys OAT, AID,
	 * SC, OS, OP, OQ, TPW and OTP are all required. If any one is absent, toString on it throws
	 * and the catch returns bs while it is still null.
	 */
	@Override
	public byte[] getHandleOrderBytes(Map<String, Object> requestParam) {
		byte[] bs = null;
		String orderActionType;
		String orderId;
		String accountId;
		String stockCode;
		String orderSide;
		String orderPrice;
		String orderQty;
		String tradeRPW;
		String orderType;
		try {
			orderActionType = requestParam.get("OAT").toString();
			if (requestParam.get("OID") == null) {//首次挂单不传orderid
				orderId = "";
			} else {
				orderId = requestParam.get("OID").toString();
			}
			accountId = requestParam.get("AID").toString();
			stockCode = requestParam.get("SC").toString();
			orderSide = requestParam.get("OS").toString();
			orderPrice = requestParam.get("OP").toString();
			orderQty = requestParam.get("OQ").toString();
			tradeRPW = requestParam.get("TPW").toString();
			orderType = requestParam.get("OTP").toString();
		} catch (Exception e) {
			e.printStackTrace();
			return bs;
		}
		Domain domain =  new Domain("OR",null);
		domain.AddProp( "OAT", orderActionType);
		domain.AddProp("OID", orderId); 
		domain.AddProp("AID", accountId);
		domain.AddProp("SC", stockCode);
		domain.AddProp("OS", orderSide);
		domain.AddProp("OP", orderPrice);
		domain.AddProp("OQ", orderQty);
		domain.AddProp("TPW", tradeRPW);
		domain.AddProp("OTP", orderType);
		domain.AddProp("epw", "Y");//交易密码是否加密，默认Y
		domain.AddProp("eaw", "Y");//是否加密
		bs = CTS_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31008);
		return bs;
	}

	/**
	 * Builds the same header-only encrypted page as getExchangeRateBytes, but with protocol 21000.
	 * requestParam is never read.
	 */
	@Override
	public byte[] getFundsAndHoldingStockBytes(Map<String, Object> requestParam) {
		int pagesize = 6 ;
		byte[] buffer_byte = new byte[pagesize];
		byte[] len = null;
		len = NumberUtil.intToByteArray(pagesize,4);                
		byte[] num_copy = null;
		num_copy =  NumberUtil.intToByteArray(21000,2); 
		NumberUtil.arrayCopy(len,buffer_byte,0);
		NumberUtil.arrayCopy(num_copy,buffer_byte,4);
		byte[] infocopy = null;
		try {
			infocopy =  DES.encryptMode(this.dataServiceImpl.getDeskey(), buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int pagelen =infocopy.length+6;
		byte[] bytecontent = new byte[pagelen];
		byte[] lenDatacopy = null;
		byte[] protocalDatacoyp = null;                
		lenDatacopy = NumberUtil.intToByteArray(pagelen,4);                 
		protocalDatacoyp = NumberUtil.intToByteArray(31303,2);       
		NumberUtil.arrayCopy(lenDatacopy,bytecontent,0);
		NumberUtil.arrayCopy(protocalDatacoyp,bytecontent,4);  
		NumberUtil.arrayCopy(infocopy,bytecontent,6); 
		return bytecontent;
	}

	/**
	 * Builds a "CP" Domain for protocol 31009 with login type "1". Only AID is required; if it is
	 * missing, the method returns null. Each absent password key is sent as an empty string.
	 */
	@Override
	public byte[] getChangePwdBytes(Map<String, Object> requestParam) {
		byte[] bs = null;
		String accountId;
		String oldLoginPwd;
		String newLoginPwd;
		String oldTradingPwd;
		String newTradingPwd;
		try {
			accountId = requestParam.get("AID").toString();
			if(requestParam.get("OLPW") == null){//因有时只修改交易密码，登录密码不需传
				oldLoginPwd = "";
			}else{
				oldLoginPwd = requestParam.get("OLPW").toString();
			}if(requestParam.get("NLPW") == null){//因有时只修改交易密码，登录密码不需传
				newLoginPwd = "";
			}else{
				newLoginPwd = requestParam.get("NLPW").toString();
			}
			if(requestParam.get("OTPW") == null){//因有时只修改登录密码，交易密码不需传
				oldTradingPwd = "";
			}else{
				oldTradingPwd = requestParam.get("OTPW").toString();
			}
			if(requestParam.get("NTPW") == null){//因有时只修改登录密码，交易密码不需传
				newTradingPwd = "";
			}else{
				newTradingPwd = requestParam.get("NTPW").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return bs;
		}
		String loginType = "1";
		Domain domain =  new Domain( "CP",null);
		domain.AddProp("AID", accountId); 
		domain.AddProp("OLPW", oldLoginPwd);
		domain.AddProp("NLPW", newLoginPwd);
		domain.AddProp("OTPW", oldTradingPwd);
		domain.AddProp("NTPW", newTradingPwd);
		domain.AddProp("LT", loginType);
		bs = CTS_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31009);
		return bs;
	}
	
	/**
	 * Decodes one response. data starts with a 2-byte protocol number, and what follows takes one
	 * of two forms. For 31303 it is a DES-encrypted page; the page's own header holds the real
	 * protocol at bytes 4-5 and its body starts at offset 6. For any other number it is a plain
	 * body whose protocol is that outer number. The inner number then picks the branch: status
	 * codes, table or domain payloads, cache resets, or acknowledgements matched against the queue
	 * after the switch.
	 */
	@Override
	public void parseAndFilledResponseData(byte[] data) {
		// At least the 2-byte protocol number must be present; shorter input is ignored.
		if(data == null || data.length <2){
			return;
		}
		ConcurrentLinkedQueue<Map<String, Object>> requestQueue = this.dataServiceImpl.getRequestQueue();
		byte[] bufferbyte = null;
		int publicnum = 0;
		int num = NumberUtil.byteArrayToInt(data, 0 ,2);
		byte[] buf = new byte[data.length-2];
		System.arraycopy(data, 2, buf, 0, data.length-2);
		// This is where the domain body starts in responseData. It is 6 for decrypted pages, which
		// skips their length and protocol, and it stays 0 for plain bodies.
		int encryptDataLength = 0;
		byte[] responseData=null;
		switch(num){
			case 31303:// 加密数据
				responseData = DES.decryptMode(this.dataServiceImpl.getDeskey(), buf);
				publicnum = NumberUtil.byteArrayToInt(responseData, 4, 2);
				encryptDataLength = 6;
				break;
			case 10012:// 轮询
				return;
			case 31301:// 重连认证
				// The whole raw frame, protocol bytes included, is handed to the service and a
				// flag is raised. No request is dequeued.
				this.dataServiceImpl.reChallengeInfo = data;
				this.dataServiceImpl.isChallengeResponsed = true;
				return;
			default:
				responseData = buf;
				publicnum = num;
				break;
		}
		// 31001, 31002 and 31003 leave this switch with break and reach the queue-matching loop
		// below. The table, domain and cache-reset cases return directly.
		switch(publicnum){
			case 31001:
			case 31002:
				break;
			case 31003:
				// The status code is a 4-byte int at bytes 6-9. Codes that carry text follow it
				// with a 2-byte length at bytes 10-11 and a GBK string starting at byte 12.
				int errCode = NumberUtil.byteArrayToInt(responseData, 6, 4);
				// This is a peek, not a poll. The head request leaves the queue only in the
				// branches below that finish it, and each code finishes only the protocols it
				// checks.
				Map<String, Object> requestContainer = requestQueue.peek();
				switch(errCode){
					case -3:// -3：账户正在登录中，请等待
						// Code -3 finishes only a pending password change. Unlike the other codes,
						// which store strings, it stores the Integer -3 as the result.
						if(requestContainer != null){
							int requestProtocal = (int) requestContainer.get("request_protocal");
							if(requestProtocal == 31009){// 修改密码
								requestContainer.put("result", -3);
								requestQueue.poll();
							}
						}
						break;
					case -2:
						// Code -2 logs the whole session out, whatever is queued.
						this.dataServiceImpl.logout(null);
						break;
					case -1:
						// Code -1 finishes only a pending login and copies the server text into
						// system_errInfo. If reading that text fails, the method returns and the
						// login stays at the head.
						if(requestContainer != null){
							try {
								int requestProtocal = (int) requestContainer.get("request_protocal");
								if(requestProtocal == 31000){// 登录
									int msgLen = NumberUtil.byteArrayToInt(responseData, 10, 2);
									String msg = NumberUtil.byteToString(responseData, 12, msgLen, "gbk");
									requestContainer.put("result", "-1");
									requestContainer.put("system_result", "-1");
									requestContainer.put("system_errInfo", msg);
									requestQueue.poll();
								}
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
						}
						break;
					case 1:
						// Code 1 finishes a pending password change with result "1".
						if(requestContainer != null){
							int requestProtocal = (int) requestContainer.get("request_protocal");
							if(requestProtocal == 31009){// 修改密码
								requestContainer.put("result", "1");
								requestQueue.poll();
							}
						}
						break;
					case -8://-8：交易密码错误
						// Code -8 finishes only a pending order, copying the message the same way
						// as -1.
						if(requestContainer != null){
							int requestProtocal = (int) requestContainer.get("request_protocal");
							if(requestProtocal == 31008){// 下单
								int msgLen = NumberUtil.byteArrayToInt(responseData, 10, 2);
								String msg = NumberUtil.byteToString(responseData, 12, msgLen, "gbk");
								requestContainer.put("result", "-8");
								requestContainer.put("system_result", "-8");
								requestContainer.put("system_errInfo", msg);
								requestQueue.poll();
							}
						}
						break;
					case -10://-10：账户在线
						// Code -10 applies both to a pending login and to a pending order.
						if(requestContainer != null){
							try {
								int requestProtocal = (int) requestContainer.get("request_protocal");
								if(requestProtocal == 31000 || requestProtocal == 31008){// 登录,下单
									int msgLen = NumberUtil.byteArrayToInt(responseData, 10, 2);
									String msg = NumberUtil.byteToString(responseData, 12, msgLen, "gbk");
									requestContainer.put("result", "-10");
									requestContainer.put("system_result", "-10");
									requestContainer.put("system_errInfo", msg);
									requestQueue.poll();
								}
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
						}
						break;
					case -11://-11：该交易所已断开连接，请稍后再尝试
						// Code -11 finishes whichever request is at the head, whatever its
						// protocol.
						if(requestContainer != null){
							try {
								int msgLen = NumberUtil.byteArrayToInt(responseData, 10, 2);
								String msg = NumberUtil.byteToString(responseData, 12, msgLen, "gbk");
								requestContainer.put("result", "-11");
								requestContainer.put("system_result", "-11");
								requestContainer.put("system_errInfo", msg);
								requestQueue.poll();
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
						}
						break;
					default:
						break;
				}
				break;
			case 31005:
			case 31006:
			case 31011:
			case 31018:
			case 31019:
			case 31021:
			case 31022:
			case 31028:
				// The head request becomes the target only when CTS_DataUtil.isProtocalMatched
				// pairs its protocol with this response. Otherwise parseTable receives null and
				// treats the table as unsolicited.
				boolean isMatched = false;
				Map<String, Object> reqContainer = requestQueue.peek();
				if(reqContainer != null){
					try {
						int requestProtocal = (int)reqContainer.get("request_protocal");
						isMatched = CTS_DataUtil.isProtocalMatched(requestProtocal, publicnum);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The table payload starts after the first zero byte at or beyond offset 8. For
				// example, a zero at index 15 makes the payload start at index 16.
				int prefixLength = 8;
				int blankPosition;
				for (blankPosition = prefixLength; blankPosition < responseData.length; blankPosition++) {
					byte data1 = responseData[blankPosition];
					if(data1 == 0){
		                break;
		            }
				}
				bufferbyte = Domain.byteArrayToByte(responseData, blankPosition+1, responseData.length-(blankPosition+ 1));
				// The first 4 payload bytes give the page size, counted from the start of
				// bufferbyte. Only that many bytes are unpacked, and any bytes after the first
				// page are ignored.
				int pagesize = NumberUtil.byteArrayToInt(bufferbyte, 0, 4);
				byte[] firstbuffer = Domain.byteArrayToByte(bufferbyte, 0, pagesize);
				Table table = new Table();                               
				table.DePack(firstbuffer);
				// The page number records which response protocol produced the table.
				table.setPagenum(publicnum);
				if(isMatched){
					parseTable(table, reqContainer);
				}else{
					parseTable(table, null);
				}
				return;
			case 31200:
			case 31016:
				// Domain responses follow the same matching rule, except that a failure to read
				// the head request's protocol abandons the whole response.
				isMatched = false;
				reqContainer = requestQueue.peek();
				if(reqContainer != null){
					try {
						int requestProtocal = (int) reqContainer.get("request_protocal");
						isMatched = CTS_DataUtil.isProtocalMatched(requestProtocal, publicnum);
					} catch (Exception e1) {
						e1.printStackTrace();
						return;
					}
				}
				// The body skips the decrypted page header when there is one, and starts at 0 for
				// plain responses.
				bufferbyte = Domain.byteArrayToByte(responseData, encryptDataLength,
						responseData.length - encryptDataLength);
				Domain domain = new Domain();
				domain.DePack(bufferbyte);
				domain.setPagenum(publicnum);
				if(isMatched){
					parseDomain(domain, reqContainer);
				}else{
					parseDomain(domain, null);
				}
				return;
			case 31017:// 清空历史资金流水缓存
				if(TraderUtil.cts_reportedCashMovement != null){
					// Clearing the list empties it for any holder of the cached object. Copies
					// returned by getCashMovement are unaffected because they are deep clones.
					TraderUtil.cts_reportedCashMovement.historyMoneyList.clear();
					TraderUtil.cts_reportedCashMovement = null;
				}
				return;
			case 31020:// 清空历史股票流水缓存
				if(TraderUtil.cts_reportedStockMovement != null){
					// This resets the stock history cache the same way the 31017 branch resets the
					// cash one.
					TraderUtil.cts_reportedStockMovement.historyStockList.clear();
					TraderUtil.cts_reportedStockMovement = null;
				}
				return;
			// Unknown protocols are ignored and the queue is left untouched.
			default:
				return;
		}
		// Polls head requests one by one until the head matches publicnum. An empty queue ends
		// processing with nothing recorded. A head whose protocol cannot be read stops the loop
		// and stays queued.
		Map<String, Object> reqContainer = null;
		boolean isMatched = false;
		while(!isMatched){
			reqContainer = requestQueue.peek();
			if(reqContainer == null){
				return;
			}
			try {
				int requestProtocal = (int) reqContainer.get("request_protocal");
				isMatched = CTS_DataUtil.isProtocalMatched(requestProtocal, publicnum);
				if(!isMatched){//丢弃与当前响应不匹配的请求
					requestQueue.poll();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		// 31001 finishes the matched request with result "-99" and removes it.
		if(publicnum == 31001){
			requestQueue.poll();
			reqContainer.put("result", "-99");
			return;
		}
		// For 31002 and 31003, the int at bytes 6-9 is read; for 31003 this is the same status
		// code handled above. A value of 0 sets result "0" but does not poll, so the request stays
		// queued for later responses.
		int isfirstlogin = NumberUtil.byteArrayToInt(responseData, 6, 4);
		if(isfirstlogin == 0){// 0：第一次登录
			reqContainer.put("result", "0");
		}
	}

	/**
	 * Applies one decoded Domain according to its type. result is the matched pending request, or
	 * null for unsolicited data. "T" and "C" always update TraderUtil caches, and "CB" fills
	 * either the request or a cached FundsInfo. "TO" and "TH" are used only when they answer a
	 * pending order (31008). Other types are ignored.
	 */
	private void parseDomain(Domain domain, Map<String, Object> result) {
		ConcurrentLinkedQueue<Map<String, Object>> requestQueue = this.dataServiceImpl.getRequestQueue();
		if("T".equals(domain.getType())){// 用户信息域
			String UDPI = domain.GetVal("UDPI");
			String ATT = domain.GetVal("ATT");
			String userName = domain.GetVal("UN");
			String CR = domain.GetVal("CR");
			// The user-info object is created on first use and afterwards updated in place, so its
			// other fields are kept.
			if(TraderUtil.cts_tradeUserInfo == null){
				TraderUtil.cts_tradeUserInfo = new CTS_Model.UserInfo();
			}
			TraderUtil.cts_tradeUserInfo.userName = userName;
        } else if("A".equals(domain.getType())){// 无需处理
        	
        } else if("C".equals(domain.getType())) {//费用明细
        	String CR = domain.GetVal("CR");//佣金率
        	String MC = domain.GetVal("MC");//最小佣金
        	String SR = domain.GetVal("SR");//印花税率
        	String LR = domain.GetVal("LR");//交易征费
        	// Each charge response replaces the previous ChargeInfo as a whole.
        	CTS_Model.ChargeInfo chargeInfo = new CTS_Model.ChargeInfo();
        	chargeInfo.commission_rate = CR;
        	chargeInfo.min_commision = MC;
        	chargeInfo.stamp_rate = SR;
        	chargeInfo.levy_rate = LR;
        	TraderUtil.cts_reportedChargeInfo = chargeInfo;
        } else if("CB".equals(domain.getType())) {//资产信息=资金+股票
        	// The funds are wrapped in a one-element list under "CB", the same shape whether they
        	// go into the request or into the cached FundsInfo.
        	List<Map<String, Object>> fundsInfoList = new ArrayList<>();
    		Map<String, Object> fundsInfoMap = new HashMap<>();
        	String TI = domain.GetVal("TI");//交易接口(1、纳斯达克 2、港股)
        	String PP = domain.GetVal("PP");//购买力
        	String AB = domain.GetVal("AB");//可取现金AC:购买力-1
        	String COH = domain.GetVal("COH");//持仓成本
        	String TB = domain.GetVal("TB");//EC+TC+TA+TC-HD-FB-FS
        	String TS = domain.GetVal("TS");//资产总值
        	String DT = domain.GetVal("DT");// DC+TC+DA+TC--HD
        	String DTM = domain.GetVal("DTM");//日利息
        	String CL = domain.GetVal("CL");//现金限额
        	String ME = domain.GetVal("ME");//场外交易EM
        	String MV = domain.GetVal("MV");//保证金额M
        	String CV = domain.GetVal("CV");//抵押额C=KC+AC+AA+AC
        	String CO = domain.GetVal("CO");//CM+EM+EC+TC+TA+TC+KA+EA+MA+LA+SA+MB+EF+TF+EW-KF-ML-HL-LO-SL-MF
        	String OTA = domain.GetVal("OTA");//DC+TC+DA+TC-DF-FS
        	String LV = domain.GetVal("LEV");//强平率 
        	String CR = domain.GetVal("CR");//货币类型(1港币 2美元)
        	fundsInfoMap.put("TI", TI);
        	fundsInfoMap.put("PP", PP);
        	fundsInfoMap.put("AB", AB);
        	fundsInfoMap.put("COH", COH);
        	fundsInfoMap.put("TB", TB);
        	fundsInfoMap.put("TS", TS);
        	fundsInfoMap.put("DT", DT);
        	fundsInfoMap.put("DTM", DTM);
        	fundsInfoMap.put("CL", CL);
        	fundsInfoMap.put("MV", ME);//两个字段值调换(与老版本保持一致)
        	fundsInfoMap.put("ME", MV);
        	fundsInfoMap.put("CV", CV);
        	fundsInfoMap.put("CO", CO);
        	fundsInfoMap.put("OTA", OTA);
        	fundsInfoMap.put("LEV", LV);
        	fundsInfoMap.put("CR", CR);
        	fundsInfoList.add(fundsInfoMap);
        	// Funds and holdings are joined through two flags. parseTable sets HoldingStockState
        	// when the "SR" table arrives first, and this branch sets FundsInfoState when funds
        	// arrive first; whichever comes second sets result "1". remove matches by equals and
        	// does nothing if the SR branch has already polled the request.
        	if(result != null){
        		result.put("CB", fundsInfoList);
        		if("1".equals(result.get("HoldingStockState"))){//若股票已上报，则此时合并组装对象
        			requestQueue.remove(result);
        			result.put("result","1");
        		} else {//股票未上报，需等待股票上报后再上报
	        		result.put("FundsInfoState", "1");//修改状态，暂不上报，需同时等待股票上报
        		}
        	} else {
        		// Unsolicited funds are converted into the cached FundsInfo with result "1".
        		Map<String, Object> tmp = new HashMap<>();
        		tmp.put("CB", fundsInfoList);
        		tmp.put("result", "1");
        		TraderUtil.cts_reportedFundsInfo = DataConverter.getDataModel(tmp, CTS_Model.FundsInfo.class);
        	}
        } else if ("TO".equals(domain.getType())) {//orderbook
        	if(result != null){
	        	// The orderbook domain is used only for an order request; for any other request it
	        	// is dropped and the request stays queued. The poll removes the head, which is the
	        	// request that was peeked and passed in as result.
	        	if((int)result.get("request_protocal") == 31008){//下单
	        		dataServiceImpl.getRequestQueue().poll();
	        		String OID = domain.GetVal("OID");//报盘编号
		        	String AID = domain.GetVal("AID");//客户编号
		        	String OT = domain.GetVal("HKE");//交易所
		        	String DT = domain.GetVal("DT");//报盘日期
		        	String TM = domain.GetVal("TM");//报盘时间
		        	String UD = domain.GetVal("UD");//上盘日期
		        	String UT = domain.GetVal("UT");//上盘时间
		        	String SC = domain.GetVal("SC");//股票代码
		        	String OS = domain.GetVal("OS");//买卖方向
		        	String OP = domain.GetVal("OP");//价格
		        	String OQ = domain.GetVal("OQ");//报盘数量
		        	String FQ = domain.GetVal("FQ");//成交数量
		        	String OSQ = domain.GetVal("OSQ");//现价
		        	String OSS = domain.GetVal("OSS");//状态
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
        	}
        } else if ("TH".equals(domain.getType())) {//trade
        	if(result != null){
            	// A trade domain finishes a pending order in the same way, and is also merged into
            	// the cached trade list.
            	if((int)result.get("request_protocal") == 31008){//下单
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
    	        	String ORDERSTATUS = domain.GetVal("ORDERSTATUS");// 状态(0:委托成功，1:撤销成功，2:委托失败，3:等待确定)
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
    	        	// The orderId of the converted model decides whether this entry updates an
    	        	// existing order or is added as a new one.
    	        	CTS_Model.TradeInfo tradeInfo = DataConverter.getDataModel(result, CTS_Model.TradeInfo.class);
    	        	if(TraderUtil.cts_reportedTrade == null){//若当前委托队列null，则新建
    	        		TraderUtil.cts_reportedTrade = new CTS_Model.TradeMain();
    	        	}
    	        	boolean isUpdatedOldOrder = false;
    	        	// An existing entry with the same orderId is replaced at its own position:
    	        	// inserting at i+1 and then removing i shifts the new entry into slot i.
    	        	// Orders not found are prepended at index 0.
    	        	for(int i = 0 ; i < TraderUtil.cts_reportedTrade.tradeList.size() ; i++){
    	        		CTS_Model.TradeInfo trade = TraderUtil.cts_reportedTrade.tradeList.get(i);
    	        		if(tradeInfo.orderId != null && tradeInfo.orderId.equals(trade.orderId)){//判断是否为修改订单
    	        			TraderUtil.cts_reportedTrade.tradeList.add(i+1, tradeInfo);
    	        			TraderUtil.cts_reportedTrade.tradeList.remove(i);
    	        			isUpdatedOldOrder = true;
    	        			break;
    	        		}
    	        	}
    	        	if(!isUpdatedOldOrder) {//此时为新增订单
    	        		TraderUtil.cts_reportedTrade.tradeList.add(0, tradeInfo);//出现在第一行
    	        	}
    	        	// Marks the cached trade list as available after every merge.
    	        	TraderUtil.cts_reportedTrade.result = "1";
            	}
        	}
        }
	}

	/**
	 * Turns a decoded Table into a list of maps, one map per record, chosen by table type.
	 * reqContainer is the matched pending request or null. Most types either fill that request or,
	 * when it is null, replace a TraderUtil cache.
	 */
	private void parseTable(Table table, Map<String, Object> reqContainer) {
		ConcurrentLinkedQueue<Map<String, Object>> requestQueue = this.dataServiceImpl.getRequestQueue();
		int index = table.getIndex();
		 // An index of 0 means there is nothing to unpack. A waiting request gets "-99" but is not
		 // dequeued.
		 if(index==0){
			 if(reqContainer != null){
				 reqContainer.put("result", "-99");// 未请求到交易数据
			 }
		} else {
			// ind is the record count: val_index divided by index, rounded up. For example, 10 and
			// 5 give 2, and 11 and 5 give 3.
			int val_index = table.getVal_index();
            int ind ;
            if(val_index%index ==0){
            	ind = val_index/index;
            }
            else{
            	ind = val_index/index+1;
            }
            if("CCYRATE".equals(table.getType())) {//汇率表
            	// The rate request is dequeued before the records are read. Unsolicited rate
            	// tables are parsed but not stored anywhere.
            	if (reqContainer != null && requestQueue != null) {
            		requestQueue.poll();// 返回数据后直接出队
				}
            	List<Map<String, Object>> rateList = new ArrayList<>();
        		for(int i = 0 ; i < ind ; i++){
        			Map<String, Object> rateInfo = new HashMap<>();
        			Domain domain = table.GetRec(i);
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
            }else if("SR".equals(table.getType())){
            	List<Map<String, Object>> holdingStockList = new ArrayList<>();
            	for(int i = 0 ; i < ind ; i++){
        			Map<String, Object> holdingStockInfo = new HashMap<>();
        			Domain domain = table.GetRec(i);
        			String SC = domain.GetVal("SC");//股票代码
        			String QTY = domain.GetVal("QTY");//股票数量
        			String QTY_T_1 = domain.GetVal("QTY_T_1");//可用数量
        			String QTY_T_2 = domain.GetVal("QTY_T_2");//买入途中-买入
        			String QOH = domain.GetVal("QOH");//持仓成本(包括佣金)
        			String AP = domain.GetVal("AP");//平均成本(包括佣金)
        			String PC = domain.GetVal("PC");//现价
        			holdingStockInfo.put("SC", SC);
        			holdingStockInfo.put("QTY", QTY);
        			holdingStockInfo.put("QTY_T_1", QTY_T_1);
        			holdingStockInfo.put("QTY_T_2", QTY_T_2);
        			holdingStockInfo.put("QOH", QOH);
        			holdingStockInfo.put("AP", AP);
        			holdingStockInfo.put("PC", PC);
        			holdingStockList.add(holdingStockInfo);
            	}
        		// Holdings poll the request at once, while its result waits for the funds through
        		// the flag handshake described in parseDomain.
        		if(reqContainer != null){
        			if(requestQueue != null){
        				requestQueue.poll();//只出队当前请求，资金可能仍未上报
        			}
        			reqContainer.put("SR", holdingStockList);
        			if("1".equals(reqContainer.get("FundsInfoState"))){//若资金已上报，则此时合并组装对象
        				reqContainer.put("result","1");
        			} else {//资金未上报，需等待资金上报后再上报
		        		reqContainer.put("HoldingStockState", "1");//修改状态，暂不上报，需同时等待资金上报
        			}
        		} else {
            		// Unsolicited holdings replace the cached TradeStock.
            		Map<String, Object> tmp = new HashMap<>();
            		tmp.put("SR", holdingStockList);
            		tmp.put("result", "1");
        			TraderUtil.cts_reportedTradeStock = DataConverter.getDataModel(tmp, CTS_Model.TradeStock.class);
        		}
            } else if ("TO".equals(table.getType())) {//orderbook
            	List<Map<String, Object>> orderInfoList = new ArrayList<>();
        		for(int i = 0 ; i < ind ; i++){
        			Map<String, Object> orderInfo = new HashMap<>();
        			Domain domain = table.GetRec(i);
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
		        	orderInfoList.add(orderInfo);
            	}
        		// The order list is only attached; this branch neither polls the request nor sets
        		// result.
        		if(reqContainer != null){
        			reqContainer.put("TO", orderInfoList);
        		}
            } else if ("TH".equals(table.getType())) {
            	List<Map<String, Object>> tradeInfoList = new ArrayList<>();
        		for(int i = 0 ; i < ind ; i++){
        			Domain domain = table.GetRec(i);
        			Map<String, Object> tradeInfo = new HashMap<>();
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
		        	tradeInfoList.add(tradeInfo);
            	}
        		// Trades finish the request: it is polled and given result "1".
        		if(reqContainer != null){
        			if(requestQueue != null){
        				requestQueue.poll();
        			}
        			reqContainer.put("TH", tradeInfoList);
        			reqContainer.put("result", "1");
        		}
			} else if ("CM".equals(table.getType())) {//历史资金 CM
				List<Map<String, Object>> cashMovementList = new ArrayList<>();
				for(int i = 0 ; i < ind ; i++){
					Domain domain = table.GetRec(i);
					Map<String, Object> cashMovement = new HashMap<>();
					cashMovement.put("DT", domain.GetVal("DT"));// 数据日期
					cashMovement.put("TD", domain.GetVal("TD"));// 交易日期
					cashMovement.put("VD", domain.GetVal("VD"));// 交收日期
					cashMovement.put("CC", domain.GetVal("CC"));// 币种
					cashMovement.put("AT", domain.GetVal("AT"));// 金额
					cashMovementList.add(cashMovement);
				}
        		// A pending request gets the list and result "1" but stays queued. Unsolicited
        		// movements replace cts_reportedCashMovement only when the conversion yields a
        		// non-null model.
        		if(reqContainer != null){
        			reqContainer.put("CM", cashMovementList);
        			reqContainer.put("result", "1");
        		} else {
        			Map<String, Object> tmp = new HashMap<>();
        			tmp.put("CM", cashMovementList);
        			tmp.put("result", "1");
        			CTS_Model.HistoryMoneyMain fundsData = DataConverter.getDataModel(tmp, CTS_Model.HistoryMoneyMain.class);
        			if(fundsData != null){
        				Map<String, Object> req = requestQueue.peek();
        				if(req != null && "31000".equals(""+req.get("request_protocal"))){//来自登录后的历史资金上报
        					TraderUtil.cts_reportedCashMovement = fundsData;//赋值给缓存对象
        				} else {
        					TraderUtil.cts_reportedCashMovement = fundsData;//赋值给缓存对象
        				} 
        			}
        		}
			} else if ("SM".equals(table.getType())) {//历史股票 SM
				List<Map<String, Object>> stockMovementList = new ArrayList<>();
				for(int i = 0 ; i < ind ; i++){
					Domain domain = table.GetRec(i);
					Map<String, Object> stockMovement = new HashMap<>();
					stockMovement.put("DT", domain.GetVal("DT"));// 数据日期
					stockMovement.put("TD", domain.GetVal("TD"));// 交易日期
					stockMovement.put("VD", domain.GetVal("VD"));// 交收日期
					stockMovement.put("SC", domain.GetVal("SC"));// 股票代码
					stockMovement.put("QT", domain.GetVal("QT"));// 数量
					stockMovementList.add(stockMovement);
				}
        		if(reqContainer != null){
        			reqContainer.put("SM", stockMovementList);
        			reqContainer.put("result", "1");
        		} else {
        			Map<String, Object> tmp = new HashMap<>();
        			tmp.put("SM", stockMovementList);
        			tmp.put("result", "1");
        			CTS_Model.HistoryStockMain stockMain = DataConverter.getDataModel(tmp, CTS_Model.HistoryStockMain.class);
        			// An unsolicited stock history also finishes a login (31000) still waiting at
        			// the head: that login is polled and given result "1".
        			Map<String, Object> req = requestQueue.peek();
        			if(req != null && "31000".equals(""+req.get("request_protocal"))){//来自登录后的历史股票上报
        				TraderUtil.cts_reportedStockMovement = stockMain;//赋值给缓存对象
        				requestQueue.poll();//登录请求出队
        				req.put("result", "1");
        			} else {
        				TraderUtil.cts_reportedStockMovement = stockMain;//赋值给缓存对象 
        			}
        		}
			}
		}
	}

	/**
	 * Returns a deep copy of the cached cash history with its list reversed, or null when nothing
	 * is cached. Reversing the copy leaves the cached order untouched, so repeated calls give the
	 * same order.
	 */
	public static CTS_Model.HistoryMoneyMain getCashMovement() {
		CTS_Model.HistoryMoneyMain cashMovement = null;
		if(TraderUtil.cts_reportedCashMovement != null){
			cashMovement = (CTS_Model.HistoryMoneyMain) deepClone(TraderUtil.cts_reportedCashMovement);
			Collections.reverse(cashMovement.historyMoneyList);
		}
		return cashMovement;
	}
	/**
	 * Does the same as getCashMovement for the cached stock history and its historyStockList.
	 */
	public static CTS_Model.HistoryStockMain getStockMovement() {
		CTS_Model.HistoryStockMain stockMovement = null;
		if(TraderUtil.cts_reportedStockMovement != null){
			stockMovement = (CTS_Model.HistoryStockMain) deepClone(TraderUtil.cts_reportedStockMovement);
			Collections.reverse(stockMovement.historyStockList);
		}
		return stockMovement;
	}
	/**
	 * Formats the calendar's time with a new SimpleDateFormat on each call. Any failure, such as
	 * an invalid pattern or a null calendar, yields null.
	 */
	public static String calendarToString(Calendar calendar,String pattern){
		String strDate = null; 
		try {
			Date date = calendar.getTime();  
			SimpleDateFormat  simpleDateFormat = new SimpleDateFormat(pattern);  
			strDate = simpleDateFormat.format(date); 
		} catch (Exception e) {}
		return strDate;
	}
	/**
	 * Copies obj by writing it through Java serialization and reading it back, so every object
	 * reachable from it must be Serializable. On any failure the trace is printed and null is
	 * returned.
	 */
	public static Object deepClone(Object obj){
		Object dc = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// Closing flushes the object stream, so baos holds the complete bytes before they are
			// read back.
			oos.close();
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream bis = new ObjectInputStream(bais);
			dc = bis.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dc;
	}
	
}
