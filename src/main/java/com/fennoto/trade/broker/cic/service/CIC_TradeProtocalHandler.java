/*
 * Builds request packets for a trade server session and turns the server's replies into shared
 * trading state. The get...Bytes methods turn a parameter map into bytes in one of two ways. Some
 * frame the bytes by hand: a 4-byte length and 2-byte ID, DES-encrypted with the session key and
 * wrapped in an outer 31303 frame. The rest build a Domain of named properties and pass it to
 * CIC_DataUtil.commonDomain. parseAndFilledResponseData takes each received frame, decrypts 31303
 * envelopes and dispatches on the inner ID to the login, status, list (CIC_Table) or single-record
 * (Domain) handlers. Replies are matched against the head of the service's request queue: a
 * matching request map gets the data and a result code and is usually removed, while unmatched
 * data goes to static caches in CIC_GlobalUtilTrade and CIC_TradeGlobal. The static helpers at the
 * end read those caches or run synchronous history queries through the service singleton.
 */
package com.fennoto.trade.broker.cic.service;

import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.fennoto.trade.broker.cic.model.CIC_ChargeInfo;
import com.fennoto.trade.broker.cic.model.CIC_DelegationDetailInfo;
import com.fennoto.trade.broker.cic.model.CIC_FundsInfo;
import com.fennoto.trade.broker.cic.model.CIC_HistoryMoneyMain;
import com.fennoto.trade.broker.cic.model.CIC_HistoryStock;
import com.fennoto.trade.broker.cic.model.CIC_HistoryStockMain;
import com.fennoto.trade.broker.cic.model.CIC_MutiStructureModel;
import com.fennoto.trade.broker.cic.model.CIC_OrderCommissionFee;
import com.fennoto.trade.broker.cic.model.CIC_OrderInfo;
import com.fennoto.trade.broker.cic.model.CIC_OrderMain;
import com.fennoto.trade.broker.cic.model.CIC_StockInfo;
import com.fennoto.trade.broker.cic.model.CIC_TradeAccountInfo;
import com.fennoto.trade.broker.cic.model.CIC_TradeAccountList;
import com.fennoto.trade.broker.cic.model.CIC_TradeInfo;
import com.fennoto.trade.broker.cic.model.CIC_TradeMain;
import com.fennoto.trade.broker.cic.model.CIC_TradeStock;
import com.fennoto.trade.broker.cic.model.CIC_TradeStockInfo;
import com.fennoto.trade.broker.cic.model.CIC_UserInfo;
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
 * 
 * 功能描述  协议请求数据处理类
 *
 */
public class CIC_TradeProtocalHandler {
	//注入client业务层
	private CIC_TradeDataService dataServiceImpl;
	
	//日志TAG
	private String LOG_TAG;
	
	/**
	 * The service supplies both the DES key and the request queue, and every builder and parser
	 * asks it for them on each call rather than keeping its own copy.
	 */
	public CIC_TradeProtocalHandler(CIC_TradeDataService dataServiceImpl){
		this.dataServiceImpl = dataServiceImpl;
	}
	
	/**
	 * 获取登录协议包中字节流
	 * @param jsonObject 包含登录帐号、密码的数据集
	 * @return byte[] 登录协议包的中的字节流
	 */
	public byte[] getLoginBytes(Map<String, Object> jsonObject) {
		// Callers must supply userID and userPWD; the catch below only prints the trace, so a
		// missing key leaves the value null for the packing steps that follow.
		String username = null;
		String pwd = null;
		byte[] deskey = null;
		try {
			username = jsonObject.get("userID").toString();
			pwd = jsonObject.get("userPWD").toString();
			deskey = dataServiceImpl.getDeskey();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The inner frame is fixed at 70 bytes: 4-byte length, 2-byte ID 31000, 10-byte client
		// type, 8-byte double, 20-byte user ID, 20-byte password, 2-byte value 1 and 4-byte
		// language. That is 4+2+10+8+20+20+2+4 = 70, at offsets 0, 4, 6, 16, 24, 44, 64 and 66.
		int pagesize = 70;
		byte[] buffer_byte = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(31000, 2);
		byte[] usertype = NumberUtil.fillBytesByZero("ANDROID".getBytes(), 10);
		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
		NumberUtil.arrayCopy(usertype, buffer_byte, 6);
		NumberUtil.arrayCopy(NumberUtil.doubleToByte(0.01), buffer_byte, 16);
		// The slot offsets are fixed constants, so the password, the value 1 and the language stay
		// at 44, 64 and 66 whatever the length of the user ID.
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(username.getBytes(), 20), buffer_byte, 24);
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(pwd.getBytes(), 20), buffer_byte, 44);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(1, 2), buffer_byte, 64);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(GlobalUtil.language, 4), buffer_byte, 66);

		byte[] infocopy = null;
		try {
			// The whole 70-byte inner frame, including its own length and ID, is encrypted.
			// parseAndFilledResponseData expects the same layout in decrypted replies and reads
			// the real ID at offset 4.
			infocopy = DES.encryptMode(deskey, buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The outer frame is 6 header bytes plus the ciphertext. For example, a 72-byte ciphertext
		// gives a length field of 78, followed by ID 31303, which tells the receiving side that
		// the payload is encrypted.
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
	 * 获取历史订单与交易字节流
	 * @param jsonObject 包含历史订单与交易开始日期、结束日期、以及用户帐号的数据集
	 * @return byte[] 历史订单与交易协议包的中的字节流
	 */
	public byte[] getHistoryOrderAndTradeBytes(Map<String, Object> jsonObject) {
		String beginDate = null;
		String endDate = null;
		// accoundid defaults to an empty string but the dates default to null. The reads run in
		// order, so a missing BD stops the block before ED and accoundid are read.
		String accoundid = "";
		try {
			beginDate = jsonObject.get("BD").toString();
			endDate = jsonObject.get("ED").toString();
			accoundid = jsonObject.get("accoundid").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The wire keys are PDA, BD and ED. The caller's map keys are BD, ED and accoundid, which
		// are the keys getOrdersOrTradeList and the other history helpers put in.
		Domain domain = new Domain("RTH", null);
		domain.AddProp("PDA", accoundid);
		domain.AddProp("BD", beginDate);
		domain.AddProp("ED", endDate);
		// commonDomain packs the domain with the current DES key under request ID 31012. The reply
		// comes back later as TO and TH tables through parseAndFilledResponseData.
		byte[] bytecontent = CIC_DataUtil.commonDomain(domain,dataServiceImpl.getDeskey(),31012);

		return bytecontent;
	}
	
	/**
	 * 获取汇率字节流
	 * @param jsonObject 未使用
	 * @return byte[] 汇率协议包的中的字节流
	 */
	public byte[] getExchangeRateBytes(Map<String, Object> jsonObject) {
		// This request has no body: the 6-byte inner frame holds only length 6 and ID 31014, and
		// the parameter map is never read.
		int pagesize = 6;
		byte[] buffer_byte = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(31014, 2);
		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);

		byte[] infocopy = null;
		try {
			// Framed like getLoginBytes: the inner frame is encrypted, then the 4-byte outer
			// length and ID 31303 are put in front of it.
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
	 * 查询资金流水
	 * @param requestParam 包含帐号ID的数据集
	 * @return byte[] 查询资金流水协议包的中的字节流
	 */
	public byte[] getFundsWaterBytes(Map<String,Object> requestParam){
		// This builder reads the key accountid, not the accoundid spelling used by the history and
		// fee builders, so callers must use this exact key. A missing key is only logged and an
		// empty account is sent.
		String accoundid = "";
		try {
			accoundid = requestParam.get("accountid").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Domain domain = new Domain("RCM", null);
		domain.AddProp("PDA", accoundid);
		// PDP is always sent as an empty string.
		domain.AddProp("PDP", "");
		byte[] bytecontent = CIC_DataUtil.commonDomain(domain,dataServiceImpl.getDeskey(),31073);
		return bytecontent;
	}
	
	/**
	 * 查询股票变动流水
	 * @param requestParam 未使用
	 * @return byte[] 查询股票变动流水协议包的中的字节流
	 */
	public byte[] getStockChangeBytes(Map<String,Object> requestParam){
		
		// No properties are added, so the request is identified by ID 31074 alone and names no
		// account.
		Domain domain = new Domain();
		byte[] bytecontent = CIC_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31074);
		return bytecontent;
	}
	
	/**
	 * 线上挂单
	 * @param requestParam 包含订单信息的集合对象
	 * @return byte[] 线上挂单协议包的字节流
	 */
	public byte[] getHandleOrderBytes(Map<String,Object> requestParam){
		//操作类型
		String orderActionType;
		//订单ID
		String orderId;
		//帐号ID
		String accountId;
		//股票代码
		String stockCode;
		//交易方向
		String orderSide;
		//订单价格
		String orderPrice;
		//订单数量
		String orderQty;
		//交易密码
		String tradeRPW;
		//订单类型
		String orderType;
		//市场代码
		String marketCode;
		//订单有效期
		String orderbyType;
		//订单有效期时间
		String validTime;
		
		// Every key except OID is required. A missing one throws inside this block, and the method
		// then returns null instead of a packet, so callers must check for null before sending.
		try {
			orderActionType = requestParam.get("OAT").toString();
			// OID is optional and is sent as an empty string when the map has no value for it.
			if(requestParam.get("OID") == null){
				orderId = "";
			} else {
				orderId  = requestParam.get("OID").toString();
			}
			accountId = requestParam.get("AID").toString();
			stockCode = requestParam.get("SC").toString();
			orderSide = requestParam.get("OS").toString();
			orderPrice = requestParam.get("OP").toString();
			orderQty = requestParam.get("OQ").toString();
			tradeRPW = requestParam.get("TPW").toString();
			orderType = requestParam.get("OTP").toString();
			marketCode = requestParam.get("EC").toString();
			orderbyType = requestParam.get("OVD").toString();
			validTime = requestParam.get("OED").toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Domain domain = new Domain("OR",null);
		domain.AddProp("OAT",orderActionType);
		domain.AddProp("OID",orderId);
		domain.AddProp("AID",accountId);
		domain.AddProp("SC",stockCode);
		domain.AddProp("OS",orderSide);
		domain.AddProp("OP",orderPrice);
		domain.AddProp("OQ",orderQty);
		domain.AddProp("TPW",tradeRPW);
		domain.AddProp("OTP",orderType);
		domain.AddProp("EC",marketCode);
		domain.AddProp("OVD",orderbyType);
		domain.AddProp("OED",validTime);
		// epw and eaw are always sent as Y, whatever the map holds.
		domain.AddProp("epw","Y");
		domain.AddProp("eaw","Y");
		// Request ID 31008 is the ID that the TO and TH branches of parseDomain and the -8 branch
		// of the 31003 handler look for at the queue head.
		return CIC_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31008);
	}
	
	/**
	 * 获取资金及持仓字节流
	 * @return byte[] 获取资金及持仓协议包的中的字节流
	 */
	public byte[] getFundsAndHoldingStockBytes(Map<String,Object> requestParam){
		int pagesize = 6;
		byte[] buffer_byte = new byte[pagesize];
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
	 * 获取修改密码字节流
	 * @return byte[] 修改密码协议包的中的字节流
	 */
	public byte[] getChangePwdBytes(Map<String,Object> requestParam){
		byte[] bs = null;
		//帐号ID
		String accountId;
		//旧登陆密码
		String oldLoginPwd;
		//新登陆密码
		String newLoginPwd;
		//旧交易密码
		String oldTradingPwd;
		//新交易密码
		String newTradingPwd;
		
		// Only AID is required, and a missing AID makes the method return null. The four password
		// keys are optional, and an absent one is sent as an empty string.
		try {
			accountId = requestParam.get("AID").toString();
			if(requestParam.get("OLPW") == null){
				oldLoginPwd = "";
			} else {
				oldLoginPwd = requestParam.get("OLPW").toString();
			}
			
			if(requestParam.get("NLPW") == null){
				newLoginPwd = "";
			} else {
				newLoginPwd = requestParam.get("NLPW").toString();
			}
			
			if(requestParam.get("OTPW") == null){
				oldTradingPwd = "";
			} else {
				oldTradingPwd = requestParam.get("OTPW").toString();
			}
			
			if(requestParam.get("NTPW") == null){
				newTradingPwd = "";
			} else {
				newTradingPwd = requestParam.get("NTPW").toString();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return bs;
		}
		// LT is always sent as 1.
		String loginType = "1" ;//登录类型
		Domain domain = new Domain("CP",null);
		domain.AddProp("AID",accountId);
		domain.AddProp("OLPW",oldLoginPwd);
		domain.AddProp("NLPW",newLoginPwd);
		domain.AddProp("OTPW",oldTradingPwd);
		domain.AddProp("NTPW",newTradingPwd);
		domain.AddProp("LT",loginType);
		
		// Request ID 31009 is matched by status code 1 (success) and code -3 (failure) in the
		// 31003 handler of parseAndFilledResponseData.
		bs = CIC_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31009);
		
		return bs;
	}
	
	/**
	 * 获取资金及持仓字节流
	 * @param requestParam 包含用户名的集合
	 * @return byte[] 获取资金及持仓协议包的中的字节流
	 */
	public byte[] getFundsAndHoldingStockBytes2(Map<String,Object> requestParam){
		// Returns null for a null map. A missing PDA is only logged, and the request is still
		// built with an empty account.
		byte[] bs = null;
		if(requestParam != null){
			//用户名
			String userCode = "";
			//密码
			String userPwd = "";
			try {
				userCode = requestParam.get("PDA").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Domain domain = new Domain("RPF",null);
			domain.AddProp("PDA", userCode);
			// userPwd is never filled from the map, so PDP always goes out empty.
			domain.AddProp("PDP", userPwd);
			// Uses request ID 21000, the same ID getFundsAndHoldingStockBytes puts in its
			// hand-built header. The funds half (CB) and the holdings half (SR) of the reply are
			// joined in parseDomain and parseTable.
			bs = CIC_DataUtil.commonDomain(domain,dataServiceImpl.getDeskey(),21000);
		}
		
		return bs;
	}
	
	/**
	 * 查询委托详情
	 * @param requestParam 包含委托对象信息的集合
	 * @return byte[] 查询委托详情协议包字节流对象
	 */
	public byte[] getDegationDetailBytes(Map<String,Object> requestParam){
		byte[] bs = null;
		if(requestParam != null){
			//客户代码
			String userCode = "";
			//委托号
			String degationId = "";
			// The keys are read in order. If account_code is missing, the exception also skips
			// orderId, so both stay empty, yet the packet is still built and returned.
			try {
				userCode = requestParam.get("account_code").toString();
				degationId = requestParam.get("orderId").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Domain domain = new Domain("RO",null);
			domain.AddProp("CAC", userCode);
			domain.AddProp("RON", degationId);
			// The OERP reply to this request is matched on request ID 31071 in parseDomain and
			// comes back as a CIC_DelegationDetailInfo.
			bs = CIC_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31071);
		}
		
		return bs;
	}
	
	/**
	 * 费用计算
	 * @param requestParam 包含委托对象信息的集合
	 * @return byte[] 费用计算协议包字节流对象
	 */
	public byte[] getCommissionBytes(Map<String,Object> requestParam){
		byte[] bs = null;
		if(requestParam != null){
			//客户代码
			String accountId = "";
			//买卖方向
			String orderside = "";
			//股票代码
			String stockcode  = "";
			//市场代码
			String marketcode = "";
			//价格
			String orderprice = "";	
			//数量
			String orderqty = "";
			//指令来源渠道
			String inputchannel = "I";
			
			// A missing key stops the reads at that point, later fields keep their empty defaults,
			// and the request is still built.
			try {
				accountId = requestParam.get("accoundid").toString();
				orderside = requestParam.get("orderside").toString();
				stockcode = requestParam.get("stockcode").toString();
				marketcode = requestParam.get("marketcode").toString();
				orderprice = requestParam.get("orderprice").toString();
				orderqty = requestParam.get("orderqty").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Domain domain = new Domain("OC",null);
			domain.AddProp("AID", accountId);
			domain.AddProp("OS", orderside);
			domain.AddProp("SC", stockcode);
			domain.AddProp("EC", marketcode);
			domain.AddProp("OP", orderprice);
			domain.AddProp("OQ", orderqty);
			// IC, the input channel, is always I.
			domain.AddProp("IC", inputchannel);
			// The OC reply is accepted in parseDomain only for request ID 31069, which stores a
			// CIC_OrderCommissionFee under commissionFee.
			bs = CIC_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31069);
		}
		
		return bs;
	}
	
	/**
	 * 最大可买字节流
	 * @param requestParam 包含可买对象信息的集合
	 * @return byte[] 最大可买协议包字节流对象
	 */
	public byte[] getMaxBuyBytes(Map<String,Object> requestParam){
		byte[] bs = null;
		if(requestParam != null){
			//客户代码
			String userCode = "";
			//市场代码
			String MarketCode = "";
			//股票代码
			String stockCode = "";	
			//价格
			String price = "";
			try {
				// This builder uses the keys accountCode, marketCode, stockCode and price, unlike
				// the lowercase or abbreviated keys of the other builders.
				userCode = requestParam.get("accountCode").toString();
				MarketCode = requestParam.get("marketCode").toString();
				stockCode = requestParam.get("stockCode").toString();
				price = requestParam.get("price").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Domain domain = new Domain("RMQ",null);
			domain.AddProp("MRC", userCode);
			domain.AddProp("MEC", MarketCode);
			domain.AddProp("MRR", stockCode);
			domain.AddProp("MRP", price);
			domain.AddProp("MRI", "I");	//指令来源渠道
			// The ABQR reply writes BQQ to CIC_TradeGlobal.buyMaxQty. The request map itself only
			// receives result 1.
			bs = CIC_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31072);
		}
		
		return bs;
	}
	
	/**
	 * 根据接口服务返回协议包中数据，解析后填充交易数据队列中
	 * @param data 接口返回协议包中的数据
	 */
	@SuppressWarnings({ "unused"})
	public void parseAndFilledResponseData(byte data[]){
		//如果当前校验过程中的字节流为空或小于2字节则返回
		if(data == null || data.length < 2){
			return;
		}
		//交易数据队列的引用对象
		ConcurrentLinkedQueue<Map<String,Object>> requestQueue = dataServiceImpl.getRequestQueue();
		//原始数据
		byte[] num_byrc = data;
		//获取协议号
		int num = NumberUtil.byteArrayToInt(num_byrc, 0, 2);
		//获取数据包
		byte[] buf = new byte[data.length - 2];
    	// data begins with the 2-byte protocol ID and buf is everything after it; for example, a
    	// 100-byte frame gives a 98-byte buf.
    	System.arraycopy(num_byrc, 2, buf, 0, num_byrc.length - 2);
    	
    	// Stays 0 for plain frames and becomes 6 for decrypted ones. The Domain parser below
    	// therefore skips the inner 4-byte length and 2-byte ID only when they are present.
    	int encryptDataLength = 0;
    	//实际处理的协议号
    	int publicnum;
    	//连接请求处理
    	if(num == 10012){
    		return;
    	//建连响应
    	} else if(num == 31301){
			// The whole frame, not buf, is stored for the service, and the flag is set only after
			// the data is in place.
			dataServiceImpl.reChallengeInfo = data;
			//通知challenge协议线程challenge响应协议已接收
			dataServiceImpl.isChallengeResponsed = true;
			return ;
		//解密操作
		} else if(num == 31303){
			//解密获取真实内容
			byte[] realContentBytes = DES.decryptMode(dataServiceImpl.getDeskey(), buf);
			//获取解密后的响应数据
			buf = realContentBytes;
			//获取解密后的协议ID
			publicnum = NumberUtil.byteArrayToInt(realContentBytes, 4, 2);
			// Decrypted content repeats the 4-byte length plus 2-byte ID layout of the request
			// frames. That is why the real ID is read at offset 4 and the payload fields start at
			// offset 6.
			encryptDataLength = 6;
		//直接返回数据处理
		} else {
			// Unencrypted frames are dispatched on their own ID, and their buf has no inner
			// header.
			publicnum = num;
		}
		//处理不同协议的业务逻辑
    	switch(publicnum){
    		//登录响应处理
    		case 31001:
    		// 31001 and 31002 answer a login. The loop first polls every head entry whose
    		// request_protocal does not match this ID, so earlier requests still waiting are
    		// dropped without ever getting a result.
    		case 31002:
    			//获取请求队列最上层的交换数据
    			Map<String,Object> reqContainer = null;
    			boolean isMatched = false;
    			while(!isMatched){
    				reqContainer = requestQueue.peek();
    				if(reqContainer == null){
    					break;
    				}
    				try {
    					// A head entry without an Integer request_protocal throws. That ends the
    					// search with isMatched false and leaves the entry in the queue, so the
    					// login reply is then ignored.
    					int requestProtocal = (Integer)reqContainer.get("request_protocal");
    					isMatched = CIC_DataUtil.isProtocalMatched(requestProtocal,publicnum);
    					if(!isMatched){
    						requestQueue.poll();
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    					break;
    				}
    			}
    			//没有匹配的请求时不再处理
    			if(!isMatched){
    				break;
    			}
    			
    			// 31001 is a refused login: the request is removed and its map gets result -99.
    			if(publicnum == 31001){
    				requestQueue.poll();
    				reqContainer.put("result", "-99");
    				break;
    			}
    			
    			//登录成功
    			int isfirstlogin = NumberUtil.byteArrayToInt(buf, 6, 4);
    			int lastLogintime = NumberUtil.byteArrayToInt(buf, 10, 4);
    			String lastLoginip = NumberUtil.byteToString(buf, 14, 20, "GBK");
    			//本次登录的IP地址
    			String currentIP = NumberUtil.byteToString(buf, 34, 20, "GBK");
    			int lastLoginflag = NumberUtil.byteArrayToInt(buf, 54, 4);
    			int shNumOrSzNum = NumberUtil.byteArrayToInt(buf, 58, 4);
    			String accountId = NumberUtil.byteToString(buf, 62, 20, "GBK");
    			//添加默认accountId到数据层
    			CIC_TradeGlobal.defaultAccountId = accountId;
    			// firstlogin is the string 0 only when the flag reads 0, and 1 for any other
    			// value. On success the login request is not polled; it stays at the head with
    			// result 1.
    			if(isfirstlogin==0){
    				reqContainer.put("firstlogin", "0");
    				Log.e(LOG_TAG,"login success! and it's a first login!***************************************");
    			} else {
    				reqContainer.put("firstlogin", "1");
    			}
    			reqContainer.put("result","1");
    			break;
    			//错误信息处理
    		case 31003:
    			// A 31003 reply carries a status code at offset 6. For codes that have a message,
    			// a 2-byte length at offset 10 is followed by that many GBK bytes at offset 12.
    			int errCode = NumberUtil.byteArrayToInt(buf, 6, 4);
    			//请求队列最上层的元素
    			Map<String,Object> requestContainer = requestQueue.peek();
				int errInfoSize;
    			// Each code acts only on the request at the queue head. Codes -1, -3, -8 and 1
    			// also require that request to carry a matching ID (31000, 31009, 31008, 31009),
    			// while -10 and -11 complete whatever request is at the head. Any other code
    			// changes nothing.
    			switch(errCode){
	    			case -1://  -1 登录请求错误
		    			if(null != requestContainer){
		    				try {
		    					int reqProtocal = (Integer)requestContainer.get("request_protocal");
		    					// Only a pending login (31000) is failed by -1. For any other head
		    					// request the message is not read and the queue is left as it is.
		    					if(reqProtocal == 31000){
		    						//获取客户端内错误描述长度
		        					errInfoSize = NumberUtil.byteArrayToInt(buf, 10, 2);
		        					//获取客户端内错误描述
		            				String errInfo = NumberUtil.byteToString(buf, 12, errInfoSize, "gbk");
		    						requestContainer.put("result","-1");
		    						//设置系统处理错误码
		    						requestContainer.put("system_result", "-1");
		    						//将错误信息传到result
		    						requestContainer.put("system_errInfo", errInfo);
		    						//移出请求队列
		    						requestQueue.poll();
		    					}
							} catch (Exception e) {
								e.printStackTrace();
							}
		    			}
		    			break;
	    			case -3://  -3 修改密码失败
		    			if(null != requestContainer){
		    				int reqProtocal = (Integer)requestContainer.get("request_protocal");
		    				if(reqProtocal == 31009){
		    					// The code is stored as the Integer -3 here, whereas the other
		    					// branches store String codes such as "-8" and "1".
		    					requestContainer.put("result", -3);
		    					//移出请求队列
			    				requestQueue.poll();
		    				}
		    			}
		    			break;
	    			case -8://  -8 委托请求错误
		    			if(null != requestContainer){
		    				int reqProtocal = (Integer)requestContainer.get("request_protocal");
		    				if(reqProtocal == 31008){
		    					//获取客户端内错误描述长度
	        					errInfoSize = NumberUtil.byteArrayToInt(buf, 10, 2);
	        					//获取客户端内错误描述
	            				String errInfo = NumberUtil.byteToString(buf, 12, errInfoSize, "gbk");
		    					requestContainer.put("result", "-8");
		    					//设置系统处理错误码
	    						requestContainer.put("system_result", "-8");
	    						//将错误信息传到result
	    						requestContainer.put("system_errInfo", errInfo);
		    					//移出请求队列
			    				requestQueue.poll();
		    				}
		    			}
		    			break;
	    			case -10://  -10
		    			if(null != requestContainer){
		    				try {
								int reqProtocal = (Integer)requestContainer.get("request_protocal");
								//获取客户端内错误描述长度
	        					errInfoSize = NumberUtil.byteArrayToInt(buf, 10, 2);
	        					//获取客户端内错误描述
	            				String errInfo = NumberUtil.byteToString(buf, 12, errInfoSize, "gbk");
								requestContainer.put("result", "-10");
								//设置系统处理错误码
	    						requestContainer.put("system_result", "-10");
	    						//将错误信息传到result
	    						requestContainer.put("system_errInfo", errInfo);
		    					//移出请求队列
			    				requestQueue.poll();
							} catch (Exception e) {
								e.printStackTrace();
							}
		    			}
		    			break;
	    			case -11://  -11
		    			if(null != requestContainer){
		    				try {
		    					//获取客户端内错误描述长度
	        					errInfoSize = NumberUtil.byteArrayToInt(buf, 10, 2);
	        					//获取客户端内错误描述
	            				String errInfo = NumberUtil.byteToString(buf, 12, errInfoSize, "gbk");
		    					requestContainer.put("result", "-11");
		    					//设置系统处理错误码
	    						requestContainer.put("system_result", "-11");
	    						//将错误信息传到result
	    						requestContainer.put("system_errInfo", errInfo);
			    				//移出请求队列
				    			requestQueue.poll();
							} catch (Exception e) {
								e.printStackTrace();
							}
		    			}
		    			break;
	    			// Code 1 reports a completed password change and finishes only a pending 31009
	    			// request, with the String result 1.
	    			case 1://  1 修改密码成功
		    			if(null != requestContainer){
		    				int reqProtocal = (Integer)requestContainer.get("request_protocal");
		    				if(reqProtocal == 31009){
		    					requestContainer.put("result", "1");
		    					//移出请求队列
			    				requestQueue.poll();
		    				}
		    			}
		    			break;
    			}
    			
    			break;
    		//资金流水清除
    		case 31017:
    			// 31017 drops the cached cash movements: the list is cleared and the reference set
    			// to null, so getCashMovement returns null until a new CM table arrives.
    			if(CIC_GlobalUtilTrade.reportedCashMovement != null){
    				CIC_GlobalUtilTrade.reportedCashMovement.historyMoneyList.clear();
    				CIC_GlobalUtilTrade.reportedCashMovement = null;
    			}
    			break;
    		//股票变动流水清除
    		case 31020:
    			// 31020 does the same for the cached stock movements, so getStockMovement returns
    			// null until an SM table refills the cache.
    			if(CIC_GlobalUtilTrade.reportedStockMovement != null){
    				CIC_GlobalUtilTrade.reportedStockMovement.historyStockList.clear();
    				CIC_GlobalUtilTrade.reportedStockMovement = null;
    			}
    			
    			break;
    			//上次登录时间处理
    		case 31024:
    			// 31024 only logs a 30-byte UTF-8 string read from offset 6; nothing is stored.
    			String lastLogonTime = NumberUtil.byteToString(buf, 6, 30, "utf-8");
    			Log.i(LOG_TAG, "上次登录时间：" + lastLogonTime);
    			break;
    		//列表数据处理
    		case 31005:
    		case 31006:
    		case 31011:
    		case 31018:
    		case 31019:
    		case 31021:
    		case 31022:
    		case 31028:
    		case 31068:
    			// List replies first check the head request against this ID. A failure while
    			// reading request_protocal leaves isMatched2 false, and the table is then treated
    			// as an unsolicited push.
    			boolean isMatched2 = false;
	    		Map<String,Object> reqContainer2 = requestQueue.peek();
				try {
					if(reqContainer2 != null){
						int requestProtocal = (Integer)reqContainer2.get("request_protocal");
						isMatched2 = CIC_DataUtil.isProtocalMatched(requestProtocal,publicnum);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				//查找帐号名称之后的结束符
				int beginIndex = 8;
				int index = beginIndex;
				while(index < buf.length){
					if(buf[index] == (byte)0){
						break;
					}
					index++;
				}
				byte[] bufferbyte = null;
				int tablePkgsize,accountNameSize;
				byte firstbuffer[];
				// The 2-byte length at offset 6 is used only to read responseId; where the table
				// starts comes from the zero scan above.
				accountNameSize = NumberUtil.byteArrayToInt(buf, 6, 2);
				String responseId = null;
				
				bufferbyte = Domain.byteArrayToByte(buf, index + 1 , buf.length - (index + 1));
				// The table's first 4 bytes give its own size, so only that many bytes are passed
				// to DePack and any trailing bytes are ignored.
				tablePkgsize = NumberUtil.byteArrayToInt(bufferbyte, 0, 4);
				firstbuffer = Domain.byteArrayToByte(bufferbyte, 0, tablePkgsize);
				CIC_Table table = new CIC_Table();
				table.DePack(firstbuffer);
				table.setPagenum(publicnum);
				responseId = NumberUtil.byteToString(buf, 8, accountNameSize, "GBK");
				// CCYRATE tables skip the account check. Every other table type is dropped
				// unparsed when the queue is empty. A matched request whose account differs from
				// currentAccountInfo.account_code is failed with a network-error message and
				// removed.
				if("CCYRATE".equals(table.getType()) && "TAL".equals(table.getType()) == false){
					
				} else { 
					if(reqContainer2 == null){ 
						break ;
					}else if(isMatched2 && !CIC_TradeGlobal.currentAccountInfo.account_code.equals(responseId)){
						reqContainer2.put("result", "网络异常");
						//移出请求队列
	    				requestQueue.poll();
						break;
					}
				}
				// A matched reply fills the head request map; otherwise parseTable gets null and
				// writes to the shared caches or discards the rows.
				if(isMatched2){//同步请求模式
					
					parseTable(table,reqContainer2);
				}else{//异步推消息模式
					parseTable(table,null);
				}
    			
    			break;
    		//非列表数据处理
    		case 31016:
    		case 31200:
	    		// Single-record replies use the same head-of-queue matching as tables, but here a
	    		// failure while reading request_protocal drops the frame.
	    		boolean isMatched3 = false;
	    		Map<String,Object> reqContainer3 = requestQueue.peek();
				try {
					if(reqContainer3 != null){
						int requestProtocal = (Integer)reqContainer3.get("request_protocal");
						isMatched3 = CIC_DataUtil.isProtocalMatched(requestProtocal,publicnum);
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				byte[] bufferbyte3 = null;
				Domain domain3 = null;
				String responseId3 = null;
				
				// The Domain starts after the inner header: offset 6 for decrypted frames and 0
				// for plain ones.
				bufferbyte3 = Domain.byteArrayToByte(buf, encryptDataLength , buf.length - encryptDataLength);
				domain3 = new Domain();
				domain3.DePack(bufferbyte3);
				domain3.setPagenum(publicnum);
				// The domain name carries the account code and is checked against the current
				// account, by the same rule as the table's responseId.
				responseId3 = domain3.getName();
				
				// DLN skips the queue and account checks, so it is handled even when no request is
				// pending. Any other type is dropped when the queue is empty.
				if("DLN".equals(domain3.getType()) == false){ 
					//防串流逻辑
					if(reqContainer3 == null){ 
						break ;
					}else if(isMatched3 && !CIC_TradeGlobal.currentAccountInfo.account_code.equals(responseId3)){
						reqContainer3.put("result" , "网络异常");
						//移出请求队列
	    				requestQueue.poll();
						break;
					}
				}
				
				if(isMatched3){//同步请求模式
					
					parseDomain(domain3, reqContainer3);
				}else{//异步推消息模式
					parseDomain(domain3, null);
				}
			break; 
			
    		default:
    			break;
    	}
	}
	
	/** 
	 * 解析非列表数据
	 * @param domain 解析的数据集
	 * @param result 各种结果的集合
	 */
	private void parseDomain(Domain domain,Map<String,Object> result){
		//获取请求队列的引用
		ConcurrentLinkedQueue<Map<String,Object>> requestQueue = dataServiceImpl.getRequestQueue();
		//返回：交易者信息
		 if("T".equals(domain.getType())){
	        	//用户定义参数
                String UDPI = domain.GetVal("UDPI");
                //客户属性
                String ATT = domain.GetVal("ATT");
                //客户名称
                String UN = domain.GetVal("UN");
                //客户状态
                String CR = domain.GetVal("CR");
                //市场代码
                String MC = domain.GetVal("MC");
                //服务器日期
                String SD = domain.GetVal("SD");
                // The user info object is created on first use. Only the client name UN is stored;
                // UN, MC and SD are logged, and the other values are read but go nowhere.
                if(CIC_GlobalUtilTrade.tradeUserInfo == null){
                	CIC_GlobalUtilTrade.tradeUserInfo = new CIC_UserInfo();
                }
                CIC_GlobalUtilTrade.tradeUserInfo.clientName = UN;
                
	            Log.e(LOG_TAG, "交易者信息===UN:"+UN+",MC:"+MC+",SD:"+SD);
        //返回：账户信息
       }else if("A".equals(domain.getType())){
	        //上次登录成功时间
            String TS = domain.GetVal("TS");
       // Account records only log TS.
       Log.e(LOG_TAG, "帐号信息==TS:"+TS);
       //返回：手续费
		}else if("C".equals(domain.getType())){

            //佣金比例
           String CR = domain.GetVal("CR");
          //最低佣金
           String MC = domain.GetVal("MC"); 
         //交易印花税比例
           String SR = domain.GetVal("SR");
           String LR = domain.GetVal("LR");
          //交易征费比例   
           String LL = domain.GetVal("LL");
         //交收费比例   
           String SF = domain.GetVal("SF");
          //交收费最大值     
           String MX = domain.GetVal("MX");
          //交收费最小值    
           String MN = domain.GetVal("MN");
          //印花税比例    
           String ST = domain.GetVal("ST");
           //印花税最低值     
           String MI = domain.GetVal("MI");
          //交易费     
           String TT = domain.GetVal("TT");
          //手续费傭金比例1      
           String CRU = domain.GetVal("CRU");
           //手续费傭金比例1 最小值     
           String CRUM = domain.GetVal("CRUM");
          //手续费结算费用1     
           String CFU = domain.GetVal("CFU"); 
           //手续费结算费用1最小值    
           String CFUM = domain.GetVal("CFUM");
          //手续费買賣費用1      
           String TFU = domain.GetVal("TFU");
          //手续费紐交所監管費1     
           String NFU = domain.GetVal("NFU");
         //手续费纽交所监管费 最小值    
           String NFUM = domain.GetVal("NFUM");
          //手续费FINRA Pass thru Fee       
           String FFU = domain.GetVal("FFU");
           //手续费FINRA Pass thru Fee 最小值     
           String FFUM = domain.GetVal("FFUM");
          //手续费FINRA Trading Acitivity Fee1          
           String FTU = domain.GetVal("FTU");
          //手续费FINRA Trading Acitivity Fee2    
           String FTUM = domain.GetVal("FTUM");
          //手续费ADRFee    
           String AFU = domain.GetVal("AFU");
          //手续费Tranding Tariff      
           String TTU = domain.GetVal("TTU");
          //手续费Dividend Tax     
           String DTU = domain.GetVal("DTU");
          // Each C record replaces the cached CIC_ChargeInfo with a new object, whether or not a
          // request is waiting, and result is never written. SR feeds trade_rate and ST feeds
          // stamp_fee_rate.
          CIC_ChargeInfo chargeInfo = new CIC_ChargeInfo();   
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
          chargeInfo.nyse_fee_us_min =NFUM;
          chargeInfo.finrapass_fee_us = FFU;
          chargeInfo.finrapass_fee_us_min = FFUM;
          chargeInfo.finratrade_fee_us =FTU;
          chargeInfo.finratrade_fee_us_max =FTUM;
          chargeInfo.adrfee_us = AFU;
          chargeInfo.tranding_tariff_us = TTU;
          chargeInfo.dividendtax_us =DTU;
          CIC_GlobalUtilTrade.reportedChargeInfo = chargeInfo;
          //返回：资金信息
		}else if("CB".equals(domain.getType())){
			
			 // The funds record (CB) and the holdings table (SR) answer the same request, and
			 // whichever half arrives second completes it. The funds values are put into a
			 // one-element list under CB.
			 List<Map<String, Object>> fundsInfoList = new ArrayList<Map<String, Object>>();
			 Map<String,Object> fundsInfoMap = new HashMap<String, Object>();
			 //证券代碼
			 String TI = domain.GetVal("TI");
			 //市場
			 String PP = domain.GetVal("PP");
			 //賬戶結存
			 String AB = domain.GetVal("AB");
			 //可提金額
			 String COH = domain.GetVal("COH");
			 //總買方金額
			 String TB = domain.GetVal("TB");
			 //總賣方金額
			 String TS = domain.GetVal("TS");
			 //到期日
			 String DT = domain.GetVal("DT");
			 //到期日金額
			 String DTM = domain.GetVal("DTM");
			 //可用孖展額
			 String CL = domain.GetVal("CL");
			 //保證金額
			 String ME = domain.GetVal("ME");
			 //維持孖展
			 String MV = domain.GetVal("MV");
			 //貨幣
			 String CV = domain.GetVal("CV");
			 //賬戶類別
			 String CO = domain.GetVal("CO");
			 //總往來賬户
			 String OTA = domain.GetVal("OTA");
			 //槓桿比例
			 String LV = domain.GetVal("LV");
			 //槓桿比例2
			 String LEV = domain.GetVal("LEV");
			 //PV值(高風險產品)
			 String PV = domain.GetVal("PV");
			 //集中度風險比例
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
			
			 if(null != result){
				 result.put("CB", fundsInfoList);
				 //是否持仓股票返回标志，若为"1"表示已返回，持仓则移除
				Object holdingStockState = result.get("HoldingStockState");
				// If the SR table has already set HoldingStockState, this is the second half: the
				// request is removed by identity with remove rather than poll, and result becomes
				// 1. Otherwise FundsInfoState marks the funds half as done and the request stays
				// queued for SR.
				if("1".equals(holdingStockState)){
					requestQueue.remove(result);
					result.put("result", "1");
				}else{
					result.put("FundsInfoState", "1");
				 }
			}else{
				// Unsolicited funds are wrapped in a map shaped like a request result and
				// converted into CIC_FundsInfo, which replaces the cached copy.
				Map<String,Object> tmp = new HashMap<String,Object>();
				tmp.put("CB", fundsInfoList);
				tmp.put("result", "1");
				CIC_GlobalUtilTrade.reportedFundsInfo = CIC_DataConverter.getDataModel(tmp,CIC_FundsInfo.class);
				
			}
			 
       //单笔委托响应
       	/* 协议号： 31008*/
		}else if("TO".equals(domain.getType())){
			// A TO record is accepted only when the waiting request is an order (31008). The
			// request is polled first and then filled. Without a matching request the record is
			// ignored.
			if(null != result &&
					(Integer)result.get("request_protocal") == 31008){
				
				this.dataServiceImpl.getRequestQueue().poll();
				//订单ID
	            String OID = domain.GetVal("OID");
	            //帐号ID
	            String AID = domain.GetVal("AID");
	            //操作类型
	            String OT = domain.GetVal("HKE");
	            //订单日期
	            String DT = domain.GetVal("DT");
	            //订单时间
	            String TM = domain.GetVal("TM");
	            //有效日期
	            String UD = domain.GetVal("UD");
	            //有效时间
	            String UT = domain.GetVal("UT");
	            //股票代码
	            String SC = domain.GetVal("SC");
	            //交易方向
	            String OS = domain.GetVal("OS");
	            //订单价格
	            String OP = domain.GetVal("OP");
	            //订单数量
	            String OQ = domain.GetVal("OQ");
	            //成交数量
	            String FQ = domain.GetVal("FQ");
	            //剩余数量
	            String OSQ = domain.GetVal("OSQ");
	            //订单状态
	            String OSS = domain.GetVal("OSS");
	            //托管商
	            String HT = domain.GetVal("HT");
	            
	            result.put("OID", OID);
	            result.put("AID", AID);
	            // The operation type is read from HKE and stored under HKE, so readers of the
	            // result find it under that key, not OT.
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
	        
       //成交回报
		}else if("TH".equals(domain.getType())){
			// A TH record also completes a pending order request, and afterwards the fill is
			// recorded in the cached trade list, which is created on first use.
			if(null != result &&
					(Integer)result.get("request_protocal") == 31008){
			
				this.dataServiceImpl.getRequestQueue().poll();
				//订单ID
	            String OID = domain.GetVal("OID");
	            //账户ID
	            String AID = domain.GetVal("AID");
	            //订单日期
	            String DT = domain.GetVal("DT");
	            //订单时间
	            String TM = domain.GetVal("TM");
	            //有效日期
	            String UD = domain.GetVal("UD");
	            //有效时间
	            String UT = domain.GetVal("UT");
	            //股票代码
	            String SC = domain.GetVal("SC");
	            //交易方向
	            String OS = domain.GetVal("OS");
	            //订单价格
	            String OP = domain.GetVal("OP"); 
	            //成交数量
	            String FQ = domain.GetVal("FQ");
	            //订单状态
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
	            //将成交对象添加到成交队列中				
				CIC_TradeInfo tradeInfo = CIC_DataConverter.getDataModel(result,CIC_TradeInfo.class);
				if(CIC_GlobalUtilTrade.reportedTrade == null){
					CIC_GlobalUtilTrade.reportedTrade = new CIC_TradeMain();
				}

					// An existing entry with the same orderId is replaced in place: with [A, B, C]
					// and a new B', adding at index 2 gives [A, B, B', C], and removing index 1
					// leaves [A, B', C]. A new orderId, or a null one, is inserted at the front.
					boolean isUpdatedOldOrder = false;
					for(int i=0;i<CIC_GlobalUtilTrade.reportedTrade.tradeList.size();i++){
						CIC_TradeInfo trade = CIC_GlobalUtilTrade.reportedTrade.tradeList.get(i);
						if(tradeInfo.orderId != null && tradeInfo.orderId.equals(trade.orderId)){
							CIC_GlobalUtilTrade.reportedTrade.tradeList.add(i+1,tradeInfo);
							CIC_GlobalUtilTrade.reportedTrade.tradeList.remove(i);
							isUpdatedOldOrder = true;
							break;
						}
					}
					if(!isUpdatedOldOrder){
						CIC_GlobalUtilTrade.reportedTrade.tradeList.add(0,tradeInfo);
					}
				
				((CIC_TradeMain)CIC_GlobalUtilTrade.reportedTrade).result = "1";
			}
       //返回：最大可购买数
       	/* 协议号： 31072*/
		}else if("ABQR".equals(domain.getType())){
			if(null != result &&
					(Integer)result.get("request_protocal") == 31072){
				
				// ABQR completes a pending 31072 request. The quantity itself lives only in
				// CIC_TradeGlobal.buyMaxQty, and the map gets just result 1.
				this.dataServiceImpl.getRequestQueue().poll();
				//最大买入数量
				CIC_TradeGlobal.buyMaxQty = domain.GetVal("BQQ");
				result.put("result", "1");
			}
			
       //返回：委托详情(流水详情)
       /* 协议号： 31071*/
		}else if("OERP".equals(domain.getType())){
			if(null != result &&
					(Integer)result.get("request_protocal") == 31071){
				
				this.dataServiceImpl.getRequestQueue().poll();

				// The detail object is filled field by field from the E-prefixed keys and handed
				// back under delegationDetailInfo together with result 1.
				CIC_DelegationDetailInfo delegationDetailInfo = new CIC_DelegationDetailInfo();
				//佣金
				delegationDetailInfo.commission = domain.GetVal("ECO");
				//CCASS
				delegationDetailInfo.ccass = domain.GetVal("ECC");
				//港交所交易费
				delegationDetailInfo.hkextradingFee = domain.GetVal("EHF");
				//交易征费
				delegationDetailInfo.transactionLevy = domain.GetVal("ETL");
				//印花税
				delegationDetailInfo.stampDuty = domain.GetVal("ESD");
				//手续费
				delegationDetailInfo.handing = domain.GetVal("ERH");
				//证监会
				delegationDetailInfo.security = domain.GetVal("ERC");
				//转手纸
				delegationDetailInfo.transfer = domain.GetVal("ERP");
				
				//委托号
				delegationDetailInfo.orderId = domain.GetVal("EOR");
				//动作代码
				delegationDetailInfo.actionCode = domain.GetVal("EAC");
				//成交均价
				delegationDetailInfo.execPrice = domain.GetVal("EOP");
				//成交数量
				delegationDetailInfo.execqty = domain.GetVal("EOQ");
				//委托价格
				delegationDetailInfo.price = domain.GetVal("EPR");
				//委托数量
				delegationDetailInfo.qty = domain.GetVal("EQT");
				//状态
				delegationDetailInfo.orderstatus = domain.GetVal("EOS");
				//指令来源渠道
				delegationDetailInfo.inputchannel = domain.GetVal("EIC");
				//创建时间
				delegationDetailInfo.creatTime = domain.GetVal("ECT");
				//更新时间
				delegationDetailInfo.updatetime = domain.GetVal("EUT");
				//拒绝原因
				delegationDetailInfo.rejectreason = domain.GetVal("ERR");
				delegationDetailInfo.reference = domain.GetVal("ER");
				delegationDetailInfo.reference1 = domain.GetVal("ER1");
				
				result.put("result", "1");
				result.put("delegationDetailInfo", delegationDetailInfo);
			}
       //返回：交易费用
       	/* 协议号： 31069*/
		}else if("OC".equals(domain.getType())) {
			if(null != result &&
					(Integer)result.get("request_protocal") == 31069){
				this.dataServiceImpl.getRequestQueue().poll();
				
				// Fee breakdown for a 31069 request: total_fee comes from CHA and each part from
				// its own key; the object goes back under commissionFee.
				CIC_OrderCommissionFee commissionFee = new CIC_OrderCommissionFee();
				//总费用
				commissionFee.total_fee = domain.GetVal("CHA");
				//CCASS
				commissionFee.ccass = domain.GetVal("CCA");
				//港交所交易费
				commissionFee.hkextrading_fee = domain.GetVal("HKE");
				//交易征费
				commissionFee.transaction_levy = domain.GetVal("LEV");
				//印花税
				commissionFee.stamp_duty = domain.GetVal("STA");
				//佣金
				commissionFee.commission = domain.GetVal("CM");
				//手续费
				commissionFee.handing_fee = domain.GetVal("HA");
				//证监会
				commissionFee.security_fee = domain.GetVal("SE");
				//转手纸
				commissionFee.transfer_fee = domain.GetVal("TR");
				
				result.put("result", "1");
				result.put("commissionFee", commissionFee);
			}
		} else if("DLN".equals(domain.getType())){
			//标记需要重新登录
			CIC_TradeGlobal.isReLogin = true;
		}
	}
	
	/**
	 * 解析分页等列表数据
	 * @param table 待解析的分页集合数据
	 * @param reqContainer 解析当前请求所在的项
	 */
	private void parseTable(CIC_Table table , Map<String,Object> reqContainer) {
		System.out.println(table + "");
		ConcurrentLinkedQueue<Map<String,Object>> requestQueue = this.dataServiceImpl.getRequestQueue();
		// An index of 0 means no records. A pending request then gets result -99 but is not
		// removed from the queue.
		int index = table.getIndex();
		if(index == 0){//index为0时，说明没数据返回
			if(reqContainer != null){
				reqContainer.put("result", "-99");
			}
		}else {
			int val_index = table.getVal_index();
			int pagenum; //记录数
			// The record count is the rounded-up quotient of val_index by index: 25 and 5 give 5
			// records, and 26 and 5 give 6. GetRec is called once per record.
			if(val_index % index == 0){
				pagenum = val_index / index;
			} else {
				pagenum = val_index / index  + 1;
			}
			
			//请求：汇率列表
			if("CCYRATE".equals(table.getType())){
				// A pending request is polled before the rates are parsed. The rate list reaches
				// only that request's map, under CCYRATE with result 1.
				if(reqContainer == null || requestQueue == null){
				}else{
					//移出请求队列
    				requestQueue.poll();
				}
				List<Map<String, Object>> rateList = new ArrayList<Map<String, Object>>();
				for(int i = 0; i < pagenum ; i++){
					
					 Map<String,Object> rateInfo = new HashMap<String,Object>();
		
					 Domain domain = table.GetRec(i);
					
					//币种
					String CCY = domain.GetVal("CCY");
					//汇率
					String RATE = domain.GetVal("RATE");
					//买入价格
					String BIDRATE = domain.GetVal("BIDRATE");
					//卖出价格
					String ASKRATE = domain.GetVal("ASKRATE");
					//基准货币 币种
					String BASECCY = domain.GetVal("BASECCY");
					
					rateInfo.put("CCY", CCY);
					rateInfo.put("RATE", RATE);
					rateInfo.put("BIDRATE", BIDRATE);
					rateInfo.put("ASKRATE", ASKRATE);
					rateInfo.put("BASECCY", BASECCY);
					
					rateList.add(rateInfo);
				}//end for
				
				if(reqContainer != null){
					reqContainer.put("CCYRATE", rateList);
					reqContainer.put("result", "1");
				}
				
			//请求：持股列表
			}else if("SR".equals(table.getType())){
				// Holdings are the SR half of the funds-and-holdings request; see the CB branch of
				// parseDomain for the other half.
				List<Map<String, Object>> holdingStockList = new ArrayList<Map<String, Object>>();
				for(int i = 0; i < pagenum ; i++){
					
					 Map<String,Object> holdingStockInfo = new HashMap<String,Object>();
		
					 Domain domain = table.GetRec(i);
					
					//股票代码
					String SC = domain.GetVal("SC");
					//今天交收股票数
					String QTY = domain.GetVal("QTY");
					//昨天交收股票数	
					String QTY_T_1 = domain.GetVal("QTY_T_1");
					//2天前交收股票数
					String QTY_T_2 = domain.GetVal("QTY_T_2");
					//总持股数
					String QOH = domain.GetVal("QOH");
					//平均买价
					String AP = domain.GetVal("AP");
					//折算系数
					String PC = domain.GetVal("PC");
					//证券交换代号 
					String EC = domain.GetVal("EC");
					//证券名称      
					String SN = domain.GetVal("SN");
					//证券货币      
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
				}//end for
				
				// If CB has already set FundsInfoState, this table completes the request: it is
				// polled and result becomes 1. Otherwise HoldingStockState marks the holdings half
				// as done and the request waits for CB.
				if(reqContainer != null) {
					//移出请求队列
    				if(requestQueue != null && "1".equals(reqContainer.get("FundsInfoState"))){
						requestQueue.poll();
					}
					reqContainer.put("SR",holdingStockList);
					//等待返回资金信息状态结果设置
					Object FundsInfoState = reqContainer.get("FundsInfoState");
					if("1".equals(FundsInfoState)){
						reqContainer.put("result", "1");
					}else{
						reqContainer.put("HoldingStockState", "1");
					}
				}else{
					
					// Unsolicited holdings are converted into CIC_TradeStock and replace the
					// cached copy.
					Map<String,Object> tmp = new HashMap<String,Object>();
					tmp.put("SR",holdingStockList);
					tmp.put("result", "1");
					
					CIC_GlobalUtilTrade.reportedTradeStock = CIC_DataConverter.getDataModel(tmp,CIC_TradeStock.class);
				}
				
			//请求：订单列表
			}else if("TO".equals(table.getType())){
				
				// Order rows use the same keys as the single TO record in parseDomain, plus EXC
				// and OED.
				List<Map<String, Object>> orderInfoList = new ArrayList<Map<String, Object>>();
				for(int i = 0; i < pagenum ; i++){
					
					 Map<String,Object> orderInfo = new HashMap<String,Object>();
		
					 Domain domain = table.GetRec(i);
					
					//订单ID
					String OID = domain.GetVal("OID");
					//帐号ID
					String AID = domain.GetVal("AID");
					//操作类型
					String OT = domain.GetVal("HKE");
					//订单日期
					String DT = domain.GetVal("DT");
					//订单时间
					String TM = domain.GetVal("TM");
					//有效日期
					String UD = domain.GetVal("UD");
					//有效时间
					String UT = domain.GetVal("UT");
					//股票代码    
					String SC = domain.GetVal("SC");
					//交易方向      
					String OS = domain.GetVal("OS");
					//订单价格      
					String OP = domain.GetVal("OP");
					//订单数量      
					String OQ = domain.GetVal("OQ");
					//成交数量      
					String FQ = domain.GetVal("FQ");
					//剩余数量      
					String OSQ = domain.GetVal("OSQ");
					//订单状态      
					String OSS = domain.GetVal("OSS");
					//托管商      
					String HT = domain.GetVal("HT");
					//市场代码
					String EXC = domain.GetVal("EXC");
					//订单有效类型
					String OVD = domain.GetVal("OVD");
					//订单有效期
					String OED = domain.GetVal("OED");
					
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
					orderInfo.put("OED", OED);
					
					orderInfoList.add(orderInfo);
				}
				// The order list is only attached here. The request is neither polled nor given a
				// result; the TH branch below does both when it handles its table.
				if(null != reqContainer){
					reqContainer.put("TO", orderInfoList);
				}
				
			//请求：成交单列表
			}else if("TH".equals(table.getType())){
				List<Map<String, Object>> tradeInfoList = new ArrayList<Map<String, Object>>();
				for(int i = 0; i < pagenum ; i++){
					
					Domain domain = table.GetRec(i);
					
					Map<String,Object> tradeInfo = new HashMap<String,Object>();
					
					//订单ID
					String OID = domain.GetVal("OID");
					//账户ID
					String AID = domain.GetVal("AID");
					//订单日期
					String DT = domain.GetVal("DT");
					//订单时间
					String TM = domain.GetVal("TM");
					//有效日期
					String UD = domain.GetVal("UD");
					//有效时间
					String UT = domain.GetVal("UT");
					//股票代码
					String SC = domain.GetVal("SC");
					//交易方向     
					String OS = domain.GetVal("OS");
					//订单价格  
					String OP = domain.GetVal("OP"); 
					//成交数量     
					String FQ = domain.GetVal("FQ");
					//市场代码     
					String EXC = domain.GetVal("EXC");
					//成交时间     
					String TD = domain.GetVal("TD");
					//成交类型     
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
				// The TH table completes the pending request: it is polled, the list is stored
				// under TH and result becomes 1.
				if(reqContainer != null) {
					//移出请求队列
    				if(requestQueue != null){
						requestQueue.poll();
					}
					reqContainer.put("TH", tradeInfoList);
					reqContainer.put("result","1");
					
				}
				
			//请求：资金流列表
			}else if("CM".equals(table.getType())){
				// Cash-movement rows go into the request map when one is pending. Otherwise they
				// go to CIC_GlobalUtilTrade.reportedCashMovement, which getCashMovement copies and
				// 31017 clears.
				List<Map<String, Object>> cashMovementList = new ArrayList<Map<String, Object>>();
				for(int i = 0; i < pagenum ; i++){
					
					Domain domain = table.GetRec(i);
					
					Map<String,Object> tradeInfo = new HashMap<String,Object>();
					
					//编号
					String VD = domain.GetVal("VD");
					//日期
					String DT = domain.GetVal("DT");
					//摘要
					String TD = domain.GetVal("TD");
					//金额
					String AT = domain.GetVal("AT");
					//资金帐号
					String CC = domain.GetVal("CC");
					
					tradeInfo.put("VD", VD);
					tradeInfo.put("DT", DT);
					tradeInfo.put("TD", TD);
					tradeInfo.put("CC", CC);
					tradeInfo.put("AT", AT);
					
					cashMovementList.add(tradeInfo);
				}
				
				if(reqContainer != null){
					if(requestQueue != null){
						requestQueue.poll();
					}
					reqContainer.put("CM", cashMovementList);
					reqContainer.put("result","1");
					
				}else{
					Map<String,Object> tmp = new HashMap<String,Object>();
					tmp.put("CM", cashMovementList);
					tmp.put("result", "1");
					CIC_HistoryMoneyMain fundsData = CIC_DataConverter.getDataModel(tmp, CIC_HistoryMoneyMain.class);
					if(fundsData != null){
						Map<String,Object> req = requestQueue.peek();
						// The head request ID is compared as text, so both an Integer and a String
						// 31000 match. Both branches cache fundsData in the same way.
						if(req!=null && "31000".equals(req.get("request_protocal")+"")){
							CIC_GlobalUtilTrade.reportedCashMovement = fundsData;
							return;
						}
						
						CIC_GlobalUtilTrade.reportedCashMovement = fundsData;
					}
					
				}
		
			//请求：股票流列表
			}else if("SM".equals(table.getType())){
				List<Map<String, Object>> stockMovementList = new ArrayList<Map<String, Object>>();
				for(int i = 0; i < pagenum ; i++){
					
					Domain domain = table.GetRec(i);
					
					Map<String,Object> tradeInfo = new HashMap<String,Object>();
					
					//日期
					String DT = domain.GetVal("DT");
					//摘要
					String TD = domain.GetVal("TD");
					//摘要
					String VD = domain.GetVal("VD");
					//证券代码
					String SC = domain.GetVal("SC");
					//证券数量
					String QT = domain.GetVal("QT");
					//证券市场代码
					String EC = domain.GetVal("EC");
					
					tradeInfo.put("DT", DT);
					tradeInfo.put("TD", TD);
					tradeInfo.put("VD", VD);
					tradeInfo.put("SC", SC);
					tradeInfo.put("QT", QT);
					tradeInfo.put("EC", EC);
					
					stockMovementList.add(tradeInfo);
				}
				
				if(reqContainer != null){
					
					requestQueue.poll();
					reqContainer.put("SM", stockMovementList);
					reqContainer.put("result","1");
					
				}else{
					Map<String,Object> tmp = new HashMap<String,Object>();
					tmp.put("SM", stockMovementList);
					tmp.put("result","1");
					CIC_HistoryStockMain stockMain = CIC_DataConverter.getDataModel(tmp, CIC_HistoryStockMain.class);
					// An unsolicited SM table completes a pending login: when the head request is
					// 31000, the movements are cached, then the request is polled and given result
					// 1.
					Map<String,Object> req = requestQueue.peek();
					if(req!=null && "31000".equals(req.get("request_protocal")+"")){
						CIC_GlobalUtilTrade.reportedStockMovement = stockMain;
						requestQueue.poll();
						req.put("result","1");
						return;
					}
					CIC_GlobalUtilTrade.reportedStockMovement = stockMain;
				}
			}else if("TAL".equals(table.getType())){
				// Account records are appended to CIC_TradeGlobal.tradeAccountList and never
				// replace earlier entries. The loop creates a new CIC_TradeAccountInfo for each
				// record.
				for(int i = 0; i < pagenum ; i++){
					CIC_TradeAccountInfo tradeAccountInfo = new CIC_TradeAccountInfo();
					Domain domain = table.GetRec(i);
					//客户代码
					String CAC = domain.GetVal("CAC");
					//客户名称
					String CAN = domain.GetVal("CAN");
					//帐户类型
					String CAT = domain.GetVal("CAT");
					//互联网交易
					String EIT = domain.GetVal("EIT");
					//移动电话交易
					String EMT = domain.GetVal("EMT");
					//IVR电话交易
					String EIV = domain.GetVal("EIV");
					//mango交易通道
					String EMA = domain.GetVal("EMA");
										
					tradeAccountInfo.account_code = CAC;
					tradeAccountInfo.account_name = CAN;
					tradeAccountInfo.account_type = CAT;
					tradeAccountInfo.internet_trading = EIT;
					tradeAccountInfo.ivr_trading = EIV;
					tradeAccountInfo.mobile_trading = EMT;
					tradeAccountInfo.mango_trading = EMA;
					
					CIC_TradeGlobal.tradeAccountList.list_accountinfo.add(tradeAccountInfo);
					// The record whose code equals defaultAccountId, which the 31002 login reply
					// sets, becomes currentAccountInfo. The account checks in
					// parseAndFilledResponseData and the history helpers read it.
					if(tradeAccountInfo.account_code.equals(CIC_TradeGlobal.defaultAccountId)){
						CIC_TradeGlobal.currentAccountInfo = tradeAccountInfo;
					}
				}
			}
		}
	}
	
	/**
	 * 对数据模型添加名称
	 * @param stockMain 待添加名称的历史股票对象
	 */
	public static void wareName(CIC_HistoryStockMain stockMain){
		if(stockMain == null || stockMain.historyStockList == null){
			return ;
		}
		// For each row, the looked-up stock name replaces the server-supplied one only when it is
		// non-null and non-empty.
		for(int i=0;i<stockMain.historyStockList.size();i++){
			CIC_HistoryStock stock = stockMain.historyStockList.get(i);
			CIC_StockInfo stockInfo =CIC_TradeProtocalHandler.queryStock(stock.stock_code, stock.marketCode);
			if(stockInfo != null){
				stock.stock_name = (stockInfo.stockName==null || stockInfo.stockName.equals(""))?stock.stock_name : stockInfo.stockName;//放证券名称
			}
		}

	}

	/**
	 * 对数据模型添加名称
	 * @param tradeMain 待添加名称的历史交易对象
	 */
	public static void wareName(CIC_TradeMain tradeMain){
		if(tradeMain == null || tradeMain.tradeList == null){
			return ;
		}
		// Same name rule for trades: a null or empty looked-up name keeps stockName as it was.
		for(int i=0;i<tradeMain.tradeList.size();i++){
			CIC_TradeInfo stock = tradeMain.tradeList.get(i);
			CIC_StockInfo stockInfo = CIC_TradeProtocalHandler.queryStock(stock.stockCode, stock.marketCode);
			if(stockInfo != null){
				stock.stockName = (stockInfo.stockName==null || stockInfo.stockName.equals(""))?stock.stockName : stockInfo.stockName;//放证券名称
				
			}
		}

	}
	
	/**
	 * 对数据模型添加名称
	 * @param orderMain  待添加名称的历史委托对象
	 */
	public static void wareName(CIC_OrderMain orderMain){
		if(orderMain == null || orderMain.orderList == null){
			return ;
		}
		// Same name rule for orders, keyed by stockCode and marketCode.
		for(int i=0;i<orderMain.orderList.size();i++){
			CIC_OrderInfo orderInfo = orderMain.orderList.get(i);
			CIC_StockInfo stockInfo = CIC_TradeProtocalHandler.queryStock(orderInfo.stockCode, orderInfo.marketCode);
			if(stockInfo != null){
				orderInfo.stockName = (stockInfo.stockName==null || stockInfo.stockName.equals(""))?orderInfo.stockName : stockInfo.stockName;//放证券名称
			}
		}

	}
	
	/**
	 * 对数据模型添加名称及报价
	 * @param tradeStock 待添加名称及报价的交易的股票对象
	 */
	public static void warePriceAndName(CIC_TradeStock tradeStock){
		if(tradeStock == null || tradeStock.stockList == null){
			return ;
		}
		for(int i=0;i<tradeStock.stockList.size();i++){
			CIC_TradeStockInfo stock = tradeStock.stockList.get(i);
			CIC_StockInfo stockInfo = CIC_TradeProtocalHandler.queryStock(stock.stock_code, stock.marketCode);
			// The name follows the non-empty rule, but nominalPrice is always overwritten with the
			// looked-up price converted to text.
			if(stockInfo != null){
				stock.stockName=(stockInfo.stockName==null || stockInfo.stockName.equals(""))?stock.stockName : stockInfo.stockName;//放证券名称
				stock.nominalPrice = stockInfo.nominalPrice+"";//最新价
				
			}
		}

	}
	
	/**
	 * 获取帐户列表信息
	 * @return CIC_TradeAccountList 返回帐户列表信息
	 */
	public CIC_TradeAccountList getAccountList(){
		return null;
	}
	
	/**
	 * 查询证券信息
	 * @param stockCode 股票代码
	 * @param marketCode 市场代码
	 * @return CIC_StockInfo 返回证券数据模型
	 */
	public static CIC_StockInfo queryStock(String stockCode,String marketCode){
		
		CIC_StockInfo stockInfo = new CIC_StockInfo();
		return stockInfo;
	}
	
	/**
	 * 查询历史订单或成交列表
	 * @param calBeginDate 开始日期
	 * @param calEndDate 结束日期
	 * @param isGetOrder 是否查询订单
	 */
	public static CIC_MutiStructureModel getOrdersOrTradeList(Calendar calBeginDate,Calendar calEndDate,boolean isGetOrder){
		// Dates are sent as yyyyMMdd strings under the BD, ED and accoundid keys that
		// getHistoryOrderAndTradeBytes reads. currentAccountInfo must already be set by the TAL
		// table.
		String format = "yyyyMMdd";
		//将日期转化为字符串'yyyyMMdd'格式
		String beginDate = CIC_Tools.calendarToString(calBeginDate, format);
		String endDate = CIC_Tools.calendarToString(calEndDate, format);
		Map<String,Object> requestParam = new HashMap<String,Object>();
		requestParam.put("BD", beginDate);
		requestParam.put("ED", endDate);
		requestParam.put("accoundid", CIC_TradeGlobal.currentAccountInfo.account_code);
		//查询历史订单与交易信息
		Map<String,Object> result = CIC_TradeDataService.getInstance().queryHistoryOrderAndTrade(requestParam);
		
		CIC_MutiStructureModel data;
		// Orders and trades come from one query result, and isGetOrder only chooses the model
		// class it is converted to.
		if(isGetOrder){//查询订单
			//将查询得到的结果封装成数据模型
			data = CIC_DataConverter.getDataModel(result, CIC_OrderMain.class);
		}else{//查询成交
			//将查询得到的结果封装成数据模型
			data = CIC_DataConverter.getDataModel(result, CIC_TradeMain.class);
		}
		return data;
	}
	
	/**
	 * 查询历史订单列表
	 * @param beginDateStr 开始日期
	 * @param endDateStr 结束日期
	 */
	public static  CIC_MutiStructureModel getOrdersListHistory(String beginDateStr,String endDateStr){
		
		//将日期去掉"-"
		String beginDate = beginDateStr.replace("-", "");
		// Both dates lose every dash, so yyyy-MM-dd input becomes yyyyMMdd; any other separator is
		// passed through unchanged.
		String endDate = endDateStr.replace("-", "");
		Map<String,Object> requestParam = new HashMap<String,Object>();
		requestParam.put("BD", beginDate);
		requestParam.put("ED", endDate);
		requestParam.put("accoundid", CIC_TradeGlobal.currentAccountInfo.account_code);
		//查询历史订单与交易信息
		Map<String,Object> result = CIC_TradeDataService.getInstance().queryHistoryOrderAndTrade(requestParam);
		
		CIC_MutiStructureModel data;
		//将查询得到的结果封装成数据模型
		data = CIC_DataConverter.getDataModel(result, CIC_OrderMain.class);
		return data;
	}
	
	/**
	 * 查询历史成交列表
	 * @param beginDateStr 开始日期
	 * @param endDateStr 结束日期
	 */
	public static  CIC_MutiStructureModel getTradeListHistrory(String beginDateStr,String endDateStr){
		//将日期去掉"-"
		String beginDate = beginDateStr.replace("-", "");
		String endDate = endDateStr.replace("-", "");
		Map<String,Object> requestParam = new HashMap<String,Object>();
		requestParam.put("BD", beginDate);
		requestParam.put("ED", endDate);
		requestParam.put("accoundid", CIC_TradeGlobal.currentAccountInfo.account_code);
		//查询历史订单与交易信息
		Map<String,Object> result = CIC_TradeDataService.getInstance().queryHistoryOrderAndTrade(requestParam);
		
		CIC_MutiStructureModel data;
		// Same query as getOrdersListHistory, but the result is converted to CIC_TradeMain.
		data = CIC_DataConverter.getDataModel(result, CIC_TradeMain.class);
		return data;
	}
	
	

	/**
	 * 获取资金流水副本（倒序）
	 */
	public static CIC_HistoryMoneyMain getCashMovement(){
		CIC_HistoryMoneyMain cashMovement = null;
		if(CIC_GlobalUtilTrade.reportedCashMovement !=null ){
			// The cache is deep-cloned first, so reversing the order for the caller never reorders
			// the cached list that parseTable fills and the 31017 handler clears.
			cashMovement = (CIC_HistoryMoneyMain) CIC_Tools.deepClone(CIC_GlobalUtilTrade.reportedCashMovement);
			Collections.reverse(cashMovement.historyMoneyList);
		}
		return cashMovement;
	}
	
	/**
	 * 获取股票流水副本（倒序）
	 */
	public static CIC_HistoryStockMain getStockMovement(){
		CIC_HistoryStockMain stockMovement = null;
		if(CIC_GlobalUtilTrade.reportedStockMovement !=null ){
			// The clone is reversed, so the cached stock movements keep their original order; a
			// null cache gives null.
			stockMovement = (CIC_HistoryStockMain) CIC_Tools.deepClone(CIC_GlobalUtilTrade.reportedStockMovement);
			Collections.reverse(stockMovement.historyStockList);
		}
		return stockMovement;
	}
	
	
}
