/*
 * Builds the byte packets for login, order, password-change, exchange-rate, funds and history
 * requests, and decodes the server's responses back into the pending request maps or into shared
 * caches on TraderUtil. Every outgoing packet is DES-encrypted with the key from the owning
 * HBF_SMXTraderImpl and wrapped in an outer frame tagged 31303. Some are built here byte by byte;
 * others are built as Domain property sets and handed to HBF_DataUtil.commonDomain. Incoming data
 * goes through parseAndFilledResponseData, which unwraps 31303 frames and dispatches on the inner
 * protocol number to parseDomain or parseTable. Responses are matched only against the head of the
 * shared request queue, so requests must be answered in the order they were queued.
 */
package com.fennoto.trader.hbf;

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
 * Holds no state of its own beyond the owning trader: the DES key, the request queue, the
 * challenge fields and logout all come from it.
 */
public class RSAProtocalHandlerImpl implements RSAProtocalHandler {
	/**
	 * Must be set before any method runs, since every builder reads the DES key from it and every
	 * parser reads the request queue from it.
	 */
	private HBF_SMXTraderImpl dataServiceImpl;
	
	public RSAProtocalHandlerImpl(HBF_SMXTraderImpl impl) {
		dataServiceImpl = impl;
	}
	
	/**
	 * Lays out a fixed 70-byte login body, encrypts it and frames it. Body layout: bytes 0-3 hold
	 * the length 70, 4-5 the number 31000, 6-15 "Trading" zero-filled, 16-23 the double 0.01,
	 * 24-43 the user name, 44-63 the password, 64-65 the value 1, and 66-69 TraderUtil.language.
	 */
	@Override
	public byte[] getLoginBytes(Map<String, Object> jsonObject) {
		String username = null;
		String pwd = null;
		byte[] deskey = null;
		// A missing "userID" or "userPWD" key is only printed here, and the method carries on with
		// a null value.
		try {
			username = jsonObject.get("userID").toString();
			pwd = jsonObject.get("userPWD").toString();
			deskey = dataServiceImpl.getDeskey();
		} catch (Exception e1) {
			e1.printStackTrace(); 
		}
		// The field offsets below add up to exactly 70, so a field that is widened or added needs
		// this size and the later offsets moved with it.
		int pagesize = 70;
		byte[] buffer_byte = new byte[pagesize]; // 报文体长度
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(31000, 2);

		byte[] usertype = NumberUtil.fillBytesByZero("Trading".getBytes(), 10);

		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);

		NumberUtil.arrayCopy(usertype, buffer_byte, 6);

		NumberUtil.arrayCopy(NumberUtil.doubleToByte(0.01), buffer_byte, 16);

		// 用户名
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(username.getBytes(), 20), buffer_byte, 24);
		// 密码
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(pwd.getBytes(), 20), buffer_byte, 44);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(1, 2), buffer_byte, 64);

		NumberUtil.arrayCopy(NumberUtil.intToByteArray(TraderUtil.language, 4), buffer_byte, 66);

		byte[] infocopy = null;
		try {
			// Only the 70-byte body is encrypted; the 6-byte outer header stays in clear so the
			// receiver can read the length and the 31303 tag first.
			infocopy = DES.encryptMode(deskey, buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The outer length counts the 6-byte header too: a 72-byte ciphertext, for example, gives
		// a header length of 78.
		int pagelen = infocopy.length + 6;

		byte[] bytecontent = new byte[pagelen];

		byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4);
		// 31303 is the same outer tag that parseAndFilledResponseData decrypts on the way back in.
		byte[] protocalDatacoyp = NumberUtil.intToByteArray(31303, 2);

		NumberUtil.arrayCopy(lenDatacopy, bytecontent, 0);
		NumberUtil.arrayCopy(protocalDatacoyp, bytecontent, 4);
		NumberUtil.arrayCopy(infocopy, bytecontent, 6);
		return bytecontent;
	}

	/**
	 * Wraps the begin and end dates under the "RTH" domain and leaves the encoding and encryption
	 * to HBF_DataUtil.commonDomain.
	 */
	@Override
	public byte[] getHistoryOrderAndTradeBytes(Map<String, Object> jsonObject) {
		String beginDate = null;
		String endDate = null;
		
		// A missing "BD" or "ED" key is only printed, and the null date is then still added as a
		// property.
		try {
			beginDate = jsonObject.get("BD").toString();
			endDate = jsonObject.get("ED").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 获取历史订单流水
		Domain domain = new Domain("RTH", null);
		domain.AddProp("BD", beginDate);
		domain.AddProp("ED", endDate);
		byte[] bytecontent = HBF_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31012);
		return bytecontent;
	}
	
	/**
	 * Sends a body with no payload, only the 6-byte header: the length 6 and the number 31014. It
	 * is encrypted and framed the same way as the login packet.
	 */
	@Override
	public byte[] getExchangeRateBytes(Map<String, Object> jsonObject) {
		int pagesize = 6;
		byte[] buffer_byte = new byte[pagesize]; // 报文体长度
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(31014, 2);

		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);

		byte[] infocopy = null;
		try {
			infocopy = DES.encryptMode(dataServiceImpl.getDeskey(), buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// As in getLoginBytes, the outer length is the ciphertext length plus the 6 header bytes.
		int pagelen = infocopy.length + 6;

		byte[] bytecontent = new byte[pagelen];

		byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4);
		byte[] protocalDatacoyp = NumberUtil.intToByteArray(31303, 2);

		NumberUtil.arrayCopy(lenDatacopy, bytecontent, 0);
		NumberUtil.arrayCopy(protocalDatacoyp, bytecontent, 4);
		NumberUtil.arrayCopy(infocopy, bytecontent, 6);
		return bytecontent;
	}

	/**
	 * Builds an "OR" domain for an order action and sends it as protocol 31008. parseDomain and
	 * the 31003 error branches match replies against that number.
	 */
	@Override
	public byte[] getHandleOrderBytes(Map<String, Object> requestParam) {
		String orderActionType;
		String orderId;
		String accountId;
		String stockCode;
		String orderSide;
		String orderPrice;
		String orderQty;
		String tradeRPW;
		String orderType;
		byte[] bs = null;
		// Every key except "OID" is required; if any is absent, toString throws and the method
		// returns null without building a packet.
		try {
			orderActionType = requestParam.get("OAT").toString();
			// An absent order ID becomes an empty string, so a request with no existing order
			// still carries the property.
			if(requestParam.get("OID")==null){
				orderId = "";
			}else{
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
		
		Domain domain = new Domain("OR",null);
		
		domain.AddProp("OAT", orderActionType);
		domain.AddProp("OID", orderId);
		domain.AddProp("AID", accountId);
		domain.AddProp("SC", stockCode);
		domain.AddProp("OS", orderSide);
		domain.AddProp("OP", orderPrice);
		domain.AddProp("OQ",orderQty);
		domain.AddProp("TPW", tradeRPW);
		domain.AddProp("OTP", orderType);
		
		// These two flags are always sent as "Y", whatever the caller passed.
		domain.AddProp("epw", "Y");
		domain.AddProp("eaw", "Y");
		
		bs = HBF_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31008);
		return bs;
	}

	/**
	 * Same empty 6-byte body as the exchange-rate request, but tagged 21000 inside the encrypted
	 * part.
	 */
	@Override
	public byte[] getFundsAndHoldingStockBytes(Map<String, Object> requestParam) {
		int pagesize = 6;
		byte[] buffer_byte = new byte[pagesize]; // 报文体长度
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(21000, 2);

		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);

		byte[] infocopy = null;
		try {
			infocopy = DES.encryptMode(dataServiceImpl.getDeskey(), buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int pagelen = infocopy.length + 6;

		byte[] bytecontent = new byte[pagelen];

		byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4);
		byte[] protocalDatacoyp = NumberUtil.intToByteArray(31303, 2);

		NumberUtil.arrayCopy(lenDatacopy, bytecontent, 0);
		NumberUtil.arrayCopy(protocalDatacoyp, bytecontent, 4);
		NumberUtil.arrayCopy(infocopy, bytecontent, 6);
		return bytecontent;
	}

	/**
	 * Builds a "CP" domain for changing the login and/or trading password and sends it as protocol
	 * 31009. The -3 and 1 results in the 31003 branch match replies against that number.
	 */
	@Override
	public byte[] getChangePwdBytes(Map<String, Object> requestParam) {
		String accountId;
		String oldLoginPwd;
		String newLoginPwd;
		String oldTradingPwd;
		String newTradingPwd;
		byte[] bs = null;
		// Only "AID" is required; a failure there returns null. Each of the four password fields
		// becomes an empty string when absent.
		try {
			accountId = requestParam.get("AID").toString();
			if(requestParam.get("OLPW")==null){
				oldLoginPwd = "";
			}else{
				oldLoginPwd = requestParam.get("OLPW").toString();
			}
			if(requestParam.get("NLPW")==null){
				newLoginPwd = "";
			}else{
				newLoginPwd = requestParam.get("NLPW").toString();
			}
			if(requestParam.get("OTPW")==null){
				oldTradingPwd = "";
			}else{
				oldTradingPwd = requestParam.get("OTPW").toString();
			}
			if(requestParam.get("NTPW")==null){
				newTradingPwd = "";
			}else{
				newTradingPwd = requestParam.get("NTPW").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return bs;
		}
		
		// The login type is fixed at "1" and is not taken from the request map.
		String loginType = "1";
		Domain domain = new Domain("CP",null);
		domain.AddProp("AID", accountId);
		domain.AddProp("OLPW", oldLoginPwd);
		domain.AddProp("NLPW", newLoginPwd);
		domain.AddProp("OTPW", oldTradingPwd);
		domain.AddProp("NTPW", newTradingPwd);
		domain.AddProp("LT", loginType);
		
		bs = HBF_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31009);
		return bs;
	}

	/**
	 * Entry point for every received packet: the first 2 bytes are the protocol number and the
	 * rest is the body. It completes the head of the request queue by writing "result" (and other
	 * keys) into it and usually removing it, or it updates the caches on TraderUtil when no
	 * request matches.
	 */
	@Override
	public void parseAndFilledResponseData(byte[] data) {
		// Anything shorter than the 2-byte protocol number is ignored.
		if(data==null || data.length<2){
			return;
		}
		ConcurrentLinkedQueue<Map<String,Object>> requestQueue = dataServiceImpl.getRequestQueue();
		
		int pagenum = 0;
		int declocalen = 0;
		byte[] decbyte = null;
		int num = NumberUtil.byteArrayToInt(data, 0, 2);
		byte[] buf = new byte[data.length - 2];
		
		System.arraycopy(data, 2, buf, 0, data.length - 2);
		switch(num){
		case 10012:
			return;
		case 31301: 
			// The whole packet, protocol bytes included, is stored for the challenge exchange; the
			// data is assigned before the flag is raised.
			dataServiceImpl.reChallengeInfo = data;
			dataServiceImpl.isChallengeResponsed = true;
			return;
		case 31303:
			// encrypted group packet: the real protocol number is inside the decrypted body
			decbyte = DES.decryptMode(dataServiceImpl.getDeskey(), buf);
			// After decryption, bytes 4-5 hold the inner protocol number, and declocalen = 6 tells
			// the later handlers to skip that inner header.
			pagenum = NumberUtil.byteArrayToInt(decbyte, 4, 2);
			declocalen = 6;
			break;
		default:
			// An unencrypted packet uses the outer number directly, and its body begins at offset
			// 0 of decbyte.
			decbyte = buf;
			pagenum = num;
			break;
		}
		
		switch (pagenum) {
		
		case 31001:
		case 31002:{
			Map<String, Object> peek = null;
			boolean isMatched = false;
			// drop pending requests until one matches this response
			while(!isMatched){
				peek = requestQueue.peek();
				// If the queue runs empty before a match is found, the response is dropped with
				// nothing recorded.
				if(peek==null){
					return;
				}
				try {
					// A request map without an Integer "request_protocal" throws here, and the
					// response is abandoned.
					int requestProtocal = (Integer)peek.get("request_protocal");
					isMatched = HBF_DataUtil.isProtocalMatched(requestProtocal, pagenum);
					if(!isMatched){
						requestQueue.poll();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			// Only 31001 finishes the matched request, with "-99"; for 31002 the matched entry
			// stays at the head of the queue, and the other entries in front of it have already
			// been removed.
			if(pagenum == 31001){
				requestQueue.poll();
				peek.put("result", "-99");
			}
		}
		break;
		case 31003:
			// Error packets carry a 4-byte code at offset 6 of the decrypted body; most branches
			// also read a 2-byte message length at offset 10 and a GBK message starting at offset
			// 12.
			int errCode = NumberUtil.byteArrayToInt(decbyte, 6, 4);
			Map<String, Object> requestContainer = requestQueue.peek();
			// Each code only completes the head request when that request's protocol is one the
			// branch expects. Otherwise the head is left in place and the error is dropped.
			switch (errCode) {
			case -11:
				if(requestContainer!=null){
					try {
						// With msgLen 5, for example, bytes 12 to 16 are decoded as the GBK error
						// text.
						int msgLen = NumberUtil.byteArrayToInt(decbyte, 10, 2);
						String msg = NumberUtil.byteToString(decbyte, 12, msgLen, "gbk");
						requestContainer.put("result", "-11");
						requestContainer.put("system_result", "-11");
						requestContainer.put("system_errInfo", msg);
						requestQueue.poll();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case -10:
				if(requestContainer!=null){
					try {
						int requestProtocal = (Integer)requestContainer.get("request_protocal");
						// -10 only completes a login (31000) or order (31008) request.
						if(requestProtocal==31000
								||requestProtocal==31008){
							int msgLen = NumberUtil.byteArrayToInt(decbyte, 10, 2);
							String msg = NumberUtil.byteToString(decbyte, 12, msgLen, "gbk");
							requestContainer.put("result", "-10");
							requestContainer.put("system_result", "-10");
							requestContainer.put("system_errInfo", msg);
							requestQueue.poll();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case -8:
				if(requestContainer!=null){
					// Unlike the -10 and -11 branches, this cast has no try block around it.
					int requestProtocal = (Integer)requestContainer.get("request_protocal");
					if(requestProtocal==31008){
						int msgLen = NumberUtil.byteArrayToInt(decbyte, 10, 2);
						String msg = NumberUtil.byteToString(decbyte, 12, msgLen, "gbk");
						requestContainer.put("result", "-8");
						requestContainer.put("system_result", "-8");
						requestContainer.put("system_errInfo", msg);
						requestQueue.poll();
					}
				}
				break;
			case -3:
				if(requestContainer!=null){
					int requestProtocal = (Integer)requestContainer.get("request_protocal");
					if(requestProtocal==31009){
						// -3 and 1 are the two outcomes handled for a password change (31009);
						// neither of them reads a message text.
						requestContainer.put("result", -3);
						requestQueue.poll();
					}
				}
				break;
			case -2:
				// -2 logs out no matter what is at the head of the queue.
				dataServiceImpl.logout(null);
				break;
			case -1:
				if(requestContainer!=null){
					try {
						int requestProtocal = (Integer)requestContainer.get("request_protocal");
						// -1 only completes a pending login request.
						if(requestProtocal==31000){
							int msgLen = NumberUtil.byteArrayToInt(decbyte, 10, 2);
							String msg = NumberUtil.byteToString(decbyte, 12, msgLen, "gbk");
							requestContainer.put("result", "-1");
							requestContainer.put("system_result", "-1");
							requestContainer.put("system_errInfo", msg);
							requestQueue.poll();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1:
				if(requestContainer!=null){
					int requestProtocal = (Integer)requestContainer.get("request_protocal");
					if(requestProtocal==31009){
						requestContainer.put("result", "1");
						requestQueue.poll();
					}
				}
				break;
			default:
				break;
			}
			break;
		case 31016:
		case 31200:{
			boolean isMatched = false;
			// Only the head of the queue is checked. A response that does not match it is still
			// decoded and passed on with a null request, so parseDomain updates the shared caches
			// instead.
			Map<String, Object> peek = requestQueue.peek();
			if(peek!=null){
				try {
					int requestProtocal = (Integer)peek.get("request_protocal");
					isMatched = HBF_DataUtil.isProtocalMatched(requestProtocal, pagenum);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			
			// Skips the 6-byte inner header for decrypted packets (declocalen 6) or nothing for
			// plain ones (declocalen 0).
			buf = Domain.byteArrayToByte(decbyte, declocalen, decbyte.length - declocalen);
			
			Domain domain = new Domain();
			domain.DePack(buf);
			domain.setPagenum(pagenum);
			if(isMatched){
				parseDomain(domain,peek);
			}else{
				parseDomain(domain,null);
			}
		}
		break;
		case 31005:
		case 31006:
		case 31011:
		case 31018:
		case 31019:
		case 31021:
		case 31022:
		case 31028:{
			boolean isMatched = false;
			Map<String, Object> peek = requestQueue.peek();
			if(peek!=null){
				try {
					// Unlike the domain branch, a failed match check here is only printed;
					// isMatched stays false and the table is handled as unsolicited.
					int requestProtocal = (Integer)peek.get("request_protocal");
					isMatched = HBF_DataUtil.isProtocalMatched(requestProtocal, pagenum);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// the table data starts after the first zero byte following the 8-byte prefix
			int count = 8;
			while (count < decbyte.length) {
				if (decbyte[count] == 0) {
					break;
				}
				count++;
			}
			// For example, if bytes 8 to 12 are non-zero and byte 13 is zero, count ends at 13 and
			// the table data starts at offset 14.
			buf = Domain.byteArrayToByte(decbyte, count + 1, decbyte.length - (count + 1));
			// The first 4 bytes of the table data give that table's own length, so only the first
			// table in the body is unpacked.
			int pagesize = NumberUtil.byteArrayToInt(buf, 0, 4);

			byte[] firstbuffer = Domain.byteArrayToByte(buf, 0, pagesize);
			Table table = new Table();
			table.DePack(firstbuffer);
			table.setPagenum(pagenum);
			if(isMatched){
				parseTable(table, peek);
			}else{
				parseTable(table, null);
			}
		}
		break;
		case 31017:
			// 31017 and 31020 empty the cached cash and stock movement histories and drop them, so
			// the getters return null until a new CM or SM table arrives.
			if(TraderUtil.hbf_reportedCashMovement != null){
				TraderUtil.hbf_reportedCashMovement.historyMoneyList.clear();
				TraderUtil.hbf_reportedCashMovement = null;
			}
			break;
		case 31020:
			if(TraderUtil.hbf_reportedStockMovement != null){
				TraderUtil.hbf_reportedStockMovement.historyStockList.clear();
				TraderUtil.hbf_reportedStockMovement = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies one decoded domain, chosen by its type. "result" is the matched head request, or
	 * null when the data arrived without a matching request, in which case the TraderUtil caches
	 * are updated instead.
	 */
	private void parseDomain(Domain domain, Map<String, Object> result) {
		ConcurrentLinkedQueue<Map<String,Object>> requestQueue = dataServiceImpl.getRequestQueue();
		if ("T".equals(domain.getType())) {
			String udpi = domain.GetVal("UDPI");// 用户定制化包标
			String att = domain.GetVal("ATT");// 帐户交易类型
			String userNameReturned = domain.GetVal("UN");// 帐户用户名
			String loginpwd_days = domain.GetVal("CR");
			
			// The user-info cache is created on first use, and only its user name is filled from
			// this domain.
			if(TraderUtil.hbf_tradeUserInfo==null){
				TraderUtil.hbf_tradeUserInfo = new HBF_Model.UserInfo();
			}
			TraderUtil.hbf_tradeUserInfo.userName = userNameReturned;
		} else if ("A".equals(domain.getType())) {
			
		} else if ("C".equals(domain.getType())) {
			// Each "C" domain replaces the whole cached charge info; it is never merged with the
			// previous one.
			String CR = domain.GetVal("CR");// 佣金比例
			String MC = domain.GetVal("MC");// 最低佣金
			String SR = domain.GetVal("SR");// 印花税费比例
			String LR = domain.GetVal("LR");// 征费比例
			HBF_Model.ChargeInfo chargeInfo = new HBF_Model.ChargeInfo();
			chargeInfo.commission_rate = CR;
			chargeInfo.min_commision = MC;
			chargeInfo.stamp_rate = SR;
			chargeInfo.levy_rate = LR;
			TraderUtil.hbf_reportedChargeInfo = chargeInfo;
		} else if ("CB".equals(domain.getType())) {
			
			// The funds figures are wrapped in a one-element list under "CB", the same shape
			// DataConverter expects for FundsInfo in the unsolicited path.
			List<Map<String,Object>> fundsInfoList = new ArrayList<Map<String,Object>>();
			Map<String,Object> fundsInfoMap = new HashMap<String, Object>();
			
			String TI = domain.GetVal("TI");// 总资产
			String PP = domain.GetVal("PP");// 净资产
			String AB = domain.GetVal("AB");// 资金余额
			String COH = domain.GetVal("COH");// 客户股份持有
			String TB = domain.GetVal("TB");// 最大提现
			String TS = domain.GetVal("TS");// 可提股份
			String DT = domain.GetVal("DT");// 交易日
			String DTM = domain.GetVal("DTM");// T + M
			String CL = domain.GetVal("CL");// 单一现金限额
			String ME = domain.GetVal("ME");// 计入保证金值
			String MV = domain.GetVal("MV");// 总保证金值
			String CV = domain.GetVal("CV");// CV
			String CO = domain.GetVal("CO");// 现金持有
			String OTA = domain.GetVal("OTA");// 在途出入账
			String LV = domain.GetVal("LV");// LV
			String CR = domain.GetVal("CR");// CR
			
			fundsInfoMap.put("TI", TI);
			fundsInfoMap.put("PP", PP);
			fundsInfoMap.put("AB", AB);
			fundsInfoMap.put("COH", COH);
			fundsInfoMap.put("TB", TB);
			fundsInfoMap.put("TS", TS);
			fundsInfoMap.put("DT", DT);
			fundsInfoMap.put("DTM", DTM);
			fundsInfoMap.put("CL", CL);
			fundsInfoMap.put("MV", ME);
			fundsInfoMap.put("ME", MV);
			fundsInfoMap.put("CV", CV);
			fundsInfoMap.put("CO", CO);
			fundsInfoMap.put("OTA", OTA);
			fundsInfoMap.put("LV", LV);
			fundsInfoMap.put("CR", CR);
			fundsInfoList.add(fundsInfoMap);
			// A funds request is answered by both this "CB" domain and an "SR" table in
			// parseTable, in either order. Each side sets its own state flag, and whichever
			// arrives second sets "result" to "1" and removes the request.
			if(result!=null){
				result.put("CB", fundsInfoList);
				if("1".equals(result.get("HoldingStockState"))){
					// This removes the request map itself, while the SR side in parseTable removes
					// the queue head with poll.
					requestQueue.remove(result);
					result.put("result", "1");
				}else{
					result.put("FundsInfoState", "1");
				}
			}else{
				Map<String,Object> tmp = new HashMap<String, Object>();
				tmp.put("CB", fundsInfoList);
				tmp.put("result", "1");
				TraderUtil.hbf_reportedFundsInfo = DataConverter.getDataModel(tmp, HBF_Model.FundsInfo.class);
			}
		} else if ("TO".equals(domain.getType())) {		
			// Order confirmations are only applied to a pending order request (31008); that head
			// request is removed before its fields are filled in.
			if(result!=null && (Integer)result.get("request_protocal")==31008){
				dataServiceImpl.getRequestQueue().poll();
				String OID = domain.GetVal("OID");// 委托ID
				String AID = domain.GetVal("AID");// 帐户ID
				// The value under "HKE" is passed on under the same key, even though the local
				// variable is called OT.
				String OT = domain.GetVal("HKE");
				String DT = domain.GetVal("DT");// 委托日期
				String TM = domain.GetVal("TM");// 委托时间
				String UD = domain.GetVal("UD");
				String UT = domain.GetVal("UT");// 更新时间
				String SC = domain.GetVal("SC");// 股票代码
				String OS = domain.GetVal("OS");// 买卖方向buy,sell,sim_buy,sim_sell
				String OP = domain.GetVal("OP");// 委托价格
				String OQ = domain.GetVal("OQ");// 委托股数
				String FQ = domain.GetVal("FQ");// 成交股数
				String OSQ = domain.GetVal("OSQ");// 剩余委托股数
				String OSS = domain.GetVal("OSS");// 委托状态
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
				result.put("OQ",OQ);
				result.put("FQ", FQ);
				result.put("OSQ", OSQ);
				result.put("OSS", OSS);
				result.put("HT", HT);
				result.put("result", "1");
			}
		}else if("TH".equals(domain.getType())){
			// Trade reports only complete a pending order request (31008). They also refresh the
			// shared trade list below.
			if(result!=null && (Integer)result.get("request_protocal")==31008){
				dataServiceImpl.getRequestQueue().poll();
				String OID = domain.GetVal("OID");// 委托ID
				String AID = domain.GetVal("AID");// 帐户ID
				String DT = domain.GetVal("DT");// 委托日期
				String TM = domain.GetVal("TM");// 委托时间
				String UD = domain.GetVal("UD");
				String UT = domain.GetVal("UT");// 更新时间
				String SC = domain.GetVal("SC");// 股票代码
				String OS = domain.GetVal("OS");// 买卖方向buy,sell,sim_buy,sim_sell
				String OP = domain.GetVal("OP");// 委托价格
				String FQ = domain.GetVal("FQ");// 成交股数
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
				// The converted TradeInfo is built from the whole request map, so keys the caller
				// put there earlier are converted too.
				HBF_Model.TradeInfo tradeInfo = DataConverter.getDataModel(result, HBF_Model.TradeInfo.class);
				if(TraderUtil.hbf_reportedTrade == null){ //if empty,generate new,and add this record that just regist.
					TraderUtil.hbf_reportedTrade = new HBF_Model.TradeMain();
				}
				//update ReportedTrade
				boolean isUpdatedOldOrder = false;
				// A trade with the same order ID replaces the old entry in place. For [A,B,C] with
				// an update for B at i=1, adding at 2 gives [A,B,B',C], and removing 1 gives
				// [A,B',C].
				for (int i = 0; i < TraderUtil.hbf_reportedTrade.tradeList.size(); i++) {
					HBF_Model.TradeInfo trade = TraderUtil.hbf_reportedTrade.tradeList.get(i);
					if(tradeInfo.orderId != null && tradeInfo.orderId.equals(trade.orderId)){
						TraderUtil.hbf_reportedTrade.tradeList.add(i + 1, tradeInfo);
						TraderUtil.hbf_reportedTrade.tradeList.remove(i);
						isUpdatedOldOrder = true; //update old order
						break;
					}
				}
				// A trade with a new or null order ID is put at the front of the list.
				if(!isUpdatedOldOrder){
					TraderUtil.hbf_reportedTrade.tradeList.add(0, tradeInfo); //no old order,and add new order
				}
				((HBF_Model.TradeMain)TraderUtil.hbf_reportedTrade).result = "1";
			}
		}
	}

	/**
	 * Turns a decoded table into a list of maps keyed by the record fields, chosen by the table
	 * type. It either attaches the list to the matched request or stores it in a TraderUtil cache
	 * when reqContainer is null.
	 */
	private void parseTable(Table table, Map<String, Object> reqContainer) {
		ConcurrentLinkedQueue<Map<String,Object>> requestQueue = dataServiceImpl.getRequestQueue();
		int index = table.getIndex();
		// An index of 0 marks an empty or failed table; returning here also avoids dividing by
		// zero in the record count below.
		if (index==0) {
			if(reqContainer!=null){
				reqContainer.put("result", "-99");
			}
			return;
		}
		int val_index = table.getVal_index();
		int ind = 0;
		// number of records, rounded up
		if (val_index % index == 0) {
			// For example, val_index 10 and index 3 give 4 records, while 9 and 3 give 3.
			ind = val_index / index;
		} else {
			ind = (val_index / index) + 1;
		}
		if ("CCYRATE".equals(table.getType())) {
			if(reqContainer!=null){
				// The matched request is removed before its rate list is attached, so the caller
				// holding the map still sees "result" set afterwards.
				requestQueue.poll();
			}
			List<Map<String,Object>> rateList = new ArrayList<Map<String,Object>>();
			for (int i = 0; i < ind; i++) {
				Map<String,Object> rateInfo = new HashMap<>();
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
			if(reqContainer!=null){
				reqContainer.put("CCYRATE", rateList);
				reqContainer.put("result", "1");
			}
		}else if("SR".equals(table.getType())){
			List<Map<String,Object>> holdingStockList = new ArrayList<>();
			for(int i = 0;i<ind;i++){
				Map<String,Object> holdingStockInfo = new HashMap<>();
				Domain domain = table.GetRec(i);
				String SC = domain.GetVal("SC");// 股票代码
				String QTY = domain.GetVal("QTY");// 现时持股数量
				String QTY_T_1 = domain.GetVal("QTY_T_1");// T+1
				String QTY_T_2 = domain.GetVal("QTY_T_2");// T+2
				String QOH = domain.GetVal("QOH");// 可提持股数量
				String AP = domain.GetVal("AP");// 当前买入均价
				String PC = domain.GetVal("PC");// 资本增/减后买入均价
				holdingStockInfo.put("SC", SC);
				holdingStockInfo.put("QTY", QTY);
				holdingStockInfo.put("QTY_T_1", QTY_T_1);
				holdingStockInfo.put("QTY_T_2", QTY_T_2);
				holdingStockInfo.put("QOH", QOH);
				holdingStockInfo.put("AP", AP);
				holdingStockInfo.put("PC", PC);
				
				holdingStockList.add(holdingStockInfo);
			}
			// This is the counterpart of the "CB" handling in parseDomain: whichever of the two
			// arrives second finishes the funds request.
			if(reqContainer!=null){
				reqContainer.put("SR", holdingStockList);
				if("1".equals(reqContainer.get("FundsInfoState"))){
					requestQueue.poll();
					reqContainer.put("result", "1");
				}else{
					reqContainer.put("HoldingStockState", "1");
				}
			}else{
				Map<String,Object> tmp = new HashMap<String, Object>();
				tmp.put("SR", holdingStockList);
				tmp.put("result", "1");
				TraderUtil.hbf_reportedTradeStock = DataConverter.getDataModel(tmp, HBF_Model.TradeStock.class);
			}
		}else if("TO".equals(table.getType())){
			List<Map<String,Object>> orderInfoList = new ArrayList<>();
			for(int i = 0;i<ind;i++){
				Map<String,Object> orderInfo = new HashMap<>();
				
				Domain domain = table.GetRec(i);
				String OID = domain.GetVal("OID");// 委托ID
				String AID = domain.GetVal("AID");// 帐户ID
				String OT = domain.GetVal("HKE");
				String DT = domain.GetVal("DT");// 委托日期
				String TM = domain.GetVal("TM");// 委托时间
				String UD = domain.GetVal("UD");
				String UT = domain.GetVal("UT");// 更新时间
				String SC = domain.GetVal("SC");// 股票代码
				String OS = domain.GetVal("OS");// 买卖方向buy,sell,sim_buy,sim_sell
				String OP = domain.GetVal("OP");// 委托价格
				String OQ = domain.GetVal("OQ");// 委托股数
				String FQ = domain.GetVal("FQ");// 成交股数
				String OSQ = domain.GetVal("OSQ");// 剩余委托股数
				String OSS = domain.GetVal("OSS");// 委托状态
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
				orderInfo.put("OQ",OQ);
				orderInfo.put("FQ", FQ);
				orderInfo.put("OSQ", OSQ);
				orderInfo.put("OSS", OSS);
				orderInfo.put("HT", HT);
				orderInfoList.add(orderInfo);
			}
			// This branch only attaches the order list; the request is neither removed nor given a
			// result here.
			if(reqContainer!=null){
				reqContainer.put("TO", orderInfoList);
			}
		}else if("TH".equals(table.getType())){
			List<Map<String,Object>> tradeInfoList = new ArrayList<>();
			for(int i = 0;i<ind;i++){
				Domain domain = table.GetRec(i);
				Map<String,Object> tradeInfo = new HashMap<>();
				String OID = domain.GetVal("OID");// 委托ID
				String AID = domain.GetVal("AID");// 用户子帐户ID
				String DT = domain.GetVal("DT");// 委托日期
				String TM = domain.GetVal("TM");// 委托时间
				String UD = domain.GetVal("UD");
				String UT = domain.GetVal("UT");// 更新时间
				String SC = domain.GetVal("SC");// 股票代码
				String OS = domain.GetVal("OS");// 买卖方向buy,sell,sim_buy,sim_sell
				String OP = domain.GetVal("OP");// 委托价格
				String FQ = domain.GetVal("FQ");// 成交股数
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
			// A matched history request is removed and completed with its trade list.
			if(reqContainer!=null){
				requestQueue.poll();
				reqContainer.put("TH", tradeInfoList);
				reqContainer.put("result", "1");
			}else{
				Map<String,Object> peek = requestQueue.peek();
				Integer requestType = peek != null ? (Integer)peek.get("request_protocal") : null;
			}
		}else if ("CM".equals(table.getType())) {// 历史出入帐
			List<Map<String, Object>> cashMovementList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < ind; i++) {
				Domain domain = table.GetRec(i);
				Map<String, Object> cashMovement = new HashMap<>();
				cashMovement.put("DT", domain.GetVal("DT"));
				cashMovement.put("TD", domain.GetVal("TD"));
				cashMovement.put("VD", domain.GetVal("VD"));
				cashMovement.put("CC", domain.GetVal("CC"));
				cashMovement.put("AT", domain.GetVal("AT"));
				cashMovementList.add(cashMovement);
			}
			// A matched request gets the list and result "1" but is not removed from the queue in
			// this branch.
			if (reqContainer != null) {
				reqContainer.put("CM", cashMovementList);
				reqContainer.put("result", "1");
			} else {
				Map<String, Object> tmp = new HashMap<>();
				tmp.put("CM", cashMovementList);
				tmp.put("result", "1");
				HBF_Model.HistoryMoneyMain fundsData = DataConverter.getDataModel(tmp, HBF_Model.HistoryMoneyMain.class);
				// A failed conversion leaves the previous cash movement cache unchanged.
				if(fundsData!=null){
					Map<String,Object> req = requestQueue.peek();
					if(req!=null&&"31000".equals(req.get("request_protocal")+"")){
						TraderUtil.hbf_reportedCashMovement = fundsData;
					}else{
						TraderUtil.hbf_reportedCashMovement = fundsData;
					}
				}
			}
		}else if("SM".equals(table.getType())){//历史股份转入/转出帐目
			List<Map<String,Object>> stockMovementList = new ArrayList<>();
			for(int i = 0;i<ind;i++){
				Domain domain = table.GetRec(i);
				Map<String,Object> stockMovement = new HashMap<>();
				stockMovement.put("DT", domain.GetVal("DT"));
				stockMovement.put("TD", domain.GetVal("TD"));
				stockMovement.put("VD", domain.GetVal("VD"));
				stockMovement.put("SC", domain.GetVal("SC"));
				stockMovement.put("QT", domain.GetVal("QT"));
				stockMovementList.add(stockMovement);
			}
			if(reqContainer!=null){
				reqContainer.put("SM", stockMovementList);
				reqContainer.put("result", "1");
			}else{
				Map<String,Object> tmp = new HashMap<>();
				tmp.put("SM", stockMovementList);
				tmp.put("result", "1");
				HBF_Model.HistoryStockMain stockMain = DataConverter.getDataModel(tmp, HBF_Model.HistoryStockMain.class);
				Map<String,Object> req = requestQueue.peek();
				// The string comparison accepts the protocol stored as an Integer or as a String.
				// When a login (31000) is at the head, this stock history completes it with result
				// "1".
				if(req!=null&&"31000".equals(req.get("request_protocal")+"")){
					TraderUtil.hbf_reportedStockMovement = stockMain;
					requestQueue.poll();
					req.put("result", "1");
				}else{
					TraderUtil.hbf_reportedStockMovement = stockMain;
				}
			}
		}
	}
	

	/**
	 * Returns a reversed deep copy of the cached cash history, so the caller can reorder or change
	 * it without touching the cache. It returns null when nothing is cached.
	 */
	public static HBF_Model.HistoryMoneyMain getCashMovement(){
		HBF_Model.HistoryMoneyMain cashMovement = null;
		if(TraderUtil.hbf_reportedCashMovement!=null){
			cashMovement = (HBF_Model.HistoryMoneyMain)deepClone(TraderUtil.hbf_reportedCashMovement);
			Collections.reverse(cashMovement.historyMoneyList);
		}
		return cashMovement;
	}
	/**
	 * Same as getCashMovement but for the cached stock movement history.
	 */
	public static HBF_Model.HistoryStockMain getStockMovement(){
		HBF_Model.HistoryStockMain stockMovement = null;
		if(TraderUtil.hbf_reportedStockMovement!=null){
			stockMovement = (HBF_Model.HistoryStockMain)deepClone(TraderUtil.hbf_reportedStockMovement);
			Collections.reverse(stockMovement.historyStockList);
		}
		return stockMovement;
	}
	
	
	/**
	 * Copies an object by serializing it to memory and reading it back, so every object reachable
	 * from it must be Serializable. Any failure is printed and null is returned.
	 */
	public static Object deepClone(Object obj){
		Object dc = null;
		try{
			//把对象写到字节数组里，再读回来
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// The output stream is closed before the bytes are read so that everything written has
			// been flushed into baos.
			oos.close();
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream bis = new ObjectInputStream(bais);
			dc = bis.readObject();
		}catch(Exception e){
			e.printStackTrace();
		}
		return dc;
	}
	
	/**
	 * Formats the calendar's instant with a new SimpleDateFormat each time, using the default time
	 * zone. Any failure, such as a null calendar or an invalid pattern, gives null.
	 */
	public static String calendarToString(Calendar calendar,String pattern){
		String strDate = null;
		try {
			Date date = calendar.getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			strDate = simpleDateFormat.format(date);
		} catch (Exception e) {
		}
		return strDate;
	}
	

}
