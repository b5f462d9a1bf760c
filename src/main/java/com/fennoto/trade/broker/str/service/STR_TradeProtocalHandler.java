/*
 * Builds binary request packets for a trading server and parses its replies back into the maps of
 * a shared request queue. Outgoing methods either hand-build a small fixed frame, DES-encrypt it
 * and wrap it in a 6-byte outer header carrying code 31303, or fill a Domain and pass it to
 * STR_DataUtil.commonDomain with a request code. parseAndFilledResponseData reads the 2-byte reply
 * code, decrypts 31303 envelopes to reach the inner code, then routes to table, domain, login or
 * status handling. Results go into the map at the head of dataServiceImpl's request queue, which
 * is then polled or removed; replies that match no request are stored in static fields of
 * STR_GlobalUtilTrade. Static helpers fill names and prices, run history queries through the
 * STR_TradeDataService singleton and hand out reversed deep copies of cached movement lists.
 */
package com.fennoto.trade.broker.str.service;

import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.fennoto.trade.broker.str.model.STR_ChargeInfo;
import com.fennoto.trade.broker.str.model.STR_FundsInfo;
import com.fennoto.trade.broker.str.model.STR_HistoryMoneyMain;
import com.fennoto.trade.broker.str.model.STR_HistoryStock;
import com.fennoto.trade.broker.str.model.STR_HistoryStockMain;
import com.fennoto.trade.broker.str.model.STR_MutiStructureModel;
import com.fennoto.trade.broker.str.model.STR_OrderCommissionFee;
import com.fennoto.trade.broker.str.model.STR_OrderInfo;
import com.fennoto.trade.broker.str.model.STR_OrderMain;
import com.fennoto.trade.broker.str.model.STR_StockInfo;
import com.fennoto.trade.broker.str.model.STR_TradeAccountList;
import com.fennoto.trade.broker.str.model.STR_TradeInfo;
import com.fennoto.trade.broker.str.model.STR_TradeMain;
import com.fennoto.trade.broker.str.model.STR_TradeStock;
import com.fennoto.trade.broker.str.model.STR_TradeStockInfo;
import com.fennoto.trade.broker.str.model.STR_UserInfo;
import com.fennoto.trade.comm.service.DES;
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
 * 交易协议分析处理类
 */
public class STR_TradeProtocalHandler {
	/**
	 * 记录日志
	 */
	private String LOG_TAG;

	/**
	 * 交易数据服务接口实现类
	 */
	private STR_TradeDataService dataServiceImpl;

	/**
	 * 交易数据服务接口
	 * 
	 * @param dataService
	 *            交易数据服务接口实现类
	 */
	public STR_TradeProtocalHandler(STR_TradeDataService dataService) {
		// The service passed here is the only source of the DES key and the request queue that
		// every builder and parser in this class uses; the field is assigned nowhere else.
		this.dataServiceImpl = dataService;
	}

	/**
	 * 获取交易登录协议包
	 * 
	 * @param jsonObject
	 *            交易登录参数（交易账号，交易密码）
	 * @return 交易登录协议包
	 */
	public byte[] getLoginBytes(Map<String, Object> jsonObject) {
		// Account and password come from the "userID" and "userPWD" keys, and the DES key from the
		// service, all inside one try block.
		String username = null;
		String pwd = null;
		byte[] deskey = null;
		try {
			// 交易账号
			username = jsonObject.get("userID").toString();
			// 交易密码
			pwd = jsonObject.get("userPWD").toString();
			// 与服务器约定的des key
			deskey = dataServiceImpl.getDeskey();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The plain body is exactly 70 bytes: 4-byte length (70), 2-byte code 31000, "ANDROID"
		// zero-padded to 10 bytes at 6, the double 0.01 in 8 bytes at 16, a 20-byte account at 24,
		// a 20-byte password at 44, the value 1 in 2 bytes at 64 and the 4-byte
		// GlobalUtil.language at 66. 66 + 4 = 70, so every offset depends on the field widths
		// before it.
		int pagesize = 70;
		byte[] buffer_byte = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(31000, 2);
		byte[] usertype = NumberUtil.fillBytesByZero("ANDROID".getBytes(), 10);
		// 数据包内容
		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
		NumberUtil.arrayCopy(usertype, buffer_byte, 6);
		NumberUtil.arrayCopy(NumberUtil.doubleToByte(0.01), buffer_byte, 16);
		// Account and password each occupy a fixed 20-byte slot, which is why the password slot
		// starts at 24 + 20 = 44.
		NumberUtil.arrayCopy(
				NumberUtil.fillBytesByZero(username.getBytes(), 20),
				buffer_byte, 24);
		NumberUtil.arrayCopy(
				NumberUtil.fillBytesByZero(pwd.getBytes(), 20),
				buffer_byte, 44);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(1, 2),
				buffer_byte, 64);
		NumberUtil.arrayCopy(
				NumberUtil.intToByteArray(GlobalUtil.language, 4),
				buffer_byte, 66);
		byte[] infocopy = null;
		try {
			// The whole 70-byte body, including its own length and code, is encrypted with the
			// session key, so the server only sees the inner code after decrypting.
			infocopy = DES.encryptMode(deskey, buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 数据包头
		int pagelen = infocopy.length + 6;
		byte[] bytecontent = new byte[pagelen];
		byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4);
		// 31303 is the same envelope code that parseAndFilledResponseData decrypts, so requests
		// and replies share this wrapper format.
		byte[] protocalDatacoyp = NumberUtil.intToByteArray(31303, 2);
		NumberUtil.arrayCopy(lenDatacopy, bytecontent, 0);
		NumberUtil.arrayCopy(protocalDatacoyp, bytecontent, 4);
		NumberUtil.arrayCopy(infocopy, bytecontent, 6);
		return bytecontent;
	}

	/**
	 * 获取历史订单与成交订单协议包
	 * 
	 * @param jsonObject
	 *            起止时间
	 * @return 历史订单与成交订单协议包
	 */
	public byte[] getHistoryOrderAndTradeBytes(Map<String, Object> jsonObject) {
		// Begin and end dates are taken as strings from "BD" and "ED" and sent unchanged in an
		// "RTH" Domain under code 31012; getOrdersOrTradeList supplies them as yyyyMMdd.
		String beginDate = null;
		String endDate = null;
		try {
			beginDate = jsonObject.get("BD").toString();
			endDate = jsonObject.get("ED").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Domain domain = new Domain("RTH", null);
		domain.AddProp("BD", beginDate);
		domain.AddProp("ED", endDate);
		byte[] bytecontent = STR_DataUtil.commonDomain(domain,
				dataServiceImpl.getDeskey(), 31012);
		return bytecontent;
	}

	/**
	 * 获取当前汇率的协议包
	 * 
	 * @param jsonObject
	 * @return 当前汇率的协议包
	 */
	public byte[] getExchangeRateBytes(Map<String, Object> jsonObject) {
		// This request has no payload: the plain body is only the 6-byte inner header (length 6,
		// code 31014), then it is encrypted and wrapped exactly like the login frame.
		int pagesize = 6;
		byte[] buffer_byte = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(31014, 2);
		// 数据包内容
		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
		byte[] infocopy = null;
		try {
			infocopy = DES
					.encryptMode(dataServiceImpl.getDeskey(),
							buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 数据包头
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
	 * 获取报单/改单/撤单协议包
	 * 
	 * @param requestParam
	 *            报单/撤单请求参数（用户Id，股票代码，报单买卖方向，报单价格，报单量，交易密码）
	 * @return 报单/改单/撤单协议包
	 */
	public byte[] getHandleOrderBytes(Map<String, Object> requestParam) {
		// Every key except "OID" is required; a missing key makes toString throw, the exception is
		// printed and null is returned, so callers must handle a null packet.
		String orderActionType;
		String orderId;
		String accountId;
		String stockCode;
		String orderSide;
		String orderPrice;
		String orderQty;
		String tradeRPW;
		String orderType;
		String marketCode;
		String terminalType;
		try {
			orderActionType = requestParam.get("OAT").toString();
			// A missing order id becomes an empty string, so new orders can be sent without one
			// while amend and cancel requests carry it.
			if (requestParam.get("OID") == null)
				orderId = "";
			else
				orderId = requestParam.get("OID").toString();
			accountId = requestParam.get("AID").toString();
			stockCode = requestParam.get("SC").toString();
			orderSide = requestParam.get("OS").toString();
			orderPrice = requestParam.get("OP").toString();
			orderQty = requestParam.get("OQ").toString();
			tradeRPW = requestParam.get("TPW").toString();
			orderType = requestParam.get("OTP").toString();
			marketCode = requestParam.get("EC").toString();
			terminalType = requestParam.get("TT").toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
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
		domain.AddProp("EC", marketCode);
		domain.AddProp("TT", terminalType);
		// The "epw" and "eaw" tags are always sent as "Y" with every order request.
		domain.AddProp("epw", "Y");
		domain.AddProp("eaw", "Y");
		// Code 31008 ties this request to its replies: parseDomain fills the head request from TO
		// and TH domains only when its request_protocal is 31008, and status code -8 is also
		// applied only to 31008 requests.
		return STR_DataUtil.commonDomain(domain,
				dataServiceImpl.getDeskey(), 31008);
	}

	/**
	 * 获取资金查询与持仓股票查询协议包
	 * 
	 * @param requestParam
	 * @return 资金查询与持仓股票查询协议包
	 */
	public byte[] getFundsAndHoldingStockBytes(Map<String, Object> requestParam) {
		// Funds and holdings share one request with the bare 6-byte body and code 21000. The reply
		// comes as a CB domain and an SR table; each sets a half-done flag on the request map, and
		// whichever arrives second removes the request and sets result "1".
		int pagesize = 6;
		byte[] buffer_byte = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(21000, 2);
		// 数据包内容
		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
		byte[] infocopy = null;
		try {
			infocopy = DES
					.encryptMode(dataServiceImpl.getDeskey(),
							buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 数据包头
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
	 * 获取修改密码协议包
	 * 
	 * @param requestParam
	 * @return 修改密码协议包
	 */
	public byte[] getChangePwdBytes(Map<String, Object> requestParam) {
		// Only "AID" is required here; each of the four password fields falls back to an empty
		// string when absent, so one request can change the login password, the trading password
		// or both.
		byte[] bs = null;
		String accountId;
		String oldLoginPwd;
		String newLoginPwd;
		String oldTradingPwd;
		String newTradingPwd;
		try {
			accountId = requestParam.get("AID").toString();
			if (requestParam.get("OLPW") == null)
				oldLoginPwd = "";
			else
				oldLoginPwd = requestParam.get("OLPW").toString();

			if (requestParam.get("NLPW") == null)
				newLoginPwd = "";
			else
				newLoginPwd = requestParam.get("NLPW").toString();

			if (requestParam.get("OTPW") == null)
				oldTradingPwd = "";
			else
				oldTradingPwd = requestParam.get("OTPW").toString();

			if (requestParam.get("NTPW") == null)
				newTradingPwd = "";
			else
				newTradingPwd = requestParam.get("NTPW").toString();
		} catch (Exception e) {
			e.printStackTrace();
			return bs;
		}
		// LT is always "1". The packet goes out under 31009, and 31003 status codes 1 and -3
		// complete only requests carrying that protocol.
		String loginType = "1";
		Domain domain = new Domain("CP", null);
		domain.AddProp("AID", accountId);
		domain.AddProp("OLPW", oldLoginPwd);
		domain.AddProp("NLPW", newLoginPwd);
		domain.AddProp("OTPW", oldTradingPwd);
		domain.AddProp("NTPW", newTradingPwd);
		domain.AddProp("LT", loginType);
		bs = STR_DataUtil.commonDomain(domain,
				dataServiceImpl.getDeskey(), 31009);
		return bs;
	}

	/**
	 * A null map returns null. Map keys use long names while the Domain uses short tags (stockCode
	 * to SC, orderPrice to OP and so on); if a lookup throws, the fields read before it keep their
	 * values and the rest stay empty strings. The reply is the OC domain handled in parseDomain
	 * under 31075.
	 */
	public byte[] getCommissionBytes(Map<String, Object> requestParam) {
		byte[] bs = null;
		if (requestParam != null) {
			String orderSide = "";
			String stockCode = "";
			String marketCode = "";
			String orderPrice = "";
			String orderQty = "";
			try {
				stockCode = requestParam.get("stockCode").toString();
				orderSide = requestParam.get("orderSide").toString();
				orderPrice = requestParam.get("orderPrice").toString();
				orderQty = requestParam.get("orderQty").toString();
				marketCode = requestParam.get("marketCode").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Domain domain = new Domain("OC", null);
			domain.AddProp("SC", stockCode);
			domain.AddProp("OS", orderSide);
			domain.AddProp("OP", orderPrice);
			domain.AddProp("OQ", orderQty);
			domain.AddProp("EC", marketCode);
			bs = STR_DataUtil.commonDomain(domain,
					dataServiceImpl.getDeskey(), 31075);
		}
		return bs;
	}

	/**
	 * Same pattern as the commission request: null map gives null, failed lookups leave fields as
	 * empty strings, and the values are sent under the tags MRC, MEC, MRR and MRP with MRI fixed
	 * to "I", as code 31072.
	 */
	public byte[] getMaxBuyBytes(Map<String, Object> requestParam) {
		byte[] bs = null;
		if (requestParam != null) {
			String userCode = "";
			String MarketCode = "";
			String stockCode = "";
			String price = "";
			try {
				userCode = requestParam.get("accountCode").toString();
				MarketCode = requestParam.get("marketCode").toString();
				stockCode = requestParam.get("stockCode").toString();
				price = requestParam.get("price").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Domain domain = new Domain("RMQ", null);
			domain.AddProp("MRC", userCode);
			domain.AddProp("MEC", MarketCode);
			domain.AddProp("MRR", stockCode);
			domain.AddProp("MRP", price);
			domain.AddProp("MRI", "I");
			bs = STR_DataUtil.commonDomain(domain,
					dataServiceImpl.getDeskey(), 31072);
		}
		return bs;

	}

	/**
	 * 解析并填充响应数据
	 * 
	 * @param data
	 *            返回的数据
	 */
	public void parseAndFilledResponseData(byte[] data) {
		// At least the 2-byte reply code is needed; shorter or null data is ignored without
		// touching the queue.
		if (data == null || data.length < 2)
			return;
		ConcurrentLinkedQueue<Map<String, Object>> requestQueue = dataServiceImpl
				.getRequestQueue();
		byte[] buf;
		byte[] bufferbyte;
		// 获取返回用户数据包协议编号
		int num = NumberUtil.byteArrayToInt(data, 0, 2);
		buf = new byte[data.length - 2];
		System.arraycopy(data, 2, buf, 0, data.length - 2);

		// 加密数据包中数据的字节长度
		int encryptDataLength = 0;
		Log.e("TAG", "返回协议编号：" + num);
		// Code 31301 stores the whole raw packet, code included, on the service and raises its
		// challenge flag. Code 31303 replaces buf with the decrypted body and reads the inner code
		// at offset 4, after the inner 4-byte length, and sets encryptDataLength to 6 so domain
		// parsing skips that inner header. For any other outer code buf stays plain, num keeps the
		// outer code and the offset stays 0.
		switch (num) {
		case 31301:
			dataServiceImpl.reChallengeInfo = data;
			dataServiceImpl.isChallengeResponsed = true;
			break;
		case 31303:
			bufferbyte = DES.decryptMode(dataServiceImpl.getDeskey(), buf);
			buf = bufferbyte;
			// 返回解密后的协议编号
			num = NumberUtil.byteArrayToInt(buf, 4, 2);
			encryptDataLength = 6;
			Log.e("TAG", "返回解密后的协议编号：" + num);
			break;
		}

		Map<String, Object> firstMap = null;
		// 根据不同的协议号来进行不同的解析

		parse: switch (num) {
		// Code 10012 is accepted and ignored.
		case 10012:
			break;
		// These codes carry a table. The first zero byte at or after offset 8 marks the end of a
		// leading segment and the table package starts right after it; with no zero byte nothing
		// is parsed and the request stays queued.
		case 31018:
		case 31028:
		case 31019:
		case 31022:
		case 31011:
		case 31005:
		case 31006:
		case 31021:
			// 解析table
			int blanlPosition = 8;
			while (blanlPosition < buf.length) {
				if (buf[blanlPosition] == 0x00) {
					break;
				}
				blanlPosition++;
			}
			if (blanlPosition >= buf.length)
				break;
			bufferbyte = Domain.byteArrayToByte(buf, blanlPosition + 1,
					buf.length - (blanlPosition + 1));

			if (bufferbyte == null || bufferbyte.length < 4)
				break;
			// The package's first 4 bytes give its own size, which must lie between 0 and the
			// bytes left. For example, 120 bytes left with a size of 100 pass the first 100 bytes
			// to DePack and ignore the last 20.
			int tablePkgsize = NumberUtil.byteArrayToInt(bufferbyte, 0, 4);
			if (tablePkgsize < 0 || tablePkgsize > bufferbyte.length)
				break;
			byte[] firstbuffer = Domain.byteArrayToByte(bufferbyte, 0,
					tablePkgsize);
			STR_Table table = new STR_Table();
			table.DePack(firstbuffer);
			table.setPagenum(num);

			// The head request is only peeked here; parseTable decides whether to poll it. A table
			// whose code does not match the head request is passed on with a null map and treated
			// as an unsolicited push.
			firstMap = null;
			boolean isMatched = false;
			firstMap = requestQueue.peek();
			if (firstMap != null) {
				try {
					// 获取请求队列首请求的协议编号
					int requestProtocal = (Integer) firstMap
							.get("request_protocal");
					isMatched = STR_DataUtil.isProtocalMatched(
							requestProtocal, num);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (isMatched)
				parseTable(table, firstMap);
			else
				parseTable(table, null);
			break;
		// Login replies differ from the others: unmatched head requests are discarded one by one
		// until a match is found or the queue is empty. If a head request lacks request_protocal,
		// the cast throws and the whole dispatch is abandoned.
		case 31002:
		case 31001:
			firstMap = null;
			isMatched = false;
			while (!isMatched) {
				firstMap = requestQueue.peek();
				if (firstMap == null)
					break;
				try {
					// 获取请求队列首请求的协议编号
					int requestProtocal = (Integer) firstMap
							.get("request_protocal");
					isMatched = STR_DataUtil.isProtocalMatched(
							requestProtocal, num);
					if (isMatched == false)
						requestQueue.poll();
				} catch (Exception e) {
					e.printStackTrace();
					break parse;
				}
			}
			if (firstMap == null)
				break;
			// 31001 completes the matched request with result "-99" and removes it from the queue.
			if (num == 31001) {
				requestQueue.poll();
				firstMap.put("result", "-99");
				break;
			}
			// For 31002 the plain body holds a 4-byte first-login flag at 6, a 4-byte market type
			// at 10 and a GBK market name from 14. The market fields go into static
			// STR_GlobalUtilTrade fields, the request map gets "firstlogin" "0" only for a flag of
			// 0, and the request is left at the head of the queue.
			int isfirstlogin = NumberUtil.byteArrayToInt(buf, 6, 4);
			STR_GlobalUtilTrade.marketType = NumberUtil.byteArrayToInt(buf, 10, 4);
			STR_GlobalUtilTrade.marketName = NumberUtil.byteToString(buf, 14, buf.length,
					"GBK");
			if (isfirstlogin == 0) {
				firstMap.put("firstlogin", "0");
				Log.e(LOG_TAG, "login success! and it's a first login!***************************************");
			} else {
				firstMap.put("firstlogin", "1");
			}
			break;
		// Domain replies: the head request is matched as for tables, and a request missing
		// request_protocal ends handling without parsing the domain.
		case 31200:
		case 31016:
			firstMap = null;
			isMatched = false;
			firstMap = requestQueue.peek();
			if (firstMap != null) {
				try {
					// 获取请求队列首请求的协议编号
					int requestProtocal = (Integer) firstMap
							.get("request_protocal");
					isMatched = STR_DataUtil.isProtocalMatched(
							requestProtocal, num);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			// The domain starts after encryptDataLength bytes: 6 for decrypted 31303 envelopes, 0
			// for plain replies.
			bufferbyte = Domain.byteArrayToByte(buf, encryptDataLength,
					buf.length - encryptDataLength);

			Domain domain = new Domain();
			domain.DePack(bufferbyte);
			domain.setPagenum(num);

			if (isMatched)
				parseDomain(domain, firstMap);
			else
				parseDomain(domain, null);
			break;
		// 31017 empties the cached cash movement list before dropping it, so any code still
		// holding the same object also sees an empty list; the deep copies from getCashMovement
		// are unaffected.
		case 31017:
			if (STR_GlobalUtilTrade.reportedCashMovement != null) {
				STR_GlobalUtilTrade.reportedCashMovement.historyMoneyList.clear();
				STR_GlobalUtilTrade.reportedCashMovement = null;
			}
			break;
		// 31020 does the same for the cached stock movement list.
		case 31020:
			if (STR_GlobalUtilTrade.reportedStockMovement != null) {
				STR_GlobalUtilTrade.reportedStockMovement.historyStockList.clear();
				STR_GlobalUtilTrade.reportedStockMovement = null;
			}
			break;
		// Status reply: a 4-byte code at 6 and, for error codes, a length-prefixed GBK message at
		// 10. Each code completes the head request only when its protocol fits: -1 needs 31000, -8
		// needs 31008, 1 and -3 need 31009, while -11 and -10 apply to any head request. Other
		// codes, or a request that does not fit, leave the queue unchanged.
		case 31003:
			firstMap = null;
			int errCode = NumberUtil.byteArrayToInt(buf, 6, 4);
			firstMap = requestQueue.peek();

			switch (errCode) {
			case -1:
				if (firstMap != null) {
					try {
						int requestProtocal = (Integer) firstMap
								.get("request_protocal");
						if (requestProtocal == 31000) {
							String msgContent = readErrorMessage(buf, 10);
							firstMap.put("result", "-1");
							firstMap.put("system_result", "-1");
							firstMap.put("system_errInfo", msgContent);
							requestQueue.poll();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case -8:
				if (firstMap != null) {
					int requestProtocal = (Integer) firstMap
							.get("request_protocal");
					if (requestProtocal == 31008) {
						String msgContent = readErrorMessage(buf, 10);
						firstMap.put("result", "-8");
						firstMap.put("system_result", "-8");
						firstMap.put("system_errInfo", msgContent);
						requestQueue.poll();
					}
				}
				break;
			case -11:
				if (firstMap != null) {
					try {
						String msgContent = readErrorMessage(buf, 10);
						firstMap.put("result", "-11");
						firstMap.put("system_result", "-11");
						firstMap.put("system_errInfo", msgContent);
						requestQueue.poll();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case -10:
				if (firstMap != null) {
					try {
						// 请求缺少协议编号时抛出异常，不填充结果
						((Integer) firstMap.get("request_protocal")).intValue();
						String msgContent = readErrorMessage(buf, 10);
						firstMap.put("result", "-10");
						firstMap.put("system_result", "-10");
						firstMap.put("system_errInfo", msgContent);
						requestQueue.poll();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			// Code 1 completes a 31009 request with result "1" and no message is read.
			case 1:
				if (firstMap != null) {
					int requestProtocal = (Integer) firstMap
							.get("request_protocal");
					if (requestProtocal == 31009) {
						firstMap.put("result", "1");
						requestQueue.poll();
					}
				}
				break;

			// Unlike the other branches, the result here is stored as the Integer -3 rather than a
			// String, so readers comparing against "-3" will not match it.
			case -3:
				if (firstMap != null) {
					int requestProtocal = (Integer) firstMap
							.get("request_protocal");
					if (requestProtocal == 31009) {
						firstMap.put("result", -3);
						requestQueue.poll();
					}
				}
				break;
			default:
				break;
			}
			break;
		// 31024 carries a 30-byte UTF-8 string at offset 6 that is only logged; no request is
		// completed.
		case 31024:
			String lastLogonTime = NumberUtil.byteToString(buf, 6, 30, "utf-8");
			Log.i(LOG_TAG, "上次登录时间：" + lastLogonTime);
			break;
		}
		return;
	}

	/**
	 * 读取带两字节长度前缀的错误信息（gbk编码）
	 */
	private static String readErrorMessage(byte[] buf, int offset) {
		// The message is a 2-byte length followed by GBK text. The length is clamped to the bytes
		// actually present: with offset 10 and a 20-byte buf, a declared length of 50 becomes 20 -
		// 10 - 2 = 8, and a negative length becomes 0. A buf too short for the length prefix
		// yields an empty string.
		if (buf == null || buf.length < offset + 2)
			return "";
		int msgLen = NumberUtil.byteArrayToInt(buf, offset, 2);
		msgLen = Math.max(0, Math.min(msgLen, buf.length - offset - 2));
		return NumberUtil.byteToString(buf, offset + 2, msgLen, "gbk");
	}

	/**
	 * 解析并填充Domain内容
	 * 
	 * @param domain
	 *            返回Domain内容
	 */
	private void parseDomain(Domain domain, Map<String, Object> result) {
		// Branches on the domain type. Types T, A, C and DLN update globals or only log whatever
		// the queue holds; CB, TO, TH and OC fill the matched request map, where TO, TH and OC
		// also require a specific request_protocal.
		Log.e("TAG", domain.toString());
		ConcurrentLinkedQueue<Map<String, Object>> requestQueue = dataServiceImpl
				.getRequestQueue();
		// Type T only stores UN as the client name, creating the shared tradeUserInfo on first
		// use; the other values read here are discarded.
		if ("T".equals(domain.getType())) {
			domain.GetVal("UDPI");
			domain.GetVal("ATT");
			String UN = domain.GetVal("UN");
			domain.GetVal("CR");
			String MC = domain.GetVal("MC");
			if (STR_GlobalUtilTrade.tradeUserInfo == null) {
				STR_GlobalUtilTrade.tradeUserInfo = new STR_UserInfo();
			}
			STR_GlobalUtilTrade.tradeUserInfo.clientName = UN;
			Log.e(LOG_TAG, "交易者信息===UN:"+UN+",MC:"+MC+",SD:"+domain.GetVal("SD"));
		} else if ("A".equals(domain.getType())) {
			String TS = domain.GetVal("TS");
			Log.e(LOG_TAG, "帐号信息==TS:"+TS);
		} else if ("C".equals(domain.getType())) {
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
			STR_ChargeInfo chargeInfo = new STR_ChargeInfo();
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
			STR_GlobalUtilTrade.reportedChargeInfo = chargeInfo;
		} else if ("CB".equals(domain.getType())) {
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
			String LEV = domain.GetVal("LEV");
			String PV = domain.GetVal("PV");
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
			fundsInfoMap.put("ME", ME);
			fundsInfoMap.put("MV", MV);
			fundsInfoMap.put("CV", CV);
			fundsInfoMap.put("CO", CO);
			fundsInfoMap.put("OTA", OTA);
			fundsInfoMap.put("LV", LV);
			fundsInfoMap.put("LEV", LEV);
			fundsInfoMap.put("PV", PV);
			fundsInfoMap.put("CR", CR);
			fundsInfoList.add(fundsInfoMap);

			if (result != null) {
				result.put("CB", fundsInfoList);
				if ("1".equals(result.get("HoldingStockState"))) {
					requestQueue.remove(result);
					result.put("result", "1");
				} else {
					result.put("FundsInfoState", "1");
				}
			} else {
				// An unmatched CB domain is treated as a push: it is converted to STR_FundsInfo
				// and replaces reportedFundsInfo.
				Map<String, Object> tmp = new HashMap<String, Object>();
				tmp.put("CB", fundsInfoList);
				tmp.put("result", "1");
				STR_GlobalUtilTrade.reportedFundsInfo = STR_DataConverter.getDataModel(tmp, STR_FundsInfo.class);
			}
		} else if ("TO".equals(domain.getType())) { // 报单信息
			// TO is handled only for a 31008 head request; that request is polled before copying,
			// and the value read from HKE is stored under "HKE".
			if (result != null
					&& ((Integer) result.get("request_protocal"))
							.intValue() == 31008) {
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
		} else if ("TH".equals(domain.getType())) { // 成交信息
			// TH is also handled only for a 31008 head request, which is polled first. Besides
			// filling the request map, the same map, including the request's own keys, is
			// converted to STR_TradeInfo and merged into the shared reportedTrade list.
			if (result != null
					&& ((Integer) result.get("request_protocal"))
							.intValue() == 31008) {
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
				STR_TradeInfo tradeInfo = STR_DataConverter
						.getDataModel(result, STR_TradeInfo.class);
				if (STR_GlobalUtilTrade.reportedTrade == null)
					STR_GlobalUtilTrade.reportedTrade = new STR_TradeMain();
				// The list is kept newest first. An entry with the same orderId is replaced in
				// place: with [A, B, C] and an update B2 at i = 1, add(2) gives [A, B, B2, C] and
				// remove(1) leaves [A, B2, C]. Otherwise, including when the new orderId is null,
				// the trade is inserted at index 0.
				int size = STR_GlobalUtilTrade.reportedTrade.tradeList.size();
				boolean isUpdatedOldOrder = false;
				for (int i = 0; i < size; i++) {
					STR_TradeInfo trade = STR_GlobalUtilTrade.reportedTrade.tradeList
							.get(i);
					if (tradeInfo.orderId == null)
						continue;
					if (tradeInfo.orderId.equals(trade.orderId)) {
						// 存在，需要更新.倒序存储，所以保证更新后的成交依然排列在其在列表中的原位置
						STR_GlobalUtilTrade.reportedTrade.tradeList
								.add(i + 1, tradeInfo);
						STR_GlobalUtilTrade.reportedTrade.tradeList.remove(i);
						isUpdatedOldOrder = true;
						break;
					}
				}
				if (!isUpdatedOldOrder)
					// 倒序存储
					STR_GlobalUtilTrade.reportedTrade.tradeList.add(0, tradeInfo);
				((STR_TradeMain) STR_GlobalUtilTrade.reportedTrade).result = "1";
			}
		} else if ("OC".equals(domain.getType())) { // 佣金信息
			// OC completes only a 31075 head request and stores the fees as one
			// STR_OrderCommissionFee object under "commissionFee", not as separate map keys.
			if (result != null
					&& ((Integer) result.get("request_protocal"))
							.intValue() == 31075) {
				dataServiceImpl.getRequestQueue().poll();
				String CHA = domain.GetVal("CHA");
				String CCA = domain.GetVal("CCA");
				String LEV = domain.GetVal("LEV");
				String STA = domain.GetVal("STA");
				String CM = domain.GetVal("CM");
				String TF = domain.GetVal("TF");
				String CTU = domain.GetVal("CTU");
				String STU = domain.GetVal("STU");
				STR_OrderCommissionFee commissionFee = new STR_OrderCommissionFee();
				commissionFee.total_fee = CHA;
				commissionFee.ccass = CCA;
				
				commissionFee.transaction_levy = LEV;
				commissionFee.stamp_duty = STA;
				commissionFee.commission = CM;
				commissionFee.tradingFee = TF;
				commissionFee.trustee_fee = CTU;
				commissionFee.settlement_fee = STU;
				result.put("result", "1");
				result.put("commissionFee", commissionFee);
			}
		} else if ("DLN".equals(domain.getType())) {
			// A DLN domain only raises the global re-login flag; the request queue is not touched.
			STR_TradeGlobal.isReLogin = true;
		}
	}

	/**
	 * 解析并填充Table内容
	 * 
	 * @param table
	 *            返回的table内容
	 * @param firstMap
	 */
	private void parseTable(STR_Table table, Map<String, Object> firstMap) {
		// Turns a decoded table into lists of maps by type. The record count is val_index divided
		// by index, rounded up: val_index 23 and index 5 give 4 with a remainder, so 5 records are
		// read. An index of 0 marks a matched request with "-99" without polling it.
		Log.e("TAG", table.toString());
		ConcurrentLinkedQueue<Map<String, Object>> requestQueue = dataServiceImpl
				.getRequestQueue();
		int index = table.getIndex();
		if (index == 0) {
			if (firstMap != null) {
				firstMap.put("result", "-99");
			}
		} else {
			int val_index = table.getVal_index();
			int ind;
			if (val_index % index == 0) {
				ind = val_index / index;
			} else {
				ind = val_index / index + 1;
			}
			// CCYRATE polls the request before building the list, so the request is already off
			// the queue when its result is set.
			if ("CCYRATE".equals(table.getType())) {
				if (firstMap != null && requestQueue != null) {
					requestQueue.poll();
				}
				List<Map<String, Object>> rateList = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < ind; i++) {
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
				if (firstMap != null) {
					firstMap.put("CCYRATE", rateList);
					firstMap.put("result", "1");
				}
			} 
			else if ("SR".equals(table.getType())) {
				List<Map<String, Object>> holdingStockList = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < ind; i++) {
					Map<String, Object> holdingStockInfo = new HashMap<String, Object>();
					Domain domain = table.GetRec(i);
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
				if (firstMap != null) {
					firstMap.put("SR", holdingStockList);
					if ("1".equals(firstMap.get("FundsInfoState"))) {
						if (requestQueue != null) {
							requestQueue.remove(firstMap);
						}
						firstMap.put("result", "1");
					} else {
						firstMap.put("HoldingStockState", "1");
					}

				} else {
					Map<String, Object> tmp = new HashMap<String, Object>();
					tmp.put("SR", holdingStockList);
					tmp.put("result", "1");
					STR_GlobalUtilTrade.reportedTradeStock = STR_DataConverter
							.getDataModel(tmp, STR_TradeStock.class);
				}
			} 
			// 报单信息
			else if ("TO".equals(table.getType())) { 
				List<Map<String, Object>> orderInfoList = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < ind; i++) {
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

				if (firstMap != null) {
					firstMap.put("TO", orderInfoList);
				}
			}
			// 成交信息
			else if ("TH".equals(table.getType())) { 
				List<Map<String, Object>> tradeInfoList = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < ind; i++) {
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
					String EXC = domain.GetVal("EXC");
					String TD = domain.GetVal("TD");
					String TT = domain.GetVal("TT");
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
					
					tradeInfo.put("TT", TT);
					tradeInfo.put("TD", TD);

					tradeInfoList.add(tradeInfo);
				}
				// TH completes the history request: it polls the head request, which at this point
				// is firstMap because it was just peeked and matched, and sets result "1".
				if (firstMap != null) {
					if (requestQueue != null) {
						requestQueue.poll();
					}
					firstMap.put("TH", tradeInfoList);
					firstMap.put("result", "1");
				}
			} else if ("CM".equals(table.getType())) { // 历史资金流水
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
				if (firstMap != null) {
					if (requestQueue != null) {
						requestQueue.poll();
					}
					firstMap.put("CM", cashMovementList);
					firstMap.put("result", "1");
				} else { // 实时推送
					Map<String, Object> tmp = new HashMap<String, Object>();
					tmp.put("CM", cashMovementList);
					tmp.put("result", "1");
					STR_HistoryMoneyMain fundsData = STR_DataConverter
							.getDataModel(tmp, STR_HistoryMoneyMain.class);
					if (fundsData != null) {
						Map<String, Object> req = requestQueue.peek();
						if (req != null
								&& "31000".equals("" + req.get("request_protocal"))) {
							STR_GlobalUtilTrade.reportedCashMovement = fundsData;
						} else {
							STR_GlobalUtilTrade.reportedCashMovement = fundsData;
						}
					}
				}
			} else if ("SM".equals(table.getType())) { // 历史证券流水
				List<Map<String, Object>> stockMovementList = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < ind; i++) {
					Domain domain = table.GetRec(i);
					Map<String, Object> stockMovement = new HashMap<String, Object>();
					stockMovement.put("DT", domain.GetVal("DT"));
					stockMovement.put("TD", domain.GetVal("TD"));
					stockMovement.put("VD", domain.GetVal("VD"));
					stockMovement.put("SC", domain.GetVal("SC"));
					stockMovement.put("QT", domain.GetVal("QT"));
					stockMovement.put("EC", domain.GetVal("EC"));
					stockMovementList.add(stockMovement);
				}
				if (firstMap != null) {
					if (requestQueue != null) {
						requestQueue.poll();
					}
					firstMap.put("SM", stockMovementList);
					firstMap.put("result", "1");
				} else { // 实时推送
					Map<String, Object> tmp = new HashMap<String, Object>();
					tmp.put("SM", stockMovementList);
					tmp.put("result", "1");
					STR_HistoryStockMain stockMain = STR_DataConverter
							.getDataModel(tmp, STR_HistoryStockMain.class);
					Map<String, Object> req = requestQueue.peek();
					if (req != null
							&& "31000".equals("" + req.get("request_protocal"))) {
						STR_GlobalUtilTrade.reportedStockMovement = stockMain;
						requestQueue.poll();
						req.put("result", "1");
					} else {
						STR_GlobalUtilTrade.reportedStockMovement = stockMain;
					}
				}
			}
		}
	}

	/**
	 * For each history row, the name is replaced only when the lookup returns a non-empty name, so
	 * an existing name is never overwritten with null or "".
	 */
	public static void wareName(STR_HistoryStockMain stockMain) {
		if (stockMain != null && stockMain.historyStockList != null) {
			for (int i = 0; i < stockMain.historyStockList.size(); i++) {
				STR_HistoryStock stock = stockMain.historyStockList.get(i);
				STR_StockInfo stockInfo = STR_TradeProtocalHandler.queryStock(stock.stock_code, stock.marketCode);
				if (stockInfo != null) {
					stock.stock_name = stockInfo.stockName != null && !stockInfo.stockName.equals("") ? stockInfo.stockName : stock.stock_name;
				}
			}
		}
	}

	/**
	 * Same rule for trade rows: stockName changes only when the lookup supplies a non-empty name.
	 */
	public static void wareName(STR_TradeMain tradeMain) {
		if (tradeMain != null && tradeMain.tradeList != null) {
			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				STR_TradeInfo stock = tradeMain.tradeList.get(i);
				STR_StockInfo stockInfo = STR_TradeProtocalHandler.queryStock(stock.stockCode, stock.marketCode);
				if (stockInfo != null) {
					stock.stockName = stockInfo.stockName != null && !stockInfo.stockName.equals("") ? stockInfo.stockName : stock.stockName;
				}
			}
		}
	}

	/**
	 * Same rule for order rows, matched on stock code and market code.
	 */
	public static void wareName(STR_OrderMain orderMain) {
		if (orderMain != null && orderMain.orderList != null) {
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				STR_OrderInfo orderInfo = orderMain.orderList.get(i);
				STR_StockInfo stockInfo = STR_TradeProtocalHandler.queryStock(orderInfo.stockCode, orderInfo.marketCode);
				if (stockInfo != null) {
					orderInfo.stockName = stockInfo.stockName != null && !stockInfo.stockName.equals("") ? stockInfo.stockName : orderInfo.stockName;
				}
			}
		}
	}

	/**
	 * The name follows the non-empty rule, but nominalPrice is overwritten on every row that has a
	 * lookup result, converted to text by string concatenation.
	 */
	public static void warePriceAndName(STR_TradeStock tradeStock) {
		if (tradeStock != null && tradeStock.stockList != null) {
			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				STR_TradeStockInfo stock = tradeStock.stockList.get(i);
				STR_StockInfo stockInfo = STR_TradeProtocalHandler.queryStock(stock.stock_code, stock.marketCode);
				if (stockInfo != null) {
					stock.stockName = stockInfo.stockName != null && !stockInfo.stockName.equals("") ? stockInfo.stockName : stock.stockName;
					stock.nominalPrice = stockInfo.nominalPrice+"";
				}
			}
		}
	}

	public STR_TradeAccountList getAccountList() {
		return null;
	}

	/**
	 * 根据代码查询一个标的物
	 * 
	 * @param stockCode
	 * @param marketCode
	 * @return
	 */
	public static STR_StockInfo queryStock(String stockCode, String marketCode) {
		STR_StockInfo stockInfo = new STR_StockInfo();
		return stockInfo;
	}

	/**
	 * Dates are formatted as yyyyMMdd and sent under the "accoundid" key spelled as it stands; the
	 * same query serves both lists, and isOrders only picks whether the returned map is converted
	 * to STR_OrderMain or STR_TradeMain.
	 */
	public static STR_MutiStructureModel getOrdersOrTradeList(Calendar startDate, Calendar endDate, final boolean isOrders) {
		String BD = STR_Tools.calendarToString(startDate, "yyyyMMdd");
		String ED = STR_Tools.calendarToString(endDate, "yyyyMMdd");
		Map<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("BD", BD);
		requestParam.put("ED", ED);
		requestParam.put("accoundid", STR_TradeGlobal.tradeLoginId);
		Map<String, Object> result = STR_TradeDataService.getInstance().queryHistoryOrderAndTrade(requestParam);
		STR_MutiStructureModel ord = null;
		if (isOrders)
			ord = STR_DataConverter.getDataModel(result, STR_OrderMain.class);
		else
			ord = STR_DataConverter.getDataModel(result, STR_TradeMain.class);
		
		return ord;
	}
	
	/**
	 * Dashes are stripped, so yyyy-MM-dd input becomes yyyyMMdd before the history query; the
	 * result is always converted as orders.
	 */
	public static STR_MutiStructureModel getOrdersListHistory(String BD, String ED) {
		String strBD = BD.replace("-", "");
		String strED = ED.replace("-", "");
		Map<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("BD", strBD);
		requestParam.put("ED", strED);
		requestParam.put("accoundid", STR_TradeGlobal.tradeLoginId);
		STR_MutiStructureModel data = null;
		Map<String, Object> result = STR_TradeDataService.getInstance().queryHistoryOrderAndTrade(requestParam);
		data = STR_DataConverter.getDataModel(result, STR_OrderMain.class);
		return data;
	}
	
	/**
	 * Same as the order history query, but the result map is converted to STR_TradeMain.
	 */
	public static STR_MutiStructureModel getTradeListHistrory(String BD, String ED) {
		String strBD = BD.replace("-", "");
		String strED = ED.replace("-", "");
		Map<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("BD", strBD);
		requestParam.put("ED", strED);
		requestParam.put("accoundid", STR_TradeGlobal.tradeLoginId);
		STR_MutiStructureModel data = null;
		Map<String, Object> result = STR_TradeDataService.getInstance().queryHistoryOrderAndTrade(requestParam);
		data = STR_DataConverter.getDataModel(result, STR_TradeMain.class);
		return data;
	}

	/**
	 * Returns null when nothing is cached. Otherwise it returns a deep copy with its list
	 * reversed, so callers get the opposite order to the cache without changing the shared cached
	 * list.
	 */
	public static STR_HistoryMoneyMain getCashMovement() {
		STR_HistoryMoneyMain cashMovement = null;
		if (STR_GlobalUtilTrade.reportedCashMovement != null) {
			cashMovement = (STR_HistoryMoneyMain)STR_Tools.deepClone(STR_GlobalUtilTrade.reportedCashMovement);
			Collections.reverse(cashMovement.historyMoneyList);
		}
		
		return cashMovement;
	}

	/**
	 * Same as getCashMovement for the stock movement cache: null when empty, otherwise a reversed
	 * deep copy that leaves the cache untouched.
	 */
	public static STR_HistoryStockMain getStockMovement() {
		STR_HistoryStockMain stockMovement = null;
		if (STR_GlobalUtilTrade.reportedStockMovement != null) {
			stockMovement = (STR_HistoryStockMain)STR_Tools.deepClone(STR_GlobalUtilTrade.reportedStockMovement);
			Collections.reverse(stockMovement.historyStockList);
		}
		return stockMovement;
	}
}
