/*
 * Holds the protocol numbers and helper routines for framing and routing messages in the CTS
 * trading protocol. Requests and replies are identified by integer protocol numbers. commonDomain
 * packages a Domain payload into a length-prefixed frame, encrypts that whole frame with DES under
 * the given key and wraps the ciphertext in a second frame tagged as an encrypted package.
 * isProtocalMatched lets a caller check whether a received protocol number answers the request it
 * wrote, and errorChange translates server error numbers into local ones. All members are static
 * and shared.
 */
package com.fennoto.trader.cts;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;

import java.util.HashMap;

public class CTS_DataUtil {

	static final int _MDPTYPE_PINGREQUEST = 10012;

	/**
	 * Has the same value, 31200, as the market-info report constant below, so any check against
	 * this number also accepts a market-info report.
	 */
	static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;

	/* 登录前沟通协议 */
	static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;

	static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;

	/* 密文协议 */
	static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;

	/* 登录协议 */
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON = 31000;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;

	/* 下单协议 */
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST = 31008;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_OK = 31809;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_FAILE = 31808;

	/* 交易信息 */
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA = 31804;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_OK = 31806;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_FAILE = 31805;

	//交易状态
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED = 31016;
	//订单状态
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT = 31006;
	//成交回报
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT = 31011;
	
    /* 客户信息 */
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO = 31801;
    static final int _MDPType_CMS_AFE_ServerResponse_ClientInfo_Faile = 31802;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTINFO_OK = 31803;

	/* 持仓 */
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING = 21000;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_FAILE = 31820;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_OK = 31821;

	/* 市场信息 */
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_MARKETINFO_REPORT = 31200;

	/* 修改密码 */
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD = 31009;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_FAILE = 31823;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_OK = 31824;

	/* 资金查询（可用） */
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_BUYINGPOWER = 31825;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_FAILE = 31826;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_OK = 31827;

	/* 委托历史查询 */
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISTORYORDER = 31828;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_FAILE = 31829;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_OK = 31830;

	/* 获取当前委托状态 */
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK = 31813;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_FAILE = 31814;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_OK = 31815;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST = 31810;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_FAILE = 31811;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_OK = 31812;

	/* 信息通知 */
	static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;

	/* 查看汇率 */
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE = 31014;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE = 31028;

	/* 历史委托单信息 */
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK = 31012;

	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_FAILE = 31817;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_OK = 31818;

	/* 持仓列表 */
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLEAR_STOCKLIST_REPORT = 31004;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT = 31005;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_CLEAR_REPORT = 31020;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_LOGON_REPORT = 31021;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_REPORT = 31022;

	/* 资金查询 */
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_LASTLOGON_REPORT = 31024;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_CLEAR_REPORT = 31017;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_LOGON_REPORT = 31018;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_REPORT = 31019;

	/* 服务端初始化完成 */
	static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 31010;

	// ==================参数=======================
	static final int[] localCode = new int[] { 1, -1, -8, -201, -203, -204, -205, -206, -207, -208, -209 };
	/**
	 * Parallel to localCode: the server code at index i becomes localCode[i], so server -2 (index
	 * 2) becomes -8 and server 1 stays 1. Both arrays must keep the same length and order.
	 */
	static final int[] yingHuangCode = new int[] { 1, 0, -2, -1, -3, -4, -5, -6, -7, -8, -9 };

	/**
	 * Maps order-type codes such as LO to their Chinese display names; it is filled once in the
	 * static block and not changed by the code shown.
	 */
	static final HashMap<String, String> TYPEMAP = new HashMap<String, String>();
	static {
		// 报单类型
		TYPEMAP.put("AO", "竞价盘"); // At-auction Order
		TYPEMAP.put("ALO", "竞价限价盘"); // At-auction Limit Order
		TYPEMAP.put("LO", "限价盘"); // Limit Order
		TYPEMAP.put("ELO", "增强限价盘"); // Enhanced Limit Order

		TYPEMAP.put("SLO", "特别限价盘"); // Special Limit Order
	}

	/**
	 * Only calls super; every member is static, so instances carry no state.
	 */
	public CTS_DataUtil() {
		super();
	}

	/**
	 * 将服务端错误号转换为本地错误号，未知错误号返回 -1
	 */
	public static int errorChange(int errorcode) {
		// Starts at -1 so an unmatched code yields -1; because server 0 also maps to -1 (index 1),
		// a caller cannot tell those two cases apart. The first match wins and stops the scan.
		int result = -1;
		for (int i = 0; i < yingHuangCode.length; i++) {
			if (yingHuangCode[i] == errorcode) {
				result = localCode[i];
				break;
			}
		}
		return result;
	}

	/**
	 * @param domain
	 *            协议对象
	 * @param key
	 *            秘钥
	 * @param pagenumid
	 *            协议号
	 * @return 处理后的字节
	 * */

	public static byte[] commonDomain(Domain domain, byte[] key, int pagenumid) {
		// A null domain leaves the payload empty, giving a 6-byte inner frame that carries only
		// the length and the protocol number.
		byte[] page = new byte[0];
		if (domain != null)
			page = domain.Package();
		// The length field counts the 6-byte header itself: a 10-byte payload gives 16, written
		// into bytes 0-3, with the protocol number in bytes 4-5 and the payload from byte 6.
		int pageslen = 6 + page.length;
		byte[] bytebuffer = new byte[pageslen];
		// 指令长度
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
		// 协议号
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
		// 内容
		NumberUtil.arrayCopy(page, bytebuffer, 6);

		// The whole inner frame, header included, is encrypted, so the real protocol number is
		// visible only after decryption with the same key.
		byte[] privatecontent = DES.encryptMode(key, bytebuffer);
		// The outer length again includes its own 6-byte header; for a 16-byte ciphertext it is
		// 22, and the outer protocol number is always the encrypted-package type.
		int pagesize = 6 + privatecontent.length;

		byte[] bytepage = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4); // 指令长度
		byte[] pagenum = NumberUtil.intToByteArray(CTS_DataUtil._MDPTYPE_CMS_ENCRYPTPKG, 2); // 协议号
		NumberUtil.arrayCopy(len, bytepage, 0);
		NumberUtil.arrayCopy(pagenum, bytepage, 4);
		NumberUtil.arrayCopy(privatecontent, bytepage, 6);
		return bytepage;
	}

	/**
	 * Returns true only for the request/reply pairs listed; request types that just break, and any
	 * type not listed, always give false.
	 */
	public static boolean isProtocalMatched(int protocalWrite, int protocalRead) {
		boolean isMatched = false;

		switch (protocalWrite) {
		case _MDPTYPE_DOMAIN_TRANSFER:
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON:
			if (protocalRead == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE
					|| protocalRead == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS)
				isMatched = true;
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST:
			// An order request accepts either the trade-after-ordered reply or 31200, which also
			// matches market-info reports.
			if (protocalRead == _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED
					|| protocalRead == _MDPTYPE_DOMAIN_TRANSFER)
				isMatched = true;
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA:
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO:
			break;
		// The holding request is answered here by the stock-list report 31005, not by the holding
		// OK or fail numbers 31821/31820.
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING:
			if (protocalRead == _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT
					|| protocalRead == _MDPTYPE_DOMAIN_TRANSFER)
				isMatched = true;
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD:
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_BUYINGPOWER:
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISTORYORDER:
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK:
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST:
			break;
		// History order-book requests accept either an order report or a filled report.
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK:
			if (protocalRead == _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT
					|| protocalRead == _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT) {
				isMatched = true;
			}
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE:
			if (protocalRead == _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE)
				isMatched = true;
			break;
		}
		return isMatched;
	}
}
