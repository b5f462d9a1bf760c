/*
 * Builds request packets for a trading server and turns its response packets into entries in
 * pending request maps or into shared TraderUtil report fields. Builders either lay out a fixed
 * binary body, DES-encrypt it with the trader service's key and wrap it in a 6-byte header (4-byte
 * total length, 2-byte protocol 31303), or pass a Domain of key/value properties to
 * IND_DataUtil.commonDomain. parseAndFilledResponseData unwraps 31303 packets to read the inner
 * protocol number, then routes table bodies to parseTable and single-record bodies to parseDomain.
 * Those peek at the head of the service's request queue, check its "request_protocal" entry, write
 * "result" and payload lists into it, and poll it when the request is complete. Data that matches
 * no pending request goes to static TraderUtil fields, which getCashMovement and getStockMovement
 * hand out as reversed deep copies.
 */
package com.fennoto.trader.ind;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.Table;
import com.fennoto.trader.TraderUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 解析并封装返回数据
 */
public class RSAProtocalHandlerImpl implements RSAProtocalHandler {

	/**
	 * Trader service shared by every method here: it supplies the DES key, the request queue that
	 * responses are matched against, the challenge fields and logout.
	 */
	private IND_SMXTraderImpl dataServiceImpl;

	public RSAProtocalHandlerImpl(IND_SMXTraderImpl dataServiceImpl) {
		this.dataServiceImpl = dataServiceImpl;
	}

	/**
	 * Lays out a 70-byte plain body: length at 0-3, protocol 31000 at 4-5, user type at 6-15, an
	 * encoded 0.01 at 16-23, user name at 24-43, password at 44-63, client serial at 64-65 and
	 * language at 66-69. It then encrypts the body and wraps it in the 31303 header. The last
	 * field ends at 66 + 4 = 70, so the field offsets and pagesize must change together.
	 */
	@Override
	public byte[] getLoginBytes(Map<String, Object> jsonObject) {

		String username = null;
		String pwd = null;
		byte[] deskey = null;
		// 解析参数
		try {
			username = jsonObject.get("userID").toString();
			pwd = jsonObject.get("userPWD").toString();
			deskey = dataServiceImpl.getDeskey();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// This value is both the buffer size and the length written into the body's first four
		// bytes.
		int pagesize = 70;
		byte[] buffer_byte = null; // 数据内容
		buffer_byte = new byte[pagesize]; // 初始化数据内容
		byte[] len = NumberUtil.intToByteArray(pagesize, 4); // 长度
		byte[] num_copy = NumberUtil.intToByteArray(31000, 2); // 协议
		// fillBytesByZero sizes the text to the 10-byte slot, so the next field can start at fixed
		// offset 16.
		byte[] usertype = NumberUtil.fillBytesByZero("Trading".getBytes(), 10); // 用户类型
		NumberUtil.arrayCopy(len, buffer_byte, 0); // 拷贝长度
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4); // 拷贝协议
		NumberUtil.arrayCopy(usertype, buffer_byte, 6); // 拷贝用户类型
		// The encoded double takes bytes 16-23, which is why the user name starts at 24.
		NumberUtil.arrayCopy(NumberUtil.doubleToByte(0.01), buffer_byte,
				16); // 预留
		// User name and password each take a fixed 20-byte slot, at 24 and at 44.
		NumberUtil.arrayCopy(
				NumberUtil.fillBytesByZero(username.getBytes(), 20),
				buffer_byte, 24); // 拷贝用户名
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(pwd.getBytes(), 20),
				buffer_byte, 44); // 拷贝密码
		// The client serial number is always 1 in this packet.
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(1, 2), buffer_byte,
				64);// 客户流水号
		NumberUtil.arrayCopy(
				NumberUtil.intToByteArray(TraderUtil.language, 4), buffer_byte,
				66);// 语言
		byte[] infocopy = null;
		try {
			// The ciphertext length can differ from the 70 plain bytes, so the outer length below
			// is taken from infocopy and not from pagesize.
			infocopy = DES.encryptMode(deskey, buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		} // 加密数据内容
		// Outer packet is 6 header bytes plus the ciphertext; for example, a 72-byte ciphertext
		// gives pagelen 78, and 78 goes into the first four bytes.
		int pagelen = infocopy.length + 6;
		byte[] bytecontent = new byte[pagelen]; // 初始化包
		byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4); // 包长
		// 31303 is the wrapper number that parseAndFilledResponseData also decrypts on the way in;
		// the real request protocol stays inside the encrypted body.
		byte[] protocalDatacoyp = NumberUtil.intToByteArray(31303, 2); // 协议号
		NumberUtil.arrayCopy(lenDatacopy, bytecontent, 0); // 拷贝长度
		NumberUtil.arrayCopy(protocalDatacoyp, bytecontent, 4);// 拷贝协议号
		NumberUtil.arrayCopy(infocopy, bytecontent, 6);// 拷贝数据内容
		return bytecontent;
	}

	/**
	 * Puts the begin and end dates from keys "BD" and "ED" into an "RTH" Domain, which
	 * commonDomain encodes and encrypts under protocol 31012.
	 */
	@Override
	public byte[] getHistoryOrderAndTradeBytes(Map<String, Object> jsonObject) {
		String beginDate = null;
		String endDate = null;
		// 解析参数
		try {
			beginDate = jsonObject.get("BD").toString();
			endDate = jsonObject.get("ED").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Domain domain = new Domain("RTH", null);
		domain.AddProp("BD", beginDate);
		domain.AddProp("ED", endDate);
		byte[] bytecontent = IND_DataUtil.commonDomain(domain,
				dataServiceImpl.getDeskey(), 31012);
		return bytecontent;
	}

	/**
	 * Body is only the 6-byte inner header (its own length 6 and protocol 31014) with no payload.
	 * It is encrypted and wrapped in the 31303 header the same way as getLoginBytes.
	 */
	@Override
	public byte[] getExchangeRateBytes(Map<String, Object> jsonObject) {

		int pagesize = 6;
		byte[] buffer_byte = null;
		buffer_byte = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(31014, 2);
		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
		byte[] infocopy = null;
		try {
			infocopy = DES.encryptMode(dataServiceImpl.getDeskey(),
					buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		} // 加密数据内容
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
	 * Copies the order fields from the request map into an "OR" Domain sent under protocol 31008.
	 * Of the keys, only "OID" may be absent, and it becomes an empty string. Any other missing key
	 * makes toString throw, and the method then returns null instead of a packet.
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
			if (requestParam.get("OID") == null) {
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

		Domain domain = new Domain("OR", null);
		domain.AddProp("OAT", orderActionType);
		domain.AddProp("OID", orderId);
		domain.AddProp("AID", accountId);
		domain.AddProp("SC", stockCode);
		domain.AddProp("OS", orderSide);
		domain.AddProp("OP", orderPrice);
		domain.AddProp("OQ", orderQty);
		domain.AddProp("TPW", tradeRPW);
		domain.AddProp("OTP", orderType);
		// "epw" and "eaw" are always sent as "Y", whatever the caller passed.
		domain.AddProp("epw", "Y");
		domain.AddProp("eaw", "Y");
		// The 31008 number here matches the request_protocal checks in parseAndFilledResponseData
		// for error codes -10 and -8, and in parseDomain for "TO" and "TH" replies.
		bs = IND_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31008);
		return bs;
	}

	/**
	 * Same 6-byte header-only body as getExchangeRateBytes, but with protocol 21000; it is
	 * encrypted and wrapped in the 31303 header.
	 */
	@Override
	public byte[] getFundsAndHoldingStockBytes(Map<String, Object> requestParam) {

		int pagesize = 6;
		byte[] buffer_byte = null;
		buffer_byte = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(21000, 2);
		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
		byte[] infocopy = null;
		try {
			infocopy = DES.encryptMode(dataServiceImpl.getDeskey(),
					buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		} // 加密数据内容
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
	 * "AID" is required, and a missing value makes the method return null. The four password keys
	 * are optional and default to an empty string, so a caller can change only the login password
	 * or only the trading password.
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
			if (requestParam.get("OLPW") == null) {
				oldLoginPwd = "";
			} else {
				oldLoginPwd = requestParam.get("OLPW").toString();
			}
			if (requestParam.get("NLPW") == null) {
				newLoginPwd = "";
			} else {
				newLoginPwd = requestParam.get("NLPW").toString();
			}
			if (requestParam.get("OTPW") == null) {
				oldTradingPwd = "";
			} else {
				oldTradingPwd = requestParam.get("OTPW").toString();
			}
			if (requestParam.get("NTPW") == null) {
				newTradingPwd = "";
			} else {
				newTradingPwd = requestParam.get("NTPW").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return bs;
		}

		// The login type is always "1".
		String loginType = "1";
		Domain domain = new Domain("CP", null);
		domain.AddProp("AID", accountId);
		domain.AddProp("OLPW", oldLoginPwd);
		domain.AddProp("NLPW", newLoginPwd);
		domain.AddProp("OTPW", oldTradingPwd);
		domain.AddProp("NTPW", newTradingPwd);
		domain.AddProp("LT", loginType);
		// Protocol 31009 is the one that 31003 codes -3 and 1 complete in
		// parseAndFilledResponseData.
		bs = IND_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31009);
		return bs;
	}

	@Override
	public void parseAndFilledResponseData(byte[] data) {

		// A packet needs at least the 2-byte protocol number. buf holds everything after it, and
		// shorter or null input is ignored without touching the queue.
		if(data != null && data.length >= 2){
			ConcurrentLinkedQueue<Map<String, Object>> requestQueue = dataServiceImpl.getRequestQueue();
			int num = NumberUtil.byteArrayToInt(data, 0, 2);
			// publicnum starts as the outer number and is replaced by the inner number only for
			// 31303 packets. The second switch routes on publicnum, so unwrapped packets are
			// handled by their outer number.
			int publicnum = num;
			byte[] buf = new byte[data.length - 2];
			System.arraycopy(data, 2, buf, 0, data.length - 2);
			int encryptDataLength = 0;
			switch(num){
				// Packets numbered 10012 are dropped.
				case 10012:
					return;
				case 31301:
					// The whole raw packet, including its 2-byte number, is kept for the service,
					// and the flag tells it the challenge reply has arrived.
					dataServiceImpl.reChallengeInfo = data;
					dataServiceImpl.isChallengeResponsed = true;
					return;
				case 31303:
					// 解密后取出实际协议号
					buf = DES.decryptMode(dataServiceImpl.getDeskey(), buf);
					// After decryption, buf starts with the inner header: a 4-byte length and then
					// the real protocol at offset 4. Setting encryptDataLength to 6 makes the
					// domain case skip that header.
					publicnum = NumberUtil.byteArrayToInt(buf, 4, 2);
					encryptDataLength = 6;
					break;
				default:
					break;
			}
			byte[] bufferbyte;
			// The label lets the queue scan inside the 31001/31002 case leave the whole routing
			// switch from within its loop.
			responseSwitch:
			switch(publicnum){
				// Requests at the head of the queue whose protocol does not match this reply are
				// discarded one by one until a match is found. Handling stops if the queue
				// empties, or if a head entry has no Integer "request_protocal", because the cast
				// throws. For 31001 the matched request is removed and marked "-99". For 31002 it
				// stays queued.
				case 31001:
				case 31002: {
					Map<String, Object> reqContainer = null;
					boolean isMatched = false;
					// 丢弃队首不匹配的请求
					while(!isMatched){
						reqContainer = requestQueue.peek();
						if (reqContainer == null){
							break responseSwitch;
						}
						try {
							int requestProtocal = (Integer) reqContainer.get("request_protocal");
							isMatched = IND_DataUtil.isProtocalMatched(requestProtocal, publicnum);
							if(!isMatched){
								requestQueue.poll();
							}
						} catch (Exception e) {
							e.printStackTrace();
							break responseSwitch;
						}
					}
					if(publicnum == 31001){
						requestQueue.poll();
						reqContainer.put("result", "-99");
					}
					break;
				}
				case 31003: {
					// Reads a 4-byte error code at offset 6, just past the 6-byte inner header.
					// For codes that carry text, the message length is at offset 10 and the GBK
					// text starts at 12. The head request is only peeked, and each code decides
					// from its request_protocal whether it completes that request.
					int errCode = NumberUtil.byteArrayToInt(buf, 6, 4);
					Map<String, Object> requestContainer = requestQueue.peek();
					switch(errCode){
						// Code -11 completes whatever request is at the head, whatever its
						// protocol.
						case -11:
							if (requestContainer == null){
								break;
							}
							try {
								int msgLen = NumberUtil.byteArrayToInt(buf, 10, 2);
								String msg = NumberUtil.byteToString(buf, 12, msgLen, "gbk");
								requestContainer.put("result", "-11");
								requestContainer.put("system_result", "-11");
								requestContainer.put("system_errInfo", msg);
								requestQueue.poll();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// Code -10 completes the head request only if it is 31000 or 31008;
						// otherwise the request stays queued and the code is ignored.
						case -10:
							if (requestContainer == null){
								break;
							}
							try {
								int requestProtocal = (Integer) requestContainer.get("request_protocal");
								if(requestProtocal == 31000 || requestProtocal == 31008){
									int msgLen = NumberUtil.byteArrayToInt(buf, 10, 2);
									String msg = NumberUtil.byteToString(buf, 12, msgLen, "gbk");
									requestContainer.put("result", "-10");
									requestContainer.put("system_result", "-10");
									requestContainer.put("system_errInfo", msg);
									requestQueue.poll();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// Code -8 completes only a 31008 request. This block has no try, so a head
						// entry without an Integer request_protocal throws out of the method.
						case -8:
							if (requestContainer == null){
								break;
							}
							{
								int requestProtocal = (Integer) requestContainer.get("request_protocal");
								if(requestProtocal == 31008){
									int msgLen = NumberUtil.byteArrayToInt(buf, 10, 2);
									String msg = NumberUtil.byteToString(buf, 12, msgLen, "gbk");
									requestContainer.put("result", "-8");
									requestContainer.put("system_result", "-8");
									requestContainer.put("system_errInfo", msg);
									requestQueue.poll();
								}
							}
							break;
						// Code -3 completes only a 31009 request, and it stores the Integer -3 in
						// "result", not a String as the other codes do.
						case -3:
							if (requestContainer == null){
								break;
							}
							{
								int requestProtocal = (Integer) requestContainer.get("request_protocal");
								if(requestProtocal == 31009){
									requestContainer.put("result", -3);
									requestQueue.poll();
								}
							}
							break;
						// Code -2 logs out whatever the queue holds, and leaves the queue
						// unchanged.
						case -2:
							dataServiceImpl.logout(null);
							break;
						// Code -1 completes only a 31000 request; the message text is copied as
						// for -10.
						case -1:
							if (requestContainer == null){
								break;
							}
							try {
								int requestProtocal = (Integer) requestContainer.get("request_protocal");
								if(requestProtocal == 31000){
									int msgLen = NumberUtil.byteArrayToInt(buf, 10, 2);
									String msg = NumberUtil.byteToString(buf, 12, msgLen, "gbk");
									requestContainer.put("result", "-1");
									requestContainer.put("system_result", "-1");
									requestContainer.put("system_errInfo", msg);
									requestQueue.poll();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// Code 1 marks a 31009 request as successful with "1".
						case 1:
							if (requestContainer == null){
								break;
							}
							{
								int requestProtocal = (Integer) requestContainer.get("request_protocal");
								if(requestProtocal == 31009){
									requestContainer.put("result", "1");
									requestQueue.poll();
								}
							}
							break;
						default:
							break;
					}
					break;
				}
				case 31005:
				case 31006:
				case 31011:
				case 31018:
				case 31019:
				case 31021:
				case 31022:
				// Table replies. The head request is passed on only if its protocol matches;
				// otherwise the table is treated as unsolicited and parsed with a null container.
				case 31028: {
					boolean isMatched = false;
					Map<String, Object> reqContainer = requestQueue.peek();
					if(reqContainer != null){
						try {
							int requestProtocal = (Integer) reqContainer.get("request_protocal");
							isMatched = IND_DataUtil.isProtocalMatched(requestProtocal, publicnum);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// 表数据从第8字节之后的第一个0字节后开始
					int nullcount = 8;
					for(; nullcount < buf.length; nullcount++){
						if(buf[nullcount] == 0){
							break;
						}
					}
					bufferbyte = Domain.byteArrayToByte(buf, nullcount + 1 , buf.length - nullcount - 1);
					// The first 4 bytes of the table data give its size, and only that many bytes
					// are unpacked, so any trailing bytes are ignored.
					int pagesize = NumberUtil.byteArrayToInt(bufferbyte, 0, 4);
					byte[] firstbuffer = Domain.byteArrayToByte(bufferbyte, 0, pagesize);
					Table table = new Table();
					table.DePack(firstbuffer);
					table.setPagenum(publicnum);
					if(isMatched){
						parseTable(table, reqContainer);
					} else {
						parseTable(table, null);
					}
					break;
				}
				case 31016:
				// Single-record replies. When the packet was wrapped, encryptDataLength skips the
				// 6-byte inner header; otherwise the record starts at offset 0. If reading the
				// head's protocol fails, the break leaves this case without parsing.
				case 31200: {
					boolean isMatched = false;
					Map<String, Object> reqContainer = requestQueue.peek();
					if(reqContainer != null){
						try {
							int requestProtocal = (Integer) reqContainer.get("request_protocal");
							isMatched = IND_DataUtil.isProtocalMatched(requestProtocal, publicnum);
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
					bufferbyte = Domain.byteArrayToByte(buf, encryptDataLength,
							buf.length - encryptDataLength);
					Domain domain = new Domain();
					domain.DePack(bufferbyte);
					domain.setPagenum(publicnum);
					if(isMatched){
						parseDomain(domain, reqContainer);
					} else {
						parseDomain(domain, null);
					}
					break;
				}
				// 31017 empties and drops the cached cash movement list, so getCashMovement
				// returns null until a new "CM" table arrives. 31020 does the same for the stock
				// movement list.
				case 31017:
					if(TraderUtil.ind_reportedCashMovement != null){
						TraderUtil.ind_reportedCashMovement.historyMoneyList.clear();
						TraderUtil.ind_reportedCashMovement = null;
					}
					break;
				case 31020:
					if(TraderUtil.ind_reportedStockMovement != null){
						TraderUtil.ind_reportedStockMovement.historyStockList.clear();
						TraderUtil.ind_reportedStockMovement = null;
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 解析解析Domain
	 * @param domain
	 * @param result
	 */
	private void parseDomain(Domain domain, Map<String, Object> result){
		// Dispatches on the record type. result is the matched head request, or null when the
		// record arrived without a matching request.
		ConcurrentLinkedQueue<Map<String, Object>> requestQueue = dataServiceImpl.getRequestQueue();
		if("T".equals(domain.getType())){
			System.out.println(domain);
			// Only "UN" is kept: the user name goes into a UserInfo that is created on first use
			// and reused afterwards. The other GetVal results are discarded.
			domain.GetVal("UDPI");
			domain.GetVal("ATT");
			String UN = domain.GetVal("UN");
			domain.GetVal("CR");
			if(TraderUtil.ind_tradeUserInfo == null){
				TraderUtil.ind_tradeUserInfo = new IND_Model.UserInfo();
			}
			TraderUtil.ind_tradeUserInfo.userName = UN;
		}else if("A".equals(domain.getType())){
			// A 类型不做处理
		}else if("C".equals(domain.getType())){
			// A "C" record replaces the whole reported ChargeInfo each time, so fields missing
			// from a later record do not keep earlier values.
			String CR = domain.GetVal("CR");
			String MC = domain.GetVal("MC");
			String SR = domain.GetVal("SR");
			String LR = domain.GetVal("LR");

			IND_Model.ChargeInfo chargeInfo = new IND_Model.ChargeInfo();
			chargeInfo.commission_rate = CR;
			chargeInfo.min_commision = MC;
			chargeInfo.stamp_rate = SR;
			chargeInfo.levy_rate = LR;

			TraderUtil.ind_reportedChargeInfo = chargeInfo;
		}else if("CB".equals(domain.getType())){
			// Funds ("CB") pair with the holdings table ("SR") in parseTable for the same request,
			// and whichever arrives second completes it. If holdings are already flagged, the
			// request is removed from the queue by identity and marked "1"; otherwise
			// FundsInfoState is set for parseTable to see.
			List<Map<String, Object>> fundsInfoList = new ArrayList<Map<String, Object>>();
			Map<String, Object> fundsInfoMap = new HashMap<String, Object>();
			String TI = domain.GetVal("TI");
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
			String CO = domain.GetVal("CO");
			String OTA = domain.GetVal("OTA");
			String LV = domain.GetVal("LV");
			String CR = domain.GetVal("CR");
			fundsInfoMap.put("TI", TI);
			fundsInfoMap.put("PP", PP);
			fundsInfoMap.put("AB", AB);
			fundsInfoMap.put("COH", COH);
			fundsInfoMap.put("TB", TB);
			fundsInfoMap.put("TS", TS);
			fundsInfoMap.put("DT", DT);
			fundsInfoMap.put("DTM", DTM);
			fundsInfoMap.put("CL", CL);
			fundsInfoMap.put("MV", MV);
			fundsInfoMap.put("ME", ME);
			fundsInfoMap.put("CV", CV);
			fundsInfoMap.put("CO", CO);
			fundsInfoMap.put("OTA", OTA);
			fundsInfoMap.put("LV", LV);
			fundsInfoMap.put("CR", CR);
			fundsInfoList.add(fundsInfoMap);
			if(result != null){
				result.put("CB", fundsInfoList);
				if("1".equals(result.get("HoldingStockState"))){
					requestQueue.remove(result);
					result.put("result", "1");
				} else {
					result.put("FundsInfoState", "1");
				}
			} else {
				// Without a pending request, the funds are converted and stored as the reported
				// FundsInfo.
				Map<String, Object> tmp = new HashMap<String, Object>();
				tmp.put("CB", fundsInfoList);
				tmp.put("result", "1");
				TraderUtil.ind_reportedFundsInfo = DataConverter.getDataModel(tmp, IND_Model.FundsInfo.class);
			}
		}else if("TO".equals(domain.getType())){
			// Only a matched 31008 request consumes a "TO" record. Polling drops the queue head,
			// which is this request because parseAndFilledResponseData passed the peeked head.
			if(result != null && ((Integer) result.get("request_protocal")).intValue() == 31008){
				dataServiceImpl.getRequestQueue().poll();
				String OID = domain.GetVal("OID");
				String AID = domain.GetVal("AID");
				// The server's "HKE" value is read into OT and stored back under "HKE".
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
		}else if("TH".equals(domain.getType())){
			// A "TH" record for a matched 31008 request completes it and also merges the trade
			// into the shared reported trade list.
			if(result != null && ((Integer) result.get("request_protocal")).intValue() == 31008){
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
				IND_Model.TradeInfo tradeInfo = DataConverter.getDataModel(result, IND_Model.TradeInfo.class);

				if(TraderUtil.ind_reportedTrade == null){
					TraderUtil.ind_reportedTrade = new IND_Model.TradeMain();
				}

				boolean isUpdatedOldOrder = false;
				for (int i = 0; i < TraderUtil.ind_reportedTrade.tradeList.size(); i++) {
					IND_Model.TradeInfo trade = TraderUtil.ind_reportedTrade.tradeList.get(i);
					// A trade with the same orderId is replaced in place. For [A, B, C] and a new
					// B', adding at i+1 gives [A, B, B', C] and removing i gives [A, B', C]. New
					// orders go to the front, and a null orderId always counts as new.
					if(tradeInfo.orderId != null && tradeInfo.orderId.equals(trade.orderId)){
						TraderUtil.ind_reportedTrade.tradeList.add(i + 1, tradeInfo);
						TraderUtil.ind_reportedTrade.tradeList.remove(i);
						isUpdatedOldOrder = true;
						break;
					}
				}
				if(!isUpdatedOldOrder){
					TraderUtil.ind_reportedTrade.tradeList.add(0, tradeInfo);
				}
				((IND_Model.TradeMain)TraderUtil.ind_reportedTrade).result = "1";
			}
		}

	}
	/**
	 * 解析table
	 * @param table
	 * @param reqContainer
     */
	private void parseTable(Table table, Map<String, Object> reqContainer){

		// reqContainer is the matched head request or null. An empty table (index 0) marks a
		// matched request "-99" and returns without polling it.
		ConcurrentLinkedQueue<Map<String, Object>> requestQueue = dataServiceImpl.getRequestQueue();
		int index = table.getIndex();
		if(index == 0){
			if (reqContainer != null){
				reqContainer.put("result", "-99");
			}
			return;
		}
		// Record count is val_index divided by index, rounded up; for example val_index 10 and
		// index 3 give 4 records.
		int val_index = table.getVal_index();
		int ind;
		if(val_index % index == 0)
			ind = val_index / index;
		else
			ind = val_index / index + 1;

		if("CCYRATE".equals(table.getType())){
			if(reqContainer != null){
				// The matched rate request is removed before parsing, and is marked "1" after its
				// list is attached.
				requestQueue.poll();
			}

			List<Map<String, Object>> rateList = new ArrayList<Map<String, Object>>();
			for (int i=0; i<ind; i++){
				Map<String, Object> rateInfo = new HashMap<String, Object>();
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
		} else if("SR".equals(table.getType())){
			// Holdings pair with the "CB" funds domain. The second of the two to arrive polls the
			// request and sets "result" to "1", and the first only sets its own state flag.
			List<Map<String, Object>> holdingStockList = new ArrayList<Map<String, Object>>();
			for (int i=0; i<ind; i++){
				Map<String, Object> holdingStockInfo = new HashMap<String, Object>();
				Domain domain = table.GetRec(i);
				String SC = domain.GetVal("SC");
				String QTY = domain.GetVal("QTY");
				String QTY_T_1 = domain.GetVal("QTY_T_1");
				String QTY_T_2 = domain.GetVal("QTY_T_2");
				String QOH = domain.GetVal("QOH");
				String AP = domain.GetVal("AP");
				String PC = domain.GetVal("PC");

				holdingStockInfo.put("SC", SC);
				holdingStockInfo.put("QTY", QTY);
				holdingStockInfo.put("QTY_T_1", QTY_T_1);
				holdingStockInfo.put("QTY_T_2", QTY_T_2);
				holdingStockInfo.put("QOH", QOH);
				holdingStockInfo.put("AP", AP);
				holdingStockInfo.put("PC", PC);
				holdingStockList.add(holdingStockInfo);
			}
			if(reqContainer != null){
				reqContainer.put("SR", holdingStockList);
				if("1".equals(reqContainer.get("FundsInfoState"))){
					requestQueue.poll();
					reqContainer.put("result", "1");
				} else {
					reqContainer.put("HoldingStockState", "1");
				}
			} else {
				Map<String, Object> tmp = new HashMap<String, Object>();
				tmp.put("SR", holdingStockList);
				tmp.put("result", "1");
				// Holdings that arrive without a request replace the reported TradeStock.
				TraderUtil.ind_reportedTradeStock = DataConverter.getDataModel(tmp, IND_Model.TradeStock.class);
			}
		} else if("TO".equals(table.getType())){
			// An order table only attaches its list. It neither polls the request nor sets
			// "result", so the request stays at the queue head.
			List<Map<String, Object>> orderInfoList = new ArrayList<Map<String, Object>>();
			for (int i=0; i<ind; i++){
				Map<String, Object> orderInfo = new HashMap<String, Object>();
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
			if(reqContainer != null){
				reqContainer.put("TO", orderInfoList);
			}
		} else if("TH".equals(table.getType())){
			List<Map<String, Object>> tradeInfoList = new ArrayList<Map<String, Object>>();
			for (int i=0; i<ind; i++){
				Domain domain = table.GetRec(i);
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
			// A matched trade-history request is removed from the queue and completed with the
			// list.
			if(reqContainer != null){
				requestQueue.poll();
				reqContainer.put("TH", tradeInfoList);
				reqContainer.put("result", "1");
			} else {
				Map<String, Object> req = requestQueue.peek();
				Integer integer = req != null ? (Integer) req.get("request_protocal") : null;
			}
		} else if("CM".equals(table.getType())){
			List<Map<String, Object>> cashMovementList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < ind; i++) {
				Domain domain = table.GetRec(i);
				Map<String, Object> cashMovement = new HashMap<String, Object>();
				cashMovement.put("DT", domain.GetVal("DT"));
				cashMovement.put("TD", domain.GetVal("TD"));
				cashMovement.put("VD", domain.GetVal("VD"));
				cashMovement.put("CC", domain.GetVal("CC"));
				cashMovement.put("AT", domain.GetVal("AT"));
				cashMovementList.add(cashMovement);
			}
			// A matched cash movement request gets its list and "1" but stays queued. Without a
			// request, the converted list replaces the cached ind_reportedCashMovement when
			// conversion gives a non-null value.
			if(reqContainer != null){
				reqContainer.put("CM", cashMovementList);
				reqContainer.put("result", "1");
			} else {
				Map<String, Object> tmp = new HashMap<String, Object>();
				tmp.put("CM", cashMovementList);
				tmp.put("result", "1");
				IND_Model.HistoryMoneyMain fundsData = DataConverter.getDataModel(tmp, IND_Model.HistoryMoneyMain.class);
				if(fundsData != null){
					Map<String, Object> req = requestQueue.peek();
					if(req != null && "31000".equals("" + req.get("request_protocal"))){
						TraderUtil.ind_reportedCashMovement = fundsData;
					} else {
						TraderUtil.ind_reportedCashMovement = fundsData;
					}
				}
			}
		} else if("SM".equals(table.getType())){
			List<Map<String, Object>> stockMovementList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < ind; i++) {
				Domain domain = table.GetRec(i);
				Map<String, Object> stockMovement = new HashMap<String, Object>();
				stockMovement.put("DT", domain.GetVal("DT"));
				stockMovement.put("TD", domain.GetVal("TD"));
				stockMovement.put("VD", domain.GetVal("VD"));
				stockMovement.put("SC", domain.GetVal("SC"));
				stockMovement.put("QT", domain.GetVal("QT"));
				stockMovementList.add(stockMovement);
			}
			// A matched stock movement request gets its list and "1" but stays queued.
			if(reqContainer != null){
				reqContainer.put("SM", stockMovementList);
				reqContainer.put("result", "1");
			} else {
				Map<String, Object> tmp = new HashMap<String, Object>();
				tmp.put("SM", stockMovementList);
				tmp.put("result", "1");
				IND_Model.HistoryStockMain stockMain = DataConverter.getDataModel(tmp, IND_Model.HistoryStockMain.class);
				// Without a request, the list is always cached. If the queue head is a 31000
				// request, this table also removes that request and marks it "1". The string
				// comparison works whether request_protocal is stored as an Integer or as a
				// String.
				Map<String, Object> req = requestQueue.peek();
				if(req != null && "31000".equals("" + req.get("request_protocal"))){
					TraderUtil.ind_reportedStockMovement = stockMain;
					requestQueue.poll();
					req.put("result", "1");
				} else {
					TraderUtil.ind_reportedStockMovement = stockMain;
				}
			}
		}
	}

	/**
	 * 获取资金流水
	 * @return
	 */
	public static IND_Model.HistoryMoneyMain getCashMovement(){
		// Returns null when nothing is cached. Otherwise the copy is reversed so that the shared
		// cached list keeps its original order.
		IND_Model.HistoryMoneyMain cashMovement = null;
		if(TraderUtil.ind_reportedCashMovement != null){
			cashMovement = (IND_Model.HistoryMoneyMain) deepClone(TraderUtil.ind_reportedCashMovement);
			Collections.reverse(cashMovement.historyMoneyList);
		}
		return cashMovement;
	}

	/**
	 * 获取证券流水
	 * @return
	 */
	public static IND_Model.HistoryStockMain getStockMovement(){
		// Same as getCashMovement, for the cached stock movement list.
		IND_Model.HistoryStockMain stockMovement = null;
		if(TraderUtil.ind_reportedStockMovement != null){
			stockMovement = (IND_Model.HistoryStockMain) deepClone(TraderUtil.ind_reportedStockMovement);
			Collections.reverse(stockMovement.historyStockList);
		}
		return stockMovement;
	}

	/**
	 * Copies by writing obj through Java serialization and reading it back, so every object
	 * reachable from obj must be Serializable. On any failure the trace is printed and null is
	 * returned.
	 */
	public static Object deepClone(Object obj) {
		Object dc = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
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
