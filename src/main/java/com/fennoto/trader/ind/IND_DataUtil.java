/*
 * Defines the protocol numbers exchanged with the server and builds encrypted request packets.
 * Each request frame is a 4-byte total length, a 2-byte protocol number and a body. The whole
 * frame is passed to DES.encryptMode with the caller's key. The ciphertext is then wrapped in an
 * outer frame with the same header shape, whose protocol number is always _MDPTYPE_CMS_ENCRYPTPKG.
 * errorChange maps server return codes to local ones through two parallel arrays, and
 * isProtocalMatched decides whether an incoming protocol number answers a given request. All
 * members are static, and the only shared state is the constant tables filled at class load.
 */
package com.fennoto.trader.ind;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;

import java.util.HashMap;

public class IND_DataUtil {

	static final int _MDPType_CMS_AFE_ServerResponse_ClientInfo_Faile = 31802;
	static final int _MDPTYPE_PINGREQUEST = 10012;

	// _MDPType_CMS_AFE_CLIENTREQUEST(31000)
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON = 31000;
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST = 31008; //交易请求
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD = 31009; //修改密码
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK = 31012;
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE = 31014;
	
	// _MDPType_CMS_AFE_ServerResponse(31000)
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT = 31006;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT = 31011;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE = 31028;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED = 31016;


	// _MDPType_CMS_AFE_CLIENTREQUEST_SPECIFIC(20000)
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING = 21000;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_FAILE = 31820;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_OK = 31821;

	// _MDPType_CMS_AFE_CLIENTREQUEST_BASEINFOMATION
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO = 31801;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTINFO_OK = 31803;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA = 31804;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_FAILE = 31805;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_OK = 31806;

	// _MDPType_CMS_AFE_CLIENTREQUEST_CONSIDERATIONSTATUS
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST = 31810;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_FAILE = 31811;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_OK = 31812;

	// _MDPType_CMS_AFE_CLIENTREQUEST_ORDERBOOK
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK = 31813;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_FAILE = 31814;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_OK = 31815;

	// _MDPType_CMS_AFE_CLIENTREQUEST_HISORDERBOOK
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_FAILE = 31817;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_OK = 31818;

	// _MDPType_CMS_AFE_CLIENTREQUEST_BUYINGPOWER
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_BUYINGPOWER = 31825;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_FAILE = 31826;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_OK = 31827;

	// _MDPType_CMS_AFE_CLIENTREQUEST_GetHistoryOrdersByAccount
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISTORYORDER = 31828;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_FAILE = 31829;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_OK = 31830;

	// _MDPType_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_FAILE = 31823;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_OK = 31824;

	/** 服务器通知消息 */
	static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;

	/** 初始化数据完毕 */
	static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 31010;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLEAR_STOCKLIST_REPORT = 31004;

	/** 域包传输 */
	static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_MARKETINFO_REPORT = 31200;

	/** 查询股票列表清单报告返回值 */
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT = 31005;
	/** 区间资金流水数据 */
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_CLEAR_REPORT = 31017;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_LOGON_REPORT = 31018;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_REPORT = 31019;
	/** 区间股票流水数据 */
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_CLEAR_REPORT = 31020;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_LOGON_REPORT = 31021;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_REPORT = 31022;

	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_LASTLOGON_REPORT = 31024;

	// 挑战字包
	static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;
	static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;
	/**
	 * Outer protocol number stamped on every frame built by both commonDomain overloads and
	 * selecthistoryorder; the request's own protocol number travels inside the encrypted body.
	 */
	static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;

	/**
	 * Maps order-type codes to display labels; it is filled once in the static block below and
	 * never changed by the code shown.
	 */
	static final HashMap<String, String> TYPEMAP = new HashMap<String, String>();
	static {
		TYPEMAP.put("AO", "竞价盘");
		TYPEMAP.put("ALO", "竞价限价盘");
		TYPEMAP.put("LO", "限价盘");
		TYPEMAP.put("ELO", "增强限价盘");
		TYPEMAP.put("SLO", "特别限价盘");
	}

	/**
	 * Parallel to yingHuangCode: the server code at index i becomes the local code at the same
	 * index, so both arrays must keep the same length and order.
	 */
	static final int localCode[] = { 1, -1, -8, -201, -203, -204, -205, -206,
			-207, -208, -209 };
	static final int yingHuangCode[] = { 1, 0, -2, -1, -3, -4, -5, -6, -7, -8, -9 };

	/**
	 * 把对方的返回值转换为本地返回值的对照表
	 * 
	 * @param errorCode
	 *            返回值
	 * @return 本地返回值，找不到时为 -1
	 */
	public static int errorChange(int errorCode) {
		// Stays -1 when errorCode is not in yingHuangCode; for example -2 is found at index 2 and
		// becomes localCode[2] = -8, while 0 sits at index 1 and also yields -1.
		int code = -1;
		// Linear scan where the first match wins, so a repeated value in yingHuangCode would hide
		// any later entry with that value.
		for (int i = 0; i < yingHuangCode.length; i++) {
			if (yingHuangCode[i] == errorCode) {
				code = localCode[i];
				break;
			}

		}
		return code;
	}

	/**
	 * 公共包头信息方法
	 * 
	 * @param domain
	 * @param key
	 *            秘钥
	 * @param pagenumid
	 *            协议号
	 * @return
	 */
	public static byte[] commonDomain(Domain domain, byte[] key, int pagenumid) {
		// A null domain gives an empty body, so the frame still carries its 6-byte header and
		// nothing else.
		byte[] page = new byte[0];
		if (domain != null) {
			page = domain.Package();
		}
		// The inner length counts its own header: the length goes at offset 0, the protocol number
		// at 4 and the body from 6, so a 20-byte body gives 26.
		int pageslen = page.length + 4 + 2;
		byte[] bytebuffer = new byte[pageslen];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
		NumberUtil.arrayCopy(page, bytebuffer, 6);
		// The entire inner frame, length and protocol fields included, is encrypted, and the outer
		// length is taken from the ciphertext rather than from pageslen.
		byte[] privatecontent = DES.encryptMode(key, bytebuffer);
		// The outer length also includes its own 6-byte header, so 32 bytes of ciphertext give 38.
		int pagesize = privatecontent.length + 4 + 2;
		byte[] bytepage = new byte[pagesize];

		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
		NumberUtil.arrayCopy(len, bytepage, 0);
		NumberUtil.arrayCopy(pagenum, bytepage, 4);
		NumberUtil.arrayCopy(privatecontent, bytepage, 6);
		return bytepage;
	}

	/***
	 * 公共包头信息方法
	 * 
	 * @param domain
	 * @param key
	 *            秘钥
	 * @param pagenumid
	 *            协议号
	 * @param starttimes
	 *            起始时间
	 * @param endtimes
	 *            结束时间
	 * @return byte[]
	 */
	public static byte[] commonDomain(Domain domain, byte[] key, int pagenumid, Integer starttimes, Integer endtimes) {
		byte[] page = new byte[0];
		int padd = 0;
		if (domain != null) {
			page = domain.Package();
		}
		// Time fields are added only when both bounds are given; if either is null, both are left
		// out and the frame is laid out as in the three-argument overload.
		if (starttimes != null && endtimes != null) {
			padd = 8;
		}
		// For example, a 10-byte body with both times gives 10 + 6 + 8 = 24, with the start time
		// at offset 6, the end time at 10 and the body from 14.
		int pageslen = page.length + 4 + 2 + padd;
		byte[] bytebuffer = new byte[pageslen];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
		if (starttimes != null && endtimes != null) {
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(starttimes, 4), bytebuffer, 6);
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(endtimes, 4), bytebuffer, 10);
		}
		NumberUtil.arrayCopy(page, bytebuffer, 6 + padd);
		byte[] privatecontent = DES.encryptMode(key, bytebuffer);
		int pagesize = privatecontent.length + 4 + 2;
		byte[] bytepage = new byte[pagesize];

		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
		NumberUtil.arrayCopy(len, bytepage, 0);
		NumberUtil.arrayCopy(pagenum, bytepage, 4);
		NumberUtil.arrayCopy(privatecontent, bytepage, 6);
		return bytepage;
	}

	/**
	 * 
	 * @param pagenums
	 * @param account
	 * @param starttimes
	 * @param endtimes
	 * @param key
	 * @return
	 */
	public static byte[] selecthistoryorder(int pagenums, String account, int starttimes, int endtimes, byte[] key) {
		if (account == null || "".equals(account.trim())) {
			new NullPointerException("selecthistoryorder account is null! ");
		}
		// getBytes uses the platform default charset, so the account length written at offset 6 is
		// a byte count that depends on that charset.
		byte[] accountbytebuffer = account.getBytes();
		// Layout: 4-byte length, 2-byte protocol, 2-byte account length, the account bytes, then
		// 4-byte start and end times; an 8-byte account gives 24.
		int size = 4 + 2 + 2 + accountbytebuffer.length + 4 + 4;
		byte[] bytebuffer = new byte[size];
		// 添加长度
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(size, 4), bytebuffer, 0);
		// 添加协议
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenums, 2), bytebuffer, 4);
		// 长度
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(accountbytebuffer.length, 2), bytebuffer, 6);
		// 账户
		NumberUtil.arrayCopy(accountbytebuffer, bytebuffer, 8);
		// 开始时间
		byte[] starttime = NumberUtil.intToByteArray(starttimes, 4);
		NumberUtil.arrayCopy(starttime, bytebuffer, 8 + accountbytebuffer.length);
		// 结束时间
		byte[] endtime = NumberUtil.intToByteArray(endtimes, 4);
		NumberUtil.arrayCopy(endtime, bytebuffer, 8 + accountbytebuffer.length + 4);
		// 构建加密包
		byte[] privatecontentthrow = DES.encryptMode(key, bytebuffer);
		int pagesize_2 = privatecontentthrow.length + 4 + 2;
		byte[] privarebytebuffer = new byte[pagesize_2];
		// 长度
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagesize_2, 4), privarebytebuffer, 0);
		// 协议
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2), privarebytebuffer, 4);
		// 加密内容
		NumberUtil.arrayCopy(privatecontentthrow, privarebytebuffer, 6);
		return privarebytebuffer;
	}

	/**
	 * 
	 * @param requestProtocal
	 * @param responseProtocal
	 * @return
	 */
	public static boolean isProtocalMatched(int requestProtocal,
			int responseProtocal) {
		// Only the five request numbers in the switch have known replies; any other request
		// returns false whatever the response is.
		boolean isMatched = false;
		switch (requestProtocal) {
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON:
			if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE
					|| responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS) {
				isMatched = true;
			}
			break;
		// _MDPTYPE_DOMAIN_TRANSFER has the same value, 31200, as the market-info report constant,
		// so a response under either name matches here and in the order case.
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING:
			if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT
					|| responseProtocal == _MDPTYPE_DOMAIN_TRANSFER) {
				isMatched = true;
			}
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST:
			if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED
					|| responseProtocal == _MDPTYPE_DOMAIN_TRANSFER) {
				isMatched = true;
			}
			break;
		// A history order-book request is matched by the order and filled report numbers, not by
		// the HISORDERBOOK_OK or FAILE numbers.
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK:
			if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT
					|| responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT) {
				isMatched = true;
			}
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE:
			if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE) {
				isMatched = true;
			}
			break;
		default:
			break;
		}
		return isMatched;
	}
}
